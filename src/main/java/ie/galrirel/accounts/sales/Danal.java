/*
 * Maps one row of the danal table, keyed by period, customer, pdesc and location, holding
 * current-month and year-to-date quantity, sales and cost figures. Objects come from the
 * no-argument constructor, which starts a new row seeded with zeros, or from findbyPK and
 * findbyHashMap, which ask the shared EntityTable to load a row. Typed getters and setters read
 * and write named columns of the wrapped JDataRow, while save, virtualSave, cancel and revert
 * change its state. The two static update methods load or create the row for a disposal line, add
 * or subtract that line's sales value and quantity, and save it straight away.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.Period;
import ie.torletec.hire.DisposalLine;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class Danal implements BusinessObject {

    /**
     * Built once from the table name, this class and the four key columns; shared by all instances
     * and by the static finders.
     */
    private static EntityTable thisTable;

    static {
        String[] pks = new String[]{"period", "cust", "pdesc", "location"};
        thisTable = new EntityTable("danal", Danal.class, pks);
    }
    // The JData row object which holds all the information for the row represented by this object.
    private JDataRow myRow = null;

    /**
     * Marks the row as new and seeds its measures, so cancel discards it and the update methods
     * have a zero base to add to.
     */
    public Danal() {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    // constructor used to create existing records    
    public Danal(JDataRow dr) {
        // A loaded row is used as given; initialise is not called, so the stored totals are kept.
        myRow = dr;
    }

    /**
     * Sets all six measure columns to zero, the money ones as 0.00 with two decimal places, so the
     * first add or subtract in updateSales or updateCreditSales starts from zero.
     */
    private void initialise() {
        setCmQty(0);
        setCmSales(new BigDecimal("0.00"));
        setCmCost(new BigDecimal("0.00"));
        setYtdQty(0);
        setYtdSales(new BigDecimal("0.00"));
        setYtdCost(new BigDecimal("0.00"));
    }

    public static final Danal findbyPK(HashMap key) {
        return (Danal) thisTable.loadbyPK(key);
    }

    public static Danal findbyHashMap(HashMap key, String mappedstatement) {
        return (Danal) thisTable.loadbyHashMap(key, mappedstatement);
    }

    // methods to set delete flag    
    public final void setDeleted() {
        myRow.setDeleted();
    }

    public final void unDelete() {
        myRow.unDelete();
    }

    public final boolean isDeleted() {
        return myRow.isDeleted();
    }

    public void setRow(JDataRow row) {
        myRow = row;
    }

    public JDataRow getRow() {
        return myRow;
    }

    public static EntityTable getET() {
        return thisTable;
    }

    public boolean equals(Object o) {
        return myRow.equals(o);
    }

    public String toString() {
        return myRow.toString();
    }

    public void revert() {
        myRow.revert();
    }

    /**
     * An unsaved row is flagged deleted, while a loaded row is reverted.
     */
    public final void cancel() {
        if (isInCreation()) {
            setDeleted();
        } else {
            revert();
        }
    }

    /**
     * The virtualSave method is for applications that use the BusinessObject
     * for interface/display/transient data purposes. The intended use is to get
     * the data to GUI which then sub edits data before doing a proper save. You
     * will need to create a full save method to do the save to the underlying
     * DB.
     */
    public final void virtualSave() throws JDataUserException {
        // Runs the same hook as save, then clears the in-creation flag and snapshots the row
        // without writing to the database.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final Date getPeriod() {
        return myRow.getDate("period");
    }

    public final void setPeriod(Date i) {
        myRow.setDate("period", i);
    }

    public final boolean isnullPeriod() {
        if (myRow.getColumnValue("period") == null) {
            return true;
        } else {
            return false;
        }
    }

    public final BigDecimal getCmSales() {
        return myRow.getBigDecimal("cm_sales");
    }

    public final void setCmSales(BigDecimal i) {
        myRow.setBigDecimal("cm_sales", i);
    }

    public final boolean isnullCmSales() {
        if (myRow.getColumnValue("cm_sales") == null) {
            return true;
        } else {
            return false;
        }
    }

    public final String getCust() {
        return myRow.getString("cust");
    }

    public final void setCust(String i) {
        myRow.setString("cust", i);
    }

    public final boolean isnullCust() {
        if (myRow.getColumnValue("cust") == null) {
            return true;
        } else {
            return false;
        }
    }

    public final BigDecimal getYtdSales() {
        return myRow.getBigDecimal("ytd_sales");
    }

    public final void setYtdSales(BigDecimal i) {
        myRow.setBigDecimal("ytd_sales", i);
    }

    public final boolean isnullYtdSales() {
        if (myRow.getColumnValue("ytd_sales") == null) {
            return true;
        } else {
            return false;
        }
    }

    public final BigDecimal getCmCost() {
        return myRow.getBigDecimal("cm_cost");
    }

    public final void setCmCost(BigDecimal i) {
        myRow.setBigDecimal("cm_cost", i);
    }

    public final boolean isnullCmCost() {
        if (myRow.getColumnValue("cm_cost") == null) {
            return true;
        } else {
            return false;
        }
    }

    public final BigDecimal getYtdCost() {
        return myRow.getBigDecimal("ytd_cost");
    }

    public final void setYtdCost(BigDecimal i) {
        myRow.setBigDecimal("ytd_cost", i);
    }

    public final boolean isnullYtdCost() {
        if (myRow.getColumnValue("ytd_cost") == null) {
            return true;
        } else {
            return false;
        }
    }

    public final int getYtdQty() {
        return myRow.getInt("ytd_qty");
    }

    public final void setYtdQty(int i) {
        myRow.setInt("ytd_qty", i);
    }

    public final void setYtdQty(Integer i) {
        myRow.setInteger("ytd_qty", i);
    }

    public final boolean isnullYtdQty() {
        if (myRow.getColumnValue("ytd_qty") == null) {
            return true;
        } else {
            return false;
        }
    }

    public final int getCmQty() {
        return myRow.getInt("cm_qty");
    }

    public final void setCmQty(int i) {
        myRow.setInt("cm_qty", i);
    }

    public final void setCmQty(Integer i) {
        myRow.setInteger("cm_qty", i);
    }

    public final boolean isnullCmQty() {
        if (myRow.getColumnValue("cm_qty") == null) {
            return true;
        } else {
            return false;
        }
    }

    public final String getPdesc() {
        return myRow.getString("pdesc");
    }

    public final void setPdesc(String i) {
        myRow.setString("pdesc", i);
    }

    public final boolean isnullPdesc() {
        if (myRow.getColumnValue("pdesc") == null) {
            return true;
        } else {
            return false;
        }
    }

    public final short getLocation() {
        return myRow.getshort("location");
    }

    public final void setLocation(short i) {
        myRow.setshort("location", i);
    }

    public final void setLocation(Short i) {
        myRow.setShort("location", i);
    }

    public final boolean isnullLocation() {
        if (myRow.getColumnValue("location") == null) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isInCreation() {
        return myRow.isInCreation();
    }

    public boolean isPersistent() {
        return myRow.isPersistent();
    }

    private final void readyToSave() throws JDataUserException {
        // to put some modification stuff in later
    }

    public final void save() throws JDataUserException {
        readyToSave();
        myRow.save();
    }

    /**
     * Records one disposal line as a sale for a customer, location and product description within
     * a period. The row is looked up by its full key; if the lookup throws JDataNotFoundException,
     * a new row is built, already seeded with zeros by the constructor, and its key columns are
     * filled from the arguments.
     */
    public static final void updateSales(Period period, int depot, String cust, DisposalLine det) {
        Danal disposal = null;

        try {
            HashMap key = new HashMap();
            key.put("period", period);
            key.put("pdesc", det.getPdesc());
            key.put("location", new Integer(depot));
            key.put("cust", cust);

            disposal = findbyPK(key);
        } catch (JDataNotFoundException jue) {
            // Not created yet.
            disposal = new Danal();
            // The new row needs these key values so that save has a complete primary key; its
            // measures already hold zero.
            disposal.setPeriod(period.getDate());
            disposal.setPdesc(det.getPdesc());
            disposal.setLocation((short) depot);
            disposal.setCust(cust);
        }

        // Quantity is made a BigDecimal so it can multiply the unit sell price, and its intValue
        // feeds the integer quantity columns.
        BigDecimal qty = new BigDecimal(det.getQty());

        // Set new sales values; cost columns are left unchanged.
        disposal.setCmSales(disposal.getCmSales().add(det.getUnitSell().multiply(qty)));
        // Sales rise by unit sell times quantity and quantity by the line's count, in both the
        // current-month and year-to-date columns. For example, a line of 3 at 12.50 on a row
        // holding 100.00 and 4 leaves cm_sales at 137.50 and cm_qty at 7, and the year-to-date
        // pair rises by the same amounts.
        disposal.setCmQty(disposal.getCmQty() + qty.intValue());
        disposal.setYtdSales(disposal.getYtdSales().add(det.getUnitSell().multiply(qty)));
        disposal.setYtdQty(disposal.getYtdQty() + qty.intValue());

        // The checked JDataUserException from save is rethrown wrapped in JDataRuntimeException,
        // so callers need no catch block but a failure still stops them.
        try {
            disposal.save();
        } catch (JDataUserException jue) {
            throw new JDataRuntimeException("Error updating danal", jue);
        }
    }

    /**
     * Mirrors updateSales for credits: the same lookup or creation and the same columns, but the
     * line's value and quantity are taken off instead of added.
     */
    public static final void updateCreditSales(Period period, int depot, String cust, DisposalLine det) {
        Danal disposal = null;

        try {
            HashMap key = new HashMap();
            key.put("period", period);
            key.put("pdesc", det.getPdesc());
            key.put("location", new Integer(depot));
            key.put("cust", cust);

            disposal = findbyPK(key);
        } catch (JDataNotFoundException jue) {
            // Not created yet.
            disposal = new Danal();
            disposal.setPeriod(period.getDate());
            disposal.setPdesc(det.getPdesc());
            disposal.setLocation((short) depot);
            disposal.setCust(cust);
        }

        BigDecimal qty = new BigDecimal(det.getQty());

        // Credits so subtract rather than add!
        disposal.setCmSales(disposal.getCmSales().subtract(det.getUnitSell().multiply(qty)));
        // A credit larger than what the row holds, or one applied to a freshly created row, leaves
        // negative totals; for example, 2 at 12.50 against a new row gives cm_sales of -25.00 and
        // cm_qty of -2.
        disposal.setCmQty(disposal.getCmQty() - qty.intValue());
        disposal.setYtdSales(disposal.getYtdSales().subtract(det.getUnitSell().multiply(qty)));
        disposal.setYtdQty(disposal.getYtdQty() - qty.intValue());

        // Save errors are wrapped the same way as in updateSales.
        try {
            disposal.save();
        } catch (JDataUserException jue) {
            throw new JDataRuntimeException("Error updating danal", jue);
        }
    }
}
