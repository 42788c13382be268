/*
 * Settles a point-of-hire cash transaction for a customer. It is either a payment against the
 * current invoice or, when built from a ProcessReturn, a settlement that also counts outstanding
 * invoices and deposits on the returned contracts. The constructor picks the mode, gathers
 * outstanding ledger amounts through setCustomer and getSledgerList, and fixes the direction
 * through getTotalDue. complete() then runs one database transaction: it writes a payment or
 * refund ledger entry, updates the customer's balance and unallocated amount, and allocates
 * deposits and the payment against invoices, reducing each entry's outstanding amount.
 * paymentOrRefund, thisDeposit and depositsUsed are shared between these steps, so getTotalDue
 * must have run before complete().
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.PointOfHireUI.AbstractPayment;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.accounts.sales.ProcessSalesTransactionEnquiry;
import ie.galrirel.accounts.sales.SalesAllocation;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProcessCashPayment extends AbstractPayment
{
	/**
	 * Outstanding amount of earlier invoices on the contracts concluded by a return; stays zero in
	 * PAYMENT mode.
	 */
	private BigDecimal prevInvoice = new BigDecimal(0);
	private BigDecimal thisInvoice = new BigDecimal(0);
	/**
	 * Outstanding deposits across all the customer's contracts, whereas thisDeposit and
	 * depositsUsed cover only the concluded contracts, the ones complete() allocates.
	 */
	private BigDecimal totalDeposits = new BigDecimal(0);
	private BigDecimal thisDeposit = new BigDecimal(0);
	private BigDecimal totalDue = new BigDecimal(0);
	private ProcessReturn thisReturnProcess = null;
	private ProcessInvoiceSimple thisInvoiceProcess = null;
	private BusinessProcess thisBusinessProcess;
	private Sledger thisSledgerRefund = null;
	private Sledger thisSledgerPayment = null;
	private Sledger thisSledgerInvoice = null;
	/**
	 * Deposit ledger entries of the concluded contracts, in query order; complete() spends them
	 * first to last, so the last one reached may be left partly allocated.
	 */
	private List depositsUsed = new Vector();
	private List completedContracts = null;
	private int mode;
	/**
	 * Set only by getTotalDue: REFUND when the total due is negative, else PAYMENT. complete()
	 * branches on this, not on mode.
	 */
	private int paymentOrRefund;
	public static final int PAYMENT = 1;
	public static final int REFUND = 2;
	
	/**
	 * Reused for every ledger query; getSledgerList resets it before setting its filters.
	 */
	private ProcessSalesTransactionEnquiry thisEnquiryProcess = new ProcessSalesTransactionEnquiry();
	
	public ProcessCashPayment()
	{
	}
	
	/**
	 * The order here matters. The mode and the cast process must be set before setCustomer, which
	 * in REFUND mode reads both. adjustInvoice then records the sale total, and getTotalDue fixes
	 * paymentOrRefund.
	 */
	public ProcessCashPayment(BusinessProcess aProcess)
	{
		super();
		thisBusinessProcess = aProcess;
		
		if (thisBusinessProcess instanceof ProcessReturn)
		{
			setMode(REFUND);
			thisReturnProcess = (ProcessReturn)aProcess;
			
		}
		else
		{
			// Any process that is not a ProcessReturn must be a ProcessInvoiceSimple, otherwise
			// this cast throws ClassCastException.
			thisInvoiceProcess = (ProcessInvoiceSimple)aProcess;
			setMode(PAYMENT);
		}
		
		this.setCustomer(thisBusinessProcess.getCustomer());
		adjustInvoice(thisBusinessProcess.getSellIncVat());
		totalDue = getTotalDue();
	}
	
	public void setMode(int anInt)
	{
		mode = anInt;
	}
	
	public int getMode()
	{
		return mode;
	}
		
	public Customer getCustomer()
	{
		return thisBusinessProcess.getCustomer();
	}
	
	/**
	 * In REFUND mode, sums the customer's open ledger entries that belong to the contracts the
	 * return concluded. The sums are added onto the current field values rather than reset.
	 */
	public void setCustomer(Customer aCustomer)
	{
		super.setCustomer(aCustomer);
		if (mode == REFUND)
		{
			completedContracts = new ArrayList();
			Iterator cc = thisReturnProcess.getConcludedContracts().iterator();
			while (cc.hasNext())
			{
				Chead thisContract = (Chead)cc.next();
				// Contract numbers are kept as decimal strings because they are matched against
				// each ledger entry's string contract, e.g. contract 1234 becomes "1234".
				completedContracts.add(new Integer(thisContract.getContract()).toString());
			}
			
			Sledger thisSledger;
			Iterator it = getSledgerList().iterator();
			
			
			while (it.hasNext())
			{
				thisSledger = (Sledger)it.next();
				
				
				
				if (thisSledger.getOs().compareTo(Helper.ZERO) == 0)
					continue;
				
				if (thisSledger.getTyp() == SalesType.DEPOSIT.transTypeNumber())
				{
					totalDeposits = totalDeposits.add(thisSledger.getOs());
					
					// Only deposits of concluded contracts are spent by complete(); the rest count
					// only towards totalDeposits.
					if (completedContracts.contains(thisSledger.getContract()))
					{
						thisDeposit = thisDeposit.add(thisSledger.getOs());
						depositsUsed.add(thisSledger);
					}
				}
				
				// Invoices on concluded contracts add their outstanding amount to what the
				// customer still owes.
				if (thisSledger.getTyp() == SalesType.INVOICE.transTypeNumber())
				{
					
					if (completedContracts.contains(thisSledger.getContract()))
					{					
						prevInvoice = prevInvoice.add(thisSledger.getOs());
					}
				}
			}
		}
	}
	
	/**
	 * Loads every ledger entry for the current customer whose outstanding amount is not zero, one
	 * Sledger per row. An SQLException becomes a RuntimeException, and the result set and
	 * statement are closed in every case.
	 */
	private List getSledgerList()
    {
        //Build SQL
        thisEnquiryProcess.reset();
        
        thisEnquiryProcess.setObject("Customer",customer);
               
        thisEnquiryProcess.setObject("OS",Helper.ZERO);
        thisEnquiryProcess.setObject("OS Operator","<>");
        
        
        //Execute
        ResultSet rs = Helper.executeQuery(thisEnquiryProcess.buildMS1());
        
        Sledger sl;
        List sledgerList = new Vector();
		try
		{
	        while(rs.next())
	        {
	            sl = (Sledger)Sledger.getET().generateBOfromRS(rs);
	            
					sledgerList.add(sl);
	        }
		}
		catch (SQLException sex)
		{
			throw new RuntimeException("Error building SledgerTable Model", sex);
            
		}
		finally
		{
			Helper.killResultSetandStatement(rs);
		}

        return sledgerList;
    }
	
	/**
	 * Worked example: thisInvoice 100, prevInvoice 20 and thisDeposit 150 give -30, so
	 * paymentOrRefund becomes REFUND; a total of exactly zero counts as PAYMENT. Code that changes
	 * thisInvoice must call this again to update the direction.
	 */
	public BigDecimal getTotalDue()
	{
		
		// This local totalDue shadows the field of the same name; the field is set only by the
		// constructor.
		BigDecimal totalDue = thisInvoice.add(prevInvoice);
		totalDue = totalDue.subtract(thisDeposit);
		
		if (totalDue.compareTo(Helper.ZERO) < 0)
			paymentOrRefund = REFUND;
		else
			paymentOrRefund = PAYMENT;
				
		return totalDue;
	}
	
	public int getPaymentOrRefund()
	{
		return paymentOrRefund;
	}
	
	public BigDecimal getTotalDeposits()
	{
		return totalDeposits;
	}
	
	public BigDecimal getCustomerBalance()
	{
		return this.getCustomer().getBalance();
	}
	
	public BigDecimal getPrevInvoice()
	{
		return prevInvoice;
	}
	
	public BigDecimal getThisInvoice()
	{
		return thisInvoice;
	}
	
	public BigDecimal getDeposit()
	{
		return thisDeposit;
	}
	
	/**
	 * Pushes the new VAT-inclusive total into the business process's document total, which
	 * reprices its items, then keeps it as thisInvoice. paymentOrRefund is not recomputed here.
	 */
	public void adjustInvoice(BigDecimal newTotal)
	{
		DocumentTotal theDocTot = thisBusinessProcess.getDocumentTotal();
		theDocTot.setSellPriceIncVat(newTotal);
		theDocTot.setPriceItems();
		thisInvoice = newTotal;
	}
	    	
	/**
	 * All writes run in one named transaction. It is committed only if every step reaches success
	 * = true and rolled back otherwise; a JDataUserException is rethrown wrapped.
	 */
	public void complete()
    {
        BigDecimal allocTotal = Helper.ZERO;
        BigDecimal allocatorTotal = Helper.ZERO;
        BigDecimal allocateeTotal = Helper.ZERO;
        
        String tranName = "ProcessCashPayment";
        DBConnection.startTransaction(tranName);
        boolean success = false;
        
        try
        {
			SalesAllocation theAllocation = new SalesAllocation(getCustomer());
			Sledger sledgerPayment = null;
			Sledger sledgerRefund = null;            
			
			BigDecimal amount = getAmount();
			if ( amount == null ) 
				amount = BigDecimal.valueOf(0);
			BigDecimal change = getChange();
			
			if ( change == null ) 
				change = BigDecimal.valueOf(0);
            
			// The tendered amount less change is what actually changes hands, and a missing value
			// counts as zero: 50 tendered with 7 change gives 43.
			BigDecimal value = amount.subtract(change); 
            
            if (paymentOrRefund == PAYMENT)
            {
                sledgerPayment = new Sledger(SalesType.PAYMENT);
                sledgerPayment.setDescription("Payment");
                
                // createSledger is inherited; after it runs, the entry is saved and kept in
                // thisSledgerPayment.
                this.createSledger(sledgerPayment);
                sledgerPayment.save();
                thisSledgerPayment = sledgerPayment;
                
                // unallocated = unallocated + amount - change
                getCustomer().setUnallocated(getCustomer().getUnallocated().add(value));
                
				// customer.balance is the thing that gets reduced.
                getCustomer().setBalance(getCustomer().getBalance().subtract(value));
                
				// A zero payment still creates the ledger entry but leaves the last-paid date and
				// amount untouched.
				if ( value.compareTo(Helper.ZERO) != 0 )			
				{
					getCustomer().setLastPaid(getDate());
					getCustomer().setLastPay(value);
				}
				
					// The payment's amount is negated into the allocator total, which the deposits
					// below add to.
					allocTotal = allocTotal.add(sledgerPayment.getAmount().negate());
					allocatorTotal = allocatorTotal.add(sledgerPayment.getAmount().negate());
                
            }
            else //REFUND
            {
            	// No refund entry is written when nothing was tendered, so sledgerRefund stays
            	// null and the leftover steps below skip it.
            	if (!amount.equals(Helper.ZERO))
            	{
	                sledgerRefund = new Sledger(SalesType.REFUND);
	                // createSledgerRefund already saves the entry; it is saved again here.
	                this.createSledgerRefund(sledgerRefund);
                    sledgerRefund.save();
					
					// A refund raises the balance by the amount less change, the reverse of the
					// payment branch.
					getCustomer().setBalance(getCustomer().getBalance().add(value));
					
					allocTotal = allocTotal.subtract(sledgerRefund.getAmount());
					allocateeTotal = allocateeTotal.add(sledgerRefund.getAmount());
				}
            }
            
            
            // Sums the full amount, not the outstanding amount, of each invoice produced by the
            // business process, zero amounts included.
            Iterator iInv = thisBusinessProcess.getInvoiceList().iterator();
            ProcessInvoiceSimple anInvoiceProcess;
            while (iInv.hasNext())
            {
                anInvoiceProcess = (ProcessInvoiceSimple)iInv.next();
                Sledger anInvoiceSledger = anInvoiceProcess.getSledger();
				
				// zero allocatees are added too
				allocateeTotal = allocateeTotal.add(anInvoiceSledger.getAmount());	
            }
            
            		
			// Adds the outstanding amount of each deposit chosen in setCustomer.
			Iterator iDep = depositsUsed.iterator();
            Sledger aDepositSledger;
            while(iDep.hasNext())
            {
                aDepositSledger = (Sledger)iDep.next();
                
				// zero allocaters are added too
					allocatorTotal = allocatorTotal.add(aDepositSledger.getOs());
                
            }
			
			//If the sales allocatees (i.e. invoices) have in total a smaller amount
			//than the sales allocaters (i.e. deposits or payment) , the sales allocaters
			//are partitioned in 
			// a) those that will be fully allocated and the
			// b) least one (the last allocated) to be partially allocated
			
			BigDecimal remaining = Helper.ZERO;
			BigDecimal thisAlloc = Helper.ZERO;
			
			
			
			// The smaller side sets how much is allocated. If invoices total less than the
			// allocators, invoices are cleared first and both passes spend allocateeTotal.
			// Otherwise both passes spend allocatorTotal, deposits first.
			if (allocateeTotal.compareTo(allocatorTotal) < 0)
			{
				// remaining = sum of invoices
				remaining = allocateeTotal; 
				thisAlloc = Helper.ZERO;
				iInv = thisBusinessProcess.getInvoiceList().iterator();
			
				while (iInv.hasNext())
				{
					anInvoiceProcess = (ProcessInvoiceSimple)iInv.next();
					Sledger anInvoiceSledger = anInvoiceProcess.getSledger();
			
					if (remaining.compareTo(Helper.ZERO) == 0)
						break;				
				
					// determine how much to allocate and whether the allocatee 
					// will be left with some o/s value
					if (remaining.compareTo(anInvoiceSledger.getOs()) > -1)
					{
						// Each entry takes the lesser of remaining and its outstanding amount.
						// With remaining 100, an invoice outstanding 60 takes 60, leaving 40; the
						// next, outstanding 70, takes 40 and keeps 30 outstanding.
						thisAlloc = anInvoiceSledger.getOs();
						remaining = remaining.subtract(thisAlloc);
					}
					else
					{
						thisAlloc = remaining;
						remaining = Helper.ZERO;
					}
								
					anInvoiceSledger.setOs(anInvoiceSledger.getOs().subtract(thisAlloc));
					anInvoiceSledger.save();
							
					// create a detail
					theAllocation.newSalesAllocatee(anInvoiceSledger.getSer(),thisAlloc,Helper.ZERO);			
				}

					// Any amount left after all invoices goes against the refund entry, if one was
					// written; otherwise nothing more is allocated on this side.
					if (remaining.compareTo(Helper.ZERO) > 0)
					{
						if ( sledgerRefund != null)
						{
							theAllocation.newSalesAllocatee(sledgerRefund.getSer(),remaining,Helper.ZERO);
							sledgerRefund.setOs(sledgerRefund.getOs().subtract(remaining));
							sledgerRefund.save();
						}
							
					}
												
				
				
				// Now the Prepayments
			
				remaining = allocateeTotal; 
				// The deposit pass restarts from the invoice total, so both sides of the
				// allocation carry the same amount.
				thisAlloc = Helper.ZERO;
			
				iDep = depositsUsed.iterator();
			
				while (iDep.hasNext())
				{
					aDepositSledger = (Sledger)iDep.next();
				
					if (remaining.compareTo(Helper.ZERO) == 0)
						break;				
				
					// determine how much to allocate and whether the allocater 
					// will be left with some o/s value
					if (remaining.compareTo(aDepositSledger.getOs()) > -1)
					{
						thisAlloc = aDepositSledger.getOs();
						remaining = remaining.subtract(thisAlloc);
					}
					else
					{
						thisAlloc = remaining;
						remaining = Helper.ZERO;
					}
								
					aDepositSledger.setOs(aDepositSledger.getOs().subtract(thisAlloc));
					aDepositSledger.save();
							
					// create a detail
					theAllocation.newSalesAllocater(aDepositSledger.getSer(),thisAlloc);			
					// Every amount taken from a deposit also comes off the customer's unallocated
					// total.
					getCustomer().setUnallocated(getCustomer().getUnallocated().subtract(thisAlloc));
				}
						
				// Whatever the deposits cannot cover is taken from the new payment entry when this
				// was a payment.
				if (remaining.compareTo(Helper.ZERO) > 0)
				{
					if ( sledgerPayment != null) 
					{
						theAllocation.newSalesAllocater(sledgerPayment.getSer(),remaining);
						sledgerPayment.setOs(sledgerPayment.getOs().subtract(remaining));
						sledgerPayment.save();
						getCustomer().setUnallocated(getCustomer().getUnallocated().subtract(remaining));	
					}
										
				}
			
			}
			else 
			{
				// prepayments will be completely allocated,
				// any part allocation falls on the last one
			
				remaining = allocatorTotal; 
				// Deposits come first here. With no payment entry, deposits of 30 and 50 give 80;
				// both are fully allocated and remaining ends at zero.
				thisAlloc = Helper.ZERO;
			
				iDep = depositsUsed.iterator();
			
				while (iDep.hasNext())
				{
					aDepositSledger = (Sledger)iDep.next();
				
					if (remaining.compareTo(Helper.ZERO) == 0)
						break;				
				
					// determine how much to allocate and whether the allocater 
					// will be left with some o/s value
					if (remaining.compareTo(aDepositSledger.getOs()) > -1)
					{
						thisAlloc = aDepositSledger.getOs();
						remaining = remaining.subtract(thisAlloc);
					}
					else
					{
						thisAlloc = remaining;
						remaining = Helper.ZERO;
					}
								
					aDepositSledger.setOs(aDepositSledger.getOs().subtract(thisAlloc));
					aDepositSledger.save();
							
					// create a detail
					theAllocation.newSalesAllocater(aDepositSledger.getSer(),thisAlloc);			
					getCustomer().setUnallocated(getCustomer().getUnallocated().subtract(thisAlloc));
				}
						
				if (remaining.compareTo(Helper.ZERO) > 0)
				{
					if ( sledgerPayment != null) 
					{
						theAllocation.newSalesAllocater(sledgerPayment.getSer(),remaining);
						sledgerPayment.setOs(sledgerPayment.getOs().subtract(remaining));
						sledgerPayment.save();
						getCustomer().setUnallocated(getCustomer().getUnallocated().subtract(remaining));	
					}
										
				}
								
				// Now work the invoices				
		
				// remaining = sum of deposits
				remaining = allocatorTotal; 
				// The invoice pass restarts from the allocator total, so invoices receive exactly
				// what the allocators gave, and the last invoice reached may be only partly paid.
				thisAlloc = Helper.ZERO;
			
				iInv = thisBusinessProcess.getInvoiceList().iterator();
			
				while (iInv.hasNext())
				{
					anInvoiceProcess = (ProcessInvoiceSimple)iInv.next();
					Sledger anInvoiceSledger = anInvoiceProcess.getSledger();
				
					if (remaining.compareTo(Helper.ZERO) == 0)
						break;				
				
					// determine how much to allocate and whether the allocatee 
					// will be left with some o/s value
					if (remaining.compareTo(anInvoiceSledger.getOs()) > -1)
					{
						thisAlloc = anInvoiceSledger.getOs();
						remaining = remaining.subtract(thisAlloc);
					}
					else
					{
						thisAlloc = remaining;
						remaining = Helper.ZERO;
					}
								
					anInvoiceSledger.setOs(anInvoiceSledger.getOs().subtract(thisAlloc));
					anInvoiceSledger.save();
							
					// create a detail
					theAllocation.newSalesAllocatee(anInvoiceSledger.getSer(),thisAlloc,Helper.ZERO);			
				}

					// Any amount left beyond the invoices' outstanding amounts goes to the refund
					// entry when there is one.
					if (remaining.compareTo(Helper.ZERO) > 0)
					{
						if ((sledgerRefund != null))
						{
							theAllocation.newSalesAllocatee(sledgerRefund.getSer(),remaining,Helper.ZERO);
							sledgerRefund.setOs(sledgerRefund.getOs().subtract(remaining));
							sledgerRefund.save();
						}
							
					}
							
						
			}
			
			// Save details of allocation, then the customer.
			theAllocation.saveAllDetails();
            // Allocation details are saved before the customer, whose balance and unallocated
            // amount changed above.
            getCustomer().save();
			success = true;
        }
        catch (JDataUserException jd)
        {
            throw new WrappedException(jd);
        }
        
        finally
        {
            // Commits when success is true and rolls back otherwise, including while a runtime
            // exception is passing through.
            DBConnection.commitOrRollback(tranName,success);
        }
    }

	/**
	 * Fills a refund ledger entry and saves it. Both its amount and its outstanding amount come
	 * from the tendered amount, not the amount less change. It also takes the cash nominal
	 * account, the customer code and depot, the current depot as location, the logged-in operator,
	 * the period of the payment date and the contract number as text.
	 */
	private void createSledgerRefund(Sledger slRefund)
	{
		try 
		{
			slRefund.setAmount(getAmount());
			slRefund.setCashInvoice(null);
			slRefund.setCashNominal(SystemInfo.getCashAccount());
			slRefund.setCod(this.getCustomer().getCod());
			
			slRefund.setDat(this.getDate());
			slRefund.setDepot(getCustomer().getDepot());
			slRefund.setDescription("Refund");
			slRefund.setInvtype(null);
			
			slRefund.setLocation(SystemInfo.getDepot().getCod());
			slRefund.setLodgement(null);
			slRefund.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
			slRefund.setOs(getAmount());
			slRefund.setPeriod(Sledger.getPeriodForDate(getDate()));
			slRefund.setRef(getReference());
			slRefund.setTim(new Date());
			slRefund.setNoteText(getNote());
			// String concatenation turns the contract number into text, e.g. 1234 into "1234".
			slRefund.setContract(""+this.getContractNumber());
			// can't have vat on payments!
			slRefund.setVat(new BigDecimal(0));
			
			slRefund.save();
		}
				
		catch (JDataUserException jd)
		{
			throw new WrappedException(jd);
		}		
	}
	
	/**
	 * Unlike adjustInvoice, this leaves the document total alone. More than two decimals are
	 * rejected: 10.50 has scale 2 and passes, while 10.005 has scale 3 and throws.
	 */
	public void setThisInvoice(BigDecimal thisInvoice) {
		if(thisInvoice.scale()>2)	throw new RuntimeException("You may not specify more than 2 decimal places!");
		this.thisInvoice = thisInvoice;
	}
	
}
