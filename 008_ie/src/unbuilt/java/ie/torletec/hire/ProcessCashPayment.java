/*
 * Settles a cash sale or a return by recording a customer payment or refund in the sales ledger.
 * It then allocates that money, plus any deposits held against the contracts the return concludes,
 * to the process's invoices. A constructor takes the backing process and sets the mode and then
 * the customer; in return mode, setting the customer gathers outstanding deposits and earlier
 * invoices for the concluded contracts. The caller sets amount, change, date, reference and card
 * details, reads getTotalDue to learn whether money is owed or returned, and calls
 * completeProcess. completeProcess writes its ledger, card and allocation rows inside one database
 * transaction.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.accounts.sales.SalesAllocation;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.sales.Smartcard;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 *
 * Process CashSale Payments
 *
 */

public class ProcessCashPayment {

	/**
	 * the total Previous Invoiced 
	 */
	private BigDecimal prevInvoice = new BigDecimal(0);
	/**
	 * the amount of the current Invoice
	 */
	private BigDecimal thisInvoice = new BigDecimal(0);
	/**
	 * the value of the outstanding deposits
	 */
	private BigDecimal totalDeposits = new BigDecimal(0);
	/**
	 * the value of the deposit to be relieved
	 */	
	private BigDecimal thisDeposit = new BigDecimal(0);
	/**
	 * the value of the total due
	 */	
	private BigDecimal totalDue = new BigDecimal(0);
	/**
	 * the amount proposed to be paid
	 */	
	private BigDecimal thisAmount = new BigDecimal(0);
	/**
	 * the change required
	 */	
	private BigDecimal theChange = new BigDecimal(0);
	

	/**
	 * the customer for this process
	 */		
	private Customer myCustomer = null;
	/**
	 * the date of the payment
	 */		
	private Date myDate = null;
	/**
	 * a reference for the payment 
	 */		
	private String myReference = null;
	/**
	 * the chosen Payment type
	 */	
	private int cboTransType;
	/**
	 * the chosen Cash Account
	 */	
	private int cboCashAccount;
	/**
	 * the cash account
	 */	
	private String cashAccount;
	/**
	 * the chosen Payment method
	 */
	private int paymentMethod;
	private int currentListNumber;
	/**
	 * set to true if the payment is a smartcard payment
	 */
	private boolean isSmartCard = false;
	/**
	 * the smartcard authorisation number
	 */
	private String smartCardAuthorisation = null;
	/**
	 * the smartcard number
	 */
	private int smartCardNumber = 0;
	/**
	 * the smartcard issuer
	 */
	private int SmartCardIssuer = 0;
	/**
	 * the contract assigned to this payment
	 */	
	private int contractNumber;
	/**
	 * the note text used in the Sledger
	 */	
	private String myNoteText = null;

	/**
	 * the backing business Process (if any)
	 */
	private ProcessReturn thisReturnProcess = null;
	/**
	 * Set only for a cash-sale invoice process; each process-taking constructor also stores the
	 * given process in thisBusinessProcess, which adjustInvoice and completeProcess use.
	 */
	private ProcessInvoiceSimple thisInvoiceProcess = null;
	private BusinessProcess thisBusinessProcess;

	/**
	 * the Sledger refund
	 */	
	private Sledger thisSledgerRefund = null;
	/**
	 * the Sledger payment
	 */	
	private Sledger thisSledgerPayment = null;
	/**
	 * the Sledger invoice
	 */	
	private Sledger thisSledgerInvoice = null;

	/**
	 * Deposit ledger lines on concluded contracts, gathered by setCustomer in return mode;
	 * completeProcess allocates each one's outstanding value and then zeroes it.
	 */
	private List depositsUsed = new Vector();
	/**
	 * Contract numbers of the return's concluded contracts, held as strings and matched against
	 * each ledger line's contract.
	 */
	private List completedContracts = new Vector();

	private int mode;
	/**
	 * PAYMENT or REFUND, assigned only by getTotalDue; it stays 0 until that runs, and
	 * completeProcess picks its branch from it.
	 */
	private int paymentOrRefund;

	/**
	 * Values for mode; return mode makes setCustomer collect deposits and earlier invoices.
	 */
	public static int MODE_CASHSALE = 1;
	public static int MODE_RETURN = 2;
	public static int PAYMENT = 1;
	public static int REFUND = 2;

	
	public ProcessCashPayment() {		
	}

	/**
	 * Mode must be set before setCustomer, because setCustomer reads mode and, in return mode, the
	 * return process. Any process that is not a ProcessReturn is cast to ProcessInvoiceSimple.
	 */
	public ProcessCashPayment( BusinessProcess aProcess ) {
		thisBusinessProcess = aProcess;

		if ( thisBusinessProcess instanceof ProcessReturn ) {
			setMode( MODE_RETURN );
			thisReturnProcess = (ProcessReturn)aProcess;
		} else {
			thisInvoiceProcess = (ProcessInvoiceSimple)aProcess;			
			setMode( MODE_CASHSALE );
		}
			
		this.setCustomer( thisBusinessProcess.getCustomer());
		thisInvoice = thisBusinessProcess.getSellIncVat();
	}
	
	/**
	 * The return process and mode are in place before setCustomer scans the ledger, which it needs
	 * in return mode.
	 */
	public ProcessCashPayment( ProcessReturn aProcess ) {
		thisReturnProcess = aProcess;
		thisBusinessProcess = aProcess;
		setMode( MODE_RETURN );
		this.setCustomer( thisReturnProcess.getCustomer() );
		thisInvoice = thisReturnProcess.getSellIncVat();
	}
	
	public ProcessCashPayment( ProcessInvoiceSimple aProcess ) {
		thisInvoiceProcess = aProcess;
		thisBusinessProcess = aProcess;
		setMode( MODE_CASHSALE );
		this.setCustomer( thisInvoiceProcess.getCustomer() );
		thisInvoice = thisInvoiceProcess.getSellIncVat();
	}		

	public void setMode( int anInt ) {
		mode = anInt;
	}
	
	public int getMode() {
		return mode;
	}
	
	/**
	 * In return mode, walks the customer's ledger lines with a nonzero outstanding value: every
	 * deposit adds to totalDeposits, while deposits and invoices on concluded contracts add to
	 * thisDeposit and prevInvoice. Totals are added to, not reset, so a second call counts the
	 * same lines again.
	 */
	public void setCustomer(Customer aCustomer) {
		myCustomer = aCustomer;
		if ( mode == MODE_RETURN ) {
			Iterator cc = thisReturnProcess.getConcludedContracts().values().iterator();
			while( cc.hasNext()) {
				Chead thisContract = (Chead)cc.next();
				completedContracts.add( "" + thisContract.getContract());
			}
			Iterator it = myCustomer.childSalesLedger().iterator();
			while( it.hasNext()) {
				Sledger thisSledger = (Sledger)it.next();
				if ( thisSledger.getOs().compareTo( Helper.ZERO ) == 0 ) continue;
				if ( thisSledger.getTyp() == SalesType.DEPOSIT.transTypeNumber() ) {
					totalDeposits = totalDeposits.add( thisSledger.getOs());
					// Only deposits on concluded contracts are relieved; the others count only in
					// totalDeposits.
					if ( completedContracts.contains( thisSledger.getContract())) {
						thisDeposit = thisDeposit.add( thisSledger.getOs()); 						
						depositsUsed.add( thisSledger );
					}
				}
				if ( thisSledger.getTyp() == SalesType.INVOICE.transTypeNumber() ) {
					if ( completedContracts.contains( thisSledger.getContract())) {
						prevInvoice = prevInvoice.add( thisSledger.getOs());
					}
				}
			}
		}
	}
	
	public Customer getCustomer() {
		return myCustomer;
	}
	
	public void setAmount(BigDecimal amount) {
		thisAmount = amount;
	}
	
	public BigDecimal getAmount() {
		return thisAmount;
	}
		
	public void setChange(BigDecimal change) {	
		theChange = change;
	}
	
	public BigDecimal getChange() {
		return theChange;
	}
	
	/**
	 * Adds this invoice to earlier invoices on the concluded contracts, subtracts their deposits,
	 * and records whether the result means a payment or a refund. Example: invoice 100, earlier 50
	 * and deposit 200 give -50, so REFUND; exactly zero counts as PAYMENT.
	 */
	public BigDecimal getTotalDue() {
		BigDecimal totalDue = thisInvoice.add( prevInvoice);
		totalDue = totalDue.subtract( thisDeposit);
		if ( totalDue.compareTo( Helper.ZERO ) < 0 ) {
			paymentOrRefund = REFUND;
		} else {
			paymentOrRefund = PAYMENT;
		}
		return totalDue;
	}
	
	public BigDecimal getTotalDeposits() {
		return totalDeposits;
	}
	
	public BigDecimal getCustomerBalance() {
		return myCustomer.getBalance();
	}
	
	public BigDecimal getPrevInvoice() {
		return prevInvoice;
	}

	public BigDecimal getThisInvoice() {
		return thisInvoice;
	}
	
	public BigDecimal getDeposit() {
		return thisDeposit;
	}
		
	public void setDate(Date PaymentDate) {
		myDate = PaymentDate;
	}
	
	public Date getDate() {
		return myDate;
	}
	
	public void setReference(String reference) {
		myReference = reference;
	}
	
	public String getReference() {
		return myReference;
	}

	public void setNoteText( String aNote ) {
		myNoteText = aNote;
	}

	public String getNoteText() {
		return myNoteText;		
	}

	/**
	 * A null argument is ignored, keeping any earlier account; with none set, the ledger line
	 * falls back to the system cash account.
	 */
	public void setCashAccount( String cashac ) {	
		if ( cashac != null )
			cashAccount = cashac;
	}
	
	public void setContractNumber( int contract ) {
		contractNumber = contract;
	}
	
	public int getContractNumber() {
		return contractNumber;
	}
	
	public String getCashAccount() {
		return cashAccount;
	}

	public void setPaymentMethod( String payMethod ) {
		
	}
	
	public int getPaymentMethod() {
		return paymentMethod;
	}

	public void setCboTransType(int transType) {	
		cboTransType = transType;
	}
	
	public int getCboTransType() {
		return cboTransType;
	}
		
	public void setCboCashAccount(int cashAccount) {		
		cboCashAccount = cashAccount;
	}
	
	public int getCboCashAccount() {
		return cboCashAccount;
	}
	
	/**
	 * Pushes a new inc-VAT total into the process's document total and calls setPriceItems, then
	 * reads thisInvoice back from the process instead of taking newTotal directly.
	 */
	public void adjustInvoice( BigDecimal newTotal) {
		DocumentTotal theDocTot = thisBusinessProcess.getDocumentTotal();
		theDocTot.setSellPriceIncVat( newTotal );
		theDocTot.setPriceItems();
		thisInvoice = thisBusinessProcess.getSellIncVat();

	}
	
	/**
	 * Returns without writing when both the tendered amount and the deposits to relieve are zero.
	 * Otherwise everything is written inside one named transaction; any Throwable rolls it back
	 * and is rethrown wrapped, and commit runs only after the try completes.
	 */
	public void completeProcess() {
		if ( thisAmount.equals( Helper.ZERO ) && thisDeposit.equals( Helper.ZERO )) 
			return;

		BigDecimal allocTotal = Helper.ZERO;

		String tranName = "ProcessCashPayment";
		DBConnection.startTransaction( tranName );
		try {
			SalesAllocation theAllocation = new SalesAllocation( myCustomer );
			// allocTotal is the money available to settle invoices. A payment line stores the net
			// tendered amount negated, so negating it back adds it: amount 60 with change 10 is
			// stored as -50 and adds 50.
			if ( paymentOrRefund == PAYMENT && ! thisAmount.equals( Helper.ZERO )) {
				Sledger sledgerPayment = new Sledger(SalesType.PAYMENT);
				createSledgerPayment( sledgerPayment );
				sledgerPayment.save();
				theAllocation.newSalesAllocater(sledgerPayment.getSer(), sledgerPayment.getAmount().negate());		
				allocTotal = allocTotal.add( sledgerPayment.getAmount().negate());
			}
			else if  ( ! thisAmount.equals( Helper.ZERO )) {
				Sledger sledgerRefund = new Sledger(SalesType.REFUND);
				createSledgerRefund( sledgerRefund );
				theAllocation.newSalesAllocatee(sledgerRefund.getSer(), sledgerRefund.getAmount(), Helper.ZERO );		
				allocTotal = allocTotal.subtract( sledgerRefund.getAmount());
				sledgerRefund.setOs( Helper.ZERO );
				sledgerRefund.save();
			}
			// Each relieved deposit's outstanding value is added to allocTotal before it is
			// zeroed, so these two steps must stay in this order.
			Iterator iDep = depositsUsed.iterator();
			while( iDep.hasNext()) {
				Sledger aDepositSledger = (Sledger)iDep.next();
				theAllocation.newSalesAllocater( aDepositSledger.getSer(), aDepositSledger.getOs());
				allocTotal = allocTotal.add( aDepositSledger.getOs());
				aDepositSledger.setOs( Helper.ZERO);
				aDepositSledger.save();
			}
			// Spreads allocTotal over the process's invoices in list order, each taking the
			// smaller of what remains and its outstanding value. Example: 80 over outstanding 50
			// and 40 clears the first, leaves 10 on the second, and ends with remaining 0.
			BigDecimal remaining = allocTotal;
			BigDecimal thisAlloc = Helper.ZERO;
			Iterator iInv = thisBusinessProcess.getInvoiceList().iterator();
			while( iInv.hasNext()) {
				ProcessInvoiceSimple anInvoiceProcess = (ProcessInvoiceSimple)iInv.next();
				Sledger anInvoiceSledger = anInvoiceProcess.getSledger();
				// Checked after taking the next invoice, so the loop stops once the money is used
				// up.
				if ( remaining.compareTo( Helper.ZERO ) == 0 ) break;
				if ( remaining.compareTo( anInvoiceSledger.getOs()) > -1 ) {
					thisAlloc =  anInvoiceSledger.getOs();
					remaining = remaining.subtract( thisAlloc );
				} else {
					thisAlloc =  remaining;
					remaining = Helper.ZERO; 
				}
				anInvoiceSledger.setOs( anInvoiceSledger.getOs().subtract( thisAlloc ));
				anInvoiceSledger.save();
				theAllocation.newSalesAllocatee( anInvoiceSledger.getSer(), thisAlloc, Helper.ZERO );
			}
			theAllocation.saveAllDetails();
		} catch ( Throwable e ) {
			DBConnection.rollback( tranName );
			throw new JDataRuntimeException("Rollback completing Payment", e);
		}
		DBConnection.commit( tranName);
	}

	/**
	 * Fills and saves a payment line for the net amount (amount less change) with a negative sign
	 * and nothing outstanding; errors are wrapped and reach completeProcess, which rolls back.
	 */
	private void createSledgerPayment( Sledger slPayment) {
		try {
			slPayment.setAmount(getAmount().subtract( theChange ).negate());
			slPayment.setCashInvoice(null);
			slPayment.setCashNominal(cashAccount != null ? cashAccount : SystemInfo.getCashAccount());
			slPayment.setCod(myCustomer.getCod());
			slPayment.setDat(getDate());
			slPayment.setDepot( myCustomer.getDepot() );
			slPayment.setDescription("Payment");
			slPayment.setInvtype(null);
			slPayment.setLocation(SystemInfo.getDepot().getCod());
			slPayment.setLodgement(null);
			slPayment.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
			slPayment.setOs(Helper.ZERO);
			slPayment.setPeriod(Sledger.getPeriodForDate(getDate()));
			slPayment.setRef( getReference() );
			slPayment.setTim(new Date());
			slPayment.setNoteText( getNoteText());			
			slPayment.setContract(""+getContractNumber());
			slPayment.setVat(new BigDecimal(0));
			slPayment.save();

			// The card record is linked by the ledger line's serial, read after the save, and
			// holds the net amount as a positive value.
			if ( isSmartCard() ) { // save the Smartcard details
				Smartcard smart = new Smartcard();
				smart.setAmount(thisAmount.subtract(theChange));
				smart.setCardNumber(new Integer(getSmartCardNumber()).toString());
				smart.setAutCode(getSmartCardAuthorisation());
				smart.setDepot(SystemInfo.getDepot().getCod());
				smart.setIssuer((short) getSmartCardIssuer());			
				smart.setLedgerTrans(slPayment.getSer());
				smart.setOperator(new Integer(SystemInfo.OPERATOR_LOGGED_IN).toString());
				smart.setWhenn(getDate());
				smart.save();
			}			
		} catch (Throwable e) {
			throw new JDataRuntimeException("Error saving SalesLedger Payment [ROLLBACK]", e);
		}
	}
	
	/**
	 * Same fields as a payment line, but the full amount is stored with a positive sign and change
	 * is not deducted.
	 */
	private void createSledgerRefund( Sledger slRefund) {
		try {
			slRefund.setAmount(getAmount());
			slRefund.setCashInvoice(null);
			slRefund.setCashNominal(cashAccount != null ? cashAccount : SystemInfo.getCashAccount());
			slRefund.setCod(myCustomer.getCod());
			slRefund.setDat(getDate());
			slRefund.setDepot( myCustomer.getDepot());
			slRefund.setDescription("Refund");
			slRefund.setInvtype(null);
			slRefund.setLocation(SystemInfo.getDepot().getCod());
			slRefund.setLodgement(null);
			slRefund.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);		
			slRefund.setOs(Helper.ZERO);
			slRefund.setPeriod( Sledger.getPeriodForDate( getDate() ));
			slRefund.setRef( getReference() );
			slRefund.setTim(new Date());
			slRefund.setNoteText( getNoteText());			
			slRefund.setContract(""+getContractNumber());
			slRefund.setVat(new BigDecimal(0));
			slRefund.save();

		} catch (Throwable e) {
			throw new JDataRuntimeException("Error saving SalesLedger Refund [ROLLBACK]", e);
		}
	}

	public void setSmartCard( boolean set ) {
		isSmartCard = set;		
	}

	public boolean isSmartCard() {
		return isSmartCard;
	}
	
	public void setSmartCardIssuer( int issue ) {
		SmartCardIssuer = issue;
	}
	
	public int getSmartCardIssuer() {
		return SmartCardIssuer;
	}
	
	public void setSmartCardNumber( int number ) {
		smartCardNumber = number;
	}
	
	public int getSmartCardNumber() {
		return smartCardNumber;
	}
	
	public void setSmartCardAuthorisation( String aut ) {
		smartCardAuthorisation = aut;
	}

	public String getSmartCardAuthorisation() {
		return smartCardAuthorisation;
	}

	public void popTill() {

	}
}
