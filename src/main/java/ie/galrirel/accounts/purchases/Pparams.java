package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.Period;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import javax.swing.ComboBoxModel;

/**
 * This class represents entity pparams
 * and also provides finder methods for this entity.
 * It will provide get/set methods for all columns within the table.
 */
public class Pparams implements BusinessObject {

	/**
	 * The class passed to EntityTable is looked up once and cached in pparamsClass.
	 */
	private static EntityTable thisTable = new EntityTable( "pparams"
							   , (( Pparams.pparamsClass == null 
							      ? (Pparams.pparamsClass = Pparams.loadClass("ie.galrirel.accounts.purchases.Pparams")) 
							      : Pparams.pparamsClass)), null );

	//The JDataRow that this Bo represents
	private JDataRow myRow = null;

	/**
	 * Leave this field without an initializer. Static initializers run in textual order, so "=
	 * null" would overwrite the value set at line 725.
	 */
	static Class pparamsClass;

	/**
	 * Generate a new empty Pparams BusinessObject.
	 */
	public Pparams() {
		//Create a new JDataRow to hold the data for this Bo
	 	myRow = new JDataRow(thisTable);
		
		//Make sure the DataRow knows that this is a new Pparams
		myRow.setInCreation(true);

		initialise();
	}
	/**
	 * Generate temp Pparams from a full JDataRow
	 */
	public Pparams(JDataRow dr) {
		myRow = dr;
	}
	/**
	 * Extra initialisation of a new Pparams; currently none
	 */
	private void initialise() {
	}

	//This loads a BO for editing from the databse
	public final static Pparams findbyPK(Integer key)
	{
		return (Pparams) thisTable.loadbyPK(key);
	}
	//This loads a BO for editing from the databse
	public static Pparams findbyHashMap(HashMap key, String mappedstatement)	{
		return (Pparams) thisTable.loadbyHashMap(key, mappedstatement);
	}
	/**
	 * This calls ET.setDeleted
	 */
	public final void setDeleted() {
		myRow.setDeleted(); 
	}
	/**
	 * This calls ET.unDelete
	 */
	public final void unDelete() {
		myRow.unDelete(); 
	}
	/**
	 * This calls ET.isDeleted
	 */
	public final boolean isDeleted() {
		return myRow.isDeleted(); 
	}
	/**
	 * Override in descendents if more needs to be done
	 */
	public void setRow( JDataRow row ) {
		myRow = row;
	}
	/**
	 * Get the associated JDataRow
	 */
	public JDataRow getRow() {
		return myRow;
	}
	/**
	 * Get the associated EntityTable
	 */
	public static EntityTable getET() {
		return thisTable;
	}

	public boolean equals( Object o ) {
		return myRow.equals( o ) ;
	}

	/*
	 * This calls ET.revert
	 */	
	public void revert() {
		myRow.revert(); 
	}
	/*
	 * This calls revert() or ET.setDeleted() depending on circumstances
	 */
	public final void cancel() {
		if( isInCreation() ) {
			setDeleted();
		} else {
			revert();
		}
	}
	/**
	 * This method should be called before the Bo is saved in the database. 
	 * It may throw a JDataUserException indicating that some information
	 * is missing or not valid.
	 */
	public final void virtualSave() throws JDataUserException {
		// readyToSave clears the cached current period here too, before anything is written.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	//get/set methods
					

	//Database column name :allocation
	public final int getAllocation() {
 		return myRow.getInt("allocation");
	}
	public final void setAllocation(int allocation) {
		myRow.setInt("allocation", allocation);
	}
	public final void setAllocation( Integer allocation ) {
		myRow.setInteger("allocation", allocation);
	}
	public final boolean isnullAllocation() {
		if( myRow.getColumnValue("allocation") == null )
			return true;
		return false;
	}

	//Database column name :period
	public final Date getPeriod() {
 		return myRow.getDate("period");
	}
	public final void setPeriod(Date period) {
		myRow.setDate("period", period);
	}
	public final boolean isnullPeriod() {
		if( myRow.getColumnValue("period") == null )
			return true;
		return false;
	}

	//Database column name :next_product
	public final int getNextProduct() {
 		return myRow.getInt("next_product");
	}
	public final void setNextProduct(int nextProduct) {
		myRow.setInt("next_product", nextProduct);
	}
	public final void setNextProduct( Integer nextProduct ) {
		myRow.setInteger("next_product", nextProduct);
	}
	public final boolean isnullNextProduct() {
		if( myRow.getColumnValue("next_product") == null )
			return true;
		return false;
	}

	//Database column name :p4_desc
	public final String getP4Desc() {
 		return myRow.getString("p4_desc");
	}
	public final void setP4Desc(String p4Desc) {
		myRow.setString("p4_desc", p4Desc);
	}
	public final boolean isnullP4Desc() {
		if( myRow.getColumnValue("p4_desc") == null )
			return true;
		return false;
	}

	//Database column name :eoy
	public final Date getEoy() {
 		return myRow.getDate("eoy");
	}
	public final void setEoy(Date eoy) {
		myRow.setDate("eoy", eoy);
	}
	public final boolean isnullEoy() {
		if( myRow.getColumnValue("eoy") == null )
			return true;
		return false;
	}

	//Database column name :cur_desc
	public final String getCurDesc() {
 		return myRow.getString("cur_desc");
	}
	public final void setCurDesc(String curDesc) {
		myRow.setString("cur_desc", curDesc);
	}
	public final boolean isnullCurDesc() {
		if( myRow.getColumnValue("cur_desc") == null )
			return true;
		return false;
	}

	//Database column name :life
	public final short getLife() {
 		return myRow.getshort("life");
	}
	public final void setLife(short life) {
		myRow.setshort("life", life);
	}
	public final void setLife( Short life ) {
		myRow.setShort("life", life);
	}
	public final boolean isnullLife() {
		if( myRow.getColumnValue("life") == null )
			return true;
		return false;
	}

	//Database column name :remittance
	public final int getRemittance() {
 		return myRow.getInt("remittance");
	}
	public final void setRemittance(int remittance) {
		myRow.setInt("remittance", remittance);
	}
	public final void setRemittance( Integer remittance ) {
		myRow.setInteger("remittance", remittance);
	}
	public final boolean isnullRemittance() {
		if( myRow.getColumnValue("remittance") == null )
			return true;
		return false;
	}

	//Database column name :p5_desc
	public final String getP5Desc() {
 		return myRow.getString("p5_desc");
	}
	public final void setP5Desc(String p5Desc) {
		myRow.setString("p5_desc", p5Desc);
	}
	public final boolean isnullP5Desc() {
		if( myRow.getColumnValue("p5_desc") == null )
			return true;
		return false;
	}

	//Database column name :p2_desc
	public final String getP2Desc() {
 		return myRow.getString("p2_desc");
	}
	public final void setP2Desc(String p2Desc) {
		myRow.setString("p2_desc", p2Desc);
	}
	public final boolean isnullP2Desc() {
		if( myRow.getColumnValue("p2_desc") == null )
			return true;
		return false;
	}

	//Database column name :p3_desc
	public final String getP3Desc() {
 		return myRow.getString("p3_desc");
	}
	public final void setP3Desc(String p3Desc) {
		myRow.setString("p3_desc", p3Desc);
	}
	public final boolean isnullP3Desc() {
		if( myRow.getColumnValue("p3_desc") == null )
			return true;
		return false;
	}

	//Database column name :p1_desc
	public final String getP1Desc() {
 		return myRow.getString("p1_desc");
	}
	public final void setP1Desc(String p1Desc) {
		myRow.setString("p1_desc", p1Desc);
	}
	public final boolean isnullP1Desc() {
		if( myRow.getColumnValue("p1_desc") == null )
			return true;
		return false;
	}

	/**
	 * returns true if this object has been created in the application 
	 * but not yet saved in the db
	 */
	public final boolean isInCreation() {
		 return myRow.isInCreation();
	}
	public boolean isPersistent() {
		 return myRow.isPersistent();
	}
	/**
	 * This method is called before save, its a preperation that makes sure the object
	 * is in a proper consistent state. If there are problems a JDataUserException is thrown.
	 * However, other exceptions may be thrown if the data is not consistent with the database.
	 */
	 private final void readyToSave() throws JDataUserException {

			// Current period must be recalculated
			current_period = null;
	}

	/**
	 * readyToSave clears the static current_period, so the next getCurrentPeriod rereads it from
	 * the table.
	 */
	public final void save() throws JDataUserException {
		readyToSave();
		myRow.save();
	}
	public String toString() { 
		return myRow.toString();
	}
	
	//	 PTLINKDEFNS 
	// Start
	public final  Period getPeriod_(){
		// The trailing underscore keeps this apart from getPeriod, which returns the raw Date.
		return new Period(this.getPeriod());
	}
	
	public final  Period getEndOfYear(){
		return new Period(this.getEoy());
	}
	
	/**
	 * This cache is shared by every instance. Null means not loaded, and only readyToSave resets
	 * it.
	 */
	private static Period current_period = null;	 

	public static Period getCurrentPeriod(){

		// With an empty pparams table this stays null, so every call queries again and returns
		// null.
		if (current_period == null) {
			loadCurrentPeriod();
		}
		return current_period;
	}
	
	/**
	 * Only the first row is read. On an empty table current_period is left unchanged and returned
	 * as it was.
	 */
	public static Period loadCurrentPeriod(){

		String sql = "select * from pparams";

		ResultSet rs = Helper.executeQuery(sql);
		try{
			if (rs.next()) {
				Pparams parameters = (Pparams) getET().generateBOfromRS(rs);
				current_period = new Period(parameters.getPeriod());
			}
		}catch(SQLException serr) {
			// The SQLException is kept as the cause.
			throw new JDataRuntimeException("Failed to load Pparams", serr);
		}finally{
			// The result set and statement are released on every path, including the throw above.
			Helper.killResultSetandStatement(rs); 
		}
		return current_period;
	}

	/**
	 * Returns copy of Pparams record or null if not found
	 * @return the Pparams record or null
	 */
	public static Pparams getParameters()
	{
		// This returns the first row, or null when the table is empty. Any failure while reading
		// surfaces as JDataRuntimeException.
		String sql = "select * from pparams";
		ResultSet rs = Helper.executeQuery(sql);
		try{
			if (rs.next()){ 	
				return (Pparams) getET().generateBOfromRS(rs);
			}
			return null;
		}catch (Throwable e){
			throw new JDataRuntimeException("Failed to load Pparams");
		}finally{
			Helper.killResultSetandStatement(rs);
		}
	}

	public static ComboBoxModel comboLast36Periods()
	{
		// A pparams row is needed here, because with none, now is null.
		Period now = getCurrentPeriod();
		// The range runs from addMonths(-36) up to and including the current period as the end.
		Period from = now.addMonths(-36);
		return Period.modelGetCBM(from, now);
	}
	
	public Period getBeginingOfYearPeriod()
	{
		GregorianCalendar g = new GregorianCalendar();
		// eoy must be set, because Calendar.setTime needs a non-null Date.
		g.setTime(this.getEoy());
		// Calendar clamps the day to the target month's length. An eoy on the 31st of month 3
		// gives the 30th of month 4 one year earlier.
		g.add(GregorianCalendar.MONTH, -11); // e.g. go from December back to January of the same year
		return new Period(g.getTime());
	}
	
	//end
	// END of PTLINKDEFNS 
 	private static Class loadClass( String className ) {
		 // A missing class becomes NoClassDefFoundError, with the ClassNotFoundException kept as
		 // its cause.
		 try {
			   try {
					return Class.forName( className ) ;
			   } catch( java.lang.ClassNotFoundException e ) {
					throw new java.lang.NoClassDefFoundError().initCause(e);
			   }
		 } catch( Throwable t ) { throw rethrow(t); }
 	}
 	/**
 	 * T is inferred as RuntimeException, so any Throwable is thrown unchanged without being
 	 * declared. The return value only lets callers write "throw rethrow(t)".
 	 */
 	private static RuntimeException rethrow( Throwable t ) { return Pparams.<RuntimeException>throwT( t ); }
 	private static <T extends Throwable> RuntimeException throwT( Throwable t ) throws T { throw (T) t; }
 }
