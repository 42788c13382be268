/*
 * Gives a fixed check sequence for customer prohibitions. isCustomerProhibited saves the customer
 * in a shared field and then asks the subclass whether the restriction applies. If it applies, a
 * customer found in the supplied list triggers the subclass message hook and returns true; in
 * every other case the result is false. Because the customer lives in a field, one instance should
 * not check two customers at the same time.
 */
package ie.galrirel.PointOfHireUI.prohibitedCustomer;

import ie.galrirel.accounts.sales.Customer;
import ie.torletec.hire.BusinessProcess;

import java.util.List;

/**
 * Abstract Class that provides the majority of functionality for Prohibited Customer classes.
 * 
 * 
 */
public abstract class AbstractProhibitedCustomerImpl implements ProhibitedCustomer {

    protected List<Customer> customerList;
    protected BusinessProcess businessProcess;
    protected Customer customerBeingChecked;

    /**
     * With this constructor businessProcess stays null, so subclasses that test it must handle
     * that.
     */
    public AbstractProhibitedCustomerImpl(List<Customer> customerList) {
        this.customerList = customerList;
    }

    public AbstractProhibitedCustomerImpl(List<Customer> customerList, BusinessProcess businessProcess) {
        this.customerList = customerList;
        this.businessProcess = businessProcess;
    }

    @Override
    public boolean isCustomerProhibited(Customer customer) {
        customerBeingChecked = customer;
        return checkTheCustomer();
    }

    private boolean checkTheCustomer() {
        if (restrictionDoesNotApply()) {
            return false;
        }
        return handleTheCheck();
    }

    abstract boolean restrictionDoesNotApply();

    /**
     * 
     * @return <code>true</code> if customer is prohibited; otherwise, <code>false</code>
     */
    protected boolean handleTheCheck() {
        if (isCustomerInProhibitedCustomerList()) {
            handleProhibitedMessage();
            return true;
        }
        return false;
    }

    protected boolean isCustomerInProhibitedCustomerList() {
        // contains relies on Customer.equals; a null customerList throws NullPointerException
        // here.
        return customerList.contains(customerBeingChecked);
    }

    abstract void handleProhibitedMessage();
}
