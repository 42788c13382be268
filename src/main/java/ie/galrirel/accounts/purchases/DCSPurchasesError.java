/*
 * Fixed purchases error codes, each pairing a number with a description. Instances exist only as
 * constants declared in this class.
 */
package ie.galrirel.accounts.purchases;

public class DCSPurchasesError
{
    private final int errNumber;
    private final String errText;
    
    /**
     * Private, so the constants below are the only instances.
     */
    private DCSPurchasesError(final int eNumber, final String eDesc)
    {
        errNumber = eNumber;
        errText   = eDesc;
    }
    
    public String toString()
    {
        // Joins number and text with a space, for example "5500 Error loading Suppliers".
        return errNumber +" " +errText;
    }
    
    public int errorNumber()
    {
        return errNumber;
    }
    
    public String errorText()
    {
        return errText;
    }
    
    //CONSTANTS
    public static final DCSPurchasesError SUPPLIER_SEARCH_ERROR = new DCSPurchasesError(5500, "Error loading Suppliers");
    
}
