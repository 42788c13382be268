/*
 * Rebuilds the stock movements of one accounting period inside a single database transaction.
 * nonGui runs four steps in a fixed order. findMovements loads the period's stock_movement rows
 * with typ 2, reverseMovements passes each of them to StockDB.sellStock and empties the list,
 * loadInvoices loads the period's invoice detail lines, and generateMovements passes each of those
 * to StockDB.sellStock. The period must be set through setPeriod before the worker runs, and
 * postGui reports completion afterwards.
 */
package ie.galrirel.accounts.stock.reverse;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.Messages;
import ie.galrirel.accounts.common.Depot;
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

public class ProcessReverseStockMovements extends DCSSwingWorker
{
    
    /**
     * Selects every column of the period's stock movements whose typ is 2; the single parameter is
     * the period date bound in findMovements.
     */
    protected static String sql1 = 
        "select * from stock_movement where period=? and typ=2";
    
    /**
     * Joins invoice headers to detail lines on location, ref and doc_type so each detail row is
     * matched to its own header; only detail columns are read, and the single parameter is bound
     * in loadInvoices.
     */
    protected static String sql2 = 
        "select d.* " +
        "from ihead as h join iodetail as d on (h.location=d.location and h.ref=d.ref and h.doc_type=d.doc_type) " +
        "where period=?";
    
    private Period period;

    /**
     * Filled by findMovements and drained one entry at a time by reverseMovements.
     */
    private List<StockMovement> movements = new ArrayList<StockMovement>();
    
    /**
     * Filled by loadInvoices and drained by generateMovements, so it is empty again once that loop
     * finishes.
     */
    private List<InvoiceProductDetail> invoiceLines = new ArrayList<InvoiceProductDetail>();
    
    public ProcessReverseStockMovements()
    {
        super(true);    
        
        movements = new ArrayList<StockMovement>();
    }

    public Period getPeriod()
    {
        return period;
    }

    public void setPeriod(Period period)
    {
        // Leaves the field untouched when the new period equals the current one; a null argument
        // still replaces it, and nonGui then refuses to run.
        if(this.period != null && this.period.equals(period))
            return;
        
        this.period = period;
    }

    public Void nonGui()
    {
        // Checked before the transaction opens, so a missing period throws without starting a
        // transaction.
        if(period == null )
            throw new ApplicationException("You must select a period!");
        
        String transaction = "reverse stock movements";
        // Stays false unless all four steps return normally, so any exception from them reaches
        // commitOrRollback with false.
        boolean success = false;
        
        DBConnection.startTransaction(transaction);
        
        try
        {
            setIndeterminate(true);
            setNote("Searching for movements in period " + period);
            
            // Reversal of the existing typ 2 movements is done first, and the invoice lines are
            // applied only afterwards, all within the same transaction.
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
            // Runs whether the steps succeed or throw, so the transaction started above is closed
            // with the outcome held in success.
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
        
        // Cleared first so a second run of the same worker does not carry movements over from the
        // previous one.
        movements.clear();
        
        try
        {
            stat = DBConnection.getConnection().prepareStatement(sql1);
            stat.setDate(1, getPeriod().getSQLDate());
            
            results = stat.executeQuery();
            
            while(results.next())
                movements.add((StockMovement)StockMovement.getET().generateBOfromRS(results));
        }
        catch(SQLException sql)
        {
            // Wraps the checked SQLException so it propagates out of nonGui, whose finally block
            // then passes success as false to commitOrRollback.
            throw new RuntimeException(sql);
        }
        finally
        {
            // Runs whether or not the query succeeds, handing the result set to Helper for
            // cleanup.
            Helper.killResultSetandStatement(results);
        }
    }
    
    protected void reverseMovements()
    {
        // With no movements it shows a message and returns, and nonGui still goes on to load and
        // apply invoice lines.
        if(movements.size() == 0)
        {
            Messages.info("There are no movements to delete!");
            return;
        }
        
        int size = movements.size();
        int counter = 0;
        float progress = 0f;
        
        setIndeterminate(false);
        StockMovement movement = null;
        Iterator i = movements.iterator();
        while(i.hasNext())
        {
            movement = (StockMovement)i.next();
            
            // Movements with a zero physical quantity skip the sellStock call but are still
            // removed and counted in the progress.
            if(movement.getQtyPhysical().compareTo(BigDecimal.ZERO) != 0)
                StockDB.sellStock(movement.getProductType(), 
                            movement.getDepotAfter(), 
                            movement.getQtyPhysical(), 
                            movement.getUnitsell(), 
                            SystemInfo.getOperatingDate(),
                            SystemInfo.getDepot().getCod(), 
                            movement.getCustCod(), 999);
            
            // Removing through the iterator empties the list as it goes without a
            // ConcurrentModificationException.
            i.remove();
            
            setNote("  Completed reversal of movement " + counter 
                     + " of " + size + "...          ");
            // Integer arithmetic on the pre-increment counter: with 4 movements the bar shows 0,
            // 25, 50 and 75 percent.
            progress = counter*100/size;
            setProgress((int)progress);
            
            counter++;
        }
    }
    
    protected void loadInvoices()
    {
        PreparedStatement stat = null;
        ResultSet results = null;
        
        // Cleared so lines from an earlier run are not applied twice.
        invoiceLines.clear();
        
        try
        {
            stat = DBConnection.getConnection().prepareStatement(sql2);
            stat.setDate(1, period.getSQLDate());
            
            results = stat.executeQuery();
            
            while(results.next())
                invoiceLines.add((InvoiceProductDetail)InvoiceProductDetail.getET().generateBOfromRS(results));
        }
        catch(SQLException sql)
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
        // An empty result shows a message and returns before the progress bar is switched to
        // determinate mode.
        if(invoiceLines.size() == 0)
        {
            Messages.info("There are no invoice lines to import!");
            return;
        }
        
        int size = invoiceLines.size();
        int counter = 0;
        float progress = 0f;
        
        setIndeterminate(false);
        InvoiceProductDetail line = null;
        Iterator i = invoiceLines.iterator();
        while(i.hasNext())
        {
            line = (InvoiceProductDetail)i.next();
            
            // Lines with zero quantity skip sellStock but are still removed and counted.
            if(line.getQty().compareTo(BigDecimal.ZERO) != 0)
            {
                // The line's location is mapped through Depot.getStockLocation to the stock
                // location passed to sellStock, while the operating date and depot code come from
                // SystemInfo.
                Integer stockLocation = Depot.getStockLocation(line.getLocation());
                StockDB.sellStock(line.getProductType(), 
                            stockLocation,
                            line.getQty(), 
                            line.getUnitSell(), 
                            SystemInfo.getOperatingDate(), 
                            SystemInfo.getDepot().getCod(), 
                            line.getCust(), 
                            999);
            }
            
            i.remove();
            
            setNote("  Completed import of invoice line " + counter 
                     + " of " + size + "...      ");
            // Same integer percentage as in reverseMovements: with 3 lines the bar shows 0, 33 and
            // 66.
            progress = counter*100/size;
            setProgress((int)progress);
            
            counter++;
        }
    }
}
