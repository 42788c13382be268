package ie.galrirel.accounts.sales;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Contactee;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Business object over one row of the contact table; every field read or write goes through myRow.
 */
public class CustomerContact implements Contactee {

	private static EntityTable thisTable;
		
	static
	{
		String[] searchBy = {
		"nsuk"
		};
		// Registered once when the class loads. nsuk is the search key, which is why findbyPK
		// takes a single Integer.
		thisTable = new EntityTable("contact", CustomerContact.class,searchBy);
	}
	
	private JDataRow myRow = null; 
	
	//=====================Constructors=======================
	
	public CustomerContact()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public CustomerContact(JDataRow j)
	{
		this.myRow = j;
	}

	private void initialise()
	{
	}

	//=====================Finder=======================
	public static final CustomerContact findbyPK(Integer key)
	{
		CustomerContact myinst = (CustomerContact) thisTable.loadbyPK(key);

		return myinst;
	}

	public static CustomerContact findbyHashMap(HashMap keyfields, String id)
	{
		return (CustomerContact) thisTable.loadbyHashMap(keyfields, id);
	}

	//=========== Calls to JDataRow methods =============
	public final void setDeleted()
	{
		myRow.setDeleted();
	}


	public final void unDelete()
	{
		myRow.unDelete();
	}

	public final boolean isDeleted()
	{return myRow.isDeleted();
	}

	public void setRow(JDataRow j)
	{
		this.myRow = j;
	}

	public JDataRow getRow()
	{
		return this.myRow;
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
	 * A row never saved is marked deleted rather than reverted. Once virtualSave or a load has
	 * cleared the in-creation flag, it is reverted instead.
	 */
	public final void cancel()
	{
		if (this.isInCreation())
		{
			this.setDeleted();
		}
		else
		{
			this.revert();
		}
	}



	public final void virtualSave() throws JDataUserException
	{
		// Once the flag is cleared, a later cancel() reverts rather than deletes.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}




	public final String getCod()
	{
		String temp = myRow.getString("cod");
		return temp;
	}


	public final void setCod(String cod)
	{

		myRow.setString("cod", cod);
	}

	/**
	* returns true if column underlying field is null
	*/
	public final boolean isnullCod()
	{
		if ( myRow.getColumnValue("cod") == null )
			return true;
		else
			return false;
	}

	public final String getPhone()
	{
		String temp = myRow.getString("phone");
		return temp;
	}


	public final void setPhone(String phone)
	{

		myRow.setString("phone", phone);
	}

	/**
	* returns true if column underlying field is null
	*/
	public final boolean isnullPhone()
	{
		if ( myRow.getColumnValue("phone") == null )
			return true;
		else
			return false;
	}

	public final String getGreeting()
	{
		String temp = myRow.getString("greeting");
		return temp;
	}


	public final void setGreeting(String greeting)
	{

		myRow.setString("greeting", greeting);
	}

	/**
	* returns true if column underlying field is null
	*/
	public final boolean isnullGreeting()
	{
		if ( myRow.getColumnValue("greeting") == null )
			return true;
		else
			return false;
	}

	public final String getTyp()
	{
		String temp = myRow.getString("typ");
		return temp;
	}


	public final void setTyp(String typ)
	{

		myRow.setString("typ", typ);
	}

	/**
	* returns true if column underlying field is null
	*/
	public final boolean isnullTyp()
	{
		if ( myRow.getColumnValue("typ") == null )
			return true;
		else
			return false;
	}

	public final String getFax()
	{
		String temp = myRow.getString("fax");
		return temp;
	}


	public final void setFax(String fax)
	{

		myRow.setString("fax", fax);
	}

	/**
	* returns true if column underlying field is null
	*/
	public final boolean isnullFax()
	{
		if ( myRow.getColumnValue("fax") == null )
			return true;
		else
			return false;
	}

	public final String getCsv()
	{
		String temp = myRow.getString("csv");
		return temp;
	}


	public final void setCsv(String csv)
	{

		myRow.setString("csv", csv);
	}

	/**
	* returns true if column underlying field is null
	*/
	public final boolean isnullCsv()
	{
		if ( myRow.getColumnValue("csv") == null )
			return true;
		else
			return false;
	}

	public final short getDepot()
	{
		short temp = myRow.getshort("depot");
		return temp;
	}


	public final void setDepot(short depot)
	{

		myRow.setshort("depot", depot);
	}
	public final void setDepot(Short depot)
	{

		myRow.setShort("depot", depot);
	}


	/**
	* returns true if column underlying field is null
	*/
	public final boolean isnullDepot()
	{
		if ( myRow.getColumnValue("depot") == null )
			return true;
		else
			return false;
	}

	public final String getPdf()
	{
		String temp = myRow.getString("pdf");
		return temp;
	}


	public final void setPdf(String pdf)
	{

		myRow.setString("pdf", pdf);
	}

	/**
	* returns true if column underlying field is null
	*/
	public final boolean isnullPdf()
	{
		if ( myRow.getColumnValue("pdf") == null )
			return true;
		else
			return false;
	}

	/**
	 * There is no setter because nsuk is the key registered in the static block.
	 */
	public final int getNsuk()
	{
		int temp = myRow.getInt("nsuk");
		return temp;
	}


	public final String getMdb()
	{
		String temp = myRow.getString("mdb");
		return temp;
	}


	public final void setMdb(String mdb)
	{

		myRow.setString("mdb", mdb);
	}

	/**
	* returns true if column underlying field is null
	*/
	public final boolean isnullMdb()
	{
		if ( myRow.getColumnValue("mdb") == null )
			return true;
		else
			return false;
	}

	public final String getEmail()
	{
		String temp = myRow.getString("email");
		return temp;
	}


	public final void setEmail(String email)
	{

		myRow.setString("email", email);
	}

	/**
	* returns true if column underlying field is null
	*/
	public final boolean isnullEmail()
	{
		if ( myRow.getColumnValue("email") == null )
			return true;
		else
			return false;
	}

	public final String getXsl()
	{
		String temp = myRow.getString("xsl");
		return temp;
	}


	public final void setXsl(String xsl)
	{

		myRow.setString("xsl", xsl);
	}

	/**
	* returns true if column underlying field is null
	*/
	public final boolean isnullXsl()
	{
		if ( myRow.getColumnValue("xsl") == null )
			return true;
		else
			return false;
	}

	public final String getNam()
	{
		String temp = myRow.getString("nam");
		return temp;
	}


	public final void setNam(String nam)
	{

		myRow.setString("nam", nam);
	}

	/**
	* returns true if column underlying field is null
	*/
	public final boolean isnullNam()
	{
		if ( myRow.getColumnValue("nam") == null )
			return true;
		else
			return false;
	}


	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	* returns true if the underlying row is persistent
	*/
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}


	private final void readyToSave() throws JDataUserException
	{
	}

	public String toString()
	{
		String temp = myRow.toString();
		return temp;
	}

	public final void save() throws JDataUserException
	{
		this.readyToSave();
		myRow.save();

	}

	// doubles single quotes so a value can be embedded in a SQL string literal
	private static String quote(String value)
	{
		// Null passes through, and the callers' string concatenation then inserts the text null.
		// Example: O'Brien becomes O''Brien.
		if (value == null)
			return null;
		return value.replace("'", "''");
	}

	/**
	 * True when any contact for this depot and cod already has the given type. A failed query
	 * reports false.
	 */
	public static boolean isTypeAlreadyUsed(int depot, String cod, String type)
	{
		boolean result = false;
		String sql = "SELECT UNIQUE typ FROM contact" +
			" WHERE depot = " + new Integer(depot).toString() +
			" AND cod = '" + quote(cod) + "' ORDER BY typ";

		
		try
		{
			ResultSet rset = Helper.executeQuery(sql);
			while(rset.next())
			{
				// The stored value is trimmed so padding does not block a match, but the argument
				// is compared untrimmed, so "B " never matches.
				if ( rset.getString(1) != null && rset.getString(1).trim().equals(type) )
					result = true;
			}
			rset.close();
			rset = null;
		}
		catch (SQLException e)
		{
		}
		
		return result;
	}
	
	/**
	 * Same check, but the row with this nsuk is left out so a contact being edited does not clash
	 * with its own type.
	 */
	public static boolean isTypeAlreadyUsed(int depot, String cod, String type, int nsuk)
	{
		boolean result = false;
		String sql = "SELECT UNIQUE typ FROM contact" +
			" WHERE depot = " + new Integer(depot).toString() +
			" AND cod = '" + quote(cod) + "'" +
			" AND nsuk <> " + new Integer(nsuk).toString() +
			" ORDER BY typ";

		
		try
		{
			ResultSet rset = Helper.executeQuery(sql);
			while(rset.next())
			{
				if ( rset.getString(1) != null && rset.getString(1).trim().equals(type) )
					result = true;
			}
			rset.close();
			rset = null;
		}
		catch (SQLException e)
		{
		}
		
		return result;
	}	
	
	/**
	 * Always false; only the static overloads query the table.
	 */
	public boolean isTypeAlreadyUsed()
	{
		return false;	
	}
	
	public String getNextType()
	{
		return getNextType(this.getDepot(), this.getCod() );
	}		
	/**
	 * Pregenerates the next Type
	 */
	public static String getNextType(int depot, String cod)
	{
		String result = "B";

		
		String temp = "";
		String sql = "SELECT UNIQUE typ FROM contact" +
			" WHERE depot = " + depot + 
			" AND cod = '" + quote(cod) + "'" +			
			" AND typ <> 'P'" +			
			" ORDER BY typ desc";
		
		boolean found = false;
		
		try
		{
			ResultSet rset = Helper.executeQuery(sql);
			// The query is ordered descending, so only the first row, the highest type, is read.
			if ( rset.next() && found == false)
			{
				temp = rset.getString(1).trim();
				found = true;
			}
			rset.close();
			rset = null;

		}
		catch (SQLException e)
		{
		}
		
		if ( found )
		{
			if ( temp.equals("A") )
			{
				result = "B";
			}
			else if ( temp.equals("O"))
			{
				result = "Q";
			}
			else if ( temp.equals("P"))
			{
				result = "Q";
			}
			else
			{
				// Only the first character is stepped, so "C" and "CX" both give "D".
				char c = temp.charAt(0);
				result = String.valueOf( (char)(c + 1));
			}
		}
		
		return result;
	}

	/**
	 * Renames every contact of this depot and cod from oldType to newType in one statement,
	 * outside any transaction.
	 */
	public static void forceTypeChange(int depot, String cod, String oldType, String newType)
	{
		String sql = "UPDATE contact set typ = '" + quote(newType) + "' " +
			"WHERE depot = " + depot +
			" AND cod = '" + quote(cod) + "' " +
			" AND typ = '" + quote(oldType) + "'";			
		Helper.executeUpdate(sql);
	}
	
	/**
	 * Will switch type1 contact to type2, also switching type2 to type 1, all 
	 * as a single transaction. If a type contact exists that's ok as it will be
	 * ignored. If type1 is primary it will be kept in tact (type1 must exist
	 * for this switch to occur), ie its the only type that can change value in this transaction
	 * new type codes will be generated to avoid duplicity
	 */
	public static void forceTypeSwitch(int depot, String cod, String typ1, String typ2)
	{
		// The three updates must run in order inside one transaction. Example: typ1 "C", typ2 "E":
		// C rows become ".", E rows become C, then "." rows become E. Without the placeholder,
		// step two would merge both groups. The value "." must not be a type already in use.
		try
		{
			ConnectDB.startTransaction();
		
			// switch
			// type 1 in dB now set to temp value (hence the need for transaction)
			// type 2 in db is now type 1
			// and if required the old type one (now temp value) can take another value
			String temp = ".";
			String sql1 = "UPDATE contact set typ = '" + temp + "' " +
				"WHERE depot = " + depot +
				" AND cod = '" + quote(cod) + "' " +
				" AND typ = '" + quote(typ1) + "'";			
			String sql2 = "UPDATE contact set typ = '" + quote(typ1) + "' " +
				"WHERE depot = " + depot +
				" AND cod = '" + quote(cod) + "' " +
				" AND typ = '" + quote(typ2) + "'";			
			String sql3 = null;

			// if type a or p then they should retain their values so shouldnt
			// cause problems in test
			if ( typ1.equals("A") || typ1.equals("P"))
			{
				// getNextType runs before any update, so it sees the types as they were before the
				// switch.
				typ2 = CustomerContact.getNextType(depot,cod);
			}
			
			sql3 = "UPDATE contact set typ = '" + quote(typ2) + "' " +
				"WHERE depot = " + depot +
				" AND cod = '" + quote(cod) + "' " +
				" AND typ = '" + temp + "'";				

			
			Helper.executeUpdate(sql1);
			Helper.executeUpdate(sql2);
			Helper.executeUpdate(sql3);
			
			ConnectDB.commit();		
		}
		catch (DCException e)
		{
			// Only DCException triggers a rollback. If the rollback itself fails, the original
			// cause is still the one wrapped.
			try
			{
				ConnectDB.rollback();
			}
			catch (DCException de)
			{
				throw new JDataRuntimeException("Error rolling back Transaction.", e);	
			}
			throw new JDataRuntimeException("Error Switching Contact Types.", e);
		}

		
	}
	
}
