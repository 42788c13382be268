package ie.galrirel.accounts.nominal;

/*
* The <code>LedgerType</code> is simply a store for the different ledger types
* Ensures consistency throughout the code should one of the ledgers need to change it's integer value.
*
*/
public class LedgerType
{
	public static final int NOMINAL_LEDGER = 0;
	public static final int SALES_LEDGER = 1;
	public static final int PURCHASES_LEDGER = 2;

	public static int getLedgerTypeFromString( String ledger)
	{
		// Matching is exact and case-sensitive, and any other string counts as sales. A null
		// ledger throws NullPointerException.
		if( ledger.equals("Nominal") )
			return NOMINAL_LEDGER;
		else if( ledger.equals("Sales"))
			return SALES_LEDGER;
		else if( ledger.equals("Purchase"))
			return PURCHASES_LEDGER;
		else
			// If we don't know what to do set as sales ledger as default.
			return SALES_LEDGER;
	}
	
	
}
