/*
 * Fixed set of purchase transaction types, each pairing a numeric code with a display label. The
 * combo model and the code lookup list the same nine constants in declaration order.
 */
package ie.galrirel.accounts.purchases;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class PurchaseType
{
	/**
	 * Numeric code also used as the case label in getDescription.
	 */
	private final int transNumber;
	private final String transDescription;
	
	//-----------------------------------------
	// Constants for the transaction types
	//-----------------------------------------
	public static final PurchaseType INVOICE = new PurchaseType(2	, "Invoice");  
	public static final PurchaseType JOURNAL_CREDIT = new PurchaseType(3, "Journal Credit");
	public static final PurchaseType LOSS_ON_EXCHANGE = new PurchaseType(4	, "Loss on Exchange");
	public static final PurchaseType CREDIT_NOTE = new PurchaseType(11	, "Credit Note");
	public static final PurchaseType PAYMENT_CHEQUE = new PurchaseType(12	, "Payment (Cheque)");
	public static final PurchaseType JOURNAL_DEBIT = new PurchaseType(13	, "Journal Debit");
	public static final PurchaseType DISCOUNT = new PurchaseType(14	, "Discount");
	public static final PurchaseType GAIN_ON_EXCHANGE = new PurchaseType(15	, "Gain on Exchange");
	public static final PurchaseType PAYMENT_EFT = new PurchaseType(16	, "Payment (EFT)");
	
	
	
	/**
	 * Private constructor, in accordance with the typesafe enum pattern
	 * for static/type fields.   
	 */
	private PurchaseType(int number, String type)
	{
		this.transNumber = number;
		this.transDescription = type;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// Code then label, for example "2 Invoice", which is the text a combo box shows.
		return transNumber+" "+transDescription;
	}
	
	/**
	 * @return the number as primitive int
	 */
	public int transTypeNumber()
	{
		return this.transNumber;
	}
	
	/**
	 * @return the description
	 */
	public String transTypeDesc()
	{
		return this.transDescription;
	}
	
	
	
	public static ComboBoxModel modelPurchaseTypes()
	{
		// A new model is built on every call, so each combo gets its own selection state.
		DefaultComboBoxModel temp = new DefaultComboBoxModel();
	    temp.addElement(INVOICE);
	    temp.addElement(JOURNAL_CREDIT);
	    temp.addElement(LOSS_ON_EXCHANGE);
	    temp.addElement(CREDIT_NOTE);
	    temp.addElement(PAYMENT_CHEQUE);
	    temp.addElement(JOURNAL_DEBIT);	    
	    temp.addElement(DISCOUNT); 
	    temp.addElement(GAIN_ON_EXCHANGE);
	    temp.addElement(PAYMENT_EFT);
	    
	    return temp;

	}
	
	/**
	 * 
	 * @param transType : the trans code number (int) 
	 * @return the description (String)
	 */
	public static String getDescription(int transType) 
	{
		// Maps a stored code back to its label without creating an instance, for example 12 gives
		// "Payment (Cheque)".
		switch(transType)
		{
		 	case 2	: return INVOICE.transTypeDesc();
		 	case 3	: return JOURNAL_CREDIT.transTypeDesc();
			case 4	: return LOSS_ON_EXCHANGE.transTypeDesc();		 	
			case 11	: return CREDIT_NOTE.transTypeDesc();
			case 12	: return PAYMENT_CHEQUE.transTypeDesc();
			case 13	: return JOURNAL_DEBIT.transTypeDesc(); 
			case 14	: return DISCOUNT.transTypeDesc();
			case 15	: return GAIN_ON_EXCHANGE.transTypeDesc();
			case 16	: return PAYMENT_EFT.transTypeDesc();
			// Codes outside the nine, for example 5, give this text rather than an exception.
			default : return "Invalid Transaction Type";
		}
		 
	}
}
