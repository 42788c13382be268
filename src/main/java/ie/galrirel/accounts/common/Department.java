package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 *
 * The Department Business Object.
 *
 */

public class Department  implements BusinessObject, IDeptDeptGroup
{
	private static EntityTable thisTable = null;
	private JDataRow myRow = null;

	/**
	 * Registers the dept table keyed on nsuk, the named query that findbyCod uses, and the link to
	 * dept_group rows whose dept column holds this row's nsuk. getDeptGroups and therefore
	 * deleteGroups depend on that link.
	 */
	static
	{
		String pkCols[] = new String[1];
		pkCols[0] = "nsuk" ;
		thisTable = new EntityTable("dept", Department.class, pkCols);

		//	Build a MasterStatement called "dept.SELECTCOD".
		//	A MasterStatement is identified by HashMap of keys and a Query name.
		String keyCols[] = new String[]{ "cod" };
		thisTable.generateMSfromArray("dept.SELECTCOD", keyCols, null, null) ;

		//  A one-to-many relationship to the DepartmentGroup object on the "dept_group" table.
		HashMap hm = new HashMap();
		hm.put("nsuk", "dept");//how columns in two tables are related
		thisTable.addRelationship(DepartmentGroup.class, hm, null);//null = default query name
	}

	public Department()
	{
		myRow = new JDataRow(thisTable);	//	Create a new instance of this table
		myRow.setInCreation(true) 	;		//	Specify that we are creating a row
		initialise();
	}

	public Department(JDataRow aRow)
	{
		myRow = aRow;
	}

	private void initialise()
	{
	}

	public final static Department findbyPK(Integer pk)
	{
		return (Department) thisTable.loadbyPK(pk) ;
	}

	public static Department findbyHashMap(HashMap hm, String mstmtType) 
	{
		return (Department) thisTable.loadbyHashMap(hm, mstmtType) ;
	}

	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow(JDataRow r)
	{
		myRow = r;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public boolean equals(Object obj) 
	{
		return myRow.equals(obj);
	}

	public void revert()
	{
		myRow.revert();
	}

	// Ensures the correct action based on whether the row is in creation.
	public final void cancel()
	{
		if(isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	/**
	 * Validates and snapshots without writing to the database. Clearing in-creation makes a later
	 * cancel revert to this snapshot instead of deleting the row.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();	//	Check the required checks
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getCod()
	{
		return myRow.getString("cod");
	}

	public final void setCod(String val)
	{
		myRow.setString("cod",val);	
	}

	public final boolean isnullCod()
	{
		if (myRow.getColumnValue("cod") == null)
		{ return true; }
		return false;
	}

	public final String getDescr()
	{
		return myRow.getString("descr");
	}

	public final void setDescr(String val)
	{
		myRow.setString("descr",val);	
	}

	public final boolean isnullDescr()
	{
		if (myRow.getColumnValue("descr") == null)
		{ return true; }
		return false;
	}

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	//	Throws a JDataUserException if the cod code is being changed AND is not unique.
	private final void checkUniqueCod() throws JDataUserException
	{
		//	Only checked when the cod has changed.
		if (myRow.isColChanged("cod"))
		{
			// When no department has this code, the lookup throws JDataNotFoundException, which is
			// the accepted outcome below.
			try {
				Department existing = Department.findbyCod(getCod());		// If this call succeeds the code is already in use.
				// A new row has no stored nsuk to compare, so any match is a clash.
				if (!isPersistent()) {
					// A new Department with a code that already exists - FAIL !
					throw new JDataUserException("The Department Cod ["+getCod() +"] is already used");
				} else {
					// Comparing nsuk lets a persisted row keep its own code.
					if(getNsuk()!= existing.getNsuk()) {
						// The code belongs to a different Department - FAIL !
						throw new JDataUserException("The Department Cod ["+getCod() +"] is already used");
					} else {
						// This is the SAME DEPARTMENT - OK
					}
				}
			}
			catch (JDataNotFoundException e) {
				//	OK
			}
		}
	}
	/**
	 * The null and blank checks come first because the length test calls getCod().length(). The
	 * code must be exactly 3 characters that parse as an int: "007" passes, while "7" and "A01"
	 * fail.
	 */
	private final void readyToSave() throws JDataUserException
	{
		//	Ensure we have code and descr		
		if (isnullCod() || getCod().length() == 0)
		{
			throw new JDataUserException("The Department Cod cannot be blank");
		}
		if (isnullDescr() || getDescr().length() == 0)
		{
			throw new JDataUserException("The Description cannot be blank");
		}
		String dept = getCod();
		if (dept.length()!=3) {
			throw new JDataUserException("The Department must be 3 characters long ["+"999"+"] ");
		}			
		try{
			Integer.parseInt(dept);
		}catch (NumberFormatException e){
			throw new JDataUserException("The Department Code ["+ dept + "] must be numeric ");
		}			
		// The uniqueness check queries the database, so it runs last and only for well-formed
		// codes.
		checkUniqueCod();
	}
	
	/**
	 * Iterate through all departmentGroups and setting them to deleted and saving
	 * @throws JDataUserException
	 */
	private void deleteGroups() throws JDataUserException {
		// Each group is saved on its own, inside the caller's DEPT_SAVE transaction.
		Iterator<DepartmentGroup> iter = getDeptGroups().iterator();
		while (iter.hasNext())
		{
			DepartmentGroup item = iter.next();
			item.setDeleted();
			item.save();
		}
	}

	public final void save() throws JDataUserException
	{
		// Deleted rows skip validation, so a row with a blank or duplicate code can still be
		// deleted.
		if(!isDeleted())		// If the row is being deleted do not perform validation 
		{
			readyToSave();		//	Check the required checks
		}
		
		DBConnection.startTransaction("DEPT_SAVE");
		// Groups are deleted inside the same DEPT_SAVE transaction, so a failure in any group save
		// or in this row's save undoes all of them. Only a persisted department can have stored
		// groups.
		try {
			// Need to delete related DeptGroups first, then this.
			if(isDeleted() && isPersistent())
				deleteGroups();
			
			myRow.save();
		} catch (Throwable e) {
			DBConnection.rollback("DEPT_SAVE");
			throw new JDataRuntimeException("Error Saving Department", e);
		}
		DBConnection.commit("DEPT_SAVE");
	}

	public String toString()
	{
		return getDescr() + "(" + getCod() + ")";
	}
	
	public final static Department findbyPK(int pk)
	{
		return findbyPK(new Integer(pk)) ;
	}
	
	public final static Department findbyCod(String val) 
	{
		HashMap hm = new HashMap();
		hm.put("cod", val) ;
		return findbyHashMap(hm, "dept.SELECTCOD") ;
	}
	
	public DCSTableModel getDeptGroupTableModel() {
	    // Lists only this department's groups, ordered by description. nsuk is kept as the hidden
	    // key column through bkColumns.
	    String sqlStr = new String("select nsuk, cod, descr from dept_group where dept = " + getNsuk() + " order by descr");
	    ResultSet rs = Helper.executeQuery(sqlStr);
	    String firstColumnToDisplay[] = new String[] {"cod", "descr"};// only show these columns
	    
	    String[] displaynames = new String[]{"Code", "Description"};
	    String[] bkColumns = {"nsuk"};
	    return Helper.buildTM(rs, firstColumnToDisplay, bkColumns, displaynames);
	}
	
	
	/**
	 * test if a code against change rules (legal code)
	 * @param code
	 * @return true if OK, else FALSE
	 */
	public static boolean isValidCode( String code){
		// This is looser than readyToSave: "12" passes here but is rejected on save.
		return (code != null && code.length()>0);
	}
	
	/**
	 * test if a code against change rules (legal description)
	 * @param descr
	 * @return true if OK, else FALSE
	 */
	public static boolean isValidDescription(String descr){
		return (descr != null && descr.length()>0);
	}
	
	/**
	 * test if a code exists
	 * @param code
	 * @return true if code NOT found , else FALSE
	 */
	public boolean isUniqueCode( String code){
		// Single quotes are doubled so the code stays one SQL literal. The code is upper-cased
		// before it is compared.
		ResultSet rs = Helper.executeQuery("select count(*) from dept where cod = '" + code.toUpperCase().replace("'", "''") + "'");		
		boolean unique = true;
		try {
			rs.next();
			unique = !(rs.getInt(1) > 0);
		} catch (SQLException e) {
			//  If we have an exception, then do not block the exit, just return true
		}
		return unique;
	}
	
	public static DCSComboBoxModel getComboModel()
	{
		// Entries show descr and are keyed by nsuk.
		return Helper.buildDCSComboFromSQL (new String(
				"select nsuk, descr from dept order by descr"),
				"descr",
				"nsuk") ;
	}
	
	public static DCSComboBoxModel getComboModelObject() {
		// Holds Department objects rather than nsuk keys.
		List tmp = getDepartments();
		return Helper.buildCBM(tmp, "descr");
	}
	
	/**
	 * @return departmentGroup List, related to a department object
	 */
	public List getDeptGroups(){
		return myRow.getRelations(DepartmentGroup.class);
	}
	/**
	 * @return deptTableModel
	 */
	public static DCSTableModel getDepartmentTableModel() {
		String sqlStr = new String("SELECT nsuk, cod, descr FROM dept ORDER BY cod");
	    ResultSet rs = Helper.executeQuery(sqlStr);
	    String firstColumnToDisplay[] = new String[] {"cod", "descr"};// only show these columns
	    
	    String[] displaynames = new String[]{"Code", "Description"};
	    String[] bkColumns = {"nsuk"};
	    return Helper.buildTM(rs, firstColumnToDisplay, bkColumns, displaynames);
	}
	
	/**
	 * @return List - list of configured departments
	 */
	public static List getDepartments(){
		return thisTable.buildList(null, "dept.SELECT_ALL");
	}
	
	public static DCSComboBoxModel getDeptGroupComboModel(int deptNsuk) {
		return DepartmentGroup.getComboModel(deptNsuk);		
	}
	
	public DCSComboBoxModel getDeptGroupComboModel() {
		return DepartmentGroup.getComboModel(getNsuk());		
	}
	
	public DCSComboBoxModel getDeptGroupComboModelObjects() {
		return Helper.buildCBM(getDeptGroups(), "descr");
	}
		
	public boolean isDept(){
		return true;
	}
	
	/**
	 * Ensure "000" dept and group exist, delete any existing versions
	 */
	public static void setupDefault() {		
		// Existing "000" rows are removed by plain SQL first, bypassing save(). Otherwise
		// checkUniqueCod would reject the new "000" department. The second delete removes a "000"
		// group under any department.
		Helper.executeUpdate("delete from dept where cod = '000' ");
		Helper.executeUpdate("delete from dept_group where cod = '000' ");						
		
		try {
			Department dept = new Department();
			dept.setCod("000");
			dept.setDescr("Default");
			dept.save();
			
			DepartmentGroup g = new DepartmentGroup();
			// nsuk is read after save so that the group points at the department row just written.
			g.setDept(dept.getNsuk());
			g.setCod("000");
			g.setDescr("Default");
			g.save();
			
		} catch (JDataUserException e) {
			// The validation failure becomes an unchecked exception that carries only the message.
			throw new RuntimeException("Error creating default department "+e.getMessage());
		}
	
	}
	
	/**
	 * 
	 * @return the Default Department
	 */
	public static Department getDefault() {
		return findbyCod("000");
	}

	/**
	 * check if this department is related to one or more products
	 */
	public boolean isAssociatedToProduct(){
		// Products count only through one of this department's groups. A product is never linked
		// to the department directly.
		String sql = "select count(p.nsuk) from product p, dept d, dept_group dg where " +
				"p.dept_group = dg.nsuk " +
				" and dg.dept = d.nsuk " +
				" and d.nsuk = " + this.getNsuk();
		ResultSet rs = Helper.executeQuery(sql);
		try {
			rs.next();
			int count = rs.getInt(1);//0 would return nsuk!
			if(count!=0){
				return true;
			}else{
				return false;
			}
		} catch (SQLException e) {
			throw new JDataRuntimeException("Error checking if Dept associated to Product", e);
		}				
	}
	public boolean isParentToDeptartmentGroup(){
		// True when any dept_group row refers to this department.
		String sql = "select count(dg.nsuk) from dept_group dg where " +
				"dg.dept = " + this.getNsuk();
		ResultSet rs = Helper.executeQuery(sql);
		try {
			rs.next();
			int count = rs.getInt(1);//0 would return nsuk!
			if(count!=0){
				return true;
			}else{
				return false;
			}
		} catch (SQLException e) {
			throw new JDataRuntimeException("Error checking if Dept is Parent to a Dept Group", e);
		}			
	}
}
