/*
 * Holds one document's whole state as a mutable bean that Jackson converts to and from JSON. It
 * covers identity (type, number, location, original type), the parties and place (customer, site,
 * contacts, patient, project), line items, photos, signatures, printing choices, and device and
 * queue details. No setter validates or cross-links fields: each stores what it is given, and most
 * getters return it unchanged. A few getters instead fill a default on first read. get_Id derives
 * a composite key from the identity fields, and Jackson writes that key as the _id property
 * whenever the bean is serialized.
 */
package ie.torletec.www.businesslogic.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import ie.torletec.www.businesslogic.bean.CheckBoxOptionsBean;
import ie.torletec.www.businesslogic.bean.DepositBean;
import ie.torletec.www.businesslogic.database.entities.Operator;
import ie.torletec.www.businesslogic.factory.ServiceJobDTO;
import ie.torletec.www.businesslogic.json.utils.CustomJodaTimeDateDeserializer;
import ie.torletec.www.businesslogic.json.utils.CustomJodaTimeDateSerializer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * No constructor is declared, so Jackson builds instances with the implicit no-argument one. Every
 * field then starts null except cloneOfDetailLines.
 */
public class DocumentBean {
    private Integer documentType;
	private Integer documentNumber;
	private CustomerDTO customer;
	private SiteDTO site;
	private ContactDTO contact;
    private ContactDTO signatureContact;
	private List<PlantDTO> equipment;
	private List<ProductTypeDTO> productTypes;
	private List<DetailLineDTO> detailLines;
	/**
	 * Held apart from detailLines; no method in this class copies or merges lines between the two
	 * lists.
	 */
	private List<DetailLineDTO> reverseOffhireDetailLines;
    private DetailLineDTO replacementItem;
    public DetailLineDTO getReplacementItem() {
        return replacementItem;
    }

    public void setReplacementItem(DetailLineDTO replacementItem) {
        this.replacementItem = replacementItem;
    }

    public Integer getSigcapQueueId() {
        return sigcapQueueId;
    }

    public void setSigcapQueueId(Integer sigcapQueueId) {
        this.sigcapQueueId = sigcapQueueId;
    }
private Integer sigcapQueueId;


    /**
     * Typed as Object, so Jackson writes whatever runtime type was stored. When read back from
     * JSON, it arrives as generic maps, lists, strings or numbers rather than the original class.
     */
    private Object jsonResult;

    public Object getJsonResult() {
        return jsonResult;
    }

    public void setJsonResult(Object jsonResult) {
        this.jsonResult = jsonResult;
    }
    /**
     * The only collection created up front: a fresh bean returns an empty list here, while
     * detailLines, equipment and the photo lists return null until set.
     */
    private List<DetailLineDTO> cloneOfDetailLines = new ArrayList<DetailLineDTO>();
	private List<PhotoDTO> photosBase64;
	private List<PhotoDTO> photosURL;
	/**
	 * Read and written through a custom deserializer/serializer pair instead of Jackson's default
	 * Date handling, so the JSON form of this date is whatever those two classes produce.
	 */
	@JsonDeserialize(using = CustomJodaTimeDateDeserializer.class)
    @JsonSerialize(using=CustomJodaTimeDateSerializer.class)
    private Date creationDate;
    /**
     * Kept as raw text; nothing in this class parses or checks it as a date.
     */
    private String scheduledDate;
	private String comment;
    /**
     * lat and lng stay null until their getters are first called. After that they hold zero, so a
     * serialized bean shows 0 rather than omitting or nulling them.
     */
    private BigDecimal lat;
	private BigDecimal lng;
    private String customerRef;
    private Integer deviceId;
    private String policy;
    private String calendar;
    private String priceList;
    private String tender;
	private String discount;
	private BigDecimal discHire;
	private BigDecimal discSale;
    private String customerOrderNo;
    private Integer selectedOperator;
    private Integer selectedSalesPerson;
	private Integer location;	
	private String signature;
    private String engineerSignature;
    private Integer serviceEnquiryWorklistId;
    /**
     * A database entity type carried inside the JSON bean, so serializing a document also
     * serializes whatever properties that entity exposes.
     */
    private Operator operator;
    private ServiceJobDTO serviceJob;
    private Integer originalDocumentType;
    private ProjectDTO project;
    private String selectedPrinter;
    private Integer selectedEngineer;
    private String selectedReceiptPrinter;
    private String selectedInvoicePrinter;
    private String selectedWindowTillDrawer;
    private Integer printerCopies;
    private String orderNumber;
    private Integer documentId;
    private Integer driverId;
    private Integer packageSeq;
    private Integer requestId;
    private DepositBean deposit;
    private Integer patientId;
    private Integer jemserStandalone;
    private Boolean createDocument;
    /**
     * A nested document of the same type, serialized in full inside this one. A chain of parents
     * must end somewhere, since a document that reaches itself through this field would make
     * serialization recurse without stopping.
     */
    private DocumentBean parentDocument;
    private PrintingOptionsBean printingOptionsBean;
    private PatientDTO patient;
    /**
     * Created on demand by its getter, so callers can read or mutate options without a null check.
     */
    private CheckBoxOptionsBean checkBoxOptionsBean;
    private Integer queuedToOperatorId;
    private Integer queueStatus;
    private Integer queueId;
    /**
     * Uses the same custom date serializer/deserializer pair as creationDate.
     */
    @JsonDeserialize(using = CustomJodaTimeDateDeserializer.class)
    @JsonSerialize(using=CustomJodaTimeDateSerializer.class)
    private Date savedOnDevice;
    private Integer mobileOperator;


    // Composite key: location_customer_site_number_type_originalType
    @XmlElement(name = "_id")
    @JsonProperty("_id")
    public String get_Id(){
        // Defaults used when a part of the key is missing: customer code becomes empty text, site
        // id 0 and original document type 0.
        String customerCode = "";
        int site_id = 0;
        int originalDocumentType = 0;
            // Both the site and its id must be present, otherwise 0 is used. For example, a site
            // with a null id still gives 0.
            if(getSite() != null && getSite().getId() != null)
                site_id = getSite().getId();

            if(getCustomer() != null)
                customerCode = getCustomer().getCod();

            // A null original type is written as 0 rather than as "null".
            if(getOriginalDocumentType() != null)
                originalDocumentType = getOriginalDocumentType();

        // location and documentNumber have no fallback: calling toString on either while it is
        // null throws NullPointerException, and because Jackson calls this getter, so does
        // serialization. documentType is concatenated directly, so a null type appears as "null".
        // Example: location 3, customer code C1, site 7, number 120, type 2, no original type
        // gives "3_C1_7_120_2_0". With no customer and no site, the same values give
        // "3__0_120_2_0".
        return getLocation().toString() + "_" + customerCode + "_" + site_id + "_" + getDocumentNumber().toString() + "_" + getDocumentType() +  "_" + originalDocumentType;
    }

    public Integer getDocumentType() {
        return documentType;
    }

    public void setDocumentType(Integer documentType) {
        this.documentType = documentType;
    }


    public CustomerDTO getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public SiteDTO getSite() {
        return site;
    }

    public void setSite(SiteDTO site) {
        this.site = site;
    }

    public ContactDTO getContact() {
        return contact;
    }

    public void setContact(ContactDTO contact) {
        this.contact = contact;
    }

    public List<PlantDTO> getEquipment() {
		return equipment;
	}

	public void setEquipment(List<PlantDTO> equipment) {
		this.equipment = equipment;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public BigDecimal getLat() {
        // Stores zero on first read, so the default is written back into the field, not just
        // returned.
        if(lat == null) {
            lat = BigDecimal.ZERO;
        }
		return lat;
	}

	public void setLat(BigDecimal lat) {
		this.lat = lat;
	}

	public BigDecimal getLng() {
        // Same lazy default as getLat: a null longitude becomes and stays zero.
        if(lng == null) {
            lng = BigDecimal.ZERO;
        }
		return lng;
	}

	public void setLng(BigDecimal lng) {
		this.lng = lng;
	}

	public String getCustomerRef() {
		return customerRef;
	}

	public void setCustomerRef(String customerRef) {
		this.customerRef = customerRef;
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	public String getScheduledDate() {
		return scheduledDate;
	}

	public void setScheduledDate(String scheduledDate) {
		this.scheduledDate = scheduledDate;
	}

	public String getPolicy() {
		return policy;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}

	public String getCalendar() {
		return calendar;
	}

	public void setCalendar(String calendar) {
		this.calendar = calendar;
	}

	public String getPriceList() {
		return priceList;
	}

	public void setPriceList(String priceList) {
		this.priceList = priceList;
	}

	public String getTender() {
		return tender;
	}

	public void setTender(String tender) {
		this.tender = tender;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public BigDecimal getDiscHire() {
		return discHire;
	}

	public void setDiscHire(BigDecimal discHire) {
		this.discHire = discHire;
	}

	public BigDecimal getDiscSale() {
		return discSale;
	}

	public void setDiscSale(BigDecimal discSale) {
		this.discSale = discSale;
	}

	public String getCustomerOrderNo() {
		return customerOrderNo;
	}

	public void setCustomerOrderNo(String customerOrderNo) {
		this.customerOrderNo = customerOrderNo;
	}

	public Integer getSelectedOperator() {
		return selectedOperator;
	}

	public void setSelectedOperator(Integer selectedOperator) {
		this.selectedOperator = selectedOperator;
	}

	public Integer getSelectedSalesPerson() {
		return selectedSalesPerson;
	}

	public void setSelectedSalesPerson(Integer selectedSalesPerson) {
		this.selectedSalesPerson = selectedSalesPerson;
	}

	public Integer getLocation() {
		return location;
	}

	public void setLocation(Integer location) {
		this.location = location;
	}

	public Integer getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(Integer documentNumber) {
		this.documentNumber = documentNumber;
	}

	public List<ProductTypeDTO> getProductTypes() {
		return productTypes;
	}

	public void setProductTypes(List<ProductTypeDTO> productTypes) {
		this.productTypes = productTypes;
	}

    /**
     * Returns the held list itself, so changes a caller makes to it show up in this bean. The
     * result may be null, since this list has no initial value.
     */
    public List<DetailLineDTO> getDetailLines() {
		return detailLines;
	}

	public void setDetailLines(List<DetailLineDTO> detailLines) {
		this.detailLines = detailLines;
	}

	public String getSignature() {
		return signature;
	}

    public void setSignature(String signature) {
		this.signature = signature;
	}

    public List<PhotoDTO> getPhotosBase64() {
        return photosBase64;
    }

    public void setPhotosBase64(List<PhotoDTO> photosBase64) {
        this.photosBase64 = photosBase64;
    }

    public Integer getServiceEnquiryWorklistId() {
        return serviceEnquiryWorklistId;
    }

    public void setServiceEnquiryWorklistId(Integer serviceEnquiryWorklistId) {
        this.serviceEnquiryWorklistId = serviceEnquiryWorklistId;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public List<PhotoDTO> getPhotosURL() {
        return photosURL;
    }

    public void setPhotosURL(List<PhotoDTO> photosURL) {
        this.photosURL = photosURL;
    }

    public ServiceJobDTO getServiceJob() {
        return serviceJob;
    }

    public void setServiceJob(ServiceJobDTO serviceJob) {
        this.serviceJob = serviceJob;
    }

    public ContactDTO getSignatureContact() {
        return signatureContact;
    }

    public void setSignatureContact(ContactDTO signatureContact) {
        this.signatureContact = signatureContact;
    }

    public Integer getOriginalDocumentType() {
        return originalDocumentType;
    }

    public void setOriginalDocumentType(Integer originalDocumentType) {
        this.originalDocumentType = originalDocumentType;
    }

    public ProjectDTO getProject() {
        return project;
    }

    public void setProject(ProjectDTO project) {
        this.project = project;
    }

    public String getSelectedPrinter() {
        return selectedPrinter;
    }

    public void setSelectedPrinter(String selectedPrinter) {
        this.selectedPrinter = selectedPrinter;
    }

    /**
     * Unlike packageSeq, no default is applied: a missing copy count stays null.
     */
    public Integer getPrinterCopies() {
        return printerCopies;
    }

    public void setPrinterCopies(Integer printerCopies) {
        this.printerCopies = printerCopies;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getEngineerSignature() {
        return engineerSignature;
    }

    public void setEngineerSignature(String engineerSignature) {
        this.engineerSignature = engineerSignature;
    }

    public Integer getDocumentId() {
        return documentId;
    }

    public void setDocumentId(Integer documentId) {
        this.documentId = documentId;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public Integer getPackageSeq() {
        // Writes 0 into the field on first read, so later reads and serialization see 0 instead of
        // null.
        if(packageSeq == null) {
            packageSeq = new Integer(0);
        }
        return packageSeq;
    }

    public void setPackageSeq(Integer packageSeq) {
        this.packageSeq = packageSeq;
    }

    public Integer getRequestId() {
        return requestId;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    public DepositBean getDeposit() {
        return deposit;
    }

    public void setDeposit(DepositBean deposit) {
        this.deposit = deposit;
    }

    public Integer getPatientId() {
        return patientId;
    }

    public void setPatientId(Integer patientId) {
        this.patientId = patientId;
    }

    public Integer getJemserStandalone() {
        // Returns 0 for a missing value but leaves the field null, unlike getLat, getLng and
        // getPackageSeq, which store their default.
        if(jemserStandalone == null) {
            return 0;
        }
        return jemserStandalone;
    }

    public void setJemserStandalone(Integer jemserStandalone) {
        this.jemserStandalone = jemserStandalone;
    }

    public List<DetailLineDTO> getReverseOffhireDetailLines() {
        return reverseOffhireDetailLines;
    }

    public void setReverseOffhireDetailLines(List<DetailLineDTO> reverseOffhireDetailLines) {
        this.reverseOffhireDetailLines = reverseOffhireDetailLines;
    }

    /**
     * A Boolean wrapper, so it has three states. Unboxing a null value into a boolean throws
     * NullPointerException.
     */
    public Boolean getCreateDocument() {
        return createDocument;
    }

    public void setCreateDocument(Boolean createDocument) {
        this.createDocument = createDocument;
    }

    public DocumentBean getParentDocument() {
        return parentDocument;
    }

    public void setParentDocument(DocumentBean parentDocument) {
        this.parentDocument = parentDocument;
    }

    public PrintingOptionsBean getPrintingOptionsBean() {
        return printingOptionsBean;
    }

    public void setPrintingOptionsBean(PrintingOptionsBean printingOptionsBean) {
        this.printingOptionsBean = printingOptionsBean;
    }

    public PatientDTO getPatient() {
        return patient;
    }

    public void setPatient(PatientDTO patient) {
        this.patient = patient;
    }

    public String getSelectedReceiptPrinter() {
        return selectedReceiptPrinter;
    }

    public void setSelectedReceiptPrinter(String selectedReceiptPrinter) {
        this.selectedReceiptPrinter = selectedReceiptPrinter;
    }

    public String getSelectedInvoicePrinter() {
        return selectedInvoicePrinter;
    }

    public void setSelectedInvoicePrinter(String selectedInvoicePrinter) {
        this.selectedInvoicePrinter = selectedInvoicePrinter;
    }

    public String getSelectedWindowTillDrawer() {
        return selectedWindowTillDrawer;
    }

    public void setSelectedWindowTillDrawer(String selectedWindowTillDrawer) {
        this.selectedWindowTillDrawer = selectedWindowTillDrawer;
    }

    public CheckBoxOptionsBean getCheckBoxOptionsBean() {
        // Creates and keeps an empty options bean the first time it is asked for, so every later
        // call returns that same instance.
        if(this.checkBoxOptionsBean == null) {
            this.checkBoxOptionsBean = new CheckBoxOptionsBean();
        }
        return checkBoxOptionsBean;
    }

    public void setCheckBoxOptionsBean(CheckBoxOptionsBean checkBoxOptionsBean) {
        this.checkBoxOptionsBean = checkBoxOptionsBean;
    }

    /**
     * Returns the live list, so callers add to the bean's own copy.
     */
    public List<DetailLineDTO> getCloneOfDetailLines() {
        return cloneOfDetailLines;
    }

    /**
     * Replaces the whole list; passing null removes the empty-list default set at construction.
     */
    public void setCloneOfDetailLines(List<DetailLineDTO> cloneOfDetailLines) {
        this.cloneOfDetailLines = cloneOfDetailLines;
    }

    public Integer getQueuedToOperatorId() {
        return queuedToOperatorId;
    }

    public void setQueuedToOperatorId(Integer queuedToOperatorId) {
        this.queuedToOperatorId = queuedToOperatorId;
    }

    public Integer getSelectedEngineer() {
        return selectedEngineer;
    }

    public void setSelectedEngineer(Integer selectedEngineer) {
        this.selectedEngineer = selectedEngineer;
    }

    public Integer getQueueStatus() {
        return queueStatus;
    }

    public void setQueueStatus(Integer queueStatus) {
        this.queueStatus = queueStatus;
    }

    public Integer getQueueId() {
        return queueId;
    }

    public void setQueueId(Integer queueId) {
        this.queueId = queueId;
    }

    public Date getSavedOnDevice() {
        return savedOnDevice;
    }

    public void setSavedOnDevice(Date savedOnDevice) {
        this.savedOnDevice = savedOnDevice;
    }

    public Integer getMobileOperator() {
        return mobileOperator;
    }

    public void setMobileOperator(Integer mobileOperator) {
        this.mobileOperator = mobileOperator;
    }



}
