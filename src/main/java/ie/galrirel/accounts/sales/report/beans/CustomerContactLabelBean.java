package ie.galrirel.accounts.sales.report.beans;

/**
 * One address label of the contact label report: the contact, the account name and its address.
 */
public class CustomerContactLabelBean
{
	private String contactName;
	private String customerName;
	private String address;

	public String getContactName()
	{
		return contactName;
	}

	public void setContactName(String contactName)
	{
		this.contactName = contactName;
	}

	public String getCustomerName()
	{
		return customerName;
	}

	public void setCustomerName(String customerName)
	{
		this.customerName = customerName;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}
}
