/*
 * Prints customer statements for one depot and period, optionally followed by the type 2 and 12
 * sledger documents of that period. Each printed item is logged in statement_log with a running
 * sequence number. The constructor clears the log, fixes the date used for ageing, and loads the
 * matching customer codes once. printStatements or printStatementsAndDocuments then walk that
 * list, skip customers whose aged balance fails the filter, and print the rest. stop sets a flag
 * that the loops check, so a run can end early. With collation on, each customer's PDFs are saved
 * to a spool folder, joined and printed as one file.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.MathOperator;
import ie.galrirel.common.PDFWorks;
import ie.galrirel.common.Period;
import ie.galrirel.common.Updatable;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Prints out a batch of statements and any related documents (sledger entries)
 */
public class ProcessStatementDocumentRun
{
	private static final Logger logger = Logger.getLogger("JData");
	/**
	 * Spool folder for the PDF files made during collation; file names are built from the customer
	 * code and the document reference.
	 */
	private static final String CONCAT_DIR = "c:\\dcs-java\\spooler\\";


	int myDepot = -1;
	String myFromCust = null;
	String myToCust = null;
	Period myPeriod = null;
	String myAccountType = null;
	String myOperator = null;
	BigDecimal myAmount = null;
	/**
	 * When set, customers whose aged balance is exactly zero are skipped.
	 */
	boolean myExcludeZero = false;
	boolean myReverseAlloc = false;
	/**
	 * Date passed to the ageing procedure: one day before the period date plus one month.
	 */
	private Date myDate = null;
	/**
	 * Holds customer codes only; the depot is always myDepot.
	 */
	List<String> myCustomers = new Vector<String>();
	/**
	 * Checked while loading customers and between customers and documents; nothing resets it, so a
	 * stopped instance stays stopped.
	 */
	private boolean stopped = false;
	
	
	private boolean useAbobeForCollation = false;
	
	

	public ProcessStatementDocumentRun(int depot, String fromCust, String toCust, Period aPeriod, String acType, String anOperator, BigDecimal anAmount, boolean excludeZero, boolean reverseFlag)
	{
		// ----------------------------------------------
		// The statement log needs to be cleared out each time
		// statements are run. 
		// ----------------------------------------------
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
		
		// For a period dated 1 March, adding a month gives 1 April and subtracting a day gives 31
		// March.
		myDate =  myPeriod.addMonths(1).getDate();
		GregorianCalendar gdate = new GregorianCalendar();
		gdate.setTime(myDate);
		gdate.add(Calendar.DATE, -1);
		myDate = gdate.getTime();
		
		
		loadListOfCustomers();
	}
	
	/**
	 * Load the list of customer's for the range of 
	 * customers, make it as fast and as memory efficient
	 * as possible
	 */
	private void loadListOfCustomers()
	{
		String sql = "SELECT c.depot, c.cod FROM cust c "
					+ " WHERE c.depot = " + myDepot
					+ " AND c.statement <> 'N' "
					+ " AND c.bad_debt <> 'Y' ";
					
		// The code range is applied only when both bounds are given; otherwise every customer in
		// the depot is considered.
		if(myFromCust != null && myToCust != null)
		{
			sql += "AND c.cod  BETWEEN '" + HelperText.dbSafe(myFromCust) 
					+ "' AND '" + HelperText.dbSafe(myToCust) + "' ";
		}

		// A null account type means all account types.
		if(myAccountType != null) //All
		{
			sql += "AND c.account_type = '" + HelperText.dbSafe(myAccountType) + "'";
		}
		
		// Sorts by depot then code, so statements print in customer code order.
		sql += " order by 1, 2";
					
		ResultSet rs = Helper.executeQuery(sql);
		try
		{
			while(rs.next())
			{
				myCustomers.add(rs.getString(2));
				if(stopped)
				{
					// A stop during loading leaves the list holding only the codes read so far.
					return;
				}
			}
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
	
	/**
	 * Returns the working list itself, so changes made by the caller affect what is printed.
	 */
	public List getListOfCustomers()
	{
		return myCustomers;
	}
	
	private void printStatementsAndDocuments(boolean printDocuments, Updatable updatable)
	{
		BigDecimal currentCustBalance = null;
		DCSReportJfree8 rptStatment = null;
		Integer lastUpdated = new Integer(0);
		
		logger.info("Number of customers to check :" + myCustomers.size());
		if (useAbobeForCollation)
		{
			logger.info("Using adobe acrobat for statement collation");
		}
		// Each statement takes one sequence number and each document the following ones, so
		// numbers run on across customers.
		Integer sequence = new Integer(1);
		for(Iterator it = myCustomers.iterator(); it.hasNext();)
		{
			if(stopped)
			{
				return;
			}			
			String currCust = (String)it.next();			
			logger.info("Checking [" + currCust + "]");
			/** @todo  make fast so we don't have to load customer */
			List docs = useAbobeForCollation ? new Vector() : null;
			Customer aCust = Customer.findbyLocationCust((short) myDepot, currCust);
			currentCustBalance = getBalance(aCust);
			
			// Skips zero balances when myExcludeZero is set. When an operator and an amount are
			// both set, it also skips customers whose balance fails the comparison. For example,
			// with ">" and 100, a balance of 100 gives compareTo 0, which is below 1, so that
			// customer is skipped, while 100.01 prints. An unrecognised operator skips no one.
			if (((myExcludeZero) && 
				(currentCustBalance.compareTo(Helper.ZERO)==0))
					|| ( (myAmount != null) && (myOperator != null) && 
						(
							(myOperator.equals(MathOperator.EQUALS.getSymbol()) && (currentCustBalance.compareTo(myAmount)!=0))
						 || (myOperator.equals(MathOperator.GREATER_THAN.getSymbol()) && (currentCustBalance.compareTo(myAmount)<1) ) 
						 || (myOperator.equals(MathOperator.GREATER_THAN_OR_EQUAL.getSymbol()) && (currentCustBalance.compareTo(myAmount)<0) ) 
						 || (myOperator.equals(MathOperator.LESS_THAN.getSymbol()) && (currentCustBalance.compareTo(myAmount) >-1)) 
						 || (myOperator.equals(MathOperator.LESS_THAN_OR_EQUAL.getSymbol()) && (currentCustBalance.compareTo(myAmount) >0) ) 
						 || (myOperator.equals(MathOperator.NOT_EQUALS.getSymbol()) && (currentCustBalance.compareTo(myAmount) ==0)))
					)) 
			{
				/* not to include this account */				
			}								
			else
			{
				logger.info("Printing Statement and Documents for [" + currCust + "]");
				// Statement type "B" uses the balance-forward layout; any other value, or null,
				// uses the standard statement.
				if(aCust.getStatement() != null)
				{
					if(aCust.getStatement().equals("B")) 
					{
						rptStatment = new rptStatementBalForward(myPeriod, aCust, myReverseAlloc);
					}
					else 
					{
						rptStatment = new rptStatement(aCust.getDepot(), aCust.getCod(), myPeriod, myReverseAlloc);
					}
				}
				else
				{
					rptStatment = new rptStatement(aCust.getDepot(), aCust.getCod(), myPeriod, myReverseAlloc);
				}
				rptStatment.addProperty("Sequence", new String(sequence.toString()));
				System.out.println("PSDR sequence: " + sequence.toString());
				if (docs != null)
				{
					String dname = CONCAT_DIR + aCust.getCod() + "_STATEMENT.pdf";
					rptStatment.savePDF(dname);
					docs.add(dname);
				}
				else
				{
					rptStatment.printPDF(false);
				}
				// The statement's log line is written now; when documents are printed,
				// updateStatementEntry later rewrites its reference with the document count.
				addStatementLog(myDepot, aCust.getCod(), "Statement ", sequence);
				rptStatment = null;
				if(stopped)
				{
					return;
				}			
				if(printDocuments)
				{
					// Returns the last sequence used, or null if the run was stopped partway
					// through the documents.
					sequence = printListOfSledgers(aCust, sequence, docs);					
				}
				
				if(sequence == null)
				{
					return;
				}
				if (docs != null)
				{
					String concat = CONCAT_DIR  + aCust.getCod() + "_CONCAT.pdf";
					String[] adocs = (String[]) docs.toArray(new String[] {});
					// Files are joined in the order added: the statement first, then each
					// document.
					PDFWorks.concat(concat, adocs);
					PDFWorks.print(concat);
				}
				
				if(updatable != null)
				{				
					updatable.update(lastUpdated, sequence);
				}
				
				// A statement at 1 followed by documents 2 and 3 sets lastUpdated to 3, and the
				// next statement gets 4.
				lastUpdated = new Integer(sequence.intValue());
				sequence = new Integer(sequence.intValue()+1);
			}
		}
	}
	
		/**
		 * Calls custaged_at with the depot, the code, myDate, a future-allocation flag of 1, and
		 * the ageing flag. It keeps column 4 of the last row returned, rounded half up to 2
		 * places, and returns null if the procedure gives no rows.
		 */
		private BigDecimal getBalance(Customer aCust)
		{
			BigDecimal balForward = null;
			PreparedStatement obj_Statement = null;
			ResultSet rsCustAgeDebt = null;
			try
			{
//				 ----------------------------------------------
				// Call the aging stored procedure to get the balances.
				// 1st param is depot
				// 2nd param is customer
				// 3rd param is date
				// 4th param is future allocations included or not.
				// Use 1 for statements.
				//---------------------------------------------- 
				obj_Statement = Helper.prepareSP("{call custaged_at(?,?,?,?,?)}");
				obj_Statement.setInt(1, aCust.getDepot());		//$DPDEPOT$ 
				obj_Statement.setString(2, aCust.getCod());		//Customer
				obj_Statement.setDate(3, new java.sql.Date(myDate.getTime()));
				obj_Statement.setInt(4, 1);						//$FUTALLO$ 	//$CTLDATE$
				
				/* check to see if user set ageing in customer statements # can be a costly on at times */
				if(SystemConfiguration.isAgedCreditStatementsUsed())
				{
					// The fifth parameter asks for aged credit figures only when the system
					// configuration enables them.
					obj_Statement.setInt(5, 1);
				}
				else
				{
					obj_Statement.setInt(5, 0);
				}				
				rsCustAgeDebt =  obj_Statement.executeQuery();
				if(rsCustAgeDebt != null )
				{
					while (rsCustAgeDebt.next())
					{
						// The value passes through a double, so the BigDecimal starts from that
						// double's exact binary value before rounding.
						balForward = new BigDecimal(rsCustAgeDebt.getDouble(4)).setScale(2, BigDecimal.ROUND_HALF_UP);
					}
				}
				Helper.killResultSetandStatement(rsCustAgeDebt);
				rsCustAgeDebt  = null;
				obj_Statement = null;
			}
			catch (SQLException e)
			{
				throw new JDataRuntimeException("Error with aging stored procedure", e);				
			}
			finally
			{

				Helper.close(rsCustAgeDebt);
				Helper.close(obj_Statement);
			}
			
			return balForward;
		}
	
	
	
	public void printStatementsAndDocuments(Updatable updatable)
	{
		printStatementsAndDocuments(true, updatable);
	}

	public void printStatements(Updatable updatable)
	{
		printStatementsAndDocuments(false, updatable);
	}	
	
	
	/**
	 * seq keeps the statement's own number so its log line can be rewritten after the documents
	 * are counted. If no documents are found, the statement's number is returned unchanged.
	 */
	private Integer printListOfSledgers(Customer aCustomer, Integer sequence, List docs)
	{
		List myListOfSledgers = new Vector();
		int seq = sequence.intValue();
		
		/* do not want to use load Sledgers as this keeps all
		 * sledgers in memory before creating, to many may be an 
		 * issue !
		 * */
		String sql = "select ser from sledger where depot=? and cod=? and period=?and typ in (2,12) order by 1";
		ResultSet rs = null;
		try
		{			
			PreparedStatement stat = DBConnection.getConnection().prepareStatement(sql);
			stat.setShort(1, aCustomer.getDepot());
			stat.setString(2, aCustomer.getCod());
			stat.setDate(3, new java.sql.Date(myPeriod.getDate().getTime()));
			rs = Helper.executeQuery(stat);
			int count = 0;
			while(rs.next())
			{
				// The sequence is advanced before each document prints, so the first document
				// follows its statement directly.
				sequence = new Integer(sequence.intValue()+1);
				System.out.println("PLOS sequence: " + sequence.toString());
				if(stopped)
				{
					// Returning null here leaves the statement's log reference unchanged.
					return null;
				}
				Sledger myItem = Sledger.findbyPK(new Integer(rs.getInt(1)));
				
				try
				{
					DCSReportJfree8 report = myItem.getMyIhead().getReport();
					logger.info("--- Ihead (" + myItem.getMyIhead().getRef() + ")");
					report.addProperty("Sequence", sequence.toString());
					if (docs != null)
					{
						String dname = CONCAT_DIR + aCustomer.getCod() + "_" + myItem.getMyIhead().getRef() + ".pdf";
						report.savePDF(dname);
						docs.add(dname);
					}
					else
					{
						report.printPDF(false);
					}
					addStatementLog(myDepot, aCustomer.getCod(), myItem.getMyIhead().getDocType() + " " + myItem.getMyIhead().getRef(), sequence);
					count++;
					myItem = null;
				}
				catch(Throwable t)
				{
					// Any report failure, even an Error, stops the whole run as a
					// RuntimeException.
					throw new RuntimeException("Error producing report", t);
				
				}				
			}
			// Runs even when count is 0, giving "Statement with 0 documents."
			updateStatementEntry(seq, count);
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
	
	
	/**
	 * The insert is positional, so it depends on statement_log's columns being depot, code,
	 * reference and sequence in that order.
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
		catch(SQLException sqlExc)
		{
			throw new WrappedException(sqlExc);
		}
		finally
		{
			Helper.close(stat);
		}
	}
	
	/**
	 * Matches on sequence alone; the constructor's clearing of the log keeps sequences from
	 * earlier runs out of the match.
	 */
	public static void updateStatementEntry(int sequence, int count)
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
		catch(SQLException sqlExc)
		{
			throw new RuntimeException("Error updating statement_log", sqlExc);
		}
		finally
		{
			Helper.close(stat);
		}
	}
	
	public void stop()
	{
		stopped = true;
	}

	public boolean isUseAbobeForCollation()
	{
		return useAbobeForCollation;
	}

	/**
	 * Must be set before a print method is called; it is read for each customer as the loop
	 * reaches it.
	 */
	public void setUseAbobeForCollation(boolean useAbobeForCollation)
	{
		this.useAbobeForCollation = useAbobeForCollation;
	}
	
}
