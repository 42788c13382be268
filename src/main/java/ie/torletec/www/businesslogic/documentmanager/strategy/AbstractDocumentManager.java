/*
 * Builds a business document from a DocumentBean request, renders it as a PDF with the captured
 * signature and photos, prints it, queues it for Android signature capture and, when enabled,
 * emails it. create() drives the flow: subclasses supply setDocumentProcess and createDocument,
 * and setDocumentDetails copies customer, operator, depot, pricing, contact, site, notes and dates
 * from the bean onto the shared thisDocument and thisBusinessProcess. createPDF looks up the
 * stored hire movement header, fills report parameters, merges the main and photo reports, saves
 * and prints the PDF, and then records a signature-capture queue entry. The id of that entry feeds
 * the worklist link and the signed-docket updates, and the filename set there is later handed to
 * the email task. Much of the setup writes process-wide static state, such as the current
 * operator, depot, base currency and till drawer.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerDiscountStructure;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.androidsignaturecapture.document.printing.factory.AbstractPrintDocument;
import ie.torletec.androidsignaturecapture.document.utility.AndroidClientQueueManager;
import ie.torletec.androidsignaturecapture.document.utility.QueueFilename;
import ie.torletec.dao.SigcapQueueDao;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.Chdetail;
import ie.torletec.hire.Chead;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.imaging.BarcodeNotFoundException;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.jobcard.report.DocumentReport;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.util.additionaldocuments.AdditionalDocumentsManagerService;
import ie.torletec.util.barcode.LocalImagingBarcodeGenerator;
import ie.torletec.www.businesslogic.bean.ReportPhotoBean;
import ie.torletec.www.businesslogic.constants.DocumentStatus;
import ie.torletec.www.businesslogic.database.entities.Custsite;
import ie.torletec.www.businesslogic.database.entities.OperatorToAndroidDeviceMap;
import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryWorklist;
import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryWorklistToHmheadMap;
import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryWorklistToSigcapQueueMap;
import ie.torletec.www.businesslogic.database.entities.SigcapQueue;
import ie.torletec.www.businesslogic.database.facade.OperatorFacade;
import ie.torletec.www.businesslogic.database.facade.OperatorToAndroidDeviceMapFacade;
import ie.torletec.www.businesslogic.factory.ReportPhotoBeanFactory;
import ie.torletec.www.businesslogic.json.ContactDTO;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.report.Photo2x2GridReport;
import ie.torletec.www.businesslogic.report.PhotoReport;
import ie.torletec.www.businesslogic.utilities.MergeJasperReports;
import ie.torletec.www.businesslogic.utilities.configuration.Configuration;
import ie.torletec.www.businesslogic.utilities.definitions.BusinessLogicPropertyDefinitions;
import ie.torletec.www.businesslogic.utilities.email.CustomerNotificationEmailManager;
import ie.torletec.www.businesslogic.utilities.email.HandleThreadedDocumentEmailSending;
import ie.torletec.www.businesslogic.utilities.email.RetrieveEmailAddress;
import ie.torletec.www.businesslogic.utilities.email.TermsAndConditionsManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;
import ie.torletec.www.businesslogic.utilities.image.ImageManager;
import ie.torletec.www.businesslogic.utilities.printservice.PrintingManager;
import ie.torletec.www.businesslogic.utilities.threadedtask.TaskManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.print.PrintService;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.log4j.Logger;
import ie.torletec.www.businesslogic.constants.DocumentType;

/**
 * Subclasses must assign thisBusinessProcess and thisDocument in setDocumentProcess, because
 * setDocumentDetails and the MODIFYCONTRACT type mapping dereference both without null checks.
 */
public abstract class AbstractDocumentManager
{

    /**
     * The request being turned into a document. Several steps write back into it, such as the
     * mobile operator, the selected operator and the driver id, and later steps read those values.
     */
    protected DocumentBean documentBean;
    protected BusinessProcess thisBusinessProcess = null;
    /**
     * Header being filled in by setDocumentDetails. It stays null in this class until a subclass
     * sets it.
     */
    protected BusinessDocument thisDocument = null;
    /**
     * Stays null until setDocumentDetails runs. The primary-plant email step checks for null
     * because CONTRACTFROMORDER documents skip that method.
     */
    protected Customer thisCustomer = null;
    /**
     * Must stay above the fields that follow, because Java runs field initializers in textual
     * order and the next four fields read from this manager.
     */
    protected FacadeManager facadeManager = FacadeManagerFactory.getFacadeManager();
    protected HandleThreadedDocumentEmailSending handleThreadedDocumentEmailSending = new HandleThreadedDocumentEmailSending();
    protected TaskManager taskManager = facadeManager.getTaskManager();
    protected OperatorToAndroidDeviceMapFacade operatorToAndroidDeviceMapFacade = facadeManager.getOperatorToAndroidDeviceMapFacade();
    protected OperatorFacade operatorFacade = facadeManager.getOperatorFacade();
    protected RetrieveEmailAddress retrieveEmailAddress = facadeManager.getRetrieveEmailAddress();
    protected Configuration configuration = facadeManager.getConfiguration();
    /**
     * Id of the signature-capture queue entry saved at the end of createPDF. It is null before
     * that, and handlePersistingServiceEnquiryWorklistToSigcapQueueMap reads it.
     */
    protected Integer sigcapQueueId;
    protected PrintService printService;
    protected PrintService receiptPrintService;
    protected PrintService invoicePrintService;
    /**
     * Empty until createPDF sets it. The email steps in create() pass it on whatever its value is.
     */
    protected String filename = "";
    protected TermsAndConditionsManager termsAndConditionsManager = new TermsAndConditionsManager();
    protected AdditionalDocumentsManagerService additionalDocumentsManagerService = new AdditionalDocumentsManagerService();
    protected static final Logger logger = org.apache.log4j.Logger.getLogger(AbstractDocumentManager.class);
    /**
     * Read once in the constructor, so a configuration change only affects managers constructed
     * afterwards.
     */
    protected boolean isCopyServiceJobEmailToPrimaryPlantEmailEnabled;

    /**
     * Every construction re-runs process-wide setup: it loads the ini configuration, opens the
     * named database connection, sets the base currency from the home currency and reloads
     * application properties. The currency step comes after the connection, since it reads
     * SystemConfiguration.
     */
    public AbstractDocumentManager(DocumentBean documentBean)
    {
        this.documentBean = documentBean;
        ie.galrirel.JData.Configuration.create("BusinessLogicServices.ini");
        DBConnection.newConnection("TEST");
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        ApplicationProperties.reload();

        logger.error("Getting print service");
        // Captured here rather than read at email time, so
        // handleAddingPrimaryPlantEmailIfNecessary sees the value as it was at construction.
        isCopyServiceJobEmailToPrimaryPlantEmailEnabled = this.configuration.checkEnabled(BusinessLogicPropertyDefinitions.COPYSERVICEJOBEMAILTOPRIMARYPLANTEMAIL);

        // The three services are resolved once from the printer names in the bean. createPDF
        // prints only to printService; the receipt and invoice services are left for the print
        // hooks.
        printService = PrintingManager.getPrintService(documentBean.getSelectedPrinter());
        receiptPrintService = PrintingManager.getPrintService(documentBean.getSelectedReceiptPrinter());
        invoicePrintService = PrintingManager.getPrintService(documentBean.getSelectedInvoicePrinter());

        setupWindowTillDrawer();
    }

    /**
     * Stores a Prynter for the selected till drawer device, with the fixed model "Laser", in a
     * global application property. Other code in the same process sees the most recent value.
     */
    private void setupWindowTillDrawer()
    {
        Prynter windowTillDrawerPrynter = new Prynter();
        windowTillDrawerPrynter.setDevice(documentBean.getSelectedWindowTillDrawer());
        windowTillDrawerPrynter.setModel("Laser");
        ApplicationProperties.WINDOWS_TILL_DRAWER.setValue(windowTillDrawerPrynter);
    }

    /**
     * The mobile operator defaults to operator 1 when none is selected. Order matters: the process
     * and document must exist before details are copied onto them, and details must exist before
     * createDocument. Emailing runs last so that it can use the filename written during document
     * creation.
     */
    public void create()
    {
        if (documentBean.getSelectedOperator() != null)
        {
            documentBean.setMobileOperator(documentBean.getSelectedOperator().intValue());
        }
        else
        {
            documentBean.setMobileOperator(1);
        }
        setDocumentProcess();

        // CONTRACTFROMORDER skips detail copying, so thisCustomer stays null for those documents.
        if (documentBean.getDocumentType().intValue() != DocumentType.CONTRACTFROMORDER)
        {
            setDocumentDetails();
        }
        createDocument();

        // No email is sent when the bean has no detail lines, even if emailing is enabled.
        if (isEmailingDocument())
        {
            handleEmailingDocument();

            if (SystemConfiguration.isCustomerNotificationEmailing())
            {
                String customerNotificationOverrideEmail = configuration.getString(BusinessLogicPropertyDefinitions.CUSTOMERNOTIFICATIONOVERRIDEEMAIL);

                CustomerNotificationEmailManager customerNotificationEmail;

                // With no override address configured, the notification manager works out its own
                // recipients. Otherwise the override address is passed with an empty second value.
                if (customerNotificationOverrideEmail.isEmpty())
                {
                    customerNotificationEmail = new CustomerNotificationEmailManager(
                            documentBean,
                            filename,
                            this.thisBusinessProcess);
                }
                else
                {
                    customerNotificationEmail = new CustomerNotificationEmailManager(
                            documentBean,
                            filename,
                            customerNotificationOverrideEmail,
                            "",
                            this.thisBusinessProcess);
                }

                customerNotificationEmail.process();
            }
        }
    }

    public abstract void setDocumentProcess();

    public abstract void createDocument();

    /**
     * Fills thisDocument and thisBusinessProcess in a fixed order. The operator and customer come
     * first because the later steps read thisCustomer's depot, code, price lists and id, and the
     * date step needs the business process.
     */
    protected void setDocumentDetails()
    {
        if (documentBean.getDocumentType().intValue() == DocumentType.SERVICEJOB && documentBean.getDocumentType().intValue() == DocumentType.CONTRACTFROMORDER)
        {
            if (documentBean.getCustomer() != null)
            {
                thisCustomer = Customer.findbyId(documentBean.getCustomer().getId());
            }
        }
        else
        {
            // The bean must carry a customer here, because its id is read without a null check.
            thisCustomer = Customer.findbyId(documentBean.getCustomer().getId());
        }

        setDocumentOperatorAndSalesRep();

        setDocumentCustomerAndDepot();

        setThisDocumentLocation();

        // A non-zero number means the document already has a number. It is assigned and the row is
        // flagged as persistent; a number of 0 leaves numbering to the document.
        if (documentBean.getDocumentNumber().intValue() != 0)
        {
            thisDocument.setNumber(documentBean.getDocumentNumber());
            thisDocument.getRow().setPersistant(true);
        }

        if (documentBean.getOrderNumber() != null)
        {
            thisDocument.setOrderNo(documentBean.getOrderNumber());
        }

        setDocumentDiscountStructure();

        setDocumentPriceListAndTender();

        setDocumentContact();

        setDocumentSite();

        setDocumentNotes();

        // Every document built through this path starts ACTIVE, with no allocation and no driver
        // required.
        thisDocument.setStatus(DocumentStatus.ACTIVE.getId());

        thisDocument.setAllocationRequired(false);

        setDocumentDeposit();

        setDocumentDate();

        thisBusinessProcess.setDriverRequired(false);

        setProjectIfRequired();
    }

    /**
     * Two depots are involved. The bean's location picks the depot that becomes the system-wide
     * current depot and the document's location. The process and document depot come from the
     * customer's own depot, so the two can differ.
     */
    public void setDocumentCustomerAndDepot()
    {
        Depot d = Depot.findbyPK(documentBean.getLocation().intValue());
        SystemInfo.setDepotOnly(d);

        thisBusinessProcess.setCustomer(thisCustomer);
        thisBusinessProcess.setDepot(thisCustomer.getDepot());

        thisDocument.setDepot(thisCustomer.getDepot());
        thisDocument.setLocation(d.getCod());

        thisDocument.setCustomer(thisCustomer.getCod());

        thisDocument.setCalendar(thisCustomer.getCalendar());
        thisDocument.setPolicy(thisCustomer.getPolicy());
        thisDocument.setMyLocation(d);
    }

    /**
     * Sets the location again, this time from the bean's raw location value, and overrides the
     * value setDocumentCustomerAndDepot stored from the depot code.
     */
    public void setThisDocumentLocation()
    {
        // TODO this is duplication handled in setDocument customer and Depot
        Depot locationDepot = Depot.findbyPK(documentBean.getLocation().intValue());
        thisDocument.setLocation(documentBean.getLocation());
        thisDocument.setMyLocation(locationDepot);
    }

    /**
     * An unknown project job number leaves the document without a workshop job instead of failing.
     */
    private void setProjectIfRequired()
    {
        if (documentBean.getProject() != null)
        {
            WsJob wsJob = WsJob.findByJobNumber(documentBean.getProject().getJobNumber());

            if (wsJob != null)
            {
                thisDocument.setMyWsJob(wsJob);
            }
        }
    }

    /**
     * The lookup uses the customer's depot and code. When no structure exists, the document keeps
     * whatever discount structure it already had.
     */
    private void setDocumentDiscountStructure()
    {
        CustomerDiscountStructure custDiscStruct = null;
        try
        {
            custDiscStruct = CustomerDiscountStructure.findbyLocationCust(thisCustomer.getDepot(), thisCustomer.getCod());
            thisDocument.setDiscountStructure(custDiscStruct.getDiscStruct());
        }
        catch (JDataNotFoundException jdnfe)
        {
            custDiscStruct = null;
        }
    }

    /**
     * The customer's own price list always becomes the document price list. When the tender code
     * finds no price list, the rental price list is set to null.
     */
    private void setDocumentPriceListAndTender()
    {
        PriceList priceList = thisCustomer.getMyPriceList();

        PriceList tender = null;

        try
        {
            tender = PriceList.findByCode(thisCustomer.getTender());
        }
        catch (JDataNotFoundException e)
        {
            // no tender.
        }

        thisDocument.setPriceList(priceList);
        thisDocument.setRentalPriceList(tender);
    }

    /**
     * The bean's phone and email overwrite the stored contact and are saved before the contact is
     * attached. A save failure is rethrown unchecked and aborts the whole create(). A contact
     * without an id is ignored.
     */
    private void setDocumentContact()
    {
        if (documentBean.getContact() != null && documentBean.getContact().getId() != null)
        {
            CustomerContact thisContact = CustomerContact.findbyId(documentBean.getContact().getId());
            thisContact.setPhone(documentBean.getContact().getPhone());
            thisContact.setEmail(documentBean.getContact().getEmail());

            try
            {
                thisContact.save();
            }
            catch (JDataUserException ex)
            {
                throw new RuntimeException("failed to save contact", ex);
            }

            thisDocument.setMyContact(thisContact);
        }
    }

    /**
     * The site is looked up by the id in the bean. Without a site id the document's site is left
     * unchanged.
     */
    private void setDocumentSite()
    {
        if (documentBean.getSite() != null && documentBean.getSite().getId() != null)
        {
            Custsite custsite = facadeManager.getCustsiteFacade().find(documentBean.getSite().getId());
            thisDocument.setSite(custsite.getSite());
        }
    }

    /**
     * The bean's operator code takes priority over selectedOperator, and operator 1 is the
     * fallback. The chosen operator becomes the global operator and both the operator and the
     * sales rep on the document and process.
     */
    protected void setDocumentOperatorAndSalesRep()
    {
        if (documentBean.getOperator() != null && documentBean.getOperator().getCod() != null)
        {
            documentBean.setSelectedOperator(documentBean.getOperator().getCod());
        }
        if (documentBean.getSelectedOperator() == null)
        {
            documentBean.setSelectedOperator(1);
        }

        // shortValue() narrows the code to a short for the primary-key lookup.
        Operator operator = Operator.findbyPK(documentBean.getSelectedOperator().shortValue());
        SystemInfo.setOperatorOnly(operator);

        thisDocument.setOperator(operator.getCod());
        thisDocument.setSalesRep(operator.getCod());

        thisBusinessProcess.setSalesRep(operator.getCod());
        thisBusinessProcess.setOperator(operator.getCod());
    }

    private void setDocumentNotes()
    {
        thisDocument.setNoteText(documentBean.getComment());
    }

    private void setDocumentDeposit()
    {
    }

    /**
     * Both the date and the date entered get the same value. A CONTRACTPOD created from an
     * original of type 7 takes the date and time of that stored header. If the header is missing,
     * or in any other case, the bean's creation date is used.
     */
    protected void setDocumentDate()
    {
        if (documentBean.getDocumentType().intValue() == DocumentType.CONTRACTPOD
                && documentBean.getOriginalDocumentType().intValue() == 7)
        {
            try
            {
                Hmhead hmhead = Hmhead.findbyTypeNumberLocation(
                        documentBean.getOriginalDocumentType(),
                        documentBean.getDocumentNumber(),
                        documentBean.getLocation());

                Date dateTime = dateTime(hmhead.getDat(), hmhead.getTim());

                thisBusinessProcess.setDate(dateTime);
                thisBusinessProcess.setDateEntered(dateTime);
            }
            catch (JDataNotFoundException nf)
            {
                thisBusinessProcess.setDate(documentBean.getCreationDate());
                thisBusinessProcess.setDateEntered(documentBean.getCreationDate());
            }
        }
        else
        {
            thisBusinessProcess.setDate(documentBean.getCreationDate());
            thisBusinessProcess.setDateEntered(documentBean.getCreationDate());
        }
    }

    // combines the date part of one Date with the time part of another.
    public Date dateTime(Date date, Date time)
    {
        // Uses the deprecated Date field getters, which work in the default time zone. For
        // example, a date on the 10th and a time of 14:30:05 give the 10th at 14:30:05.
        return new Date(date.getYear(), date.getMonth(), date.getDate(),
                time.getHours(),
                time.getMinutes(),
                time.getSeconds());
    }

    /**
     * Copies the twenty checkbox flags into the report parameters under keys option1 to option20,
     * replacing any values already stored under those keys.
     */
    public void handleTickedCheckBoxes(HashMap parameters)
    {
        parameters.put("option1", documentBean.getCheckBoxOptionsBean().isOption1());
        parameters.put("option2", documentBean.getCheckBoxOptionsBean().isOption2());
        parameters.put("option3", documentBean.getCheckBoxOptionsBean().isOption3());
        parameters.put("option4", documentBean.getCheckBoxOptionsBean().isOption4());
        parameters.put("option5", documentBean.getCheckBoxOptionsBean().isOption5());
        parameters.put("option6", documentBean.getCheckBoxOptionsBean().isOption6());
        parameters.put("option7", documentBean.getCheckBoxOptionsBean().isOption7());
        parameters.put("option8", documentBean.getCheckBoxOptionsBean().isOption8());
        parameters.put("option9", documentBean.getCheckBoxOptionsBean().isOption9());
        parameters.put("option10", documentBean.getCheckBoxOptionsBean().isOption10());
        parameters.put("option11", documentBean.getCheckBoxOptionsBean().isOption11());
        parameters.put("option12", documentBean.getCheckBoxOptionsBean().isOption12());
        parameters.put("option13", documentBean.getCheckBoxOptionsBean().isOption13());
        parameters.put("option14", documentBean.getCheckBoxOptionsBean().isOption14());
        parameters.put("option15", documentBean.getCheckBoxOptionsBean().isOption15());
        parameters.put("option16", documentBean.getCheckBoxOptionsBean().isOption16());
        parameters.put("option17", documentBean.getCheckBoxOptionsBean().isOption17());
        parameters.put("option18", documentBean.getCheckBoxOptionsBean().isOption18());
        parameters.put("option19", documentBean.getCheckBoxOptionsBean().isOption19());
        parameters.put("option20", documentBean.getCheckBoxOptionsBean().isOption20());
    }

    /**
     * Chooses the header to print, attaches the signature contact and signature, builds and merges
     * the reports, saves and prints the PDF, queues it for signature capture and finally updates
     * linked records. The queue step must come after the PDF is saved, because the queue entry
     * refers to the file.
     */
    protected void createPDF(Hmhead part) throws JDataUserException
    {
        // The queue filename is fixed before anything is rendered, and its parent directory is
        // created if needed.
        filename = getFilename();

        Hmhead hmhead = new Hmhead();

        System.out.println("the document type is " + documentBean.getDocumentType());
        // If the document number is set and the part is not a prepayment
        if (documentBean.getDocumentNumber().intValue() != 0
                && part.getDocType() != 4)
        {
            // An explicit original type overrides the type mapped from the bean. For example,
            // original type 7 with all rental lines still out on hire makes the lookup use type 27
            // with the same number and location.
            if (documentBean.getOriginalDocumentType() != null && documentBean.getOriginalDocumentType().intValue() != 0)
            {
                Integer documentType = documentBean.getOriginalDocumentType();
                // if detail lines on the original document have not yet been returned, use type 27 instead.
                if (documentType.intValue() == 7 && areDetailLinesStillUnreturned())
                {
                    documentType = 27;
                }
                hmhead = Hmhead.findbyTypeNumberLocation(
                        documentType,
                        documentBean.getDocumentNumber(),
                        documentBean.getLocation());
            }
            else
            {
                hmhead = Hmhead.findbyTypeNumberLocation(
                        Integer.valueOf(mapDocumentBeanTypeToHmHeadType(documentBean.getDocumentType())),
                        documentBean.getDocumentNumber(),
                        documentBean.getLocation());
            }
        }
        else
        {
            // A document number of 0, or a part of type 4, makes the lookup use the part's own
            // type, number and location.
            hmhead = Hmhead.findbyTypeNumberLocation(
                    part.getDocType(),
                    part.getDocNumber(),
                    part.getLocation());
        }

        // The chosen signature contact is written to the stored header straight away, before the
        // report reads the header.
        if (documentBean.getSignatureContact() != null && documentBean.getSignatureContact().getId() != null)
        {
            CustomerContact customerContact = CustomerContact.findbyId(documentBean.getSignatureContact().getId());
            hmhead.setMyContact(customerContact);

            hmhead.save();
        }

        BufferedImage signature = null;

        if (documentBean.getSignature() != null)
        {
            // The base64 signature is decoded, cropped and written to the queue filename as an
            // image. Without a signature, the report parameter receives null.
            signature = ImageManager.getBufferedImageFromBase64(documentBean.getSignature());

            signature = ImageManager.getCroppedSignatureImage(signature, 0);

            ImageManager.saveBufferedImageToFile(signature, filename);
        }

        // Setting driverId here routes the queue entry to the selected operator's Android device
        // in the first queue branch below. It also skips the off-hire docket update at the end.
        if ((documentBean.getDocumentType().equals(DocumentType.CONTRACT) || documentBean.getDocumentType().equals(DocumentType.CONTRACTAUTOCREATEACCESSORIES))
                && isQueueUnsignedDocumentToOperator()
                && (signature == null || !ImageManager.isSignatureValid(signature, 0)))
        {
            // queue the unsigned document to the selected operator.
            documentBean.setDriverId(documentBean.getSelectedOperator());
        }

        List<ReportPhotoBean> photos = ReportPhotoBeanFactory.createReportPhotoBeans(documentBean);

        
        for(ReportPhotoBean bean: photos)
        {
        
        }

        DocumentReport report;

        // if there are any lines on off hire, use the latest version of the contract.
        if (documentBean.getDocumentType().intValue() == DocumentType.CONTRACTPOD && documentBean.getOriginalDocumentType().intValue() == 1)
        {
            Chead chead = Chead.findbyLocationContract(documentBean.getLocation(), documentBean.getDocumentNumber());

            if (chead.getRentalLines().isEmpty() && chead.getSaleLines().isEmpty()
                    && chead.getDisposalLines().isEmpty())
            {
                report = new DocumentReport(hmhead, null);
            }
            else
            {
                report = new DocumentReport(chead);
            }
        }
        else
        {
            report = new DocumentReport(hmhead, null);
        }

        // A zero image reference means no barcode. When the barcode is not found, the error is
        // logged and the report is built without it.
        if (hmhead.getImageRefId() != 0)
        {
            LocalImagingBarcodeGenerator generator = new LocalImagingBarcodeGenerator();

            try
            {
                ImagingBarcode imagingBarcode = generator.findImagingBarcodeById(hmhead.getImageRefId());
                report.setBarcode(imagingBarcode);
            }
            catch (BarcodeNotFoundException ex)
            {
                java.util.logging.Logger.getLogger(AbstractDocumentManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        HashMap parameters = (HashMap) report.getMap();

        // The mobile operator's username is added only when the lookup returns an operator.
        Operator mobileOperator = Operator.findbyPK(documentBean.getMobileOperator().shortValue());
        if (mobileOperator != null)
        {
            parameters.put("mobile_operator", mobileOperator.getUsername());
        }

        parameters.put("Signature1", signature);
        parameters.put("photos", photos);

        // Converting an Integer manual reference to its String form gives the report a String for
        // this parameter whenever it arrived as an Integer.
        Object manual_ref = parameters.get("manual_ref");

        // sometimes it's returning an Integer..
        if (manual_ref instanceof Integer)
        {
            Integer manual_ref_integer = (Integer) manual_ref;
            parameters.put("manual_ref", manual_ref_integer.toString());
        }

        handleTickedCheckBoxes(parameters);

        report.setMap(parameters);

        // Passing 1 when the no-logo setting is enabled and 0 otherwise selects the report
        // variant.
        JasperPrint firstReport = report.getJasperPrint(isDontPrintLogoOnSignedDocuments() ? 1 : 0);

        List<JasperPrint> jasperPrints = new ArrayList<>();

        jasperPrints.add(firstReport);

        // Photos are appended as a second report, using the 2x2 grid layout when that setting is
        // enabled and the standard photo layout otherwise. The first report is always the document
        // itself.
        if (!photos.isEmpty())
        {
            JasperPrint jasperPrint;

            if (configuration.checkEnabled(BusinessLogicPropertyDefinitions.GRID2x2PHOTOREPORTINUSE))
            {
                Photo2x2GridReport photo2x2GridReport = new Photo2x2GridReport(photos);
                jasperPrint = photo2x2GridReport.getJasperPrint();
            }
            else
            {
            PhotoReport photoReportGenerator = new PhotoReport(photos);
                jasperPrint = photoReportGenerator.getJasperPrint();
            }

            JasperPrint photoReport = jasperPrint;

            jasperPrints.add(photoReport);
        }

        MergeJasperReports mergeJasperReports = new MergeJasperReports(jasperPrints);

        mergeJasperReports.savePDF(filename);

        // With printing options, the document copies come from those options, and the receipt and
        // invoice hooks run only for counts above zero. Without them, the bean's printer copy
        // count is used.
        if (documentBean.getPrintingOptionsBean() != null)
        {
            mergeJasperReports.printPDF(printService, documentBean.getPrintingOptionsBean().getPrintDocumentCopies());

            if (documentBean.getPrintingOptionsBean().getPrintDocumentCopies().intValue() > 0)
            {
                handlePrintingReceipt();
            }

            if (documentBean.getPrintingOptionsBean().getPrintInvoiceCopies().intValue() > 0)
            {
                handlePrintingInvoice();
            }
        }
        else
        {
            mergeJasperReports.printPDF(printService, documentBean.getPrinterCopies());
        }

        // Overwriting an existing entry for this header is allowed by default. Only the driver
        // branch switches it off.
        AndroidClientQueueManager androidClientQueueManager = new AndroidClientQueueManager(hmhead.getHmheadId());
        androidClientQueueManager.setSigCaptureQueueFilename(filename);
        androidClientQueueManager.setAllowOverwrite(true);

        // A driver with no explicit queue target is sent to the driver's mapped device. This
        // lookup expects a mapping to exist.
        if (documentBean.getDriverId() != null && documentBean.getQueuedToOperatorId() == null)
        {
            ie.torletec.www.businesslogic.database.entities.Operator operator = operatorFacade.findByCode(documentBean.getDriverId());
            OperatorToAndroidDeviceMap map = operatorToAndroidDeviceMapFacade.findByOperator(operator);

            androidClientQueueManager.setAllowOverwrite(false);
            androidClientQueueManager.saveQueueEntryUsingAndroidDevice(1, map.getAndroidDeviceId().getId());
        }
        else if (documentBean.getJemserStandalone().intValue() == 1)
        {
            // we don't know the android device.
            androidClientQueueManager.saveQueueEntryUsingAndroidDevice(1, null);
        }
        else if (documentBean.getQueuedToOperatorId() == null)
        {
            // No target operator and no driver gives the plain queue entry, with no device.
            androidClientQueueManager.saveQueueEntry(2);
        }
        else
        {
            Integer deviceId = null;

            // A target operator of 0 leaves the device null. A non-zero operator without a device
            // mapping is logged, and the entry is still saved with a null device.
            if (documentBean.getQueuedToOperatorId().intValue() != 0)
            {
                ie.torletec.www.businesslogic.database.entities.Operator operator = operatorFacade.findByCode(documentBean.getQueuedToOperatorId());

                // This may return null.
                OperatorToAndroidDeviceMap map = operatorToAndroidDeviceMapFacade.findByOperator_Null(operator);

                if (map != null)
                {
                    deviceId = map.getAndroidDeviceId().getId();
                }
                else
                {
                    StringBuilder message = new StringBuilder("No Operator to Android Device Mapping for : ");
                    message.append(documentBean.getQueuedToOperatorId());
                    logger.error(message);
                }
            }

            androidClientQueueManager.saveQueueEntryUsingAndroidDevice(1, deviceId);
        }
        // Must be read before the worklist link below, which looks up the queue entry by this id.
        sigcapQueueId = androidClientQueueManager.getSigCaptureQueue().getId();

        if (documentBean.getProject() != null)
        {
            handlePersistingServiceEnquiryWorklistToSigcapQueueMap(hmhead);
        }

        // The off-hire dockets are marked signed only when no driver was assigned and the client
        // is not standalone.
        if (documentBean.getDriverId() == null && documentBean.getJemserStandalone().intValue() == 0)
        {
            handleOriginalOffhireAndRevOffHireDockets(hmhead);
        }
    }

    /**
     * Returns true only if every line with a non-empty description has a stored, persistent
     * contract line whose nsuk is non-zero. A line that is missing, not persistent or has nsuk 0
     * makes the result false. A bean with no such lines returns true.
     */
    public boolean areDetailLinesStillUnreturned()
    {
        boolean detailLinesUnreturned = true;
        Chdetail chdetail;
        for (DetailLineDTO detailLineDTO : documentBean.getDetailLines())
        {
            System.out.println("this is the detail " + detailLineDTO);
            if (detailLineDTO.getPdesc() != null && !detailLineDTO.getPdesc().isEmpty()) // i.e. is a hire/rental line
            {
                chdetail = null;
                try
                {
                    chdetail = Chdetail.findbyLocationContractLin(detailLineDTO.getLocation(),
                            detailLineDTO.getContractDocumentNumber(), detailLineDTO.getDocumentLineNumber());
                }
                catch (JDataNotFoundException ex)
                {
                    chdetail = null;
                }
                if (chdetail != null && chdetail.isPersistent())
                {
                    if (chdetail.getNsuk() != 0)
                    {
                        continue;
                    }
                }
                detailLinesUnreturned = false;
            }
        }

        return detailLinesUnreturned;
    }

    /**
     * Checks to see if detail lines from source document have changed. <br>
     * Meaning that the original document has more lines than the current
     * document, or a matching line's quantity differs.
     */
    protected boolean isDocumentDetailLinesLessThanOriginalContractDetailLines()
    {
        boolean contractDetailLinesHaveChanged = false;

        if (documentBean.getCloneOfDetailLines().size() > documentBean.getDetailLines().size()) // the clone has more lines than the detail lines so the contract detail lines must have decreased.
        {
            contractDetailLinesHaveChanged = true;
        }
        else // the size of the lines have not been changed. do a deeper check.
        {
            contractDetailLinesHaveChanged = hasDocumentDetailLinesChanged();
        }

        return contractDetailLinesHaveChanged;
    }

    /**
     * a - the line
     *
     * b - the detail line from facade
     */
    private boolean hasDocumentDetailLinesChanged()
    {
        boolean documentDetailLinesHaveChanged = false;

        Iterator j;

        for (DetailLineDTO a : documentBean.getCloneOfDetailLines())
        {
            if (a.getPdesc() != null && !a.getPdesc().isEmpty())
            {
                j = documentBean.getDetailLines().iterator();

                while (j.hasNext())
                {
                    DetailLineDTO bRentalLine = (DetailLineDTO) j.next();

                    if (bRentalLine.getPdesc() != null && !bRentalLine.getPdesc().isEmpty())
                    {
                        if (a.getDocumentLineNumber() == (bRentalLine.getDocumentLineNumber()))
                        {
                            if (a.getQty().intValue() != bRentalLine.getQty().intValue())
                            {
                                if (a.getPdesc().equals(bRentalLine.getPdesc()))
                                {
                                    documentDetailLinesHaveChanged = true;
                                }
                            }
                        }
                    }
                }
            }

            if (a.getPlu() != null && !a.getPlu().isEmpty())
            {
                j = documentBean.getDetailLines().iterator();

                while (j.hasNext())
                {
                    DetailLineDTO bRentalLine = (DetailLineDTO) j.next();

                    if (bRentalLine.getPlu() != null && !bRentalLine.getPlu().isEmpty())
                    {
                        if (a.getDocumentLineNumber() == (bRentalLine.getDocumentLineNumber()))
                        {
                            if (a.getQty().intValue() != bRentalLine.getQty().intValue())
                            {
                                if (a.getPlu().equals(bRentalLine.getPlu()))
                                {
                                    documentDetailLinesHaveChanged = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return documentDetailLinesHaveChanged;
    }

    /**
     * No-op here. A subclass can override it to print receipts, and createPDF calls it only when
     * document copies are above zero.
     */
    public void handlePrintingReceipt()
    {
    }

    /**
     * No-op here. A subclass can override it, and createPDF calls it only when invoice copies are
     * above zero.
     */
    public void handlePrintingInvoice()
    {
    }

    /**
     * Links the worklist that owns this header to the queue entry saved in createPDF, so
     * sigcapQueueId must already be set. A header that has no worklist mapping creates no link.
     */
    protected void handlePersistingServiceEnquiryWorklistToSigcapQueueMap(Hmhead hmhead)
    {
        SigcapQueue sigcapQueue = facadeManager.getSigcapQueueFacade().find(sigcapQueueId);
        ServiceEnquiryWorklistToHmheadMap serviceEnquiryWorklistToHmheadMap =
                facadeManager.getServiceEnquiryWorklistToHmheadMapFacade().findByHmhead(hmhead.getHmheadId());

        if (serviceEnquiryWorklistToHmheadMap == null)
        {
            return;
        }

        ServiceEnquiryWorklistToSigcapQueueMap map = new ServiceEnquiryWorklistToSigcapQueueMap();
        map.setServiceEnquiryWorklistId(new ServiceEnquiryWorklist(serviceEnquiryWorklistToHmheadMap.getServiceEnquiryWorklistId()));
        map.setSigcapQueueId(sigcapQueue);

        facadeManager.getServiceEnquiryWorklistToSigcapQueueMapFacade().create(map);
    }

    /**
     * Finds the type 7 and type 17 headers that share the given header's number and location, and
     * marks the signature-capture queue entry of each one as signed.
     */
    protected void handleOriginalOffhireAndRevOffHireDockets(Hmhead hmhead) throws JDataUserException
    {
        Hmhead originalOffhire = getHmheadForDocType(7, hmhead);
        Hmhead reverseOffhire = getHmheadForDocType(17, hmhead);

        setHmheadDocketSignedStatus(originalOffhire);
        setHmheadDocketSignedStatus(reverseOffhire);
    }

    /**
     * Returns null when no header of that type exists, so callers must check for null.
     */
    private Hmhead getHmheadForDocType(int docType, Hmhead hmhead)
    {
        Hmhead localHmhead = null;

        try
        {
            localHmhead = Hmhead.findbyTypeNumberLocation(Integer.valueOf(docType),
                    Integer.valueOf(hmhead.getDocNumber()), Integer.valueOf(hmhead.getDocumentLocation()));
        }
        catch (JDataNotFoundException e)
        {
        }

        return localHmhead;
    }

    /**
     * A null header, or one without a queue entry, is skipped silently. Otherwise the entry's
     * status is set to SIGNED and saved.
     */
    private void setHmheadDocketSignedStatus(Hmhead hmhead) throws JDataUserException
    {
        if (hmhead == null)
        {
            return;
        }

        SigcapQueueDao dao;
        try
        {
            dao = SigcapQueueDao.findbyHireMovement(hmhead.getHmheadId());
            dao.setStatus(SigcapQueueDao.SIGNED);
            dao.save();
        } catch (JDataNotFoundException e)
        {
        }
    }

    /**
     * Types not listed pass through unchanged. For example, OFFHIRE gives 7, and an unlisted type
     * keeps its own value. The Integer is unboxed by the switch, so a null type throws.
     */
    protected int mapDocumentBeanTypeToHmHeadType(Integer documentBeanType)
    {
        switch (documentBeanType)
        {
            case DocumentType.CONTRACT:
                return 1;
            case DocumentType.COLLECTION:
                return 27;
            case DocumentType.RETURN:
                return 2;
            case DocumentType.CONTRACTPOD:
                return 1;
            case DocumentType.MODIFYCONTRACT:
                // MODIFYCONTRACT depends on the business process built by the subclass, so it can
                // only be mapped after setDocumentProcess.
                return getModifyContractType().getDocType();
            case DocumentType.HANDOVER:
                return 11;
            case DocumentType.STRIKETHROUGH:
                return 12;
            case DocumentType.OFFHIRE:
                return 7;
            case DocumentType.BREAKDOWN:
                return 8;
            case DocumentType.BREAKDOWN_COLLECTION:
                return 128;
            case DocumentType.LOAN:
                return 1;
            default:
                return documentBeanType;
        }
    }

    /**
     * Picks the first of the adjustment, exchange and delivery dockets that exists and has a
     * non-zero number, in that order. If none qualifies, it falls back to the delivery docket,
     * which may be null or unnumbered.
     */
    protected Hmhead getModifyContractType()
    {
        if (thisBusinessProcess.getAdjustmentDocket() != null
                && thisBusinessProcess.getAdjustmentDocket().getDocNumber() != 0)
        {
            return thisBusinessProcess.getAdjustmentDocket();
        }
        else if (thisBusinessProcess.getExchangeDocket() != null
                && thisBusinessProcess.getExchangeDocket().getDocNumber() != 0)
        {
            return thisBusinessProcess.getExchangeDocket();
        }
        else if (thisBusinessProcess.getDeliveryDocket() != null
                && thisBusinessProcess.getDeliveryDocket().getDocNumber() != 0)
        {
            return thisBusinessProcess.getDeliveryDocket();
        }

        return thisBusinessProcess.getDeliveryDocket();
    }

    /**
     * Creates the parent directory of the queue file before returning its path, so the signature
     * and PDF can be written there.
     */
    protected String getFilename()
    {
        QueueFilename queueFilename = new QueueFilename(getSubDirectory());
        File queue = new File(queueFilename.getFilename());
        createDirectoryIfNeeded(queue);
        return queueFilename.getFilename();
    }

    /**
     * Only the parent directory is created. A path containing "null-" comes from
     * getServiceEnquiryWorklistIdDirectory when the location is null; for example, a null
     * location, type 3 and ref ABC give "null-3-ABC", and no directory is made for it.
     */
    protected void createDirectoryIfNeeded(File dest)
    {
        File directory = dest.getParentFile();

        if (!directory.exists())
        {
            // don't create directories whose path contains "null-".
            if (directory.getAbsolutePath().contains("null-"))
            {
                return;
            }

            directory.mkdirs();
        }
    }

    /**
     * In month mode the path is the month folder followed by the worklist folder, for example
     * "yyyy-MM/512" for worklist 512. Any other mode uses the worklist folder alone.
     */
    protected String getSubDirectory()
    {
        ie.galrirel.JData.Configuration config = ie.galrirel.JData.Configuration.retrieve();

        String mode = config.getValue(ie.galrirel.JData.Configuration.REPOSITORYSUBDIRFORMAT);

        if (mode.equals(AbstractPrintDocument.MODE_MONTH))
        {
            if (getServiceEnquiryWorklistIdDirectory().equals(""))
            {
                return getMonthDirectory();
            }
            else
            {
                return getMonthDirectory() + "/" + getServiceEnquiryWorklistIdDirectory();
            }
        }
        else
        {
            return getServiceEnquiryWorklistIdDirectory();
        }
    }

    /**
     * Reuses the directory of an existing queue entry for this document. It falls back to the
     * normal subdirectory when the header or queue entry is missing, or when the stored filename
     * has no parent.
     */
    private String getSubDirectoryForRegeneration()
    {
        SigcapQueueDao sigcapQueueDao = null;

        try
        {
            Hmhead hmhead = Hmhead.findbyTypeNumberLocation(Integer.valueOf(mapDocumentBeanTypeToHmHeadType(documentBean.getDocumentType())),
                    documentBean.getDocumentNumber(), documentBean.getLocation());
            sigcapQueueDao = SigcapQueueDao.findbyHireMovement(hmhead.getHmheadId());

            if (sigcapQueueDao == null)
            {
                return getSubDirectory();
            }
        }
        catch (JDataNotFoundException nf)
        {
            return getSubDirectory();
        }

        if (sigcapQueueDao == null)
        {
            return getSubDirectory();
        }

        File deriveFilename = new File(sigcapQueueDao.getFilename());

        String subDirectoryBasename = deriveFilename.getParent();

        if (subDirectoryBasename == null)
        {
            return getSubDirectory();
        }
        else
        {
            return subDirectoryBasename;
        }
    }

    /**
     * A worklist id, when present, names the folder. Otherwise the folder name is built from the
     * location, the document type and the customer reference, joined by hyphens.
     */
    protected String getServiceEnquiryWorklistIdDirectory()
    {
        if (documentBean.getServiceEnquiryWorklistId() != null)
        {
            return documentBean.getServiceEnquiryWorklistId().toString();
        }
        else
        {
            // location-documentType-customerRef
            return documentBean.getLocation() + "-"
                    + documentBean.getDocumentType() + "-"
                    + documentBean.getCustomerRef();
        }
    }

    /**
     * Formats the current time in the default time zone, so documents created at month boundaries
     * go to whichever month the server clock shows.
     */
    protected String getMonthDirectory()
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(new Date());
    }

    public Integer getSigcapQueueId()
    {
        return sigcapQueueId;
    }

    /**
     * No-op here. A subclass can override it.
     */
    protected void handleSavingSignatureContact()
    {
    }

    /**
     * Enable/disable emails
     */
    private boolean isEmailingDocument()
    {
        // With no detail lines, nothing is emailed, whatever the configuration flag says.
        if (documentBean.getDetailLines().isEmpty())
        {
            return false;
        }

        return configuration.checkEnabled(BusinessLogicPropertyDefinitions.ENABLEDOCUMENTEMAIL);

    }

    public boolean isDontPrintLogoOnSignedDocuments()
    {
        return configuration.checkEnabled(BusinessLogicPropertyDefinitions.DONTPRINTLOGOONSIGNEDDOCUMENTS);
    }

    public boolean isQueueUnsignedDocumentToOperator()
    {
        return configuration.checkEnabled(BusinessLogicPropertyDefinitions.QUEUEUNSIGNEDDOCUMENTTOOPERATOR);
    }

    /**
     * The recipients must be adjusted before the task is submitted, because the task is handed to
     * the task manager with whatever addresses it holds at that point. The filename must already
     * be set by createPDF.
     */
    public void handleEmailingDocument()
    {
        handleThreadedDocumentEmailSending.initialize(documentBean, filename);

        handleAddingPrimaryPlantEmailIfNecessary();

        taskManager.submit(handleThreadedDocumentEmailSending);
    }

    public DocumentBean getDocumentBean()
    {
        return documentBean;
    }

    /**
     * Whether the deposit is of the smart card type.
     */
    public boolean isSmartCard()
    {
        // A missing deposit counts as not a smart card. Otherwise the deposit type's value must be
        // 1.
        boolean isSmartCard = false;

        if (documentBean.getDeposit() != null && documentBean.getDeposit().getType().getValue().intValue() == 1)
        {
            isSmartCard = true;
        }

        return isSmartCard;
    }

    /**
     * Replaces the recipients with two addresses, the contact and the customer's type 'P' email,
     * but only when the setting is on, a customer was loaded and that address is not empty. An
     * empty contact email falls back to the customer's account contact address.
     */
    protected void handleAddingPrimaryPlantEmailIfNecessary()
    {
        if (!isCopyServiceJobEmailToPrimaryPlantEmailEnabled)
        {
            return;
        }

        if (thisCustomer == null)
        {
            return;
        }

        String primaryPlantEmailAddress =
                retrieveEmailAddress.getContactEmailAddressByIdAndType(thisCustomer.getId(), 'P');

        if (primaryPlantEmailAddress.isEmpty())
        {
            return;
        }

        ContactDTO contactDTO = documentBean.getContact();

        String contactEmailAddress = "";

        if (contactDTO != null)
        {
            contactEmailAddress = contactDTO.getEmail();
        }

        if (contactEmailAddress == null || contactEmailAddress.isEmpty())
        {
            contactEmailAddress = retrieveEmailAddress.getAccountContactEmailAddress(thisCustomer.getId());
        }

        List toAddresses = new ArrayList<>();
        toAddresses.add(contactEmailAddress);
        toAddresses.add(primaryPlantEmailAddress);

        handleThreadedDocumentEmailSending.setToAddresses(toAddresses);
    }
}
