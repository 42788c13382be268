/*
 * Static helpers that create, edit or delete a customer site; creating and editing go through
 * ifrmCustomerSiteEditor.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PointOfHireUI.ifrmCustomerSiteEditor;
import ie.galrirel.common.ApplicationException;

public class ProcessSite 
{
	private ProcessSite()	{}
	
	/**
	 * The customer is set before the editor opens, and the same instance that was given to the
	 * editor is returned.
	 */
	public static CustomerSite newSite(Customer customer)
	{
		CustomerSite newSite = new CustomerSite();
		newSite.setCustomer(customer);
		ifrmCustomerSiteEditor siteEditor = new ifrmCustomerSiteEditor(newSite);
		siteEditor.showMe(false);
		
		return newSite;
	}
	
	public static void editSite(CustomerSite site)
	{
		ifrmCustomerSiteEditor siteEditor = new ifrmCustomerSiteEditor(site);
		siteEditor.showMe(false);
	}
	
	public static void deleteSite(CustomerSite site)
	{
		// Deletion marks the site and saves it. A JDataUserException from the save is wrapped in
		// an ApplicationException that includes its message.
		site.setDeleted();
		try
		{
			site.save();
		}
		catch (JDataUserException jData)
		{
			throw new ApplicationException("There was an error saving the site.\n" + jData.getLocalizedMessage());
		}
	}
}
