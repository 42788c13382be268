/*
 * Wraps one row of the asset_reg table, keyed by the single column cod, as a business object whose
 * getters, setters and null checks each read or write one string column of that row. One static
 * EntityTable, built when the class loads, backs every instance and serves the static finders. A
 * new object gets a fresh row flagged as in creation, while the row constructor, the finders and
 * setRow attach a row supplied from elsewhere. The creation flag decides what cancel does:
 * virtualSave clears it and snapshots the row without writing it, and save passes the row to its
 * own save.
 */
package ie.galrirel.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public  class AssetRegister implements BusinessObject
{
	// The entity table backing this BO
	//
	private static EntityTable thisTable;
	// The row we are encapsulating
	//
	private JDataRow myRow = null;
	
	static{
		String[] pks = {"cod"};
		// Create the entity table
		//
		thisTable = new EntityTable("asset_reg", AssetRegister.class, pks);
	}

	/**
	 * The in-creation flag makes cancel delete this row instead of reverting it, until virtualSave
	 * clears the flag.
	 */
	public AssetRegister()
	{
		myRow = new JDataRow( thisTable );
		myRow.setInCreation(true);
		initialise( );
	}

	/**
	 * The supplied row is wrapped as it is, and its creation flag is left unchanged.
	 */
	public AssetRegister( JDataRow dr )
	{
		myRow = dr;
	}

	// Per BO initialise method.
	// Called from the default constructor.
	//
	private void initialise( )
	{
	}
	
	// Per BO finder method
	//
	public static final AssetRegister findbyPK( String key )
	{
		// The cast holds because the table was registered with AssetRegister.class in the static
		// initialiser.
		return (AssetRegister) thisTable.loadbyPK( key );
	}
	
	public static AssetRegister findbyHashMap( HashMap key, String mappedstatement )
	{
		// The map supplies the parameter values for the named mapped statement.
		return (AssetRegister) thisTable.loadbyHashMap( key, mappedstatement );
	}

	// Common methods for JDataRow swapping fun
	// ie setDeleted etc.
	//
	@Override
	public final void setDeleted( )
	{
		myRow.setDeleted( );
	}
	
	public final void unDelete( )
	{
		myRow.unDelete( );
	}
	
	@Override
	public final boolean isDeleted( )
	{
		return myRow.isDeleted( );
	}
	
	public void setRow( JDataRow row )
	{
		myRow = row;
	}
	
	@Override
	public JDataRow getRow( )
	{
		return myRow;
	}
	
	public static EntityTable getET()
	{
		return thisTable;
	}
		
	@Override
	public boolean equals( Object o )
	{
		// The object o is passed unchanged to the wrapped row's equals.
		return myRow.equals( o );
	}
	
	public void revert()
	{
		myRow.revert( );
	}
	
	public final void cancel( )
	{
		// A row that has never been virtually saved is marked deleted, while any other row is
		// reverted.
		if ( isInCreation( ) ){
			setDeleted( );
		}
		else{
			revert();
		}
	}
	
	public final void virtualSave()
		throws JDataUserException
	{
		// Runs the same pre-save hook as save, so a JDataUserException stops the method before the
		// flag changes.
		readyToSave( );
		// Clearing the flag first means a later cancel reverts the row rather than deleting it;
		// the row itself is not saved.
		myRow.setInCreation( false );
		myRow.snapShot( );
	}
	

	// Some helper stuff
	//
	public final String getCod()
	{
		return myRow.getString( "cod" );
	}
	public final void setCod( String i )
	{
		myRow.setString("cod", i );
	}
	public final boolean isnullCod()
	{
		// Tests the raw column value rather than the result of getString.
		if ( myRow.getColumnValue("cod") == null )
			return true;
		else
			return false;
	}

	public final String getNominalPlondi()
	{
		return myRow.getString( "nominal_plondi" );
	}
	public final void setNominalPlondi( String i )
	{
		myRow.setString("nominal_plondi", i );
	}
	public final boolean isnullNominalPlondi()
	{
		if ( myRow.getColumnValue("nominal_plondi") == null )
			return true;
		else
			return false;
	}

	public final String getNominalCost()
	{
		return myRow.getString( "nominal_cost" );
	}
	public final void setNominalCost( String i )
	{
		myRow.setString("nominal_cost", i );
	}
	public final boolean isnullNominalCost()
	{
		if ( myRow.getColumnValue("nominal_cost") == null )
			return true;
		else
			return false;
	}

	public final String getDescription()
	{
		return myRow.getString( "description" );
	}
	public final void setDescription( String i )
	{
		myRow.setString("description", i );
	}
	public final boolean isnullDescription()
	{
		if ( myRow.getColumnValue("description") == null )
			return true;
		else
			return false;
	}

	public final String getNominalAccumDepn()
	{
		return myRow.getString( "nominal_accum_depn" );
	}
	public final void setNominalAccumDepn( String i )
	{
		myRow.setString("nominal_accum_depn", i );
	}
	public final boolean isnullNominalAccumDepn()
	{
		if ( myRow.getColumnValue("nominal_accum_depn") == null )
			return true;
		else
			return false;
	}

	public final String getNominalDisposals()
	{
		return myRow.getString( "nominal_disposals" );
	}
	public final void setNominalDisposals( String i )
	{
		myRow.setString("nominal_disposals", i );
	}
	public final boolean isnullNominalDisposals()
	{
		if ( myRow.getColumnValue("nominal_disposals") == null )
			return true;
		else
			return false;
	}

	public final String getNominalDepnExp()
	{
		return myRow.getString( "nominal_depn_exp" );
	}
	public final void setNominalDepnExp( String i )
	{
		myRow.setString("nominal_depn_exp", i );
	}
	public final boolean isnullNominalDepnExp()
	{
		if ( myRow.getColumnValue("nominal_depn_exp") == null )
			return true;
		else
			return false;
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation( );
	}

	@Override
	public boolean isPersistent()
	{
		return myRow.isPersistent( );
	}

	/**
	 * Both save and virtualSave call this hook first, and any exception it throws ends the save
	 * there.
	 */
	private final void readyToSave()
		throws JDataUserException
	{
	}
	
	@Override
	public final void save( )
		throws JDataUserException
	{
		// The hook runs before the row is written, so an exception from it leaves the row unsaved.
		readyToSave( );
		myRow.save( );
	}

	@Override
	public String toString()
	{
		return myRow.toString();
	}
	
}
