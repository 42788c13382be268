package ie.galrirel.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Business object for one row of the "policy" table. Every accessor reads or writes that row by
 * column name, and deletion, revert and save are all passed on to the row.
 */
public class HirePolicy implements BusinessObject { 

    private JDataRow myRow = null;
    /**
     * One table definition shared by every instance. Lookups and lists go through it, and loaded
     * rows come back as HirePolicy because this class is registered with it.
     */
    private static EntityTable thisTable = new EntityTable
                           ("policy", HirePolicy.class, new String[] {"nam"});
  
    public HirePolicy() {
        // A freshly built policy gets its own new row, flagged as in creation. cancel() then marks
        // it deleted instead of reverting it.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Wraps a row that already exists. The in-creation flag is not touched, so the row keeps
     * whatever state it was loaded with.
     */
    public HirePolicy(JDataRow dr) {
        //Must be used with a valid JData row
        myRow = dr;
    }
  
    private void initialise() {
    }
  
    static public final HirePolicy findbyPK(String aPK){
        // The loaded object is cast to HirePolicy, so the key must name a row of this table.
        return (HirePolicy)thisTable.loadbyPK(aPK);
    }

    public static HirePolicy findbyHashMap(HashMap key, String mappedstatement) {
        return (HirePolicy)thisTable.loadbyHashMap(key, mappedstatement);
    }
    /**
     *    Mark this row as deleted
     */ 
    public final void setDeleted() {
        myRow.setDeleted();
    }      

    /**
     *    Only to be used prior to a save()
     */ 
    public final void unDelete() {
        myRow.unDelete();
    }      
  
    /**
     *    Is this row marked as deleted ?
     */ 
    public final boolean isDeleted() {
        return myRow.isDeleted();
    }      

    public void setRow(JDataRow row) {
        //Must be used with a valid AF JData row
        myRow = row;
    }

    public JDataRow getRow(){
        //Return the AF JData row
        return myRow;
    }
  
    /**
     * Get this table's entity table static
     */ 
    public static EntityTable getET() {
        return thisTable;
    }
  
    /**
     * Test for equality by delegating to the underlying row
     */
    public boolean equals(Object o){
        return myRow.equals(o);
    }

    /**
     *    Backout all changes
     */ 
    public void revert() { 
        myRow.revert();
    }
  
    /**
     * General cancel method. If in creation then mark row as deleted 
     * (for garbage collection later). If not in creation or deletion,
     * then a revert() is issued.
     */
    public final void cancel() {
        // A row still in creation has no saved state to go back to, so cancelling only flags it as
        // deleted.
        if (isInCreation()) {
            setDeleted();
        } else {
            revert();
        }
    }
    /**
     * What to do after a successful save to database
     */ 
    public final void virtualSave() throws JDataUserException {
        // Checks run first, so a JDataUserException leaves the row still flagged as in creation.
        // Only then is the flag cleared and the current values snapshotted.
        readyToSave(); 
        myRow.setInCreation(false);
        myRow.snapShot();
    }
  
    /** 
     * Get the value in the "sat" column.  
     * @grn  "The Saturday charge code"
     */
    public final String getSat() {
        return myRow.getString("sat");
    }

  
    /** 
     * Set the value in the "sat" column.  
     * @grn  "The Saturday charge code"
     */
    public final void setSat(String i) {
        myRow.setString("sat", i);
    }

  
    /** 
     * Is the value in the "sat" column NULL ?  
     */
    public final boolean isnullSat() {
        // Tests the raw column value rather than the typed getter, so a NULL column can be told
        // apart from a stored value.
        if (myRow.getColumnValue("sat") == null) {
            return true;
        }
        return false;
    }

  
    /** 
     * Get the value in the "invoice_weeks" column.  
     * @grn  "0-min wait till invoice, 1-cancel existing"
     */
    public final short getInvoiceWeeks() {
        // Returns a primitive, which cannot hold NULL. Check isnullInvoiceWeeks() when NULL must
        // be told apart from a stored number.
        return myRow.getshort("invoice_weeks");
    }

  
    /** 
     * Set the value in the "invoice_weeks" column.  
     * @grn  "0-min wait till invoice, 1-cancel existing"
     */
    public final void setInvoiceWeeks(short i) {
        myRow.setshort("invoice_weeks", i);
    }

  
    /** 
     * This method sets the column value in the java.lang wrapper format
     * rather than the simple java primitive. This allows NULLS
     * to be set. 
     * @grn "0-min wait till invoice, 1-cancel existing"
     */
    public final void setInvoiceWeeks(Short i) {
        // The wrapper overload is the only way to write NULL into this column; the primitive
        // overload always stores a number.
        myRow.setShort("invoice_weeks", i);
    }

  
    /** 
     * Is the value in the "invoice_weeks" column NULL ?  
     */
    public final boolean isnullInvoiceWeeks() {
        if (myRow.getColumnValue("invoice_weeks") == null) {
            return true;
        }
        return false;
    }

  
    /** 
     * Get the value in the "sun" column.  
     * @grn  "The Sunday charge code"
     */
    public final String getSun() {
        return myRow.getString("sun");
    }

  
    /** 
     * Set the value in the "sun" column.  
     * @grn  "The Sunday charge code"
     */
    public final void setSun(String i) {
        myRow.setString("sun", i);
    }

  
    /** 
     * Is the value in the "sun" column NULL ?  
     */
    public final boolean isnullSun() {
        if (myRow.getColumnValue("sun") == null) {
            return true;
        }
        return false;
    }

  
    /** 
     * Get the value in the "hrs_per_week" column.  
     * @grn  "Normal hours per week for md"
     */
    public final BigDecimal getHrsPerWeek() {
        return myRow.getBigDecimal("hrs_per_week");
    }

  
    /** 
     * Set the value in the "hrs_per_week" column.  
     * @grn  "Normal hours per week for md"
     */
    public final void setHrsPerWeek(BigDecimal i) {
        myRow.setBigDecimal("hrs_per_week", i);
    }

  
    /** 
     * Is the value in the "hrs_per_week" column NULL ?  
     */
    public final boolean isnullHrsPerWeek() {
        if (myRow.getColumnValue("hrs_per_week") == null) {
            return true;
        }
        return false;
    }

  
    /** 
     * Get the value in the "hrs_per_day" column.  
     * @grn  "Daily Ratio"
     */
    public final BigDecimal getHrsPerDay() {
        return myRow.getBigDecimal("hrs_per_day");
    }

  
    /** 
     * Set the value in the "hrs_per_day" column.  
     * @grn  "Daily Ratio"
     */
    public final void setHrsPerDay(BigDecimal i) {
        myRow.setBigDecimal("hrs_per_day", i);
    }

  
    /** 
     * Is the value in the "hrs_per_day" column NULL ?  
     */
    public final boolean isnullHrsPerDay() {
        if (myRow.getColumnValue("hrs_per_day") == null) {
            return true;
        }
        return false;
    }

  
    /** 
     * Get the value in the "flexi_time" column.  
     * @grn  "Daily time after which a multiple of ratio is charged"
     */
    public final Date getFlexiTime() {
        return myRow.getDate("flexi_time");
    }

  
    /** 
     * Set the value in the "flexi_time" column.  
     * @grn  "Daily time after which a multiple of ratio is charged"
     */
    public final void setFlexiTime(Date i) {
        myRow.setDate("flexi_time", i);
    }

  
    /** 
     * Is the value in the "flexi_time" column NULL ?  
     */
    public final boolean isnullFlexiTime() {
        if (myRow.getColumnValue("flexi_time") == null) {
            return true;
        }
        return false;
    }

  
    /** 
     * Get the value in the "invoice_day" column.  
     * @grn  "The day of delivery when the invoice prints"
     */
    public final short getInvoiceDay() {
        return myRow.getshort("invoice_day");
    }

  
    /** 
     * Set the value in the "invoice_day" column.  
     * @grn  "The day of delivery when the invoice prints"
     */
    public final void setInvoiceDay(short i) {
        myRow.setshort("invoice_day", i);
    }

  
    /** 
     * This method sets the column value in the java.lang wrapper format
     * rather than the simple java primitive. This allows NULLS
     * to be set. 
     * @grn "The day of delivery when the invoice prints"
     */
    public final void setInvoiceDay(Short i) {
        myRow.setShort("invoice_day", i);
    }

  
    /** 
     * Is the value in the "invoice_day" column NULL ?  
     */
    public final boolean isnullInvoiceDay() {
        if (myRow.getColumnValue("invoice_day") == null) {
            return true;
        }
        return false;
    }

  
    /** 
     * Get the value in the "return_day" column.  
     * @grn  "Charge the day of return"
     */
    public final String getReturnDay() {
        return myRow.getString("return_day");
    }

  
    /** 
     * Set the value in the "return_day" column.  
     * @grn  "Charge the day of return"
     */
    public final void setReturnDay(String i) {
        myRow.setString("return_day", i);
    }

  
    /** 
     * Is the value in the "return_day" column NULL ?  
     */
    public final boolean isnullReturnDay() {
        if (myRow.getColumnValue("return_day") == null) {
            return true;
        }
        return false;
    }

  
    /** 
     * Get the value in the "nam" column.  
     * @grn  "Name of the policy"
     */
    public final String getNam() {
        return myRow.getString("nam");
    }

  
    /** 
     * Set the value in the "nam" column.  
     * @grn  "Name of the policy"
     */
    public final void setNam(String i) {
        myRow.setString("nam", i);
    }

  
    /** 
     * Is the value in the "nam" column NULL ?  
     */
    public final boolean isnullNam() {
        if (myRow.getColumnValue("nam") == null) {
            return true;
        }
        return false;
    }

  
    /** 
     * Get the value in the "ratio" column.  
     * @grn  "Number of times ratio to charge for daily rates"
     */
    public final BigDecimal getRatio() {
        return myRow.getBigDecimal("ratio");
    }

  
    /** 
     * Set the value in the "ratio" column.  
     * @grn  "Number of times ratio to charge for daily rates"
     */
    public final void setRatio(BigDecimal i) {
        myRow.setBigDecimal("ratio", i);
    }

  
    /** 
     * Is the value in the "ratio" column NULL ?  
     */
    public final boolean isnullRatio() {
        if (myRow.getColumnValue("ratio") == null) {
            return true;
        }
        return false;
    }

  
    /** 
     * Get the value in the "max_charge" column.  
     * @grn  "Increment to apply 2*rate 3*rate etc."
     */
    public final short getMaxCharge() {
        // Returns a primitive like the other short getters. Use isnullMaxCharge() to detect NULL.
        return myRow.getshort("max_charge");
    }

  
    /** 
     * Set the value in the "max_charge" column.  
     * @grn  "Increment to apply 2*rate 3*rate etc."
     */
    public final void setMaxCharge(short i) {
        myRow.setshort("max_charge", i);
    }

  
    /** 
     * This method sets the column value in the java.lang wrapper format
     * rather than the simple java primitive. This allows NULLS
     * to be set. 
     * @grn "Increment to apply 2*rate 3*rate etc."
     */
    public final void setMaxCharge(Short i) {
        myRow.setShort("max_charge", i);
    }

  
    /** 
     * Is the value in the "max_charge" column NULL ?  
     */
    public final boolean isnullMaxCharge() {
        if (myRow.getColumnValue("max_charge") == null) {
            return true;
        }
        return false;
    }

  
    /** 
     * Is this table row in the process of being created in UI but as yet not 
     * saved to database ?
     */
    public final boolean isInCreation(){
        return myRow.isInCreation();
    } 

    /** 
     * Has this record has been saved to db at any time ?
     */
    public boolean isPersistent(){
        return myRow.isPersistent();
    }      
  


    /** 
     * Are there mandatory fields or incorrect entries on this screen ?  
     */

    private final void readyToSave() 
                       throws JDataUserException { 
    }  

    /**
     * Save to the database 
     */
    public final void save() throws JDataUserException{
        //Ensure table state is valid before save
        readyToSave();
        // readyToSave() runs first, so a JDataUserException it throws stops the row from being
        // written.
        myRow.save();
    }

    /**
     *  Return the main characteristic(s) of this table in text format
     */
    public String toString() {
        return myRow.toString();
    }


    static public ie.galrirel.common.DCSComboBoxModel HirePolicyCBM() {

        // The constant column "one" gives every name the same second value, 1. The combo then
        // differs only by name, and distinct keeps each name once.
        String sql = new String("select distinct nam, 1 as one from policy order by nam");

        DCSComboBoxModel model = Helper.buildDCSComboFromSQL(sql, "nam", "one");
        return model;
    }

    public boolean chargeSaturdays() {

        // Only an exact upper-case "Y" means Saturdays are charged; "y", "N" or any other text
        // gives false.
        if(getSat().equals("Y")){

            return true;
        }else{

            return false;
        }
    }

    public boolean chargeSundays() {

        // Same rule as Saturdays: only an exact "Y" charges Sundays.
        if(getSun().equals("Y")){

            return true;
        }else{

            return false;
        }
    }

    public boolean chargeReturnDay() {

        // Only an exact "Y" charges the day of return.
        if(getReturnDay().equals("Y")){

            return true;
        }else{

            return false;
        }
    }

    public static List getList() {

        // A null key with the "policy.SELECT_ALL" mapped statement returns every policy row.
        return thisTable.buildList(null, "policy.SELECT_ALL");
    }

    public static void setupNormal() {

        // Deleting first makes this repeatable: running it twice still leaves a single NORMAL row.
        Helper.executeUpdate("delete from policy where nam = 'NORMAL'");
        // The values are positional with no column list, so they must match the policy table's
        // column order and count exactly.
        Helper.executeUpdate("insert into policy values ('NORMAL', 'N','N', 5, 5, 'N', 8, 40, '0:00', 10, 5)");
    }

}
