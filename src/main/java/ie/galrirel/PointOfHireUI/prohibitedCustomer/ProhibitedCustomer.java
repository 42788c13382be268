package ie.galrirel.PointOfHireUI.prohibitedCustomer;

import ie.galrirel.accounts.sales.Customer;

/**
 * Each implementation owns both the decision and the user message. Callers act only on the
 * boolean.
 */
public interface ProhibitedCustomer {

    /**
     * This method uses the internal defined prohibited customer list to check if the provided
     * Customer is prohibited.
     * 
     * If the Customer is prohibited we should display a message to the user explaining why they
     * can't continue and return true, that we think is prohibited.
     * 
     * @param customer
     *            Customer to test
     * @return Boolean value: true if prohibited; false if not prohibited.
     */
    public boolean isCustomerProhibited(Customer customer);
}
