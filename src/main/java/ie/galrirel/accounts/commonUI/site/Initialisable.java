/*
 * Setup hooks. In the combos, the flag adds a leading blank entry.
 */
package ie.galrirel.accounts.commonUI.site;

public interface Initialisable
{
	public void init();
	
	public void init(boolean siteableIncludeBlank);
	
}
