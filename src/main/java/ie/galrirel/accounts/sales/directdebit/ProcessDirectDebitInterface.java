package ie.galrirel.accounts.sales.directdebit;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.common.TableSorter;

import java.util.Collection;
import java.util.Date;

/**
 * Contract for a direct-debit run. ProcessDirectDebitFactory picks the implementation from the
 * configured file format, so callers should depend on this type rather than a concrete class. It
 * covers building invoice table models from either a last invoice date or a Period for a depot
 * Customer, plain or wrapped in a TableSorter. It also covers ad-hoc runs for all sales or one
 * sale reference, processing, printing and emailing. Results are read back as the bank file name,
 * payment models and Sledger collections. Nothing here fixes a call order; which getters hold data
 * after which build or process call depends on the implementation.
 */
public interface ProcessDirectDebitInterface 
{

	/**
	 * Set the bankAccount
	 *
	 */
	public void setBankAccount(String bankAccount);
	
	/**
	 * Build the model for the ad-hoc
	 *
	 */
	public DCSTableModel buildAdHocInvoiceTM();
	
	/**
	 * Build the model for the specific ad-hoc
	 *
	 */
	public DCSTableModel buildSpecificAdHocInvoiceTM(String ref);
	
	/**
	 * Set up the model required for the report and file generation based on
	 * the last invoice date and last depot details.
	 */
	public DCSTableModel buildInvoiceTM(Date lastInvoiceDate, Customer aDepot);

	/**
	 * Set up the model required for the report and file generation based on
	 * the given period and last depot details.
	 */
	public DCSTableModel buildInvoiceTM(Period aPeriod, Customer aDepot);

	/**
	 * Build a table model suitable to be used in the jfree report 
	 *
	 */
	public DCSTableModel buildJFreeTM();

	/**
	 * Create a sorted table model suitable for displaying.
	 *
	 */
	public TableSorter buildSortedAdHocInvoiceTM();

	/**
	 * Set up the model required for the report and file generation based on
	 * the last invoice date and last depot details.
	 */
	public TableSorter buildSortedInvoiceTM(Date lastInvoiceDate, Customer aDepot);

	/**
	 * Set up the model required for the report and file generation based on
	 * the given period and last depot details.
	 */
	public TableSorter buildSortedInvoiceTM(Period aPeriod, Customer aDepot);

	/**
	 * Returns the number of cheques required
	 *
	 */
	public int chequesRequired();

	/**
	 * Return the name of the bank file generated
	 *
	 */
	public String getBankFileName();

    /**
     * Return the model that this class generates.
     *
     */
	public DCSTableModel getInvoiceTM();

	/**
	 * Get the payments table model.
	 *
	 */
	public DCSTableModel getPaymentsTM();

	/**
	 * Return the collection of sledger objects
	 *
	 */
	public Collection<Sledger> getSalesLedgerPayments();

	/**
	 * Return the collection of sledger objects based on check numbers.
	 *
	 */
	public Collection<Sledger> getSalesLedgerCheckPayments();
	
	/**
	 * Return the sorted model that this class generates.
	 *
	 */
	public TableSorter getSortedInvoiceTM();

	/**
	 * Does the running process have EFT transactions present?
	 *
	 */
	public boolean hasEFT();

	/**
	 * Check to see if a specific row in the model has been marked as excluded.
	 *
	 */
	public boolean isRowExcluded(int r);

	/**
	 * Load the data using the given where clause and filter it
	 *
	 */
	public void loadAndFilter(String where);

	/**
	 * Issue a print of direct debits
	 *
	 */	
	public void printAndEmail(boolean justPrint);

	/**
	 * Process a specific ad-hoc direct debit transaction
	 *
	 */
	public void processAdHocDirectDebit(String saleRef);

	/**
	 * Process any ad-hoc direct debit transactions
	 *
	 */
	public void processAdHocDirectDebit();

	/**
	 * Process any direct debits
	 *
	 */
	public void processDirectDebit();

	/**
	 * Update the payments table model
	 *
	 */
	public void refreshPaymentTM();

	/**
	 * Set the chequeNumber
	 *
	 */
	public void setChequeNumber(int chequeNumber);

	/**
	 * Specify whether to exclude unallocated invoices
	 *
	 */
	public void setExcludeUnallocated(boolean aBool);

	/**
	 * Validate that this object has a valid email address
	 *
	 */
	public boolean validateEmail();

	/**
	 * Set the bankFilePaymentDate
	 *
	 */
	public void setBankFilePaymentDate(Date bankFilePaymentDate);

}
