/*
 * Holds a policy nam and exposes it unchanged as the _id key.
 */
package ie.torletec.www.businesslogic.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlElement;

public class SimplePolicyBean {

	private String nam;

	@XmlElement(name = "_id")
	@JsonProperty("_id")
	public String get_id() {
		return getNam();
	}

	/**
	 * The argument is discarded, so _id always follows nam.
	 */
	public void set_id(String nam) {
	}

	public String getNam() {
		return nam;
	}

	public void setNam(String nam) {
		this.nam = nam;
	}
}
