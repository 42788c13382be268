/*
 * Copies workshop jobs into a business process. For each job it looks up the contract linked
 * through WsJobChead's location and contract pair, adds that contract to the process's selected
 * contracts and loads it into the process for the job. It then turns each of the job's spares and
 * labour entries into a new saved sale line. The public entry points first store the process in a
 * field, which the private helpers then read. The list form also records each job on the process
 * and resets the collected contracts before it starts.
 */
package ie.torletec.hire.workshop.process;

import ie.galrirel.JData.JDataNotFoundException;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.Chead;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.ProcessCopyDocument;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.workshop.data.WsEngineerTime;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobChead;
import ie.torletec.hire.workshop.data.WsSparesUsed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddDetailLinesFromJobsToBusinessProcess
{
	private List<WsJob> wsJobs;
	private BusinessProcess thisBusinessProcess;
	private List<DetailLine> detailLines = new ArrayList<DetailLine>();
	private List<Chead> cheads = new ArrayList<Chead>();

	public AddDetailLinesFromJobsToBusinessProcess()
	{

	}

	/**
	 * Returns at once for a null or empty list, leaving the process untouched; otherwise it keeps
	 * both arguments so the private helpers can reach them.
	 */
	public void addDetailLinesToProcess(List<WsJob> jobs, BusinessProcess businessProcess)
	{
		if (jobs == null || jobs.isEmpty())
		{
			return;
		}
		this.wsJobs = jobs;
		this.thisBusinessProcess = businessProcess;

		populateDetailLinesFromWsJobs();
	}

	/**
	 * Unlike the list form, this neither adds the job to the process's job list nor resets the
	 * collected contracts, so contracts gathered by earlier calls stay in the list.
	 */
	public void addDetailLinesToProcess(WsJob job, BusinessProcess businessProcess)
	{
		if (job == null)
		{
			return;
		}
		this.thisBusinessProcess = businessProcess;

		populateDetailLinesFromWsJob(job);
		populateDetailLinesFromWsJobSpares(job);
	}

	private void populateDetailLinesFromWsJobs()
	{
		// The lists are new on each call, so contracts collected for an earlier batch are not
		// carried into this one.
		cheads = new ArrayList<Chead>();
		detailLines = new ArrayList<DetailLine>();

		for (WsJob wsJob : wsJobs)
		{
			// The job is recorded on the process before any of its lines are built.
			thisBusinessProcess.getJobs().add(wsJob);
			populateDetailLinesFromWsJob(wsJob);
			populateDetailLinesFromWsJobSpares(wsJob);

		}
	}

	/**
	 * If either lookup throws JDataNotFoundException, only this contract step is skipped; the
	 * caller still adds the job's spares and labour.
	 */
	private void populateDetailLinesFromWsJob(WsJob wsJob)
	{
		try
		{
			WsJobChead cheadLink = WsJobChead.findByJob(wsJob);
			if (cheadLink != null)
			{
				Chead myChead = Chead.findbyLocationContract(cheadLink.getLocation(), cheadLink.getContract());
				if (myChead != null)
				{
					cheads.add(myChead);
					thisBusinessProcess.getSelectedContracts().add(myChead);
					ProcessCopyDocument copyDocument = new ProcessCopyDocument();
					copyDocument.loadDocument(thisBusinessProcess, myChead, wsJob);
				}
			}
		}
		catch (JDataNotFoundException not)
		{
			// Not Found Ignored
		}
	}

	private void populateDetailLinesFromWsJobSpares(WsJob wsJob)
	{
		// The spares and labour lists come from a ProcessWsJobSpecial built on the job, and that
		// same instance is attached to every sale line created below.
		ProcessWsJobSpecial myJobProcess = new ProcessWsJobSpecial(wsJob);
		Iterator it = myJobProcess.getSparesList().iterator();

		while (it.hasNext())
		{
			WsSparesUsed elem = (WsSparesUsed) it.next();
			// Each line is created, filled with product type and quantity, added to the contract
			// table model, and only then saved.
			SaleLine aSaleLine = thisBusinessProcess.addNewSale();
			thisBusinessProcess.addSaleLineX(aSaleLine, elem.getProductType(), elem.getQuantity());
			// A note value of 0 means no note, so the line keeps whatever note addSaleLineX gave
			// it.
			if (elem.getNote() != 0)
			{
				aSaleLine.setNote(elem.getNote());
			}
			aSaleLine.setProcessWsJobSpecial(myJobProcess);
			thisBusinessProcess.getContractTM().addDetailLine((DetailLine) aSaleLine);
			thisBusinessProcess.saveNewSale(aSaleLine);
		}

		for (WsEngineerTime time : myJobProcess.getLabourList())
		{
			SaleLine aSaleLine = thisBusinessProcess.addNewSale();
			// For labour the sale quantity is the hours worked, e.g. 2.5 hours gives a line of
			// quantity 2.5.
			thisBusinessProcess.addSaleLineX(aSaleLine, time.getMyProductType(), time.getHoursWorked());
			aSaleLine.setProcessWsJobSpecial(myJobProcess);
			thisBusinessProcess.getContractTM().addDetailLine((DetailLine) aSaleLine);
			thisBusinessProcess.saveNewSale(aSaleLine);
		}

	}

	/**
	 * The detail table is emptied first; the document's sale-line list is cleared only after the
	 * loop, so it is not changed while being iterated here.
	 */
	private void removeCurrentDetailLinesFromBusinessProcess()
	{
		thisBusinessProcess.getDetailTM().removeAllDataRows();

		// Remove existing lines from the document
		for (Object detailLine : thisBusinessProcess.getDocument().getSaleLines())
		{
			thisBusinessProcess.removeLine((DetailLine) detailLine);
		}
		thisBusinessProcess.getDocument().getSaleLines().clear();

	}

	/**
	 * One ProcessCopyDocument is reused for every collected contract, and the two-argument
	 * loadDocument is called, with no job attached.
	 */
	private void addDetailLinesToBusinessProcess()
	{
		ProcessCopyDocument copyDocument = new ProcessCopyDocument();
		for (Chead chead : cheads)
		{
			copyDocument.loadDocument(thisBusinessProcess, chead);
		}
	}
}
