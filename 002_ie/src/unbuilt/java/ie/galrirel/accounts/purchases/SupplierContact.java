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
 * One scontact row, keyed on nsuk. A supplier's contacts are told apart by typ.
 */
public class SupplierContact implements Contactee
{

	static private EntityTable thisTable;
	
	private static final String MS_ALREADY = "scontact.SELECT_ALREADY";
	private static final String MS_FIND_BY_SUPPLIER_TYP = "SupplierContact.MS_FIND_BY_SUPPLIER_TYP";
	
	private JDataRow myRow=null;

	static {
		final String staticClassname = "ie.galrirel.accounts.purchases.SupplierContact";
		thisTable = new EntityTable("scontact", classForName(staticClassname), new String [] {"nsuk"} );
	}
	
	//constructor for new creation
	public SupplierContact()
	{
		// creates NEW persistent row
		myRow=new JDataRow(thisTable);
		myRow.setInCreation(true);
		// initialise any virtual columns
		initialise();
	}
	
	private void initialise()
	{
		
	}
	
	// constructor used by entitytable to create persistent row
	public SupplierContact(JDataRow dr)
	{
		myRow=dr;
	}
	
	public static final SupplierContact findbyPK(Integer key)
	{
		return (SupplierContact)thisTable.loadbyPK(key);
	}
	
	public static SupplierContact findbyHashMap(HashMap key, String mappedstatement)
	{
		return (SupplierContact)thisTable.loadbyHashMap( key, mappedstatement);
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
	
	// wire in the BOs row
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
	
	// compares BOs object and row like inside JDataRow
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
		if (isInCreation())
			setDeleted();
		else
			revert();
	}
	
	// this save is VIRTUAL and is usually only used when saving
	// objects at the same time with interdependant references
	public final void virtualSave() throws JDataUserException
	{
		// make sure eveything kay !!
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	public final String getPhone(){
		return myRow.getString("phone");
	}
	
	public final void setPhone(String phone){
		myRow.setString("phone", phone);
	}
	
	public final boolean isnullPhone()
	{
		if (myRow.getColumnValue("phone") == null)
			return true;
		else
			return false;
	}
	
	
	public final String getSupplier(){
		return myRow.getString("supplier");
	}
	
	public final void setSupplier(String supplier){
		myRow.setString("supplier", supplier);
	}
	
	public final boolean isnullSupplier()
	{
		if (myRow.getColumnValue("supplier") == null)
			return true;
		else
			return false;
	}
	
	
	public final String getGreeting(){
		return myRow.getString("greeting");
	}
	
	public final void setGreeting(String greeting){
		myRow.setString("greeting", greeting);
	}
	
	public final boolean isnullGreeting()
	{
		if (myRow.getColumnValue("greeting") == null)
			return true;
		else
			return false;
	}
	
	
	public final int getNsuk(){
		return myRow.getInt("nsuk");
	}
	
	
	public final String getEmail(){
		return myRow.getString("email");
	}
	
	public final void setEmail(String email){
		myRow.setString("email", email);
	}
	
	public final boolean isnullEmail()
	{
		if (myRow.getColumnValue("email") == null)
			return true;
		else
			return false;
	}
	
	
	public final String getTyp(){
		return myRow.getString("typ");
	}
	
	public final void setTyp(String typ){
		myRow.setString("typ", typ);
	}
	
	public final boolean isnullTyp()
	{
		if (myRow.getColumnValue("typ") == null)
			return true;
		else
			return false;
	}
	
	
	public final String getNam(){
		return myRow.getString("nam");
	}
	
	public final void setNam(String nam){
		myRow.setString("nam", nam);
	}
	
	public final boolean isnullNam()
	{
		if (myRow.getColumnValue("nam") == null)
			return true;
		else
			return false;
	}
	
	
	public final String getFax(){
		return myRow.getString("fax");
	}
	
	public final void setFax(String fax){
		myRow.setString("fax", fax);
	}
	
	public final boolean isnullFax()
	{
		if (myRow.getColumnValue("fax") == null)
			return true;
		else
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
	
	private final void readyToSave() throws JDataUserException
	{
		
	}

	public final void save() throws JDataUserException
	{
		readyToSave();
		// save myRow back to the database
		myRow.save();
	}
	
	public String toString()
	{
		// Null columns print as the text null.
		return getNam()+" Ph: "+getPhone()+" Fax: "+getFax()+" Email:"+getEmail();
	}
	
	/**
	 * Excludes this contact's own nsuk, so a saved contact never matches itself. Any other row
	 * with the same supplier and typ counts as used.
	 */
	public boolean isTypeAlreadyUsed()
	{
		if (!MappedStatement.isRegisteredMS(MS_ALREADY)){
			String sql = "select * from scontact " + 
				" where supplier = :supplier and typ = :typ and nsuk != :nsuk";
			MappedStatement.registerMS(MS_ALREADY, sql);
		}
		
		MappedStatement.getRegisteredMS(MS_ALREADY);
		// try and find another contact of this supplier with the same type
		HashMap key = new HashMap();
		key.put("supplier", getSupplier());
		key.put("typ", getTyp());
		key.put("nsuk", new Integer(getNsuk()));
		try
			{
				SupplierContact.findbyHashMap( key, MS_ALREADY);
				return true;
			}
			catch (JDataNotFoundException nf)
			{
				return false;
			}
	}

	public String getNextType(){
		return getNextType(getSupplier());
	}

	/**
	 * Takes the highest typ (sorted descending) and increments its first character, so the highest
	 * C gives D. A null or empty top value gives 1. A supplier with no contacts gives null.
	 */
	public static String getNextType(String cod){
		String sql = "SELECT DISTINCT typ FROM scontact " +
					"WHERE supplier = '" + escape(cod)+"' " +
					"ORDER BY typ desc";

		String item = null;
		ResultSet rs = null;

		try
		{
			 // do query
			 rs = Helper.executeQuery(sql);
			 char value;
			 boolean keepLooping = true;
			 if(rs.next() && keepLooping)
			 {
				String string = rs.getString(1);
				
				if (string == null || string.length() == 0)
						return "1";
				else {
					item = string.trim();
					// switch string value to character value
					// simple increment a character
					if (item.equals("A"))
						return "B";
					
					// increase item by one !!!
					value = item.charAt(0);
					value++;
					return String.valueOf(value);
				}
			 }
			rs.close();
			rs = null;
			return null;
		}
		catch(SQLException s)
		{
			throw new JDataRuntimeException("Error getting Supplier Type", s);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{
				}
			}
		}
	}
	
	// doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escape(String value)
	{
		// A null value becomes the text null.
		return String.valueOf(value).replace("'", "''");
	}
	
	// the is NO checking/validation in THIS method
	// all you are doing is forcibly updating an old type
	// with a NEW one
	// as long as you follow this convention 
	// then your suppl.type will be UNIQUE
	public static void forceTypeChange(String cod, String from, String to){
		// Runs as a single update with no transaction of its own.
		String sql =	"UPDATE scontact set typ = '" + escape(to)+"' " +
						"WHERE supplier = '" + escape(cod)+"' " +
						" AND typ = '" + escape(from)+"'";
						
		Helper.executeUpdate(sql);
	}

	// specific use in switching of types.
	// rather than change types to an empty string ('') we
	// change them a temp '.' value before finally
	// setting them to there final value.
	// all three updates run in one transaction
	public static void forceTypeSwitch(String cod, String aArg, String bArg)
	{
		try
		{
			// All three updates and the possible getNextType call share this transaction.
			DBConnection.startTransaction();
			
			// just use A & B as temp vars
			String aValue = aArg;
			String bValue = bArg;
			// temporary placeholder type
			String cValue = ".";
			
			String sql1 = 	"UPDATE scontact set typ = '" + cValue+"' " +
					" WHERE supplier = '" + escape(cod)+"' " +
					" AND typ = '" + escape(aValue)+"'";
				
			
			String sql2 = 	"UPDATE scontact set typ = '" + escape(aValue)+"' " +
						" WHERE supplier = '" + escape(cod)+"' " +
						" AND typ = '" + escape(bValue)+"'";
			
			// This runs before any update, so getNextType sees the original types. With types A, B
			// and C, switching A with C leaves the old A rows as D and the old C rows as A.
			if (aValue.equals("A")){
				// if the a value (A) is being overwritten
				// then b becomes the 'next type'
				bValue = getNextType(cod);
			}

			
			// Built after bValue may have changed, so the parked rows take the next type when aArg
			// is A.
			String sql3 = 	"UPDATE scontact set typ = '" + escape(bValue)+"' " +
						" WHERE supplier = '" + escape(cod)+"' " +
						" AND typ = '" + cValue+"'";
						
			// The a rows must be parked before sql2 runs. Otherwise the b rows moving to aValue
			// would merge with them.
			Helper.executeUpdate(sql1);
			Helper.executeUpdate(sql2);
			Helper.executeUpdate(sql3);

			DBConnection.commit();
		}
		catch (Throwable t)
		{
			// Any failure undoes all three updates and is rethrown unchecked.
			DBConnection.rollback();
			throw new JDataRuntimeException("Error Switching Contact Types.", t);
		}
	}
	
	// specialist finders
	public static SupplierContact findBySupplierTyp
			(String supplierId, String typ) 
	{
		if(!MappedStatement.isRegisteredMS(MS_FIND_BY_SUPPLIER_TYP)){
			// Generated once from the supplier and typ columns, then reused.
			thisTable.generateMSfromArray(MS_FIND_BY_SUPPLIER_TYP, 
				new String[] {
					"supplier", "typ"},
					null, null); // <= extras
		}
		HashMap map = new HashMap();
		map.put("supplier", supplierId);
		map.put("typ", typ);
		List list = thisTable.buildList(map, MS_FIND_BY_SUPPLIER_TYP);
		// With no match this returns null. With several matches it returns the first.
		if (list.size() == 0)
			return (SupplierContact)null;
		return (SupplierContact)list.get(0);
	}
	
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException notFound) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(notFound);
		}
	}
}
