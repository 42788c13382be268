/*
 * Applies single-value updates to service jobs and stores engineer signatures. Each method loads a
 * record through its facade, changes one value and writes it back. The job methods use the found
 * job without a null check, so the job id must exist.
 */
package ie.torletec.www.businesslogic.utilities.servicejob;

import ie.torletec.www.businesslogic.bean.SimpleWorkerBean;
import ie.torletec.www.businesslogic.database.entities.Pdesc;
import ie.torletec.www.businesslogic.database.entities.Single;
import ie.torletec.www.businesslogic.database.entities.Worker;
import ie.torletec.www.businesslogic.database.entities.WorkerExt;
import ie.torletec.www.businesslogic.database.entities.WsJob;
import ie.torletec.www.businesslogic.database.facade.PdescFacade;
import ie.torletec.www.businesslogic.database.facade.SingleFacade;
import ie.torletec.www.businesslogic.database.facade.WorkerExtFacade;
import ie.torletec.www.businesslogic.database.facade.WsJobFacade;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class WsJobManager {

    @EJB
    WsJobFacade wsJobFacade;

    @EJB
    SingleFacade singleFacade;

    @EJB
    PdescFacade pdescFacade;

    @EJB
    WorkerExtFacade workerExtFacade;


    public void updateJobStatus(Integer wsJob, Integer status) {
        WsJob job = wsJobFacade.find(wsJob);

        job.setStatus(status);

        wsJobFacade.editReturningObj(job);
    }


    /**
     * Finds the Pdesc from the job's asset register (as a string) and Pdesc value. It then finds
     * the Single item from that Pdesc and the job's cod. The status is set on that item, not on
     * the job.
     */
    public void updateJobSingleStatus(Integer wsJob, Integer status) {
        WsJob job = wsJobFacade.find(wsJob);

        Pdesc pdesc = pdescFacade.findByAssetRegCod(job.getAssetReg().toString(), job.getPdesc());
        Single singleItem = singleFacade.findByAssetRegPdescCod(pdesc, job.getCod());
        singleItem.setStat(status);

        singleFacade.editReturningObj(singleItem);
    }

    /**
     * The status argument becomes the nsuk of a new Worker holding only that value, and this
     * Worker is attached as the job's engineer.
     */
    public void updateJobEngineer(Integer wsJob, Integer status) {
        WsJob job = wsJobFacade.find(wsJob);

        Worker worker = new Worker();
        worker.setNsuk(status);

        job.setEngineer(worker);

        wsJobFacade.editReturningObj(job);
    }

    /**
     * The status argument is stored as the job type.
     */
    public void updateJobType(Integer wsJob, Integer status) {
        WsJob job = wsJobFacade.find(wsJob);

        job.setJobType(status);

        wsJobFacade.editReturningObj(job);
    }

    /**
     * When no WorkerExt exists for the worker id, one is created and linked to a Worker with that
     * id, so the same call both inserts and updates the signature.
     */
    public void updateEngineerSignature(SimpleWorkerBean bean) {
        WorkerExt workerExt = workerExtFacade.findByWorkerId(bean.getId());
        if (workerExt == null) {
            workerExt = new WorkerExt();
            workerExt.setWorker(new Worker(bean.getId()));
        }
        workerExt.setSignatureBase64(bean.getSignature_base64());
        workerExtFacade.edit(workerExt);
    }

}
