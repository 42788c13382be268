/*
 * Runs a monthly customer statement batch. The constructor clears statement_log, fixes the ageing
 * date at one day before the month after the period, and loads the depot's matching customer
 * codes. printStatements or printStatementsAndDocuments then walk that list and filter each
 * customer by aged balance. Each statement goes to a shared printer job, a dot-matrix print, a
 * per-customer PDF collation or an email, optionally followed by the period's invoices, credits
 * and scanned images. Each output takes a running sequence number that is recorded in
 * statement_log and reported to the Updatable, and setters must be called before a print method.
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
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.ws.soap.SOAPFaultException;

import org.apache.log4j.Logger;

/**
 * This class processes the monthly statement
 * document run.
 * 
 */
public class ProcessStatementDocumentRun 
	{
		/**
		 * Directory prefix for every PDF this run writes; file names are built from the customer
		 * code, plus the invoice reference for documents, so each run rewrites the same names for
		 * the same customer.
		 */
		private static final String CONCAT_DIR = "c:\\dcs-java\\spooler\\";
	
		
		private static final Logger logger = Logger.getLogger("JData");
		
		/**
		 * Run criteria fixed by the constructor; myOperator is compared against MathOperator
		 * symbols and only applies together with a non-null myAmount.
		 */
		int				myDepot 	= -1;
		String			myFromCust 	= null;
		String			myToCust 	= null;
		Period			myPeriod	= null;
		String			myAccountType	= null;
		String			myOperator		= null;
		BigDecimal		myAmount		= null;
		/**
		 * Skips customers whose aged balance is exactly zero, unlike
		 * excludeZeroTransactionsFromCurrentPeriod, which filters zero-amount lines inside a
		 * statement.
		 */
		boolean			myExcludeZero	= false;
		boolean			myReverseAlloc = false;
		/**
		 * Ageing cut-off passed to the stored procedure in getBalance.
		 */
		private Date	myDate 		= null;
		/**
		 * Logo flag passed to savePDF and printPDF for printed and collated output; it is chosen
		 * at the start of each run, while emailed PDFs are always saved with 0.
		 */
		private int 	printLogo 	= 0;

		
		/**
		 * Holds customer codes only, in depot then code order; it is filled once by the
		 * constructor and iterated by each print run.
		 */
		List			myCustomers = new Vector();
		private boolean stopped 	= false;
		
		private boolean useAbobeForCollation = false;	
		private boolean _collateScanned = false;
		/**
		 * 0, 1 or 2 selects the form for every customer, while a negative value makes each
		 * customer's own statement form apply instead.
		 */
		private int _statementType = 0;

		/**
		 * Read once in the constructor; it gates retrieval of scanned images in
		 * printListOfSledgers.
		 */
		private boolean _imagingActive;
		
		/**
		 * Null until set or until a dialog supplies it; once set, it is reused for every emailed
		 * customer in the run.
		 */
		private EmailDetailsDialog.EmailDetails	emailDetails;
		private boolean excludeZeroTransactionsFromCurrentPeriod = false;
		private boolean myDotMatrixPrinting = false;
	
		
		public ProcessStatementDocumentRun	(	int depot, String fromCust, String toCust, Period aPeriod, 
												String acType, String anOperator, BigDecimal anAmount, boolean excludeZero,
												boolean reverseFlag,
												boolean dotMatrixPrinting
										)
		{								
			// Each new run empties the whole statement_log table first, so rows from an earlier
			// run are gone before this run logs anything.
			Helper.executeUpdate("delete from statement_log");
			
			myDepot 		= depot;
			myFromCust 		= fromCust;
			myToCust 		= toCust;
			myPeriod 		= aPeriod;
			myAccountType	= acType;
			myOperator		= anOperator;
			myAmount		= anAmount;
			myExcludeZero	= excludeZero;
			myReverseAlloc	= reverseFlag;
			myDotMatrixPrinting	= dotMatrixPrinting;
			
			// Moves to the following month and then back one day; if the period date is the first
			// of a month, the result is the last day of that same month.
			myDate = myPeriod.addMonths(1).getDate();
			GregorianCalendar gdate = new GregorianCalendar();
			gdate.setTime(myDate);
			gdate.add(GregorianCalendar.DATE, -1);
			myDate = gdate.getTime();

			_imagingActive = SystemConfiguration.isPOHImagingActive();	
			
			emailDetails = null;
			
			// Customers are loaded here, so later changes to the criteria do not alter the list.
			loadListOfCustomers();
		}
		

		/**
		 * Collation of scanned documents is currently disabled;
		 * the argument is ignored.
		 * 
		 * @param collate ignored
		 */
		public void collateScannedDocuments(boolean collate)
		{
			_collateScanned = false;
		}

		/**
		 * @return the excludeZeroTransactionsFromCurrentPeriod
		 */
		public boolean isExcludeZeroTransactions() {
			return excludeZeroTransactionsFromCurrentPeriod;
		}
	
		/**
		 * @param excludeZeroTransactions the excludeZeroTransactionsFromCurrentPeriod to set
		 */
		public void setExcludeZeroTransactions(boolean excludeZeroTransactions) {
			excludeZeroTransactionsFromCurrentPeriod = excludeZeroTransactions;
		}
		
		/**
		 * Read once before the loop to decide whether to ask for email details, and again for each
		 * customer, so it must be set before a print method.
		 */
		public void setStatementType(int st)
		{
			_statementType = st;
		}

		/**
		 * @return the emailDetails
		 */
		public EmailDetailsDialog.EmailDetails getEmailDetails() {
			return emailDetails;
		}
		
		/**
		 * @param emailDetails the emailDetails to set
		 */
		public void setEmailDetails(EmailDetailsDialog.EmailDetails emailDetails) {
			this.emailDetails = emailDetails;
		}

		/**
		 * Only customers in myDepot whose statement flag isn't 'N' and who aren't marked as bad
		 * debt qualify. The code range applies only when both bounds are given, inclusively via
		 * BETWEEN, and the account type applies when non-null. Text values pass through
		 * HelperText.dbSafe before being concatenated into the SQL.
		 */
		private void loadListOfCustomers()
		{
			String sql 	= "SELECT c.depot, c.cod " +
						  "FROM cust c  " +
						  "WHERE c.depot = "  + myDepot + " " +
						  "AND c.statement <> 'N' " +
						  "AND c.bad_debt <> 'Y' ";

			if (myFromCust != null && myToCust!= null)
			{
				sql += "AND c.cod  BETWEEN " + "'" + HelperText.dbSafe(myFromCust) + "'" 
					 + " AND " 	+ "'" + HelperText.dbSafe(myToCust) + "'" + " ";
			}
			if (myAccountType != null )
			{
				sql += "AND c.account_type = " + "'" + HelperText.dbSafe(myAccountType) + "'";
			}
			// Add the order by
			sql += " order by 1, 2";

			ResultSet 	rs 		= Helper.executeQuery(sql);
			try
			{				
				while (rs.next())
				{
					String code = rs.getString(2);
					myCustomers.add(code);
					
					// A stop while loading ends the list early; the print loop then returns at its
					// first stopped check.
					if ( isStopped() )
						break;
				}
			}
			catch (SQLException exc)
			{
				throw new JDataRuntimeException("Error Loading Customers for Statement Document Run", exc);
			}
			finally
			{
				// The result set is released whether loading succeeds or fails.
				Helper.killResultSet(rs);
			}			
		}

		/**
		 * Returns the live list rather than a copy, so changes made through it alter which
		 * customers a later print run walks.
		 */
		public List getListOfCustomers()
		{
			return myCustomers;
		}

		/**
		 * Returns false if stopped, if the printer dialog is cancelled, if no mail server is
		 * configured, or if the document step reports a stop; it returns true once every customer
		 * has been tried. printDocuments chooses whether invoices, credits and images follow each
		 * statement.
		 */
		private boolean printStatementsAndDocuments(boolean printDocuments, Updatable updatable)
		{
			BigDecimal currentCustBalance = null;
			DCSReportJfree8 rptStatment = null;
			
			// Sequence of the previous output, handed to the Updatable along with the current one.
			Integer lastUpdated = new Integer(0);
			
			logger.info("Number of customers to check :" + myCustomers.size());
			
			// Dot-matrix runs always use 1; otherwise the value is 0 when DCSReportJasper reports
			// that the logo is printed, and 1 when it does not.
			if (myDotMatrixPrinting) {
				printLogo = 1;
			} else if (DCSReportJasper.isLogoPrinted()) {
				printLogo = 0;
			} else {
				printLogo = 1;
			}
			
			PrinterJob pj = null;
			
			if ( this.useAbobeForCollation )
			{
				logger.info("Using adobe acrobat for statement collation");
			}
			
			// For an email form chosen for the whole run, the details dialog is shown once before
			// the loop instead of at the first emailed customer.
			if (_statementType == 1 || _statementType == 2){ //onl-eml or pap-eml
				DlgStatementEmailDetails dlg = new DlgStatementEmailDetails();
				dlg.showMe();
				emailDetails = dlg.getEmailDetails();					
			}
			
			Integer sequence = new Integer(1);
			
			// Each iteration runs inside try/finally, so even a skipped customer or an early
			// return still reports progress and consumes a sequence number.
			Iterator it = myCustomers.iterator();
			while ( it.hasNext() )
			{
				try
				{
					if ( isStopped() )
						return false;
					
					String currCust = (String)it.next();
					logger.info("Checking [" + currCust +"]");
					
					// A non-null list switches this customer to collation mode, in which every
					// output is saved as a PDF into the list and then concatenated and printed,
					// instead of going to the printer job or the mail attachments.
					List docs = (this.useAbobeForCollation  ? new Vector() : null);
				
					Customer aCust = Customer.findbyLocationCust( (short)myDepot, currCust );
					// A customer with no ageing row is treated as having a zero balance.
					currentCustBalance = getBalance(aCust);
					if (currentCustBalance == null)
						currentCustBalance = Helper.ZERO;
					
					if (myExcludeZero && (currentCustBalance.compareTo(Helper.ZERO)==0) )
						continue;
					
					// Keeps only customers whose balance satisfies "balance operator amount". For
					// example, with '>' and 100.00, a balance of 100.00 compares as 0, which is
					// below 1, so that customer is skipped, while 100.01 is kept. An unrecognised
					// operator keeps everyone.
					if ( myAmount != null && myOperator != null)
					{
						if ( myOperator.equals(MathOperator.EQUALS.getSymbol())  && currentCustBalance.compareTo(myAmount) != 0 )
							continue;
						else if ( myOperator.equals(MathOperator.GREATER_THAN.getSymbol()) && currentCustBalance.compareTo(myAmount) < 1 )
							continue;
						else if ( myOperator.equals(MathOperator.GREATER_THAN_OR_EQUAL.getSymbol())  && currentCustBalance.compareTo(myAmount) < 0 )
							continue;
						else if ( myOperator.equals(MathOperator.LESS_THAN.getSymbol()) && currentCustBalance.compareTo(myAmount) > -1 )
							continue;
						else if ( myOperator.equals(MathOperator.LESS_THAN_OR_EQUAL.getSymbol()) && currentCustBalance.compareTo(myAmount) > 0 )
							continue;
						else if ( myOperator.equals(MathOperator.NOT_EQUALS.getSymbol()) && currentCustBalance.compareTo(myAmount) == 0 )
							continue;
					}
					
					// st decides this customer's channels: forms 0 and 2 go to paper, and forms 1
					// and 2 go to email.
					int st = _statementType >= 0 ? _statementType : aCust.getStatementForm();
					
					PrinterJob currPJ = null;
					
					if(!myDotMatrixPrinting) {
					
						if (st == 0 || st == 2) {  //paper-indv || paper-eml
							// The printer job is created and its dialog shown only for the first
							// paper customer; later customers reuse it, and cancelling the dialog
							// ends the whole run.
							if ( pj == null)
							{
								pj = PrinterJob.getPrinterJob();
								if(pj.printDialog() == false){
									return false;
								}
							}
							currPJ = pj;
							
						}
					}
					
					DCSJavaMail mailJob = null;
					String recipientAddr = null;
					
					if (st==1|| st == 2) { //onl-eml or pap-eml
						// Covers a per-customer email form when no details were gathered before
						// the loop.
						if (emailDetails == null){
							DlgStatementEmailDetails dlg = new DlgStatementEmailDetails();
							dlg.showMe();
							emailDetails = dlg.getEmailDetails();					
						}
					
						recipientAddr = aCust.getAccountsEmail();
						// A customer without an accounts email still has the statement built and
						// logged, but gets no mail job, so nothing is sent for them.
						if(recipientAddr.isEmpty()) {
							Messages.error("Customer " + currCust + " (" + aCust.getNam() + ")" + " has no accounts email address");
						} else {
						
							String smtpHost = DCSJavaMail.getHostIPAddress();
							// A missing mail server stops the whole run, not just this customer.
							if(smtpHost == null) {
								Messages.error("No email server set up. Aborting run");
								return false;
							} else {
							
								mailJob = new DCSJavaMail(smtpHost);
								mailJob.setFrom(emailDetails.getFrom());
								mailJob.setSenderID(emailDetails.getFrom());

								mailJob.setSubject(emailDetails.getSubject());
								mailJob.setText(emailDetails.getEmailText());
								
								// The global attachment is added first, before the statement and
								// documents that are attached later.
								mailJob.addAttachment(emailDetails.getGlobalAttachment());
								
								if(emailDetails.isReadReceipt()) {
									mailJob.setReadReceipt(emailDetails.getFrom());
								}
								
								mailJob.addTo(recipientAddr);
							}
						}
					}
					
					logger.info("Generating Statement and Documents for [" + currCust +"]");
					// Statement flag 'B' selects the balance-forward layout; any other value, or
					// none, gets the standard statement.
					if (aCust.getStatement()!=null) {
						if ( aCust.getStatement().equals("B")) {						
							rptStatment = new rptStatementBalForward(
								myPeriod, aCust, myReverseAlloc, 
								excludeZeroTransactionsFromCurrentPeriod);
						} else {
							rptStatment = new rptStatement
								(	aCust.getDepot(), aCust.getCod(), 
									myPeriod, myReverseAlloc, 
									excludeZeroTransactionsFromCurrentPeriod
								);
						}
					} else  {
							rptStatment = new rptStatement
								(	aCust.getDepot(), aCust.getCod(), 
									myPeriod, myReverseAlloc, 
									excludeZeroTransactionsFromCurrentPeriod
								);
							
					}

					// The statement carries the current sequence number, and the documents that
					// follow take the next numbers.
					rptStatment.addProperty("Sequence", new String(sequence.toString()));
					System.out.println("PSDR sequence: " +  sequence.toString());
					
					if (docs != null) {
						String dname = CONCAT_DIR + aCust.getCod() + "_STATEMENT.pdf";
						rptStatment.savePDF(dname, printLogo);						
						docs.add(dname);
					} else {	
						if(myDotMatrixPrinting) {
							// Dot-matrix output goes to paper only for forms 0 and 2, so an
							// email-only customer gets no printed copy.
							if (st == 0 || st == 2) {
								rptStatment.print();
							}
						} else if (currPJ != null){
							// Non-dot-matrix paper output goes through the shared printer job with
							// the chosen logo flag.
							rptStatment.printPDF(false, currPJ, printLogo);
						}
						
						if(mailJob != null) {
							String dname = CONCAT_DIR + aCust.getCod() + "_STATEMENT.pdf";
							// The emailed copy is saved with logo flag 0 under the same spool name
							// used in collation mode, then attached.
							rptStatment.savePDF(dname, 0);
							mailJob.addAttachment(dname);
						}
					}
					
					// Logged with the reference 'Statement '; printListOfSledgers later overwrites
					// this reference with the document count for the same sequence.
					ProcessStatementDocumentRun.addStatementLog(myDepot, aCust.getCod(), "Statement ", sequence.intValue());
					rptStatment = null;
					
					if ( isStopped() )
						return false;
					
					// Print the corresponding list of sledgers
					if (printDocuments ){
					// Returns the last sequence used by the documents, or null when stopped.
					sequence = printListOfSledgers(aCust, sequence, docs, currPJ, mailJob);
					}
					// Null means printListOfSledgers saw a stop; when printDocuments is false,
					// sequence is unchanged and never null here.
					if (sequence == null){
						return false;
					}
					if (docs != null)
					{
						String concat = CONCAT_DIR + aCust.getCod() + "_CONCAT.pdf";
						String adocs[] = (String[])docs.toArray(new String[]{});
						// All of this customer's PDFs, statement first, are merged into one file
						// and printed as a single job.
						PDFWorks.concat(concat, adocs);
						PDFWorks.print(concat);
					}
					
					if(mailJob != null) {
						try {
								// A sending failure is shown to the user and logged in
								// statement_log, but it doesn't stop the run.
								mailJob.sendMail();
								addStatementLog(myDepot, aCust.getCod(), "Sent mail to '"+recipientAddr+"'", sequence.intValue());
							} catch (Exception e) {
							logger.error(e.getLocalizedMessage(), e);
							Messages.error("Error sending email to " + aCust.getAccountsEmail());
							addStatementLog(myDepot, aCust.getCod(), "Error sending mail to '"+recipientAddr+"'", sequence.intValue());
						}
					}
				}
				finally
				{
					// Reports progress as the previous and current sequence after every customer,
					// including skipped ones and early returns.
					if (updatable != null)
						updatable.update(lastUpdated, sequence);
					
					// The next customer starts one past the last number used. For example, a
					// statement at 1 with three documents takes 2 to 4, so the next statement gets
					// 5. After a stop, sequence is null and nothing advances.
					if (sequence != null) {
						lastUpdated = new Integer(sequence.intValue());
						sequence = new Integer(sequence.intValue() + 1); 
					}
				}	
			}
			
			return true;
		}

		/**
		 * Runs the new or old customer ageing procedure, chosen by configuration, as of myDate.
		 * Returns column 4 of the last row, rounded half-up to two places, so 10.126 becomes
		 * 10.13. Returns null when no row comes back.
		 */
		private BigDecimal getBalance(Customer aCust) {
			BigDecimal balForward = null;
			PreparedStatement 	obj_Statement 	= null;
			ResultSet			rsCustAgeDebt	= null;
		
			try{
				// At this point, call the customer ageing stored procedure
				if(SystemConfiguration.isUsingNewAgingStoredProcedures())
				{
					obj_Statement = Helper.prepareSP("{call ncustaged_at(?,?,?,?,?)}");
				}
				else
				{
					obj_Statement = Helper.prepareSP("{call custaged_at(?,?,?,?,?)}");
				}
				obj_Statement.setInt(1, aCust.getDepot());
				obj_Statement.setString(2, aCust.getCod());
				obj_Statement.setDate(3, new java.sql.Date(myDate.getTime()));
				// The fourth argument is fixed at 1; the fifth is 1 only when aged credit
				// statements are configured.
				obj_Statement.setInt(4, 1);
				if(SystemConfiguration.isAgedCreditStatementsUsed()) {
					obj_Statement.setInt(5, 1);
				} else {
					obj_Statement.setInt(5, 0);
				}
				rsCustAgeDebt = obj_Statement.executeQuery();
				if(rsCustAgeDebt != null)
				{
					while (rsCustAgeDebt.next() ) {
						balForward = new BigDecimal(rsCustAgeDebt.getDouble(4)).setScale(2, BigDecimal.ROUND_HALF_UP);
					}
					
				}
				// Resources are released and nulled on the normal path, so the closes in finally
				// only act after an exception.
				Helper.killResultSetandStatement(rsCustAgeDebt);
				rsCustAgeDebt = null;
				obj_Statement = null;
				
			}
			catch (SQLException e){
					throw new JDataRuntimeException("Error with aging stored procedure",e);
			}
			finally
			{
				Helper.close(rsCustAgeDebt);
				Helper.close(obj_Statement);
			}
			
			return balForward;
		}


		/**
		 * Outputs statements followed by each customer's invoices, credits and any scanned images;
		 * the boolean result is discarded.
		 */
		public void printStatementsAndDocuments(Updatable updatable)
		{
			printStatementsAndDocuments(true, updatable);
		}

		/**
		 * Outputs statements only, so no document lines are logged and each statement's log entry
		 * keeps the reference 'Statement '.
		 */
		public void printStatements(Updatable updatable)
		{
			printStatementsAndDocuments(false, updatable);
		}
			
		
		
		/**
		 * Outputs the customer's invoices and credits (sledger types 2 and 12) for the run period,
		 * in sledger key order, through the same channels as the statement, followed by any
		 * scanned images. Each row consumes one sequence number, even when its invoice is missing
		 * or empty. For example, called with 5 and three rows, it uses 6 to 8, returns 8, and
		 * rewrites statement row 5 as 'Statement with 3 documents.' when all three are produced.
		 */
		private Integer printListOfSledgers(Customer aCustomer, Integer sequence, List docs, PrinterJob pj, DCSJavaMail mailjob)
		{
			// Sequence of the statement itself, whose log row is rewritten at the end.
			int seq = sequence.intValue();

			int st = _statementType >= 0 ? _statementType : aCustomer.getStatementForm();
			
			String sql = "select ser from sledger " +
						"where depot=? and cod=? and period=? " +
						"and typ in (2,12) "; // Get invoices and Credits
			
			// Zero-amount lines are left out only when excludeZeroTransactions was set.
			if ( isExcludeZeroTransactions() )
				sql += " and amount <> 0 ";
			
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
				
				// Every fetched sledger key, including those with missing invoices, is kept for
				// the image lookup.
				List<Integer> sledgerEntries = new ArrayList<Integer>();
				
				while ( rs.next() )
				{
					sequence = new Integer(sequence.intValue() + 1);
					System.out.println("PLOS sequence: " +  sequence.toString());
					// The stop check runs per row after the number is taken; returning null makes
					// the caller end the run, and updateStatementEntry is not reached.
					if (isStopped())
					{
						logger.info("Process has been stopped!");
						return null;
					}
					int slPK = rs.getInt(1);
					
					sledgerEntries.add(Integer.valueOf(slPK));
					
					Sledger myItem = Sledger.findbyPK(slPK);
					
					
					try 
					{
						Ihead ihead = myItem.getMyIhead();
						if(ihead == null) {
						
							// The invoice may have been removed without the sledger entry
							// being deleted. If this happens then skip this line and move to the next.
							Messages.error("Couldn't find invoice for location " + myItem.getLocation() + ", customer " + myItem.getCod() + " and ref " + myItem.getRef());
							
							continue;
						}
						
						DCSReportJfree8 report = ihead.getReport();
						
						logger.info("--- Ihead (" + myItem.getMyIhead().getRef() + ")");
						
						report.addProperty("Sequence", sequence.toString());
						
						if (docs != null)
						{
							String dname = CONCAT_DIR + aCustomer.getCod() + "_" + myItem.getMyIhead().getRef() + ".pdf"	;						
							report.savePDF(dname, printLogo);
							docs.add(dname);
						}
						else
						{
							if(myDotMatrixPrinting) {
							
								if (st == 0 || st == 2) {
									// Dot-matrix invoices print with the DocRunInvoice setting,
									// and only for forms 0 and 2.
									report.print(false,"DocRunInvoice");
								}
								
							} else if (pj != null){
								report.printPDF(false, pj, printLogo);
							}
							
							if (mailjob != null) {
								String dname = CONCAT_DIR + aCustomer.getCod() + "_" + myItem.getMyIhead().getRef() + ".pdf";
								report.savePDF(dname, 0);
								mailjob.addAttachment(dname);
							}
						}
						
						addStatementLog(	myDepot, aCustomer.getCod(), 
											myItem.getMyIhead().getDocType() + " " + myItem.getMyIhead().getRef(), sequence.intValue()
									   );
						
						// Counts only documents that were produced; missing or empty invoices are
						// left out of the total written by updateStatementEntry.
						count++;
					} catch (ApplicationException app) {
						// An ApplicationException while building or outputting a report marks the
						// document as empty: it is logged and recorded in statement_log but not
						// counted, and the loop continues. Any other failure aborts the run via a
						// RuntimeException.
						logger.info("Not printing empty invoice "+ myItem.getMyIhead().getDocType() + " " + myItem.getMyIhead().getRef());
						addStatementLog(	myDepot, aCustomer.getCod(), 
								myItem.getMyIhead().getDocType() + " " + myItem.getMyIhead().getRef()
								+ " is empty! Not printing!", sequence.intValue()
						   );	
					} catch (Throwable t) {
						throw new RuntimeException("Error producing report", t);
					}
					
					myItem = null;
				}
				
				/* 
				 * Use POH scanned documents 
				 * as backup documents for printing
				 */ 					
				if (!myDotMatrixPrinting && _imagingActive){
					if("Y".equals(aCustomer.getIncludeImages())) {  // Only attempt to retrieve the scanned documents if they are enabled for this customer
						try {
							List<File> images = null;
							// Images are requested only when at least one sledger row was found,
							// and _collateScanned is always false here.
							if(!sledgerEntries.isEmpty()) {
								images = ImagingProxy.getInstance().getContractImagesBySLedgerIgnoreFileNotFound(sledgerEntries, _collateScanned, true);
							}
							
							if (images != null) {
								// Images follow the same routing as documents: into the collation
								// list, or printed on the shared job and attached to the mail.
								for (File image : images) {
									if (docs != null) {
										docs.add(image.getCanonicalPath());
									} else {
										// print images
										if(pj != null) {
											PDFDocumentWrapper.print(image, pj);
										}
										if(mailjob != null) {
											mailjob.addAttachment(image.getCanonicalPath());
										}
									}
								}
							}
						} catch (ImagingException e) {
							// ignore and log
							logger.info(e.getLocalizedMessage());
						} catch (PrinterException e) {
							 
							// Printer errors are shown to the user, and the run carries on.
							Messages.error(e.getLocalizedMessage());
						} catch (UnsupportedOperationException e) {
							// ignore and log
							if(e.getMessage().equals("Ghostscript not installed")) {
								logger.info(e.getLocalizedMessage());
							} else {
								// Any other unsupported-operation failure ends the run.
								throw new WrappedException(e);
							}
						} catch (SOAPFaultException e) {
							// ignore - sometimes the imaging server doesn't appear to want to find the barcode
							if(e.getMessage().equals("Unable to find ie.torletec.hire.persist.imaging.ImagingBarcodeDB with id 0")) {
								 // swallow this up as it is most likely an error with the connection to imaging server
							} else {
								throw new WrappedException(e);
							}							
						} catch (Throwable e){
							// Any other imaging failure is wrapped and ends the run.
							throw new WrappedException(e);
						}
					}
				}
				
				// Matches log rows by sequence alone, with no depot or customer filter.
				updateStatementEntry(seq, count);
				return sequence;
			}
			catch (SQLException exc)
			{
				throw new JDataRuntimeException("Error Loading SLedgers for customer [" + aCustomer.getDepot() + "," + aCustomer.getCod() + "]", exc);
			}
			finally
			{
				// Releases the result set on every path, including a stop or an exception.
				Helper.killResultSetandStatement(rs);
			}
		}


		/**
		 * Inserts one row by column position (depot, code, reference, sequence), so it depends on
		 * the table's column order; an SQL failure is wrapped and rethrown.
		 */
		public static void addStatementLog(int depot, String cod, String reference, int sequence)
		{
			PreparedStatement stat = null;
			try
			{
				Connection con = DBConnection.getConnection();
				stat = con.prepareStatement("insert into statement_log values (?,?,?,?)");
				stat.setInt(1, depot);
				stat.setString(2, cod);
				stat.setString(3, reference);
				stat.setInt(4, sequence);
				stat.executeUpdate();
			}
			catch (SQLException sqlExc)
			{
				throw new WrappedException(sqlExc);
			}
			finally
			{
				Helper.close(stat);
			}			
		}

		/**
		 * Replaces the reference of every statement_log row with that sequence; finding zero
		 * matching rows is not an error.
		 */
		public static void updateStatementEntry(int sequence,  int count)
		{
			PreparedStatement stat = null;
			try
			{
				Connection con = DBConnection.getConnection();
				stat = con.prepareStatement("update statement_log set reference=? where sequence=?");				
				stat.setString(1, "Statement with " + count + " documents.");
				stat.setInt(2, sequence);
				stat.executeUpdate();
			}
			catch (SQLException sqlExc)
			{
				throw new RuntimeException("Error updating statement_log", sqlExc);
			}
			finally
			{
				Helper.close(stat);
			}			
		}				
		
		
		/**
		 * Only sets a flag; the run ends at its next check, between customers, after a statement
		 * or per document row, and output already printed or sent stays.
		 */
		public void stop()
		{
			this.stopped = true;
		}
		
		public boolean isUseAbobeForCollation()
		{
			return useAbobeForCollation;
		}
		
		/**
		 * Must be set before a print method, because each customer's collation list is created
		 * from it inside the loop.
		 */
		public void setUseAbobeForCollation(boolean useAbobeForCollation)
		{
			this.useAbobeForCollation = useAbobeForCollation;
		}
		
		public boolean isStopped()
		{
			return this.stopped;
		}		
	}
