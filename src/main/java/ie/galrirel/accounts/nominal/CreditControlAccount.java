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
 * This class represents the credit control account system parent. Access
 * is available to the parent and sub-accounts of the parent. An invalid
 * parent will throw a ApplicationException.
 */
public class CreditControlAccount
{
    /** Creditors Control Account */
    private static CreditControlAccount   cc = null;
    /** Sub account List */
    private static List                   accounts;

    /**
     * Constructor
     */
    private CreditControlAccount()
    {
        // Building the singleton also fills the static accounts list as a side effect.
        String parent = null;
        Nominal nominal = null;


        //first get Parent id
        try
        {
            parent = NominalControl.getCreditorsParent();
        }
        catch(JDataNotFoundException jData)
        {
            // A missing configuration is reported as ApplicationException, the only error this
            // class raises for bad setup.
            throw new ApplicationException("Creditors control parent not configured!");
        }

        //second load parent
        if (parent != null)
        {
            nominal = Nominal.findbyPK(parent);
        }
        else
        {
            throw new ApplicationException("Error loading "+parent);
        }

        //produce a list of sub account for the given parent
        try
        {
            accounts = nominal.getSubAccounts();
        }
        catch(JDataNotFoundException jData)
        {
            throw new ApplicationException("Error retrieving sub-accounts for "+parent+"!\nPlease check that nominal account.");
        }
    }
    
    /**
     * reinitialise
     */
    public static void reInitialise()
    {
        // Both fields are cleared, so the sub-account list is reloaded straight away rather than
        // on first use.
        cc = null;
        accounts = null;
        init();
    }

    /**
     * Initialisation
     */
    private static void init()
    {
        if(cc == null)
        {
            cc = new CreditControlAccount();
        }
    }

    /**
     * Return  the creditors control account.
     * NB We set this using the Reserved account controls.
     */
    public static Nominal getCreditorsControl()
    {
        init();

        // init() still runs, so a misconfigured parent fails here even though the home account
        // comes from the reserved account setting.
        String creditor = NominalControl.CreditorsReservedAccount();
        return Nominal.findbyPK(creditor);
    }
    
    public static Nominal getCreditorsControl(ForeignExchange currency)
    {
        return getCreditorsControl(currency.getCod());
    }

    /**
     * Retrieves the creditors control account for the given ISO.
     */
    public static Nominal getCreditorsControl(String iso)
    {
        // The home currency goes to the reserved account. Any other currency returns the first
        // sub-account whose trimmed currency matches, or null if none does.
        if(iso.equals(SystemConfiguration.getHomeCurrency()))
            return getCreditorsControl();

        init();

        Iterator iter = accounts.iterator();
        while(iter.hasNext())
        {
            Nominal nominal = (Nominal) iter.next();
            if(nominal.getCurrencyId().trim().equals(iso.trim()))
            {
                return nominal;
            }
        }
        
        return null;
    }

    /**
     * This method will return the creditors control for a specified
     * supplier.
     */
    public static String getCreditorsControlForSupplier(String supplier)
    {
        // The supplier's own control code is returned without looking at its currency.
        Supplier sup = Supplier.findbyPK(supplier);
        return sup.getCreditControl();
    }

    /**
     * Return a list of all possible credit control account. Obviously will be read-only.
     */
    public static List getCreditorControlAccounts()
    {
        init();
        // The view is read-only. After reInitialise() the field points to a new list, so views
        // taken earlier keep showing the old one.
        return Collections.unmodifiableList(accounts);
    }

    /**
     * This method will refresh the class data.
     */
    public static void refresh()
    {
        cc = null;
        init();
    }
}
