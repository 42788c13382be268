/*
 * Background job that regenerates the stock for one period inside a single database transaction.
 * It loads the period's type-2 stock movements and calls StockDB.sellStock for each one with a
 * non-zero quantity. It then loads the period's invoice detail lines and calls sellStock for each
 * non-zero line. Each list is emptied as it is processed, and the steps must run in this order.
 * postGui reports when the job has finished.
 */
package ie.galrirel.accounts.stock.reverse;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.Messages;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.InvoiceProductDetail;
import ie.galrirel.accounts.stock.StockDB;
import ie.galrirel.accounts.stock.StockMovement;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessReverseStockMovements  extends DCSSwingWorker
{
	/**
	 * Both queries take the period's SQL date as their only parameter; sql2 matches headers to
	 * details on location, ref and doc_type.
	 */
	protected static String sql1 = "select * from stock_movement where period=? and typ=2";
	protected static String sql2 = "select d.* from ihead as h join iodetail as d on (h.location=d.location and h.ref=d.ref and h.doc_type=d.doc_type) where period=?";
		
	private Period period;
	private List<StockMovement> movements = new ArrayList<StockMovement>();
	private List<InvoiceProductDetail> invoiceLines = new ArrayList<InvoiceProductDetail>();
	
	public ProcessReverseStockMovements()
	{
		super(true);
		movements = new ArrayList<StockMovement>();
	}
	

	public Period getPeriod()
	{
		return this.period;
	}
	
	public void setPeriod(Period period)
	{
		// Setting the period it already holds changes nothing.
		if (this.period!=null && this.period.equals(period))
		{
			return;
		}
		this.period = period;
	}
	

	public Void nonGui()
	{
		if (this.period == null)
		{
			// Checked before the transaction opens, so a missing period starts no database work.
			throw new ApplicationException("You must select a period!");
		}
		
		String transaction = "reverse stock movements";
		boolean success = false;
		
		// success becomes true only after the last step, so any exception reaches commitOrRollback
		// with false.
		DBConnection.startTransaction(transaction);
		
		try
		{
			setIndeterminate(true);
			setNote("Searching for movements in period " + period);
			findMovements();
			reverseMovements();
			
			setIndeterminate(true);
			setNote("Searching for sales invoices in period " + period);
			loadInvoices();
			generateMovements();
			success = true;
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
		}
		return null;
	}
	
	
	public void postGui()
	{
		Messages.info("Finished regenerating stock for period " + period);
	}
	
		
	protected void findMovements()
	{
		PreparedStatement stat = null;
		ResultSet results = null;
		
		// Cleared so that a rerun does not reprocess rows loaded earlier.
		movements.clear();
		
		try
		{
			stat = DBConnection.getConnection().prepareStatement(sql1);
			stat.setDate(1, getPeriod().getSQLDate());
			
			results = stat.executeQuery();
			while(results.next())
			{
				movements.add((StockMovement)StockMovement.getET().generateBOfromRS(results));
			}
		}
		catch (SQLException sql)
		{
			throw new RuntimeException(sql);
		}
		finally
		{
			Helper.killResultSetandStatement(results);
		}
	}
	
	
	protected void reverseMovements()
	{
		// An empty list only shows a message; nonGui still goes on to load the invoices.
		if (movements.size() == 0)
		{
			Messages.info("There are no movements to delete!");
			return;
		}
		
		int size = movements.size();
		int counter = 0;
		float progress = 0.0f;
		
		setIndeterminate(false);
		StockMovement movement = null;
		Iterator i = movements.iterator();
		while (i.hasNext())
		{
			movement = (StockMovement)i.next();
			// Zero-quantity movements skip sellStock but still count towards progress.
			if (movement.getQtyPhysical().compareTo(BigDecimal.ZERO) != 0)
			{
				StockDB.sellStock(movement.getProductType(), movement.getDepotAfter(), movement.getQtyPhysical(), movement.getUnitsell(), SystemInfo.getOperatingDate(), SystemInfo.getDepot().getCod(), movement.getCustCod(), 999);
			}
			
			i.remove();
			setNote("  Completed reversal of movement " + counter + " of " + size + "...          ");
			// Integer arithmetic: with size 3 the loop reports 0, 33 and 66, and the note reads
			// from 0 of 3.
			progress = (counter * 100)/size;
			setProgress((int)progress);
			counter++;
		}
	}
	
	
	protected void loadInvoices()
	{
		PreparedStatement stat = null;
		ResultSet results = null;
		
		invoiceLines.clear();
		
		try
		{
			stat = DBConnection.getConnection().prepareStatement(sql2);
			stat.setDate(1, period.getSQLDate());
			
			results = stat.executeQuery();
			while(results.next())
			{
				invoiceLines.add((InvoiceProductDetail)InvoiceProductDetail.getET().generateBOfromRS(results));
			}
		}
		catch (SQLException sql)
		{
			throw new RuntimeException(sql);
		}
		finally
		{
			Helper.killResultSetandStatement(results);
		}
	}
	
	
	protected void generateMovements()
	{
		// Same rule as for movements: an empty list shows a message and returns.
		if (invoiceLines.size() == 0)
		{
			Messages.info("There are no invoice lines to import!");
			return;
		}
		
		int size = invoiceLines.size();
		int counter = 0;
		float progress = 0.0f;
		
		setIndeterminate(false);
		InvoiceProductDetail line = null;
		Iterator i = invoiceLines.iterator();
		while (i.hasNext())
		{
			line = (InvoiceProductDetail)i.next();
			if (line.getQty().compareTo(BigDecimal.ZERO) != 0)
			{
				// The invoice line supplies the product, location, quantity, unit price and
				// customer in the positions the movement fields use above.
				StockDB.sellStock(line.getProductType(), line.getLocation(), line.getQty(), line.getUnitSell(), SystemInfo.getOperatingDate(), SystemInfo.getDepot().getCod(), line.getCust(), 999);
			}
						
			i.remove();
			setNote("  Completed import of invoice line " + counter + " of " + size + "...      ");
			progress = (counter * 100)/size;
			setProgress((int)progress);
			counter++;
		}
	}

}
