/*
 * Holds an identifier and its SchmeNm for JAXB; the scheme name object is created on demand so
 * callers can fill it through the getter.
 */
package ie.torletec.eft.aibsepa.directdebit.bean.drctdbttxinf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A scheme identification: the identifier and the scheme it belongs to (SEPA).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class Othr
{
	@XmlElement(name = "Id")
	private String id;
	@XmlElement(name = "SchmeNm")
	private SchmeNm schmeNm;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * Creates an empty SchmeNm on the first call, so this never returns null. Calling it once also
	 * makes a SchmeNm element appear in the output, even if nothing is set on it.
	 */
	public SchmeNm getSchmeNm()
	{
		if (schmeNm == null)
		{
			schmeNm = new SchmeNm();
		}
		return schmeNm;
	}

	public void setSchmeNm(SchmeNm schmeNm)
	{
		this.schmeNm = schmeNm;
	}
}
