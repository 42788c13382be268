/*
 * Pairs a numeric error code with its message; the private constructor means the only instances
 * are the constants declared here.
 */
package ie.galrirel.accounts.purchases;

public class DCSPurchasesError
{
    private final int errNumber;
    private final String errText;

    private DCSPurchasesError(int ern, String ert)
    {
        errNumber = ern;
        errText = ert;
    }
    
    public String toString()
    {
        // Example: SUPPLIER_SEARCH_ERROR prints as 5500 Error loading Suppliers.
        return errNumber + " " + errText;
    }

    public int errorNumber()
    {
        return errNumber;
    }

    public String errorText()
    {
        return errText;
    }
    
    
    public final static DCSPurchasesError SUPPLIER_SEARCH_ERROR = new DCSPurchasesError(5500,"Error loading Suppliers");
}
