package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;

/**
 * Business object for one custlist row. A named list is the set of rows sharing a list_name; the
 * key is cust, depot and list_name together.
 */
public class CustomerList implements BusinessObject
{
 private static EntityTable thisTable = null;
 private JDataRow myRow = null;

 /**
  * No-arg constructor 
  * creates new JDataRow of type EntityTable and calls initialise()
  */
 public CustomerList()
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
 public CustomerList(final JDataRow dr)
 {
  myRow = dr;
 }

 private void initialise()
 {
 }

 /**
  * Constructs a CustomerList using the findbyPK template statement. 
  * Attributes are then added to this statement and the query executed.
  * 
  * @return the single found BusinessObject or null if none was found.
  */
 public static final CustomerList findbyPK( final HashMap key)
 {
  return (CustomerList) thisTable.loadbyPK( key );
 }

 /**
  * Loads an instance of CustomerList form a given HashMap and
  * MappedStatement.
  */
 public static CustomerList findbyHashMap(final HashMap key,String mappedstatement)
 {
  return (CustomerList) thisTable.loadbyHashMap( key, mappedstatement );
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
 public final String getCust()
 {
  return  myRow.getString("cust" );
 }

 public final void setCust(String cust)
 {
  myRow.setString("cust",cust);
 }

 public final boolean isnullCust()
 {
  if (myRow.getColumnValue("cust") == null)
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

 public final String getListName()
 {
  return  myRow.getString("list_name" );
 }

 public final void setListName(String listName)
 {
  myRow.setString("list_name",listName);
 }

 public final boolean isnullListName()
 {
  if (myRow.getColumnValue("list_name") == null)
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


 private final void readyToSave() throws JDataUserException
 {
 }

 
 public final void save() throws JDataUserException
 {
  readyToSave();
  myRow.save();
 }

 public String toString()
 {
  return myRow.toString();
 }

 /**
  * Returns a List of all CUSTOMER LISTS
  */
 public static List getCompleteList()
 {
  // No parameter map is passed; the statement registered as custlist.SELECT_ALL alone decides the
  // rows.
  return thisTable.buildList(null, "custlist.SELECT_ALL");
 }

 /**
  * The cust ids of the customers in the named list, as an SQL list for an "in" clause, e.g.
  * "(12,15,40)"; "(NULL)" when the list holds no customer.
  */
 public static String getCustomerIDsListForSQL(String custListName)
 {
  StringBuilder ids = new StringBuilder();
  java.sql.PreparedStatement ps = null;
  ResultSet rs = null;
  try
  {
   ps = ie.galrirel.JData.DBConnection.getConnection().prepareStatement(
     "select cust.id from custlist join cust on (cust.cod = custlist.cust and cust.depot = custlist.depot)"
     + " where custlist.list_name = ? order by cust.id");
   ps.setString(1, custListName.trim());
   rs = ps.executeQuery();
   while (rs.next())
   {
    ids.append(ids.length() == 0 ? "" : ",").append(rs.getInt(1));
   }
  }
  catch (java.sql.SQLException e)
  {
   throw new ie.galrirel.JData.JDataRuntimeException("Error reading customer list " + custListName, e);
  }
  finally
  {
   Helper.close(rs);
   Helper.close(ps);
  }
  return "(" + (ids.length() == 0 ? "NULL" : ids.toString()) + ")";
 }

 /**
  * Returns a TableModel of all custlist list_name values.
  * @return DCSTableModel of all the list names
  */
 public static DCSTableModel modelGetAllListNames()
 {
  // distinct yields each list name once, however many customers the list holds.
  String sql = "Select distinct list_name from custlist order by 1";

  ResultSet rs = Helper.executeQuery(sql);

  String[] cols = {"list_name"};
  String[] shads = {"list_name"};
  String[] heads = {"List Name"};
  return Helper.buildTM(rs, cols, shads, heads);
 }

   /**
    * Returns a tablemodel of the detailed contents of a customer list
    * eg. depot/cust of the listname passed in.
    * @param custListName String name of the list who's detail you wish to see
    * @return DCSTableModel contents of the list name passed in.
    */
 public static DCSTableModel modelGetListDetails(String custListName)
 {
  MappedStatement stmt = null;
  // The name is trimmed here and again for the bind, so a null name throws NullPointerException
  // before any query runs.
  System.out.println(new StringBuffer().append("list_name =*").append(custListName.trim()).append("*").toString());
  // Instantiate new SQL statement
  stmt = MappedStatement.getRegisteredMS("custlist.CUSTLIST_DETAILS");
  stmt.setObject("Listname", new String(custListName.trim()), 0);
  ResultSet rs = Helper.executeQuery(stmt);
  String[] cols = {"depot", "cust"};
  String[] shadows = {"list_name"};
  String[] heads = {"Depot", "Customer"};
  // The table model is built from the result set before the set is released.
  DCSTableModel tm = Helper.buildTM(rs, cols, shadows, heads);
  Helper.killResultSet(rs);
  return tm;
 }

 /**
  * Returns a tablemodel of the depot, customer code and customer name of
  * each entry in the customer list passed in.
  * @return DCSTableModel
  */
 public static DCSTableModel modelGetListDetailsAndNam(String custListName)
 {
  MappedStatement stmt = null;
  System.out.println(new StringBuffer().append("list_name =*").append(custListName.trim()).append("*").toString());
  // Instantiate new SQL statement
  stmt = MappedStatement.getRegisteredMS("custlist.CUSTLIST_DETAILS_NAM");
  stmt.setObject("Listname", new String(custListName.trim()), 0);
  ResultSet rs = Helper.executeQuery(stmt);
  // The statement joins on custlist.cust = cust.cod and the depot, so list entries with no matching
  // customer row are left out.
  String[] cols = {"depot", "cust", "nam"};
  String[] shadows = {"list_name"};
  String[] heads = {"Depot", "Customer Code", "Customer Name"};
  DCSTableModel tm = Helper.buildTM(rs, cols, shadows, heads);
  Helper.killResultSet(rs);
  return tm;
 }

   /**
    * Deletes a custList using the list name
    * @param custListName String
    */
 public static void deleteCustomerList(String custListName)
 {
  MappedStatement stmt = null;
  System.out.println(new StringBuffer().append("delete list_name =*").append(custListName.trim()).append("*").toString());

  // Instantiate new SQL statement
  stmt = MappedStatement.getRegisteredMS("custlist.DELETE_CUSTLIST");
  // Every row carrying this list name is deleted, which removes the whole list.
  stmt.setObject("Listname", new String(custListName.trim()), 0);

  // We have the Listname so do the update
  Helper.executeUpdate(stmt);
 }

   /**
    * Removes a customer from a custList
    * @param custListName String
    * @param depot int
    * @param cust String
    */
 public static void removeCustFromList(String custListName, int depot, String cust)
 {
  MappedStatement stmt = null;
  System.out.println(new StringBuffer().append("delete depot ").append(depot).append(", cust ").append(cust.toString().trim()).append(" from custlist ").append(custListName.trim()).toString());

  // Instantiate new SQL statement
  stmt = MappedStatement.getRegisteredMS("custlist.REMOVE_CUST_FROM_LIST");
  // All three values are bound, so only the single row for this depot, customer and list is
  // removed.
  stmt.setObject("Depot", new Integer(depot), 0);
  stmt.setObject("Cust", new String(cust.trim()), 0);
  stmt.setObject("Listname", new String(custListName.trim()), 0);

  // We have the Listname so do the update
  Helper.executeUpdate(stmt);
 }

 /**
   * Renames the <code>oldListName</code> in the customer list with
   * <code>newListName</code>.
   * 
   * @param oldListName the customer list unique key
   * @param newListName the new name for the customer list
   */
 public static void updateCustListName(String oldListName, String newListName)
 {
  MappedStatement stmt = null;
  System.out.println(new StringBuffer().append("Change Listname ").append(oldListName.trim()).append(" to ").append(newListName.trim()).toString());

  // Instantiate new SQL statement
  stmt = MappedStatement.getRegisteredMS("custlist.UPDATE_CUSTLIST_NAME");
  // Both names are trimmed before binding, so surrounding spaces are not stored.
  stmt.setObject("OldListName", new String(oldListName.trim()), 0);
  stmt.setObject("NewListName", new String(newListName.trim()), 0);

  // We have the Listname so do the update
  Helper.executeUpdate(stmt);

  // Instantiate new SQL statement
  stmt = null;
  // scheduled_list is updated next so that schedules keep pointing at the renamed list. The two
  // updates run separately, and no transaction is started here.
  stmt = MappedStatement.getRegisteredMS("scheduled_list.UPDATE_SCHEDULED_LIST");
  stmt.setObject("OldListName", new String(oldListName.trim()), 0);
  stmt.setObject("NewListName", new String(newListName.trim()), 0);

  // We have the OldListname & NewListName so do the update
  Helper.executeUpdate(stmt);
 }

  static Class customerListClass;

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
  private static <T extends Throwable>RuntimeException rethrow(final Throwable thrown) throws T {
          throw (T) thrown;
      }


  static {

    // Build the entityTable for this class of business object.

    String[] pks = {
     
     "cust",    
     "depot",    
     "list_name",    };
    // The key has three columns, so findbyPK expects a HashMap holding cust, depot and list_name.
    thisTable = new EntityTable( "custlist", (customerListClass == null ? customerListClass = classForName("ie.galrirel.accounts.sales.CustomerList") : customerListClass), pks);


    // Mapped Statements for this class.
    String staticsql = "Select * from custlist "
      + "  where custlist.list_name = :Listname "
      + " order by depot, cust ";
    // Names such as :Listname are the parameter names that setObject binds in the methods above.
    MappedStatement.registerMS("custlist.CUSTLIST_DETAILS", staticsql);
    
    staticsql = "delete from custlist "
      + "  where custlist.list_name = :Listname ";
    MappedStatement.registerMS("custlist.DELETE_CUSTLIST", staticsql);

    staticsql = "Select custlist.list_name,custlist.depot,custlist.cust,cust.nam from custlist,cust "
      + "  where custlist.list_name = :Listname "
      + "  and  custlist.cust = cust.cod "
      + "  and  custlist.depot = cust.depot "
      + "  order by custlist.depot, custlist.cust ";
    MappedStatement.registerMS("custlist.CUSTLIST_DETAILS_NAM", staticsql);

    staticsql = "delete from custlist "
      + "  where custlist.list_name = :Listname "
      + " and custlist.depot = :Depot "
      + " and custlist.cust = :Cust ";
    MappedStatement.registerMS("custlist.REMOVE_CUST_FROM_LIST", staticsql);

    staticsql = "update custlist "
      + "  set custlist.list_name = :NewListName "
      + " where custlist.list_name = :OldListName";
    MappedStatement.registerMS("custlist.UPDATE_CUSTLIST_NAME", staticsql);

    // This statement is registered here, although it targets scheduled_list, because
    // updateCustListName is its only user in this file.
    staticsql = "update scheduled_list "
      + "  set scheduled_list.customer_list = :NewListName "
      + " where scheduled_list.customer_list = :OldListName";
    MappedStatement.registerMS("scheduled_list.UPDATE_SCHEDULED_LIST", staticsql);

  }


}
