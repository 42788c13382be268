/*
 * Takes payment for a cash sale or settles a return by writing a sales ledger payment or refund,
 * then allocates it, along with any deposits held against concluded contracts, to the process's
 * invoices inside one database transaction. A constructor picks the mode from the process it is
 * given and reads that process's customer and its invoice total including VAT. In return mode,
 * setCustomer also scans the customer's sales ledger to total outstanding deposits and earlier
 * invoices. The caller then sets the amount, change, date, reference and any smart card details,
 * calls getTotalDue to decide between payment and refund, and finally calls completeProcess.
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
* ProcessCashPayment has two modes :
*   1.  MODE_CASHSALE - construct with ProcessInvoiceSimple
*   2.  MODE_RETURN   - construct with ProcessReturn
*/
public class ProcessCashPayment
{
    /**
     * Sum of the outstanding amounts on the customer's ledger invoices, filled only by setCustomer
     * in return mode.
     */
    private BigDecimal prevInvoice = new BigDecimal(0.0);
    /**
     * Invoice total including VAT, read from the business process at construction and refreshed by
     * adjustInvoice.
     */
    private BigDecimal thisInvoice = new BigDecimal(0.0);
    /**
     * Outstanding on all of the customer's deposits; it is only reported and does not enter the
     * total due.
     */
    private BigDecimal totalDeposits = new BigDecimal(0.0);
    /**
     * Outstanding only on deposits whose contract is among the return's concluded contracts;
     * getTotalDue subtracts it and completeProcess allocates it.
     */
    private BigDecimal thisDeposit = new BigDecimal(0.0);
    private BigDecimal totalDue = new BigDecimal(0.0);
    private BigDecimal thisAmount = new BigDecimal(0.0);
    /**
     * Change handed back; subtracted from the tendered amount for a payment but not for a refund.
     */
    private BigDecimal theChange = new BigDecimal(0.0);
    private Customer myCustomer = null;
    private Date myDate = null;
    private String myReference = null;
    private int cboTransType;
    private int cboCashAccount;
    private String cashAccount;
    private int paymentMethod;
    private int currentListNumber;
    private boolean isSmartCard = false;
    private String smartCardAuthorisation = null;
    private int smartCardNumber = 0;
    private int SmartCardIssuer = 0;
    private int contractNumber;
    private String myNoteText = null;

    private ProcessReturn thisReturnProcess = null;
    private ProcessInvoiceSimple thisInvoiceProcess = null;
    private BusinessProcess thisBusinessProcess;
    private Sledger thisSledgerRefund = null;
    private Sledger thisSledgerPayment = null;
    private Sledger thisSledgerInvoice = null;
    /**
     * Deposit ledger entries already summed into thisDeposit; completeProcess adds each one as an
     * allocater.
     */
    private List depositsUsed = new Vector();       // Sledger
    /**
     * Contract numbers are stored as strings, so the contains test in setCustomer compares them by
     * equals against each ledger entry's contract.
     */
    private List completedContracts = new Vector(); // String

    private int mode;

    /**
     * Set only by getTotalDue; until then it holds 0, which matches neither PAYMENT nor REFUND, so
     * completeProcess takes its refund branch.
     */
    private int paymentOrRefund;

    public static int MODE_CASHSALE = 1;
    public static int MODE_RETURN = 2;

    public static int PAYMENT = 1;
    public static int REFUND = 2;


    /**
    * Constructor
    */
    public ProcessCashPayment()
    {

    }

    /**
    * Constructor
    * Works from either RETURNS or CASHSALES
    */
    public ProcessCashPayment(BusinessProcess businessProcess)
    {

        thisBusinessProcess = businessProcess;
        // Mode is set before setCustomer runs below, because setCustomer scans deposits only in
        // MODE_RETURN and then reads thisReturnProcess. Any process that is not a ProcessReturn
        // must be a ProcessInvoiceSimple, or the cast throws ClassCastException.
        if(thisBusinessProcess instanceof ProcessReturn)
        {
            setMode(MODE_RETURN);
            thisReturnProcess = (ProcessReturn)businessProcess;
        }
        else
        {
            thisInvoiceProcess = (ProcessInvoiceSimple)businessProcess;
            setMode(MODE_CASHSALE);
        }

        // set the customer
        setCustomer(thisBusinessProcess.getCustomer());

        // get the inv value
        thisInvoice = thisBusinessProcess.getSellIncVat();
    }


    /**
    * Constructor
    */
    public ProcessCashPayment(ProcessReturn pr)
    {
        // Both references point at the same return, so setCustomer's getConcludedContracts and
        // completeProcess's getInvoiceList read the same process.
        thisReturnProcess = pr;
        thisBusinessProcess = pr;
        setMode(MODE_RETURN);

        // set the customer
        setCustomer(thisReturnProcess.getCustomer());

        // get the inv value
        thisInvoice = thisReturnProcess.getSellIncVat();
    }

    /**
    * Constructor
    */
    public ProcessCashPayment(ProcessInvoiceSimple pim)
    {
        thisInvoiceProcess = pim;
        thisBusinessProcess = pim;
        setMode(MODE_CASHSALE);

        // set the customer
        setCustomer(thisInvoiceProcess.getCustomer());

        // get the inv value
        thisInvoice = thisInvoiceProcess.getSellIncVat();
    }

    
    public void setMode(int newMode)
    {
        mode = newMode;
    }

    public int getMode()
    {
        return mode;
    }

    /**
     * In cash-sale mode this only stores the customer, and the deposit and earlier-invoice totals
     * stay at zero.
     */
    public void setCustomer(Customer cust)
    {
        myCustomer = cust;

        /*
         * can get deposits
         */
       if(mode == MODE_RETURN)
       {
            // make a list of the concluded contracts
            List concluded = thisReturnProcess.getConcludedContracts();
            for(Iterator it = concluded.iterator(); it.hasNext();)
            {
                Chead ch = (Chead)it.next();
                completedContracts.add(ch.getContract()+"");
            }

            for(Iterator it = myCustomer.childSalesLedger().iterator(); it.hasNext();)
            {
                Sledger sl = (Sledger)it.next();
                // Settled entries are skipped, so they count neither as deposits nor as earlier
                // invoices.
                if(sl.getOs().compareTo(Helper.ZERO) == 0)
                    continue;

                if(sl.getTyp() == SalesType.DEPOSIT.transTypeNumber())
                {
                    // Example: deposits outstanding 40 on contract 7 and 60 on contract 9, with
                    // only 7 concluded, give totalDeposits 100, thisDeposit 40 and one entry in
                    // depositsUsed.
                    totalDeposits = totalDeposits.add(sl.getOs());

                    // check the o/s deposits against the concluded contracts
                    if(completedContracts.contains(sl.getContract()))
                    {
                        thisDeposit = thisDeposit.add(sl.getOs());
                        depositsUsed.add(sl);
                    }

                }
                if(sl.getTyp() == SalesType.INVOICE.transTypeNumber())
                    prevInvoice = prevInvoice.add(sl.getOs());
            }
        }
    }

    public Customer getCustomer()
    {
        return myCustomer;
    }

    public void setAmount(BigDecimal argAmount)
    {
        thisAmount = argAmount;
    }

    public BigDecimal getAmount()
    {
        return thisAmount;
    }

    public void setChange(BigDecimal argChange)
    {
        theChange = argChange;
    }

    public BigDecimal getChange()
    {
        return theChange;
    }

    /**
     * Also records whether the result means a payment or a refund, so it is called before
     * completeProcess. Example: invoice 100, earlier invoices 20 and deposit 150 give -30 and
     * REFUND; a result of exactly zero counts as PAYMENT.
     */
    public BigDecimal getTotalDue()
    {
        BigDecimal ret = thisInvoice.
                        add(prevInvoice).
                        subtract(thisDeposit);

        if(ret.compareTo(Helper.ZERO) < 0)
            paymentOrRefund = REFUND;
        else
            paymentOrRefund = PAYMENT;

        return ret;
    }

    public BigDecimal getTotalDeposits()
    {
        return totalDeposits;
    }

    public BigDecimal getCustomerBalance()
    {
        return myCustomer.getBalance();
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


    public void setDate(Date argDate)
    {
        myDate = argDate;
    }

    public Date getDate()
    {
        return myDate;
    }

    public void setReference(String args)
    {
        this.myReference = args;
    }

    public String getReference()
    {
        return myReference;
    }

    public void setNoteText(String args)
    {
        this.myNoteText = args;
    }

    public String getNoteText()
    {
        return myNoteText;
    }

    /**
     * A null argument leaves the previous account in place.
     */
    public void setCashAccount(String args)
    {
        if(args != null)
            cashAccount = args;
    }


    public void setContractNumber(int args)
    {
        contractNumber = args;
    }

    public int getContractNumber()
    {
        return contractNumber;
    }



    public String getCashAccount()
    {
        return cashAccount;
    }

    public void setPaymentMethod(String args)
    {

    }

    public int getPaymentMethod()
    {
        return paymentMethod;
    }


    public void setCboTransType(int argInt)
    {
        cboTransType = argInt;
    }
    public int getCboTransType()
    {
        return cboTransType;
    }

    public void setCboCashAccount(int argInt)
    {
        cboCashAccount = argInt;
    }
    public int getCboCashAccount()
    {
        return cboCashAccount;
    }




    /*
    *   allows the user to adjust the invoice total INC VAT
    */
    public void adjustInvoice(BigDecimal amt)
    {
        // Valid only in cash-sale mode, since thisInvoiceProcess is set only there. The new
        // VAT-inclusive total is pushed to the document and spread over its items, then
        // thisInvoice is read back from the process rather than taken from amt.
        DocumentTotal dt = thisInvoiceProcess.getDocumentTotal();
        dt.setSellPriceIncVat(amt);
        dt.setPriceItems();

        thisInvoice = thisInvoiceProcess.getSellIncVat();
    }

    
    /*
    *   Complete the cash payment
    */
    public void completeProcess()
    {
        // With nothing tendered and no deposit to use there is nothing to allocate, so no
        // transaction is started.
        if(thisAmount.equals(Helper.ZERO) && thisDeposit.equals(Helper.ZERO))
        {
            return;
        }

        BigDecimal totalAllocated = Helper.ZERO;

        // start transaction
        DBConnection.startTransaction();
        // Any Throwable in this block, including the exceptions wrapped by createSledgerPayment
        // and createSledgerRefund, rolls the transaction back and is rethrown as
        // JDataRuntimeException; commit runs only when the block completes.
        try
        {
            SalesAllocation salesAllocation = new SalesAllocation(this.myCustomer);

            /*
             * payment or refund first
             */
            if(this.paymentOrRefund == PAYMENT)
            {
                // Payment ( use prevInvoice o/s and deposits)
                Sledger payment = new Sledger(SalesType.PAYMENT);
                // Example: tendered 50 with change 5 gives a payment with amount -45 and
                // outstanding 45, so both the allocater and totalAllocated get +45.
                createSledgerPayment(payment);
                payment.save();
                // add salesAllocater for payment
                // Payments are negative and are salesAllocaters
                salesAllocation.newSalesAllocater(payment.getSer(), payment.getAmount().negate());
                // collect the total allocated
                totalAllocated = totalAllocated.add(payment.getAmount().negate());

            }
            else
            {
                // Refund ( use prevInvoice o/s )
                Sledger refund = new Sledger(SalesType.REFUND);
                // The refund becomes an allocatee for its amount and lowers totalAllocated by that
                // same amount.
                createSledgerRefund(refund);
                // add salesAllocatee for refund
                salesAllocation.newSalesAllocatee(refund.getSer(), refund.getAmount(), Helper.ZERO);
                // collect the total allocated
                totalAllocated = totalAllocated.add(refund.getAmount().negate());
            }


            /*
             * add any deposits used - negative and allocaters
             */
            for(Iterator it = depositsUsed.iterator(); it.hasNext();)
            {
                Sledger sl = (Sledger)it.next();
                // Each used deposit adds its full outstanding to the pool that is spread over the
                // invoices below.
                salesAllocation.newSalesAllocater(sl.getSer(), sl.getOs());

                // add to existing
                totalAllocated = totalAllocated.add(sl.getOs());
            }



            /*
             * add previous invoice/s - positive and allocatees
             */
            BigDecimal stillToAllocate = totalAllocated;
            BigDecimal justAllocated = Helper.ZERO;
            // Invoices are settled in list order, each taking the smaller of its outstanding and
            // what remains. Example: a pool of 70 over invoices outstanding 50 and 40 allocates 50
            // then 20, and the break skips any third invoice.
            for(Iterator it = thisBusinessProcess.getInvoiceList().iterator(); it.hasNext();)
            {
                ProcessInvoiceSimple pim = (ProcessInvoiceSimple)it.next();
                Sledger sl = pim.getSledger();

                if(stillToAllocate.compareTo(Helper.ZERO) == 0)
                    break;

                // A compareTo result greater than -1 means the pool covers this invoice's whole
                // outstanding, including the equal case.
                if(stillToAllocate.compareTo(sl.getOs()) > -1)
                {
                    justAllocated = sl.getOs();
                    stillToAllocate = stillToAllocate.subtract(justAllocated);
                }
                else
                {
                    justAllocated = stillToAllocate;
                    stillToAllocate = Helper.ZERO;
                }


                // Allocations to invoices carry no VAT part.
                BigDecimal vat = Helper.ZERO;

                // add salesAllocatee for the invoice
                salesAllocation.newSalesAllocatee(sl.getSer(), justAllocated, vat);
            }

            // apply allocations
            salesAllocation.saveAllDetails();
        }
        catch(Throwable e)
        {
            DBConnection.rollback();
            throw new JDataRuntimeException("Rollback completing Payment", e);
        }

        // save to database
        DBConnection.commit();
    }


    /*
    *   fill in and save the Sledger Payment object
    */
    private void createSledgerPayment(Sledger payment)
    {
        try
        {
            // The ledger amount is the net cash negated, while the outstanding holds the same
            // value as a positive number.
            payment.setAmount(this.getAmount().subtract(this.theChange).negate());
            payment.setCashInvoice(null);
            payment.setCashNominal(SystemInfo.getCashAccount());
            payment.setCod(myCustomer.getCod());
            payment.setDat(this.getDate());
            payment.setDepot(myCustomer.getDepot());
            payment.setDescription("Payment");
            payment.setInvtype(null);
            payment.setLocation(SystemInfo.getDepot().getCod());
            payment.setLodgement(null);
            payment.setOperator( (short)SystemInfo.OPERATOR_LOGGED_IN );
            payment.setOs(this.getAmount().subtract(this.theChange));
            // The date is set beforehand because it supplies both the ledger date and the
            // accounting period.
            payment.setPeriod(Sledger.getPeriodForDate(this.getDate()));
            payment.setRef(this.getReference());
            payment.setTim(new Date());
            payment.setNoteText(this.getNoteText());
            payment.setContract(this.getContractNumber()+"");

            /*
             * Negative Payment has no VAT
             */
            payment.setVat(new BigDecimal(0.0));
            payment.save();

            // The card record takes the same net amount and is linked to the payment through the
            // serial read after the payment is saved.
            if(isSmartCard())
            {
                //save a smart card record
                Smartcard scard = new Smartcard();

                scard.setAmount(thisAmount.subtract(theChange));
                scard.setCardNumber((new Integer(this.getSmartCardNumber())).toString());
                scard.setAutCode(this.getSmartCardAuthorisation());
                scard.setDepot(SystemInfo.getDepot().getCod());
                scard.setIssuer((short)this.getSmartCardIssuer());
                scard.setLedgerTrans(payment.getSer());
                scard.setOperator((new Integer(SystemInfo.OPERATOR_LOGGED_IN)).toString());
                scard.setWhenn(this.getDate());

                // save
                scard.save();
            }
        }
        catch(Throwable e)
        {
            // Wrapping here lets the catch in completeProcess roll back the whole transaction.
            throw new JDataRuntimeException("Error saving SalesLedger Payment [ROLLBACK]", e);
        }
    }



    /*
    *   fill in and save the Sledger Refund object
    */
    private void createSledgerRefund(Sledger refund)
    {
        try
        {
            // A refund uses the tendered amount as is, with no change subtracted, for both amount
            // and outstanding.
            refund.setAmount(this.getAmount());
            refund.setCashInvoice(null);
            refund.setCashNominal(SystemInfo.getCashAccount());
            refund.setCod(myCustomer.getCod());
            refund.setDat(this.getDate());
            refund.setDepot(myCustomer.getDepot());
            refund.setDescription("Refund");
            refund.setInvtype(null);
            refund.setLocation(SystemInfo.getDepot().getCod());
            refund.setLodgement(null);
            refund.setOperator( (short)SystemInfo.OPERATOR_LOGGED_IN );
            refund.setOs(this.getAmount());
            refund.setPeriod(Sledger.getPeriodForDate(this.getDate()));
            refund.setRef(this.getReference());
            refund.setTim(new Date());
            refund.setNoteText(this.getNoteText());
            refund.setContract(this.getContractNumber()+"");

            // Refund has no VAT
            refund.setVat(new BigDecimal(0.0));
            refund.save();
        }
        catch(Throwable e)
        {
            throw new JDataRuntimeException("Error saving SalesLedger Refund [ROLLBACK]", e);
        }
    }

    public void setSmartCard(boolean isSmart)
    {
        isSmartCard = isSmart;
    }

    public boolean isSmartCard()
    {
        return isSmartCard;
    }

    public void setSmartCardIssuer(int iss)
    {
        SmartCardIssuer = iss;
    }

    public int getSmartCardIssuer()
    {
        return SmartCardIssuer;
    }

    public void setSmartCardNumber(int snum)
    {
        smartCardNumber = snum;
    }

    public int getSmartCardNumber()
    {
        return smartCardNumber;
    }

    public void setSmartCardAuthorisation(String auth)
    {
        smartCardAuthorisation = auth;
    }

    public String getSmartCardAuthorisation()
    {
        return smartCardAuthorisation;
    }

    public void popTill()
    {
    }
}
