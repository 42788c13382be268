/*
 * Prints customer statements for one depot and period, with the option of printing each customer's
 * documents of sledger types 2 and 12 after their statement. The constructor empties
 * statement_log, works out the last day of the period and loads the matching customer codes once.
 * The print methods then walk that list. For each customer they take a balance from a stored
 * procedure, apply the zero and operator filters, and print PDFs. Each print is logged with a
 * running sequence number. stop() sets a flag that the loops check between customers and
 * documents.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.MathOperator;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Vector;

public class ProcessStatementDocumentRun
{
	int myDepot = -1;
	String myFromCust = null;
	String myToCust = null;
	Period myPeriod = null;
	String myAccountType = null;
	String myOperator = null;
	BigDecimal myAmount = null;
	boolean myExcludeZero = false;
	boolean myReverseAlloc = false;
	private java.util.Date myDate = null;
	/**
	 * Holds customer codes as Strings, in depot-then-cod order. It is filled once by the
	 * constructor, and the print loop reads from it.
	 */
	java.util.List myCustomers = new java.util.Vector();
	/**
	 * Set only by stop(). Loading and printing check it and return early, so a stopped run leaves
	 * a partial statement_log.
	 */
	private boolean stopped = false;

	/**
	 * Constructor.
	 */
	public ProcessStatementDocumentRun(int depot, String fromCust, String toCust, Period aPeriod, String acType, String anOperator, BigDecimal anAmount, boolean excludeZero, boolean reverseFlag)
    {
        // Clear the statement log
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

        // Takes the day before the following period's date. If the next period's date is 1 Aug
        // 2005, myDate becomes 31 Jul 2005. getBalance ages balances as at this date.
        myDate = myPeriod.addMonths(1).getDate();

        GregorianCalendar gdate = new GregorianCalendar();
        gdate.setTime(myDate);
        gdate.add(gdate.DATE, -1);
        myDate = gdate.getTime();

        loadListOfCustomers();
    }

	private void loadListOfCustomers()
	{
		// Customers marked statement 'N' or bad_debt 'Y' are left out. The cod range applies only
		// when both ends are given. An empty account type is not null, so it still adds the
		// account_type filter.
		String sql = "SELECT c.depot, c.cod " +
			 		 "FROM cust c " +
			 		 "WHERE c.depot = ? " +
			 		 "AND c.statement <> 'N' " +
			 		 "AND c.bad_debt <> 'Y' ";

		if (myFromCust != null && myToCust != null)
		{
			sql += "AND c.cod  BETWEEN ? AND ? ";
		}

		if (myAccountType != null)
	    {
			sql += "AND c.account_type = ? ";
	    }

		sql += " order by 1, 2";

		ResultSet rs = null;

		try
		{
			PreparedStatement stat = DBConnection.getConnection().prepareStatement(sql);
			// The index keeps track of placeholders, because the range and account-type clauses
			// are optional.
			int index = 1;
			stat.setInt(index++, myDepot);
			if (myFromCust != null && myToCust != null)
			{
				stat.setString(index++, myFromCust);
				stat.setString(index++, myToCust);
			}
			if (myAccountType != null)
				stat.setString(index++, myAccountType);

			rs = Helper.executeQuery(stat);

			while (rs.next())
			{
				// Only the cod is kept, since every customer in the list belongs to myDepot.
				myCustomers.add(rs.getString(2));
				if (stopped)
					break;
			}
		}
		catch (SQLException exc)
		{
			throw new JDataRuntimeException("Error Loading Customers for Statement Document Run", exc);
		}
        finally
        {
        	Helper.killResultSetandStatement(rs);
        }
	}
	public java.util.List getListOfCustomers()
	{
		return myCustomers;
	}

	/**
	 * Each statement takes one sequence number, and each printed document takes the next ones. For
	 * example, a customer with 2 documents gets a statement at 1 and documents at 2 and 3. The
	 * updatable then gets (0, 3), and the next customer's statement starts at 4.
	 */
	private void printStatementsAndDocuments(boolean printDocuments, ie.galrirel.common.Updatable updatable)
	{
		BigDecimal currentCustBalance = null;
		DCSReportJfree8 rptStatment = null;
		Integer lastUpdated = new Integer(0);
		Integer sequence = new Integer(1);

		Iterator it = myCustomers.iterator();
		while (it.hasNext())
		{
			if (stopped)
				return;

			String currCust = (String)it.next();

			// Load the current customer
			Customer aCust = Customer.findbyLocationCust((short)myDepot, currCust);

			// Get the balance
			currentCustBalance = getBalance(aCust);

			// See if we satisfy the "balance" criteria
			// If it's zero and we're not printing zeros, move on
			if (myExcludeZero && currentCustBalance.compareTo(Helper.ZERO) == 0)
			{
				continue;
			}
			else if (myAmount != null && myOperator != null)
			{
				// We have a balance enquiry
				if( (   myOperator.equals(MathOperator.EQUALS.getSymbol())
						&& currentCustBalance.compareTo(myAmount) != 0
					)
					||
					(   myOperator.equals(MathOperator.GREATER_THAN.getSymbol())
						&&	currentCustBalance.compareTo(myAmount) < 1
						)
					||
					(   myOperator.equals(MathOperator.GREATER_THAN_OR_EQUAL.getSymbol())
						&&	currentCustBalance.compareTo(myAmount) < 0
					)
					||
					(   myOperator.equals(MathOperator.LESS_THAN.getSymbol())
						&&	currentCustBalance.compareTo(myAmount) > -1
					)
					||
					(   myOperator.equals(MathOperator.LESS_THAN_OR_EQUAL.getSymbol())
						&&	currentCustBalance.compareTo(myAmount) > 0
					)
					||
					(   myOperator.equals(MathOperator.NOT_EQUALS.getSymbol())
						&&	currentCustBalance.compareTo(myAmount) == 0
					)
				  )
				{
					continue;
				}
			}

			if ( aCust.getStatement()!= null)
			{
				// Statement type "B" selects the balance-forward report; any other value,
				// including null, uses the standard statement.
				if (aCust.getStatement().equals("B"))
					rptStatment = new rptStatementBalForward(myPeriod, aCust, myReverseAlloc);
				else
					rptStatment = new rptStatement(aCust.getDepot(), aCust.getCod(), myPeriod, myReverseAlloc);
			}
			else
			{
				rptStatment = new rptStatement(aCust.getDepot(), aCust.getCod(), myPeriod, myReverseAlloc);
			}


			rptStatment.addProperty("Sequence", new String(sequence.toString()));
			System.out.println("PSDR sequence: " + sequence.toString());

			rptStatment.printPDF(false);
			// The statement's log row is written under its own sequence; printListOfSledgers later
			// rewrites this row's reference with the document count.
			addStatementLog(myDepot,aCust.getCod(),"ST: ",sequence.intValue());
			rptStatment = null;
			if (stopped)
				return;

			if (printDocuments)
			{
				sequence = printListOfSledgers(aCust, sequence);
				// null means the run was stopped
				if (sequence == null)
					return;
			}
			System.out.println("seq ret: " + sequence.toString());

			// Reports the previous and the new last sequence, so a caller can track progress per
			// customer.
			if (updatable != null)
				updatable.update(lastUpdated, sequence);
			lastUpdated = new Integer(sequence.intValue());
			sequence = new Integer(sequence.intValue()+1);
		}
	}

	/**
	 * Calls custaged_at with depot, cod, myDate in UK format, 1, and the aged-credit flag. It
	 * keeps column 4 of the last row, rounded to 2 places with rounding mode 4, ROUND_HALF_UP. It
	 * returns null if no rows come back.
	 */
	private BigDecimal getBalance(Customer aCust)
	{
		BigDecimal balForward = null;
		PreparedStatement obj_Statement = null;
        java.sql.ResultSet rsCustAgeDebt = null;

        try
        {
            obj_Statement = Helper.prepareSP("{call custaged_at(?,?,?,?,?)}");
            obj_Statement.setInt(1, aCust.getDepot());
            obj_Statement.setString(2, aCust.getCod());
            obj_Statement.setString(3, Helper.formatUKDate(myDate));
            obj_Statement.setInt(4, 1);

            if (SystemConfiguration.isAgedCreditStatementsUsed())
				obj_Statement.setInt(5, 1);
            else
            	obj_Statement.setInt(5, 0);

            rsCustAgeDebt = obj_Statement.executeQuery();

            if(rsCustAgeDebt != null)
            {
                for(;rsCustAgeDebt.next();)
                    balForward = new BigDecimal(rsCustAgeDebt.getDouble(4)).
                            setScale(2, 4);
            }

            Helper.killResultSetandStatement(rsCustAgeDebt);
            rsCustAgeDebt = null;
            obj_Statement = null;
        }
        catch(SQLException e)
        {
			throw new ie.galrirel.JData.JDataRuntimeException("Error with aging stored procedure");
        }
        finally
        {
        	Helper.close(rsCustAgeDebt);
        	Helper.close(obj_Statement);
        }
		return balForward;
	}

	public void printStatementsAndDocuments(ie.galrirel.common.Updatable updatable)
	{
		printStatementsAndDocuments(true, updatable);
	}

	public void printStatements()
	{
		printStatementsAndDocuments(false, null);
	}


	/**
	 * Print the document for each matching sledger in the period and
	 * return the last sequence number used, or null if stopped.
	 */
	private Integer printListOfSledgers(Customer aCustomer, Integer sequence)
	{
		Vector sledgerList = new Vector();

		// Keeps the statement's own sequence, so updateStatementEntry targets the statement row
		// rather than a document row.
		int seq = sequence.intValue();

		String sql = "select ser from sledger where depot=? and cod=? and period=?" +
	             "and typ in (2,12) order by 1";

		ResultSet rs = null;
		try
		{
			PreparedStatement stat = DBConnection.getConnection().prepareStatement(sql);
			stat.setShort(1, aCustomer.getDepot());
			stat.setString(2, aCustomer.getCod());
			stat.setDate(3, new java.sql.Date(myPeriod.getDate().getTime()));
			rs = Helper.executeQuery(stat);
			int count = 0;
			while (rs.next())
			{
			    // The sequence is advanced before the stop check and the print, so a failed print
			    // still uses up a number.
			    sequence = new Integer(sequence.intValue()+1);
			    System.out.println("PLOS sequence: " + sequence.toString());
				if (stopped)
					return null;
				Sledger myItem = Sledger.findbyPK(new Integer(rs.getInt(1)));
                // A failure on one document is printed and skipped. count counts only the
                // documents that printed, while the sequence has already moved on.
                try
                {
                  DCSReportJfree8 report = myItem.getMyIhead().getReport();
                  report.addProperty("Sequence", sequence.toString());
                  report.printPDF(false);
                  addStatementLog(myDepot,aCustomer.getCod(),myItem.getMyIhead().getDocType() + " " + myItem.getMyIhead().getRef(),sequence.intValue());
                  count++;
                  myItem = null;
                }
                catch(Throwable t)
                {
                    System.out.println("error!");
                    t.printStackTrace();
                }
            }
            // Replaces the statement row's reference with "Statement with N documents."
            updateStatementEntry(seq,count);
            return sequence;

		}
		catch (SQLException exc)
		{
			throw new JDataRuntimeException("Error Loading SLedgers for customer [" + aCustomer.getDepot() + "," + aCustomer.getCod() + "]", exc);
		}
        finally
        {
        	Helper.killResultSetandStatement(rs);
        }
	}

	/**
	 * Runs a manual statement-and-document run for one customer against a named connection, using
	 * the settings in config.ini.
	 */
	public static void main(String args[])
    {
		Configuration.create("config.ini");
		DBConnection.newConnection("castle");
		ProcessStatementDocumentRun pro = new ProcessStatementDocumentRun(1,"CUST13", "CUST13", new Period(2005,7), "", "", null, true, true);
		pro.printStatementsAndDocuments(null);
		pro = null;
		System.out.println("finished");
    }
    /**
     * Inserts by column position: depot, cod, reference, sequence. SQL errors are printed and do
     * not stop the run.
     */
    public static void addStatementLog(int depot, String cod, String reference, int sequence)
    {
       PreparedStatement stat = null;
       try
       {
           Connection con = DBConnection.getConnection();
           stat = con.prepareStatement(
               "insert into statement_log values (?,?,?,?)");
           stat.setInt(1, depot);
           stat.setString(2, cod);
           stat.setString(3, reference);
           stat.setInt(4, sequence);
           stat.executeUpdate();
       }
       catch (SQLException sqlExc)
       {
           sqlExc.printStackTrace();
           return;
       }
       finally
       {
           Helper.close(stat);
       }
    }
    /**
     * Matches on sequence alone. This picks out one row because the constructor empties
     * statement_log and the sequence rises through a run.
     */
    public static void updateStatementEntry(int sequence, int count)
    {
       PreparedStatement stat = null;
       try
       {
           Connection con = DBConnection.getConnection();
           stat = con.prepareStatement(
               "update statement_log set reference=? where sequence=?");
           stat.setString(1, "Statement with " + count + " documents.");
           stat.setInt(2, sequence);
           stat.executeUpdate();
       }
       catch (SQLException sqlExc)
       {
           sqlExc.printStackTrace();
           return;
       }
       finally
       {
           Helper.close(stat);
       }
    }
    /**
     * Only sets the flag; work already in progress, such as a PDF being printed, finishes before
     * the loops see it.
     */
    public void stop()
    {
    	stopped = true;
    }

}
