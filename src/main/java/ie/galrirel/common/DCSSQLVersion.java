package ie.galrirel.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

/**
 * Business object over one row of the dcssqlversion table; every getter and setter reads or writes
 * that row, so this object holds no column state of its own.
 */
public class DCSSQLVersion implements BusinessObject
{
	/**
	 * A single EntityTable is shared by all instances; the finders cast whatever it loads to this
	 * class.
	 */
	private static EntityTable thisTable = new EntityTable("dcssqlversion", DCSSQLVersion.class, null); //$NON-NLS-1$
	private JDataRow myRow = null;

	/**
	 * A new object starts with a fresh row flagged as in creation, so cancel() deletes it rather
	 * than reverting it.
	 */
	public DCSSQLVersion()
	{
		this.myRow = new JDataRow(thisTable);
		this.myRow.setInCreation(true);
		this.initialise();
	}

	/**
	 * Wraps an existing row as is; its in-creation flag is left untouched.
	 */
	public DCSSQLVersion(JDataRow dr)
	{
		this.myRow = dr;
	}

	private void initialise()
	{
	}

	public final static DCSSQLVersion findbyPK(Integer key)
	{
		return (DCSSQLVersion) thisTable.loadbyPK(key);
	}

	public static DCSSQLVersion findbyHashMap(HashMap key, String mappedstatement)
	{
		return (DCSSQLVersion) thisTable.loadbyHashMap(key, mappedstatement);
	}

	public final void setDeleted()
	{
		this.myRow.setDeleted();
	}

	public final void unDelete()
	{
		this.myRow.unDelete();
	}

	public final boolean isDeleted()
	{
		return this.myRow.isDeleted();
	}

	public void setRow(JDataRow row)
	{
		this.myRow = row;
	}

	public JDataRow getRow()
	{
		return this.myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	@Override
	public boolean equals(Object o)
	{
		return this.myRow.equals(o);
	}

	public void revert()
	{
		this.myRow.revert();
	}

	/**
	 * Cancel your changes or delete if you created this record
	 */
	public final void cancel()
	{
		// An unsaved new row has nothing to revert to, so it is marked deleted; a loaded or saved
		// row is reverted instead.
		if (this.isInCreation())
			this.setDeleted();
		else
			this.revert();
	}

	/**
	 * Runs the same validation as save() and clears the in-creation flag without writing the row.
	 * After this, cancel() reverts instead of deleting.
	 */
	public final void virtualSave() throws JDataUserException
	{
		this.readyToSave();
		this.myRow.setInCreation(false);
		this.myRow.snapShot();
	}

	/**
	 * Accessor method for column minor
	 * 
	 * @return int
	 */
	public final int getMinor()
	{
		// The int return cannot carry a null, so call isnullMinor() first when the column may be
		// empty.
		return this.myRow.getInt("minor"); //$NON-NLS-1$
	}

	/**
	 * Set accessor for column minor
	 */
	public final void setMinor(int minor)
	{
		this.myRow.setInt("minor", minor); //$NON-NLS-1$
	}

	/**
	 * Set accessor for column minor
	 */
	public final void setMinor(Integer minor)
	{
		this.myRow.setInteger("minor", minor); //$NON-NLS-1$
	}

	/**
	 * isnull accessor for column minor
	 * 
	 * @return boolean
	 */
	public final boolean isnullMinor()
	{
		if (this.myRow.getColumnValue("minor") == null)
			return true;
		return false;
	}

	/**
	 * Accessor method for column testdb
	 * 
	 * @return String, possibly NULL
	 */
	public final String getTestdb()
	{
		return this.myRow.getString("testdb"); //$NON-NLS-1$
	}

	/**
	 * Set accessor for column testdb
	 */
	public final void setTestdb(String testdb)
	{
		this.myRow.setString("testdb", testdb); //$NON-NLS-1$
	}

	/**
	 * isnull accessor for column testdb
	 * 
	 * @return boolean
	 */
	public final boolean isnullTestdb()
	{
		if (this.myRow.getColumnValue("testdb") == null)
			return true;
		return false;
	}

	/**
	 * Accessor method for column major
	 * 
	 * @return int
	 */
	public final int getMajor()
	{
		// The int return cannot carry a null, so call isnullMajor() first when the column may be
		// empty.
		return this.myRow.getInt("major"); //$NON-NLS-1$
	}

	/**
	 * Set accessor for column major
	 */
	public final void setMajor(int major)
	{
		this.myRow.setInt("major", major); //$NON-NLS-1$
	}

	/**
	 * Set accessor for column major
	 */
	public final void setMajor(Integer major)
	{
		this.myRow.setInteger("major", major); //$NON-NLS-1$
	}

	/**
	 * isnull accessor for column major
	 * 
	 * @return boolean
	 */
	public final boolean isnullMajor()
	{
		if (this.myRow.getColumnValue("major") == null)
			return true;
		return false;
	}

	/**
	 * Accessor method for column software
	 * 
	 * @return int
	 */
	public final int getSoftware()
	{
		// The int return cannot carry a null, so call isnullSoftware() first when the column may
		// be empty.
		return this.myRow.getInt("software"); //$NON-NLS-1$
	}

	/**
	 * Set accessor for column software
	 */
	public final void setSoftware(int software)
	{
		this.myRow.setInt("software", software); //$NON-NLS-1$
	}

	/**
	 * Set accessor for column software
	 */
	public final void setSoftware(Integer software)
	{
		this.myRow.setInteger("software", software); //$NON-NLS-1$
	}

	/**
	 * isnull accessor for column software
	 * 
	 * @return boolean
	 */
	public final boolean isnullSoftware()
	{
		if (this.myRow.getColumnValue("software") == null)
			return true;
		return false;
	}

	/**
	 * Accessor method for column tstamp
	 * 
	 * @return Date, possibly NULL
	 */
	public final Date getTstamp()
	{
		return this.myRow.getDate("tstamp"); //$NON-NLS-1$
	}

	/**
	 * Set accessor for column tstamp
	 */
	public final void setTstamp(Date tstamp)
	{
		this.myRow.setDate("tstamp", tstamp); //$NON-NLS-1$
	}

	/**
	 * isnull accessor for column tstamp
	 * 
	 * @return boolean
	 */
	public final boolean isnullTstamp()
	{
		if (this.myRow.getColumnValue("tstamp") == null)
			return true;
		return false;
	}

	public final boolean isInCreation()
	{
		return this.myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return this.myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException
	{
	}

	public final void save() throws JDataUserException
	{
		// Validation runs before the row is written, so a JDataUserException leaves the row
		// unsaved. The hook is empty, so it never rejects.
		this.readyToSave();
		this.myRow.save();
	}

	/**
	 * display data structure. Builds a string of all the columns and their values
	 */
	public String toString()
	{
		return this.myRow.toString();
	}
      
      /**
       * Probes the table by loading with a null key. Any exception reports false. A lookup that
       * returns without throwing reports true, whatever it returned.
       */
      public static boolean isVersionsSetUp()
      {
      		try
		{
			DCSSQLVersion.findbyPK(null);
		}
		catch (Exception e)
		{
			return false;
		}


        return true;
      }


}
