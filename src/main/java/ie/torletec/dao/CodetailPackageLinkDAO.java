/*
 * Wraps one codetail_package_link row, which records the package_name and a short package_seq for
 * the contract line at location, contract and package_lin. Every column is read and written
 * through one JDataRow. The static block builds the shared EntityTable, keyed on id, and registers
 * a statement that matches all three line columns. findByLocationContractPackageLin boxes its
 * three ints into a HashMap whose keys are the statement's placeholder names and passes it to
 * loadbyHashMap. New instances stay in creation until virtualSave clears the flag and snapshots
 * the row.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;

/**
 * Business object for codetail_package_link: the package (name, sequence) a contract detail line
 * (location, contract, package_lin) was added by.
 */
public class CodetailPackageLinkDAO implements BusinessObject
{
	private static EntityTable thisTable;
	/**
	 * The name under which the three-column line query is registered and later run.
	 */
	private static final String FIND_BY_LINE = "codetail_package_link.FIND_BY_LINE";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("codetail_package_link", CodetailPackageLinkDAO.class, pks);
		// The column is package_lin but the placeholder is :packageLin, matching the camel-case
		// key put in the map, so those two must stay in step.
		MappedStatement.registerMS(FIND_BY_LINE, "select * from codetail_package_link where location = :location and contract = :contract and package_lin = :packageLin");
	}

	public CodetailPackageLinkDAO()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public CodetailPackageLinkDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final CodetailPackageLinkDAO findbyPK(Integer key)
	{
		return (CodetailPackageLinkDAO) thisTable.loadbyPK(key);
	}

	public static CodetailPackageLinkDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (CodetailPackageLinkDAO) thisTable.loadbyHashMap(key, mappedstatement);
	}

	public static EntityTable getET()
	{
		return thisTable;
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

	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public int hashCode()
	{
		return myRow.hashCode();
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * An object still in creation is marked deleted; any other object is reverted.
	 */
	public final void cancel()
	{
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	public final void virtualSave() throws JDataUserException
	{
		// After this, cancel takes the revert branch instead of marking the row deleted.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public final void save() throws JDataUserException
	{
		myRow.save();
	}

	public final int getId()
	{
		return myRow.getInt("id");
	}

	public final boolean isnullId()
	{
		return myRow.getColumnValue("id") == null;
	}

	public final int getLocation()
	{
		return myRow.getInt("location");
	}

	public final void setLocation(int value)
	{
		myRow.setInt("location", value);
	}

	public final void setLocation(Integer value)
	{
		myRow.setInteger("location", value);
	}

	public final boolean isnullLocation()
	{
		return myRow.getColumnValue("location") == null;
	}

	public final int getContract()
	{
		return myRow.getInt("contract");
	}

	public final void setContract(int value)
	{
		myRow.setInt("contract", value);
	}

	public final void setContract(Integer value)
	{
		myRow.setInteger("contract", value);
	}

	public final boolean isnullContract()
	{
		return myRow.getColumnValue("contract") == null;
	}

	public final int getPackageLin()
	{
		// Here the line is held in package_lin, not lin. It returns a primitive, so check
		// isnullPackageLin for an empty column.
		return myRow.getInt("package_lin");
	}

	public final void setPackageLin(int value)
	{
		myRow.setInt("package_lin", value);
	}

	public final void setPackageLin(Integer value)
	{
		myRow.setInteger("package_lin", value);
	}

	public final boolean isnullPackageLin()
	{
		return myRow.getColumnValue("package_lin") == null;
	}

	public final String getPackageName()
	{
		return myRow.getString("package_name");
	}

	public final void setPackageName(String value)
	{
		myRow.setString("package_name", value);
	}

	public final boolean isnullPackageName()
	{
		return myRow.getColumnValue("package_name") == null;
	}

	public final short getPackageSeq()
	{
		// getshort, in lower case, returns a primitive short, so an empty column needs
		// isnullPackageSeq to be detected.
		return myRow.getshort("package_seq");
	}

	public final void setPackageSeq(short value)
	{
		// The primitive overload uses setshort and the boxed overload below uses setShort. Pick by
		// whether the value may be absent.
		myRow.setshort("package_seq", value);
	}

	public final void setPackageSeq(Short value)
	{
		myRow.setShort("package_seq", value);
	}

	public final boolean isnullPackageSeq()
	{
		return myRow.getColumnValue("package_seq") == null;
	}

	/**
	 * The package link of the contract line. Throws JDataNotFoundException unless exactly one row matches.
	 */
	public static CodetailPackageLinkDAO findByLocationContractPackageLin(int location, int contract, int packageLin)
	{
		HashMap key = new HashMap();
		key.put("location", location);
		key.put("contract", contract);
		// All three keys are needed because the statement filters on all three placeholders.
		key.put("packageLin", packageLin);
		return findbyHashMap(key, FIND_BY_LINE);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
