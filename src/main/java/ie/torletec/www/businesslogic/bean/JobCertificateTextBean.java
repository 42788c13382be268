/*
 * Holds one certificate text entry: id, nam, title, body text, equipment used, a calibration
 * period number and an active marker kept as a String. Its _id property is derived from id for
 * JSON and XML, and incoming _id values are ignored.
 */
package ie.torletec.www.businesslogic.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlElement;

public class JobCertificateTextBean {
	
	private Integer id;
	private String nam;
	private String title;
	private String textBody;
	private String equipmentUsed;
	private Integer nextCalibrationPeriod;
	/**
	 * A String, not a boolean, so its allowed values are not checked here.
	 */
	private String active;
	
	/**
	 * Leaves every field null, whereas the full constructor sets all seven.
	 */
	public JobCertificateTextBean() {
		
	}
	
	public JobCertificateTextBean(Integer id, String nam, String title,
			String textBody, String equipmentUsed,
			Integer nextCalibrationPeriod, String active) {
		super();
		this.id = id;
		this.nam = nam;
		this.title = title;
		this.textBody = textBody;
		this.equipmentUsed = equipmentUsed;
		this.nextCalibrationPeriod = nextCalibrationPeriod;
		this.active = active;
	}
	/**
	 * Exposes id as text under _id; for example, id 12 gives "12". A null id makes toString throw
	 * NullPointerException, so id must be set before serialization.
	 */
	@XmlElement(name = "_id")
	@JsonProperty("_id")
	public String get_Id() {
		return this.getId().toString();
	}
	
	/**
	 * Takes an incoming _id and ignores it, so only setId changes the identifier.
	 */
	public void set_Id(String id) {
		
	}
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getNam() {
		return nam;
	}
	public void setNam(String nam) {
		this.nam = nam;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTextBody() {
		return textBody;
	}
	public void setTextBody(String textBody) {
		this.textBody = textBody;
	}
	public String getEquipmentUsed() {
		return equipmentUsed;
	}
	public void setEquipmentUsed(String equipmentUsed) {
		this.equipmentUsed = equipmentUsed;
	}
	public Integer getNextCalibrationPeriod() {
		return nextCalibrationPeriod;
	}
	public void setNextCalibrationPeriod(Integer nextCalibrationPeriod) {
		this.nextCalibrationPeriod = nextCalibrationPeriod;
	}
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}

	

}
