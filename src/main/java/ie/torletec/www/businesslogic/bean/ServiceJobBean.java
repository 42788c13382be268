/*
 * Carries one service job together with its site, customer, contact, engineer, serviced item,
 * tasks, meter readings, time logs and spares, in a shape the JSON layer reads and writes. The
 * three Date fields scheduledDate, start and complete go through CustomDateSerializer and
 * CustomDateDeserializer instead of Jackson's default date handling. A synthetic _id property is
 * derived from the engineer, scheduled date and id each time it is read, not stored.
 */
package ie.torletec.www.businesslogic.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import ie.torletec.www.businesslogic.database.entities.Operator;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.MeterReadingDTO;
import ie.torletec.www.businesslogic.json.TimeLoggerDTO;
import ie.torletec.www.businesslogic.json.utils.CustomDateDeserializer;
import ie.torletec.www.businesslogic.json.utils.CustomDateSerializer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class ServiceJobBean {

	private Integer id;

	private Integer jobNumber;

	private Integer jobStatus;

	private Operator operator;

	/**
	 * The annotation pair applies to this field only; start and complete carry their own copies,
	 * so a new Date field needs the pair too or it falls back to Jackson's default format.
	 */
	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonSerialize(using = CustomDateSerializer.class)
	private Date scheduledDate;

	private SimpleSiteBean site;

	private DetailLineDTO servicedItem;

	private List<SimpleWsJobTaskBean> tasks;

	private CombinedCustomerBean cust;

	private SimpleContactBean contact;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

	private String projectId;

	private Integer manualRef;

	private String jobType;

	private Integer jobTypeId;

	private SimpleEngineerBean engineer;

	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonSerialize(using = CustomDateSerializer.class)
	private Date complete;

	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonSerialize(using = CustomDateSerializer.class)
	private Date start;

	/**
	 * Unlike tasks, timeLogger and spares, which stay null until set, meterReadings starts as an
	 * empty list, so callers can add to it straight away; setMeterReadings may still replace it
	 * with null.
	 */
	private List<MeterReadingDTO> meterReadings = new ArrayList<>();

	private List<TimeLoggerDTO> timeLogger;

	/**
	 * A primitive, so a job whose flag was never set reads as false rather than null.
	 */
	private boolean completedJob;

	private List<DetailLineDTO> spares;

	private String noteText;

	private FreeTextBean freeText;

	private SimpleDepotBean depot;

	private BinLocationBean binLocation;

	public ServiceJobBean() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * The two annotations give the property the same name, _id, in XML binding and in Jackson.
	 */
	@XmlElement(name = "_id")
	@JsonProperty("_id")
	public String get_Id() {
		// Joins the engineer's toString, the Date's toString and the id with underscores.
		// Date.toString depends on the JVM's default time zone. A null engineer or date prints as
		// "null", so with both unset and id 42 the key is "null_null_42", while a null id throws
		// NullPointerException.
		return getEngineer() + "_" + getScheduledDate() + "_" + getId().toString();
	}

	/**
	 * The argument is discarded, so an incoming _id never changes any state; the key is always
	 * rebuilt by get_Id.
	 */
	public void set_Id(String nsuk) {
	}

	public Operator getOperator() {
		return operator;
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	public Date getScheduledDate() {
		return scheduledDate;
	}

	public void setScheduledDate(Date scheduled_date) {
		this.scheduledDate = scheduled_date;
	}

	public SimpleSiteBean getSite() {
		return site;
	}

	public void setSite(SimpleSiteBean site) {
		this.site = site;
	}

	public CombinedCustomerBean getCust() {
		return cust;
	}

	public void setCust(CombinedCustomerBean cust) {
		this.cust = cust;
	}

	public SimpleContactBean getContact() {
		return contact;
	}

	public void setContact(SimpleContactBean contact) {
		this.contact = contact;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public Integer getJobStatus() {
		return jobStatus;
	}

	public void setJobStatus(Integer jobStatus) {
		this.jobStatus = jobStatus;
	}

	public Integer getManualRef() {
		return manualRef;
	}

	public void setManualRef(Integer manualRef) {
		this.manualRef = manualRef;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public SimpleEngineerBean getEngineer() {
		return engineer;
	}

	public void setEngineer(SimpleEngineerBean engineer) {
		this.engineer = engineer;
	}

	public Date getComplete() {
		return complete;
	}

	public void setComplete(Date complete) {
		this.complete = complete;
	}

	public DetailLineDTO getServicedItem() {
		return servicedItem;
	}

	public void setServicedItem(DetailLineDTO servicedItem) {
		this.servicedItem = servicedItem;
	}

	public List<SimpleWsJobTaskBean> getTasks() {
		return tasks;
	}

	public void setTasks(List<SimpleWsJobTaskBean> tasks) {
		this.tasks = tasks;
	}

	public List<MeterReadingDTO> getMeterReadings() {
		return meterReadings;
	}

	public void setMeterReadings(List<MeterReadingDTO> meterReadings) {
		this.meterReadings = meterReadings;
	}

	public boolean isCompletedJob() {
		return completedJob;
	}

	public void setCompletedJob(boolean completedJob) {
		this.completedJob = completedJob;
	}

	public Integer getJobNumber() {
		return jobNumber;
	}

	public void setJobNumber(Integer jobNumber) {
		this.jobNumber = jobNumber;
	}

	public List<TimeLoggerDTO> getTimeLogger() {
		return timeLogger;
	}

	public void setTimeLogger(List<TimeLoggerDTO> timeLogger) {
		this.timeLogger = timeLogger;
	}

	public Date getStart() {
		return start;
	}

	public void setStart(Date start) {
		this.start = start;
	}

	public Integer getJobTypeId() {
		return jobTypeId;
	}

	public void setJobTypeId(Integer jobTypeId) {
		this.jobTypeId = jobTypeId;
	}

	public List<DetailLineDTO> getSpares() {
		return spares;
	}

	public void setSpares(List<DetailLineDTO> spares) {
		this.spares = spares;
	}

	public String getNoteText() {
		return noteText;
	}

	public void setNoteText(String noteText) {
		this.noteText = noteText;
	}

	public FreeTextBean getFreeText() {
		return freeText;
	}

	public void setFreeText(FreeTextBean freeText) {
		this.freeText = freeText;
	}

	public SimpleDepotBean getDepot() {
		return depot;
	}

	public void setDepot(SimpleDepotBean depot) {
		this.depot = depot;
	}

	public BinLocationBean getBinLocation() {
		return binLocation;
	}

	public void setBinLocation(BinLocationBean binLocation) {
		this.binLocation = binLocation;
	}
}
