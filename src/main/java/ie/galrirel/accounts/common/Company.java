/*
 * Wraps one row of the company table as a business object whose getters and setters read and write
 * named columns of a JDataRow. New objects start flagged as in creation. cancel, virtualSave and
 * save then move that flag and the row state forward. The static helpers either replace the stored
 * company row or load and cache the first row of the table.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Company.java
 * Handles persistance for table - company
 */

public class Company implements BusinessObject
{
	private static EntityTable thisTable;
							
	static
	{
		// No key columns are named, and this class calls findbyPK with a null key.
		String[] pks = null;
		thisTable = new EntityTable("company", Company.class, pks);
		thisTable.setCacheLevel(EntityTable.CACHE_ON);
	}
	private JDataRow myRow = null;
	
	public Company()
	{
		myRow = new JDataRow(thisTable);
		// The in-creation flag decides whether cancel marks the row deleted or reverts it.
		myRow.setInCreation(true);
		initialise();
	}
	
	public Company(JDataRow dr)
	{
		myRow = dr;
	}
	
									
	private void initialise()
	{
	} 
	
	
    public static final Company findbyPK(String key) 
    {	
    	return (Company) thisTable.loadbyPK(key);
    }
    
    
    public static Company findbyHashMap(HashMap key, String mappedstatement) 
    {
    	return (Company) thisTable.loadbyHashMap(key, mappedstatement);
    }    


// MARK FOR DELETION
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
	
	/**
	 * Delegates to the row's equals, passing the argument itself rather than its row.
	 */
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}
	
	public void revert()
	{
		myRow.revert();
	}
	
	/**
	 * A row that was never saved is marked deleted instead of reverted.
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
	
	/**
	 * Unlike save, this never calls myRow.save, so nothing is written here. Clearing the
	 * in-creation flag makes a later cancel revert instead of delete.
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
	public final boolean isnullPhone()
	{
		// Checks the raw column value, so a column holding null reports true whatever getString
		// would return.
		if (myRow.getColumnValue("phone") == null)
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

	
	public final String getVat()
	{
		return myRow.getString("vat");
	}
	public final void setVat(String i)
	{
		 myRow.setString("vat", i);
	}
	public final boolean isnullVat()
	{
		if (myRow.getColumnValue("vat") == null)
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

	

	
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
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

//Database only creation.
    public static void createCompany()
    {
        // Uses a fixed default name.
        createCompany("Company One");
    }

	//Database only creation.
    public static void createCompany(String name)
    {
        Company D = null;

        try
        {
            // If a company row exists, it is marked deleted and saved before a new one is created.
            // A JDataNotFoundException means there is none, and the method falls through to
            // creation.
            D = findbyPK(null);
            D.setDeleted();
            try
            {
                D.save();
            }
            catch(JDataUserException e)
            {
                throw new JDataRuntimeException("Error deleting Company: " , e);
            }
        }
		//if this throws NotFound it's ok we were expectingit.
        catch(JDataNotFoundException nf)
        {
        }
		
        // Only the name is set on the new row; the other columns are left as the new JDataRow
        // holds them.
        D = new Company();
        D.setNam(name);
        try
        {
            D.save();
        }
        catch(JDataUserException e)
        {
            throw new JDataRuntimeException("Error Creating Test Company ");
        }
    }

	static private Company company = null;
	
	/**
	 * The first call queries the whole table, moves to the first row and builds a Company from it.
	 * It keeps that object in the static field, so later calls return it without querying again.
	 * Rows after the first are not used.
	 */
	public static final Company loadCompany()
	{
		if (company == null)
		{
			//preform a special query that does a get on this table.
			ResultSet results = Helper.executeQuery("select * from company");
			try
			{
                results.next();
			}
			catch (SQLException ex)
			{
				throw new WrappedException(ex);
			}
			//build the company from the first row
			company = (Company)getET().generateBOfromRS(results);			    
		}
		return company;		
	}
}
