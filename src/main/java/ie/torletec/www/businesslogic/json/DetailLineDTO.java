/*
 * Carries one detail line of a document as a flat, mutable bean that Jackson and JAXB map to and
 * from JSON or XML. The long constructor takes individual values and folds eleven rate values plus
 * the period into a new ChargeLineDTO. It also merges separate date and time values through
 * SimpleDetailLineBeanFactory, may attach a note through the same factory, and picks one id from
 * two candidates. The no-argument constructor leaves everything unset for deserialization. get_Id
 * derives a composite key from location, document number, line number and pdesc, and three fields
 * point to further DetailLineDTO instances, so lines can nest.
 */
package ie.torletec.www.businesslogic.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import ie.torletec.www.businesslogic.bean.PTSerialBean;
import ie.torletec.www.businesslogic.factory.SimpleDetailLineBeanFactory;
import ie.torletec.www.businesslogic.json.utils.CustomJodaTimeDateDeserializer;
import ie.torletec.www.businesslogic.json.utils.CustomJodaTimeDateSerializer;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class DetailLineDTO {

	private Integer id;
	private String pdesc;
	private String packageName;
	private Integer packageSeq;
	private Integer lineNumber;
	private String reg;
	private String plu;
	private String description;
	private BigDecimal weeklyRate;
	private BigDecimal qty;
	/**
	 * Jackson reads and writes this date through the custom deserializer and serializer classes
	 * instead of its default Date handling.
	 */
	@JsonDeserialize(using = CustomJodaTimeDateDeserializer.class)
	@JsonSerialize(using = CustomJodaTimeDateSerializer.class)
	private Date fromDate;
	/**
	 * Uses the same custom Jackson conversion as fromDate; it stays null when the constructor
	 * receives a null toDate.
	 */
	@JsonDeserialize(using = CustomJodaTimeDateDeserializer.class)
	@JsonSerialize(using = CustomJodaTimeDateSerializer.class)
	private Date toDate;
	private String comment;
	/**
	 * Third part of the get_Id key, after location and documentNumber; setDocumentLineNumber
	 * writes here even though its parameter is named contractLineNumber.
	 */
	private Integer documentLineNumber;
	private String serial;
	private Integer detailLineId;
	/**
	 * Second part of the get_Id key; a null here makes get_Id return an empty string.
	 */
	private Integer documentNumber;
	private Integer contractDocumentNumber;
	/**
	 * First part of the get_Id key.
	 */
	private Integer location;
	private FuelLevelDTO fuelLevel;
	private String overrideDescriptionNote;
	private Integer status;
	/**
	 * These three fields hold other DetailLineDTO instances, and Jackson serializes them
	 * recursively, so a line must not be reachable from itself through them or serialization
	 * fails.
	 */
	private DetailLineDTO changeOverDetailLine;
	private DetailLineDTO originalDetailLine;
	private DetailLineDTO originalDetailLineBackup;
	private CustomerLocationDTO custLocation;
	private BigDecimal length;
	private BigDecimal width;
	private BigDecimal height;
	/**
	 * Set by the constructor from singlesId when that is non-null, otherwise from pdescId.
	 */
	private Integer plantOrProductId;
	private BigDecimal timeCharged;
	private String chargePeriod;
	private BigDecimal goods;
	private BigDecimal vat;
	private BigDecimal total;
	private BigDecimal discount;
	/**
	 * Built fresh by the full constructor from its rate arguments; after the no-argument
	 * constructor it stays null until setChargeLine is called.
	 */
	private ChargeLineDTO chargeLine;
	private BigDecimal vRate;
	private Integer custId;
	private Integer sparesWsJobTasksId;
	private String typ;
	/**
	 * Null until setPtSerialBeans is called; no constructor creates a list here.
	 */
	private List<PTSerialBean> ptSerialBeans;
	private Integer site;
	/**
	 * Primitive, so it defaults to false and is never null, unlike the boxed fields.
	 */
	private boolean fuelProductType;
	/**
	 * supplierRef through plantNumber are never set by the full constructor; only their setters
	 * fill them.
	 */
	private String supplierRef;
	private String binLocations;
	private BigDecimal physicalStock;
	private BigDecimal onOrderStock;
	private String plantNumber;

	public Integer getSite() {
		return site;
	}
	public void setSite(Integer site) {
		this.site = site;
	}

	/**
	 * Leaves every reference field null, chargeLine included, so Jackson or JAXB can instantiate
	 * the bean and then fill it through setters.
	 */
	public DetailLineDTO(){
		
	}
	
	/**
	 * Maps flat arguments onto fields. fromTime, toTime, noteId, pdescId, singlesId and day1
	 * through week are not stored as they are; instead they feed mergeTime, the note assignment,
	 * plantOrProductId and chargeLine.
	 */
	public DetailLineDTO(Integer id, String pdesc, String packageName, Integer packageSeq, Integer lineNumber, String reg, String plu,
			String description, BigDecimal weeklyRate, BigDecimal qty, Date fromDate, Date fromTime, Date toDate, Date toTime, Integer noteId,
			Integer documentLineNumber, String serial, Integer detailLineId, Integer documentNumber, Integer contractDocumentNumber, Integer location, Integer status,
			BigDecimal length, BigDecimal width, BigDecimal height, Integer pdescId, Integer singlesId, BigDecimal timeCharged, String chargePeriod,
			BigDecimal goods, BigDecimal vat, BigDecimal total, BigDecimal discount, BigDecimal vRate, Integer custId, Integer sparesWsJobTasksId, String typ,
			BigDecimal day1, BigDecimal day2, BigDecimal day3, BigDecimal day4, BigDecimal day5, BigDecimal day6, BigDecimal halfDay, BigDecimal hr, BigDecimal minCharge, BigDecimal same, BigDecimal week, Integer site) {

		super();
		
		

		// chargeLine is filled before any field of this bean. chargePeriod is copied both into it
		// and into this.chargePeriod, so the two start equal but stay independent afterwards.
		this.chargeLine = new ChargeLineDTO();
		
		this.chargeLine.setDay1(day1);
		this.chargeLine.setDay2(day2);
		this.chargeLine.setDay3(day3);
		this.chargeLine.setDay4(day4);
		this.chargeLine.setDay5(day5);
		this.chargeLine.setDay6(day6);
		this.chargeLine.setHalfDay(halfDay);
		this.chargeLine.setHr(hr);
		this.chargeLine.setMinCharge(minCharge);
		this.chargeLine.setSame(same);
		this.chargeLine.setWeek(week);
		this.chargeLine.setPeriod(chargePeriod);
		
		this.id = id;
		this.pdesc = pdesc;
		this.packageName = packageName;
		this.packageSeq = packageSeq;
		this.lineNumber = lineNumber;
		this.reg = reg;
		this.plu = plu;
		this.description = description;
		this.weeklyRate = weeklyRate;
		this.qty = qty;
		// A null fromDate leaves the field null and ignores fromTime; otherwise the stored value
		// is whatever mergeTime returns for the date and time pair.
		if(fromDate!= null){
			this.fromDate = SimpleDetailLineBeanFactory.mergeTime(fromDate, fromTime);
		}
		if(toDate!= null){
			this.toDate = SimpleDetailLineBeanFactory.mergeTime(toDate, toTime);
		}
		// The factory receives this half-built object. At this point fields from
		// documentLineNumber on, including location and status, are still unset, so it sees them
		// as null.
		if(noteId != null ){
			SimpleDetailLineBeanFactory.assignNoteToSimpleDetailLine(noteId, this);
		}
		this.documentLineNumber = documentLineNumber;
		this.serial = serial;
		this.detailLineId = detailLineId;
		this.documentNumber = documentNumber;
		this.contractDocumentNumber = contractDocumentNumber;
		this.location = location;
		this.status = status;
		this.length = length;
		this.width = width;
		this.height = height;
		// Example: singlesId 12 and pdescId 7 give 12; singlesId null and pdescId 7 give 7; both
		// null give null.
		this.plantOrProductId = singlesId != null ? singlesId : pdescId;
		this.timeCharged = timeCharged;
		this.chargePeriod= chargePeriod;
		this.goods= goods;
		this.vat= vat;
		this.total= total; 
		this.discount= discount;
		this.vRate = vRate;
		this.custId = custId;
		this.sparesWsJobTasksId = sparesWsJobTasksId;
		this.typ = typ;
		this.site = site;
	}
	
	/**
	 * Computed on each call rather than stored; JAXB and Jackson both expose it under the name
	 * _id.
	 */
	@XmlElement(name = "_id")
    @JsonProperty("_id")
	public String get_Id(){
		// Example: location 3, documentNumber 1045, documentLineNumber 2 and a non-null pdesc give
		// "3_1045_2_h", while a null pdesc gives the suffix "_s". If any of the three numbers is
		// null the result is an empty string. pdesc is checked only for null, so an empty pdesc
		// still yields "_h".
		if(this.getLocation() != null 
				&& this.getDocumentNumber() != null
				&& this.getDocumentLineNumber() != null){
			return this.getLocation().toString() + "_" + this.getDocumentNumber().toString() + "_" + this.getDocumentLineNumber() + (this.getPdesc() != null ? "_h" : "_s");
		}else{
			return "";
		}
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPdesc() {
		return pdesc;
	}

	public void setPdesc(String pdesc) {
		this.pdesc = pdesc;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Integer getPackageSeq() {
		return packageSeq;
	}

	public void setPackageSeq(Integer packageSeq) {
		this.packageSeq = packageSeq;
	}

	public Integer getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(Integer lineNumber) {
		this.lineNumber = lineNumber;
	}

	public String getReg() {
		return reg;
	}

	public void setReg(String reg) {
		this.reg = reg;
	}

	public String getPlu() {
		return plu;
	}

	public void setPlu(String productTypePlu) {
		this.plu = productTypePlu;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BigDecimal getWeeklyRate() {
		return weeklyRate;
	}

	public void setWeeklyRate(BigDecimal weeklyRate) {
		this.weeklyRate = weeklyRate;
	}

	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	public Date getFromDate() {
		return fromDate;
	}

	/**
	 * Stores the date as given; unlike the constructor, it does no merging with a separate time.
	 */
	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	public Date getToDate() {
		return toDate;
	}

	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Integer getDocumentLineNumber() {
		return documentLineNumber;
	}

	/**
	 * Changing documentLineNumber, location, documentNumber or pdesc changes what get_Id returns.
	 */
	public void setDocumentLineNumber(Integer contractLineNumber) {
		this.documentLineNumber = contractLineNumber;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public Integer getDetailLineId() {
		return detailLineId;
	}

	public void setDetailLineId(Integer detailLineId) {
		this.detailLineId = detailLineId;
	}

	public Integer getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(Integer documentNumber) {
		this.documentNumber = documentNumber;
	}

	public Integer getLocation() {
		return location;
	}

	public void setLocation(Integer location) {
		this.location = location;
	}
	
	public FuelLevelDTO getFuelLevel() {
		return fuelLevel;
	}

	public void setFuelLevel(FuelLevelDTO fuelLevel) {
		this.fuelLevel = fuelLevel;
	}

	public String getOverrideDescriptionNote() {
		return overrideDescriptionNote;
	}

	public void setOverrideDescriptionNote(String overrideDescriptionNote) {
		this.overrideDescriptionNote = overrideDescriptionNote;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * @return the changeOverDetailLine
	 */
	public DetailLineDTO getChangeOverDetailLine() {
		return changeOverDetailLine;
	}

	/**
	 * @param changeOverDetailLine the changeOverDetailLine to set
	 */
	public void setChangeOverDetailLine(DetailLineDTO changeOverDetailLine) {
		this.changeOverDetailLine = changeOverDetailLine;
	}

	public DetailLineDTO getOriginalDetailLine() {
		return originalDetailLine;
	}

	public void setOriginalDetailLine(DetailLineDTO originalDetailLine) {
		this.originalDetailLine = originalDetailLine;
	}

	public DetailLineDTO getOriginalDetailLineBackup() {
		return originalDetailLineBackup;
	}

	public void setOriginalDetailLineBackup(DetailLineDTO originalDetailLineBackup) {
		this.originalDetailLineBackup = originalDetailLineBackup;
	}
	public Integer getContractDocumentNumber() {
		return contractDocumentNumber;
	}
	public void setContractDocumentNumber(Integer contractDocumentNumber) {
		this.contractDocumentNumber = contractDocumentNumber;
	}
	/**
	 * @return the custLocation
	 */
	public CustomerLocationDTO getCustLocation() {
		return custLocation;
	}
	/**
	 * @param custLocation the custLocation to set
	 */
	public void setCustLocation(CustomerLocationDTO custLocation) {
		this.custLocation = custLocation;
	}
	/**
	 * @return the length
	 */
	public BigDecimal getLength() {
		return length;
	}
	/**
	 * @param length the length to set
	 */
	public void setLength(BigDecimal length) {
		this.length = length;
	}
	/**
	 * @return the width
	 */
	public BigDecimal getWidth() {
		return width;
	}
	/**
	 * @param width the width to set
	 */
	public void setWidth(BigDecimal width) {
		this.width = width;
	}
	/**
	 * @return the height
	 */
	public BigDecimal getHeight() {
		return height;
	}
	/**
	 * @param height the height to set
	 */
	public void setHeight(BigDecimal height) {
		this.height = height;
	}
	/**
	 * @return the plantOrProductId
	 */
	public Integer getPlantOrProductId() {
		return plantOrProductId;
	}
	/**
	 * @param plantOrProductId the plantOrProductId to set
	 */
	public void setPlantOrProductId(Integer plantOrProductId) {
		this.plantOrProductId = plantOrProductId;
	}
	/**
	 * @return the timeCharged
	 */
	public BigDecimal getTimeCharged() {
		return timeCharged;
	}
	/**
	 * @param timeCharged the timeCharged to set
	 */
	public void setTimeCharged(BigDecimal timeCharged) {
		this.timeCharged = timeCharged;
	}
	/**
	 * @return the goods
	 */
	public BigDecimal getGoods() {
		return goods;
	}
	/**
	 * @param goods the goods to set
	 */
	public void setGoods(BigDecimal goods) {
		this.goods = goods;
	}
	/**
	 * @return the vat
	 */
	public BigDecimal getVat() {
		return vat;
	}
	/**
	 * @param vat the vat to set
	 */
	public void setVat(BigDecimal vat) {
		this.vat = vat;
	}
	/**
	 * @return the total
	 */
	public BigDecimal getTotal() {
		return total;
	}
	/**
	 * @param total the total to set
	 */
	public void setTotal(BigDecimal total) {
		this.total = total;
	}
	/**
	 * @return the chargePeriod
	 */
	public String getChargePeriod() {
		return chargePeriod;
	}
	/**
	 * @param chargePeriod the chargePeriod to set
	 */
	public void setChargePeriod(String chargePeriod) {
		this.chargePeriod = chargePeriod;
	}
	/**
	 * @return the discount
	 */
	public BigDecimal getDiscount() {
		return discount;
	}
	/**
	 * @param discount the discount to set
	 */
	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}
	/**
	 * @return the chargeLine
	 */
	public ChargeLineDTO getChargeLine() {
		return chargeLine;
	}
	/**
	 * @param chargeLine the chargeLine to set
	 */
	public void setChargeLine(ChargeLineDTO chargeLine) {
		this.chargeLine = chargeLine;
	}
	/**
	 * @return the vRate
	 */
	public BigDecimal getVrate() {
		return vRate;
	}
	/**
	 * @param v the vRate to set
	 */
	public void setVrate(BigDecimal v) {
		this.vRate = v;
	}
	/**
	 * @return the custId
	 */
	public Integer getCustId() {
		return custId;
	}
	/**
	 * @param custId the custId to set
	 */
	public void setCustId(Integer custId) {
		this.custId = custId;
	}
	public Integer getSparesWsJobTasksId() {
		return sparesWsJobTasksId;
	}
	public void setSparesWsJobTasksId(Integer sparesWsJobTasksId) {
		this.sparesWsJobTasksId = sparesWsJobTasksId;
	}

	public String getTyp() {
		return typ;
	}
	public void setTyp(String typ) {
		this.typ = typ;
	}
	public List<PTSerialBean> getPtSerialBeans() {
		return ptSerialBeans;
	}
	public void setPtSerialBeans(List<PTSerialBean> ptSerialBeans) {
		this.ptSerialBeans = ptSerialBeans;
	}
	/**
	 * @return the fuelProductType
	 */
	public boolean isFuelProductType() {
		return fuelProductType;
	}
	/**
	 * @param fuelProductType the fuelProductType to set
	 */
	public void setFuelProductType(boolean fuelProductType) {
		this.fuelProductType = fuelProductType;
	}
	/**
	 * @return the supplierRef
	 */
	public String getSupplierRef() {
		return supplierRef;
	}
	/**
	 * @param supplierRef the supplierRef to set
	 */
	public void setSupplierRef(String supplierRef) {
		this.supplierRef = supplierRef;
	}
	/**
	 * @return the binLocations
	 */
	public String getBinLocations() {
		return binLocations;
	}
	/**
	 * @param binLocations the binLocations to set
	 */
	public void setBinLocations(String binLocations) {
		this.binLocations = binLocations;
	}
	/**
	 * Like supplierRef and binLocations, the two stock figures and plantNumber are filled only
	 * through these setters.
	 */
	public BigDecimal getPhysicalStock() {
		return physicalStock;
	}
	public void setPhysicalStock(BigDecimal physicalStock) {
		this.physicalStock = physicalStock;
	}
	public BigDecimal getOnOrderStock() {
		return onOrderStock;
	}
	public void setOnOrderStock(BigDecimal onOrderStock) {
		this.onOrderStock = onOrderStock;
	}
	public String getPlantNumber() {
		return plantNumber;
	}
	public void setPlantNumber(String plantNumber) {
		this.plantNumber = plantNumber;
	}

	

}
