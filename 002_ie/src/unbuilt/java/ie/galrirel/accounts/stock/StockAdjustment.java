/*
 * Records a stock adjustment: a header (depot, date, reference, operator, optional note) and a
 * list of StkAdjWebDetail lines that callers fill through StockAdjWebDetailList. isValidated
 * checks the depot, the operator, the date and each line's PLU and quantity, stopping at the first
 * failure. UpdateComplete runs that check, then writes one stock header and, for each line,
 * updates the depot's physical stock, recalculates the product type's stock value and inserts a
 * stock movement linked to the header. All of these writes share one transaction, which is
 * committed at the end or rolled back when a DCException is thrown.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class StockAdjustment {
	private int depot;
	private String depotName = "";
	private String dateReceived;
	private int reference;
	private int operator;
	private NoteDB note;
	
	/**
	 * Holds StkAdjWebDetail objects. clearList swaps in a new Vector, so a list returned earlier
	 * by StockAdjWebDetailList keeps its old lines.
	 */
	private List lstAdjustments = new Vector();
	
	public StockAdjustment ()
	{
		note = new NoteDB();
	}
	
	public void clearList ()
	{
		lstAdjustments = new Vector();
	}

	public List StockAdjWebDetailList() {

		return lstAdjustments;
	}

	public NoteDB Note() {
		return note;
	}

	public int getDepot() {
		return depot;
	}

	/**
	 * The code is cast to short, so values outside that range wrap; for example 70000 becomes
	 * 4464. An unknown depot keeps the given number with a placeholder name, and isValidated later
	 * fails on it.
	 */
	public void setDepot(int aiDepot) {
		
		try
		{
			Depot myDepot = Depot.findbyPK(new Short((short)aiDepot));
			depot = myDepot.getCod();
			depotName = myDepot.getDescr();
		}
		catch (JDataNotFoundException jnf)
		{
			depot = aiDepot;
			depotName = "Invalid Depot Number";
		}
		
	}

	public String getDepotName() {
		
		return depotName;
	}

	public String getDateReceived() {
		return dateReceived;
	}

	public void setDateReceived(String asDateReceived) {
		this.dateReceived = asDateReceived;
	}

	public int getReference() {
		return reference;
	}

	public void setReference(int aiReference) {
		this.reference = aiReference;
	}

	public int getOperator() {
		return operator;
	}

	public void setOperator(int aiOperator) {
		this.operator = aiOperator;
	}

	public boolean isValidated(){
		
		HashMap map = null;
		Integer id = null;
		
		map = new HashMap();
		id = new Integer(this.getDepot());
		map.put ("cod", id);
		
		Depot dep = null;
		try {
			dep = Depot.findbyPK(new Short((short)this.getDepot()));
		} catch (JDataNotFoundException d) {
			return false;
		}
		dep = null;
		System.out.println("VALID -> Depot");

		Operator op = null;
		try {
			op = Operator.findbyPK(new Short((short)this.getOperator()));
		} catch (JDataNotFoundException d) {
			return false;
		}
		op = null;
		System.out.println("VALID -> Operator");

		// Only the empty string is refused here; a null date gets past this check.
		if ("".equals(this.getDateReceived()))
		{
			return false;
		}
		System.out.println("VALID -> DateReceived");
		
		//Iterate through the list, validating details of each StkAdjWebDetail
		Iterator it = lstAdjustments.iterator();
		StkAdjWebDetail sawDetail = null;
		
		while (it.hasNext())
		{
			sawDetail = (StkAdjWebDetail)it.next();

			map = new HashMap();
			map.put ("plu", sawDetail.getProductTypePLU());
			
			ProductTypeDB pt = null;
			try {
				pt = new ProductTypeDB(map);
			} catch (DCException d) {
				return false;
			}
			pt = null;
			System.out.println("VALID -> Product Type");

			// A zero change fails validation, so UpdateComplete only ever sees positive or
			// negative quantities.
			if (sawDetail.getQtyChange() == 0)
			{
				return false;
			}
			System.out.println("VALID -> Qty Changed");
		}
		
		map = null;
		id = null;
		dep = null;
		op = null;
		sawDetail = null;
		
		return true;
	}
	
	public boolean UpdateComplete ()
	{
		if (!isValidated())
		{
			return false;
		}
		
		HashMap map = null;
		Integer id = null;
		
		//STK_HEADER
		int stkHeadNsuk = 0;
		StockHeaderDB stkHead = null;

		// Started before the header insert so that the header and every line are committed or
		// rolled back together.
		DBConnection.startTransaction();
		stkHead = new StockHeaderDB();
		stkHead.setInteger("nsuk",0);
		stkHead.setColumn("effective_date",dateReceived);
		stkHead.setColumn("timestamp",DCSUtils.getTimeStamp());
		stkHead.setInteger("movement_type", StockMovementType.STOCK_ADJUSTMENT.intValue());
		stkHead.setInteger("movement_ref",reference);
		stkHead.setInteger("operator",this.operator);
		stkHead.setInteger("depot",depot);
		if (note.getSerial() > 0) stkHead.setInteger("note",note.getSerial());
		stkHead.setString("period",DparamsDB.getCurrentPeriod().toString());
		
		
		try
		{
			stkHead.insert();
			// The serial read back after the insert is the new header's key, which each movement
			// stores in stk_header.
			stkHeadNsuk = stkHead.getSerial();
		}
		catch (DCException e)
		{
			DBConnection.rollback();
			throw new RuntimeException("Error inserting stk_header : " + e.getMessage());
		}


		//Iterate through the list 
		Iterator it = lstAdjustments.iterator();
		
		try
		{
			while (it.hasNext())
			{
				StkAdjWebDetail sawDetail = (StkAdjWebDetail)it.next();
	
				map = new HashMap();
				map.put ("product_type", new Integer(sawDetail.getProductTypeNsuk()));
				map.put ("location", new Integer(depot));

				//STOCK
				StockDB stk;
				try
				{
					// Looks up the stock row for this product type at the adjustment's depot.
					stk = new StockDB(map);
				}
				catch (DCException notFound)
				{
					//We can get here if no stock row exists for the product type at this depot
					stk = new StockDB();
					// No row exists yet, so a zero row is inserted and then reloaded with the same
					// keys. A failure in this insert reaches the outer catch and rolls back
					// everything.
					stk.setInteger("nsuk",0);
					stk.setInteger("product_type",sawDetail.getProductTypeNsuk());
					stk.setInteger("location",depot);
					stk.setDouble("qty_physical",0);
					stk.setDouble("qty_allocated",0);
					stk.setDouble("qty_onorder",0);
					stk.setDouble("qty_onhire",0);
					
					stk.insert();
					stk = new StockDB(map);
				}
				
				
				// For example, a physical quantity of 10 with a change of -3 is stored as 7.
				double value = stk.getDouble("qty_physical");
				
				if (sawDetail.getQtyChange() != 0)
				{
					value += sawDetail.getQtyChange();
				}
				
				stk.setDouble("qty_physical",value);
				stk.update();
				stk = null;

				//recalc the STOCK VALUE!!!
				map = new HashMap();
				map.put("nsuk",new Integer(sawDetail.getProductTypeNsuk()));
				ProductTypeDB pt = new ProductTypeDB(map);
				
				BigDecimal unitCost = null;
					
					// The total comes from the product type's nsuk alone, not this depot. For
					// example, 7 units in total at a unit cost of 2.50 gives a stock value of
					// 17.50.
					BigDecimal calc = new BigDecimal(StockDB.getTotalPhysicalStock(pt.getInt("nsuk")));
					calc = calc.multiply(pt.getBigDecimal("unit_cost"));
					unitCost = pt.getBigDecimal("unit_cost");

				pt.setBigDecimal("stock_value",calc);
				
				pt.update();
				pt = null;
				
				//Update the STOCK MOVEMENT
				StockMovementDB stockmov = new StockMovementDB();
				
				stockmov.setInteger("nsuk",0);
				stockmov.setInteger("product_type",sawDetail.getProductTypeNsuk());
				
				Integer adjType = null;
				map = new HashMap();
				MovementTypeDB mt = null;
				// The movement type follows the sign of the change, and its next reference becomes
				// this movement's movement_ref.
				if (sawDetail.getQtyChange() > 0)
				{
					adjType = new Integer(StockMovementType.STOCK_ADJUSTMENT_POS.intValue());
				}
				else
				{
					adjType = new Integer(StockMovementType.STOCK_ADJUSTMENT_NEG.intValue());
				}
				map.put ("nsuk", adjType);
				mt = new MovementTypeDB(map);
				stockmov.setInteger("typ", adjType);
				stockmov.setInteger("movement_ref", mt.getNextReference());
				stockmov.setColumn("date_entered",dateReceived);
				stockmov.setColumn("timestamp",DCSUtils.getTimeStamp());
				stockmov.setDouble("qty_physical",sawDetail.getQtyChange());
				stockmov.setDouble("qty_allocated",0);
				stockmov.setDouble("qty_onorder",0);
				stockmov.setDouble("qty_onhire",0);
				stockmov.setInteger("depot_before",depot);
				stockmov.setInteger("depot_after",depot);
				// The same unit cost is written as the cost, the cost before and the cost after,
				// each at scale 4, because an adjustment does not reprice stock.
				stockmov.setBigDecimal("unitcost",unitCost,4);
				stockmov.setBigDecimal("unitcost_before",unitCost,4);
				stockmov.setBigDecimal("unitcost_after",unitCost,4);
				stockmov.setColumn("period",DparamsDB.getCurrentPeriod().toString());
				stockmov.setInteger("stk_header", stkHeadNsuk);

				stockmov.insert();
				sawDetail = null;

			}

		}
		catch(DCException d)
		{
			// Undoes the header and any lines already written, then reports the error as an
			// unchecked exception.
			DBConnection.rollback();
			throw new RuntimeException("Error Saving Stock Adjustment: " + d.getMessage());
		}
		
		stkHead = null;
		map = null;
		id = null;

		StockDB stk = null;
		ProductTypeDB pt = null;
		StockMovementDB stockmov = null;
			
		// Reached only after every line has been written without a DCException.
		DBConnection.commit();
		return true;
	}
}
