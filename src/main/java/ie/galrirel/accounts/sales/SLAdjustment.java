/*
 * Records a sales ledger adjustment as a pair of ledger lines: a credit adjustment on one customer
 * account and a debit adjustment on another. Each line has its own depot, account code and date,
 * but they share one amount and one location. Callers set the fields through the setters and then
 * call update. update fills both lines, draws a fresh reference for each from its transaction type
 * counter, moves the amount between the two customers' balances and saves all four records in one
 * transaction.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DBTable;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * 
 * A class to create an SL adjustment transaction
 *
 */
public class SLAdjustment
{
	private BigDecimal amount;
	private int debitDepot;
	private int creditDepot;
	private short location;
	private String debitAccountCode;
	private String creditAccountCode;
	private Date debitDate;
	private Date creditDate;
	/**
	 * Both lines exist from construction with their transaction types fixed; getCreditLine and
	 * getDebitLine expose them so callers can set further fields before update.
	 */
	private Sledger credit = new Sledger(SalesType.CREDIT_ADJUSTMENT);
	private Sledger debit = new Sledger(SalesType.DEBIT_ADJUSTMENT);
	
	public Sledger getCreditLine()
	{
		return credit;
	}
	
	public Sledger getDebitLine()
	{
		return debit;
	}
	
	public void setAmount(BigDecimal amt)
	{
		amount = amt;
	}
	
	public void setDebitDepot(int depot)
	{
		debitDepot = depot;
	}
	
	public void setCreditDepot(int depot)
	{
		creditDepot = depot;
	}
	
	public void setDebitAccountCode(String acode)
	{
		debitAccountCode = acode;
	}
	
	public void setCreditAccountCode(String acode)
	{
		creditAccountCode = acode;
	}
	
	public void setDebitDate(Date dt)
	{
		debitDate = dt;
	}
	
	public void setCreditDate(Date dt)
	{
		creditDate = dt;
	}
	
	public void setLocation(short loc)
	{
		this.location = loc;
	}
	
	public boolean update()
	{
		// update returns true or throws: any failure, including an amount never set, rolls back
		// and surfaces as a JDataRuntimeException.
		boolean ok = true;
		
		try
		{
			DBConnection.startTransaction();
			
			// The credit line carries the amount negated and the debit line carries it as given,
			// while both outstanding values get it unchanged; for 50.00 the credit is -50.00 and
			// the debit 50.00.
			credit.setAmount(amount.negate());
			credit.setOs(amount);
			debit.setAmount(amount);
			debit.setOs(amount);
			credit.setDat(creditDate);
			debit.setDat(debitDate);
			credit.setDepot((short) creditDepot);
			debit.setDepot((short) debitDepot);
			credit.setCod(creditAccountCode);
			debit.setCod(debitAccountCode);
			debit.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
			credit.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
			
			Integer crAdj = new Integer(credit.getTyp());
			Integer drAdj = new Integer(debit.getTyp());
			
			// References come from each type's counter; a failed increment inside getNextRef
			// yields 0 here instead of an exception.
			Integer cReference = new Integer(SLTransType.getNextRef(crAdj));
			Integer dReference = new Integer(SLTransType.getNextRef(drAdj));
			
			credit.setLocation(location);
			debit.setLocation(location);
			
			credit.setRef(cReference.toString());
			debit.setRef(dReference.toString());
			
			// Customer keys are the depot as text plus the account code, both read back from the
			// lines just filled.
			HashMap creditCustomer = new HashMap();
			Integer depot = new Integer(credit.getDepot());
			creditCustomer.put("depot",depot.toString());
			creditCustomer.put("cod",credit.getCod());
			Customer crCust = Customer.findbyPK(creditCustomer);
			
			HashMap debitCustomer = new HashMap();
			depot = new Integer(debit.getDepot());
			debitCustomer.put("depot",depot.toString());
			debitCustomer.put("cod",debit.getCod());
			Customer drCust = Customer.findbyPK(debitCustomer);
			
			BigDecimal crBal = crCust.getBalance();
			BigDecimal drBal = drCust.getBalance();
			BigDecimal unalloc = crCust.getUnallocated();
			BigDecimal ctemp = crBal;
			BigDecimal dtemp = drBal;
			BigDecimal utmp = unalloc;
			
			// For 50.00, a credit customer balance of 200.00 becomes 150.00 and its unallocated
			// 10.00 becomes 60.00, while a debit customer balance of 100.00 becomes 150.00; abs()
			// makes the credit line's negative sign irrelevant here.
			crBal = ctemp.subtract(credit.getAmount().abs());
			drBal = dtemp.add(debit.getAmount().abs());
			unalloc = utmp.add(debit.getAmount().abs());
			crCust.setBalance(crBal);
			drCust.setBalance(drBal);
			crCust.setUnallocated(unalloc);
			// Lines are saved before the customers, all inside the transaction opened at the start
			// and committed only after the last save.
			credit.save();
			debit.save();
			crCust.save();
			drCust.save();
			
			DBConnection.commit();
			return ok;	
		}
		catch (Throwable e)
		{
			ok = false;
			DBConnection.rollback();
			throw new JDataRuntimeException("Rollback completing Sales Ledger Adjustment",e);
		}
	}

	private Integer getRef(int tType)
	{
		Integer tt = new Integer(tType);
		int ref = SLTransType.getNextRef(tt);
		return new Integer(ref);		
	}
}
