/*
 * Records one worklist job: the service enquiry worklist id, project id, document type and number,
 * sigcapQueueId, scheduled date, laborer name, file name, job status, and clock-in and clock-out
 * times with their latitude and longitude. Values are set through the setters or, for five of the
 * fields, through the five-argument constructor. None of the four coordinate getters returns null,
 * because a missing coordinate is reported as zero. The three Date fields go through the same
 * custom serializer and deserializer pair.
 */
package ie.torletec.www.businesslogic.rascor.json;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import ie.torletec.www.businesslogic.json.utils.CustomJodaTimeDateDeserializer;
import ie.torletec.www.businesslogic.json.utils.CustomJodaTimeDateSerializer;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WorklistBean {
	
	private Integer serviceEnquiryWorklistId;
	private String projectId;
	private String documentType;
	private Integer documentNumber;
	private Integer sigcapQueueId;
	/**
	 * Like clockIn and clockOut, the scheduled date uses the custom deserializer and serializer
	 * pair, so all three dates share one JSON form.
	 */
	@JsonDeserialize(using=CustomJodaTimeDateDeserializer.class)
	@JsonSerialize(using=CustomJodaTimeDateSerializer.class)
	private Date scheduledDate;
	private String laborerName;
	private String filename;
	private String jobStatus;
	@JsonDeserialize(using=CustomJodaTimeDateDeserializer.class)
	@JsonSerialize(using=CustomJodaTimeDateSerializer.class)
	private Date clockIn;
	private BigDecimal clockInLat;
	private BigDecimal clockInLong;
	@JsonDeserialize(using=CustomJodaTimeDateDeserializer.class)
	@JsonSerialize(using=CustomJodaTimeDateSerializer.class)
	private Date clockOut;
	private BigDecimal clockOutLat;
	private BigDecimal clockOutLong;
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	
	/**
	 * The no-argument constructor leaves every field null, for filling fields one by one through
	 * the setters.
	 */
	public WorklistBean() {
		
	}
	
	/**
	 * Takes primitive ints, so documentNumber and sigcapQueueId are autoboxed and cannot be null
	 * when built this way. The project id, the dates, the laborer name and the coordinates stay
	 * unset. Each setter touches only its own field, so their order here has no effect.
	 */
	public WorklistBean(String documentType, int documentNumber, String jobStatus, int sigcapQueueId, String filename) {
		setDocumentType(documentType);
		setDocumentNumber(documentNumber);
		setSigcapQueueId(sigcapQueueId);
		setFilename(filename);
		setJobStatus(jobStatus);
	}
	
	public String getDocumentType() {
		return documentType;
	}
	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}
	public Integer getDocumentNumber() {
		return documentNumber;
	}
	public void setDocumentNumber(Integer documentNumber) {
		this.documentNumber = documentNumber;
	}

	public Date getScheduledDate() {
		return scheduledDate;
	}
	public void setScheduledDate(Date scheduledDate) {
		this.scheduledDate = scheduledDate;
	}
	public String getLaborerName() {
		return laborerName;
	}
	public void setLaborerName(String laborerName) {
		this.laborerName = laborerName;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getJobStatus() {
		return jobStatus;
	}

	public void setJobStatus(String jobStatus) {
		this.jobStatus = jobStatus;
	}

	public Integer getSigcapQueueId() {
		return sigcapQueueId;
	}

	public void setSigcapQueueId(Integer sigcapQueueId) {
		this.sigcapQueueId = sigcapQueueId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public Date getClockIn() {
		return clockIn;
	}

	public void setClockIn(Date clockIn) {
		this.clockIn = clockIn;
	}

	/**
	 * Returns BigDecimal.ZERO instead of null, so a job with no clock-in latitude reads and
	 * serializes as 0. This getter alone cannot tell a missing value from a real zero.
	 */
	public BigDecimal getClockInLat() {
		if (clockInLat == null) {
			return BigDecimal.ZERO;
		}
		
		return clockInLat;
	}

	public void setClockInLat(BigDecimal clockInLat) {
		this.clockInLat = clockInLat;
	}

	/**
	 * Same null-to-zero rule as getClockInLat.
	 */
	public BigDecimal getClockInLong() {
		if (clockInLong == null) {
			return BigDecimal.ZERO;
		}
		
		return clockInLong;
	}

	public void setClockInLong(BigDecimal clockInLong) {
		this.clockInLong = clockInLong;
	}

	public Date getClockOut() {
		return clockOut;
	}

	public void setClockOut(Date clockOut) {
		this.clockOut = clockOut;
	}

	/**
	 * Clock-out coordinates follow the same rule: a null field is returned as BigDecimal.ZERO,
	 * while the setter still stores null.
	 */
	public BigDecimal getClockOutLat() {
		if (clockOutLat == null) {
			return BigDecimal.ZERO;
		}
		
		return clockOutLat;
	}

	public void setClockOutLat(BigDecimal clockOutLat) {
		this.clockOutLat = clockOutLat;
	}

	/**
	 * Same null-to-zero rule as getClockOutLat.
	 */
	public BigDecimal getClockOutLong() {
		if (clockOutLong == null) {
			return BigDecimal.ZERO;
		}
		
		return clockOutLong;
	}

	public void setClockOutLong(BigDecimal clockOutLong) {
		this.clockOutLong = clockOutLong;
	}

	public Integer getServiceEnquiryWorklistId() {
		return serviceEnquiryWorklistId;
	}

	public void setServiceEnquiryWorklistId(Integer serviceEnquiryWorklistId) {
		this.serviceEnquiryWorklistId = serviceEnquiryWorklistId;
	}
	
	
}
