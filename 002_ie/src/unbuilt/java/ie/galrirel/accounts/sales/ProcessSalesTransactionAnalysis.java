/*
 * Builds a sales summary with one row per transaction type. run() runs a grouped ledger query and
 * an allocation query, merges their rows into a new table model matched on transaction code, then
 * runs the invoice and credit-note detail processes with the same filter parameters. Both query
 * builders read the shared QueryParameters and add a condition only for each filter that is set.
 * After a successful run, the parameters used are kept as the last ones and a field-by-field copy
 * becomes the current set, so later edits do not change what the last run used.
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
	 * Current filter set read by both query builders; run() replaces it with a copy each time it
	 * succeeds.
	 */
	private QueryParameters queryParameters = new QueryParameters();
	/**
	 * Null until the first run() that finishes without an exception.
	 */
	private QueryParameters lastQueryParameters;
	
	/**
	 * Created lazily by getTableModel and replaced by run() only after both result sets have been
	 * read in full.
	 */
	private DCSTableModel tableModel;

	/**
	 * Detail processes that run() drives after building the totals, giving them the same parameter
	 * object.
	 */
	private ProcessSalesTransactionDetail invoiceProcess = new ProcessSalesTransactionDetail(ProcessSalesTransactionDetail.INVOICE);
	private ProcessSalesTransactionDetail creditNoteProcess = new ProcessSalesTransactionDetail(ProcessSalesTransactionDetail.CREDIT_NOTE);

	/**
	 * run() fills row arrays by position (0 description, 1 count, 2 total, 3 allocated), matching
	 * the order of the put calls here. The hidden "Trans Cod" shadow column holds the code that
	 * allocation rows are matched on.
	 */
	private DCSTableModel createBlankTableModel()
	{
		ListMap columns = new ListMap();
		columns.put("Transaction Type", String.class);
		columns.put("Count", Integer.class);
		columns.put("Total", BigDecimal.class);
		columns.put("Allocated", BigDecimal.class);
		
		ListMap shadows = new ListMap();
		shadows.put("Trans Cod", Short.class);
		
		return new DCSTableModel(columns, shadows);
	}
	
	public DCSTableModel getTableModel()
	{
		if (tableModel == null)
		{
			tableModel = createBlankTableModel();
		}
		return tableModel;
	}
	
	// doubles single quotes so a value cannot break out of an SQL string literal
	private static String escapeQuotes(String value)
	{
		return value.replace("'", "''");
	}
	
	/**
	 * Groups sales ledger rows that have a non-null cod by transaction code and description,
	 * counting them and summing amount. Each date or period filter becomes BETWEEN when both ends
	 * are set, for example from and to give "SL.dat BETWEEN 'from' AND 'to'". With only one end
	 * set it becomes >= or <=, and with neither set no condition is added.
	 */
	private String buildSalesLedgerQuery()
	{
		// build the query
		 
		StringBuffer salesLedgerQuery = new StringBuffer();
		salesLedgerQuery.append("SELECT T.cod, T.description, COUNT(*), SUM(SL.amount)  ");
		salesLedgerQuery.append("FROM trans T, sledger SL ");
		salesLedgerQuery.append("WHERE T.cod = SL.typ ");
		salesLedgerQuery.append(" AND SL.cod is not null");

		if ((getQueryParameters().getDateFrom() != null) && (getQueryParameters().getDateTo() != null))
		{
			salesLedgerQuery.append(" AND SL.dat BETWEEN '"
					+ Helper.formatUKDate(getQueryParameters().getDateFrom()) + "' AND '" + Helper.formatUKDate(getQueryParameters().getDateTo())
					+ "'");
		}
		else if (getQueryParameters().getDateFrom() != null)
		{
			salesLedgerQuery.append(" AND SL.dat >= '" + Helper.formatUKDate(getQueryParameters().getDateFrom()) + "'");
		}
		else if (getQueryParameters().getDateTo() != null)
		{
			salesLedgerQuery.append(" AND SL.dat <= '" + Helper.formatUKDate(getQueryParameters().getDateTo()) + "'");
		}

		if ((getQueryParameters().getPeriodFrom() != null) && (getQueryParameters().getPeriodTo() != null))
		{
			salesLedgerQuery.append(" AND SL.period BETWEEN '" + escapeQuotes(getQueryParameters().getPeriodFrom()) + "' AND '" + escapeQuotes(getQueryParameters().getPeriodTo()) + "'");
		}
		else if (getQueryParameters().getPeriodFrom() != null)
		{
			salesLedgerQuery.append(" AND SL.period >= '" + escapeQuotes(getQueryParameters().getPeriodFrom()) + "'");
		}
		else if (getQueryParameters().getPeriodTo() != null)
		{
			salesLedgerQuery.append(" AND SL.period <= '" + escapeQuotes(getQueryParameters().getPeriodTo()) + "'");
		}

		if (getQueryParameters().getLocation() != null)
		{
			// The location code is appended without quotes, as a bare value.
			salesLedgerQuery.append(" AND SL.location = " + getQueryParameters().getLocation().getCod());
		}

		if (getQueryParameters().getCash() != null)
		{
			salesLedgerQuery.append(" AND SL.cash_nominal = '" + escapeQuotes(getQueryParameters().getCash()) + "'");
		}

		salesLedgerQuery.append(" GROUP BY 1, 2");

		System.out.println(salesLedgerQuery.toString());
		
		return salesLedgerQuery.toString();
	}
	
	
	/**
	 * Two grouped SELECTs joined by UNION. One sums sallocer amounts for the ledger row each
	 * record points to via er. The other sums sallocee amounts via ee. Both are tied to sallocper
	 * by allocation. Date and period filters apply to the allocation date and period in both
	 * halves. The ledger date and cash filters are added only to the first half, and location to
	 * both.
	 */
	private String buildAllocationsQuery()
	{	
		StringBuffer erQuery = new StringBuffer();
		StringBuffer eeQuery = new StringBuffer();
		
		erQuery.append("SELECT T.cod, T.description, SUM(ER.amount)  ");
		erQuery.append("FROM trans T, sledger SLER, sallocer ER, sallocper PER ");
		erQuery.append("WHERE T.cod = SLER.typ ");
		erQuery.append(" AND ER.er  = SLER.ser "); // joins to sallocer
		erQuery.append(" AND ER.allocation = PER.allocation"); // joins to sallocper
		
		eeQuery.append("SELECT T.cod, T.description, SUM(EE.amount)  ");
		eeQuery.append("FROM trans T, sledger SLEE, sallocee EE, sallocper PER ");
		eeQuery.append("WHERE T.cod = SLEE.typ ");
		eeQuery.append(" AND EE.ee  = SLEE.ser "); // joins to sallocee
		eeQuery.append(" AND EE.allocation = PER.allocation"); // joins to sallocper
		
		if ((getQueryParameters().getDateFrom() != null) && (getQueryParameters().getDateTo() != null))
		{
			erQuery.append(" AND PER.dat BETWEEN '"
					+ Helper.formatUKDate(getQueryParameters().getDateFrom()) + "' AND '" + Helper.formatUKDate(getQueryParameters().getDateTo())
					+ "'");
			eeQuery.append(" AND PER.dat BETWEEN '"
					+ Helper.formatUKDate(getQueryParameters().getDateFrom()) + "' AND '" + Helper.formatUKDate(getQueryParameters().getDateTo())
					+ "'");
			erQuery.append(" AND SLER.dat BETWEEN '"
					+ Helper.formatUKDate(getQueryParameters().getDateFrom()) + "' AND '" + Helper.formatUKDate(getQueryParameters().getDateTo())
					+ "'");
		}
		else if (getQueryParameters().getDateFrom() != null)
		{
			erQuery.append(" AND PER.dat >= '" + Helper.formatUKDate(getQueryParameters().getDateFrom()) + "'");
			eeQuery.append(" AND PER.dat >= '" + Helper.formatUKDate(getQueryParameters().getDateFrom()) + "'");
			erQuery.append(" AND SLER.dat >= '" + Helper.formatUKDate(getQueryParameters().getDateFrom()) + "'");
		}
		else if (getQueryParameters().getDateTo() != null)
		{
			erQuery.append(" AND PER.dat <= '" + Helper.formatUKDate(getQueryParameters().getDateTo()) + "'");
			eeQuery.append(" AND PER.dat <= '" + Helper.formatUKDate(getQueryParameters().getDateTo()) + "'");
			erQuery.append(" AND SLER.dat <= '" + Helper.formatUKDate(getQueryParameters().getDateTo()) + "'");
		}

		if ((getQueryParameters().getPeriodFrom() != null) && (getQueryParameters().getPeriodTo() != null))
		{
			erQuery.append(" AND PER.period BETWEEN '" + escapeQuotes(getQueryParameters().getPeriodFrom()) + "' AND '" + escapeQuotes(getQueryParameters().getPeriodTo()) + "'");
			eeQuery.append(" AND PER.period BETWEEN '" + escapeQuotes(getQueryParameters().getPeriodFrom()) + "' AND '" + escapeQuotes(getQueryParameters().getPeriodTo()) + "'");
		}
		else if (getQueryParameters().getPeriodFrom() != null)
		{
			erQuery.append(" AND PER.period >= '" + escapeQuotes(getQueryParameters().getPeriodFrom()) + "'");
			eeQuery.append(" AND PER.period >= '" + escapeQuotes(getQueryParameters().getPeriodFrom()) + "'");
		}
		else if (getQueryParameters().getPeriodTo() != null)
		{
			erQuery.append(" AND PER.period <= '" + escapeQuotes(getQueryParameters().getPeriodTo()) + "'");
			eeQuery.append(" AND PER.period <= '" + escapeQuotes(getQueryParameters().getPeriodTo()) + "'");
		}

		if (getQueryParameters().getLocation() != null)
		{
			erQuery.append(" AND SLER.location = " + getQueryParameters().getLocation().getCod());
			eeQuery.append(" AND SLEE.location = " + getQueryParameters().getLocation().getCod());
		}

		if (getQueryParameters().getCash() != null)
		{
			erQuery.append(" AND SLER.cash_nominal = '" + escapeQuotes(getQueryParameters().getCash()) + "'");
		}
		
		erQuery.append(" GROUP BY 1, 2");
		eeQuery.append(" GROUP BY 1, 2");

		// One transaction code can come back as two rows, one from each half, and run() folds each
		// into the same table row. Being UNION rather than UNION ALL, two rows equal in all three
		// columns come back as one.
		erQuery.append(" UNION ");
		erQuery.append(eeQuery.toString());
		
		System.out.println(erQuery.toString());
		
		return erQuery.toString();
	}
	

	public Object run()
	{
		
		// A new model is filled so the visible one is untouched until both queries have been read
		// without an SQLException.
		DCSTableModel newTableModel = createBlankTableModel();
		ResultSet salesLedgerRs = Helper.executeQuery(buildSalesLedgerQuery());
		ResultSet allocationsRs = Helper.executeQuery(buildAllocationsQuery());

		try{while(salesLedgerRs.next())
		{
			Object[] rowData = new Object[4];
			Object[] shadowData = new Object[1];
			
			rowData[0] = salesLedgerRs.getObject(2); //description
			rowData[1] = salesLedgerRs.getObject(3); // count
			rowData[2] = salesLedgerRs.getObject(4); // total
			// Allocated starts at zero so allocation rows matched later can add to it.
			rowData[3] = new BigDecimal(0.0);
			shadowData[0] = salesLedgerRs.getObject(1); //cod
			newTableModel.addDataRow(rowData, shadowData);
		}

		// Rows keyed by transaction code in shadow column 0. A code already in the table only
		// gets the amount added to its allocated column; an unknown code gets a new row with total
		// 0 and no count.
		while(allocationsRs.next())
		{
			//must either be new Transaction or matching one from sales ledger
			
			int matchingRow = -1;
			// The code must come back as a Short to compare equal to the Short stored in the
			// shadow column by the ledger loop.
			Short transCod = (Short)allocationsRs.getObject(1);
			
			// Linear scan with no break, so if several rows hold the code, the last one is used.
			for (int i=0; i<newTableModel.getRowCount(); i++)			
			{
				if (transCod.equals(newTableModel.getShadowValueAt(i, 0)))
				{
					matchingRow = i;
				}
			}
			
			if (matchingRow == -1)
			{
				Object[] rowData = new Object[4];
				Object[] shadowData = new Object[1];
				
				rowData[0] = allocationsRs.getObject(2); //description
				// A code with allocations but no ledger rows gets total zero and a null count.
				rowData[2] = new BigDecimal(0.0);
				rowData[3] = allocationsRs.getObject(3); // amount
				shadowData[0] = allocationsRs.getObject(1); //cod
				newTableModel.addDataRow(rowData, shadowData);
			}
			else // merely need to add to the allocated amount
			{
				// A null allocation sum leaves the cell unchanged. Otherwise it is added to the
				// current value, parsed through its string form. For example, current 0 plus 25.50
				// gives 25.50, and a second row of 4.50 for the same code then gives 30.00.
				BigDecimal allocated = allocationsRs.getBigDecimal(3);
				Object current = newTableModel.getValueAt(matchingRow, 3);
				if (allocated != null)
				{
					if (current != null)
					{
						allocated = allocated.add(new BigDecimal(current.toString()));
					}
					newTableModel.setValueAt(allocated, matchingRow, 3);
				}
			}
		}

		// Published before the detail processes run, so it stays in place even if one of them
		// throws.
		tableModel = newTableModel;
			
		// The detail processes get the same object that becomes lastQueryParameters below.
		invoiceProcess.setQueryParameters(getQueryParameters());
		invoiceProcess.run();

		creditNoteProcess.setQueryParameters(getQueryParameters());
		creditNoteProcess.run();

	} catch (SQLException sqle)
	{
		throw new JDataRuntimeException("Error running Sales Transaction Analysis", sqle);
	} finally
	{
		// Both result sets and their statements are released whether the reading succeeds or
		// fails.
		Helper.killResultSetandStatement(salesLedgerRs);
		Helper.killResultSetandStatement(allocationsRs);
	}

		// Reached only when nothing above threw. The copy shares the same Date and Depot
		// references but is a separate object, so setters called on it later do not change
		// lastQueryParameters.
		lastQueryParameters = getQueryParameters();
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

	public QueryParameters getQueryParameters()
	{
		return queryParameters;
	}

	public QueryParameters getLastQueryParameters()
	{
		return lastQueryParameters;
	}

	private void setQueryParameters(QueryParameters queryParameters)
	{
		this.queryParameters = queryParameters;
	}

	public static class QueryParameters
	{
		private Date dateFrom;
		private Date dateTo;
		private String periodFrom;
		private String periodTo;
		private Depot location;
		private String cash;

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
		 * Copies each of the six fields into a new instance. The Date and Depot objects are
		 * shared, not duplicated.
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

}
