/*
 * Wraps one row of the iod_ext table, keyed on id, as a business object whose getters and setters
 * read and write named columns of the held JDataRow. A static block builds the shared EntityTable
 * when the class loads and registers a statement that selects by iodetail_id. findbyIodetailNsuk
 * fills that statement from a map. New instances start in creation, and cancel, virtualSave and
 * save work through the row's own state.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;

public class IodExt implements BusinessObject
{
	private static EntityTable thisTable;
    
	/**
	 * All column access and state go through this row, so a constructor or setRow must set it
	 * before any other call.
	 */
	private JDataRow myRow = null;

	static 
	{
        //	Build the entity table
		String[] pks = {"id"};
		thisTable = new EntityTable("iod_ext", IodExt.class, pks);


		String pkLoad1 = "SELECT "
						+ "* "
						+ "FROM iod_ext "
						+ "WHERE iodetail_id = :iodetail_id "
						+ "";
		// findbyIodetailNsuk uses this name, and its map key fills the :iodetail_id placeholder.
		MappedStatement.registerMS("iod_ext.FindByPK_MAP1", pkLoad1 );			
	}

	public IodExt()
	{
		// Flagged as in creation so that cancel deletes the row instead of reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps a row loaded elsewhere and leaves its creation flag as the row has it.
	 */
	public IodExt(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{
	
	}
	
	public final static IodExt findbyPK(Integer key)
	{
		return (IodExt )thisTable.loadbyPK(key);
	}

	public static IodExt findbyHashMap(HashMap key, String mappedstatement)
	{
		return (IodExt)thisTable.loadbyHashMap(key, mappedstatement);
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
		if(isInCreation())
		{
			this.setDeleted();
		}else
		{
			this.revert();
		}
	}
	
	/**
	 * Runs the same hook as save, then clears the creation flag and snapshots the row without
	 * writing it, so a later cancel takes the revert branch.
	 */
	public final void virtualSave() throws JDataUserException
	{
		this.readyToSave();
		this.myRow.setInCreation(false);
		this.myRow.snapShot();
	}

	public final int getId()
	{
		return myRow.getInt("id");
	}


	public final java.math.BigDecimal getListPrice()
	{
		return myRow.getBigDecimal("list_price");
	}

	public final void setListPrice(java.math.BigDecimal i)
	{
		myRow.setBigDecimal("list_price", i);
	}


	public final boolean isnullListPrice()
	{
		if (myRow.getColumnValue("list_price") == null) return true;
		 else return false;
	}

	public final int getIodetailId()
	{
		return myRow.getInt("iodetail_id");
	}

	public final void setIodetailId(int i)
	{
		myRow.setInt("iodetail_id", i);
	}

	/**
	 * This boxed overload goes through setInteger, so a null Integer can be passed.
	 */
	public final void setIodetailId(Integer i)
	{
		myRow.setInteger("iodetail_id", i);
	}


	public final boolean isnullIodetailId()
	{
		if (myRow.getColumnValue("iodetail_id") == null) return true;
		 else return false;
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
	 * Empty hook that runs first in both save and virtualSave; an exception thrown here stops
	 * either before the row changes.
	 */
	private final void readyToSave() throws JDataUserException
	{
	
	}

	public final void save() throws JDataUserException
	{
		this.readyToSave();	
		myRow.save();
	}
	
	public String toString()
	{
		return myRow.toString();
	}
	
	//	USER CODE

	public static final IodExt findbyIodetailNsuk(int idetailLine)
	{
		java.util.HashMap map = new java.util.HashMap();
		map.put("iodetail_id", new Integer(idetailLine));
		return IodExt.findbyHashMap(map, "iod_ext.FindByPK_MAP1");
	}

}
