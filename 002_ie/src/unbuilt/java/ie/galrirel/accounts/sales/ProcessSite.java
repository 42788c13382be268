/*
 * Static helpers for customer sites: loading a customer's sites, opening the site editor on a new
 * or existing site, and marking a site deleted and then saving it.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PointOfHireUI.ifrmCustomerSiteEditor;
import ie.galrirel.common.ApplicationException;

import java.util.List;

public class ProcessSite {

	private ProcessSite() {
	}
	
	public static List loadCustomerSites(String customer) {
		System.out.println("loading customer sites for " + customer);
		
		return CustomerSite.findByCustomer(customer);
	}

	public static void newSite(Customer customer) {
		CustomerSite newSite = new CustomerSite();
		newSite.setCustomer(customer);
		ifrmCustomerSiteEditor siteEditor = new ifrmCustomerSiteEditor(newSite);
		siteEditor.showMe(false);
	}

	public static void editSite(CustomerSite site) {
		ifrmCustomerSiteEditor siteEditor = new ifrmCustomerSiteEditor(site);
		siteEditor.showMe(false);
	}
	
	public static void deleteSite(CustomerSite site) {
		site.setDeleted();
		try
		{
			site.save();
		} catch (JDataUserException jData)
		{
			// A save failure is rethrown as an ApplicationException whose message adds the JData
			// message after a line break.
			throw new ApplicationException("There was an error saving the site.\n" + jData.getLocalizedMessage());
		}
	}
}
