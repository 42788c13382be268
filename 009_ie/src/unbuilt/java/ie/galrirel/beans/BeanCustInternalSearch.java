/*
 * Adapts the generic search field to customers: once a database connection exists it takes its
 * full-text search model from Customer, shows a chosen customer by its code and names the bound
 * property "Customer".
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.sales.Customer;

public class BeanCustInternalSearch extends BeanSearch
{
	public BeanCustInternalSearch()
	{
		// With no connection the model stays null, so focus-loss lookups find nothing.
		if (DBConnection.isConnected())
			setFullTextSearch(Customer.getFTS());
	}
	
    public String getDisplay(BusinessObject obj)
    {
    	if ( obj == null || obj instanceof Customer )
    	{
			Customer cust = (Customer)obj;
			if ( cust == null )
				return "";
			else
				return cust.getCod();
    	}
    	else
    	{
    		throw new JDataRuntimeException("obj was not a customer it was [" + ((BusinessObject)obj).getClass().toString() + "]");
    	}
    }

	public final Customer getCustomer()
	{
		return (Customer)getObject();
	}
	
	public final void setCustomer(Customer customer)
	{
		setObject(customer);
	}
	
	public String getPropertyName()
	{
		return "Customer";
	}
}
