/*
 * Runs a statement and document run for one depot. The constructor clears statement_log and fixes
 * the period's closing date, loadListOfCustomers fills the customer code list, and one of the two
 * public print methods then walks that list. For each customer it reads a balance through a stored
 * procedure, applies the statement flag, the zero-balance filter and the operator filter, then
 * produces a statement and, if asked, the period's sledger documents and scanned images. Output
 * goes to a shared PrinterJob, to dot-matrix print calls, to an email with PDF attachments, or to
 * per-customer PDFs that are concatenated and printed. Each item is logged in statement_log under
 * a running sequence number that also feeds the Updatable callback, and stop() is polled between
 * customers and documents.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.Messages;
import ie.galrirel.accounts.UI.EmailDetailsDialog;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.salesUI.DlgStatementEmailDetails;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSJavaMail;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.MathOperator;
import ie.galrirel.common.PDFWorks;
import ie.galrirel.common.Period;
import ie.galrirel.common.Updatable;
import ie.torletec.hire.imaging.ImagingException;
import ie.torletec.hire.imaging.PDFDocumentWrapper;
import ie.torletec.hire.ws.proxy.ImagingProxy;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.ws.soap.SOAPFaultException;

import org.apache.log4j.Logger;

/**
 * Loads all matching customer and prints the statement and sledger docs.
 */
public class ProcessStatementDocumentRun 
{
	// Directory where to save files if we want to concatenate them and then print as pdf
	private static final String CONCAT_DIR = "c:\\dcs-java\\spooler\\";
	private static final Logger logger = Logger.getLogger("JData");
	
	// Parameter fields		
		int myDepot = -1;
		/**
		 * The customer range is applied only when both ends are non-null; a single bound on its
		 * own is ignored.
		 */
		String myFromCust = null;
		String myToCust = null;
		Period myPeriod = null;
		String myAccountType = null;
		/**
		 * The operator is matched against MathOperator symbols, and the balance filter runs only
		 * when both it and myAmount are set.
		 */
		String myOperator = null;
		BigDecimal myAmount = null;
		boolean myExcludeZero = false;
		boolean myReverseAlloc = false;
		/**
		 * Set by the constructor to the day before the date one month on from the period, and used
		 * only as the aging date in getBalance.
		 */
		private Date myDate = null;    
		/**
		 * Passed to every savePDF and printPDF call that prints; copies saved for email always
		 * pass 0 instead.
		 */
		private int printLogo = 0;
		
	// Carrier
		List myCustomers = new Vector();
		
	// Control Fields
		private boolean stopped = false;
		
		/**
		 * When true, each customer's output is saved as PDFs under CONCAT_DIR, joined into one
		 * file and printed, instead of going straight to a printer.
		 */
		private boolean useAbobeForCollation = false;
		
		/**
		 * Passed to the imaging proxy when scanned images are fetched for a customer's sledger
		 * entries.
		 */
		private boolean _collateScanned = false;
		/**
		 * The values 0, 1 and 2 restrict loadListOfCustomers to that statement_form and decide the
		 * output for every customer. Any negative value drops the filter, and each customer's own
		 * statement form is used instead: 0 prints, 1 emails and 2 does both.
		 */
		private int _statementType = 0;
		
		private boolean _imagingActive;
		/**
		 * Shared by all customers in the run; once filled from the dialog, it is not asked for
		 * again.
		 */
		private EmailDetailsDialog.EmailDetails emailDetails;
		
		/**
		 * When true, zero-amount sledger rows are left out of both the statement reports and the
		 * document query.
		 */
		private boolean excludeZeroTransactionsFromCurrentPeriod = false;


	/**
	 * Carries the parameters of the run.
	 */
	public ProcessStatementDocumentRun(int depot, String fromCust, String toCust, Period aPeriod, String acType, String anOperator,BigDecimal anAmount, boolean excludeZero, boolean reverseFlag, boolean dotMatrixPrinting)
	{
		// clear the working statement table
		Helper.executeUpdate("delete from statement_log");
				
		myDepot = depot;
		myFromCust = fromCust;
		myToCust =  toCust;
		myPeriod = aPeriod;
		myAccountType = acType;
		myOperator = anOperator;
		myAmount = anAmount;
		myExcludeZero = excludeZero;
		myReverseAlloc = reverseFlag;
		myDotMatrixPrinting = dotMatrixPrinting;
		
		// Example: for a period whose date is 1 March, adding one month gives 1 April and
		// subtracting a day gives 31 March. This needs a non-null period.
		myDate = myPeriod.addMonths(1).getDate(); 
		
		GregorianCalendar gdate = new GregorianCalendar();
		gdate.setTime(myDate);
		gdate.add(Calendar.DATE, -1);
		myDate = gdate.getTime();

		// Read once here, so a change to the imaging setting during a run has no effect on it.
		_imagingActive = SystemConfiguration.isPOHImagingActive();
		emailDetails = null;
	}
	
	/**
	 * Always clears the collation flag for scanned documents; the argument is ignored.
	 */
	public void collateScannedDocuments(boolean collate){
		this._collateScanned = false;
	}
	
	
	/**
	 * Get the state of transaction exclusion
	 * 
	 * @return false - no transactions excluded 
	 */
	public boolean isExcludeZeroTransactions() {
		return excludeZeroTransactionsFromCurrentPeriod;
	}

	/**
	 * Set whether transactions of a zero value are to be removed from the current period.
	 * 
	 * @param excludeZeroTransactions
	 */
	public void setExcludeZeroTransactions(boolean excludeZeroTransactions) {
		this.excludeZeroTransactionsFromCurrentPeriod = excludeZeroTransactions;
	}
	
	
	/**
	 * Must be called before loadListOfCustomers, because the customer query reads this value to
	 * filter on statement_form.
	 */
	public void setStatementType(int st){
		_statementType = st;
	}

	public EmailDetailsDialog.EmailDetails getEmailDetails() {
		return emailDetails;
	}

	public void setEmailDetails(EmailDetailsDialog.EmailDetails emailDetails) {
		this.emailDetails = emailDetails;
	}
	
	public void loadListOfCustomers()
	{
		// Selects only customers of the run's depot that are not flagged as bad debt; the optional
		// filters below are appended to this query.
		String sql =  "SELECT c.depot, c.cod " +
					  "FROM cust c " +
		  		        " WHERE c.depot = " + myDepot + " " +
		  		        "AND c.bad_debt <> 'Y' ";
		          
		// specified a from and to customer?
		if (myFromCust != null && myToCust != null)
			sql = sql + "AND c.cod  BETWEEN '" + HelperText.dbSafe(myFromCust) + "' AND '" + HelperText.dbSafe(myToCust) + "' ";
	
		if (myAccountType != null)
			sql = sql + "AND c.account_type = '" + HelperText.dbSafe(myAccountType) + "'";
		
		// A negative type adds no form filter, so customers of every statement form are loaded.
		if(_statementType == 1 || _statementType == 2 || _statementType == 0){
			sql += " and c.statement_form = " + _statementType + " ";
		}
		
			// Sorts by depot, then customer code, which sets the order in which statements are
			// produced and sequence numbers are handed out.
			sql += " order by 1, 2";	
 
		
		ResultSet rs = Helper.executeQuery(sql);
		
		try
		{
			while (rs.next())
			{
				String code = rs.getString(2);
				// Codes are appended and the list is never cleared, so loading twice puts every
				// customer in the list twice.
				myCustomers.add(code);					
				
				// A stop ends loading quietly and keeps the codes read so far.
				if(isStopped())
				{
					return;	
				}
			}
			return;
		}
		catch(SQLException exc)
		{	
			throw new JDataRuntimeException("Error Loading Customers for Statement Document Run", exc);
		}
		finally
		{
			Helper.killResultSet(rs);
		}
		
	}
	
	public List getListOfCustomers()
	{
		// Returns the working list itself, so changes made by the caller change which customers
		// are processed.
		return myCustomers;
	}
	
	
	// Do the actual work here
	// For every customer, Statements aren't always required
	private boolean printStatementsAndDocuments(boolean printDocuments, Updatable updatable) {
		BigDecimal currentCustBalance = null;
		
		DCSReportJfree8 rptStatment = null;
		Integer lastUpdated = new Integer(0);
		
		
		Boolean statementRequired = true;
		Boolean invoicesRequired = printDocuments;
		
		logger.info("Number of customers to check :" + myCustomers.size());
		
		// Dot-matrix runs always use 1; otherwise the value is 0 when Jasper reports already print
		// the logo, and 1 when they do not.
		if (myDotMatrixPrinting) {
			this.printLogo = 1;
		} 
		else 
		{
			if (DCSReportJasper.isLogoPrinted())
				this.printLogo = 0;
			else
				this.printLogo = 1;
		}
		
		PrinterJob pj = null;
		
		if (useAbobeForCollation)
		{
			logger.info("Using adobe acrobat for statement collation");
		}
		
		// Pop up the dialog for email details.
		if((_statementType == 1 || _statementType == 2) && !myCustomers.isEmpty()){

			// Asking once before the loop means customers with email output share one set of
			// sender, subject, text and attachment details.
			DlgStatementEmailDetails dlg = new DlgStatementEmailDetails();
			dlg.showMe();

			emailDetails = dlg.getEmailDetails();
		}

		
		// Numbering starts at 1 and increases per statement and per document, so statement_log
		// rows record the order of output across the whole run.
		Integer sequence = 1;
		for (Iterator it = myCustomers.iterator(); it.hasNext();) {

			try{

				// Returning from inside the try still runs the finally block, so the progress
				// callback fires even on a stop.
				if (isStopped()){
					return false;	
				}

				String currCust = (String)it.next();
				logger.info("Checking [" + currCust + "]");
				
				List docs = useAbobeForCollation ?  new Vector() : null;
				
				// get the current customer
				Customer aCust = Customer.findbyLocationCust((short) myDepot, currCust);
 
				// should a statement be raised for this customer?
				if (aCust.isnullStatement())
				{
					// A customer with no statement flag gets a statement; only "N", in any case,
					// turns it off.
					statementRequired = true;
				}
				else if (aCust.getStatement().equalsIgnoreCase("N"))
				{
					statementRequired = false;
				}
				else
				{
					statementRequired = true;
				}
							
				// See if balances match the statement criteria
				currentCustBalance = getBalance(aCust);
				// No row from the aging procedure is treated as a zero balance, so the
				// zero-balance filter below drops such customers.
				if (currentCustBalance == null)
					currentCustBalance = Helper.ZERO;
		
				if (statementRequired == true && myExcludeZero ==  true)
				{
					if (currentCustBalance.compareTo(Helper.ZERO) == 0)
						statementRequired = false;
				}
				
				// see if theres balance criteria
				if (statementRequired == true &&  myAmount!= null && myOperator != null)
				{
					// BigDecimal.compareTo returns -1, 0 or 1, so "< 1" means "not greater".
					// Example: with ">" and an amount of 100, a balance of 100 gives 0 and the
					// statement is dropped, while 100.01 gives 1 and is kept.
					if (myOperator.equals(MathOperator.EQUALS.getSymbol()) && currentCustBalance.compareTo(myAmount) != 0)
						statementRequired = false;
					if (myOperator.equals(MathOperator.GREATER_THAN.getSymbol()) && currentCustBalance.compareTo(myAmount) < 1)
						statementRequired = false;
					if (myOperator.equals(MathOperator.GREATER_THAN_OR_EQUAL.getSymbol()) && currentCustBalance.compareTo(myAmount) < 0)
						statementRequired = false;
					if (myOperator.equals(MathOperator.LESS_THAN.getSymbol()) && currentCustBalance.compareTo(myAmount) > -1)
						statementRequired = false;
					if (myOperator.equals(MathOperator.LESS_THAN_OR_EQUAL.getSymbol()) && currentCustBalance.compareTo(myAmount) > 0)
						statementRequired = false;
					if (myOperator.equals(MathOperator.NOT_EQUALS.getSymbol()) && currentCustBalance.compareTo(myAmount) == 0)
						statementRequired = false;
				}
				
				PrinterJob currPJ = null;
				DCSJavaMail mailJob = null;
				String recipientAddr = null;
				
				if (statementRequired)
				{
					// The run-wide type wins unless it is negative, in which case the customer's
					// own statement form is used.
					int st = (_statementType >= 0) ? _statementType : aCust.getStatementForm();
					
					// One PrinterJob is created the first time a printed customer is reached and
					// then shared by all later customers. Cancelling its dialog ends the whole
					// run.
					if (!myDotMatrixPrinting && (st == 0 || st == 2)) {
						if (pj == null){
							pj = PrinterJob.getPrinterJob();
							if (!pj.printDialog()){
								return false;
							}
						}
						currPJ = pj;
					}
					
					if (st == 1 || st == 2) {
						
						if(emailDetails == null)
						{
							DlgStatementEmailDetails dlg = new DlgStatementEmailDetails();
							dlg.showMe();

							emailDetails = dlg.getEmailDetails();
						}
						
						recipientAddr = aCust.getAccountsEmail();
						
						// A customer without an address gets an error message and no mail job, but
						// its printed output still goes ahead.
						if (recipientAddr.isEmpty()) {
							Messages.error("Customer " + currCust + " (" + aCust.getNam() + ") has no accounts email address");
						}
						else
						{
							String smtpHost = DCSJavaMail.getHostIPAddress();
							
							// With no mail server configured the whole run stops, since no
							// customer could be emailed.
							if(smtpHost == null){
								Messages.error("No email server set up. Aborting run");
								return false;
							}
							
							mailJob = new DCSJavaMail(smtpHost);
							mailJob.setFrom(emailDetails.getFrom());
							mailJob.setSenderID(emailDetails.getFrom());
							mailJob.setSubject(emailDetails.getSubject());
							mailJob.setText(emailDetails.getEmailText());
							mailJob.addAttachment(emailDetails.getGlobalAttachment());
							
							if(emailDetails.isReadReceipt())
								mailJob.setReadReceipt(emailDetails.getFrom());
							
							mailJob.addTo(recipientAddr);
						}
					}
					
					
					
					logger.info("Generating Statement and Documents for [" + currCust + "]");
					
					
					// Check if Statement is marked for balance forward or transaction
					if(aCust.getStatement() != null)
					{
						// "B" selects the balance-forward report; every other value, including
						// null, selects the transaction statement.
						if(aCust.getStatement().equals("B"))
						{
							rptStatment = new rptStatementBalForward(myPeriod, aCust, myReverseAlloc, excludeZeroTransactionsFromCurrentPeriod);
						} 
						else {
							
							rptStatment = new rptStatement(aCust.getDepot(),aCust.getCod(), myPeriod, myReverseAlloc, excludeZeroTransactionsFromCurrentPeriod);
						}
					}
					else
					{
						rptStatment = new rptStatement(aCust.getDepot(),aCust.getCod(), myPeriod, myReverseAlloc, excludeZeroTransactionsFromCurrentPeriod);
					}
					
					// Puts the run sequence number on the statement so printed output can be
					// matched to statement_log.
					rptStatment.addProperty("Sequence", new String(sequence.toString()));
					
					System.out.println("PSDR sequence: " + sequence.toString());
				
					// In collation mode the statement goes only into the concatenated file and is
					// not attached to any email.
					if (docs != null){
						String dname = CONCAT_DIR + aCust.getCod() + "_STATEMENT.pdf";
						rptStatment.savePDF(dname,printLogo);
						docs.add(dname);
					}
					else{
						if(myDotMatrixPrinting)
						{
							if (st == 0 || st == 2)
								rptStatment.print();
						}
						else
						{
							if(currPJ != null)
								rptStatment.printPDF(false,currPJ,printLogo);
						}
						
						// The emailed copy is written to CONCAT_DIR as <cod>_STATEMENT.pdf with
						// logo flag 0, and the file is overwritten for each run.
						if (mailJob != null) {
							String dname = CONCAT_DIR + aCust.getCod() + "_STATEMENT.pdf";
							rptStatment.savePDF(dname,0);
							mailJob.addAttachment(dname);
						}
					}
					
					// The statement row is written under the current sequence; printListOfSledgers
					// later rewrites its reference with the document count.
					addStatementLog(this.myDepot, aCust.getCod(),"Statement ",sequence);
					rptStatment = null;
				}
				
				if(isStopped()){
					return false;	
				}
				
				// printStatements passes false, so invoicesRequired keeps its initial false and no
				// documents are produced. Otherwise documents always follow a statement, and the
				// configuration decides for customers who get no statement.
				if (printDocuments) {
					if (statementRequired) {
						invoicesRequired = true;
					}
					else
						invoicesRequired = SystemConfiguration.printInvoicesOnlyWhenStatementNotRequired();
				}
				
				// if the doc run configuration is defined to NOT print invoices/credits
				// for customers who do not require a statement run.
				if (invoicesRequired) {
					int st = (_statementType >= 0) ? _statementType : aCust.getStatementForm();
					
					if (!myDotMatrixPrinting && (st == 0 || st == 2)) {
						if (pj == null){
							pj = PrinterJob.getPrinterJob();
							if (!pj.printDialog()){
								return false;
							}
						}
						currPJ = pj;
					}
					
					
					logger.info("Generating Documents for [" + currCust + "]");
					// A null result means a stop was seen inside the document loop. Any other
					// value is the last sequence used, which the finally block then advances.
					Integer result = printListOfSledgers(aCust, sequence, docs, currPJ, mailJob);
					if(result==null){
						return false;
					}
					else{
						sequence = result;
					}
				}		
				
				// Example: a statement and two invoices saved for customer C give C_CONCAT.pdf
				// made of three files, printed through PDFWorks.
				if ((docs != null) && (docs.size() != 0) ){	
					String concat = CONCAT_DIR + aCust.getCod() + "_CONCAT.pdf";
					String[] adocs = (String[]) docs.toArray(new String[0]);
					PDFWorks.concat(concat, adocs);
					PDFWorks.print(concat);
				}
				
				
				// Sent only after the documents, so the mail carries the statement, the invoices
				// and the images together. A send failure is logged and reported, and the run
				// moves on to the next customer.
				if (mailJob != null) {
					try {
						mailJob.sendMail();
						addStatementLog(this.myDepot, aCust.getCod(),"Sent mail to '"+recipientAddr+"'", sequence);
					} catch (Exception e) {
						logger.error(e.getLocalizedMessage(), e);
						Messages.error("Error sending email to " + aCust.getAccountsEmail());
						addStatementLog(this.myDepot, aCust.getCod(),"Error sending mail to '"+recipientAddr+"'", sequence);
					}
				}
			}finally{
				// Example: a customer starting at 5 with two documents returns 7, so
				// update(previous, 7) is called, lastUpdated becomes 7 and the next customer
				// starts at 8.
				if(updatable != null){
					updatable.update(lastUpdated, sequence);
				}
				lastUpdated = new Integer(sequence);
				sequence++;
			}
		}
		return true;
	}
	


	private BigDecimal getBalance(Customer aCust) {

		BigDecimal balForward = null;

		PreparedStatement obj_Statement = null;
		ResultSet rsCustAgeDebt = null;

		try {
			// The configuration chooses between two aging procedures; both take depot, code, date,
			// the constant 1 and a credit flag.
			if (SystemConfiguration.isUsingNewAgingStoredProcedures()) {
				obj_Statement = Helper.prepareSP("{call ncustaged_at(?,?,?,?,?)}");
			} else {
				obj_Statement = Helper.prepareSP("{call custaged_at(?,?,?,?,?)}");
			}
			obj_Statement.setInt(1, aCust.getDepot());
			obj_Statement.setString(2, aCust.getCod());
			obj_Statement.setDate(3, new java.sql.Date(this.myDate.getTime()));
			obj_Statement.setInt(4, 1);

			// The fifth argument is 1 when aged credit statements are in use and 0 otherwise.
			if (SystemConfiguration.isAgedCreditStatementsUsed()) {
				obj_Statement.setInt(5, 1);
			} else {
				obj_Statement.setInt(5, 0);
			}

			rsCustAgeDebt = obj_Statement.executeQuery();

			if (rsCustAgeDebt != null) {
				while (rsCustAgeDebt.next()) {
					// Only the last row's fourth column is kept, read as a double and rounded
					// half-up to two decimals; with no rows the result stays null.
					balForward = new BigDecimal(rsCustAgeDebt.getDouble(4)).setScale(2, BigDecimal.ROUND_HALF_UP);
				}
			}

			// Released here on the normal path; the finally block's closes then act on the nulled
			// references, and they also cover the exception path.
			Helper.killResultSetandStatement(rsCustAgeDebt);
			rsCustAgeDebt = null;
			obj_Statement = null;

			return balForward;
		} catch (SQLException e) {
			throw new JDataRuntimeException("Error with aging stored procedure", e);
		} finally {
			Helper.close(rsCustAgeDebt);
			Helper.close(obj_Statement);
		}

	}
	
	/**
	 * Produces statements and sledger documents for every loaded customer.
	 */
	public void printStatementsAndDocuments(Updatable updatable)
	{
		printStatementsAndDocuments(true, updatable);
	}
	
	/**
	 * Produces statements only; sledger documents are skipped.
	 */
	public void printStatements(Updatable updatable){
		printStatementsAndDocuments(false, updatable);
	}

	
	
	// Retrieve and print the sledger items
	private Integer printListOfSledgers(Customer aCustomer, Integer sequence, List docs, PrinterJob pj, DCSJavaMail mailjob){
		
		// Keeps the customer's starting sequence, which is the one its statement row was logged
		// under, for updateStatementEntry at the end.
		int seq = sequence;
		int st = (_statementType >= 0) ? _statementType : aCustomer.getStatementForm();
		DCSJavaMail passedMail = mailjob;
		
			// Selects the serials of the customer's sledger rows of types 2 and 12 in the run
			// period, in serial order.
			String sql = 	"select ser from sledger where depot=? and cod=? and period=? and typ in (2,12) ";
		
			if (isExcludeZeroTransactions()) {
				sql += " and amount <> 0 ";
			}		
			
			sql += " order by 1";
			
			ResultSet rs = null;
			try
			{
				PreparedStatement stat = DBConnection.getConnection().prepareStatement(sql);
				stat.setShort(1, aCustomer.getDepot());
				stat.setString(2, aCustomer.getCod());
				stat.setDate(3, new java.sql.Date(myPeriod.getDate().getTime()));
				rs = Helper.executeQuery(stat);
				int count = 0;
				
				List<Integer> sledgerEntries = new ArrayList<Integer>();
				
				while (rs.next()) {
					// The sequence goes up before any skip, so an item with no invoice still uses
					// a number.
					sequence++;
					System.out.println("PLOS sequence: " + sequence.toString());
					if(isStopped())
					{
						logger.info("Process has been stopped!");
						return null;	
					}
					int slPK = rs.getInt(1);
					sledgerEntries.add(slPK);
					Sledger myItem = Sledger.findbyPK(slPK);
					try {

						Ihead ihead = myItem.getMyIhead();
						
						// A sledger row with no invoice header is reported and skipped; its serial
						// has already been added for the image lookup.
						if(ihead == null)
						{
							Messages.error("Couldn't find invoice for location " + myItem.getLocation() + ", customer " + myItem.getCod() + " and ref " + myItem.getRef());
							continue;
						}
						
						DCSReportJfree8 report = ihead.getReport();
						
						logger.info("--- Ihead (" + myItem.getMyIhead().getRef() + ")");
						
						report.addProperty("Sequence", sequence.toString());
						
						// In collation mode each document is saved as <cod>_<ref>.pdf for
						// concatenation rather than printed.
						if (docs != null) {							
							String dname = CONCAT_DIR + aCustomer.getCod() + "_" + myItem.getMyIhead().getRef() + ".pdf";
							report.savePDF(dname,printLogo);
							docs.add(dname);
						} 
						else {
							if(myDotMatrixPrinting)
							{
								if (st == 0 || st == 2)
									report.print(false, "DocRunInvoice");
							}
							else
							{
								if(pj != null)
									report.printPDF(false,pj,printLogo);	
							}
							
						}
						
						// A mail job passed in from the statement step collects these attachments.
						// If none was passed, one is built here on the first document and reused
						// for the rest.
						if ((st == 1 || st == 2)) {
							if(mailjob == null){
								if(emailDetails == null)
								{
									DlgStatementEmailDetails dlg = new DlgStatementEmailDetails();
									dlg.showMe();

									emailDetails = dlg.getEmailDetails();
								}
								
								String recipientAddr = aCustomer.getAccountsEmail();
								
								if (recipientAddr.isEmpty()) {
									Messages.error("Customer " + aCustomer.getCod() + " (" + aCustomer.getNam() + ") has no accounts email address");
								}
								else
								{
									String smtpHost = DCSJavaMail.getHostIPAddress();
									
									if(smtpHost == null){
										Messages.error("No email server set up. Aborting run");
										return sequence;
									}
									
									mailjob = new DCSJavaMail(smtpHost);
									mailjob.setFrom(emailDetails.getFrom());
									mailjob.setSenderID(emailDetails.getFrom());
									mailjob.setSubject(emailDetails.getSubject());
									mailjob.setText(emailDetails.getEmailText());
									mailjob.addAttachment(emailDetails.getGlobalAttachment());
									
									if(emailDetails.isReadReceipt())
										mailjob.setReadReceipt(emailDetails.getFrom());
									
									mailjob.addTo(recipientAddr);
								}
							}
							
							if (mailjob != null) {
								String dname = CONCAT_DIR + aCustomer.getCod() + "_" + myItem.getMyIhead().getRef() + ".pdf";
								report.savePDF(dname,0);
								mailjob.addAttachment(dname);
							}
						}
						addStatementLog(this.myDepot, aCustomer.getCod(),myItem.getMyIhead().getDocType() + " " + myItem.getMyIhead().getRef(),sequence);
						count++;
					} catch (ApplicationException app) {
						// ApplicationException from the report is taken as an empty invoice: it is
						// logged and not counted, and the run goes on.
						logger.info("Not printing empty invoice " + myItem.getMyIhead().getDocType() + " " + myItem.getMyIhead().getRef());
						addStatementLog(this.myDepot, aCustomer.getCod(), myItem.getMyIhead().getDocType() + " " + myItem.getMyIhead().getRef() + " is empty! Not printing!",sequence);
					} catch (Throwable t) {
						// Any other failure ends the whole run.
						throw new RuntimeException("Error producing report", t);
					} 
					myItem = null;
				}				

				// Scanned images are added only for non-dot-matrix runs with imaging active, for
				// customers whose include-images flag is "Y".
				if(!myDotMatrixPrinting){
					if (_imagingActive) {
						if ("Y".equals(aCustomer.getIncludeImages())) {
							try {

								List<File> images = null;


								if (!sledgerEntries.isEmpty()) {
									images = ImagingProxy.getInstance().getContractImagesBySLedgerIgnoreFileNotFound(
											sledgerEntries, this._collateScanned, true);
								}
								
								if (images != null) {

									
										for (File image : images) {
											if (docs != null) {
												docs.add(image.getCanonicalPath());
											} else {
												if (pj != null) {
													PDFDocumentWrapper.print(image, pj);
												}
												if (mailjob != null) {
													mailjob.addAttachment(image.getCanonicalPath());
												}
											}
										}
									
								}
							} catch (ImagingException e) {
								logger.info(e.getLocalizedMessage());
							} catch (PrinterException e) {
								Messages.error(e.getLocalizedMessage());
							}catch(UnsupportedOperationException e){
								// A missing Ghostscript install only skips the images; any other
								// unsupported operation ends the run.
								if(!e.getMessage().equals("Ghostscript not installed")){
									throw new WrappedException(e);
								}
								else{
									logger.info(e.getLocalizedMessage());
								}
							}catch(SOAPFaultException e){
								// a missing barcode record means there are no images to add
								if(!e.getMessage().equals("Unable to find ie.torletec.hire.persist.imaging.ImagingBarcodeDB with id 0")){
									throw new WrappedException(e);
								}
							}
							catch (Throwable e) {
								throw new WrappedException(e);
							}
						}
					}
				}
				
				// Example: three documents produced turns the reference of rows with the starting
				// sequence into "Statement with 3 documents.". Skipped and empty items are not
				// counted.
				updateStatementEntry(seq, count);
				
				// A mail job created here is not seen by the caller, so it is sent here.
				if (mailjob != null && mailjob != passedMail) {
					try {
						mailjob.sendMail();
						addStatementLog(this.myDepot, aCustomer.getCod(),"Sent mail to '"+aCustomer.getAccountsEmail()+"'", sequence);
					} catch (Exception e) {
						logger.error(e.getLocalizedMessage(), e);
						Messages.error("Error sending email to " + aCustomer.getAccountsEmail());
						addStatementLog(this.myDepot, aCustomer.getCod(),"Error sending mail to '"+aCustomer.getAccountsEmail()+"'", sequence);
					}
				}
				
				// Returns the last sequence used, which equals the starting one when no sledger
				// rows were found.
				return sequence;
			}
			catch(SQLException exc)
			{	
				throw new JDataRuntimeException("Error Loading SLedgers for customer [" + aCustomer.getDepot() + "," + aCustomer.getCod() + "]", exc);
			}
			finally
			{
				Helper.killResultSetandStatement(rs);
			}
	}
	
	public static void addStatementLog(int depot, String cod, String reference, int sequence){
		PreparedStatement stat = null;
		try{
			Connection con =DBConnection.getConnection();
			// The insert lists no columns, so the values must match statement_log's column order:
			// depot, code, reference, sequence.
			stat = con.prepareStatement("insert into statement_log values (?,?,?,?)");
			stat.setInt(1, depot);
			stat.setString(2, cod);
			stat.setString(3, reference);
			stat.setInt(4, sequence);
			stat.executeUpdate();
		}catch(SQLException sqlExc){
			throw new WrappedException(sqlExc);
		}finally{
			Helper.close(stat);
		}
	}
	
	public static void updateStatementEntry(int sequence, int count){
		PreparedStatement stat = null;
		try{
			Connection con =DBConnection.getConnection();
			// Every row with the given sequence is rewritten, not only the statement row.
			stat = con.prepareStatement("update statement_log set reference=? where sequence=?");
			stat.setString(1, "Statement with "+count+" documents.");
			stat.setInt(2, sequence);
			stat.executeUpdate();
		}catch(SQLException sqlExc){
			throw new RuntimeException("Error updating statement_log", sqlExc);
		}finally{
			Helper.close(stat);
		}
	}
	
	public void stop(){
		// Only sets a flag; it is checked between customers and between sledger rows, so a report
		// already being printed finishes first.
		stopped = true;
	}
	
	public boolean isUseAbobeForCollation() {
		return useAbobeForCollation;
	}

	public void setUseAbobeForCollation(boolean useAbobeForCollation) {
		this.useAbobeForCollation = useAbobeForCollation;
	}
	
	/**
	 * When true, reports print through their own print() calls, no print dialog is shown, and
	 * scanned images are not added.
	 */
	private boolean myDotMatrixPrinting = false;

	public boolean isStopped() {
		return stopped;
	}
}
