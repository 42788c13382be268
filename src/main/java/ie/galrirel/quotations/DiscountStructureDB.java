package ie.galrirel.quotations;

import ie.galrirel.accounts.sales.CustomerDiscountStructure;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSTableModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

/** 
 * Table mapper for DiscountStructureDB (disc_struct)
 * 
 */
public class DiscountStructureDB extends DBTable { 

	/**
	 * Constructs a new (empty) DiscountStructureDB object.
	 * 
	 */
	public DiscountStructureDB() { 
		super();
	}
	
	/**
	 * Constructs a new DiscountStructureDB object and retrieves
	 * the row from the database table where key attribute values
	 * are set to those in the keys HashMap.
	 * 
	 * 
	 * @param keys HashMap containing key attributes of the table and their values
	 * @throw DCException Error retrieving information for this table 
	 */
	public DiscountStructureDB(HashMap keys) throws DCException {
		super(keys);
	}
	
	/**
	 * Sets the database table name
	 * 
	 */
	protected void setTableName() { 
		tableName = "disc_struct";
	}

	/**
	 * Returns a DCSComboBoxModel containing Combo entries for 
	 * ALL the UNIQUE discount structure codes
	 * 
	 * @return DCSComboBoxModel containing the unique discount structure codes
	 */
	public static DCSComboBoxModel getComboModel() { 
		// Several disc_struct rows can share one code, so only the first row seen for each trimmed
		// code is kept. The map links the combo index to that row's nsuk. The query orders by cod
		// only, so which nsuk is kept among rows with the same code is up to the database. On
		// SQLException the message is printed and the model holds whatever rows were read before
		// it, possibly none.
		HashMap map = new HashMap();
		Vector vector = new Vector();
		int i = 0;
		
		String query = new String("SELECT nsuk, cod FROM disc_struct ORDER BY cod");

		Statement statement = null;
		try { 
			statement = ConnectDB.getConnection().createStatement();
			statement.executeQuery(query);
			ResultSet resultSet = statement.getResultSet();

			while(resultSet.next()) {
				if (!vector.contains(resultSet.getString(2).trim())) { 
					vector.add(i, resultSet.getString(2).trim());
					map.put(new Integer(i), new Integer(resultSet.getInt(1)));
					i++;
				}
			}
		}

		catch (SQLException e) { 
			System.out.println(e.getMessage());
		}
		finally {
			// Closing the statement closes its result set too.
			try { if (statement != null) statement.close(); } catch (SQLException e) { }
		}

		return new DCSComboBoxModel(vector, map);
	}
	
	/**
	 * Returns a DCSTableModel containing the details of a particular
	 * discount structure for SALES
	 * 
	 * @param cod Discount structure code
	 * @return DCSTableModel
	 * @throws DCException 
	 */
	static Class stringClass;
	static Class doubleClass;
	static Class integerClass;
	public static DCSTableModel getDiscountStructureDetailsTableModel(String cod) throws DCException { 
		//	DEFINE my columns for the table
		String[] visibleColumnNames = { "Department", "Dept Group", "% Discount"};
		// The Class objects are loaded once and cached in the static fields. The hidden array has
		// five entries to match the five hidden column names.
		Class [] visibleColumnTypes = { (stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass),
											(stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass),
											(doubleClass == null ? doubleClass = loadClass("java.lang.Double") : doubleClass)};
		//	Columns to be hidden from view on JTable
		String[] hiddenColumnNames = { "Department Nsuk", "Dept Group Nsuk", "Discount Structure", "Department Copy", "Department Copy" };
		Class[] hiddenColumnTypes = { (integerClass == null ? integerClass = loadClass("java.lang.Integer") : integerClass),
											(integerClass == null ? integerClass = loadClass("java.lang.Integer") : integerClass),
											(integerClass == null ? integerClass = loadClass("java.lang.Integer") : integerClass),
											(stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass),
											(stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass) };
		
		String descr;
		String grp;
		Double pc;
		Integer dept;
		Integer deptgrp;
		Integer discstruct;
		
		String sqlq = "";
		DCSTableModel model = null;

		descr = "";
		grp = "";
		pc = new Double(0);
		dept = new Integer(0);
		deptgrp = new Integer(0);
		discstruct = new Integer(0);

		model = new DCSTableModel(visibleColumnNames, visibleColumnTypes, hiddenColumnNames, hiddenColumnTypes);
		// The first branch picks rows with no department group, filling the group text with '' and
		// the group nsuk with -1. The second branch picks grouped rows. Both branches filter on
		// the same code, so both parameters are bound to cod. ORDER BY 1 sorts the combined rows
		// by department description.
		sqlq = "SELECT d.descr , '' , ds.discount, d.nsuk , -1, ds.nsuk " + 
		"FROM   dept d, disc_struct ds " + 
		"WHERE  ds.department = d.nsuk " + 
		"  AND  ds.cod = ? " + 
		"  AND  ds.dept_group is null " + 
		"UNION ALL " + 
		"SELECT d.descr , dg.descr, ds.discount, d.nsuk, dg.nsuk, ds.nsuk " + 
		"FROM   dept d, dept_group dg, disc_struct ds " + 
		"WHERE  ds.dept_group = dg.nsuk " + 
		"  AND  ds.department = d.nsuk " + 
		"  AND  ds.cod = ? " + 
		"ORDER BY 1";

		PreparedStatement statement = null;
		try { 
			statement = ConnectDB.getConnection().prepareStatement(sqlq);
			statement.setString(1, cod);
			statement.setString(2, cod);
			ResultSet resultSet = statement.executeQuery();

			while(resultSet.next()) {
				// getString is used for the null test because getInt and getDouble return 0 for
				// NULL. A NULL becomes "" or 0. Ungrouped rows carry -1 in column 5, not NULL, so
				// their group nsuk is -1.
				if (resultSet.getString(1) != null)
					descr = resultSet.getString(1);
				else
					descr = "";

				if (resultSet.getString(2) != null)
					grp = resultSet.getString(2);
				else
					grp = "";

				if (resultSet.getString(3) != null)
					pc = new Double(resultSet.getDouble(3));
				else
					pc = new Double(0);
	
				if (resultSet.getString(4) != null)
					dept = new Integer(resultSet.getInt(4));
				else
					dept = new Integer(0);
				
				if (resultSet.getString(5) != null)
					deptgrp = new Integer(resultSet.getInt(5));
				else
					deptgrp = new Integer(0);
				
				if (resultSet.getString(6) != null)
					discstruct = new Integer(resultSet.getInt(6));
				else
					discstruct = new Integer(0);
					
				model.addDataRow(new Object[] {	descr.trim(), grp.trim(), pc},
												new Object[] {	dept, deptgrp, discstruct, descr.trim(), grp.trim()});
			}
		}

		catch (SQLException e) {
			// Any SQL failure is reported as LOAD_ERROR, with the driver message kept as the
			// original description. No partial model is returned.
			DCException dc = new DCException(DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText());
			dc.setMethodName("getDiscountStructureDetailsTableModel");
			dc.setOriginalDescription(e.getMessage());
			throw dc;
		}
		finally {
			// Closing the statement closes its result set too.
			try { if (statement != null) statement.close(); } catch (SQLException e) { }
		}

		return model;
	}
	
	/**
	 * Returns the DESCRIPTION of the discount structure applied
	 * to a particular location and customer
	 * 
	 * @param location Location code
	 * @param customer Customer code
	 * @return Description of discount structure
	 */
	public static String getCustomerDiscountStructureDescription(int location, String customer) { 
		// Declare vars
		CustomerDiscountStructure cds = null;
		DiscountStructureDB discount = null;
		String s = null;
		HashMap key = null;
		
		// Returns the trimmed cod of the customer's structure. Returns null when the customer has
		// none for the location, or when loading throws DCException, which is swallowed here. The
		// location is cast to short, so values outside that range wrap, e.g. 40000 becomes -25536.
		try { 
			// Load the discount structure for the customer record
			cds = CustomerDiscountStructure.findbyLocationCust((short)location, customer);
			
			// If an existing structure was found the load the associated discount 
			// description from the discount structure table
			if (cds != null) { 
				key = new HashMap();
				key.put("nsuk", new Integer(cds.getDiscStruct()));
				discount = new DiscountStructureDB(key);
				s = discount.getString("cod").trim();
				discount = null;
				key = null;
			}

			cds = null;
		}

		catch (DCException dc) { }
		
		return s;
	}
 
/**
 * Turns a missing class into NoClassDefFoundError carrying the original exception as cause, so
 * callers need no checked exception handling.
 */
static Class loadClass(String s) {
    try {
        return Class.forName(s);
    }
    catch(ClassNotFoundException ex) {
        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
    }
}
}
