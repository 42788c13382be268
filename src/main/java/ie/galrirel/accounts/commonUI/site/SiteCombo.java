/*
 * Combo box of a customer's sites that can also take in a site missing from its list. init sets
 * the display options and loads only when a customer is known. setCustomer reloads with a blank
 * first entry. load copies customer.getSites(true), appends an optional extra site, sorts using a
 * CustomerSite instance as the comparator, and only then prepends null, so the blank stays on top.
 * handleIfElementNotInCombo rebuilds the list with the unknown item and then selects it.
 */
package ie.galrirel.accounts.commonUI.site;

import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

public class SiteCombo 
		extends 	OmniCombo 
		implements 	Siteable
{	
	private Customer	customer	= null;
	
	
	/**
	* @see java.lang.Object#finalize()
	*/
	protected void finalize() throws Throwable
	{
		super.finalize();
		customer = null;
	}

	
	public SiteCombo() {
		super();
	}

	
	public SiteCombo(Customer customer) {
		super();
		this.customer = customer;
	}
	
	
	public void setSite(CustomerSite site){
		this.setSelectedItem(site);
	}
	
	
	public void setCustomer(Customer cust){
		this.customer = cust;
		load(true);
	}
	
	
	public void init(boolean callingObjectIncludeBlank){
		this.nullText = " ";
		this.setClas(CustomerSite.class);
		this.setCols(new String[] {"description"});
		this.setRenderer(new Renderer());
		if(customer != null ){
			load(callingObjectIncludeBlank);
		}
	}
	
	
	private void load(boolean callingObjectIncludeBlank){
		load(callingObjectIncludeBlank, null);
	}
	
	private void load(boolean callingObjectIncludeBlank, CustomerSite extraSiteToAddToModel){
		List sites = new ArrayList(customer.getSites(true));
		if (extraSiteToAddToModel != null) {
			sites.add(extraSiteToAddToModel);
		}
		Collections.sort(sites, new CustomerSite());
		if(callingObjectIncludeBlank){
			sites.add(0, null);
		}
		setModel(new DefaultComboBoxModel(sites.toArray()));
	}
	
	@Override
	public void handleIfElementNotInCombo(Object o)
	{
		// The item must be a CustomerSite or this cast fails. The rebuilt list always gets a blank
		// entry, whatever flag init was called with.
		CustomerSite newSite = (CustomerSite)o;
		/*
		 *  Reload list of sites so far, adding in the new one(s).
		 */
		load(true, newSite);
		
		/*
		 *  Ensure new site is set as current selection in the combo.
		 */
		this.setSelectedItem(newSite);
	}
	
	
}
