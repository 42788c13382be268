package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.PointOfHireUI.AbstractPayment;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.dao.PrommtPaymentRequestStatusDAO;
import ie.torletec.hire.BusinessProcess;

import java.math.BigDecimal;

/**
 * 
 * Process a sales deposit
 * 
 */
public class ProcessAdditionalDeposit extends AbstractPayment
{
	protected Depot myDepot = null;
	protected DCSTableModel thisAgedDebtTM = null;
	protected DCSTableModel thisTransactionTM = null;
	protected AccountTableManager thisAccountTableManager = new AccountTableManager();
	/**
	 * A new SLedger object for the deposit
	 */
	protected Sledger sledgerDeposit = new Sledger();

	/**
	 * Registers the outstanding-items query when the class loads, so the key exists before any
	 * statement is run. It lists rows for one depot and customer with os > 0 and typ < 11, oldest
	 * first, and each row starts with an alloc column of 0.00.
	 */
	static 
	{
		String staticsql = "select dat,description,ref,contract,amount,os,0.00 alloc from sledger "
							+ "where depot = :depot and "
							+ "  cod   = :cust and "
							+ "  os > 0 and "
							+ "  typ < 11 "
							+ "order by dat,ref ";
		
		MappedStatement.registerMS("ProcessPaymentBatch.POP_TRANSACTIONS", staticsql);
	}
	
	public ProcessAdditionalDeposit()
	{
		super();
		// The list row stays -1 until setListRow is called.
		currentListNumber = -1;
	}

	public ProcessAdditionalDeposit(BusinessProcess aProcess)
	{
		super();
		currentListNumber = -1;
		thisBusinessProcess = aProcess;
		// aProcess must not be null, because its model is read straight away.
		setModel(thisBusinessProcess.getModel());
	}

	/**
	 * Method to complete Payment, and make back end updates
	 */
	@Override
	public void complete()
	{
		BigDecimal alloc = new BigDecimal("0.00");
		String transaction = "CompleteDeposit";
		// Every save below runs in one transaction. It commits only if success is reached, and any
		// exception rolls the whole deposit back.
		DBConnection.startTransaction(transaction);
		boolean success = false;
		try
		{
			try
			{
			  	// Create a new sledger deposit line 
			  	sledgerDeposit = new Sledger(SalesType.DEPOSIT);
			  	sledgerDeposit.setDescription("Deposit");
			  	
			  	// Establish the amount if necessary, then create the sledger payment 
			  	setAmount();
			  	createSledger(sledgerDeposit);
			  	sledgerDeposit.saveNoControlUpdate();
			  	Customer c = getCustomer();
				BigDecimal amount = getAmount();
				BigDecimal change = getChange();
				// The net deposit is the amount less any change. For example, 100.00 tendered with
				// 20.00 change gives 80.00, which is added to unallocated and taken off the
				// balance.
				BigDecimal value = amount.subtract(change);
			  	c.setUnallocated(c.getUnallocated().add(value));
			  	c.setBalance(c.getBalance().subtract(value));
			  	
				// Last-paid details are only overwritten when the net deposit is non-zero.
				if (value.compareTo(BigDecimal.ZERO) != 0)
				{	  	
					c.setLastPaid(getDate());
					c.setLastPay(value);
				}
				c.save();
				
				if (getPrommtPaymentRequestStatusDAO() != null)
				{					
					// The request is re-read by id so that the status checked is the stored one.
					PrommtPaymentRequestStatusDAO dao = PrommtPaymentRequestStatusDAO.findbyPK(getPrommtPaymentRequestStatusDAO().getId());
					// If the request is not PAID_SUCCESS, the deposit amount is moved into VAT,
					// and amount and os are zeroed. The row is kept, but nothing stays outstanding
					// on it.
					if (!dao.getStatus().contains("PAID_SUCCESS"))
					{
						sledgerDeposit.setVat(new BigDecimal(sledgerDeposit.getAmount().doubleValue()));
						sledgerDeposit.setAmount(BigDecimal.ZERO);
						sledgerDeposit.setOs(BigDecimal.ZERO);
						sledgerDeposit.save();
					}
					// The request is linked to the ledger row by serial whether or not it was
					// paid.
					dao.setSledgerId(sledgerDeposit.getSer());
					dao.save();
				}				  	
			}
			catch (JDataUserException ex)
			{
				throw new WrappedException(ex);
			}
			success = true;
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
		}
	}
		
	public Sledger getSledgerDeposit()
	{
		return sledgerDeposit;
	}

	/**
	 * Method to set the Depot
	 * 
	 * @param aDepot
	 *            The Depot to set
	 */
	public void setDepot(Depot aDepot)
	{
		this.myDepot = aDepot;
	}

	/**
	 * Method to get the Depot
	 * 
	 * @return The currently required Depot
	 */
	public Depot getDepot()
	{
		return this.myDepot;
	}


	/**
	 * Method to return the Remaining (Due minus allocated amount)
	 * 
	 * @return The Remaining as a BigDecimal
	 */
	public BigDecimal getRemaining()
	{
		BigDecimal myRemaining = this.getDue();
		// For example, if due is 500.00 and 320.00 is allocated, the remaining figure is 180.00.
		myRemaining = myRemaining.subtract(thisAccountTableManager.getCurrentAllocated());
		
		return myRemaining;
	}

	/**
	 * Method to set the cash account; a null value is ignored
	 * 
	 * @param cashac
	 *            The cash account
	 */
	@Override
	public void setCashAccount(String cashac)
	{
		if (cashac != null)
			this.cashAccount = cashac;
	}

	/**
	 * Method to set the TableModel for the Transactions
	 * 
	 * @param transactionTM
	 *            The DCSTableModel for the TableModel within the view.
	 */
	public void setTransactionTM(DCSTableModel transactionTM)
	{
		this.thisTransactionTM = transactionTM;
	}

	/**
	 * Method to get the TableModel for the Transactions
	 * 
	 * @return The DCSTableModel for the TableModel within the view.
	 */
	public DCSTableModel getTransactionTM()
	{
		return this.thisTransactionTM;
	}

	public DCSTableModel getMasterTransactionsTM()
	{
		return thisAccountTableManager.getMasterTransactionsTM();
	}

	public void setListRow(int listNumber)
	{
		currentListNumber = listNumber;
	}

	public int getListRow()
	{
		return currentListNumber;
	}

	@Override
	public int getMode()
	{
		// Always 0.
		return 0;
	}
}
