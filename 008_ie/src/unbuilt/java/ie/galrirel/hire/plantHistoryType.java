/*
 * Defines thirteen fixed plant history types as shared constants, each pairing a number from 1 to
 * 13 with a short label. listAll builds one list of these constants on its first call and returns
 * that same list on every later call. findByHistoryNumber scans that list from the start and
 * returns the first entry whose number matches, or null when none does. Instances made through the
 * public constructor are never added to the list, so lookups cannot find them.
 */
package ie.galrirel.hire;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists core plant history types.
 *
 */
public class plantHistoryType
{
	// Attributes
	private final int historyNumber;
	/**
	 * Short label used by toString and getHistoryDescription; some labels are abbreviated, such as
	 * "Ret To Supplier".
	 */
	private final String historyDescription;

	// static instances specifying each history type
	public static final plantHistoryType UNMATCHED = new plantHistoryType(1, "Unmatched");
	public static final plantHistoryType PURCHASED = new plantHistoryType(2, "Purchased");
	public static final plantHistoryType SOLD = new plantHistoryType(3, "Sold");
	public static final plantHistoryType DEPRECIATION = new plantHistoryType(4, "Depreciation");
	public static final plantHistoryType ADJUSTMENT = new plantHistoryType(5, "Adjustment");
	public static final plantHistoryType RETURN_TO_SUPPLIER = new plantHistoryType(6, "Ret To Supplier");
	public static final plantHistoryType SALES_CREDIT_NOTE = new plantHistoryType(7, "Sales Cr Note");
	public static final plantHistoryType DISPOSAL = new plantHistoryType(8, "Disposal");
	public static final plantHistoryType DEPRECIATION_ADJUSTMENT = new plantHistoryType(9, "Depreciation Adj");
	public static final plantHistoryType SUPPLIER_CREDIT_NOTE = new plantHistoryType(10, "Supplier Cr Note");
	public static final plantHistoryType SUPPLEMENTARY_INVOICE = new plantHistoryType(11, "Supplementary Inv");
	public static final plantHistoryType DELETION = new plantHistoryType(12, "Deletion");
	public static final plantHistoryType OPENING_BALANCE = new plantHistoryType(13, "Opening Balance");

	// Static list containing all objects
	private static List list = null;

	// CONSTRUCTOR
	public plantHistoryType(int number, String description)
	{
		// Both fields are final, so an instance's number and label are fixed once built.
		historyNumber = number;
		historyDescription = description;
	}

	/** toString operator */
	@Override
	public String toString() {
		// Number then label with one space between them; SOLD gives "3 Sold".
		return historyNumber + " " + historyDescription;
	}

	/** plantHistoryType number accessor method */
	public int historyNumber() {
		return historyNumber;
	}

	/** plantHistoryType description accessor method */
	public String getHistoryDescription()
	{
		return historyDescription;
	}

	//-- STATIC METHODS ---------------------------------------------------

	/**
	 *	Returns plantHistoryType object with matching number if exists, otherwise returns null.
	 */
	public static plantHistoryType findByHistoryNumber(int number) {
		// Linear scan of the shared list; 4 returns DEPRECIATION, while 0 or 14 match nothing and
		// return null.
		List allPlantHistoryTypes = listAll();
		Iterator iter = allPlantHistoryTypes.iterator();
		plantHistoryType currentItem;
		while (iter.hasNext()) {
			currentItem = (plantHistoryType)iter.next();
			if (currentItem.historyNumber() == number) {
				return currentItem;
			}
		}
		return null;
	} // end of findByHistoryNumber(int number)

	/**
	 *	Returns list of all plantHistoryType objects.
	 */
	public static List listAll()
	{
		// The list is only filled while the field is still null, so every caller after the first
		// gets the same list object that findByHistoryNumber scans.
		if (list == null)
		{
			// create list and add elements
			list = new ArrayList();
			// Constants are added in number order, so the entry at index i has number i + 1.
			list.add(UNMATCHED);
			list.add(PURCHASED);
			list.add(SOLD);
			list.add(DEPRECIATION);
			list.add(ADJUSTMENT);
			list.add(RETURN_TO_SUPPLIER);
			list.add(SALES_CREDIT_NOTE);
			list.add(DISPOSAL);
			list.add(DEPRECIATION_ADJUSTMENT);
			list.add(SUPPLIER_CREDIT_NOTE);
			list.add(SUPPLEMENTARY_INVOICE);
			list.add(DELETION);
			list.add(OPENING_BALANCE);
		}
		return list;
	}

}
