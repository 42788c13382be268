package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * The Java representation of the SLEDGER_QUERY table
 */
public class SledgerQuery
implements BusinessObject
{
		
	/**
	 * One instance wraps one JDataRow of the sledger_query table.
	 */
	private static EntityTable thisTable;
		
	/**
	 * The row instance for internal use
	 */
	private JDataRow myRow = null;
	
//	  Table definition starts here
	
	static
	{
		// nsuk is the only key column, so findbyPK takes a single Integer.
		String[] s = {"nsuk"};
		thisTable = new EntityTable( "sledger_query", SledgerQuery.class, s);
		// This registers the mapped statement that findbyNoteGroup runs. Its name and the
		// note_group key must match the ones used there.
		s = new String[]{"note_group"};
		thisTable.generateMSfromArray("sledger_query.NOTE_GROUP",s, null, null);
	}

// 	 Default constructor
	public SledgerQuery()
	{
		myRow = new JDataRow(SledgerQuery.getET());
		myRow.setInCreation(true);
		initialise();
	}
	
//	 Constructor wrapping a JDataRow
	public SledgerQuery(JDataRow dr)
	{
		myRow = dr;
	}
	
	/**
	 * Initialise any default values and derived values.
	 * Ready for saving.
	 */
	private void initialise()
	{
		// New queries start active.
		this.setActive(true);
	}
	
	//	 Static find methods

	public static final SledgerQuery findbyPK(Integer key)
	{
		return (SledgerQuery)thisTable.loadbyPK(key);
	}
	
	public static SledgerQuery findbyHashMap(HashMap key, String mappedstatement)
	{
		return (SledgerQuery)thisTable.loadbyHashMap(key,mappedstatement);
	}

	
	
	//	 Persistence-related methods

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
	
	/**
	 * Undo the changes to this object.
	 * If this is in creation, mark as deleted. If not, revert as 'dirty'.
	 */
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else
			revert();
	}
	
	/**
	 * Save all the changes to cache, 
	 * execute the validation rules, but do not 
	 * commit permanently on the database.
	 * @throws JDataUserException on Validation error.
	 */
	public final void virtualSave() throws JDataUserException
	{
		// Validation runs first, so a failure leaves the row in creation with no snapshot taken.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

//	 Getters/Setters for the columns

	public final boolean isActive()
	{
		return myRow.getBoolean("active");
	}
	
	public final void setActive( boolean value )
	{
		myRow.setBoolean("active", value);
	}
	

	
	public final String getCod()
	{
		return myRow.getString("cod");
	}
	
	public final void setCod( String value )
	{
		myRow.setString("cod", value);
	}
	


	
	public final int getNoteGroup()
	{
		return myRow.getInt("note_group");
	}
	
	public final void setNoteGroup( int value )
	{
		myRow.setInt("note_group", value);
	}
	


	
	public final short getDepot()
	{
		return myRow.getshort("depot");
	}
	
	public final void setDepot( short value )
	{
		myRow.setshort("depot", value);
	}
	


	
	/**
	 * nsuk has no setter here, so its value comes only from the row.
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}
	
	public final int getSledger()
	{
		return myRow.getInt("sledger");
	}
	
	public final void setSledger( int value )
	{
		myRow.setInt("sledger", value);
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
	 * This returns one row for the group through the statement registered in the static block. The
	 * map key must be the column name note_group.
	 */
	public static final SledgerQuery findbyNoteGroup(int noteGroup)
	{
		HashMap map = new HashMap();
		map.put("note_group", new Integer(noteGroup));
		return SledgerQuery.findbyHashMap(map, "sledger_query.NOTE_GROUP");
	}
	
	private final void readyToSave()
	throws JDataUserException
	{
		
	}
	
	public final void save()
	throws JDataUserException
	{
		readyToSave();
		myRow.save();	
	}
	
	public String toString()
	{
		return myRow.toString();
	}
	
}
