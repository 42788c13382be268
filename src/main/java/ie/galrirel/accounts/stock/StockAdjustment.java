/*
 * StockAdjustment gathers a list of StkAdjWebDetail lines for one depot and posts them as a single
 * stock adjustment. The no-argument constructor suits step-by-step filling through setters and
 * leaves validation on, while the two full constructors take the whole adjustment at once and
 * switch validation off. UpdateComplete runs inside one named transaction: it inserts a stock
 * header, then for each line adjusts the stock row's physical quantity, recomputes the product
 * type's stock value and inserts a stock movement tied to the header. Progress is reported to
 * listeners as "note" and "progress" property change events.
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

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

public class StockAdjustment {
	private static final Logger logger = Logger.getLogger("ie.galrirel.accounts.stock.StockAdjustment");
	private PropertyChangeSupport		support = new PropertyChangeSupport(this);
	private int depot;
	private String depotName = "";
	private String dateReceived;
	private int movementRef;
	private int operator;
	private NoteDB note;
	
	/**
	 * Holds StkAdjWebDetail entries; UpdateComplete removes each one from this list once it has
	 * been posted.
	 */
	private List adjustments;
	private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");      
	/**
	 * Only the String constructor sets this; when present it becomes each movement's trans_ref.
	 */
	private String reference ;
	
	/**
	 * True for the no-argument constructor, false for both full constructors, so only the former
	 * runs isValidated before posting.
	 */
	private boolean validationRequired = true;
	
	public StockAdjustment () {
		adjustments = new Vector();
		note = new NoteDB();
	}
	
	public StockAdjustment  (Date date, int reference, int depot, 
			Collection adjustments, int operator) {
		// The caller's collection is kept, not copied, and must be a List or the cast fails;
		// because UpdateComplete removes lines through its iterator, the caller's collection is
		// emptied as lines are posted.
		this.adjustments = (List)adjustments;
		// The date is kept as a dd/MM/yyyy string and written as-is to the header and movement
		// date columns.
		dateReceived = formatter.format(date);
		movementRef = reference;
		this.depot = depot;
		this.operator = operator;
		this.validationRequired = false;	
	}
	
	/**
	 * This form leaves movementRef at 0 and instead supplies a trans_ref string for every
	 * movement.
	 */
	public StockAdjustment  (Date date, String reference, int depot, 
			Collection adjustments, int operator) {
		this.adjustments = (List)adjustments;
		dateReceived = formatter.format(date);
		this.depot = depot;
		this.operator = operator;
		this.reference = reference;
		this.validationRequired = false;			
	}	
	
	public void clearList () {
		adjustments = new Vector();
	}
	
	public List StockAdjWebDetailList () {
		return adjustments;
	}
		
	public NoteDB Note () {
		return note;
	}
	
	public int getDepot () {
		return depot;
	}
	
	/**
	 * A known depot replaces the number with the depot's own code and fills in its description; an
	 * unknown one keeps the number, and isValidated will then reject it at the depot lookup.
	 */
	public void setDepot (int depot) {
		try
		{
			Depot myDepot = Depot.findbyPK(new Short((short)depot));
			this.depot = myDepot.getCod();
			this.depotName = myDepot.getDescr();
		}
		catch (JDataNotFoundException jnf)
		{
			this.depot = depot;
			this.depotName = "Invalid Depot Number";			
		}		
	}
	public String getDepotName() {
		return depotName;
	}
	
	public String getDateReceived () {
		return dateReceived;
		
	}
	
	public void setDateReceived (String dateReceived) {
		this.dateReceived = dateReceived;
	}
	
	public int getReference () {
		return movementRef;
	}
	
	public void setReference (int movementRef) {
		this.movementRef = movementRef;
	}
	
	public int getOperator () {
		return operator;
	}
	
	public void setOperator (int operator) {
		this.operator = operator;
	}
	
	/**
	 * Returns false on an unknown depot or operator, an empty date, a PLU with no product type, or
	 * a zero quantity. It stops at the first failing line.
	 */
	public boolean isValidated ()  {

		//Validate the depot
		support.firePropertyChange("note", null,"Validating adjustments...");
		
		HashMap map = null;
		Integer depotKey = null;
		map = new HashMap();
		depotKey = new Integer (this.getDepot());
		map.put("cod", depotKey);
		Depot dep = null;
		Operator op;
		try
		{
			// The lookup only proves the depot exists; a JDataNotFoundException fails validation.
			dep = Depot.findbyPK(new Short((short)getDepot()));
			dep = null;
			op = null;	
		}
		catch (JDataNotFoundException d)
		{
			return false;
		}
		//Operator
		try
		{
			op = Operator.findbyPK((short)getOperator());
		}
		catch (JDataNotFoundException d)
		{
			return false;
		}
		op = null;
			
		//Date Received
		if ("".equals(getDateReceived()))
			return false;					
		
		//Product Types
		Iterator it = adjustments.iterator();
		StkAdjWebDetail sawDetail = null;
		
		int ctr=0;
		while (it.hasNext())
		{
			sawDetail = (StkAdjWebDetail)it.next();
			map = new HashMap();
			map.put("plu", sawDetail.getProductTypePLU());		
			ProductTypeDB pt = null;
			try
			{
				// A PLU that does not resolve to a product type makes the constructor throw
				// DCException, which fails validation at this line.
				pt = new ProductTypeDB(map);
			}
			catch (DCException d)
			{
				return false;
			}
			pt = null;
			
			//Quantity Change
			
			if (sawDetail.getQtyChange() == 0)
				return false;
			ctr++;
			logger.info ("line " +ctr + " has valid pt and qty");			
		}

		//Finished
		map = null;
		depotKey = null;
		dep = null;
		op = null;
		sawDetail = null;
		return true;		
	
	}

	
	
	
	
	//------------------------------------------------------------------------------
	
	/** 
	 *  Update all DB tables and return true if succesful, otherwise return false
	 */
	public boolean UpdateComplete() {
		
		// Pre Validate
		if (validationRequired)
			if (!this.isValidated())
				return false;		
		
		HashMap map = null;
		Integer depotKey = null;
		int stkHeadNusk = 0;
		StockHeaderDB stkHead = null;
		
		//Start transaction
		
		DBConnection.startTransaction("stkAdjustment");
		boolean success = false;
		try
		{
		// Create intial stock header
		try
		{
			stkHead = new StockHeaderDB();
			// After insert, the header's serial is read into stkHeadNusk and stamped on every
			// movement as stk_header.
			stkHead.setInteger("nsuk", 0);
			stkHead.setColumn("effective_date", this.dateReceived);
			stkHead.setColumn("timestamp", DCSUtils.getTimeStamp());
			stkHead.setInteger("movement_type", StockMovementType.STOCK_ADJUSTMENT.intValue());
			stkHead.setInteger("movement_ref", this.movementRef);
			stkHead.setInteger("operator", this.operator);
			stkHead.setInteger("depot", this.depot);
			// The full constructors never create a note, so the null check is needed; a note is
			// attached only when its serial is positive.
			if (this.note != null && note.getSerial() > 0)
				stkHead.setInteger("note", note.getSerial());
			
			//Period
			stkHead.setString("period", DparamsDB.getCurrentPeriod().toString());
			try
			{
				stkHead.insert();
				stkHeadNusk = stkHead.getSerial();
			}
			catch (DCException d)
			{
				// After this rollback the exception still passes through the outer finally, where
				// success is false.
				DBConnection.rollback();
				throw new RuntimeException ("Error inserting stk_header : " +d.getMessage());
			}			
			
			Iterator it = adjustments.iterator();
			StkAdjWebDetail sawDetail = null;
			
			//vars for progress logging
			int size;
			int ctr = 1;
			float unit;
			float progress;
			
			try
			{
				size = adjustments.size();
				ctr=1;
				// With 4 lines unit is 25 and the progress values sent are 0, 25, 50 and 75, since
				// each is sent before its line is done. An empty list gives an infinite unit, but
				// the loop body never runs.
				unit =(float) 100 / size;
				progress = 0;
				while (it.hasNext())
				{
					support.firePropertyChange("note", null,"Processing adjustment " + ctr + " of " + size);
					// PropertyChangeSupport skips events whose old and new values are equal, so
					// the first progress of 0 reaches no listener.
					support.firePropertyChange("progress", 0, (int)progress);				
					ctr++;
					progress +=unit;
										
					sawDetail = (StkAdjWebDetail) it.next();

					//PRODUCT TYPE
					StockDB stk;
					map = new HashMap();
					map.put("product_type", new Integer(sawDetail.getProductTypeNsuk()));
					map.put("location", new Integer(this.depot));						
					try
					{
						// The constructor throws DCException when no stock row matches product
						// type and location; a zeroed row is then inserted and reloaded so the
						// update below acts on a stored row.
						stk = new StockDB(map);
					}
					catch (DCException d)
					{
						//if not in stock table-insert...
						stk = new StockDB();
				        stk.setInteger("nsuk", 0);
						stk.setInteger("product_type", sawDetail.getProductTypeNsuk());
				        stk.setInteger("location", this.depot);
				        stk.setDouble("qty_physical", 0.0);
				        stk.setDouble("qty_allocated", 0.0);
				        stk.setDouble("qty_onorder", 0.0);
				        stk.setDouble("qty_onhire", 0.0);
				        stk.insert();
				        stk = new StockDB(map);
					}
					// For example, physical 10 with a change of -3 gives 7.
					double value = stk.getDouble("qty_physical");
					value += sawDetail.getQtyChange();
					stk.setDouble("qty_physical", value);					
					
					stk.update();
					stk = null;
					
					// get the NSUK of the product type
					map = new HashMap();
					map.put("nsuk", new Integer(sawDetail.getProductTypeNsuk()));
					
					// get the product type
					ProductTypeDB pt = new ProductTypeDB(map);
					
					BigDecimal unitCost = null;
					// get the current stock value stockValue = physical * cost
					BigDecimal stockValue = new BigDecimal(StockDB.getTotalPhysicalStock(pt.getInt("nsuk")));
					stockValue = stockValue.multiply(pt.getBigDecimal("unit_cost"));
					
					// unit cost
					unitCost = pt.getBigDecimal("unit_cost");
					
					pt.setBigDecimal("stock_value", stockValue);
					pt.update();  //Row update...
					pt = null;				
					
					StockMovementDB stockmov = new StockMovementDB();
							
					stockmov.setInteger("nsuk", 0);
					
					stockmov.setInteger("product_type", sawDetail.getProductTypeNsuk());				

					Integer adjType = null;
					map = new HashMap();
					MovementTypeDB mt = null;			
					// A change of exactly 0 is posted as a negative adjustment; zero is rejected
					// only when validation runs.
					if (sawDetail.getQtyChange() > 0)
					{
						adjType = new Integer(StockMovementType.STOCK_ADJUSTMENT_POS.intValue());
					}
					else
					{
						adjType = new Integer(StockMovementType.STOCK_ADJUSTMENT_NEG.intValue());					
					}
					map.put("nsuk", adjType);
					mt = new MovementTypeDB(map);					
					stockmov.setInteger("typ", adjType);
					// Each movement type hands out its own next reference, so positive and
					// negative lines are numbered in separate series.
					stockmov.setInteger("movement_ref", mt.getNextReference());					
					stockmov.setColumn("date_entered", this.dateReceived);				
					stockmov.setColumn("timestamp", DCSUtils.getTimeStamp());					
					stockmov.setDouble("qty_physical", sawDetail.getQtyChange());
					stockmov.setDouble("qty_allocated", 0.0);
					stockmov.setDouble("qty_onorder", 0.0);
					stockmov.setDouble("qty_onhire", 0.0);				
					stockmov.setInteger("depot_before", this.depot);
					stockmov.setInteger("depot_after", this.depot);				
					
					// All three unit cost columns take the product type's current unit_cost at
					// scale 4, so the adjustment changes no cost.
					stockmov.setBigDecimal("unitcost", unitCost, 4);
					stockmov.setBigDecimal("unitcost_before", unitCost, 4);
					stockmov.setBigDecimal("unitcost_after", unitCost, 4);				
				
					//Period
					stockmov.setColumn("period", DparamsDB.getCurrentPeriod().toString());
					
					//stk header nusk
					stockmov.setInteger("stk_header", stkHeadNusk);	
					
					if (this.reference != null)
						stockmov.setColumn("trans_ref", this.reference);
					//Save StkMov
					stockmov.insert();
					
					sawDetail = null;
					
					//Remove the current adjustment 
					it.remove();					
				}
			}
			catch (DCException d)
			{
				DBConnection.rollback();
				throw new RuntimeException ("Error Saving Stock Adjustment: " + d.getMessage());					
			}
			// Reached only when the header and every line have been written without a DCException.
			success=true;
		}
		finally
		{
			stkHead = null;
			map = null;
			depotKey = null;
			StockDB stk = null;
			ProductTypeDB pt = null;
			StockMovementDB  stockmov = null;
		}
		// Success always returns true; failures after validation come out as RuntimeException
		// rather than false.
		return true;	
		}
	    finally
	    {
	       // Commits the named transaction when success is true and rolls it back otherwise,
	       // including when an exception is on its way out.
	       DBConnection.commitOrRollback("stkAdjustment", success);  
	    }
	}

	public void addPropertyChangeListener(java.beans.PropertyChangeListener l) {
		support.addPropertyChangeListener(l);
	}
	
}
