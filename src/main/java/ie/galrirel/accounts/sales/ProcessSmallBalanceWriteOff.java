package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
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
 * All small balance write offs are created within the DP source
 * Once called, this class will create a nominal batch of
 * transactions (1 for the debtors account, 1 for the counter posting).
 * The second transaction is counter posted to the Discount Allowed
 * reserved account (Discount Received for a negative write off) within this class.  
 */
public class ProcessSmallBalanceWriteOff extends AbstractProcess
{
	/**
	 * sign holds _POSITIVE or _NEGATIVE; valid() rejects any other value.
	 */
	public static final int _POSITIVE = 0;
	public static final int _NEGATIVE = 1;
	public static final int _SUM = 2;
	public static final int _DATA = 3;
	
	// The sign of the amount
	private int sign;
	// The text for the transactions
	private String description;	
	// Show this account
	private Customer fromCustomer;
	// If a range is used, this is the 'to' range. Otherwise this is null.
	private Customer toCustomer;
	// the amount to write off
	private BigDecimal amount;
	// The depot used for cost centre	
	private Depot depot;


	/** Creates a new instance of ProcessSmallBalanceWriteOff */
	public ProcessSmallBalanceWriteOff(Depot depot, Customer fromCustomer, Customer toCustomer, int sign, BigDecimal amount, String description)
	{
		this.depot = depot;
		this.fromCustomer = fromCustomer;
		this.toCustomer = toCustomer;
		this.sign = sign;		
		this.description = description;	
		this.amount = amount;	
	}
	
	/*
	 * Writes off the balances of all matching customers within one transaction.
	 * Always returns null.
	 */
	@Override
	public Object run()
	{
		boolean success = false;
					
		// Checked before the transaction opens, so a missing reserved account stops the run before
		// anything is written.
		reservedAccountsExist();				
		// Customers are chosen before the transaction starts, and each one's balance is written
		// off in full.
		List writeOffs=getWriteOffs();
		
		try
		{
			DBConnection.startTransaction("SmallBalanceWO");

			// Create the batch of transactions to write out to the ledger
			NominalBatch batch = createNominalBatch();                        
			// Running total of the negated balances. For example, balances 3.50 and 1.20 give
			// -4.70.
			BigDecimal writeOff = BigDecimal.valueOf(0);			
            
			
		    Iterator iter = writeOffs.iterator();
		    while(iter.hasNext())
		    {		    	
		    	writeOff=writeOff.add(writeOff((Customer) iter.next(), batch));
		    	   
		    }
		    
		    // Only one debtors posting and one counter posting are made, and they carry the batch
		    // total rather than one pair per customer.
		    createNominalTransactions(batch, writeOff);
			
			// The batch is saved as "I" when created and set to "C" only after every posting has
			// been saved.
			batch.setStat("C");
			batch.save();
			success = true;
		}
		catch (JDataUserException jData)
		{
			throw new WrappedException(jData);
		}
		finally
		{
			// Commits only when success was set. Any exception rolls back all sales ledger rows,
			// customer balances and nominal postings together.
			DBConnection.commitOrRollback("SmallBalanceWO", success);
		}
		return null;
	}
		
	/** Checks to see if the reserved accounts needed for posting exist 
	*	@throw ApplicationException if reserved accounts don't exist.
	*/
	private void reservedAccountsExist()
	{
		String discountAllowed = NominalControl.DiscountAllowedReservedAccount();
		String discountReceived = NominalControl.DiscountReceivedReservedAccount();
		
		if (discountAllowed == null)
		{
			throw new ApplicationException("Discount allowed reserved account does not exist. Cannot continue!");
		}
		if (discountReceived == null)
		{
			throw new ApplicationException("Discount received reserved account does not exist. Cannot continue!");
		}
	}
	
	/** Loads the customers whose balances are to be written off
	*	@return the list of customers to write off
	*/
	private List getWriteOffs()
	{
		List list=new ArrayList();
		
		ResultSet results = getResults();
		
		try
		{
		   if(results != null)
		   {	
			   System.out.println("Processing writeoffs");
			   
			   // With the new aging procedures the query sums the sledger amounts, and that sum
			   // replaces the balance on the loaded customer. Otherwise the stored customer
			   // balance is used.
			   boolean usingAmountForBalance = SystemConfiguration.isUsingNewAgingStoredProcedures();
			   
			   while(results.next())
			   {
				   Customer c = Customer.findbyLocationCust(results.getShort("depot"),results.getString("cod"));
				   
				   if (usingAmountForBalance) {
					   c.setBalance( results.getBigDecimal("balance"));
				   }
				   
			       list.add(c);
			   }  
		   }
		   
		}
		catch(SQLException sqlExc)
		{
			throw new WrappedException(sqlExc);
		}
		
		Helper.killResultSetandStatement(results);
		return list;
	}
	
	/** Create the nominal ledger batch header
	*	@return the batch for the write off
	*/
	private NominalBatch createNominalBatch() throws JDataUserException
	{
		
		NominalBatch batch = new NominalBatch("DP", "S", SystemInfo.getDepot().getCod()); // DP source, Small Balance write off, depot.
		batch.setDat(SystemInfo.getOperatingDate());
		// The batch period comes from the current period in Dparams, while the nominal
		// transactions below take theirs from the operating date.
		batch.setPeriod(Dparams.loadCurrentPeriod().getDate());
		batch.setStat("I");
		batch.save();
		return batch;
	}
	
	/** Sets the relevant fields in the nominal transactions before saving
	 *	@param batch the nominal ledger batch to put the transaction into
	 *	@param writeOff the local currency amount of the write off
	 */
	private void createNominalTransactions(NominalBatch batch, BigDecimal writeOff) throws JDataUserException
	{
		BigDecimal wo = null;
		
		// The debtors posting is negative for positive write-offs and positive for negative ones,
		// whatever the sign of the total. For example, a positive run totalling 4.70 posts -4.70
		// to debtors and 4.70 to discount allowed.
		if(sign == _POSITIVE)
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
		trans1.setPeriod(new Period(SystemInfo.getOperatingDate()));
		trans1.setSource("DP");
		trans1.setTmp("YES");
		trans1.save();

		// The counter posting is the exact negation, so the two postings net to zero.
		wo = wo.negate();
				
		NominalTransaction trans2 = new NominalTransaction();
		trans2.setAmount(wo);
		trans2.setBatch(batch.getSeq());
		trans2.setCc(null);
		String cod = null;
		cod = (sign == _POSITIVE) ? NominalControl.DiscountAllowedReservedAccount() : NominalControl.DiscountReceivedReservedAccount();
		trans2.setCod(cod);
		// Only the counter posting gets a cost centre, taken from the chosen depot. The debtors
		// posting keeps a null cost centre.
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
	
	/** Creates a sales ledger transaction for writing off a single account and saves it
	 *	to the database. The customer's balance is then set to zero.
	 *	@param customer the account to write off
	 *	@param batch the nominal batch the transaction belongs to
	 *	@return the amount written off alias transaction amount
	 */
	private BigDecimal writeOff(Customer customer, NominalBatch batch) throws JDataUserException
	{
		// The sledger amount is the negated balance, so the account nets to zero, and os holds its
		// absolute value. For example, a balance of 3.50 gives amount -3.50, os 3.50, and returns
		// -3.50.
		BigDecimal writeOff = customer.getBalance();
		System.out.println("Writing off " + customer.getBalance() + " on " + customer.getCod());
		
		Sledger sales = new Sledger();
		
		sales.setDepot(customer.getDepot());
		sales.setCod(customer.getCod());
		sales.setDat(SystemInfo.getOperatingDate());
		sales.setPeriod(Dparams.loadCurrentPeriod());
		sales.setSource("DP"); // The DP source
		if(sign == _POSITIVE)
			sales.setTyp((short) SalesType._DISCOUNT_ALLOWED); // Positive small balance write off
		else
			sales.setTyp((short) SalesType._DEBIT_ADJUSTMENT); // Negative small balance write off
			
			
		sales.setAmount(writeOff.negate());
		sales.setLocation(SystemInfo.getDepot().getCod());
		sales.setOs(writeOff.abs());
		sales.setDescription(description);
		sales.setOperator(SystemInfo.getOperator().getCod());
		sales.setTim(new Date());
		
		sales.setBatch(batch.getSeq());
		sales.save();
		
		// The balance is zeroed inside run's transaction. A failure becomes a RuntimeException,
		// which still rolls back through run's finally block.
		handleSetCustomerBalanceToZero(customer);
		
		return writeOff.negate();
	}

	private void handleSetCustomerBalanceToZero(Customer customer)
	{
		try
		{
			setCustomerBalanceToZero(customer);
		}
		catch(JDataUserException ex)
		{
			throw new RuntimeException("Failed to set customer balance to zero for small balance writeoff.", ex);
		}
	}
	
	private void setCustomerBalanceToZero(Customer customer) throws JDataUserException
	{
		customer.setBalance(BigDecimal.ZERO);
		customer.save();
	}
	
	/**	
	 *	@throw ApplicationException on false
	 */
	public boolean valid() 
	{
		if(depot == null )
			{
				throw new ApplicationException("Please specify a depot!");
			}	
		if(description == null || description.length() == 0)
			{
				throw new ApplicationException("Please enter a valid description!");
			}
		if(sign != _POSITIVE && sign != _NEGATIVE)
			{
				throw new RuntimeException("Please specify _POSITIVE or _NEGATIVE for the sign");
			}
		if(amount.equals(BigDecimal.valueOf(0)))	
			{
				throw new ApplicationException("Please specify an amount to write off!");
			}			
			
		// A 'to' customer given on its own becomes the single 'from' customer, so the queries
		// treat it as a one-account write off.
		if(fromCustomer == null && toCustomer != null)
		{
			fromCustomer = toCustomer;
			toCustomer = null;
		}
			
		return true;
	}

	private void updateSledgers(Customer customer) {
		String sql = "update sledger set os=0 where depot=? and cod=?";
		
		PreparedStatement stat = null;
		
		try 
		{
			stat = DBConnection.getConnection().prepareStatement(sql);
			stat.setShort(1, customer.getDepot());
			stat.setString(2, customer.getCod());
			Helper.executeUpdate(stat);
		} 
		catch (SQLException e) 
		{
			throw new RuntimeException(e);
		}
		finally
		{
			Helper.close(stat);
		}
	}
	
	/**
	 * Return the total amount of writeoffs.
	 */
	public BigDecimal getWriteOffTotal()
	{
		ResultSet results = getSum(); 
		// Stays null when no statement could be prepared. The SQL sum is also null when no balance
		// qualifies.
		BigDecimal total = null;
		
		// Get the sum from the database
		if(results != null)
		{
			try
			{
				results.next();
				total = results.getBigDecimal(1);
			}
			catch (SQLException sqlExc)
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
	
	/** Finds the total of the balances to be written off
	*	@return the result set found in the database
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
			// If no 'to' range, process a single customer or the whole depot
			if(this.toCustomer == null)
			{
				
				if (SystemConfiguration.isUsingNewAgingStoredProcedures()) {
					
					
					if (this.fromCustomer != null) {
						sql = "select sum(amount) as balance from sledger " + 
								" where depot||cod in (" + 
								"  select depot || cod from sledger "
								+ " where depot=? and cod=? "
								+ "  and cod not in ( select cod from cust where bad_debt='Y')" + 
								"  group by 1 having sum(amount) %operator1% 0 and sum(amount) %operator2% ?" + 
								"  ) ";
							}			
							else {
								sql = "select sum(amount) as balance from sledger where depot||cod in (" + 
										"  select depot||cod from sledger " + 
										" where depot = ? " + 
										" and cod not in ( select cod from cust where bad_debt='Y')" +
										"  group by 1 having sum(amount) %operator1% 0 and sum(amount) %operator2% ?" + 
										"  ) ";
								}					
				}
				else {
				
					if(this.fromCustomer != null)
				{				
					sql = "select sum(balance) from cust where depot=? and cod=? and balance %operator1% 0 and balance %operator2% ? and bad_debt='N'";		
				}				
				else
				{
					sql = "select sum(balance) from cust where depot=? and balance %operator1% 0 and balance %operator2% ? and bad_debt='N'";
				}				
				}

				// Change the token in the sql to the correct value
				sql = replaceTokens(sql);

				if(con != null)
				{
					stat = con.prepareStatement(sql);
					if(this.fromCustomer != null)
					{											
						stat.setShort(1, this.depot.getCod());
						System.out.println(this.depot.getCod());
						stat.setString(2, this.fromCustomer.getCod());
						System.out.println(this.fromCustomer.getCod());
						BigDecimal amt = amount;
						if(sign == _NEGATIVE)
							amt = amount.negate();	// If processing negative write offs, invert the amount!
						stat.setBigDecimal(3, amt);						
						System.out.println(amt);
					}
					else
					{
						stat.setShort(1, this.depot.getCod());
						BigDecimal amt = amount;
						if(sign == _NEGATIVE)
							amt = amount.negate();	// If processing negative write offs, invert the amount!
						stat.setBigDecimal(2, amt);						
					}
				}
			}
			
			// If a range of account codes
			else
			{
				if (SystemConfiguration.isUsingNewAgingStoredProcedures()) {
					// BETWEEN includes both end codes, and codes compare as strings.
					sql = 	"select sum(amount) as balance from sledger " + 
							" where depot || cod in (" + 
							"  select depot||cod from sledger " + 
							" where depot=? and cod between ? and ? " + 
							"  and cod not in ( select cod from cust where bad_debt='Y')" + 
							"  group by 1 having sum(amount) %operator1% 0 and sum(amount) %operator2% ?" + 
							"  ) ";
				}						
				else {
					sql = "select sum(balance) from cust where depot=? and cod between ? and ? and balance %operator1% 0 and balance %operator2% ? and bad_debt='N'";
				}

				// Change the token in the sql to the correct value
				sql = replaceTokens(sql);

				System.out.println(sql);

				if(con != null)
				{
					stat = con.prepareStatement(sql);
					stat.setShort(1, this.depot.getCod());
					stat.setString(2, this.fromCustomer.getCod());
					stat.setString(3, this.toCustomer.getCod());
					BigDecimal amt = amount;
					if(sign == _NEGATIVE)
						amt = amount.negate();	// If processing negative write offs, invert the amount!					
					stat.setBigDecimal(4, amt);
				}
			}

			System.out.println(sql);			
			if(stat != null)
			{
				results = stat.executeQuery();
			}
		
		}
		catch (SQLException sqlExc)
		{
			throw new RuntimeException(sqlExc);
		}
		
		return results;
	}	
	
	public ResultSet getResults()
	{
		DBConnection.getConnection();
		PreparedStatement stat = null;
		ResultSet results = null;
		String sql = null;
		BigDecimal total = null;
		// For negative runs the limit is negated so that it lies on the same side of zero as the
		// balances. For example, amount 5 gives the lower limit -5.
		BigDecimal amt = amount;
		if(sign == _NEGATIVE)
			amt = amount.negate();	// If processing negative write offs, invert the amount!		
		
		if (SystemConfiguration.isUsingNewAgingStoredProcedures()) {
			if(this.toCustomer == null) {
				if(this.fromCustomer != null)	{				
					sql = 	"select depot as depot ,cod as cod,sum(amount) as balance " + 
							"from sledger where depot=? and cod=? " +										
							"  and cod not in ( select cod from cust where bad_debt='Y')" +
							"  group by 1,2 having sum(amount) %operator1% 0" +
							" and sum(amount) %operator2% "+ amt;
				}				
				else { // if TYPE 2
				sql = 
					"select depot as depot ,cod as cod,sum(amount) as balance " + 
					"from sledger where depot=? " +
					" and cod not in ( select cod from cust where bad_debt='Y')" +
					"  group by 1,2 having sum(amount) %operator1% 0" +
				    " and sum(amount) %operator2% "+ amt;
			}				
		}
		else {
			sql = "select depot as depot ,cod as cod,sum(amount) as balance " + 
				" from sledger where depot=? and cod between ? and ? " +
				"  and cod not in ( select cod from cust where bad_debt='Y')" +
				"  group by 1,2 having sum(amount) %operator1% 0" +
			    " and sum(amount) %operator2% "+ amt;
		}
		
		}
		
		else {

			if(this.toCustomer == null)
			{
				if(this.fromCustomer != null)
				{				
					sql = "select * from cust where depot=? and cod=? and balance %operator1% 0 and balance %operator2% "+ amt + " and bad_debt='N'";		
				}				
				else
				{
					sql = "select * from cust where depot=? and balance %operator1% 0 and balance %operator2% "+ amt + " and bad_debt='N'";
				}				
			}
					
			// If a range of account codes
			else
			{
				sql = "select * from cust where depot=? and cod between ? and ? and balance %operator1% 0 and balance %operator2% "+ amt + " and bad_debt='N'";
			}
			
}

		
		// Change the token in the sql to the correct value
		sql = replaceTokens(sql);

		try
		{
			stat = DBConnection.getConnection().prepareStatement(sql);
			
			// Here the limit is written into the SQL text, so only the depot and customer codes
			// are bound.
			if(this.toCustomer == null) // if type 1 or 2			
			{
				if(this.fromCustomer != null) // type 1
				{											
					stat.setInt(1, this.depot.getCod());
					stat.setString(2, this.fromCustomer.getCod());					
				}
				else
				{ // if type 2
					stat.setInt(1, this.depot.getCod());						
				}
			}
			
			else
			{ // if range
				stat.setInt(1, this.depot.getCod());
				stat.setString(2, this.fromCustomer.getCod());
				stat.setString(3, this.toCustomer.getCod());				
			}
			
		}
		catch (SQLException ex)
		{
			throw new RuntimeException(ex);
		}

		// The caller must release the result set and statement, as getWriteOffs does through
		// Helper.killResultSetandStatement.
		return Helper.executeQuery(stat);
	}	
	
	/**
	 * Every query contains each token once, so replaceFirst replaces all of them. A positive run
	 * with amount 5 selects 0 < balance <= 5. A negative run selects -5 <= balance < 0, so zero
	 * balances are never included.
	 */
	public String replaceTokens(String sql)
	{
		String s = sql;

		if(sign == _POSITIVE)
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
