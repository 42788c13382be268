/*
 * Wraps a po_control row, which holds an order-number counter, a base currency and an
 * authorisation flag. Static helpers keep one cached control row, the one with the highest nsuk,
 * loaded on first use. getNextOrderNo increments the counter in the database inside a transaction,
 * returns the new value and clears the cache. setup empties the table and inserts a single
 * starting row.
 */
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

public class PoControl implements BusinessObject
{
	private JDataRow		myRow 				= null;
	private static EntityTable 	thisTable;

	static
	{
		// Primary key columns of po_control
		String[]	primaryKeys			= {"nsuk"};
		// Shared by every instance; po_control is keyed on nsuk.
		thisTable = new EntityTable("po_control", PoControl.class, primaryKeys);
	}

	/**
	 * Constructor for a NEW entity
	*/
	public PoControl()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	/**
	 * Constructor for an EXISTING entity
	*/
	public PoControl(JDataRow element)
	{
		myRow = element;
	}
	
	/**
	 * Initialises default values
	*/
	private void initialise()
	{
	}
	/**
	 * findbyPK()
	*/
	public final static PoControl findbyPK(Integer primaryKey)
	{
		return (PoControl)(thisTable.loadbyPK(primaryKey));
	}
	/**
	 * Load a PoControl w-table using a HashMap and a specific MS
	*/
	public static PoControl findbyHashMap(HashMap h, String methodSignature)
	{
		return (PoControl)(thisTable.loadbyHashMap(h, methodSignature));
	}
	/**
	 * setDeleted()
	*/
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	/**
	 * unDelete()
	*/
	public final void unDelete()
	{
		myRow.unDelete();
	}
	/**
	 * isDeleted()
	*/
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	/**
	 * setRow()
	*/
	public void setRow(JDataRow element)
	{
		myRow = element;
	}
	/**
	 * getRow()
	*/
	public JDataRow getRow()
	{
		return myRow;
	}
	/**
	 * getET() -> w-table handler
	*/
	public static EntityTable getET()
	{
		return thisTable;
	}
	public boolean equals(Object anotherObject)
	{
		return myRow.equals(anotherObject);
	}
	/**
	 * Revert the object to the last save point
	*/
	public void revert()
	{
		myRow.revert();
	}
	/**
	 * Cancel editing
	*/
	public final void cancel()
	{
		if(isInCreation())
			setDeleted();
		else
			revert();
	}
	/**
	 * Push changes into memory without saving to the database
	*/
	public final void virtualSave()
		throws JDataUserException
	{
		// readyToSave checks nothing, so this only clears the creation flag and takes the revert
		// snapshot.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	/**
	 * getOrderNo()
	*/
	public final int getOrderNo()
	{
		return (int)myRow.getInt("order_no");
	}
	/**
	 * setOrderNo()
	*/
	public final void setOrderNo(int element)
	{
		myRow.setInt("order_no", element);
	}
	/**
	 * getNsuk()
	*/
	public final int getNsuk()
	{
		return (int)myRow.getInt("nsuk");
	}
	/**
	 * setNsuk()
	*/
	public final void setNsuk(int element)
	{
		myRow.setInt("nsuk", element);
	}
	/**
	 * getBaseCurrency()
	*/
	public final String getBaseCurrency()
	{
		return myRow.getString("base_currency");
	}
	/**
	 * setBaseCurrency()
	*/
	public final void setBaseCurrency(String element)
	{
		myRow.setString("base_currency", element);
	}
	/**
	 * getAuthReq()
	*/
	public final String getAuthReq()
	{
		return myRow.getString("auth_req");
	}
	/**
	 * setAuthReq()
	*/
	public final void setAuthReq(String element)
	{
		myRow.setString("auth_req", element);
	}
	/** 
	 *	Has the object been saved to the DB, if not then it's not
	 *	available to be used by other functions yet.
	*/
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	/**
	 * True if implicitly/explicitly saved
	*/
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	private final void readyToSave()
		throws JDataUserException
	{

	}
	/**
	 * save()
	*/
	public final void save()
		throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
	
	/**
	 * toString
	*/
	public String toString()
	{
		return myRow.toString();
	}

	public static int getNextOrderNo()
	{			
    	try
    	{
    		String          sql         	= null;

			DBConnection.startTransaction();
    	   
			// The update has no WHERE clause and touches every row, so the count check below holds
			// only while the table has exactly one row.
			sql = "UPDATE po_control SET order_no = order_no + 1";
			int rowCount = Helper.executeUpdate(sql);
			if(rowCount != 1) throw new RuntimeException("Increment Error : " + rowCount + " updated"); 

			sql = "SELECT order_no FROM po_control";
			ResultSet rs = Helper.executeQuery(sql);
			if (rs.next())
			{
        	    // Reads the value just incremented inside the same transaction; for example, 1000
        	    // becomes 1001 and 1001 is returned.
        	    int orderNo = rs.getInt(1);

        	    Helper.killResultSet(rs);
				DBConnection.commit();
				// Cached control row is now stale
				myPoControl = null;

				return orderNo;
			}
			else
        	{
				DBConnection.rollback();
				throw new JDataRuntimeException("No rows returned after update");
			}
        }
		catch (SQLException e)
		{
			DBConnection.rollback();
			throw new JDataRuntimeException("SQLException", e);
		}
	}

	public final static ForeignExchange getBaseCurrencyObject()
	{
		// Loads the control row on first use; the ForeignExchange record is looked up again on
		// every call.
		if(myPoControl == null) loadPoControl();
		return ForeignExchange.findbyPK(myPoControl.getBaseCurrency());	
	}
	
	public final static boolean isAuthorisationRequired()
	{
		if(myPoControl == null) loadPoControl();
		// Only an exact "Y" means authorisation is required; the 'N' written by setup gives false.
		if(myPoControl.getAuthReq().equals("Y"))
			return true;
		else
			return false;
	}

	private static void loadPoControl()
	{
			// Picks the row with the highest nsuk as the control row when more than one exists.
			String sql = "select max(nsuk) from po_control";
			ResultSet rs = Helper.executeQuery(sql);
			try
			{
				rs.next();
				myPoControl = PoControl.findbyPK(new Integer(rs.getInt(1)));
			}
			catch (SQLException e)
			{
				throw new JDataRuntimeException("Error loading po control", e);
			}
			Helper.killResultSet(rs);
			// Prints the chosen control key to standard output on each load.
			System.out.println("control " + myPoControl.getNsuk());
	}

	// Utils
	private static PoControl myPoControl = null;
	public static PoControl getPoControl()
	{
		// Same lazy load as the other static helpers, sharing one cached object.
		if(myPoControl == null) loadPoControl();
		return myPoControl;
	}

	public static void setup()
	{
		// Removes every existing control row before inserting the single starting row.
		Helper.executeUpdate("delete from po_control");
		// The values are positional, so their order must match the po_control column order; the
		// base currency comes from SystemInfo at setup time.
		Helper.executeUpdate("insert into po_control values ( 0, 1000, '" + SystemInfo.getBaseCurrency() + "','N')");
	}
}
