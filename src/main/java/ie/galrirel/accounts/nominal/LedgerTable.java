/*
 * Maps a ledger name to its table name: "Purchase" gives "pledger" and every other name gives
 * "sledger".
 */
package ie.galrirel.accounts.nominal;

public class LedgerTable
{
	public static String getLedgerTable(String ledger)
	{
		int ledgerType = LedgerType.getLedgerTypeFromString( ledger);

		String ledgerTable = null;
		switch( ledgerType )
		{
			// Nominal shares the sales ledger table.
			case LedgerType.NOMINAL_LEDGER:
				ledgerTable = "sledger";
				// NOT SURE WHAT TO DO HERE YET
				break;
			case LedgerType.SALES_LEDGER:
				ledgerTable = "sledger";
				break;
			case LedgerType.PURCHASES_LEDGER:
				ledgerTable = "pledger";
				break;
			default:
				ledgerTable = "sledger";
				break;
		}
		return ledgerTable;
	}
}
