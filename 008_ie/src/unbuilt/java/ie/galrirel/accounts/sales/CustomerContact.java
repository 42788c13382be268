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
 * Business Object CustomerContact, backed by the contact table.
 * <br>
 */
public class CustomerContact implements Contactee
{
	private static EntityTable thisTable;
	static 
	{
		// Single key, so findbyPK takes the nsuk value directly.
		String[] PK = {
			"nsuk"
		};
		thisTable = new EntityTable("contact", CustomerContact.class, PK );
	}
	
	private JDataRow myRow;
	
	{
		myRow = null;
	}
	
	// Constructors
	
	/**
	 * Create new entity.
	 */
	public CustomerContact() 
	{
		myRow = new JDataRow(thisTable); 	// create 
		myRow.setInCreation(true);			// mark as new
		initialise();
	}

	/**
	 * Load instance for existing PK in table.
	 */
	public CustomerContact(JDataRow dr) 
	{
		myRow = dr;
	}

	private void initialise()
	{
		 // New contacts start with plantlist set to 0.
		 setPlantlist(new Integer(0));
	}
	
	// Static find methods
	
	/**
	 * Static loadRow method returns an entity.
	 * If no entity found, returns null.
	 */
	static public final CustomerContact findbyPK(Integer key)
	{
		return (CustomerContact)thisTable.loadbyPK(key);
	}
	
	/**
	 * Load entity using mapped statement (SQL).
	 * @return null if not found
	 */
	static public CustomerContact findbyHashMap(HashMap key, String mappedstatement)
	{
		return (CustomerContact)thisTable.loadbyHashMap(key, mappedstatement);
	}

	// Common methods follow
	
	/**
	 * Set instance to 'Deleted' (soft delete). When saved (see UI framework) this reflects a
	 * deletion in desired (persistent) storage medium. 
	 */
	@Override
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	/**
	 * Check if entity is in <i>marked deleted</i> state.
	 * @return true if in deleted state, false if not.
	 */
	@Override
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	public void setRow(JDataRow row)
	{
		myRow = row;
	}
	
    /* (non-Javadoc)
     * @see ie.galrirel.JData.BusinessObject#getRow()
     */
    @Override
    public JDataRow getRow()
    {
        return myRow;
    }

    public static EntityTable getET()
    {
        return thisTable;
    }
    
    @Override
    public boolean equals(Object o)
    {
        return myRow.equals(o);
    }

	/**
	 * Revert any changes made since previous save or snapshot. 
	 */
	public void revert()
	{
		myRow.revert();
	}
	
	/**
	 * If an entity is in creation, then set it 'deleted', otherwise revert changes since last save.
	 */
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
	
	/**
	 * VirtualSave processes the required tests prior to saving the entity, however saving
	 * the entity is not performed. This is for use when transactions are involved.
	 * 
	 * @throws JDataUserException
	 */
	final public void virtualSave() throws JDataUserException
	{
		readyToSave();								// checks to see if ready for save, validation
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
    // Column methods follow

	public final String getCod()
	{
		return myRow.getString("cod");
	}

	public final void setCod(String i)
	{
		myRow.setString("cod", i);
	}
	
	public final boolean isnullCod()
	{
		if (myRow.getColumnValue("cod") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
   
	@Override
	public final String getPhone()
	{
		return myRow.getString("phone");
	}

	@Override
	public final void setPhone(String i)
	{
		myRow.setString("phone", i);
	}
	
	public final boolean isnullPhone()
	{
		if (myRow.getColumnValue("phone") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
   
	public final String getGreeting()
	{
		return myRow.getString("greeting");
	}

	public final void setGreeting(String i)
	{
		myRow.setString("greeting", i);
	}
	
	public final boolean isnullGreeting()
	{
		if (myRow.getColumnValue("greeting") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
   
	@Override
	public final String getTyp()
	{
		return myRow.getString("typ");
	}

	@Override
	public final void setTyp(String i)
	{
		myRow.setString("typ", i);
	}
	
	public final boolean isnullTyp()
	{
		if (myRow.getColumnValue("typ") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
   
	@Override
	public final String getFax()
	{
		return myRow.getString("fax");
	}

	@Override
	public final void setFax(String i)
	{
		myRow.setString("fax", i);
	}
	
	public final boolean isnullFax()
	{
		if (myRow.getColumnValue("fax") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
   
	public final String getCsv()
	{
		return myRow.getString("csv");
	}

	public final void setCsv(String i)
	{
		myRow.setString("csv", i);
	}
	
	public final boolean isnullCsv()
	{
		if (myRow.getColumnValue("csv") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
   
	public final short getDepot()
	{
		return myRow.getshort("depot");
	}

	public final void setDepot(short i)
	{
		myRow.setshort("depot", i);
	}
	
	public final void setDepot(Short i)
	{
		myRow.setShort("depot", i);
	}
	
	public final boolean isnullDepot()
	{
		if (myRow.getColumnValue("depot") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
   
	public final String getPdf()
	{
		return myRow.getString("pdf");
	}

	public final void setPdf(String i)
	{
		myRow.setString("pdf", i);
	}
	
	public final boolean isnullPdf()
	{
		if (myRow.getColumnValue("pdf") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
   
	public final int getNsuk()
	{
		// The key has no setter here.
		return myRow.getInt("nsuk");
	}

	public final String getMdb()
	{
		return myRow.getString("mdb");
	}

	public final void setMdb(String i)
	{
		myRow.setString("mdb", i);
	}
	
	public final boolean isnullMdb()
	{
		if (myRow.getColumnValue("mdb") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
   
	@Override
	public final String getEmail()
	{
		return myRow.getString("email");
	}

	@Override
	public final void setEmail(String i)
	{
		myRow.setString("email", i);
	}
	
	public final boolean isnullEmail()
	{
		if (myRow.getColumnValue("email") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
   
	public final String getXsl()
	{
		return myRow.getString("xsl");
	}

	public final void setXsl(String i)
	{
		myRow.setString("xsl", i);
	}
	
	public final boolean isnullXsl()
	{
		if (myRow.getColumnValue("xsl") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
   
	@Override
	public final String getNam()
	{
		return myRow.getString("nam");
	}

	@Override
	public final void setNam(String i)
	{
		myRow.setString("nam", i);
	}
	
	public final boolean isnullNam()
	{
		if (myRow.getColumnValue("nam") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
   
    public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
 	
	/**
	 * Returns true if entity is persistent, ie. not in creation and not deleted.
	 */
	@Override
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
  
	public final int getPlantlist()
	{
		return myRow.getInt("plantlist");
	}

	public final void setPlantlist(Integer i)
	{
		myRow.setInteger("plantlist", i);
	}
	/*
     * Entity rules, validation checks are performed from within this method.
     * It is <i>assumed true</i> by default.
	 * Add code to throw a UserException if false.
     *
     */
	private final void readyToSave() throws JDataUserException
	{
		// add rules/validation checks here
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() 
	{
		return myRow.toString(); 
	}
	
	/* (non-Javadoc)
	 * @see ie.galrirel.JData.BusinessObject#save()
	 */
	@Override
	final public void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
	
	/**
	 * Escapes single quotes so the value can be placed inside a quoted SQL literal.
	 */
	private static String escapeSql(String value)
	{
		// Each quote is doubled, so O'Brien becomes O''Brien. A null value becomes the text
		// "null", not SQL NULL.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Static predicate used to establish if a given contact type for a given cust
	 * has already been used or not.
	 * @param depot
	 * @param cod
	 * @param type
	 * @return Boolean whether or not an instance of 'type' already exists for an entity
	 */
	public static boolean isTypeAlreadyUsed(int depot, String cod, String type)
	{
		// Types are compared after trimming, so padded column values still match. Rows with a null
		// type are skipped.
		boolean mbAlreadyUsed = false;
		
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT DISTINCT typ FROM contact WHERE depot = ").append(new Integer(depot).toString());
		sql.append(" AND cod = '").append(escapeSql(cod)).append("' ORDER BY typ");

		ResultSet rs = Helper.executeQuery(sql.toString());
		try
		{
			while ( rs.next() )
			{
				if ( rs.getString(1) == null )
				{
				}
				else
				{
					String item = rs.getString(1).trim();
					if ( item.equals(type) == true )
					{
						mbAlreadyUsed = true;
					}
				}
			}

			rs.close();
			rs = null;
		}
		catch (SQLException s)
		{
			throw new RuntimeException("SQL", s);
		}

		return mbAlreadyUsed;
	}
	
	/**
	 * This overload leaves out the contact with the given nsuk, so a contact being edited does not
	 * clash with its own type.
	 */
	public static boolean isTypeAlreadyUsed(int depot, String cod, String type, int nsuk)
	{
		boolean mbAlreadyUsed = false;
		
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT DISTINCT typ FROM contact WHERE depot = ").append(new Integer(depot).toString());
		sql.append(" AND cod = '").append(escapeSql(cod)).append("' AND nsuk <> ").append(new Integer(nsuk).toString());
		sql.append(" ORDER BY typ");

		ResultSet rs = Helper.executeQuery(sql.toString());
		try
		{
			while ( rs.next() )
			{
				if ( rs.getString(1) == null )
				{
				}
				else
				{
					String item = rs.getString(1).trim();
					if ( item.equals(type) == true )
					{
						mbAlreadyUsed = true;
					}
				}
			}

			rs.close();
			rs = null;
		}
		catch (SQLException s)
		{
			throw new RuntimeException("SQL", s);
		}

		return mbAlreadyUsed;
	}
	
	/**
	 * Always false for an instance; use the static overloads to check a type.
	 */
	@Override
	public boolean isTypeAlreadyUsed()
	{
		return false;
	}
	
	public String getNextType()
	{
		return getNextType(getDepot(), getCod());
	}
	
	public static String getNextType(int depot, String cod)
	{
		// "B" is returned when the customer has no contacts besides type P.
		String nextType = "B";
		
		// Sorting descending means only the highest type (other than P) is read.
		String sql = "SELECT DISTINCT typ FROM contact WHERE depot = " + depot + " AND cod = '" + escapeSql(cod) + "' AND typ <> 'P' ORDER BY typ desc";
		String item = null;
		
		ResultSet rs = null;
		try
		{
			rs = Helper.executeQuery(sql);
            boolean keepLooping = true;
			if ( rs.next() && keepLooping )
			{
				item = rs.getString(1).trim();
				if ( item.equals("A") )
				{
					nextType = "B";
				}
				else
					if ( item.equals("O") )
					{
						// After O the result is Q, so P is never handed out by this method.
						nextType = "Q";
					}
					else
						if ( item.equals("P") )
						{
							nextType = "Q";
						}
						else
						{
							// Otherwise the next letter is used; for example, a highest type of
							// "C" gives "D".
							char value = item.charAt(0);
							value++;
							nextType = String.valueOf(value);
						}
			}
			
			rs.close();
			rs = null;
		}
		catch (SQLException s)
		{
			throw new RuntimeException("SQL", s);
		}
		
		return nextType;
	}
	
	public static void forceTypeChange(int depot, String cod, String from, String to)
	{
		// Every contact of this customer with type from is moved to type to, as a single statement
		// and outside any transaction.
		String sql = "UPDATE contact set typ = '" + escapeSql(to) + "' " +
					 "WHERE depot = " + depot + " AND cod = '" + escapeSql(cod) + "' " +
					 " AND typ = '" + escapeSql(from) + "'";
		Helper.executeUpdate(sql);
	}
	
	public static void forceTypeSwitch(int depot, String cod, String fromType, String toType)
	{
		try
		{
            // The three updates are applied in one transaction, so a failure part-way leaves the
            // types unchanged.
            ConnectDB.startTransaction();
			String fromValue = fromType;
			String toValue = toType;
			// The placeholder keeps the two groups apart during the swap. Without it, step two
			// would also catch the rows just moved. For example, going from A to C: A goes to ".",
			// then C goes to A, then "." goes to the new type.
			String tempType = ".";
			
			String sql1 = "UPDATE contact set typ = '" + tempType + "' " +
						 "WHERE depot = " + depot + " AND cod = '" + escapeSql(cod) + "' " +
						 " AND typ = '" + escapeSql(fromValue) + "'";
			
			// Built before toValue may be reassigned below, so this step still uses the caller's
			// toType.
			String sql2 = "UPDATE contact set typ = '" + escapeSql(fromValue) + "' " +
						 "WHERE depot = " + depot + " AND cod = '" + escapeSql(cod) + "' " +
						 " AND typ = '" + escapeSql(toValue) + "'";

			// For types A and P, the rows moved out get the next free type, not toType. That next
			// type is computed from the table before any of the three updates run.
			if ( fromValue.equals("A") || fromValue.equals("P") )
			{
				toValue = CustomerContact.getNextType(depot, cod);
			}
			
			String sql3 = "UPDATE contact set typ = '" + escapeSql(toValue) + "' " +
						 "WHERE depot = " + depot + " AND cod = '" + escapeSql(cod) + "' " +
						 " AND typ = '" + tempType + "'";
			
            Helper.executeUpdate(sql1);
            Helper.executeUpdate(sql2);
            Helper.executeUpdate(sql3);
			
            ConnectDB.commit();
		}
		catch (DCException exc)
		{
			try
			{
                ConnectDB.rollback();
			}
			catch (DCException excp)
			{
				// If the rollback also fails, the rollback error is dropped and the original
				// failure is reported.
				throw new JDataRuntimeException("Error rolling back Transaction.", exc);
			}
			
			throw new JDataRuntimeException("Error Switching Contact Types.", exc);
			
		}
	}
	
}
