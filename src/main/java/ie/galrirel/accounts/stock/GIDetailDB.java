package ie.galrirel.accounts.stock;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * This holds the detail lines of a GIHead. 
 */

public class GIDetailDB extends DBTable
{
	/**
	 * Constructor for GIDetailDB. Called for new objects. 
	 */
    public GIDetailDB()
	{
		super();
	}
	
	/**
	 * Constructor for GIDetailDB. Called for existing Objects.
	 */
	public GIDetailDB(HashMap primaryKeys) throws ie.galrirel.common.DCException
	{
		super(primaryKeys);
	}

	/**
	 * Fills member variable tableName with the name of the table in the database tables that this class represents.
	 */
	protected void setTableName()
	{
		tableName = "gi_detail";
	}
	
	public int getNsuk()
	{
		return getInt("nsuk");
	}

	public void setNsuk(int aiPLU)
	{
		setInteger("nsuk", aiPLU);
	}
	
	/**
	 * Get GIHead foreign key.
	 *
	 * @return 		foreign key as int.
	 */
	public int getGIHead()
	{
		return getInt("gi_head");
	}
	
	/**
	 * Set foreign key of GIHead.
	 *
	 * @param aiGIHead		foreign key as int.
	 */
	public void setGIHead(int aiGIHead)
	{
		setInteger("gi_head", aiGIHead);
	}
	
	/**
	 * Get Product_type foreign key.
	 *
	 * @return 	foreign key as int.
	 */
	public int getProductType()
	{
		return getInt("product_type");
	}
	
	public int getLineNumber()
	{
		return getInt("linenum");
	}
	
	/**
	 * Get DateReceived for this Detail.
	 *
	 * @return 		date received as string.
	 */
	public String getDateReceived()
	{
		return DCSUtils.stringDate(getDate("date_received"));
	}
	
	/**
	 * Set the DateReceived for this detail.
	 *
	 * @param asDate 		date received as string.
	 */
	public void setDateReceived(String asDate)
	{
		setDate("date_received", asDate);
	}
	
	/**
	 * Get the QtyReceived for this detail line.
	 * Uses getDouble method.
	 *
	 * @return 		quantity received as double.
	 */
	public double getQtyReceived()
	{
		return getDouble("qty_received");
	}
	
	/**
	 * Set the quantity received for this line.
	 * Uses setDouble method.
	 *
	 * @param adblValue quantity receievd as double.
	 */
	public void setQtyReceived(double adblValue)
	{
		setDouble("qty_received", adblValue);
	}
	
	/**
	 * Get Unit cost of this item.
	 * Uses getBigDecimal method.
	 *
	 * @return 		unit_net_cost as BigDecimal.
	 */
	public BigDecimal getUnitNetCost()
	{
		// Rounds to four places half up, so 1.23456 becomes 1.2346.
		return getBigDecimal("unit_net_cost").setScale(4,BigDecimal.ROUND_HALF_UP);
	}
	
	/**
	 * Set the unit_net_cost for this line.
	 * Uses the setBigDecimal, with a decimal place of 4.
	 *
	 * @param adblValue 	unit cost as BigDecimal.
	 */
	public void setUnitNetCost(BigDecimal adblValue)
	{
		setBigDecimal("unit_net_cost",adblValue,4);
	}

	/**
	 * Posts one goods-inward line. It inserts the line, adds its quantity to stock at its depot,
	 * reprices the product type and the supplier's cost, then writes a stock movement. Returns
	 * false only when a missing stock record cannot be created or reloaded; other failures throw.
	 */
	public boolean createNew(int giHeadID) throws DCException
	{
		//update stock, productType and the supplier's cost, then
		//write a stockMovement line

		//insert a line here to save this entry and fill in record number
		try
		{
			insert();
		}
		catch(DCException d)
		{
			throw d;
		}

		//need the details of the header
		HashMap map = new HashMap();
		Integer i = new Integer(giHeadID);
		map.put("nsuk", i);
		GIHeadDB gihead = new GIHeadDB(map);

		//now we get the supplier
		String supplierCod = gihead.getString("supplier");
		String deliveryRef = gihead.getString("delivery_ref");
		String dateEntered = DCSUtils.stringDate(gihead.getDate("date_received"));
		int movementRef = gihead.getInt("movement_ref");
		i = null;
		gihead = null;

		map = new HashMap();
		map.put("product_type", this.getColumn("product_type"));
		map.put("location", this.getColumn("depot"));
		StockDB stock = null;
		try
		{
			// A missing stock row for this product type and depot makes the constructor throw. The
			// catch creates the row with every quantity at zero and reloads it.
			stock = new StockDB(map);
		}
		catch (DCException d)
		{
			//no stock record loaded:
			//create one and apend to stock
			stock = new StockDB();
			stock.setInteger("nsuk", 0);
			stock.setInteger("product_type", getInt("product_type"));
			stock.setInteger("location", getInt("depot"));
			stock.setDouble("qty_physical", 0D);
			stock.setDouble("qty_allocated", 0D);
			stock.setDouble("qty_onorder", 0D);
			stock.setDouble("qty_onhire", 0D);
			try
			{
				stock.insert();
				stock = new StockDB(map);
			}
			catch(DCException d2)
			{
				//if cannot create or reload return false
				return false;
			}
		}
		//we have now a copy of stock.
		double qtyValue = 0D;
		// This update must run before the product type is repriced. getTotalPhysicalStock reads
		// stock afterwards, so the divisor already includes this receipt.
		qtyValue = stock.getDouble("qty_physical") + this.getDouble("qty_received");
		stock.setDouble("qty_physical", qtyValue);

		try
		{
			stock.update();
		}
		catch (DCException d3)
		{
			System.out.println(d3.getOriginalDescription());
			throw d3;
		}

		map = new HashMap();
		map.put("nsuk", this.getColumn("product_type"));
		ProductTypeDB pt = new ProductTypeDB(map);
		pt.setLastCost(this.getBigDecimal("unit_net_cost"));
		BigDecimal calcStockValue = this.getBigDecimal("unit_net_cost");
		calcStockValue = calcStockValue.multiply(this.getBigDecimal("qty_received"));
		// Running value: an existing 100.00 plus 5 received at 4.00 gives 120.00.
		calcStockValue = calcStockValue.add(new BigDecimal(pt.getStockValue()));
		// Only the stored value is rounded to 2 places half up. calcStockValue stays unrounded for
		// the unit cost division.
		pt.setStockValue(calcStockValue.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
		// The unit costs before and after repricing are kept for unitcost_before and
		// unitcost_after on the movement.
		BigDecimal lbd_UnitCostBefore = pt.getUnitCost();
		// The quotient is rounded to four places half up. For example,
		// 120.00 over a total of 15 units gives 8.0000. A total of zero
		// throws ArithmeticException.
		pt.setUnitCost(calcStockValue.divide(new BigDecimal(StockDB.getTotalPhysicalStock(pt.getNsuk())),4,BigDecimal.ROUND_HALF_UP));
		BigDecimal ldbl_UnitCostAfter = pt.getUnitCost();
		try
		{
			pt.update();
		}
		catch (DCException d4)
		{
			throw d4;
		}

		map = new HashMap();
		map.put("product_type", this.getColumn("product_type"));
		map.put("supplier", supplierCod);
		PTSupplierDB ptsupp = new PTSupplierDB(map);
		ptsupp.setDouble("unit_cost", this.getDouble("unit_net_cost"));
		try
		{
			ptsupp.update();
		}
		catch(DCException d5)
		{
			throw d5;
		}

		StockMovementDB stockmov = new StockMovementDB();
		stockmov.setInteger("nsuk", 0);
		stockmov.setInteger("product_type", getInt("product_type"));
		stockmov.setInteger("typ", StockMovementType.GOODS_INWARD.intValue());
		System.out.println("Date Entered:" + dateEntered);
		stockmov.setColumn("date_entered", dateEntered);
		System.out.println("timestamp :" + DCSUtils.getTimeStamp());
		stockmov.setColumn("timestamp", DCSUtils.getTimeStamp());
		stockmov.setDouble("qty_physical", this.getDouble("qty_received"));
		stockmov.setDouble("qty_allocated", 0D);
		stockmov.setDouble("qty_onorder", 0D);
		stockmov.setDouble("qty_onhire", 0D);
		stockmov.setInteger("depot_before", getInt("depot"));
		stockmov.setInteger("depot_after", getInt("depot"));
		stockmov.setString("supplier", supplierCod);
		stockmov.setInteger("movement_ref", movementRef);
		stockmov.setString("trans_ref", deliveryRef);
		stockmov.setDouble("unitsell", 0D);
		stockmov.setBigDecimal("unitcost", this.getBigDecimal("unit_net_cost"),4);
		stockmov.setBigDecimal("unitcost_before",lbd_UnitCostBefore,4);
		stockmov.setBigDecimal("unitcost_after",ldbl_UnitCostAfter,4);
		// The period is stored as the text form of the current stock control period.
		stockmov.setColumn("period",StockControlDB.getCurrentPeriod().toString());
		try
		{
			stockmov.insert();
		}
		catch(DCException d6)
		{
			throw d6;
		}

		//finished update
		//clean up
		map = null;
		stock = null;
		pt = null;
		ptsupp = null;
		stockmov = null;
		return true;
	}
}
