/*
 * Represents one row of the hire_dept table: a hire department with a description and a nominal
 * account code, linked to its HireDeptGroup rows. The static block builds the shared table
 * description once per class load. It sets the nsuk key, a select-by-descr statement that
 * findbyDescr uses, and the relationship that getDeptGroups follows. A new instance gets a fresh
 * row in creation with the default_rental account as its nominal. setupDefault and getDefault both
 * use the description "Default Hire" to create and then find the standard department.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.nominal.ReservedAccount;

import java.util.HashMap;
import java.util.List;

public class HireDept implements BusinessObject, IHireDeptGroup{

	/**
	 * Shared by every instance and built in the static block, so the finders and getET work before
	 * any object exists.
	 */
	private static EntityTable thisTable = null;
	private JDataRow myRow = null;
	
	static
	{
		String [] pk = {"nsuk", };
		thisTable = new EntityTable("hire_dept", ie.torletec.hire.HireDept.class, pk);
		Object [] arrayHireDept = {"descr", };
		// Registers the statement under this name; findbyDescr looks it up by the same name with a
		// map keyed "descr".
		thisTable.generateMSfromArray("hire_dept.SELECT_BY_DESCR", arrayHireDept, null, null);
		HashMap r = new HashMap();
		r.put("nsuk", "hire_dept");
		// The map pairs this table's nsuk with the hire_dept column, which is the column
		// HireDeptGroup.setHireDept fills.
		thisTable.addRelationship(ie.torletec.hire.HireDeptGroup.class, r, null);
	}

	public HireDept()
	{
		myRow = new JDataRow(thisTable);
		
		myRow.setInCreation(true);		
		// Runs only for new rows; the row constructor skips it, so a wrapped row keeps whatever
		// nominal it already holds.
		initialise();
	}

	public HireDept(JDataRow r)
	{
		myRow = r;
	}

	private void initialise()
	{
		setNominal(ReservedAccount.findByKeyName("default_rental").getAccountCode());
	}

	public static final HireDept findbyPK(Integer pk){
		return(HireDept)(thisTable.loadbyPK(pk));
	}

	public static HireDept findbyHashMap(HashMap hmap,String key){
		
		return(HireDept)(thisTable.loadbyHashMap(hmap,key));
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

	public void setRow(JDataRow r){	myRow = r;}
	public JDataRow getRow(){return myRow;}
	public static EntityTable getET(){return thisTable;}

	public boolean equals(Object o){
		return myRow.equals(o);
	}

	public void revert(){ myRow.revert();}

	/**
	 * A row still in creation is marked deleted; once virtualSave has cleared that flag, the row
	 * is reverted instead.
	 */
	public final void cancel(){ if (isInCreation()){setDeleted();	}
	else { revert();}}

	/**
	 * Clears the in-creation flag and takes a snapshot without calling save, so a later cancel
	 * reverts rather than deletes.
	 */
	public final void virtualSave()throws JDataUserException{  readyToSave();  myRow.setInCreation(false);  myRow.snapShot();}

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

	public final void save()throws JDataUserException{ readyToSave();  myRow.save();}

	public String toString(){ return myRow.toString();}

	/**
		returns a list of all the hire departments
	*/
	public static List listAllHireDepts(){
		return(List)(thisTable.buildList(null, "hire_dept.SELECT_ALL"));
	}
	
	public List getDeptGroups(){
		return myRow.getRelations(ie.torletec.hire.HireDeptGroup.class);
	}
	
	/**
	 * Lets code holding only an IHireDeptGroup tell a department (true) from a group (false).
	 */
	public boolean isHireDept(){
		return true;
	}
	
	public static void setupDefault(){
		// Removing the existing defaults first stops a rerun from adding a second "Default Hire"
		// department and group.
		Helper.executeUpdate("delete from hire_dept where descr = 'Default Hire' ");
		Helper.executeUpdate("delete from hire_dept_group where descr = 'Default Hire' ");
		
		try{
			HireDept hDept = new HireDept();
			hDept.setDescr("Default Hire");
			hDept.setNominal(ReservedAccount.findByKeyName("default_rental").getAccountCode() );
			hDept.save();
			
			HireDeptGroup hDeptGroup = new HireDeptGroup();
			// Read after hDept.save(), so the group takes the key that the saved department holds
			// as its hire_dept.
			hDeptGroup.setHireDept(hDept.getNsuk());
			hDeptGroup.setDescr("Default Hire");
			hDeptGroup.setNominal(ReservedAccount.findByKeyName("default_rental").getAccountCode() );
			hDeptGroup.save();
		
		}catch(JDataUserException e){
		
			// Wraps the checked exception so callers need not declare it; only the message is
			// carried over.
			throw new RuntimeException("Error creating default HireDept " + e.getMessage());
		}
	}
	
	public static final HireDept findbyDescr(String pDescr)
	{
		HashMap hmap = new HashMap();
		hmap.put("descr", pDescr);
		// Example: findbyDescr("Default Hire") sends {descr="Default Hire"} through the statement
		// registered in the static block.
		return HireDept.findbyHashMap(hmap,"hire_dept.SELECT_BY_DESCR" );
	}
	
	public static HireDept getDefault()
	{
		return findbyDescr("Default Hire");
	}
}
