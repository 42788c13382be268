/*
 * Holds a price list's nsuk and cod, and exposes nsuk as text under _id.
 */
package ie.torletec.www.businesslogic.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlElement;

public class SimplePriceListBean {
	private Integer nsuk;
	private String cod;

	@XmlElement(name = "_id")
	@JsonProperty("_id")
	public String get_id() {
		return getNsuk().toString();
	}

	/**
	 * Discards its argument, so nsuk changes only through setNsuk; a null nsuk makes get_id throw
	 * NullPointerException.
	 */
	public void set_Nsuk(String nsuk) {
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
}
