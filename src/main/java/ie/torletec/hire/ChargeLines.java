/*
 * Wraps one charge_lines row keyed by nsuk and exposes its rate columns, dates, period, package
 * and pdesc through typed accessors on one shared JDataRow. A new record starts with period "D"
 * and every rate column at zero. As a Parentable, it takes its pricelist from the parent row's
 * nsuk. As a RentalRate, copy builds a fresh unsaved record with the same values but no nsuk or
 * pricelist. As an Observable, it notifies its observers when announce is called.
 * getDayToWeekRatioHdrDAO reaches the day to week ratio through the Hrates entry that matches
 * pdesc and pricelist.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.Parentable;
import ie.galrirel.common.CopyUtilities;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Observable;

/**
 * ChargeLines Business BO.
 * <p>
 * Table: charge_lines 
 */

public class ChargeLines extends Observable implements BusinessObject, RentalRate, Parentable {

    /**
     * Has a single key column, nsuk, which both findbyPK overloads load by.
     */
    private static EntityTable thisTable = new EntityTable("charge_lines", ChargeLines.class,
        new String[] { "nsuk"});

    /**
     * Every accessor reads and writes through this row, and setRow swaps it as a whole.
     */
    private JDataRow myRow = null;

    /**
     * Marks the record as new and applies defaults, so cancel deletes it. Rows loaded through the
     * other constructor keep their stored values and skip the defaults.
     */
    public ChargeLines() {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    public ChargeLines(JDataRow newRow) {
        myRow = newRow;
    }

    /**
     * Sets period "D" and zero for all thirteen rate columns, so a new line starts with no null
     * rates. Pricelist, dates, package, pdesc and contract line stay unset.
     */
    private void initialise() {
        setPeriod("D");            
        setDay1(new BigDecimal("0")); 
        setDay2(new BigDecimal("0"));
        setDay3(new BigDecimal("0"));
        setDay4(new BigDecimal("0"));
        setDay5(new BigDecimal("0"));
        setDay6(new BigDecimal("0"));
        setHalfDay(new BigDecimal("0"));
        setHr(new BigDecimal("0"));
        setMinCharge(new BigDecimal("0"));
        setMonth(new BigDecimal("0"));
        setSame(new BigDecimal("0"));
        setWeek(new BigDecimal("0"));
        setWeekend(new BigDecimal("0"));
    }

    /**
     * Takes the boxed key. The int overload further down boxes its argument and loads the same
     * way.
     */
    public static final ChargeLines findbyPK(Integer keys) {
        return (ChargeLines) thisTable.loadbyPK(keys);
    }

    public static ChargeLines findbyHashMap(HashMap keysFields,String orderBy) {
        return (ChargeLines) thisTable.loadbyHashMap(keysFields,orderBy);
    }

    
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

    public boolean equals(Object obj) {
        return myRow.equals(obj);
    }

    public void revert() {
        myRow.revert();
    }

    /**
     * An unsaved record is marked deleted, while a stored one is reverted to its earlier values.
     */
    public final void cancel() {
        if (isInCreation()) {
            setDeleted();
        } else {
            revert();
        }
    }

    /**
     * Clears the in-creation flag and snapshots the row without writing it, so a later cancel
     * reverts it instead of deleting it.
     */
    public final void virtualSave() throws JDataUserException {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final BigDecimal getMonth() {
        return myRow.getBigDecimal("month");
    }

    public final void setMonth(BigDecimal fld) {
        myRow.setBigDecimal("month", fld);
    }

    /**
     * As in the other columns, the isnull check reads the raw value, so a caller can tell an empty
     * column from a zero.
     */
    public final boolean isnullMonth() {
        if (myRow.getColumnValue("month") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getMinCharge() {
        return myRow.getBigDecimal("min_charge");
    }

    public final void setMinCharge(BigDecimal fld) {
        myRow.setBigDecimal("min_charge", fld);
    }

    public final boolean isnullMinCharge() {
        if (myRow.getColumnValue("min_charge") == null)
            return true;
        else
            return false;
    }

    public final String getPeriod() {
        return myRow.getString("period");
    }

    public final void setPeriod(String fld) {
        myRow.setString("period", fld);
    }

    public final boolean isnullPeriod() {
        if (myRow.getColumnValue("period") == null)
            return true;
        else
            return false;
    }

    public final int getPricelist() {
        return myRow.getInt("pricelist");
    }

    public final void setPricelist(int fld) {
        myRow.setInt("pricelist", fld);
    }

    public final void setPricelist(Integer fld) {
        myRow.setInteger("pricelist", fld);
    }

    public final boolean isnullPricelist() {
        if (myRow.getColumnValue("pricelist") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getDay4() {
        return myRow.getBigDecimal("day4");
    }

    public final void setDay4(BigDecimal fld) {
        myRow.setBigDecimal("day4", fld);
    }

    public final boolean isnullDay4() {
        if (myRow.getColumnValue("day4") == null)
            return true;
        else
            return false;
    }

    /**
     * Dates are stored as java.util.Date. copy passes them on only when they are set.
     */
    public final Date getDateFrom() {
        return myRow.getDate("date_from");
    }

    public final void setDateFrom(Date fld) {
        myRow.setDate("date_from", fld);
    }

    public final boolean isnullDateFrom() {
        if (myRow.getColumnValue("date_from") == null)
            return true;
        else
            return false;
    }

    public final int getContractLine() {
        return myRow.getInt("contract_line");
    }

    public final void setContractLine(int fld) {
        myRow.setInt("contract_line", fld);
    }

    public final void setContractLine(Integer fld) {
        myRow.setInteger("contract_line", fld);
    }

    public final boolean isnullContractLine() {
        if (myRow.getColumnValue("contract_line") == null)
            return true;
        else
            return false;
    }

    public final String getPdesc() {
        return myRow.getString("pdesc");
    }

    public final void setPdesc(String fld) {
        myRow.setString("pdesc", fld);
    }

    public final boolean isnullPdesc() {
        if (myRow.getColumnValue("pdesc") == null)
            return true;
        else
            return false;
    }

    public final Date getDateTo() {
        return myRow.getDate("date_to");
    }

    public final void setDateTo(Date fld) {
        myRow.setDate("date_to", fld);
    }

    public final boolean isnullDateTo() {
        if (myRow.getColumnValue("date_to") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getDay6() {
        return myRow.getBigDecimal("day6");
    }

    public final void setDay6(BigDecimal fld) {
        myRow.setBigDecimal("day6", fld);
    }

    public final boolean isnullDay6() {
        if (myRow.getColumnValue("day6") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getSame() {
        return myRow.getBigDecimal("same");
    }

    public final void setSame(BigDecimal fld) {
        myRow.setBigDecimal("same", fld);
    }

    public final boolean isnullSame() {
        if (myRow.getColumnValue("same") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getWeek() {
        return myRow.getBigDecimal("week");
    }

    public final void setWeek(BigDecimal fld) {
        myRow.setBigDecimal("week", fld);
    }

    public final boolean isnullWeek() {
        if (myRow.getColumnValue("week") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getDay1() {
        return myRow.getBigDecimal("day1");
    }

    public final void setDay1(BigDecimal fld) {
        myRow.setBigDecimal("day1", fld);
    }

    public final boolean isnullDay1() {
        if (myRow.getColumnValue("day1") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getDay5() {
        return myRow.getBigDecimal("day5");
    }

    public final void setDay5(BigDecimal fld) {
        myRow.setBigDecimal("day5", fld);
    }

    public final boolean isnullDay5() {
        if (myRow.getColumnValue("day5") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getHalfDay() {
        return myRow.getBigDecimal("half_day");
    }

    public final void setHalfDay(BigDecimal fld) {
        myRow.setBigDecimal("half_day", fld);
    }

    public final boolean isnullHalfDay() {
        if (myRow.getColumnValue("half_day") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getDay2() {
        return myRow.getBigDecimal("day2");
    }

    public final void setDay2(BigDecimal fld) {
        myRow.setBigDecimal("day2", fld);
    }

    public final boolean isnullDay2() {
        if (myRow.getColumnValue("day2") == null)
            return true;
        else
            return false;
    }

    /**
     * The key column has only a getter.
     */
    public final int getNsuk() {
        return myRow.getInt("nsuk");
    }

    public final BigDecimal getWeekend() {
        return myRow.getBigDecimal("weekend");
    }

    public final void setWeekend(BigDecimal fld) {
        myRow.setBigDecimal("weekend", fld);
    }

    public final boolean isnullWeekend() {
        if (myRow.getColumnValue("weekend") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getDay3() {
        return myRow.getBigDecimal("day3");
    }

    public final void setDay3(BigDecimal fld) {
        myRow.setBigDecimal("day3", fld);
    }

    public final boolean isnullDay3() {
        if (myRow.getColumnValue("day3") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getHr() {
        return myRow.getBigDecimal("hr");
    }

    public final void setHr(BigDecimal fld) {
        myRow.setBigDecimal("hr", fld);
    }

    public final boolean isnullHr() {
        if (myRow.getColumnValue("hr") == null)
            return true;
        else
            return false;
    }

    public final String getPackage() {
        return myRow.getString("package");
    }

    public final void setPackage(String fld) {
        myRow.setString("package", fld);
    }

    public final boolean isnullPackage() {
        if (myRow.getColumnValue("package") == null)
            return true;
        else
            return false;
    }

    public final boolean isInCreation() {
        return myRow.isInCreation();
    }

    public boolean isPersistent() {
        return myRow.isPersistent();
    }

    /**
     * This hook runs before both save and virtualSave, so a JDataUserException thrown here blocks
     * both.
     */
    private final void readyToSave() throws JDataUserException {
    }

    public final void save() throws JDataUserException {
        readyToSave();
        myRow.save();
    }

    public String toString() {
        return myRow.toString();
    }

    public static final ChargeLines findbyPK(int nsuk) {
        return (ChargeLines) thisTable.loadbyPK(new Integer(nsuk));
    }
    
    public void setPDescDesc(String desc) {
        ;
    }
    
    /**
     * Links the record to its parent by copying the parent row's nsuk into pricelist. The parent
     * must not be null.
     */
    public void setParent(JDataRow parent) {
        setPricelist(
            parent.getInt("nsuk")
        );
    }

    /**
     * The new record runs initialise first, so it starts in creation with defaults. Fields guarded
     * by an isnull check are copied only when set, so a null period in the source leaves the copy
     * at "D". Rate columns are always overwritten with CopyUtilities.copy of the source value.
     * nsuk and pricelist are not copied, so the copy has no key or pricelist until setParent or a
     * setter gives it one.
     */
    public RentalRate copy() {
        ChargeLines newCL = new ChargeLines();

        if (!isnullContractLine()) {
            newCL.setContractLine(getContractLine());
        }
        if (!isnullDateFrom()) {
            newCL.setDateFrom(getDateFrom());
        }
        if (!isnullDateTo()) {
            newCL.setDateTo(getDateTo());
        }
        newCL.setDay1(CopyUtilities.copy(getDay1()));
        newCL.setDay2(CopyUtilities.copy(getDay2()));
        newCL.setDay3(CopyUtilities.copy(getDay3()));
        newCL.setDay4(CopyUtilities.copy(getDay4()));
        newCL.setDay5(CopyUtilities.copy(getDay5()));
        newCL.setDay6(CopyUtilities.copy(getDay6()));
        newCL.setHalfDay(CopyUtilities.copy(getHalfDay()));
        newCL.setHr(CopyUtilities.copy(getHr()));
        newCL.setMinCharge(CopyUtilities.copy(getMinCharge()));
        newCL.setMonth(CopyUtilities.copy(getMonth()));
        if (!isnullPackage()) {
            newCL.setPackage(getPackage());
        }
        if (!isnullPdesc()) {
            newCL.setPdesc(getPdesc());
        }
        if (!isnullPeriod()) {
            newCL.setPeriod(getPeriod());
        }
        newCL.setSame(CopyUtilities.copy(getSame()));
        newCL.setWeek(CopyUtilities.copy(getWeek()));
        newCL.setWeekend(CopyUtilities.copy(getWeekend()));

        return (RentalRate)newCL;
    }
    
    /**
     * Observable.notifyObservers does nothing unless setChanged was called first, and it clears
     * the changed flag afterwards. Every call to announce therefore reaches all observers once.
     */
    public void announce() {
        setChanged();
        notifyObservers();
    }

    /**
     * The day to week ratio of the hire rate these charge lines are taken from (by plant type and
     * price list); null when the rate has none.
     */
    public ie.torletec.dao.DayToWeekRatioHdrDAO getDayToWeekRatioHdrDAO() {
        // Uses the current pdesc and pricelist values. A lookup that finds no match, whether it
        // throws not found or returns null, also yields null.
        try {
            Hrates rate = Hrates.getHratesByPdescPriceList(getPdesc(), getPricelist());
            return rate == null ? null : rate.getDayToWeekRatioHdrDAO();
        } catch (ie.galrirel.JData.JDataNotFoundException e) {
            return null;
        }
    }
}
