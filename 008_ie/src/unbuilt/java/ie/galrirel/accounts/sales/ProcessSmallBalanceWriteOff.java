/*
 * Writes off small customer balances in one depot. It picks customers that are not bad debts and
 * whose balance lies between zero and a limit on the chosen side of zero. For each one it zeroes
 * the balance, the unallocated amount and the outstanding amount on its sledgers, and posts a
 * cancelling sledger entry. It then posts a pair of nominal transactions for the total, one
 * against the debtors reserved account and one against a discount reserved account. run does all
 * of this inside the database transaction "SmallBalanceWO" and commits only if every step
 * succeeds. getSum and getWriteOffTotal report the matching total without changing any data; run
 * does not call valid itself.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractProcess;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The class responsible for processing write offs for all customers
 * in a range of customers
 */
public class ProcessSmallBalanceWriteOff extends AbstractProcess
{ 
	/**
	 * Sign values; valid accepts only _POSITIVE and _NEGATIVE, and getSum, getResults and
	 * replaceTokens compare sign against the literals 0 and 1, which match these two.
	 */
	public static final int _POSITIVE = 		0;
	public static final int _NEGATIVE = 		1;
	public static final int _SUM = 				2;
	public static final int _DATA = 			3;
	
	/**
	 * Chooses the side of zero: _POSITIVE writes off debit balances and _NEGATIVE writes off
	 * credit balances, and it also picks the sledger type and the discount account.
	 */
	private int sign = 0;
	private String description = null;
	private Depot depot = null;
	private Customer fromCustomer = null;
	private Customer toCustomer = null;	
	/**
	 * Largest size of balance to write off; with _NEGATIVE it is negated for the queries, so 5
	 * selects balances from -5 up to but not including 0.
	 */
	private BigDecimal amount = null;

	public ProcessSmallBalanceWriteOff(Depot depot, Customer fromCustomer, Customer toCustomer, int sign, BigDecimal amount, String description)
	{
		this.depot = depot;
		this.fromCustomer = fromCustomer;
		this.toCustomer = toCustomer;
		this.sign = sign;
		this.description = description;
		this.amount = amount;
	}

	@Override
	public Object run()
	{
		 // The transaction is started before the checks and the query because
		 // reservedAccountsExist and getWriteOffs roll back this same named transaction before
		 // they throw.
		 DBConnection.startTransaction("SmallBalanceWO");
		 boolean success = false;		
		 // Fails before anything is written if either discount reserved account is missing, even
		 // though each run uses only one of them.
		 reservedAccountsExist();
		 // Every Customer is loaded and the result set released before any save, so the updates
		 // never run while the selection cursor is open.
		 List writeOffs = getWriteOffs();
		 try
		 {
			 // The batch is saved first, with status "I", so its seq can be stamped on every
			 // sledger entry and nominal transaction.
			 NominalBatch batch = createNominalBatch();
			 
			 BigDecimal writeOff = BigDecimal.valueOf(0);
			 Customer customer = null;
			 for(Iterator iter = writeOffs.iterator(); iter.hasNext(); )
			 {
			 	customer = (Customer)iter.next();
			 	// Each call returns the negated balance, so balances of 3.00 and 1.50 give a total
			 	// of -4.50.
			 	writeOff = writeOff.add(writeOff(customer, batch));
			 }
			 createNominalTransactions(batch, writeOff);			 
			 
			 // Status "C" is set only after all entries are saved; if anything fails, the rollback
			 // removes the batch as well.
			 batch.setStat("C");
			 batch.save();
			 success = true;
		 }
		 catch(JDataUserException jData)
		 {
		 		// Only JDataUserException is wrapped here; runtime exceptions pass straight to the
		 		// finally block with success still false, which rolls back.
		 		throw new WrappedException(jData);
		 }
		 finally
		 {
		 	DBConnection.commitOrRollback("SmallBalanceWO", success);
		 }
				
		 return null;
	}
	
	private void reservedAccountsExist()
	{
		String discountAllowed = NominalControl.DiscountAllowedReservedAccount();
		String discountReceived = NominalControl.DiscountReceivedReservedAccount();
		
		if(discountAllowed == null)
		{
			DBConnection.rollback("SmallBalanceWO");
			throw new ApplicationException("Discount allowed reserved account does not exist. Cannot continue!");
		}
		else if(discountReceived == null)
		{
			DBConnection.rollback("SmallBalanceWO");
			throw new ApplicationException("Discount received reserved account does not exist. Cannot continue!");
		}
	}

	/**
	 * Turns each selected cust row into a Customer using its depot and cod. A null result set
	 * gives an empty list, and run then still creates a batch with two zero nominal lines.
	 */
	private List getWriteOffs()
	{
		 List list = new ArrayList();
		 ResultSet results = getResults();
		 try
		 {
			 if(results != null)
			 {
			 	System.out.println("Processing writeoffs");
				while(results.next())
				{
					Customer c = Customer.findbyLocationCust(results.getShort("depot"), results.getString("cod"));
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

	private NominalBatch createNominalBatch() throws JDataUserException
	{
		// The batch is keyed by source "DP", type "S" and the current depot; its period comes from
		// the current Dparams period.
		NominalBatch batch = new NominalBatch("DP", "S", SystemInfo.getDepot().getCod());
		batch.setDat(SystemInfo.getOperatingDate());
		batch.setPeriod(Dparams.loadCurrentPeriod().getDate());
		batch.setStat("I");
		batch.save();
		return batch;
	}
	
	/**
	 * Posts the total as two equal and opposite lines. With _POSITIVE and a total of -4.50, the
	 * debtors account gets -4.50 and discount allowed gets 4.50. With _NEGATIVE and a total of
	 * 4.50, the debtors account gets 4.50 and discount received gets -4.50.
	 */
	private void createNominalTransactions(NominalBatch batch, BigDecimal writeOff) throws JDataUserException
	{
		BigDecimal wo = null;
		
		if(sign == _POSITIVE)
		{
			// abs followed by a sign makes the result depend only on sign, not on the sign of the
			// summed total.
			wo = writeOff.abs().multiply(BigDecimal.valueOf(-1));
		}
		else
		{
			wo = writeOff.abs();
		}
		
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
		// The line's period is built from the operating date, while the batch's period comes from
		// Dparams.
		trans1.setPeriod(new Period(SystemInfo.getOperatingDate()));
		trans1.setSource("DP");
		trans1.setTmp("YES");
		trans1.save();
		
		// Negating gives the balancing line, so the two lines always net to zero.
		wo = wo.negate();
		NominalTransaction trans2 = new NominalTransaction();
		trans2.setAmount(wo);
		trans2.setBatch(batch.getSeq());
		trans2.setCc(null);
		
		String cod = null;
		cod = (sign == _POSITIVE) ? NominalControl.DiscountAllowedReservedAccount() : NominalControl.DiscountReceivedReservedAccount();
		
		trans2.setCod(cod);
		// Only the discount line carries a cost centre, the depot's; the debtors line is left
		// without one.
		trans2.setCc(depot.getCostCentre());
		trans2.setCurrency(SystemConfiguration.getHomeCurrency());
		trans2.setCurrencyAmount(wo);
		trans2.setDat(SystemInfo.getOperatingDate());
		trans2.setDescription(description);
		trans2.setLocation(SystemInfo.getDepot().getCod());
		trans2.setPeriod(new Period(SystemInfo.getOperatingDate()));
		trans2.setSource("DP");
		trans2.setTmp("YES");
		trans2.save();
	}
	
	/**
	 * The balance is captured before it is zeroed; the new sledger entry then holds its negation
	 * with os 0. A balance of 2.40 gives a sledger amount of -2.40 and a return value of -2.40.
	 */
	private BigDecimal writeOff(Customer customer, NominalBatch batch) throws JDataUserException
	{
		//  Set the customer's balance to zero.
		
		BigDecimal writeOff = customer.getBalance();
		System.out.println("Writing off " + customer.getBalance() + " on " + customer.getCod());
		customer.setBalance(BigDecimal.valueOf(0));
		customer.setUnallocated(BigDecimal.valueOf(0));
		customer.save();
	
		// clear the outstanding amount on the customer's sledgers
		updateSledgers(customer);
		
		// Add a sledger
		Sledger sales = new Sledger();
		sales.setDepot(customer.getDepot());
		sales.setCod(customer.getCod());
		sales.setDat(SystemInfo.getOperatingDate());
		sales.setPeriod(Dparams.loadCurrentPeriod());
		sales.setSource("DP");
				
		// Type 15 is used for debit balances and type 5 for credit balances.
		if(sign == _POSITIVE)
		{
			sales.setTyp((short)15);
		}
		else
		{
			sales.setTyp((short)5);
		}
				
		sales.setAmount(writeOff.negate());
		sales.setLocation(SystemInfo.getDepot().getCod());
		sales.setOs(BigDecimal.valueOf(0));
		sales.setDescription(description);
		sales.setOperator(SystemInfo.getOperator().getCod());
		sales.setTim(new Date());
		sales.setBatch(batch.getSeq());
		sales.save();	
		
		// The value returned matches the sledger amount, so run's total equals the sum of the
		// sledger entries it posted.
		return writeOff.negate();
	}

	/**
	 * Bad input is reported by throwing, so the method only ever returns true.
	 */
	public boolean valid()
	{
		if(depot == null)
			throw new ApplicationException("Please specify a depot!");
		if(description == null || description.length() == 0)
			throw new ApplicationException("Please enter a valid description!");
		if(sign != _POSITIVE && sign != _NEGATIVE)
			throw new RuntimeException("Please specify _POSITIVE or _NEGATIVE for the sign");
		if(amount.equals(BigDecimal.valueOf(0)))
			throw new ApplicationException("Please specify an amount to write off!");
		
		// A lone upper bound is moved to fromCustomer so the queries take the single-customer
		// branch instead of the range branch.
		if(fromCustomer == null && toCustomer != null)
		{
			fromCustomer = toCustomer;
			toCustomer = null;
		}
		
		return true;
	}
	
	private void updateSledgers(Customer customer)
	{
		// Clears os on every sledger row of the customer, not only on rows tied to this write-off.
		String sql = "update sledger set os=0 where depot=? and cod=?"; 
		PreparedStatement stat = null;
		try
		{
			stat =  DBConnection.getConnection().prepareStatement(sql);
			stat.setShort(1, customer.getDepot());
			stat.setString(2, customer.getCod());
			Helper.executeUpdate(stat);
		}
		catch(SQLException sqlExc)
		{
			// Rolls back the named transaction before rethrowing, as the other failure paths do.
			DBConnection.rollback("SmallBalanceWO");
			throw new RuntimeException(sqlExc);
		}		
		finally
		{
			Helper.close(stat);
		}		
	}
	
	/**
	 * Reads the single SUM row. The result is null when no statement could be prepared, or when no
	 * customer matches, since SUM over no rows gives SQL NULL.
	 */
	public BigDecimal getWriteOffTotal()
	{		
		ResultSet results = getSum();
		BigDecimal total = null;		
		if(results != null)
		{
			try
			{
				results.next();
				total =  results.getBigDecimal(1);
			}
			catch(SQLException sqlExc)
			{
				throw new RuntimeException(sqlExc);
			}
			finally
			{
				Helper.killResultSetandStatement(results);
			}
		}
		return total;
	}
	
	/**
	 * Builds a bound-parameter query in one of three shapes: one customer, the whole depot, or a
	 * code range. It returns the open ResultSet, which the caller must release, as
	 * getWriteOffTotal does. It returns null when there is no connection.
	 */
	public ResultSet getSum()
	{
		Connection con = DBConnection.getConnection();
		PreparedStatement stat = null;
		ResultSet results = null;
		String sql = null;
		BigDecimal total = null;
		
		try
		{
			if(toCustomer == null)
			{
				if(fromCustomer != null)
				{
					sql = "select sum(balance) from cust where depot=? and cod=? and balance %operator1% 0 and balance %operator2% ? and bad_debt='N'";
				}
				else
				{
					sql = "select sum(balance) from cust where depot=? and balance %operator1% 0 and balance %operator2% ? and bad_debt='N'";
				}
				
				sql = replaceTokens(sql);
				
				if(con != null)
				{
					stat =  con.prepareStatement(sql);
					if(fromCustomer != null)
					{
						stat.setShort(1, depot.getCod());
						System.out.println(depot.getCod());
						stat.setString(2, fromCustomer.getCod());
						System.out.println(fromCustomer.getCod());
						BigDecimal amt = amount;
						if(sign == 1) amt = amount.negate();
						stat.setBigDecimal(3, amt);
						System.out.println(amt);
					}
					else
					{
						stat.setShort(1, depot.getCod());
						BigDecimal amt = amount;
						if(sign == 1) amt = amount.negate();
						stat.setBigDecimal(2, amt);
					}
				}
			}
			else
			{
				sql = "select sum(balance) from cust where depot=? and cod between ? and ? and balance %operator1% 0 and balance %operator2% ? and bad_debt='N'";
				sql = replaceTokens(sql);
				System.out.println(sql);
				if(con != null)
				{
					stat =  con.prepareStatement(sql);
					stat.setShort(1, depot.getCod());
					stat.setString(2, fromCustomer.getCod());
					stat.setString(3, toCustomer.getCod());
					BigDecimal amt = amount;
					if(sign == 1) amt = amount.negate();
					stat.setBigDecimal(4, amt);
				}
			}
			
			System.out.println(sql);
			if(stat != null)
			{
				results = stat.executeQuery();			
			}		
		}
		catch(SQLException sqlExc)
		{
			throw new RuntimeException(sqlExc);
		}
		
		return results;	
	}
	
	/**
	 * Applies the same filter as getSum but builds the SQL by concatenation. Customer codes pass
	 * through HelperText.dbSafe, and the limit is appended as the BigDecimal's string form.
	 */
	public ResultSet getResults()
	{
		Connection con = DBConnection.getConnection();
		PreparedStatement stat = null;
		ResultSet results = null;
		String sql = null;
		BigDecimal total = null;
		
		BigDecimal amt = amount;
		if(sign == 1) amt = amount.negate();
		
		if(toCustomer == null)
		{
			if(fromCustomer != null)
			{
				sql = "select * from cust where depot=" + depot.getCod() + " and cod='" + HelperText.dbSafe(fromCustomer.getCod()) + "' and balance %operator1% 0 and balance %operator2% " + amt + " and bad_debt='N'";
			}
			else
			{
				sql = "select * from cust where depot=" + depot.getCod() + " and balance %operator1% 0 and balance %operator2% " + amt + " and bad_debt='N'";
			}
		}
		else
		{			
			sql = "select * from cust where depot=" + depot.getCod() + " and cod between'" + HelperText.dbSafe(fromCustomer.getCod()) + "' and '" + HelperText.dbSafe(toCustomer.getCod()) + "' and balance %operator1% 0 and balance %operator2% " + amt + " and bad_debt='N'";				
		}
		
		sql = replaceTokens(sql);
		System.out.println(sql);
		return Helper.executeQuery(sql);
	}
	
	/**
	 * Sign 0 gives "balance > 0 and balance <= amt"; any other sign gives "balance < 0 and balance
	 * >= amt". With amount 10 and _NEGATIVE, amt is -10, so balances from -10 up to but not
	 * including 0 match.
	 */
	public String replaceTokens(String sql)
	{
		String s = sql;
		if(sign == 0)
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
