/*
 * Turns a customer repair document, received as a DocumentBean, into a new workshop job with sale
 * and rental lines, then renders the job report PDF and queues it for signature capture.
 * setDocumentProcess must run first: it creates the ProcessNewJob held in the inherited
 * thisBusinessProcess and takes its document. createDocument then does several steps in order.
 * When the serviced item has a PLU, it builds the ProcessWsJobSpecial job from the bean and
 * attaches it to a sale line. It then completes the process, adds the bean's other detail lines,
 * copies the document number and id back to the bean and calls createPDF. The processWsJobSpecial
 * field is the state shared by the job, spares, meter, time, report and directory methods, so they
 * depend on buildProcessWsJobSpecial having run.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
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
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.workshop.Serviceable;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobTasks;
import ie.torletec.hire.workshop.data.WsSparesUsed;
import ie.torletec.hire.workshop.data.WsTask;
import ie.torletec.hire.workshop.job.report.JobReport;
import ie.torletec.hire.workshop.process.CertificateToWsJobTemplateMapManager;
import ie.torletec.hire.workshop.process.ProcessNewContractNoCompleteJob;
import ie.torletec.hire.workshop.process.ProcessNewJob;
import ie.torletec.hire.workshop.process.ProcessWsJobSpecial;
import ie.torletec.www.businesslogic.bean.ReportPhotoBean;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.documentmanager.detailLine.RentalLineFactory;
import ie.torletec.www.businesslogic.documentmanager.detailLine.SaleLineFactory;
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
import ie.torletec.www.businesslogic.utilities.image.ImageManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JasperPrint;

public class CustomerRepairJobManager extends AbstractDocumentManager implements DocumentManager {

    /**
     * Workshop job process for the serviced item, created in buildProcessWsJobSpecial and later
     * read for the job key, task list, spares list and report data.
     */
    private ProcessWsJobSpecial processWsJobSpecial;

    /**
     * Hands the incoming bean to the superclass, which keeps it as documentBean for every method
     * here.
     */
    public CustomerRepairJobManager(DocumentBean documentBean) {
        super(documentBean);
    }


    @Override
    public void setDocumentProcess() {
        // The process must exist before its document can be read on the next line, so thisDocument
        // is taken only after handleNewOrModify has assigned thisBusinessProcess.
        handleNewOrModify();
        // get document object from process to write additional info
        thisDocument = thisBusinessProcess.getDocument();
    }

    private void handleNewOrModify() {
        // always a brand new job
            thisBusinessProcess = new ProcessNewJob();
    }




    @Override
    public void createDocument()  {
        // Site and signature contact are set on the process only when the bean carries an object
        // with an id; a missing object or id leaves the process unchanged.
        if (documentBean.getSite() != null && documentBean.getSite().getId() != null) {
            CustomerSite customerSite = CustomerSite.findbyId(documentBean.getSite().getId());
            thisBusinessProcess.setMySite(customerSite);
        }
        if (documentBean.getSignatureContact() != null && documentBean.getSignatureContact().getId() != null) {
            CustomerContact customerContact = CustomerContact.findbyId(documentBean.getSignatureContact().getId());
            System.out.println("this is the contact"+ customerContact);
            thisBusinessProcess.setCustomerContact(customerContact);
        }
        // The serviced-item sale line is added before completeProcess runs, while the bean's own
        // detail lines are added only after it, inside the same try block.
        addSaleLineJob();
        try {
            thisBusinessProcess.completeProcess();
            handleAddingDetailLines();
        } catch (JDataUserException ex) {
            Logger.getLogger(CustomerRepairJobManager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Throwable t) {
                // Any other throwable is printed and rethrown unchanged, which stops the document
                // before its number is copied back or a PDF is made.
                System.out.println("Catching ProcessNewContract Exception : " + t.getMessage());
                throw t;
        }

        // Number and key of the completed document are written back into the bean so the caller
        // can read them.
        documentBean.setDocumentNumber(thisDocument.getNumber());
        documentBean.setDocumentId(thisDocument.getNsuk());
        System.out.println("Finished Contract");
        try {
            createPDF(new Hmhead());
        } catch (JDataUserException ex) {
            Logger.getLogger(CustomerRepairManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        }

    private void handleAddingDetailLines() throws JDataUserException {
        // Each detail line is routed by its pdesc: a non-empty pdesc marks a hire item and becomes
        // a rental line, while null or empty becomes a consumable sale line.
        for (DetailLineDTO detailLineDTO : this.documentBean.getDetailLines()) {
            if (detailLineDTO.getPdesc()!=null && !detailLineDTO.getPdesc().isEmpty()) {
                // RentalLine
                addRentalLine(detailLineDTO);
            } else {
                // SaleLine
                addConsummableLine(detailLineDTO);

            }
        }
    }

    private void addRentalLine(DetailLineDTO detailLineDTO) throws JDataUserException {
        RentalLine aRentalLine
                = RentalLineFactory.createRentalLine(thisBusinessProcess, detailLineDTO,documentBean);
        // The full charge table is copied only when the DTO's day-one rate is above zero.
        // Otherwise a weekly rate alone sets both week and minimum charge: weeklyRate 150 gives
        // week 150 and minCharge 150. With neither, the factory's charges stay as built.
        if (detailLineDTO.getChargeLine() != null && detailLineDTO.getChargeLine().getDay1().compareTo(BigDecimal.ZERO) > 0) {
            aRentalLine.getChargeLines().setDay1(detailLineDTO.getChargeLine().getDay1());
            aRentalLine.getChargeLines().setDay2(detailLineDTO.getChargeLine().getDay2());
            aRentalLine.getChargeLines().setDay3(detailLineDTO.getChargeLine().getDay3());
            aRentalLine.getChargeLines().setDay4(detailLineDTO.getChargeLine().getDay4());
            aRentalLine.getChargeLines().setDay5(detailLineDTO.getChargeLine().getDay5());
            aRentalLine.getChargeLines().setDay6(detailLineDTO.getChargeLine().getDay6());
            aRentalLine.getChargeLines().setWeek(detailLineDTO.getChargeLine().getWeek());
            aRentalLine.getChargeLines().setMinCharge(detailLineDTO.getChargeLine().getMinCharge());
            aRentalLine.getChargeLines().setSame(detailLineDTO.getChargeLine().getSame());
            aRentalLine.getChargeLines().setHalfDay(detailLineDTO.getChargeLine().getHalfDay());
            aRentalLine.getChargeLines().setHr(detailLineDTO.getChargeLine().getHr());

        } else if (detailLineDTO.getWeeklyRate() != null) {
            aRentalLine.getChargeLines().setWeek(detailLineDTO.getWeeklyRate());
            aRentalLine.getChargeLines().setMinCharge(detailLineDTO.getWeeklyRate());
        }
        if (detailLineDTO.getDiscount() != null) {
            aRentalLine.setDiscount(detailLineDTO.getDiscount());
        }

        // The rental line is first attached to the process and then saved through saveNewRental.
        thisBusinessProcess.addDetailLine((DetailLine) aRentalLine);
        thisBusinessProcess.saveNewRental(aRentalLine);

    }

    private void addConsummableLine(DetailLineDTO detailLineDTO) {
        ProcessNewContractNoCompleteJob contract = null;
        // Consumable lines are added only when the job's contract process is a
        // ProcessNewContractNoCompleteJob; with any other contract type the line is skipped
        // without error.
        if (thisBusinessProcess.getProcessWsJob().getProcessContract() instanceof ProcessNewContractNoCompleteJob) {
            contract = (ProcessNewContractNoCompleteJob) thisBusinessProcess.getProcessWsJob().getProcessContract();
        System.out.println("adding Consummable line");
            try {
                SaleLine thisSaleLine = SaleLineFactory.createSaleLine(thisBusinessProcess, detailLineDTO, documentBean);
                // Each consumable line is added, saved and then the contract is completed, so
                // completeProcess runs once per consumable line.
                contract.addDetailLine((DetailLine) thisSaleLine);
                contract.saveNewSale(thisSaleLine);
                contract.completeProcess();

            } catch (JDataUserException ex) {
                // Factory failures are rethrown unchecked, so a bad consumable line aborts the
                // rest of createDocument.
                throw new RuntimeException("Failed to create saleline", ex);
            }
        }
    }

    private void addSaleLineJob() {
        // A job is built only when the bean has a service job whose serviced item has a PLU;
        // otherwise no workshop job process is created and no sale line is added here.
        if (documentBean.getServiceJob()!=null
                && documentBean.getServiceJob().getServicedItem()!=null 
                && documentBean.getServiceJob().getServicedItem().getPlu()!=null) {
            handleBuildProcessWsJobSpecial();
            SaleLine thisSaleLine;
            try {
                thisSaleLine = SaleLineFactory.createSaleLine(thisBusinessProcess, this.documentBean.getServiceJob().getServicedItem(), documentBean);
            } catch (JDataUserException ex) {
                throw new RuntimeException("Failed to create saleline", ex);
            }
            // Linking the sale line to the job process ties the serviced item's sale to the
            // workshop job before both are saved with the document.
            thisSaleLine.setProcessWsJobSpecial(processWsJobSpecial);
            thisBusinessProcess.addDetailLine((DetailLine) thisSaleLine);
            thisBusinessProcess.saveNewSale(thisSaleLine);
        }
    }

    private void handleBuildProcessWsJobSpecial() {
        // The job must be built first, because setServiceJobDetails and the task handling it
        // triggers write to processWsJobSpecial's job.
        buildProcessWsJobSpecial();
        setServiceJobDetails();
    }

    private void buildProcessWsJobSpecial() {
        processWsJobSpecial = new ProcessWsJobSpecial();
        Customer customer = null;
        CustomerContact customerContact = null;
        // The customer is looked up only when the bean's customer has a name. The primary contact
        // then wins over the signature contact, and if neither has a name no contact is set on the
        // process.
        if (documentBean.getCustomer().getName() != null) {
            customer = Customer.findbyId(documentBean.getCustomer().getId());
            processWsJobSpecial.setCustomer(customer);

            if (documentBean.getContact().getName() != null) {
                customerContact = CustomerContact.findbyId(documentBean.getContact().getId());
                processWsJobSpecial.setCustomerContact(customerContact);
            } else
            if (documentBean.getSignatureContact().getName() != null) {
                customerContact = CustomerContact.findbyId(documentBean.getSignatureContact().getId());
                processWsJobSpecial.setCustomerContact(customerContact);
            }
        }
        DetailLineDTO servicedItem = documentBean.getServiceJob().getServicedItem();
        SingleItem singleItem = null;
        ProductType productType = null;
        Serviceable serviceable = null;
        if (servicedItem != null) {
            // A non-empty pdesc means the serviced item is an existing single item, found by pdesc
            // and reg under the fixed code "H". Otherwise a customer serial is created for the
            // product type found by PLU, and a non-empty plant number becomes the job's cod.
            if (servicedItem.getPdesc()!=null && !servicedItem.getPdesc().isEmpty()) {
                singleItem = SingleItem.findbyRegPdescCod("H",servicedItem.getPdesc(), servicedItem.getReg());
                processWsJobSpecial.setSingleItem(singleItem);
            } else {
                productType = ProductType.findbyPlu(servicedItem.getPlu());
                serviceable = processWsJobSpecial.createCustomerSerial(servicedItem.getSerial(), productType);
                if (servicedItem.getPlantNumber()!=null && !servicedItem.getPlantNumber().isEmpty()) {
                    processWsJobSpecial.getJob().setCod(servicedItem.getPlantNumber());
                }
            }
        }
        WsJob myJob = processWsJobSpecial.getJob();
        myJob.setManualRef(documentBean.getServiceJob().getManualRef());
        // The bean's job status is narrowed to a short to fit the job's status field.
        myJob.setStatus(documentBean.getServiceJob().getJobStatus().shortValue());
        myJob.setJobType(documentBean.getServiceJob().getJobTypeId());
        if (singleItem!=null) {
            myJob.setSingleItem(singleItem);
        }
        // The serviceable is attached only on the product-type path, where both the product type
        // and the created serial exist.
        if (productType!=null && serviceable!= null) {
            myJob.setServiceable(serviceable);
        }
        if (documentBean.getCustomer().getName() != null) {
            myJob.setCustomer(customer);
            // The job's contact is cleared explicitly when neither contact has a name, so it never
            // keeps a value from another source.
            if (documentBean.getContact().getName() == null && documentBean.getSignatureContact().getName() == null ) {
               myJob.setMyCustomerContact((CustomerContact) null);
            } else {
                myJob.setMyCustomerContact(customerContact);
            }
            // The site is set only when a site object is present and has a name; its id is then
            // used for the lookup.
            if (documentBean.getSite() != null) {
                if (documentBean.getSite().getName()!= null) {
                    CustomerSite customerSite = CustomerSite.findbyId(documentBean.getSite().getId());
                    myJob.setMyCustomerSite(customerSite);
                }
            }
        }
        // The engineer is loaded by the id from the service job and stored on the job.
        Worker worker = Worker.findbyPK(documentBean.getServiceJob().getEngineer().getId());
        myJob.setMyEngineer(worker);
        myJob.setLocation(documentBean.getLocation().shortValue());
        // Scheduled and start values each come from one date, which fills both the date field and
        // the time field of the job.
        myJob.setScheduledDate(documentBean.getServiceJob().getScheduledDate());
        myJob.setScheduledTime(documentBean.getServiceJob().getScheduledDate());
        myJob.setStartDate(documentBean.getServiceJob().getStartDate());
        myJob.setStartTime(documentBean.getServiceJob().getStartDate());
        myJob.setNoteText(documentBean.getComment());
        // Chargeable is stored as "Y" or "N" from the boolean; a new job is always marked not
        // invoiced.
        if (documentBean.getServiceJob().isChargeable()) {
            myJob.setChargeable("Y");
        } else {
            myJob.setChargeable("N");
        }

        myJob.setInvoiced("N");


    }

    private void setServiceJobDetails() {
        // The completion value likewise fills both the completed date and the completed time.
        processWsJobSpecial.getJob().setCompletedDate(documentBean.getServiceJob().getComplete());
        processWsJobSpecial.getJob().setCompletedTime(documentBean.getServiceJob().getComplete());

        // set the operator, defaulting to operator 1
        if (documentBean.getOperator() != null && documentBean.getOperator().getCod() != null) {
            // An operator code on the bean overrides any operator already selected; when neither
            // is set, operator 1 is used.
            documentBean.setSelectedOperator(documentBean.getOperator().getCod());
        }
        if (documentBean.getSelectedOperator() == null) {
            documentBean.setSelectedOperator(new Integer(1));
        }
        if (documentBean.getSelectedOperator() != null) {
            // The operator is loaded by its code narrowed to a short and handed to SystemInfo
            // through a static call, so it is not held on this manager.
            Operator operator = Operator.findbyPK(documentBean.getSelectedOperator().shortValue());
            SystemInfo.setOperatorOnly(operator);
        } else {
            Operator operator = Operator.findbyPK((short) 1);
            SystemInfo.setOperatorOnly(operator);
        }
        //Checking Task option
        checkTaskOption();
    }
    
    private void checkTaskOption() {
        // Task outcomes from the service job are applied to the job's task entries before the job
        // is saved.
        buildJDataWsTasksCollection(documentBean.getServiceJob().getTasks());
    }

    private void handleWsSpares() {
        WsJobTasks firstJobTask = processWsJobSpecial.getFirstJobTask();
            // The configuration flag picks the spares source: enhanced workshop tasks take spares
            // per task, otherwise the document's detail lines are used as one flat spares list.
            if (SystemConfiguration.useEnhancedWorkshopTasks()) {
                assignTaskWsSparesUsed();
            } else {
                assignWsSparesUsed();
            }
    }

    private void handleCertificateToWsJobTemplateMapping() {
        // A null or zero certificate text id means no certificate, so nothing is mapped.
        if (documentBean.getServiceJob().getJobCertificateTextId() == null ||
                documentBean.getServiceJob().getJobCertificateTextId().intValue()== 0) {
            return;
        }

        // The certificate text is loaded by key and mapped onto the job; a mapping failure is
        // logged and does not stop processing.
        JobCertificateTextDAO dao = JobCertificateTextDAO.findbyPK(documentBean.getServiceJob().getJobCertificateTextId());
        CertificateToWsJobTemplateMapManager certificateToWsJobTemplateMapManager = new CertificateToWsJobTemplateMapManager();
        try {
            certificateToWsJobTemplateMapManager.setWsJobCertificateTextDAO(processWsJobSpecial.getJob(), dao);
        } catch (JDataUserException ex) {
            Logger.getLogger(CustomerRepairManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void assignWsSparesUsed() {
        // Existing spares are removed before the detail lines are added again, so repeated calls
        // do not duplicate spares.
        handleClearExistingSpares();
        if (documentBean.getDetailLines() != null ) {
            for (DetailLineDTO detailLineDTO : documentBean.getDetailLines()) {
                addWsSpareUsed(detailLineDTO);
            }
        }
    }

    private void handleClearExistingSpares() {
        // Each current spare is reloaded by its key, marked deleted and saved. A save failure is
        // logged and the loop goes on, and the in-memory list is cleared afterwards whatever the
        // outcome.
        List<WsSparesUsed> currentWsSparesUsed = (List) processWsJobSpecial.getSparesList();
        for (WsSparesUsed spare : currentWsSparesUsed) {
            WsSparesUsed detachedSpare = WsSparesUsed.findbyPK(spare.getNsuk());
            detachedSpare.setDeleted();
            try {
                detachedSpare.save();
            } catch (JDataUserException ex) {
                Logger.getLogger(CustomerRepairManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        currentWsSparesUsed.clear();
    }

    private void buildJDataWsTasksCollection(List<WsTaskDTO> tasks) {
        List<WsJobTasks> wsJobTasksList = new ArrayList<WsJobTasks>();
        for (WsTaskDTO item : tasks) {
            // Tasks whose option equals NONAPPLICABLE are skipped. Every other task is loaded by
            // its key, and the entry from getMyWsJobTask gets the option as both its pass value
            // and its task status narrowed to a short.
            if (item.getOption()!= null && item.getOption().intValue() == WsJobTaskStatusDefinitions.NONAPPLICABLE) {
                continue;
            }
            WsTask task = WsTask.findbyPK(item.getNsuk());
            WsJobTasks jDataWsJobTask = processWsJobSpecial.getMyWsJobTask(task);
            jDataWsJobTask.setPass(item.getOption());
            jDataWsJobTask.setTaskStatus(new Integer(item.getOption().intValue()).shortValue());
        }
    }

    private void addWsSpareUsed(DetailLineDTO spare) {
        // A spare with a null or empty PLU is ignored and adds nothing to the job.
        if (spare.getPlu() == null || spare.getPlu().isEmpty()) {
            return ;
        }
        WsSparesUsed wsSparesUsed = buildWsSparesUsed(spare);
        processWsJobSpecial.addSparesUsed(wsSparesUsed);
    }

        private WsSparesUsed buildWsSparesUsed(DetailLineDTO spare) {
        ProductType productType;
        // The product type comes from plantOrProductId when it is set, otherwise from the DTO's
        // own id.
        if (spare.getPlantOrProductId() == null) {
            productType = ProductType.findbyPK(spare.getId());
        } else {
            productType = ProductType.findbyPK(spare.getPlantOrProductId());
        }
        WsSparesUsed wsSparesUsed = new WsSparesUsed();
        wsSparesUsed.setPlu(productType.getPlu());
        // A non-empty override note replaces the line description on the spare.
        if (spare.getOverrideDescriptionNote()!= null && !spare.getOverrideDescriptionNote().isEmpty()) {
            wsSparesUsed.setDescription(spare.getOverrideDescriptionNote());
        } else {
            wsSparesUsed.setDescription(spare.getDescription());
        }
        wsSparesUsed.setUnitCost(productType.getUnitCost());
        wsSparesUsed.setQuantity(spare.getQty());
        // A spare is tied to the job's first task when the task list has entries. With an empty
        // list and enhanced tasks off, a first job task is created from the process's first task,
        // saved, appended to the list and used. With enhanced tasks on, an explicit job-task id on
        // the DTO then replaces any task set earlier.
        if (!processWsJobSpecial.getJob().getTaskList().isEmpty()) {
            wsSparesUsed.setTask(((WsJobTasks) processWsJobSpecial.getJob().getTaskList().get(0)).getNsuk());
        } else if (!SystemConfiguration.useEnhancedWorkshopTasks()) {
            WsJobTasks firstJobTask = new WsJobTasks();
            firstJobTask.setMyTask(processWsJobSpecial.getFirstTask());
            firstJobTask.setJob(processWsJobSpecial.getJob().getNsuk());
            try {
                firstJobTask.save();
            } catch (JDataUserException ex) {
                Logger.getLogger(CustomerRepairManager.class.getName()).log(Level.SEVERE, null, ex);
            }
            processWsJobSpecial.getJob().getTaskList().add(firstJobTask);
            wsSparesUsed.setTask(firstJobTask.getNsuk());
        }
        if (SystemConfiguration.useEnhancedWorkshopTasks() && spare.getSparesWsJobTasksId() != null) {
            wsSparesUsed.setTask(spare.getSparesWsJobTasksId());
        }
        try {
            // The spare is saved before it is returned, so the caller adds a persisted record to
            // the job; a save failure is rethrown unchecked.
            wsSparesUsed.save();
        } catch (JDataUserException ex) {
            throw new RuntimeException("Failed to save wsSparesUsed", ex);
        }

        return wsSparesUsed;
    }

        private void assignTaskWsSparesUsed() {
        if (documentBean.getServiceJob().getTasks() != null && !documentBean.getServiceJob().getTasks().isEmpty()) {
            for (WsTaskDTO dto : documentBean.getServiceJob().getTasks()) {
                if (dto.getSparesUsed()!= null) {
                    for (DetailLineDTO detailLineDTO : dto.getSparesUsed()) {
                        // For each spare, the job's task entries are reloaded and the spare gets
                        // the key of the entry whose task matches this DTO's task. When several
                        // match, the last one wins; when none match, no id is set and
                        // buildWsSparesUsed falls back to its own task choice.
                        List<WsJobTasks> wsJobTasksList = WsJobTasks.findByJobId(documentBean.getServiceJob().getId());
                        for (WsJobTasks wsJobTasks: wsJobTasksList) {
                            if (dto.getNsuk().intValue()==wsJobTasks.getTask()) {
                                detailLineDTO.setSparesWsJobTasksId(wsJobTasks.getNsuk());
                            }
                        }
                        addWsSpareUsed(detailLineDTO);
                    }
                }
            }
        }
    }

    private void assignTaskMeterReadings() {
        if (documentBean.getServiceJob().getTasks() != null && !documentBean.getServiceJob().getTasks().isEmpty()) {
            for (WsTaskDTO dto : documentBean.getServiceJob().getTasks()) {
                // Readings under a task are saved with that task's key, while job-level readings
                // use the one-argument overload and carry no task.
                if (dto.getMeterReadings() != null) {
                    for (MeterReadingDTO meterReadingDTO : dto.getMeterReadings()) {
                        addMeterReading(meterReadingDTO,dto);
                    }
                }
            }
        }
    }

    private void assignMeterReadings() {
        if (documentBean.getServiceJob().getMeterReadings()!= null) {
            for (MeterReadingDTO dto : documentBean.getServiceJob().getMeterReadings()) {
                addMeterReading(dto);
            }
        }
    }

    private void addMeterReading(MeterReadingDTO dto) {
        addMeterReading(dto, null);
    }
    private void addMeterReading(MeterReadingDTO dto, WsTaskDTO wsTaskDTO) {
        // Create the meter for the product if not existent else find the meter associated with the product
        WsMeterDAO wsMeterDAO = createWsMeterDAO(dto);
        // A non-zero reading id marks a reading that already exists, so no new reading row is
        // written.
        if (dto.getWsMeterReadingId()!=null && dto.getWsMeterReadingId().intValue() != 0) {
            return;
        }

        WsMeterReadingsDAO wsMeterReadingsDAO = new WsMeterReadingsDAO();
        wsMeterReadingsDAO.setPlantMeter(wsMeterDAO.getNsuk());
        wsMeterReadingsDAO.setReadingValue(dto.getValue());
        wsMeterReadingsDAO.setReadingDate(dto.getReadingDate());
        wsMeterReadingsDAO.setReadingTime(dto.getReadingDate());
        // The reader is the selected operator code, which setServiceJobDetails fills before any
        // reading is written.
        wsMeterReadingsDAO.setReadBy(documentBean.getSelectedOperator());
        // pdesc, cod and asset register are fixed values on every reading; the meter and job keys
        // link the reading to its item.
        wsMeterReadingsDAO.setPdesc("none");
        wsMeterReadingsDAO.setCod("none");
        wsMeterReadingsDAO.setAssetReg("H");

        wsMeterReadingsDAO.setJob(processWsJobSpecial.getJob().getNsuk());
        if (wsTaskDTO != null) {
            wsMeterReadingsDAO.setWsTaskId(wsTaskDTO.getNsuk());
        }


        try {
            wsMeterReadingsDAO.save();
        } catch (JDataUserException ex) {
            throw new RuntimeException("Failed to save WsMeterReadingsDAO", ex);
        }
    }

    private WsMeterDAO createWsMeterDAO(MeterReadingDTO dto) {
        // This id is used only on the product-type path below, to load the serviced item's product
        // type.
        Integer id = documentBean.getServiceJob().getServicedItem().getPlantOrProductId();

        ProductType productType = null;
        SingleItem single = null;
        WsMeterDAO wsMeterDAO = new WsMeterDAO();
        // A serviced item with a non-empty pdesc is treated as a single item, and its meter is
        // searched by pdesc, reg and the named meter id. Otherwise the meter is searched by
        // product type and named meter. A JDataNotFoundException on either path yields a fresh,
        // unsaved meter.
        if (documentBean.getServiceJob().getServicedItem().getPdesc()!=null && !documentBean.getServiceJob().getServicedItem().getPdesc().isEmpty()){
            single = SingleItem.findbyRegPdescCod("H", documentBean.getServiceJob().getServicedItem().getPdesc(),
                    documentBean.getServiceJob().getServicedItem().getReg());
            try {
                wsMeterDAO = WsMeterDAO.findMeterByPdescCodNamedMeter(documentBean.getServiceJob().getServicedItem().getPdesc(),
                        documentBean.getServiceJob().getServicedItem().getReg(), dto.getId());
            } catch (JDataNotFoundException ne) {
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


        // Only a meter that is not yet persistent is filled and saved. A found meter is returned
        // as is, so its last read date is not changed here.
        if (wsMeterDAO == null || !wsMeterDAO.isPersistent()) {
            // Single-item meters are keyed by register, pdesc and reg, and product-type meters by
            // product type id; each gets the named meter id and the job's completion date.
            if (single!=null) {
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
    
    private void assignEngineerTimeByDate() {
        if (documentBean.getServiceJob().getTimeLogger()!=null) {
            for (TimeLoggerDTO dto : documentBean.getServiceJob().getTimeLogger()) {
                addTimeLoggerDTO(dto);
            }
        }
    }

    private void addTimeLoggerDTO(TimeLoggerDTO dto) {
        try {

            // Only entries of type 2 with a non-zero logged time are stored. For example, type 2
            // with 1.5 hours is saved, while type 2 with 0 hours or type 1 with 3 hours is
            // skipped.
            if (dto.getType().intValue()!=2 || dto.getTimeLogged().compareTo(BigDecimal.ZERO)==0) {
                return;
            }
            WsEngineerTimeByDateDAO dao = new WsEngineerTimeByDateDAO();
            dao.setDate(dto.getDateLogged());
            dao.setEngineer(documentBean.getServiceJob().getEngineer().getId());
            dao.setHoursWorked(dto.getTimeLogged());
            dao.setJob(processWsJobSpecial.getJob().getNsuk());
            // Cost and invoice rates are stored as zero on each logged entry.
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
    protected void createPDF(Hmhead part) throws JDataUserException {

            Hmhead selectedHead = new Hmhead();

            // The inherited filename is set here and reused as the base name for the customer
            // signature image, the PDF and the queue entry.
            filename = getFilename();

            // Customer and engineer signatures are each decoded and saved beside the document, or
            // loaded from an earlier stored file, under their own suffix.
            BufferedImage signature = getSignatureImage(filename, documentBean.getSignature(), "-Signature");
            String engineerFilename = getFilename();
            BufferedImage engineerSignature = getSignatureImage(engineerFilename, documentBean.getEngineerSignature(), "-EngineerSignature");


        List<ReportPhotoBean> photos = ReportPhotoBeanFactory.createReportPhotoBeans(documentBean);

            configuration.checkEnabled(BusinessLogicPropertyDefinitions.RASCORJOBREPORTLAYOUT);


            JobReport report;
        // Post-hire inspection jobs get the two-argument JobReport constructor with false; every
        // other job type uses the single-argument one.
        if (processWsJobSpecial.getJob().getJobType() == WsJob.TYPE_POST_HIRE_INSPECTION) {
            report = new JobReport(processWsJobSpecial, false);
        } else {
            report = new JobReport(processWsJobSpecial);
        }
            // The report's own parameter map is extended with both signatures and the photo list
            // and then set back before compiling.
            HashMap parameters = (HashMap) report.getMap();

            parameters.put("Signature1", signature);
            parameters.put("EngineerSignature", engineerSignature);
            parameters.put("photos", photos);

            report.setMap(parameters);
            report.compileReport();

            JasperPrint firstReport = report.getJasperPrint();

            List<JasperPrint> jasperPrints = new ArrayList<JasperPrint>();
            jasperPrints.add(firstReport);

            // A photo report is appended only when photos exist; the configuration chooses the 2x2
            // grid layout or the plain photo layout.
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
            // The job report and any photo report are merged into one PDF, saved under filename
            // and printed with the requested number of copies.
            MergeJasperReports mergeJasperReports = new MergeJasperReports(jasperPrints);
            mergeJasperReports.savePDF(filename);
            mergeJasperReports.printPDF(printService, documentBean.getPrinterCopies());

        Integer wsJobId = processWsJobSpecial.getJob().getNsuk();
        // The saved file is registered in the signature-capture queue for this job with overwrite
        // allowed, and the returned queue id is stored on the inherited field and mapped to the
        // job.
        AndroidClientWsJobQueueManager androidClientQueueManager = new AndroidClientWsJobQueueManager(0);
        androidClientQueueManager.setWsJobId(wsJobId);
        androidClientQueueManager.setSigCaptureQueueFilename(filename);
        androidClientQueueManager.setAllowOverwrite(true);
        androidClientQueueManager.saveQueueEntry(2);
        sigcapQueueId = androidClientQueueManager.getSigcapQueueId();
        handleWsJobToSigcapQueueMap(sigcapQueueId);
        }

        private void handleWsJobToSigcapQueueMap(Integer sigcapQueueId) throws JDataUserException {
        Integer wsJobId = processWsJobSpecial.getJob().getNsuk();
        // Existing mapping rows are reused, so each job keeps one mapping whose queue id is
        // replaced on every save.
        WsJobToSigcapQueueMapDAO dao = getWsJobToSigcapQueue(wsJobId);
        dao.setSigcapQueueId(sigcapQueueId);
        dao.save();
    }

    private WsJobToSigcapQueueMapDAO getWsJobToSigcapQueue(Integer wsJobId) {
        WsJobToSigcapQueueMapDAO dao;
        try {
            // When no mapping exists for the job, a new unsaved one with the job id set is
            // returned, so the result is never null.
            dao = WsJobToSigcapQueueMapDAO.findByWsJobId(wsJobId);
        } catch (JDataNotFoundException nf) {
            dao = new WsJobToSigcapQueueMapDAO();
            dao.setWsJobId(wsJobId);
        }
        return dao;
    }

        private BufferedImage getSignatureImage(String filename, String signatureText, String extension) {
        BufferedImage signature = null;
        // Supplied signature text is read as base64, cropped and saved as filename plus extension.
        // Without text, an earlier stored file ending with the extension plus ".jpg" is loaded and
        // cropped, and null is returned when none is found.
        if (signatureText != null) {
            // decode the supplied signature and store it next to the document
            signature = ImageManager.getBufferedImageFromBase64(signatureText);
            signature = ImageManager.getCroppedSignatureImage(signature, 0);
            ImageManager.saveBufferedImageToFile(signature, filename + extension);
        } else {
            // This assignment changes only the local parameter; the caller's filename stays as it
            // was.
            filename = getStoredSignatureFilename(extension + ".jpg");
            if (!filename.isEmpty()) {
                // get stored Signature jpg/png
                signature = ImageManager.getBufferedImageFromFile(filename);
            }
            if (signature != null) {
                signature = ImageManager.getCroppedSignatureImage(signature, 0);
            }
        }
        return signature;
    }

        private String getStoredSignatureFilename(final String extension) {
        String filename = "";
        File documentFilename = new File(getFilenameForRegeneration());
        // Stored signatures are searched in the directory of the file that was last queued for
        // this job, or of a fresh filename when none is queued.
        File documentDirectory = new File(documentFilename.getParent());

        // only files ending with the requested extension
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                    // The suffix test ignores case, so "-Signature.jpg" also matches a file named
                    // "X-SIGNATURE.JPG".
                    if (name.toLowerCase().endsWith(extension.toLowerCase())) {
                        return true;
                    } else {
                        return false;
                    }
            }
        };
        // listFiles returns null when the directory cannot be read and gives no order, so an empty
        // string means no match and the first entry is whichever file the listing returns first.
        File[] files = documentDirectory.listFiles(filter);
        if (files != null && files.length > 0) {
            filename = files[0].getAbsolutePath();
        }
        return filename;
    }

    private String getFilenameForRegeneration() {
        WsJobToSigcapQueueMapDAO dao = null;
        SigcapQueueDao sigcapQueueDao = null;
        try {
            // The queued filename is found through the service job's id and its mapped queue
            // entry; a missing queue entry falls back to a newly built filename.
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
    @Override
    protected String getServiceEnquiryWorklistIdDirectory() {
        // A worklist id names the directory by itself. Otherwise a usable customer ref gives
        // location-type-ref, for example location 2, type 5 and ref "AB1" give "2-5-AB1". A ref of
        // "0" or an empty ref falls through to the job key, giving "2-5-1234" for job 1234.
        if (documentBean.getServiceEnquiryWorklistId()!= null) {
            return documentBean.getServiceEnquiryWorklistId().toString();
        }
        if (documentBean.getCustomerRef()!= null && !documentBean.getCustomerRef().isEmpty()
                && !documentBean.getCustomerRef().equals("0")) {
            return documentBean.getLocation() + "-" +
                    documentBean.getDocumentType() + "-" + documentBean.getCustomerRef();
        }
        return documentBean.getLocation() + "-" +
                documentBean.getDocumentType() + "-" + processWsJobSpecial.getJob().getNsuk();
    }

    @Override
    public void handleEmailingDocument() {
    }
}
