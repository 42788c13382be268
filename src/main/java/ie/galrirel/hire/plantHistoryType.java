/*
 * Defines seventeen plant history types, each a shared constant that pairs a number with a
 * description. On its first call, listAll builds one list of all the constants in number order and
 * keeps it in a static field. findByHistoryNumber scans that list to turn a stored number back
 * into its constant and returns null when nothing matches.
 */
package ie.galrirel.hire;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * plantHistoryType is an enum-style class for listing the plant History
 * Types.
 */
public class plantHistoryType {

	/**
	 * Instances made with this public constructor are not in the list. Because equals is not
	 * overridden, they are never equal to a listed constant.
	 */
	public plantHistoryType(int typ, String desc ){
		historyNumber = typ;
		historyDescription = desc;
	}

	/**
	 * toString for geting the enum as text
	 */
	public String toString() {
		// SALES_CREDIT_NOTE_UN prints as "14 Sales Cr Note (UnMatched)".
		return historyNumber + " " + historyDescription;
	}

	public int historyNumber(){
		return historyNumber;
	}

	public String getHistoryDescription(){
		return historyDescription;
	}

	/**
     * Find a history type by its number.
     * 
     * @param number
     * @return the history type with the given number, or null if it is not listed
     */
    public static plantHistoryType findByHistoryNumber(int number) {
       
    	// go through the full list,
        // returning the type when we find it.
    	List allPlantHistoryTypes = listAll();
        // Scans in list order and returns the first match, so number 9 is found at the ninth
        // element, DEPRECIATION_ADJUSTMENT, and 0 or 18 falls through to null.
        Iterator iter = allPlantHistoryTypes.iterator();
        while (iter.hasNext()) {
            plantHistoryType currentItem = (plantHistoryType) iter.next();
            // Matches on the number only, so the result is the shared constant and not a new
            // object.
            if (currentItem.historyNumber() == number) return currentItem;
        }
        
        // if we're here, we can't find it
        return null;
    }

    
    /**
     * List all plantHistoryType enumeration
     * @return List of all plantHistoryType items.
     */
    @SuppressWarnings("unchecked")
	public static List listAll() {
    	// The list is filled only on the first call. By then the constants below are already set,
    	// because static fields are initialised when the class loads, before any static method
    	// runs.
    	if( list == null ){
    		list = new ArrayList();

    		// A new constant must also be added here, or findByHistoryNumber will return null for
    		// its number.
    		list.add(ADDITION);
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
    		list.add(SALES_CREDIT_NOTE_UN);
    		list.add(DISPOSAL_UNMATCHED);
    		list.add(SOLD_UNMATCHED);
    		list.add(DISP_ADJUSTMENT);
    	}
    	
        // Every call returns the same list object, so a caller that changes it also changes what
        // later lookups find.
        return list;
    }
    
    
    private final int historyNumber;
    private final String historyDescription;
    
    /**
     * Null until listAll first runs.
     */
    private static List list;
    public final static plantHistoryType ADDITION = new plantHistoryType(1, "Addition");
    public final static plantHistoryType PURCHASED = new plantHistoryType(2, "Purchased");
    public final static plantHistoryType SOLD = new plantHistoryType(3, "Sold");
    public final static plantHistoryType DEPRECIATION = new plantHistoryType(4, "Depreciation");
    public final static plantHistoryType ADJUSTMENT = new plantHistoryType(5, "Adjustment");
    public final static plantHistoryType RETURN_TO_SUPPLIER = new plantHistoryType(6, "Ret To Supplier");
    public final static plantHistoryType SALES_CREDIT_NOTE = new plantHistoryType(7, "Sales Cr Note");
    public final static plantHistoryType DISPOSAL = new plantHistoryType(8, "Disposal");
    public final static plantHistoryType DEPRECIATION_ADJUSTMENT = new plantHistoryType(9, "Depreciation Adj");
    public final static plantHistoryType SUPPLIER_CREDIT_NOTE = new plantHistoryType(10, "Supplier Cr Note");
    public final static plantHistoryType SUPPLEMENTARY_INVOICE = new plantHistoryType(11, "Supplementary Inv");
    public final static plantHistoryType DELETION = new plantHistoryType(12, "Deletion");
    public final static plantHistoryType OPENING_BALANCE = new plantHistoryType(13, "Opening Balance");
    public final static plantHistoryType SALES_CREDIT_NOTE_UN = new plantHistoryType(14, "Sales Cr Note (UnMatched)");
    public final static plantHistoryType DISPOSAL_UNMATCHED = new plantHistoryType(15, "Disposal (UnMatched)");
    public static final plantHistoryType SOLD_UNMATCHED = new plantHistoryType(16, "Sold (UnMatched)");
    public static final plantHistoryType DISP_ADJUSTMENT = new plantHistoryType(17, "Disposal Adjustment");
}
