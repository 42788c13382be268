/*
 * Carries a service job between JSON and the business layer as a plain holder of job identity,
 * status, type, engineer, serviced item, tasks, meter readings, time log, free text and bin
 * location. Jackson annotations route the three date fields through CustomJodaTimeDateSerializer
 * and CustomJodaTimeDateDeserializer instead of Jackson's default Date handling.
 */
package ie.torletec.www.businesslogic.factory;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import ie.torletec.www.businesslogic.bean.BinLocationBean;
import ie.torletec.www.businesslogic.bean.FreeTextBean;
import ie.torletec.www.businesslogic.bean.SimpleEngineerBean;
import ie.torletec.www.businesslogic.database.entities.Operator;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.MeterReadingDTO;
import ie.torletec.www.businesslogic.json.TimeLoggerDTO;
import ie.torletec.www.businesslogic.json.WsTaskDTO;
import ie.torletec.www.businesslogic.json.utils.CustomJodaTimeDateDeserializer;
import ie.torletec.www.businesslogic.json.utils.CustomJodaTimeDateSerializer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ServiceJobDTO {
	
	private Integer id;
	/**
	 * Status is held as a numeric code, not a label.
	 */
	private Integer jobStatus;
	private Integer jobNumber;
	/**
	 * Operator entity attached to the job, carried as the database entity itself rather than a
	 * bean.
	 */
	private Operator operator;
	/**
	 * Scheduled date; like complete and startDate, its JSON form is written and read by the custom
	 * serializer and deserializer pair.
	 */
	@JsonDeserialize(using=CustomJodaTimeDateDeserializer.class)
	@JsonSerialize(using=CustomJodaTimeDateSerializer.class)
	private Date scheduledDate;
	/**
	 * Serviced plant or product line, in the same DetailLineDTO form used for spare lines.
	 */
	private DetailLineDTO servicedItem;
	private List<WsTaskDTO> tasks;
	/**
	 * Day/month/four-digit-year formatter held per instance.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	private String projectId;
	private Integer manualRef;
	/**
	 * Job type as text; jobTypeId holds the numeric id.
	 */
	private String jobType;
	private Integer jobTypeId;
	private SimpleEngineerBean engineer;
	@JsonDeserialize(using=CustomJodaTimeDateDeserializer.class)
	@JsonSerialize(using=CustomJodaTimeDateSerializer.class)
	private Date complete;
	/**
	 * Meter readings and time-log entries for the job; both stay null until set.
	 */
	private List<MeterReadingDTO> meterReadings;
	private List<TimeLoggerDTO> timeLogger;
	/**
	 * Primitive flags such as completedJob and chargeable default to false when never set.
	 */
	private boolean completedJob;
	/**
	 * Numeric engineer id kept separately from the engineer bean.
	 */
	private Integer selectedEngineer;
	/**
	 * Numeric reference kept beside the FreeTextBean held in freeText.
	 */
	private Integer jobCertificateTextId;
	private FreeTextBean freeText;
	@JsonDeserialize(using=CustomJodaTimeDateDeserializer.class)
	@JsonSerialize(using=CustomJodaTimeDateSerializer.class)
	private Date startDate;
	private boolean chargeable;
	/**
	 * Bin location in bean form.
	 */
	private BinLocationBean binLocation;
	
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getJobStatus() {
		return jobStatus;
	}
	public void setJobStatus(Integer jobStatus) {
		this.jobStatus = jobStatus;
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
	public void setScheduledDate(Date scheduledDate) {
		this.scheduledDate = scheduledDate;
	}
	public DetailLineDTO getServicedItem() {
		return servicedItem;
	}
	public void setServicedItem(DetailLineDTO servicedItem) {
		this.servicedItem = servicedItem;
	}
	public List<WsTaskDTO> getTasks() {
		return tasks;
	}
	public void setTasks(List<WsTaskDTO> tasks) {
		this.tasks = tasks;
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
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
	public List<TimeLoggerDTO> getTimeLogger() {
		return timeLogger;
	}
	public void setTimeLogger(List<TimeLoggerDTO> timeLogger) {
		this.timeLogger = timeLogger;
	}
	public Integer getJobNumber() {
		return jobNumber;
	}
	public void setJobNumber(Integer jobNumber) {
		this.jobNumber = jobNumber;
	}
	public Integer getSelectedEngineer() {
		return selectedEngineer;
	}
	public void setSelectedEngineer(Integer selectedEngineer) {
		this.selectedEngineer = selectedEngineer;
	}
	public Integer getJobTypeId() {
		return jobTypeId;
	}
	public void setJobTypeId(Integer jobTypeId) {
		this.jobTypeId = jobTypeId;
	}
	public Integer getJobCertificateTextId() {
		return jobCertificateTextId;
	}
	public void setJobCertificateTextId(Integer jobCertificateTextId) {
		this.jobCertificateTextId = jobCertificateTextId;
	}
	public FreeTextBean getFreeText() {
		return freeText;
	}
	public void setFreeText(FreeTextBean freeText) {
		this.freeText = freeText;
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public boolean isChargeable() {
		return chargeable;
	}
	public void setIsChargeable(boolean chargeable) {
		this.chargeable = chargeable;
	}
	public BinLocationBean getBinLocation() {
		return binLocation;
	}
	public void setBinLocation(BinLocationBean binLocation) {
		this.binLocation = binLocation;
	}
}
