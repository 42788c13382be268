package ie.galrirel.accounts.sales;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PointOfHireUI.ifrmCustomerSiteEditor;
import ie.galrirel.common.ApplicationException;

import java.util.Observable;
import java.util.Observer;

public class ProcessSite implements java.util.Observer
{
	// Observable used to signal that a site was copied to a customer
	private static Obs	ob = new Obs();
	private static ifrmCustomerSiteEditor siteEditor; 

	/** Creates a new instance of ProcessSite */
	private ProcessSite()
	{
	}
	
	/**
	 * The new site is bound to the customer before the editor opens. Once showMe returns, a copy
	 * reported by the editor is passed on to observers of getEditorLink, and the site is returned.
	 */
	public static CustomerSite newSite(Customer customer)
	{
		CustomerSite newSite = new CustomerSite();
		
		newSite.setCustomer(customer);
		
		siteEditor = new ifrmCustomerSiteEditor(newSite);
		
		siteEditor.showMe(false);
		
		// isSiteCopied is a static read, so it reports state held by the editor class, not by this
		// editor instance.
		if(ifrmCustomerSiteEditor.isSiteCopied())
		{
			ob.checkChanged();
		}
						
		return newSite;
	}	
	
	public static void editSite(CustomerSite site)
	{		
		siteEditor = new ifrmCustomerSiteEditor(site);
		
		siteEditor.showMe(false);
		
		if(ifrmCustomerSiteEditor.isSiteCopied())
		{
			ob.checkChanged();
		}
		
	}	
	
	/**
	 * Observers added here receive the string "CUSTSITECOPIEDTOCUST" each time a site copy is
	 * detected.
	 */
	public static Observable getEditorLink()
	{
		return ob;
	}
	
	public static void deleteSite(CustomerSite site)
	{
		site.setDeleted();
		try
		{
			site.save();
		}
		catch (JDataUserException jData)
		{
			// A failed save surfaces as ApplicationException carrying the data layer's message.
			throw new ApplicationException("There was an error saving the site.\n" + jData.getLocalizedMessage());
		}
	}
	
	/** Method from Observer
	 *	Receives messages from 3rd party objects and determines what to do.
	 *	Here determine whether a site was copied and notify this class's own observers.
	 */
	@Override
	public void update(Observable o, Object arg)
	{
		if(arg instanceof String)
		{
			String msg = (String)arg;
			if(msg.equals("CUSTSITECOPIEDTOCUST"))
			{
				//	Notify this Editors Observers
				ob.notifyObservers(arg);				
			}				
		}	
	}

	//	Embedded Class	
	public static class Obs extends Observable
	{
		public void checkChanged()
		{
			// Observable.notifyObservers does nothing unless the changed flag is set first, and it
			// clears the flag afterwards, so every notification needs its own setChanged.
			setChanged();
			notifyObservers("CUSTSITECOPIEDTOCUST");
		}
	}
	
}
