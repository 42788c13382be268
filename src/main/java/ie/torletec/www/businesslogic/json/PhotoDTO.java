/*
 * Carries one photo and its metadata as a mutable bean with a no-argument constructor and a getter
 * and setter for every field, so it can be filled field by field; details() joins a few of those
 * fields into one text block.
 */
package ie.torletec.www.businesslogic.json;

import java.util.Date;
import ie.torletec.www.businesslogic.database.entities.CustomerLocation;

public class PhotoDTO {
	
	private String photoBase64;
	/**
	 * Primitive, so it reads 0.0 if never set, while the Integer and object fields stay null.
	 */
	private double lat;
	private double lng;
	private Integer serviceEnquiryWorklistId;
	private Integer documentLocation;
	private CustomerLocation location;
	private Integer documentType;
	private Integer documentNumber;
	private String customerRef;
	private String photoURL;
	private String filename;
	private String comment;
	/**
	 * The setter keeps the caller's Date object itself, so later changes to that object show
	 * through getTimeStamp().
	 */
	private Date timeStamp;
	
	public PhotoDTO() {
	}

	public String getPhotoBase64() {
		return photoBase64;
	}

	public void setPhotoBase64(String photoBase64) {
		this.photoBase64 = photoBase64;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public Integer getServiceEnquiryWorklistId() {
		return serviceEnquiryWorklistId;
	}

	public void setServiceEnquiryWorklistId(Integer serviceEnquiryWorklistId) {
		this.serviceEnquiryWorklistId = serviceEnquiryWorklistId;
	}
	
	public String getPhotoURL() {
		return photoURL;
	}

	public void setPhotoURL(String photoURL) {
		this.photoURL = photoURL;
	}

	/**
	 * Fields go in this order, with three blank lines before the Base64 text, and null fields
	 * print as "null"; with id 5, no URL and no coordinates set, the text starts
	 * "5\nnull\n0.0\n0.0\n\n\n\n".
	 */
	public String details() {
		return getServiceEnquiryWorklistId()+"\n"+getPhotoURL()+"\n"+getLat()+"\n"+getLng()+"\n\n\n\n"+getPhotoBase64();
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	public Integer getDocumentLocation() {
		return documentLocation;
	}

	public void setDocumentLocation(Integer documentLocation) {
		this.documentLocation = documentLocation;
	}

	public Integer getDocumentType() {
		return documentType;
	}

	public void setDocumentType(Integer documentType) {
		this.documentType = documentType;
	}

	public Integer getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(Integer documentNumber) {
		this.documentNumber = documentNumber;
	}

	public String getCustomerRef() {
		return customerRef;
	}

	public void setCustomerRef(String customerRef) {
		this.customerRef = customerRef;
	}

	public CustomerLocation getLocation() {
		return location;
	}

	public void setLocation(CustomerLocation location) {
		this.location = location;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Date getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}
}
