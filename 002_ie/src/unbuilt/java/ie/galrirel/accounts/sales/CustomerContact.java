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
 * Business object over one row of the contact table, keyed by nsuk alone; all field access goes
 * through myRow.
 */
public class CustomerContact implements Contactee
{
 /**
  * Shared by every instance and set once in the static block at the end of the class, which runs
  * before any constructor or finder.
  */
 private static EntityTable thisTable = null;
 private JDataRow myRow = null;

 /**
  * No-arg constructor 
  * creates new JDataRow of type EntityTable and calls initialise()
  */
 public CustomerContact()
 {
  // A new object gets a fresh row flagged as in creation, so cancel() marks it deleted rather than
  // reverting it.
  myRow = new JDataRow( thisTable );
  myRow.setInCreation( true );
  initialise();
 }

 /**
  * JDataRow constructor
  * A new object is built from given JDataRow.
  */
 public CustomerContact(final JDataRow dr)
 {
  // The in-creation flag is not touched here; the row keeps the state it was given.
  myRow = dr;
 }

 private void initialise()
 {
 }

 /**
  * Constructs a CustomerContact using the findbyPK template statement. 
  * Attributes are then added to this statement and the query executed.
  * 
  * @return the single found BusinessObject or null if none was found.
  */
 public static final CustomerContact findbyPK( final Integer key)
 {
  return (CustomerContact) thisTable.loadbyPK( key );
 }

 /**
  * Loads an instance of CustomerContact form a given HashMap and
  * MappedStatement.
  */
 public static CustomerContact findbyHashMap(final HashMap key,String mappedstatement)
 {
  return (CustomerContact) thisTable.loadbyHashMap( key, mappedstatement );
 }

 /**
  * Set row deleted status to true
  */
 public final void setDeleted()
 {
  myRow.setDeleted(); 
 }

 /**
  * Set row deleted status to false
  */
 public final void unDelete()
 {
  myRow.unDelete(); 
 }

 /**
  * Get the deleted status of this row
  */
 public final boolean isDeleted()
 {
  return myRow.isDeleted();
 }

 /**
  * Assigns a new row to this instance.
  */
 public void setRow(final JDataRow row)
 {
  myRow = row; 
 }

 /**
  * Returns the row associated with this instance.
  */
 public JDataRow getRow()
 {
  return myRow; 
 }

 /** 
  * returns the EntityTable object representing this class.
  */
 public static EntityTable getET()
 {
 return thisTable;
 }

 public boolean equals(final Object o)
 {
  return myRow.equals(o);
 }

 /** 
  * Revert to last values from database - unsaved changes to state
  * will be lost.
  */
 public void revert()
 {
  myRow.revert();
 }

 /** 
  * if this object was an insert then setDeleted() else revert().
  */
 public final void cancel()
 {
    // A row still in creation has no stored values to revert to, so it is marked deleted instead.
    if (isInCreation())
    {
       setDeleted();
    }
    else
    {
       revert();
    }
 }

 /**
  * Mark this object as clean and inCreation is false.  Required for 
  * all business transactions - any interesting object must be snapShot()'d
  * or that state will be lost.
  */
 public final void virtualSave() throws JDataUserException 
 {
  // readyToSave runs first so that a JDataUserException leaves the row still in creation and
  // without a new snapshot.
  readyToSave();
  myRow.setInCreation(false);
  myRow.snapShot();
 }

 // METHODS FOR ATTRIBUTE ACCESS - GETTERS AND SETTERS
 public final String getCod()
 {
  return  myRow.getString("cod" );
 }

 public final void setCod(String cod)
 {
  myRow.setString("cod",cod);
 }

 public final boolean isnullCod()
 {
  if (myRow.getColumnValue("cod") == null)
  {
	return true;
  }
  return false;
 }

 public final String getPhone()
 {
  return  myRow.getString("phone" );
 }

 public final void setPhone(String phone)
 {
  myRow.setString("phone",phone);
 }

 public final boolean isnullPhone()
 {
  if (myRow.getColumnValue("phone") == null)
  {
	return true;
  }
  return false;
 }

 public final String getGreeting()
 {
  return  myRow.getString("greeting" );
 }

 public final void setGreeting(String greeting)
 {
  myRow.setString("greeting",greeting);
 }

 public final boolean isnullGreeting()
 {
  if (myRow.getColumnValue("greeting") == null)
  {
	return true;
  }
  return false;
 }

 public final String getTyp()
 {
  return  myRow.getString("typ" );
 }

 public final void setTyp(String typ)
 {
  myRow.setString("typ",typ);
 }

 public final boolean isnullTyp()
 {
  if (myRow.getColumnValue("typ") == null)
  {
	return true;
  }
  return false;
 }

 public final String getFax()
 {
  return  myRow.getString("fax" );
 }

 public final void setFax(String fax)
 {
  myRow.setString("fax",fax);
 }

 public final boolean isnullFax()
 {
  if (myRow.getColumnValue("fax") == null)
  {
	return true;
  }
  return false;
 }

 public final String getCsv()
 {
  return  myRow.getString("csv" );
 }

 public final void setCsv(String csv)
 {
  myRow.setString("csv",csv);
 }

 public final boolean isnullCsv()
 {
  if (myRow.getColumnValue("csv") == null)
  {
	return true;
  }
  return false;
 }

 /**
  * A primitive short cannot carry null; use isnullDepot to tell a null column apart.
  */
 public final short getDepot()
 {
  return  myRow.getshort("depot" );
 }

 public final void setDepot(short depot)
 {
  myRow.setshort("depot",depot);
 }

 public final void setDepot(Short depot)
 {
  myRow.setShort("depot",depot);
 }

 public final boolean isnullDepot()
 {
  if (myRow.getColumnValue("depot") == null)
  {
	return true;
  }
  return false;
 }

 public final String getPdf()
 {
  return  myRow.getString("pdf" );
 }

 public final void setPdf(String pdf)
 {
  myRow.setString("pdf",pdf);
 }

 public final boolean isnullPdf()
 {
  if (myRow.getColumnValue("pdf") == null)
  {
	return true;
  }
  return false;
 }

 /**
  * nsuk is the primary key listed in the static block, so it has a getter but no setter.
  */
 public final int getNsuk()
 {
  return  myRow.getInt("nsuk" );
 }

 public final String getMdb()
 {
  return  myRow.getString("mdb" );
 }

 public final void setMdb(String mdb)
 {
  myRow.setString("mdb",mdb);
 }

 public final boolean isnullMdb()
 {
  if (myRow.getColumnValue("mdb") == null)
  {
	return true;
  }
  return false;
 }

 public final String getEmail()
 {
  return  myRow.getString("email" );
 }

 public final void setEmail(String email)
 {
  myRow.setString("email",email);
 }

 public final boolean isnullEmail()
 {
  if (myRow.getColumnValue("email") == null)
  {
	return true;
  }
  return false;
 }

 public final String getXsl()
 {
  return  myRow.getString("xsl" );
 }

 public final void setXsl(String xsl)
 {
  myRow.setString("xsl",xsl);
 }

 public final boolean isnullXsl()
 {
  if (myRow.getColumnValue("xsl") == null)
  {
	return true;
  }
  return false;
 }

 public final String getNam()
 {
  return  myRow.getString("nam" );
 }

 public final void setNam(String nam)
 {
  myRow.setString("nam",nam);
 }

 public final boolean isnullNam()
 {
  if (myRow.getColumnValue("nam") == null)
  {
	return true;
  }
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

 public final int getPlantlist()
 {
  return  myRow.getInt("plantlist" );
 }

 public final void setPlantlist(Integer plantlist)
 {
  myRow.setInteger("plantlist",plantlist);
 }


 private final void readyToSave() throws JDataUserException
 {
 }

 public String toString()
 {
  return myRow.toString();
 }

 
 public final void save() throws JDataUserException
 {
  readyToSave();
  myRow.save();
 }

 /**
  * Doubles single quotes so the value can be placed inside an SQL string literal.
  */
 private static String escape(String value)
 {
  // For example, O'Brien becomes O''Brien; null is passed through unchanged.
  return value == null ? null : value.replace("'", "''");
 }

 /**
  * Returns TRUE if the given String <code>type</code> is already assigned to
  * the customer identified by <code>cod</code>.
  * 
  * @param depot contact depot
  * @param cod contact customer code
  * @param type contact type
  * @return TRUE if the given String <code>type</code> is already assigned
  */
 public static boolean isTypeAlreadyUsed(int depot, String cod, String type)
 {
  // Stays false if no row matches or an SQLException is caught.
  boolean mbAlreadyUsed = false;
  // The distinct typ values for the depot and cod are read in full; a match only ever sets the
  // flag to true.
  String sql = new StringBuffer().append("SELECT DISTINCT typ FROM contact WHERE depot = ").append(new Integer(depot).toString()).append(" AND cod = '").append(escape(cod)).append("' ORDER BY typ").toString(); 
  try
  {
   ResultSet rs = Helper.executeQuery(sql);
   while (rs.next())
   {
    if (rs.getString(1) != null)
    {
     // Stored types are trimmed before the comparison but the argument is not, and the match is
     // case-sensitive.
     String item = rs.getString(1).trim();
     if (item.equals(type))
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
   // do nothing
  }
  return mbAlreadyUsed;
 }

 /**
  * Returns TRUE if the given String <code>type</code> is already assigned to
  * the customer identified by <code>cod</code>, ignoring the contact
  * identified by <code>nsuk</code>.
  * 
  * @param depot contact depot
  * @param cod contact customer code
  * @param type contact type
  * @param nsuk unique key of the Customer Contact
  * @return TRUE if the given String <code>type</code> is already assigned
  */
 public static boolean isTypeAlreadyUsed(int depot, String cod, String type, int nsuk)
 {
  boolean mbAlreadyUsed = false;
  // Same check, but the contact whose key is nsuk is left out, so a contact being edited does not
  // clash with its own type.
  String sql = new StringBuffer().append("SELECT DISTINCT typ FROM contact WHERE depot = ").append(new Integer(depot).toString()).append(" AND cod = '").append(escape(cod)).append("' AND nsuk <> ").append(new Integer(nsuk).toString()).append(" ORDER BY typ").toString();
  ResultSet rs = Helper.executeQuery(sql);
  try
  {
   while (rs.next())
   {
    if (rs.getString(1) != null)
    {
     String item = rs.getString(1).trim();
     if (item.equals(type))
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
   // do nothing
  }
  return mbAlreadyUsed;
 }

 public boolean isTypeAlreadyUsed()
 {
  return false;
 }

 /**
  * Returns the next available contact type for this contact's depot and
  * customer code.
  */
 public String getNextType()
 {
	return getNextType(this.getDepot(), this.getCod());
 }

 /**
  * Returns the next available customer contact name type for a given customer
  * identified by <code>cod</code>.
  * 
  * @param depot contact depot
  * @param cod contact customer code
  * @return the next available (un-used) customer contact name type 
  */
 public static String getNextType(final int depot, final String cod)
 {
  // Types are read highest first and 'P' is excluded, so the first row is the highest ordinary
  // type in use.
  String sql = new StringBuffer().append("SELECT DISTINCT typ FROM contact WHERE depot = ").append(depot).append(" AND cod = '").append(escape(cod)).append("' AND typ <> 'P' ORDER BY typ desc").toString();
  String item = null;
  ResultSet rs = null;
  try
  {
   rs = Helper.executeQuery(sql);
   boolean keepLooping = true;
   // Every branch below returns, so only the first row is ever examined.
   while (rs.next() && keepLooping)
   {
    item = rs.getString(1).trim();
    rs.close();
    // Once the highest type found is 'A' we can simply return type 'B'
    // as 'A' is the lowest starting point.
    if (item.equals("A"))
    {
     return "B";
    }
    // Special case for type 'O' - pass over 'P' and go straight to Q
    else if (item.equals("O"))
    {
     return "Q";
    }
    // Special case for type 'P' - return 'Q'
    else if (item.equals("P"))
    {
     return "Q";
    }
    // Increment the char by 1 and return it
    else
    {
     // For example, a highest type of 'C' gives 'D'.
     char value = item.charAt(0);
     value++;
     return  String.valueOf(value);
    }
   }
   rs.close();
   rs = null;
  }
  catch (SQLException s)
  {
   // do nothing
  }
  // Reached when the customer has no types besides 'P', or when an SQLException is caught.
  return "B";
 }

 /**
  * Changes the type of a contact from <code>from</code> to <code>to</code>.
  * @param depot int
  * @param cod String
  * @param from String
  * @param to String
  */
 public static void forceTypeChange(int depot, String cod, String from, String to)
 {
  // Every contact of this depot and cod whose typ equals from is moved to to.
  String sql = new StringBuffer().append("UPDATE contact set typ = '").append(escape(to)).append("' ").append("WHERE depot = ").append(depot).append(" AND cod = '").append(escape(cod)).append("' ").append(" AND typ = '").append(escape(from)).append("'").toString();
  Helper.executeUpdate(sql);
 }

 /**
  * Force the switching of two contact types within a transaction.
  * @param depot int
  * @param cod String
  * @param aArg String
  * @param bArg String
  */
 public static void forceTypeSwitch(int depot, String cod, String aArg, String bArg)
 {
  try
  {
   // All three updates share one transaction; on DCException it is rolled back and the original
   // exception is wrapped and rethrown.
   ConnectDB.startTransaction();
   // Initialise the type as the values passed in
   String aValue = aArg;
   String bValue = bArg;
   // '.' is the temporary type; no real contact may hold it or it would be swapped as well.
   String cValue = ".";
   // Use cValue as a temporary alias value to avoid a key violation
   // i.e. UPDATE A to B which already has a B will result in the violation
   // However, updating A to C (using cValue) will NOT violate constraint
   // so we then have C and B and we can update B to A safely
   String sql1 = new StringBuffer().append("UPDATE contact set typ = '").append(cValue).append("' ").append("WHERE depot = ").append(depot).append(" AND cod = '").append(escape(cod)).append("' ").append(" AND typ = '").append(escape(aValue)).append("'").toString();
   String sql2 = new StringBuffer().append("UPDATE contact set typ = '").append(escape(aValue)).append("' ").append("WHERE depot = ").append(depot).append(" AND cod = '").append(escape(cod)).append("' ").append(" AND typ = '").append(escape(bValue)).append("'").toString();
   // If either A or P are specified then change C to the
   // NEXT VALID Contact Type
   if (aValue.equals("A") || aValue.equals("P"))
   {
    // Called before any update runs, so it reads the types as they stand before the switch. For
    // example, with aArg 'A', bArg 'C' and a highest type of 'D', A moves to '.', C moves to A,
    // and '.' moves to E.
    bValue = CustomerContact.getNextType(depot, cod); 
   }
   String sql3 = new StringBuffer().append("UPDATE contact set typ = '").append(escape(bValue)).append("' ").append("WHERE depot = ").append(depot).append(" AND cod = '").append(escape(cod)).append("' ").append(" AND typ = '").append(cValue).append("'").toString();
   // The order is fixed: sql1 frees aValue before sql2 reuses it, and sql3 picks up only the rows
   // sql1 moved to '.'.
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
    // If the rollback also fails, the exception from the switch is still the one given as the
    // cause.
    throw new JDataRuntimeException("Error rolling back Transaction.", exc);
   }

   throw new JDataRuntimeException("Error Switching Contact Types.", exc);
  }
 }

  static Class contactClass;

  /**
   * A missing class is rethrown as NoClassDefFoundError, carrying the ClassNotFoundException as
   * its cause.
   */
  static Class classForName(String className) {
    try {
      try {
        return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError().initCause(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }
  /**
   * Throws any Throwable without declaring it, since the cast to T is unchecked at run time. It
   * never returns; the return type only lets callers write "throw rethrow(t)".
   */
  private static <T extends Throwable>RuntimeException rethrow(final Throwable thrown) throws T {
          throw (T) thrown;
      }


  static {

    // Build the entityTable for this class of business object.

    String[] pks = {
     
     "nsuk",    };
    // The Class is looked up once and cached in contactClass. Since nsuk is the only key column,
    // findbyPK takes a single Integer.
    thisTable = new EntityTable( "contact", (contactClass == null ? contactClass = classForName("ie.galrirel.accounts.sales.CustomerContact") : contactClass), pks);



  }


}
