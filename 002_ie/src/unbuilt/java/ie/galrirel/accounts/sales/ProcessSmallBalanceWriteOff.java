/*
 * Writes off small customer balances for one depot and posts the matching ledger entries, all
 * inside one database transaction named "SmallBalanceWO". valid() checks the inputs and turns a
 * lone "to" customer into a lone "from" customer. run() then checks the reserved accounts and
 * loads the matching customers through getResults(). It opens a nominal batch and zeroes each
 * customer with a sales ledger entry. Last it posts two balancing nominal transactions and closes
 * the batch. getSum() and getWriteOffTotal() run the same customer filter as a SUM, so the total
 * can be shown before running. Every failure path that rolls back uses the same transaction name.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractProcess;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.ApplicationException;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Writes off customer balances that are positive/negative by up to a given amount,
 * posting a sales ledger entry for each customer and the corresponding nominal
 * transactions for the debtors and discount allowed reserved accounts.
 */
public class ProcessSmallBalanceWriteOff extends AbstractProcess
{
	/**
	 * valid() accepts only _POSITIVE and _NEGATIVE for the sign field; the sign picks the SQL
	 * operators, the ledger type and the sign of the nominal postings.
	 */
	public static final int _POSITIVE = 0;
	public static final int _NEGATIVE = 1;
	public static final int _SUM = 2;
	public static final int _DATA = 3;

	private int sign;
	private String description;
	private Depot depot;
	private Customer from;
	private Customer to;
	private BigDecimal amount;

    /**
     * Arguments are stored as given; all checks, and the from/to swap, happen only in valid().
     */
    public ProcessSmallBalanceWriteOff(Depot depot, Customer from, Customer to, int sign, BigDecimal amount, String description)
	{
		this.depot = depot;
		this.from = from;
		this.to = to;
		this.sign = sign;
		this.description = description;
		this.amount = amount;
	}

	public Object run()
	{
        // The name passed here must match the one given to every rollback and to the commit below.
        DBConnection.startTransaction("SmallBalanceWO");

		//check to see if the nominal accounts for discounts have been defined
		reservedAccountsExist();

		// Customers are loaded before the batch exists, so a SQL failure here rolls back before
		// any posting is made.
		java.util.List writeOffs = getWriteOffs();

		//generate a nominal batch
		try
		{
			NominalBatch batch = createNominalBatch();

			// Sums the negated balances returned by writeOff(Customer, NominalBatch). For example,
			// balances of 3.50 and 1.20 give a total of -4.70.
			BigDecimal writeOff = java.math.BigDecimal.valueOf(0);
			java.util.Iterator iter = writeOffs.iterator();
			while(iter.hasNext())
			{
				Customer c = (Customer)iter.next();
				writeOff = writeOff.add(writeOff(c, batch));
			}

			//generate the nominal transactions
			createNominalTransactions(batch, writeOff);
			// The batch was saved with status "I" when it was created; it is set to "C" only after
			// every customer and nominal posting has been saved.
			batch.setStat("C");
			batch.save();
		}
		catch(ie.galrirel.JData.JDataUserException jData)
		{
            DBConnection.rollback("SmallBalanceWO");
			throw new RuntimeException(jData);
		}

        DBConnection.commit("SmallBalanceWO");

		return null;
	}

	/**
	 * Check to see if the nominal accounts for discounts have been defined
	 */
	private void reservedAccountsExist()
	{
		String discountAllowed = NominalControl.DiscountAllowedReservedAccount();
		String discountReceived = NominalControl.DiscountReceivedReservedAccount();

		// run() has already started the transaction, so it is rolled back before the exception
		// leaves the process.
		if(discountAllowed == null)
		{
            DBConnection.rollback("SmallBalanceWO");
			throw new ApplicationException("Discount allowed reserved account does not exist. Cannot continue!");
		}

		if(discountReceived == null)
		{
            DBConnection.rollback("SmallBalanceWO");
			throw new ApplicationException("Discount received reserved account does not exist. Cannot continue!");
		}
	}

	private java.util.List getWriteOffs()
	{
		//list to hold the customers that will have balances w/o'd
		java.util.List list = new java.util.ArrayList();

		//run the process
		ResultSet results = getResults();
		try
		{
			// A null result set gives an empty list. The run then still creates a batch and posts
			// two zero-amount nominal transactions.
			if(results != null)
			{
			    System.out.println("Processing writeoffs");
				while(results.next())
				{
				    // Each row is reloaded as a full Customer from its depot and cod columns, so
				    // writeOff can update and save it.
				    Customer c = Customer.findbyLocationCust( results.getShort("depot"), results.getString("cod"));
					list.add(c);
				}
			}
		}
		catch(SQLException sqlExc)
		{
            DBConnection.rollback("SmallBalanceWO");
			throw new WrappedException(sqlExc);
		}

        Helper.killResultSetandStatement(results);
		return list;
	}

	/**
	 * Create a nominal batch for the process
	 */
	private NominalBatch createNominalBatch()
		throws ie.galrirel.JData.JDataUserException
	{
		// The batch is saved at once so that batch.getSeq() is set before any sledger or nominal
		// transaction refers to it.
		NominalBatch batch = new NominalBatch("DP", "S", SystemInfo.getDepot().getCod());
		batch.setDat(SystemInfo.getOperatingDate());
		batch.setPeriod(Dparams.loadCurrentPeriod().getDate());
		batch.setStat("I");
		batch.save();

		return batch;
	}

	private void createNominalTransactions(NominalBatch batch, BigDecimal writeOff)
		throws ie.galrirel.JData.JDataUserException
	{
		//negative for positive write-offs, positive otherwise
		BigDecimal wo = null;
		// abs() makes the result depend only on the sign setting. A _POSITIVE total of -4.70
		// becomes -4.70 on the debtors account and +4.70 on discount allowed. A _NEGATIVE total of
		// +2.00 becomes +2.00 on debtors and -2.00 on discount allowed.
		if(this.sign == this._POSITIVE)
			wo = writeOff.abs().multiply(BigDecimal.valueOf(-1));
		else
		    wo = writeOff.abs();

		NominalTransaction trans1 = new NominalTransaction();
		trans1.setAccrual("N");
		trans1.setAmount(wo);
		trans1.setBatch(batch.getSeq());
		trans1.setCc(null);
		trans1.setCod(NominalControl.DebtorsReservedAccount());
		trans1.setCurrency(SystemConfiguration.getHomeCurrency());
		trans1.setCurrencyAmount(wo);
		trans1.setDat(SystemInfo.getOperatingDate());
		trans1.setDescription(description);
		trans1.setLocation(SystemInfo.getDepot().getCod());
		trans1.setPeriod(SystemInfo.getOperatingDate());
		trans1.setSource("DP");
		trans1.setTmp("YES");
		trans1.save();


		//the other side of the transaction takes the opposite sign
		wo = wo.negate();

		NominalTransaction trans2 = new NominalTransaction();
		trans2.setAmount(wo);
		trans2.setBatch(batch.getSeq());
		trans2.setCc(null);
		String cod = null;

        // Both signs post to the discount-allowed account; the discount-received account is only
        // checked for existence in reservedAccountsExist().
        cod = NominalControl.DiscountAllowedReservedAccount();

		trans2.setCod(cod);
		trans2.setCurrency(SystemConfiguration.getHomeCurrency());
		trans2.setCurrencyAmount(wo);
		trans2.setDat(SystemInfo.getOperatingDate());
		trans2.setDescription(description);
		trans2.setLocation(SystemInfo.getDepot().getCod());
		trans2.setPeriod(SystemInfo.getOperatingDate());
		trans2.setSource("DP");
		trans2.setTmp("YES");
		trans2.save();
	}

	/**
	 * Zeroes the customer's balance and unallocated amount, and clears os on all of the customer's
	 * sledgers. It then posts a sledger of the opposite sign and returns that amount. For example,
	 * a balance of 3.50 gives a sledger amount of -3.50 and returns -3.50.
	 */
	private BigDecimal writeOff(Customer customer, NominalBatch batch)
		throws ie.galrirel.JData.JDataUserException
	{
		// The balance is captured before setBalance clears it; both the sledger amount and the
		// return value come from this copy.
		BigDecimal writeOff = customer.getBalance();
		System.out.println("Writing off " + customer.getBalance() + " on " + customer.getCod());
		customer.setBalance(BigDecimal.valueOf(0));
		customer.setUnallocated(BigDecimal.valueOf(0));
		customer.save();

		updateSledgers(customer);

		Sledger sales = new Sledger();

		sales.setDepot(customer.getDepot());
		sales.setCod(customer.getCod());
		sales.setDat(SystemInfo.getOperatingDate());
		sales.setPeriod(Dparams.loadCurrentPeriod());
		sales.setSource("DP");
		// _POSITIVE write-offs are posted as sledger type 15, and _NEGATIVE ones as type 5.
		if(sign == this._POSITIVE)
			sales.setTyp((short)15);
		else
		    sales.setTyp((short)5);

		sales.setAmount(writeOff.negate());
		sales.setLocation(SystemInfo.getDepot().getCod());
		sales.setOs(BigDecimal.valueOf(0));
		sales.setDescription(description);
		sales.setOperator(SystemInfo.getOperator().getCod());
		sales.setTim(new java.util.Date());
		sales.setBatch(batch.getSeq());
		sales.save();

		return writeOff.negate();

	}

	/**
	 * Validate the process before running it.
	 */
	public boolean valid()
	{
		// Problems are reported by throwing; the method returns true whenever all checks pass.
		if(depot == null)
			throw new ApplicationException("Please specify a depot!");
		if(description == null || description.length() == 0)
			throw new ApplicationException("Please enter a valid description!");
		if(sign != this._POSITIVE && sign != this._NEGATIVE)
			throw new RuntimeException("Please specify _POSITIVE or _NEGATIVE for the sign");
		if(amount.equals(BigDecimal.valueOf(0)))
			throw new ApplicationException("Please specify an amount to write off!");

		//to cust set but no from cust
		if(from == null && to != null)
		{
			// A single "to" customer is moved into "from", so the queries use the single-customer
			// "cod=?" form instead of a range.
			from = to;
			to = null;
		}

		return true;
	}

	/**
	 * Clear the outstanding amount on the customer's sledgers
	 */
	private void updateSledgers(Customer customer)
	{
		// Clears the outstanding amount on every sledger of the customer, not only on those in the
		// current period.
		String sql = "update sledger set os=0 where depot=? and cod=?";
		PreparedStatement stat = null;
		try
		{
            Connection con = DBConnection.getConnection();
			stat = con.prepareStatement(sql);
			stat.setShort(1, customer.getDepot());
			stat.setString(2, customer.getCod());
			Helper.executeUpdate(stat);
		}
		catch(SQLException sqlExc)
		{
            DBConnection.rollback("SmallBalanceWO");
			throw new RuntimeException(sqlExc);
		}
		finally
		{
			Helper.close(stat);
		}
	}

	/**
	 * Get the total writeoff for this process.
	 */
	public BigDecimal getWriteOffTotal()
	{
		// Reads the one SUM row. The total is null when no statement ran, or when no customer
		// matched, because SQL SUM over no rows gives NULL.
		ResultSet results = getSum();
		BigDecimal total = null;
		if(results != null)
		{
			try
			{
				results.next();
				total = results.getBigDecimal(1);
			}
			catch(SQLException sqlExc)
			{
				throw new RuntimeException(sqlExc);
			}
		}

        Helper.killResultSetandStatement(results);

		return total;
	}

	/**
	 * Get the sum
	 */
	public ResultSet getSum()
	{
        Connection con = DBConnection.getConnection();
		PreparedStatement stat = null;
		ResultSet results = null;
		String sql = null;
		BigDecimal total = null;

		//run the process
		try
		{
			//need to work out if there is a range or default to all customers for depot
			if(to == null)
			{
				if(from != null)
					sql = "select sum(balance) from cust " +
					  			"where depot=? and cod=? and " +
					  			"balance %operator1% 0 and " +
					  			"balance %operator2% ?";
				else
				    sql = "select sum(balance) from cust where depot=? and balance %operator1% 0 and balance %operator2% ?";

				sql = replaceTokens(sql);

				// With no connection no statement is prepared, so the method returns null and
				// getWriteOffTotal() returns null.
				if(con != null)
				{
					stat = con.prepareStatement(sql);
					if(from != null)
					{
						stat.setShort(1, depot.getCod());
				        System.out.println(depot.getCod());
						stat.setString(2, from.getCod());
				        System.out.println(from.getCod());
						BigDecimal amt = amount;
						if(sign == this._NEGATIVE)
							amt = amount.negate();
						stat.setBigDecimal(3, amt);
				        System.out.println(amt);
					}
					else
				    {
						stat.setShort(1, depot.getCod());
						BigDecimal amt = amount;
						if(sign == this._NEGATIVE)
							amt = amount.negate();

						stat.setBigDecimal(2, amt);
				    }
				}
			}
			else
			{
				sql = "select sum(balance) from cust where depot=? and cod between ? and ? and " +
					  "balance %operator1% 0 and " +
					  "balance %operator2% ?";
				sql = replaceTokens(sql);
		        System.out.println(sql);
				if(con != null)
				{
					stat = con.prepareStatement(sql);
					stat.setShort(1, depot.getCod());
					stat.setString(2, from.getCod());
					stat.setString(3, to.getCod());
					BigDecimal amt = amount;
					if(sign == this._NEGATIVE)
						amt = amount.negate();

					stat.setBigDecimal(4, amt);
				}
			}


	        System.out.println(sql);
	        if(stat != null)
	        	results = stat.executeQuery();
		}
		catch(SQLException sqlExc)
		{
			throw new RuntimeException(sqlExc);
		}

		return results;

	}

	/**
	 * Get the customers whose balances are to be written off.
	 */
	public ResultSet getResults()
	{
        Connection con = DBConnection.getConnection();
		PreparedStatement stat = null;
		ResultSet results = null;
		String sql = null;
		BigDecimal total = null;

		// For _NEGATIVE the limit is negated to match the ">= ?" operator. For example, an amount
		// of 5 selects balances from -5 up to, but not including, 0.
		BigDecimal amt = amount;
		if(sign == this._NEGATIVE)
			amt = amount.negate();

		//need to work out if there is a range or default to all customers for depot
		if(to == null)
		{
			if(from != null)
				sql = "select * from cust " +
				  			  "where depot=? and cod=? and balance %operator1% 0 and balance %operator2% ?";
			else
				sql = "select * from cust where depot=?" +
				  			  " and balance %operator1% 0 and balance %operator2% ?";
		}
		else
		{
			sql = "select * from cust where depot=?" +
				  			  " and cod between ? and ? and " +
				  			  "balance %operator1% 0 and balance %operator2% ?";

		}

		sql = replaceTokens(sql);
        System.out.println(sql);

		try
		{
			stat = con.prepareStatement(sql);
			// The depot always takes position 1. The range or single cod follows, and the amount
			// goes in the last slot: 2, 3 or 4.
			int index = 1;
			stat.setShort(index++, depot.getCod());
			if(to != null)
			{
				stat.setString(index++, from.getCod());
				stat.setString(index++, to.getCod());
			}
			else if(from != null)
				stat.setString(index++, from.getCod());
			stat.setBigDecimal(index, amt);

			results = Helper.executeQuery(stat);
		}
		catch(SQLException sqlExc)
		{
			throw new RuntimeException(sqlExc);
		}

        return results;
	}

	public String replaceTokens(String sql)
	{
		String s = sql;
		// _POSITIVE gives "balance > 0 and balance <= ?" and _NEGATIVE gives "balance < 0 and
		// balance >= ?"; any sign other than _POSITIVE takes the negative operators.
		if(this.sign == ProcessSmallBalanceWriteOff._POSITIVE)
		{
			s = s.replaceFirst("%operator1%", ">");
			s = s.replaceFirst("%operator2%", "<=");
		}
		else
		{
			s = s.replaceFirst("%operator1%", "<");
			s = s.replaceFirst("%operator2%", ">=");
		}

		return s;
	}
}
