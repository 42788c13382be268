/*
 * Builds the rows of a supplier remittance advice report from purchase-ledger allocation data and
 * passes them to the report base class as a table model. The constructor loads the company heading
 * properties and creates the 17-column table. getAllocations or generateAdHocReport then append
 * rows to that one shared model and finish with setTableModel. getAllocations picks the allocation
 * query for a ledger serial and hands its result set to generateReport, which expands each
 * allocation into its allocator and allocatee transaction lines. Each SQL statement is registered
 * in the MappedStatement registry on first use and fetched by its string key after that.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.util.ListMap;

import java.sql.ResultSet;
import java.sql.SQLException;

public class rptRemittanceAdvice extends DCSReportJfree8
{
	/**
	 * Registry keys. Each statement is built and registered only when its key is missing, and is
	 * fetched by key otherwise. A key must therefore map to the same column list everywhere it is
	 * registered.
	 */
	private static final String MS_ALLOC_BY_PERIOD = "rptRemittanceAdvice.MS_ALLOC_BY_PERIOD";
	private static final String MS_ALLOC_BY_SERIAL_EE = "rptRemittanceAdvice.MS_ALLOC_BY_SERIAL_EE";
	private static final String MS_ALLOC_BY_SERIAL_ER = "rptRemittanceAdvice.MS_ALLOC_BY_SERIAL_ER";
	private static final String MS_ALLOCER = "rptRemittanceAdvice.MS_ALLOCER";
	private static final String MS_ALLOCEE = "rptRemittanceAdvice.MS_ALLOCEE";
	private static final String MS_ALLOCEE_ADHOC = "rptRemittanceAdvice.MS_ALLOCEE_ADHOC";


	/**
	 * Built once in the constructor and appended to by every generate call. Calling a generate
	 * method twice on one instance puts both sets of rows into the same table.
	 */
	private DCSTableModel transTable;


	public rptRemittanceAdvice()
	{
		super();		
		setXMLFile("RemittanceAdvice.xml");
		abbreviation = "PLALLOC";
		transTable = buildTableModel();
		// Passing null to findbyPK fetches the company record used for the report heading. When
		// none is found, the heading properties are simply not set.
		Company myCompany = Company.findbyPK(null);
		if(myCompany != null)
		{
			addProperty("Company Name", myCompany.getNam());
			addProperty("Company1", myCompany.getAdd1());
			addProperty("Company2", myCompany.getAdd2());
			addProperty("Company3", myCompany.getAdd3());
			addProperty("Company4", myCompany.getAdd4());
		}
		myCompany = null;
		setInternal(false);
	}

	public String getReportName()
	{
		return "Remittance Report";
	}


	/**
	 * The column order here fixes the slot indexes used by every row array below: 0 Period, 1
	 * Allocation, 2 Alloc Date, 3 Operator, 4 Supplier, 5 to 8 transaction details, 9 Total, 10
	 * Allocated, 11 Discount, 12 to 15 supplier name and address, 16 OperatorNo.
	 */
	private DCSTableModel buildTableModel()
	{
		ListMap cols = new ListMap();
		cols.put("Period",String.class);
		cols.put("Allocation",String.class);
		cols.put("Alloc Date",String.class);
		cols.put("Operator",String.class);
		cols.put("Supplier",String.class);
		cols.put("Transaction",String.class);
		cols.put("Trans Date",String.class);
		cols.put("Our ref",String.class);
		cols.put("Your ref",String.class);
		cols.put("Total",String.class);
		cols.put("Allocated",String.class);
		cols.put("Discount",String.class);
		cols.put("Supplier Name",String.class);
		cols.put("Supplier Addr1",String.class);
		cols.put("Supplier Addr2",String.class);
		cols.put("Supplier Addr3",String.class);
		cols.put("OperatorNo",String.class);

		return new DCSTableModel(cols);
	}

	/**
	 * Lists and renders the allocations a ledger entry takes part in. A typ below 10 searches
	 * allocations where the serial is an allocatee (pallocee.ee); any other value searches where
	 * it is the allocator (pallocer.er). For example, typ 3 uses the EE query and typ 12 uses the
	 * ER query. Ordering by supplier, then allocation, keeps each allocation's lines together.
	 */
	public void getAllocations(int serial, int typ)
	{
		ResultSet rs = null;

		MappedStatement ms = null;
		if (typ < 10)
		{
			if (!MappedStatement.isRegisteredMS(MS_ALLOC_BY_SERIAL_EE))
			{
				StringBuffer memSQL = new StringBuffer(512);
				memSQL.append("SELECT P.allocation AS allocation, P.period AS period, O.username AS operator, P.dat AS dat, P.supplier, S.nam , S.addr1 AS addr1, S.addr2 AS addr2, S.addr3 AS addr3, O.cod AS OperatorNo ");
				memSQL.append(" FROM pallocper P LEFT OUTER JOIN operator O ON (O.cod = P.operator) , supplier S");
				memSQL.append(" WHERE P.allocation in (select allocation from pallocee where ee = :serial ) ");
				memSQL.append(" AND P.supplier = S.cod ");
				memSQL.append(" ORDER BY supplier, allocation");
				
				MappedStatement.registerMS(MS_ALLOC_BY_SERIAL_EE, memSQL.toString());				
			}				
			ms = MappedStatement.getRegisteredMS(MS_ALLOC_BY_SERIAL_EE);		
		}
		else
		{
			if (!MappedStatement.isRegisteredMS(MS_ALLOC_BY_SERIAL_ER))
			{
				StringBuffer memSQL = new StringBuffer(512);
				memSQL.append("SELECT P.allocation AS allocation, P.period AS period,  O.username AS operator, P.dat AS dat, P.supplier, S.nam, S.addr1 AS addr1, S.addr2 AS addr2, S.addr3 AS addr3, O.cod as OperatorNo ");
				memSQL.append(" FROM pallocper P ");
				memSQL.append(" LEFT OUTER JOIN operator O ON (O.cod = P.operator) , supplier S");
				memSQL.append(" WHERE P.allocation in (select allocation from pallocer where er = :serial )");
				memSQL.append(" AND P.supplier = S.cod ");
				memSQL.append(" ORDER BY supplier, allocation");
				
				MappedStatement.registerMS(MS_ALLOC_BY_SERIAL_ER, memSQL.toString());				
			}				
			
			ms = MappedStatement.getRegisteredMS(MS_ALLOC_BY_SERIAL_ER);		
		}		
		// The outer result set is released even if report generation throws. The per-allocation
		// result sets are released inside generateReport.
		try
		{
			ms.setInt("serial", serial);
			
			rs = Helper.executeQuery(ms);

			generateReport(rs);
		}
		finally
		{
			Helper.killResultSet(rs);
		}
	}


	/**
	 * For each allocation header row, runs the allocator-lines query and then the allocatee-lines
	 * query, adding one table row per line and a blank separator row after the allocation. SQL
	 * errors are rethrown as JDataRuntimeException, so setTableModel is reached only after every
	 * allocation has been read.
	 */
	private void generateReport(ResultSet rpallocper)
	{
		try
		{
			while(rpallocper.next())
			{
				// cnt counts lines across both queries of one allocation. Only the very first line
				// carries the allocation number, date and operator: that is an allocator line if
				// any exist, otherwise the first allocatee line. Later lines blank these fields.
				int cnt = 0;
				if (!MappedStatement.isRegisteredMS(MS_ALLOCER))
				{
					StringBuffer memSQL = new StringBuffer(512);
					memSQL.append("SELECT PT.description AS transaction, PL.dat AS dat, PL.ref AS our_ref, PL.your_ref as your_ref, PL.original as amount, PR.amount AS allocated ");
					memSQL.append(" FROM pledger PL, pallocer PR, ptrans PT");
					memSQL.append(" WHERE allocation = :allocation ");
					memSQL.append(" AND PR.er = PL.ser ");
					memSQL.append(" AND PT.cod = PL.typ");
					memSQL.append(" ORDER BY PL.dat");
					
					MappedStatement.registerMS(MS_ALLOCER, memSQL.toString());
					
				}		
				MappedStatement ms = MappedStatement.getRegisteredMS(MS_ALLOCER);		
				// The allocation number is read from the current header row. The nested queries
				// use their own result sets, so the header set stays on that row.
				ms.setInt("allocation", rpallocper.getInt("allocation"));						

				ResultSet rsItems = Helper.executeQuery(ms);
				while (rsItems.next())
				{
					cnt++;
					// Allocator lines leave slot 11 (Discount) null because the pallocer query
					// selects no discount.
					Object[] transItem = new Object[17];
					if(cnt==1)
					{
						transItem[0] = DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
						transItem[1] = padOut(rpallocper.getInt("allocation"),6);
						transItem[2] = rpallocper.getString("dat");
						transItem[3] = rpallocper.getString("operator");
						transItem[4] = rpallocper.getString("supplier");
						transItem[5] = rsItems.getString("transaction").trim();
						transItem[6] = rsItems.getString("dat");
						transItem[7] = rsItems.getString("our_ref");
						transItem[8] = rsItems.getString("your_ref");
						transItem[9] = rsItems.getBigDecimal("amount");
						transItem[10] = new Double(rsItems.getDouble("allocated"));
						transItem[12] = rpallocper.getString("nam");
						transItem[13] = rpallocper.getString("addr1");
						transItem[14] = rpallocper.getString("addr2");
						transItem[15] = rpallocper.getString("addr3");
						transItem[16] = rpallocper.getString("OperatorNo");
					}
					else
					{
						transItem[0] = "Period:  " + DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
						transItem[1] = "";
						transItem[2] = "";
						transItem[4] = rpallocper.getString("supplier");
						transItem[5] = rsItems.getString("transaction").trim();
						transItem[6] = rsItems.getString("dat");
						transItem[7] = rsItems.getString("our_ref");
						transItem[8] = rsItems.getString("your_ref");
						transItem[9] = rsItems.getString("amount");
						transItem[10] = new Double(rsItems.getDouble("allocated"));
						transItem[12] = rpallocper.getString("nam");
						transItem[13] = rpallocper.getString("addr1");
						transItem[14] = rpallocper.getString("addr2");
						transItem[15] = rpallocper.getString("addr3");
						transItem[16] = rpallocper.getString("OperatorNo");
					}
					transTable.addRow(transItem);
				}
				// Released before rsItems is reassigned to the allocatee query, so the allocator
				// result set is not left open.
				Helper.killResultSet(rsItems);
				
				if (!MappedStatement.isRegisteredMS(MS_ALLOCEE))
				{
					StringBuffer memSQL = new StringBuffer(512);
					memSQL.append("SELECT PT.description AS transaction, PL.dat AS dat, PL.ref as our_ref, PL.your_ref AS your_ref, PL.original as amount, PE.amount AS allocated, PE.discount AS discount ");
					memSQL.append(" FROM pledger PL, pallocee PE, ptrans PT ");
					memSQL.append(" WHERE allocation = :allocation ");
					memSQL.append(" AND PE.ee = PL.ser ");
					memSQL.append(" AND PT.cod = PL.typ");
					memSQL.append(" ORDER BY PL.dat");
					
					MappedStatement.registerMS(MS_ALLOCEE, memSQL.toString());					
				}				
				ms = MappedStatement.getRegisteredMS(MS_ALLOCEE);		
				ms.setInt("allocation", rpallocper.getInt("allocation"));			

				rsItems = Helper.executeQuery(ms);

				while (rsItems.next())
				{
					// Continues the same count, so allocatee lines that follow allocator lines do
					// not repeat the header fields.
					cnt++;
					Object[] transItem = new Object[17];
					if(cnt==1)
					{
						transItem[0] = "Period:  " + DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
						transItem[1] = padOut(rpallocper.getInt("allocation"),6);
						transItem[2] = rpallocper.getString("dat");
						transItem[3] = rpallocper.getString("operator");
						transItem[4] = rpallocper.getString("supplier");
						transItem[5] = rsItems.getString("transaction").trim();
						transItem[6] = rsItems.getString("dat");
						transItem[7] = rsItems.getString("our_ref");
						transItem[8] = rsItems.getString("your_ref");
						transItem[9] = rsItems.getBigDecimal("amount");
						transItem[10] = new Double(rsItems.getDouble("allocated"));
						transItem[11] = new Double(rsItems.getDouble("discount"));
						transItem[12] = rpallocper.getString("nam");
						transItem[13] = rpallocper.getString("addr1");
						transItem[14] = rpallocper.getString("addr2");
						transItem[15] = rpallocper.getString("addr3");
						transItem[16] = rpallocper.getString("OperatorNo");
					}
					else
					{
						transItem[0] = "Period:  " + DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
						transItem[1] = "";
						transItem[2] = "";
						transItem[4] = rpallocper.getString("supplier");
						transItem[5] = rsItems.getString("transaction").trim();
						transItem[6] = rsItems.getString("dat");
						transItem[7] = rsItems.getString("our_ref");
						transItem[8] = rsItems.getString("your_ref");
						transItem[9] = rsItems.getBigDecimal("amount");
						transItem[10] = new Double(rsItems.getDouble("allocated"));
						transItem[11] = new Double(rsItems.getDouble("discount"));
						transItem[12] = rpallocper.getString("nam");
						transItem[13] = rpallocper.getString("addr1");
						transItem[14] = rpallocper.getString("addr2");
						transItem[15] = rpallocper.getString("addr3");
						transItem[16] = rpallocper.getString("OperatorNo");
					}
					transTable.addRow(transItem);

				}
				Helper.killResultSet(rsItems);
				
				// blank row separating allocations
				Object[] transItem = new Object[14];
				transTable.addRow(transItem);

			}
		}
		catch (SQLException rsErr)
		{
			throw new JDataRuntimeException("Error generating report : " + rsErr.getMessage(),rsErr);
		}
		setTableModel(transTable);
	}
	
	/**
	 * Builds advice rows for EFT payments selected in a filtered table. Shadow column 1 of each
	 * row must hold a PurchaseLedger, and only rows whose supplier code equals supp are used, so
	 * supp must not be null. Each payment gives one payment row, followed by the allocatee lines
	 * of its allocation when it has one. A single blank row closes the whole report.
	 */
	public void generateAdHocReport(DCSTableModel thisFilteredTM, String supp)
	{
		boolean isNextRow = false;
		for(int j=0; j<thisFilteredTM.getRowCount(); j++)
		{
			PurchaseLedger pl = (PurchaseLedger)thisFilteredTM.getShadowValueAt(j, 1);
			Supplier advSupplier = Supplier.findbyPK(pl.getSupplier());
			if(supp.equals(advSupplier.getCod()))
			{
				// Same key and column list as in getAllocations; whichever method runs first
				// registers it.
				if (!MappedStatement.isRegisteredMS(MS_ALLOC_BY_SERIAL_ER))
				{
					StringBuffer memSQL = new StringBuffer(512);
					memSQL.append("SELECT P.allocation AS allocation, P.period AS period, O.username AS operator,  P.dat AS dat, P.supplier, S.nam , S.addr1 AS addr1, S.addr2 AS addr2, S.addr3 AS addr3, O.cod AS OperatorNo ");
					memSQL.append(" FROM pallocper P  ");
					memSQL.append(" LEFT OUTER JOIN operator O ON (O.cod = P.operator) , supplier S");
					memSQL.append(" WHERE P.allocation in (select allocation from pallocer where er = :serial )");
					memSQL.append(" AND P.supplier = S.cod ");
					memSQL.append(" ORDER BY supplier, allocation");
					
					MappedStatement.registerMS(MS_ALLOC_BY_SERIAL_ER, memSQL.toString());					
				}				
				
				MappedStatement ms = MappedStatement.getRegisteredMS(MS_ALLOC_BY_SERIAL_ER);		
				ms.setInt("serial", pl.getSer());
				
				// Looks up allocations where this payment's ledger serial is the allocator. Only
				// the first result row is read, so a payment with several allocations shows just
				// the first one.
				ResultSet rpallocper = Helper.executeQuery(ms);
				
				// cnt is 1 for the payment row, so that row takes the header branch. Every
				// allocatee line after it is counted from 2 and takes the blank-header branch.
				int cnt = 0;
				cnt++;
				Object[] transItem = new Object[17];
				try
				{
					// isNextRow records whether an allocation was found. It decides whether slot 1
					// shows the allocation number or "Unallocated", and whether allocatee lines
					// are added below.
					isNextRow = rpallocper.next();
					if(cnt==1)
					{
						transItem[0] = "Period:  " + DCSUtils.datetimeYearToMonth(pl.getDat().toString());
						if (isNextRow) 
						{
							transItem[1] = padOut(rpallocper.getInt("allocation"),6);
						}
						else 
						{
							transItem[1] = "Unallocated";
						}
						transItem[2] = DCSUtils.setDateddMMyyyy(pl.getDat());
						if (isNextRow) 
						{
							transItem[3] = rpallocper.getString("operator");
							transItem[16] = rpallocper.getString("OperatorNo");						
						}
						else 
						{
							transItem[3] = "";
							transItem[16] = "";
						}
						transItem[4] = pl.getSupplier();
						transItem[5] = "Payment (EFT)";
						transItem[6] = DCSUtils.setDateddMMyyyy(pl.getDat());
						transItem[7] = pl.getRef();
						// The sign of the ledger amount is dropped for display; for example,
						// -250.00 is shown as 250.0.
						transItem[9] = new Double(pl.getAmount().abs().doubleValue());
						transItem[12] = advSupplier.getNam();
						transItem[13] = advSupplier.getAddr1();
						transItem[14] = advSupplier.getAddr2();
						transItem[15] = advSupplier.getAddr3();						
					}
					else
					{
						transItem[0] = "Period:  " + DCSUtils.datetimeYearToMonth(pl.getDat().toString());
						transItem[1] = "";
						transItem[2] = "";
						transItem[4] = pl.getSupplier();
						transItem[5] = "Payment (EFT)";
						transItem[6] = DCSUtils.setDateddMMyyyy(pl.getDat());
						transItem[7] = pl.getRef();
						transItem[9] = new Double(pl.getAmount().abs().doubleValue());
						transItem[12] = advSupplier.getNam();
						transItem[13] = advSupplier.getAddr1();
						transItem[14] = advSupplier.getAddr2();
						transItem[15] = advSupplier.getAddr3();
						transItem[16] = "";
					}
				}
				catch (SQLException sErr2)
				{
					throw new JDataRuntimeException("Error generating report : " + sErr2.getMessage(),sErr2);
				}
				transTable.addRow(transItem);
				
				if (isNextRow)
				{
					// generateReport registers a different column list under MS_ALLOCEE, so this
					// query has its own key.
					if (!MappedStatement.isRegisteredMS(MS_ALLOCEE_ADHOC))
					{
						StringBuffer memSQL = new StringBuffer(512);
						// Selects your_ref as ref and no original amount. These lines therefore
						// fill slot 7 from your_ref and leave Total (slot 9) empty.
						memSQL.append("SELECT PT.description AS transaction, PL.dat AS dat, PL.your_ref AS ref, PE.amount AS allocated, PE.discount AS discount ");
						memSQL.append(" FROM pledger PL, pallocee PE, ptrans PT ");
						memSQL.append(" WHERE allocation = :allocation ");
						memSQL.append(" AND PE.ee = PL.ser ");
						memSQL.append(" AND PT.cod = PL.typ");
						memSQL.append(" ORDER BY PL.dat");
						
						MappedStatement.registerMS(MS_ALLOCEE_ADHOC, memSQL.toString());			
					}				
					
					ms = MappedStatement.getRegisteredMS(MS_ALLOCEE_ADHOC);				
					ResultSet rsItems;

					try
					{					
						ms.setInt("allocation", rpallocper.getInt("allocation"));		
						
						rsItems = Helper.executeQuery(ms);
						
						while (rsItems.next())
						{
							cnt++;
							transItem = new Object[17];
							if(cnt==1)
							{
								transItem[0] = "Period:  " + DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
								transItem[1] = padOut(rpallocper.getInt("allocation"), 6);
								transItem[2] = rpallocper.getString("dat");
								transItem[3] = rpallocper.getString("operator");
								transItem[4] = rpallocper.getString("supplier");
								transItem[5] = rsItems.getString("transaction").trim();
								transItem[6] = rsItems.getString("dat");
								transItem[7] = rsItems.getString("ref");
								transItem[10] = new Double(rsItems.getDouble("allocated"));
								transItem[11] = new Double(rsItems.getDouble("discount"));
								transItem[12] = rpallocper.getString("nam");
								transItem[13] = rpallocper.getString("addr1");
								transItem[14] = rpallocper.getString("addr2");
								transItem[15] = rpallocper.getString("addr3");
								transItem[16] = rpallocper.getString("OperatorNo");
							}
							else
							{
								transItem[0] = "Period:  " + DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
								transItem[1] = "";
								transItem[2] = "";
								transItem[4] = rpallocper.getString("supplier");
								transItem[5] = rsItems.getString("transaction").trim();
								transItem[6] = rsItems.getString("dat");
								transItem[7] = rsItems.getString("ref");
								transItem[10] = new Double(rsItems.getDouble("allocated"));
								transItem[11] = new Double(rsItems.getDouble("discount"));
								transItem[12] = rpallocper.getString("nam");
								transItem[13] = rpallocper.getString("addr1");
								transItem[14] = rpallocper.getString("addr2");
								transItem[15] = rpallocper.getString("addr3");
								transItem[16] = "";
							}
							transTable.addRow(transItem);
						}				
					}
					catch (SQLException sErr3)
					{
						throw new JDataRuntimeException("Error generating report : " + sErr3.getMessage(),sErr3);
					}
					Helper.killResultSet(rsItems);
				}				
				Helper.killResultSet(rpallocper);
			}
		}
		
		// One blank row after all payments, rather than one per allocation as in generateReport.
		Object[] transItem = new Object[14];
		transTable.addRow(transItem);
				
		setTableModel(transTable);
	}


	/**
	 * Left-pads the decimal form of item with zeros to len characters. For example, 42 with len 6
	 * gives "000042"; a number that already has len digits or more is returned unchanged.
	 */
	private String padOut(int item, int len)
	{
		String num = new Integer(item).toString();
		while(num.length() < len)
		{
			num = "0" + num;
		}
		return num;
	}



}
