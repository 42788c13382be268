/*
 * A plain holder for one request row: the request head object sits beside the text values shown
 * for it (request type id and name, customer code and name, site, contact, creation date). Each
 * field is read and written only through its own accessor, with no checks and nothing derived from
 * the head, so the shown values match the head only if the caller sets them to match.
 */
package ie.galrirel.PointOfHireUI.offhirerequest.bean;

import ie.torletec.dao.CustomerRequestHeadDAO;

import java.util.Date;

/**
 * One row of the customer request list: the request head and the names shown for it.
 */
public class CustomerRequestBean
{
	/**
	 * Starts at 0, so an id that was never set reads as 0.
	 */
	private int documentRequestTypeId;
	private String documentRequestType;
	private String customerCode;
	private String customerName;
	private String siteName;
	private String contactName;
	/**
	 * The setter keeps the caller's Date and the getter returns that same object, so changing it
	 * outside changes this row.
	 */
	private Date creationDate;
	/**
	 * Kept alongside the shown values; no other field here is read from it.
	 */
	private CustomerRequestHeadDAO customerRequestHead;

	public int getDocumentRequestTypeId()
	{
		return documentRequestTypeId;
	}

	public void setDocumentRequestTypeId(int documentRequestTypeId)
	{
		this.documentRequestTypeId = documentRequestTypeId;
	}

	public String getDocumentRequestType()
	{
		return documentRequestType;
	}

	public void setDocumentRequestType(String documentRequestType)
	{
		this.documentRequestType = documentRequestType;
	}

	public String getCustomerCode()
	{
		return customerCode;
	}

	public void setCustomerCode(String customerCode)
	{
		this.customerCode = customerCode;
	}

	public String getCustomerName()
	{
		return customerName;
	}

	public void setCustomerName(String customerName)
	{
		this.customerName = customerName;
	}

	public String getSiteName()
	{
		return siteName;
	}

	public void setSiteName(String siteName)
	{
		this.siteName = siteName;
	}

	public String getContactName()
	{
		return contactName;
	}

	public void setContactName(String contactName)
	{
		this.contactName = contactName;
	}

	public Date getCreationDate()
	{
		return creationDate;
	}

	public void setCreationDate(Date creationDate)
	{
		this.creationDate = creationDate;
	}

	public CustomerRequestHeadDAO getCustomerRequestHead()
	{
		return customerRequestHead;
	}

	public void setCustomerRequestHead(CustomerRequestHeadDAO customerRequestHead)
	{
		this.customerRequestHead = customerRequestHead;
	}
}
