/*
 * Builds a supplier remittance report by filling one shared table model with allocation rows read
 * through named SQL statements. getAllocations picks the EE or ER allocation-header query by
 * transaction type and passes the rows to generateReport. For each allocation, generateReport
 * appends its ER lines, then its EE lines, then a blank separator row. generateAdHocReport instead
 * walks a filtered table of purchase-ledger entries for one supplier and writes a payment row plus
 * the EE lines of its first allocation. Each SQL string is registered once under a static key and
 * then fetched from the MappedStatement registry on later calls, and every method ends by setting
 * transTable as the report's model.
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

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class is a report that lists the transactions allocated against a nominated ledger entry
 * There are subReports for the allocations by AllocEe's or AllocEr's
 *
 *  RemittanceAdvice.xml
 *
 */

public class rptRemittanceAdvice extends DCSReportJfree8
{
	private static final String MS_ALLOC_BY_PERIOD = "rptRemittanceAdvice.MS_ALLOC_BY_PERIOD";
	
	/**
	 * Registry keys for the allocation-header query: one filters allocations through pallocee.ee,
	 * the other through pallocer.er. The ER key is also used by generateAdHocReport, so whichever
	 * method registers it first supplies the SQL that both methods later get back.
	 */
	private static final String MS_ALLOC_BY_SERIAL_EE = "rptRemittanceAdvice.MS_ALLOC_BY_SERIAL_EE";
	private static final String MS_ALLOC_BY_SERIAL_ER = "rptRemittanceAdvice.MS_ALLOC_BY_SERIAL_ER";
	
	/**
	 * Registry keys for the per-allocation line queries run by generateReport. Both select the
	 * same columns, except that the EE query also selects the discount.
	 */
	private static final String MS_ALLOCER = "rptRemittanceAdvice.MS_ALLOCER";
	private static final String MS_ALLOCEE = "rptRemittanceAdvice.MS_ALLOCEE";
	// The ad hoc report selects different columns, so it needs its own statement
	private static final String MS_ALLOCEE_ADHOC = "rptRemittanceAdvice.MS_ALLOCEE_ADHOC";
	/**
	 * Built once in the constructor and only appended to by the report methods shown. Nothing here
	 * clears it, so a second report call on the same instance adds its rows after those of the
	 * first.
	 */
	private DCSTableModel transTable;

    /**
     * Constructor
     */
	public rptRemittanceAdvice()
	{
	 	// Layout file for the report.
	 	setXMLFile("RemittanceAdvice.xml");
		abbreviation = "PLALLOC";
		transTable = buildTableModel();
		
  		// Get company details
  		Company myCompany = Company.findbyPK(null);

		// When no company record comes back, the company name, address and phone properties are
		// not added at all, rather than added as blanks.
		if (myCompany != null)
		{
			addProperty("Company Name", myCompany.getNam());
			addProperty("Company1", myCompany.getAdd1());
			addProperty("Company2", myCompany.getAdd2());
			addProperty("Company3", myCompany.getAdd3());
			addProperty("Company4", myCompany.getAdd4());
			addProperty("Company Phone", myCompany.getPhone());
			addProperty("Company Fax", myCompany.getFax());
		}
		
		myCompany = null;
		setInternal(false);
	}

    /**
     * Get the report name
     */
    public String getReportName()
    {
        return "Remittance Report";
    }
 
	/**
	 * The insertion order here fixes the column positions that generateReport fills by index. 0
	 * Period, 1 Allocation, 2 Alloc Date, 3 Operator, 4 Supplier, 5 Transaction, 6 Trans Date, 7
	 * Our ref, 8 Your ref, 9 Total, 10 Allocated, 11 Discount, 12 to 15 supplier name and first
	 * three address lines, 16 OperatorNo, 17 Supplier Addr4.
	 */
	private DCSTableModel buildTableModel()
	{
		ListMap cols = new ListMap();
		cols.put("Period", String.class);
		cols.put("Allocation", String.class);
		cols.put("Alloc Date", String.class);
		cols.put("Operator", String.class);
		cols.put("Supplier", String.class);
		cols.put("Transaction", String.class);
		cols.put("Trans Date", String.class);
		cols.put("Our ref", String.class);
		cols.put("Your ref", String.class);
		cols.put("Total", BigDecimal.class);
		cols.put("Allocated", String.class);
		cols.put("Discount", String.class);
		cols.put("Supplier Name", String.class);
		cols.put("Supplier Addr1", String.class);
		cols.put("Supplier Addr2", String.class);
		cols.put("Supplier Addr3", String.class);
		cols.put("OperatorNo", String.class);
		cols.put("Supplier Addr4", String.class);
		return new DCSTableModel(cols);
	}
	
	/**
	 * Build a report for the allocations
	 * @param serial ledger serial of the EE or ER
	 * @param typ transaction type, below 10 indicates EE otherwise ER
	 */	
	public void getAllocations(int serial, int typ)
	{
		// rs stays null until the query runs, so the finally block can pass it to killResultSet
		// whether or not execution got that far.
		ResultSet rs = null;
		MappedStatement ms = null;
		String sql = null;

        // The type decides which allocation table the serial is matched against. For example, typ
        // 5 looks for allocations whose pallocee.ee equals the serial. typ 12 looks for those
        // whose pallocer.er equals it.
        if (typ < 10){
			// The SQL is built and registered only on the first call. Later calls just fetch the
			// statement by its key.
			if (! MappedStatement.isRegisteredMS(MS_ALLOC_BY_SERIAL_EE))
			{
				  sql  = "SELECT P.allocation AS allocation, P.period AS period, " +
		          		 	 "O.username AS operator, P.dat AS dat, P.supplier, S.nam , S.addr1 AS addr1, " +
		          		 	 "S.addr2 AS addr2, S.addr3 AS addr3, S.addr4 as addr4, O.cod AS OperatorNo  " + 
				  		"FROM pallocper P LEFT OUTER JOIN operator O ON (O.cod = P.operator) , " +
				  		"supplier S " +
				  		"WHERE P.allocation in (select allocation from pallocee where ee = :serial )  " +
				  		"AND P.supplier = S.cod  " +
				  		"ORDER BY supplier, allocation" ;
		  		MappedStatement.registerMS(MS_ALLOC_BY_SERIAL_EE, sql);

			}
				ms = MappedStatement.getRegisteredMS(MS_ALLOC_BY_SERIAL_EE);

        }else{
			if (! MappedStatement.isRegisteredMS(MS_ALLOC_BY_SERIAL_ER) )
			{
				sql = "SELECT P.allocation AS allocation, P.period AS period,  O.username AS operator, " + 
					  "P.dat AS dat, P.supplier, S.nam, S.addr1 AS addr1, S.addr2 AS addr2, S.addr3 AS addr3, S.addr4 AS addr4, " +
					  "O.cod as OperatorNo  " +
					  "FROM pallocper P  " +
					  "LEFT OUTER JOIN operator O ON (O.cod = P.operator) , " +
					  "supplier S " +
					  "WHERE P.allocation in (select allocation from pallocer where er = :serial ) " +
					  "AND P.supplier = S.cod  " +
					  "ORDER BY supplier, allocation" ;
				MappedStatement.registerMS(MS_ALLOC_BY_SERIAL_ER, sql);
			}
			ms = MappedStatement.getRegisteredMS(MS_ALLOC_BY_SERIAL_ER);
        }
		// The serial is the only bound parameter. Every header row returned joins to its supplier
		// and, through an outer join, to its operator, so operator columns can be null.
		try
		{
			ms.setInt("serial", serial);
	
			rs = Helper.executeQuery(ms);
			generateReport(rs);
		}
		
		finally
		{
			// Releases the header result set after generateReport has consumed it, including when
			// generateReport throws its runtime exception.
			Helper.killResultSet(rs);
		}
	}

	/*
	 * Prepares the sub-report table models for ER's and EE's by allocation
	 * Called from getAllocations
	 */
	 
	private void generateReport(ResultSet rpallocper)
	{
		// transItem, rsItems and ms are reused for every allocation, and each row gets a freshly
		// allocated array before it is added.
		Object[] transItem = null;
		ResultSet rsItems = null;
		MappedStatement ms = null;
		
		int cnt = 0;
		int type = 0;
		String sql = null;
	         
		try
		{
			// Each header row is one allocation. Its supplier and operator values are copied into
			// every line row produced for it.
			while (rpallocper.next())
			{
				// cnt counts lines across both the ER and the EE query of one allocation. Only the
				// first line carries the allocation number, date and operator, so the reader sees
				// them once per allocation.
				cnt = 0;
				
				if (! MappedStatement.isRegisteredMS(MS_ALLOCER))
				{
					sql   = "SELECT PT.description AS transaction, PL.dat AS dat, " +
							"PL.ref AS our_ref, PL.your_ref as your_ref, PL.original as amount, " +
							"PR.amount AS allocated, PL.typ as type " +
							" FROM pledger PL, pallocer PR, ptrans PT " +
							"WHERE allocation = :allocation  " +
							"AND PR.er = PL.ser  " +
							"AND PT.cod = PL.typ ORDER BY PL.dat" ;
		 			MappedStatement.registerMS(MS_ALLOCER, sql);
				}
				ms = MappedStatement.getRegisteredMS(MS_ALLOCER);
				// The same registered statement is rebound with each allocation number. Its
				// previous result set is released at the end of the last pass before the rebind.
				ms.setInt("allocation", rpallocper.getInt("allocation"));
	
				rsItems= Helper.executeQuery(ms);

				while (rsItems.next()){
					cnt++;
					transItem = new Object[18];
					type = rsItems.getInt("type");
					// On the first line, column 0 is the bare period converted by
					// datetimeYearToMonth. Later lines put "Period:  " in front of it.
					if (cnt == 1){
						transItem[0] = DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
						transItem[1] = padOut(rpallocper.getInt("allocation"),6);
						transItem[2] = rpallocper.getString("dat");
						transItem[3] = rpallocper.getString("operator");
						transItem[4] = rpallocper.getString("supplier");
						transItem[5] = rsItems.getString("transaction").trim();
						transItem[6] = rsItems.getString("dat");
						transItem[7] = rsItems.getString("our_ref");
						transItem[8] = rsItems.getString("your_ref");
				        // Only ledger types 12 and 16 show an original amount, and they show it as
				        // a positive BigDecimal. For example, an original of -150.00 on a type 12
				        // line shows as 150.00. Every other type leaves Total null.
				        if(type == 12 || type == 16){
				        	transItem[9] = rsItems.getBigDecimal("amount").abs();
				        } else {
				        	transItem[9] = null; //Original Amount
				        }
				        // getDouble returns 0 for an SQL NULL, so an allocation without an amount
				        // shows 0.0 rather than blank.
				        transItem[10] = new Double(rsItems.getDouble("allocated"));
				        transItem[12] = rpallocper.getString("nam");
						transItem[13] = rpallocper.getString("addr1");
						transItem[14] = rpallocper.getString("addr2");
						transItem[15] = rpallocper.getString("addr3");
						transItem[16] = rpallocper.getString("OperatorNo");
						transItem[17] = rpallocper.getString("addr4");
					} else {
						// Continuation lines blank the allocation number and date with empty
						// strings and leave the operator cell null.
						transItem[0] = "Period:  " + DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
						transItem[1] = "";
						transItem[2] = "";
						transItem[4] = rpallocper.getString("supplier");
						transItem[5] = rsItems.getString("transaction").trim();
						transItem[6] = rsItems.getString("dat");
						transItem[7] = rsItems.getString("our_ref");
						transItem[8] = rsItems.getString("your_ref");
				        if(type == 12 || type == 16){
				        	transItem[9] = rsItems.getBigDecimal("amount").abs();
				        } else {
				        	transItem[9] = null; //Original Amount	        	
				        }
				        transItem[10] = new Double(rsItems.getDouble("allocated"));
				        transItem[12] = rpallocper.getString("nam");
						transItem[13] = rpallocper.getString("addr1");
						transItem[14] = rpallocper.getString("addr2");
						transItem[15] = rpallocper.getString("addr3");
						transItem[16] = rpallocper.getString("OperatorNo");
						transItem[17] = rpallocper.getString("addr4");
					}
					
					transTable.addRow(transItem);
				}
				// The ER lines must be released here because rsItems is reassigned to the EE query
				// below.
				Helper.killResultSet(rsItems);				

				// The EE line query differs from the ER one in that it also returns the discount,
				// which fills column 11 only for EE lines.
				if (! MappedStatement.isRegisteredMS(MS_ALLOCEE))
				{
					sql = "SELECT PT.description AS transaction, PL.dat AS dat, " +
				       	  "PL.ref as our_ref, PL.your_ref AS your_ref, PL.original as amount, " +
					      "PE.amount AS allocated, PE.discount AS discount ,PL.typ as type " +
					      " FROM pledger PL, pallocee PE, ptrans PT " +
					      " WHERE allocation = :allocation " +
					      " AND PE.ee = PL.ser " +
					      "AND PT.cod = PL.typ ORDER BY PL.dat" ;
					MappedStatement.registerMS(MS_ALLOCEE, sql);
			    	}
				ms = MappedStatement.getRegisteredMS(MS_ALLOCEE);
				ms.setInt("allocation", rpallocper.getInt("allocation"));

				rsItems = Helper.executeQuery(ms);

				// cnt is not reset before this loop. EE lines get the allocation header only when
				// the allocation had no ER lines. Otherwise every EE line takes the continuation
				// branch.
				while (rsItems.next()){
						cnt++;
						transItem = new Object[18];
						type = rsItems.getInt("type");
						if (cnt == 1){
							// Unlike the first ER line, the first EE line keeps the "Period:  "
							// prefix in column 0.
							transItem[0] = "Period:  " + DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
							transItem[1] = padOut(rpallocper.getInt("allocation"),6);
							transItem[2] = rpallocper.getString("dat");
							transItem[3] = rpallocper.getString("operator");
							transItem[4] = rpallocper.getString("supplier");
							transItem[5] = rsItems.getString("transaction").trim();
							transItem[6] = rsItems.getString("dat");
							transItem[7] = rsItems.getString("our_ref");
							transItem[8] = rsItems.getString("your_ref");
					        if(type == 12 || type == 16){
					        	transItem[9] = rsItems.getBigDecimal("amount").abs();
					        } else {
					        	transItem[9] = null; //Original Amount
					        }
					        transItem[10] = new Double(rsItems.getDouble("allocated"));
					        transItem[11] = new Double(rsItems.getDouble("discount"));
					        transItem[12] = rpallocper.getString("nam");
							transItem[13] = rpallocper.getString("addr1");
							transItem[14] = rpallocper.getString("addr2");
							transItem[15] = rpallocper.getString("addr3");
							transItem[16] = rpallocper.getString("OperatorNo");
							transItem[17] = rpallocper.getString("addr4");

						} else {
							transItem[0] = "Period:  " + DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
							transItem[1] = "";
							transItem[2] = "";
							transItem[4] = rpallocper.getString("supplier");
							transItem[5] = rsItems.getString("transaction").trim();
							transItem[6] = rsItems.getString("dat");
							transItem[7] = rsItems.getString("our_ref");
							transItem[8] = rsItems.getString("your_ref");							
					        if(type == 12 || type == 16){
					        	transItem[9] = rsItems.getBigDecimal("amount").abs();
					        } else {
					        	transItem[9] = null; //Original Amount	        	
					        }
							transItem[10] = new Double(rsItems.getDouble("allocated"));
							transItem[11] = new Double(rsItems.getDouble("discount"));
					        transItem[12] = rpallocper.getString("nam");
							transItem[13] = rpallocper.getString("addr1");
							transItem[14] = rpallocper.getString("addr2");
							transItem[15] = rpallocper.getString("addr3");
							transItem[16] = rpallocper.getString("OperatorNo");
							transItem[17] = rpallocper.getString("addr4");

						}
						
						transTable.addRow(transItem);
				}
				Helper.killResultSet(rsItems);

				// A row of nulls is appended after each allocation to separate it from the next.
				// It has only 14 cells, leaving the last four columns unset.
				transItem = new Object[14];
				transTable.addRow(transItem);
			}
		}
		
		catch(SQLException rsErr)
		{
			// Any SQL failure is rethrown unchecked with the driver message appended. The table
			// model is then not set, although rows added before the failure remain in transTable.
			throw new JDataRuntimeException("Error generating report : " + rsErr.getMessage(), rsErr);
		}

		// All the rows have been added to the table
		// Set the report's table model
		setTableModel(transTable);
	}

	/*
	 * Prepares the sub-report table models for ER's and EE's by allocation
	 * for the ledger entries of the given supplier
	 */
	
	public void generateAdHocReport(DCSTableModel thisFilteredTM, String supp){

		// cnt, rpallocper and rsItems are reset or reassigned for each matching ledger row.
		// isNextRow records whether that row has any allocation.
		int cnt = 0;
		Object[] transItem = null;
		PurchaseLedger pl = null;
		String sql = null;
		ResultSet rpallocper = null;
		ResultSet rsItems = null;
		Supplier advSupplier = null;
		boolean isNextRow = false;
		MappedStatement ms = null;
		
		// Loop through the table model to gather the ER (ser) info
		for(int j = 0; j<thisFilteredTM.getRowCount(); j++)
		{
			// Column 1 of the filtered model is expected to hold the PurchaseLedger as its shadow
			// value. Each row's supplier is then looked up by key to compare with supp.
			pl = (PurchaseLedger)thisFilteredTM.getShadowValueAt(j, 1);

			//  Get the supplier details
			advSupplier = Supplier.findbyPK(pl.getSupplier());
			// Only ledger entries whose supplier code equals supp produce output. Other rows are
			// passed over without running any query.
			if(supp.equals(advSupplier.getCod())){
				cnt = 0;

				
				// Look for allocations by the Ledger's serial
				if (! MappedStatement.isRegisteredMS(MS_ALLOC_BY_SERIAL_ER) )
				{
					sql = "SELECT P.allocation AS allocation, P.period AS period, O.username AS operator,  " + 
						  "P.dat AS dat, P.supplier, S.nam , S.addr1 AS addr1, S.addr2 AS addr2, S.addr3 AS addr3, S.addr4 AS addr4," +
						  "O.cod AS OperatorNo  " +
						  "FROM pallocper P   " +
						  "LEFT OUTER JOIN operator O ON (O.cod = P.operator) , " +
						  "supplier S " +
						  "WHERE P.allocation in (select allocation from pallocer where er = :serial ) " +
						  "AND P.supplier = S.cod  " +
						  "ORDER BY supplier, allocation" ;
					 MappedStatement.registerMS(MS_ALLOC_BY_SERIAL_ER, sql);
				}
				
				ms = MappedStatement.getRegisteredMS(MS_ALLOC_BY_SERIAL_ER);

				// Create the sql object to contain the allocation list for the ER
				ms.setInt("serial", pl.getSer());
				rpallocper = Helper.executeQuery(ms);
				
				// Update the table model
				cnt++;
				transItem = new Object[16];
				
				try
				{
					// Only the first header row is read. A ledger entry belonging to several
					// allocations reports just the first one in supplier and allocation order.
					isNextRow = rpallocper.next();
					if (cnt == 1){
						transItem[0] = "Period:  " + DCSUtils.datetimeYearToMonth(pl.getDat().toString());
						if(isNextRow){
							transItem[1] = padOut(rpallocper.getInt("allocation"),6);
						}else{
							// With no allocation found, the row is labelled "Unallocated" and the
							// operator name and number are left as empty strings.
							transItem[1] = "Unallocated";
						}
						transItem[2] = DCSUtils.setDateddMMyyyy(pl.getDat());
						
						if(isNextRow){
							transItem[3] = rpallocper.getString("operator");
							transItem[14] = rpallocper.getString("OperatorNo");
						}else{
							transItem[3] = "";
							transItem[14] = "";
						}
						
						transItem[4] = pl.getSupplier(); // supplieraccount
						transItem[5] = "Payment (EFT)";  // transaction => 'payment'
						transItem[6] = DCSUtils.setDateddMMyyyy(pl.getDat());  // date
						transItem[7] = pl.getRef(); // reference 
						// The payment amount is shown as a positive Double. For example, a ledger
						// amount of -250.00 appears as 250.0.
						transItem[8] = new Double(pl.getAmount().abs().doubleValue()); // amount
						transItem[10] = advSupplier.getNam(); // Supplier Name
						transItem[11] = advSupplier.getAddr1(); // Address1
						transItem[12] = advSupplier.getAddr2(); // Address2
						transItem[13] = advSupplier.getAddr3(); // Address3
						transItem[15] = advSupplier.getAddr4(); // Address4
					} else {
						transItem[0] = "Period:  " + DCSUtils.datetimeYearToMonth(pl.getDat().toString());
						transItem[1] = "";
						transItem[2] = "";
						transItem[4] = pl.getSupplier(); // supplieraccount
						transItem[5] = "Payment (EFT)";  // transaction => 'payment'
						transItem[6] = DCSUtils.setDateddMMyyyy(pl.getDat());  // date
						transItem[7] = pl.getRef(); // reference 
						transItem[8] = new Double(pl.getAmount().abs().doubleValue()); // amount
						transItem[10] = advSupplier.getNam(); // Supplier Name
						transItem[11] = advSupplier.getAddr1(); // Address1
						transItem[12] = advSupplier.getAddr2(); // Address2
						transItem[13] = advSupplier.getAddr3(); // Address3
						transItem[14] = "";
						transItem[15] = advSupplier.getAddr4(); // Address4
					}
				}
				
				catch (SQLException sErr2)
				{
					throw new JDataRuntimeException("Error generating report : " + sErr2.getMessage(), sErr2);
				}
				
				transTable.addRow(transItem);
				
				// An allocation exists for this ledger entry
				if(isNextRow){
					if (! MappedStatement.isRegisteredMS(MS_ALLOCEE_ADHOC))
					{
						// The ad hoc line query returns the supplier's reference as ref and no
						// original amount or ledger type. Its lines therefore carry allocated and
						// discount values directly in columns 8 and 9.
						sql = "SELECT PT.description AS transaction, PL.dat AS dat, " +
					       	  "PL.your_ref AS ref, PE.amount AS allocated, PE.discount AS discount  " +
						      "FROM pledger PL, pallocee PE, ptrans PT  " +
						      "WHERE allocation = :allocation  " +
						      "AND PE.ee = PL.ser  " +
						      "AND PT.cod = PL.typ ORDER BY PL.dat" ;
						MappedStatement.registerMS(MS_ALLOCEE_ADHOC, sql);
				    	}
					ms = MappedStatement.getRegisteredMS(MS_ALLOCEE_ADHOC);
					
					try
					{
						ms.setInt("allocation", rpallocper.getInt("allocation"));
						rsItems = Helper.executeQuery(ms);
		
						// Loop through the resultset of allocations
						while (rsItems.next())
						{
							// Because the payment row already set cnt to 1, each allocation line
							// here reaches the continuation branch. Its allocation number, date
							// and operator number are blank.
							cnt++;
							transItem = new Object[16];
							
							if (cnt == 1)
							{
								transItem[0] = "Period:  " + DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
								transItem[1] = padOut(rpallocper.getInt("allocation"),6);
								transItem[2] = rpallocper.getString("dat");
								transItem[3] = rpallocper.getString("operator");
								transItem[4] = rpallocper.getString("supplier");
								transItem[5] = rsItems.getString("transaction").trim();
								transItem[6] = rsItems.getString("dat");
								transItem[7] = rsItems.getString("ref");
								transItem[8] = new Double(rsItems.getDouble("allocated"));
								transItem[9] = new Double(rsItems.getDouble("discount"));
						        transItem[10] = rpallocper.getString("nam");
								transItem[11] = rpallocper.getString("addr1");
								transItem[12] = rpallocper.getString("addr2");
								transItem[13] = rpallocper.getString("addr3");
								transItem[14] = rpallocper.getString("OperatorNo");
								transItem[15] = rpallocper.getString("addr4");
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
								transItem[8] = new Double(rsItems.getDouble("allocated"));
								transItem[9] = new Double(rsItems.getDouble("discount"));
						        transItem[10] = rpallocper.getString("nam");
								transItem[11] = rpallocper.getString("addr1");
								transItem[12] = rpallocper.getString("addr2");
								transItem[13] = rpallocper.getString("addr3");
								transItem[14] = "";
								transItem[15] = rpallocper.getString("addr4");
							}
							transTable.addRow(transItem);
							
						}
					}
		
					catch (SQLException sErr3)
					{
						throw new JDataRuntimeException("Error generating report : " + sErr3.getMessage(), sErr3);
					}
	
					// Releases the EE lines before the next ledger entry reassigns rsItems.
					Helper.killResultSet(rsItems);				
				}				
				// The header result set is released for each matching ledger entry, whether or not
				// an allocation was found.
				Helper.killResultSet(rpallocper);				
			}
		}
		
		// A single null row is appended after all entries. The model is set even when no ledger
		// row matched supp, in which case this row is the only one added.
		transItem = new Object[14];
		transTable.addRow(transItem);
		setTableModel(transTable);
	}
	
	/**
	 * Left-pads the decimal form of item with zeros up to len characters. For example, 42 with len
	 * 6 gives "000042". A number already len digits or longer is returned unchanged, so 1234567
	 * stays "1234567".
	 */
	private String padOut(int item, int len){
		String num = new Integer(item).toString();
		
		while (num.length() < len){
			num = "0" + num;
		}
		return num;
	}
}
