package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;
import java.util.List;

/**
 * Business object over the "line_status" table, keyed on nsuk, with four well-known statuses
 * loaded when the class loads.
 */
public class LineStatus implements BusinessObject
{

	private static EntityTable thisTable;

	static
	{
		String[] pks = {"nsuk"};
	    thisTable = new EntityTable("line_status",LineStatus.class,pks);
	}
	
	/**
	 * Filled by the static block below from nsuk 1 to 4. Those rows must exist in line_status when
	 * the class is first used.
	 */
	public static LineStatus LS_PENDING = null;
	public static LineStatus LS_PICKED = null;
	public static LineStatus LS_DISPATCHED = null;
	public static LineStatus LS_CONFIRMED = null;
	
	/**
	 * Declared before the static block that fills it. Static initializers run in textual order, so
	 * moving this below the block would reset the loaded cache to null.
	 */
	public static HashMap values=null;
	
	static {
		values = new HashMap();
		
		// The int literal selects the findbyPK(int) overload. Each row must load, because
		// addToCache reads its nsuk.
		LS_PENDING = LineStatus.findbyPK(1);
		addToCache(LS_PENDING);

		LS_PICKED = LineStatus.findbyPK(2);
		addToCache(LS_PICKED);

		LS_DISPATCHED = LineStatus.findbyPK(3);
		addToCache(LS_DISPATCHED);

		LS_CONFIRMED = LineStatus.findbyPK(4);
		addToCache(LS_CONFIRMED);

	}
	
	private void initialise()
	{

	}
	
	/**
	 * Default constructor creates a NEW row.
	 */
	public LineStatus()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/** Constructor passes a JDataRow containing the state of an existing row (use in creating objects from the findbyXXX( static methods) */
	public LineStatus(JDataRow dr)
	{
		myRow = dr;
	}
	/**
	 * Find a single row by primary key.
	 */
	public static final LineStatus findbyPK(Integer key)
	{
		return (LineStatus) thisTable.loadbyPK(key);
	}

	public static LineStatus findbyHashMap(HashMap key, String mappedstatement)
	{
		return (LineStatus) thisTable.loadbyHashMap(key, mappedstatement);
	}
	
	/* (non-Javadoc)
	 * @see ie.galrirel.JData.BusinessObject#setDeleted()
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.JData.BusinessObject#isDeleted()
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * Reference to the base row which this object interprets
	 */
	private JDataRow myRow = null;

	/**
	 * @return a reference to the base row referenced by this object
	 */
	public JDataRow getRow()
	{
		return myRow;
	}
	
	public static EntityTable getET()	{
		return thisTable;
	}

	
	public boolean equals(Object o)
	{
		/* simply forward the call to the underlying row */
		return myRow.equals(o);
	}

	/** undo all changes made to the underlying row */
	public void revert()
	{
		myRow.revert();
	}
	
	/** Discard any changes made to this row. If this row is in creation , then this row is marked for deletion and will be not be saved to the database */
	public final void cancel()
	{
		if(isInCreation())	{
			setDeleted();
		}
		else	{
			revert();
		}
	}
	
	/** save to global snapshot and set in creation to false */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/** accessor for VALID_FOR - Status of line that is valid for this item */
	public final String getValidFor()
	{
		return  myRow.getString("valid_for");
	}


	/** accessor for VALID_FOR - Status of line that is valid for this item */
	public final void setValidFor(String i)
	{
		myRow.setString("valid_for", i);
	}

	public final boolean isnullValidFor()
	{
		if (myRow.getColumnValue("valid_for") == null)
			return true;
		else
			return false;
	}
	/** accessor for DESCR - Description of this status */
	public final String getDescr()
	{
		return  myRow.getString("descr");
	}


	/** accessor for DESCR - Description of this status */
	public final void setDescr(String i)
	{
		myRow.setString("descr", i);
	}

	public final boolean isnullDescr()
	{
		if (myRow.getColumnValue("descr") == null)
			return true;
		else
			return false;
	}
	/* accessor for NSUK - persistence */
	public final int getNsuk()
	{
		return  myRow.getInt("nsuk");
	}




	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.JData.BusinessObject#isPersistent()
	 */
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
	
	public static List listAllStatuses()
	{
		return thisTable.buildList(null, "line_status.SELECT_ALL");
	}
	
	/**
	 * Creates the map if needed. Entries are keyed by nsuk, so a second status with the same nsuk
	 * replaces the first.
	 */
	public static void addToCache(LineStatus st)
	{
		if (values == null)
			values = new HashMap();
		
		values.put(new Integer(st.getNsuk()),st);
	}
	/**
	 * Matches on identity or equal nsuk. This differs from equals, which forwards to the
	 * underlying row.
	 */
	public boolean compare(Object other)
	{
		if (this == other)
			return true;
		
		if (other instanceof LineStatus)
		{
			return getNsuk() == ((LineStatus)other).getNsuk();
		}
		return false;
	}

	/**
	 * Shows the description, which may be null.
	 */
	public String toString()
	{
		return getDescr();
	}
	
	/**
	 * Reads only the cache, so any nsuk not added through addToCache gives null without touching
	 * the database.
	 */
	public static LineStatus getByValue(int i)
	{
		return (LineStatus)values.get(new Integer(i));
	}
	/**
	 * Boxes the int and delegates to the Integer lookup.
	 */
	public static LineStatus findbyPK(int i) {
		return findbyPK(new Integer(i));
	}
}
