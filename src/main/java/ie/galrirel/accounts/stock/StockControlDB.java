/*
 * Provides static helpers around the stock_control record: reading the current stock period,
 * stepping "YYYY-MM" period strings back or forward, reading the balance sheet stock account, and
 * running the end of a stock period. endOfStockPeriod copies every stock row into stock_freeze
 * under the next period and moves current_period forward. It then calls postNominalClosingStock,
 * which gets the period through getCurrentPeriod after that update and so posts closing stock for
 * the period just frozen. Both routines share the ConnectDB transaction: whichever one starts it
 * commits it, and a nested call leaves the commit to its caller.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSProperties;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 *	This class is mapped to the 'stock_control' table in the datasource.<br>
 *	It is a single record table which stores constants that are necessary
 *	to the running of the Stock Ledgar program. It also contains the current month-end period.
 *  This is expected to be either last months date (when running new stock) or this months date
 *  when running Stock control.
 *  It is held as a date.
 */
public class StockControlDB extends DBTable
{
    private static Period currentperiod = null;

    private static String CurPeriod = "";
    private static String NextPeriod = "";

    public StockControlDB()
    {
        super();
    }

    public StockControlDB(HashMap h) throws DCException
    {
        super(h);
    }

    protected void setTableName()
    {
        tableName = "stock_control";
    }

    public static final Period getCurrentPeriod()
    {
        // A cached Period short-circuits the load. Otherwise the record is built from an empty key
        // map, and any DCException is rethrown unchecked as JDataRuntimeException.
        if(currentperiod != null)
            return currentperiod;

        HashMap map = new HashMap();
        StockControlDB sc = new StockControlDB();

        try {
            sc = new StockControlDB(map);
        } catch (DCException d) {
            throw new JDataRuntimeException("Error Loading StockControlDB", d);
        }
        // A fresh Period wraps the current_period date on each load, and it is not stored in
        // currentperiod.
        return new Period(sc.getDate("current_period"));
    }

    public static String currentPeriodDEPRECATED()
    {
        Period P = getCurrentPeriod();

        if(P == null)
            return "";

        // Joins the year and month with a dash and adds no zero padding of its own, unlike
        // previousPeriod and NextPeriod, which always give two-digit months.
        return new StringBuffer().append(P.getYear()).append("-").append(P.getMonth()).toString();
    }

    public static String previousPeriod()
    {
        StringBuffer lastperiod = new StringBuffer();
        // Relies on Period.toString() beginning with "YYYY-MM", with the year at characters 0-3
        // and the month at 5-6. January rolls back to December of the previous year, so "2024-01"
        // gives "2023-12". Other months drop by one and are re-padded, so "2024-10" gives
        // "2024-09".
        StringBuffer sb = new StringBuffer(getCurrentPeriod().toString());
        String ls_month = sb.substring(5,7);

        if(Integer.parseInt(ls_month) == 1)
        {
            String ls_year = sb.substring(0,4);
            int tmp_year = Integer.parseInt(ls_year);
            tmp_year--;
            lastperiod.append(tmp_year).append("-12");
        }
        else
        {
            String ls_year = sb.substring(0,4);
            int tmp_month = Integer.parseInt(ls_month);
            tmp_month--;

            if(tmp_month < 10)
                lastperiod.append(ls_year).append("-0").append(tmp_month);
            else
                lastperiod.append(ls_year).append("-").append(tmp_month);
        }

        String ls_Period = lastperiod.toString();
        lastperiod = null;

        return ls_Period;
    }

    /**
     * Steps a period string forward one month using the same fixed positions, so asPeriod needs at
     * least 7 characters with digits at 0-3 and 5-6; otherwise substring or parseInt throws.
     * December rolls to January of the next year, so "2024-12" gives "2025-01", and "2024-09"
     * gives "2024-10".
     */
    public static String NextPeriod(String asPeriod)
    {
        StringBuffer nextPeriod = new StringBuffer();
        StringBuffer sb = new StringBuffer(asPeriod);
        String ls_month = sb.substring(5,7);

        if(Integer.parseInt(ls_month) == 12)
        {
            String ls_year = sb.substring(0,4);
            int tmp_year = Integer.parseInt(ls_year);
            tmp_year++;
            nextPeriod.append(tmp_year).append("-01");
        }
        else
        {
            String ls_year = sb.substring(0,4);
            int tmp_month = Integer.parseInt(ls_month);
            tmp_month++;

            if(tmp_month < 10)
                nextPeriod.append(ls_year).append("-0").append(tmp_month);
            else
                nextPeriod.append(ls_year).append("-").append(tmp_month);
        }

        String ls_Period = nextPeriod.toString();
        nextPeriod = null;

        return ls_Period;
    }

    /**
     * Returns balance_sheet_stk, the account that receives the positive side of each closing stock
     * posting. A load failure is rethrown unchecked as JDataRuntimeException.
     */
    public static String StockNominal()
    {
        HashMap map = new HashMap();
        StockControlDB sc = new StockControlDB();

        try {
            sc = new StockControlDB(map);
        } catch (DCException d) {
            throw new JDataRuntimeException("Error Loading StockControlDB", d);
        }

        String StockNom = sc.getString("balance_sheet_stk");
        map = null;
        sc  = null;

        return StockNom;
    }

    /**
     *  This method will check to see if we have already run the end of period
     *  for the "next" period.  The "next" period will not exist in FREEZE until
     *  we do the "END OF STOCK PERIOD" in STOCK CONTROL.
     *
     *  @precondition   current_period must have a valid value
     *                  in STOCK_CONTROL.
     *  @postcondition  return true if FREEZE exists for the next
     *                  stock period.  Throws DCException
     *                  if an SQLException is thrown.
     */

    public static boolean isEndOfStockPeriodAlreadyRun() throws DCException
    {
        boolean alreadyRun;

        try
        {
            // The next period is derived from the current one, so "2024-05" gives "2024-06". It is
            // matched as a quoted literal against stock_freeze.period, which is the same value
            // endOfStockPeriod writes its freeze rows under.
            String nextPeriod = NextPeriod(getCurrentPeriod().toString());
            ResultSet rs = DCSUtils.getRecords(new StringBuffer().append("SELECT count(*) FROM stock_freeze WHERE period = \"").append(nextPeriod.trim()).append("\"").toString());
            // A count query returns one row, so next() is called once without checking its result.
            // Any positive count means the freeze has already been written.
            rs.next();
            if (rs.getInt(1) > 0)
                alreadyRun = true;
            else
                alreadyRun = false;
            DCSUtils.killResultSet(rs);
            rs = null;
        }
        catch(SQLException sex)
        {
            // An SQLException is reported as NO_ROWS_RETURNED_ERROR, with the driver message kept
            // as the original description.
            DCException excp = new DCException(DCSError.NO_ROWS_RETURNED_ERROR.errorNumber(),
                                               DCSError.NO_ROWS_RETURNED_ERROR.errorText());
            excp.setMethodName("isEndOfStockPeriodAlreadyRun");
            excp.setOriginalDescription(sex.getMessage());
            throw excp;
        }

        return alreadyRun;
    }

    public static boolean endOfStockPeriod()
    {
        boolean lbExternalTransaction = true;
        // If no transaction is open, this method starts one and owns the commit. If a caller
        // already has one open, lbExternalTransaction stays true and the commit is left to that
        // caller. A failure to start is rethrown as RuntimeException before any data changes.
        if(ConnectDB.isInTransaction() == false)
        {
            try {
                ConnectDB.startTransaction();
                lbExternalTransaction = false;
            } catch (DCException excp) {
                throw new RuntimeException("Starting Transaction Failed.", excp);
            }
        }

        String nextPeriod = "";
        HashMap map = new HashMap();
        boolean err = false;
        try
        {
            nextPeriod = NextPeriod(getCurrentPeriod().toString());
            // Existing freeze rows for the next period are deleted first, so running the end of
            // period again replaces the snapshot instead of adding a second copy.
            DCSUtils.executeStatement( new StringBuffer().append("DELETE FROM stock_freeze WHERE period = \"").append(nextPeriod.trim()).append("\"").toString());

            // Each stock row is joined to its product type and product to give the depot, the
            // product type key, the physical quantity, the value as quantity times unit cost, and
            // the product's stock nominal. For example, 10 units at 2.50 give a value of 25.0.
            ResultSet rs = DCSUtils.getRecords("SELECT s.depot, pt.nsuk, s.qty_physical, (s.qty_physical * pt.unit_cost), p.stock_nominal FROM stock s, product_type pt, product p WHERE s.product_type = pt.nsuk AND p.nsuk = pt.product");
            while (rs.next())
            {

                String nominal = "";
                // A null or blank product nominal falls back to the DefaultStockNominal property,
                // which itself defaults to an empty string.
                if(rs.getString(5) == null)
                {
                    nominal = DCSProperties.getStringProperty("DefaultStockNominal", "");
                }
                else if(rs.getString(5).trim().length() == 0)
                {
                    nominal = DCSProperties.getStringProperty("DefaultStockNominal", "");
                }
                else
                {
                    nominal = rs.getString(5).trim();
                }

                // Inserts 0 in the first column, followed by depot, period, product type,
                // quantity, value and nominal. No column list is given, so this relies on
                // stock_freeze's column order.
                DCSUtils.executeStatement(new StringBuffer().append("insert into stock_freeze values(0, ").append(rs.getInt(1)).append(", \"").append(nextPeriod.trim()).append("\", ").append(rs.getInt(2)).append(", ").append(rs.getDouble(3)).append(", ").append(rs.getDouble(4)).append(", \"").append(nominal).append("\")").toString());
            }

            // current_period moves forward before posting, so postNominalClosingStock, which gets
            // the period through getCurrentPeriod, selects the freeze rows just written.
            DCSUtils.executeStatement(new StringBuffer().append("UPDATE stock_control SET current_period = \"").append(nextPeriod.trim()).append("\"").toString());
            DCSUtils.killResultSet(rs);
            rs = null;
            // Posting runs inside the transaction already open here, so it does not commit by
            // itself. The commit below, or the caller's commit, covers the freeze, the period
            // change and the nominal batch together.
            postNominalClosingStock();
            if(lbExternalTransaction == false)
            {
                ConnectDB.commit();
            }
        }
        catch(SQLException sql)
        {
            try {
                // Rollback is issued whether or not this method started the transaction. The
                // RuntimeException thrown after it is not caught by the inner DCException handler,
                // so it reaches the caller with the SQL cause; only a failed rollback replaces it.
                ConnectDB.rollback();
                throw new RuntimeException("SQL Error", sql);
            } catch (DCException dcx) {
                throw new RuntimeException("Rollback Failed.", dcx);
            }
        }
        catch(DCException excp)
        {
            try {
                ConnectDB.rollback();
                throw new RuntimeException("DCException Error", excp);
            } catch (DCException dcx) {
                throw new RuntimeException("Rollback Failed.", dcx);
            }
        }

        // Returns true on success; every failure leaves as a RuntimeException rather than as
        // false.
        return true;
    }

    public static boolean postNominalClosingStock()
    {
        boolean lbExternalTransaction = true;
        // Follows the same transaction ownership rule as endOfStockPeriod. When called from there,
        // a transaction is already open, so the commit is left to it.
        if(ConnectDB.isInTransaction() == false)
        {
            try {
                ConnectDB.startTransaction();
                lbExternalTransaction = false;
            } catch (DCException excp) {
                throw new RuntimeException("Starting Transaction Failed.", excp);
            }
        }

        NominalBatch nlbatch = new NominalBatch("ST","N",1);
        NominalTransaction stockTrans = new NominalTransaction();
        NominalTransaction balanceTrans = new NominalTransaction();

        // The balance sheet stock account and the current period are read once for the whole
        // batch. The period string passes through DCSUtils.datetimeYearToMonth before it is
        // matched against stock_freeze.period, and every posting carries nlbatch's batch number.
        String StockCod = StockNominal();
        String curPeriod = DCSUtils.datetimeYearToMonth(getCurrentPeriod().toString());
        int batch = nlbatch.getBatchNumber();
        Depot depot = new Depot();
        HashMap map = new HashMap();
        boolean err = false;

        try
        {
            ResultSet rs = DCSUtils.getRecords( new StringBuffer().append("select * from stock_freeze where period = \"").append(curPeriod).append("\"").toString());

            while (rs.next())
            {
                /*create the balance sheet stock record*/

                balanceTrans.setCod(StockCod);
                // Each freeze row yields a pair of postings that cancel out. The value goes
                // positive to the balance sheet stock account, with no cost centre and at location
                // 1, and negated to the row's nominal, at the depot's cost centre and location.
                // For example, a value of 250.00 posts +250.00 and -250.00.
                balanceTrans.setCc("");
                balanceTrans.setPeriod(getCurrentPeriod());
                balanceTrans.setSource("ST");
                balanceTrans.setBatch((short)batch);
                balanceTrans.setLocation((short)1);
                balanceTrans.setRef(rs.getString("product_type"));
                balanceTrans.setAmount(rs.getBigDecimal("value"));
                balanceTrans.setDescription("Closing Stock");
                balanceTrans.setNotes(null);
                nlbatch.addTransactions(balanceTrans, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);

                /*create the stock value for each depot located.*/

                depot = Depot.findbyPK(new Short(rs.getShort("depot")));
                // Depot.findbyPK on the row's depot supplies the cost centre. The same two
                // NominalTransaction objects are refilled field by field on every row before they
                // are added.
                stockTrans.setCod(rs.getString("nominal"));
                stockTrans.setCc(depot.getCostCentre());
                stockTrans.setPeriod(getCurrentPeriod());
                stockTrans.setSource("ST");
                stockTrans.setBatch((short)batch);
                stockTrans.setRef(rs.getString("product_type"));
                stockTrans.setAmount(rs.getBigDecimal("value").negate());
                stockTrans.setDescription(new StringBuffer().append(rs.getString("product_type")).append(" Closing Stock").toString());
                stockTrans.setNotes(null);
                stockTrans.setLocation(rs.getShort("depot"));

                nlbatch.addTransactions(stockTrans, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);
            }
            // The batch is completed once after all rows, even when no freeze rows match and
            // nothing was added.
            nlbatch.CompleteBatch();
            if(lbExternalTransaction == false)
            {
                ConnectDB.commit();
            }
        }
        catch(SQLException sql)
        {
            try {
                // As in endOfStockPeriod, an SQLException or DCException triggers a rollback and
                // leaves as a RuntimeException carrying the cause.
                ConnectDB.rollback();
                throw new RuntimeException("SQL Error", sql);
            } catch (DCException dcx) {
                throw new RuntimeException("Rollback Failed.", dcx);
            }
        }
        catch(DCException excp)
        {
            try {
                ConnectDB.rollback();
                throw new RuntimeException("DCException Error", excp);
            } catch (DCException dcx) {
                throw new RuntimeException("Rollback Failed.", dcx);
            }
        }

        return true;
    }
}
