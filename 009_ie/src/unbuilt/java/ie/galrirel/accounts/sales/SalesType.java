/*
 * Defines a closed set of sales transaction types, each pairing a numeric code with a display
 * description and published as a public static constant. The private constructor keeps any other
 * instances from being created, and the final fields make each constant immutable. getDescription
 * maps a raw code back to the matching constant's description, and toString joins the code and
 * description for display.
 */
package ie.galrirel.accounts.sales;

/**
 * The Sales Transaction Types used for entire Sales Suite
 *
 */
public class SalesType
{
	private final int transNumber;
	private final String transDescription;
	
	private SalesType(int tn, String td)
	{
		this.transNumber = tn;
		this.transDescription = td;
	}
	
	/**
	 * Show transaction code number and desctiption
	 */
	public String toString() {
		// The code comes first, then a single space, then the description; for example,
		// CREDIT_NOTE yields "12 Credit Note".
		return new StringBuffer().append(transNumber).append(" ").append(transDescription).toString(); 
	}
	
	/**
	 * @return Transaction Number
	 */
	public int transTypeNumber() {
		return this.transNumber;
	}
	
	/**
	 * @return Transaction Description
	 */
	public String transTypeDesc() {
		return this.transDescription;
	}	
	
	/*
	 * Useful static Sales Types
	 */
	public static final SalesType INVOICE = 		new SalesType( 2, "Invoice");
	public static final SalesType REFUND =			new SalesType( 3, "Refund");
	public static final SalesType DEBIT_JOURNAL =	new SalesType( 4, "Debit Journal");
	public static final SalesType DEBIT_ADJUSTMENT = new SalesType( 5, "Debit Adjustment");
	public static final SalesType CASH_DEBIT_ADJUSTMENT = new SalesType( 7, "Cash DR Adjustment");
	/**
	 * The description here is "Invoice*", so getDescription(8) and toString report that text
	 * rather than anything mentioning a cheque.
	 */
	public static final SalesType BOUNCED_CHEQUE = 	new SalesType( 8, "Invoice*");
	public static final SalesType DEPOSIT =			new SalesType(11, "Deposit");
	public static final SalesType CREDIT_NOTE =		new SalesType(12, "Credit Note");
	public static final SalesType PAYMENT = 		new SalesType(13, "Payment");
	public static final SalesType CREDIT_JOURNAL =	new SalesType(14, "Credit Journal");
	public static final SalesType DISCOUNT_ALLOWED= new SalesType(15, "Discount");
	public static final SalesType BAD_DEBTS_WRITTEN_OFF= new SalesType(16, "Bad Debts W/O");
	public static final SalesType CASH_CREDIT_ADJUSTMENT =	new SalesType(17, "Cash CR Adjustment");
	public static final SalesType CREDIT_ADJUSTMENT =	new SalesType(19, "Credit Adjustment");
	

	/**
	 * Get the desctiption for a given transaction type.
	 * @param transType the transaction type number
	 * @return desctiption for a given transaction type.
	 */
	public static String getDescription(int transType)
	{
		// Each case must match a constant's number by hand; a new constant without a case reports
		// as invalid. Codes with no constant, such as 1, 6, 9, 10, 18, 0 or negatives, fall
		// through to the fallback.
		switch (transType)
		{
		case 2:
			return SalesType.INVOICE.transTypeDesc();
		
		case 3:
			return SalesType.REFUND.transTypeDesc();
		
		case 4:
			return SalesType.DEBIT_JOURNAL.transTypeDesc();
		
		case 5:
			return SalesType.DEBIT_ADJUSTMENT.transTypeDesc();
		
		case 7:
			return SalesType.CASH_DEBIT_ADJUSTMENT.transTypeDesc();

		
		case 8:
			return SalesType.BOUNCED_CHEQUE.transTypeDesc();

		case 11:
			return SalesType.DEPOSIT.transTypeDesc();
			
		case 12:
			return SalesType.CREDIT_NOTE.transTypeDesc();
			
		case 13:
			return SalesType.PAYMENT.transTypeDesc();
			
		case 14:
			return SalesType.CREDIT_JOURNAL.transTypeDesc();
			
		case 15:
			return SalesType.DISCOUNT_ALLOWED.transTypeDesc();
			
		case 16:
			return SalesType.BAD_DEBTS_WRITTEN_OFF.transTypeDesc();
		case 17:
			return SalesType.CASH_CREDIT_ADJUSTMENT.transTypeDesc();
		case 19:
			return SalesType.CREDIT_ADJUSTMENT.transTypeDesc();
		}
		
		// The fallback keeps the result non-null for unknown codes, so callers can display it
		// directly.
		return "Invalid Transaction Type";
	}	

}
