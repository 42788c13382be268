/*
 * Wraps one operator_metadata row (id, foreign_id, attribute, value) and gives typed access to its
 * columns, plus lookups by primary key or by named query. A static block builds the shared
 * EntityTable and registers two parameterized queries when the class loads. Every finder passes a
 * HashMap of named parameters to that table and casts the result to this class. New instances
 * start in creation state. virtualSave clears that state and snapshots the row, save writes
 * through the row, and cancel either marks a new row deleted or reverts a loaded one.
 */
package ie.torletec.dao;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;

public class OperatorMetaDataDAO implements MetaDataTable
{
	/**
	 * The map keys used with this query must match its :foreignId and :attribute placeholders
	 * exactly.
	 */
	private static String FIND_VALUE_BY_KEY = "operator_metadata.select_by_key_foreign_id";
	private static String FIND_BY_VALUE_ATTRIBUTE = "operator_metadata.select_by_value_and_attribute";
	
	/**
	 * Shared by all instances and assigned once in the static block, so it must be set before any
	 * constructor or finder uses it.
	 */
	private static EntityTable thisTable;
	private JDataRow myRow = null;

	static
	{
		String[] pks = { "id" };
		// Names the table, the class whose instances the finders cast results to, and "id" as the
		// only primary key column.
		thisTable = new EntityTable( "operator_metadata", OperatorMetaDataDAO.class, pks );
		
		String sql = "select * from operator_metadata where foreign_id = :foreignId"
				   + " and attribute = :attribute ";
		MappedStatement.registerMS( FIND_VALUE_BY_KEY, sql );
		
		sql = "select * from operator_metadata where value = :value"
				   + " and attribute = :attribute ";
		MappedStatement.registerMS(FIND_BY_VALUE_ATTRIBUTE, sql);
	}

	public OperatorMetaDataDAO() 
	{
		myRow = new JDataRow( thisTable );
		// The creation flag is what cancel checks to choose between deleting and reverting.
		myRow.setInCreation( true );
		initialise();
	}

	public OperatorMetaDataDAO( JDataRow dr )
	{
		myRow = dr;
	}

	private void initialise() 
	{
	}

	public static final OperatorMetaDataDAO findbyPK( Integer key )
	{
		return (OperatorMetaDataDAO)thisTable.loadbyPK( key );
	}

	public static OperatorMetaDataDAO findbyHashMap( HashMap key, String mappedstatement )
	{
		return (OperatorMetaDataDAO)thisTable.loadbyHashMap(key, mappedstatement);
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

	public void setRow( JDataRow row )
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

	/**
	 * Equality is decided by the wrapped row, not by this wrapper object.
	 */
	public boolean equals( Object o )
	{
		return myRow.equals( o );
	}

	public void revert()
	{
		myRow.revert();
	}

	final public void cancel()
	{
		// A row that was never saved is dropped by marking it deleted, while a loaded row is put
		// back with revert.
		if( isInCreation() )
			setDeleted();
		else
			revert();
	}

	final public void virtualSave() throws JDataUserException
	{
		readyToSave();
		// Clearing the creation flag without writing to the database means a later cancel takes
		// the revert branch instead of deleting.
		myRow.setInCreation( false );
		myRow.snapShot();
	}

	final public int getId()
	{
		return myRow.getInt( "id" );
	}

	final public int getForeignId()
	{
		return myRow.getInt( "foreign_id" );
	}

	final public void setForeignId( int foreignId )
	{
		myRow.setInt( "foreign_id", foreignId );
	}

	final public void setForeignId( Integer foreignId )
	{
		myRow.setInteger( "foreign_id", foreignId );
	}

	final public boolean isnullForeignId()
	{
		// The raw column value is checked because the int getter cannot return null.
		if( myRow.getColumnValue( "foreign_id" ) == null )
			return true;
		return false;
	}

	final public String getValue()
	{
		return myRow.getString( "value" );
	}

	final public void setValue( String value )
	{
		myRow.setString( "value", value );
	}

	final public boolean isnullValue()
	{
		if( myRow.getColumnValue( "value" ) == null )
			return true;
		return false;
	}

	final public String getAttribute()
	{
		return myRow.getString( "attribute" );
	}

	final public void setAttribute( String attribute )
	{
		myRow.setString( "attribute", attribute );
	}

	final public boolean isnullAttribute()
	{
		if( myRow.getColumnValue( "attribute" ) == null )
			return true;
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

	private final void readyToSave() throws JDataUserException
	{
	}

	final public void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * This is an instance method although it uses no instance state. Note the argument order:
	 * attribute first, then foreignId. The result is typed as the MetaDataTable interface.
	 */
	public MetaDataTable findByKeyAndAttribute(String attribute, int foreignId) 
	{
		HashMap hmap = new HashMap();
		hmap.put("foreignId", foreignId);
		hmap.put("attribute", attribute);
		
		return (MetaDataTable)thisTable.loadbyHashMap(hmap, FIND_VALUE_BY_KEY);		
	}
	
	public static OperatorMetaDataDAO findByValueAndAttribute(String value, String attribute) 
	{
		HashMap hmap = new HashMap();
		hmap.put("value", value);
		hmap.put("attribute", attribute);
		
		return (OperatorMetaDataDAO)thisTable.loadbyHashMap(hmap, FIND_BY_VALUE_ATTRIBUTE);		
	}
	
	/**
	 * Static twin of findByKeyAndAttribute: it runs the same query with the same parameters but
	 * returns this class's type.
	 */
	public static OperatorMetaDataDAO findOperatorMetaDataDAOByKeyAndAttribute(String attribute, int foreignId) 
	{
		HashMap hmap = new HashMap();
		hmap.put("foreignId", foreignId);
		hmap.put("attribute", attribute);
		
		return (OperatorMetaDataDAO)thisTable.loadbyHashMap(hmap, FIND_VALUE_BY_KEY);		
	}
}
