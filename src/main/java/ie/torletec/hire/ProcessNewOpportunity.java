package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DCSReportJfree8;

/**
 * Records a new sales opportunity: the customer and the equipment (disposal lines) they may buy.
 */
public class ProcessNewOpportunity extends AbstractBusinessProcess
{
	public ProcessNewOpportunity()
	{
		thisDocument = new Opportunity();
	}

	public void completeProcess()
	{
		String transaction = "complete opportunity";
		boolean success = false;
		DBConnection.startTransaction(transaction);
		try
		{
			thisDocument.saveAllDetails();
			success = true;
		}
		catch (JDataRuntimeException e)
		{
			throw new RuntimeException("Rollback completing Opportunity", e);
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
		}
	}

	/**
	 * An opportunity has no report of its own (isReportable is false).
	 */
	public DCSReportJfree8 getReport()
	{
		return thisDocument.getReport();
	}

	public String getReportName()
	{
		return thisDocument.getReportName();
	}

	public boolean showCustomerDocuments()
	{
		return true;
	}

	/**
	 * An opportunity has no docket.
	 */
	public void printDocket(boolean printIt)
	{
	}
}
