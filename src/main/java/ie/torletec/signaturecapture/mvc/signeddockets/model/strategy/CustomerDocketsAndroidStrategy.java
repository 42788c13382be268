package ie.torletec.signaturecapture.mvc.signeddockets.model.strategy;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.sales.Ihead;
import ie.torletec.androidsignaturecapture.document.utility.QueueManager;
import ie.torletec.androidsignaturecapture.document.utility.QueueManagerFactory;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobChead;
import ie.torletec.hire.workshop.data.WsJobIhead;
import ie.torletec.signaturecapture.SigCapHead;
import ie.torletec.signaturecapture.mvc.signeddockets.model.SignedDocketBean;

import java.util.List;

/**
 * Android variant: a contract is listed when its queue manager has an archived signed report, not
 * when a SigCapHead record exists. The SigCapHead built here only carries the keys used to map the
 * file name later.
 */
public class CustomerDocketsAndroidStrategy extends CustomerDocketsStrategy implements DocketStrategy {

    /**
     * Replaced by every lookup, so addToBeanListAndroid has to run straight after the lookup that
     * set it.
     */
    private QueueManager queueManager;

    @Override
    protected void getSigCapHeadFromHmheadAndAddToBeanList(Hmhead hmhead) {
        //called in order to map a sigcaphead object to the hmhead object
        // in order to map the path of the png.
        SigCapHead sigCapHead = getSigCapHead(hmhead);

        if (sigCapHead != null) {
            // queueManager at this point is the one getSigCapHead just created for this hmhead.
            addToBeanListAndroid(sigCapHead, hmhead.getDat(), queueManager);
        }
        // do an extra check for signed off job contracts
        // and add them to the jobs depending on the
        // doctype and the hmhead location and hmhead doc number
        getSigCapHeadFromContractsWithJobsAssociated(hmhead);
    }

    private void getSigCapHeadFromContractsWithJobsAssociated(Hmhead hmhead) {
        // Only doc type 1 is checked for workshop jobs linked to the contract.
        if(hmhead.getDocType() == 1) {
            List<WsJobChead> wsJobCheads = WsJobChead.findAllByLocationContact(hmhead.getLocation(), hmhead.getDocNumber());

            for (WsJobChead wsJobChead : wsJobCheads) {
                // A job id of zero means no job is linked, and the row is skipped.
                if(wsJobChead.getWsJob() != 0) {
                    // Replaces queueManager with the job's own before it is passed on below.
                    SigCapHead sigCapHead = getSigCapHeadFromWsJob(hmhead, wsJobChead);
                    if (sigCapHead != null) {
                        addToBeanListAndroid(sigCapHead, hmhead.getDat(), queueManager);
                    }
                }
            }
        }
    }

    @Override
    protected SigCapHead getSigCapHead(Hmhead hmhead) {
        // The caller uses this field when adding the bean, so it must be set before the check.
        queueManager = QueueManagerFactory.createQueueManager(hmhead.getHmheadId());

        if(queueManager.archivedReportExists()) {  // only documents with an archived signed report are listed
            return generatePseudoSigCapHead(hmhead);
        }
        return null;
    }

    /**
     * We just want a SigCapHead here to be able to map the file name later on with the hmhead
     * @param hmhead
     * @return
     */
    private SigCapHead generatePseudoSigCapHead(Hmhead hmhead) {
        SigCapHead sigCapHead = new SigCapHead();
        sigCapHead.setCust(hmhead.getCust());
        sigCapHead.setDepot(hmhead.getDepot());
        sigCapHead.setDocNumber(hmhead.getDocNumber());
        sigCapHead.setDocType(hmhead.getDocType());

        return sigCapHead;
    }

    /**
     * We just want a SigCapHead here to be able to map the file name later on with the hmhead
     * @param wsJobchead
     * @return
     */
    private SigCapHead getSigCapHeadFromWsJob(Hmhead hmhead, WsJobChead wsJobchead) {
        WsJob wsJob = WsJob.findbyPK(wsJobchead.getWsJob());
        queueManager = QueueManagerFactory.createWsJobQueueManager(wsJob.getNsuk());


        // No archived-report check is made on this path, so it never returns null.
        return generatePseudoSigCapHeadFromWsJob(hmhead, wsJob);
    }


    /**
     * We just want a SigCapHead here to be able to map the file name later on with the hmhead
     * @param hmhead
     * @param wsJob
     * @return
     */
    private SigCapHead generatePseudoSigCapHeadFromWsJob(Hmhead hmhead, WsJob wsJob) {
        SigCapHead sigCapHead = new SigCapHead();
        sigCapHead.setCust(hmhead.getCust());
        sigCapHead.setDepot(hmhead.getDepot());
        sigCapHead.setDocNumber(wsJob.getJobNumber());
        // Fixed doc type 700, with the job number in place of the contract number.
        sigCapHead.setDocType(SignedDocketBean.DOCTYPE_WORKSHOP_JOB);

        return sigCapHead;
    }

    @Override
    protected void getSigCapHeadFromIheadAndAddToBeanList(Ihead ihead) {
        // If either lookup throws JDataNotFoundException, nothing is added for this invoice.
        try {
            WsJobIhead wsJobIhead = WsJobIhead.findByIheadId(ihead.getNsuk());

            WsJob wsJob = WsJob.findbyPK(wsJobIhead.getJobId());
            queueManager = QueueManagerFactory.createWsJobQueueManager(wsJob.getNsuk());


            SigCapHead sigCapHead = generatePseudoSigCapHeadFromWsJob(ihead, wsJob);
            addToBeanListAndroid(sigCapHead, ihead.getDat(), queueManager);

        } catch (JDataNotFoundException e) {
            //do nothing
        }

    }


    /**
     * We just want a SigCapHead here to be able to map the file name later on with the hmhead
     * @param ihead
     * @param wsJob
     * @return
     */
    private SigCapHead generatePseudoSigCapHeadFromWsJob(Ihead ihead, WsJob wsJob) {
        SigCapHead sigCapHead = new SigCapHead();
        sigCapHead.setCust(ihead.getCust());
        sigCapHead.setDepot(ihead.getDepot());
        sigCapHead.setDocNumber(wsJob.getJobNumber());
        sigCapHead.setDocType(SignedDocketBean.DOCTYPE_WORKSHOP_JOB);

        return sigCapHead;
    }
}
