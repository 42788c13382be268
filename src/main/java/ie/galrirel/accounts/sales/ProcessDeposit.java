/*
 * Records a customer deposit as a DEPOSIT row in the sales ledger inside one transaction, building
 * on the payment fields inherited from AbstractPayment. complete saves the ledger row, moves the
 * net amount (amount less change) from the customer's balance into unallocated, and reconciles the
 * row with any payment request record before completing the ledger entry. The static block
 * registers the query for open customer transactions under a shared name when the class loads. The
 * remaining setters map the deposit dialog's field names onto the inherited ones.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.PointOfHireUI.AbstractPayment;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.dao.PrommtPaymentRequestStatusDAO;
import ie.torletec.hire.BusinessProcess;

import java.math.BigDecimal;
import java.util.Date;

public class ProcessDeposit extends AbstractPayment
{

    protected Depot myDepot = null;

    protected DCSTableModel thisAgedDebtTM = null;
    protected DCSTableModel thisTransactionTM = null;
    /**
     * Supplies the allocated amount used by getRemaining and the master transactions model.
     */
    protected AccountTableManager thisAccountTableManager = new AccountTableManager();

    /**
     * complete replaces this with a fresh DEPOSIT sledger; before that, getSledgerDeposit returns
     * this empty one.
     */
    protected Sledger sledgerDeposit = new Sledger();

    static
    {
        // Lists the customer's open ledger rows (os above 0, typ below 11) in date then ref order,
        // with an alloc column starting at 0.00.
        String staticsql = "select dat,description,ref,contract,amount,os,0.00 alloc from sledger" + " where depot = :depot"
            + " and   cod   = :cust" 
              + " and   os > 0" + 
                        " and   typ < 11" +  
            " order by dat,ref ";
        MappedStatement.registerMS("ProcessPaymentBatch.POP_TRANSACTIONS", staticsql);
    }

    public ProcessDeposit()
    {
        // -1 means no list row has been assigned yet.
        currentListNumber=-1;
    }

    public ProcessDeposit(BusinessProcess aProcess)
    {
        currentListNumber=-1;
        thisBusinessProcess = aProcess;
        // Uses the same model as the given business process.
        setModel(thisBusinessProcess.getModel());
    }

    /*
     * Records the deposit on the sales ledger, updates the customer and
     * links the deposit to any pending payment request.
     */
    public void complete()
    {
        Customer c = null;
        BigDecimal allocated = new BigDecimal("0.00");
        DBConnection.startTransaction("CompleteDeposit");
        boolean success = false;
        try
        {

            // Create the cash payment line

            sledgerDeposit = new Sledger(SalesType.DEPOSIT);
            sledgerDeposit.setDescription("Deposit");
            // The amount is set before the sledger is built from the payment fields.
            setAmount();
            createSledger(sledgerDeposit);
            sledgerDeposit.saveNoControlUpdate();

            // Update sales customer
            c = getCustomer();

            BigDecimal amount = getAmount();
            BigDecimal change = getChange();
            // The net amount is the amount less change: 100.00 tendered with 20.00 change records
            // 80.00, raising unallocated and lowering the balance by 80.00 each.
            BigDecimal value = amount.subtract(change);

            c.setUnallocated(c.getUnallocated().add(value));
            c.setBalance(c.getBalance().subtract(value));

            // Update latest payment on customer
            if (value.compareTo(BigDecimal.ZERO) != 0)
            {
                c.setLastPaid(getDate());
                c.setLastPay(value);
            }

            c.save();

            if (getPrommtPaymentRequestStatusDAO() != null)
            {

                PrommtPaymentRequestStatusDAO dao = PrommtPaymentRequestStatusDAO.findbyPK(getPrommtPaymentRequestStatusDAO().getId());
                // If the request is not PAID_SUCCESS, the amount is moved into vat and amount and
                // os are set to zero, so the row carries nothing open.
                if (!dao.getStatus().contains("PAID_SUCCESS"))
                {

                    sledgerDeposit.setVat(new BigDecimal(sledgerDeposit.getAmount().doubleValue()));
                    sledgerDeposit.setAmount(BigDecimal.ZERO);
                    sledgerDeposit.setOs(BigDecimal.ZERO);
                    sledgerDeposit.save();
                }
                // If the request already points at a different existing sledger, that earlier row
                // takes this deposit's contract and ref and the new row is marked deleted; if the
                // earlier row is missing, or none was recorded, the request is pointed at the new
                // row.
                if (dao.getSledgerId() != null && dao.getSledgerId().intValue() != 0 && dao.getSledgerId().intValue() != sledgerDeposit.getSer())
                {
                    try
                    {
                        Sledger previousDepositAssociatedWithPrommt = Sledger.findbyPK(dao.getSledgerId());
                        previousDepositAssociatedWithPrommt.setContract(sledgerDeposit.getContract());
                        previousDepositAssociatedWithPrommt.setRef(sledgerDeposit.getRef());
                        previousDepositAssociatedWithPrommt.save();
                        sledgerDeposit.setDeleted();
                        sledgerDeposit.save();
                    }
                    catch (JDataNotFoundException nf)
                    {
                        dao.setSledgerId(sledgerDeposit.getSer());
                        dao.save();
                    }
                }
                else
                {
                    dao.setSledgerId(sledgerDeposit.getSer());
                    dao.save();
                }
            }

            // Complete process
            ProcessCompleteInvoices.completeSLedger(sledgerDeposit);
            success = true;
        }
        catch (JDataUserException e)
        {
            // Data errors are rethrown wrapped; success stays false, so the finally block rolls
            // back.
            throw new WrappedException(e);
        }
        finally
        {
            DBConnection.commitOrRollback("CompleteDeposit",success);
        }
    }

    public Sledger getSledgerDeposit()
    {
        return sledgerDeposit;
    }

    public void setDepot(Depot aDepot)
    {
        myDepot = aDepot;
    }

    public Depot getDepot()
    {
        return myDepot;
    }

    public BigDecimal getRemaining()
    {
        // Remaining is the amount due less the amount already allocated, e.g. 200.00 due with
        // 50.00 allocated gives 150.00.
        BigDecimal myRemaining = getDue();
        myRemaining = myRemaining.subtract(thisAccountTableManager.getCurrentAllocated());

        return myRemaining;
    }


    public void setCashAccount(String cashac)
    {
        // A null account is ignored, and the previous cash account is kept.
        if (cashac != null)
            cashAccount = cashac;
    }

    public void setTransactionTM(DCSTableModel transactionTM)
    {
        thisTransactionTM = transactionTM;
    }

    public DCSTableModel getTransactionTM()
    {
        return thisTransactionTM;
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

    public int getMode()
    {
        return 0;
    }

    // The customer deposit dialog (dlgCustomerDeposit) names the deposit fields this way.

    public BigDecimal getDeposit()
    {
        return getCurrentDeposit();
    }

    public void setDeposit(BigDecimal amount)
    {
        setCurrentDeposit(amount);
    }

    public void setDepositDate(Date depositDate)
    {
        setDate(depositDate);
    }

    public void setNoteText(String aNote)
    {
        setNote(aNote);
    }

    /** Selects the payment method by its name in getPaymentCodes(), e.g. "Cash/Cheque". */
    public void setPaymentMethod(String payMethod)
    {
        // The name's position in the key set of getPaymentCodes is passed on as the index; an
        // unknown name gives -1, and the index depends on the map's iteration order.
        setPaymentMethod(new java.util.ArrayList<Object>(getPaymentCodes().keySet()).indexOf(payMethod));
    }

    public void completeDeposit()
    {
        // Alias kept for the deposit dialog's naming.
        complete();
    }
}
