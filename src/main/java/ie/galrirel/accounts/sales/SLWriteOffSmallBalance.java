/*
 * Writes off small customer balances chosen by depot, account and exact balance. load builds a
 * query from whichever of those filters are set and wraps each matching customer in a
 * WriteOffCustomer; the caller marks the ones to write off through getItem. update then runs one
 * database transaction over the marked customers. For each one it posts two nominal entries, saves
 * a discount-allowed sales-ledger entry, zeroes the outstanding items and resets the customer
 * record, and it commits only if every step succeeds. A static switch shared by all instances
 * decides which sign setBalance accepts.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SLWriteOffSmallBalance 
{
	/**
	 * Pairs a loaded customer with its selection flag; the flag starts false and can be set but
	 * not cleared.
	 */
	public class WriteOffCustomer
	{
		private Customer woCust = null;
		private boolean writeOff = false;
		
		public WriteOffCustomer(Customer cust)
		{
			this.woCust = cust;
		}
		
		public void setWriteOff()
		{
			this.writeOff = true;
		}
		
		public boolean isWriteOff()
		{
			return this.writeOff;
		}
	}

	private int depot = 0;
	private String account = "";
	private double balance = 0.0;
	/**
	 * Static, so writeOffPositiveBalances changes the rule for every instance; it defaults to
	 * positive balances.
	 */
	private static boolean positiveBalance = true;
	/**
	 * load appends to this list without clearing it, so a second load adds the same customers
	 * again.
	 */
	private List col_Accounts = new Vector();
	private int batchNo;

	
	/*--------------------------------------------------------------------------
		
		Get/Set Depot

	--------------------------------------------------------------------------*/
	public void setDepot(int iValue)
	{
		depot = iValue;
	}
	public int getDepot()
	{
		return depot;
	}
	/*--------------------------------------------------------------------------
		
		Get/Set Account

	--------------------------------------------------------------------------*/
	public void setAccount(String asValue)
	{
		account = asValue;
	}
	public String getAccount()
	{
		return account;
	}
	/*--------------------------------------------------------------------------
		
		Get/Set Balance

	--------------------------------------------------------------------------*/
	public void setBalance(double dblValue) throws DCException
	{
		// In positive mode a negative value is rejected, and in negative mode a positive one is;
		// zero passes in both modes and means there is no balance filter in buildSQLString.
		if (SLWriteOffSmallBalance.isPositiveBalanceWO() && dblValue < 0)
		{
			DCException dce = new DCException(DCSError.POS_BALANCE_INVALID.errorNumber(), DCSError.POS_BALANCE_INVALID.errorText());
			dce.setMethodName("setBalance");
			dce.setClassName(this.getClass().getName());			
			throw dce;
		}
		if (!SLWriteOffSmallBalance.isPositiveBalanceWO() && dblValue > 0)
		{
			DCException dce = new DCException(DCSError.NEG_BALANCE_INVALID.errorNumber(), DCSError.NEG_BALANCE_INVALID.errorText());
			dce.setMethodName("setBalance");
			dce.setClassName(this.getClass().getName());			
			throw dce;
		}
		balance = dblValue;
	}
	public double getBalance()
	{
		return balance;
	}

	private void setBatchNumber(int iValue)
	{
		batchNo = iValue;
	}
	private int getBatchNumber()
	{
		return batchNo;
	}

	/*--------------------------------------------------------------------------
		
		Write off positive balances

	--------------------------------------------------------------------------*/
	public static void writeOffPositiveBalances(boolean abValue)
	{
		positiveBalance = abValue;
	}
	
	public static boolean isPositiveBalanceWO()
	{
		return positiveBalance;
	}
	/*--------------------------------------------------------------------------
		
		Load the customers matching the depot, account and balance

	--------------------------------------------------------------------------*/
	public void load()
	{
		// Load in all the accounts and store in such a way that they can be picked up 
		// using a getItem method...
		List customers = new Vector();

		// Build the SQL String
		String ls_SQL = this.buildSQLString();
		
		// Populate the SQL String and get the List
		customers = Customer.LoadList(ls_SQL);
		Iterator it = customers.iterator();
		while(it.hasNext())
		{
			WriteOffCustomer myCustomer = new WriteOffCustomer((Customer)it.next());
			col_Accounts.add(myCustomer);
		}
		customers = null;
	}
	
	public WriteOffCustomer getItem(int index)
	{
		return (WriteOffCustomer)col_Accounts.get(index);
	}
	
	public int getListCount()
	{
		return col_Accounts.size();
	}
	/*--------------------------------------------------------------------------
		
		Build The SQL String

	--------------------------------------------------------------------------*/
	private String buildSQLString()
	{
		String sql = new String();
		int cnt = 0;
		sql = "SELECT * FROM cust WHERE ";
		if (this.getDepot()>0)
		{
			sql = sql + "depot = " + this.getDepot();
			cnt++;
		}
		if (!"".equals(this.getAccount()))
		{
			if (cnt>0)
			{
				sql = sql + " AND ";
			}
			// Quote characters in the account are doubled before it is embedded in the quoted
			// literal.
			sql = sql + "cod = \"" + this.getAccount().replace("'", "''").replace("\"", "\"\"") + "\" ";
			cnt++;
		}
		if (this.getBalance() < 0.00 || this.getBalance() > 0.00)
		{
			if (cnt>0)
			{
				sql = sql + " AND ";
			}
			sql = sql + "balance = " + this.getBalance();
			cnt++;
		}
		if (cnt == 0)
		{
			sql = "SELECT * FROM cust";
		}
		return sql;
	}
	/**
	 * Posts the customer's balance against its own code and cost centre, with no period and
	 * location 1.
	 */
	private NominalTransaction getNominalTransactionConsolidationAccountAndCostCentre(int index)
	{
		NominalTransaction trans = new NominalTransaction();
		trans.setCod(this.getItem(index).woCust.getCod());
		trans.setCc(this.getItem(index).woCust.getCostCentre());
		trans.setPeriod((Period)null);
		trans.setSource("DP");
		trans.setAmount(this.getItem(index).woCust.getBalance());
		trans.setDescription("Small Balance Write Offs");
		trans.setAccrual("N");
		trans.setTmp("Y");
		trans.setLocation((short)1);
		return trans;
	}
	/**
	 * The opposite leg: the negated balance with no cost centre, so each customer's pair nets to
	 * zero, e.g. +2.50 and -2.50.
	 */
	private NominalTransaction getNominalTransactionConsolidationAccount(int index)
	{
		NominalTransaction trans = new NominalTransaction();
		trans.setCod(this.getItem(index).woCust.getCod());
		trans.setPeriod((Period)null);
		trans.setSource("DP");
		BigDecimal amt = this.getItem(index).woCust.getBalance();
		if (amt.compareTo(BigDecimal.valueOf(0)) < 0)
		{
			amt = amt.multiply(BigDecimal.valueOf(-1));
		}
		trans.setAmount(BigDecimal.valueOf(0).subtract(this.getItem(index).woCust.getBalance()));
		trans.setDescription("Small Balance Write Offs");
		trans.setAccrual("N");
		trans.setTmp("Y");
		trans.setLocation((short)1);
	    return trans;
	}

	/**
	 * A discount-allowed entry for the negated balance with nothing outstanding; it reads the
	 * batch number, so update must set that number before calling it.
	 */
	private Sledger getSalesTransaction(int index)
	{
		Sledger trans = new Sledger(SalesType.DISCOUNT_ALLOWED);
		trans.setDepot(this.getItem(index).woCust.getDepot());
		trans.setCod(this.getItem(index).woCust.getCod());
		trans.setAmount(this.getItem(index).woCust.getBalance().negate());
		trans.setLocation(this.getItem(index).woCust.getDepot());
		trans.setOs(new BigDecimal("0.00"));
		trans.setSource("DP");
		trans.setBatch((short)getBatchNumber());
		trans.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);

		return trans;
	}
	/**
	 * Zeroes os on every sledger row for the customer's depot and code.
	 */
	private boolean clearOutstandingAllocations(int index)
	{
		boolean ok = true;
		String sql = new String();
		sql = "UPDATE sledger SET os = 0.00 " +
			  "WHERE sledger.depot = " +
			  this.getItem(index).woCust.getDepot() +
			  " AND " +
			  "sledger.cod = " +
			  "'" +
			  this.getItem(index).woCust.getCod() +
			  "'";
		Helper.executeUpdate(sql);
		return ok;
	}
	/**
	 * Reads the customer again and zeroes the balance and unallocated amount only when both are
	 * non-zero; otherwise the record is left unchanged and true is returned. A missing customer
	 * returns false.
	 */
	private boolean setBalanceAndUnallocated(int index)
	{
		boolean ok = true;
		HashMap keys = new HashMap();
		Integer depotValue = new Integer(this.getItem(index).woCust.getDepot());
		keys.put("depot",depotValue.toString());
		keys.put("cod",getItem(index).woCust.getCod());
		Customer cust = null;
		try
		{
			cust = Customer.findbyPK(keys);
		}
		catch(JDataNotFoundException loadErr)
		{
			ok = false;
			return ok;
		}
		// Set the balance and unallocated amount to 0.00 when both are non-zero
		if (cust.getBalance().doubleValue() != 0.00 && cust.getUnallocated().doubleValue() != 0.00)
		{
			cust.setBalance(new BigDecimal("0.00"));
			cust.setUnallocated(new BigDecimal("0.00"));
			try
			{
				cust.save();
			}
			catch (JDataUserException saveErr)
			{
				ok = false;
			}
		}
		cust = null;
		return ok;
	}
	
	/**
	 * wo counts the marked customers, and the nominal batch is created only for the first one;
	 * with none marked, no batch is made and the empty transaction is committed. Any failing step
	 * rolls back, returns false and skips the remaining customers.
	 */
	public boolean update()
	{
		boolean ok = true;
		int wo = 0;
		try
		{
			ConnectDB.startTransaction();
		}
		catch(DCException connectErr)
		{
			ok = false;
System.out.println("Error1");
			return ok;
		}
		NominalTransaction nlTrans = null;
		NominalBatch nlBatch = null;
		
		for (int i = 0; i < getListCount(); i++)
		{
			Sledger slTrans = null;
			if (this.getItem(i).isWriteOff())
			{
				wo++;
				if (wo == 1)
				{
					nlBatch = new NominalBatch("DP","S",3);
				}
				nlTrans = this.getNominalTransactionConsolidationAccountAndCostCentre(i);
				try
				{
					nlBatch.addTransactions(nlTrans, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);
					nlTrans = null;
				}
				catch(DCException nlTransErr1)
				{
					ok = false;
System.out.println("Error2");
					try
					{
						ConnectDB.rollback();
					}
					catch(DCException rollbackErr1)
					{
						ok = false;
System.out.println("Error3");
					}
					return ok;
				}
				nlTrans = this.getNominalTransactionConsolidationAccount(i);
				try
				{
					nlBatch.addTransactions(nlTrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
					nlTrans = null;
				}
				catch(DCException nlTransErr2)
				{
					ok = false;
System.out.println("Error4");
					try
					{
						ConnectDB.rollback();
					}
					catch(DCException rollbackErr2)
					{
						ok = false;
System.out.println("Error5");
					}
					return ok;
				}
				// The batch number becomes available after the first two postings and must be
				// stored before getSalesTransaction reads it.
				if (wo == 1)
				{
					this.setBatchNumber(nlBatch.getBatchNumber());
				}
				slTrans = this.getSalesTransaction(i);
				try
				{
					slTrans.save();
				}
				catch(JDataUserException updateErr)
				{
					ok = false;
System.out.println("Error6");
					try
					{
						ConnectDB.rollback();
					}
					catch(DCException rollbackErr3)
					{
						ok = false;
System.out.println("Error7");
					}
					return ok;
				}
				slTrans = null;
				if (!this.clearOutstandingAllocations(i))
				{
					try
					{
						ConnectDB.rollback();
						ok = false;
System.out.println("Error8");
					}
					catch(DCException err1)
					{
						ok = false;
System.out.println("Error9");
					}
					return ok;
				}
				
				if (!this.setBalanceAndUnallocated(i))
				{
					try
					{
						ConnectDB.rollback();
						ok = false;
System.out.println("Error10");
					}
					catch(DCException err2)
					{
						ok = false;
System.out.println("Error11");
					}
					return ok;
				}
			}
		}
		try
		{
			// A failed commit returns false.
			ConnectDB.commit();
		}
		catch(DCException commitErr)
		{
			ok = false;
		}
		return ok;
	}
}
