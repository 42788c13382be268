/*
 * Wraps one row of the stock_movement table, keyed on the single column nsuk, as a business object
 * whose properties each read or write a named column of a JDataRow. A static EntityTable is built
 * once when the class loads and is used by the find methods and by each new instance. The
 * no-argument constructor makes a fresh row flagged as in creation, while the row-taking
 * constructor adopts a loaded one. Changes stay in the row until save writes it inside a named
 * transaction, or virtualSave only snapshots it; cancel either marks a new row deleted or reverts
 * an existing one. doChangeType builds and saves a zeroed movement that records a stock type
 * change.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.DparamsDB;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * Business wrapper class for the stock_movement table.
 */
public class StockMovement implements BusinessObject
{
  /**
   * Shared by every instance and by the static finders; it is assigned in the static block, which
   * the language runs before any static method or constructor here can use it.
   */
  private static EntityTable	thisTable;
  /**
   * Holds all column values; every getter and setter goes through it, so replacing it with setRow
   * swaps the whole record the wrapper stands for.
   */
  private JDataRow	myRow	= null;	// table row
  // Initialise metadata
  static
  {
    // The key is the one column nsuk, which is why findbyPK takes a single Integer.
    String[] pks =
    { "nsuk" };
    // Registering StockMovement.class here is what lets the finders below cast their results to
    // StockMovement.
    thisTable = new EntityTable("stock_movement", StockMovement.class, pks);
  }
  /**
   * constructor for a creation call.
   */
  public StockMovement()
  {
    // The in-creation flag is set before initialise and before any setter runs; cancel and
    // isInCreation test this flag.
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    initialise();
  }
  /**
   * constructor for a load call.
   */
  public StockMovement(JDataRow dr)
  {
    // Adopts the given row as it is: the in-creation flag is not set and initialise is not called.
    myRow = dr;
  }
  /**
   Put any post new initialisation code in this method
   */
  private void initialise()
  {
  }
  // ****************************Static Find methods for retrieving from DB
  // These methods hardwire your Class name into the DB retrieve
  public final static StockMovement findbyPK(Integer key)
  {
    return (StockMovement) thisTable.loadbyPK(key);
  }
  public static StockMovement findbyHashMap(HashMap key,
      String mappedstatement)
  {
    // The map supplies the values for the named mapped statement; the result is cast just as in
    // findbyPK.
    return (StockMovement) thisTable.loadbyHashMap(key, mappedstatement);
  }
  // ****************************************************
  /**
   * setDeleted
   */
  public final void setDeleted()
  {
    myRow.setDeleted();
  }
  /**
   * unDelete
   */
  public final void unDelete()
  {
    myRow.unDelete();
  }
  /**
   * isDeleted
   *
   * @return boolean
   */
  public final boolean isDeleted()
  {
    return myRow.isDeleted();
  }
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
  public boolean equals(Object o)
  {
    // Compares the wrapped row, not this wrapper, against o, so the outcome depends entirely on
    // JDataRow's equals.
    return myRow.equals(o);
  }
  /**
   * revert
   *
   */
  public void revert()
  {
    myRow.revert();
  }
  /**
   * This method is responsible for cancelling all changes to an object and any of
   * its dependents since the start of a trancation.
   * If cancelling changes the state to deleted, then set deleted
   */
  public final void cancel()
  {
    // This will revert genuine updates to any previous state
    if (isInCreation())
    {
      // A row still in creation is marked deleted rather than reverted; any other row is reverted.
      setDeleted();
    } else
    {
      revert();
    }
  }
  // *******************************Pre save
  /**
   * Call this method for collection entities i.e those with no single column PK
   *
   */
  public final void virtualSave() throws JDataUserException
  {
    // Makes no database write: after the checks the row is flagged as no longer new and
    // snapshotted, so cancel will afterwards revert it instead of deleting it.
    readyToSave();
    myRow.setInCreation(false);
    myRow.snapShot();
  }
  public final void save() throws JDataUserException
  {
    // The checks run before the transaction opens, so a JDataUserException from readyToSave
    // reaches the caller with no transaction left to roll back.
    readyToSave();
    // The same name is passed to start, commit and rollback, pairing the three calls.
    DBConnection.startTransaction("StockMovementSave");
    try
    {
      myRow.save();
      DBConnection.commit("StockMovementSave");
    } catch (Throwable t)
    {
      // Any Throwable, Errors included, triggers the rollback and is rethrown unchecked with the
      // original as its cause, so the write itself never surfaces a checked exception.
      DBConnection.rollback("StockMovementSave");
      throw new JDataRuntimeException("Error Saving StockMovement", t);
    }
  }
  // ************************************Getters and Setters
  public final java.util.Date getDateEntered()
  {
    return myRow.getDate("date_entered");
  }
  public final void setDateEntered(java.util.Date dateEntered)
  {
    myRow.setDate("date_entered", dateEntered);
  }
  public final BigDecimal getQtyOnorder()
  {
    // Quantities and costs are BigDecimal, so values keep their exact decimal scale instead of
    // passing through floating point.
    return myRow.getBigDecimal("qty_onorder");
  }
  public final void setQtyOnorder(BigDecimal qtyOnorder)
  {
    myRow.setBigDecimal("qty_onorder", qtyOnorder);
  }
  public final int getTyp()
  {
    return myRow.getInt("typ");
  }
  public final void setTyp(int typ)
  {
    myRow.setInt("typ", typ);
  }
  public final short getCustDepot()
  {
    // Returns a primitive short, which cannot be null; check isnullCustDepot first when the column
    // may be empty.
    return myRow.getshort("cust_depot");
  }
  public final void setCustDepot(short custDepot)
  {
    myRow.setshort("cust_depot", custDepot);
  }
  public final void setCustDepot(Short custDepot)
  {
    // The boxed overload passes the Short object on without unboxing it, so a null argument
    // reaches the row instead of failing here.
    myRow.setShort("cust_depot", custDepot);
  }
  public final boolean isnullCustDepot()
  {
    // Tests the raw column value, since the typed getter returns a primitive that cannot show a
    // missing value.
    if (myRow.getColumnValue("cust_depot") == null)
    {
      return true;
    }
    return false;
  }
  public final short getDepotAfter()
  {
    // The same primitive-getter and isnull pairing applies to depot_after, depot_before,
    // loc_before and loc_after.
    return myRow.getshort("depot_after");
  }
  public final void setDepotAfter(short depotAfter)
  {
    myRow.setshort("depot_after", depotAfter);
  }
  public final void setDepotAfter(Short depotAfter)
  {
    myRow.setShort("depot_after", depotAfter);
  }
  public final boolean isnullDepotAfter()
  {
    if (myRow.getColumnValue("depot_after") == null)
    {
      return true;
    }
    return false;
  }
  public final String getTransRef()
  {
    return myRow.getString("trans_ref");
  }
  public final void setTransRef(String transRef)
  {
    myRow.setString("trans_ref", transRef);
  }
  public final boolean isnullTransRef()
  {
    if (myRow.getColumnValue("trans_ref") == null)
    {
      return true;
    }
    return false;
  }
  public final BigDecimal getUnitcostAfter()
  {
    return myRow.getBigDecimal("unitcost_after");
  }
  public final void setUnitcostAfter(BigDecimal unitcostAfter)
  {
    myRow.setBigDecimal("unitcost_after", unitcostAfter);
  }
  public final boolean isnullUnitcostAfter()
  {
    if (myRow.getColumnValue("unitcost_after") == null)
    {
      return true;
    }
    return false;
  }
  public final int getMovementRef()
  {
    // movement_ref has only primitive accessors and no isnull check in this class.
    return myRow.getInt("movement_ref");
  }
  public final void setMovementRef(int movementRef)
  {
    myRow.setInt("movement_ref", movementRef);
  }
  public final BigDecimal getQtyOnhire()
  {
    return myRow.getBigDecimal("qty_onhire");
  }
  public final void setQtyOnhire(BigDecimal qtyOnhire)
  {
    myRow.setBigDecimal("qty_onhire", qtyOnhire);
  }
  public final String getCustCod()
  {
    return myRow.getString("cust_cod");
  }
  public final void setCustCod(String custCod)
  {
    myRow.setString("cust_cod", custCod);
  }
  public final boolean isnullCustCod()
  {
    if (myRow.getColumnValue("cust_cod") == null)
    {
      return true;
    }
    return false;
  }
  public final short getDepotBefore()
  {
    return myRow.getshort("depot_before");
  }
  public final void setDepotBefore(short depotBefore)
  {
    myRow.setshort("depot_before", depotBefore);
  }
  public final void setDepotBefore(Short depotBefore)
  {
    myRow.setShort("depot_before", depotBefore);
  }
  public final boolean isnullDepotBefore()
  {
    if (myRow.getColumnValue("depot_before") == null)
    {
      return true;
    }
    return false;
  }
  public final int getNsuk()
  {
    // No setter for nsuk exists in this class; the key is only read here.
    return myRow.getInt("nsuk");
  }
  public final java.util.Date getTimestamp()
  {
    return myRow.getDate("timestamp");
  }
  public final void setTimestamp(java.util.Date timestamp)
  {
    myRow.setDate("timestamp", timestamp);
  }
  public final BigDecimal getQtyUninspected()
  {
    return myRow.getBigDecimal("qty_uninspected");
  }
  public final void setQtyUninspected(BigDecimal qtyUninspected)
  {
    myRow.setBigDecimal("qty_uninspected", qtyUninspected);
  }
  public final boolean isnullQtyUninspected()
  {
    if (myRow.getColumnValue("qty_uninspected") == null)
    {
      return true;
    }
    return false;
  }
  public final short getLocBefore()
  {
    return myRow.getshort("loc_before");
  }
  public final void setLocBefore(short locBefore)
  {
    myRow.setshort("loc_before", locBefore);
  }
  public final void setLocBefore(Short locBefore)
  {
    myRow.setShort("loc_before", locBefore);
  }
  public final boolean isnullLocBefore()
  {
    if (myRow.getColumnValue("loc_before") == null)
    {
      return true;
    }
    return false;
  }
  public final short getLocAfter()
  {
    return myRow.getshort("loc_after");
  }
  public final void setLocAfter(short locAfter)
  {
    myRow.setshort("loc_after", locAfter);
  }
  public final void setLocAfter(Short locAfter)
  {
    myRow.setShort("loc_after", locAfter);
  }
  public final boolean isnullLocAfter()
  {
    if (myRow.getColumnValue("loc_after") == null)
    {
      return true;
    }
    return false;
  }
  public final BigDecimal getQtyAllocated()
  {
    return myRow.getBigDecimal("qty_allocated");
  }
  public final void setQtyAllocated(BigDecimal qtyAllocated)
  {
    myRow.setBigDecimal("qty_allocated", qtyAllocated);
  }
  public final java.util.Date getPeriod()
  {
    return myRow.getDate("period");
  }
  public final void setPeriod(java.util.Date period)
  {
    myRow.setDate("period", period);
  }
  public final BigDecimal getUnitcost()
  {
    return myRow.getBigDecimal("unitcost");
  }
  public final void setUnitcost(BigDecimal unitcost)
  {
    myRow.setBigDecimal("unitcost", unitcost);
  }
  public final boolean isnullUnitcost()
  {
    if (myRow.getColumnValue("unitcost") == null)
    {
      return true;
    }
    return false;
  }
  public final int getStkHeader()
  {
    return myRow.getInt("stk_header");
  }
  public final void setStkHeader(int stkHeader)
  {
    myRow.setInt("stk_header", stkHeader);
  }
  public final void setStkHeader(Integer stkHeader)
  {
    // The Integer overload works like the Short ones, leaving a null argument unboxed for the row.
    myRow.setInteger("stk_header", stkHeader);
  }
  public final boolean isnullStkHeader()
  {
    if (myRow.getColumnValue("stk_header") == null)
    {
      return true;
    }
    return false;
  }
  public final BigDecimal getQtyOncustorder()
  {
    return myRow.getBigDecimal("qty_oncustorder");
  }
  public final void setQtyOncustorder(BigDecimal qtyOncustorder)
  {
    myRow.setBigDecimal("qty_oncustorder", qtyOncustorder);
  }
  public final boolean isnullQtyOncustorder()
  {
    if (myRow.getColumnValue("qty_oncustorder") == null)
    {
      return true;
    }
    return false;
  }
  public final int getProductType()
  {
    return myRow.getInt("product_type");
  }
  public final void setProductType(int productType)
  {
    myRow.setInt("product_type", productType);
  }
  public final String getSupplier()
  {
    return myRow.getString("supplier");
  }
  public final void setSupplier(String supplier)
  {
    myRow.setString("supplier", supplier);
  }
  public final boolean isnullSupplier()
  {
    if (myRow.getColumnValue("supplier") == null)
    {
      return true;
    }
    return false;
  }
  public final BigDecimal getQtyPhysical()
  {
    return myRow.getBigDecimal("qty_physical");
  }
  public final void setQtyPhysical(BigDecimal qtyPhysical)
  {
    myRow.setBigDecimal("qty_physical", qtyPhysical);
  }
  public final BigDecimal getUnitsell()
  {
    return myRow.getBigDecimal("unitsell");
  }
  public final void setUnitsell(BigDecimal unitsell)
  {
    myRow.setBigDecimal("unitsell", unitsell);
  }
  public final boolean isnullUnitsell()
  {
    if (myRow.getColumnValue("unitsell") == null)
    {
      return true;
    }
    return false;
  }
  public final BigDecimal getUnitcostBefore()
  {
    return myRow.getBigDecimal("unitcost_before");
  }
  public final void setUnitcostBefore(BigDecimal unitcostBefore)
  {
    myRow.setBigDecimal("unitcost_before", unitcostBefore);
  }
  public final boolean isnullUnitcostBefore()
  {
    if (myRow.getColumnValue("unitcost_before") == null)
    {
      return true;
    }
    return false;
  }
  //************************* Utility methods
  public final boolean isInCreation()
  {
    // cancel relies on this flag to choose between deleting and reverting.
    return myRow.isInCreation();
  }
  public boolean isPersistent()
  {
    return myRow.isPersistent();
  }
  // ****************************************Hygene methods ***********************************************************
  private final void readyToSave() throws JDataUserException
  {
  }
  public String toString()
  {
    // The text comes entirely from the row's toString.
    return myRow.toString();
  }
  /**
   * Records a stock type change movement for the given product type,
   * with all quantities and costs set to zero, in the current period.
   * @param pt - the product type, an int
   * @param newType - a String representing the new stock type
   */
  public static void doChangeType(int pt, String newType) 
  {
	//Add the movement of the old type to the new type
	StockMovement m = new StockMovement();
	// Only the product type identifies the stock; depots, locations, customer, supplier and
	// stk_header are left unset.
	m.setProductType(pt);
	// The new type name goes into trans_ref, the only field that records what the type became.
	m.setTransRef(newType);
	// Stores 28, the TYPE_CHANGE number, which setupTypes also writes into movement_typ.
	m.setTyp(StockMovementType.TYPE_CHANGE.movementTypeNumber());
	// One Date object feeds both date_entered and timestamp, so the two columns hold the same
	// instant.
	Date now = new Date();
	m.setDateEntered(now);
	m.setTimestamp(now);
	// Every quantity and cost is zero, so the movement records a change of type without moving or
	// revaluing any stock.
	m.setQtyPhysical(Helper.ZERO);
	m.setQtyAllocated(Helper.ZERO);
	m.setQtyOncustorder(Helper.ZERO);
	m.setQtyOnhire(Helper.ZERO);
	m.setQtyOnorder(Helper.ZERO);
	m.setQtyUninspected(Helper.ZERO);
	m.setUnitcost(Helper.ZERO);
	m.setUnitsell(Helper.ZERO);
	m.setUnitcostAfter(Helper.ZERO);
	m.setUnitcostBefore(Helper.ZERO);
	m.setMovementRef(0);
	// The period is the date of whatever period DparamsDB reports as current at the moment of the
	// call.
	m.setPeriod(DparamsDB.getCurrentPeriod().getDate());
	
	try 
	{
		// save opens and commits its own transaction, so this record is written on its own.
		m.save();
	}
	catch (JDataUserException ex) 
	{
		// Only a JDataUserException from the checks that run before the write lands here; a failed
		// database write already leaves save as a JDataRuntimeException and passes through
		// unchanged.
		throw new JDataRuntimeException("Error updating stock movement");
	}			
  }
}
