/*
 * Loads workshop jobs into a BusinessProcess as contracts and sale lines. For each job it finds
 * the contract head linked to the job and records it as both selected and concluded. It then
 * either copies that contract's document into the process or, for a return process, attaches the
 * contract's existing sale lines. Last, it builds one new sale line for each spare and each labour
 * entry that ProcessWsJobSpecial reports for the job. The public methods set the shared process
 * and the per-job ProcessWsJobSpecial before the private steps run, and the spares step relies on
 * the job step having run for the same job.
 */
package ie.torletec.hire.workshop.process;

import ie.galrirel.JData.JDataNotFoundException;
import ie.torletec.dao.WsEngineerTimeByDateDAO;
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

public class AddDetailLinesFromJobsToBusinessProcess {
	private java.util.List<WsJob> wsJobs;
	
	private BusinessProcess thisBusinessProcess;
	private ProcessWsJobSpecial myJobProcess;
	private List<DetailLine> detailLines = new ArrayList<DetailLine>();
	private List<Chead> cheads = new ArrayList<Chead>();
	
	public AddDetailLinesFromJobsToBusinessProcess() {}
	
	/**
	 * A null or empty list returns at once and leaves the process untouched; otherwise each job is
	 * also appended to the process's job list before its lines are built.
	 */
	public void addDetailLinesToProcess( java.util.List<WsJob> jobs, BusinessProcess businessProcess) {
		if( jobs == null || jobs.isEmpty()) {
			return;
		}
		wsJobs = jobs;
		thisBusinessProcess = businessProcess;
		populateDetailLinesFromWsJobs();
	} 
	
	/**
	 * Unlike the list form, this does not add the job to the process's job list and does not reset
	 * the collected contract heads, so heads gathered by earlier calls on the same instance are
	 * kept.
	 */
	public void addDetailLinesToProcess( WsJob job, BusinessProcess businessProcess) {
		if( job == null ) {
			return;
		}
		thisBusinessProcess = businessProcess;
		myJobProcess = new ProcessWsJobSpecial( job);

		populateDetailLinesFromWsJob( job);
		populateDetailLinesFromWsJobSpares( job);
		
 	} 
	
	private void populateDetailLinesFromWsJobs() {
		cheads = new ArrayList<Chead>();
		detailLines = new ArrayList<DetailLine>();
		
		for( WsJob wsJob : wsJobs) {
			thisBusinessProcess.getJobs().add( wsJob);
			// Both populate steps below read myJobProcess, so it must be replaced for each job or
			// spares and labour would come from the previous job.
			myJobProcess = new ProcessWsJobSpecial( wsJob);
			
			populateDetailLinesFromWsJob( wsJob);
			populateDetailLinesFromWsJobSpares( wsJob);
		}
	}
	
	/**
	 * A job with no link record, or a link that resolves to no contract head, adds nothing here. A
	 * JDataNotFoundException from the lookups is caught, so the spares and labour step still runs
	 * for the job.
	 */
	private void populateDetailLinesFromWsJob( WsJob wsJob) {
		try {
			WsJobChead cheadLink = WsJobChead.findByJob( wsJob);
			
			if( cheadLink != null) {
				Chead myChead = Chead.findbyLocationContract( cheadLink.getLocation(), cheadLink.getContract());

				
				if( myChead != null ) {
					cheads.add( myChead);
					this.thisBusinessProcess.getSelectedContracts().add( myChead);
					this.thisBusinessProcess.getConcludedContracts().add( myChead);
					
					if( ! thisBusinessProcess.isReturnProcess()) {
						// --- duplicate the normal process
						ProcessCopyDocument copyDocument = new ProcessCopyDocument();
						copyDocument.loadDocument( thisBusinessProcess, myChead, wsJob);
						if( wsJob.getFuelText() != null) {
							thisBusinessProcess.getDocument().setInternalNote( wsJob.getNote());
						}
						
					} else {
						// --- used for getting detail lines for returns
						for( Object detailLine : myChead.getSaleLines()) {
							((DetailLine) detailLine).setHead( myChead);
							// Each of the contract's sale lines is pointed back at the head and
							// the job, then added to the contract table and saved as a new sale.
							SaleLine aSaleLine = (SaleLine) detailLine;
							aSaleLine.setProcessWsJobSpecial( myJobProcess);
							thisBusinessProcess.getContractTM().addDetailLine(( DetailLine) aSaleLine);
							thisBusinessProcess.saveNewSale( aSaleLine);
						}
					}
				}
			}
		} catch (JDataNotFoundException e) {}
	}    
	
	private void populateDetailLinesFromWsJobSpares( WsJob wsJob) {
		Iterator it = myJobProcess.getSparesList().iterator();
		while( it.hasNext()  ) {
				WsSparesUsed elem = (WsSparesUsed) it.next();
				SaleLine aSaleLine = thisBusinessProcess.addNewSale();
				thisBusinessProcess.addSaleLineX( aSaleLine, elem.getProductType(), elem.getQuantity());
				// A note id of zero means the spare has no note, so the new line keeps its
				// default.
				if( elem.getNote() != 0) {
					aSaleLine.setNote( elem.getNote());
				}
				aSaleLine.setProcessWsJobSpecial( myJobProcess);
				thisBusinessProcess.getContractTM().addDetailLine(( DetailLine) aSaleLine);
				thisBusinessProcess.saveNewSale( aSaleLine);
			}
		
		// Labour entries are either WsEngineerTime or WsEngineerTimeByDateDAO. Both supply a
		// product type and hours, which become the line's product and quantity, and any other type
		// fails the cast.
		for( Object labourObj : myJobProcess.getLabourList()) {
			SaleLine aSaleLine = thisBusinessProcess.addNewSale();
			if( labourObj instanceof WsEngineerTime) {
				WsEngineerTime time = (WsEngineerTime) labourObj;
				thisBusinessProcess.addSaleLineX( aSaleLine, time.getMyProductType(), time.getHoursWorked());
			} else {
				WsEngineerTimeByDateDAO time = (WsEngineerTimeByDateDAO) labourObj;
				thisBusinessProcess.addSaleLineX( aSaleLine, time.getMyProductType(), time.getHoursWorked());
			}
			aSaleLine.setProcessWsJobSpecial( myJobProcess);
			thisBusinessProcess.getContractTM().addDetailLine(( DetailLine) aSaleLine);
			thisBusinessProcess.saveNewSale( aSaleLine);
		}
	}
	
	private void removeCurrentDetailLinesFromBusinessProcess() {
		thisBusinessProcess.getDetailTM().removeAllDataRows();
		
		for( Object detailLine : thisBusinessProcess.getDocument().getSaleLines()) {
			thisBusinessProcess.removeLine(( DetailLine) detailLine);
		}
		thisBusinessProcess.getDocument().getSaleLines().clear();
	}
	
	private void addDetailLinesToBusinessProcess() {
		ProcessCopyDocument copyDocument = new ProcessCopyDocument();
		for( Chead chead : cheads) {
			copyDocument.loadDocument( thisBusinessProcess, chead);
		}
	}
}
