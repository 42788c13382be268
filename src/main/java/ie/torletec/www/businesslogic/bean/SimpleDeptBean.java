/*
 * Holds a department's nsuk, cod and description, and exposes a _id key built from nsuk and cod.
 */
package ie.torletec.www.businesslogic.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlElement;

public class SimpleDeptBean {
	private String id;
	private Integer nsuk;
	private String cod;
	private String descr;

	public SimpleDeptBean() {
	}

	public SimpleDeptBean(String id, Integer nsuk, String cod, String descr) {
		this.id = id;
		this.nsuk = nsuk;
		this.cod = cod;
		this.descr = descr;
	}

	@XmlElement(name = "_id")
	@JsonProperty("_id")
	public String getId() {
		// The stored id is ignored. A String plus the char '_' concatenates, so nsuk 12 and cod
		// "AB" give "12_AB", and a null nsuk throws NullPointerException.
		return getNsuk().toString() + '_' + getCod();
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

	public String getCod() {
		return cod;
	}

	public void setCod(String cod) {
		this.cod = cod;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}
}
