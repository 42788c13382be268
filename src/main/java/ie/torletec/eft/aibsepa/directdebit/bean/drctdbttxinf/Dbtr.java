/*
 * Holds a direct debit debtor's name for JAXB, written as Nm; a null name leaves Nm out.
 */
package ie.torletec.eft.aibsepa.directdebit.bean.drctdbttxinf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The debtor of a direct debit.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class Dbtr
{
	@XmlElement(name = "Nm")
	private String nm;

	public String getNm()
	{
		return nm;
	}

	public void setNm(String nm)
	{
		this.nm = nm;
	}
}
