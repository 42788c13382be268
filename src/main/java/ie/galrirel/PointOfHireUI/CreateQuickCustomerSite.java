/*
 * Builds and saves a new CustomerSite for the customer given to the constructor.
 * createQuickCustomerSite sets the description, a distance of zero and the active flag, splits the
 * address text into up to four address lines, then saves the site and returns it. The site being
 * built is kept in a field that the address and save helpers both work on, so those helpers must
 * run after the site is created. A JDataUserException from the save comes back to the caller as an
 * unchecked RuntimeException.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;

import java.util.StringTokenizer;

public class CreateQuickCustomerSite 
{

	private Customer customer;
	private CustomerSite customerSite;

	public CreateQuickCustomerSite(Customer customer) 
	{
		super();
		this.customer = customer;
	}

	public CustomerSite createQuickCustomerSiteInactive(String nameText, String address)
	{
		// Same as the three-argument form, with "N" passed as the active flag.
		return createQuickCustomerSite(nameText, address, "N");
	}
	
	public CustomerSite createQuickCustomerSite(String nameText, String address, String active) 
	{
		// Each call replaces the field with a fresh site, so the helpers below always act on the
		// one just created.
		customerSite = new CustomerSite();

		customerSite.setCustomer( customer );
		customerSite.setDescription( nameText );
		customerSite.setDistance(0);
		customerSite.setActive(active);
		handleSetCustomerSiteAddress( address );
		handleCustomerSiteSave();

		return customerSite;
	}

	private void handleSetCustomerSiteAddress( String address )
	{
		// StringTokenizer skips empty tokens, so blank lines in the address are dropped: "1 Main
		// St\n\nTown" yields two lines, not three.
		StringTokenizer tokenizer = new StringTokenizer( address, "\n" );
		// Slots that receive no token stay null, and setAdd1 to setAdd4 are then given null.
		String lines[] = new String[4];

		for(int count = 0; tokenizer.hasMoreElements() && count < 4; count++)
			lines[count] = (String) tokenizer.nextElement();
		//if there are more lines than fit, stick them onto the last line

		for(; tokenizer.hasMoreElements(); lines[3] += " " + tokenizer.nextElement());
		if( lines[0] != null )
			customerSite.setAdd1(lines[0]);
		else
			customerSite.setAdd1(null);

		if( lines[1] != null )
			customerSite.setAdd2(lines[1]);
		else
			customerSite.setAdd2(null);

		if( lines[2] != null )
			customerSite.setAdd3(lines[2]);
		else
			customerSite.setAdd3(null);

		if( lines[3] != null )
			customerSite.setAdd4(lines[3]);
		else
			customerSite.setAdd4(null);
	}

	private void handleCustomerSiteSave()
	{
		try
		{
			customerSite.save();
		}
		catch ( JDataUserException ex )
		{
			// The checked save failure is wrapped so callers need not declare JDataUserException;
			// the original is kept as the cause.
			throw new RuntimeException("Failed to save quick Customer Site", ex);
		}
	}

}
