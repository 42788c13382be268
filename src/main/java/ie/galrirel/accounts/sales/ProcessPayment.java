package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.dao.PrommtPaymentRequestStatusDAO;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.table.TableModel;

/**
 * Processes a customer payment (the sales ledger counterpart of ProcessPurchasePayment). The
 * payment is written to the sales ledger, posted to the nominal batch it is given (debtors and
 * cash), added to the customer's unallocated cash, and allocated to the transactions allocated
 * in its account table manager.
 */
public class ProcessPayment
{
	protected Sledger sledgerPayment = null;
	protected Customer currentCustomer = null;
	protected NominalBatch nlBatch = null;
	protected BigDecimal currentPayment = new BigDecimal("0.00");
	protected boolean isSmartCard = false;

	private Depot currentDepot = null;
	private Date currentPaymentDate = null;
	private String currentReference = null;
	private String cashAccount = null;
	private String paymentMethod = null;
	private boolean useBankAccount = false;
	private int smartCardNumber = 0;
	private int smartCardIssuer = 0;
	private String smartCardAuthorisation = null;
	private int cboTransType = 0;
	private int cboCashAccount = 0;
	private int currentListNumber = -1;
	private DCSTableModel thisTransactionTM = null;
	private PrommtPaymentRequestStatusDAO prommtPaymentRequestStatusDAO = null;
	private AccountTableManager thisAccountTableManager = new AccountTableManager();

	public ProcessPayment()
	{
	}

	public AccountTableManager getAccountTableManager()
	{
		return thisAccountTableManager;
	}

	public void setCurrentCustomer(Customer aCustomer)
	{
		currentCustomer = aCustomer;
		thisAccountTableManager.setCustomer(aCustomer);
	}

	public Customer getCurrentCustomer()
	{
		return currentCustomer;
	}

	public void setCurrentDepot(Depot aDepot)
	{
		currentDepot = aDepot;
	}

	public Depot getCurrentDepot()
	{
		return currentDepot;
	}

	public void setCurrentPayment(BigDecimal payment)
	{
		currentPayment = payment;
	}

	public BigDecimal getCurrentPayment()
	{
		return currentPayment;
	}

	public void setCurrentPaymentDate(Date date)
	{
		currentPaymentDate = date;
	}

	public Date getCurrentPaymentDate()
	{
		return currentPaymentDate;
	}

	public void setCurrentReference(String reference)
	{
		currentReference = reference;
	}

	public String getCurrentReference()
	{
		return currentReference;
	}

	/**
	 * A null account keeps the previous one.
	 */
	public void setCashAccount(String account)
	{
		if (account != null)
		{
			cashAccount = account;
		}
	}

	/**
	 * @return the nominal account that receives the money: the one set, else the depot's cash
	 *         account
	 */
	public String getCashAccount()
	{
		if (useBankAccount || cashAccount != null)
		{
			return cashAccount;
		}
		return SystemInfo.getCashAccount();
	}

	/**
	 * Payments into a bank account rather than the cash account; the bank account is the one set
	 * with setCashAccount.
	 */
	public void setUseBankAccount(boolean useBank)
	{
		useBankAccount = useBank;
	}

	/**
	 * The payment code (see AbstractPayment.getPaymentCodes) written to the ledger entry.
	 */
	public void setPaymentMethod(String method)
	{
		paymentMethod = method;
	}

	public void setSmartCard(boolean smartCard)
	{
		isSmartCard = smartCard;
	}

	public boolean isSmartCard()
	{
		return isSmartCard;
	}

	public void setSmartCardNumber(int number)
	{
		smartCardNumber = number;
	}

	public int getSmartCardNumber()
	{
		return smartCardNumber;
	}

	public void setSmartCardIssuer(int issuer)
	{
		smartCardIssuer = issuer;
	}

	public int getSmartCardIssuer()
	{
		return smartCardIssuer;
	}

	public void setSmartCardAuthorisation(String authorisation)
	{
		smartCardAuthorisation = authorisation;
	}

	public String getSmartCardAuthorisation()
	{
		return smartCardAuthorisation;
	}

	public void setCboTransType(int index)
	{
		cboTransType = index;
	}

	public int getCboTransType()
	{
		return cboTransType;
	}

	public void setCboCashAccount(int index)
	{
		cboCashAccount = index;
	}

	public int getCboCashAccount()
	{
		return cboCashAccount;
	}

	public void setListRow(int listNumber)
	{
		currentListNumber = listNumber;
	}

	public int getListRow()
	{
		return currentListNumber;
	}

	public void setNominalBatch(NominalBatch aBatch)
	{
		nlBatch = aBatch;
	}

	public void setTransactionTM(DCSTableModel transactionTM)
	{
		thisTransactionTM = transactionTM;
	}

	public DCSTableModel getTransactionTM()
	{
		return thisTransactionTM;
	}

	public PrommtPaymentRequestStatusDAO getPrommtPaymentRequestStatusDAO()
	{
		return prommtPaymentRequestStatusDAO;
	}

	public void setPrommtPaymentRequestStatusDAO(PrommtPaymentRequestStatusDAO dao)
	{
		prommtPaymentRequestStatusDAO = dao;
	}

	// Account table delegation

	public DCSTableModel buildAgedDebtTM()
	{
		return thisAccountTableManager.buildAgedDebtTM();
	}

	public void loadAgedDebtTM(short depot, String cod) throws SQLException
	{
		thisAccountTableManager.setAgeDebtTable();
	}

	/**
	 * Loads the customer's transactions and shows the current ones, with the allocation and
	 * discount columns editable.
	 */
	public DCSTableModel buildTransactionTM(short depot, String cod)
	{
		thisAccountTableManager.loadTransactions(false);
		String account = thisAccountTableManager.isGroupAgedDebt() ? "Total" : cod;
		thisTransactionTM = thisAccountTableManager.loadAndFilter(new Integer(depot), account, 30);
		return thisTransactionTM;
	}

	public DCSTableModel loadAndFilter(Integer depot, String cod, int ageFilter)
	{
		thisTransactionTM = thisAccountTableManager.loadAndFilter(depot, cod, ageFilter);
		return thisTransactionTM;
	}

	/**
	 * An empty ledger model, with the columns of a customer's ledger, until a customer is chosen.
	 */
	public DCSTableModel initBlankTM()
	{
		Customer none = new Customer();
		none.setCod("");
		thisTransactionTM = none.getSalesLedgerTableModel();
		return thisTransactionTM;
	}

	public boolean isGroupAgedDebt()
	{
		return thisAccountTableManager.isGroupAgedDebt();
	}

	public void updateMasterTM()
	{
		thisAccountTableManager.updateMasterTM();
	}

	/**
	 * @return the net allocation of the transactions (credits less debits)
	 */
	public BigDecimal getCurrentAllocated()
	{
		return thisAccountTableManager.getCurrentAllocated();
	}

	/**
	 * @return what is left of the payment after the allocations
	 */
	public BigDecimal getCurrentRemaining()
	{
		return getCurrentPayment().add(thisAccountTableManager.getCurrentAllocated());
	}

	public DCSTableModel autoAllocate(TableModel model)
	{
		thisTransactionTM = thisAccountTableManager.autoAllocate(getCurrentRemaining(), model);
		return thisTransactionTM;
	}

	public void autoReverseAllocation()
	{
		thisAccountTableManager.reverseAllocate();
	}

	/**
	 * Writes the payment: a new ledger entry, the debtors and cash lines of the nominal batch, the
	 * customer's figures and the allocation. The batch itself is completed by its owner.
	 */
	public void completePayment()
	{
		final String transaction = "SalesPayment";
		boolean success = false;
		DBConnection.startTransaction(transaction);
		try
		{
			sledgerPayment = new Sledger(SalesType.PAYMENT);
			sledgerPayment.setCod(currentCustomer.getCod());
			sledgerPayment.setDepot(currentCustomer.getDepot());
			sledgerPayment.setAmount(getCurrentPayment().negate());
			sledgerPayment.setOs(getCurrentPayment());
			sledgerPayment.setCashInvoice(null);
			sledgerPayment.setCashNominal(getCashAccount());
			sledgerPayment.setDat(getCurrentPaymentDate());
			sledgerPayment.setPeriod(Sledger.getPeriodForDate(getCurrentPaymentDate()));
			sledgerPayment.setLocation(getCurrentDepot().getCod());
			sledgerPayment.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
			sledgerPayment.setRef(getCurrentReference());
			sledgerPayment.setVat(new BigDecimal(0));
			sledgerPayment.setTim(new Date());
			if (isSmartCard())
			{
				Smartcard sc = new Smartcard();
				sc.setAmount(getCurrentPayment());
				sc.setCardNumber(Integer.toString(getSmartCardNumber()));
				sc.setAutCode(getSmartCardAuthorisation());
				sc.setDepot(getCurrentDepot().getCod());
				sc.setIssuer((short) getSmartCardIssuer());
				sc.setOperator(Integer.toString(SystemInfo.OPERATOR_LOGGED_IN));
				sc.setWhenn(getCurrentPaymentDate());
				sledgerPayment.setSmartcard(sc);
				sledgerPayment.setDescription("SCard Payment");
			}
			else
			{
				sledgerPayment.setDescription("Payment");
			}
			writePayment();
			postNominal();
			success = true;
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new JDataRuntimeException("Error saving SalesLedger Payment [ROLLBACK]", e);
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
		}
	}

	/**
	 * Writes a payment whose ledger entry the caller has filled in (amount negative, outstanding
	 * positive); the caller posts its nominal side.
	 */
	public void completePayment(Sledger sledger, Customer customer)
	{
		final String transaction = "SalesPaymentEntry";
		boolean success = false;
		DBConnection.startTransaction(transaction);
		try
		{
			sledgerPayment = sledger;
			setCurrentCustomer(customer);
			setCurrentPayment(sledger.getAmount().negate());
			setCurrentPaymentDate(sledger.getDat());
			setCurrentReference(sledger.getRef());
			if (currentDepot == null)
			{
				setCurrentDepot(Depot.findbyPK(sledger.getLocation()));
			}
			if (sledger.isnullCashNominal())
			{
				sledger.setCashNominal(getCashAccount());
			}
			writePayment();
			success = true;
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new JDataRuntimeException("Error saving SalesLedger Payment [ROLLBACK]", e);
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
		}
	}

	/**
	 * Saves the ledger entry, links the online payment request to it, updates the customer and
	 * allocates the payment.
	 */
	private void writePayment() throws Exception
	{
		if (nlBatch != null)
		{
			sledgerPayment.setSource(nlBatch.getSource());
			sledgerPayment.setBatch(nlBatch.getBatchNumber());
		}
		if (paymentMethod != null)
		{
			sledgerPayment.setInvtype(paymentMethod);
		}
		sledgerPayment.save();

		if (prommtPaymentRequestStatusDAO != null)
		{
			PrommtPaymentRequestStatusDAO dao = PrommtPaymentRequestStatusDAO.findbyPK(prommtPaymentRequestStatusDAO.getId());
			dao.setSledgerId(sledgerPayment.getSer());
			dao.save();
		}

		currentCustomer = Customer.findbyLocationCust(currentCustomer.getDepot(), currentCustomer.getCod());
		currentCustomer.setUnallocated(currentCustomer.getUnallocated().add(getCurrentPayment()));
		currentCustomer.setBalance(currentCustomer.getBalance().subtract(getCurrentPayment()));
		currentCustomer.setLastPaid(getCurrentPaymentDate());
		currentCustomer.setLastPay(getCurrentPayment());
		currentCustomer.save();

		allocate();
	}

	/**
	 * Allocates the payment, as far as the allocations made in the account table use it, to the
	 * allocated transactions.
	 */
	private void allocate()
	{
		thisAccountTableManager.updateMasterTM();
		DCSTableModel master = thisAccountTableManager.getMasterTransactionsTM();
		boolean allocated = false;
		for (int i = 0; i < master.getRowCount() && !allocated; i++)
		{
			allocated = isNonZero(master.getValueAt(i, AccountTableManager.ALLOCATED_COLUMN))
					|| isNonZero(master.getValueAt(i, AccountTableManager.DISCOUNT_COLUMN));
		}
		if (!allocated)
		{
			return;
		}
		BigDecimal used = thisAccountTableManager.getCurrentAllocated().negate();
		if (used.compareTo(getCurrentPayment()) > 0)
		{
			used = getCurrentPayment();
		}
		ProcessAllocation allocation = new ProcessAllocation(thisAccountTableManager);
		allocation.setCurrentDepot(getCurrentDepot());
		allocation.setCashAccount(getCashAccount());
		allocation.setCurrentCustomer(currentCustomer);
		if (used.signum() > 0)
		{
			allocation.addAllocatingPaymentToMasterTM(sledgerPayment, used);
		}
		allocation.completeAllocation();
	}

	private static boolean isNonZero(Object value)
	{
		return value != null && new BigDecimal(value.toString()).signum() != 0;
	}

	/**
	 * Posts the payment to the nominal batch: debtors credited, cash debited. Without a batch
	 * nothing is posted.
	 */
	private void postNominal() throws Exception
	{
		if (nlBatch == null)
		{
			return;
		}
		short depot = getCurrentDepot().getCod();

		NominalTransaction nltransDebtor = new NominalTransaction();
		String debtorNominal = NominalControl.DebtorsReservedAccount();
		nltransDebtor.setCod(debtorNominal);
		nltransDebtor.setCc(Nominal.findbyPK(debtorNominal).isTrading() ? Depot.getDepotCostCentre(depot) : null);
		nltransDebtor.setDat(getCurrentPaymentDate());
		nltransDebtor.setSource(nlBatch.getSource());
		nltransDebtor.setBatch(nlBatch.getBatchNumber());
		nltransDebtor.setAmount(getCurrentPayment().negate());
		nltransDebtor.setDescription("Debtors Payment");
		nltransDebtor.setLocation(depot);
		nltransDebtor.setRef(currentCustomer.getCod());
		nlBatch.addTransactions(nltransDebtor, NominalConsolidationType.ACCOUNT_CONSOLIDATION);

		NominalTransaction nltransCash = new NominalTransaction();
		String cashNominal = getCashAccount();
		nltransCash.setCod(cashNominal);
		nltransCash.setCc(Nominal.findbyPK(cashNominal).isTrading() ? Depot.getDepotCostCentre(depot) : null);
		nltransCash.setDat(getCurrentPaymentDate());
		nltransCash.setSource(nlBatch.getSource());
		nltransCash.setBatch(nlBatch.getBatchNumber());
		nltransCash.setAmount(getCurrentPayment());
		nltransCash.setDescription("Debtors Payment");
		nltransCash.setLocation(depot);
		nltransCash.setRef(currentCustomer.getCod());
		nlBatch.addTransactions(nltransCash, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
	}
}
