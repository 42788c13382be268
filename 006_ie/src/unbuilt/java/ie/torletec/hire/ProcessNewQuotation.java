/*
 * Completes a hire quotation by saving its header and details in one transaction. On any failure
 * it rolls back and rethrows; otherwise it hands over to a new customer order.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DCSReportJfree8;

/**
 * Hire quotation process.
 */
public class ProcessNewQuotation extends AbstractBusinessProcess
{

	public ProcessNewQuotation()
	{
		thisDocument = new Quotation();
		nextProcessLabel= "Order";
	}

	// Complete document details
	public void completeProcess()
	{
		DBConnection.startTransaction();

		try
		{
			// write document header and details
			thisDocument.saveAllDetails();
		}
		catch (Throwable e)
		{
			DBConnection.rollback();
			throw new JDataRuntimeException("Rollback completing New Quotation", e);
		}
		
		// Reached only when the save succeeded, since the catch block always throws.
		DBConnection.commitFinal();
	}

	public DCSReportJfree8 getReport()
	{
		DCSReportJfree8 rpt = new rptQuotation(this);
		return rpt;
	}

	public String getReportName()
	{
		return "Quotation";
	}

	public boolean showCustomerDocuments()
	{
		return true;
	}

	public void printDocket(boolean printIt)
	{
	}

	public void printDocket(int promptStatus)
	{
	}

	/**
	 * The first call returns a customer-order process seeded with this quotation's document and
	 * customer; later calls return null.
	 */
	public BusinessProcess getNextProcess()
	{
		if (myNextProcess != null)
			return null;

		myNextProcess= new ProcessNewCustOrder();

		((ProcessNewCustOrder)myNextProcess).copyDocument(thisDocument);

		((ProcessNewCustOrder)myNextProcess).setCustomer(getCustomer());
		return myNextProcess;
	}

}
