/*
 * Writes off one customer's sales-ledger balance as a bad debt. load reads the customer by account
 * code and caches its name, address lines and balance for display. update reads the customer again
 * by debit depot and account code and refuses unless nothing is unallocated, the balance is
 * positive and the account is not already flagged. It then runs one database transaction: it posts
 * nominal entries for each controlling location returned by GetDebitSummary, saves one write-off
 * sales-ledger entry for the whole balance, completes the nominal batch and records the VAT.
 * setAccountCode, and setDebitDepot for update, must be called first.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class SLWriteOff 
{
	private String account;
	private String name;
	private String add1;
	private String add2;
	private String add3;
	private String add4;
	/**
	 * Null until load or update runs; update posts this value as the write-off amount.
	 */
	private BigDecimal balance = null;
	private int debitDepot = 0;
    /**
     * Taken from the nominal batch on the first loop pass in update; stays 0 when there are no
     * outstanding debit rows.
     */
    private int batchNo = 0;

	/*--------------------------------------------------------------------------
		
		Get/Set Debit Depot

	--------------------------------------------------------------------------*/
	public int getDebitDepot()
	{
		return this.debitDepot;
	}
	
	public void setDebitDepot(int debitDepot)
	{
		this.debitDepot = debitDepot;	
	}	
	/*--------------------------------------------------------------------------
		
		Get/Set Customer Account Code

	--------------------------------------------------------------------------*/
	public void setAccountCode(String asValue)
	{
		account = asValue;
	}
	public String getAccountCode()
	{
		return account;
	}
	/*--------------------------------------------------------------------------
		
		Get/Set Customer Name

	--------------------------------------------------------------------------*/
	private void setCustomerName(String asValue)
	{
		name = asValue;
	}
	public String getCustomerName()
	{
		return name;
	}
	/*--------------------------------------------------------------------------
		
		Get/Set Customer Address Line 1

	--------------------------------------------------------------------------*/
	private void setAddress1(String asValue)
	{
		add1 = asValue;
	}
	public String getAddress1()
	{
		return add1;
	}
	/*--------------------------------------------------------------------------
		
		Get/Set Customer Address Line 2

	--------------------------------------------------------------------------*/
	private void setAddress2(String asValue)
	{
		add2 = asValue;
	}
	public String getAddress2()
	{
		return add2;
	}
	/*--------------------------------------------------------------------------
		
		Get/Set Customer Address Line 3

	--------------------------------------------------------------------------*/
	private void setAddress3(String asValue)
	{
		add3 = asValue;
	}
	public String getAddress3()
	{
		return add3;
	}
	/*--------------------------------------------------------------------------
		
		Get/Set Customer Address Line 4

	--------------------------------------------------------------------------*/
	private void setAddress4(String asValue)
	{
		add4 = asValue;
	}
	public String getAddress4()
	{
		return add4;
	}
	/*--------------------------------------------------------------------------
		
		Get/Set Customer Balance

	--------------------------------------------------------------------------*/
	private void setBalance(BigDecimal dblValue)
	{
		balance = dblValue;
	}
	public BigDecimal getBalance()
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
		
		Load the Customer information using the account code

	--------------------------------------------------------------------------*/
	public boolean load()
	{
		boolean ok = true;
		HashMap keys = new HashMap();
		keys.put("cod",getAccountCode());
		Customer cust = null;
		try
		{
			// The lookup uses the account code only, unlike update, which also keys on the debit
			// depot; if nothing is found the cached fields keep their old values and false is
			// returned.
			cust = Customer.findbyPK(keys);
			setCustomerName(cust.getNam());
			setAddress1(cust.getAdd1());
			setAddress2(cust.getAdd2());
			setAddress3(cust.getAdd3());
			setAddress4(cust.getAdd4());
			setBalance(cust.getBalance());
		}
		catch(JDataNotFoundException notFound)
		{
			ok = false;
		}
		cust = null;
		keys = null;
		return ok;		
	}
	
	public boolean update()
	{
		boolean ok = true;
		BigDecimal osExclVat = BigDecimal.valueOf(0);
		BigDecimal vatAmount = BigDecimal.valueOf(0);
		BigDecimal totalExclVat = BigDecimal.valueOf(0);
		BigDecimal totalVatAmount = BigDecimal.valueOf(0);
		HashMap keys = new HashMap();
		keys.put("depot",new Integer(getDebitDepot()));
		keys.put("cod",getAccountCode());
		Customer cust = null;
		try
		{
			cust = Customer.findbyPK(keys);
			
			// Rule 1
			if (cust.getUnallocated().doubleValue() != 0)
			{
				ok = false;
				return ok;
			}
			
			// Rule 2
			if (cust.getBalance().doubleValue() <= 0)
			{	 
				ok = false;
				return ok;
			}

			// An account already marked "Y" as a bad debt is refused, so its balance is not posted
			// a second time.
			if ("Y".equals(cust.getBadDebt()))
			{
				ok = false;
				return ok;
			}

System.out.println("Rule 3 passed");
			
		}
		catch(JDataNotFoundException notFound)
		{
			ok = false;
			return ok;
		}
		// The balance is cached from this fresh read, so the amount written off can differ from
		// what load showed.
		setBalance(cust.getBalance());
		try
		{		
			// Every posting from here to Vat.addSales shares one transaction; a DCException rolls
			// it back and returns false.
			ConnectDB.startTransaction();
			Operator oper = new Operator(); 
System.out.println("1");		
			NominalBatch nlBatch = new NominalBatch("BD","S",SystemInfo.DEPOT_LOGGED_IN);
System.out.println("2");		
			// Flag the in-memory customer as a bad debt and set its statement flag to "N".
			cust.setBadDebt("Y");
System.out.println("3");		
			cust.setStatement("N");
			List col_Debits = GetDebitSummary(cust);
			Sledger slTrans = null;
			Depot depot = null;
System.out.println("DEBITS=" + col_Debits.size());		
			for (int i = 0; i < col_Debits.size(); i++)
			{
				slTrans = new Sledger(SalesType.BAD_DEBTS_WRITTEN_OFF);
				slTrans = (Sledger)col_Debits.get(i);
								
				// Get the Controlling Depot
				depot = Depot.findbyPK(new Short(slTrans.getLocation()));
								
				// VAT code 1 splits each location's outstanding total into net and VAT; the VAT is
				// the remainder, e.g. os 123.00 with a net part of 100.00 gives vatAmount 23.00,
				// and both running totals grow by those figures.
				osExclVat = Vat.vatExclusive((short)1,slTrans.getOs()).abs();
		
				System.out.println("OS=>" + slTrans.getOs() );
				System.out.println("ExclVAT=>" + osExclVat);
								
				vatAmount = (slTrans.getOs().subtract(osExclVat)).abs();
				totalExclVat = totalExclVat.add(osExclVat);
				totalVatAmount = totalVatAmount.add(vatAmount);
			    System.out.println("VATAmount=>" + vatAmount);
				
				
				// Debit the bad-debts account with the net amount, at the controlling depot's cost
				// centre, unconsolidated.
				NominalTransaction nlTrans = new NominalTransaction();	
				nlTrans.setCod(NominalControl.BadDebtsReservedAccount());
				nlTrans.setCc(depot.getCostCentre());
				nlTrans.setSource("BD");
				nlTrans.setRef(account);
			    nlTrans.setAmount(osExclVat);
				nlTrans.setDescription("Bad Debt W/O");
				nlTrans.setAccrual("N");
				nlTrans.setTmp("Y");
				nlTrans.setLocation((short)SystemInfo.DEPOT_LOGGED_IN);
				// Add this transaction to the Nominal Batch
				nlBatch.addTransactions(nlTrans, NominalConsolidationType.NO_CONSOLIDATION);
				// Set the batch if on the first iteration
				if (i == 0)
				{
					System.out.println("Set Batch#");
					setBatchNumber(nlBatch.getBatchNumber());
					System.out.println("BATCH# -->" + (getBatchNumber()));
				}
				// Add the Debtors Control Account
				nlTrans = new NominalTransaction();
				nlTrans.setCod(NominalControl.DebtorsReservedAccount());
				nlTrans.setCc(null);
				nlTrans.setSource("BD");
				nlTrans.setBatch((short)getBatchNumber());
				nlTrans.setAmount(slTrans.getOs().negate());
				nlTrans.setRef("");
				nlTrans.setDescription("Batch Total");
				nlTrans.setAccrual("N");
				nlTrans.setTmp("Y");
				// Add this transaction to the Nominal Batch
				nlBatch.addTransactions(nlTrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);

				
		        // VAT on W/O
		        nlTrans = null;
				// The VAT share goes to the VAT account, so each pass balances: 100.00 + 23.00
				// against -123.00. GetDebitSummary returns only positive os, so the signs hold.
				nlTrans = new NominalTransaction();
				nlTrans.setCod(NominalControl.VatReservedAccount());
				nlTrans.setCc(null);
				nlTrans.setSource("BD");
				nlTrans.setBatch((short)getBatchNumber());
				nlTrans.setRef(getAccountCode());
				nlTrans.setAmount(vatAmount);
				nlTrans.setDescription("Bad Debt W/O");
				nlTrans.setAccrual("N");
				nlTrans.setTmp("Y");
				nlTrans.setLocation((short)SystemInfo.DEPOT_LOGGED_IN);				
			    nlBatch.addTransactions(nlTrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
				
				slTrans = null;
				nlTrans = null;
				depot = null;
							
		     }
			
			// Add outstanding balance
			Sledger writeOff = new Sledger(SalesType.BAD_DEBTS_WRITTEN_OFF);
			writeOff.setDepot((short)getDebitDepot());
			writeOff.setCod(account);
			writeOff.setDat(SystemInfo.getOperatingDate());			
			writeOff.setAmount(balance);
			writeOff.setLocation((short)SystemInfo.DEPOT_LOGGED_IN);						
			writeOff.setBatch((short)getBatchNumber());
			try
			{
				writeOff.save();
			}
			catch(JDataUserException saveErr)
			{
				ok = false;
				try
				{
					ConnectDB.rollback();
				}
				catch(DCException rollback)
				{
					ok = false;
				}
				return ok;
			}

			// The batch is completed only after every pass and the sales-ledger save have
			// succeeded.
			nlBatch.CompleteBatch();
			writeOff = null;
			nlBatch = null;
			cust = null;
			 // The totals are negated before they are recorded as bad-debt VAT sales, e.g. 100.00
			 // and 23.00 become -100.00 and -23.00; the result of addSales becomes the return
			 // value.
			 BigDecimal ExclVat = new BigDecimal(0).subtract(totalExclVat);
			 BigDecimal VatAmt = new BigDecimal(0).subtract(totalVatAmount);
        
			 System.out.println("6.3");		
			 ok = Vat.addSales(1, SalesType.BAD_DEBTS_WRITTEN_OFF,ExclVat,VatAmt);		    
			 
		}
		catch(DCException dce)
		{
			ok = false;
			try
			{				
				ConnectDB.rollback();
			}
			catch(DCException rollbackErr)
			{
				ok = false;
			}
		}
		return ok;
	}
		
	/**
	 * Sums the customer's outstanding debit items (typ below 10, os above 0) for its depot.
	 * Grouping by location and os gives one row per distinct os at a location: two items of 50.00
	 * at location 2 give one row of 100.00, while items of 50.00 and 60.00 give two rows. Returns
	 * an empty list if nothing matches and null on an SQLException.
	 */
	private List GetDebitSummary(Customer cust)
	{
		String ls_SQL = new String();
		List obj_VectorList = new Vector();
		
		ls_SQL = "SELECT location, sum(os) os FROM sledger ";
		ls_SQL = ls_SQL + "WHERE typ < 10 AND os > 0 ";
		ls_SQL = ls_SQL + " and  cod = \"" + cust.getCod() + "\" ";
		ls_SQL = ls_SQL + " and depot = " + cust.getDepot();
		ls_SQL = ls_SQL + " GROUP BY location, os";
		try
		{
			ResultSet rsTransaction = Helper.executeQuery(ls_SQL);
			while (rsTransaction.next())
			{
				// The Sledger object only carries the location and summed os back to update.
				Sledger slTrans = new Sledger(SalesType.BAD_DEBTS_WRITTEN_OFF);
				slTrans.setLocation((short)rsTransaction.getInt("location"));
				slTrans.setOs(rsTransaction.getBigDecimal("os"));
				obj_VectorList.add(slTrans);
				slTrans = null;
			}
			rsTransaction = null;
		}
		catch (SQLException sqlErr)
		{
			obj_VectorList = null;
		}
       
		return obj_VectorList;
	}
}
