/*
 * Keeps per-depot stock levels for each product type in the "stock" table and logs every change as
 * a StockMovement. The period getters read frozen closing figures from StockFreezeDB, and the
 * opening figures come from the closing figures of StockControlDB.previousPeriod(). The static
 * totals run SUM queries over the stock table, across every location or one depot. Each movement
 * method (book-in, order, inspect, sell, credit, return, customer order, delivery) follows the
 * same order: load or create the row for the depot and product type, change one or two quantity
 * columns, update the row, then save a StockMovement stamped with DparamsDB's current period.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;

public class StockDB extends DBTable
{
	/**
	 * Used in place of a quantity column that reads back as null, so the arithmetic below always
	 * has a value to start from.
	 */
	private static final BigDecimal ZERO = BigDecimal.valueOf(0);

   /**
    * Holds the result of the most recent instance getClosingQuantity call; each call overwrites
    * it, so it is not a cache.
    */
   private Double md_ClosingQty = null;
   private Double md_ClosingVal = null;
   /**
    * Lazy caches for the opening figures: filled on the first getOpeningQuantity or
    * getOpeningValue call and reused for the life of this object, so a later change of period is
    * not seen by the same instance.
    */
   private Double md_CurOpQty = null;
   private Double md_CurOpVal = null;

    public StockDB()
    {
        super();
    }

    /**
     * Loads the stock row matching the criteria map; the movement methods below read a DCException
     * from it as "no row for this location and product type" and then create one.
     */
    public StockDB(HashMap criteria) throws DCException
    {
        super(criteria);
    }

    protected void setTableName()
    {
        tableName = "stock";
    }

    /** Get The closing quantity for this stock item */
    public double getClosingQuantity(String period)
    {
       // The freeze row is looked up by period, this row's product_type and the logged-in depot
       // from SystemInfo, not by this row's own location column.
       HashMap m = new HashMap();
       Integer depot = new Integer(SystemInfo.DEPOT_LOGGED_IN);
       m.put("period",period);
       m.put("product_type",this.getColumn("product_type"));
       m.put("depot",depot);
       // A DCException from the freeze lookup, such as when no freeze exists for that period,
       // yields 0 rather than an error, so callers cannot tell "nothing frozen" from a real zero.
       try{
          StockFreezeDB sfdb = new StockFreezeDB(m);
          md_ClosingQty = new Double(sfdb.getDouble("qty_instock"));
          sfdb = null;
       }
       catch(DCException dce)
       {
          md_ClosingQty = new Double(0);
       }
       m = null;
       depot = null;
        
       return md_ClosingQty.doubleValue();
   }
    
    /**
     * Same lookup as the instance method, but keyed by an explicit product type and leaving the
     * object's fields alone; package-private, so only classes in this package can call it.
     */
    static double getClosingQuantity(int prod_type, String period)
    {
       HashMap m = new HashMap();
       Integer depot = new Integer(SystemInfo.DEPOT_LOGGED_IN);
       Integer pt = new Integer(prod_type);
       m.put("period",period);
       m.put("product_type",pt);
       m.put("depot",depot);
       double ret = 0;       
       try{
          StockFreezeDB sfdb = new StockFreezeDB(m);
          double dt = sfdb.getDouble("qty_instock");
          sfdb = null;
          
          ret = dt;
       }
       catch(DCException dce)
       {
          ret = 0.00D;
       }       
       m = null;
       depot = null;
       pt = null;
       return ret;    
    }
	/** Get the current opening quantity for the period */
	public double getOpeningQuantity(){
      // Opening quantity is the closing quantity of the previous period, e.g. if previousPeriod()
      // gives the prior month and its freeze shows 40 in stock, this returns 40 until the object
      // is discarded.
      if(md_CurOpQty == null){
         String lastp = StockControlDB.previousPeriod();
         this.md_CurOpQty = new Double(getClosingQuantity(lastp));
      }
      return md_CurOpQty.doubleValue();
		
	}
	
 
    /** Get The closing value for this stock item */
    public double getClosingValue(String period)
    {
            
        // Mirrors getClosingQuantity but reads the freeze row's "value" column; the result is
        // stored in md_ClosingVal and returned, 0 when the lookup fails.
        HashMap m = new HashMap();
        Integer depot = new Integer(SystemInfo.DEPOT_LOGGED_IN);
        m.put("period",period);
        m.put("product_type",getColumn("product_type"));
        m.put("depot",depot);
        try{
           StockFreezeDB sfdb = new StockFreezeDB(m);
           this.md_ClosingVal = new Double(sfdb.getDouble("value"));
           sfdb = null;
        }
        catch(DCException dce)
        {
           md_ClosingVal = new Double(0.0);
        }
        m = null;
        depot = null;
        
        return md_ClosingVal.doubleValue();
    }
     
    /**
     * Static form of getClosingValue keyed by an explicit product type; no instance state is
     * touched.
     */
    static double getClosingValue(int prod_type, String period)
    {
         
        HashMap m = new HashMap();
        Integer depot = new Integer(SystemInfo.DEPOT_LOGGED_IN);
        m.put("period",period);
        m.put("product_type",new Integer(prod_type));
        m.put("depot",depot);
        double ret = 0;
        try{
           StockFreezeDB sfdb = new StockFreezeDB(m);
           double dt = sfdb.getDouble("value");
           sfdb = null;
           
           ret = dt;
        }
        catch(DCException dce)
        {
           ret = 0.00D;
        }
        m = null;
        depot = null;
        return ret;
     }
    /** Get the current opening value for the period */
    public double getOpeningValue(){
       // Computed once per instance from the previous period's closing value and then served from
       // md_CurOpVal.
       if(md_CurOpVal == null){
          String lastp = StockControlDB.previousPeriod();
          this.md_CurOpVal = new Double(getClosingValue(lastp));
       }
       return md_CurOpVal.doubleValue();
		
    }
    
	/** Get the current stock for the given product type */
	public static double getTotalPhysicalStock(int pt, Integer depot){
		// A SUM with no GROUP BY returns one row, so the loop sets ret once; when no rows match,
		// the SQL sum is null and getDouble reads it as 0.
		Statement s = null;
		ResultSet r = null;
		double ret = 0;
		int recs=0;
        String qry =  new String("SELECT sum(qty_physical) FROM stock where product_type = " + new Integer(pt).toString());
        // A null or negative depot leaves out the location filter, so the total spans every
        // location; e.g. depot 3 adds "and location = 3", depot -1 sums all depots.
        if(depot != null && depot.intValue() >=0){
        	qry = qry + " and location = " + depot.intValue();
        }
		try{
			s = ConnectDB.getConnection().createStatement();
			s.executeQuery(qry);
			r = s.getResultSet();
			while(r.next()){
				ret = r.getDouble(1);
			}
			s.close();
			s = null;

			r.close();
			r = null;
		}catch(SQLException sqlE){
			// On a database error the message is printed and the method returns whatever ret held,
			// normally 0.
			System.out.println(sqlE.getMessage());
		}
		
		return ret;
	}
	/**
	 * Sums physical stock across all locations.
	 */
	public static double getTotalPhysicalStock(int pt){
		return getTotalPhysicalStock(pt,null);
	}
    /** Get the total on hire for the given product type */
    public static double getTotalOnHireStock(int pt, Integer depot){
        Statement s = null;
        ResultSet r = null;
        double ret = 0;
        int recs=0;
        // Same shape as getTotalPhysicalStock, but the depot is bound as a parameter of a
        // PreparedStatement rather than appended to the text.
        String qry =  new String("SELECT sum(qty_onhire) FROM stock where product_type = " + new Integer(pt).toString());
        if(depot != null && depot.intValue() >=0){
            qry = qry + " and location = ?";
        }
        try{
            PreparedStatement ps = ConnectDB.getConnection().prepareStatement(qry);
            // The parameter is set only when the placeholder was added above; both tests must stay
            // identical or the statement would have an unbound or missing parameter.
            if(depot != null && depot.intValue() >=0){
                ps.setInt(1, depot.intValue());
            }
            s = ps;
            r = ps.executeQuery();
            while(r.next()){
                ret = r.getDouble(1);
            }
            s.close();
            s = null;

            r.close();
            r = null;
        }catch(SQLException sqlE){
            System.out.println(sqlE.getMessage());
        }

        return ret;
    }
    /**
     * Sums on-hire stock across all locations.
     */
    public static double getTotalOnHireStock(int pt){
        return getTotalOnHireStock(pt, null);
    }
    /** Get the total allocated stock for the given product type */
    public static double getTotalAllocatedStock(int pt){
        Statement s = null;
        ResultSet r = null;
        double ret = 0;
        int recs=0;
        // No depot filter exists for this total; it always covers every location for the product
        // type.
        String qry =  new String("SELECT sum(qty_allocated) FROM stock where product_type = " + new Integer(pt).toString());

        try{
            s = ConnectDB.getConnection().createStatement();
            s.executeQuery(qry);
            r = s.getResultSet();
            while(r.next()){
                ret = r.getDouble(1);
            }
            s.close();
            s = null;

            r.close();
            r = null;
        }catch(SQLException sqlE){
            System.out.println(sqlE.getMessage());
        }

        return ret;
    }
    /** Get the total on order stock for the given product type */
    public static double getTotalOnOrderStock(int pt){
        Statement s = null;
        ResultSet r = null;
        double ret = 0;
        int recs=0;
        // Like getTotalAllocatedStock, this always sums over all locations.
        String qry =  new String("SELECT sum(qty_onorder) FROM stock where product_type = " + new Integer(pt).toString());

        try{
            s = ConnectDB.getConnection().createStatement();
            s.executeQuery(qry);
            r = s.getResultSet();
            while(r.next()){
                ret = r.getDouble(1);
            }
            s.close();
            s = null;

            r.close();
            r = null;
        }catch(SQLException sqlE){
            System.out.println(sqlE.getMessage());
        }

        return ret;
    }
    /** Get the physical stock for the given product type and depot*/
    public static double getPhysicalStock(int pt, int depot){
        Statement s = null;
        ResultSet r = null;
        double ret = 0;
        int recs=0;
        // Unlike the totals above, the depot is required here and always filters the sum.
        String qry =  new String("SELECT sum(qty_physical) FROM stock " //
        				+ "WHERE product_type = " + new Integer(pt).toString() //
        				+ " AND location = " + new Integer(depot).toString());
        try{
            s = ConnectDB.getConnection().createStatement();
            s.executeQuery(qry);
            r = s.getResultSet();
            while(r.next()){
                ret = r.getDouble(1);
            }
            s.close();
            s = null;

            r.close();
            r = null;
        }catch(SQLException sqlE){
            System.out.println(sqlE.getMessage());
        }

        return ret;
    }
	/**
	 * Records goods received: the quantity goes into qty_uninspected, is taken off qty_onorder,
	 * the supplier's last cost is refreshed, and a GOODS_INWARD movement is saved.
	 */
	public static void bookinStock(int prod_type, String supp, short depot, BigDecimal qty_booked, BigDecimal ucost, Date dateEntered, String transRef)
	{
		StockDB sdb = null;
		
		// attempt to load the stock record
		HashMap m = new HashMap();
		// Each movement method starts like this: rows are keyed by location plus product type, and
		// a DCException means the row must be created.
		try{
			m.put("location",new Integer(depot));
			m.put("product_type",new Integer(prod_type));
			sdb = new StockDB(m);
		}catch(DCException e){
			// The new row starts with zero physical and uninspected stock and an nsuk of 0 before
			// it is inserted.
			sdb = new StockDB();
			sdb.setInteger("location",depot);
			sdb.setInteger("nsuk",0);
			sdb.setInteger("product_type",prod_type);
			sdb.setBigDecimal("qty_physical",BigDecimal.valueOf(0));
			sdb.setBigDecimal("qty_uninspected",BigDecimal.valueOf(0));
			try{
				sdb.insert();
			}catch(DCException ee){
				throw new JDataRuntimeException("Error Inserting new stock",ee);
			}
			// The row is reloaded with the same criteria after the insert so that the update
			// further down acts on the row as stored, not on the unsaved object.
			try{
				sdb = new StockDB(m);
			}catch(DCException ee){
				throw new JDataRuntimeException("Error Reloading");
			}
		}
// booked stock is entered as uninspected - awaiting inspection
// before it is moved into physical
		BigDecimal dec = sdb.getBigDecimal("qty_uninspected");
		if(dec == null){
			dec = ZERO;
		}
		sdb.setBigDecimal("qty_uninspected",dec.add(qty_booked));

		// Received goods reduce what is still on order; e.g. on order 10, booked 4 leaves 6.
		dec = sdb.getBigDecimal("qty_onorder");
		if(dec == null){
			dec = ZERO;
		}
		BigDecimal tmp = dec.subtract(qty_booked);
		// Any result at or below Helper.ZERO is replaced by Helper.ZERO; e.g. on order 10 and
		// booked 12 gives -2, stored as zero, so over-delivery never leaves a negative on-order
		// figure.
		if(tmp.compareTo(Helper.ZERO) < 1){
			tmp = Helper.ZERO;
		}
		sdb.setBigDecimal("qty_onorder", tmp);
		
		try{
			sdb.update();
			sdb = null;
		}catch(DCException e){
			throw new JDataRuntimeException("Goods Inwards unable to save stock :");
		}		
		
		// adjust ProductTypeSupplier table
		ProductTypeSupplier pts = null;
		// If no supplier link exists for this product type, a new one is built with the given cost
		// as both unit cost and, just below, last cost.
		try{
			pts = ProductTypeSupplier.findbyPTSupplier(prod_type, supp);
		}catch(JDataNotFoundException jdnfe){
			pts = new ProductTypeSupplier();
			pts.setSupplier(supp);
			pts.setProductType(prod_type);
			pts.setUnitCost(ucost);
		}

		// Last cost is set whether the link was found or created; a save failure is rethrown as an
		// unchecked JDataRuntimeException without its cause.
		pts.setLastCost(ucost);
		try{
			pts.save();
		}catch(JDataUserException jdue){
			throw new JDataRuntimeException();
		}

		// Create a StockMovement record
			StockMovement stmv = new StockMovement();
			// The movement carries only the uninspected change; the on-order reduction made to the
			// stock row is not recorded in it.
			stmv.setProductType(prod_type);
			stmv.setTyp(StockMovementType.GOODS_INWARD.intValue());
			stmv.setDateEntered(dateEntered);
			stmv.setTimestamp(new Date());
			stmv.setQtyPhysical(new BigDecimal(0.00));
			stmv.setQtyAllocated(new BigDecimal(0.00));
			stmv.setQtyOnorder(new BigDecimal(0.00));
			stmv.setQtyUninspected(qty_booked);
			stmv.setQtyOnhire(new BigDecimal(0.00));
			stmv.setQtyOncustorder(new BigDecimal(0.00));
			stmv.setDepotBefore(depot);
			stmv.setDepotAfter(depot);
			stmv.setSupplier(supp);
			stmv.setMovementRef(0);
			stmv.setTransRef(transRef);
			stmv.setUnitsell(new BigDecimal(0));
			stmv.setUnitcost(ucost);
			stmv.setUnitcostBefore(ucost);
			stmv.setUnitcostAfter(ucost);
            // Every movement is filed under DparamsDB's current period, not a period derived from
            // dateEntered.
            Date maxPeriod = DparamsDB.getCurrentPeriod().getDate();
            stmv.setPeriod(maxPeriod);
			try{
				stmv.save();
				stmv = null;
			}catch(JDataUserException jdue){
				throw new JDataRuntimeException("Error saving stock Movement",jdue);
			}

			m = null;
			sdb = null;
	}//bookinStock


	/**
	 * Records a purchase order being sent: qty_onorder rises by the ordered quantity and a
	 * PURCHASE_ORDER movement is saved, with costs recorded as Helper.ZERO.
	 */
	public static void orderStock(int prod_type, String supp, short depot, BigDecimal qty_booked, BigDecimal ucost, Date dateEntered, String transRef){
		StockDB sdb = null;
		
		// attempt to load the stock record
		HashMap m = new HashMap();
		// The load-or-create sequence here also zeroes qty_onorder on a new row, which the
		// addition below relies on.
		try{
			m.put("location",new Integer(depot));
			m.put("product_type", new Integer(prod_type));
			sdb = new StockDB(m);
		}catch(DCException e){
			sdb = new StockDB();
			sdb.setInteger("location",depot);
			sdb.setInteger("nsuk", 0);
			sdb.setInteger("product_type",prod_type);
			sdb.setBigDecimal("qty_physical",BigDecimal.valueOf(0));
			sdb.setBigDecimal("qty_onorder",BigDecimal.valueOf(0));
			sdb.setBigDecimal("qty_uninspected",BigDecimal.valueOf(0));
			try{
				sdb.insert();
			}catch(DCException ee){
				throw new JDataRuntimeException("Error Inserting new stock",ee);
			}
			try{
				sdb = new StockDB(m);
			}catch(DCException ee){
				throw new JDataRuntimeException("Error Reloading");
			}
		}
		
		// No null fallback is applied here, so an existing row must already hold a qty_onorder
		// value; e.g. 5 on order plus 3 ordered stores 8.
		sdb.setBigDecimal("qty_onorder",sdb.getBigDecimal("qty_onorder").add(qty_booked));
		
		try{
			sdb.update();
			sdb = null;
		}catch(DCException e){
			throw new JDataRuntimeException("Order send - unable to save stock :");
		}

		// Order send doesn't adjust ProductTypeSupplier table

		// Create a StockMovement record
			StockMovement stmv = new StockMovement();
			stmv.setProductType(prod_type);
			stmv.setTyp(StockMovementType.PURCHASE_ORDER.intValue());
			stmv.setDateEntered(dateEntered);
			stmv.setTimestamp(new Date());
			stmv.setQtyPhysical(new BigDecimal(0.00));
			stmv.setQtyAllocated(new BigDecimal(0.00));
			// The movement's on-order figure is the full ordered amount as a positive delta.
			stmv.setQtyOnorder(qty_booked);
			stmv.setQtyUninspected(Helper.ZERO);
			stmv.setQtyOnhire(new BigDecimal(0.00));
			stmv.setQtyOncustorder(new BigDecimal(0.00));
			stmv.setDepotBefore(depot);
			stmv.setDepotAfter(depot);
			stmv.setSupplier(supp);
			stmv.setMovementRef(0);
			stmv.setTransRef(transRef);
			stmv.setUnitsell(new BigDecimal(0));
			stmv.setUnitcost(Helper.ZERO);
			stmv.setUnitcostBefore(Helper.ZERO);
			stmv.setUnitcostAfter(Helper.ZERO);
			Date maxPeriod = DparamsDB.getCurrentPeriod().getDate();
            stmv.setPeriod(maxPeriod);
			try{
				stmv.save();
				stmv = null;
			}catch(JDataUserException jdue){
				throw new JDataRuntimeException("Error saving stock Movement",jdue);
			}

			m = null;
			sdb = null;
	}//orderStock
	
	/**
	 * Moves goods from uninspected into physical stock; qty_inspected and qty_booked are separate
	 * so that passed and booked amounts may differ.
	 */
	public static void inspectStock(int prod_type, short depot, BigDecimal qty_inspected, BigDecimal qty_booked, Date dateEntered, String transRef){
		StockDB sdb = null;
		
		// attempt to load the stock record
		HashMap m = new HashMap();
		try{
			m.put("location",new Integer(depot));
			m.put("product_type", new Integer(prod_type));
			sdb = new StockDB(m);
		}catch(DCException e){
			sdb = new StockDB();
			sdb.setInteger("location",depot);
			sdb.setInteger("nsuk", 0);
			sdb.setInteger("product_type",prod_type);
			sdb.setBigDecimal("qty_physical",BigDecimal.valueOf(0));
			sdb.setBigDecimal("qty_uninspected",BigDecimal.valueOf(0));
			sdb.setBigDecimal("qty_onorder",BigDecimal.valueOf(0));
			try{
				sdb.insert();
			}catch(DCException ee){
				throw new JDataRuntimeException("Error Inserting new stock",ee);
			}
			try{
				sdb = new StockDB(m);
			}catch(DCException ee){
				throw new JDataRuntimeException("Error Reloading");
			}
		}
		
		// Physical stock grows by the inspected amount only; e.g. 10 booked, 8 passed adds 8 here
		// while 10 leaves uninspected below.
		sdb.setBigDecimal("qty_physical",sdb.getBigDecimal("qty_physical").add(qty_inspected));
		BigDecimal dec = sdb.getBigDecimal("qty_uninspected");
		if(dec == null){
			dec = ZERO;
		}
		
		// Uninspected drops by the booked amount and is floored at Helper.ZERO; e.g. 6 uninspected
		// minus 10 booked stores zero.
		BigDecimal tmp = dec.subtract(qty_booked);
		if(tmp.compareTo(Helper.ZERO) < 1){
			tmp = Helper.ZERO;
		}
		sdb.setBigDecimal("qty_uninspected",tmp);
		
		
		try{
			sdb.update();
			sdb = null;
		}catch(DCException e){
			throw new JDataRuntimeException("Inspect Goods Inwards unable to save stock :");
		}
		
		// Inspection send doesn't adjust ProductTypeSupplier table
		
		// Create a StockMovement record
			StockMovement stmv = new StockMovement();
			stmv.setProductType(prod_type);
			stmv.setTyp(StockMovementType.GOODS_INSPECTION.intValue());
			stmv.setDateEntered(dateEntered);
			stmv.setTimestamp(new Date());
			// The movement records just the physical gain; the drop in uninspected stock is not
			// carried in it.
			stmv.setQtyPhysical(qty_inspected);
			stmv.setQtyAllocated(new BigDecimal(0.00));
			stmv.setQtyOnorder(new BigDecimal(0.00));
			stmv.setQtyUninspected(Helper.ZERO);
			stmv.setQtyOnhire(new BigDecimal(0.00));
			stmv.setQtyOncustorder(new BigDecimal(0.00));
			stmv.setDepotBefore(depot);
			stmv.setDepotAfter(depot);
			stmv.setSupplier("");
			stmv.setMovementRef(0);
			stmv.setTransRef(transRef);
			stmv.setUnitsell(new BigDecimal(0));
			stmv.setUnitcost(Helper.ZERO);
			stmv.setUnitcostBefore(Helper.ZERO);
			stmv.setUnitcostAfter(Helper.ZERO);
			Date maxPeriod = DparamsDB.getCurrentPeriod().getDate();
            stmv.setPeriod(maxPeriod);
			try{
				stmv.save();
				stmv = null;
			}catch(JDataUserException jdue){
				throw new JDataRuntimeException("Error saving stock Movement",jdue);
			}

			m = null;
			sdb = null;
	}//inspectStock
	
	/**
	 * Records a manual invoice: physical stock at the selling depot falls by qty_sold and a
	 * MANUAL_INVOICE movement is saved with the customer depot, customer code and selling price.
	 */
	public static void sellStock(
					int product_type, 
					int sell_depot, 
					BigDecimal qty_sold, 
					BigDecimal unitSell, 
					Date dateEntered, 
					short cust_depot, 
					String cust_cod, 
					int transRef){
		StockDB sdb = null;
		
		// attempt to load the stock record
		HashMap m = new HashMap();
		try{
			m.put("location",new Integer(sell_depot));
			m.put("product_type", new Integer(product_type));
			sdb = new StockDB(m);
		}catch(DCException e){
			sdb = new StockDB();
			sdb.setInteger("location",sell_depot);
			sdb.setInteger("nsuk", 0);
			sdb.setInteger("product_type",product_type);
			sdb.setBigDecimal("qty_physical",BigDecimal.valueOf(0));
			sdb.setBigDecimal("qty_uninspected",BigDecimal.valueOf(0));
			sdb.setBigDecimal("qty_onorder",BigDecimal.valueOf(0));
			try{
				sdb.insert();
			}catch(DCException ee){
				throw new JDataRuntimeException("Error Inserting new stock",ee);
			}
			try{
				sdb = new StockDB(m);
			}catch(DCException ee){
				throw new JDataRuntimeException("Error Reloading");
			}
		}
		
		
		BigDecimal dec; 
		dec = sdb.getBigDecimal("qty_physical");
		if(dec == null){
			dec = ZERO;
		}
		// Stock is floored at Helper.ZERO; e.g. 5 in stock and 7 sold stores zero, while the
		// movement below still records -7.
		BigDecimal tmp = dec.subtract(qty_sold);
		if(tmp.compareTo(Helper.ZERO) < 1){
			tmp = Helper.ZERO;
		}
		sdb.setBigDecimal("qty_physical", tmp);


		
		try{
			sdb.update();
			sdb = null;
		}catch(DCException e){
			throw new JDataRuntimeException("Inspect Goods Inwards unable to save stock :");
		}
		
		// sell doesn't adjust ProductTypeSupplier table
		
		// Create a StockMovement record
			StockMovement stmv = new StockMovement();
			stmv.setProductType(product_type);
			stmv.setTyp(StockMovementType.MANUAL_INVOICE.intValue());
			stmv.setDateEntered(dateEntered);
			stmv.setTimestamp(new Date());
			// Sales are logged as a negative physical change so that summing movements follows the
			// direction of stock.
			stmv.setQtyPhysical(qty_sold.negate());
			stmv.setQtyAllocated(new BigDecimal(0.00));
			stmv.setQtyOnorder(new BigDecimal(0.00));
			stmv.setQtyUninspected(Helper.ZERO);
			stmv.setQtyOnhire(new BigDecimal(0.00));
			stmv.setQtyOncustorder(new BigDecimal(0.00));
			stmv.setDepotBefore((short)sell_depot);
			stmv.setDepotAfter((short)sell_depot);
			stmv.setSupplier("");
			stmv.setCustDepot(cust_depot);
			stmv.setCustCod(cust_cod);
			stmv.setMovementRef(0);
			// The numeric transaction reference is stored in its decimal text form.
			stmv.setTransRef(new Integer(transRef).toString());
			stmv.setUnitsell(unitSell);
			stmv.setUnitcost(Helper.ZERO);
			stmv.setUnitcostBefore(Helper.ZERO);
			stmv.setUnitcostAfter(Helper.ZERO);
			Date maxPeriod = DparamsDB.getCurrentPeriod().getDate();
            stmv.setPeriod(maxPeriod);
			try{
				stmv.save();
				stmv = null;
			}catch(JDataUserException jdue){
				throw new JDataRuntimeException("Error saving stock Movement",jdue);
			}

			m = null;
			sdb = null;
	}//sellStock
	
	/**
	 * Reverses a sale: physical stock at the depot grows by the credited quantity and a
	 * MANUAL_CREDIT_NOTE movement is saved.
	 */
	public static void creditStock(
					int product_type, 
					int sell_depot, 
					BigDecimal qty_sold, 
					BigDecimal unitSell, 
					Date dateEntered, 
					short cust_depot, 
					String cust_cod, 
					int transRef){
		StockDB sdb = null;
		
		// attempt to load the stock record
		HashMap m = new HashMap();
		try{
			m.put("location",new Integer(sell_depot));
			m.put("product_type", new Integer(product_type));
			sdb = new StockDB(m);
		}catch(DCException e){
			sdb = new StockDB();
			sdb.setInteger("location",sell_depot);
			sdb.setInteger("nsuk", 0);
			sdb.setInteger("product_type",product_type);
			sdb.setBigDecimal("qty_physical",BigDecimal.valueOf(0));
			sdb.setBigDecimal("qty_uninspected",BigDecimal.valueOf(0));
			sdb.setBigDecimal("qty_onorder",BigDecimal.valueOf(0));
			try{
				sdb.insert();
			}catch(DCException ee){
				throw new JDataRuntimeException("Error Inserting new stock",ee);
			}
			try{
				sdb = new StockDB(m);
			}catch(DCException ee){
				throw new JDataRuntimeException("Error Reloading");
			}
		}
		

		BigDecimal dec = sdb.getBigDecimal("qty_physical");
		if(dec == null){
			dec = ZERO;
		}
		// No floor is applied, as an addition of a non-negative quantity cannot go below the
		// starting value; e.g. 2 in stock plus 3 credited stores 5.
		sdb.setBigDecimal("qty_physical",dec.add(qty_sold));

		try{
			sdb.update();
			sdb = null;
		}catch(DCException e){
			throw new JDataRuntimeException("Inspect Goods Inwards unable to save stock :");
		}
		
		// credit doesn't adjust ProductTypeSupplier table
		
		// Create a StockMovement record
			StockMovement stmv = new StockMovement();
			stmv.setProductType(product_type);
			stmv.setTyp(StockMovementType.MANUAL_CREDIT_NOTE.intValue());
			stmv.setDateEntered(dateEntered);
			stmv.setTimestamp(new Date());
			// Credits are logged as a positive physical change, the opposite sign to sellStock.
			stmv.setQtyPhysical(qty_sold);
			stmv.setQtyAllocated(new BigDecimal(0.00));
			stmv.setQtyOnorder(new BigDecimal(0.00));
			stmv.setQtyUninspected(Helper.ZERO);
			stmv.setQtyOnhire(new BigDecimal(0.00));
			stmv.setQtyOncustorder(new BigDecimal(0.00));
			stmv.setDepotBefore((short)sell_depot);
			stmv.setDepotAfter((short)sell_depot);
			stmv.setSupplier("");
			stmv.setCustDepot(cust_depot);
			stmv.setCustCod(cust_cod);
			stmv.setMovementRef(0);
			stmv.setTransRef(new Integer(transRef).toString());
			stmv.setUnitsell(unitSell);
			stmv.setUnitcost(Helper.ZERO);
			stmv.setUnitcostBefore(Helper.ZERO);
			stmv.setUnitcostAfter(Helper.ZERO);
			Date maxPeriod = DparamsDB.getCurrentPeriod().getDate();
            stmv.setPeriod(maxPeriod);
			try{
				stmv.save();
				stmv = null;
			}catch(JDataUserException jdue){
				throw new JDataRuntimeException("Error saving stock Movement",jdue);
			}

			m = null;
			sdb = null;
	}//creditStock	
	
	/**
	 * Sends stock back to a supplier: physical stock falls, a movement reference is drawn from the
	 * return movement type, and a RETURN_TO_SUPPLIER movement is saved.
	 */
	public static void returnStock(
			int product_type,
			int depot,
			BigDecimal qty,
			String supp,
			Date dateEntered)
	{
		StockDB sdb = null;
		
		// attempt to load the stock record
		HashMap m = new HashMap();
		try{
			m.put("location",new Integer(depot));
			m.put("product_type", new Integer(product_type));
			sdb = new StockDB(m);
		}catch(DCException e){
			sdb = new StockDB();
			sdb.setInteger("location",depot);
			sdb.setInteger("nsuk", 0);
			sdb.setInteger("product_type",product_type);
			sdb.setBigDecimal("qty_physical",BigDecimal.valueOf(0));
			sdb.setBigDecimal("qty_uninspected",BigDecimal.valueOf(0));
			sdb.setBigDecimal("qty_onorder",BigDecimal.valueOf(0));
			try{
				sdb.insert();
			}catch(DCException ee){
				throw new JDataRuntimeException("Error Inserting new stock",ee);
			}
			try{
				sdb = new StockDB(m);
			}catch(DCException ee){
				throw new JDataRuntimeException("Error Reloading");
			}
		}

		// Adjust stock level
		BigDecimal dec = sdb.getBigDecimal("qty_physical");
		if(dec == null){
			dec = ZERO;
		}
		// Floored at Helper.ZERO like sellStock; e.g. 4 in stock and 6 returned stores zero while
		// the movement records -6.
		BigDecimal tmp = dec.subtract(qty);
		if(tmp.compareTo(Helper.ZERO) < 1){
			tmp = Helper.ZERO;
		}
		sdb.setBigDecimal("qty_physical", tmp);
		try{
			sdb.update();
			sdb = null;
		}catch(DCException e){
			throw new JDataRuntimeException("Inspect Goods Inwards unable to save stock :");
		}


		// Create a StockMovement record
		int mvref = 0;
		// The movement type row is found by its nsuk, which equals the RETURN_TO_SUPPLIER code,
		// and getNextReference supplies the number stored in the movement's movement reference;
		// failure aborts the return after the stock row was already updated.
		try{
			m = new HashMap();
			m.put("nsuk", new Integer(StockMovementType.RETURN_TO_SUPPLIER.intValue()));
			MovementTypeDB mvt = new MovementTypeDB(m);
			mvref = mvt.getNextReference();
		}catch(DCException dce){
			throw new JDataRuntimeException("Failed to create stock movement type",dce);
		}
		
		
		StockMovement stmv = new StockMovement();
		stmv.setProductType(product_type);
		stmv.setTyp(StockMovementType.RETURN_TO_SUPPLIER.intValue());
		stmv.setDateEntered(dateEntered);
		stmv.setTimestamp(new Date());
		stmv.setQtyPhysical(qty.negate());
		stmv.setQtyAllocated(Helper.ZERO);
		stmv.setQtyOnorder(Helper.ZERO);
		stmv.setQtyUninspected(Helper.ZERO);
		stmv.setQtyOnhire(Helper.ZERO);
		stmv.setQtyOncustorder(Helper.ZERO);
		stmv.setDepotBefore((short)depot);
		stmv.setDepotAfter((short)depot);
		// Unlike the other movement methods, this one also fills the location before and after,
		// both set to the same depot, and leaves the transaction reference unset.
		stmv.setLocBefore((short)depot);
		stmv.setLocAfter((short)depot);
		stmv.setSupplier(supp);
		stmv.setMovementRef(mvref);
		stmv.setUnitsell(Helper.ZERO);
		stmv.setUnitcost(Helper.ZERO);
		stmv.setUnitcostBefore(Helper.ZERO);
		stmv.setUnitcostAfter(Helper.ZERO);
		Date maxPeriod = DparamsDB.getCurrentPeriod().getDate();
        stmv.setPeriod(maxPeriod);
		try{
			stmv.save();
			System.out.println("Stock movement complete");
			System.out.println(stmv);
			stmv = null;
		}catch(JDataUserException jdue){
			throw new JDataRuntimeException("Error saving stock Movement",jdue);
		}
		
		
		m = null;
		sdb = null;
		
	}//returnStock

/**
 * Records a customer order: qty_oncustorder at the depot rises by the ordered quantity, physical
 * stock is untouched, and a CUSTOMER_ORDER movement is saved.
 */
public static void custOrderStock(
					int product_type, 
					int sell_depot, 
					BigDecimal qty_sold, 
					BigDecimal unitSell, 
					Date dateEntered, 
					short cust_depot, 
					String cust_cod, 
					int transRef){
		StockDB sdb = null;
		
		// attempt to load the stock record
		HashMap m = new HashMap();
		try{
			m.put("location",new Integer(sell_depot));
			m.put("product_type", new Integer(product_type));
			sdb = new StockDB(m);
		}catch(DCException e){
			sdb = new StockDB();
			sdb.setInteger("location",sell_depot);
			sdb.setInteger("nsuk", 0);
			sdb.setInteger("product_type",product_type);
			sdb.setBigDecimal("qty_physical",BigDecimal.valueOf(0));
			sdb.setBigDecimal("qty_uninspected",BigDecimal.valueOf(0));
			sdb.setBigDecimal("qty_onorder",BigDecimal.valueOf(0));
			// Only this method zeroes qty_oncustorder when creating the row, since it is the
			// column changed below.
			sdb.setBigDecimal("qty_oncustorder",BigDecimal.valueOf(0));
			try{
				sdb.insert();
			}catch(DCException ee){
				throw new JDataRuntimeException("Error Inserting new stock",ee);
			}
			try{
				sdb = new StockDB(m);
			}catch(DCException ee){
				throw new JDataRuntimeException("Error Reloading");
			}
		}
		
		
		BigDecimal dec; 
		dec = sdb.getBigDecimal("qty_oncustorder");
		if(dec == null){
			dec = ZERO;
		}
		// The order is added, then any total at or below Helper.ZERO is replaced by Helper.ZERO;
		// e.g. 3 on order plus 5 gives 8, while a negative quantity of -5 would give -2 and store
		// zero.
		BigDecimal tmp = dec.add(qty_sold);
		if(tmp.compareTo(Helper.ZERO) < 1){
			tmp = Helper.ZERO;
		}
		sdb.setBigDecimal("qty_oncustorder", tmp);


		
		try{
			sdb.update();
			sdb = null;
		}catch(DCException e){
			throw new JDataRuntimeException("Customer Order unable to save stock :");
		}
		
		// cust order doesn't adjust ProductTypeSupplier table
		
		// Create a StockMovement record
			StockMovement stmv = new StockMovement();
			stmv.setProductType(product_type);
			stmv.setTyp(StockMovementType.CUSTOMER_ORDER.intValue());
			stmv.setDateEntered(dateEntered);
			stmv.setTimestamp(new Date());
			stmv.setQtyPhysical(new BigDecimal(0.00));
			stmv.setQtyAllocated(new BigDecimal(0.00));
			stmv.setQtyOnorder(new BigDecimal(0.00));
			stmv.setQtyUninspected(Helper.ZERO);
			stmv.setQtyOnhire(new BigDecimal(0.00));
			// The movement carries the ordered amount only in its on-customer-order figure.
			stmv.setQtyOncustorder(qty_sold);
			stmv.setDepotBefore((short)sell_depot);
			stmv.setDepotAfter((short)sell_depot);
			stmv.setSupplier("");
			stmv.setCustDepot(cust_depot);
			stmv.setCustCod(cust_cod);
			stmv.setMovementRef(0);
			stmv.setTransRef(new Integer(transRef).toString());
			stmv.setUnitsell(unitSell);
			stmv.setUnitcost(Helper.ZERO);
			stmv.setUnitcostBefore(Helper.ZERO);
			stmv.setUnitcostAfter(Helper.ZERO);
			Date maxPeriod = DparamsDB.getCurrentPeriod().getDate();
            stmv.setPeriod(maxPeriod);
			try{
				stmv.save();
				stmv = null;
			}catch(JDataUserException jdue){
				throw new JDataRuntimeException("Error saving stock Movement",jdue);
			}

			m = null;
			sdb = null;
	}//custOrderStock	

/**
 * Records stock going out on contract: qty_onhire at the depot rises by the delivered quantity and
 * an ON_CONTRACT movement is saved, with physical stock left as it is.
 */
public static void custDeliverStock(
					int product_type, 
					int sell_depot, 
					BigDecimal qty_sold, 
					BigDecimal unitSell, 
					Date dateEntered, 
					short cust_depot, 
					String cust_cod, 
					int transRef){
		StockDB sdb = null;
		
		// attempt to load the stock record
		HashMap m = new HashMap();
		try{
			m.put("location",new Integer(sell_depot));
			m.put("product_type", new Integer(product_type));
			sdb = new StockDB(m);
		}catch(DCException e){
			sdb = new StockDB();
			sdb.setInteger("location",sell_depot);
			sdb.setInteger("nsuk", 0);
			sdb.setInteger("product_type",product_type);
			sdb.setBigDecimal("qty_physical",BigDecimal.valueOf(0));
			sdb.setBigDecimal("qty_uninspected",BigDecimal.valueOf(0));
			sdb.setBigDecimal("qty_onorder",BigDecimal.valueOf(0));
			// Only this method zeroes qty_onhire when creating the row, as it is the column
			// changed below.
			sdb.setBigDecimal("qty_onhire",BigDecimal.valueOf(0));
			try{
				sdb.insert();
			}catch(DCException ee){
				throw new JDataRuntimeException("Error Inserting new stock",ee);
			}
			try{
				sdb = new StockDB(m);
			}catch(DCException ee){
				throw new JDataRuntimeException("Error Reloading");
			}
		}
		
		
		BigDecimal dec; 
		dec = sdb.getBigDecimal("qty_onhire");
		if(dec == null){
			dec = ZERO;
		}
		// Same add-then-floor rule as custOrderStock; e.g. 2 on hire plus 4 delivered stores 6.
		BigDecimal tmp = dec.add(qty_sold);
		if(tmp.compareTo(Helper.ZERO) < 1){
			tmp = Helper.ZERO;
		}
		sdb.setBigDecimal("qty_onhire", tmp);


		
		try{
			sdb.update();
			sdb = null;
		}catch(DCException e){
			throw new JDataRuntimeException("Deliver Stock unable to save stock :");
		}
		
		// delivery of cust stock doesn't adjust ProductTypeSupplier table
		
		// Create a StockMovement record
			StockMovement stmv = new StockMovement();
			stmv.setProductType(product_type);
			stmv.setTyp(StockMovementType.ON_CONTRACT.intValue());
			stmv.setDateEntered(dateEntered);
			stmv.setTimestamp(new Date());
			stmv.setQtyPhysical(new BigDecimal(0.00));
			stmv.setQtyAllocated(new BigDecimal(0.00));
			stmv.setQtyOnorder(new BigDecimal(0.00));
			stmv.setQtyUninspected(Helper.ZERO);
			// The delivery appears in the movement only as an on-hire change.
			stmv.setQtyOnhire(qty_sold);
			stmv.setQtyOncustorder(new BigDecimal(0.00));
			stmv.setDepotBefore((short)sell_depot);
			stmv.setDepotAfter((short)sell_depot);
			stmv.setSupplier("");
			stmv.setCustDepot(cust_depot);
			stmv.setCustCod(cust_cod);
			stmv.setMovementRef(0);
			stmv.setTransRef(new Integer(transRef).toString());
			stmv.setUnitsell(unitSell);
			stmv.setUnitcost(Helper.ZERO);
			stmv.setUnitcostBefore(Helper.ZERO);
			stmv.setUnitcostAfter(Helper.ZERO);
			Date maxPeriod = DparamsDB.getCurrentPeriod().getDate();
            stmv.setPeriod(maxPeriod);
			try{
				stmv.save();
				stmv = null;
			}catch(JDataUserException jdue){
				throw new JDataRuntimeException("Error saving stock Movement",jdue);
			}

			m = null;
			sdb = null;
	}//custDeliverStock

}//StockDB
