/*
 * Prints and/or emails one statement per qualifying customer of a depot for a period, optionally
 * followed by that customer's sledger documents (types 2 and 12) and any scanned images. The
 * constructor clears statement_log and loads the customer list. The public print methods then loop
 * over that list, filter each customer by balance, and send the statement and documents to a
 * printer, to an email, or into one concatenated PDF. Each output is logged to statement_log under
 * a running sequence number that the statement and its documents share. stop() sets a flag that
 * the loops check so the run can end early.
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

import javax.xml.ws.soap.SOAPFaultException;

import org.apache.log4j.Logger;

/**
 * For printing and emailing Statements and their Documents for a period
 */
public class ProcessStatementDocumentRun
{
	/**
	 * PDFs are written here with names built from the customer code; for example, code ABC gives
	 * ABC_STATEMENT.pdf and ABC_CONCAT.pdf, and these are overwritten by later runs.
	 */
	private static final String CONCAT_DIR = "c:\\dcs-java\\spooler\\";
	private static final Logger logger = Logger.getLogger("JData");

	/**
	 * Run parameters fixed by the constructor: depot, code range and account type filter the
	 * customer query, while operator and amount filter customers by balance.
	 */
	int myDepot = -1;
	String myFromCust = null;
	String myToCust = null;
	Period myPeriod = null;
	String myAccountType = null;
	String myOperator = null;
	BigDecimal myAmount = null;
	boolean myExcludeZero = false;
	boolean myReverseAlloc = false;

	/**
	 * Aging date passed to the balance stored procedure: one day before the start of the month
	 * after the period.
	 */
	private Date myDate = null;

   /**
    * 1 when DCSReportJasper reports that the logo is not printed, otherwise 0; passed to savePDF
    * and printPDF, while emailed copies always use 0.
    */
   private int printLogo = 0;

	/**
	 * Customer codes in depot-then-code order, filled once by loadListOfCustomers.
	 */
	List myCustomers = new java.util.Vector();

	private boolean stopped = false;
	private boolean useAbobeForCollation = false;
	/**
	 * Stays false, because collateScannedDocuments ignores its argument; it is passed on to the
	 * imaging proxy.
	 */
	private boolean _collateScanned = false;			//Retrieve and collate scanned documents
	/**
	 * 0 print, 1 email, 2 print and email; a negative value makes each customer's own statement
	 * form decide.
	 */
	private int _statementType = 0;
	private boolean _imagingActive;
	/**
	 * Shared by all customers in the run, so the email dialog is shown at most once unless it
	 * returns null.
	 */
	private EmailDetailsDialog.EmailDetails emailDetails;
	
    // if true then all transactions whose value equals 0 will be excluded from the current period
	private boolean excludeZeroTransactionsFromCurrentPeriod = false;

	public ProcessStatementDocumentRun( int depot, String fromCust, String toCust, Period aPeriod,
			  						   String acType, String anOperator, BigDecimal anAmount, boolean excludeZero ,
			  						   boolean reverseFlag)
	{
		// Empties the log so this run's sequence numbers are the only rows there;
		// updateStatementEntry matches rows by sequence alone and would otherwise also rewrite
		// older rows.
		Helper.executeUpdate("delete from statement_log");

		myDepot = depot;
		myFromCust = fromCust;
		myToCust = toCust;
		myPeriod = aPeriod;
		myAccountType = acType;
		myOperator = anOperator;
		myAmount = anAmount;
		myExcludeZero = excludeZero;
		myReverseAlloc = reverseFlag;

		// aging date is the day before the first day of the following month
		myDate =  myPeriod.addMonths(1).getDate();
		// Steps back one day; for example, if addMonths(1) yields 1 April, the aging date becomes
		// 31 March.
		GregorianCalendar gdate = new GregorianCalendar();
		gdate.setTime(myDate);
		gdate.add(Calendar.DATE, -1);
		myDate = gdate.getTime();

		// The imaging flag is read once, so a configuration change during the run has no effect.
		_imagingActive = SystemConfiguration.isPOHImagingActive();

		emailDetails = null;
		// Loaded here so that getListOfCustomers is usable before any printing starts.
		loadListOfCustomers();
	}

	/**
	 * Collation of scanned documents is always switched off.
	 */
	public void collateScannedDocuments(boolean collate){
		_collateScanned = false;
	}    

    public boolean isExcludeZeroTransactions() {
        return excludeZeroTransactionsFromCurrentPeriod;
    }

    public void setExcludeZeroTransactions(boolean excludeZeroTransactions) {
        this.excludeZeroTransactionsFromCurrentPeriod = excludeZeroTransactions;
    }

	public void setStatementType(int st){
		_statementType = st;
	}

    public EmailDetailsDialog.EmailDetails getEmailDetails() {
        return emailDetails;
    }

    public void setEmailDetails(EmailDetailsDialog.EmailDetails emailDetails) {
        this.emailDetails = emailDetails;
    }

    /**
	 * Loads the codes of the customers that get a statement
	 */
	private void loadListOfCustomers()
	{
		// Customers of the depot, excluding those with statement 'N' or bad_debt 'Y'; text filters
		// are passed through HelperText.dbSafe before being concatenated.
		String sql = "SELECT c.depot, c.cod FROM cust c "+
					 " WHERE c.depot = " +myDepot +
					" AND c.statement <> 'N' "+
				   " AND c.bad_debt <> 'Y' ";


		//if a range of customers has been given
		if((myFromCust != null) && (myToCust != null))
		{
			// The range applies only when both ends are given; a single bound on its own is
			// ignored.
			sql += "AND c.cod  BETWEEN '" +HelperText.dbSafe(myFromCust)
				   +"' AND '" +HelperText.dbSafe(myToCust) +"' ";
		}

		//If a group of customers has been selected
		if(myAccountType != null)
			sql += "AND c.account_type = '" +HelperText.dbSafe(myAccountType) +"'";

		// order results
		sql = sql +" order by 1, 2" ;

		// Column 1 (depot) is used only for ordering; only column 2, the code, is stored.
		ResultSet rs = Helper.executeQuery(sql);
		try
		{
			while (rs.next() )
			{
				String code = rs.getString(2);
				myCustomers.add(code);

				if(isStopped() )
					break;
			}
		}
		catch(SQLException exc)
		{
			throw new JDataRuntimeException("Error Loading Customers for Statement Document Run", exc);
		}
		finally
		{
			// Releases the result set whether the loop finishes, breaks on stop or throws.
			Helper.killResultSet(rs);
		}
	}

	public List getListOfCustomers()
	{
		return myCustomers;
	}

	/**
	 * Main method - prints or emails the statements and, optionally, their documents.
	 */
	private boolean printStatementsAndDocuments(boolean printDocuments, Updatable updatable)
	{
		// Returns false when stopped, when the print dialog is cancelled or when no SMTP host
		// exists; otherwise returns true after every customer has been handled.
		BigDecimal currentCustBalance = null;
		DCSReportJfree8 rptStatment = null;

		// sequence rises by one per customer plus one per sledger row. For example, a statement
		// logged as 1 with two documents (2 and 3) gives lastUpdated 3, and the next customer
		// starts at 4. Customers skipped by continue still use up a number.
		Integer lastUpdated = new Integer(0);
		logger.info("Number of customers to check :" + myCustomers.size());

		if (DCSReportJasper.isLogoPrinted()) {
            printLogo = 0;
		}
        else {
            printLogo = 1;
		}

		PrinterJob pj = null;

        if (useAbobeForCollation) {
			logger.info("Using adobe acrobat for statement collation");
		}
        
		// if statements are emailed we need some email details, so load now
		if(_statementType == 1
		|| _statementType == 2) {
			DlgStatementEmailDetails dlg = new DlgStatementEmailDetails();
			dlg.showMe();
			emailDetails = dlg.getEmailDetails();
		}
		
		Integer sequence = new Integer(1);
		for(Iterator it = myCustomers.iterator(); it.hasNext();)
		{
			try
			{
				if(isStopped() )
					return false;

				String currCust = (String)it.next();
				logger.info("Checking [" + currCust +"]");

				// Non-null only in collation mode, where every output is saved as a PDF and then
				// concatenated and printed through PDFWorks instead of being printed or mailed
				// directly.
				List docs = useAbobeForCollation ? new java.util.Vector() : null;

				Customer aCust = Customer.findbyLocationCust((short)myDepot, currCust);

				// A null balance (the procedure returned no rows) counts as zero, so with
				// myExcludeZero such customers are skipped.
				currentCustBalance = getBalance(aCust);
				if (currentCustBalance == null)
					currentCustBalance = Helper.ZERO;

				// check to see if we should be printing statements for customers with a zero balance
				if((myExcludeZero == true) &&
				(currentCustBalance.compareTo(Helper.ZERO) == 0))
				{
					continue;
				}

				// Filtering applies only when both operator and amount are set, and an unmatched
				// symbol filters nothing. For example, with ">" and amount 100, a balance of 100
				// gives compareTo 0, which is less than 1, so the customer is skipped.
				if ( (myAmount != null) && (myOperator != null) )
				{
					if ( (myOperator.equals(MathOperator.EQUALS.getSymbol())) &&
						(currentCustBalance.compareTo(myAmount) != 0) )
						continue;

					if ( (myOperator.equals(MathOperator.GREATER_THAN.getSymbol() )) &&
						(currentCustBalance.compareTo(myAmount) < 1) )
						continue;

					if ( (myOperator.equals(MathOperator.GREATER_THAN_OR_EQUAL.getSymbol() )) &&
						(currentCustBalance.compareTo(myAmount) < 0) )
						continue;

					if ( (myOperator.equals(MathOperator.LESS_THAN.getSymbol() )) &&
						(currentCustBalance.compareTo(myAmount) > -1) )
						continue;

					if ( (myOperator.equals(MathOperator.LESS_THAN_OR_EQUAL.getSymbol() )) &&
						(currentCustBalance.compareTo(myAmount) > 0) )
						continue;

					if ( (myOperator.equals(MathOperator.NOT_EQUALS.getSymbol())) &&
						(currentCustBalance.compareTo(myAmount) == 0) )
						continue;

				}

				int st = _statementType >= 0 ?
						_statementType : aCust.getStatementForm();

				// 0 = print, 1 = email, 2 = print & email
				PrinterJob currPJ = null;
				if (st == 0 ||
					st == 2
				){
                    // The printer and print dialog are set up at the first customer that prints.
                    // Cancelling ends the whole run, although the finally block still reports
                    // progress for that customer.
                    if(pj == null) {
                        pj = PrinterJob.getPrinterJob();
						if (!pj.printDialog()) {
						    return false;
						}
					}
					currPJ = pj;
				}

				DCSJavaMail mailJob = null;
				String recipientAddr = null;
				if (st == 1 ||
					st == 2
				){
					// since we can have a mix of emails and printing we need to display this messagebox once only
					if(emailDetails == null) {
						DlgStatementEmailDetails dlg = new DlgStatementEmailDetails();
						dlg.showMe();
						emailDetails = dlg.getEmailDetails();
					}

					// fetch customer details and email out
					recipientAddr = aCust.getAccountsEmail();
					// With no address, an error is shown and mailJob stays null: nothing is
					// emailed to this customer, but with type 2 the statement is still printed.
					if (recipientAddr.isEmpty()) {
                        Messages.error("Customer " + currCust + " (" + aCust.getNam() +
                                ") has no accounts email address");
					}
					else{
						String smtpHost = DCSJavaMail.getHostIPAddress();

						// A missing mail server aborts the whole run rather than only this
						// customer.
						if (smtpHost == null){
							Messages.error("No email server set up. Aborting run");
							return false;
						}

						mailJob = new DCSJavaMail(smtpHost);

						//build up the email message
						mailJob.setFrom(emailDetails.getFrom());
						mailJob.setSenderID(emailDetails.getFrom());
						mailJob.setSubject(emailDetails.getSubject());

						mailJob.setText(emailDetails.getEmailText());
						// The global attachment is added before the statement and document PDFs.
						mailJob.addAttachment(emailDetails.getGlobalAttachment());
	
						if (emailDetails.isReadReceipt()) {
							mailJob.setReadReceipt(emailDetails.getFrom());
						}
						mailJob.addTo(recipientAddr);

					}
				}

			    logger.info("Generating Statement and Documents for ["+currCust+"]");
			    // Statement code "B" selects the balance-forward report; any other value,
			    // including null, uses rptStatement.
			    if (aCust.getStatement() != null)
			    {
				    if ( (aCust.getStatement().equals("B")))
				    {
						rptStatment = new rptStatementBalForward(myPeriod, aCust, myReverseAlloc, excludeZeroTransactionsFromCurrentPeriod);

				    }
						else
						{
							rptStatment = new rptStatement(aCust.getDepot(), aCust.getCod(), myPeriod, myReverseAlloc, excludeZeroTransactionsFromCurrentPeriod);
						}
			    }
			    else
			    {
					rptStatment = new rptStatement(aCust.getDepot(), aCust.getCod(), myPeriod, myReverseAlloc, excludeZeroTransactionsFromCurrentPeriod);
			    }

				rptStatment.addProperty("Sequence", new String(sequence.toString()) );
				System.out.println("PSDR sequence: "+sequence.toString() );
				// In collation mode the statement is only saved; otherwise it is printed and/or
				// saved without a logo for emailing.
				if(docs != null){
					String dname = CONCAT_DIR+aCust.getCod()+"_STATEMENT.pdf";
					rptStatment.savePDF(dname, printLogo);
					docs.add(dname);
				} else{
					// for printing
					if (currPJ != null){
						rptStatment.printPDF(false, currPJ, printLogo );
                    }
					
					// attach the statement to the email
					if(mailJob != null) {
						String dname = CONCAT_DIR + aCust.getCod() + "_STATEMENT.pdf";
						rptStatment.savePDF(dname, 0);
						mailJob.addAttachment(dname);
					}
				}

				// Logged as "Statement "; when documents are printed, updateStatementEntry later
				// replaces this text with the document count.
				addStatementLog(myDepot, aCust.getCod(), "Statement ", sequence.intValue());

 				rptStatment = null;
				if(isStopped() )
					return false;

				if (printDocuments)
				{
					sequence = printListOfSledgers(aCust, sequence, docs, currPJ, mailJob);
				}

				// null means printListOfSledgers saw the stop flag.
				if(sequence == null)
					return false;

				if(docs != null){
					String concat = CONCAT_DIR+aCust.getCod()+"_CONCAT.pdf";

					String[] adocs = (String[])docs.toArray(new String[0]);
					// The concatenated file has the statement first, then the documents in ser
					// order, then any scanned images.
					PDFWorks.concat(concat, adocs);
					PDFWorks.print(concat);
				}

				if(mailJob != null) {
					try {
						// Sent only after all attachments have been added; a failure is logged and
						// shown, and the run moves on to the next customer.
						mailJob.sendMail();
						addStatementLog(myDepot, aCust.getCod(), "Sent mail to '" +recipientAddr +"'", sequence.intValue());
					}
					catch (Exception e) {
						logger.error(e.getLocalizedMessage(), e);
                        Messages.error("Error sending email to " + aCust.getAccountsEmail());
                        addStatementLog(myDepot, aCust.getCod(), "Error sending mail to '" +recipientAddr +"'", sequence.intValue());
					}
				}
            }

			finally
            {
                // Runs for every customer, including skipped, stopped and cancelled ones, so the
                // progress callback always receives the previous and current sequence.
                if (updatable != null)
                {
                    updatable.update(lastUpdated, sequence);
                }
                // sequence is null when the run was stopped while printing documents
                if (sequence != null)
                {
                    lastUpdated = new Integer(sequence.intValue());
                    sequence = new Integer(sequence.intValue() + 1);
                }
            }        
		}
	    
		return true;
	}
	
	private BigDecimal getBalance(Customer aCust)
	{
		// Takes column 4 of the last row, rounded to 2 places half-up; for example, 100.125
		// becomes 100.13.
		BigDecimal balForward = null;

		 PreparedStatement obj_Statement = null;
		 ResultSet rsCustAgeDebt = null;
		 try
		 {
		     // Both procedures take the same five parameters, so the binding below serves either
		     // one.
		     if (SystemConfiguration.isUsingNewAgingStoredProcedures()) {
		         obj_Statement = Helper.prepareSP("{call ncustaged_at(?,?,?,?,?)}");
		     }
		     else
		     {
			obj_Statement = Helper.prepareSP("{call custaged_at(?,?,?,?,?)}");
		     }
			 obj_Statement.setInt(1,aCust.getDepot());
			 obj_Statement.setString(2,aCust.getCod());

			 obj_Statement.setDate(3, new java.sql.Date(myDate.getTime()));

			 // Parameter 4 is always 1; parameter 5 is 1 only when aged credit statements are
			 // configured.
			 obj_Statement.setInt(4, 1);

            if(SystemConfiguration.isAgedCreditStatementsUsed())
            {
                obj_Statement.setInt(5,1);
            }
            else
            {
                obj_Statement.setInt(5,0);
            }

			 rsCustAgeDebt = obj_Statement.executeQuery();

			 if( rsCustAgeDebt != null)
			 {
								   	while (rsCustAgeDebt.next())
									{
										balForward = new BigDecimal( rsCustAgeDebt.getDouble(4) ).setScale(2, BigDecimal.ROUND_HALF_UP);
									}
			 }

			 // Closed and nulled on success so that the finally block does not close them a second
			 // time; on an SQLException the finally block closes them instead.
			 Helper.killResultSetandStatement(rsCustAgeDebt);
			 rsCustAgeDebt = null;
			 obj_Statement = null;
		 }
		 catch (SQLException e)
		 {
			 throw new JDataRuntimeException("Error with aging stored procedure", e);
		 }
		 finally {
				Helper.close(rsCustAgeDebt);
				Helper.close(obj_Statement);
			}

		return balForward;
	}

	/**
	 * Statements followed by their documents; the boolean result is dropped, so callers cannot
	 * tell a completed run from a stopped one.
	 */
	public void printStatementsAndDocuments(Updatable updatable)
	{
		printStatementsAndDocuments(true, updatable);
	}

	public void printStatements(Updatable updatable)
	{
		printStatementsAndDocuments(false, updatable);
	}

	/**
	 *@param sequence Integer
	 *@param docs List
	 *@return the last sequence used, or null if the run was stopped
	 */
	private Integer printListOfSledgers(Customer aCustomer, Integer sequence, List docs, PrinterJob pj, DCSJavaMail mailjob)
	{
		// Holds the statement's own sequence, which updateStatementEntry uses to find the
		// statement row.
		int seq = sequence.intValue();
		// Selects sledger rows of types 2 and 12 for the customer and period, ordered by ser.
		String  sql = "select ser from sledger where depot=? and cod=? and period=? and typ in (2,12) ";

		if(isExcludeZeroTransactions())
		{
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
			// Counts only documents actually produced, not rows with a missing invoice or an empty
			// report.
			int count = 0;
			List<Integer> sledgerEntries = new ArrayList<Integer>();
			while (rs.next() )
			{
				// Incremented before any check, so rows that are skipped still use up a sequence
				// number.
				sequence = new Integer(sequence.intValue()+1);
            System.out.println("PLOS sequence: "+sequence.toString() );

				if(isStopped() )
				{
					logger.info("Process has been stopped!");
					// Returning null makes the caller end the run; updateStatementEntry is not
					// reached.
					return null;
				}

				int slPK = rs.getInt(1);
				// Added before the invoice lookup, so images are still requested for rows whose
				// invoice is missing.
				sledgerEntries.add(slPK);
				Sledger myItem = Sledger.findbyPK(slPK);
				try
				{
					Ihead ihead = myItem.getMyIhead();
					if (ihead == null)
					{
						Messages.error("Couldn't find invoice for location " + myItem.getLocation() + ", customer " + myItem.getCod() + " and ref " + myItem.getRef());
						continue;
					}
					DCSReportJfree8 report = ihead.getReport();
					logger.info("--- Ihead (" + myItem.getMyIhead().getRef() + ")");
					report.addProperty("Sequence", sequence.toString() );

					if(docs != null){
						String dname = CONCAT_DIR+aCustomer.getCod()+"_"+myItem.getMyIhead().getRef()+".pdf";
						report.savePDF(dname, printLogo);
						docs.add(dname);
					} else{
						if (pj != null) {
						    report.printPDF(false, pj, printLogo);
						}
						if (mailjob != null) {
							String dname = CONCAT_DIR+aCustomer.getCod()+"_"+myItem.getMyIhead().getRef()+".pdf";
							report.savePDF(dname, 0);
							mailjob.addAttachment(dname);
						}
					}

					addStatementLog(myDepot, aCustomer.getCod(), myItem.getMyIhead().getDocType() + " " + myItem.getMyIhead().getRef(), sequence.intValue());
					count++;
				}
				catch(ApplicationException app)
				{
					// An ApplicationException is treated as an empty invoice: it is logged, not
					// counted, and the loop continues.
					logger.info("Not printing empty invoice " +myItem.getMyIhead().getDocType() +" " +myItem.getMyIhead().getRef() );
					addStatementLog(myDepot, aCustomer.getCod(), myItem.getMyIhead().getDocType() + " " + myItem.getMyIhead().getRef()+" is empty! Not printing!", sequence.intValue());
				}
				catch (Throwable t)
				{
					// Any other failure aborts the whole run.
					throw new RuntimeException("Error producing report", t);
				}

				myItem = null;
			}

				// add the scanned images belonging to the sledger entries
				if(_imagingActive && "Y".equals(aCustomer.getIncludeImages())) {
					try {
						List<File> images = null;
						if(!sledgerEntries.isEmpty()){
							// Called only with a non-empty list; the resulting images follow the
							// documents in the same output mode.
							images = ImagingProxy.getInstance().getContractImagesBySLedgerIgnoreFileNotFound(sledgerEntries, _collateScanned, true);
						}

						if(images != null) {
							for(File image : images) {
								if(docs != null) {
									docs.add(image.getCanonicalPath());
								} else {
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
						// Imaging and printer errors are reported, and the run continues.
						logger.info(e.getLocalizedMessage());
					} catch (PrinterException e) {
						Messages.error(e.getLocalizedMessage());
					}
					catch(UnsupportedOperationException e){
						// thrown when ghostscript not installed
						if (!e.getMessage().equals("Ghostscript not installed")) {
							throw new WrappedException(e);
						}
						logger.info(e.getLocalizedMessage());
					} catch (SOAPFaultException e) {
						// Unable to find ImagingBarcodeDB equates to no images so no exception needed
						if(!e.getMessage().equals( "Unable to find ie.torletec.hire.persist.imaging.ImagingBarcodeDB with id 0")) {
							throw new WrappedException(e);
						}
					}catch (Throwable e) {
						throw new WrappedException(e);
					}
				}			
			// Rewrites the statement's log row (matched by seq) with the number of documents
			// produced.
			updateStatementEntry(seq, count);
			// The last sequence used, equal to seq plus the number of sledger rows read.
			return sequence;
		}
		catch (SQLException exc)
		{
			throw new JDataRuntimeException("Error Loading SLedgers for customer [" +aCustomer.getDepot() +"," +aCustomer.getCod() +"]", exc);
		}
		finally
		{
			Helper.killResultSetandStatement(rs);
		}
	}

	/**
	 * Add a log for the statement_log table
	 * @param depot the depot.
	 * @param cod code.
	 * @param reference the log reference.
	 * @param sequence sequence number.
	 */
	public static void addStatementLog(int depot, String cod, String reference, int sequence)
	{
		java.sql.PreparedStatement stat = null;
		try
		{
			Connection con = DBConnection.getConnection();
			
			// Values are positional: depot, code, reference and sequence, in the table's column
			// order.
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
	 *@param sequence int
	 *@param count int
	 */
	public static void updateStatementEntry(int sequence, int count)
	{
		PreparedStatement stat = null;
		try
		{
			Connection con = DBConnection.getConnection();
			// Matches on sequence only, relying on the table being cleared at construction.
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

	public void stop() {
		// Checked between customers and between sledger rows; the flag is never reset, so a
		// stopped instance cannot run again.
		stopped = true;
	}

	public boolean isUseAbobeForCollation() {
		return useAbobeForCollation;
	}

	public void setUseAbobeForCollation(boolean useAbobeForCollation) {
		this.useAbobeForCollation = useAbobeForCollation;
	}

	public boolean isStopped() {
		return stopped;
	}
}
