/*
 * Specialises the search field for customers: with a database connection it installs the customer
 * full-text search model, shows a chosen customer by its code and names the fired property
 * Customer.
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
		super();
		if( DBConnection.isConnected() )
			setFullTextSearch(Customer.getFTS());	
	}

	/**
	 * BEAN ABSTRACT METHODS
	 */
	public String getDisplay(BusinessObject obj)
	{
		// Null passes and displays as an empty string; any other object that is not a customer
		// throws.
		if( obj != null && (! (obj instanceof Customer)) )
		{
			throw new JDataRuntimeException("obj was not a customer it was"
				+ " [" + obj.getClass().toString() + "]");
		}
		Customer cust = (Customer)obj;

		return cust == null ? "" : cust.getCod();
	}
	
	public final Customer getCustomer()
	{
		return (Customer)super.getObject();
	}
	public final void setCustomer(final Customer customer)
	{
		super.setObject(customer);
	}
	
	@Override
	public String getPropertyName()
	{
		return "Customer";
	}
}
