/*
 * Validates a list of StkTransWebDetail lines and records them as a stock transfer, each line
 * moving a quantity of one product type from one depot to another. UpdateComplete calls
 * isValidated, opens a transaction and inserts one header. For each line it then adjusts the stock
 * rows at both depots, inserts a movement with its own reference and moves the line's serials to
 * the destination depot. The explicit failure branches roll back before rethrowing, and the
 * transaction commits only after every line is written.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class StockTransfer {
	
	
	
	private String dateReceived;	
	private int reference;
	private int operator;
	/**
	 * Lines are added through the list returned by StockTransWebDetailList. clearList replaces the
	 * list, so a reference taken earlier keeps the old lines.
	 */
	private List details = new Vector();

	public void clearList()
	{
		this.details = new Vector();
	}	
		
	public List StockTransWebDetailList()
	{
      
		return this.details;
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
	 * An empty line list passes here, because the loop simply runs zero times. Each line needs a
	 * known PLU, a nonzero quantity, and from and to depots above zero. Any failed check returns
	 * false rather than throwing.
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
		
		Iterator it = this.details.iterator();
		StkTransWebDetail stwDetail = null;
		ProductTypeDB pt = null;
		
		while(it.hasNext())
		{
			stwDetail = (StkTransWebDetail) it.next();

			map = new HashMap();
			map.put("plu",stwDetail.getProductTypePLU());
			pt = null;
			try
			{
				pt = new ProductTypeDB(map);
			}
			catch (DCException dce)
			{
				return false;
			}
			
			pt = null;
			System.out.println("VALID -> Product Type");							
			
			// Only zero is rejected, so a negative quantity passes. UpdateComplete then adds it to
			// the from depot and subtracts it from the to depot.
			if(stwDetail.getQtyChange() == 0)			
				return false;
			
			System.out.println("VALID -> Qty Changed");				
			
			if(stwDetail.getDepotFrom() <= 0)			
				return false;
							
			System.out.println("VALID -> From Details");				
						
			if(stwDetail.getDepotTo() <= 0)			
				return false;
							
			System.out.println("VALID -> To Details");	

		}

		
		map = null;
		
		id = null;
		op = null;
		stwDetail = null;		
		return true;
	}

	public boolean UpdateComplete() throws DCException
	{
    
      try
		{
			// A false result returns before any transaction is opened. A DCException thrown during
			// validation reaches the outer catch and is rethrown unchanged.
			if(!isValidated())
				return false;
		
   
			
      HashMap map = null;
			Integer id = null;
					
			//Stock Header			
			int stkHeadNusk = 0;
			StockHeaderDB stkHead = null;
			
			// The outer catch rolls back only an Error, so every failure branch below must call
			// rollback itself before rethrowing.
			ConnectDB.startTransaction();
			
			stkHead = new StockHeaderDB();
			
			stkHead.setInteger("nsuk", 0);
			stkHead.setColumn("effective_date", dateReceived); 
			stkHead.setColumn("timestamp", DCSUtils.getTimeStamp());
			stkHead.setInteger("movement_type", StockMovementType.STOCK_TRANSFER.intValue());
			
			stkHead.setColumn("movement_ref", "-1"); // This is carried in the Detail
			
			stkHead.setInteger("operator", SystemInfo.OPERATOR_LOGGED_IN);
			// The header's depot is the logged-in depot, not either of the depots on the lines.
			stkHead.setInteger("depot", SystemInfo.DEPOT_LOGGED_IN);
			stkHead.setString("period", StockControlDB.getCurrentPeriod().toString());
			
			try 
			{
			
				stkHead.insert();
				
				stkHeadNusk = stkHead.getSerial();
			}
			catch (DCException e)
			{
				ConnectDB.rollback();
				throw e;
			}
	
			Iterator it = this.details.iterator();		
			StockDB stk = null;
			ProductTypeDB pt = null;
			StockMovementDB stockmov = null;				
			
			while(it.hasNext())
			{
				StkTransWebDetail stwDetail = (StkTransWebDetail) it.next();	

				// Create Stock From, if not present
				if (stwDetail.getDepotFrom() != stwDetail.getDepotTo())
				{
					map = new HashMap();
					map.put("product_type", new Integer(stwDetail.getProductTypeNsuk()));
					map.put("location", new Integer(stwDetail.getDepotFrom()));
					try
					{
						// A missing stock row for this product type and depot shows up as a
						// DCException. In that case a row with zero quantities is inserted and
						// re-read through the same key, so the update below works on a loaded row.
						stk = new StockDB(map);
					}
					catch (DCException exc)
					{
						stk = new StockDB();
							
						stk.setInteger("nsuk", 0);
						stk.setInteger("product_type", stwDetail.getProductTypeNsuk());
						stk.setInteger("location", stwDetail.getDepotFrom());

						stk.setDouble("qty_physical", 0.0);
						stk.setDouble("qty_allocated", 0.0);
						stk.setDouble("qty_onorder", 0.0);
						stk.setDouble("qty_onhire", 0.0);

						try
						{
							stk.insert();
				
							stk = new StockDB(map);				
						}
						catch (DCException dce)
						{
							ConnectDB.rollback();
							throw dce;
						}
					}

					// Update Stock From
					double value;
					try
					{
						// The from depot loses the quantity and the to depot gains it: with 10 at
						// the source and 3 moved, 7 remains there and 3 is added at the
						// destination.
						value = stk.getDouble("qty_physical");
						value -= stwDetail.getQtyChange();	
						stk.setDouble("qty_physical", value);
					
						stk.update();
				
						stk = null;
					}
					catch (DCException e)
					{
						ConnectDB.rollback();
						throw e;
					}

					// Create Stock To, if not present
					map = new HashMap();
					map.put("product_type", new Integer(stwDetail.getProductTypeNsuk()));
					map.put("location", new Integer(stwDetail.getDepotTo()));
					try
					{
						stk = new StockDB(map);
					}
					catch (DCException dce)
					{
						stk = new StockDB();
							
						stk.setInteger("nsuk", 0);
						stk.setInteger("product_type", stwDetail.getProductTypeNsuk());
						stk.setInteger("location", stwDetail.getDepotTo());

						stk.setDouble("qty_physical", 0.0);
						stk.setDouble("qty_allocated", 0.0);
						stk.setDouble("qty_onorder", 0.0);
						stk.setDouble("qty_onhire", 0.0);

						try
						{
							stk.insert();
							stk = new StockDB(map);
						}
						catch (DCException e)
						{
							ConnectDB.rollback();
							throw e;
						}
					}
			
					// Update Stock To
					try
					{
						value = stk.getDouble("qty_physical");				
						value += stwDetail.getQtyChange();	
										
						stk.setDouble("qty_physical", value);				
						stk.update();
				
						stk = null;					
					}
					catch (DCException e)
					{
						ConnectDB.rollback();
						throw e;
					}
				}
				
				stockmov = new StockMovementDB();
				stockmov.setInteger("nsuk", 0);	
				stockmov.setInteger("product_type", stwDetail.getProductTypeNsuk());
								
				Integer typeNsuk = null;
				map = new HashMap();
				MovementTypeDB mt = null;
				typeNsuk = new Integer(StockMovementType.STOCK_TRANSFER.intValue());
				map.put("nsuk", typeNsuk);
					
				try
				{
					// The transfer movement type row is loaded afresh for each line, and each line
					// takes its next reference from it.
					mt = new MovementTypeDB(map);
					stockmov.setInteger("typ", typeNsuk);
					stockmov.setInteger("movement_ref", mt.getNextReference());
				}
				catch (DCException e)
				{
					ConnectDB.rollback();
					throw e;
				}
								
				stockmov.setColumn("date_entered", dateReceived);
				stockmov.setColumn("timestamp", DCSUtils.getTimeStamp());
				stockmov.setDouble("qty_physical", stwDetail.getQtyChange());
				stockmov.setDouble("qty_allocated", 0.0);
				stockmov.setDouble("qty_onorder", 0.0);
				stockmov.setDouble("qty_onhire", 0.0);
				stockmov.setInteger("depot_before", stwDetail.getDepotFrom());
				stockmov.setInteger("depot_after", stwDetail.getDepotTo());
				// Transfers carry no cost, so all three unit cost fields are zero.
				stockmov.setDouble("unitcost", 0.0);
				stockmov.setDouble("unitcost_before", 0.0);
				stockmov.setDouble("unitcost_after", 0.0);
				stockmov.setColumn("period", DparamsDB.getCurrentPeriod());
				stockmov.setInteger("stk_header", stkHeadNusk);				
				System.out.println(stockmov.toString());
				try
				{
					stockmov.insert();
				}
				catch (DCException dce)
				{
					ConnectDB.rollback();
					throw dce;
				}
				try
				{
					// Each serial on the line is given the destination depot, narrowed to short,
					// and saved. A save failure rolls back and is rethrown as
					// JDataRuntimeException, which the outer catch passes on as a
					// RuntimeException.
					List serials = stwDetail.getSerials();
					Iterator iter = serials.iterator();
					while (iter.hasNext())
					{
						PtSerial currentSerial = (PtSerial)iter.next();
						currentSerial.setLocation((short)stwDetail.getDepotTo());
						currentSerial.save();
					}
				}
				catch (JDataUserException jdue)
				{
					ConnectDB.rollback();
					throw new JDataRuntimeException("Error updating serials", jdue);
				} 
				
				stwDetail = null;
			}					
			
			stkHead = null;
			
			map = null;
			id = null;
			stk = null;
			pt = null;
			stockmov = null;				
			
			ConnectDB.commit();
		}
		catch(Throwable t)
		{
			// DCException and RuntimeException are rethrown unchanged; the explicit failure
			// branches above roll back before throwing them.
			if(t instanceof DCException)
				throw (DCException)t;
			if(t instanceof RuntimeException)
				throw (RuntimeException)t;
			// Anything else is an Error: an open transaction is rolled back and the Error rethrown,
			// so it is never reported as a completed transfer.
			if(ConnectDB.isInTransaction())
				ConnectDB.rollback();
			throw (Error)t;
		}
		
		
		// Reached only after commit, so true means every line was written. False comes only from a
		// failed validation.
		return true;					
	}
}
