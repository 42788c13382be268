package ie.galrirel.accounts.purchases;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Class to provide a means of translating between numbers & text
 * representations of the various payment types used.
 * 
 */
public final class PLPaymentType {

	//
	// Pre-populated Constants in use with dcsJava
	//
	public static final PLPaymentType CHEQUE = new PLPaymentType((short) 0, "Cheque", "C");
	public static final PLPaymentType MANUAL = new PLPaymentType((short) 1, "Manual", "M");
	public static final PLPaymentType EFT = new PLPaymentType((short) 2, "EFT", "E");
	public static final PLPaymentType DIRECT_DEBIT = new PLPaymentType((short) 3, "Direct Debit", "D");
	public static final PLPaymentType ONLINE_BANKING = new PLPaymentType((short) 4, "On-line Banking", "O");
	/**
	 * CASH shares the single character "C" with CHEQUE. findBySingleChar("C") therefore always
	 * returns CHEQUE, the earlier entry in COMPLETE_LIST.
	 */
	public static final PLPaymentType CASH = new PLPaymentType((short) 5, "Cash", "C");
	public static final PLPaymentType UNKNOWN = new PLPaymentType((short) 6, "Unknown", "U");
	public static final PLPaymentType CREDIT_CARD = new PLPaymentType((short) 7, "Credit card", "T");
	public static final PLPaymentType DEBIT_CARD = new PLPaymentType((short) 8, "Debit card", "B");
	// 'All' entry for look ups - not part of either list
	public static final PLPaymentType ALL = new PLPaymentType((short) 99, "All", "");
	//
	// Private members
	private static final List SUPPLIER_LIST;
	/**
	 * ALL is in neither list, so findByNumber(99) returns null and findByDescription("All") falls
	 * back to EFT.
	 */
	private static final List COMPLETE_LIST;
	//
	// Instance property fields
	private short number; // DOES NOT CORRESPOND TO COD IN DB

	private String description; // Long text identifier, e.g. 'Cheque'

	private String singleChar; // Field length restricted to 1 char in

	// database

	//
	// Static initialisation
	//
	static {
		// assemble list of recognised payment types
		ArrayList supplierList = new ArrayList();
		// The supplier list leaves out CASH and puts UNKNOWN last. The complete list below keeps
		// number order.
		supplierList.add(CHEQUE);
		supplierList.add(MANUAL);
		supplierList.add(EFT);
		supplierList.add(DIRECT_DEBIT);
		supplierList.add(ONLINE_BANKING);
		supplierList.add(CREDIT_CARD);
		supplierList.add(DEBIT_CARD);
		supplierList.add(UNKNOWN);
		SUPPLIER_LIST = Collections.unmodifiableList(supplierList);

		// assemble list of recognised payment types
		ArrayList completeList = new ArrayList();
		completeList.add(CHEQUE);
		completeList.add(MANUAL);
		completeList.add(EFT);
		completeList.add(DIRECT_DEBIT);
		completeList.add(ONLINE_BANKING);
		completeList.add(CASH);
		completeList.add(UNKNOWN);
		completeList.add(CREDIT_CARD);
		completeList.add(DEBIT_CARD);
		COMPLETE_LIST = Collections.unmodifiableList(completeList);
	}

	/**
	 * Private instantiator
	 * 
	 * @param number
	 * @param description
	 * @param singleChar
	 */
	private PLPaymentType(short number, String description, String singleChar) {
		// The setters are private, so each constant is fixed once built. Instances exist only as
		// the constants above, so identity comparison is enough.
		setNumber(number);
		setDescription(description);
		setSingleChar(singleChar);
	}

	/**
	 * Returns payment object for given number or <code>null</code> if number
	 * not recognised
	 * 
	 * @param number
	 * @return Payment-type represented by the number provided.
	 */
	public static PLPaymentType findByNumber(short number) {
		// Linear search over COMPLETE_LIST. A number not in it, including that of ALL, gives null.
		List allPLPaymentTypes = listAll();
		Iterator iter = allPLPaymentTypes.iterator();
		while (iter.hasNext()) {
			PLPaymentType currentItem = (PLPaymentType) iter.next();
			if (currentItem.getNumber() == number)
				return currentItem;
		}
		return null;
	}

	/**
	 * Returns payment object for given single character or <code>null</code>
	 * if character not recognised
	 * 
	 * @param singleChar
	 * @return Payment-type represented by value of single character provided.
	 */
	public static PLPaymentType findBySingleChar(String singleChar) {
		List allPLPaymentTypes = listAll();
		Iterator iter = allPLPaymentTypes.iterator();
		while (iter.hasNext()) {
			PLPaymentType currentItem = (PLPaymentType) iter.next();
			// The match is case-sensitive. A null argument never matches and gives null.
			if (currentItem.getSingleChar().equals(singleChar))
				return currentItem;
		}
		return null;
	}

	/**
	 * Returns payment object for given description or <code>EFT</code> if
	 * description not recognised
	 * 
	 * @param desc
	 * @return Payment-type representing the description provided.
	 */
	public static PLPaymentType findByDescription(String desc) {
		List allPLPaymentTypes = listAll();
		Iterator iter = allPLPaymentTypes.iterator();
		while (iter.hasNext()) {
			PLPaymentType currentItem = (PLPaymentType) iter.next();
			// The match is case-insensitive. An unmatched or null description yields EFT rather
			// than null, so a caller cannot tell a miss from a real EFT.
			if (currentItem.getDescription().equalsIgnoreCase(desc))
				return currentItem;
		}
		// NB. If not found return EFT
		return EFT;
	}

	/**
	 * Returns immutable list of all recognised payment types
	 * 
	 * @return List of all payment types
	 */
	public static List listAll() {
		// Both lists are unmodifiable views built once in the static block. Attempts to modify
		// them throw UnsupportedOperationException.
		return COMPLETE_LIST;
	}

	/**
	 * Returns immutable list of payment types recognised as a method of paying
	 * supplier invoices
	 * 
	 * @return List of all payment types recognised as a method of paying
	 *             supplier invoices
	 */
	public static List listSupplierTypes() {
		return SUPPLIER_LIST;
	}

	/**
	 * @return Is a number, but does not correspond to payment "cod" on
	 *             database
	 */
	public short getNumber() {
		return number;
	}

	/**
	 * @return a description of the payment type that you might show on-screen,
	 *             e.g "Cheque"
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return a single character identifying the payment type, corresponds to
	 *             field in database
	 */
	public String getSingleChar() {
		return singleChar;
	}

	/**
	 * Set single character identifier
	 * 
	 * @param singleChar
	 */
	private void setSingleChar(String singleChar) {
		this.singleChar = singleChar;
	}

	/**
	 * Sets internal number (not a corresponding object "cod") for this payment
	 * type
	 * 
	 * @param number
	 */
	private void setNumber(short number) {
		this.number = number;
	}

	/**
	 * Sets text description for this payment type
	 * 
	 * @param description
	 */
	private void setDescription(String description) {
		this.description = description;
	}
}
