/*
 * Initialisable component that can be told which customer site to select.
 */
package ie.galrirel.accounts.commonUI.site;

import ie.galrirel.accounts.sales.CustomerSite;

public interface Siteable extends Initialisable
{
	
	public void setSite(CustomerSite aSite);
	
	
}
