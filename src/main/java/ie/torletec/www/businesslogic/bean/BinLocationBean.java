/*
 * Carries one bin location row as a mutable bean: nsuk, a location number, a parent reference and
 * two text fields, all settable through the constructor or individual setters.
 */
package ie.torletec.www.businesslogic.bean;

public class BinLocationBean {
	
	private Integer nsuk;
	private Integer location;
	private Integer parent;
	private String locationTag;
	private String note;
	
	public BinLocationBean() {
		
	}
	
	/**
	 * The location_tag parameter fills the locationTag field. The no-arg constructor instead
	 * leaves all five fields null.
	 */
	public BinLocationBean(Integer nsuk, Integer location, Integer parent,
			String location_tag, String note) {
		super();
		this.nsuk = nsuk;
		this.location = location;
		this.parent = parent;
		this.locationTag = location_tag;
		this.note = note;
	}
	public Integer getNsuk() {
		return nsuk;
	}
	public void setNsuk(Integer nsuk) {
		this.nsuk = nsuk;
	}
	public Integer getLocation() {
		return location;
	}
	public void setLocation(Integer location) {
		this.location = location;
	}
	public Integer getParent() {
		return parent;
	}
	public void setParent(Integer parent) {
		this.parent = parent;
	}
	public String getLocationTag() {
		return locationTag;
	}
	public void setLocationTag(String locationTag) {
		this.locationTag = locationTag;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	
	

}
