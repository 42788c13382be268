/*
 * Wraps one row of the disc_detail table, a discount held against a discount structure for a
 * department or a department group and typed as PLANT or PRODUCT. Getters and setters read and
 * write named columns of the wrapped JDataRow, while the shared static EntityTable registers
 * lookup statements that the findby methods fill from key maps. listDetails loads all rows of one
 * structure in a single union query that adds department and group descriptions as lookup columns.
 * A new instance is marked in creation, virtualSave clears that mark and snapshots the row, and
 * setParent gives an unsaved row its structure's key.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.Parentable;
import ie.galrirel.common.CopyUtilities;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class DiscountDetail 
		implements BusinessObject, Parentable
{
	private static EntityTable thisTable;
	private static String MS_DISCOUNT_STRUCTURE_DETAILS = "disc_struct.SELECT_DISCOUNT_STRUCTURE_DETAILS"; 

	/**
	 * Discount type for Plant discount
	 */

	public static final short PLANT = 0;

	/**
	 * Discount type for Products discount
	 */
	
	public static final short PRODUCT = 1;


	private JDataRow myRow = null;
	
	static
	{
		String [] pks = {"nsuk"};
		// The single key column is nsuk, which findbyPK looks up and getNsuk reads; the class has
		// no setter for it.
		thisTable = new EntityTable("disc_detail", DiscountDetail.class, pks);
		
	    //Get lines for Dept Group and Dept Disc Type
	    Object[] cols = new Object[2];
	    cols[0] = "disc_struct";
	    cols[1] = "dept_group";
	    thisTable.generateMSfromArray("disc_detail.SELECT_STRUCT_GROUP", cols, null, null);
	    
	    cols = new Object[2];
	    cols[0] = "disc_struct";
	    cols[1] = "department";
	    thisTable.generateMSfromArray("disc_detail.SELECT_STRUCT_DEPT", cols, null, null);
	    
	    // The three-column forms also match disc_type, picking out the PLANT or PRODUCT row when
	    // one department or group has both.
	    cols = new Object[3];
	    cols[0] = "disc_struct";
	    cols[1] = "dept_group";
	    cols[2] = "disc_type";
	    thisTable.generateMSfromArray("disc_detail.SELECT_STRUCT_GROUP_TYPE", cols, null, null);

	    cols = new Object[3];
	    cols[0] = "disc_struct";
	    cols[1] = "department";
	    cols[2] = "disc_type";
	    thisTable.generateMSfromArray("disc_detail.SELECT_STRUCT_DEPT_TYPE", cols, null, null);
	}
	
	/**
	 * A fresh row is flagged in creation, so cancel deletes it rather than reverting it.
	 */
	public DiscountDetail()
	{
		myRow = new JDataRow( thisTable );
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps an existing row as it stands; its in-creation flag is left unchanged.
	 */
	public DiscountDetail( JDataRow dr )
	{
		myRow = dr;
	}

	private void initialise()
	{
	}

	public final static DiscountDetail findbyPK(Integer key)
	{
		return (DiscountDetail) thisTable.loadbyPK(key);
	}

	public static DiscountDetail findbyHashMap(HashMap key, String mappedstatement)
	{
		return (DiscountDetail) thisTable.loadbyHashMap(key, mappedstatement);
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
	
	public void setRow(JDataRow row)
	{
		myRow = row;
	}
	
	public JDataRow getRow()
	{
		return myRow;
	}
	
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}
	
	public void revert()
	{
		myRow.revert();
	}
	
	/**
	 * A detail still in creation has no earlier state to go back to, so it is flagged deleted; one
	 * that was loaded or virtually saved is reverted instead.
	 */
	public final void cancel()
	{
		if (isInCreation())
		{
			this.setDeleted();
		}
		else
		{
			revert();
		}
	}	
	
	/**
	 * Accepts the current values without writing to the database: once in creation is cleared,
	 * cancel reverts rather than deletes, and the snapshot captures the row as it now is.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}	

	public final BigDecimal getDiscount()
	{
		return myRow.getBigDecimal("discount");
	}

	public final void setDiscount(BigDecimal discount)
	{
		myRow.setBigDecimal("discount", discount);
	}

	/**
	 * Tests the raw column value, which copy uses so that unset columns stay unset in the copy.
	 */
	public final boolean isnullDiscount()
	{
		if (myRow.getColumnValue("discount") == null)
			return true;
		else
			return false;
	}

	public final int getDiscStruct()
	{
		return myRow.getInt("disc_struct");
	}

	public final void setDiscStruct(int discStruct)
	{
		myRow.setInt("disc_struct", discStruct);
	}

	public final void setDiscStruct(Integer discStruct)
	{
		myRow.setInteger("disc_struct", discStruct);
	}

	public final boolean isnullDiscStruct()
	{
		if (myRow.getColumnValue("disc_struct") == null)
			return true;
		else
			return false;
	}

	public final int getDeptGroup()
	{
		return myRow.getInt("dept_group");
	}

	public final void setDeptGroup(int deptGroup)
	{
		myRow.setInt("dept_group", deptGroup);
	}

	public final void setDeptGroup(Integer deptGroup)
	{
		myRow.setInteger("dept_group", deptGroup);
	}

	public final boolean isnullDeptGroup()
	{
		if (myRow.getColumnValue("dept_group") == null)
			return true;
		else
			return false;
	}

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final short getDiscType()
	{
		return myRow.getshort("disc_type");
	}

	public final void setDiscType(short discType)
	{
		myRow.setshort("disc_type", discType);
	}

	public final void setDiscType(Short discType)
	{
		myRow.setShort("disc_type", discType);
	}

	public final boolean isnullDiscType()
	{
		if (myRow.getColumnValue("disc_type") == null)
			return true;
		else
			return false;
	}

	public final int getDepartment()
	{
		return myRow.getInt("department");
	}

	public final void setDepartment(int department)
	{
		myRow.setInt("department", department);
	}

	public final void setDepartment(Integer department)
	{
		myRow.setInteger("department", department);
	}

	public final boolean isnullDepartment()
	{
		if (myRow.getColumnValue("department") == null)
			return true;
		else
			return false;
	}
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 * Reads the lookup column filled by the listDetails join and trims it; null is returned
	 * unchanged, as when the outer join found no matching department.
	 */
	public final String getDeptDesc()
	{
		String desc = (String) myRow.getLookupCol("dept_descr");
		if (desc != null)
			desc = desc.trim();
		return desc;
	}
	
	public final void setDeptDesc(String desc)
	{
		myRow.setLookupCol("dept_descr", desc);
	}
	
	public final String getDeptGroupDesc()
	{
		String desc = (String) myRow.getLookupCol("dept_group_descr");
		if (desc != null)
			desc = desc.trim();
		return desc;
	}
	
	public final void setDeptGroupDesc(String desc)
	{
		myRow.setLookupCol("dept_group_descr", desc);
	}
	
	/**
	 * Called by both save and virtualSave before anything is stored; it holds no checks.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}
	
	/**
	 * Finds the detail for one structure and department group, e.g. struct 4 and deptGroup 12 give
	 * the key map {disc_struct=4, dept_group=12} for SELECT_STRUCT_GROUP.
	 */
	public static final DiscountDetail findbyNameDeptGroup(int struct, int deptGroup)
	{
		HashMap key = new HashMap();
		key.put("disc_struct", new Integer(struct));
		key.put("dept_group", new Integer(deptGroup));
		return DiscountDetail.findbyHashMap(key, "disc_detail.SELECT_STRUCT_GROUP");
	}

	public static final DiscountDetail findbyNameDept(int struct, int dept)
	{
		HashMap key = new HashMap();
		key.put("disc_struct", new Integer(struct));
		key.put("department", new Integer(dept));
		return DiscountDetail.findbyHashMap(key, "disc_detail.SELECT_STRUCT_DEPT");
	}

	/**
	 * discType is boxed as an Integer and added as a third key, matching SELECT_STRUCT_GROUP_TYPE.
	 */
	public static final DiscountDetail findbyNameDeptGroupType(int struct, int deptGroup, int discType)
	{
		HashMap key = new HashMap();
		key.put("disc_struct", new Integer(struct));
		key.put("dept_group", new Integer(deptGroup));
		key.put("disc_type", new Integer(discType));
		return DiscountDetail.findbyHashMap(key, "disc_detail.SELECT_STRUCT_GROUP_TYPE");
	}

	public static final DiscountDetail findbyNameDeptType(int struct, int dept, int discType)
	{
		HashMap key = new HashMap();
		key.put("disc_struct", new Integer(struct));
		key.put("department", new Integer(dept));
		key.put("disc_type", new Integer(discType));
		return DiscountDetail.findbyHashMap(key, "disc_detail.SELECT_STRUCT_DEPT_TYPE");
	}

	/**
	 * Returns every detail of one structure, with department and group descriptions attached as
	 * lookup columns.
	 */
	public static final List listDetails(int discountStructure)
	{
		
		// The first call builds the SQL, adds the two lookup columns to the shared table so loaded
		// rows carry the descriptions, and registers the statement; later calls reuse it.
		if (!MappedStatement.isRegisteredMS(MS_DISCOUNT_STRUCTURE_DETAILS))
		{
			// Product rows (disc_type 1, PRODUCT) take descriptions from dept and dept_group,
			// plant rows (disc_type 0, PLANT) from hire_dept and hire_dept_group; outer joins keep
			// a detail with no matching department or group, giving a null description, and rows
			// with a null disc_type match neither branch.
			String sql = "" +
				"SELECT DD.*, D.descr AS dept_descr, DG.descr AS dept_group_descr " +
				" FROM disc_detail DD LEFT OUTER JOIN dept D ON (D.nsuk = DD.department)" +
				" LEFT OUTER JOIN dept_group DG ON (DG.nsuk = DD.dept_group)" +
				" WHERE disc_struct = :discountStructure " +
				" AND DD.disc_type = 1" +
				" UNION " +
				"SELECT DD.*, HD.descr AS dept_descr, HDG.descr AS dept_group_descr " +
				" from disc_detail DD LEFT OUTER JOIN hire_dept HD ON (HD.nsuk = DD.department)" +
				" LEFT OUTER JOIN hire_dept_group HDG ON (HDG.nsuk = DD.dept_group)" +
				" WHERE disc_struct = :discountStructure2 " +
				" AND DD.disc_type = 0";

			thisTable.addLookupCol("dept_descr");
			thisTable.addLookupCol("dept_group_descr");
		
			MappedStatement.registerMS(MS_DISCOUNT_STRUCTURE_DETAILS, sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_DISCOUNT_STRUCTURE_DETAILS);
		// The same structure number is bound twice because each half of the union has its own
		// named parameter.
		ms.setInt("discountStructure", discountStructure);
		ms.setInt("discountStructure2", discountStructure);
		
		return thisTable.buildListFromPS(ms.getPS());
	}	
	
	
	/**
	 * Only a row that is not yet persistent takes the parent's nsuk as its disc_struct; a stored
	 * row keeps its structure.
	 */
	public void setParent(JDataRow parent)
	{
		if (isPersistent())
			return;
		setDiscStruct(parent.getInt("nsuk"));
	}

	/**
	 * Builds a new in-creation detail with the same department, group, discount and type; nsuk and
	 * disc_struct are not copied, so the copy belongs to no structure until one is set.
	 */
	public DiscountDetail copy()
	{
		DiscountDetail copy = new DiscountDetail();
		if (!this.isnullDepartment())
			copy.setDepartment(this.getDepartment());
		if (!this.isnullDeptGroup())
			copy.setDeptGroup(this.getDeptGroup());
		// The discount goes through CopyUtilities.copy instead of being assigned straight from the
		// source row.
		if (!this.isnullDiscount())
			copy.setDiscount(CopyUtilities.copy(this.getDiscount()));
		if (!this.isnullDiscType())
			copy.setDiscType(new Short(this.getDiscType()));
	
		// Descriptions are copied even when null, since the lookup setters take any value.
		copy.setDeptDesc(this.getDeptDesc());
		copy.setDeptGroupDesc(this.getDeptGroupDesc());
		
		return copy;
	}
}
