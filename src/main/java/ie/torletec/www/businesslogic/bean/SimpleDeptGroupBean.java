/*
 * Holds a department group's nsuk, cod, dept number and description, with a _id key derived from
 * nsuk and cod alone.
 */
package ie.torletec.www.businesslogic.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlElement;

public class SimpleDeptGroupBean {
	private String id;
	private Integer nsuk;
	private String cod;
	private Integer dept;
	private String descr;

	public SimpleDeptGroupBean() {
	}

	public SimpleDeptGroupBean(String id, Integer nsuk, String cod, Integer dept, String descr) {
		this.id = id;
		this.nsuk = nsuk;
		this.cod = cod;
		this.descr = descr;
		this.dept = dept;
	}

	@XmlElement(name = "_id")
	@JsonProperty("_id")
	public String getId() {
		// Ignores both the stored id and dept, so two groups with the same nsuk and cod but a
		// different dept share one key; nsuk 3 and cod "X" give "3_X".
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

	public Integer getDept() {
		return dept;
	}

	public void setDept(Integer dept) {
		this.dept = dept;
	}
}
