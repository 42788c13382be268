/*
 * Wraps one JDataRow of the "company" entity table, exposing its phone, address, name and fax
 * columns as typed getters, setters and null checks. One static EntityTable, built once when the
 * class loads, is shared by every instance and by the static finders, which cast whatever it loads
 * to Company. Edits go straight to the wrapped row, and both save and virtualSave run readyToSave
 * first. createCompany removes any row found for a null key, then saves a new one with the given
 * name.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class Company
implements BusinessObject
{
	/**
	 * Shared by all instances and finders; the static block creates it before any constructor or
	 * finder can run.
	 */
	private static EntityTable thisTable;
	private JDataRow myRow = null;

	static {
		// No primary key columns are given, and createCompany looks its row up with a null key.
		String[] pks = null;
		thisTable = new EntityTable("company", Company.class, pks);
		thisTable.setCacheLevel(1);
	}

	/**
	 * Constructor for a new company row.
	 */
	public Company()
	{
		// A new row is flagged as in creation, so cancel deletes it rather than reverting it until
		// virtualSave clears the flag.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	// Constructor for class based on pre-existing row
	public Company(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{
	}

	// Static finder Methods
	public final static Company findbyPK( final String key )
	{
		return (Company)thisTable.loadbyPK(key);
	}

	public static Company findbyHashMap(HashMap key, String mappedstatement)
	{
			return (Company)thisTable.loadbyHashMap(key, mappedstatement);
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

	public final void cancel()
	{
		if (isInCreation())
		{
			setDeleted(); // If in create mode delete
		}
		else
		{
			revert();
		}
	}

	/**
	 * Ends the creation state and snapshots the row without calling the row's save, so a later
	 * cancel takes the revert path instead of deleting.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getPhone()
	{
		return myRow.getString("phone");
	}

	public final void setPhone(String i)
	{
		myRow.setString("phone", i);
	}

	/**
	 * Tests the raw column value, so only a real null counts, whatever getString would return for
	 * it.
	 */
	public final boolean isnullPhone()
	{
		if (myRow.getColumnValue("phone") == null)
		{
			return true;
		}
		return false;
	}

	public final String getAdd2()
	{
		return myRow.getString("add2");
	}

	public final void setAdd2(String i)
	{
		myRow.setString("add2", i);
	}

	public final boolean isnullAdd2()
	{
		if (myRow.getColumnValue("add2") == null)
		{
			return true;
		}
		return false;
	}

	public final String getAdd1()
	{
		return myRow.getString("add1");
	}

	public final void setAdd1(String i)
	{
		myRow.setString("add1", i);
	}

	public final boolean isnullAdd1()
	{
		if (myRow.getColumnValue("add1") == null)
		{
			return true;
		}
		return false;
	}

	public final String getAdd4()
	{
		return myRow.getString("add4");
	}

	public final void setAdd4(String i)
	{
		myRow.setString("add4", i);
	}

	public final boolean isnullAdd4()
	{
		if (myRow.getColumnValue("add4") == null)
		{
			return true;
		}
		return false;
	}

	public final String getNam()
	{
		return myRow.getString("nam");
	}

	public final void setNam(String i)
	{
		myRow.setString("nam", i);
	}

	public final boolean isnullNam()
	{
		if (myRow.getColumnValue("nam") == null)
		{
			return true;
		}
		return false;
	}

	public final String getAdd3()
	{
		return myRow.getString("add3");
	}

	public final void setAdd3(String i)
	{
		myRow.setString("add3", i);
	}

	public final boolean isnullAdd3()
	{
		if (myRow.getColumnValue("add3") == null)
		{
			return true;
		}
		return false;
	}

	public final String getFax()
	{
		return myRow.getString("fax");
	}

	public final void setFax(String i)
	{
		myRow.setString("fax", i);
	}

	public final boolean isnullFax()
	{
		if (myRow.getColumnValue("fax") == null)
		{
			return true;
		}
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
	 * Empty check run before both save and virtualSave; a JDataUserException thrown here stops
	 * either one.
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
	
	

	////////////////////////////////
	// Common class to add data

	public static void createCompany()
	{
		// Uses a fixed default name for the new row.
		createCompany("Company One");
	}

	
	public static void createCompany(String name)
	{
		Company D = null;
		try
		{
			// A row found for the null key is marked deleted and saved; JDataNotFoundException
			// means there is none and falls through.
			D = Company.findbyPK(null);
			D.setDeleted();
			try
			{
				D.save();
			}
			catch (JDataUserException e)
			{
				throw new JDataRuntimeException("Error deleting Company: ", e);
			}
		}
		catch (JDataNotFoundException nf)
		{
			// didn't find it - createCompany anyway
		}
		// Runs whether or not an old row was removed; a failed save surfaces as an unchecked
		// JDataRuntimeException.
		D = new Company();
		D.setNam(name);
		try
		{
			D.save();
		}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException("Error Creating Test Company ");
		}
	}
}
