package ie.torletec.hire.imaging.bean;

import java.util.Date;

/**
 * What one printed barcode label of a scanned docket shows: the docket type, the barcode, three
 * description lines, the creation date and, for service jobs, the customer and the job note.
 * A point of hire docket's label is laid out as such (pohDocket).
 */
public class DocumentLabelBean
{
	private final boolean pohDocket;
	private String documentType;
	private String barcode;
	private String desc1;
	private String desc2;
	private String desc3;
	private Date creationDate;
	private String customerName;
	private String customerPhone;
	private String note;

	public DocumentLabelBean(boolean pohDocket)
	{
		this.pohDocket = pohDocket;
	}

	public boolean isPohDocket()
	{
		return pohDocket;
	}

	public String getDocumentType()
	{
		return documentType;
	}

	public void setDocumentType(String documentType)
	{
		this.documentType = documentType;
	}

	public String getBarcode()
	{
		return barcode;
	}

	public void setBarcode(String barcode)
	{
		this.barcode = barcode;
	}

	public String getDesc1()
	{
		return desc1;
	}

	public void setDesc1(String desc1)
	{
		this.desc1 = desc1;
	}

	public String getDesc2()
	{
		return desc2;
	}

	public void setDesc2(String desc2)
	{
		this.desc2 = desc2;
	}

	public String getDesc3()
	{
		return desc3;
	}

	public void setDesc3(String desc3)
	{
		this.desc3 = desc3;
	}

	public Date getCreationDate()
	{
		return creationDate;
	}

	public void setCreationDate(Date creationDate)
	{
		this.creationDate = creationDate;
	}

	public String getCustomerName()
	{
		return customerName;
	}

	public void setCustomerName(String customerName)
	{
		this.customerName = customerName;
	}

	public String getCustomerPhone()
	{
		return customerPhone;
	}

	public void setCustomerPhone(String customerPhone)
	{
		this.customerPhone = customerPhone;
	}

	public String getNote()
	{
		return note;
	}

	public void setNote(String note)
	{
		this.note = note;
	}
}
