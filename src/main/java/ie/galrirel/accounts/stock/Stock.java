/*
 * Wraps one row of the stock table, one product type at one location, and exposes its quantity
 * columns: physical, allocated, on order, on hire, on customer order and uninspected. A static
 * EntityTable maps the class to the table and registers a statement that looks rows up by location
 * and product type. Instances are loaded by key or by location and product type, or created with
 * all quantities at zero, and save writes the row inside a named transaction. The static movement
 * helpers load or create the row, adjust one quantity, build a matching StockMovement and save
 * both, the stock row first.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Sledger;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Stock implements BusinessObject{
  
  /**
   * Shared by all instances; it names the table "stock", binds rows to this class and uses nsuk as
   * the primary key for every load.
   */
  private static EntityTable thisTable;
  /**
   * One statement shared by all callers of getListStockByProductType; each call closes it and
   * prepares it again.
   */
  private static PreparedStatement stockLevelStatment;
  
  static
  {
    String[] pks = {"nsuk"};
    thisTable = new EntityTable("stock",Stock.class,pks);
    
    // Mapped statement for lookup by location and product type
    Object[] cols = {"location","product_type"};  
    
    // Registers "stock.SELECT_LOC_PT" keyed on the location and product_type columns;
    // findbyLocationPT passes a HashMap with exactly those keys.
    thisTable.generateMSfromArray("stock.SELECT_LOC_PT",cols,null,null);
  }
  
  /**
   * Backing row; every accessor reads or writes a column on it, so the object keeps no other state
   * of its own.
   */
  private JDataRow myRow = null;


  public Stock()
  {
    // Marking the row as in creation makes cancel delete it rather than revert it.
    myRow = new JDataRow(thisTable);
    myRow.setInCreation( true );
    
    // Zeroing every quantity lets the movement helpers add to or subtract from a new row at once,
    // e.g. 0 - 3 gives -3.
    initialise();
  }

  /**
   * Wraps an existing row as it is, without initialise, so quantities keep their loaded values and
   * may be null, which the isnull checks cover.
   */
  public Stock(JDataRow dr)
  {
    myRow = dr;  
  }
  
  private void initialise()
  {
    this.setQtyPhysical( new BigDecimal(0) );
    this.setQtyAllocated( new BigDecimal(0) );
    this.setQtyOnorder( new BigDecimal(0) );
    this.setQtyOnhire( new BigDecimal(0) );
    this.setQtyOncustorder( new BigDecimal(0) );
    this.setQtyUninspected( new BigDecimal(0) );
  }

  public static final Stock findbyPK(Integer key) 
  {
    
    return (Stock)thisTable.loadbyPK(key);
  }

  public static Stock findbyHashMap(HashMap key, String mappedstatement) 
  {
    return (Stock)thisTable.loadbyHashMap(key,mappedstatement);
  }

  @Override
  public final void setDeleted()
  {
    myRow.setDeleted();
  }

  public final void unDelete()
  {
    myRow.unDelete();
  }

  @Override
  public final boolean isDeleted()
  {
    return myRow.isDeleted();
  }

  public void setRow(JDataRow row)
  {
    myRow = row;
  }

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

  public void revert()
  {
    myRow.revert();
  }


  /**
   * A row still in creation has no stored state to go back to, so it is marked deleted; otherwise
   * the row reverts.
   */
  public final void cancel()
  {
    if(isInCreation())
      setDeleted();
    else
      revert();
  }

  /**
   * Marks the row as no longer in creation and snapshots it, without
   * writing it to the database.
   */
  public final void virtualSave() throws JDataUserException
  {
    readyToSave();
    
    // Clearing the flag here means a later cancel reverts to the snapshot below instead of
    // deleting the row.
    myRow.setInCreation( false );
    
    myRow.snapShot();
  
  }
  
  /**
   * Save the contents of this object to the database. 
   * A database transaction is started and committed for the duration of the save. 
   */
  @Override
  public final void save() throws JDataUserException
  {
    readyToSave();
    
    String transaction = "StockSave";
    
    // success is set only after myRow.save returns, so the finally block commits on success and
    // rolls back when save throws.
    DBConnection.startTransaction(transaction);
    boolean success = false;
    try
    {
        myRow.save(); 
        success = true;
    }
    finally
    {
        DBConnection.commitOrRollback(transaction,success);
    }
  }

  
// Column Accesors 

	public final BigDecimal getQtyAllocated(  )
	{
		return myRow.getBigDecimal( "qty_allocated" ) ;
	}

	public final void setQtyAllocated( BigDecimal i )
	{
		 myRow.setBigDecimal( "qty_allocated", i ) ;

	}

	/**
	 * Returns true if the column value is null.
	 */
	public final boolean isnullQtyAllocated(  )
	{
		// Checks the raw column value; onJob uses the allocated check to treat a null quantity as
		// zero before adding.
		if( myRow.getColumnValue( "qty_allocated" )==null )
			return true;
		return false ;
	}

	public final BigDecimal getQtyOnhire(  )
	{
		return myRow.getBigDecimal( "qty_onhire" ) ;
	}

	public final void setQtyOnhire( BigDecimal i )
	{
		 myRow.setBigDecimal( "qty_onhire", i ) ;

	}

	/**
	 * Returns true if the column value is null.
	 */
	public final boolean isnullQtyOnhire(  )
	{
		if( myRow.getColumnValue( "qty_onhire" )==null )
			return true;
		return false ;
	}

	public final int getProductType(  )
	{
		return myRow.getInt( "product_type" ) ;
	}

	public final void setProductType( int i )
	{
		 myRow.setInt( "product_type", i ) ;

	}

	public final BigDecimal getQtyOnorder(  )
	{
		return myRow.getBigDecimal( "qty_onorder" ) ;
	}

	public final void setQtyOnorder( BigDecimal i )
	{
		 myRow.setBigDecimal( "qty_onorder", i ) ;

	}

	/**
	 * Returns true if the column value is null.
	 */
	public final boolean isnullQtyOnorder(  )
	{
		if( myRow.getColumnValue( "qty_onorder" )==null )
			return true;
		return false ;
	}

	public final BigDecimal getQtyPhysical(  )
	{
		return myRow.getBigDecimal( "qty_physical" ) ;
	}

	public final void setQtyPhysical( BigDecimal i )
	{
		 myRow.setBigDecimal( "qty_physical", i ) ;

	}

	public final int getNsuk(  )
	{
		return myRow.getInt( "nsuk" ) ;
	}

	public final BigDecimal getQtyUninspected(  )
	{
		return myRow.getBigDecimal( "qty_uninspected" ) ;
	}

	public final void setQtyUninspected( BigDecimal i )
	{
		 myRow.setBigDecimal( "qty_uninspected", i ) ;

	}

	/**
	 * Returns true if the column value is null.
	 */
	public final boolean isnullQtyUninspected(  )
	{
		if( myRow.getColumnValue( "qty_uninspected" )==null )
			return true;
		return false ;
	}

	public final short getLocation(  )
	{
		return myRow.getshort( "location" ) ;
	}

	public final void setLocation( short i )
	{
		 myRow.setshort( "location", i ) ;

	}

	public final BigDecimal getQtyOncustorder(  )
	{
		return myRow.getBigDecimal( "qty_oncustorder" ) ;
	}

	public final void setQtyOncustorder( BigDecimal i )
	{
		 myRow.setBigDecimal( "qty_oncustorder", i ) ;

	}

	/**
	 * Returns true if the column value is null.
	 */
	public final boolean isnullQtyOncustorder(  )
	{
		if( myRow.getColumnValue( "qty_oncustorder" )==null )
			return true;
		return false ;
	}

  public final boolean isInCreation()
  {
    return myRow.isInCreation();
  }

  @Override
  public boolean isPersistent()
  {
    return myRow.isPersistent();
  }

  private final void readyToSave() throws JDataUserException
  {
    
  } 



  @Override
  public String toString()
  {
    return myRow.toString();
  }
  
  /**
   * Boxes location as a Short in the key map; the int overload below boxes it as an Integer, and
   * both run the location/product type statement.
   */
  public static final Stock findbyLocationPT(short location, int pt_id)
  {
    HashMap key = new HashMap();
    key.put("location",new Short(location));
    key.put("product_type",new Integer(pt_id));
    
    return findbyHashMap(key,"stock.SELECT_LOC_PT");
  }

  public static final Stock findbyLocationPT(int location, int pt_id)
  {
    HashMap key = new HashMap();
    key.put("location",new Integer(location));
    key.put("product_type",new Integer(pt_id));
    
    return findbyHashMap(key,"stock.SELECT_LOC_PT");
  }
  
  /**
   * Synchronized because the shared static statement is closed and replaced on each call; without
   * it one caller could close the statement another is still building its list from. Rows come
   * back ordered by location.
   */
  public static final synchronized List<Stock> getListStockByProductType(int pt_id) {
	  
	  handlePrepareStockLevelStatement(pt_id);
	  return getET().buildListFromPS(stockLevelStatment);
  }

  private static void handlePrepareStockLevelStatement(int pt_id) {
		try {
			// The previous statement is closed before a new one is prepared for this product type;
			// a SQLException becomes a RuntimeException that names the id.
			if (stockLevelStatment != null) stockLevelStatment.close();
			stockLevelStatment = DBConnection.getConnection().prepareStatement(" select * from stock where product_type = " + pt_id + " order by location ");
		}
		catch (SQLException ex) {
			throw new RuntimeException("Failed to retrieve stock levels for product_type id " + pt_id, ex);
		}
	}  
  
  /**
   * Reduces physical stock at the location and writes a USED_IN_WORKSHOP movement. For example,
   * qty_physical 10 with qty_used 3 leaves 7, and the movement records -3 with the same depot
   * before and after and zero costs.
   */
  public static void usedInWorkshop(int ptype, int location, BigDecimal qty_used, Date date, String ref)
  {
  	Stock thisStock = null;
  	try
  	{
	  	// The movement helpers catch JDataNotFoundException from this lookup and start a new
	  	// zeroed row for the location and product type.
	  	thisStock = Stock.findbyLocationPT(location, ptype);
  	}
  	catch(JDataNotFoundException excp)
  	{
  		thisStock = new Stock();
  		thisStock.setLocation((short)location);
  		thisStock.setProductType(ptype);
  	}
  	thisStock.setQtyPhysical(thisStock.getQtyPhysical().subtract(qty_used));
  	
  	StockMovement thisStockMovement = new StockMovement();
  			
		thisStockMovement.setProductType(ptype);
		thisStockMovement.setTyp(StockMovementType.USED_IN_WORKSHOP.intValue());
		thisStockMovement.setDateEntered(date);
		thisStockMovement.setTimestamp(SystemInfo.getOperatingDate());
		thisStockMovement.setQtyPhysical(qty_used.negate());
		thisStockMovement.setQtyOnorder(Helper.ZERO);
		thisStockMovement.setDepotBefore((short)location);
		thisStockMovement.setDepotAfter((short)location);
		thisStockMovement.setSupplier("");
		thisStockMovement.setMovementRef(0);
		thisStockMovement.setTransRef(ref);
		thisStockMovement.setUnitsell(Helper.ZERO);
		thisStockMovement.setUnitcost(Helper.ZERO);
		thisStockMovement.setUnitcostBefore(Helper.ZERO);
		thisStockMovement.setUnitcostAfter(Helper.ZERO);
		// The period is taken from the system operating date, not from the date argument, which
		// only goes into date entered.
		thisStockMovement.setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()).getDate());
		try
		{
			// The stock row is saved before the movement; a JDataUserException from either save is
			// rethrown as an unchecked WrappedException.
			thisStock.save();
			thisStockMovement.save();
		}
		catch(JDataUserException e)
		{
			throw new WrappedException(e);
		}
  }

  /**
   * Spares put on (or, with a negative quantity, taken off) a workshop job: the quantity is
   * allocated at the location and an ON_JOB movement is written. Physical stock is unchanged
   * until the spares are used (usedInWorkshop).
   */
  public static void onJob(int ptype, int location, BigDecimal qty, Date date, String ref)
  {
  	Stock thisStock = null;
  	try
  	{
	  	thisStock = Stock.findbyLocationPT(location, ptype);
  	}
  	catch(JDataNotFoundException excp)
  	{
  		thisStock = new Stock();
  		thisStock.setLocation((short)location);
  		thisStock.setProductType(ptype);
  	}
  	// A null allocated quantity counts as zero: null plus 2 gives 2, and a later call with -2
  	// brings it back to 0. The movement records the change as qty_allocated with zero physical
  	// change.
  	BigDecimal allocated = thisStock.isnullQtyAllocated() ? Helper.ZERO : thisStock.getQtyAllocated();
  	thisStock.setQtyAllocated(allocated.add(qty));

  	StockMovement thisStockMovement = new StockMovement();
		thisStockMovement.setProductType(ptype);
		thisStockMovement.setTyp(StockMovementType.ON_JOB.intValue());
		thisStockMovement.setDateEntered(date);
		thisStockMovement.setTimestamp(SystemInfo.getOperatingDate());
		thisStockMovement.setQtyPhysical(Helper.ZERO);
		thisStockMovement.setQtyAllocated(qty);
		thisStockMovement.setQtyOnorder(Helper.ZERO);
		thisStockMovement.setDepotBefore((short)location);
		thisStockMovement.setDepotAfter((short)location);
		thisStockMovement.setSupplier("");
		thisStockMovement.setMovementRef(0);
		thisStockMovement.setTransRef(ref);
		thisStockMovement.setUnitsell(Helper.ZERO);
		thisStockMovement.setUnitcost(Helper.ZERO);
		thisStockMovement.setUnitcostBefore(Helper.ZERO);
		thisStockMovement.setUnitcostAfter(Helper.ZERO);
		thisStockMovement.setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()).getDate());
		try
		{
			thisStock.save();
			thisStockMovement.save();
		}
		catch(JDataUserException e)
		{
			throw new WrappedException(e);
		}
  }

  /**
   * Follows the same steps as usedInWorkshop but records a TRANSFER_TO_FLEET movement. For
   * example, qty_physical 5 with qty_used 5 leaves 0, and the movement records -5.
   */
  public static void transferToFleet(int ptype, int location, BigDecimal qty_used, Date date, String ref)
  {
  	Stock thisStock = null;
  	try
  	{
	  	thisStock = Stock.findbyLocationPT(location, ptype);
  	}
  	catch(JDataNotFoundException excp)
  	{
  		thisStock = new Stock();
  		thisStock.setLocation((short)location);
  		thisStock.setProductType(ptype);
  	}
  	thisStock.setQtyPhysical(thisStock.getQtyPhysical().subtract(qty_used));
  	
  	StockMovement thisStockMovement = new StockMovement();
  			
		thisStockMovement.setProductType(ptype);
		thisStockMovement.setTyp(StockMovementType.TRANSFER_TO_FLEET.intValue());
		thisStockMovement.setDateEntered(date);
		thisStockMovement.setTimestamp(SystemInfo.getOperatingDate());
		thisStockMovement.setQtyPhysical(qty_used.negate());
		thisStockMovement.setQtyOnorder(Helper.ZERO);
		thisStockMovement.setDepotBefore((short)location);
		thisStockMovement.setDepotAfter((short)location);
		thisStockMovement.setSupplier("");
		thisStockMovement.setMovementRef(0);
		thisStockMovement.setTransRef(ref);
		thisStockMovement.setUnitsell(Helper.ZERO);
		thisStockMovement.setUnitcost(Helper.ZERO);
		thisStockMovement.setUnitcostBefore(Helper.ZERO);
		thisStockMovement.setUnitcostAfter(Helper.ZERO);
		thisStockMovement.setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()).getDate());
		try
		{
			thisStock.save();
			thisStockMovement.save();
		}
		catch(JDataUserException e)
		{
			throw new WrappedException(e);
		}

  }

} // class
