/*
 * Turns a submitted customer repair document into a saved workshop job and its PDF report.
 * create() runs the steps in a fixed order. setDocumentProcess loads or builds the job inside the
 * shared processWsJob. Task results and the completed status are applied, the job is saved and
 * read back as JSON, and then spares, engineer hours and meter readings are stored against the
 * saved job's key. createPDF reloads the job and renders the report with signatures and photos. It
 * merges and saves the PDF, records a signature-capture queue entry and its job mapping, and
 * writes a certificate PDF when a certificate text is chosen. The public regeneration methods
 * rebuild these PDFs later from the stored queue filename and stored signature images.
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
 * documentBean, filename, configuration, printService, sigcapQueueId, thisCustomer,
 * thisBusinessProcess, thisDocument, taskManager and the threaded email sender are not declared
 * here; they come from AbstractDocumentManager and are shared with it.
 */
public class CustomerRepairManager extends AbstractDocumentManager implements DocumentManager {

    /**
     * Job being built or reported on. setDocumentProcess sets it and every later step of create()
     * uses it. createPDF and the regeneration methods replace it with a fresh load from the job
     * key.
     */
    private ProcessWsJob processWsJob;
    /**
     * Entity facade access, used only by createDocument to read the saved job back as a database
     * entity.
     */
    private FacadeManager facadeManager = FacadeManagerFactory.getFacadeManager();

    public CustomerRepairManager(DocumentBean documentBean) {
        super(documentBean);
    }

    /**
     * Loads the job when the bean carries a non-zero service job id, otherwise starts a new one.
     * It then copies status, type, dates, engineer, note text and customer links from the bean
     * onto it. The depot and operator are placed on SystemInfo before any job work is done.
     */
    @Override
    public void setDocumentProcess() {
        // The location is narrowed to a short for the depot key, so location 3 loads depot 3;
        // values outside the short range would wrap.
        Depot depot = Depot.findbyPK(new Integer(documentBean.getLocation().intValue()).shortValue());
        SystemInfo.setDepotOnly(depot);

        //use the operator's code as the selected operator
        if (documentBean.getOperator() != null && documentBean.getOperator().getCod() != null) {
            documentBean.setSelectedOperator(documentBean.getOperator().getCod());
        }

        // Falls back to operator 1 when the bean names none, so the findbyPK call below always
        // gets a key.
        if (documentBean.getSelectedOperator() == null) {
            documentBean.setSelectedOperator(1);
        }

        Operator operator = Operator.findbyPK(documentBean.getSelectedOperator().shortValue());
        SystemInfo.setOperatorOnly(operator);

        // A null or zero id marks a new job. Any other id loads the stored job, and the bean's
        // values then overwrite its fields.
        if (documentBean.getServiceJob().getId() != null && documentBean.getServiceJob().getId() != 0) {
            processWsJob = new ProcessWsJob(documentBean.getServiceJob().getId());
            WsJob myJob = processWsJob.getJob();
            myJob.setNoteText(documentBean.getComment());
            // Status and type come straight from the bean. getJobStatus() must be non-null, or
            // this unboxing throws NullPointerException.
            myJob.setStatus(documentBean.getServiceJob().getJobStatus().shortValue());
            myJob.setJobType(documentBean.getServiceJob().getJobTypeId());

            processWsJob.getSparesList();
            processWsJob.getLabourList();

            myJob.getSingleItem();
            myJob.getServiceable();

            // Plant status is only considered when the serviced item has a registration.
            // changePlantStatus reads the status set just above, before setJobStatus may change it
            // later in create().
            if (documentBean.getServiceJob().getServicedItem() != null && documentBean.getServiceJob().getServicedItem().getReg() != null) {
                changePlantStatus(myJob);
            }

            // The same Date value feeds both the date and the time field, for the scheduled and
            // start values alike.
            myJob.setScheduledDate(documentBean.getServiceJob().getScheduledDate());
            myJob.setScheduledTime(documentBean.getServiceJob().getScheduledDate());
            myJob.setStartDate(documentBean.getServiceJob().getStartDate());
            myJob.setStartTime(documentBean.getServiceJob().getStartDate());

            // Completion date and time are copied only when the incoming status equals the key of
            // the COMPLETE task status.
            if (documentBean.getServiceJob().getJobStatus().intValue() == WsTaskStatus.COMPLETE.getNsuk()) {
                myJob.setCompletedDate(documentBean.getServiceJob().getComplete());
                myJob.setCompletedTime(documentBean.getServiceJob().getComplete());
            }

            // When the service job has no engineer id, the bean's selected engineer is wrapped in
            // a new SimpleEngineerBean, so the Worker lookup below always has an id to use.
            if ((documentBean.getServiceJob().getEngineer() == null
                    || documentBean.getServiceJob().getEngineer().getId() == null)) {
                SimpleEngineerBean engineerBean = new SimpleEngineerBean();
                engineerBean.setId(documentBean.getSelectedEngineer());
                documentBean.getServiceJob().setEngineer(engineerBean);
            }

            Worker engineer = Worker.findbyPK(documentBean.getServiceJob().getEngineer().getId());
            myJob.setMyEngineer(engineer);

            myJob.setNoteText(documentBean.getComment());

            Customer customer = null;
            CustomerContact customerContact = null;

            // Customer links need a named customer. The contact comes from getContact() when it
            // has a name, else from getSignatureContact(). The site is set on the job only when it
            // has a name.
            if (documentBean.getCustomer() != null && documentBean.getCustomer().getName() != null) {
                customer = Customer.findbyId(documentBean.getCustomer().getId());
                processWsJob.setCustomer(customer);

                if (documentBean.getContact() != null && documentBean.getContact().getName() != null) {
                    customerContact = CustomerContact.findbyId(documentBean.getContact().getId());
                    processWsJob.setCustomerContact(customerContact);
                } else if (documentBean.getSignatureContact() != null && documentBean.getSignatureContact().getName() != null) {
                    customerContact = CustomerContact.findbyId(documentBean.getSignatureContact().getId());
                    processWsJob.setCustomerContact(customerContact);
                }
                if (documentBean.getSite() != null && documentBean.getSite().getName() != null) {
                    CustomerSite customerSite = CustomerSite.findbyId(documentBean.getSite().getId());

                    myJob.setMyCustomerSite(customerSite);
                }
            }

        } else {
            // New job branch. Unlike the branch above, getCustomer(), getContact() and
            // getSignatureContact() are dereferenced without null checks, so the bean must carry
            // all three objects even when their names are null.
            processWsJob = new ProcessWsJob();
            Customer customer = null;
            CustomerContact customerContact = null;
            if (documentBean.getCustomer().getName() != null) {
                customer = Customer.findbyId(documentBean.getCustomer().getId());
                processWsJob.setCustomer(customer);

                if (documentBean.getContact().getName() != null) {
                    customerContact = CustomerContact.findbyId(documentBean.getContact().getId());
                    processWsJob.setCustomerContact(customerContact);
                } else if (documentBean.getSignatureContact().getName() != null) {
                    customerContact = CustomerContact.findbyId(documentBean.getSignatureContact().getId());
                    processWsJob.setCustomerContact(customerContact);
                }
            }

            DetailLineDTO servicedItemDTO = documentBean.getServiceJob().getServicedItem();
            SingleItem singleItem = null;
            ProductType productType = null;
            Serviceable serviceable = null;
            // A serviced item with a plant description is matched to an existing single item.
            // Without one, the product type is found by PLU and processWsJob.createCustomerSerial
            // builds a Serviceable from the item's serial.
            if (servicedItemDTO != null) {
                if (servicedItemDTO.getPdesc() != null
                        && !servicedItemDTO.getPdesc().isEmpty()) {
                    singleItem = SingleItem.findbyRegPdescCod("H", servicedItemDTO.getPdesc(), servicedItemDTO.getReg());
                    processWsJob.setSingleItem(singleItem);
                } else {
                    productType = ProductType.findbyPlu(servicedItemDTO.getPlu());
                    serviceable = processWsJob.createCustomerSerial(servicedItemDTO.getSerial(), productType);
                }
            }

            WsJob myJob = processWsJob.getJob();
            myJob.setManualRef(documentBean.getServiceJob().getManualRef());
            myJob.setStatus(documentBean.getServiceJob().getJobStatus().shortValue());
            myJob.setJobType(documentBean.getServiceJob().getJobTypeId());
            if (singleItem != null) {
                myJob.setSingleItem(singleItem);
            }
            if (productType != null && serviceable != null) {
                myJob.setServiceable(serviceable);
            }
            // The job gets the customer only when the bean's customer is named. The contact is set
            // to null explicitly when neither contact source has a name.
            if (documentBean.getCustomer().getName() != null) {
                myJob.setCustomer(customer);
                if (documentBean.getContact().getName() != null || documentBean.getSignatureContact().getName() != null) {
                    myJob.setMyCustomerContact(customerContact);
                } else {
                    myJob.setMyCustomerContact((CustomerContact) null);
                }

                if (documentBean.getSite() != null && documentBean.getSite().getName() != null) {
                    CustomerSite customerSite = CustomerSite.findbyId(documentBean.getSite().getId());

                    myJob.setMyCustomerSite(customerSite);
                }
            }

            // Here the engineer id is read without the fallback used for existing jobs, so
            // getServiceJob().getEngineer() must be non-null.
            Worker engineer = Worker.findbyPK(documentBean.getServiceJob().getEngineer().getId());

            myJob.setMyEngineer(engineer);
            myJob.setLocation(documentBean.getLocation().shortValue());
            myJob.setScheduledDate(documentBean.getServiceJob().getScheduledDate());
            myJob.setScheduledTime(documentBean.getServiceJob().getScheduledDate());
            myJob.setStartDate(documentBean.getServiceJob().getStartDate());
            myJob.setStartTime(documentBean.getServiceJob().getStartDate());
            if (documentBean.getServiceJob().getJobStatus().intValue() == WsTaskStatus.COMPLETE.getNsuk()) {
                myJob.setCompletedDate(documentBean.getServiceJob().getComplete());
                myJob.setCompletedTime(documentBean.getServiceJob().getComplete());
            }
            myJob.setNoteText(documentBean.getComment());
            // The chargeable flag is stored as "Y" or "N", and a new job always starts with the
            // invoiced flag "N".
            if (documentBean.getServiceJob().isChargeable()) {
                myJob.setChargeable("Y");
            } else {
                myJob.setChargeable("N");
            }
            myJob.setInvoiced("N");

            if (documentBean.getServiceJob().getServicedItem() != null && documentBean.getServiceJob().getServicedItem().getReg() != null) {
                changePlantStatus(myJob);
            }

        }
    }

    /**
     * Sets the customer and depot on the business process and document when
     * the customer exists, otherwise only sets the depot.
     */
    @Override
    public void setDocumentCustomerAndDepot() {
        // An id of 0 means there is no customer. In that case the bean's location picks the
        // session depot, and depot 1 is used when no location is given either. With a customer,
        // its depot is copied onto the business process and the document along with its code,
        // calendar and policy.
        if (this.thisCustomer.getId() != 0) {
            Depot customerDepot = thisCustomer.getCustomerDepot();
            SystemInfo.setDepotOnly(customerDepot);

            this.thisBusinessProcess.setCustomer(this.thisCustomer);
            this.thisBusinessProcess.setDepot(this.thisCustomer.getDepot());
            this.thisDocument.setLocation(this.thisCustomer.getDepot());
            this.thisDocument.setMyLocation(this.thisCustomer.getCustomerDepot());
            this.thisDocument.setDepot(this.thisCustomer.getDepot());
            this.thisDocument.setCustomer(this.thisCustomer.getCod());
            this.thisDocument.setCalendar(thisCustomer.getCalendar());
            this.thisDocument.setPolicy(thisCustomer.getPolicy());
        } else if (documentBean.getLocation() != null) {
            Depot depot = Depot.findbyPK(documentBean.getLocation().intValue());
            SystemInfo.setDepotOnly(depot);

        } else {
            SystemInfo.setDepotOnly(Depot.findbyPK(1));
        }
    }

    /**
     * For a post-hire inspection whose status equals the key of task status record 7, this records
     * a plant status change through ProcessPlantMovement and sets the stored stat to match, unless
     * the item's current stat is 2 or 7. A fresh SingleItem loaded by description and code
     * supplies the current stat. myJob.getSingleItem() must be non-null.
     */
    private void changePlantStatus(WsJob myJob) {
        SingleItem singleItem = SingleItem.findbyPdescCod(myJob.getSingleItem().getPdesc(), myJob.getSingleItem().getCod());

        if (myJob.getJobType() == WsJob.TYPE_POST_HIRE_INSPECTION
                && myJob.getStatus() == (short) WsTaskStatus.findbyPK(Integer.valueOf(7)).getNsuk()
                && singleItem.getStat() != 2
                && singleItem.getStat() != 7) {
            // move the plant to status 1

            new ProcessPlantMovement();
            ProcessPlantMovement.processStatusChange(myJob.getSingleItem(), (short) 1, false, (short) 21);

            // The freshly loaded copy is the one updated and saved, not the job's own SingleItem
            // instance. A failed save is only logged, so the movement recorded above stays in
            // place even if the saved stat does not change.
            singleItem.setStat((short) 1);
            try {
                singleItem.save();
            } catch (JDataUserException jdue) {
                Logger.getLogger(CustomerRepairManager.class.getName()).log(Level.SEVERE, null, jdue);
            }
        }

    }

    /**
     * Order matters here. setDocumentProcess must run first, because every later step uses
     * processWsJob. createDocument saves the job before spares, engineer hours and meter readings
     * are written, since each of those stores processWsJob.getJob().getNsuk(). The JSON result is
     * built inside createDocument, so it is produced before these later steps run.
     */
    @Override
    public void create() {
        setDocumentProcess();
        setServiceJobDetails();
        handleCertificateToWsJobTemplateMapping();
        createDocument();
        handleWsSpares();
        assignEngineerTimeByDate();
        // Meter readings need a serviced item, because createWsMeterDAO reads it without a null
        // check. The enhanced-task setting decides whether readings are taken per task or from the
        // job as a whole.
        if (documentBean.getServiceJob().getServicedItem() != null) {
            if (SystemConfiguration.useEnhancedWorkshopTasks()) {
                assignTaskMeterReadings();
            } else {
                assignMeterReadings();
            }
        }

        // completeJob runs only for the COMPLETE status key, and only after spares, hours and
        // readings have been stored.
        if (documentBean.getServiceJob().getJobStatus().intValue() == WsTaskStatus.COMPLETE.getNsuk()) {
            processWsJob.completeJob();
        }

        // The saved job key is written back for the caller. It must be set before createPDF, whose
        // stored-signature fallback looks up the job's queue mapping by this id.
        documentBean.getServiceJob().setId(processWsJob.getJob().getNsuk());

        // A JDataUserException from the PDF step is logged and create() still returns normally;
        // runtime exceptions propagate to the caller.
        try {
            createPDF(new Hmhead());
        } catch (JDataUserException ex) {
            Logger.getLogger(CustomerRepairManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (isEmailingDocument()) {
            handleEmailingDocument();
        }
    }

    private boolean isEmailingDocument() {
        return false;
    }

    /**
     * Unlike setDocumentProcess, this copies the bean's completion value onto the job whatever the
     * status, even when it is null. It then repeats the operator selection, applies task results,
     * and finally forces the completed status when the bean flags the job as completed.
     */
    private void setServiceJobDetails() {
        processWsJob.getJob().setCompletedDate(documentBean.getServiceJob().getComplete());
        processWsJob.getJob().setCompletedTime(documentBean.getServiceJob().getComplete());

        //Handle proper setting up of operator object
        if (documentBean.getOperator() != null && documentBean.getOperator().getCod() != null) {
            documentBean.setSelectedOperator(documentBean.getOperator().getCod());
        }

        if (documentBean.getSelectedOperator() == null) {
            documentBean.setSelectedOperator(1);
        }
        if (documentBean.getSelectedOperator() != null) {
            Operator operator = Operator.findbyPK(documentBean.getSelectedOperator().shortValue());
            SystemInfo.setOperatorOnly(operator);
        } else {
            Operator operator = Operator.findbyPK((short) 1);
            SystemInfo.setOperatorOnly(operator);
        }

        checkTaskOption();

        setJobStatus();

    }

    /**
     * The completed flag overrides the status copied from getJobStatus(). The value stored is the
     * key of task status record 7, the same value changePlantStatus tests. changePlantStatus has
     * already run by this point, so it only saw the incoming status.
     */
    private void setJobStatus() {
        if (documentBean.getServiceJob().isCompletedJob()) {
            processWsJob.getJob().setStatus((short) WsTaskStatus.findbyPK(7).getNsuk());
        }
    }

    /**
     * Forwards the bean's task list, which must be non-null because the loop iterates it directly.
     */
    private void checkTaskOption() {
        buildJDataWsTasksCollection(documentBean.getServiceJob().getTasks());
    }

    /**
     * With enhanced workshop tasks, spares come from each task DTO. Otherwise the bean's detail
     * lines replace the job's current spares.
     */
    private void handleWsSpares() {
        processWsJob.getFirstJobTask();
        if (SystemConfiguration.useEnhancedWorkshopTasks()) {
            assignTaskWsSparesUsed();
        } else {
            assignWsSparesUsed();
        }
    }

    /**
     * Create Certificate to WsJob Template DAO object Link WsJob to Certificate
     * Template
     */
    private void handleCertificateToWsJobTemplateMapping() {
        // A null or zero certificate text id means no certificate. A failure to link the template
        // is logged, and create() carries on.
        if (documentBean.getServiceJob().getJobCertificateTextId() != null
                && documentBean.getServiceJob().getJobCertificateTextId() != 0) {
            JobCertificateTextDAO jobCertificateTextDAO = JobCertificateTextDAO.findbyPK(documentBean.getServiceJob().getJobCertificateTextId());
            CertificateToWsJobTemplateMapManager certificateToWsJobTemplateMapManager = new CertificateToWsJobTemplateMapManager();
            try {
                certificateToWsJobTemplateMapManager.setWsJobCertificateTextDAO(processWsJob.getJob(), jobCertificateTextDAO);
            } catch (JDataUserException ex) {
                Logger.getLogger(CustomerRepairManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void removeExistingWsSpares() {
        List<WsSparesUsed> wsSparesUsedList = processWsJob.getFirstJobTask().getPartsList();
        for (WsSparesUsed wsSparesUsed : wsSparesUsedList) {
            wsSparesUsed.setDeleted();
            try {
                wsSparesUsed.save();
            } catch (JDataUserException ex) {
                throw new RuntimeException("Failed to delete existing wsSpares before saving new ones", ex);
            }
        }
        processWsJob.getFirstJobTask().getPartsList().clear();
        processWsJob.getSparesList().clear();
    }

    /**
     * Existing spares are deleted before the detail lines are added, so resubmitting the same
     * document replaces the spares instead of duplicating them. A null detail list leaves the job
     * with no spares.
     */
    private void assignWsSparesUsed() {
        handleClearExistingSpares();
        if (documentBean.getDetailLines() != null) {
            for (DetailLineDTO detailLineDTO : documentBean.getDetailLines()) {
                addWsSpareUsed(detailLineDTO);
            }
        }

    }

    /**
     * Each current spare is reloaded by its key and marked deleted. A failed save is logged and
     * the loop continues. The list returned by getSparesList() is then emptied, so it must be
     * mutable.
     */
    private void handleClearExistingSpares() {
        List<WsSparesUsed> currentWsSparesUsed = (List) processWsJob.getSparesList();
        for (WsSparesUsed wsSparesUsed : currentWsSparesUsed) {
            WsSparesUsed mywsSparesUsed = WsSparesUsed.findbyPK(wsSparesUsed.getNsuk());
            mywsSparesUsed.setDeleted();
            try {
                mywsSparesUsed.save();
            } catch (JDataUserException ex) {
                Logger.getLogger(CustomerRepairManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        currentWsSparesUsed.clear();

    }

    private void clearExistingWsTasks() {
        Collection<WsJobTasks> wsJobTasks = processWsJob.getMyJobTasks();
        for (Iterator<WsJobTasks> iterator = wsJobTasks.iterator(); iterator.hasNext();) {
            WsJobTasks deleteJob = iterator.next();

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
     * Copies each task's option into the matching job task, as both its pass value and its task
     * status. getMyWsJobTask finds the job task for the WsTask loaded by the DTO's key. For
     * example, option 1 sets pass 1 and status 1. A null option is not skipped by the check below
     * and throws NullPointerException when it is unboxed for the status.
     */
    private void buildJDataWsTasksCollection(List<WsTaskDTO> tasks) {
        List<WsJobTasks> wsJobTasksList = new ArrayList<WsJobTasks>();
        for (WsTaskDTO item : tasks) {
            // option 3 tasks are skipped
            if (item.getOption() != null
                    && item.getOption().intValue() == WsJobTaskStatusDefinitions.NONAPPLICABLE) {
                continue;
            }
            WsJobTasks jDataWsJobTask = processWsJob.getMyWsJobTask(WsTask.findbyPK(item.getNsuk()));

            jDataWsJobTask.setPass(item.getOption());
            jDataWsJobTask.setTaskStatus(new Integer(item.getOption()).shortValue());
        }
    }

    /**
     * Lines without a PLU are ignored. Each other line is built and saved, then attached to the
     * job through addSparesUsed.
     */
    private void addWsSpareUsed(DetailLineDTO spare) {
        if (spare.getPlu() == null
                || spare.getPlu().isEmpty()) {
            return;
        }

        WsSparesUsed wsSparesUsed = buildWsSparesUsed(spare);
        processWsJob.addSparesUsed(wsSparesUsed);

    }

    /**
     * plantOrProductId, when present, names the product type; otherwise the line's own id is used.
     * A non-empty description note overrides the line's description. Unit cost comes from the
     * product type and quantity from the line.
     */
    private WsSparesUsed buildWsSparesUsed(DetailLineDTO spare) {
        ProductType productType;
        if (spare.getPlantOrProductId() == null) {
            productType = ProductType.findbyPK(spare.getId());
        } else {
            productType = ProductType.findbyPK(spare.getPlantOrProductId());
        }

        WsSparesUsed wsSparesUsed = new WsSparesUsed();
        wsSparesUsed.setPlu(productType.getPlu());
        if (spare.getOverrideDescriptionNote() != null && !spare.getOverrideDescriptionNote().isEmpty()) {
            wsSparesUsed.setDescription(spare.getOverrideDescriptionNote());
        } else {
            wsSparesUsed.setDescription(spare.getDescription());
        }
        wsSparesUsed.setUnitCost(productType.getUnitCost());
        wsSparesUsed.setQuantity(spare.getQty());

        // The spare is tied to the first job task, so tasks with keys 10 and 11 give task 10. With
        // no tasks and enhanced tasks off, a first job task is created, saved and appended to the
        // task list, so later spares in the same run reuse it.
        if (!processWsJob.getJob().getTaskList().isEmpty()) {
            wsSparesUsed.setTask(((WsJobTasks) processWsJob.getJob().getTaskList().get(0)).getNsuk());
        } else {
            if (!SystemConfiguration.useEnhancedWorkshopTasks()) {
                WsJobTasks firstJobTask = new WsJobTasks();
                firstJobTask.setMyTask(processWsJob.getFirstTask());
                firstJobTask.setJob(processWsJob.getJob().getNsuk());
                try {
                    firstJobTask.save();
                } catch (JDataUserException ex) {
                    Logger.getLogger(CustomerRepairManager.class.getName()).log(Level.SEVERE, null, ex);
                }
                processWsJob.getJob().getTaskList().add(firstJobTask);
                wsSparesUsed.setTask(firstJobTask.getNsuk());
            }
        }

        // With enhanced tasks on, a job task id set by assignTaskWsSparesUsed replaces the default
        // above, so the example becomes 11 when the line carries 11. If the job has no tasks and
        // the line has no id, the task stays unset.
        if (SystemConfiguration.useEnhancedWorkshopTasks()) {
            if (spare.getSparesWsJobTasksId() != null) {
                wsSparesUsed.setTask(spare.getSparesWsJobTasksId());
            }
        }

        // A failed save aborts the whole request with a RuntimeException, unlike the failures that
        // are only logged elsewhere.
        try {
            wsSparesUsed.save();
            return wsSparesUsed;
        } catch (JDataUserException ex) {
            throw new RuntimeException("Failed to save wsSparesUsed", ex);
        }
    }

    /**
     * For each spare under a task DTO, the job tasks are loaded by the bean's service job id. The
     * job task whose task key equals the DTO's key supplies the spare's job task id. If several
     * match, the last one wins; with no match, the line keeps any id it already had. The lookup is
     * repeated for every spare line, and existing spares are not deleted first on this path.
     */
    private void assignTaskWsSparesUsed() {
        if (documentBean.getServiceJob().getTasks() != null
                && !documentBean.getServiceJob().getTasks().isEmpty()) {
            for (WsTaskDTO dto : documentBean.getServiceJob().getTasks()) {

                if (dto.getSparesUsed() != null) {
                    for (DetailLineDTO detailLineDTO : dto.getSparesUsed()) {
                        List<WsJobTasks> wsJobTasksList = WsJobTasks.findByJobId(documentBean.getServiceJob().getId());
                        for (WsJobTasks wsJobTasks : wsJobTasksList) {
                            if (dto.getNsuk().intValue() == wsJobTasks.getTask()) {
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
     * Readings listed under a task are stored with that task's key.
     */
    private void assignTaskMeterReadings() {
        if (documentBean.getServiceJob().getTasks() != null
                && !documentBean.getServiceJob().getTasks().isEmpty()) {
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
     * Job-level readings are stored without a task key; a null list stores nothing.
     */
    private void assignMeterReadings() {
        if (documentBean.getServiceJob().getMeterReadings() != null) {
            for (MeterReadingDTO dto : documentBean.getServiceJob().getMeterReadings()) {
                addMeterReading(dto);
            }
        }
    }

    private void addMeterReading(MeterReadingDTO dto) {
        addMeterReading(dto, null);
    }

    /**
     * The meter is looked up or created before the id check below. A reading that already has a
     * non-zero id therefore still ensures its meter exists, but it is not stored again.
     */
    private void addMeterReading(MeterReadingDTO dto, WsTaskDTO wsTaskDTO) {
        WsMeterDAO wsMeterDAO = createWsMeterDAO(dto);
        if (dto.getWsMeterReadingId() != null
                && dto.getWsMeterReadingId() != 0) {
            return;
        }
        // The reading date supplies both the date and the time. The reader is the selected
        // operator, which setServiceJobDetails has already made non-null.
        WsMeterReadingsDAO wsMeterReadingsDAO = new WsMeterReadingsDAO();
        wsMeterReadingsDAO.setPlantMeter(wsMeterDAO.getNsuk());
        wsMeterReadingsDAO.setReadingValue(dto.getValue());
        wsMeterReadingsDAO.setReadingDate(dto.getReadingDate());
        wsMeterReadingsDAO.setReadingTime(dto.getReadingDate());
        wsMeterReadingsDAO.setReadBy(documentBean.getSelectedOperator());
        wsMeterReadingsDAO.setPdesc("none");
        wsMeterReadingsDAO.setCod("none");
        wsMeterReadingsDAO.setAssetReg("H");

        // The job key links the reading to the saved job. A save failure aborts the request with a
        // RuntimeException.
        wsMeterReadingsDAO.setJob(processWsJob.getJob().getNsuk());
        if (wsTaskDTO != null) {
            wsMeterReadingsDAO.setWsTaskId(wsTaskDTO.getNsuk());
        }
        try {
            wsMeterReadingsDAO.save();
        } catch (JDataUserException ex) {
            throw new RuntimeException("Failed to save WsMeterReadingsDAO", ex);
        }
    }

    /**
     * Find WsMeterDAO for MeterReadingDTO object. If none found it creates a
     * new record and saves it to the database, and returns the newly saved
     * WsMeterDAO object.
     *
     * @param dto MeterReadingDTO object
     * @return WsMeterDAO
     */
    private WsMeterDAO createWsMeterDAO(MeterReadingDTO dto) {
        // The serviced item must be non-null, and create() checks this before calling. Items with
        // a plant description look up the meter by description, registration and the reading's
        // named meter id. Other items look it up by the product type found from plantOrProductId,
        // together with the named meter.
        Integer id = documentBean.getServiceJob().getServicedItem().getPlantOrProductId();
        ProductType productType = null;
        SingleItem singleItem = null;
        WsMeterDAO wsMeterDAO = new WsMeterDAO();
        if (documentBean.getServiceJob().getServicedItem().getPdesc() != null
                && !documentBean.getServiceJob().getServicedItem().getPdesc().isEmpty()) {
            singleItem = SingleItem.findbyRegPdescCod("H", documentBean.getServiceJob().getServicedItem().getPdesc(), documentBean.getServiceJob().getServicedItem().getReg());
            try {
                wsMeterDAO = WsMeterDAO.findMeterByPdescCodNamedMeter(documentBean.getServiceJob().getServicedItem().getPdesc(), documentBean.getServiceJob().getServicedItem().getReg(), dto.getId());
            } catch (JDataNotFoundException ne) {
                // Not found yields a new unsaved meter, which the persistence check below then
                // fills in and saves.
                wsMeterDAO = new WsMeterDAO();
            }
        } else {
            productType = ProductType.findbyPK(id);
            try {
                wsMeterDAO = WsMeterDAO.findMeterByProductTypeNamedMeter(productType, dto.getId());
            } catch (JDataNotFoundException ne) {
                wsMeterDAO = new WsMeterDAO();
            }
        }

        // Only a meter that is not yet persistent is filled in. It gets plant fields when a single
        // item was found, the job's completion value as its last read date, the named meter, and
        // the product type key when the product path was taken. An existing meter is returned
        // exactly as loaded.
        if (wsMeterDAO == null
                || !wsMeterDAO.isPersistent()) {
            if (singleItem != null) {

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
     * Entries are handled one at a time. A NullPointerException only drops its own entry, but a
     * failed save throws and stops the loop.
     */
    private void assignEngineerTimeByDate() {
        if (documentBean.getServiceJob().getTimeLogger() != null) {
            for (TimeLoggerDTO dto : documentBean.getServiceJob().getTimeLogger()) {
                addTimeLoggerDTO(dto);
            }
        }
    }

    private void addTimeLoggerDTO(TimeLoggerDTO dto) {

        try {

            // Only type 2 entries with a non-zero amount are stored. compareTo ignores scale, so
            // 0.00 counts as zero and is skipped, while 1.5 is stored as 1.5 hours worked.
            if (dto.getType() != 2
                    || dto.getTimeLogged().compareTo(BigDecimal.ZERO) == 0) {
                return;
            }

            // Each row records the logged date, the service job's engineer, the logged amount and
            // the job key. The cost and invoice rates start at zero.
            WsEngineerTimeByDateDAO dao = new WsEngineerTimeByDateDAO();
            dao.setDate(dto.getDateLogged());
            dao.setEngineer(documentBean.getServiceJob().getEngineer().getId());
            dao.setHoursWorked(dto.getTimeLogged());
            dao.setJob(processWsJob.getJob().getNsuk());
            dao.setCostPerHour(BigDecimal.ZERO);
            dao.setInvoicePerHour(BigDecimal.ZERO);
            try {
                dao.save();
            } catch (JDataUserException ex) {
                throw new RuntimeException("Failed To Log wsEnginerTimeByDate ", ex);
            }
        } catch (NullPointerException npe) {
            Logger.getLogger(CustomerRepairManager.class.getName()).log(Level.SEVERE, null, npe);
        }
    }

    @Override
    public void createDocument() {
        // saveJob(false) persists the job, and the same row is then read through the entity
        // facade. refresh reloads it, so the JSON built from it shows the stored state and not a
        // cached copy.
        processWsJob.saveJob(false);
        //build the json result from the saved job entity
        List<ie.torletec.www.businesslogic.database.entities.WsJob> wsJobs = new ArrayList<ie.torletec.www.businesslogic.database.entities.WsJob>();
        ie.torletec.www.businesslogic.database.entities.WsJob wsJob = facadeManager.getWsJobFacade().find(processWsJob.getJob().getNsuk());
        facadeManager.getWsJobFacade().refresh(wsJob);
        wsJobs.add(wsJob);
        List<ServiceJobBean> serviceJobBeans = facadeManager.getServiceJobBeanFactory().getServiceJobBeans(wsJobs);
        // The factory receives a one-element list, so its first bean belongs to this job.
        documentBean.setJsonResult(serviceJobBeans.get(0));
    }

    @Override
    protected void createPDF(Hmhead part) throws JDataUserException {

        part = new Hmhead();

        // Both signature images are decoded and saved beside the report, or read back from stored
        // files when the bean has no signature text.
        filename = getFilename();
        BufferedImage signature = getSignatureImage(filename, documentBean.getSignature(), "-Signature");
        String engineerFilename = getFilename();
        BufferedImage engineerSignature = getSignatureImage(engineerFilename, documentBean.getEngineerSignature(), "-EngineerSignature");
        List<ReportPhotoBean> photos = ReportPhotoBeanFactory.createReportPhotoBeans(documentBean);
        // processWsJob is rebuilt from the saved job key, so the report is built from the stored
        // job rather than the in-memory one.
        processWsJob = new ProcessWsJob(processWsJob.getJob().getNsuk());
        JobReport jobReport;
        // The layout flag chooses the report class. Post-hire inspections pass false to either
        // constructor, and other job types use the one-argument form.
        boolean isUsingRascorReport = configuration.checkEnabled(BusinessLogicPropertyDefinitions.RASCORJOBREPORTLAYOUT);
        if (isUsingRascorReport) {
            if (processWsJob.getJob().getJobType() == WsJob.TYPE_POST_HIRE_INSPECTION) {
                jobReport = new RascorJobReport(processWsJob, false);
            } else {
                jobReport = new RascorJobReport(processWsJob);
            }
        } else {
            if (processWsJob.getJob().getJobType() == WsJob.TYPE_POST_HIRE_INSPECTION) {
                jobReport = new JobReport(processWsJob, false);
            } else {
                jobReport = new JobReport(processWsJob);
            }
        }
        // The report's parameter map gets both signatures and the photo list before compiling. A
        // missing signature is put in as null.
        HashMap parameters = (HashMap) jobReport.getMap();

        parameters.put("Signature1", signature);
        parameters.put("EngineerSignature", engineerSignature);
        parameters.put("photos", photos);
        jobReport.setMap(parameters);

        jobReport.compileReport();
        JasperPrint firstReport = jobReport.getJasperPrint();

        List<JasperPrint> jasperPrints = new ArrayList<JasperPrint>();
        jasperPrints.add(firstReport);

        // A photo report is appended only when there are photos. It uses the 2x2 grid layout when
        // that setting is enabled.
        if (!photos.isEmpty()) {
            JasperPrint jasperPrint;
            if (configuration.checkEnabled(BusinessLogicPropertyDefinitions.GRID2x2PHOTOREPORTINUSE)) {
                Photo2x2GridReport photo2x2GridReport = new Photo2x2GridReport(photos);
                jasperPrint = photo2x2GridReport.getJasperPrint();
            } else {
                PhotoReport photoReportGenerator = new PhotoReport(photos);
                jasperPrint = photoReportGenerator.getJasperPrint();
            }
            JasperPrint photoReport = jasperPrint;
            jasperPrints.add(photoReport);
        }
        // The merged PDF is saved under filename and sent to the print service with the bean's
        // copy count.
        MergeJasperReports mergeJasperReports = new MergeJasperReports(jasperPrints);
        mergeJasperReports.savePDF(filename);
        mergeJasperReports.printPDF(printService, documentBean.getPrinterCopies());

        Integer wsJobId = processWsJob.getJob().getNsuk();

        //this creates an entry in the sigcap_queue
        AndroidClientWsJobQueueManager androidClientQueueManager = new AndroidClientWsJobQueueManager(0);
        androidClientQueueManager.setWsJobId(wsJobId);
        androidClientQueueManager.setSigCaptureQueueFilename(filename);
        // Overwriting is allowed on the queue entry. Its id is kept in sigcapQueueId and then
        // mapped to the job.
        androidClientQueueManager.setAllowOverwrite(true);
        androidClientQueueManager.saveQueueEntry(2);
        this.sigcapQueueId = androidClientQueueManager.getSigcapQueueId();

        handleWsJobToSigcapQueueMap(this.sigcapQueueId);
        // The certificate is written last, using the report filename as its base.
        handleJobCertificateReport(filename, engineerSignature, signature);
    }

    private void handleJobCertificateReport(String filename, BufferedImage engineerSignature, BufferedImage signature) {
        // A certificate id of 0 means there is no certificate. A null id throws
        // NullPointerException on this unboxing.
        if (documentBean.getServiceJob().getJobCertificateTextId() == 0) {
            return;
        }
        JobCertificateTextDAO certificateDAO = JobCertificateTextDAO.findbyPK(documentBean.getServiceJob().getJobCertificateTextId());
        // The current date is passed to the certificate report. Its filename is derived from the
        // job report's filename, so both files sit together.
        JobCertficateReport cert = new JobCertficateReport(processWsJob, certificateDAO, new Date(), true);
        FilenameWithExtensionFactory filenameWithExtensionFactory = new FilenameWithExtensionFactory(filename);
        String certificateFilename = filenameWithExtensionFactory.getFilenameWithCertificateExtension();

        HashMap certificateParameters = (HashMap) cert.getMap();
        // The four inspection fields are filled only when free text is present; otherwise the
        // report keeps whatever its map already holds.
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
        cert.savePDF(certificateFilename, 0);
    }

    /**
     * Upserts the job's queue mapping: the existing row for the job, or a new one, receives the
     * new queue id. A save failure propagates as JDataUserException.
     */
    private void handleWsJobToSigcapQueueMap(Integer sigcapQueueId) throws JDataUserException {
        Integer wsJobId = processWsJob.getJob().getNsuk();
        WsJobToSigcapQueueMapDAO dao = getWsJobToSigcapQueue(wsJobId);
        dao.setSigcapQueueId(sigcapQueueId);
        dao.save();
    }

    /**
     * Returns the stored mapping for the job, or, on JDataNotFoundException, a new unsaved mapping
     * bound to the job id.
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
     * With signature text, the Base64 image is decoded, cropped and saved as filename plus
     * extension, such as "<report>-Signature". Without text, the first stored file in the report's
     * directory ending in extension plus ".jpg" is loaded and cropped. The leading dash keeps
     * "-Signature.jpg" from matching "-EngineerSignature.jpg". No text and no file gives null.
     */
    private BufferedImage getSignatureImage(String filename, String signatureText, String extension) {
        BufferedImage signature = null;
        if (signatureText != null) {
            signature = ImageManager.getBufferedImageFromBase64(signatureText);
            signature = ImageManager.getCroppedSignatureImage(signature, 0);
            ImageManager.saveBufferedImageToFile(signature, filename + extension);
        } else {
            filename = getStoredSignatureFilename(extension + ".jpg");
            if (!filename.isEmpty()) {
                signature = ImageManager.getBufferedImageFromFile(filename);
            }
            if (signature != null) {
                signature = ImageManager.getCroppedSignatureImage(signature, 0);
            }
        }
        return signature;
    }

    @Override
    protected String getServiceEnquiryWorklistIdDirectory() {
        if (documentBean.getServiceEnquiryWorklistId() != null) {
            return documentBean.getServiceEnquiryWorklistId().toString();
        }

        if (documentBean.getCustomerRef() != null
                && !documentBean.getCustomerRef().isEmpty()
                && !documentBean.getCustomerRef().equals("0")) {
            return documentBean.getLocation() + "-" + documentBean.getDocumentType() + "-" + documentBean.getCustomerRef();
        }

        return documentBean.getLocation() + "-" + documentBean.getDocumentType() + "-" + processWsJob.getJob().getNsuk();
    }

    @Override
    public void handleEmailingDocument() {
        // Job type 1 is not emailed. For other types, the threaded sender is set up with the bean
        // and report filename and the primary plant hook runs. The send is then submitted to
        // taskManager, so this method returns without waiting for it.
        if (documentBean != null
                && documentBean.getServiceJob() != null
                && documentBean.getServiceJob().getJobTypeId() != null
                && documentBean.getServiceJob().getJobTypeId().intValue() == 1) {
            return;
        }

        handleThreadedDocumentEmailSending.initialize(documentBean, filename);
        handleAddingPrimaryPlantEmailIfNecessary();
        taskManager.submit(handleThreadedDocumentEmailSending);
    }

    /**
     * Searches the directory of the regeneration filename for names ending in the given suffix,
     * ignoring case, and returns the first match as an absolute path. listFiles gives no
     * guaranteed order, so with several matches any one of them may be picked. A missing or
     * unreadable directory makes listFiles return null, which leaves the empty string.
     */
    private String getStoredSignatureFilename(final String extension) {
        String filename = "";
        File documentFilename = new File(getFilenameForRegeneration());
        File documentDirectory = new File(documentFilename.getParent());
        File[] files = documentDirectory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(extension.toLowerCase());
            }
        });
        if (files != null && files.length > 0) {
            filename = files[0].getAbsolutePath();
        }
        return filename;
    }

    /**
     * re-generates the job report 
     * @param adocumentBean
     * @throws JDataUserException 
     */
    public void regenerateJobReportPDF(DocumentBean adocumentBean) throws JDataUserException {
        // The given bean replaces documentBean, and the job is loaded by its service job id. The
        // filename comes from the job's stored queue entry, so the new PDF is written to the same
        // path as before.
        this.documentBean = adocumentBean;
        processWsJob = new ProcessWsJob(documentBean.getServiceJob().getId());
        filename = getFilenameForRegeneration();
        // Signatures are read only from stored files here, never from the bean.
        BufferedImage signature = getSignatureImage(filename, null, "-Signature");
        String engineerFilename = filename + "-EngineerSignature";
        BufferedImage engineerSignature = getSignatureImage(engineerFilename, null, "-EngineerSignature");
        List<ReportPhotoBean> photos = ReportPhotoBeanFactory.createReportPhotoBeans(documentBean);
        JobReport jobReport = null;
        boolean isUsingRascorReport = configuration.checkEnabled(BusinessLogicPropertyDefinitions.RASCORJOBREPORTLAYOUT);
        if (isUsingRascorReport) {
            if (processWsJob.getJob().getJobType() == WsJob.TYPE_POST_HIRE_INSPECTION) {
                jobReport = new RascorJobReport(processWsJob, false);
            } else {
                jobReport = new RascorJobReport(processWsJob);
            }
        } else {
            if (processWsJob.getJob().getJobType() == WsJob.TYPE_POST_HIRE_INSPECTION) {
                jobReport = new JobReport(processWsJob, false);
            } else {
                jobReport = new JobReport(processWsJob);
            }
        }

        HashMap parameters = (HashMap) jobReport.getMap();
        parameters.put("Signature1", signature);
        parameters.put("EngineerSignature", engineerSignature);
        parameters.put("photos", photos);
        jobReport.setMap(parameters);
        jobReport.compileReport();
        JasperPrint firstReport = jobReport.getJasperPrint();
        List<JasperPrint> jasperPrints = new ArrayList<JasperPrint>();
        jasperPrints.add(firstReport);
        // Unlike createPDF, the photo report always uses the plain layout, and the merged result
        // is saved but not printed.
        if (!photos.isEmpty()) {
            PhotoReport photoReportGenerator = new PhotoReport(photos);
            JasperPrint photoReport = photoReportGenerator.getJasperPrint();
            jasperPrints.add(photoReport);
        }
        MergeJasperReports mergeJasperReports = new MergeJasperReports(jasperPrints);
        mergeJasperReports.savePDF(filename);
        Integer wsJobId = processWsJob.getJob().getNsuk();
        // The queue entry and job mapping are saved again and the certificate is rebuilt, just as
        // at the end of createPDF.
        AndroidClientWsJobQueueManager androidClientQueueManager = new AndroidClientWsJobQueueManager(0);
        androidClientQueueManager.setWsJobId(wsJobId);
        androidClientQueueManager.setSigCaptureQueueFilename(filename);
        androidClientQueueManager.setAllowOverwrite(true);
        androidClientQueueManager.saveQueueEntry(2);
        this.sigcapQueueId = androidClientQueueManager.getSigcapQueueId();
        handleWsJobToSigcapQueueMap(this.sigcapQueueId);
        handleJobCertificateReport(filename, engineerSignature, signature);
    }
    
    /**
     * re-generate and save the job report Certificate PDF
     * @param adocumentBean
     * @throws JDataUserException 
     */
    public void generateJobReportCertificatePDF(DocumentBean adocumentBean) throws JDataUserException {
        // Rebuilds only the certificate, from stored signatures and the stored report filename;
        // the job report PDF is left as it is.
        this.documentBean = adocumentBean;
        processWsJob = new ProcessWsJob(documentBean.getServiceJob().getId());
        filename = getFilenameForRegeneration();
        BufferedImage signature = getSignatureImage(filename, null, "-Signature");
        String engineerFilename = filename + "-EngineerSignature";
        BufferedImage engineerSignature = getSignatureImage(engineerFilename, null, "-EngineerSignature");                        
        handleJobCertificateReport(filename, engineerSignature, signature);
    }
    
    /**
     * check if the job report Certificate PDF is already created
     * @param adocumentBean
     * @throws JDataUserException 
     */
    public boolean isJobReportCertificatePdfExist(DocumentBean adocumentBean)
        throws JDataUserException {

        // The argument replaces documentBean. The existence check uses the certificate name
        // derived from the stored report filename, without loading the job.
        this.documentBean = adocumentBean;
        ie.torletec.www.businesslogic.utilities.filename.FilenameWithExtensionFactory factory = 
                new ie.torletec.www.businesslogic.utilities.filename.FilenameWithExtensionFactory(getFilenameForRegeneration());
        
        String certificateFilename = factory.getFilenameWithCertificateExtension();
        File certificate = new File(certificateFilename);
        return  certificate.exists();        
    }
        
    /**
     * Follows the job's queue mapping to its queue row and returns the filename stored there. A
     * null mapping, a null queue row or JDataNotFoundException falls back to getFilename().
     */
    private String getFilenameForRegeneration() {
        WsJobToSigcapQueueMapDAO dao = null;
        SigcapQueueDao sigcapQueueDao = null;
        try {
            dao = getWsJobToSigcapQueue(documentBean.getServiceJob().getId());
            if (dao == null) {
                return getFilename();
            }
            sigcapQueueDao = SigcapQueueDao.findbyPK(dao.getSigcapQueueId());
            if (sigcapQueueDao == null) {
                return getFilename();
            }
        } catch (JDataNotFoundException nf) {
            return getFilename();
        }
        return sigcapQueueDao.getFilename();
    }
}
