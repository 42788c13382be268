/*
 * Wraps one row of the "transport" table, keyed by cod alone, as a business object with the usual
 * lifecycle: new rows start in creation, cancel deletes or reverts, virtualSave snapshots and save
 * writes. Both static queries join transport to product_type where plu equals the transport cod,
 * so what they return are product types. getCBM builds a combo model of those product types
 * labelled by their description, and listAllTransports runs the same SQL through this class's
 * entity table.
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
	private	static EntityTable		thisTable		= null;
	private JDataRow				myRow				= null;
	
	static
	{
		String[]	pks	=	{ "cod" };
		thisTable	=	new EntityTable("transport", Transport.class, pks);
	}
	
	public Transport()
	{
		myRow	=	new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public Transport(JDataRow dr)
	{
		myRow	= dr;	
	}
	
	private void initialise()
	{
	}

	public static final Transport findbyPK(String key)
	{
		// cod is the only key column, so the plain cod string serves as the key.
		return (Transport)thisTable.loadbyPK(key);
	}

	public static Transport findbyHashMap(HashMap key, String mappedstatement)
	{
		return (Transport) thisTable.loadbyHashMap(key, mappedstatement);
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
		myRow	= row;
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

	/**
	 * A row that was never saved is marked deleted, and an existing row is reverted to its last
	 * snapshot.
	 */
	public final void cancel()
	{
		if(isInCreation())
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
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	// Start of variable data methods

	public final String getCod()
	{
		return myRow.getString("cod");	
	}

	public final void setCod(String value)
	{
		myRow.setString("cod",value);	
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
		DCSComboBoxModel myModel = new DCSComboBoxModel();
		// Orders by the first column of product_type, since only pt.* is selected.
		String sql = "SELECT pt.* FROM product_type pt, transport t WHERE plu = t.cod ORDER BY 1";
		
		ResultSet rs = Helper.executeQuery(sql);
		try
		{
			while (rs.next())
			{
				// Each result row is built as a ProductType by that class's entity table, because
				// the selected columns are product_type's.
				ProductType pt = (ProductType) ProductType.getET().generateBOfromRS(rs);
				myModel.addElement(pt.getDescr(), pt);
			}
		}
		catch (SQLException exc)
		{
			throw new JDataRuntimeException("Error creating Transport Combo", exc);
		}

		return myModel;
	}
	
	public static List listAllTransports()
	{
		String sql = "SELECT pt.* FROM product_type pt, transport t WHERE plu = t.cod ORDER BY 1";
		// Runs the same join as getCBM but passes the rows to this class's entity table to build
		// the list.
		return thisTable.buildListFromSQL(sql);	
	}
}
