/*
 * Holds a hire department group's nsuk, hireDept number and description, with a _id key built from
 * nsuk and hireDept.
 */
package ie.torletec.www.businesslogic.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlElement;

public class SimpleHireDeptGroupBean {

	private String id;
	private Integer nsuk;
	private Integer hireDept;
	private String descr;

	public SimpleHireDeptGroupBean() {
	}

	public SimpleHireDeptGroupBean(String id, Integer nsuk, Integer hireDept, String descr) {

		this.id = id;
		this.nsuk = nsuk;
		this.hireDept = hireDept;
		this.descr = descr;
	}

	@XmlElement(name = "_id")
	@JsonProperty("_id")
	public String getId() {
		// The String before '_' makes this a concatenation, not an addition, so nsuk 5 and
		// hireDept 3 give "5_3". A null hireDept prints as "5_null", while a null nsuk throws
		// NullPointerException.
		return getNsuk().toString() + '_' + getHireDept();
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

	public Integer getHireDept() {
		return hireDept;
	}

	public void setHireDept(Integer hiredept) {
		this.hireDept = hiredept;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}
}
