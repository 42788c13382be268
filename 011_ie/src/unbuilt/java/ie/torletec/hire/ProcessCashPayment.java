package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.PointOfHireUI.AbstractPayment;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.ProcessCreditNoteSimple;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.accounts.sales.SalesAllocation;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 *		Process that encapsulates a Cash Payment or Refund
 */
public class ProcessCashPayment extends AbstractPayment
{
	private BigDecimal 		prevInvoice = new BigDecimal(0);
	private BigDecimal 		thisInvoice = new BigDecimal(0);
	private BigDecimal 		totalDeposits = new BigDecimal(0);
	private BigDecimal 		thisDeposit = new BigDecimal(0);
	private BigDecimal 		totalDue = new BigDecimal(0);
	private	ProcessReturn thisReturnProcess = null;
	private	ProcessInvoiceSimple thisInvoiceProcess = null;
	private	ProcessCreditNoteSimple thisCreditNoteProcess = null;
	private	BusinessProcess thisBusinessProcess;

	private Sledger			thisSledgerRefund = null;
	private Sledger			thisSledgerPayment = null;
	private Sledger			thisSledgerInvoice = null;
	/**
	 * Outstanding deposits matched to a concluded contract; these are drawn down by complete().
	 */
	private List			depositsUsed = new Vector();
	private List			prevInvoiceList = new Vector();
	/**
	 * Stays null unless in REFUND mode; holds keys of the form "location/contract".
	 */
	private List			completedContracts = null;

	public static final int PAYMENT = 1;
	public static final int REFUND 	= 2;
	public static final int CREDIT 	= 3;

	private int		mode;
	private int		paymentOrRefund;
	
	
	/**
	 * Construct.
	 */
	public ProcessCashPayment()
	{
	}

	/**
	 * Construct.
	 */
	public ProcessCashPayment(BusinessProcess aProcess)
	{
		// Mode and the typed process field must both be set before setCustomer below, because its
		// refund branch reads mode and thisReturnProcess.
		thisBusinessProcess = aProcess;

		//Identify the mode this BusinessProcess is operating in
		if ( thisBusinessProcess instanceof ProcessReturn )
		{
			setMode(REFUND);
			thisReturnProcess = (ProcessReturn) aProcess;
		}
		else if ( thisBusinessProcess instanceof ProcessInvoiceSimple )
		{
			thisInvoiceProcess = (ProcessInvoiceSimple) aProcess;
			setMode(PAYMENT);
		}
		else
		{
			// Any process that is neither a return nor a simple invoice is cast here, so another
			// process type throws ClassCastException.
			thisCreditNoteProcess = (ProcessCreditNoteSimple) aProcess;
			setMode(CREDIT);			
		}

		// Must run after the mode is set; in REFUND mode this gathers the deposits and previous
		// invoices that the totals depend on.
		setCustomer(thisBusinessProcess.getCustomer());
		
		//Having got customer need to calculate this Inc Vat due.
		//For a return this is simply the "refund due" level calculated by the business process.
		adjustInvoice(thisBusinessProcess.getSellIncVat(), false);
		//Total All up the due amounts
		setTotalDue();
	}

	public void setMode(int anInt)
	{
		mode = anInt;
	}
	
	@Override
	public int getMode()
	{
		return mode;
	}
	
	@Override
	public Customer getCustomer()
	{
		// Always reads the business process's customer, not the value stored by setCustomer.
		return thisBusinessProcess.getCustomer();
	}
	
	@Override
	public void setCustomer(Customer aCustomer)
	{
		// Totals are added to, never reset, so each call adds the matching deposits and invoices
		// again.
		super.setCustomer(aCustomer);

		//If a return then calculate existing completion Invoices & Deposits
		if ( mode == REFUND )
		{
			completedContracts = new ArrayList();
			Iterator	cc = thisReturnProcess.getConcludedContracts().iterator();
			while ( cc.hasNext() )
			{
				Chead thisContract = (Chead) cc.next();
				// Location 3 with contract 125 gives the key "3/125".
				completedContracts.add(new Integer(thisContract.getLocation()).toString()
												 + "/"
												 + new Integer(thisContract.getContract()).toString());
			}

			//Add the deposits to the payment amount iff the matching contract has been or is now completed.
			Iterator	it = getSledgerList().iterator();
			while ( it.hasNext() )
			{
				Sledger	thisSledger = (Sledger) it.next();

				//Just ignore the currently allocated items...
				if ( thisSledger.getOs().compareTo(Helper.ZERO) == 0 )
					continue;

				if ( thisSledger.getTyp() == SalesType.DEPOSIT.transTypeNumber() )
				{
					//Simple SUM of all deposits
					totalDeposits = totalDeposits.add(thisSledger.getOs());
					
					//Now any deposits specifically matched to a completed contract
					try
					{
						// The contract string is parsed as an integer, so "0125" matches the key
						// "3/125"; a non-numeric contract throws and the entry is not matched.
						if ( completedContracts.contains(new Integer(thisSledger.getLocation()).toString()
																+ "/"
																+ new Integer(thisSledger.getContract()).toString()))
						{
							thisDeposit = thisDeposit.add(thisSledger.getOs());
							depositsUsed.add(thisSledger);
						}
					}
					catch(java.lang.NumberFormatException n)
					{
				    /* do nothing */
					}
				}
				if ( thisSledger.getTyp() == SalesType.INVOICE.transTypeNumber() )
				{
					try
					{
						if ( completedContracts.contains(new Integer(thisSledger.getLocation()).toString()
																+ "/"
																+ new Integer(thisSledger.getContract()).toString()))
						{
							prevInvoice = prevInvoice.add(thisSledger.getOs());
							prevInvoiceList.add(thisSledger);
						}
					}
					catch(java.lang.NumberFormatException n)
					{
				    /* do nothing */
					}
				}
			}
		}
	}
	
	/**
	 * Invoice 100, previous invoices 50, deposit 30 gives 120 due, a PAYMENT; invoice -80 with
	 * deposit 20 gives -100, a REFUND; exactly zero counts as PAYMENT.
	 */
	public void setTotalDue()
	{
		//Deal with Credit Note first
		if ( mode == CREDIT )
		{
			// A credit note is always a refund of the invoice amount alone; previous invoices and
			// deposits are ignored.
			paymentOrRefund = REFUND;
			totalDue = thisInvoice;
			return;
		}

		//Add previous invoices & subtract deposit
		//     Note: THISINVOICE = +ve = INVOICE = DEBIT
		//             "         = -ve = CREDIT  = REFUND		
		totalDue = thisInvoice.add(prevInvoice);
		totalDue = totalDue.subtract(thisDeposit);
		
		if ( totalDue.compareTo(Helper.ZERO) < 0 )
			paymentOrRefund = REFUND;
		else
			paymentOrRefund = PAYMENT;
	}
	
	public BigDecimal getTotalDue()
	{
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
		return getCustomer().getBalance();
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
	 * Adjust the invoice amount.
	 * 	
	 *	newTotal	Adjust to this much Inc Vat
	 * */	
	
	public void adjustInvoice(BigDecimal newTotal)
	{
		adjustInvoice(newTotal, true);
	}

	public void adjustInvoice(BigDecimal newTotal, boolean zeroDiscounts)
	{
		DocumentTotal theDocTot = thisBusinessProcess.getDocumentTotal();
		theDocTot.setSellPriceIncVat(newTotal, zeroDiscounts);
		theDocTot.setPriceItems();

		// Set directly, so the two-decimal check in setThisInvoice does not apply here.
		thisInvoice = newTotal;
		setTotalDue();
	}

	public void completeCreditNoteRefund()
	{
		String tranName = "ProcessCashRefund";
		DBConnection.startTransaction(tranName);
		boolean success = false;
		try
		{
			//Create the refund sledger
			thisSledgerRefund = new Sledger(SalesType.REFUND);
			createSledgerRefund(thisSledgerRefund);
			thisSledgerRefund.save();

			//	Balance must be increased
			getCustomer().setBalance(getCustomer().getBalance().add(thisSledgerRefund.getAmount().abs() ));
			getCustomer().save();

			success = true;
		}
		catch (JDataUserException jd)
		{
			throw new WrappedException(jd);
		}
		finally
		{
			// Commits only if success was reached; any exception above rolls the work back.
			DBConnection.commitOrRollback(tranName, success);
		}
	}
	
	@Override
	public void complete()
	{
		// Credit notes do no allocation; they only record the refund.
		if ( mode == CREDIT )
		{
			completeCreditNoteRefund();
			return;
		}
		
		BigDecimal allocTotal		= Helper.ZERO;	// (-ve)
		BigDecimal allocatorTotal	= Helper.ZERO;	// (-ve)
		BigDecimal allocateeTotal	= Helper.ZERO;	// (+ve)
		String firstInvoiceRef = null;
		
		String tranName = "ProcessCashPayment";
		DBConnection.startTransaction(tranName);
		boolean success = false;
		try
		{
			SalesAllocation	theAllocation = new SalesAllocation(getCustomer());
			
			Sledger sledgerPayment = null;
			Sledger sledgerRefund = null;

			//Need to know the net value of the payment or refund here
			BigDecimal amount = getAmount();
			if (amount == null){
				amount = BigDecimal.valueOf(0L);
			}
			BigDecimal change = getChange();
			if (change == null){
				change = BigDecimal.valueOf(0L);
			}
			// Net money kept: 50 tendered with 7.50 change gives 42.50. A null amount or change
			// counts as zero.
			BigDecimal value = amount.subtract(change);

			//IS 'value' is PAYMENT (+ve) or REFUND (-ve) : 
			if ( paymentOrRefund == PAYMENT )
			{
				boolean createSledger = true;

				// With this setting on, a zero payment creates no sledger, so the later steps that
				// allocate onto the payment are skipped.
				if(SystemConfiguration.isNotCreatingZeroPaymentTrans() && value.compareTo(Helper.ZERO) == 0) {
					createSledger = false;
				}
			
				if(createSledger) {
					//Save a sledger unless zero payments are switched off by the system configuration
					sledgerPayment = new Sledger(SalesType.PAYMENT);
					sledgerPayment.setDescription("Payment");

					setAmount();
					createSledger(sledgerPayment);
					sledgerPayment.save();
					thisSledgerPayment = sledgerPayment;

					//Unallocated ALWAYS increase when a payment arrives.
					getCustomer().setUnallocated(getCustomer().getUnallocated().add(value));

					//Balance ALWAYS decreases on payment.
					getCustomer().setBalance(getCustomer().getBalance().subtract(value));

					//	if the amount paid is Zero leave the payment date alone
					if ( value.compareTo(Helper.ZERO) != 0 )
					{
						getCustomer().setLastPaid(getDate());
						getCustomer().setLastPay(value);
					}

					// The payment amount is negated into the allocator side.
					allocTotal			= allocTotal.add(sledgerPayment.getAmount().negate());
					allocatorTotal		= allocatorTotal.add(sledgerPayment.getAmount().negate());
				}
			}
			else
			{
				// The refund sledger is created only when the tendered amount is non-zero, so
				// later refund allocations check for null.
				if ( amount.compareTo(Helper.ZERO) != 0 )
				{
					//Save a sledger if there's an amount
					sledgerRefund = new Sledger(SalesType.REFUND);
					createSledgerRefund(sledgerRefund);
					sledgerRefund.save();

					//	Balance must be increased
					getCustomer().setBalance(getCustomer().getBalance().add(value));

					allocTotal			= allocTotal.subtract(sledgerRefund.getAmount());
					allocateeTotal		= allocateeTotal.add(sledgerRefund.getAmount());
				}
			}

			//Calculate the total value of the Invoices we're allocating against.
			Iterator iInv = thisBusinessProcess.getInvoiceList().iterator();
			while ( iInv.hasNext() )
			{
				ProcessInvoiceSimple anInvoiceProcess = (ProcessInvoiceSimple) iInv.next();				
				Sledger anInvoiceSledger = anInvoiceProcess.getSledger();				
				
				if (firstInvoiceRef == null) {
					firstInvoiceRef = anInvoiceSledger.getRef();
				}

				allocateeTotal = allocateeTotal.add(anInvoiceSledger.getAmount());
			}

			//Calculate the amounts we'll allocate from the deposits used
			Iterator iDep = depositsUsed.iterator();
			while ( iDep.hasNext() )
			{
				Sledger aDepositSledger = (Sledger) iDep.next();
				allocatorTotal = allocatorTotal.add(aDepositSledger.getOs());
			}

			BigDecimal remaining = Helper.ZERO;
			BigDecimal thisAlloc = Helper.ZERO;

			//If there is enough unallocated moneys then allocate in order invoices, refund, deposits, payment
			if ( allocateeTotal.compareTo(allocatorTotal) < 0 )
			{
				//1. Allocate back onto Invoices as much as possible
				remaining = allocateeTotal;
				thisAlloc = Helper.ZERO;
				Iterator iInv1 = thisBusinessProcess.getInvoiceList().iterator();
				while ( iInv1.hasNext() )
				{
					ProcessInvoiceSimple anInvoiceProcess = (ProcessInvoiceSimple) iInv1.next();				
					Sledger anInvoiceSledger = anInvoiceProcess.getSledger();				

					//If no re-maining to allocate then leave
					if ( remaining.compareTo(Helper.ZERO) == 0 )
						break;
						
					//Allocate what we can...
					if ( remaining.compareTo(anInvoiceSledger.getOs()) > -1 )
					{
						thisAlloc = anInvoiceSledger.getOs();
						remaining = remaining.subtract(thisAlloc);
					}
					else
					{
						thisAlloc = remaining;
						remaining = Helper.ZERO;
					}						

					BigDecimal osDue = BigDecimal.valueOf(anInvoiceSledger.getOs().doubleValue());
					anInvoiceSledger.setOs(anInvoiceSledger.getOs().subtract(thisAlloc));
					anInvoiceSledger.save();
					saveSledgerTrans(anInvoiceSledger);
					theAllocation.newSalesAllocatee(anInvoiceSledger.getSer(), thisAlloc, Helper.ZERO);
				}
				
				//2. Allocate back any remaining amounts onto the refund
				if ( remaining.compareTo(Helper.ZERO) > 0 )
				{
					Sledger aRefundSledger = sledgerRefund;
					
					if ( aRefundSledger != null ) //leave if no refund created
					{
						BigDecimal osDue = BigDecimal.valueOf(sledgerRefund.getOs().doubleValue());
						sledgerRefund.setOs(sledgerRefund.getOs().subtract(remaining));
						sledgerRefund.save();
						saveSledgerTrans(sledgerRefund);
						theAllocation.newSalesAllocatee(sledgerRefund.getSer(), remaining, Helper.ZERO);
					}
				}

				//3. Allocate back onto Deposits (as much as possible)
				remaining = allocateeTotal;
				thisAlloc = Helper.ZERO;
				Iterator iDep1 = depositsUsed.iterator();
				while ( iDep1.hasNext() )
				{
					Sledger aDepositSledger = (Sledger) iDep1.next();

					//If no re-maining to allocate then leave
					if ( remaining.compareTo(Helper.ZERO) == 0 )
						break;

					//Allocate what we can...
					if ( remaining.compareTo(aDepositSledger.getOs()) > -1 )
					{
						thisAlloc = aDepositSledger.getOs();
						remaining = remaining.subtract(thisAlloc);
					}
					else
					{
						thisAlloc = remaining;
						remaining = Helper.ZERO;
					}

					BigDecimal osDue = BigDecimal.valueOf(aDepositSledger.getOs().doubleValue());						
					aDepositSledger.setOs(aDepositSledger.getOs().subtract(thisAlloc));
					aDepositSledger.save();
					saveSledgerTrans(aDepositSledger);
					theAllocation.newSalesAllocater(aDepositSledger.getSer(), thisAlloc);
					
					// Every amount drawn from a deposit or the payment is taken off the customer's
					// unallocated total.
					getCustomer().setUnallocated(getCustomer().getUnallocated().subtract(thisAlloc));				
				}
				
				//4. Allocate back any remaining amounts onto our payment
				if ( remaining.compareTo(Helper.ZERO) > 0 && sledgerPayment != null)
				{
					Sledger aPaymentSledger = sledgerPayment;
					BigDecimal osDue = BigDecimal.valueOf(aPaymentSledger.getOs().doubleValue());						
					aPaymentSledger.setOs(aPaymentSledger.getOs().subtract(remaining));
					
					//Mark the contract as pointing at the first invoice allocated. 
					if(firstInvoiceRef != null) {
						// Links the payment to the first invoice in the process's invoice list.
						aPaymentSledger.setContract(firstInvoiceRef);
					}
					aPaymentSledger.save();
					saveSledgerTrans(aPaymentSledger);
					theAllocation.newSalesAllocater(aPaymentSledger.getSer(), remaining);
					getCustomer().setUnallocated(getCustomer().getUnallocated().subtract(remaining));				
				}
			}
			else
			{
				//1. Allocate back onto deposits first (as much as possible)
				remaining = allocatorTotal;
				thisAlloc = Helper.ZERO;
				Iterator iDep1 = depositsUsed.iterator();
				while ( iDep1.hasNext() )
				{
					Sledger aDepositSledger = (Sledger) iDep1.next();

					//If no re-maining to allocate then leave
					if ( remaining.compareTo(Helper.ZERO) == 0 )
						break;

					//Allocate what we can...
					if ( remaining.compareTo(aDepositSledger.getOs()) > -1 )
					{
						thisAlloc = aDepositSledger.getOs();
						remaining = remaining.subtract(thisAlloc);
					}
					else
					{
						thisAlloc = remaining;
						remaining = Helper.ZERO;
					}

					BigDecimal osDue = BigDecimal.valueOf(aDepositSledger.getOs().doubleValue());						
					aDepositSledger.setOs(aDepositSledger.getOs().subtract(thisAlloc));
					aDepositSledger.save();
					saveSledgerTrans(aDepositSledger);
					theAllocation.newSalesAllocater(aDepositSledger.getSer(), thisAlloc);

					getCustomer().setUnallocated(getCustomer().getUnallocated().subtract(thisAlloc));				
				}

				//2. Allocate any remaining amounts onto the payment
				if ( remaining.compareTo(Helper.ZERO) > 0 && sledgerPayment != null )
				{
					Sledger aPaymentSledger = sledgerPayment;
					BigDecimal osDue = BigDecimal.valueOf(aPaymentSledger.getOs().doubleValue());						
					aPaymentSledger.setOs(aPaymentSledger.getOs().subtract(remaining));
					
					//Mark the contract as pointing at the first invoice allocated. 
					if( firstInvoiceRef != null) {
						aPaymentSledger.setContract(firstInvoiceRef);
					}

					aPaymentSledger.save();
					saveSledgerTrans(aPaymentSledger);
					theAllocation.newSalesAllocater(aPaymentSledger.getSer(), remaining);
					getCustomer().setUnallocated(getCustomer().getUnallocated().subtract(remaining));				
				}
				
				//3. Allocate any remaining payment amounts back to the invoices
				remaining = allocatorTotal;
				thisAlloc = Helper.ZERO;
				Iterator iInv1 = thisBusinessProcess.getInvoiceList().iterator();
				while ( iInv1.hasNext() )
				{
					ProcessInvoiceSimple anInvoiceProcess = (ProcessInvoiceSimple) iInv1.next();				
					Sledger anInvoiceSledger = anInvoiceProcess.getSledger();				

					//If no re-maining to allocate then leave
					if ( remaining.compareTo(Helper.ZERO) == 0 )
						break;

					//Allocate what we can from the payment...
					if ( remaining.compareTo(anInvoiceSledger.getOs()) > -1 )
					{
						thisAlloc = anInvoiceSledger.getOs();
						remaining = remaining.subtract(thisAlloc);
					}
					else
					{
						thisAlloc = remaining;
						remaining = Helper.ZERO;
					}						

					BigDecimal osDue = BigDecimal.valueOf(anInvoiceSledger.getOs().doubleValue());
					anInvoiceSledger.setOs(anInvoiceSledger.getOs().subtract(thisAlloc));
					anInvoiceSledger.save();
					saveSledgerTrans(anInvoiceSledger);
					theAllocation.newSalesAllocatee(anInvoiceSledger.getSer(), thisAlloc, Helper.ZERO);		
				}

				// 3b. Allocate back any remaining amount onto our Refund
				if ( remaining.compareTo(Helper.ZERO) > 0 )
				{
					Sledger aRefundSledger = sledgerRefund;
					
					if ( aRefundSledger != null ) //leave if no refund created
					{
						BigDecimal osDue = BigDecimal.valueOf(sledgerRefund.getOs().doubleValue());
						sledgerRefund.setOs(sledgerRefund.getOs().subtract(remaining));
						sledgerRefund.save();
						saveSledgerTrans(sledgerRefund);
						theAllocation.newSalesAllocatee(sledgerRefund.getSer(), remaining, Helper.ZERO);
					}
				}
			}

			//OK allocate stuff and clean up.
			theAllocation.saveAllDetails();
			// Runs inside the transaction, so any exception it raises rolls back every sledger and
			// customer change above.
			theAllocation.verifyAllocation();

			//This ultimately just updates the files with new allocated amounts
			getCustomer().save();
			
			success = true;
		}
		catch (JDataUserException jd)
		{
			throw new WrappedException(jd);
		}
		finally
		{
			DBConnection.commitOrRollback(tranName, success);
		}
	}

	public Sledger getSledgerRefund()
	{
		return thisSledgerRefund;
	}
	
	/**
	 * Only checks the scale: 10.5 is accepted, 10.005 throws. Neither the total due nor the
	 * document total is recalculated.
	 */
	public void setThisInvoice(BigDecimal thisInvoice) {
	    if(thisInvoice.scale() > 2) {
            throw new RuntimeException("You may not specify more than 2 decimal places!");
	    }
		this.thisInvoice = thisInvoice;
	}
	
    /**
     * Writes a log row holding the sledger's state at this point, so it is called after each save.
     * The parameter order must match the column order of sledger_log.
     */
    private void saveSledgerTrans(Sledger asledger) {
            
            String sqlInsert = "insert into sledger_log values ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd/MM/yyyy");
            java.text.SimpleDateFormat smf = new java.text.SimpleDateFormat("yyyy-MM");
            java.text.SimpleDateFormat stf = new java.text.SimpleDateFormat("HH:mm");
            PreparedStatement stat = null;
            try {
                
                stat = DBConnection.getConnection().prepareStatement(sqlInsert);
                stat.setInt(1, asledger.getSer());
                stat.setInt(2,asledger.getDepot());
                stat.setString(3,asledger.getCod());
                // Dates go in as text: the date as dd/MM/yyyy, the period as yyyy-MM and the time
                // as HH:mm.
                stat.setString(4,sdf.format(asledger.getDat()));
                stat.setString(5,smf.format(asledger.getPeriod()));
                stat.setInt(6,asledger.getTyp());
                stat.setBigDecimal(7,asledger.getAmount());
                stat.setBigDecimal(8,asledger.getVat());
                stat.setInt(9,asledger.getLocation());
                stat.setString(10,asledger.getContract());
                stat.setString(11,asledger.getRef());
                stat.setBigDecimal(12,asledger.getOs());
                stat.setString(13,asledger.getSource());
                stat.setInt(14,asledger.getBatch());
                stat.setString(15,asledger.getDescription());
                stat.setInt(16,asledger.getTxt());
                stat.setInt(17,asledger.getLodgement());
                stat.setInt(18,asledger.getOperator());
                stat.setString(19,asledger.getInvtype());
                stat.setString(20,stf.format(asledger.getTim()));
                stat.setString(21,asledger.getCashNominal()); 
                stat.setInt(22,asledger.getCashInvoice());
                
                stat.executeUpdate();
                
            } catch(java.sql.SQLException serr) {
                // Rethrown unchecked so that complete() does not reach success and the transaction
                // rolls back.
                throw new RuntimeException(serr);
            } finally {
                if (stat != null) {
                    try {
                        stat.close();
                    } catch(java.sql.SQLException cerr) {
                        /* do nothing */
                    }
                }
            }
        } 
}
