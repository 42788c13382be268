/*
 * Customer lookup field built on BeanSearch under the name "customer_search". When a database
 * connection exists, it uses the Customer full-text search. It shows the selected customer's code,
 * and it gets or sets the selection through the inherited object property.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.sales.Customer;

public class BeanCustInternalSearch extends BeanSearch
{

	/**
	 * Creates new form BeanCustInternalSearch
	 */
	public BeanCustInternalSearch()
	{
		super("customer_search");

		if(DBConnection.isConnected())
		{
			setFullTextSearch(Customer.getFTS());
		}
	}

	// implementations
	@Override
	public String getDisplay(BusinessObject obj)
	{
		// Null is allowed and displays as an empty string. Any other non-Customer object throws.
		if (obj != null && !(obj instanceof Customer))
		{
			throw new JDataRuntimeException("obj was not a customer it was ["
					+ obj.getClass().toString() + "]");
		}

		Customer cust = (Customer) obj;
		return cust == null ? "" : cust.getCod();
	}

	public final Customer getCustomer()
	{
		return (Customer) getObject();
	}

	public final void setCustomer(Customer customer)
	{
		setObject(customer);
	}

	@Override
	public String getPropertyName()
	{
		return "Customer";
	}

}
