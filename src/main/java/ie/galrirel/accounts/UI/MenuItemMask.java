package ie.galrirel.accounts.UI;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

/**
 * EntityBeans for MenuItemMasks
 */
public class MenuItemMask implements BusinessObject
{
	private static EntityTable thisTable;
	private JDataRow myRow = null;
	

	static
	{
		// This is a composite key: a mask row pairs one menu key with one team id.
		String[] pks={"menu_item","id"}; 
		thisTable = new EntityTable("menu_item_mask", MenuItemMask.class, pks);
	}
	/**
	 *	Blank Constructor
	 */
	public MenuItemMask()
	{
		super();
		// New rows start in creation, so cancel() marks them deleted rather than reverting them.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);

		initialise();
	}

	/**
	 *	JDataRow Constructor
	 */
	public MenuItemMask(JDataRow dr)
	{
		super();
		myRow = dr;
	}
	private void initialise()
	{
		
	}

	/**
	 *	Find MenuItemMask by PK
	 */
	public static final MenuItemMask findbyPK(HashMap key)
	{
 		return (MenuItemMask)thisTable.loadbyPK(key);
	}

	/**
	 *	Find MenuItemMask by HashMap
	 */
	public static MenuItemMask findbyHashMap(HashMap key,String mappedstatement)
	{
 		return (MenuItemMask)thisTable.loadbyHashMap(key, mappedstatement);
	}
	
	/**
	 *	Set the supplied row as deleted
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	/**
	 *	Set the supplied row as not deleted
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	/**
	 *	Is the supplied row deleted ?
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	/**
	 *  Sets the row to <code>row</code>, this is probably not a good idea !
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	 *  Gets the row associated with this object, this is probably not a good idea !
	 */
	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	 *	Return the ET for this class
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	/**
	 *	Overridden Equals
	 */
	public boolean equals(Object o)
	{		
		 return myRow.equals(o);
	}

	/**
	 *	Revert any edits to the Data stored in the current row to the
	 *      values stored in the snapshot
	 */
	public void revert()
	{
		myRow.revert();
	}
	
	/**
	 *	Cancel this change
	 *
	 *	If the Row has been created since the last save, it 
	 *	will be marked deleted and not saved on behalf of the caller.
	 *	If row is persistent, then data is reverted to last snapshot.
	 */
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else
			revert();
	}
	
	/**
	 *	Method performs a virtual save without writing to the
	 *	database. The Row is marked as no longer in creation and 
	 *	its Data is snapshot for future reversion requests.
	 */
	public final void virtualSave()
		throws JDataUserException
	{
		/* ready for saving */
		readyToSave();

		/* reset class state */
		myRow.setInCreation(false);

		/* set rows data snapshot */
		myRow.snapShot();
	}

	/**
	 *	get MenuItem
	 */
	public final String getMenuItem()
	{
		// Holds a menu key as used in the menu XML, and MenuBuilder_1 adds it to the team
		// exclusions.
		return myRow.getString("menu_item");
	}

	/**
	 *	set MenuItem
	 */
	public final void setMenuItem(String i)
	{
		myRow.setString("menu_item",i); 
	}
	/**
	 *	get Status
	 */
	public final int getStatus()
	{
		return myRow.getInt("status");
	}

	/**
	 *	set Status
	 */
	public final void setStatus(int i)
	{
		myRow.setInt("status",i); 
	}
	/**
	 *	get Id
	 */
	public final int getId()
	{
		return myRow.getInt("id");
	}

	/**
	 *	set Id
	 */
	public final void setId(int i)
	{
		myRow.setInt("id",i); 
	}
	/**
	 *	Determine whether new row being handled
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	 *	Determine whether row exists in database
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 *	Ready this object for a save or update
	 */
	private final void readyToSave()
		throws JDataUserException
	{	
	}
	
	/**
	 *	Method performs a save transaction by committing the Row to 
	 *	the database.
	 */
	public final void save()
		throws JDataUserException
	{		
		/* ready for saving */
		readyToSave();

		/* perform the DB save operation */
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}
	
	private static final String MS_SELECT_BY_ID 
	= "menu_item_mask.SELECT_BY_ID";
		
	/**
	 * Select all menu_item_masks by team id
	 * @param id
	 * @return
	 */
	public static List listByID(int id)
	{
		// The statement is registered once under MS_SELECT_BY_ID and reused on later calls.
		// MenuBuilder_1 passes the team's Nsuk as id.
		if (
				!MappedStatement.isRegisteredMS(MS_SELECT_BY_ID)
		)
		{
			String sql 
				= "Select * from menu_item_mask where id=:id";
			MappedStatement.registerMS(
				MS_SELECT_BY_ID, sql);
		}
		MappedStatement ms 
			= MappedStatement.getRegisteredMS(MS_SELECT_BY_ID);
			
		ms.setInt("id", id);
		return MenuItemMask.thisTable.buildListFromPS(ms.getPS());
	}
}
