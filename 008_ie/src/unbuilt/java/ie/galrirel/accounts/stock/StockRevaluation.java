/*
 * Collects a depot, date, reference, optional note and a list of StkRevalWebDetail lines, checks
 * them, and writes a stock revaluation in one named transaction. Callers fill in the setters and
 * the list returned by StockRevalWebDetailList, then call UpdateComplete. UpdateComplete runs
 * isValidated first and returns false without writing anything if validation fails. On success it
 * inserts one stock header, then for each line rewrites the product type's unit cost and stock
 * value and inserts a stock movement linked to that header. Any exception after the transaction
 * starts rolls back the whole save.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class StockRevaluation 
{
	private short depot;
	private String depotName;
	private String dateReceived;	
	private int reference;
	private int operator;
	private NoteDB note;
	/**
	 * Holds StkRevalWebDetail objects, and callers add to the list returned by
	 * StockRevalWebDetailList because there is no add method. clearList swaps in a new empty list,
	 * so a reference taken earlier still sees the old lines.
	 */
	private List revaluations = new Vector();

	public List StockRevalWebDetailList()
	{
		return this.revaluations;
	}

	public void clearList()
	{
		this.revaluations = new Vector();
	}	


	public NoteDB Note()
	{
		return this.note;
	}	

	/**
	 * noteNsuk is also passed as the HashMap's initial capacity, so a negative value throws
	 * IllegalArgumentException before any lookup. Otherwise the note is loaded by its seq key, and
	 * a failed load leaves the previous note in place because the assignment never runs.
	 */
	public void setNote(int noteNsuk) throws DCException
	{
		HashMap map = new HashMap(noteNsuk);
		Integer id = new Integer(noteNsuk);
		map.put("seq",id);
		
		try
		{
			this.note = new NoteDB(map);
		}
		catch (DCException dce)
		{
			throw dce;
		}
		
		map = null;
	}		

	public short getDepot()
	{
		return this.depot;
	}

	/**
	 * The int is narrowed to short for the primary-key lookup, so values outside the short range
	 * wrap. An unknown depot becomes DCException 999 and leaves depot and depotName unchanged.
	 */
	public void setDepot(int depotNsuk) throws DCException
	{
		try 
		{			
			Depot dep = Depot.findbyPK(new Short((short)depotNsuk));
			
			this.depot = dep.getCod();		
			this.depotName = dep.getDescr();
		}
		catch (JDataNotFoundException jdnfe) 
		{
			throw new DCException(999, "Depot Not Found" );
		}
	}	
	
	public String getDepotName()
	{
		return this.depotName;
	}	
	
	public String getDateReceived()
	{
		return this.dateReceived;
	}
	
	public void setDateReceived(String asDateReceived)
	{
		this.dateReceived = asDateReceived;
	}	

	public int getReference()
	{
		return this.reference;
	}
	
	public void setReference(int aiReference)
	{
		this.reference = aiReference;
	}

	public int getOperator()
	{
		return this.operator;
	}
	
	public void setOperator(int aiOperator)
	{
		this.operator = aiOperator;
    }

	/**
	 * Returns false for an unknown operator, an empty date, an empty line list, an unknown PLU or
	 * a line with both changes zero. It throws DCException for a note that cannot be loaded or for
	 * a line that sets both changes. The operator checked is the one set on this object, while
	 * UpdateComplete stamps the header with the logged-in operator.
	 */
	public  boolean isValidated() throws DCException
	{
		HashMap map = null;
		Integer id = null;
		Operator op = null;
		
		try 
		{
			op = Operator.findbyPK(new Short((short) getOperator()));
		}
		catch (JDataNotFoundException jdnfe) 
		{
			return false;
		}
		op = null;
		
		System.out.println("VALID -> Operator");
		
		if("".equals(getDateReceived()))
			return false;
		
		System.out.println("VALID -> DateReceived");
		
		// The note is re-read by seq only to prove it still exists. A note whose seq is 0 or less
		// is treated as absent and skipped.
		if(Note() != null && Note().getInt("seq") > 0)
		{
			map = new HashMap();
			id = new Integer(Note().getInt("seq"));
			map.put("seq",id);

			NoteDB nDB = null;
			
			try
			{
				nDB = new NoteDB(map);
			}
			catch (DCException dce)
			{
				dce = new DCException(DCSStockError.NOTE_ERROR.errorNumber(), 
					DCSStockError.NOTE_ERROR.errorText());

				dce.setMethodName("isValidated");
				dce.setClassName("StkRevaluation");	

				throw dce;								
			}
			
			nDB = null;				
			System.out.println("VALID -> Note");				
		}

		
		if(this.revaluations.size() == 0)
			return false;
		
		Iterator it = this.revaluations.iterator();
		StkRevalWebDetail srwDetail = null;
		ProductTypeDB pt = null;
		
		while(it.hasNext())
		{
			srwDetail = (StkRevalWebDetail) it.next();

			map = new HashMap();
			map.put("plu",srwDetail.getProductTypePLU());
			pt = null;
			try
			{
				// The PLU lookup only checks that the product type exists; the loaded row is
				// discarded, and UpdateComplete reloads the product type by nsuk.
				pt = new ProductTypeDB(map);
			}
			catch (DCException dce)
			{
				return false;
			}
			
			pt = null;
			System.out.println("VALID -> Product Type");							
			
			// A line must change something: unit 0 with total 0 is rejected, while unit 0 with
			// total 12.5 passes on to the next checks.
			if(srwDetail.getUnitCostChange().doubleValue() == 0.0 && (srwDetail.getTotalValueChange() == 0.0))			
				return false;
			
			System.out.println("VALID -> Change, Both not Zero");				
			
			// These two checks reject a positive value in one field paired with any nonzero value
			// in the other, e.g. unit 1.20 with total -5.0. The caller gets an exception here
			// rather than false.
			if(srwDetail.getUnitCostChange().doubleValue() > 0.0 && (srwDetail.getTotalValueChange() != 0.0))			
			{
				//Can't have both Unit Cost & Total Value Set
				DCException dce = new DCException(DCSStockError.STOCK_REVALUATION_VALIDATION_ERROR.errorNumber(), 
					DCSStockError.STOCK_REVALUATION_VALIDATION_ERROR.errorText());
				dce.setMethodName("isValidated");
				dce.setClassName("StkRevaluation");								
				throw dce;				
			}
			
			System.out.println("VALID -> Change, UnitCost Set");				
			
			if(srwDetail.getTotalValueChange() > 0.0 && (srwDetail.getUnitCostChange().doubleValue() != 0.0))			
			{
				//Can't have both Unit Cost & Total Value Set
				DCException dce = new DCException(DCSStockError.STOCK_REVALUATION_VALIDATION_ERROR.errorNumber(), 
					DCSStockError.STOCK_REVALUATION_VALIDATION_ERROR.errorText());
				dce.setMethodName("isValidated");
				dce.setClassName("StkRevaluation");								
				throw dce;				
			}

			System.out.println("VALID -> Change, Total Value Set");				
		}
		
		map = null;
		
		id = null;
		op = null;
		srwDetail = null;
		
		return true;
	}

	/**
	 * Validation exceptions are printed and turned into false, so callers get the same result for
	 * bad input as for a failed check. Exceptions raised after the transaction starts propagate to
	 * the caller.
	 */
	public boolean UpdateComplete() throws DCException
	{
		try
		{
			if(!isValidated())
				return false;
		}
		catch (DCException dce)
		{
			System.out.println("Error Validating StockMovement details: " + dce.getOriginalDescription());
			return false;
		}
		
		// Every write below runs inside this named transaction. The finally block commits only
		// when runSuccess was set after the last movement insert, so any exception rolls back the
		// header and every line already written.
		DBConnection.startTransaction("StockRevalSave");
		boolean runSuccess = false;
		
		try {		
			
			HashMap map = null;
			Integer id = null;
					
			//Stock Header			
			int stkHeadNusk = 0;
			StockHeaderDB stkHead = null;
			stkHead = new StockHeaderDB();
		
			stkHead.setInteger("nsuk", 0);
			stkHead.setColumn("effective_date", dateReceived);
			stkHead.setColumn("timestamp", DCSUtils.getTimeStamp());
			stkHead.setInteger("movement_type", StockMovementType.STOCK_REVALUATION.intValue());
			// The header takes a fresh reference from the revaluation movement type, while each
			// movement row carries the reference field set on this object.
			stkHead.setInteger("movement_ref", MovementTypeDB.getNextReference(StockMovementType.STOCK_REVALUATION.intValue()));
			stkHead.setInteger("operator", SystemInfo.OPERATOR_LOGGED_IN);
			stkHead.setInteger("depot", depot);
		
			if(note != null && note.getInt("seq") > 0)
				stkHead.setInteger("note", note.getInt("seq"));
						 
			stkHead.setString("period", Dparams.getCurrentPeriod().toString());
			
			try 
			{
				stkHead.insert();
				stkHeadNusk = stkHead.getSerial();
			}
			catch (DCException e)
			{
				throw new RuntimeException("Error inserting Stock Head", e);
			}
	
			Iterator it = this.revaluations.iterator();		
			StockDB stk = null;
			ProductTypeDB pt = null;
			StockMovementDB stockmov = null;				
			
			while(it.hasNext())
			{
				StkRevalWebDetail srwDetail = (StkRevalWebDetail) it.next();	

				BigDecimal unitCost;
				double stockValue;
				
				// A positive unit cost drives the line: unit 2.50 with quantity 4 gives a stock
				// value of 10.0. Otherwise the total drives it: total 10.0 over quantity 4 gives a
				// unit cost of 2.5. A quantity of 0 or less makes the derived figure 0.
				if(srwDetail.getUnitCostChange().doubleValue() > 0.0)
				{
					unitCost = srwDetail.getUnitCostChange();
					
					if(srwDetail.getPhysicalQuantity() > 0)
					{
						stockValue = unitCost.multiply(new BigDecimal(srwDetail.getPhysicalQuantity())).doubleValue();
					}
					else
					{
						stockValue = 0.0;
					}
				}
				else
				{					
					stockValue = srwDetail.getTotalValueChange();

					if(srwDetail.getPhysicalQuantity() > 0)
					{
						unitCost = new BigDecimal((double)stockValue / (double)srwDetail.getPhysicalQuantity());	
					}
					else
					{
						unitCost = new BigDecimal(0.0);
					}
				}
				
				map = new HashMap();											
				id = new Integer(srwDetail.getProductTypeNsuk());
				map.put("nsuk", id);
			
				pt = new ProductTypeDB(map);				
				// The old unit cost is read before setUnitCost so the movement can record the
				// value as it was before the change.
				BigDecimal oldUnitCost = pt.getBigDecimal("unit_cost");					
				pt.setUnitCost(unitCost);
				pt.setStockValue(stockValue);					
				try 
				{
					pt.update();
				}
				catch (DCException e)
				{
					throw e;
				}

				// With a positive quantity, the after-cost is stock value divided by quantity,
				// e.g. 10.0 / 4 = 2.5. Otherwise the new unit cost is reused.
				BigDecimal unitCostAfter;
				if(srwDetail.getPhysicalQuantity() > 0)
				{
					unitCostAfter = new BigDecimal(stockValue / srwDetail.getPhysicalQuantity());	
				}
				else
				{
					unitCostAfter = unitCost;
				}

				stockmov = new StockMovementDB();
				stockmov.setInteger("nsuk", 0);	
				stockmov.setInteger("product_type", srwDetail.getProductTypeNsuk());
				stockmov.setInteger("typ", StockMovementType.STOCK_REVALUATION.intValue());
				stockmov.setColumn("date_entered", dateReceived);
				stockmov.setColumn("timestamp", DCSUtils.getTimeStamp());
				stockmov.setDouble("qty_physical", srwDetail.getPhysicalQuantity());
				stockmov.setDouble("qty_allocated", 0.0);
				stockmov.setDouble("qty_onorder", 0.0);
				stockmov.setDouble("qty_onhire", 0.0);
				stockmov.setShort("depot_before", this.depot);
				stockmov.setShort("depot_after", this.depot);
				stockmov.setInteger("movement_ref", this.reference);					
				stockmov.setDouble("unitsell", 0.0);
				// Costs are stored to 4 decimal places. The physical quantity is only recorded
				// here; a revaluation changes no stock row quantities.
				stockmov.setBigDecimal("unitcost", unitCost, 4);
				stockmov.setBigDecimal("unitcost_before", oldUnitCost, 4);
				stockmov.setBigDecimal("unitcost_after", unitCostAfter, 4);
				stockmov.setColumn("period", DparamsDB.getCurrentPeriod().toString());
				stockmov.setInteger("stk_header", stkHeadNusk);
				
				try
				{
					stockmov.insert();
					srwDetail = null;
				}
				catch (DCException e)
				{
					throw new RuntimeException("Error inserting Stock Movement", e);
				}
			}					
			
			runSuccess = true;
		}
		finally {
			if (runSuccess)
				DBConnection.commit("StockRevalSave");
			else
				DBConnection.rollback("StockRevalSave");
		}	
		
		// Reached only after commit, because a failure inside the try leaves through its exception
		// after rollback. False therefore means only that validation failed.
		return true;					
	}
}
