/*
 * Summarises sales-ledger transactions by transaction type for one set of filter criteria, then
 * runs the invoice and credit-note detail processes with those same criteria. run executes three
 * grouped queries: the sledger count and total per type, and the allocated sums reached through
 * sallocer and through sallocee. It merges them by a transaction code kept in a hidden shadow
 * column of a DCSTableModel. Each query builder appends its SQL fragments and their bind values to
 * a list in the same order, which keeps the placeholder positions aligned. After a successful run,
 * the criteria used are kept as lastQueryParameters, and a copy becomes the editable criteria.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractProcess;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.common.PreparedParameters;
import ie.galrirel.common.util.ListMap;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProcessSalesTransactionAnalysis extends AbstractProcess
{

    /**
     * The criteria the next run will read. After each successful run this is replaced by a copy,
     * so later edits do not touch lastQueryParameters.
     */
    private QueryParameters queryParameters = new QueryParameters();
    /**
     * Stays null until the first run finishes without an exception.
     */
    private QueryParameters lastQueryParameters;
    /**
     * Created blank on first request and replaced as a whole only after all three result sets have
     * been merged.
     */
    private DCSTableModel tableModel;
    
    /**
     * The detail processes are created once and reused; each run hands them the current criteria
     * before running them.
     */
    private ProcessSalesTransactionDetail invoiceProcess = new ProcessSalesTransactionDetail(ProcessSalesTransactionDetail.INVOICE);
    private ProcessSalesTransactionDetail creditNoteProcess = new ProcessSalesTransactionDetail(ProcessSalesTransactionDetail.CREDIT_NOTE);
    
    /**
     * Builds four visible columns plus one shadow column, "Trans Cod". The shadow column holds the
     * transaction code that run uses to match allocation rows to ledger rows.
     */
    private DCSTableModel createBlankTableModel()
    {
        ListMap columns = new ListMap();
        columns.put("Transaction Type", String.class);
        columns.put("Count", Integer.class);
        columns.put("Total", BigDecimal.class);
        columns.put("Allocated", BigDecimal.class );
        
        ListMap shadows = new ListMap();
        shadows.put("Trans Cod", Short.class);
        return new DCSTableModel(columns, shadows);
    }
    
    public DCSTableModel getTableModel()
    {
        // Creating the model lazily lets a caller obtain a blank model before any run has
        // happened.
        if(tableModel == null)
            tableModel = createBlankTableModel();
        return tableModel;
    }

    /**
     * Build the query for the sledger figures.
     * 
     * @return PreparedStatement
     */
    private PreparedStatement buildSalesLedgerQuery()
    {
        // Each entry is bound to the next ? in sqlstring, so a fragment and its value must always
        // be appended together.
        List<PreparedParameters> params = new ArrayList<PreparedParameters>();
        // "where 1=1" lets every optional filter start with " and". Only sledger rows with a
        // non-null cod are counted. The selected columns are code, description, count and sum.
        String sqlstring = "select t.cod, t.description, count(*), sum(sl.amount) from trans t join sledger sl on (t.cod = sl.typ and sl.cod is not null) where 1=1 ";

        // Three cases: both dates give an inclusive range, only a start date leaves the top open,
        // and only an end date gives an upper bound. For example, a 1 March start and a 31 March
        // end add "sl.dat >= ? and sl.dat <= ?" with two DATE values. With neither date set, no
        // date filter is applied.
        if (getQueryParameters().getDateFrom() != null
                && getQueryParameters().getDateTo() != null)
        {
            // Consider both
            sqlstring += " and sl.dat >= ? and sl.dat <= ? ";
            params.add(new PreparedParameters(getQueryParameters().getDateFrom(), Types.DATE));
            params.add(new PreparedParameters(getQueryParameters().getDateTo(), Types.DATE));
        } else
            if (getQueryParameters().getDateFrom() != null)
            {
                // Monthly for given period
                sqlstring += " and sl.dat >= ? ";
                params.add(new PreparedParameters(getQueryParameters().getDateFrom(), Types.DATE));
            } else
                if (getQueryParameters().getDateTo() != null)
                {
                    // oops - how did we do this then
                    // lets just do same as above with dat<cur
                    sqlstring += " and sl.dat <= ? ";
                    params.add(new PreparedParameters(getQueryParameters().getDateTo(), Types.DATE));
                }
        
        // The period filter is independent of the date filter, so both can apply at once. Each
        // period is bound as its SQL date.
        if (getQueryParameters().getPeriodFrom() != null
                && getQueryParameters().getPeriodTo() != null)
        {
            // Consider both
            sqlstring += " and sl.period >= ?  and sl.period <= ? ";
            params.add(new PreparedParameters(getQueryParameters().getPeriodFrom().getSQLDate(), Types.DATE));
            params.add(new PreparedParameters(getQueryParameters().getPeriodTo().getSQLDate(), Types.DATE));
        } else
            if (getQueryParameters().getPeriodFrom() != null)
            {
                // Monthly for given period
                sqlstring += " and sl.period >= ? ";
                params.add(new PreparedParameters(getQueryParameters().getPeriodFrom().getSQLDate(), Types.DATE));
            } else
                if (getQueryParameters().getPeriodTo() != null)
                {
                    // oops - how did we do this then
                    // lets just do same as above with dat<cur
                    sqlstring += " and sl.period <= ? ";
                    params.add(new PreparedParameters(getQueryParameters().getPeriodTo().getSQLDate(), Types.DATE));
                }
        
        
        //add initial location to the sql query and the params of prepared statement 
        if ( getQueryParameters().getLocation() != null )
        {
           sqlstring += " and sl.location = ? ";
           // The depot code is bound as a Short, declared as INTEGER.
           params.add(new PreparedParameters(Short.valueOf(getQueryParameters().getLocation().getCod()), Types.INTEGER));
        }
        
        //filter on cash_nominal
        if ( getQueryParameters().getCash() != null )
        {
           sqlstring += " and sl.cash_nominal = ? ";
           // The cash value is matched exactly against cash_nominal, bound as CHAR.
           params.add(new PreparedParameters(getQueryParameters().getCash(), Types.CHAR));
        }
        
        // Groups by the first two selected columns, code and description, giving one row per
        // transaction type.
        sqlstring += " group by 1,2 ";
        
        PreparedStatement test = null;
        try {
            
            test = DBConnection.getConnection().prepareStatement(sqlstring);
            // JDBC parameter indexes start at 1.
            int i =1;
            for ( PreparedParameters x : params)
                test.setObject(i++, x.getObj(), x.getType());

        } catch (SQLException ex) {
            throw new RuntimeException("Failed to construct preparedstatement", ex);
        }
               
        // The statement is returned with its parameters bound but not yet executed. run executes
        // it.
        return test;
    }

    /**
     * Build query for second allocation figures.
     * 
     * @return PreparedStatement
     */
    private PreparedStatement buildAllocationsQuery2()
    {
        List<PreparedParameters> params = new ArrayList<PreparedParameters>();
        // Totals the amounts on the sallocee side, joining each sallocee row's ee to a sledger
        // ser. Allocation rows are picked by the date and period on sallocper, not by the ledger
        // date.
        String sqlstring = "select t.cod, t.description, sum(ee.amount) from trans as t join sledger as slee on (t.cod=slee.typ) join sallocee as ee on (ee.ee=slee.ser) join sallocper as per on (ee.allocation=per.allocation)where 1=1 ";
        
        if (getQueryParameters().getDateFrom() != null
                && getQueryParameters().getDateTo() != null)
        {
            // Consider both
            sqlstring += " and per.dat >= ?  and per.dat <= ? ";
            params.add(new PreparedParameters(getQueryParameters().getDateFrom(), Types.DATE));
            params.add(new PreparedParameters(getQueryParameters().getDateTo(), Types.DATE));
        } else
            if (getQueryParameters().getDateFrom() != null)
            {
                // Monthly for given period
                sqlstring += " and per.dat >= ? ";
                params.add(new PreparedParameters(getQueryParameters().getDateFrom(), Types.DATE));
            } else
                if (getQueryParameters().getDateTo() != null)
                {
                    // oops - how did we do this then
                    // lets just do same as above with dat<cur
                    sqlstring += " and per.dat <= ? ";
                    params.add(new PreparedParameters(getQueryParameters().getDateTo(), Types.DATE));
                }
        
        if (getQueryParameters().getPeriodFrom() != null
                && getQueryParameters().getPeriodTo() != null)
        {
            // Consider both
            sqlstring += " and per.period >= ?  and per.period <= ? ";
            params.add(new PreparedParameters(getQueryParameters().getPeriodFrom().getSQLDate(), Types.DATE));
            params.add(new PreparedParameters(getQueryParameters().getPeriodTo().getSQLDate(), Types.DATE));
        } else
            if (getQueryParameters().getPeriodFrom() != null)
            {
                // Monthly for given period
                sqlstring += " and per.period >= ? ";
                params.add(new PreparedParameters(getQueryParameters().getPeriodFrom().getSQLDate(), Types.DATE));
            } else
                if (getQueryParameters().getPeriodTo() != null)
                {
                    // oops - how did we do this then
                    // lets just do same as above with dat<cur
                    sqlstring += " and per.period <= ? ";
                    params.add(new PreparedParameters(getQueryParameters().getPeriodTo().getSQLDate(), Types.DATE));
                }
        
        
        //add initial location to the sql query and the params of prepared statement 
        if ( getQueryParameters().getLocation() != null )
        {
           // Location and cash filters apply to the ledger row joined through ee.
           sqlstring += " and slee.location = ? ";
           params.add(new PreparedParameters(Short.valueOf(getQueryParameters().getLocation().getCod()), Types.INTEGER));
        }
        
        //filter on cash_nominal
        if ( getQueryParameters().getCash() != null )
        {
           sqlstring += " and slee.cash_nominal = ? ";
           params.add(new PreparedParameters(getQueryParameters().getCash(), Types.CHAR));
        }
        
        // As with the ledger query, there is one row per code and description, with the sum in the
        // third column.
        sqlstring += " group by 1,2 ";
        
        PreparedStatement test = null;
        try {
            
            test = DBConnection.getConnection().prepareStatement(sqlstring);
            int i =1;
            for ( PreparedParameters x : params)
                test.setObject(i++, x.getObj(), x.getType());

        } catch (SQLException ex) {
            throw new RuntimeException("Failed to construct preparedstatement", ex);
        }
               
        return test;
    }

    /**
     * Build query for first allocation figures.
     * 
     * @return PreparedStatement
     */
    private PreparedStatement buildAllocationsQuery()
    {
        List<PreparedParameters> params = new ArrayList<PreparedParameters>();
        // The same query as the sallocee version, but over sallocer, joined through er to the
        // ledger row.
        String sqlstring = "select t.cod, t.description, sum(er.amount) from trans as t join sledger as sler on (t.cod=sler.typ) join sallocer as er on (er.er=sler.ser) join sallocper as per on (er.allocation=per.allocation)where 1=1 ";
        
        if (getQueryParameters().getDateFrom() != null
                && getQueryParameters().getDateTo() != null)
        {
            // Consider both
            sqlstring += " and per.dat >= ?  and per.dat <= ? ";
            params.add(new PreparedParameters(getQueryParameters().getDateFrom(), Types.DATE));
            params.add(new PreparedParameters(getQueryParameters().getDateTo(), Types.DATE));
        } else
            if (getQueryParameters().getDateFrom() != null)
            {
                // Monthly for given period
                sqlstring += " and per.dat >= ? ";
                params.add(new PreparedParameters(getQueryParameters().getDateFrom(), Types.DATE));
            } else
                if (getQueryParameters().getDateTo() != null)
                {
                    // oops - how did we do this then
                    // lets just do same as above with dat<cur
                    sqlstring += " and per.dat <= ? ";
                    params.add(new PreparedParameters(getQueryParameters().getDateTo(), Types.DATE));
                }
        
        if (getQueryParameters().getPeriodFrom() != null
                && getQueryParameters().getPeriodTo() != null)
        {
            // Consider both
            sqlstring += " and per.period >= ?  and per.period <= ? ";
            params.add(new PreparedParameters(getQueryParameters().getPeriodFrom().getSQLDate(), Types.DATE));
            params.add(new PreparedParameters(getQueryParameters().getPeriodTo().getSQLDate(), Types.DATE));
        } else
            if (getQueryParameters().getPeriodFrom() != null)
            {
                // Monthly for given period
                sqlstring += " and per.period >= ? ";
                params.add(new PreparedParameters(getQueryParameters().getPeriodFrom().getSQLDate(), Types.DATE));
            } else
                if (getQueryParameters().getPeriodTo() != null)
                {
                    // oops - how did we do this then
                    // lets just do same as above with dat<cur
                    sqlstring += " and per.period <= ? ";
                    params.add(new PreparedParameters(getQueryParameters().getPeriodTo().getSQLDate(), Types.DATE));
                }
        
        
        //add initial location to the sql query and the params of prepared statement 
        if ( getQueryParameters().getLocation() != null )
        {
           // Location and cash filters apply to the ledger row joined through er.
           sqlstring += " and sler.location = ? ";
           params.add(new PreparedParameters(Short.valueOf(getQueryParameters().getLocation().getCod()), Types.INTEGER));
        }
        
        //filter on cash_nominal
        if ( getQueryParameters().getCash() != null )
        {
           sqlstring += " and sler.cash_nominal = ? ";
           params.add(new PreparedParameters(getQueryParameters().getCash(), Types.CHAR));
        }
        
        sqlstring += " group by 1,2 ";
        
        PreparedStatement test = null;
        try {
            
            test = DBConnection.getConnection().prepareStatement(sqlstring);
            int i =1;
            for ( PreparedParameters x : params)
                test.setObject(i++, x.getObj(), x.getType());

        } catch (SQLException ex) {
            throw new RuntimeException("Failed to construct preparedstatement", ex);
        }
               
        return test;
    }

    /**
     * Run the process...
     */
    @Override
    public Object run()
    {        
        // The result is built in a fresh model, so the published tableModel stays unchanged if any
        // query or merge step fails.
        DCSTableModel newTableModel = createBlankTableModel();
        
        // All three queries are run before merging starts. The ledger rows must be added first,
        // because the allocation passes search those rows.
        ResultSet 				rs   =    Helper.executeQuery(buildSalesLedgerQuery());
        ResultSet               rs2  =    Helper.executeQuery(buildAllocationsQuery());
        ResultSet               rs3  =    Helper.executeQuery(buildAllocationsQuery2());

        try
        {
            while (rs.next()) 
            {
                Object[] rowData = new Object[4];
                Object[] shadowData = new Object[1];
                // Result columns 2 to 4 fill Transaction Type, Count and Total. The code from
                // column 1 goes into the shadow column.
                rowData[0] = rs.getObject(2);
                rowData[1] = rs.getObject(3);
                rowData[2] = rs.getObject(4);
                // Allocated starts at zero and takes the amounts of the allocation rows for the
                // same code.
                rowData[3] = new BigDecimal(0);
                shadowData[0] = rs.getObject(1);
                    
                newTableModel.addDataRow(rowData, shadowData);
            }
            
            //to add allocated figures
            while (rs2.next()) 
            {
                // Searches every row by code; if several rows match, the last one wins.
                // Number.equals also compares types, so a match needs the code to come back as the
                // same numeric class in both result sets.
                Number transCod = (Number)rs2.getObject(1);
                int matchingRow = -1;
                for ( int ndx=0; ndx<newTableModel.getRowCount(); ndx++)
                {
                    if ( transCod.equals(newTableModel.getShadowValueAt(ndx, 0)) )
                        matchingRow = ndx;                          
                }
                // A code with allocations but no ledger rows in range gets a new row. Its Total is
                // zero and its Count is left null.
                if ( matchingRow ==-1 )
                {
                    Object[] rowData = new Object[4];
                    Object[] shadowData = new Object[1];
                    
                    rowData[0] = rs2.getObject(2); //Name is needed
                    rowData[2] = new BigDecimal(0); 
                    rowData[3] = rs2.getObject(3);
                    shadowData[0] = rs2.getObject(1);
                    
                    newTableModel.addDataRow(rowData, shadowData);
                }
                else
                    newTableModel.setValueAt(rs2.getObject(3), matchingRow, 3);
            }
            
            // Same merge, for the sallocee side, adding to the allocated amount already found.
            while (rs3.next()) 
            {
                // Same search by code as the sallocer pass.
                Number transCod = (Number)rs3.getObject(1);
                int matchingRow = -1;
                for ( int ndx=0; ndx<newTableModel.getRowCount(); ndx++)
                {
                    if ( transCod.equals(newTableModel.getShadowValueAt(ndx, 0)) )
                        matchingRow = ndx;                          
                }
                // A code found only on the sallocee side gets a new row holding just that amount.
                if ( matchingRow ==-1 )
                {
                    Object[] rowData = new Object[4];
                    Object[] shadowData = new Object[1];
                    
                    rowData[0] = rs3.getObject(2); //Name is needed
                    rowData[2] = new BigDecimal(0); 
                    rowData[3] = rs3.getObject(3);
                    shadowData[0] = rs3.getObject(1);
                    
                    newTableModel.addDataRow(rowData, shadowData);
                }
                else
                {
                    // A code on both sides adds its sallocee amount to the sallocer amount.
                    BigDecimal allocated = rs3.getBigDecimal(3);
                    Object current = newTableModel.getValueAt(matchingRow, 3);
                    // Both values are summed only when both are non-null. Otherwise the sallocee
                    // value is stored on its own, even if it is null. For example, 150.00 from
                    // sallocer plus 50.00 from sallocee gives 200.00. The current value goes
                    // through toString, so any numeric type it holds is accepted.
                    if (allocated != null && current != null)
                        allocated = allocated.add(new BigDecimal(current.toString()));
                    newTableModel.setValueAt(allocated, matchingRow, 3);
                }
            }
            
            // The model is published only after all three result sets have been merged.
            tableModel = newTableModel;
            
            // The detail processes get the same criteria object, not a copy, and run one after the
            // other on this thread. If either one throws, the rest of run is skipped.
            invoiceProcess.setQueryParameters(getQueryParameters());
            invoiceProcess.run();
            
            creditNoteProcess.setQueryParameters(getQueryParameters());
            creditNoteProcess.run();
            
        } catch (SQLException sqle)
        {
            throw new RuntimeException(sqle);
        }
        finally
        {
            // All three result sets are released even when merging or a detail process fails.
            Helper.killResultSetandStatement(rs);
            Helper.killResultSetandStatement(rs2);
            Helper.killResultSetandStatement(rs3);
        }
        
        // Reached only when nothing above threw. The object just used becomes the record of the
        // last run, and editing moves on to a copy of it.
        lastQueryParameters = getQueryParameters();
        setQueryParameters(getQueryParameters().getCopy());
        
        return null;
    }
    
    /**
     * Returns the same instance across runs; its results reflect the most recent run.
     */
    public ProcessSalesTransactionDetail getInvoiceProcess()
    {
        return invoiceProcess;
    }
    
    public ProcessSalesTransactionDetail getCreditNoteProcess()
    {
        return creditNoteProcess;
    }
    
    /**
     *  Class to represent the criteria for this process (Date or period)
     *   (Location)
     *   (Cash)
     */
    public static class QueryParameters {
        
        private Date dateFrom;
        private Date dateTo;
        
        private Period periodFrom;
        private Period periodTo;
        
        private Depot location;
        private String cash;
        
        public QueryParameters()
        {
           
        }

        public Date getDateFrom()
        {
            return dateFrom;
        }

        public void setDateFrom(Date dateFrom)
        {
            this.dateFrom = dateFrom;
        }

        public Date getDateTo()
        {
            return dateTo;
        }

        public void setDateTo(Date dateTo)
        {
            this.dateTo = dateTo;
        }

        public Period getPeriodFrom()
        {
            return periodFrom;
        }

        public void setPeriodFrom(Period periodFrom)
        {
            this.periodFrom = periodFrom;
        }

        public Period getPeriodTo()
        {
            return periodTo;
        }

        public void setPeriodTo(Period periodTo)
        {
            this.periodTo = periodTo;
        }

        
        public Depot getLocation()
        {
            return location;
        }
        
        public void setLocation(Depot location)
        {
            this.location = location;
        }
        
        public String getCash()
        {
            return cash;
        }
        
        public void setCash(String cash)
        {
            this.cash = cash;
        }
        
        /** Return a copy of this object */
        public QueryParameters getCopy() 
        {
            // Copies field by field. The Date, Period and Depot objects are shared with the
            // original rather than duplicated.
            QueryParameters copy = new QueryParameters();
            copy.setCash(cash);
            copy.setDateFrom(dateFrom);
            copy.setDateTo(dateTo);
            copy.setLocation(location);
            copy.setPeriodFrom(periodFrom);
            copy.setPeriodTo(periodTo);
            return copy;
        }

    }
    
    /**
     * queryParameters.
     * @return QueryParameters
     */
    public QueryParameters getQueryParameters()
    {
        return queryParameters;
    }
    
    /**
     * lastQueryParameters.
     * @return QueryParameters
     */
    public QueryParameters getLastQueryParameters()
    {
        return lastQueryParameters;
    }

    /**
     * @param queryParameters The queryParameters to set.
     */
    private void setQueryParameters(QueryParameters queryParameters)
    {
        this.queryParameters = queryParameters;
    }

}
