/*
 * Holds a direct debit's mandate reference for JAXB: the mandate id and its signature date, each
 * written as a plain string.
 */
package ie.torletec.eft.aibsepa.directdebit.bean.drctdbttxinf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The mandate a direct debit is collected under: its identification and date of signature.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class MndtRltdInf
{
	@XmlElement(name = "MndtId")
	private String mndtId;
	/**
	 * The date of signature is stored as text with no formatting here, so the caller supplies its
	 * written form, for example yyyy-MM-dd.
	 */
	@XmlElement(name = "DtOfSgntr")
	private String dtOfSgntr;

	public String getMndtId()
	{
		return mndtId;
	}

	public void setMndtId(String mndtId)
	{
		this.mndtId = mndtId;
	}

	public String getDtOfSgntr()
	{
		return dtOfSgntr;
	}

	public void setDtOfSgntr(String dtOfSgntr)
	{
		this.dtOfSgntr = dtOfSgntr;
	}
}
