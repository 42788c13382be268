/*
 * Wraps one row of the "reserved_ac" table, keyed on "nsuk", mapping its key_name, account_code
 * and postable columns through a single JDataRow. The static block registers two named select
 * statements on the shared table, one filtering on key_name and one on account_code. findByKeyName
 * and findByAccountCode each fill a HashMap with the matching column and run the statement of that
 * name, so the strings in both places must stay identical. New instances are marked in creation,
 * cancel deletes or reverts depending on that flag, and save runs readyToSave and then the row's
 * save.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class ReservedAccount implements BusinessObject
{
	private JDataRow		myRow	= null;
	private static EntityTable	thisTable;

	static {
		String[] pks = { "nsuk" };
		thisTable = new EntityTable ( "reserved_ac",
				ReservedAccount.class,
				 pks );
		
		// add some select statements
		final String SELECT_BY_KEY = "reserved_ac.SELECT_BY_KEY";
		Object[] where = { "key_name" };
		Object[] order = null;
		// Registers the statement under this name with key_name as the only where column and no
		// ordering; findByKeyName runs it.
		thisTable.generateMSfromArray( SELECT_BY_KEY, where, order, null );

		final String SELECT_AC_COD = "res_ac.SELECT_AC_COD";
		Object[] wheree = { "account_code" };
		order = null;
		// This second name uses the "res_ac." prefix rather than "reserved_ac.", and
		// findByAccountCode must use exactly this string.
		thisTable.generateMSfromArray( SELECT_AC_COD, wheree, order, null );
		
	}
	public ReservedAccount()
	{
			myRow = new JDataRow ( thisTable );
			myRow.setInCreation ( true );
			initialise();
	}
	public ReservedAccount ( JDataRow dr)
	{
			myRow	 		= dr;
	}
	private void initialise()
	{
	}
	public final static ReservedAccount findbyPK( Integer key )
	{
		return ( ReservedAccount )( ReservedAccount.thisTable.loadbyPK( key ) );
	}
	public static ReservedAccount findbyHashMap( HashMap key, String mappedstatement )
	{
		return ( ReservedAccount )( ReservedAccount.thisTable.loadbyHashMap( key, mappedstatement ) );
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
	public void  setRow( JDataRow row )
	{
		myRow = row;
	}
	public JDataRow  getRow( )
	{
		return myRow;
	}
	public static EntityTable getET( )
	{
		return thisTable;
	}
	public boolean equals( Object o )
	{
		return myRow.equals( o );
	}
	public void revert( )
	{
		myRow.revert();
	}
	public final void cancel()
	{
		if ( this.isInCreation() )
			this.setDeleted();
		else
			this.revert();
	}
	public final void virtualSave() throws JDataUserException
	{
			readyToSave();
			// Clears in-creation and snapshots the row without writing it, so a later cancel
			// reverts instead of deleting.
			myRow.setInCreation ( false);
			myRow.snapShot();
	}
	public final String getKeyName()
	{
		return myRow.getString( "key_name" );
	}
	public final void setKeyName( String i )
	{
		myRow.setString( "key_name", i );
	}
	public final int getNsuk()
	{
		return myRow.getInt( "nsuk" );
	}


	public final String getAccountCode()
	{
		return myRow.getString( "account_code" );
	}
	public final void setAccountCode( String i )
	{
		myRow.setString( "account_code", i );
	}
	public final boolean isPostable()
	{
		// postable is read as a plain boolean column.
		return myRow.getBoolean( "postable" );
	}
	public final void setPostable( boolean i )
	{
		myRow.setBoolean( "postable", i );
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation()	;
	}
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	private final void readyToSave ()
	throws JDataUserException
	{
	}
	public final void save() throws JDataUserException
	{
		readyToSave ();
		this.myRow.save();
	}
	public String toString( )
	{
		return this.myRow.toString( );
	}
	public static ReservedAccount findByKeyName(String kname)
	{
		// This must match the name registered in the static block, or the lookup names a statement
		// not generated here.
		final String SELECT_BY_KEY = "reserved_ac.SELECT_BY_KEY";
		
		HashMap hs = new HashMap();
		// The map key is the column given in that statement's where array.
		hs.put("key_name", kname);
		
		return ReservedAccount.findbyHashMap(hs,SELECT_BY_KEY);
	}
	
	public static final ReservedAccount findByAccountCode( String cod )
	{
		// The local is named SELECT_BY_KEY, but it holds the account-code statement name.
		final String SELECT_BY_KEY = "res_ac.SELECT_AC_COD";

		HashMap key = new HashMap();
		key.put( "account_code",  cod );

		// This calls the table directly rather than going through findbyHashMap, with the same
		// cast.
		return ( ReservedAccount )( ReservedAccount.thisTable.loadbyHashMap( key, SELECT_BY_KEY ) );
	}
}
