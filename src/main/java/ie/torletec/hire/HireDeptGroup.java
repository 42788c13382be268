/*
 * Represents one row of the hire_dept_group table: a named group inside a hire department with its
 * own nominal account code. Its hire_dept column holds the owning department's nsuk, the link that
 * HireDept.getDeptGroups follows. The static block registers the key and a select-by-descr
 * statement. A second statement, filtering on description and department together, is registered
 * the first time findbyDescrHireDept runs. A new group starts in creation with the default_rental
 * nominal, virtualSave clears that flag, and cancel deletes or reverts depending on it, as in
 * HireDept.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.nominal.ReservedAccount;

import java.util.HashMap;
import java.util.List;

/**
  Maps to hire_dept_group table in the database
  */
public class HireDeptGroup implements BusinessObject, IHireDeptGroup{

	/**
	 * One table description for the class, built in the static block before any finder can run.
	 */
	private static EntityTable thisTable = null;
	private JDataRow myRow = null;
	
	static
	{
		String [] pk = {"nsuk", };
		thisTable = new EntityTable("hire_dept_group", ie.torletec.hire.HireDeptGroup.class, pk);
		Object [] os = {"descr", };
		thisTable.generateMSfromArray("hire_dept_group.SELECT_BY_DESCR", os, null, null);
	}

	public HireDeptGroup()
	{
		myRow = new JDataRow(thisTable);
		
		myRow.setInCreation(true);		
		// Only new rows take the default nominal; rows passed to the other constructor keep their
		// own.
		initialise();
	}

	public HireDeptGroup(JDataRow r){
		myRow = r;
	}

	private void initialise(){
		
			setNominal(ReservedAccount.findByKeyName("default_rental").getAccountCode());
	}

	public static final HireDeptGroup findbyPK(Integer pk){
		return(HireDeptGroup)(thisTable.loadbyPK(pk));
	}

	public static HireDeptGroup findbyHashMap(HashMap hmap,String key){
		
		return(HireDeptGroup)(thisTable.loadbyHashMap(hmap,key));
	}

	public final void setDeleted(){
		myRow.setDeleted();
	}

	public final void unDelete(){
		myRow.unDelete();
	}

	public final boolean isDeleted(){
		return myRow.isDeleted();
	}

	public void setRow(JDataRow r){
		myRow = r;
	}
	
	public JDataRow getRow(){
		return myRow;
	}
	
	public static EntityTable getET(){
		return thisTable;
	}

	public boolean equals(Object o){
		return myRow.equals(o);
	}

	public void revert(){ myRow.revert();}

	public final void cancel(){ if (isInCreation()){setDeleted();	}
	else { revert();}
	}

	public final void virtualSave()throws JDataUserException{
		readyToSave();  myRow.setInCreation(false);  myRow.snapShot();
	}

	public final java.lang.String getDescr(){
		return myRow.getString("descr");
	}

	public final void setDescr(java.lang.String descr){
		 myRow.setString("descr",descr);
	}

	public final boolean isnullDescr(){
			if (myRow.getColumnValue("descr") == null) return true;
			else return false;
	}

	public final int getHireDept(){
		return myRow.getInt("hire_dept");
	}

	/**
	 * The int overload goes through setInt and the Integer overload through setInteger, so callers
	 * holding a boxed key can pass it as is.
	 */
	public final void setHireDept(int hireDept){
		 myRow.setInt("hire_dept",hireDept);
	}

	public final void setHireDept(Integer hireDept){
		 myRow.setInteger("hire_dept",hireDept);
	}

	/**
	 * getHireDept returns a primitive int, which cannot report a missing value, so this check
	 * reads the raw column instead.
	 */
	public final boolean isnullHireDept(){
			if (myRow.getColumnValue("hire_dept") == null) return true;
			else return false;
	}

	public final int getNsuk(){
		return myRow.getInt("nsuk");
	}

	public final java.lang.String getNominal(){
		return myRow.getString("nominal");
	}

	public final void setNominal(java.lang.String nominal){
		 myRow.setString("nominal",nominal);
	}

	public final boolean isnullNominal(){
			if (myRow.getColumnValue("nominal") == null) return true;
			else return false;
	}

	public final boolean isInCreation(){return myRow.isInCreation();	}

	public boolean isPersistent(){return myRow.isPersistent();}

	private final void readyToSave()throws JDataUserException{
	}

	public final void save()throws JDataUserException{
		readyToSave();  myRow.save();
	}

	public String toString(){
		return myRow.toString();
	}

	/**
	 * False marks a group, against true from HireDept, for callers holding only an IHireDeptGroup.
	 */
	public boolean isHireDept(){
		return false;
	}

	/**
		returns a list of all the hire department groups
	*/
	public static List listAllHireDeptGroups(){
		return(List)(thisTable.buildList(null, "hire_dept_group.SELECT_ALL"));
	}
	
	public static final HireDeptGroup findbyDescr(String pDescr)
	{
		HashMap hmap = new HashMap();
		hmap.put("descr", pDescr);
		// Matches on description alone, so groups with the same description under different
		// departments are not told apart; findbyDescrHireDept narrows the search by department as
		// well.
		return HireDeptGroup.findbyHashMap(hmap,"hire_dept_group.SELECT_BY_DESCR" );
	}
	
	/**
	 * The group with this description within the hire department.
	 */
	public static final HireDeptGroup findbyDescrHireDept(String pDescr, int hireDept)
	{
		final String msName = "hire_dept_group.SELECT_BY_DESCR_HIRE_DEPT";
		// The check means the statement is generated once, on first use, and reused by name after
		// that.
		if (!ie.galrirel.JData.MappedStatement.isRegisteredMS(msName))
			thisTable.generateMSfromArray(msName, new Object[] { "descr", "hire_dept" }, null, null);
		HashMap hmap = new HashMap();
		hmap.put("descr", pDescr);
		// Example: findbyDescrHireDept("Default Hire", 7) queries with {descr="Default Hire",
		// hire_dept=7}; the int is boxed because the map holds objects.
		hmap.put("hire_dept", Integer.valueOf(hireDept));
		return findbyHashMap(hmap, msName);
	}

	public static HireDeptGroup getDefault()
	{
		// Matches the description that HireDept.setupDefault gives the default group.
		return findbyDescr("Default Hire");
	}
}
