package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.SystemInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

//----------------------------------------------------------------------------------------
/**
 * The PoControl Class.
 *
 */

public  class PoControl implements BusinessObject
{
	private static EntityTable  	thisTable;
	private JDataRow 			  	myRow = null;
	private static PoControl		myPoControl = null;


	static{
		// nsuk is the only key column, so findbyPK takes a single Integer.
		String[] pks= {"nsuk"};
		thisTable = new  EntityTable("po_control", PoControl.class, pks);
	}

	//-----------------------------------------------------------------------------------
	public PoControl(){

		//create a jdatarow in the table template and set it
		//it is in the table template so that the row will
		//pick up any changes to the structure of the table
		myRow = new JDataRow(thisTable);
		// Marks the row as new so cancel deletes it rather than reverting it.
		myRow.setInCreation(true);
		initialise();
	}

	//-----------------------------------------------------------------------------------
	public PoControl(JDataRow dr) {

		//this constructor should not have public scope
		myRow = dr;

	}
	//-----------------------------------------------------------------------------------
	/**
	 * Set up the default values of the fields here, this
	 * can be used when you want to instantiate a record from
	 * the base table and send the values to a form
	 */
	private void initialise() {

		return;
	}



	//-----------------------------------------------------------------------------------
	/**
	 * finds a PoControl object using the given key.
	 */
	public static final PoControl findbyPK(Integer key)
	{
		return (PoControl) thisTable.loadbyPK(key);
	}

	//-----------------------------------------------------------------------------------
	/**
	 * finds a poControl using a hashmap, (you can construct a composite key)
	 */
	public static PoControl findbyHashMap(HashMap key, String mappedstatement)
	{
		return (PoControl) thisTable.loadbyHashMap(key, mappedstatement);
	}
	//-----------------------------------------------------------------------------------
	public final void setDeleted() {

		myRow.setDeleted();
	}
	//-----------------------------------------------------------------------------------
	public final void unDelete() {

		myRow.unDelete();
	}
	//-----------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------
	public final boolean isDeleted() {

		return myRow.isDeleted();
	}

	//------------------------------------------------------------------------------------
	/** this method is for business logic classes only that need to do things
	 * to the poControl not allowed by the api.
	 */
	public void setRow(JDataRow row) {

		myRow = row;

	}

	//-----------------------------------------------------------------------------------
	public JDataRow getRow() {

		return myRow;
	}
	//-----------------------------------------------------------------------------------
	public static EntityTable getET() {

		return thisTable;
	}

	//-------------------------------------------------------------------------------------
	/**
	 * Equals method, delegates to the underlying row
	 */
	public boolean equals (Object o) {

		return myRow.equals(o);
	}


    //-----------------------------------------------------------------------------------
     public void revert() {

        myRow.revert();

    }

    //-----------------------------------------------------------------------------------
    /** reverts or setDeleted depending on whether the object in cretion
	 */

    public final void cancel() {

        // A row never saved has nothing to revert to, so it is marked deleted instead.
        if (isInCreation())
		setDeleted();
	else
        revert();

    }

	//-----------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------
	/**
	 * Marks the PoControl in this object as saved without writing to the database
	 * and takes a snapshot of the current values.
	 */
	public final void virtualSave() throws JDataUserException{

		// Checks run first, so a failure leaves the row still in creation with no snapshot taken.
		readyToSave();
		//set to persitent
		myRow.setInCreation(false);
		// After this snapshot, revert returns to the values held at this point.
		myRow.snapShot();

	}


	//------------------------------------------------------------------------------------
   /**
	* get order_no
	*/
	public final int getOrderNo()
	{
	   return myRow.getInt("order_no");
	}

   /**
	* sets order_no
	*/
	public final void setOrderNo(int orderNo)
	{
	   myRow.setInt("order_no", orderNo);
	}

	/**
	 * get nsuk
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	/**
	 * sets nsuk
	 */
	public final void setNsuk(int nsuk)
	{
		myRow.setInt("nsuk", nsuk);
	}

	/**
	 * get base_currency
	 */
	public final String getBaseCurrency()
	{
		return myRow.getString("base_currency");
	}

	/**
	 * sets base_currency
	 */
	public final void setBaseCurrency(String baseCurrency)
	{
		myRow.setString("base_currency", baseCurrency);
	}

	/**
	 * get auth_req
	 */
	public final String getAuthReq()
	{
		return myRow.getString("auth_req");
	}

	/**
	 * sets auth_req
	 */
	public final void setAuthReq(String authReq)
	{
		myRow.setString("auth_req", authReq);
	}

	//-----------------------------------------------------------------------------------
	public final boolean isInCreation() {

		return myRow.isInCreation();
	}
	//-----------------------------------------------------------------------------------
	public boolean isPersistent() {

		return myRow.isPersistent();
	}

	//-----------------------------------------------------------------------------------
	private final void readyToSave() 
		throws JDataUserException
	{
	}

	//-----------------------------------------------------------------------------------
	/**
	 * Save the PoControl in this object to the database.
	 */
	public final void save()
	   throws JDataUserException
	{
	   // Checks run before the write, so a failure leaves the database unchanged.
	   readyToSave();
	   myRow.save();
	}
//-----------------------------------------------------------------------------------
	public String toString()
	{
		return myRow.toString();
	}

	//-----------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------
	// Get next order number & increment.
	//-----------------------------------------------------------------------------------
	public static int getNextOrderNo()
	{
		String transaction = "nextorderno";
		boolean success = false;
		int val = 0;

		try
		{
			DBConnection.startTransaction(transaction);

			// The UPDATE runs first so the SELECT inside the same transaction reads the value just
			// claimed; an order_no of 1000 becomes 1001 and 1001 is returned.
			String sql = "UPDATE po_control SET order_no = order_no + 1";
			String sql2 = "SELECT order_no FROM po_control";

			int rows = Helper.executeUpdate(sql);

			// The increment must touch exactly one row, so po_control must hold a single row; the
			// exception leaves success false and the finally block rolls back.
			if(rows != 1)
				throw new RuntimeException("Increment Error : " + rows + " updated");

			ResultSet rs = Helper.executeQuery(sql2);

			// If no row comes back, success stays false, the increment is rolled back and 0 is
			// returned.
			if(rs.next())
			{
				val = rs.getInt(1);
				Helper.killResultSet(rs);
				// Drops the cached control row so the next getPoControl reloads it with the new
				// order_no instead of the stale one.
				myPoControl = null;
				success = true;
			}
		}
		catch(SQLException e)
		{
			throw new RuntimeException(e);
		}
		finally
		{
			// Runs on every path, committing only when the number was read.
			DBConnection.commitOrRollback(transaction, success);
		}

		return val;
	}
	//-----------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------
	// Return the Base Currency object.
	//-----------------------------------------------------------------------------------
	public static final ForeignExchange getBaseCurrencyObject()
	{
		if (myPoControl == null)
		{
			loadPoControl();
		}

		return ForeignExchange.findbyPK(myPoControl.getBaseCurrency());
	}
	//-----------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------
	// Is Authorisation Required ?
	//-----------------------------------------------------------------------------------
	public static final boolean isAuthorisationRequired()
	{
		if (myPoControl == null)
		{
			loadPoControl();
		}

		// Only an exact "Y" means authorisation is required; auth_req must not be null here.
		if (myPoControl.getAuthReq().equals("Y"))
		{
			return true;
		}

		return false;
	}
	//-----------------------------------------------------------------------------------
	/**
	 * Only gets the max po control row as there should only be one of these.
	 */
	private static void loadPoControl()
	{
		// On an empty table max(nsuk) is SQL NULL, which getInt reads as 0, so the lookup is by
		// key 0.
		ResultSet rs = Helper.executeQuery("select max(nsuk) from po_control");
		try
		{
			rs.next();

			// The result is cached in myPoControl and reused by every static accessor until it is
			// set to null.
			myPoControl = findbyPK(new Integer(rs.getInt(1)));
		}
		catch (SQLException sqx)
		{
			throw new JDataRuntimeException("Error loading po control", sqx);
		}

		Helper.killResultSet(rs);
	}
	//-----------------------------------------------------------------------------------
	/**
	 * Returns the po control record to calling program. There should only be one po control
	 * entry.
	 * Only gets the max one.
	 */
	public static PoControl getPoControl()
	{
		if (myPoControl == null)
		{
			loadPoControl();
		}

		return myPoControl;
	}
	//-----------------------------------------------------------------------------------
    /**
     * Initial setup of the purchase order control file.
     */
    public static void setup()
    {
        // Leaves exactly one row, which getNextOrderNo needs for its single-row increment check.
        Helper.executeUpdate("delete from po_control");
        // The insert has no column list, so the values must follow the table's column order.
        Helper.executeUpdate("insert into po_control values ( 0, 1000, \"" + SystemInfo.getBaseCurrency() + "\",\"N\")");
    }
}
