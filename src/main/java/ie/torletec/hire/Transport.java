/*
 * Business object for one row of the "transport" table, keyed by cod. One static EntityTable,
 * shared by all instances, does the lookups and list building, while each instance wraps a
 * JDataRow that holds its creation, deleted and snapshot state. A new instance starts in creation.
 * virtualSave clears that state and takes a snapshot, so a later cancel reverts to the snapshot
 * instead of deleting the row. The combo and list queries return only transport codes that match a
 * product_type plu.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSComboBoxModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class Transport implements BusinessObject
{
	private static EntityTable thisTable = null;

	static
	{
		String[] pks = {"cod"};
		// Created once when the class loads, before any lookup, with "cod" as the only key column.
		thisTable = new EntityTable("transport", Transport.class, pks); 
	}

	private JDataRow myRow = null;

	public Transport()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps an existing row as is, without touching its creation flag or initialise.
	 */
	public Transport(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{

	}

	public static final Transport findbyPK(String key)
	{
		return (Transport)thisTable.loadbyPK(key);
	}

	public static Transport findbyHashMap(HashMap key,String mappedstatement)
	{
		return (Transport)thisTable.loadbyHashMap(key,mappedstatement);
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

	public boolean equals(Object o)
	{
		return this.myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	  * Cancels current operation on the row, 
	  * removes it if in Created state otherwise reverts back to the last
	  * snapShot.
	  */
	public final void cancel()
	{
		// A row still in creation has no saved state to return to, so it is marked deleted;
		// otherwise it reverts to its last snapshot.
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
		// readyToSave runs first, so if it throws, the row stays in creation and no snapshot is
		// taken.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getCod()
	{
		return myRow.getString("cod");
	}
	public final void setCod(String i)
	{
		myRow.setString("cod",i);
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

	public static DCSComboBoxModel getCBM()
	{
	    // The combo entries are ProductType objects labelled by their description, not Transport
	    // objects.
	    String sql = "SELECT pt.* FROM product_type pt, transport t WHERE plu = t.cod ORDER BY 1";
	     
	    DCSComboBoxModel m = new DCSComboBoxModel();
	    
	  	ResultSet rs = Helper.executeQuery(sql);
	  	try
	  	{
		  	while(rs.next())
		  	{
		  	    ProductType pt = (ProductType) ProductType.getET().generateBOfromRS(rs);
		  	    m.addElement(pt.getDescr(), pt);
		  	}	  	    
	  	}
	  	catch (SQLException exc)
		{
	  	    // SQL failures are rethrown unchecked, so callers do not need to handle SQLException.
	  	    throw new JDataRuntimeException("Error creating Transport Combo", exc);
		}
			
	    return m;
	}
	
	public static List listAllTransports()
	{
	    String sql = "SELECT t.* FROM product_type pt, transport t WHERE plu = t.cod ORDER BY 1";
	  
	    // Returns Transport rows built from the joined query, limited to codes that have a
	    // matching product type.
	    return thisTable.buildListFromSQL(sql);
	}
}
