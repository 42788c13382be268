/*
 * Builds the default-cash-customer checker with a one-element list that holds the current depot's
 * default cash customer, looked up again on every call. The given business process is passed to
 * the checker, so the checker can decide from it whether the restriction applies.
 */
package ie.galrirel.PointOfHireUI.prohibitedCustomer;

import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.torletec.hire.BusinessProcess;

import java.util.ArrayList;
import java.util.List;

public class ProhibitedCustomerFactory {

    public static ProhibitedCustomer createDefaultCashCustomerOnContractProhibited(BusinessProcess businessProcess) {
        DefaultCashCustomerOnContractProhibited prohibitedCustomer = new DefaultCashCustomerOnContractProhibited(
                getDefaultCustomerList(), businessProcess);
        return prohibitedCustomer;
    }

    private static List<Customer> getDefaultCustomerList() {
        List<Customer> customerList = new ArrayList<Customer>();
        // If the depot has no default cash customer, the list holds null, and only a null customer
        // would then match.
        Customer defaultCashCustomer = SystemInfo.getDepot().getDefaultCashCust();
        customerList.add(defaultCashCustomer);
        return customerList;
    }
}
