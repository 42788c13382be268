/*
 * Wraps one JDataRow of the contact table, keyed by nsuk, and adds lookups through statements
 * registered when the class loads. Besides plain column access, it manages each contact's
 * single-letter typ within a customer (depot plus cod). It can check whether a type is taken,
 * suggest the next free letter, and rename or swap types with direct SQL updates. save turns
 * duplicate-key and foreign-key database errors into ApplicationException messages for the user.
 * As a Comparator it orders contacts by name, ignoring case.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Contactee;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * This class holds the table definition of the contact table
 */

public class CustomerContact implements Contactee, Comparator {


	/**
	 * Shared by every instance and by the static finders; the static block creates it with nsuk as
	 * its only key.
	 */
	private static EntityTable thisTable;
	private JDataRow myRow = null;

	static
	{
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("contact", CustomerContact.class, pks);

		// The four statements are registered by name here, and the finders below look them up by
		// those names, so the names must stay the same in both places.
		String staticsql = "select * from contact " +
					"where nsuk = :nsuk ";

		MappedStatement.registerMS("contact.FIND_BY_NSUK", staticsql);

		String sql = "select * from contact " +
					 "where typ = 'N' ";

		// Contacts whose typ is 'N' count as deleted. The email lookup below leaves them out.
		MappedStatement.registerMS("contact.FIND_DELETED_CONTACTS", sql);

		String sql2 = "select * from contact " +
					 "where depot = :depot and cod = :cod ";

		MappedStatement.registerMS("contact.FIND_CONTACTS_BY_CUSTOMER", sql2);

		sql2 = "select * from contact " +
				 "where email = :email and typ <> 'N' ";

		MappedStatement.registerMS("contact.FIND_CONTACTS_BY_EMAIL", sql2);
	}

	public CustomerContact()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);

		// Only new rows are initialised; rows wrapped from the database keep their stored
		// plantlist.
		initialise();
	}

    /**
     * create wrapper for given JDataRow that already exists
     */
	public CustomerContact(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{

		// Gives a new contact a plantlist of 0, not null, before any setter runs.
		setPlantlist(new Integer(0));
	}

	/**
	 * Returns the row object which has a primary key = key
	 *
	 */

	public static final CustomerContact findbyPK(Integer key)
	{
		return (CustomerContact)thisTable.loadbyPK(key);
	}

	public static CustomerContact findbyHashMap(HashMap key, String mappedstatement)
	{
		return (CustomerContact)thisTable.loadbyHashMap(key, mappedstatement);
	}

	public static final CustomerContact findbyId(int nsuk)
	{
		HashMap key = new HashMap();
		// The int is autoboxed to an Integer for the :nsuk parameter.
		key.put("nsuk", nsuk);

		return findbyHashMap(key, "contact.FIND_BY_NSUK");
	}

	public static List listDeletedContacts()
	{
		MappedStatement stmt = MappedStatement.getRegisteredMS("contact.FIND_DELETED_CONTACTS");
		return CustomerContact.getET().buildListFromPS(stmt.getPS());
	}

	/**
	 * The depot and cod keys fill the :depot and :cod parameters of the by-customer statement; the
	 * method returns all of that customer's contacts, including ones typed 'N'.
	 */
	public static List findByCustomer(int depot, String cod)
	{
		HashMap key = new HashMap();
		key.put("depot", depot);
		key.put("cod", cod);

		return CustomerContact.getET().buildList(key, "contact.FIND_CONTACTS_BY_CUSTOMER");
	}

	public static List findByEmail(String email)
	{
		HashMap key = new HashMap();
		key.put("email", email);

		return CustomerContact.getET().buildList(key, "contact.FIND_CONTACTS_BY_EMAIL");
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

	public void setRow(JDataRow _row)
	{
		myRow = _row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public boolean equals(Object comparedHandle)
	{
		return myRow.equals(comparedHandle);
	}

	/**
	 * Clears changes made
	 */
	public void revert()
	{
		myRow.revert();
	}

	/**
	 * Delete if new otherwise revert changes
	 */
	public final void cancel()
	{
	    if (this.isInCreation())
			setDeleted();
	    else
	        this.revert();
	}

	/**
	 * Saves the changes to memory
	 */
	public final void virtualSave() throws JDataUserException
	{
		// readyToSave currently checks nothing, so this only clears the in-creation flag and
		// snapshots the row.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/**
	 * Method getCod
	 */
	public final String getCod()
	{
		return myRow.getString("cod");
	}
	/**
	 * Method setCod
	 */
	public final void setCod(String i)
	{
		myRow.setString("cod",i);
	}
	/**
	 * Method isnullCod
	 */
	public final boolean isnullCod()
	{
		if(myRow.getColumnValue("cod") == null)
			return true;
		return false;
	}
	/**		
	 * Method getPhone
	 */
	public final String getPhone()
	{
		return myRow.getString("phone");
	}
	/**
	 * Method setPhone
	 */
	public final void setPhone(String i)
	{
		myRow.setString("phone",i);
	}
	/**
	 * Method isnullPhone
	 */
	public final boolean isnullPhone()
	{
		if(myRow.getColumnValue("phone") == null)
			return true;
		return false;
	}
	/**
	 * Method getGreeting
	 */
	public final String getGreeting()
	{
		return myRow.getString("greeting");
	}
	/**
	 * Method setGreeting
	 */
	public final void setGreeting(String i)
	{
		myRow.setString("greeting",i);
	}
	/**
	 * Method isnullGreeting
	 */
	public final boolean isnullGreeting()
	{
		if(myRow.getColumnValue("greeting") == null)
			return true;
		return false;
	}
	/**
	 * Method getTyp
	 */
	public final String getTyp()
	{
		return myRow.getString("typ");
	}
	/**
	 * Method setTyp
	 */
	public final void setTyp(String i)
	{
		myRow.setString("typ",i);
	}
	/**
	 * Method isnullTyp
	 */
	public final boolean isnullTyp()
	{
		if(myRow.getColumnValue("typ") == null)
			return true;
		return false;
	}
	/**		
	 * Method getFax
	 */
	public final String getFax()
	{
		return myRow.getString("fax");
	}
	/**
	 * Method setFax
	 */
	public final void setFax(String i)
	{
		myRow.setString("fax",i);
	}
	/**
	 * Method isnullFax
	 */
	public final boolean isnullFax()
	{
		if(myRow.getColumnValue("fax") == null)
			return true;
		return false;
	}
	/**		
	 * Method getCsv
	 */
	public final String getCsv()
	{
		return myRow.getString("csv");
	}
	/**
	 * Method setCsv
	 */
	public final void setCsv(String i)
	{
		myRow.setString("csv",i);
	}
	/**
	 * Method isnullCsv
	 */
	public final boolean isnullCsv()
	{
		if(myRow.getColumnValue("csv") == null)
			return true;
		return false;
	}
	/**
	 * Method getDepot
	 */
	public final short getDepot()
	{
		return myRow.getshort("depot");
	}
	/**
	 * Method setDepot
	 */
	public final void setDepot(short i)
	{
		myRow.setshort("depot",i);
	}
	/**
	 * Method setDepot
	 */
	public final void setDepot(Short i)
	{
		myRow.setShort("depot",i);
	}
	/**
	 * Method isnullDepot
	 */
	public final boolean isnullDepot()
	{
		if(myRow.getColumnValue("depot") == null)
			return true;
		return false;
	}
	/**		
	 * Method getPdf
	 */
	public final String getPdf()
	{
		return myRow.getString("pdf");
	}
	/**
	 * Method setPdf
	 */
	public final void setPdf(String i)
	{
		myRow.setString("pdf",i);
	}
	/**
	 * Method isnullPdf
	 */
	public final boolean isnullPdf()
	{
		if(myRow.getColumnValue("pdf") == null)
			return true;
		return false;
	}
	/**
	 * Method getNsuk
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}
	/**		
	 * Method getMdb
	 */
	public final String getMdb()
	{
		return myRow.getString("mdb");
	}
	/**
	 * Method setMdb
	 */
	public final void setMdb(String i)
	{
		myRow.setString("mdb",i);
	}
	/**
	 * Method isnullMdb
	 */
	public final boolean isnullMdb()
	{
		if(myRow.getColumnValue("mdb") == null)
			return true;
		return false;
	}
	/**		
	 * Method getEmail
	 */
	public final String getEmail()
	{
		return myRow.getString("email");
	}
	/**
	 * Method setEmail
	 */
	public final void setEmail(String i)
	{
		myRow.setString("email",i);
	}
	/**
	 * Method isnullEmail
	 */
	public final boolean isnullEmail()
	{
		if(myRow.getColumnValue("email") == null)
			return true;
		return false;
	}
	/**
	 * Method getXsl
	 */
	public final String getXsl()
	{
		return myRow.getString("xsl");
	}
	/**
	 * Method setXsl
	 */
	public final void setXsl(String i)
	{
		myRow.setString("xsl",i);
	}
	/**
	 * Method isnullXsl
	 */
	public final boolean isnullXsl()
	{
		if(myRow.getColumnValue("xsl") == null)
			return true;
		return false;
	}
	/**
	 * Method getNam
	 */
	public final String getNam()
	{
		return myRow.getString("nam");
	}
	/**
	 * Method setNam
	 */
	public final void setNam(String i)
	{
		myRow.setString("nam",i);
	}
	/**
	 * Method isnullNam
	 */
	public final boolean isnullNam()
	{
		if(myRow.getColumnValue("nam") == null)
			return true;
		return false;
	}

	/**
	 * Method isInCreation
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 * Method getPlantlist
	 */
	public final int getPlantlist()
	{
		return myRow.getInt("plantlist");
	}
	/**
	 * Method setPlantlist
	 */
	public final void setPlantlist(Integer i)
	{
		myRow.setInteger("plantlist",i);
	}

	private final void readyToSave() throws JDataUserException
	{

	}

    /**
     * Checks the row is ready and saves it, turning constraint
     * violations into user-facing errors
     */
	public final void save() throws JDataUserException
	{
		this.readyToSave();

		try
		{
			// Database errors come back in two forms. A WrappedException is checked through its
			// base cause. Any other RuntimeException is classified by its message text.
			myRow.save();
		} catch(WrappedException ex)
		{
			if (Helper.isCausedByDuplicate(ex.getBase()))
				throw new ApplicationException("That type is already being used by another contact!");
			throw new RuntimeException(ex);
		} catch(RuntimeException jerr)
		{
			try
			{
				// A null message makes contains throw NullPointerException, which the inner catch
				// wraps in a RuntimeException. Any other message that matches none of the three
				// texts is wrapped as well.
				if(jerr.getLocalizedMessage().contains("duplicate key violates unique constraint"))
			   		throw new ApplicationException("That type is already being used by another contact!");

				if(jerr.getLocalizedMessage().contains("ISAM error: duplicate value for a record with unique key"))
			   		throw new ApplicationException("That type is already being used by another contact!");

				// A foreign-key violation means other rows still refer to this contact.
				if(jerr.getLocalizedMessage().contains("violates foreign key constraint"))
			   		throw new ApplicationException("That contact is being used!");

				throw new RuntimeException(jerr);
			} catch (NullPointerException nerr) { throw new RuntimeException(nerr); }
		}
	}

	/**
	 * Doubles single quotes so the value can be placed inside an SQL string literal
	 */
	private static String escape(String value)
	{
		// For example, a cod of O'B becomes O''B. Only quotes are handled, because the callers
		// build SQL by concatenation.
		return value == null ? null : value.replace("'", "''");
	}

	public static boolean isTypeAlreadyUsed(int depot, String cod, String type)
	{
		boolean mbAlreadyUsed = false;
		// depot is written into the SQL as a number and cod as a quoted literal.
		String sql = "SELECT DISTINCT typ FROM contact WHERE depot = " + new Integer(depot).toString() +
					 " AND cod = '" + escape(cod) + "' ORDER BY typ";

        try
		{
			ResultSet rs = Helper.executeQuery(sql);
			String item = "";

			while ( rs.next() )
			{
				if (rs.getString(1) != null)
				{
					// Values are trimmed before an exact, case-sensitive match, so a padded 'A '
					// still equals "A". Rows with a null typ are skipped.
					item = rs.getString(1).trim();
					if ( item.equals( type ) )
						mbAlreadyUsed = true;
				}
			}

			rs.close();
			rs=null;
			return mbAlreadyUsed;

		} catch (SQLException s) { throw new RuntimeException("SQL", s); }
	}

	/**
	 * Leaves out the row with this nsuk, so a contact being edited does not clash with its own
	 * current type.
	 */
	public static boolean isTypeAlreadyUsed(int depot, String cod, String type, int nsuk)
	{
		boolean mbAlreadyUsed = false;
		String sql = "SELECT DISTINCT typ FROM contact WHERE depot = " + new Integer(depot).toString() +
					 " AND cod = '" + escape(cod) + "' AND nsuk <> " + new Integer(nsuk).toString() + " ORDER BY typ";

        ResultSet rs = Helper.executeQuery(sql);
		try
		{
			while ( rs.next() )
			{
				if (rs.getString(1) != null)
				{
					String item = rs.getString(1).trim();
					if ( item.equals( type ) )
						mbAlreadyUsed = true;
				}
			}

			rs.close();
			rs=null;
			return mbAlreadyUsed;

		} catch (SQLException s) { throw new RuntimeException("SQL", s); }
	}



	public boolean isTypeAlreadyUsed()
	{
		return false;
	}

	public String getNextType()
	{
		// The short depot widens to int for the static overload.
		return CustomerContact.getNextType(getDepot(), getCod());
	}

	public static String getNextType(int depot, String cod)
	{
		// Excludes 'P' and sorts descending, so the first row holds the highest other letter.
		String sql = "SELECT DISTINCT typ FROM contact WHERE depot = " + depot +
					 " AND cod = '" + escape(cod) + "' AND typ <> 'P' " +
		             "ORDER BY typ desc";

		String item = null;
		ResultSet rs = null;

        try
		{
			rs = Helper.executeQuery(sql);
			boolean keepLooping = true;

			if ( rs.next() && keepLooping == true)
			{
				// Worked example: with types A, B and D present, the first row is D, which is none
				// of the listed cases, so the char is incremented and "E" is returned. A top value
				// of "A" gives "B" and "O" gives "Q".
				item = rs.getString(1).trim();
				rs.close();

				if (item.equals("A"))
				  return "B";
				if (item.equals("O"))
				  return "Q";
				if (item.equals("P"))
				  return "Q";

				char value = item.charAt(0);
				++value;
				return String.valueOf(value);
			}

			rs.close();
			rs = null;
			// A customer with no contacts other than type 'P' gets "B".
			return "B";
		} catch (SQLException s) { throw new RuntimeException("SQL", s); }
	}

	/**
	 * Renames every contact of this customer that has type from; a single UPDATE runs, with no
	 * transaction of its own.
	 */
	public static void forceTypeChange(int depot, String cod, String from, String to)
	{
		String sql = "UPDATE contact set typ = '" + escape(to) + "' WHERE depot = " + depot +
					 " AND cod = '" + escape(cod) + "' " +
					 " AND typ = '" + escape(from) + "'";
		Helper.executeUpdate(sql);
	}

	public static void forceTypeSwitch(int depot, String cod, String aArg, String bArg)
	{
		try
		{
			ConnectDB.startTransaction();

			String aValue = aArg;
			String bValue = bArg;
			// The first group is parked under '.' while the second group moves, so the two groups
			// never share a type partway through.
			String cValue = ".";

			String sql1 = "UPDATE contact set typ = '" + cValue + "' WHERE depot = " + depot +
						 " AND cod = '" + escape(cod) + "' " +
						 " AND typ = '" + escape(aValue) + "'";

			String sql2 = "UPDATE contact set typ = '" + escape(aValue) + "' WHERE depot = " + depot +
						 " AND cod = '" + escape(cod) + "' " +
						 " AND typ = '" + escape(bValue) + "'";


			// The next type is computed before any update runs, so it reflects the types as they
			// were before the switch. sql2 was already built with the original bArg.
			if (aValue.equals("A") || aValue.equals("P"))
			{
				bValue = CustomerContact.getNextType(depot, cod);
			}

			String sql3 = "UPDATE contact set typ = '" + escape(bValue) + "' WHERE depot = " + depot +
						 " AND cod = '" + escape(cod) + "' " +
						 " AND typ = '" + cValue + "'";



			// Worked example: with a="A", b="C" and types A, C and D present, bValue becomes "E".
			// Then A goes to '.', C goes to A, and '.' goes to E. The old A contact ends up as E,
			// not C.
			Helper.executeUpdate(sql1);
			Helper.executeUpdate(sql2);
			Helper.executeUpdate(sql3);

			ConnectDB.commit();
		}
		catch (DCException exc)
		{
			// Only a DCException triggers the rollback. If the rollback also fails, that error is
			// thrown with the original exception as its cause.
			try
			{
				ConnectDB.rollback();
			}
			catch (DCException excp)
			{
				throw new JDataRuntimeException("Error rolling back Transaction.", exc);
			}
			throw new JDataRuntimeException("Error Switching Contact Types.", exc);
		}
	}

	public int compare(Object arg1, Object arg2) {
		if((arg1 instanceof CustomerContact) && (arg2 instanceof CustomerContact))
		{
			// Names are upper-cased before comparing, so the order ignores case; a mix with any
			// other object type throws.
			return(((CustomerContact) arg1).getNam().toUpperCase().compareTo(((CustomerContact) arg2).getNam().toUpperCase()));
		}
		else
		    throw new RuntimeException("Incompatible comparison!");
	}

	@Override
	public String toString (){
		StringBuilder text = new StringBuilder ();

		// Produces the name followed by the email in parentheses. A null from either getter is
		// appended as the word null.
		text.append(getNam ()).append (" (");
		text.append(getEmail ()).append (")");

		return text.toString ();
	}
}
