package ie.torletec.eft.aibsepa.directdebit.bean.drctdbttxinf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class SchmeNm
{
	/**
	 * JAXB needs this no-argument constructor to build the object when reading XML.
	 */
	public SchmeNm()
	{
		
	}
	
	/**
	 * Prtry starts as SEPA, so the element carries that value without any setter call.
	 */
	@XmlElement(name = "Prtry")
	private String prtry = "SEPA";

	/**
	 * @return the prtry
	 */
	public String getPrtry()
	{
		return prtry;
	}

	/**
	 * @param prtry the prtry to set
	 * Set method does nothing!
	 */
	public void setPrtry(String prtry)
	{
		
	}

}
