/*
 * Builds the list of payment types on offer. The split cheque and cash system setting chooses
 * between a full set of seven and a reduced set of two. getPaymentMethods sets up configuration
 * from an ini file and opens a named database connection before reading that setting. It then
 * fills the list field held in the instance and returns that list.
 */
package ie.torletec.www.businesslogic.utilities.definitions;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.torletec.www.businesslogic.bean.PaymentTypeBean;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodDefinitions {

    List<PaymentTypeBean> paymentMethods;
    
    public PaymentMethodDefinitions() {
        paymentMethods = new ArrayList<PaymentTypeBean>();
    }

    public List<PaymentTypeBean> getPaymentMethods() {

        Configuration.create("BusinessLogicServices.ini");
        DBConnection.newConnection("TEST");

        // Split Cheque and Cash enabled?
        if (SystemConfiguration.isSplitChequeAndCash()) {
            getMultiplePaymentTypes();

        } else {
            getSimplePaymentTypes();
        }

        return paymentMethods;
    }

    private void getMultiplePaymentTypes() {

        // Each entry pairs a one-letter code with a label and an index that runs 0 to 6 in list
        // order.
        paymentMethods.add(new PaymentTypeBean("C", "Cash", 0));
        paymentMethods.add(new PaymentTypeBean("V", "SmartCard", 1));
        paymentMethods.add(new PaymentTypeBean("Q", "Cheque", 2));
        paymentMethods.add(new PaymentTypeBean("E", "EFT", 3));
        paymentMethods.add(new PaymentTypeBean("S", "Standing Order", 4));
        paymentMethods.add(new PaymentTypeBean("D", "Direct Debit", 5));
        paymentMethods.add(new PaymentTypeBean("O", "Other", 6));
    }

    /**
     * Cash and cheque share code C at index 0, and smartcard keeps code V at index 1, as in the
     * full set.
     */
    private void getSimplePaymentTypes() {
        // 0 Cash and Cheque
        paymentMethods.add(new PaymentTypeBean("C", "Cash/Cheque", 0));
        // 1 Smartcard
        paymentMethods.add(new PaymentTypeBean("V", "SmartCard", 1));
    }
}
