/*
 * Builds a per-transaction-type summary of the sales ledger for the chosen filters. run() executes
 * three grouped queries, ledger counts and totals, then allocation sums joined through sallocer
 * and through sallocee, and merges them into a fresh table model keyed by a hidden trans code.
 * Each query applies the same QueryParameters filters: date and period bounds form a closed range
 * when both are set and an open-ended one when only one is. After the merge, the invoice and
 * credit-note detail processes run with the same parameters. The parameters used are then kept as
 * the last query, and a copy becomes the editable set.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractProcess;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.util.ListMap;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Holds state between runs: the parameters being edited, the parameters of the last completed run
 * and the table model that run produced.
 */
public class ProcessSalesTransactionAnalysis extends AbstractProcess
{
	/**
	 * Filters applied to the analysis queries.
	 */
	public static class QueryParameters
	{
		/**
		 * Date bounds; either may be null, which drops that side of the range.
		 */
		private Date dateFrom;
		
		private Date dateTo;
		
		/**
		 * Period bounds are strings compared with >= and <= against the period columns.
		 */
		private String periodFrom;
		
		private String periodTo;
		
		/**
		 * When set, rows are filtered by this depot's code; null means every location.
		 */
		private Depot location;
		
		/**
		 * When set, rows are filtered on the cash_nominal column by this value; null adds no
		 * filter.
		 */
		private String cash;

		/**
		 * @return the dateFrom
		 */
		public Date getDateFrom()
		{
			return dateFrom;
		}

		/**
		 * @param dateFrom the dateFrom to set
		 */
		public void setDateFrom(Date dateFrom)
		{
			this.dateFrom = dateFrom;
		}

		/**
		 * @return the dateTo
		 */
		public Date getDateTo()
		{
			return dateTo;
		}

		/**
		 * @param dateTo the dateTo to set
		 */
		public void setDateTo(Date dateTo)
		{
			this.dateTo = dateTo;
		}

		/**
		 * @return the periodFrom
		 */
		public String getPeriodFrom()
		{
			return periodFrom;
		}

		/**
		 * @param periodFrom the periodFrom to set
		 */
		public void setPeriodFrom(String periodFrom)
		{
			this.periodFrom = periodFrom;
		}

		/**
		 * @return the periodTo
		 */
		public String getPeriodTo()
		{
			return periodTo;
		}

		/**
		 * @param periodTo the periodTo to set
		 */
		public void setPeriodTo(String periodTo)
		{
			this.periodTo = periodTo;
		}

		/**
		 * @return the location
		 */
		public Depot getLocation()
		{
			return location;
		}

		/**
		 * @param location the location to set
		 */
		public void setLocation(Depot location)
		{
			this.location = location;
		}

		/**
		 * @return the cash
		 */
		public String getCash()
		{
			return cash;
		}

		/**
		 * @param cash the cash to set
		 */
		public void setCash(String cash)
		{
			this.cash = cash;
		}
		
		/**
		 * @return a shallow copy of these parameters
		 */
		public QueryParameters getCopy()
		{
			// The Date and Depot objects are shared with the copy, so mutating one of them affects
			// both, while replacing a field through a setter does not.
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
	
	private DCSTableModel tableModel;
	
	/**
	 * Detail process for invoices; it and the credit-note process below are re-run with the same
	 * parameters at the end of run().
	 */
	private ProcessSalesTransactionDetail invoiceProcess = new ProcessSalesTransactionDetail(ProcessSalesTransactionDetail.INVOICE);

	private ProcessSalesTransactionDetail creditNoteProcess = new ProcessSalesTransactionDetail(ProcessSalesTransactionDetail.CREDIT_NOTE);

	/**
	 * Parameters edited for the next run; run() swaps in a copy after each completed run.
	 */
	private QueryParameters queryParameters = new QueryParameters();
	
	/**
	 * Null until run() first completes; after that it is the exact object used by the most recent
	 * run.
	 */
	private QueryParameters lastQueryParameters;
	
	public ProcessSalesTransactionAnalysis()
	{
		super();
	}
	
	/**
	 * createBlankTableModel
	 * 
	 * @return DCSTableModel
	 */
	private DCSTableModel createBlankTableModel()
	{
		// Column order sets the row array layout used in run(): index 0 is the type, 1 the count,
		// 2 the total and 3 the allocated amount.
		ListMap columns = new ListMap();
		columns.put("Transaction Type", String.class);
		columns.put("Count", Integer.class);
		columns.put("Total", BigDecimal.class);
		columns.put("Allocated", BigDecimal.class);
		
		ListMap shadows = new ListMap();
		// The hidden shadow column carries the trans code that run() uses to match allocation rows
		// to ledger rows.
		shadows.put("Trans Cod", Short.class);
		
		return new DCSTableModel(columns, shadows);
	}
	
	/**
	 * getTableModel
	 * 
	 * @return DCSTableModel
	 */
	public DCSTableModel getTableModel()
	{
		// Creates an empty model on first use, so callers get a non-null model before any run.
		if (tableModel == null)
		{
			tableModel = createBlankTableModel();
		}
		return tableModel;
	}
	
	private PreparedStatement buildSalesLedgerQuery()
	{
		// run() relies on these positions: 1 is the code, 2 the description, 3 the count and 4 the
		// sum.
		String columns = "T.cod, T.description, count(*), sum(sl.amount)";
		// The join condition leaves out ledger rows whose cod is null.
		String from = "trans t join sledger sl on (t.cod = sl.typ and sl.cod is not null)";		
	
		
		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns(columns);
		stat.addTables(from);
				
		// Both bounds give a closed range, one bound alone gives an open-ended range, and neither
		// adds no date filter.
		if (getQueryParameters().getDateFrom() != null && getQueryParameters().getDateTo() != null)
		{
			stat.addParameter(new DCSParameter(" and ", "sl.dat", ">=", getQueryParameters().getDateFrom()));
			stat.addParameter(new DCSParameter(" and ", "sl.dat", "<=", getQueryParameters().getDateTo()));
		} 
		else if (getQueryParameters().getDateFrom() != null)
		{
			stat.addParameter(new DCSParameter(" and ", "sl.dat", ">=", getQueryParameters().getDateFrom()));
		}
		else if (getQueryParameters().getDateTo() != null)
		{
			stat.addParameter(new DCSParameter(" and ", "sl.dat", "<=", getQueryParameters().getDateTo()));
		}

		if (getQueryParameters().getPeriodFrom() != null && getQueryParameters().getPeriodTo() != null)
		{
			stat.addParameter(new DCSParameter(" and ", "sl.period", ">=", getQueryParameters().getPeriodFrom()));
			stat.addParameter(new DCSParameter(" and ", "sl.period", "<=", getQueryParameters().getPeriodTo()));
		} 
		else if (getQueryParameters().getPeriodFrom() != null)
		{
			stat.addParameter(new DCSParameter(" and ", "sl.period", ">=", getQueryParameters().getPeriodFrom()));
		}
		else if (getQueryParameters().getPeriodTo() != null)
		{
			stat.addParameter(new DCSParameter(" and ", "sl.period", "<=", getQueryParameters().getPeriodTo()));
		}

		if (getQueryParameters().getLocation() != null)
		{
			// The depot code is wrapped as a Short for the parameter.
			stat.addParameter(new DCSParameter("sl.location", new Short(getQueryParameters().getLocation().getCod())));
		}

		if (getQueryParameters().getCash() != null)
		{
			stat.addParameter(new DCSParameter("sl.cash_nominal", getQueryParameters().getCash()));
		}
		
		// Grouping by positions 1 and 2 gives one row per trans code and description.
		stat.addGroupBys("1,2");
		try
		{
			return stat.getPreparedStatement();
		}
		catch (SQLException sql)
		{
			throw new RuntimeException(sql);
		}
	}

	private PreparedStatement buildAllocationsQuery2()
	{
		// Sums amounts on the ee side of allocations; run() reads this as rs3, with position 1 the
		// code, 2 the description and 3 the sum.
		String columns = "t.cod, t.description, sum(ee.amount)";
		// Dates and periods filter on the allocation's sallocper row, while location and cash
		// filter on the ledger row joined to the ee entry.
		String tables = "trans as t join sledger as slee on (t.cod=slee.typ) join sallocee as ee on (ee.ee=slee.ser) join sallocper as per on (ee.allocation=per.allocation)";
		
		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns(columns);
		stat.addTables(tables);
				
		if (getQueryParameters().getDateFrom() != null && getQueryParameters().getDateTo() != null)
		{
			stat.addParameter(new DCSParameter(" and ", "per.dat", ">=", getQueryParameters().getDateFrom()));
			stat.addParameter(new DCSParameter(" and ", "per.dat", "<=", getQueryParameters().getDateTo()));
		} 
		else if (getQueryParameters().getDateFrom() != null)
		{
			stat.addParameter(new DCSParameter(" and ", "per.dat", ">=", getQueryParameters().getDateFrom()));
		}
		else if (getQueryParameters().getDateTo() != null)
		{
			stat.addParameter(new DCSParameter(" and ", "per.dat", "<=", getQueryParameters().getDateTo()));
		}

		if (getQueryParameters().getPeriodFrom() != null && getQueryParameters().getPeriodTo() != null)
		{
			stat.addParameter(new DCSParameter(" and ", "per.period", ">=", getQueryParameters().getPeriodFrom()));
			stat.addParameter(new DCSParameter(" and ", "per.period", "<=", getQueryParameters().getPeriodTo()));
		} 
		else if (getQueryParameters().getPeriodFrom() != null)
		{
			stat.addParameter(new DCSParameter(" and ", "per.period", ">=", getQueryParameters().getPeriodFrom()));
		}
		else if (getQueryParameters().getPeriodTo() != null)
		{
			stat.addParameter(new DCSParameter(" and ", "per.period", "<=", getQueryParameters().getPeriodTo()));
		}

		if (getQueryParameters().getLocation() != null)
		{
			stat.addParameter(new DCSParameter("slee.location", new Short(getQueryParameters().getLocation().getCod())));
		}

		if (getQueryParameters().getCash() != null)
		{
			stat.addParameter(new DCSParameter("slee.cash_nominal", getQueryParameters().getCash()));
		}
		
		stat.addGroupBys("1,2");
		try
		{
			return stat.getPreparedStatement();
		}
		catch (SQLException sql)
		{
			throw new RuntimeException(sql);
		}
	}

	
	private PreparedStatement buildAllocationsQuery()
	{
		// Same shape as buildAllocationsQuery2, but through the er side; run() reads it as rs2.
		String columns = "t.cod, t.description, sum(er.amount)";
		String tables = "trans as t join sledger as sler on (t.cod=sler.typ) join sallocer as er on (er.er=sler.ser) join sallocper as per on (er.allocation=per.allocation)";
		
		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns(columns);
		stat.addTables(tables);
		
		
		// Unlike the ee query, the date bounds here apply to both the allocation date and the er
		// ledger entry's date, so both must fall in range.
		if (getQueryParameters().getDateFrom() != null && getQueryParameters().getDateTo() != null)
		{
			stat.addParameter(new DCSParameter(" and ", "per.dat", ">=", getQueryParameters().getDateFrom()));
			stat.addParameter(new DCSParameter(" and ", "per.dat", "<=", getQueryParameters().getDateTo()));
			stat.addParameter(new DCSParameter(" and ", "sler.dat", ">=", getQueryParameters().getDateFrom()));
			stat.addParameter(new DCSParameter(" and ", "sler.dat", "<=", getQueryParameters().getDateTo()));
		} 
		else if (getQueryParameters().getDateFrom() != null)
		{
			stat.addParameter(new DCSParameter(" and ", "per.dat", ">=", getQueryParameters().getDateFrom()));
			stat.addParameter(new DCSParameter(" and ", "sler.dat", ">=", getQueryParameters().getDateFrom()));
		}
		else if (getQueryParameters().getDateTo() != null)
		{
			stat.addParameter(new DCSParameter(" and ", "per.dat", "<=", getQueryParameters().getDateTo()));
			stat.addParameter(new DCSParameter(" and ", "sler.dat", "<=", getQueryParameters().getDateTo()));
		}

		// Period filters use the allocation's period. Either bound alone gives an open-ended
		// range.
		if (getQueryParameters().getPeriodFrom() != null && getQueryParameters().getPeriodTo() != null)
		{
			stat.addParameter(new DCSParameter(" and ", "per.period", ">=", getQueryParameters().getPeriodFrom()));
			stat.addParameter(new DCSParameter(" and ", "per.period", "<=", getQueryParameters().getPeriodTo()));
		} 
		else if (getQueryParameters().getPeriodFrom() != null)
		{
			stat.addParameter(new DCSParameter(" and ", "per.period", ">=", getQueryParameters().getPeriodFrom()));
		}
		else if (getQueryParameters().getPeriodTo() != null)
		{
			stat.addParameter(new DCSParameter(" and ", "per.period", "<=", getQueryParameters().getPeriodTo()));
		}

		if (getQueryParameters().getLocation() != null)
		{
			stat.addParameter(new DCSParameter("sler.location", new Short(getQueryParameters().getLocation().getCod())));
		}

		if (getQueryParameters().getCash() != null)
		{
			stat.addParameter(new DCSParameter("sler.cash_nominal", getQueryParameters().getCash()));
		}
		
		stat.addGroupBys("1,2");
		try
		{
			return stat.getPreparedStatement();
		}
		catch (SQLException sql)
		{
			throw new RuntimeException(sql);
		}
	}
	
	/* (non-Javadoc)
	 * @see ie.galrirel.accounts.common.AbstractProcess#run()
	 */
	@Override
	public Object run()
	{
		// The new model is filled and assigned to tableModel only after all three result sets are
		// merged, so an exception leaves the previous model in place.
		DCSTableModel newTableModel = createBlankTableModel();
		ResultSet rs = Helper.executeQuery(buildSalesLedgerQuery());
		ResultSet rs2 = Helper.executeQuery(buildAllocationsQuery());
		ResultSet rs3 = Helper.executeQuery(buildAllocationsQuery2());
		try
		{
			while (rs.next())
			{
				Object[] rowData = new Object[4];
				Object[] shadowData = new Object[1];
				
				rowData[0] = rs.getObject(2);
				rowData[1] = rs.getObject(3);
				rowData[2] = rs.getObject(4);
				// Each ledger row starts with an allocated value of 0, which the two allocation
				// passes then replace or add to.
				rowData[3] = new BigDecimal(0);
				shadowData[0] = rs.getObject(1);
				
				newTableModel.addDataRow(rowData, shadowData);
			}
			while (rs2.next())
			{
				int matchingRow = -1;
				Number transCod = (Number) rs2.getObject(1);
				// The scan checks every row and keeps the last match. Matching uses equals, so the
				// code object from this query must be the same class as the one stored from the
				// ledger query, or no row matches.
				for (int ndx=0; ndx<newTableModel.getRowCount(); ndx++)
				{
					if (transCod.equals(newTableModel.getShadowValueAt(ndx, 0)))
					{
						matchingRow = ndx;
					}
				}
				if (matchingRow == -1)
				{
					Object[] rowData = new Object[4];
					Object[] shadowData = new Object[1];
					
					rowData[0] = rs2.getObject(2);
					// A type that has allocations but no ledger rows gets a zero total and a null
					// count.
					rowData[2] = new BigDecimal(0);
					rowData[3] = rs2.getObject(3);
					shadowData[0] = rs2.getObject(1);
					
					newTableModel.addDataRow(rowData, shadowData);
				} else {
					// setValueAt replaces the allocated value. When the ee pass later returns the
					// same code, its sum is added to this one.
					newTableModel.setValueAt(rs2.getObject(3), matchingRow, 3);
				}
			}
			while (rs3.next())
			{
				int matchingRow = -1;
				Number transCod = (Number) rs3.getObject(1);
				for (int ndx=0; ndx<newTableModel.getRowCount(); ndx++)
				{
					if (transCod.equals(newTableModel.getShadowValueAt(ndx, 0)))
					{
						matchingRow = ndx;
					}
				}
				if (matchingRow == -1)
				{
					Object[] rowData = new Object[4];
					Object[] shadowData = new Object[1];
					
					rowData[0] = rs3.getObject(2);
					rowData[2] = new BigDecimal(0);
					rowData[3] = rs3.getObject(3);
					shadowData[0] = rs3.getObject(1);
					
					newTableModel.addDataRow(rowData, shadowData);
				} else {
					// For example, if the er pass stored 100.00 and this ee sum is 25.50, the cell
					// becomes 125.50. A null ee sum keeps 100.00, and a null previous value is
					// replaced by the ee sum.
					BigDecimal allocated = rs3.getBigDecimal(3);
					Object previous = newTableModel.getValueAt(matchingRow, 3);
					if (allocated != null && previous != null)
					{
						// previous is parsed from its string form, so a cell holding any numeric
						// type can be added to.
						allocated = allocated.add(new BigDecimal(previous.toString()));
					}
					newTableModel.setValueAt(allocated != null ? allocated : previous, matchingRow, 3);
				}
			}

			tableModel = newTableModel;

			// Both detail processes receive the same QueryParameters object that is kept as
			// lastQueryParameters below.
			invoiceProcess.setQueryParameters(getQueryParameters());
			invoiceProcess.run();
			
			creditNoteProcess.setQueryParameters(getQueryParameters());
			creditNoteProcess.run();
		}
		catch (SQLException sqle)
		{
			throw new RuntimeException(sqle);
		}
		finally
		{		
			Helper.killResultSetandStatement(rs);
			Helper.killResultSetandStatement(rs2);
			Helper.killResultSetandStatement(rs3);
		}
		// Reached only when nothing above threw, so a failed run leaves lastQueryParameters
		// unchanged.
		lastQueryParameters = getQueryParameters();
		// Putting a copy in place means later edits through getQueryParameters() do not change the
		// object kept as the last query.
		setQueryParameters(getQueryParameters().getCopy());
		return null;
	}

	/**
	 * @return the invoiceProcess
	 */
	public ProcessSalesTransactionDetail getInvoiceProcess()
	{
		return invoiceProcess;
	}

	/**
	 * @return the creditNoteProcess
	 */
	public ProcessSalesTransactionDetail getCreditNoteProcess()
	{
		return creditNoteProcess;
	}

	/**
	 * @return the queryParameters
	 */
	public QueryParameters getQueryParameters()
	{
		return queryParameters;
	}

	/**
	 * @return the lastQueryParameters
	 */
	public QueryParameters getLastQueryParameters()
	{
		return lastQueryParameters;
	}

	/**
	 * @param queryParameters the queryParameters to set
	 */
	private void setQueryParameters(QueryParameters queryParameters)
	{
		this.queryParameters = queryParameters;
	}
}
