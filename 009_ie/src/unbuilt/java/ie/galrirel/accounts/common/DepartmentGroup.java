package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.stock.ProductDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 *
 * The DepartmentGroup Business Object.
 *
 */

public class DepartmentGroup  implements BusinessObject, IDeptDeptGroup
{
	private static EntityTable thisTable = null;
	private JDataRow myRow = null;

	/**
	 * Two lookups are registered. One is by department and code, used by findbyDeptCod. The other
	 * is by code alone, used by findbyCod for uniqueness and for getDefault.
	 */
	static
	{
		String pkCols[] = new String[1];
		pkCols[0] = "nsuk" ;
		thisTable = new EntityTable("dept_group", DepartmentGroup.class, pkCols);
	
		//	Build a MasterStatement called "dept_group.SELECTDEPTCOD".
		//	A MasterStatement is identified by HashMap of keys and a Query name.
		String keyCols[] = new String[]{ "dept", "cod" };
		thisTable.generateMSfromArray("dept_group.SELECTDEPTCOD", keyCols, null, null) ;	
	
		//	Build a MasterStatement called "dept_group.SELECTCOD".
		//	A MasterStatement is identified by HashMap of keys and a Query name.
		String keyColumns[] = new String[]{ "cod" };
		thisTable.generateMSfromArray("dept_group.SELECTCOD", keyColumns, null, null) ;
	}

	public DepartmentGroup()
	{
		myRow = new JDataRow(thisTable);	//	Create a new instance of this table
		myRow.setInCreation(true) 	;		//	Specify that we are creating a row
		initialise();
	}

	public DepartmentGroup(JDataRow aRow)
	{
		myRow = aRow;
	}

	private void initialise()
	{
	}

	public final static DepartmentGroup findbyPK(Integer pk)
	{
		return (DepartmentGroup) thisTable.loadbyPK(pk) ;
	}

	public static DepartmentGroup findbyHashMap(HashMap hm, String mstmtType) 
	{
		return (DepartmentGroup) thisTable.loadbyHashMap(hm, mstmtType) ;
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
	 * Snapshots without writing. A later cancel then reverts to this state rather than deleting.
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

	public final int getDept()
	{
		return myRow.getInt("dept");
	}

	public final void setDept(int val)
	{
		myRow.setInt("dept",val);	
	}

	public final void setDept(Integer val)
	{
		myRow.setInteger("dept",val);	
	}

	public final boolean isnullDept()
	{
		if (myRow.getColumnValue("dept") == null)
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
			try {
				// The lookup is by code alone across all departments, so a group code must be
				// unique among every group and not only within its department.
				DepartmentGroup existing = DepartmentGroup.findbyCod(getCod());		// If this call succeeds the code is already in use.
				// A new row has no stored nsuk yet, so any existing match is a clash.
				if (!isPersistent()) {
					// A new DepartmentGroup with a code that already exists - FAIL !
					throw new JDataUserException("The Department Group Code ["+getCod() +"] is already used");
				} else {
					if(getNsuk()!= existing.getNsuk()) {
						// The code belongs to a different Department Group - FAIL !
						throw new JDataUserException("The Department Group Code ["+getCod() +"] is already used");
					} else {
						// This is the SAME DEPARTMENT GROUP - OK
					}
				}
			}
			catch (JDataNotFoundException e) {
				//	OK
			}
		}
	}
	/**
	 * These are the same rules as for a department code: not blank, exactly 3 characters, and
	 * parseable as an int, e.g. "042".
	 */
	private final void readyToSave() throws JDataUserException
	{
		//	Ensure we have code and descr		
		if (isnullCod() || getCod().length() == 0)
		{
			throw new JDataUserException("The Department Group Code cannot be blank");
		}
		if (isnullDescr() || getDescr().length() == 0)
		{
			throw new JDataUserException("The Description cannot be blank");
		}
		String deptGroup = getCod();
		if (deptGroup.length()!=3) {
			throw new JDataUserException("The Department Group Code must be 3 characters long ["+"999"+"] ");
		}			
		try{
			Integer.parseInt(deptGroup);
		}catch (NumberFormatException e){
			throw new JDataUserException("The Department Group Code ["+ deptGroup + "] must be numeric ");
		}			
		checkUniqueCod();
	}
	
	/**
	 * This method opens no transaction of its own. Called from Department.deleteGroups, it runs
	 * inside DEPT_SAVE. Deleted rows skip validation.
	 */
	public final void save() throws JDataUserException
	{
		if(!isDeleted())		// If the row is being deleted do not perform validation 
		{
			readyToSave();		//	Check the required checks
		}
		
		myRow.save();
	}

	public String toString()
	{
		return getDescr() + "(" + getCod() + ")";
	}
	
	public final static DepartmentGroup findbyPK(int pk)
	{
		return findbyPK(new Integer(pk)) ;
	}
	
	public final static DepartmentGroup findbyDeptCod(int deptNsuk, String val) 
	{
		HashMap hm = new HashMap();
		hm.put("dept", new Integer(deptNsuk));
		hm.put("cod", val) ;
		return findbyHashMap(hm, "dept_group.SELECTDEPTCOD") ;
	}

	public final static DepartmentGroup findbyCod(String val) 
	{
		HashMap hm = new HashMap();
		hm.put("cod", val) ;
		return findbyHashMap(hm, "dept_group.SELECTCOD") ;
	}
	
	/**
	 * The department is looked up again on every call.
	 */
	public final Department getDeptartment() {
		return Department.findbyPK(getDept());
	}

	/**
	 * The argument is matched against the dept column, so pass the department's nsuk.
	 */
	public static DCSComboBoxModel getComboModel (int deptGroupID)
	{
		String local = new String("select nsuk, descr from dept_group ");

		local += "where dept = " + Integer.toString (deptGroupID) + " order by descr" ;

		return Helper.buildDCSComboFromSQL(
			local, "descr", "nsuk") ;
	}
	
	public static DCSComboBoxModel getComboModelWithHeaders (int deptGroupID)
	{
		DCSComboBoxModel cbm =  getComboModel (deptGroupID);
		// The extra entry goes at index 0 with key 0, so it is listed first.
		cbm.insertElementAt("** All Dept Groups", new Integer(0), 0);
		return cbm;
	}
	
	/**
	 * view all products from a single department group
	 */
	public Iterator getProducts(){
		// return a list of ProductDB objects
		List products = new Vector();			
		try {
			// Each ProductDB is built from a map holding only nsuk, as a string.
			ResultSet rs = Helper.executeQuery("select nsuk, cod from product where product.dept_group = " + this.getNsuk());				
			while(rs.next()){
				HashMap map = new HashMap();
				map.put("nsuk", rs.getString(1));	
				products.add(new ProductDB(map));										
			}
			
		} catch (SQLException e) {
			System.out.println(e.getMessage());
		} catch (DCException e) {
			e.handleException();
		}
		return products.iterator();							
	}
	
	/**
	 * Returns the dept value of the group whose nsuk is given.
	 */
	public static int getProduct(int dept_group)
	{
		DepartmentGroup deptGroup = findbyPK(dept_group);
		int depart = deptGroup.getDept();
		return depart;
	}
	public boolean isDept(){
		return false;
	}
	
	/**
	 * 
	 * @return the Default DepartmentGroup
	 */
	public static DepartmentGroup getDefault() {
		return findbyCod("000");
	}
	
	public boolean isAssociatedToProduct(){
		//check if this Department group is related to one or more Products
		String sql = "select count(p.nsuk) from product p, dept_group dg where p.dept_group = dg.nsuk  and dg.nsuk = " + this.getNsuk();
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
			throw new JDataRuntimeException("Error checking if Dept Group associated to Product", e);
		}				
	}
}
