/*
 * Builds the query for a stock audit enquiry that compares frozen stock counts with current stock.
 * A freeze is either supplied as a property or found as the most recent one. Movements since the
 * freeze timestamp are summed per product type and location into temporary tables. The final query
 * then lists freeze lines where opening quantity plus movements differs from current stock. Result
 * rows are appended to a twelve-column table model that getTM creates lazily.
 */
package ie.galrirel.accounts.stock.report.StockAudit;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stocktake.StockFreeze;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.table.TableModel;

public class ProcessStockAudit extends AbstractEnquiryProcess
{
    /**
     * Property keys checked with isValueSet and read with getObject; both are optional filters.
     */
    public static final String PROPERTY_PRODUCT = "product";
    public static final String PROPERTY_STOCK_FREEZE = "stock_freeze";
    
    
    /**
     * Set true when a freeze is supplied or a lookup is attempted, and set false when the lookup
     * finds no freeze.
     */
    private boolean doesStockFreezeExist = false;
    
    public ProcessStockAudit()
    {
    }
    
    
    public void setProduct()
    {
    }
    
    
    public void setStockFreezeExist(boolean exists)
    {
        doesStockFreezeExist = exists;
    }
    
    public boolean isStockFreezeExisting()
    {
        return doesStockFreezeExist;
    }
    
    
    /**
     * The column order and classes must match the twelve select columns of both union branches in
     * buildSQL, since addDataRow copies rows positionally.
     */
    public TableModel getTM()
    {
        if (thisTM == null)
        {
            Class stringClass = java.lang.String.class;
            Class bigDecimalClass = java.math.BigDecimal.class;
            String[] columns =
            { "Product Type", "Description", "Location", "Opening", "Goods In", "Invoices", "Cr Notes", "Adjusts",
                    "Transfer", "Other", "Closing", "Difference" };
            Class[] classes =
            { stringClass, stringClass, Integer.class, bigDecimalClass,
                    bigDecimalClass,
                    bigDecimalClass,
                    bigDecimalClass,
                    bigDecimalClass,
                    bigDecimalClass,
                    bigDecimalClass,
                    bigDecimalClass,
                    bigDecimalClass };

            thisTM = new DCSTableModel(columns, classes);
        }
        
        return thisTM;
    }
    
    
    protected String buildSQL()
    {
        
        // find stock freeze for this period
        Period thisPeriod = null;
        Period prevPeriod = null;
        thisPeriod = Dparams.getCurrentPeriod();
        prevPeriod = thisPeriod.subtractMonths(1);
        StockFreeze mostRecentStockFreeze = null;
        
        // A supplied freeze takes priority. Otherwise the latest one is looked up, which throws
        // ApplicationException when none exists.
        if ( isValueSet(PROPERTY_STOCK_FREEZE) )
        {
            mostRecentStockFreeze = (StockFreeze)getObject(PROPERTY_STOCK_FREEZE);
            setStockFreezeExist(true);
        }
        else
        {
            
            mostRecentStockFreeze = getStkFreezeHdrNsukMostRecent();
        }
        
        // Drops the temporary tables left by an earlier run; the SQLException is ignored so a
        // first run with no tables still proceeds.
        try
        {
            Connection con = DBConnection.getConnection();
            Statement stmt = con.createStatement();
            int count = stmt.executeUpdate("drop table tt_stk_rec");
            count = stmt.executeUpdate("drop table tt_stk_rec_unsummed");
            
        } catch (SQLException ex)
        {
        }
        
        // Three grouped selects use only movements at or after the freeze timestamp. The first
        // spreads quantities by movement type into the gi, inv, cr, adj and oth columns. The next
        // two turn each type 22 movement into the tx column, negative at depot_before and positive
        // at depot_after. For example, moving 5 from location 1 to 2 gives tx -5 at 1 and +5 at 2.
        String createTemp = "  select " + "stm.product_type, " + "stm.depot_before location, " + " sum( case when stm.typ = 18 then qty_physical else 0 end ) as gi, "
                + " sum( case when stm.typ = 2 then qty_physical else 0 end ) as inv, " + " sum( case when stm.typ = 11 then qty_physical else 0 end ) as cr, "
                + " sum( case when stm.typ in (3,12) then qty_physical else 0 end ) as adj, " + " 0 as tx, "
                + " sum( case when stm.typ in (1,6,7) then qty_physical else 0 end ) as oth " + " from stock_movement stm  " + " where stm.timestamp >= '"
                + Helper.formatUKDateTimeStamp(mostRecentStockFreeze.getTimestamp()) + "' " + "   group by 1,2 " + " union " + " select stm.product_type,"
                + "stm.depot_before as location, " + " 0,0,0,0,sum(qty_physical * -1),0 " + " from stock_movement stm " + " where stm.timestamp >= '"
                + Helper.formatUKDateTimeStamp(mostRecentStockFreeze.getTimestamp()) + "' " + " and stm.typ= 22 " + " group by 1,2 " + " union "
                + " select stm.product_type," + "stm.depot_after as location, " + " 0,0,0,0,sum(qty_physical),0 " + " from stock_movement stm "
                + " where stm.timestamp >= '" + Helper.formatUKDateTimeStamp(mostRecentStockFreeze.getTimestamp()) + "' " + " and stm.typ = 22 " + " group by 1,2 "
                + " into temp tt_stk_rec_unsummed; ";
        Helper.executeUpdate(createTemp);
        
        // Collapses the union rows so each product type and location pair has a single row with
        // every column summed.
        Helper.executeUpdate("  select product_type,location,sum(gi) as gi "
                + ",sum(inv) as inv " + ",sum(cr) as cr " + ",sum(adj) as adj " + ",sum(tx) as tx " + ",sum(oth) as oth " + " from tt_stk_rec_unsummed " + "  group by 1,2 " + " into temp tt_stk_rec ;");
        
        try
        {
            Connection con = DBConnection.getConnection();
            Statement stmt = con.createStatement();
            // Indexes the columns the final query joins on; a failure is ignored and the query
            // still runs.
            stmt.executeUpdate("create index tt_stk_rec1 on tt_stk_rec ( product_type,location)");
            
        } catch (SQLException ex)
        {
        }
        
        // the product filter applies to both halves of the union
        String productClause = "";
        if ( isValueSet(PROPERTY_PRODUCT) )
        {
            ProductType pt = (ProductType)getObject(PROPERTY_PRODUCT);
            productClause = " and b.nsuk = " + pt.getNsuk();
        }
        
        // The first branch takes freeze lines that have movements. Its difference is opening plus
        // movements minus current stock, for example 10 + 4 - 13 = 1, and it keeps only non-zero
        // results. The second branch covers lines with no movement row, using opening minus stock,
        // and leaves its movement columns null. A missing stock row makes the difference null,
        // which SQL excludes from both branches.
        String sql = // freeze lines with stock movements since the freeze
        " select b.plu , b.descr, stm.location, " + " a.qty, " + " stm.gi, " + " stm.inv, " + " stm.cr, " + " stm.adj, " + " stm.tx, " + " stm.oth, "
                + " s.qty_physical, " + " (a.qty + stm.gi + stm.inv + stm.cr + stm.adj + stm.tx + stm.oth - s.qty_physical) as difference " +

                " from stk_freeze_dtl a " + " left outer join tt_stk_rec as stm on "
                + " (stm.product_type = a.product_type_id and stm.location = a.location) " + " left join product_type as b on ( a.product_type_id = b.nsuk) "
                + " left join stock as s on ( b.nsuk = s.product_type and s.location = a.location ) " + " where a.stk_freeze_hdr_id = " + mostRecentStockFreeze.getNsuk()
                + " and stm.location is not null "
                + " and (a.qty + stm.gi + stm.inv + stm.cr + stm.adj + stm.tx + stm.oth - s.qty_physical) <> 0 " + productClause +

                " union " + // freeze lines without stock movements since the freeze
                " select b.plu , b.descr, a.location, " + " a.qty, " + " stm.gi, " + " stm.inv, " + " stm.cr, " + " stm.adj, " + " stm.tx, " + " stm.oth, " + " s.qty_physical, "
                + " (a.qty - s.qty_physical) as difference " + " from stk_freeze_dtl a " + " left outer join tt_stk_rec as stm on "
                + " (stm.product_type = a.product_type_id and stm.location = a.location) " + " left join product_type as b on ( a.product_type_id = b.nsuk) "
                + " left join stock as s on ( b.nsuk = s.product_type and s.location = a.location ) " + " where a.stk_freeze_hdr_id = " + mostRecentStockFreeze.getNsuk()
                + " and stm.location is null " + " and (a.qty - s.qty_physical) <> 0 ";
        
        sql = sql + productClause;
        // Sorts the whole union by plu.
        sql = sql + " order by 1 ";
        
        return sql;
    }
    
    
    public boolean isStockFreezeSelected()
    {
        return isValueSet(PROPERTY_STOCK_FREEZE);
    }
    
    
    /**
     * Takes the highest stk_freeze_hdr_id present in the detail table. An empty result makes the
     * read fail with SQLException, which clears the flag and raises ApplicationException.
     */
    private StockFreeze getStkFreezeHdrNsukMostRecent()
    {
        Integer nsuk = 0;
        
        // find previous pro forma ( if one)
        String sqlPrev = "select nsuk from stk_freeze_hdr where eom = 1 and " + "sales_period < '" + Dparams.getCurrentPeriod().dbformat() + "' "
                + " order by nsuk desc ";
        
        String sqlRecent = // find most recent freeze
        "select stk_freeze_hdr_id from stk_freeze_dtl " + " order by stk_freeze_hdr_id desc ";
        
        setStockFreezeExist(true);
        ResultSet rs = Helper.executeQuery(sqlRecent);
        try
        {
            rs.next();
            nsuk = rs.getInt("stk_freeze_hdr_id");
        } catch (SQLException serr)
        {
            setStockFreezeExist(false);
            throw new ApplicationException("There is no Stock Freeze in this Database");
        }
        
        Helper.killResultSet(rs);
        
        return StockFreeze.findbyPK(nsuk);
    }
    
    
    /**
     * metaData is ignored. The row is added as-is, so getTM must already have created thisTM.
     */
    public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
    {
        thisTM.addDataRow(resultSetRowData);
    }
    
}
