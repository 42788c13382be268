package ie.galrirel.PointOfHireUI.prohibitedCustomer;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.ProcessNewContract;

import java.util.List;

/**
 * Checks if the customer is in a list of 'prohibited' customers that cannot be used on a Contract.
 * 
 * This is now being used to prohibit the Default Cash customer from being used on Contracts.
 * 
 * 
 */
public class DefaultCashCustomerOnContractProhibited extends AbstractProhibitedCustomerImpl implements
        ProhibitedCustomer {

    public DefaultCashCustomerOnContractProhibited(List<Customer> customerList) {
        super(customerList);
    }

    public DefaultCashCustomerOnContractProhibited(List<Customer> customerList, BusinessProcess businessProcess) {
        super(customerList, businessProcess);
    }

    @Override
    protected boolean restrictionDoesNotApply() {
        // The rule applies only when both hold: the process is a new contract, and the
        // configuration flag forbids the default cash customer. If either fails, every customer
        // passes.
        if (notAContract() || !SystemConfiguration.doNotAllowContractsForDefaultCashCustomer()) {
            return true;
        }
        return false;
    }

    private boolean notAContract() {
        // instanceof is false for null. With the one-argument constructor, businessProcess stays
        // null and the restriction never applies.
        if (businessProcess instanceof ProcessNewContract) {
            return false;
        }
        return true;
    }

    @Override
    protected void handleProhibitedMessage() {
        Helper.msgBoxE(Helper.getMasterFrame(), "You Cannot Use the Default Cash Customer in a contract", "Customer Code Prohibited");
    }
}
