/*
 * Wraps one row of the valid_procedure_action table in a JDataRow and exposes its integer columns
 * through typed getters, int and Integer setters, and null checks. A static block builds the
 * shared EntityTable keyed on id and registers a two-parameter query.
 * findByActionTpyeIdAndProcedure fills that query to fetch the row for one action type within one
 * procedure description. Changes stay in the wrapped row until save() or virtualSave(). cancel()
 * marks a new row deleted and reverts an existing one.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;

/**
 * Data Access Object class
 *
 */
public class ValidProcedureActionDAO implements BusinessObject 
{ 

	private static EntityTable thisTable;
	private JDataRow myRow = null;
	static 
	{
		String[] pks = {"id"};
		// The table is static, so every instance and both static finders share this one
		// definition.
		thisTable = new EntityTable("valid_procedure_action", ValidProcedureActionDAO.class, pks);
		String sql = "select * from valid_procedure_action where action_type_id = :actionTypeId "
				+ "and procedure_description_id = :procedureDescriptionId ";
		// This key must match the string passed in findByActionTpyeIdAndProcedure character for
		// character, and the :actionTypeId and :procedureDescriptionId placeholders must match
		// that method's map keys.
		MappedStatement.registerMS("valid_procedure_action.findByActionTypeIdAndProcedure", sql);
	}
	/**
	* Constructor allows Creation Mode toggled.
	* Creates blank row.
	*/
	public ValidProcedureActionDAO()
	{
		myRow = new JDataRow(thisTable);
	 	// Starting in creation makes cancel() mark this row deleted rather than revert it.
	 	myRow.setInCreation(true);
		initialise();	
	}

	public ValidProcedureActionDAO(JDataRow dr)
	{
		// Wraps the caller's row unchanged, so its existing creation and deletion state decide how
		// cancel() behaves.
		myRow = dr;
	}

	private void initialise()
	{
		
	}
	
	/*
	 * 	Static method to allow access to rows without requiring an object instance.
	 */
	public static final ValidProcedureActionDAO findbyPK(Integer key)
	{
		return (ValidProcedureActionDAO) thisTable.loadbyPK( key );
	}

	/**
	*	Method used for finding entity using any mappedstatement
	*/	
	public static ValidProcedureActionDAO findbyHashMap(HashMap key,String mappedstatement)
	{
		return (ValidProcedureActionDAO) thisTable.loadbyHashMap(key, mappedstatement);
	}
	
	
	/*
	 * 	Methods to manipulate object state
	 */
	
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

	/*
	 *	Methods to get, set, null object state
	 */
	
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
		// Only a row still in creation is marked deleted; any other row is reverted instead.
		if(isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	
	/*
	 * Virtual ( only ) save method.  Use to persist changes outside the persistence mechanism scope.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// After this, isInCreation() is false, so cancel() on this instance will revert rather
		// than delete.
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	/*
	 * Methods to get,set,null Fields
	 */

	// [id] int
	public final int getId()
	{
		return myRow.getInt("id");
	}

	// [action_order] int
	public final int getActionOrder()
	{
		return myRow.getInt("action_order");
	}

	public final void setActionOrder(int actionOrder)
	{
		myRow.setInt("action_order", actionOrder);
	}

	public final void setActionOrder(Integer actionOrder)
	{
		// Lets a caller holding a boxed value, possibly null, set the column through setInteger;
		// the int overload always supplies a number.
		myRow.setInteger("action_order", actionOrder);
	}

	public final boolean isnullActionOrder()
	{
		// Reads the raw value because getActionOrder returns a primitive int and cannot report an
		// empty column.
		if ( myRow.getColumnValue("action_order") == null )
		{
			return true;
		}
		return false;
	}

	// [action_type_id] int
	public final int getActionTypeId()
	{
		return myRow.getInt("action_type_id");
	}

	public final void setActionTypeId(int actionTypeId)
	{
		myRow.setInt("action_type_id", actionTypeId);
	}

	public final void setActionTypeId(Integer actionTypeId)
	{
		myRow.setInteger("action_type_id", actionTypeId);
	}

	public final boolean isnullActionTypeId()
	{
		if ( myRow.getColumnValue("action_type_id") == null )
		{
			return true;
		}
		return false;
	}

	// [next_action_type_id] int
	public final int getNextActionTypeId()
	{
		// Returns a primitive int; check isnullNextActionTypeId first when the column may be
		// empty.
		return myRow.getInt("next_action_type_id");
	}

	public final void setNextActionTypeId(int nextActionTypeId)
	{
		myRow.setInt("next_action_type_id", nextActionTypeId);
	}

	public final void setNextActionTypeId(Integer nextActionTypeId)
	{
		myRow.setInteger("next_action_type_id", nextActionTypeId);
	}

	public final boolean isnullNextActionTypeId()
	{
		if ( myRow.getColumnValue("next_action_type_id") == null )
		{
			return true;
		}
		return false;
	}

	// [procedure_description_id] int
	public final int getProcedureDescriptionId()
	{
		return myRow.getInt("procedure_description_id");
	}

	public final void setProcedureDescriptionId(int procedureDescriptionId)
	{
		myRow.setInt("procedure_description_id", procedureDescriptionId);
	}

	public final void setProcedureDescriptionId(Integer procedureDescriptionId)
	{
		myRow.setInteger("procedure_description_id", procedureDescriptionId);
	}

	public final boolean isnullProcedureDescriptionId()
	{
		if ( myRow.getColumnValue("procedure_description_id") == null )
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
	
	/*
	 *	validation methods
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
	
	/**
	*	mappedstatement findByActionTpyeIdAndProcedure
	*/	
	public static ValidProcedureActionDAO findByActionTpyeIdAndProcedure(int actionTypeId, int procedureDescriptionId)
	{
		HashMap map = new HashMap();
		
		// Both ints are boxed for the map; for example, arguments (3, 7) bind :actionTypeId = 3
		// and :procedureDescriptionId = 7.
		map.put("actionTypeId", Integer.valueOf(actionTypeId));
		map.put("procedureDescriptionId", Integer.valueOf(procedureDescriptionId));
		
		// With no catch here, a JDataNotFoundException from the lookup reaches the caller, whereas
		// TenderDtwrDAO.findByTender turns it into null.
		return findbyHashMap(map,"valid_procedure_action.findByActionTypeIdAndProcedure");
		
	}
	
	
}
