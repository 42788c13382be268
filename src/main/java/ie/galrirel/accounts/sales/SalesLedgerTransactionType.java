/*
 * Declares a class with no state and only a no-argument constructor.
 */
package ie.galrirel.accounts.sales;

public class SalesLedgerTransactionType {

	public SalesLedgerTransactionType()
	{		
	}

}
