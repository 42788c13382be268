/*
 * Produces a customer statement for one period that shows each ledger posting with a running
 * balance, ending at the aged balance at the period's last day. A constructor checks the customer
 * and period, adds customer and company properties, then calls fillReport. fillReport calls an
 * aging stored procedure for the closing balance and the aged bucket totals. It then loads the
 * period's postings with one of two statements registered in the static block and works the
 * balance backwards to an opening row. The model is kept in a static field and passed to the base
 * class. The print methods send a rendered text template to a printer device, to a preview window
 * or, for laser printers, to the base class PDF printing.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.beans.ReportStatus;
import ie.galrirel.beans.ReportStatusListener;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.hire.report.DMReportContext;
import ie.torletec.hire.report.DMReportTemplate;
import ie.torletec.hire.report.DMTemplateException;
import ie.torletec.hire.report.DMTemplateVariableException;
import ie.torletec.hire.report.ui.DMReportPreviewer;

import java.awt.print.PrinterJob;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class rptStatementBalForward extends DCSReportJasper implements Reportable
{

	/**
	 * Shared by every instance. It holds the model of whichever statement last finished fillReport
	 * and is null until then.
	 */
	private static DCSTableModel myModel = null;
	private Customer myCustomer = null;
	private Period myPeriod = null;
	private Date myDate = null;
	/**
	 * 1 or 0 from the isReversing flag, passed as the fourth aging procedure parameter.
	 */
	private int myReversing = 0;
	
    protected static final Log log = LogFactory.getLog(rptInvoice.class);

	private static final String MS_SELECT_SLEDGERS = "rptStatementBalForward.SLEDGERS";
	private static final String MS_SELECT_SLEDGERS_EXCLUDE = "rptStatementBalForward.SLEDGERS_EXCLUDE";
	/**
	 * Column indexes into the ledger model, used before the opening balance row is inserted at
	 * index 0.
	 */
	private static final int COLUMN_DATE = 0;
	private static final int COLUMN_DR = 3;
	private static final int COLUMN_CR = 4;
	private static final int COLUMN_BALANCE = 5;

	
	/**
	 * Each half of the UNION has its own parameter names, so all six must be bound. Postings with
	 * typ exactly 10 fall in neither half. UNION ALL keeps postings identical in date,
	 * description, reference and amount.
	 */
	static
	{
		// Postings with typ below 10 are debits, those above 10 are credits
		String staticsql = 
		"SELECT sl.dat, sl.description, sl.ref, sl.amount AS dr, 0 AS cr, 0 AS balance " +
		"FROM sledger sl, trans t " +
		"WHERE sl.typ = t.cod " +
		"  and sl.period = :period " +
		"  and sl.depot = :depot " +
		"  and sl.cod = :cod " +
		"  and sl.typ < 10 " +
		"UNION ALL " +
		"SELECT sl.dat, sl.description, sl.ref, 0 AS dr, sl.amount AS cr, 0 AS balance " +
		"FROM sledger sl, trans t " +
		"WHERE sl.typ = t.cod " +
		"  and sl.period = :period2 " +
		"  and sl.depot = :depot2 " +
		"  and sl.cod = :cod2 " +
		"  and sl.typ > 10 " +
		"order by 1";
		// Registered once at class load and looked up by name in fillReport.
		MappedStatement.registerMS(MS_SELECT_SLEDGERS, staticsql);

		// Used if excludeZeroTransactionFromCurrentPeriod = true
		// Same as above but leaves out postings with a zero amount
		String staticsql_exclude = 
		"SELECT sl.dat, sl.description, sl.ref, sl.amount AS dr, 0 AS cr, 0 AS balance " +
		"FROM sledger sl, trans t " +
		"WHERE sl.typ = t.cod " +
		"  and sl.period = :period " +
		"  and sl.depot = :depot " +
		"  and sl.cod = :cod " +
		"  and sl.typ < 10 " +
		"  and sl.amount <> 0 " +
		"UNION ALL " +
		"SELECT sl.dat, sl.description, sl.ref, 0 AS dr, sl.amount AS cr, 0 AS balance " +
		"FROM sledger sl, trans t " +
		"WHERE sl.typ = t.cod " +
		"  and sl.period = :period2 " +
		"  and sl.depot = :depot2 " +
		"  and sl.cod = :cod2 " +
		"  and sl.typ > 10 " +
		"  and sl.amount <> 0 " +
		"order by 1";
		MappedStatement.registerMS(MS_SELECT_SLEDGERS_EXCLUDE, staticsql_exclude);
	}	

	private static final BigDecimal MINUS_ONE = BigDecimal.valueOf(-1);

	/**
	 * Flag, if true, postings with a zero amount are left out of the ledger list
	 */
	private boolean excludeZeroTransactionFromCurrentPeriod = false;
	
	/**
	 * Builds the whole report at construction and throws JDataRuntimeException if the customer or
	 * period is null. Zero-amount postings are kept.
	 */
	public rptStatementBalForward(Period aPeriod, Customer aCustomer, boolean isReversing)
	{
		this.setInternal(false);
		myCustomer = aCustomer;
		myPeriod = aPeriod;
		if (isReversing) {
			myReversing = 1;
		} else {
			myReversing = 0;
		}

		if(myCustomer != null && myPeriod != null)
		{
			setXMLFile();
			setReportAbbreviatedName();
			// add the customer and company properties
			setProperties();
			fillReport();
		}
		else 
		{
			throw new JDataRuntimeException("Customer and Period need to be provided");
		}
	}

	/**
	 * Same as the three-argument constructor, except that the flag is set before fillReport reads
	 * it, so zero-amount postings can be left out.
	 */
	public rptStatementBalForward(Period aPeriod, Customer aCustomer, boolean isReversing, boolean excludeZeroTransactionFromCurrentPeriod)
	{
		this.setInternal(false);
		this.excludeZeroTransactionFromCurrentPeriod = excludeZeroTransactionFromCurrentPeriod;
		myCustomer = aCustomer;
		myPeriod = aPeriod;
		if (isReversing) {
			myReversing = 1;
		} else {
			myReversing = 0;
		}

		if(myCustomer != null && myPeriod != null)
		{
			setXMLFile();
			setReportAbbreviatedName();
			// add the customer and company properties
			setProperties();
			fillReport();
		}
		else 
		{
			throw new JDataRuntimeException("Customer and Period need to be provided");
		}
	}

	/**
	 * Return the title to be shown on the report
	 */
	public String getReportName()
	{
		return "Statement Forward";
	}
	
	/**
	 * Set the xml file to be used
	 */
	public void setXMLFile()
	{
		super.setXMLFile("/ie/galrirel/accounts/sales/StatementFWD.xml");
	}

    public void setReportAbbreviatedName()
    {
    	abbreviation = "STATFWD";
    }

	/**
	 * Add all the properties that are required for this report eg: passed in parameters, program variables such as operator, etc
	 */
	private void setProperties()
	{	
		// add the customer values
		// Name, Address1, Address2, Address3, Address4, StatementDate
		addProperty("Customer Name",myCustomer.getName());
		addProperty("Address1",myCustomer.getAdd1());
		addProperty("Address2",myCustomer.getAdd2());
		addProperty("Address3",myCustomer.getAdd3());
		addProperty("Address4",myCustomer.getAdd4());
		addProperty("Period",myPeriod.toString());
		// Shown as depot and code joined by " / ", so depot 3 with code "ABC" gives "3 / ABC".
		addProperty("Account",myCustomer.getDepot() + " / " + myCustomer.getCod());
		
		// add the company properties
		Company myCompany = Company.findbyPK(null);
		addProperty("StatementDate",SystemInfo.getOperatingDate());
		// With no company record, the company properties are not added at all and the template
		// gets no values for them.
		if(myCompany != null)
		{
			addProperty("Company Name",myCompany.getNam());
			addProperty("Company1",myCompany.getAdd1());
			addProperty("Company2",myCompany.getAdd2());
			addProperty("Company3",myCompany.getAdd3());
			addProperty("Company4",myCompany.getAdd4());
			addProperty("CompanyPhone",myCompany.getPhone());
			addProperty("CompanyFax",myCompany.getFax());
		}
		myCompany = null;
		
		// last day of given period
		addProperty("LastDay",myPeriod.getLastDayofMonth());
	}


	/**
	 * Return table model
	 */
	public static DCSTableModel getReportableTM()
	{
		// Returns the shared static model, which is not tied to this instance.
		return myModel;
	}

	
	/**
	 * Utility method to clear the model and add
	 * the correct column info
	 *
	 */
	 private void clearModel()
	 {
		String[] ls_Columns =
		{"Date", "Transaction", "Reference", 
		 "DR", "CR", "Balance"};
		Class[] lcl_DataTypes =
		{String.class, String.class, String.class, 
		BigDecimal.class,BigDecimal.class, BigDecimal.class};
		String[] ls_Shadows = {""};
		Class[] lcl_ShadowTypes = {Integer.class};
		// Builds a fresh six-column model with one Integer shadow column and stores it in the
		// shared static field.
		myModel = new DCSTableModel(ls_Columns, lcl_DataTypes, ls_Shadows, lcl_ShadowTypes);
    }
    
   /**
    * fill the model
    */
	private void fillReport()
	{
		myPeriod.toString();
		Short depot = new Short(myCustomer.getDepot());
		String cod = myCustomer.getCod();
		// Stays at 0.00 if the aging procedure returns no rows, so the balance is then worked back
		// from zero.
		BigDecimal balForward = new BigDecimal("0.00");
		BigDecimal balCurrent = new BigDecimal("0.00");

		// Calculate the correct forward date (last day of the period)
		myDate = myPeriod.addMonths(1).getDate();
		GregorianCalendar gdate = new GregorianCalendar();
		gdate.setTime(myDate);
		gdate.add(GregorianCalendar.DAY_OF_MONTH,-1);
		myDate = gdate.getTime();
		
		// Get the aged balance of the customer at the forward date
		PreparedStatement obj_Statement = null;
		ResultSet rsCustAgeDebt = null;
		try
		{
			// The configuration chooses which of the two aging procedures runs. Both take the same
			// five parameters.
			if(SystemConfiguration.isUsingNewAgingStoredProcedures())
			{
				obj_Statement = Helper.prepareSP("{call ncustaged_at(?,?,?,?,?)}");
			}
			else
			{
				obj_Statement = Helper.prepareSP("{call custaged_at(?,?,?,?,?)}");			
			}
			// Parameters in order are depot, code, forward date, reversing flag, and 1 or 0 for
			// whether aged credit statements are used.
			obj_Statement.setInt(1, myCustomer.getDepot());
			obj_Statement.setString(2,myCustomer.getCod());
			obj_Statement.setDate(3, new java.sql.Date(myDate.getTime()));
			obj_Statement.setInt(4,myReversing);
			if(SystemConfiguration.isAgedCreditStatementsUsed())
				obj_Statement.setInt(5, 1);
			else
				obj_Statement.setInt(5, 0);
			
			rsCustAgeDebt = obj_Statement.executeQuery();
			Object[] arrAgeDebt = new Object[13];
			Object[] loadArray = new Object[4];
			if (rsCustAgeDebt != null)
			{
				while (rsCustAgeDebt.next())
				{
					// Each double is turned into a BigDecimal and rounded half-up to two places,
					// so binary fractions show as whole pence.
					addProperty("lastUnalloc", new BigDecimal(rsCustAgeDebt.getDouble(5)).setScale(2,BigDecimal.ROUND_HALF_UP));
					addProperty("P5Sum", new BigDecimal(rsCustAgeDebt.getDouble(13)).setScale(2,BigDecimal.ROUND_HALF_UP));
					addProperty("P4Sum", new BigDecimal(rsCustAgeDebt.getDouble(12)).setScale(2,BigDecimal.ROUND_HALF_UP));
					addProperty("P3Sum", new BigDecimal(rsCustAgeDebt.getDouble(11)).setScale(2,BigDecimal.ROUND_HALF_UP));
					addProperty("P2Sum", new BigDecimal(rsCustAgeDebt.getDouble(10)).setScale(2,BigDecimal.ROUND_HALF_UP));
					addProperty("P1Sum", new BigDecimal(rsCustAgeDebt.getDouble(9)).setScale(2,BigDecimal.ROUND_HALF_UP));
					addProperty("CSum", new BigDecimal(rsCustAgeDebt.getDouble(8)).setScale(2,BigDecimal.ROUND_HALF_UP));

					addProperty("lastTotal", new BigDecimal(rsCustAgeDebt.getDouble(4)).setScale(2,BigDecimal.ROUND_HALF_UP));
					// Column 4 is the closing total. If several rows come back, the last row's
					// values win for both this and the properties.
					balForward = new BigDecimal(rsCustAgeDebt.getDouble(4)).setScale(2,BigDecimal.ROUND_HALF_UP);
				}
			}
		}
		catch (SQLException e) 
		{ throw new JDataRuntimeException("Error with aging stored procedure", e);
		} finally
		{
			// Closed in finally so the statement is released even when the procedure fails.
			Helper.close(rsCustAgeDebt);
			Helper.close(obj_Statement);
		}
		
		// Get the table of ledgers for this period
		MappedStatement ms;
		if (excludeZeroTransactionFromCurrentPeriod) {
			ms = MappedStatement.getRegisteredMS(MS_SELECT_SLEDGERS_EXCLUDE);
		} else {
			ms = MappedStatement.getRegisteredMS(MS_SELECT_SLEDGERS);
		}
		// Each half of the query names its own parameters, so the same period, depot and code are
		// bound twice.
		ms.setDate("period",myPeriod.getDate());
		ms.setShort("depot",depot.shortValue());
		ms.setString("cod",cod);
		ms.setDate("period2",myPeriod.getDate());
		ms.setShort("depot2",depot.shortValue());
		ms.setString("cod2",cod);
		
		String[] cols = {"dat","description","ref","dr","cr","balance"};
		String[] shadows = {};
		String[] heads = {"Date","Transaction","Reference","Dr","Cr","Balance"};
		// Build a table model from our SQL
		DCSTableModel myModel = null;
		ResultSet rs = null;
		try {
			rs = Helper.executeQuery(ms);
			myModel = Helper.buildTM(rs,cols,shadows,heads);
		} finally {
			Helper.killResultSet(rs);
		}

		// Format the transaction dates and work the balance
		// back from the closing balance
		int rows = myModel.getRowCount();
		// Walks from the last posting back, taking the closing balance to the balance before each
		// posting. Each row shows the balance after its own posting, then dr is subtracted, or
		// else the negated cr is added. From 100, a last row with dr 30 shows 100 and leaves 70. A
		// row with cr −20 shows 70 and leaves 90.
		for (int i = rows -1; i >= 0; i--)
		{
			BigDecimal dr = (BigDecimal)myModel.getValueAt(i,COLUMN_DR);
			BigDecimal cr = (BigDecimal)myModel.getValueAt(i,COLUMN_CR);
			// The date column must still hold a Date here. It is replaced in place by its
			// UK-format string.
			Date date = (Date)myModel.getValueAt(i,COLUMN_DATE);
			myModel.setValueAt(Helper.UK_FORMAT.format(date),i,COLUMN_DATE);
			myModel.setValueAt(dr,i,COLUMN_DR);
			myModel.setValueAt(cr,i,COLUMN_CR);
			cr =  cr.multiply(MINUS_ONE);
			myModel.setValueAt(balForward,i,COLUMN_BALANCE);
			
			if(dr.signum() != 0)
			{
				balForward = balForward.subtract(dr);
			}
			else
			{
				balForward = balForward.add(cr);
			}
		}
		// Inserted after the loop so the loop's row indexes stay valid. balForward now holds the
		// balance before the first posting.
		myModel.insertRow(0, new Object[] 
		{ null, "Opening Balance B/F", null, null, null, balForward });
		// Published to the static field for getReportableTM.
		rptStatementBalForward.myModel = myModel;
		setTableModel(myModel);
	}

	public void printDocket(Prynter prn)
	{
		// Load the template
		DMReportTemplate rep = null;
		try
		{
			// A load failure is logged and rethrown unchecked, so nothing is printed or previewed.
			rep = DMReportTemplate.load("StatementBalForward");
		}
		catch (DMTemplateException e) 
		{
			log.error("Error loading template",e);
			throw new JDataRuntimeException("Error loading template", e);
		}
		
		
		// Create the query and add the resultset to the document
		DMReportContext cxt = DMReportContext.getContext();
		// The context is obtained statically, so it is cleared before this report's template, rows
		// and properties are set.
		cxt.clear();
		cxt.setTemplate(rep);
		cxt.setParams((DCSTableModel) getTableModel());
		
		
		// Missing variables are not treated as errors
		cxt.setStrictVariableHandling(false);
		// Add all variables to the context
		try
		{
			// Every report property, including the aging sums and the balances, becomes a template
			// variable.
			cxt.setVariables(getPropertyMap());
		}
		catch (DMTemplateVariableException e) 
		{
			throw new WrappedException(e);
		}
		log.info("Property Map : " + getPropertyMap().toString() );
		
		// Write the report out
		if (prn != null)
		{
			log.info("Printing to printer '" + prn.getDevice() + "'");
			FileWriter prnOut = null;
			try
			{
				// The printer device string is opened as a file and the rendered text is written
				// to it.
				prnOut = new FileWriter(prn.getDevice());
				prnOut.write(rep.render());
			}
			catch (IOException e) 
			{
				log.error("Error writing to printer", e);
				throw new WrappedException(e);
			}
			finally
			{
				// A failure to close is only logged, so a successful write is not turned into an
				// error.
				if (prnOut != null)
					try
					{ prnOut.close(); 
					} catch (IOException e) 
					{ 
						log.error("Error closing printer", e);
					}
			}
		}
		else 
		{		
			// Show a preview of it
			DMReportPreviewer preview = new DMReportPreviewer();
			// The same rendered text is shown in a preview window when no printer is given.
			preview.setText(rep.render());
			preview.showMe(false);
		}
	}

    @Override
    public void print()
	{
	    print(true);
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.beans.Reportable#print(boolean)
	 */
	public void print(boolean showDialog)
	{
		// If no invoice printer is configured, printDocket receives null and shows a preview
		// instead.
		Prynter prn = ApplicationProperties.INVOICE_PRINTER.getValue();
		printDocket(prn);
	}

	public void print(PrinterJob pj)
	{
	    print(true, pj, 0);
	}
	
	public void print(boolean showPrintDialog, PrinterJob pj, int printLogo)
	{
		Prynter prn = ApplicationProperties.INVOICE_PRINTER.getValue();
		// Non-laser printers get the text docket, while a missing printer or a model starting with
		// "LASER" goes to PDF printing.
		if (prn != null && !prn.getModel().startsWith("LASER"))
		{
			printDocket(prn);
		}
		else
			printPDF(showPrintDialog, pj, printLogo);
	}

	public void preview()
	{
		// A null printer makes printDocket show the previewer.
		printDocket(null);
	}

	@Override
	public DCSReportJfree8 getReport()
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void reportEvent(int event)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void addReportStatusListener(ReportStatusListener reportStatusListener)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void removeReportStatusListener(ReportStatusListener reportStatusListener)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public ReportStatus getReportStatus()
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
