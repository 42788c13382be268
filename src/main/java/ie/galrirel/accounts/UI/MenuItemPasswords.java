/*
 * Wraps one row of the menu_item_pass table, keyed on id, as a business object. Property getters
 * and setters read or write named columns of the held JDataRow, and lifecycle calls such as
 * delete, revert and save pass straight to that row. New instances start marked as in creation.
 * Rows already in the database come in through the JDataRow constructor or through the static
 * finders on the shared EntityTable. listById queries all rows whose id equals the given value and
 * turns each result row into an instance.
 */
package ie.galrirel.accounts.UI;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuItemPasswords implements BusinessObject

{
	
	static private EntityTable thisTable;			// DB ACCESS
	static 
	{
		String pks[] = {"id"};
		// Built once, when the class loads, and shared by every instance and by listById, which
		// turns result rows into objects through it.
		thisTable = new EntityTable("menu_item_pass", MenuItemPasswords.class, pks);
	}

	private JDataRow myRow=null;

	/**
	 * Instantitate a new MenuItemPasswords to be inserted into database
	 */
	public MenuItemPasswords()
	{
		myRow = new JDataRow(thisTable);
		// Marks the row as new, so that cancel deletes it instead of reverting it.
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Instantiate an MenuItemPasswords existing in the database
	 */
	public MenuItemPasswords(JDataRow dr)
	{
		// Adopts the given row as it is and leaves its creation flag untouched.
		myRow = dr;
	}

	private void initialise()
	{


	}

	/**
	 * Obtain a concrete instance with key pk.
	 *
	 */
	static final public MenuItemPasswords findbyPK(Integer key )
	{
		return (MenuItemPasswords)thisTable.loadbyPK(key);
	}

	static public MenuItemPasswords findbyHashMap(HashMap key, String mappedstatement )
	{
		return (MenuItemPasswords)thisTable.loadbyHashMap(key, mappedstatement);
	}

	final public void setDeleted()
	{
		myRow.setDeleted();
	}

	final public void unDelete()
	{
		myRow.unDelete();
	}

	final public boolean isDeleted()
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

	static public EntityTable getET()
	{
		return thisTable;
	}

	public boolean equals(Object o)
	{
		// Hands the other object itself to the row's equals, not that object's row.
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	final public void cancel()
	{
		// A row still in creation is discarded by marking it deleted; any other row is reverted
		// instead.
		if (this.isInCreation())
		{
			this.setDeleted();
		}
		else
		{
			this.revert();
		}
	}

	final public void virtualSave() throws JDataUserException
	{
		// Runs the save checks and clears the creation flag, then takes a snapshot without calling
		// the row's save, so a later cancel reverts instead of deleting.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	//************************************************************//
	// Begin properties

	final public int getId()
	{
		return myRow.getInt("id");
	}

	final public void setId(int id)
	{
		myRow.setInt("id", id);
	}

	final public int getStatus()
	{
		return myRow.getInt("status");
	}

	final public void setStatus(int status)
	{
		myRow.setInt("status", status);
	}

	final public void setStatus(Integer status)
	{
		myRow.setInteger("status", status);
	}

	final public boolean isnullStatus()
	{
		// Checks the raw column value for null instead of going through getInt.
		if (myRow.getColumnValue("status") == null)
			return true;
		else
			return false;
	}

	final public String getMenuItem()
	{
		return myRow.getString("menu_item");
	}

	final public void setMenuItem(String menuItem)
	{
		myRow.setString("menu_item",menuItem );
	}

	final public boolean isnullMenuItem()
	{
		if (myRow.getColumnValue("menu_item") == null)
			return true;
		else
			return false;
	}

	final public boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	// End Properties               //
	//************************************************************//

	final private void readyToSave() throws JDataUserException
	{

	}

	final public void save() throws JDataUserException
	{
		// readyToSave is empty, so save passes straight to the row; any check added there runs
		// before both save and virtualSave.
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}
	
	/**
	 * returns a list of passwords related to the supplied teams id
	 * @param team the teamId value
	 */
	static public List listById(int team)
	{
		List data = new ArrayList();
		// Selects every column from menu_item_pass where the id column equals the team argument.
		DCSPreparedStatement stat = new DCSPreparedStatement();
		
		stat.addColumns("*");
		stat.addTables("menu_item_pass");
		stat.addParameter(new DCSParameter("id", Integer.valueOf(team)));
		
		PreparedStatement statement = null;
		ResultSet results = null;
		try
		{
			statement = stat.getPreparedStatement();

			results = statement.executeQuery();
			while (results.next())
			{
				// Each result row becomes a business object through the shared table.
				data.add((MenuItemPasswords) MenuItemPasswords.getET().generateBOfromRS(results));
			}
		}
		catch (SQLException sql)
		{
			// SQL failures are rethrown unchecked as WrappedException.
			throw new WrappedException(sql);
		}
		finally
		{
			// Releases the result set through Helper on both success and failure.
			Helper.killResultSetandStatement(results);
		}
		

		// The list is empty when no row matches.
		return data;
	}
}
