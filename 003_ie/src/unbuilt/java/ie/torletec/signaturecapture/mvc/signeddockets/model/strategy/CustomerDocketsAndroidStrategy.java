/*
 * Builds signature-capture header beans for Android dockets, one for each report found. For each
 * Hmhead, a header is added if its queue manager reports an archived report. For contracts, each
 * linked collection that carries a workshop job also adds a header built from that job. The
 * queueManager field is shared state: getSigCapHead and getSigCapHeadFromWsJob each replace it
 * just before addToBeanListAndroid receives it, so the create must always come before the add.
 */
package ie.torletec.signaturecapture.mvc.signeddockets.model.strategy;

import ie.torletec.androidsignaturecapture.document.utility.QueueManager;
import ie.torletec.androidsignaturecapture.document.utility.QueueManagerFactory;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobChead;
import ie.torletec.signaturecapture.SigCapHead;

import java.util.List;

public class CustomerDocketsAndroidStrategy extends CustomerDocketsStrategy implements DocketStrategy {

	private QueueManager queueManager;
	
	/**
	 * The head's own header is added first, and only when getSigCapHead finds an archived report.
	 */
	@Override
	protected void getSigCapHeadFromHmheadAndAddToBeanList(Hmhead hmhead) {
		SigCapHead sigCapHead = getSigCapHead(hmhead);
		if(sigCapHead != null){
			addToBeanListAndroid(sigCapHead,hmhead.getDat(),queueManager);
		}
		
		// Runs whether or not the head itself produced a header, so a contract with no archived
		// report can still yield job headers.
		getSigCapHeadFromContractsWithJobsAssociated(hmhead);
	}

	private void getSigCapHeadFromContractsWithJobsAssociated(Hmhead hmhead) {
		// doc type 1 is a contract
		if(hmhead.getDocType() == 1){
//			get collections	
			List<WsJobChead> wsJobCheads = WsJobChead.findAllByLocationContact(hmhead.getLocation(),hmhead.getDocNumber());
			
//			For each collection, does a workshop job reference exist
			for (WsJobChead wsJobChead : wsJobCheads) {
				// A job id of 0 is skipped, so a WsJob lookup happens only for collections that
				// carry a real job id.
				if(wsJobChead.getWsJob() != 0){
					SigCapHead sigCapHead = getSigCapHeadFromWsJob(hmhead,wsJobChead);
					if(sigCapHead != null){
						addToBeanListAndroid(sigCapHead,hmhead.getDat(),queueManager);						
					}
				}
				
				
			}
		}
	}


	@Override
	protected SigCapHead getSigCapHead(Hmhead hmhead) {
		// The manager is stored in the field rather than a local so that the caller's next
		// addToBeanListAndroid call uses the manager keyed by this hmhead id.
		queueManager = QueueManagerFactory.createQueueManager(hmhead.getHmheadId());
		if(queueManager.archivedReportExists()){
			return generatePseudoSigCapHead(hmhead);
		} else {
			return null;
		}
	}
	
	private SigCapHead generatePseudoSigCapHead(Hmhead hmhead) {
		SigCapHead sigCapHead = new SigCapHead();
		sigCapHead.setCust(hmhead.getCust());
		sigCapHead.setDepot(hmhead.getDepot());
		sigCapHead.setDocNumber(hmhead.getDocNumber());
		sigCapHead.setDocType(hmhead.getDocType());
		
		return sigCapHead;
	}
	
	private SigCapHead getSigCapHeadFromWsJob(Hmhead hmhead, WsJobChead wsJobChead) {
		WsJob wsJob = WsJob.findbyPK(wsJobChead.getWsJob());
		// Replaces the shared manager with one keyed by the job's nsuk, which the add at the
		// caller then uses. Unlike the head path, no archived-report check is made here.
		queueManager = QueueManagerFactory.createWsJobQueueManager(wsJob.getNsuk());
		return generatePseudoSigCapHeadFromWsJob(hmhead,wsJob);
	}
	
	private SigCapHead generatePseudoSigCapHeadFromWsJob(Hmhead hmhead, WsJob wsJob) {
		SigCapHead sigCapHead = new SigCapHead();
		sigCapHead.setCust(hmhead.getCust());
		sigCapHead.setDepot(hmhead.getDepot());
		sigCapHead.setDocNumber(wsJob.getJobNumber());
		// Customer and depot come from the contract head, while the number comes from the job.
		sigCapHead.setDocType(700);
		
		return sigCapHead;
	}
}
