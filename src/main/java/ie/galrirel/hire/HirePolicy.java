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
 * Business object over one row of the policy table, keyed by the nam column. All reads and writes
 * go through myRow, so state such as deleted, in creation or reverted lives on the row and not
 * here.
 */
public class HirePolicy implements BusinessObject
{
    private static EntityTable thisTable; // EntityTable instance 
    private JDataRow myRow = null;
	
    static
    {
		// nam is the only key column, so findbyPK takes a policy name such as "NORMAL".
		String[] pks =  {"nam"};
		
		thisTable = new EntityTable("policy", HirePolicy.class, pks  );
    }


    /**
     * A new policy starts in creation. cancel then marks it deleted rather than reverting, because
     * there is no saved state to go back to.
     */
    public HirePolicy()
    {
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	
		initialise();
    }

    /**
     * Wraps the given row as it is. This constructor does not set the in-creation flag, so
     * whatever the row already holds decides how cancel behaves.
     */
    public HirePolicy(JDataRow dr)
    {
		myRow  = dr;
    }
   
    //************* E N D  C O N S T R U C T O R S ****************
    private void initialise ()
    {
    }

    // Standardized loads and searches
    public static final HirePolicy findbyPK(String key) {
        return (HirePolicy) thisTable.loadbyPK(key);
    }

    public static HirePolicy findbyHashMap(HashMap key, String mappedstatement) {
    	return (HirePolicy) thisTable.loadbyHashMap(key, mappedstatement);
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
    // routines needed to allow EntityTable to do certain things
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

    public void revert() {
		myRow.revert();
    }

    /**
     * An unsaved policy is discarded by marking it deleted. A loaded one is rolled back to its
     * last snapshot.
     */
    public final void cancel() {
		if (isInCreation()) {
		    setDeleted();
		} else {
		    revert();
		}
    }

    /**
     * Runs readyToSave first, so a JDataUserException leaves the row in creation with no new
     * snapshot. Once it succeeds, cancel reverts to this state instead of deleting. This does not
     * call myRow.save, so nothing is written to the database here.
     */
    public final void virtualSave() throws JDataUserException {
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
    }

   /**
    * Get the sat column.
    * @return the value.
    */
    public final String getSat()  {
		return (myRow.getString("sat"));
    }

           
   /**
    * Set the sat column.
    * @param  newSat The sat to set.
    */
    public final  void  setSat(String newSat ){
		myRow.setString("sat" , newSat);
    }

   /**
    * Test if the sat column is the SQL value null
    * @return True if the column is null .
    */
    public final boolean isnullSat() {
		if(myRow.getColumnValue("sat") == null) {
		    return true;
		} else {
		    return false;
		}
    }
           
           
   /**
    * Get the invoice_weeks column.
    * @return the value.
    */
    public final short getInvoiceWeeks()  {
		// A short cannot hold null. Check isnullInvoiceWeeks to tell an SQL null apart from a
		// stored value.
		return (myRow.getshort("invoice_weeks"));
    }

           
   /**
    * Set the invoice_weeks column.
    * @param  newInvoiceWeeks The invoice_weeks to set.
    */
    public final  void  setInvoiceWeeks(short newInvoiceWeeks ){
		myRow.setshort("invoice_weeks" , newInvoiceWeeks);
    }
    /**
     * Boxed overload for callers holding a Short. Unlike the primitive overload, it can be passed
     * null.
     */
    public final  void  setInvoiceWeeks(Short newInvoiceWeeks ){
    	myRow.setShort("invoice_weeks" , newInvoiceWeeks);
    }

   /**
    * Test if the invoice_weeks column is the SQL value null
    * @return True if the column is null .
    */
    public final boolean isnullInvoiceWeeks() {
		if(myRow.getColumnValue("invoice_weeks") == null) {
		    return true;
		} else {
		    return false;
		}
    }
           
           
   /**
    * Get the sun column.
    * @return the value.
    */
    public final String getSun()  {
		return (myRow.getString("sun"));
    }

           
   /**
    * Set the sun column.
    * @param  newSun The sun to set.
    */
    public final  void  setSun(String newSun ){
		myRow.setString("sun" , newSun);
    }

   /**
    * Test if the sun column is the SQL value null
    * @return True if the column is null .
    */
    public final boolean isnullSun() {
		if(myRow.getColumnValue("sun") == null) {
		    return true;
		} else {
		    return false;
		}
    }
           
           
   /**
    * Get the hrs_per_week column.
    * @return the value.
    */
    public final BigDecimal getHrsPerWeek()  {
		return (myRow.getBigDecimal("hrs_per_week"));
    }

           
   /**
    * Set the hrs_per_week column.
    * @param  newHrsPerWeek The hrs_per_week to set.
    */
    public final  void  setHrsPerWeek(BigDecimal newHrsPerWeek ){
		myRow.setBigDecimal("hrs_per_week" , newHrsPerWeek);
    }

   /**
    * Test if the hrs_per_week column is the SQL value null
    * @return True if the column is null .
    */
    public final boolean isnullHrsPerWeek() {
		if(myRow.getColumnValue("hrs_per_week") == null) {
		    return true;
		} else {
		    return false;
		}
    }
           
           
   /**
    * Get the hrs_per_day column.
    * @return the value.
    */
    public final BigDecimal getHrsPerDay()  {
		return (myRow.getBigDecimal("hrs_per_day"));
    }

           
   /**
    * Set the hrs_per_day column.
    * @param  newHrsPerDay The hrs_per_day to set.
    */
    public final  void  setHrsPerDay(BigDecimal newHrsPerDay ){
		myRow.setBigDecimal("hrs_per_day" , newHrsPerDay);
    }

   /**
    * Test if the hrs_per_day column is the SQL value null
    * @return True if the column is null .
    */
    public final boolean isnullHrsPerDay() {
		if(myRow.getColumnValue("hrs_per_day") == null) {
		    return true;
		} else {
		    return false;
		}
    }
           
           
   /**
    * Get the flexi_time column.
    * @return the value.
    */
    public final Date getFlexiTime()  {
		return (myRow.getDate("flexi_time"));
    }

           
   /**
    * Set the flexi_time column.
    * @param  newFlexiTime The flexi_time to set.
    */
    public final  void  setFlexiTime(Date newFlexiTime ){
		myRow.setDate("flexi_time" , newFlexiTime);
    }

   /**
    * Test if the flexi_time column is the SQL value null
    * @return True if the column is null .
    */
    public final boolean isnullFlexiTime() {
		if(myRow.getColumnValue("flexi_time") == null) {
		    return true;
		} else {
		    return false;
		}
    }
           
           
   /**
    * Get the invoice_day column.
    * @return the value.
    */
    public final short getInvoiceDay()  {
		// A short cannot hold null. Use isnullInvoiceDay to tell an SQL null apart.
		return (myRow.getshort("invoice_day"));
    }

           
   /**
    * Set the invoice_day column.
    * @param  newInvoiceDay The invoice_day to set.
    */
    public final  void  setInvoiceDay(short newInvoiceDay ){
		myRow.setshort("invoice_day" , newInvoiceDay);
    }
    public final  void  setInvoiceDay(Short newInvoiceDay ){
    	myRow.setShort("invoice_day" , newInvoiceDay);
    }

   /**
    * Test if the invoice_day column is the SQL value null
    * @return True if the column is null .
    */
    public final boolean isnullInvoiceDay() {
		if(myRow.getColumnValue("invoice_day") == null) {
		    return true;
		} else {
		    return false;
		}
    }
           
           
   /**
    * Get the return_day column.
    * @return the value.
    */
    public final String getReturnDay()  {
		return (myRow.getString("return_day"));
    }

           
   /**
    * Set the return_day column.
    * @param  newReturnDay The return_day to set.
    */
    public final  void  setReturnDay(String newReturnDay ){
		myRow.setString("return_day" , newReturnDay);
    }

   /**
    * Test if the return_day column is the SQL value null
    * @return True if the column is null .
    */
    public final boolean isnullReturnDay() {
		if(myRow.getColumnValue("return_day") == null) {
		    return true;
		} else {
		    return false;
		}
    }
           
           
   /**
    * Get the nam column.
    * @return the value.
    */
    public final String getNam()  {
		return (myRow.getString("nam"));
    }

           
   /**
    * Set the nam column.
    * @param  newNam The nam to set.
    */
    public final  void  setNam(String newNam ){
		// nam is the key column. Changing it changes which policy findbyPK would match.
		myRow.setString("nam" , newNam);
    }

   /**
    * Test if the nam column is the SQL value null
    * @return True if the column is null .
    */
    public final boolean isnullNam() {
		if(myRow.getColumnValue("nam") == null) {
		    return true;
		} else {
		    return false;
		}
    }
           
           
   /**
    * Get the ratio column.
    * @return the value.
    */
    public final BigDecimal getRatio()  {
		return (myRow.getBigDecimal("ratio"));
    }

           
   /**
    * Set the ratio column.
    * @param  newRatio The ratio to set.
    */
    public final  void  setRatio(BigDecimal newRatio ){
		myRow.setBigDecimal("ratio" , newRatio);
    }

   /**
    * Test if the ratio column is the SQL value null
    * @return True if the column is null .
    */
    public final boolean isnullRatio() {
		if(myRow.getColumnValue("ratio") == null) {
		    return true;
		} else {
		    return false;
		}
    }
           
           
   /**
    * Get the max_charge column.
    * @return the value.
    */
    public final short getMaxCharge()  {
		// A short cannot hold null. Use isnullMaxCharge to tell an SQL null apart.
		return (myRow.getshort("max_charge"));
    }

           
   /**
    * Set the max_charge column.
    * @param  newMaxCharge The max_charge to set.
    */
    public final  void  setMaxCharge(short newMaxCharge ){
		myRow.setshort("max_charge" , newMaxCharge);
    }
    public final  void  setMaxCharge(Short newMaxCharge ){
    	myRow.setShort("max_charge" , newMaxCharge);
    }

   /**
    * Test if the max_charge column is the SQL value null
    * @return True if the column is null .
    */
    public final boolean isnullMaxCharge() {
		if(myRow.getColumnValue("max_charge") == null) {
		    return true;
		} else {
		    return false;
		}
    }
    
   /**
    * Get a flag that indicates if this row is in creation or not.
    * @return True if in creation.
    */
    public final boolean isInCreation()
    {
	return  myRow.isInCreation();
    }
	
    public boolean isPersistent() {
    	return (myRow.isPersistent());
    }

    /**
     * Both save and virtualSave call this before touching the row, so a check added here guards
     * both paths.
     */
    private final void readyToSave() throws JDataUserException {
    }
    
    /**
     * readyToSave runs before myRow.save, so a JDataUserException stops the write.
     */
    public final void save() throws JDataUserException
    {
	readyToSave();
	myRow.save();
    }

    public String toString() {
		String ret = "";
		ret = myRow.toString();
		return ret;
    }

    //key Methods

    /**
     * @return the NORMAL policy, or null when there is none
     */
    public static HirePolicy getNormal() {
        try {
            return findbyPK("NORMAL");
        } catch (ie.galrirel.JData.JDataNotFoundException nf) {
            return null;
        }
    }

    public static DCSComboBoxModel HirePolicyCBM ()
    {
			DCSComboBoxModel model;
			
			// The constant second column gives buildDCSComboFromSQL its second column argument.
			// distinct on nam with a constant keeps one entry per policy name.
			String sql = new String("select distinct nam, 1 as one from policy order by nam");
			model = Helper.buildDCSComboFromSQL(sql,"nam", "one");
			
			return model;
    }
    
    /**
     * Only an exact "Y" counts. "y" or " Y" give false, and a null sat column throws
     * NullPointerException.
     */
    public boolean chargeSaturdays(){
       if(getSat().equals("Y")){
          return true;
       }else{
          return false;
       }
    }
    
    public boolean chargeSundays(){
       if(getSun().equals("Y")){
          return true;
       }else{
          return false;
       }
    }
    
    /**
     * Same rule as chargeSaturdays: exact "Y" only, and a null return_day throws.
     */
    public boolean chargeReturnDay(){
       if(getReturnDay().equals("Y")){
          return true;
       }else{
          return false;
       }
    }

    /**
     * Runs the mapped statement policy.SELECT_ALL with no parameters.
     */
    public static List getList() {
        return thisTable.buildList(null,"policy.SELECT_ALL");
    }
      
    /**
     * Replaces any existing NORMAL policy with the default NORMAL policy
     */
    public static void setupNormal() {
        //first delete any NORMAL policy
        Helper.executeUpdate("delete from policy where nam = 'NORMAL'");
        //Insert new Normal Entry
        Helper.executeUpdate("insert into policy values ('NORMAL', 'N','N', 5, 5, 'N', 8, 40, '0:00', 10, 5)");
    }

    /**
     * Determine is the normal price should be charged or the concession price on the saturday
     * @return boolean true = Charge Normal Rate, false = Charge Conc Rate
     */
    public boolean isSaturdayChargable() {
        String sat = getSat();

        if (sat.equals("Y"))
            return true;
        else
            return false;
    }

    /**
     * Determine is the normal price should be charged or the conc price on the sunday
     * @return boolean true = Charge Normal Rate, false = Charge Conc Rate
     */
    public boolean isSundayChargable() {
        String sun = getSun();

        if (sun.equals("Y"))
            return true;
        else
            return false;
    }

    /**
     * Determine is the normal price should be charged or the conc price on the Return Day
     * @return boolean true = Charge Normal Rate, false = Charge Conc Rate
     */
    public boolean isReturnDayChargable() {
        return getReturnDay().equals("Y");
    }

    public String getUpToLast() {
    	// Raw column value cast to String. A value of another type throws ClassCastException.
    	Object obj = myRow.getColumnValue("up_to_last");
    	return (String) obj;
    }

    public void setUpToLast(String value) {
    	myRow.setColumnValue("up_to_last", value);
    }

    public Date getResetTime() {
    	// Raw column value cast to Date. A value of another type throws ClassCastException.
    	Object obj = myRow.getColumnValue("reset_time");
    	return (Date) obj;
    }

    public void setResetTime(Date time) {
    	myRow.setColumnValue("reset_time", time);
    }

    /**
     * A null up_to_last reads as false, unlike sat, sun and return_day, whose checks throw on
     * null.
     */
    public boolean isUpToLastChargableDayOnly() {
    	String upToLast = getUpToLast();
        if (upToLast == null) {
        	return false;
        } else {
            return upToLast.equals("Y");
        }
    }

    // Same flag as isUpToLastChargableDayOnly
    public boolean ifSettingFromDateToDateAfterCalc() {
    	return isUpToLastChargableDayOnly();
    }

    // Same value as the reset_time column
    public Date getTimeOutReset() {
    	return getResetTime();
    }

    /**
     * Always true, whatever the row holds.
     */
    public boolean isStartDayOddness() {
    	return true;
    }
}
