/*
 * Holds the debtor account IBAN for JAXB. It is written exactly as set with no checks, so the
 * caller passes a finished IBAN such as IbanBuilder.getIban returns.
 */
package ie.torletec.eft.aibsepa.directdebit.bean.drctdbttxinf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The identification of the debtor's account: its IBAN.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class Id2
{
	@XmlElement(name = "IBAN")
	private String iban;

	public String getIban()
	{
		return iban;
	}

	public void setIban(String iban)
	{
		this.iban = iban;
	}
}
