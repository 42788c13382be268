package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DCSReportJfree8;

public class ProcessNewQuotation extends AbstractBusinessProcess {

	public ProcessNewQuotation()
	{
		thisDocument = new Quotation();
		nextProcessLabel = "Order";
	}


	@Override
	public void completeProcess() 
	{
		// Unlike the other processes, this one uses an unnamed transaction and ends it with
		// commitFinal.
		DBConnection.startTransaction();
		try 
		{
			thisDocument.saveAllDetails();
		}
		catch (Throwable ex) 
		{
			DBConnection.rollback();
			throw new JDataRuntimeException("Rollback completing New Quotation", ex );
		}
		
		DBConnection.commitFinal();
	}


	@Override
	public DCSReportJfree8 getReport() 
	{
		// The quotation report is looked up by its reference and location, not by its number.
		return new rptQuotation(thisDocument.getRef(), thisDocument.getLocation());
	}

	
	@Override
	public String getReportName()
	{
		return "Quotation";
	}


	@Override
	public boolean showCustomerDocuments() {
		return true;
	}

	
	
	@Override
	public void printDocket(boolean printIt){}
	
	/**
	 * Establish and return the next process required for the system
	 */
	@Override
	public BusinessProcess getNextProcess()
	{
		// A next process is handed out only once; later calls return null.
		if (myNextProcess != null)
			return null;
		
		myNextProcess = new ProcessNewCustOrder();
		// Copy the quotation over into the new process for data extraction
		// by the new order process.
		myNextProcess.copyDocument(this.thisDocument);
		myNextProcess.setCustomer(this.getCustomer());
		return myNextProcess;
	}


}
