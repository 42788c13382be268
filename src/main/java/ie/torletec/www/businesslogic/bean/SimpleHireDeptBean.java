/*
 * Holds a hire department's nsuk and description; the _id key is just nsuk as text.
 */
package ie.torletec.www.businesslogic.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlElement;

public class SimpleHireDeptBean {
	private String id;
	private Integer nsuk;
	private String descr;

	public SimpleHireDeptBean() {
	}

	public SimpleHireDeptBean(String id, Integer nsuk, String descr) {

		this.id = id;
		this.nsuk = nsuk;
		this.descr = descr;
	}

	@XmlElement(name = "_id")
	@JsonProperty("_id")
	public String getId() {
		// The stored id is never read, so nsuk 5 yields "5" whatever setId received; a null nsuk
		// throws NullPointerException.
		return getNsuk().toString();
	}

	public void setId(String nsuk) {
		this.id = nsuk;
	}

	public Integer getNsuk() {
		return nsuk;
	}

	public void setNsuk(Integer nsuk) {
		this.nsuk = nsuk;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}
}
