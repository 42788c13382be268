/*
 * Builds or updates a workshop service job from a client-submitted DocumentBean, saves it with its
 * task results, spares, meter readings and logged hours, then renders the job report PDF with
 * optional photo pages and a certificate, records it in the signature-capture queue and can email
 * it. create() sets the order: it rejects jobs already closed in the database, loads or populates
 * processWsJob, applies task options and certificate mapping, saves the job, attaches child
 * records keyed on the saved job id, completes the job if asked, and generates output. The
 * processWsJob field is state shared by every helper and is replaced by a fresh reload before
 * reports are built. The inherited filename and sigcapQueueId fields carry the output path and
 * queue entry between the PDF, certificate and email steps. regenerateJobReportPDF and
 * generateJobReportCertificatePDF rebuild output for an existing job id from stored signatures
 * rather than submitted ones.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.stock.ProductType;
import ie.torletec.androidsignaturecapture.document.utility.AndroidClientWsJobQueueManager;
import ie.torletec.dao.JobCertificateTextDAO;
import ie.torletec.dao.SigcapQueueDao;
import ie.torletec.dao.WsEngineerTimeByDateDAO;
import ie.torletec.dao.WsJobToSigcapQueueMapDAO;
import ie.torletec.dao.WsMeterDAO;
import ie.torletec.dao.WsMeterReadingsDAO;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.ProcessPlantMovement;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.workshop.Serviceable;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobTasks;
import ie.torletec.hire.workshop.data.WsSparesUsed;
import ie.torletec.hire.workshop.data.WsTask;
import ie.torletec.hire.workshop.data.WsTaskStatus;
import ie.torletec.hire.workshop.job.report.JobCertficateReport;
import ie.torletec.hire.workshop.job.report.JobReport;
import ie.torletec.hire.workshop.job.report.RascorJobReport;
import ie.torletec.hire.workshop.process.CertificateToWsJobTemplateMapManager;
import ie.torletec.hire.workshop.process.ProcessWsJob;
import ie.torletec.www.businesslogic.bean.ReportPhotoBean;
import ie.torletec.www.businesslogic.bean.ServiceJobBean;
import ie.torletec.www.businesslogic.bean.SimpleEngineerBean;
import ie.torletec.www.businesslogic.customerror.ServiceJobAlreadyCompleteException;
import ie.torletec.www.businesslogic.database.entities.WorkerExt;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.factory.ReportPhotoBeanFactory;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.json.MeterReadingDTO;
import ie.torletec.www.businesslogic.json.TimeLoggerDTO;
import ie.torletec.www.businesslogic.json.WsTaskDTO;
import ie.torletec.www.businesslogic.report.Photo2x2GridReport;
import ie.torletec.www.businesslogic.report.PhotoReport;
import ie.torletec.www.businesslogic.utilities.MergeJasperReports;
import ie.torletec.www.businesslogic.utilities.definitions.BusinessLogicPropertyDefinitions;
import ie.torletec.www.businesslogic.utilities.definitions.WsJobTaskStatusDefinitions;
import ie.torletec.www.businesslogic.utilities.email.ServiceJobCompleteEmailNotificationManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;
import ie.torletec.www.businesslogic.utilities.filename.FilenameWithExtensionFactory;
import ie.torletec.www.businesslogic.utilities.image.ImageManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Service-job strategy for the document manager contract; one instance handles one DocumentBean,
 * and most methods depend on processWsJob having been set first by setDocumentProcess or by one of
 * the regenerate entry points.
 */
public class ServiceJobManager extends AbstractDocumentManager implements DocumentManager
{
    /**
     * Job being edited. setDocumentProcess creates it empty or loads it by id, and createPDF and
     * the regenerate methods replace it with a reload by primary key, so reports read what was
     * persisted rather than the in-memory edits.
     */
    private ProcessWsJob processWsJob;
    /**
     * These three flags are read once in the constructor, so configuration changes made later do
     * not affect an instance already built.
     */
    boolean isExcludePhotosFromJobReport;
    boolean isServiceJobEmailEnabled;
    boolean isIgnoreNotesFromMobile;
    private FacadeManager facadeManager = FacadeManagerFactory.getFacadeManager();
    /**
     * Field initialisers run before the constructor body, so the facade and notification manager
     * are fetched even if construction later fails.
     */
    private ServiceJobCompleteEmailNotificationManager serviceJobCompleteEmailNotificationManager = facadeManager.getServiceJobCompleteEmailNotificationManager();

    public ServiceJobManager(DocumentBean documentBean)
    {
        super(documentBean);
        // configuration is inherited and used only after super(documentBean) has run.
        isExcludePhotosFromJobReport = configuration.checkEnabled(BusinessLogicPropertyDefinitions.SERVICEJOBEXCLUDEPHOTOSFROMJOBS);
        isServiceJobEmailEnabled = configuration.checkEnabled(BusinessLogicPropertyDefinitions.ENABLESERVICEJOBEMAIL);
        isIgnoreNotesFromMobile = configuration.checkEnabled(BusinessLogicPropertyDefinitions.SERVICEJOBIGNORENOTESFROMMOBILE);
    }

    @Override
    public void setDocumentProcess()
    {
        // The location is converted to a short depot key and must be present here; a missing
        // location throws before any job data is touched.
        Depot depot = Depot.findbyPK(new Integer(documentBean.getLocation()).shortValue());
        SystemInfo.setDepotOnly(depot);
        // An operator code sent with the bean wins over selectedOperator; with neither present
        // operator 1 is used, e.g. operator null and selectedOperator null gives
        // Operator.findbyPK(1).
        if (documentBean.getOperator() != null && documentBean.getOperator().getCod() != null) {
            documentBean.setSelectedOperator(documentBean.getOperator().getCod());
        }
        if (documentBean.getSelectedOperator() == null)
        {
            documentBean.setSelectedOperator(1);
        }
        Operator operator = Operator.findbyPK(documentBean.getSelectedOperator().shortValue());
        SystemInfo.setOperatorOnly(operator);

        // A null or zero service job id means a new job; any other id loads the existing job and
        // takes the update branch below.
        if (documentBean.getServiceJob().getId() == null || documentBean.getServiceJob().getId() == 0)//New Document
        {

            processWsJob = new ProcessWsJob();
            Customer customer = null;
            CustomerContact customerContact = null;
            // The customer name acts as the presence flag while the id drives the lookup; the
            // named contact is preferred and the signature contact is used only when no contact
            // name was sent.
            if (documentBean.getCustomer().getName() != null)
            {
                customer = Customer.findbyId(documentBean.getCustomer().getId());
                processWsJob.setCustomer(customer);
                if (documentBean.getContact().getName() != null)
                {
                    customerContact = CustomerContact.findbyId(documentBean.getContact().getId());
                    processWsJob.setCustomerContact(customerContact);
                }
                else if (documentBean.getSignatureContact().getName() != null)
                {
                    customerContact = CustomerContact.findbyId(documentBean.getSignatureContact().getId());
                    processWsJob.setCustomerContact(customerContact);
                }
            }

            DetailLineDTO servicedItem = documentBean.getServiceJob().getServicedItem();
            SingleItem singleItem = null;
            ProductType productType = null;
            Serviceable serviceable = null;
            if (servicedItem != null)
            {
                // A serviced item with a pdesc is a hire item found by register "H", pdesc and
                // reg; without one it is treated as customer equipment, so a serial is created
                // against the product type found by PLU, and a non-empty plant number replaces the
                // job code.
                if (servicedItem.getPdesc() != null && !servicedItem.getPdesc().isEmpty())
                {
                    singleItem = SingleItem.findbyRegPdescCod("H", servicedItem.getPdesc(), servicedItem.getReg());
                    processWsJob.setSingleItem(singleItem);
                }
                else
                {
                    productType = ProductType.findbyPlu(servicedItem.getPlu());
                    //Serial Number From Customer
                    serviceable = processWsJob.createCustomerSerial(servicedItem.getSerial(), productType);
                    if (servicedItem.getPlantNumber() != null && !servicedItem.getPlantNumber().isEmpty())
                    {
                        processWsJob.getJob().setCod(servicedItem.getPlantNumber());
                    }
                }
            }
            WsJob myJob = processWsJob.getJob();
            myJob.setManualRef(documentBean.getServiceJob().getManualRef());

            // The job status must be non-null here because it is unboxed to a short; the same
            // value is later compared with WsTaskStatus.COMPLETE.
            myJob.setStatus(documentBean.getServiceJob().getJobStatus().shortValue());
            myJob.setJobType(documentBean.getServiceJob().getJobTypeId());

            if (documentBean.getServiceJob().getBinLocation() != null)
            {
                myJob.getMyWsJobExt().setBinLocationId(documentBean.getServiceJob().getBinLocation().getNsuk());
            }

            // The hire item and the customer serial are set on both processWsJob and the job
            // itself, only for whichever lookup path ran above.
            if (singleItem != null)
            {
                myJob.setSingleItem(singleItem);

            }

            if (productType != null && serviceable != null)
            {
                myJob.setServiceable(serviceable);
            }

            if (documentBean.getCustomer().getName() != null)
            {
                myJob.setCustomer(customer);
                // When neither contact name was sent the job contact is cleared explicitly instead
                // of being left as whatever the new job held.
                if (documentBean.getContact().getName() == null && documentBean.getSignatureContact().getName() == null)
                {
                    myJob.setMyCustomerContact((CustomerContact) null);
                }
                else
                {
                    myJob.setMyCustomerContact(customerContact);
                }
                if (documentBean.getSite() != null && documentBean.getSite().getName() != null)
                {
                    CustomerSite customerSite = CustomerSite.findbyId(documentBean.getSite().getId());
                    myJob.setMyCustomerSite(customerSite);
                }
            }
            // New jobs require an engineer id on the bean; unlike the update branch there is no
            // fallback to the selected engineer.
            Worker worker = Worker.findbyPK(documentBean.getServiceJob().getEngineer().getId());
            myJob.setMyEngineer(worker);
            
            myJob.setLocation(documentBean.getLocation().shortValue());
            myJob.setScheduledDate(documentBean.getServiceJob().getScheduledDate());
            // Each date/time pair is filled from a single Date value, so scheduled and start date
            // and time always come from the same instant.
            myJob.setScheduledTime(documentBean.getServiceJob().getScheduledDate());
            myJob.setStartDate(documentBean.getServiceJob().getStartDate());
            myJob.setStartTime(documentBean.getServiceJob().getStartDate());
            // Completion date and time are set only for the COMPLETE status here, but
            // setServiceJobDetails later overwrites both from the bean regardless of status.
            if (documentBean.getServiceJob().getJobStatus() == WsTaskStatus.COMPLETE.getNsuk())
            {
                myJob.setCompletedDate(documentBean.getServiceJob().getComplete());
                myJob.setCompletedTime(documentBean.getServiceJob().getComplete());
            }


            myJob.setNoteText(documentBean.getComment());
            // The boolean is stored as a "Y"/"N" flag, and a new job always starts as not
            // invoiced.
            if (documentBean.getServiceJob().isChargeable()) {
            myJob.setChargeable("Y");
            } else myJob.setChargeable("N");
            myJob.setInvoiced("N");
            // Plant status is examined only when the serviced item has a reg, since
            // changePlantStatus reads the job's single item.
            if (documentBean.getServiceJob().getServicedItem() != null && documentBean.getServiceJob().getServicedItem().getReg() != null)
            {
                changePlantStatus(myJob);
            }
        }
        else
        {
            // Existing job: loaded by id with its stored data, and only fields carried by the bean
            // are overwritten below.
            processWsJob = new ProcessWsJob(documentBean.getServiceJob().getId());
            WsJob myJob = processWsJob.getJob();
            // With the ignore-notes setting enabled, notes already stored on the job are kept and
            // the mobile comment is dropped.
            if (isIgnoreNotesFromMobile == false) {
                myJob.setNoteText(documentBean.getComment());
            }
            myJob.setManualRef(documentBean.getServiceJob().getManualRef());
            myJob.setStatus(documentBean.getServiceJob().getJobStatus().shortValue());
            myJob.setJobType(documentBean.getServiceJob().getJobTypeId());

            processWsJob.getSparesList();
            processWsJob.getLabourList();

            myJob.getSingleItem();
            myJob.getServiceable();
            DetailLineDTO servicedItem = documentBean.getServiceJob().getServicedItem();
            ProductType productType = null;
            Serviceable serviceable = null;
            // On update the customer serial is replaced only when a PLU is sent; a job without one
            // keeps its existing hire item or serial.
            if (servicedItem != null && servicedItem.getPlu() != null && !servicedItem.getPlu().isEmpty())
            {
                productType = ProductType.findbyPlu(servicedItem.getPlu());
                //Serial Number From Customer
                serviceable = processWsJob.createCustomerSerial(servicedItem.getSerial(), productType);
                myJob.setServiceable(serviceable);
                if (servicedItem.getPlantNumber() != null && !servicedItem.getPlantNumber().isEmpty())
                {
                    myJob.setCod(servicedItem.getPlantNumber());
                }
            }

            if (documentBean.getServiceJob().getServicedItem() != null && documentBean.getServiceJob().getServicedItem().getReg() != null)
            {
                changePlantStatus(myJob);
            }

            myJob.setScheduledDate(documentBean.getServiceJob().getScheduledDate());
            myJob.setScheduledTime(documentBean.getServiceJob().getScheduledDate());
            myJob.setStartDate(documentBean.getServiceJob().getStartDate());
            myJob.setStartTime(documentBean.getServiceJob().getStartDate());
            if (documentBean.getServiceJob().getJobStatus() == WsTaskStatus.COMPLETE.getNsuk())
            {
                myJob.setCompletedDate(documentBean.getServiceJob().getComplete());
                myJob.setCompletedTime(documentBean.getServiceJob().getComplete());
            }
            // If the client omitted the engineer, a SimpleEngineerBean is built from
            // selectedEngineer so the Worker lookup below has an id; for example selectedEngineer
            // 12 makes the job's engineer worker 12.
            if (documentBean.getServiceJob().getEngineer() == null || documentBean.getServiceJob().getEngineer().getId() == null) {
                SimpleEngineerBean bean = new SimpleEngineerBean();
                bean.setId(documentBean.getSelectedEngineer());
                documentBean.getServiceJob().setEngineer(bean);
            }

            Worker worker = Worker.findbyPK(documentBean.getServiceJob().getEngineer().getId());
            myJob.setMyEngineer(worker);
            if (isIgnoreNotesFromMobile == false) {
                myJob.setNoteText(documentBean.getComment());
            }
            if (documentBean.getServiceJob().getBinLocation() != null)
            {
                myJob.getMyWsJobExt().setBinLocationId(documentBean.getServiceJob().getBinLocation().getNsuk());
            }



            Customer customer = null;
            CustomerContact customerContact = null;
            // This branch null-checks the customer, contact, signature contact and site beans,
            // whereas the new-job branch assumes the contact beans exist.
            if (documentBean.getCustomer() != null && documentBean.getCustomer().getName() != null)
            {
                customer = Customer.findbyId(documentBean.getCustomer().getId());
                processWsJob.setCustomer(customer);
                if (documentBean.getContact() != null && documentBean.getContact().getName() != null)
                {
                    customerContact = CustomerContact.findbyId(documentBean.getContact().getId());
                    processWsJob.setCustomerContact(customerContact);
                }
                else if (documentBean.getSignatureContact() != null && documentBean.getSignatureContact().getName() != null)
                {
                    customerContact = CustomerContact.findbyId(documentBean.getSignatureContact().getId());
                    processWsJob.setCustomerContact(customerContact);
                }

                if (documentBean.getSite() != null && documentBean.getSite().getName() != null)
                {
                    CustomerSite customerSite = CustomerSite.findbyId(documentBean.getSite().getId());
                    myJob.setMyCustomerSite(customerSite);
                }
            }


        }
    }

    /**
     * With a real customer (id not 0) the depot, location, calendar and policy are copied from the
     * customer onto both the process and the document; otherwise only the thread depot is set,
     * from the bean location or depot 1.
     */
    @Override
    public void setDocumentCustomerAndDepot()
    {
        if (thisCustomer.getId() != 0)
        {
            SystemInfo.setDepotOnly(thisCustomer.getCustomerDepot());
            thisBusinessProcess.setCustomer(thisCustomer);
            thisBusinessProcess.setDepot(thisCustomer.getDepot());
            thisDocument.setLocation(thisCustomer.getDepot());
            thisDocument.setMyLocation(thisCustomer.getCustomerDepot());
            thisDocument.setDepot(thisCustomer.getDepot());
            thisDocument.setCustomer(thisCustomer.getCod());
            thisDocument.setCalendar(thisCustomer.getCalendar());
            thisDocument.setPolicy(thisCustomer.getPolicy());
        }
        else
        {
            if (documentBean.getLocation() != null)
            {
                Depot depot = Depot.findbyPK(documentBean.getLocation().intValue());
                SystemInfo.setDepotOnly(depot);
            }
            else
            {
                SystemInfo.setDepotOnly(Depot.findbyPK(1));
            }
        }
    }

    /**
     * Reloads the single item by pdesc and code, and for a post-hire inspection whose status
     * equals the one WsTaskStatus.findbyPK(7) returns, with plant stat neither 2 nor 7, records a
     * status change to 1 and saves the plant; a save failure is only logged.
     */
    private void changePlantStatus(WsJob myJob)
    {
        SingleItem single = SingleItem.findbyPdescCod(myJob.getSingleItem().getPdesc(), myJob.getSingleItem().getCod());
        // The job status tested here was just copied from the bean, so the plant moves according
        // to what the client submitted, not what was stored before.
        if (myJob.getJobType() == WsJob.TYPE_POST_HIRE_INSPECTION && myJob.getStatus() == (short) WsTaskStatus.findbyPK(7).getNsuk()
                && single.getStat() != 2 && single.getStat() != 7)
        { //Set the Plant on stock
            new ProcessPlantMovement();
            ProcessPlantMovement.processStatusChange(myJob.getSingleItem(), (short) 1, false, (short) 21);
            single.setStat((short) 1);
            try
            {
                single.save();
            }
            catch (JDataUserException ex)
            {
                Logger.getLogger(ServiceJobManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Step order matters: the completed-job check throws before anything is written, task results
     * and status are applied before the save, and spares, hours and meter readings run after
     * createDocument because they need the saved job's primary key.
     */
    @Override
    public void create()
    {
        checkIfJobCompleteOnDatabase();
        setDocumentProcess();
        setServiceJobDetails();
        handleCertificateToWsJobTemplateMapping();
        createDocument();
        handleWsSpares();
        assignEngineerTimeByDate();
        // Meter readings need a serviced item, because createWsMeterDAO reads its pdesc, reg and
        // product id; enhanced task mode attaches each reading to its task.
        if (documentBean.getServiceJob().getServicedItem() != null)
        {
            if(SystemConfiguration.useEnhancedWorkshopTasks())
            {
                assignTaskMeterReadings();
            }
            else
            {
                assignMeterReadings();
            }
        }
        // completeJob runs only after all child records are saved, so completion sees the final
        // spares and readings.
        if(documentBean.getServiceJob().getJobStatus() == WsTaskStatus.COMPLETE.getNsuk())
        {
            processWsJob.completeJob();
        }
        // Writing the saved key back lets the caller see it, and getFilenameForRegeneration in
        // createPDF looks up the queue map by this id, which for a new job was unset until now.
        documentBean.getServiceJob().setId(processWsJob.getJob().getNsuk());
        try
        {
            // A JDataUserException from report generation is logged rather than propagated, so
            // create() still reaches the email step.
            createPDF(new Hmhead());
        }
        catch (JDataUserException ex)
        {
            Logger.getLogger(ServiceJobManager.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Email is sent only when enabled in configuration and the submitted status is COMPLETE.
        if (isEmailingDocument() && documentBean.getServiceJob().getJobStatus() == WsTaskStatus.COMPLETE.getNsuk())
        {
            handleEmailingDocument();
        }
    }

    /**
     * Mirrors the ENABLESERVICEJOBEMAIL flag captured at construction.
     */
    private boolean isEmailingDocument()
    {

        if (isServiceJobEmailEnabled)
        {
            return true;
        }
        return false;
    }

    /**
     * Completion date and time are overwritten unconditionally, so a null completion value on the
     * bean clears any stored one; the operator is then resolved again the same way as in
     * setDocumentProcess.
     */
    private void setServiceJobDetails()
    {
        processWsJob.getJob().setCompletedDate(documentBean.getServiceJob().getComplete());
        processWsJob.getJob().setCompletedTime(documentBean.getServiceJob().getComplete());
        if (documentBean.getOperator() != null && documentBean.getOperator().getCod() != null) {
            documentBean.setSelectedOperator(documentBean.getOperator().getCod());
        }
        if (documentBean.getSelectedOperator() == null)
        {
            documentBean.setSelectedOperator(1);
        }
        if (documentBean.getSelectedOperator() != null)
        {
            Operator operator = Operator.findbyPK(documentBean.getSelectedOperator().shortValue());
            SystemInfo.setOperatorOnly(operator);
        }
        else
        {
            Operator operator = Operator.findbyPK((short) 1);
            SystemInfo.setOperatorOnly(operator);
        }

        // Task options are applied before the status, and both before createDocument saves the
        // job.
        checkTaskOption();
        setJobStatus();
    }

    /**
     * Only ever raises the status to the value from WsTaskStatus.findbyPK(7) when the bean marks
     * the job completed; a job not marked completed keeps the status set in setDocumentProcess.
     */
    private void setJobStatus()
    {
        if(documentBean.getServiceJob().isCompletedJob())
        {
            processWsJob.getJob().setStatus((short) WsTaskStatus.findbyPK(7).getNsuk());
            //Status 7 = complete or closed
        }
    }

    /**
     * Every task DTO on the bean is applied to the job's task records.
     */
    private void checkTaskOption()
    {
        buildJDataWsTasksCollection(documentBean.getServiceJob().getTasks());
    }

    /**
     * Enhanced mode takes spares from each task DTO; otherwise the flat detail lines replace the
     * job's spares.
     */
    private void handleWsSpares()
    {
        processWsJob.getFirstJobTask();
        if  (SystemConfiguration.useEnhancedWorkshopTasks()) // Client setup has option of multiple tasks
        {
            assignTaskWsSparesUsed();
        }
        else
                {
            assignWsSparesUsed();
        }

    }

    /**
     * Runs only for a non-null, non-zero certificate text id; a failure to link the certificate
     * template is logged and the job is still saved.
     */
    private void handleCertificateToWsJobTemplateMapping()
    {
        if (documentBean.getServiceJob().getJobCertificateTextId() != null && documentBean.getServiceJob().getJobCertificateTextId() != 0) {
            JobCertificateTextDAO dao = JobCertificateTextDAO.findbyPK(documentBean.getServiceJob().getJobCertificateTextId());
            CertificateToWsJobTemplateMapManager certificateToWsJobTemplateMapManager = new CertificateToWsJobTemplateMapManager();
            try {
                certificateToWsJobTemplateMapManager.setWsJobCertificateTextDAO(processWsJob.getJob(), dao);
            } catch (JDataUserException ex) {
                java.util.logging.Logger.getLogger(ServiceJobManager.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            }
        }
    }

    private void removeExistingWsSpares ()
    {
        List<WsSparesUsed> wsSparesUsed = processWsJob.getFirstJobTask().getPartsList();

        for (WsSparesUsed spare: wsSparesUsed)
        {
            spare.setDeleted();
            try {
                spare.save();
            } catch (JDataUserException ex) {
                throw new RuntimeException("Failed to delete existing wsSpares before saving new ones", ex);
            }
        }
        processWsJob.getFirstJobTask().getPartsList().clear();
        processWsJob.getSparesList().clear();
    }

    /**
     * Replace semantics: all current spares are soft-deleted first, then each detail line is added
     * again, so resubmitting the same lines does not duplicate them.
     */
    private void assignWsSparesUsed()
    {
        handleClearExistingSpares();
        if (documentBean.getDetailLines() != null)
        {
            for (DetailLineDTO detailLineDTO : documentBean.getDetailLines())
            {
                addWsSpareUsed(detailLineDTO);
            }
        }
    }

    /**
     * Each spare is reloaded by primary key and that fresh copy is marked deleted and saved; a
     * failed save is logged and the loop continues, then the in-memory list is emptied.
     */
    private void handleClearExistingSpares()
    {
        List<WsSparesUsed> currentWsSparesUsed = (List) processWsJob.getSparesList();
        for (WsSparesUsed spare: currentWsSparesUsed)
        {
            WsSparesUsed detachedSpare = WsSparesUsed.findbyPK(spare.getNsuk());
            detachedSpare.setDeleted();
            try {
                detachedSpare.save();
            } catch (JDataUserException ex) {
                Logger.getLogger(ServiceJobManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        currentWsSparesUsed.clear();
    }

    private void clearExistingWsTasks()
    {
        Collection<WsJobTasks> wsJobTasks = processWsJob.getMyJobTasks();
        Iterator iterator = wsJobTasks.iterator();
        while (iterator.hasNext()) {
                WsJobTasks deleteJob = (WsJobTasks) iterator.next();
                deleteJob.setDeleted();
                try {
                    deleteJob.save();
                } catch (JDataUserException ex) {
                    throw new RuntimeException("Failed to delete existing Job", ex);
                }
                iterator.remove();
            }
        }

    /**
     * Options equal to NONAPPLICABLE are skipped; every other option fetches the job task for the
     * WsTask with that nsuk through processWsJob and stores the option as both the pass value and
     * the task status.
     */
    private void buildJDataWsTasksCollection(List<WsTaskDTO> tasks)
    {
        new ArrayList<>();
        for (WsTaskDTO item: tasks)
                {
            if (item.getOption() != null && item.getOption() == WsJobTaskStatusDefinitions.NONAPPLICABLE) {
                continue;
            }
            WsJobTasks jDataWsJobTask = processWsJob.getMyWsJobTask(WsTask.findbyPK(item.getNsuk()));
            jDataWsJobTask.setPass(item.getOption());
            jDataWsJobTask.setTaskStatus(new Integer(item.getOption()).shortValue());
        }
    }

    /**
     * Lines without a PLU are ignored, so free-text lines never become spares.
     */
    private void addWsSpareUsed(DetailLineDTO spare)
    {
        if (spare.getPlu() != null && !spare.getPlu().isEmpty())
        {
            WsSparesUsed wsSparesUsed = buildWsSparesUsed(spare);
            processWsJob.addSparesUsed(wsSparesUsed);
        }
    }

    /**
     * The product comes from plantOrProductId, falling back to the line id. Description precedence
     * is comment, then override note, then the line description, e.g. a description "Filter" with
     * comment "Oil filter" stores "Oil filter". A line total, when present, is stored as the unit
     * cost in preference to the product's cost.
     */
    private WsSparesUsed buildWsSparesUsed(DetailLineDTO spare)
    {
        ProductType productType;
        if (spare.getPlantOrProductId() == null)
        {
            productType = ProductType.findbyPK(spare.getId()); //Log issue, this should not have happened
        }
        else
        {
            productType = ProductType.findbyPK(spare.getPlantOrProductId());
        }
        WsSparesUsed wsSparesUsed = new WsSparesUsed();
        wsSparesUsed.setPlu(productType.getPlu());
        wsSparesUsed.setDescription(spare.getDescription());
        if (spare.getOverrideDescriptionNote() != null && !spare.getOverrideDescriptionNote().isEmpty())
        {
            wsSparesUsed.setDescription(spare.getOverrideDescriptionNote());
        } 
        if (spare.getComment() != null && !spare.getComment().isEmpty())
        {
            wsSparesUsed.setDescription(spare.getComment());
        }
        if (spare.getTotal() != null)
        {
             wsSparesUsed.setUnitCost(spare.getTotal());
        } else {
            wsSparesUsed.setUnitCost(productType.getUnitCost());
        }
        wsSparesUsed.setQuantity(spare.getQty());

        // Task choice: the first task already on the job; in enhanced mode with no tasks it stays
        // unset here; otherwise a first job task is created from the first template task and saved
        // so the spare has a task key.
        if (!processWsJob.getJob().getTaskList().isEmpty())
        {
            wsSparesUsed.setTask(((WsJobTasks) processWsJob.getJob().getTaskList().get(0)).getNsuk());
        }
        else if(SystemConfiguration.useEnhancedWorkshopTasks())
        {

        }
        else
        {
            WsJobTasks firstJobTask = new WsJobTasks();
            firstJobTask.setMyTask(processWsJob.getFirstTask());
            firstJobTask.setJob(processWsJob.getJob().getNsuk());
            try
            {
                firstJobTask.save();
            }
            catch (JDataUserException ex)
            {
                Logger.getLogger(ServiceJobManager.class.getName()).log(Level.SEVERE, null, ex);
            }
            processWsJob.getJob().getTaskList().add(firstJobTask);
            wsSparesUsed.setTask(firstJobTask.getNsuk());
        }
        // In enhanced mode a task id resolved by assignTaskWsSparesUsed overrides the task chosen
        // above.
        if(SystemConfiguration.useEnhancedWorkshopTasks() && spare.getSparesWsJobTasksId() != null)
        {
            wsSparesUsed.setTask(spare.getSparesWsJobTasksId());
        }
        // A failed spare save is rethrown unchecked, which stops create() before completion and
        // PDF generation.
        try
        {
            wsSparesUsed.save();
            return wsSparesUsed;
        }
        catch (JDataUserException ex)
        {
            throw new RuntimeException("Failed to save wsSparesUsed", ex);
        }
    }

    /**
     * For each spare under a task DTO, the job's WsJobTasks are queried by the bean's job id and
     * the matching task key is stored on the line; if several match, the last one wins. The query
     * runs again for every spare line.
     */
    private void assignTaskWsSparesUsed()
    {
        if(documentBean.getServiceJob().getTasks() != null && !documentBean.getServiceJob().getTasks().isEmpty())
        {
            for (WsTaskDTO dto : documentBean.getServiceJob().getTasks())
            {
                if (dto.getSparesUsed() != null)
                {
                    for (DetailLineDTO detailLineDTO : dto.getSparesUsed())
                    {
                        List<WsJobTasks> wsJobTasksList = WsJobTasks.findByJobId(documentBean.getServiceJob().getId());
                        for (WsJobTasks wsJobTasks : wsJobTasksList)
                        {
                            if (dto.getNsuk() == wsJobTasks.getTask())
                            {
                                detailLineDTO.setSparesWsJobTasksId(wsJobTasks.getNsuk());
                            }
                        }
                        addWsSpareUsed(detailLineDTO);
                    }
                }
            }
        }
    }

    /**
     * Enhanced mode: readings are grouped under task DTOs and each saved reading carries its
     * task's nsuk.
     */
    private void assignTaskMeterReadings()
    {
        if(documentBean.getServiceJob().getTasks() != null && !documentBean.getServiceJob().getTasks().isEmpty())
        {
            for (WsTaskDTO dto : documentBean.getServiceJob().getTasks()) {
                if (dto.getMeterReadings() != null) {
                    for (MeterReadingDTO meterReadingDTO : dto.getMeterReadings()) {
                        addMeterReading(meterReadingDTO, dto);
                    }
                }
            }
        }
    }

    /**
     * Legacy mode: readings come from the job-level list and carry no task id.
     */
    private void assignMeterReadings()
    {
        if (documentBean.getServiceJob().getMeterReadings() != null) {
            for (MeterReadingDTO dto : documentBean.getServiceJob().getMeterReadings()) {
                addMeterReading(dto);
            }
        }
    }
    private void addMeterReading(MeterReadingDTO dto)
    {
        addMeterReading(dto, null);
    }

    /**
     * The meter is found or created before the early return, so a reading that already has an id
     * adds no new reading, yet its meter may still be created. New readings are stamped with the
     * selected operator and default to the current time when no date is given.
     */
    private void addMeterReading(MeterReadingDTO dto, WsTaskDTO wsTaskDTO)
    {
         WsMeterDAO wsMeterDAO = createWsMeterDAO(dto);
        if (dto.getWsMeterReadingId() != null && dto.getWsMeterReadingId() != 0)
        {
            return;
        }
        WsMeterReadingsDAO wsMeterReadingsDAO = new WsMeterReadingsDAO();
        wsMeterReadingsDAO.setPlantMeter(wsMeterDAO.getNsuk());
        wsMeterReadingsDAO.setReadingValue(dto.getValue());

        if (dto.getReadingDate() != null)
        {
            wsMeterReadingsDAO.setReadingDate(dto.getReadingDate());
            wsMeterReadingsDAO.setReadingTime(dto.getReadingDate());
        } else {
            wsMeterReadingsDAO.setReadingDate(new Date());
            wsMeterReadingsDAO.setReadingTime(new Date());
        }
        wsMeterReadingsDAO.setReadBy(documentBean.getSelectedOperator());
        wsMeterReadingsDAO.setPdesc("none");
        wsMeterReadingsDAO.setCod("none");
        wsMeterReadingsDAO.setAssetReg("H");
        wsMeterReadingsDAO.setJob(processWsJob.getJob().getNsuk());

        if  (wsTaskDTO != null)
        {
            wsMeterReadingsDAO.setWsTaskId(wsTaskDTO.getNsuk());
        }
        try
        {
            wsMeterReadingsDAO.save();
        }
        catch (JDataUserException ex)
        {
            throw new RuntimeException("Failed to save WsMeterReadingsDAO", ex);
        }
    }

    /**
     * A hire item's meter is looked up by pdesc, reg and named meter; otherwise by the product
     * type from plantOrProductId and named meter. A not-found result becomes a new meter that is
     * filled in and saved; a persistent meter is returned unchanged.
     */
    private WsMeterDAO createWsMeterDAO(MeterReadingDTO dto)
    {
        Integer id = documentBean.getServiceJob().getServicedItem().getPlantOrProductId();
        ProductType productType = null;
        SingleItem single = null;
        WsMeterDAO wsMeterDAO = new WsMeterDAO();
        if (documentBean.getServiceJob().getServicedItem().getPdesc() != null && !documentBean.getServiceJob().getServicedItem().getPdesc().isEmpty())
        {
            single = SingleItem.findbyRegPdescCod("H", documentBean.getServiceJob().getServicedItem().getPdesc(), documentBean.getServiceJob().getServicedItem().getReg());
            try
            {
                wsMeterDAO = WsMeterDAO.findMeterByPdescCodNamedMeter(documentBean.getServiceJob().getServicedItem().getPdesc(), documentBean.getServiceJob().getServicedItem().getReg(), dto.getId());
            }
            catch(JDataNotFoundException ne)
            {
                wsMeterDAO = new WsMeterDAO();
            }
        }
        else
        {
            productType = ProductType.findbyPK(id);
            try
            {
                wsMeterDAO = WsMeterDAO.findMeterByProductTypeNamedMeter(productType, dto.getId());
            }
            catch(JDataNotFoundException ne)
            {
                wsMeterDAO = new WsMeterDAO();
            }
        }
        if (wsMeterDAO == null || !wsMeterDAO.isPersistent()) {
            if (single != null) {
                wsMeterDAO.setAssetReg("H");
                wsMeterDAO.setPdesc(documentBean.getServiceJob().getServicedItem().getPdesc());
                wsMeterDAO.setCod(documentBean.getServiceJob().getServicedItem().getReg());
            }
            wsMeterDAO.setLastReadDate(documentBean.getServiceJob().getComplete());
            wsMeterDAO.setNamedMeter(dto.getId());
            if (productType != null) {
                wsMeterDAO.setProductTypeId(productType.getNsuk());
            }
            try {
                wsMeterDAO.save();
            } catch (JDataUserException ex) {
                throw new RuntimeException("Failed to save WsMeterDAO", ex);
            }
        }

        return wsMeterDAO;
    }

    /**
     * Each logged time entry is passed to addTimeLoggerDTO, which decides whether it is stored.
     */
    private void assignEngineerTimeByDate()
    {
        if (documentBean.getServiceJob().getTimeLogger() != null) {
            for (TimeLoggerDTO dto : documentBean.getServiceJob().getTimeLogger()) {
                addTimeLoggerDTO(dto);
            }
        }
    }


    /**
     * Only entries of type 2 with a non-zero time are saved, with cost and invoice rates zero and
     * the engineer from the bean; a null field raises a NullPointerException that is logged and
     * skips that entry, while a save failure propagates unchecked.
     */
    private void addTimeLoggerDTO(TimeLoggerDTO dto)
    {
        try
        {
            if(dto.getType() != 2 || dto.getTimeLogged().compareTo(BigDecimal.ZERO) == 0) // Don't Save standard time or zero times
            {
                return;
            }

            WsEngineerTimeByDateDAO dao = new WsEngineerTimeByDateDAO();
            dao.setDate(dto.getDateLogged());
            dao.setEngineer(documentBean.getServiceJob().getEngineer().getId());
            dao.setHoursWorked(dto.getTimeLogged());
            dao.setJob(processWsJob.getJob().getNsuk());
            dao.setCostPerHour(BigDecimal.ZERO);
            dao.setInvoicePerHour(BigDecimal.ZERO);

            try
            {
                dao.save();
            }
            catch (JDataUserException ex)
            {
                throw new RuntimeException("Failed To Log wsEnginerTimeByDate ", ex);
            }
        }
        catch (NullPointerException npe)
        {
        Logger.getLogger(ServiceJobManager.class.getName()).log(Level.SEVERE, null, npe);
        }
    }

    /**
     * Saves the job, then fetches its entity by the new key and refreshes it before conversion, so
     * the JSON result returned to the client is built from the saved row; only the first bean of
     * the one-element list is used.
     */
    @Override
    public void createDocument()
    {
        processWsJob.saveJob(false);
        List<ie.torletec.www.businesslogic.database.entities.WsJob> wsJobs = new ArrayList<ie.torletec.www.businesslogic.database.entities.WsJob>();
        ie.torletec.www.businesslogic.database.entities.WsJob wsJob = facadeManager.getWsJobFacade().find(processWsJob.getJob().getNsuk());
        facadeManager.getWsJobFacade().refresh(wsJob);
        wsJobs.add(wsJob);
        List<ServiceJobBean> serviceJobBeans = facadeManager.getServiceJobBeanFactory().getServiceJobBeans(wsJobs);
        documentBean.setJsonResult(serviceJobBeans.get(0));
    }

    /**
     * The passed Hmhead is ignored. The filename is reused from an earlier queue entry when one is
     * mapped, so regeneration overwrites the same PDF. Submitted signatures are decoded, cropped
     * and written beside it; without them, stored signature files are read instead.
     */
    @Override
    protected void createPDF(Hmhead part) throws JDataUserException
    {
        part = new Hmhead();
        filename = getFilenameForRegeneration();
        BufferedImage signature = getSignatureImage(filename, documentBean.getSignature(), "-Signature");
        String engineerFilename = getFilenameForRegeneration();
        BufferedImage engineerSignature = getSignatureImage(engineerFilename, documentBean.getEngineerSignature(), "-EngineerSignature" );
        List<ReportPhotoBean> photos = ReportPhotoBeanFactory.createReportPhotoBeans(documentBean);

        // Reloading by primary key gives the report the spares, tasks and readings written above
        // rather than the edited in-memory copy.
        processWsJob = new ProcessWsJob(Integer.valueOf(processWsJob.getJob().getNsuk()));

        JobReport reportGenerator;
        boolean isUsingRascorReport = configuration.checkEnabled(BusinessLogicPropertyDefinitions.RASCORJOBREPORTLAYOUT);
        // Four report variants: the configured layout class or the standard one, each built with a
        // false flag for post-hire inspections.
        if (isUsingRascorReport)
        {
            if (processWsJob.getJob().getJobType() == WsJob.TYPE_POST_HIRE_INSPECTION)
            {
                reportGenerator = new RascorJobReport(processWsJob, false);
            }
            else
            {
                reportGenerator = new RascorJobReport(processWsJob);
            }

        }
        else
        {
            if (processWsJob.getJob().getJobType() == WsJob.TYPE_POST_HIRE_INSPECTION)
            {
                reportGenerator = new JobReport(processWsJob, false);
            }
            else
            {
                reportGenerator = new JobReport(processWsJob);
            }

        }
        /** Both reports have similar methods names so will not need to split here **/

        HashMap map = (HashMap) reportGenerator.getMap();
        // The same three parameter keys are set in regenerateJobReportPDF, so both paths feed the
        // report identically.
        map.put("Signature1", signature);
        map.put("EngineerSignature", engineerSignature);
        map.put("photos", photos);
        reportGenerator.setMap(map);

        reportGenerator.compileReport();
        JasperPrint firstReport = reportGenerator.getJasperPrint();

        List<JasperPrint> jasperPrints = new ArrayList();
        jasperPrints.add(firstReport);

        // Photo pages are appended only when photos exist and the exclusion setting is off; the
        // 2x2 grid layout is chosen by configuration.
        if (!photos.isEmpty() && !isExcludePhotosFromJobReport)
        {
            JasperPrint photoReport;
            if(configuration.checkEnabled(BusinessLogicPropertyDefinitions.GRID2x2PHOTOREPORTINUSE))
            {
                Photo2x2GridReport photo2x2GridReport = new Photo2x2GridReport(photos);
                photoReport = photo2x2GridReport.getJasperPrint();
            }
            else
            {
                PhotoReport photoReportGenerator = new PhotoReport(photos);
                photoReport = photoReportGenerator.getJasperPrint();
            }

            jasperPrints.add(photoReport);
        }

        // The merged document is saved to filename and then printed using the inherited print
        // service and the requested number of copies.
        MergeJasperReports mergeJasperReports = new MergeJasperReports(jasperPrints);
        mergeJasperReports.savePDF(filename);
        mergeJasperReports.printPDF(printService, documentBean.getPrinterCopies());

        Integer wsJobId = processWsJob.getJob().getNsuk();
        // The queue entry allows overwrite so a regenerated report replaces the earlier entry for
        // this job; its id is then written to the job-to-queue map used by
        // getFilenameForRegeneration.
        AndroidClientWsJobQueueManager androidClientQueueManager = new AndroidClientWsJobQueueManager(0);
        androidClientQueueManager.setWsJobId(wsJobId);
        androidClientQueueManager.setSigCaptureQueueFilename(filename);
        androidClientQueueManager.setAllowOverwrite(true);

        androidClientQueueManager.saveQueueEntry(2);
        sigcapQueueId = androidClientQueueManager.getSigcapQueueId();
        
        handleWsJobToSigcapQueueMap(sigcapQueueId);

        // The certificate's calibration date is the job's completion date, or the current time
        // when the job has none.
        Date calibrationDate = new Date();
        if (processWsJob.getJob().getCompletedDate() != null)
            {
            calibrationDate = processWsJob.getJob().getCompletedDate();
            }
        
        handleJobCertificateReport(filename, engineerSignature, signature, calibrationDate);
        handleServiceJobCompleteNotificationEmail(processWsJob.getJob());
        }

    /**
     * Returns at once for certificate text id 0; the comparison unboxes the id, so callers must
     * supply one. The certificate file name is derived from the report file name.
     */
    private void handleJobCertificateReport(String filename, BufferedImage engineerSignature, BufferedImage signature, Date calibrationDate) {
        if (documentBean.getServiceJob().getJobCertificateTextId() == 0) return;
        
        JobCertificateTextDAO dao = JobCertificateTextDAO.findbyPK(documentBean.getServiceJob().getJobCertificateTextId());
            JobCertficateReport cert = new JobCertficateReport(processWsJob, dao, calibrationDate, true);
            
            FilenameWithExtensionFactory filenameWithExtensionFactory = new FilenameWithExtensionFactory(filename);
            String certificateFilename = filenameWithExtensionFactory.getFilenameWithCertificateExtension();
            HashMap certificateParameters = (HashMap) cert.getMap();
        // Free-text inspection fields reach the certificate only when the bean carries them; the
        // signatures are always added.
        if (documentBean.getServiceJob().getFreeText() != null) {
            certificateParameters.put("InspectionAddress", documentBean.getServiceJob().getFreeText().getAddressOfInspection());
            certificateParameters.put("LiftingEquipmentType", documentBean.getServiceJob().getFreeText().getTypeOfLiftingEquipment());
            certificateParameters.put("SafeWorkingLoad", documentBean.getServiceJob().getFreeText().getSafeWorkingLoad());
            certificateParameters.put("Configurations", documentBean.getServiceJob().getFreeText().getConfigurations());
        }
            certificateParameters.put("EngineerSignature", engineerSignature);
            certificateParameters.put("Signature1", signature);
            cert.setMap(certificateParameters);
            cert.compileReport();
            // A certificate save failure of any kind is logged, so the report and queue entry
            // still stand.
            try {
                cert.savePDF(certificateFilename, 0);
            } catch (Exception fnf) {
                Logger.getLogger(ServiceJobManager.class.getName()).log(Level.SEVERE, null, fnf);
            }
    }
        
    /**
     * Upsert: updates the existing job-to-queue mapping or saves a new one with the latest queue
     * id.
     */
    private void handleWsJobToSigcapQueueMap(Integer sigcapQueueId) throws JDataUserException {
        Integer wsJobId = processWsJob.getJob().getNsuk();
        WsJobToSigcapQueueMapDAO dao = getWsJobToSigcapQueue(wsJobId);
        dao.setSigcapQueueId(sigcapQueueId);
        dao.save();
    }

    /**
     * Returns the mapping for the job, or a new unsaved one preset with the job id when none
     * exists; it does not return null.
     */
    private WsJobToSigcapQueueMapDAO getWsJobToSigcapQueue(Integer wsJobId) {
        WsJobToSigcapQueueMapDAO dao;
        try {
            dao = WsJobToSigcapQueueMapDAO.findByWsJobId(wsJobId);
        } catch (JDataNotFoundException nf) {
            dao = new WsJobToSigcapQueueMapDAO();
            dao.setWsJobId(wsJobId);
        }
        return dao;
    }

    /**
     * With signature text, the image is decoded, cropped and saved as filename plus extension.
     * Without it the filename argument is not used; the report directory is searched for a file
     * ending in extension plus ".jpg", e.g. "-Signature" matches "x-Signature.jpg" but not
     * "x-EngineerSignature.jpg".
     */
    private BufferedImage getSignatureImage(String filename, String signatureText, String extension) {
        BufferedImage signature = null;
        if (signatureText != null)
        {
            signature = ImageManager.getBufferedImageFromBase64(signatureText);
            signature = ImageManager.getCroppedSignatureImage(signature, 0);
            ImageManager.saveBufferedImageToFile(signature, filename + extension);
        }
        else
        {
            filename = getStoredSignatureFilename(extension + ".jpg");
            if (!filename.isEmpty())
            {
                signature = ImageManager.getBufferedImageFromFile(filename);
            }
            if (signature != null)
            {
                signature = ImageManager.getCroppedSignatureImage(signature, 0);
            }
        }
        return signature;
    }

    /**
     * Precedence example: worklist id 55 gives "55"; otherwise a customer ref "A12" with location
     * 3 gives "3-" plus document type plus "-A12"; a ref of "0" or empty falls through to the job
     * key.
     */
    @Override
    protected String getServiceEnquiryWorklistIdDirectory()
    {
        if (documentBean.getServiceEnquiryWorklistId() != null)
        {
            return documentBean.getServiceEnquiryWorklistId().toString();
        }
        else if (documentBean.getCustomerRef() != null && !documentBean.getCustomerRef().isEmpty() && !documentBean.getCustomerRef().equals("0"))
        {
            return documentBean.getLocation() + "-" + documentBean.getDocumentType() + "-" + documentBean.getCustomerRef();
        }
        else
        {
            return documentBean.getLocation() + "-" + documentBean.getDocumentType() + "-" + processWsJob.getJob().getNsuk();
        }
    }

    /**
     * Jobs of type id 1 are never emailed; otherwise the inherited threaded sender is initialised
     * with the bean and current filename and submitted to the task manager, so sending runs
     * asynchronously.
     */
    @Override
    public void handleEmailingDocument()
    {
        if (documentBean != null && documentBean.getServiceJob() != null && documentBean.getServiceJob().getJobTypeId() != null && documentBean.getServiceJob().getJobTypeId() == 1) {
            return;
        }
        handleThreadedDocumentEmailSending.initialize(documentBean, filename);
        taskManager.submit(handleThreadedDocumentEmailSending);
    }

    /**
     * Looks in the directory of the report file for a name ending with the given suffix, ignoring
     * case; the first entry listFiles returns is used, and an empty string means no match or an
     * unreadable directory.
     */
    private String getStoredSignatureFilename(final String extension)
    {
        String filename = "";
        File documentFilename = new File(getFilenameForRegeneration());

        File documentDirectory = new File(documentFilename.getParent());

            /*FILTER FILES BY EXTENSION*/
           File[] files = documentDirectory.listFiles(new FilenameFilter()
           {

               @Override
               public boolean accept(File dir, String name)
               {
                   return name.toLowerCase().endsWith(extension.toLowerCase());
               }
           });

           if (files != null && files.length > 0)
           {
               filename = files[0].getAbsolutePath();
           }

        return filename;

    }

    /**
     * Rebuilds the report for an existing job id using only stored signatures; unlike createPDF it
     * neither prints nor sends the completion notification.
     */
    public void regenerateJobReportPDF(DocumentBean adocumentBean) throws JDataUserException
{
        this.documentBean = adocumentBean;

        processWsJob = new ProcessWsJob(documentBean.getServiceJob().getId());

       

        filename = getFilenameForRegeneration();
        BufferedImage signature = getSignatureImage(filename, null, "-Signature");

        String engineerFilename = filename + "-EngineerSignature";

        // The worker's stored signature is used only when that setting is on and the stored image
        // is valid; otherwise the signature file saved beside the report is read.
        BufferedImage engineerSignature = getEngineerSignatureFromStore(processWsJob.getJob());
        if (engineerSignature == null || !SystemConfiguration.isUsingStoredEngineerSignatures()) {
            engineerSignature = getSignatureImage(engineerFilename, null, "-EngineerSignature");
        }

        List<ReportPhotoBean> photos = ReportPhotoBeanFactory.createReportPhotoBeans(documentBean);

        JobReport reportGenerator;
        boolean isUsingRascorReport = configuration.checkEnabled(BusinessLogicPropertyDefinitions.RASCORJOBREPORTLAYOUT);
        if (isUsingRascorReport)
        {
            if (processWsJob.getJob().getJobType() == WsJob.TYPE_POST_HIRE_INSPECTION)
            {
                reportGenerator = new RascorJobReport(processWsJob, false);
            }
            else
            {
                reportGenerator = new RascorJobReport(processWsJob);
            }
        }
        else
        {
            if (processWsJob.getJob().getJobType() == WsJob.TYPE_POST_HIRE_INSPECTION)
            {
                reportGenerator = new JobReport(processWsJob, false);
            }
            else
            {
                reportGenerator = new JobReport(processWsJob);
            }
        }
       
        /** Both reports have similar methods names so will not need to split here **/
 
        HashMap map = (HashMap) reportGenerator.getMap();
        map.put("Signature1", signature);
        map.put("EngineerSignature", engineerSignature);
        map.put("photos", photos);
        reportGenerator.setMap(map);

        reportGenerator.compileReport();
        JasperPrint firstReport = reportGenerator.getJasperPrint();
        List<JasperPrint> jasperPrints = new ArrayList();
        jasperPrints.add(firstReport);

        if (!photos.isEmpty() && !isExcludePhotosFromJobReport)
        {
            JasperPrint photoReport;
            if(configuration.checkEnabled(BusinessLogicPropertyDefinitions.GRID2x2PHOTOREPORTINUSE))
            {
                Photo2x2GridReport photo2x2GridReport = new Photo2x2GridReport(photos);
                photoReport = photo2x2GridReport.getJasperPrint();
            }
            else
            {
                PhotoReport photoReportGenerator = new PhotoReport(photos);
                photoReport = photoReportGenerator.getJasperPrint();
            }

            jasperPrints.add(photoReport);
        }


        MergeJasperReports mergeJasperReports = new MergeJasperReports(jasperPrints);
        mergeJasperReports.savePDF(filename);

        Integer wsJobId = processWsJob.getJob().getNsuk();
        AndroidClientWsJobQueueManager androidClientQueueManager = new AndroidClientWsJobQueueManager(0);
        androidClientQueueManager.setWsJobId(wsJobId);
        androidClientQueueManager.setSigCaptureQueueFilename(filename);
        androidClientQueueManager.setAllowOverwrite(true);

        androidClientQueueManager.saveQueueEntry(2);
        sigcapQueueId = androidClientQueueManager.getSigcapQueueId();

        handleWsJobToSigcapQueueMap(sigcapQueueId);

        Date calibrationDate = new Date();
        if (processWsJob.getJob().getCompletedDate() != null)
        {
            calibrationDate = processWsJob.getJob().getCompletedDate();
        }

        handleJobCertificateReport(filename, engineerSignature, signature, calibrationDate);
    }

    /**
     * Regenerates only the certificate, with a caller-supplied calibration date and the same
     * signature sources as regenerateJobReportPDF.
     */
    public void generateJobReportCertificatePDF(DocumentBean adocumentBean, Date calibrationDate) throws JDataUserException
    {
        this.documentBean = adocumentBean;

        processWsJob = new ProcessWsJob(documentBean.getServiceJob().getId());

        filename = getFilenameForRegeneration();
        BufferedImage signature = getSignatureImage(filename, null, "-Signature");

        String engineerFilename = filename + "-EngineerSignature";

        BufferedImage engineerSignature = getEngineerSignatureFromStore(processWsJob.getJob());
        if (engineerSignature == null || !SystemConfiguration.isUsingStoredEngineerSignatures()) {
            engineerSignature = getSignatureImage(engineerFilename, null, "-EngineerSignature");
        }

        handleJobCertificateReport(filename, engineerSignature, signature, calibrationDate);
    }

    /**
     * Decodes the worker's stored base64 signature, keeps it only if ImageManager judges it valid,
     * and crops it; returns null when there is no worker, no record, an empty signature or an
     * invalid image.
     */
    private BufferedImage getEngineerSignatureFromStore(WsJob myJob) {
        BufferedImage signature = null;
        Worker worker = myJob.getMyEngineer();
        if (worker != null)
        {
            WorkerExt workerExt = facadeManager.getWorkerExtFacade().findByWorkerId(worker.getNsuk());
            if (workerExt != null && !workerExt.getSignatureBase64().isEmpty())
            {
                signature = ImageManager.getBufferedImageFromBase64(workerExt.getSignatureBase64());
                if (ImageManager.isSignatureValid(signature, 0))
                {
                    signature = ImageManager.getCroppedSignatureImage(signature, 0);
                }
                else
                {
                    signature = null;
                }
            }
        }
        return signature;
    }

    /**
     * The certificate name is derived from the same regeneration filename that
     * handleJobCertificateReport uses, so this checks the file that method writes.
     */
    public boolean isJobReportCertificatePdfExist(DocumentBean adocumentBean) throws JDataUserException
{
        this.documentBean = adocumentBean;
        ie.torletec.www.businesslogic.utilities.filename.FilenameWithExtensionFactory factory = new ie.torletec.www.businesslogic.utilities.filename.FilenameWithExtensionFactory(getFilenameForRegeneration());
        String certificateFilename = factory.getFilenameWithCertificateExtension();
        File certificate = new File(certificateFilename);
        return certificate.exists();
    }

    /**
     * Resolves the report file through the job-to-queue mapping and the queue record; when the
     * queue record is not found it falls back to the default filename from the base class.
     */
    private String getFilenameForRegeneration()
    {
        WsJobToSigcapQueueMapDAO dao = null;
        SigcapQueueDao sigcapQueueDao = null;
            try
            {
            dao = getWsJobToSigcapQueue(documentBean.getServiceJob().getId());
            if (dao == null) return getFilename();
            sigcapQueueDao = SigcapQueueDao.findbyPK(dao.getSigcapQueueId());
            if (sigcapQueueDao == null) return getFilename();
            } catch (JDataNotFoundException nf) {
            return  getFilename();
            }
            return  sigcapQueueDao.getFilename();
        }

    /**
     * A job number of 0 means none was sent, and an unknown number is allowed through; a stored
     * job with status 7 throws an unchecked ServiceJobAlreadyCompleteException before create()
     * writes anything.
     */
    private void checkIfJobCompleteOnDatabase() {
        int jobNumber = documentBean.getServiceJob().getJobNumber();
        if (jobNumber == 0) return;
        try {
            WsJob wsJob = WsJob.findByJobNumber(jobNumber);
            if (wsJob.getStatus() == (short) 7) throw new ServiceJobAlreadyCompleteException();
        } catch (JDataNotFoundException nf) {
            return;
        }
    }

    /**
     * Only hands the saved job's key to the notification manager; no send call is made here.
     */
    private void handleServiceJobCompleteNotificationEmail(WsJob wsJob)
    {
        serviceJobCompleteEmailNotificationManager.setWsJob(wsJob.getNsuk());
}
}
