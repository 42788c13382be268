/*
 * Wraps one row of the tender_dtwr table in a JDataRow and exposes its columns through typed
 * getters, setters and null checks. A static block builds the shared EntityTable keyed on id and
 * registers the by-tender query, so the static finders can load rows through that table and cast
 * them to this class. Edits go to the wrapped row: save() and virtualSave() commit them, and
 * cancel() undoes them according to whether the row is still in creation.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;

/**
 * Data Access Object class
 *
 */
public class TenderDtwrDAO implements BusinessObject 
{ 

	private static EntityTable thisTable;
	private static String FINDBYTENDER = "tender_dtwr.findByTender";
	private JDataRow myRow = null;
	static 
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("tender_dtwr", TenderDtwrDAO.class, pks);
		// The :tenderCode placeholder is bound from the map key of the same name that findByTender
		// fills, so renaming one means renaming the other.
		String sql = "select * from tender_dtwr where tender_id = :tenderCode";
		MappedStatement.registerMS(FINDBYTENDER, sql);
	}
	/**
	* Constructor allows Creation Mode toggled.
	* Creates blank row.
	*/
	public TenderDtwrDAO()
	{
		myRow = new JDataRow(thisTable);
	 	// A fresh row is marked in creation so that cancel() disposes of it by marking it deleted
	 	// instead of reverting it.
	 	myRow.setInCreation(true);
		initialise();	
	}

	public TenderDtwrDAO(JDataRow dr)
	{
		// Wraps the caller's row as is, keeping whatever creation and deletion state it already
		// carries.
		myRow = dr;
	}

	private void initialise()
	{
		
	}
	
	/*
	 * 	Static method to allow access to rows without requiring an object instance.
	 */
	public static final TenderDtwrDAO findbyPK(Integer key)
	{
		return (TenderDtwrDAO) thisTable.loadbyPK( key );
	}

	/**
	*	Method used for finding entity using any mappedstatement
	*/	
	public static TenderDtwrDAO findbyHashMap(HashMap key,String mappedstatement)
	{
		return (TenderDtwrDAO) thisTable.loadbyHashMap(key, mappedstatement);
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
		// Clearing the creation flag means a later cancel() takes the revert branch rather than
		// marking the row deleted.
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

	public final String getTenderId()
	{
		return myRow.getString("tender_id");
	}

	public final void setTenderId(String tenderId)
	{
		myRow.setString("tender_id", tenderId);
	}

	public final boolean isnullTenderId()
	{
		if ( myRow.getColumnValue("tender_id") == null )
		{
			return true;
		}
		return false;
	}

	// [day_to_week_ratio_hdr_id] int
	public final int getDayToWeekRatioHdrId()
	{
		return myRow.getInt("day_to_week_ratio_hdr_id");
	}

	public final void setDayToWeekRatioHdrId(int dayToWeekRatioHdrId)
	{
		myRow.setInt("day_to_week_ratio_hdr_id", dayToWeekRatioHdrId);
	}

	public final void setDayToWeekRatioHdrId(Integer dayToWeekRatioHdrId)
	{
		// The boxed overload hands an Integer, which may be null, to setInteger without unboxing
		// it; the int overload cannot carry null.
		myRow.setInteger("day_to_week_ratio_hdr_id", dayToWeekRatioHdrId);
	}

	public final boolean isnullDayToWeekRatioHdrId()
	{
		// Tests the raw column value, since getDayToWeekRatioHdrId returns a primitive int that
		// cannot show an empty column.
		if ( myRow.getColumnValue("day_to_week_ratio_hdr_id") == null )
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
	*	mappedstatement findByTender
	*/	
	public static TenderDtwrDAO findByTender(String tenderCode)
	{
		HashMap map = new HashMap();
		
		map.put("tenderCode", tenderCode);
		// Example: findByTender("T1") puts tenderCode=T1 in the map; if the lookup throws
		// JDataNotFoundException, the caller gets null instead of the exception.
		try {
			return findbyHashMap(map,FINDBYTENDER);
		}
		catch (JDataNotFoundException e)
		{
			return null;
		}
		
	}
	
}
