package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

// GEN-HEADEREND)
public class Prynter
implements BusinessObject
{
	// GEN-BEGIN(fields) DO NOT ERASE THIS LINE
	
	// The static entity table
	private static EntityTable thisTable;

	/**
	 * Table prynter is keyed on the single column cod, a short, and no relationships are set up.
	 */
	static
	{
		// Array of primary key names for this EntityTable
		String[] pks =
		{ "cod" };

		thisTable = new EntityTable("prynter", Prynter.class, pks);
	}

	// The Prynter Data Base Columns
	// cod
	// print_cmd
	// device
	// in_use
	// print_opt
	// model
	// operator
	// GEN-END

	// Required reference to the row Object that this
	// Business Class is wrapped around.
	private JDataRow myRow = null;

	/**
	 *	Contruct a new Prynter Object.
	 */
	public Prynter()
	{
		// New rows are marked in creation, so cancel() deletes them rather than reverting.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 *	Contruct a new Prynter Object.
	 *	@param dr - JDataRow from previous search operation.
	 */
	public Prynter(JDataRow dr)
	{
		// Wrapping an existing row skips initialise() and leaves the creation flag as the row
		// already has it.
		myRow = dr;
	}

	/*
	 * Initialise this Object
	 */
	private void initialise()
	{
		// GEN-FIRST:initialise
		/* TODO: REPLACE THIS LINE WITH YOUR CODE */
		// GEN-LAST:initialise
	}

	// GEN-BEGIN(findbyPK)
	/**
	 *	Uses findbyPK(Short cod)
	 */
	public static final Prynter findbyPK(Short cod)
	{
		return (Prynter)thisTable.loadbyPK(cod);
	}
	// GEN-END

	/**
	 *	Generic method to load a Registered MS.
	 */
	public static Prynter findbyHashMap(HashMap key, String mappedstatement)
	{
		return (Prynter)thisTable.loadbyHashMap(key, mappedstatement);
	}

	// GEN-BEGIN(getterSetters)

	/**	
	 *	setDeleted.
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	 *	unDelete : undelete this row.
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 *	isDeleted : ask the question.
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
	 *	setRow : replace the wrapped JDataRow.
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	 *	getRow.
	 */
	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	 *	getET.
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	 *	equals.
	 */
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	/**
	 *	revert to last snapshot.
	 */
	public void revert()
	{
		myRow.revert();
	}

	/**
	 *	cancel.
	 */
	public final void cancel()
	{
		// A row never saved is marked deleted. A saved one returns to its last snapshot.
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 *	virtualSave : pseudo committing.
	 */
	public final void virtualSave()
	throws JDataUserException
	{
		// Clears the creation flag and snapshots the row, so later revert() and cancel() treat it
		// as existing. save() is not called.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/*   
	 *	getCod.
	 *	@return short
	 */
	public final short getCod()
	{
		// Returns a primitive, so a null cod cannot be told from a real value here. Use
		// isnullCod() to check.
		return myRow.getshort("cod");
	}

	/*   
	 *	setCod.
	 */
	public final void setCod(short cod)
	{
		myRow.setshort("cod", cod);
	}
	/*   
	 *	setCod.
	 */
	public final void setCod(Short cod)
	{
		myRow.setShort("cod", cod);
	}

	/**	
	 *	isNullCod.
	 */
	public final boolean isnullCod()
	{
		if (myRow.getColumnValue("cod") == null)
			return true;
		else
			return false;
	}

	/*   
	 *	getPrintCmd.
	 *	@return String
	 */
	public final String getPrintCmd()
	{
		return myRow.getString("print_cmd");
	}

	/*   
	 *	setPrintCmd.
	 */
	public final void setPrintCmd(String printCmd)
	{
		myRow.setString("print_cmd", printCmd);
	}

	/**	
	 *	isNullPrintCmd.
	 */
	public final boolean isnullPrintCmd()
	{
		if (myRow.getColumnValue("print_cmd") == null)
			return true;
		else
			return false;
	}

	/*   
	 *	getDevice.
	 *	@return String
	 */
	public final String getDevice()
	{
		return myRow.getString("device");
	}

	/*   
	 *	setDevice.
	 */
	public final void setDevice(String device)
	{
		myRow.setString("device", device);
	}

	/**	
	 *	isNullDevice.
	 */
	public final boolean isnullDevice()
	{
		if (myRow.getColumnValue("device") == null)
			return true;
		else
			return false;
	}

	/*   
	 *	getInUse.
	 *	@return String
	 */
	public final String getInUse()
	{
		return myRow.getString("in_use");
	}

	/*   
	 *	setInUse.
	 */
	public final void setInUse(String inUse)
	{
		myRow.setString("in_use", inUse);
	}

	/**	
	 *	isNullInUse.
	 */
	public final boolean isnullInUse()
	{
		if (myRow.getColumnValue("in_use") == null)
			return true;
		else
			return false;
	}

	/*   
	 *	getPrintOpt.
	 *	@return String
	 */
	public final String getPrintOpt()
	{
		return myRow.getString("print_opt");
	}

	/*   
	 *	setPrintOpt.
	 */
	public final void setPrintOpt(String printOpt)
	{
		myRow.setString("print_opt", printOpt);
	}

	/**	
	 *	isNullPrintOpt.
	 */
	public final boolean isnullPrintOpt()
	{
		if (myRow.getColumnValue("print_opt") == null)
			return true;
		else
			return false;
	}

	/*   
	 *	getModel.
	 *	@return String
	 */
	public final String getModel()
	{
		return myRow.getString("model");
	}

	/*   
	 *	setModel.
	 */
	public final void setModel(String model)
	{
		myRow.setString("model", model);
	}

	/**	
	 *	isNullModel.
	 */
	public final boolean isnullModel()
	{
		if (myRow.getColumnValue("model") == null)
			return true;
		else
			return false;
	}

	/*   
	 *	getOperator.
	 *	@return short
	 */
	public final short getOperator()
	{
		// The same applies here: use isnullOperator() to detect a null operator.
		return myRow.getshort("operator");
	}

	/*   
	 *	setOperator.
	 */
	public final void setOperator(short operator)
	{
		myRow.setshort("operator", operator);
	}
	/*   
	 *	setOperator.
	 */
	public final void setOperator(Short operator)
	{
		myRow.setShort("operator", operator);
	}

	/**	
	 *	isNullOperator.
	 */
	public final boolean isnullOperator()
	{
		if (myRow.getColumnValue("operator") == null)
			return true;
		else
			return false;
	}

	// GEN-END

	// GEN-BEGIN(readyToSave)
	/**
	 *	isInCreation.
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/** 	
	 *	isPersistent.
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 *	readyToSave : any attributest to be filled in.
	 */
	private final void readyToSave()
	throws JDataUserException
	{
		// GEN-FIRST:readyToSave
		/* TODO: REPLACE THIS LINE WITH YOUR CODE */
		// GEN-LAST:readyToSave
	}

	/**
	 *	save : commit after validation.
	 */
	public final void save()
	throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
	// GEN-END

	// GEN-BEGIN(toString)
	/**
	 *	toString.
	 */
	public String toString()
	{
		 // For cod 3 and model "LX" this gives "3 - LX".
		 return getCod() + " - " + getModel();
	}
	// GEN-END

	public static DCSComboBoxModel getComboModel()
	{
		// data holds Prynter objects in cod order, and shadow maps each list position to that
		// printer's cod. For cods 2 and 5, data is [printer 2, printer 5] and shadow is {0=2,
		// 1=5}.
		HashMap shadow = new HashMap();
		Vector data = new Vector();
		int index = 0;
		
		// Ordering by cod fixes the order of entries in the combo.
		String sql = new String("select cod from prynter order by cod");
		
		try
		{
			ResultSet rs =  Helper.executeQuery(sql);
			
			while (rs.next())
			{
				// Each row costs a further findbyPK load. The same column is read as a short for
				// the lookup and as an int for the shadow map.
				data.add(index, findbyPK(new Short(rs.getShort(1))));
				shadow.put(new Integer(index), new Integer(rs.getInt(1)));
				index++;
			}
		}
		catch (SQLException e)
		{
			// The SQLException is wrapped in an unchecked JDataRuntimeException, so callers need
			// no catch.
			throw new JDataRuntimeException("Error loading Prynter Combo", e);
		}
		return new DCSComboBoxModel(data, shadow);
	}

	
}
