package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.ApplicationException;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Static bean for holding the creditors control nominal set up in nominal control.
 * Also holds a list of all 'sub' accounts of the creditors control parent.
 * 
 */

public class CreditControlAccount 
{
	/** One instance of the class. */
	private static CreditControlAccount cc = null;
	/** List of nominal accounts which are creditors sub accounts. */
	private static List accounts;
	
	/**
	 * Private constructor to prevent instantiation.
	 * Loads up the creditor sub controls.
	 */
	private CreditControlAccount()
	{
		String 	parent = null;
		Nominal nominal = null;
		
		try
		{
			// A missing creditors parent setting fails construction. The parent's sub-accounts
			// then become the static account list.
			parent = NominalControl.getCreditorsParent();
		}
		catch (JDataNotFoundException jData)
		{
			throw new ApplicationException ("Creditors control parent not configured!");
		}
		
		if (parent != null)
		{
			nominal = Nominal.findbyPK(parent);
			try 
			{
				accounts = nominal.getSubAccounts();
			} 
			catch (JDataNotFoundException jData) 
			{
				throw new ApplicationException ("Error retrieving sub-accounts for "+parent+"!\nPlease check that nominal account.");
			}
		}
		else throw new ApplicationException("Error loading " + parent);
		
	}
	
	public static void reInitialise()
	{
		// Clears the account list as well as the instance. If rebuilding fails, accounts stays
		// null until a later init() succeeds.
		cc = null;
		accounts = null;
		init();
	}
	
	/**
	 * Method to initialise one instance of the class.
	 *
	 */	
	private static void init()
	{
		if (cc == null)
			cc = new CreditControlAccount();
	}
	
	/**
	 * Return the default creditors control account from nominal control.
	 * @return Nominal
	 */
	public static Nominal getCreditorsControl() 
	{
		// Ensures the creditors parent is configured, although the account returned comes from the
		// reserved account code.
		init();
		String creditor = NominalControl.CreditorsReservedAccount();		
		Nominal nominal = Nominal.findbyPK(creditor);
		return nominal;
	}
	
	/**
	 * Get currency control using a ForeignExchange object.
	 * @param currency
	 * @return Nominal
	 */
	public static Nominal getCreditorsControl(ForeignExchange currency)
	{
		return getCreditorsControl(currency.getCod());	
	}
	
	/**
	 * Get creditors control using currency's iso code.
	 * @param iso
	 * @return Nominal
	 */
	public static Nominal getCreditorsControl(String iso)
	{
		// The home currency uses the reserved control account. Other codes match a sub-account by
		// trimmed currency id and return null when none matches. A null iso throws
		// NullPointerException.
		if (iso.equals(SystemConfiguration.getHomeCurrency()))
			return getCreditorsControl();
			
		init();
		Iterator iter = accounts.iterator();
		while (iter.hasNext())
		{
			Nominal nominal = (Nominal) iter.next();
			if (nominal.getCurrencyId().trim().equals(iso.trim()))
				return nominal;
		}	
		return null;
	}
	
	/**
	 * Get creditor control account for the supplied supplier.
	 * @param supplier
	 * @return String
	 */
	public static String getCreditorsControlForSupplier(String supplier)
	{
		Supplier sup = Supplier.findbyPK(supplier);
		String creditorsControl = sup.getCreditControl();
		return creditorsControl;
	}
	
	/**
	 * Return a list of the creditor control accounts.
	 * @return List
	 */
	public static List getCreditorControlAccounts()
	{
		init();
		// A read-only view, so callers cannot change the shared list.
		return Collections.unmodifiableList(accounts);
	}
	
	/**
	 * Re-initialise creditor control accounts.
	 */
	public static void refresh()
	{
		// Unlike reInitialise, the old list stays in place until the new instance replaces it.
		cc = null;
		init();
	}
}
