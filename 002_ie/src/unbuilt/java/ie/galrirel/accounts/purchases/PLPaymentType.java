package ie.galrirel.accounts.purchases;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Represents the different Payment Types in the Purchase Ledger.
 */
public final class PLPaymentType {
	
	
	/*
	 * Static instances for each different payment type.
	 */
	public static final PLPaymentType CHEQUE 		= new PLPaymentType((short)0, "Cheque", "C");
	/**
	 * The numbers 0 to 6 are what findByNumber matches. The single characters are what
	 * findBySingleChar matches, and it takes the first hit in COMPLETE_LIST order.
	 */
	public static final PLPaymentType MANUAL 		= new PLPaymentType((short)1, "Manual", "M");
	public static final PLPaymentType EFT 			= new PLPaymentType((short)2, "EFT", "E");
	public static final PLPaymentType DIRECT_DEBIT 	= new PLPaymentType((short)3, "Direct Debit", "D");
	public static final PLPaymentType ONLINE_BANKING= new PLPaymentType((short)4, "On-line Banking", "O");
	public static final PLPaymentType CASH 			= new PLPaymentType((short)5, "Cash", "C");
	public static final PLPaymentType UNKNOWN 		= new PLPaymentType((short)6, "Unknown", "U");

	/*
	 * List of Payment Types allowed for the Supplier:
	 * 		Cheque, Manual, EFT, Unknown
	 */
	private static final List SUPPLIER_LIST;
	static {
		// This is the subset offered for suppliers. It is wrapped unmodifiable so callers cannot
		// alter the shared list.
		List supplierList = new ArrayList();
		supplierList.add( CHEQUE );
		supplierList.add( MANUAL );
		supplierList.add( EFT );
		supplierList.add( UNKNOWN );
		SUPPLIER_LIST = Collections.unmodifiableList(supplierList);
	}
	/*
	 * List of all the possible payment types
	 * 		Cheque, Manual, EFT, Direct Debit, Online banking, Cash, Unknown
	 */
	private static final List COMPLETE_LIST;
	static {
		// This order is the search order for both finders and the order callers see from listAll.
		List completeList = new ArrayList();
		completeList.add( CHEQUE );
		completeList.add( MANUAL );
		completeList.add( EFT );
		completeList.add( DIRECT_DEBIT );
		completeList.add( ONLINE_BANKING );
		completeList.add( CASH);
		completeList.add(UNKNOWN);
		COMPLETE_LIST = Collections.unmodifiableList(completeList);
	}
	private short number;
	private String description;
	private String singleChar;

	/**
	 * The constructor is private and the class final, so these seven constants are the only
	 * instances and == comparison between them holds.
	 */
	private PLPaymentType(short number, String description, String singleChar) {
		setNumber(number);
		setDescription(description);
		setSingleChar(singleChar);
	}
	
	/**
	 * returns the payment type that matches the number given or null if none found
	 * @param number the number to look for
	 * @return the payment type or null if none found
	 */
	public static PLPaymentType findByNumber(short number) {
		// This is a linear scan of seven entries; a number outside 0 to 6, such as 7 or -1, yields
		// null.
		List allPLPaymentTypes = listAll();	
		for (Iterator iter = allPLPaymentTypes.iterator(); iter.hasNext();) {
			PLPaymentType currentItem = (PLPaymentType) iter.next();
			if (currentItem.getNumber() == number) {
				return currentItem;
			}
		}
		return null;
	}
	
	/**
	 * returns the payment type that matches the single char given or null if none found
	 * @param singleChar the single char to look for
	 * @return the payment type or null if none found
	 */
	public static PLPaymentType findBySingleChar(String singleChar) {
		List allPLPaymentTypes = listAll();
		for (Iterator iter = allPLPaymentTypes.iterator(); iter.hasNext();) {
			PLPaymentType currentItem = (PLPaymentType) iter.next();
			// The match is case-sensitive, so "c" finds nothing. A null argument gives null rather
			// than throwing.
			if (currentItem.getSingleChar().equals(singleChar)) {
				return currentItem;
			}
		}
		return null;
	}
	
	/**
	 * @return all Payment Types that can occur in the Purchase Ledger
	 */
	public static List listAll() {
		// This returns the shared list itself; add or remove on it throws
		// UnsupportedOperationException.
		return COMPLETE_LIST;
	}
	
	/**
	 * @return all Payment Types that can be paid to a supplier in the Purchase Ledger
	 */
	public static List listSupplierTypes() {
		return SUPPLIER_LIST;
	}

	/**
	 * @return Returns the number.
	 */
	public short getNumber() {
		return number;
	}
	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @return Returns the singleChar.
	 */
	public String getSingleChar() {
		return singleChar;
	}	
	/**
	 * @param singleChar The singleChar to set.
	 */
	private void setSingleChar(String singleChar) {
		this.singleChar = singleChar;
	}
	/**
	 * @param number The number to set.
	 */
	private void setNumber(short number) {
		this.number = number;
	}
	/**
	 * @param description The description to set.
	 */
	private void setDescription(String description) {
		this.description = description;
	}
}
