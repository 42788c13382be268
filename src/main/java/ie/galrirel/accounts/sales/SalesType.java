/*
 * Defines a fixed set of sales ledger transaction types, each pairing a numeric code with a
 * display label, exposed both as SalesType instances and as matching int codes. The constructor is
 * private, so the constants listed here are the complete set. getDescription turns a stored int
 * code into a label by switching on the int codes and reading the label from the matching
 * instance, so each int code must equal its instance's number.
 */
package ie.galrirel.accounts.sales;

/**
 * Sales Transaction Type class<br>
 * Contains static reserved 'constants' to describe transaction types for sales
 * ledger transactions.
 */
public class SalesType {
	/**
	 * Numeric code, matched by getDescription through the int constant of the same value.
	 */
	private final int transNumber;
	private final String transDescription;

	/**
	 * Instances of SalesType only created locally
	 */
	private SalesType(int typ, String desc) {
		// Values are stored as given, with no check for duplicate codes or a null description.
		transNumber = typ;
		transDescription = desc;
	}

	@Override
	public String toString() {
		// For example INVOICE prints as "2 Invoice".
		return transNumber + " " + transDescription;
	}

	public int transTypeNumber() {
		return transNumber;
	}

	public String transTypeDesc() {
		return transDescription;
	}

	/**
	 * Maps a raw code to its label, for example 13 gives "Payment"; codes with no case, such as 1,
	 * 6, 9, 10 or anything above 19, return "Invalid Transaction Type" rather than null or an
	 * exception.
	 */
	public static String getDescription(int type) {
		switch (type) {
		case _INVOICE:
			// Each case reads the label from its instance, so a label changed in a constant below
			// also changes here.
			return INVOICE.transTypeDesc();
		case _REFUND:
			return REFUND.transTypeDesc();
		case _DEBIT_JOURNAL:
			return DEBIT_JOURNAL.transTypeDesc();
		case _DEBIT_ADJUSTMENT:
			return DEBIT_ADJUSTMENT.transTypeDesc();
		case _CASH_DEBIT_ADJUSTMENT:
			return CASH_DEBIT_ADJUSTMENT.transTypeDesc();
		case _BOUNCED_CHEQUE:
			return BOUNCED_CHEQUE.transTypeDesc();
		case _DEPOSIT:
			return DEPOSIT.transTypeDesc();
		case _CREDIT_NOTE:
			return CREDIT_NOTE.transTypeDesc();
		case _PAYMENT:
			return PAYMENT.transTypeDesc();
		case _CREDIT_JOURNAL:
			return CREDIT_JOURNAL.transTypeDesc();
		case _DISCOUNT_ALLOWED:
			return DISCOUNT_ALLOWED.transTypeDesc();
		case _BAD_DEBTS_WRITTEN_OFF:
			return BAD_DEBTS_WRITTEN_OFF.transTypeDesc();
		case _CASH_CREDIT_ADJUSTMENT:
			return CASH_CREDIT_ADJUSTMENT.transTypeDesc();
		case _BAD_DEBTS_RECOVERED:
			return BAD_DEBTS_RECOVERED.transTypeDesc();
		case _CREDIT_ADJUSTMENT:
			return CREDIT_ADJUSTMENT.transTypeDesc();
		default:
			return "Invalid Transaction Type";
		}
	}

	// *******************************
	// STATIC CONSTANTS
	// *******************************
	public static final SalesType INVOICE = new SalesType(2, "Invoice");
	public static final SalesType REFUND = new SalesType(3, "Refund");
	public static final SalesType DEBIT_JOURNAL = new SalesType(4, "Debit Journal");
	public static final SalesType DEBIT_ADJUSTMENT = new SalesType(5, "Debit Adjustment");
	public static final SalesType CASH_DEBIT_ADJUSTMENT = new SalesType(7, "Cash DR Adjustment");
	public static final SalesType BOUNCED_CHEQUE = new SalesType(8, "Returned Cheque");
	public static final SalesType DEPOSIT = new SalesType(11, "Deposit");
	public static final SalesType CREDIT_NOTE = new SalesType(12, "Credit Note");
	public static final SalesType PAYMENT = new SalesType(13, "Payment");
	public static final SalesType CREDIT_JOURNAL = new SalesType(14, "Credit Journal");
	public static final SalesType DISCOUNT_ALLOWED = new SalesType(15, "Discount");
	public static final SalesType BAD_DEBTS_WRITTEN_OFF = new SalesType(16, "Bad Debts W/O");
	public static final SalesType CASH_CREDIT_ADJUSTMENT = new SalesType(17, "Cash CR Adjustment");
	public static final SalesType BAD_DEBTS_RECOVERED = new SalesType(18, "BD Recovered");
	public static final SalesType CREDIT_ADJUSTMENT = new SalesType(19, "Credit Adjustment");

	/**
	 * Plain int copies of the codes are needed because switch case labels must be compile-time
	 * constants, which SalesType objects cannot be; changing a code here without its instance
	 * breaks getDescription.
	 */
	public static final int _INVOICE = 2;
	public static final int _REFUND = 3;
	public static final int _DEBIT_JOURNAL = 4;
	public static final int _DEBIT_ADJUSTMENT = 5;
	public static final int _CASH_DEBIT_ADJUSTMENT = 7;
	public static final int _BOUNCED_CHEQUE = 8;
	public static final int _DEPOSIT = 11;
	public static final int _CREDIT_NOTE = 12;
	public static final int _PAYMENT = 13;
	public static final int _CREDIT_JOURNAL = 14;
	public static final int _DISCOUNT_ALLOWED = 15;
	public static final int _BAD_DEBTS_WRITTEN_OFF = 16;
	public static final int _CASH_CREDIT_ADJUSTMENT = 17;
	public static final int _BAD_DEBTS_RECOVERED = 18;
	public static final int _CREDIT_ADJUSTMENT = 19;
}
