package ie.galrirel.accounts.purchases;

import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.common.TableSorter;

import java.util.Collection;
import java.util.Date;

/**
 * Used for having different ProcessRemittance selection queries depending on the user options
 */
public interface ProcessRemittanceInterface
{

    /**
     * Get payments table model
     */
    public DCSTableModel getPaymentsTM();

    /**
     * Gets the invoice table model
     */
    public DCSTableModel getInvoiceTM();
    
    /**
     * Gets the invoice table model builded as <code>TableSorter</code> 
     */
    public TableSorter getSortedInvoiceTM();
    
    /**
     * Enquires on all <B>OPEN</B> purchase transactions and returns them ready to be selected for payment.
     * 
     */
    public DCSTableModel buildInvoiceTM( Date uptoAndIncluding, Supplier supplier );

    /**
     * Enquires on all <B>OPEN</B> purchase transactions and returns them ready to be selected for payment.
     * 
     * @return a table model ready as DCSTableModel.
     */
    public DCSTableModel buildJFreeTM();

    /**
     * Enquires on all <B>OPEN</B> purchase transactions and returns them ready to be selected for payment.
     * 
     */
    public DCSTableModel buildInvoiceTM( Period uptoAndIncluding, Supplier supplier );

    /**
     * Builds the invoice table model for an ad hoc payment run.
     */
    public DCSTableModel buildAdHocInvoiceTM();

    /**
     * Enquires on all <B>OPEN</B> purchase transactions and returns them sorted ready to be selected for payment.
     * 
     */
    public TableSorter buildSortedInvoiceTM( Date uptoAndIncluding, Supplier supplier );

    /**
     * Enquires on all <B>OPEN</B> purchase transactions and returns them sorted ready to be selected for payment.
     * 
     */
    public TableSorter buildSortedInvoiceTM( Period uptoAndIncluding, Supplier supplier );

    /**
     * Builds the sorted invoice table model for an ad hoc payment run.
     */
    public TableSorter buildSortedAdHocInvoiceTM();
    
    /**
     * Returns the number of cheques to be produced
     */
	public int chequesRequired();
	
   /**
     * This method starts the payment process.
     * It filters and aggregates for payment.
     */
	void loadAndFilter(String system);
	
    /**
     * This method handles printing the payment advices.
     */
    public void printAndEmail(boolean lcPrintCheques);
    
    /**
     * Builds payments for the rows of the payments table and writes the bank file. The Banklink
     * implementation resets the payments table first and does all of this in one transaction.
     */
    public void processRemittance();
    
    /**
     * Ad hoc variant of processRemittance. The Banklink implementation pays every row by EFT and
     * marks the loaded ledger rows as processed.
     */
    public void processAdHocRemittance();
	
	public boolean hasEFT();
    
    /**
     * Path of the file written by the last process call; the Banklink implementation sets it
     * during processing.
     */
    public String getBankFileName();
    
    public void setExcludeUnallocated(boolean setting);
    
    public void setChequeNumber(int number);
     
    public boolean validateEmail();
    
    public void setBankFilePaymentDate(Date from);
    
    /**
     * Returns the payment rows which are PurchaseLedger objects
     */
    public Collection<PurchaseLedger> getPurchaseLedgerPayments();
    
    /**
     * Returns the payment rows which are PurchaseLedger objects
     */
    public Collection<PurchaseLedger> getPurchaseLedgerCheckPayments();

	/**
	 * Both Banklink process methods call this first to reset the payments table.
	 */
	public void refreshPaymentTM();
    
   public boolean isRowExcluded(int row);

}
