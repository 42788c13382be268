/*
 * Reads the disc_struct table, where several rows share one code and each row gives a department,
 * optionally a department group, and a discount percentage. getComboModel offers each code once
 * for selection, and getDiscountStructureDetailsTableModel lists the rows of one code.
 * getCustomerDiscountStructureDescription finds the code held by a customer at a location by
 * loading one row through DBTable. The static queries close their result set and statement before
 * returning.
 */
package ie.galrirel.quotations;

import ie.galrirel.accounts.sales.CustomerDiscountStructure;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSTableModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

public class DiscountStructureDB extends DBTable
{

	public DiscountStructureDB()
	{
		super();
	}

	/**
	 * @param hmParams
	 * @throws DCException
	 */
	public DiscountStructureDB(HashMap hmParams) throws DCException
	{
		super(hmParams);
	}

	protected void setTableName()
	{
		tableName = "disc_struct";
	}

	public static DCSComboBoxModel getComboModel()
	{
		// Maps each position in vData to the nsuk of the first row read with that code, so a
		// chosen list index can be turned back into a key.
		HashMap hmShadow = new HashMap();
		Vector vData = new Vector();
		int idx = 0;
		String sql = new String("SELECT nsuk, cod FROM disc_struct ORDER BY cod");
		Statement stmt = null;
		ResultSet rset = null;
		try
		{
			Connection conn = ConnectDB.getConnection();
			stmt = conn.createStatement();
			stmt.executeQuery(sql);
			rset = stmt.getResultSet();
			while (rset.next())
			{
				// Codes are trimmed before the duplicate check, and ordering by cod keeps equal
				// codes together; e.g. rows (5,'A1 '), (9,'A1'), (7,'B2') give A1 at 0 with key 5
				// and B2 at 1 with key 7.
				if(!vData.contains(rset.getString(2).trim()))
				{
					vData.add(idx,rset.getString(2).trim());
					hmShadow.put(new Integer(idx), new Integer(rset.getInt(1)));
					idx++;
				}
			}
		}
		catch (SQLException e)
		{
			// A failed query is only printed, and the model is still built from the rows read so
			// far, possibly none.
			System.out.println(e.getMessage());
		}
		finally
		{
			try { if (rset != null) rset.close(); } catch (SQLException e) { }
			try { if (stmt != null) stmt.close(); } catch (SQLException e) { }
		}

		return new DCSComboBoxModel(vData, hmShadow);
	}
	
	public static DCSTableModel getDiscountStructureDetailsTableModel(String asDiscountStructure)
	throws DCException
	{

	String[] ls_Columns = {"Department", "Dept Group", "% Discount"}; 

	Class[] lcl_DataTypes = new Class[] { 
		String.class,
		String.class,
		Double.class};
    // Shadow values travel with each row without being shown: the department, group and
    // disc_struct keys, plus trimmed copies of both texts.
    String[] ls_ShadowColumns = {"Department Nsuk", "Dept Group Nsuk", "Discount Structure", "Department Copy", "Department Copy"};
    
    // Set the DataTypes for each column  
    
    Class[] lcl_ShadowDataTypes = new Class[] { 
        	Integer.class,
        	Integer.class,
        	Integer.class,
        	String.class,
        	String.class};

    // Define a set of Objects for the DataTable
    //   ( no values )
    Object[] lobj_Visible = null;
    Object[] lobj_Shadow = null;
    
    // Create a TableModel 
    DCSTableModel obj_Model = new DCSTableModel(ls_Columns, 
    											lcl_DataTypes, 
    											ls_ShadowColumns, 
    											lcl_ShadowDataTypes);
    
    String lsDept = "";
    String lsDeptGroup = "";
    Double ldDiscount = new Double(0);
	Integer liDeptNsuk = new Integer(0);
    Integer liDeptGroupNsuk = new Integer(0);
    Integer liDiscStructNsuk = new Integer(0);

    // Entries without a dept group, followed by those with one
    String lsSQL = new StringBuffer()
    	.append("SELECT d.descr , '' , ds.discount, d.nsuk , -1, ds.nsuk ")
    	.append("FROM   dept d, disc_struct ds ")
    	.append("WHERE  ds.department = d.nsuk ")
    	.append("  AND  ds.cod = ?")
    	.append("  AND  ds.dept_group is null ")
    	.append("UNION ALL ")
    	.append("SELECT d.descr , dg.descr, ds.discount, d.nsuk, dg.nsuk, ds.nsuk ")
    	.append("FROM   dept d, dept_group dg, disc_struct ds ")
    	.append("WHERE  ds.dept_group = dg.nsuk ")
    	.append("  AND  ds.department = d.nsuk ")
    	.append("  AND  ds.cod = ? ")
    	.append("ORDER BY 1")
    	.toString();
    
    PreparedStatement stmt = null;
    ResultSet rset = null;
    try
    {
    	Connection conn = ConnectDB.getConnection();
        stmt = conn.prepareStatement(lsSQL);
        // Both halves of the UNION ALL filter on the same code, so it is bound twice. Rows without
        // a group get an empty group text and -1 as group key, and ORDER BY 1 sorts all rows by
        // department description.
        stmt.setString(1, asDiscountStructure);
        stmt.setString(2, asDiscountStructure);
        rset = stmt.executeQuery();
        while(rset.next())
       	{
			// Each column is first read as a string to detect SQL NULL, which becomes an empty
			// text or zero; the -1 group key is not NULL and is kept as it is.
			if(rset.getString(1) != null)
				lsDept = rset.getString(1);
			else
				lsDept = "";

			if(rset.getString(2) != null)
				lsDeptGroup = rset.getString(2);
			else
				lsDeptGroup = "";

			if(rset.getString(3) != null)
				ldDiscount = new Double(rset.getDouble(3));
			else
				ldDiscount = new Double(0);

			if(rset.getString(4) != null)
				liDeptNsuk = new Integer(rset.getInt(4));
			else
				liDeptNsuk = new Integer(0);

			if(rset.getString(5) != null)
				liDeptGroupNsuk = new Integer(rset.getInt(5));
			else
				liDeptGroupNsuk = new Integer(0);

			if(rset.getString(6) != null)
				liDiscStructNsuk = new Integer(rset.getInt(6));
			else
				liDiscStructNsuk = new Integer(0);
			
			// E.g. department Paint with key 4, no group, discount 10 and row key 12 gives visible
			// {Paint, '', 10.0} and shadow {4, -1, 12, Paint, ''}.
			lobj_Visible = new Object[] { 
					lsDept.trim(), 
					lsDeptGroup.trim(),  
					ldDiscount
			};
			lobj_Shadow = new Object[] { 
					liDeptNsuk, 
					liDeptGroupNsuk, 
					liDiscStructNsuk,
					lsDept.trim(),
					lsDeptGroup.trim()
				};
			obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
		}
	}
    catch(SQLException e)
	{
    	// SQL failures reach the caller as a LOAD_ERROR DCException that names this method and
    	// carries the driver's message.
    	DCException excp = new DCException(DCSError.LOAD_ERROR.errorNumber(),
										 DCSError.LOAD_ERROR.errorText());
    	excp.setMethodName("getDiscountStructureDetailsTableModel");
    	excp.setOriginalDescription(e.getMessage());
    	throw excp;
	}
    finally
	{
		try { if (rset != null) rset.close(); } catch (SQLException e) { }
		try { if (stmt != null) stmt.close(); } catch (SQLException e) { }
	}

    return obj_Model;
}

	// ---------------------------------------------------------------------
	// Method:	getCustomerDiscountStructureDescription
	// Purpose:	get customers discount structure from customerdiscountstructure
	//			table and return its code
	// Arguments:
	//	- loc from quotation
	//  - cust from quotation
	// Returns:
	//	- string containing the code, or null if none is found
	// ---------------------------------------------------------------------
	public static String getCustomerDiscountStructureDescription(int loc, String cust)
	{
		String result = null;
		HashMap params = null;
		CustomerDiscountStructure cds = null;
		DiscountStructureDB ds = null;
		try
		{
			// loc is narrowed to short, so it must lie within -32768..32767; when no record exists
			// for the pair, the method returns null.
			cds = CustomerDiscountStructure.findbyLocationCust((short)loc, cust);
			if(cds != null)
			{
				params = new HashMap();
				params.put("nsuk", new Integer(cds.getDiscStruct()));
				// The nsuk on the customer's record picks the single disc_struct row whose trimmed
				// code is returned.
				ds = new DiscountStructureDB(params);
				result = ds.getString("cod").trim();
				params = null;
				ds = null;
			}
			cds = null;
		}
		catch(DCException e)
		{
			// A failed lookup or load is reported as null, the same as when no structure is found.
			result = null;
		}
		return result;
	}
}
