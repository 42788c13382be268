/*
 * Wraps one databasebuild row holding two build numbers and the date they were run, and passes
 * every read, write and state change to that JDataRow. A class-wide EntityTable, built once when
 * the class loads, serves the lookups by primary key or by a statement key the caller supplies.
 * New objects stay flagged as in creation until virtualSave, and cancel deletes or reverts
 * according to that flag.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

/**
 * Business object for databasebuild: the generic and program build numbers the database was last updated to.
 */
public class DatabaseBuildDao implements BusinessObject
{
	/**
	 * Set once in the static block and shared by all instances and by the static finders.
	 */
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("databasebuild", DatabaseBuildDao.class, pks);
	}

	public DatabaseBuildDao()
	{
		myRow = new JDataRow(thisTable);
		// Until virtualSave runs, cancel treats this object as new and marks it deleted.
		myRow.setInCreation(true);
	}

	public DatabaseBuildDao(JDataRow dr)
	{
		myRow = dr;
	}

	public static final DatabaseBuildDao findbyPK(Integer key)
	{
		return (DatabaseBuildDao) thisTable.loadbyPK(key);
	}

	public static DatabaseBuildDao findbyHashMap(HashMap key, String mappedstatement)
	{
		return (DatabaseBuildDao) thisTable.loadbyHashMap(key, mappedstatement);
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
		// Clears the in-creation flag before the snapshot, so a later cancel reverts instead of
		// deleting.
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

	/**
	 * Returns a primitive, so a gen_build_num that is null in the row must be checked with
	 * isnullGenBuildNum. getVerBuildNum works the same way.
	 */
	public final int getGenBuildNum()
	{
		return myRow.getInt("gen_build_num");
	}

	public final void setGenBuildNum(int value)
	{
		myRow.setInt("gen_build_num", value);
	}

	/**
	 * The Integer overload accepts a null reference, while the int overload always writes a
	 * number.
	 */
	public final void setGenBuildNum(Integer value)
	{
		myRow.setInteger("gen_build_num", value);
	}

	public final boolean isnullGenBuildNum()
	{
		return myRow.getColumnValue("gen_build_num") == null;
	}

	public final int getVerBuildNum()
	{
		return myRow.getInt("ver_build_num");
	}

	public final void setVerBuildNum(int value)
	{
		myRow.setInt("ver_build_num", value);
	}

	public final void setVerBuildNum(Integer value)
	{
		myRow.setInteger("ver_build_num", value);
	}

	public final boolean isnullVerBuildNum()
	{
		return myRow.getColumnValue("ver_build_num") == null;
	}

	/**
	 * Gives the run date as the row holds it. No code in this class sets it.
	 */
	public final Date getDateRun()
	{
		return myRow.getDate("date_run");
	}

	public final void setDateRun(Date value)
	{
		myRow.setDate("date_run", value);
	}

	public final boolean isnullDateRun()
	{
		return myRow.getColumnValue("date_run") == null;
	}

	public String toString()
	{
		return myRow.toString();
	}
}
