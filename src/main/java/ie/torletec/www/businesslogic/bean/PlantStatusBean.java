/*
 * Pairs a status number with a description and exposes a composite _id built from both for XML and
 * JSON output.
 */
package ie.torletec.www.businesslogic.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlElement;

public class PlantStatusBean {

	private Integer nsuk;
	private String description;
	
	/**
	 * Builds the id from nsuk, an underscore and then description, so nsuk 3 with "Out" gives
	 * "3_Out"; a null nsuk throws NullPointerException, and a null description yields "3_null".
	 */
	@XmlElement(name = "_id")
	@JsonProperty(value="_id")
	public String get_Id() {
		return getNsuk().toString() + '_' + getDescription();
	}

	/**
	 * Ignores its argument, so an incoming _id never replaces the computed one.
	 */
	public void set_Id(String _id) {
	}
	
	public Integer getNsuk() {
		return nsuk;
	}
	public void setNsuk(Integer nsuk) {
		this.nsuk = nsuk;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
}
