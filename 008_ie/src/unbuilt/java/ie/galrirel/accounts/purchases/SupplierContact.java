package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.Contactee;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * This Class corresponds to, and is based upon, the database table 'scontact'.
 */

public class SupplierContact implements Contactee
{
	private static EntityTable thisTable;
	/**
	 * Registered lazily in isTypeAlreadyUsed.
	 */
	private static final String MS_ALREADY = "scontact.SELECT_ALREADY";
	/**
	 * Generated lazily in findBySupplierTyp.
	 */
	private static final String MS_FIND_BY_SUPPLIER_TYP = "SupplierContact.MS_FIND_BY_SUPPLIER_TYP";
	
 	private JDataRow myRow = null; 	
	
	static
	{
		// create new EntityTable object describing this table
		final String [] pks = { "nsuk" };
		final Class thisClass = SupplierContact.class;
		final String tName = "scontact";
		thisTable = new EntityTable( tName, thisClass, pks );
	}	
	
	public SupplierContact()
	{
		super();
		myRow = new JDataRow( thisTable );
		myRow.setInCreation(true);
		
		initialise();
	}
	
	public SupplierContact( JDataRow dr )
 	{
 		super();
		myRow = dr;
	}		
	
	private void initialise()
	{		
	}
	
	/**
	 * returns an object of type SupplierContact
	 */
	public static final SupplierContact findbyPK( Integer key )
	{
		return (SupplierContact)thisTable.loadbyPK( key );
	}

	/**
	 * returns an object of type SupplierContact
	 */
	public static SupplierContact findbyHashMap( HashMap key, String mappedstatement )
	{
		return (SupplierContact)thisTable.loadbyHashMap( key, mappedstatement );
	}
	
	/**
	 *  makes this Object Deleted
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	/**
	 * handles JDataRow function
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}	
		
	/**
	 * Sets the Object's underlying row: use with caution!! <b>DCS - UTILITY METHOD</b>
	 */
	public void setRow( JDataRow row )
	{
		myRow = row;
	}
	
	/**
	 * Gives caller access to underlying row Object: use with Caution!!! <b>DCS - UTILITY METHOD</b>
	 */
	public JDataRow getRow()
	{
		return myRow;
	}	
	
	/**
	 * Access method for getting an EntityTable object describing this Class
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	/**
	 * checks the equality of the underlying row objects
	 */
	public boolean equals( Object o )
	{
		if ( o instanceof SupplierContact )
			return myRow.equals( ((SupplierContact)o).getRow() );
		return myRow.equals(o);
	}
	
	public void revert()
	{
		myRow.revert();
	}
	
	public final void cancel()
	{
		if ( isInCreation() )
			setDeleted();
		else
			revert();
	}
	
	/**
	 * Simulate a save to database, when wrapping collection of Entity Objects 
	 * with a TableModel.
	 *  handles JDataRow function.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
		
	
	public final String getPhone( ) 	{
		return myRow.getString("phone");
	}
	
	public final void setPhone( String i ) 	{
		myRow.setString( "phone", i);
	}
	
	public final boolean isnullPhone(){
		if ( myRow.getColumnValue( "phone" ) == null) {
			return true;
		} else {
			return false;
		}
	}	
	
	public final String getSupplier( ) 	{
		return myRow.getString("supplier");
	}
	
	public final void setSupplier( String i ) 	{
		myRow.setString( "supplier", i);
	}
	
	public final boolean isnullSupplier(){
		if ( myRow.getColumnValue( "supplier" ) == null) {
			return true;
		} else {
			return false;
		}
	}	
	
	public final String getGreeting( ) 	{
		return myRow.getString("greeting");
	}
	
	public final void setGreeting( String i ) 	{
		myRow.setString( "greeting", i);
	}
	
	public final boolean isnullGreeting(){
		if ( myRow.getColumnValue( "greeting" ) == null) {
			return true;
		} else {
			return false;
		}
	}	
	
	public final int getNsuk( ) 	{
		return myRow.getInt("nsuk");
	}	
	
	public final String getEmail( ) 	{
		return myRow.getString("email");
	}
	
	public final void setEmail( String i ) 	{
		myRow.setString( "email", i);
	}
	
	public final boolean isnullEmail(){
		if ( myRow.getColumnValue( "email" ) == null) {
			return true;
		} else {
			return false;
		}
	}	
	
	public final String getTyp( ) 	{
		return myRow.getString("typ");
	}
	
	public final void setTyp( String i ) 	{
		myRow.setString( "typ", i);
	}
	
	public final boolean isnullTyp(){
		if ( myRow.getColumnValue( "typ" ) == null) {
			return true;
		} else {
			return false;
		}
	}	
	
	public final String getNam( ) 	{
		return myRow.getString("nam");
	}
	
	public final void setNam( String i ) 	{
		myRow.setString( "nam", i);
	}
	
	public final boolean isnullNam(){
		if ( myRow.getColumnValue( "nam" ) == null) {
			return true;
		} else {
			return false;
		}
	}	
	
	public final String getFax( ) 	{
		return myRow.getString("fax");
	}
	
	public final void setFax( String i ) 	{
		myRow.setString( "fax", i);
	}
	
	public final boolean isnullFax(){
		if ( myRow.getColumnValue( "fax" ) == null) {
			return true;
		} else {
			return false;
		}
	}

	
	public final boolean isInCreation() {
		return myRow.isInCreation();
	}
	
	/**
	 * handles JDataRow function
	 */
	public boolean isPersistent() {
		return myRow.isPersistent();
	}	
	
	/**
	 * Validates data before saving to database
	 */
	private final void readyToSave() throws JDataUserException
	{
	}
	
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
	
	// BUSINESS METHODS
	
	/**
	 * returns the object represented as a string
	 */
	public String toString()
	{
		// Any null field prints as "null".
		return getNam() + " Ph: " + getPhone() + " Fax: " + getFax() + " Email:" + getEmail();
	}
	

	/**
	 * True when another contact of the same supplier, with a different nsuk, already has this typ.
	 * Not found means false.
	 */
	public boolean isTypeAlreadyUsed()
    {
		if( ! MappedStatement.isRegisteredMS(MS_ALREADY) )
		{
			String sql = "select * from scontact "
						+" where supplier = :supplier"
						+" and typ = :typ"
						+" and nsuk != :nsuk";
			MappedStatement.registerMS(MS_ALREADY, sql);
		}
		MappedStatement.getRegisteredMS(MS_ALREADY);
		HashMap key = new HashMap();
		key.put("supplier", getSupplier());
		key.put("typ",this.getTyp());
		key.put("nsuk", new Integer(getNsuk()));
		try
		{
			findbyHashMap(key, MS_ALREADY);
			return true;
		}
		catch(JDataNotFoundException nf){}
		return false;		
    }


	public String getNextType()
	{
		return getNextType( getSupplier() );
	}

	/**
	 * Doubles single quotes so the value can be embedded in a SQL string literal.
	 */
	private static String quote(String value)
	{
		// Null is passed through; concatenated into SQL it becomes the text null. Example: O'Brien
		// becomes O''Brien.
		if( value == null ) return null;
		return value.replace("'", "''");
	}

	/**
	 * Takes the highest existing typ in descending string order and returns its first character
	 * plus one. Example: "C" gives "D". A null or empty top value gives "1". A supplier with no
	 * contacts gives null.
	 */
	public static String getNextType(String cod)
	{
	    String sql = "SELECT DISTINCT typ FROM scontact WHERE supplier = '" +
			quote(cod) + "' " +
			"ORDER BY typ desc";
			
		String item = null;
		ResultSet rs = null;
		try
		{
			rs = Helper.executeQuery(sql);
			
			boolean keepLooping = true;
			if( rs.next() && keepLooping ) 
			{		
				final String string = rs.getString(1);
				if( string == null || string.length() == 0)
				{
					return "1";
				}
				item = string.trim();
				
				if( item.equals("A") )
				{
					return "B";
				}
				
				char value = item.charAt(0);
				value++;
				return String.valueOf(value);
			}
			else
			{
				rs.close();
				rs = null;
				return null;
			}
		}
		catch(SQLException s)
		{
			throw new JDataRuntimeException("Error getting Supplier Type",s);
		}
		finally
		{
			if( rs != null )
			{
				try
				{
					rs.close();
				}
				catch(SQLException e)
				{
				}
			}
		}
	}

	public static void forceTypeChange(String cod, String from, String to)
	{
		// Does nothing if either type is null. Every contact of the supplier with type from is
		// renamed.
		if( from == null || to == null) return;
		
		String sql = "UPDATE scontact set typ = '" + quote(to) + "' " +
			"WHERE supplier = '" + quote(cod) + "' " +
			" AND typ = '" + quote(from) + "'";
		Helper.executeUpdate(sql);
	}

	/**
	 * forceTypeSwitch
	 *
	 * Swaps the contact types aArg and bArg for the given supplier within one
	 * transaction. If aArg is 'A', the contacts previously of type 'A' are
	 * given the next free type instead of bArg.
	 *
	 * @param cod String identifying the supplier
	 * @param aArg the first contact type
	 * @param bArg the second contact type
	 */
	public static void forceTypeSwitch(String cod, String aArg, String bArg)
	{
		// Swaps by way of the temporary type ".": a becomes ".", b becomes a, then "." becomes b.
		// Example with a="B", b="C": B turns into ".", C turns into B, and "." turns into C. All
		// three updates share one transaction, and any failure rolls back and is rethrown
		// unchecked.
		try
		{
			DBConnection.startTransaction();
			String aValue = aArg;
			String bValue = bArg;
			// This type must not already be used by the supplier, or those contacts would be swept
			// into step three.
			String cValue = ".";
			String sql1 = "UPDATE scontact set typ = '" + cValue + "' " +
			" WHERE supplier = '" + quote(cod) + "' " +
			" AND typ = '" + quote(aValue) + "'";
			String sql2 = "UPDATE scontact set typ = '" + quote(aValue) + "' " +
			" WHERE supplier = '" + quote(cod) + "' " +
			" AND typ = '" + quote(bValue) + "'";
			// getNextType runs before any update, so it sees the types as they were. Example: with
			// types A, B, C, switching A with C moves the old A contacts to D and the C contacts
			// to A.
			if(aValue.equals("A")){
				bValue = getNextType(cod);
			}
			String sql3 = "UPDATE scontact set typ = '" + quote(bValue) + "' " +
			" WHERE supplier = '" + quote(cod) + "' " +
			" AND typ = '" + cValue + "'";
			Helper.executeUpdate(sql1);
			Helper.executeUpdate(sql2);
			Helper.executeUpdate(sql3);
			
			DBConnection.commit();
		}
		catch(Throwable t)
		{
			DBConnection.rollback();
			throw new JDataRuntimeException("Error Switching Contact Types.",t);
		}
	}
	
	public static SupplierContact findBySupplierTyp ( String supplierId, String typ )
	{
		if( !MappedStatement.isRegisteredMS(MS_FIND_BY_SUPPLIER_TYP))
		{
			// Generated once, then reused.
			thisTable.generateMSfromArray(MS_FIND_BY_SUPPLIER_TYP, new String[] {"supplier", "typ" }, null, null);
	    }

	    HashMap map = new HashMap();
		map.put("supplier", supplierId);
		map.put("typ", typ);
		List list = thisTable.buildList(map, MS_FIND_BY_SUPPLIER_TYP);
		// No match gives null; with several matches the first row is returned.
		if( list.size() == 0)
		{
			return (SupplierContact)null;
		}
		
		return (SupplierContact)list.get( 0 );
	}

	
}
