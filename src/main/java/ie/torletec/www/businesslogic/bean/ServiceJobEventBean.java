/*
 * Flattens a service job into scalar fields: engineer id, customer name, serviced item
 * description, status and note. Each date and time is held as its own Date, with scheduledDate
 * beside scheduledTime and startDate beside startTime. All four use the Joda-named custom
 * serializer and deserializer, not the plain date ones that ServiceJobBean uses. Jackson can build
 * the bean through the empty constructor and the setters, while other code can fill every field at
 * once through the all-arguments constructor.
 */
package ie.torletec.www.businesslogic.bean;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import ie.torletec.www.businesslogic.json.utils.CustomJodaTimeDateDeserializer;
import ie.torletec.www.businesslogic.json.utils.CustomJodaTimeDateSerializer;

import java.util.Date;

public class ServiceJobEventBean {

	private Integer id;

	private Integer jobNumber;

	/**
	 * Every Date field here carries the same annotation pair, so a new Date field needs it as well
	 * to serialise the same way.
	 */
	@JsonDeserialize(using = CustomJodaTimeDateDeserializer.class)
	@JsonSerialize(using = CustomJodaTimeDateSerializer.class)
	private Date scheduledDate;

	private Integer engineerId;

	private String servicedItemDescription;

	private String customerName;

	private Integer jobStatus;

	@JsonDeserialize(using = CustomJodaTimeDateDeserializer.class)
	@JsonSerialize(using = CustomJodaTimeDateSerializer.class)
	private Date scheduledTime;

	private String noteText;

	@JsonDeserialize(using = CustomJodaTimeDateDeserializer.class)
	@JsonSerialize(using = CustomJodaTimeDateSerializer.class)
	private Date startDate;

	@JsonDeserialize(using = CustomJodaTimeDateDeserializer.class)
	@JsonSerialize(using = CustomJodaTimeDateSerializer.class)
	private Date startTime;

	/**
	 * Lets Jackson create an empty object and then fill it through the setters.
	 */
	public ServiceJobEventBean() {

	}

	/**
	 * The arguments are positional and several share a type: jobNumber and engineerId are both
	 * Integer, and the four Dates sit at separate positions. Swapping two of them compiles, yet
	 * stores each value in the other's field.
	 */
	public ServiceJobEventBean(Integer id, Integer jobNumber, Date scheduledDate, Integer engineerId, String servicedItemDescription, String customerName, Integer jobStatus, Date scheduledTime, String noteText, Date startDate, Date startTime) {
		this.id = id;
		this.jobNumber = jobNumber;
		this.scheduledDate = scheduledDate;
		this.engineerId = engineerId;
		this.servicedItemDescription = servicedItemDescription;
		this.customerName = customerName;
		this.jobStatus = jobStatus;
		this.scheduledTime = scheduledTime;
		this.noteText = noteText;
		this.startDate = startDate;
		this.startTime = startTime;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getJobNumber() {
		return jobNumber;
	}

	public void setJobNumber(Integer jobNumber) {
		this.jobNumber = jobNumber;
	}

	public Date getScheduledDate() {
		return scheduledDate;
	}

	public void setScheduledDate(Date scheduledDate) {
		this.scheduledDate = scheduledDate;
	}

	public Integer getEngineerId() {
		return engineerId;
	}

	public void setEngineerId(Integer engineerId) {
		this.engineerId = engineerId;
	}

	public String getServicedItemDescription() {
		return servicedItemDescription;
	}

	public void setServicedItemDescription(String servicedItemDescription) {
		this.servicedItemDescription = servicedItemDescription;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public Integer getJobStatus() {
		return jobStatus;
	}

	public void setJobStatus(Integer jobStatus) {
		this.jobStatus = jobStatus;
	}

	public Date getScheduledTime() {
		return scheduledTime;
	}

	public void setScheduledTime(Date scheduledTime) {
		this.scheduledTime = scheduledTime;
	}

	public String getNoteText() {
		return noteText;
	}

	public void setNoteText(String noteText) {
		this.noteText = noteText;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
}
