/*
 * Builds a supplier remittance-advice report by filling one row table, which the inherited report
 * machinery renders from the RemittanceAdvice.xml layout. getAllocations takes a purchase-ledger
 * serial, finds the allocation headers that involve it through pallocer or pallocee, and hands
 * them to generateReport. generateReport then queries each allocation's allocator and allocatee
 * ledger lines and adds a row per line plus a blank separator. generateAdHocReport works from an
 * already filtered table of ledger entries instead of a single serial. Both paths append to the
 * transTable built in the constructor and end by passing it to setTableModel, so repeated calls on
 * one instance accumulate rows.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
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

/**
 * Company name and address lines are exposed as report properties, and rows are held in transTable
 * until setTableModel is called.
 */
public class rptRemittanceAdvice extends DCSReportJfree8
{

	/**
	 * Names under which SQL is registered with MappedStatement; callers check isRegisteredMS so
	 * the SQL is built and registered only on first use, then fetch the statement by name on later
	 * calls.
	 */
	private static final String MS_ALLOC_BY_PERIOD = "rptRemittanceAdvice.MS_ALLOC_BY_PERIOD";
	private static final String MS_ALLOC_BY_SERIAL_EE = "rptRemittanceAdvice.MS_ALLOC_BY_SERIAL_EE";
	private static final String MS_ALLOC_BY_SERIAL_ER = "rptRemittanceAdvice.MS_ALLOC_BY_SERIAL_ER";
	private static final String MS_ALLOCER = "rptRemittanceAdvice.MS_ALLOCER";
	private static final String MS_ALLOCEE = "rptRemittanceAdvice.MS_ALLOCEE";
	private static final String MS_ALLOCEE_ADHOC = "rptRemittanceAdvice.MS_ALLOCEE_ADHOC";

	/**
	 * Created once in the constructor and never cleared, so rows from every generate call on this
	 * instance end up in one table.
	 */
	private DCSTableModel transTable;

	
	
	/**
	 * Constructor
	 */
	public rptRemittanceAdvice() 
	{
		super();
		// The layout file and abbreviation are set before any rows exist; abbreviation is a field
		// inherited from DCSReportJfree8.
		setXMLFile("RemittanceAdvice.xml");
		abbreviation = "PLALLOC";
		transTable = buildTableModel();
		
		// The company properties are added only when a company record is returned; otherwise the
		// layout gets no Company Name or address properties.
		Company myCompany = Company.findbyPK(null);
		if ( myCompany != null )
		{
			this.addProperty("Company Name", myCompany.getNam());
			this.addProperty("Company1", myCompany.getAdd1());
			this.addProperty("Company2", myCompany.getAdd2());
			this.addProperty("Company3", myCompany.getAdd3());		
			this.addProperty("Company4", myCompany.getAdd4());		
		}
		myCompany = null;
	}
	
	public String getReportName()
	{
		return "Remittance Report";
	}
	/**
	 * Takes the column definitions for the columns in the report table
	 * and sets them up in a DCSTableModel which will be used to add all our rows to.
	 * @return DCSTableModel
	 */	
	private DCSTableModel buildTableModel()
	{
		// Insertion order into the ListMap fixes the column order, so index 0 is Period and index
		// 15 is Supplier Addr3; the 16-element row arrays in generateReport fill cells by these
		// positions.
		final ListMap cols = new ListMap();
		cols.put("Period", String.class);
		cols.put("Allocation", String.class);
		cols.put("Alloc Date", String.class);
		cols.put("Operator", String.class);
		cols.put("Supplier", String.class);
		cols.put("Transaction", String.class);
		cols.put("Trans Date", String.class);
		cols.put("Our ref", String.class);
		cols.put("Your ref", String.class);
		cols.put("Total", String.class);
		cols.put("Allocated", String.class);
		cols.put("Discount", String.class);
		cols.put("Supplier Name", String.class);
		cols.put("Supplier Addr1", String.class);
		cols.put("Supplier Addr2", String.class);
		cols.put("Supplier Addr3", String.class);

		return new DCSTableModel(cols);
	}

	/**
	 * serial is the ledger serial whose allocations are wanted; typ picks which side of an
	 * allocation the serial is matched against.
	 */
	public void getAllocations(int serial, int typ)
	{
		ResultSet rs = null;	
		MappedStatement ms = null;
		
		// A typ below 10, for example 5, matches serial against pallocee.ee; 10 or above matches
		// pallocer.er. Both queries return the same columns, so generateReport handles either
		// result.
		if(typ < 10)
		{
			if(!MappedStatement.isRegisteredMS(MS_ALLOC_BY_SERIAL_EE))
			{
				//prepare mapped statement
				String sql =
					"SELECT " +
					"P.allocation AS allocation, " +
					"P.period AS period, " +
					"O.username AS operator, " +
					"P.dat AS dat, " +
					"P.supplier, " +
					"S.nam , " +
					"S.addr1 AS addr1, " +
					"S.addr2 AS addr2, " +
					"S.addr3 AS addr3 " +
					"FROM pallocper P, supplier S, outer operator O " +
					" WHERE P.allocation in (select allocation from pallocee where ee = :serial ) " +
					" AND P.supplier = S.cod " +
					" AND P.operator = O.cod " +
					" ORDER BY supplier, allocation";
				MappedStatement.registerMS(MS_ALLOC_BY_SERIAL_EE, sql);
			}
			ms = MappedStatement.getRegisteredMS(MS_ALLOC_BY_SERIAL_EE);
		}
		else
		{
			if(!MappedStatement.isRegisteredMS(MS_ALLOC_BY_SERIAL_ER))
			{
				//prepare mapped statement
				String sql =
					"SELECT " +
					"P.allocation AS allocation, " +
					"P.period AS period, " +
					"O.username AS operator, " +
					"P.dat AS dat, " +
					"P.supplier, " +
					"S.nam , " +
					"S.addr1 AS addr1, " +
					"S.addr2 AS addr2, " +
					"S.addr3 AS addr3 " +
					"FROM pallocper P, supplier S, outer operator O " +
					" WHERE P.allocation in (select allocation from pallocer where er = :serial )" +
					" AND P.supplier = S.cod " +
					" AND P.operator = O.cod " +
					" ORDER BY supplier, allocation";
				System.out.println(sql);
				System.out.println("" + serial);
				MappedStatement.registerMS(MS_ALLOC_BY_SERIAL_ER, sql);
			}
			ms = MappedStatement.getRegisteredMS(MS_ALLOC_BY_SERIAL_ER);
		}

		try
		{
			// The named parameter :serial is bound on every call because the same registered
			// statement object is reused across calls.
			ms.setInt("serial", serial);
			
			rs = Helper.executeQuery(ms);
			
			// generateReport consumes rs row by row, reading the header and supplier fields as it
			// goes; the finally block closes rs even if it throws.
			generateReport(rs);
		}
		finally
		{
			Helper.killResultSet(rs);
		}
	}
	
	/**
	 * Runs two item queries for each allocation header row: allocator lines from pallocer, then
	 * allocatee lines from pallocee, each ordered by ledger date. A counter shared by both loops
	 * means only the first line of an allocation carries the padded allocation number, allocation
	 * date and operator. Every later line blanks these fields, so they print once per group.
	 * SQLExceptions are rethrown as JDataRuntimeException.
	 */
	private void generateReport(ResultSet rpallocper) {
		try {
			while (rpallocper.next()) {
				// Reset per allocation so the header fields print once for each allocation rather
				// than once per query.
				int cnt = 0;
				
				// Get all allocator items for this allocation
				if (!MappedStatement.isRegisteredMS(MS_ALLOCER)) {
					final String sql =
						"SELECT " +
						"PT.description AS transaction, " +
						"PL.dat AS dat, " +
						"PL.ref AS our_ref, " +
						"PL.your_ref as your_ref, " +
						"PL.original as amount, " +
						"PR.amount AS allocated " +
						" FROM pledger PL, pallocer PR, ptrans PT" +
						" WHERE allocation = :allocation " +
						" AND PR.er = PL.ser " +
						" AND PT.cod = PL.typ" +
						" ORDER BY PL.dat";

					MappedStatement.registerMS(MS_ALLOCER, sql);
				}
				MappedStatement ms = MappedStatement.getRegisteredMS(MS_ALLOCER);
				// Both item queries are keyed on the allocation id of the current header row, so
				// rpallocper must stay on that row while both inner loops run.
				ms.setInt("allocation", rpallocper.getInt("allocation"));

				ResultSet rsItems = Helper.executeQuery(ms);
				
				while (rsItems.next()) {
					cnt++;
					final Object[] transItem = new Object[16];
					if (cnt == 1) {

						// Header-carrying row, with cells in the column order of buildTableModel;
						// Discount (index 11) stays null because allocator lines have no discount.
						transItem[0] = DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
						// Zero-pads the allocation number to six digits, e.g. 42 becomes "000042".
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
						transItem[11] = null;
						transItem[12] = rpallocper.getString("nam");
						transItem[13] = rpallocper.getString("addr1");
						transItem[14] = rpallocper.getString("addr2");
						transItem[15] = rpallocper.getString("addr3");
					} else {
						// Continuation row: Allocation and Alloc Date are empty strings and
						// Operator is null, so only line details and supplier data repeat.
						transItem[0] = "Period:  " +  DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
						transItem[1] = "";
						transItem[2] = "";
						transItem[3] = null;
						transItem[4] = rpallocper.getString("supplier");
						transItem[5] = rsItems.getString("transaction").trim();
						transItem[6] = rsItems.getString("dat");
						transItem[7] = rsItems.getString("our_ref");
						transItem[8] = rsItems.getString("your_ref");
						transItem[9] = rsItems.getString("amount");
						transItem[10] = new Double(rsItems.getDouble("allocated"));
						transItem[11] = null;
						transItem[12] = rpallocper.getString("nam");
						transItem[13] = rpallocper.getString("addr1");
						transItem[14] = rpallocper.getString("addr2");
						transItem[15] = rpallocper.getString("addr3");
					}
					transTable.addRow(transItem);
				}
				// The allocator result is closed before rsItems is reused for the allocatee query.
				Helper.killResultSet(rsItems);
				
				//now get all PL items connected to payment involved in this PR
				if(!MappedStatement.isRegisteredMS(MS_ALLOCEE))
				{
					final String sql =
						"SELECT "+
						"PT.description AS transaction, " +
						"PL.dat AS dat, " +
						"PL.ref as our_ref, " +
						"PL.your_ref AS your_ref, " +
						"PL.original as amount, " +
						"PE.amount AS allocated, " +
						"PE.discount AS discount " +
						" FROM pledger PL, pallocee PE, ptrans PT "+
						" WHERE allocation = :allocation " +
						" AND PE.ee = PL.ser " +
						" AND PT.cod = PL.typ" +
						" ORDER BY PL.dat";
						
					MappedStatement.registerMS(MS_ALLOCEE, sql);
                    }
					
				ms = MappedStatement.getRegisteredMS(MS_ALLOCEE);
					ms.setInt("allocation",rpallocper.getInt("allocation"));
				rsItems = Helper.executeQuery(ms);
				
				while (rsItems.next()) {
					// cnt carries on from the allocator loop, so when any allocator lines were
					// found, every allocatee line takes the continuation branch.
					cnt++;
					final Object[] transItem = new Object[16];
					if (cnt == 1) {
						transItem[0] = "Period:  " +  DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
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
						// Allocatee lines carry the discount from pallocee, unlike allocator
						// lines.
						transItem[11] = new Double(rsItems.getDouble("discount"));
						transItem[12] = rpallocper.getString("nam");
						transItem[13] = rpallocper.getString("addr1");
						transItem[14] = rpallocper.getString("addr2");
						transItem[15] = rpallocper.getString("addr3");
					} else {

						transItem[0] = "Period:  " +  DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
						transItem[1] = "";
						transItem[2] = "";
						transItem[3] = null;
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
					}
					transTable.addRow(transItem);
				}
				Helper.killResultSet(rsItems);
				// The all-null row after each allocation separates one group from the next.
				Object[] transItem = new Object[14];
				transTable.addRow(transItem);
				
			}
		} catch (SQLException rsErr) {
			// The SQLException is wrapped with its message and cause, so callers need not handle
			// checked exceptions.
			throw new JDataRuntimeException("Error generating report : " + rsErr.getMessage(), rsErr);
		}
		//set jtable model 
		setTableModel(transTable);
	}
	
	/**
	 * thisFilteredTM holds PurchaseLedger objects as shadow values in column 1, and only entries
	 * whose supplier code equals supp are reported; supp must be non-null because equals is called
	 * on it. Each matching entry gets a payment row, followed by the allocatee lines of its first
	 * allocation if it has one. A blank row closes the table.
	 */
	public void generateAdHocReport(DCSTableModel thisFilteredTM, String supp)
	{
		Object[] transItem;
		boolean isNextRow = false;

		for(int j=0; j < thisFilteredTM.getRowCount(); j++) 
		{
		    PurchaseLedger pl = (PurchaseLedger)thisFilteredTM.getShadowValueAt(j,1);
		    
		    // The supplier record is fetched for each row to supply the code compared with supp
		    // and the name and address copied into the payment row.
		    Supplier advSupplier = Supplier.findbyPK(pl.getSupplier());
		    
		    if (supp.equals(advSupplier.getCod())) {
				if(!MappedStatement.isRegisteredMS(MS_ALLOC_BY_SERIAL_ER))
				{
					//prepare mapped statement
					String sql =
						"SELECT " +
						"P.allocation AS allocation, " +
						"P.period AS period, " +
						"O.username AS operator, " +
						"P.dat AS dat, " +
						"P.supplier, " +
						"S.nam , " +
						"S.addr1 AS addr1, " +
						"S.addr2 AS addr2, " +
						"S.addr3 AS addr3 " +
						"FROM pallocper P, supplier S, outer operator O " +
						" WHERE P.allocation in (select allocation from pallocer where er = :serial )" +
						" AND P.supplier = S.cod " +
						" AND P.operator = O.cod " +
						" ORDER BY supplier, allocation";
					MappedStatement.registerMS(MS_ALLOC_BY_SERIAL_ER, sql);
				}
				// Reuses the statement that getAllocations uses for a typ of 10 or more, so the
				// ledger serial is matched as allocator.
				MappedStatement ms = MappedStatement.getRegisteredMS(MS_ALLOC_BY_SERIAL_ER);
				
				ms.setInt("serial", pl.getSer());
				
				final ResultSet rpallocper = Helper.executeQuery(ms);
				
				int cnt = 0;
				cnt++;
				transItem = new Object[14];
				try
				{
					// Only the first returned allocation is used; isNextRow records whether the
					// entry has any allocation and also gates the item query below.
					isNextRow = rpallocper.next();

					if (cnt == 1) {

						transItem[0] = "Period:  " +  DCSUtils.datetimeYearToMonth(pl.getDat().toString());
						if (isNextRow) {
							transItem[1] = padOut(rpallocper.getInt("allocation"), 6);
						}
						else {
							// When no allocation is found, the Allocation cell reads "Unallocated"
							// and Operator is left empty.
							transItem[1] = "Unallocated";
						}
						transItem[2] = DCSUtils.setDateddMMyyyy(pl.getDat());
						if (isNextRow) {
							transItem[3] = rpallocper.getString("operator");
						}
						else {
							transItem[3] = "";
						}
						transItem[4] = pl.getSupplier();
						transItem[5] = "Payment (EFT)";
						transItem[6] = DCSUtils.setDateddMMyyyy(pl.getDat());
						transItem[7] = pl.getRef();
						// The ledger amount's sign is dropped, so -250.00 shows as 250.0.
						transItem[8] = new Double(pl.getAmount().abs().doubleValue());
						transItem[9] = null;
						transItem[10] = advSupplier.getNam();
						transItem[11] = advSupplier.getAddr1();
						transItem[12] = advSupplier.getAddr2();
						transItem[13] = advSupplier.getAddr3();
					} else {

						transItem[0] = "Period:  " +  DCSUtils.datetimeYearToMonth(pl.getDat().toString());
						transItem[1] = "";
						transItem[2] = "";
						transItem[3] = null;
						transItem[4] = pl.getSupplier();
						transItem[5] = "Payment (EFT)";
						transItem[6] = DCSUtils.setDateddMMyyyy(pl.getDat());
						transItem[7] = pl.getRef();
						transItem[8] = new Double(pl.getAmount().abs().doubleValue());
						transItem[9] = null;
						transItem[10] = advSupplier.getNam();
						transItem[11] = advSupplier.getAddr1();
						transItem[12] = advSupplier.getAddr2();
						transItem[13] = advSupplier.getAddr3();
					}
				}
				catch(SQLException sErr2)
				{
					throw new JDataRuntimeException("Error generating report : " + sErr2.getMessage(), sErr2);
				}

				// The payment row is added before its allocated items so that it heads the group.
				transTable.addRow(transItem);
				//now get all PL items connected to payment involved in this PR
				if (isNextRow) {
					// Unlike MS_ALLOCEE, this query returns your_ref as ref and no original
					// amount, matching the 14-cell rows built below.
					if(!MappedStatement.isRegisteredMS(MS_ALLOCEE_ADHOC))
					{
						final String sql =
							"SELECT "+
							"PT.description AS transaction, " +
							"PL.dat AS dat, " +
							"PL.your_ref AS ref, " +
							"PE.amount AS allocated, " +
							"PE.discount AS discount " +
							" FROM pledger PL, pallocee PE, ptrans PT "+
							" WHERE allocation = :allocation " +
							" AND PE.ee = PL.ser " +
							" AND PT.cod = PL.typ" +
							" ORDER BY PL.dat";
							
						MappedStatement.registerMS(MS_ALLOCEE_ADHOC, sql);
	                }
						
					ms = MappedStatement.getRegisteredMS(MS_ALLOCEE_ADHOC);
					ResultSet rsItems;
					try
					{
						// The allocation id comes from the header row positioned by the single
						// next() call above.
						ms.setInt("allocation",rpallocper.getInt("allocation"));
						rsItems = Helper.executeQuery(ms);

					while (rsItems.next())
					{
						cnt++;
						transItem = new Object[14];
							if (cnt == 1) {
								transItem[0] = "Period:  " +  DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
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
							} else {
								transItem[0] = "Period:  " +  DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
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
							}
							transTable.addRow(transItem);
						}
				}
				catch(SQLException sErr3)
				{
					throw new JDataRuntimeException("Error generating report : " + sErr3.getMessage(), sErr3);
				}
				// The item result is closed after each payment's lines, before the header result
				// for that entry is closed.
				Helper.killResultSet(rsItems);
			}
				// The header result is closed for every matching entry, whether or not it had an
				// allocation.
				Helper.killResultSet(rpallocper);
			}
		}

		// At the end of the table add a blank row.
		transItem = new Object[14];
		transTable.addRow(transItem);

		//set jtable model
		setTableModel(transTable);
	}
	
	/**
	 * Left-pads the decimal form of item with zeros to at least len characters; longer values are
	 * returned unchanged, e.g. padOut(1234567, 6) gives "1234567".
	 */
	private String padOut(int item, int len)
	{
		String num = new Integer(item).toString();
		while ( num.length() < len )
		{
			num = "0" + num;
		}
		return num;
	}
	
	/**
	 * main to run a test
	 */
	public static void main(String[] args)
	{
		// Loads settings and opens a database connection before the constructor runs, because the
		// constructor reads the company record.
		Configuration.create("config.ini");
		DBConnection.newConnection("meenagh");
		rptRemittanceAdvice rpt = new rptRemittanceAdvice();
		// No generate method is called first, so the preview renders with an empty table.
		rpt.previewPDF();
	}
}
