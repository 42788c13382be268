/*
 * Builds a summary of sales-ledger activity for each transaction type, with a count, a total and
 * an allocated amount. Optional filters for date, period, location and cash nominal are held in
 * QueryParameters. run() fills a fresh table model from two queries. Ledger aggregates create one
 * row per transaction code, with the code stored in a hidden shadow column. Allocation sums are
 * then added to the row with the matching code, or a new row is created when no row matches. After
 * the model is swapped in, the invoice and credit-note detail processes run with the same
 * parameters. Finally the parameters used are recorded, and the live filter is replaced with a
 * copy.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.AbstractProcess;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.util.ListMap;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class ProcessSalesTransactionAnalysis extends AbstractProcess
{
	/**
	 * The live filter that callers change through getQueryParameters; run() replaces this object
	 * with a copy after every successful run.
	 */
	private QueryParameters queryParameters = new QueryParameters();
	/**
	 * The parameter object used by the most recent successful run; it stays null until run()
	 * completes once.
	 */
	private QueryParameters lastQueryParameters;
	/**
	 * Created blank on first access, then replaced as a whole by run(), so a caller holding the
	 * old reference keeps seeing the old data.
	 */
	private DCSTableModel tableModel;
	
	private ProcessSalesTransactionDetail invoiceProcess = new ProcessSalesTransactionDetail(ProcessSalesTransactionDetail.INVOICE);
	private ProcessSalesTransactionDetail creditNoteProcess = new ProcessSalesTransactionDetail(ProcessSalesTransactionDetail.CREDIT_NOTE);
	
	/**
	 * Column order matters because run() writes cells by index: 0 type description, 1 count, 2
	 * total, 3 allocated. The single shadow column holds the transaction code used to match
	 * allocation rows.
	 */
	private DCSTableModel createBlankTableModel() 
	{
		ListMap columns = new ListMap();
		
		columns.put("Transaction Type",String.class);
		columns.put("Count",Integer.class);
		columns.put("Total",BigDecimal.class);
		columns.put("Allocated",BigDecimal.class);
		
		ListMap shadows = new ListMap();
		
		shadows.put("Trans Cod", Short.class);
		
		return new DCSTableModel(columns, shadows);
	}
	
	public DCSTableModel getTableModel() 
	{
		if ( tableModel == null )
			tableModel = createBlankTableModel();
		
		return tableModel;
	}
	
	/**
	 * Doubles any embedded single quote and wraps the value in single quotes; for example, O'Neil
	 * becomes 'O''Neil'.
	 */
	private static String quote(String value)
	{
		return "'" + value.replace("'", "''") + "'";
	}
	
	/**
	 * For dates and for periods, both bounds give an inclusive BETWEEN, a single bound gives >= or
	 * <=, and no bounds add no condition. GROUP BY 1, 2 groups on code and description, so each
	 * result row reads code, description, count and sum; run() relies on those positions 1 to 4.
	 */
	private String buildSalesLedgerQuery()
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append("SELECT T.cod, T.description, COUNT(*), SUM(SL.amount) ");
		sql.append(" FROM trans T, sledger SL WHERE T.cod = SL.typ  AND SL.cod is not null");
		
		// Date/Period Ranges
		if ( getQueryParameters().getDateFrom() != null && getQueryParameters().getDateTo() != null )
			sql.append(" AND SL.dat BETWEEN '" + Helper.formatUKDate(getQueryParameters().getDateFrom()) + "' AND '" + Helper.formatUKDate(getQueryParameters().getDateTo()) + "'");
		else if ( getQueryParameters().getDateFrom() != null )
			sql.append(" AND SL.dat >= '" + Helper.formatUKDate(getQueryParameters().getDateFrom()) + "'");
		else if ( getQueryParameters().getDateTo() != null )
			sql.append(" AND SL.dat <= '" + Helper.formatUKDate(getQueryParameters().getDateTo()) + "'");

		if ( getQueryParameters().getPeriodFrom() != null && getQueryParameters().getPeriodTo() != null )
			sql.append(" AND SL.period BETWEEN " + quote(getQueryParameters().getPeriodFrom()) + " AND " + quote(getQueryParameters().getPeriodTo()));
		else if ( getQueryParameters().getPeriodFrom() != null )
			sql.append(" AND SL.period >= " + quote(getQueryParameters().getPeriodFrom()));
		else if ( getQueryParameters().getPeriodTo() != null )
			sql.append(" AND SL.period <= " + quote(getQueryParameters().getPeriodTo()));
		
		// Location
		if ( getQueryParameters().getLocation() != null )
			sql.append(" AND SL.location = " + getQueryParameters().getLocation().getCod());
	
		// Cash Nominal
		if ( getQueryParameters().getCash() != null )
			sql.append(" AND SL.cash_nominal = " + quote(getQueryParameters().getCash()));
	
		sql.append(" GROUP BY 1, 2");
				
		System.out.println(sql.toString());

		return sql.toString();
	}

	/**
	 * Two SELECTs are built side by side. The sallocer side joins the ledger through er, and the
	 * sallocee side joins it through ee; both join sallocper for the allocation date and period.
	 * The ER side also filters on the ledger date and cash nominal, which the EE side does not.
	 * The two SELECTs are joined with UNION, so one transaction code can come back as two rows,
	 * and run() adds them together.
	 */
	private String buildAllocationsQuery()
	{
		StringBuffer allocationsQuery   = new StringBuffer();
		StringBuffer allocationsQueryEE = new StringBuffer();
		
		allocationsQuery.append("SELECT T.cod, T.description, SUM(ER.amount) ");
		allocationsQuery.append(" FROM trans T, sledger SLER, sallocer ER, sallocper PER WHERE T.cod = SLER.typ  AND ER.er  = SLER.ser  AND ER.allocation = PER.allocation");
		allocationsQueryEE.append("SELECT T.cod, T.description, SUM(EE.amount) ");
		allocationsQueryEE.append(" FROM trans T, sledger SLEE, sallocee EE, sallocper PER WHERE T.cod = SLEE.typ  AND EE.ee  = SLEE.ser  AND EE.allocation = PER.allocation");
		
		// Date/Period Ranges
		if ( getQueryParameters().getDateFrom() != null && getQueryParameters().getDateTo() != null )
		{
			allocationsQuery.append(  " AND PER.dat BETWEEN '" + Helper.formatUKDate(getQueryParameters().getDateFrom()) + "' AND '" + Helper.formatUKDate(getQueryParameters().getDateTo()) + "'");
			allocationsQueryEE.append(" AND PER.dat BETWEEN '" + Helper.formatUKDate(getQueryParameters().getDateFrom()) + "' AND '" + Helper.formatUKDate(getQueryParameters().getDateTo()) + "'");
			
			allocationsQuery.append(" AND SLER.dat BETWEEN '" + Helper.formatUKDate(getQueryParameters().getDateFrom()) + "' AND '" + Helper.formatUKDate(getQueryParameters().getDateTo()) + "'");
		}
		else if ( getQueryParameters().getDateFrom() != null )
		{ 
			allocationsQuery.append(  " AND PER.dat >= '" + Helper.formatUKDate(getQueryParameters().getDateFrom()) + "'");
			allocationsQueryEE.append(" AND PER.dat >= '" + Helper.formatUKDate(getQueryParameters().getDateFrom()) + "'");
			
			allocationsQuery.append(" AND SLER.dat >= '" + Helper.formatUKDate(getQueryParameters().getDateFrom()) + "'");
		}
		else if ( getQueryParameters().getDateTo() != null )
		{ 
			allocationsQuery.append(  " AND PER.dat <= '" + Helper.formatUKDate(getQueryParameters().getDateTo()) + "'");
			allocationsQueryEE.append(" AND PER.dat <= '" + Helper.formatUKDate(getQueryParameters().getDateTo()) + "'");
			
			allocationsQuery.append(" AND SLER.dat <= '" + Helper.formatUKDate(getQueryParameters().getDateTo()) + "'");
		}
		
		if ( getQueryParameters().getPeriodFrom() != null && getQueryParameters().getPeriodTo() != null )
		{
			allocationsQuery.append(  " AND PER.period BETWEEN " + quote(getQueryParameters().getPeriodFrom()) + " AND " + quote(getQueryParameters().getPeriodTo()));
			allocationsQueryEE.append(" AND PER.period BETWEEN " + quote(getQueryParameters().getPeriodFrom()) + " AND " + quote(getQueryParameters().getPeriodTo()));
		}
		else if ( getQueryParameters().getPeriodFrom() != null )
		{
			allocationsQuery.append(  " AND PER.period >= " + quote(getQueryParameters().getPeriodFrom()));		
			allocationsQueryEE.append(" AND PER.period >= " + quote(getQueryParameters().getPeriodFrom()));			
 		}
		else if ( getQueryParameters().getPeriodTo() != null )
		{ 
			allocationsQuery.append(  " AND PER.period <= " + quote(getQueryParameters().getPeriodTo()));				
			allocationsQueryEE.append(" AND PER.period <= " + quote(getQueryParameters().getPeriodTo()));				
		}
		
		// Location
		if ( getQueryParameters().getLocation() !=null )
		{
			allocationsQuery.append(" AND SLER.location = " + getQueryParameters().getLocation().getCod());
			allocationsQueryEE.append(" AND SLEE.location = " + getQueryParameters().getLocation().getCod());
		}
		// Cash Nominal
		if ( getQueryParameters().getCash() != null )
			allocationsQuery.append(" AND SLER.cash_nominal = " + quote(getQueryParameters().getCash()));
		allocationsQuery.append(" GROUP BY 1, 2");
		allocationsQueryEE.append(" GROUP BY 1, 2");
		
		allocationsQuery.append(" UNION ");
		allocationsQuery.append(allocationsQueryEE.toString());
		
		System.out.println(allocationsQuery.toString());
		
		return allocationsQuery.toString();
	}
	
	/**
	 * Both queries are run before the try block. The result sets are released in finally, even
	 * when reading them fails.
	 */
	@Override
	public Object run()
	{
		DCSTableModel newTableModel = createBlankTableModel();
		
		ResultSet rs = Helper.executeQuery(buildSalesLedgerQuery());
		ResultSet rs2 = Helper.executeQuery(buildAllocationsQuery());
		
		try
		{
			while ( rs.next())
			{
				Object[] rowData = new Object[4];
				Object[] shadowData = new Object[1];
				
				rowData[0] = rs.getObject(2);
				rowData[1] = rs.getObject(3);
				rowData[2] = rs.getObject(4);
				// Allocated starts at zero so that the allocation pass can always add to it.
				rowData[3] = new BigDecimal(0);
				
				shadowData[0] = rs.getObject(1);
				
				newTableModel.addDataRow(rowData, shadowData);
			}
						
		
			while (rs2.next())
			{
				int matchingRow = -1;
				
				// The cast expects the driver to return the code as a Short, matching the Short
				// shadow column, so that equals() can find a match.
				Short transCod = (Short)rs2.getObject(1);
				
				// See if we can find a transaction code match
				for ( int ndx = 0; ndx < newTableModel.getRowCount(); ++ndx)
					if ( transCod.equals(newTableModel.getShadowValueAt(ndx, 0)))
						matchingRow = ndx;
				
				// A code with allocations but no ledger rows gets a new row. Its count is left
				// null, its total is zero and its allocated value comes straight from the query.
				if ( matchingRow == -1 )
				{
					Object[] rowData = new Object[4];
					Object[] shadowData = new Object[1];
					
					rowData[0] = rs2.getObject(2);
					rowData[2] = new BigDecimal(0);
					rowData[3] = rs2.getObject(3);
					
					shadowData[0] = rs2.getObject(1);
					
					newTableModel.addDataRow(rowData, shadowData);
					
				}
				else
				{
					// Add to the running allocated total
					BigDecimal allocated = (BigDecimal)newTableModel.getValueAt(matchingRow, 3);
					// Adds one allocation sum to the running figure. For example, a row starting
					// at 0 that receives an ER sum of 100 and an EE sum of 40 ends at 140.
					newTableModel.setValueAt(allocated.add(rs2.getBigDecimal(3)),matchingRow,3);
				}
				
			}
			
			// The model is swapped only after both result sets have been fully read, so an
			// SQLException leaves the previous model in place.
			tableModel = newTableModel;
			
			// Run any supporting processes
			invoiceProcess.setQueryParameters(getQueryParameters());
			invoiceProcess.run();
			
			creditNoteProcess.setQueryParameters(getQueryParameters());
			creditNoteProcess.run();
			
		}
		catch ( SQLException sqle)
		{
			throw new JDataRuntimeException("Error running Sales Transaction Analysis", sqle);
		}
		finally
		{
			Helper.killResultSetandStatement(rs);		
			Helper.killResultSetandStatement(rs2);
		}
		
		// Reached only when no exception was thrown, so lastQueryParameters always reflects a
		// completed run.
		lastQueryParameters = getQueryParameters();
		// getCopy copies field references, so the Date and Depot objects are shared between the
		// recorded parameters and the new live ones.
		setQueryParameters(getQueryParameters().getCopy());
		
		return null;
	}  
	
	public ProcessSalesTransactionDetail getInvoiceProcess() 
	{
		return invoiceProcess;
	}

	public ProcessSalesTransactionDetail getCreditNoteProcess() 
	{
		return creditNoteProcess;
	}

	/**
	 * A null field means no filter on that criterion, and date and period ranges may be open at
	 * either end.
	 */
	public static class QueryParameters
	{
		private Date dateFrom;
		private Date dateTo;
		private String periodFrom;
		private String periodTo;	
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

		public String getPeriodFrom()
		{
			return periodFrom;
		}

		public void setPeriodFrom(String periodFrom)
		{
			this.periodFrom = periodFrom;
		}

		public String getPeriodTo()
		{
			return periodTo;
		}

		public void setPeriodTo(String periodTo)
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
		
		/**
		 * Copies each field by reference into a new instance, so later calls to setters on either
		 * object do not affect the other.
		 */
		public QueryParameters getCopy()
		{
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
	
	public QueryParameters getQueryParameters()
	{
		return queryParameters;
	}
	
	public QueryParameters getLastQueryParameters()
	{
		return lastQueryParameters;
	}
	
	/**
	 * Private, so outside code cannot replace the parameters object; it changes only at the end of
	 * run().
	 */
	private void setQueryParameters(QueryParameters queryParameters)
	{
		this.queryParameters = queryParameters;
	}
}
