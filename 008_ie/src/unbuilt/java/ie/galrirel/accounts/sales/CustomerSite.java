/*
 * Represents one site of a customer, a row of custsite keyed by cust, site and depot, stored in a
 * JDataRow and handled through the shared JData lifecycle. A new site gets its customer, depot,
 * site number and calendar from setCustomer, and readyToSave will not let a new site be saved
 * until that has been done and a non-blank description is set. Finders load a single site by key
 * or by depot, customer and description, or load every site of a customer at a depot through a
 * prepared statement that builds one object per result row. The class also acts as a Comparator
 * that orders sites by description, and gives its description as its name for NameAndAddressable.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.beans.NameAndAddressable;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;

/**
 * BO class for table custsite
 */
public class CustomerSite  implements BusinessObject, NameAndAddressable, Comparator {

	private static EntityTable thisTable = null;
	private JDataRow myRow = null;

	/**
	 * Set only through setCustomer; it stays null on sites loaded from the table, which is why
	 * readyToSave checks it only for sites that are not persistent.
	 */
	private Customer myCustomer = null;

	static{
		//Create table name 'custsite'
		String[] pks = {"cust", "site", "depot"};
		// A customer can have several sites per depot, told apart by the short site number that
		// setCustomer assigns.
		thisTable = new EntityTable("custsite", CustomerSite.class, pks);

		//Create SQL Statements.
		Object[] cols = {"depot", "cod"};
		// Each call registers a named select whose filter columns are the given array; the name is
		// what findbyHashMap uses to pick it later.
		thisTable.generateMSfromArray("custsite.SELECT_DEPOT_COD_SITE", cols, null, null);
		
		cols = new Object[]{"depot", "cust", "description"};
		// findbyDepotCustDesc uses this one; its HashMap keys must match these column names.
		thisTable.generateMSfromArray("custsite.SELECT_DEPOT_COD_DESC", cols, null, null);	
		
		//Find all sites of a customer
		cols = new Object[]{"cust"};
		thisTable.generateMSfromArray("custsite.SELECT_BY_CUSTOMER", cols, null, null);
		
		cols = new Object[]{"depot", "cust"};
		// Filters on depot and customer, the same pair that findbyDepotCust binds through its own
		// prepared statement.
		thisTable.generateMSfromArray("custsite.select_by_depot_cust", cols, null, null);
		
	}


	/**
	 * The in-creation flag set here makes cancel() mark the site deleted rather than revert it.
	 */
	public CustomerSite() {
		myRow = new JDataRow( thisTable );
		myRow.setInCreation(true);
		initialise();
	}


	public CustomerSite( JDataRow dr ) {
		myRow = dr;
	}


	/**
	 * distance starts at 0 on new sites, so getDistance on a new site returns 0 rather than
	 * reading a null column.
	 */
	private void initialise() {
		//Default Values.
		this.setDistance(0);
	}


	public static final CustomerSite findbyPK(HashMap key) {
		return (CustomerSite) thisTable.loadbyPK(key);
	}


	public static CustomerSite findbyHashMap(HashMap key, String mappedstatement){
		return (CustomerSite) thisTable.loadbyHashMap(key, mappedstatement);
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


	//	 		GETTERS AND SETTERS FOR ROW

	public void setRow( JDataRow row ) {
		myRow = row;
	}


	public JDataRow getRow() {
		return myRow;
	}


	public static EntityTable getET() {
		return thisTable;
	}


	public boolean equals( Object o ) {
		return myRow.equals(o);
	}


	public void revert() {
		myRow.revert();
	}


	/**
	 * New sites are discarded by marking them deleted; existing sites are reverted.
	 */
	public final void cancel() {
		if( isInCreation() ) {
			setDeleted();
		} else {
			revert();
		}
	}


	/**
	 * If readyToSave throws (no customer on a new site, or a blank description), the creation flag
	 * and snapshot stay as they were.
	 */
	public final void virtualSave() throws JDataUserException{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}


	//				 COLUMN GETTERS AND SETTERS

	public final String getActive(){
		return myRow.getString("active");
	}


	public final void setActive(String Active){
		myRow.setString("active", Active );
	}


	public final boolean isnullActive(){
		if ( myRow.getColumnValue("active") == null )
			return true;
		else
			return false;
	}


	public final String getPhone(){
		return myRow.getString("phone");
	}


	public final void setPhone(String Phone){
		myRow.setString("phone", Phone );
	}


	public final boolean isnullPhone(){
		if ( myRow.getColumnValue("phone") == null )
			return true;
		else
			return false;
	}


	/**
	 * Returns an int, so use isnullDistance to tell whether the column holds a value.
	 */
	public final int getDistance(){
		return myRow.getInt("distance");
	}


	public final void setDistance(int Distance){
		myRow.setInt("distance", Distance);
	}


	public final void setDistance(Integer Distance){
		myRow.setInteger("distance", Distance);
	}


	public final boolean isnullDistance(){
		if ( myRow.getColumnValue("distance") == null )
			return true;
		else
			return false;
	}


	public final String getAdd2(){
		return myRow.getString("add2");
	}


	public final void setAdd2(String Add2){
		myRow.setString("add2", Add2 );
	}


	public final boolean isnullAdd2(){
		if ( myRow.getColumnValue("add2") == null )
			return true;
		else
			return false;
	}


	public final String getFax(){
		return myRow.getString("fax");
	}


	public final void setFax(String Fax){
		myRow.setString("fax", Fax );
	}


	public final boolean isnullFax(){
		if ( myRow.getColumnValue("fax") == null )
			return true;
		else
			return false;
	}


	public final String getCalendar(){
		return myRow.getString("calendar");
	}


	public final void setCalendar(String Calendar){
		myRow.setString("calendar", Calendar );
	}


	public final boolean isnullCalendar(){
		if ( myRow.getColumnValue("calendar") == null )
			return true;
		else
			return false;
	}


	public final String getCust(){
		return myRow.getString("cust");
	}


	public final void setCust(String Cust){
		myRow.setString("cust", Cust );
	}


	public final boolean isnullCust(){
		if ( myRow.getColumnValue("cust") == null )
			return true;
		else
			return false;
	}


	public final String getAdd1(){
		return myRow.getString("add1");
	}


	public final void setAdd1(String Add1){
		myRow.setString("add1", Add1 );
	}


	public final boolean isnullAdd1(){
		if ( myRow.getColumnValue("add1") == null )
			return true;
		else
			return false;
	}


	public final short getSite(){
		return myRow.getshort("site");
	}


	public final void setSite(short Site){
		myRow.setshort("site", Site);
	}


	public final void setSite(Short Site){
		myRow.setShort("site", Site);
	}


	public final boolean isnullSite(){
		if ( myRow.getColumnValue("site") == null )
			return true;
		else
			return false;
	}


	public final String getAdd4(){
		return myRow.getString("add4");
	}


	public final void setAdd4(String Add4){
		myRow.setString("add4", Add4 );
	}


	public final boolean isnullAdd4(){
		if ( myRow.getColumnValue("add4") == null )
			return true;
		else
			return false;
	}


	public final short getDepot(){
		return myRow.getshort("depot");
	}


	public final void setDepot(short Depot){
		myRow.setshort("depot", Depot);
	}


	public final void setDepot(Short Depot){
		myRow.setShort("depot", Depot);
	}


	public final boolean isnullDepot(){
		if ( myRow.getColumnValue("depot") == null )
			return true;
		else
			return false;
	}


	public final String getDescription(){
		return myRow.getString("description");
	}


	public final void setDescription(String Description){
		myRow.setString("description", Description );
	}


	public final boolean isnullDescription(){
		if ( myRow.getColumnValue("description") == null )
			return true;
		else
			return false;
	}


	public final int getProject(){
		return myRow.getInt("project");
	}


	public final void setProject(int Project){
		myRow.setInt("project", Project);
	}


	public final void setProject(Integer Project){
		myRow.setInteger("project", Project);
	}


	public final boolean isnullProject(){
		if ( myRow.getColumnValue("project") == null )
			return true;
		else
			return false;
	}


	public final String getAdd3(){
		return myRow.getString("add3");
	}


	public final void setAdd3(String Add3){
		myRow.setString("add3", Add3 );
	}


	public final boolean isnullAdd3(){
		if ( myRow.getColumnValue("add3") == null )
			return true;
		else
			return false;
	}


	// 					OTHER BUSINESS METHODS

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	public boolean isPersistent() {
		return myRow.isPersistent();
	}


	/**
	 * Run by both save() and virtualSave(); it throws JDataUserException on the first rule that
	 * fails.
	 */
	private final void readyToSave() throws JDataUserException{
		//If it is a New Object then the Customer must be set before ready to save.
		if (!this.isPersistent()){
			// Guards new sites only: setCustomer fills in cust, depot and site, which together
			// form the primary key.
			if (myCustomer == null)
				throw new JDataUserException("Customer must be set before you can save.");
		}

		//Check that the Description is set.
		if (getDescription() == null)
			throw new JDataUserException("Site must have a description assigned.");

		// A description made only of blanks, such as "   ", trims to length 0 and is rejected the
		// same way as a null one.
		if (getDescription().trim().length() == 0)
			throw new JDataUserException("Site must have a description assigned.");

	}


	public String toString() {
		return myRow.toString();
	}


	public void save() throws JDataUserException {
		readyToSave();
		myRow.save();
	}

	/**
	 *
	 * Initialisation method to set the customer field
	 * @param aCustomer
	 */
	public void setCustomer(Customer aCustomer){
		//Only allowed on a new site; a different customer assigns the next site number
		if (this.isPersistent()){
			// Once the site is persistent, its key columns must not be changed through a new
			// customer.
			throw new RuntimeException("Customer can not be set on Existing Customer Site.");
		}

		// Reference comparison: calling setCustomer again with the same Customer object keeps the
		// site number already assigned, while any other object, even one for the same customer,
		// takes a new number.
		if (myCustomer != aCustomer)
			this.setSite((short)aCustomer.getNextSiteNumber());

		myCustomer = aCustomer;

		// Depot, customer code and calendar are copied from the customer on every call, so a later
		// setDepot or setCalendar on the site overrides them until setCustomer is called again.
		this.setDepot(myCustomer.getDepot());
		this.setCust(myCustomer.getCod());
		this.setCalendar(myCustomer.getCalendar());
	}

	/**
	 * Address 	NameAndAddressable i/f
	 */

	public String getAddress(){
		// Always returns an empty string; setAddress and setName below discard their argument.
		String newAdd = "";
		return newAdd;
	}


	public void setAddress(String val){
	}


	public void setName(String val){
	}

	/**
	 * The site description stands in as the name, so getName returns null whenever the description
	 * is null.
	 */
	public String getName(){
		return this.getDescription();
	}



	public static final CustomerSite findbyDepotCustSite( short depot, String cust, short site )
	{
		// Keys are the three primary key columns, boxed as Short to match the short columns.
		HashMap key = new HashMap();
		key.put("depot", new Short(depot) );
		key.put("cust",  cust );
		key.put("site",  new Short(site) );
		return findbyPK(key);
	}

	public static final CustomerSite findbyDepotCustDesc( short depot, String cust, String descr )
	{
		HashMap key = new HashMap();
		key.put("depot", new Short(depot) );
		key.put("cust", cust );
		key.put("description", descr );
		// Returns what loadbyHashMap gives for this statement and key; several sites that share
		// depot, customer and description cannot be told apart through this method.
		return findbyHashMap(key, "custsite.SELECT_DEPOT_COD_DESC");
	}
	
	/**
	 * Returns a Collection of custsite objects pertaining to Depot and Customer
	 * @param depot
	 * @param cod
	 * @return the sites of the customer at the depot
	 */
	public static final Collection<CustomerSite> findbyDepotCust( short depot, String cod )
	{
		Collection<CustomerSite> data = new ArrayList<CustomerSite>();
		// Builds "select * from custsite" with depot and cust as bound parameters rather than
		// using a registered statement.
		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("*");
		stat.addTables("custsite");
		stat.addParameter(new DCSParameter("depot", new Short(depot)));
		stat.addParameter(new DCSParameter("cust", cod));
		PreparedStatement ps = null;
		ResultSet res = null;
		try{
			ps = stat.getPreparedStatement();
			res = Helper.executeQuery(ps);
			// One CustomerSite is built per row; if no rows match, the empty list is returned.
			while (res.next())
			{
				CustomerSite site = (CustomerSite) CustomerSite.getET().generateBOfromRS(res);
				data.add(site);
			}
		}catch (SQLException exc){
			// SQLException is checked, so it is rethrown wrapped; the finally block still closes
			// the resources.
			throw new WrappedException(exc);			
		}finally{
			// The result set is closed before its statement, and close failures are ignored so
			// that they cannot hide the real outcome or the data already read.
			try{
				if (res != null) res.close();
			}catch (SQLException ignore){
			}
			try{
				if (ps != null) ps.close();
			}catch (SQLException ignore){
			}
		}
		return data;		
	}
	
    /**
    *
    * @see java.util.Comparator#compare(T, T)
    * @return the comparison of descriptions
    */
   public int compare( Object arg0, Object arg1){
       // Orders by description in natural String order (case-sensitive); both descriptions must be
       // non-null, and any argument that is not a CustomerSite raises RuntimeException.
       if (arg0 instanceof CustomerSite && arg1 instanceof CustomerSite)
           return ((CustomerSite)arg0).getDescription().compareTo(((CustomerSite)arg1).getDescription());
       else
           throw new RuntimeException ("Incompatible comparison!");
   }
}
