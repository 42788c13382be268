/*
 * Defines thirteen fixed plant history kinds as shared constants, each pairing a number from 1 to
 * 13 with a short description. listAll builds one static list of them in number order on its first
 * call and returns that same list afterwards. findByHistoryNumber searches that list and returns
 * null when no number matches. Instances made through the public constructor never join the list,
 * so lookups cannot find them.
 */
package ie.galrirel.hire;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class plantHistoryType {

    /**
     * Numbers run 1 to 13 in declaration order; if two constants shared a number,
     * findByHistoryNumber would only ever return the one earlier in the list.
     */
    public static final plantHistoryType UNMATCHED = new plantHistoryType(1,"Unmatched");
    public static final plantHistoryType PURCHASED = new plantHistoryType(2,"Purchased");
    public static final plantHistoryType SOLD = new plantHistoryType(3,"Sold");
    public static final plantHistoryType DEPRECIATION = new plantHistoryType(4,"Depreciation");
    public static final plantHistoryType ADJUSTMENT = new plantHistoryType(5,"Adjustment");
    public static final plantHistoryType RETURN_TO_SUPPLIER = new plantHistoryType(6,"Ret To Supplier");
    public static final plantHistoryType SALES_CREDIT_NOTE = new plantHistoryType(7,"Sales Cr Note");
    public static final plantHistoryType DISPOSAL = new plantHistoryType(8,"Disposal");
    public static final plantHistoryType DEPRECIATION_ADJUSTMENT = new plantHistoryType(9,"Depreciation Adj");
    public static final plantHistoryType SUPPLIER_CREDIT_NOTE = new plantHistoryType(10,"Supplier Cr Note");
    public static final plantHistoryType SUPPLEMENTARY_INVOICE = new plantHistoryType(11,"Supplementary Inv");
    public static final plantHistoryType DELETION = new plantHistoryType(12,"Deletion");
    public static final plantHistoryType OPENING_BALANCE = new plantHistoryType(13,"Opening Balance");


    /**
     * Stays null until listAll first runs, after which every caller shares this one list.
     */
    private static List list;

    private final int historyNumber;

    private final String historyDescription;

    public plantHistoryType(int historyNumber, String historyDescription) {
        this.historyNumber = historyNumber;
        this.historyDescription = historyDescription;
    }

    /**
     * Joins number and description with a single space, so SOLD renders as "3 Sold".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(historyNumber);
        sb.append(" ");
        sb.append(historyDescription);
        return sb.toString();
    }

    public int historyNumber() {
        return historyNumber;
    }

    public String getHistoryDescription() {
        return historyDescription;
    }

    /**
     * Scans the list in order and returns the first match; for example 5 returns ADJUSTMENT, while
     * 0 or 14 fall through to null.
     */
    public static plantHistoryType findByHistoryNumber(int i) {
        List l = listAll();
        Iterator it = l.iterator();
        while (it.hasNext()) {
            plantHistoryType pht = (plantHistoryType) it.next();
            if (pht.historyNumber() == i) {
                return pht;
            }
        }
        return null;
    }

    public static List listAll() {
        // The null check means the list is filled only once, in the same order the constants are
        // numbered.
        if (list == null) {
            list = new ArrayList();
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
