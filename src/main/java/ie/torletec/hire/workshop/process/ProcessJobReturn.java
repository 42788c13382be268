package ie.torletec.hire.workshop.process;

import ie.torletec.hire.Chead;
import ie.torletec.hire.Codetail;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.ProcessReturn;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.workshop.data.WsJob;

import java.util.Iterator;

/**
 * Return process for completed workshop jobs (Job Enquiry - Invoice): the repaired items go back
 * to the customer and the job lines are invoiced.
 */
public class ProcessJobReturn extends ProcessReturn
{
	public ProcessJobReturn()
	{
		super();
		// The job's linked contract hands its sale lines to the return, as to a collection or
		// off-hire (AddDetailLinesFromJobsToBusinessProcess).
		isReturnProcess = true;
	}

	/**
	 * A line of a job (its linked contract's, or the job's spares and labour) is returned from the
	 * job's linked contract, the contract selected last: the return invoices it from that contract
	 * as it invoices any contract line it returns.
	 */
	public void saveNewSale(SaleLine aSaleLine)
	{
		super.saveNewSale(aSaleLine);
		Chead contract = null;
		for (Iterator i = getSelectedContracts().iterator(); i.hasNext();)
			contract = (Chead) i.next();
		if (contract == null)
			return;
		if (!aSaleLine.isPersistent())
		{
			((DetailLine) aSaleLine).setHead(contract);
			((Codetail) aSaleLine).setLocation(contract.getLocation());
			((Codetail) aSaleLine).setContract(contract.getContract());
		}
		addContractLine((DetailLine) aSaleLine);
	}

	/**
	 * Once the invoice is made, the jobs are marked invoiced.
	 */
	public void completeProcess()
	{
		super.completeProcess();
		for (Iterator<WsJob> i = getJobs().iterator(); i.hasNext();)
			new ProcessWsJob(i.next()).setJobInvoiced();
	}
}
