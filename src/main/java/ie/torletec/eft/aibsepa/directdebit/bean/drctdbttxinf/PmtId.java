package ie.torletec.eft.aibsepa.directdebit.bean.drctdbttxinf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Payment identification of a direct debit: the end to end reference passed on to the debtor.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class PmtId
{
	@XmlElement(name = "EndToEndId")
	private String endToEndId;

	public String getEndToEndId()
	{
		return endToEndId;
	}

	public void setEndToEndId(String endToEndId)
	{
		this.endToEndId = endToEndId;
	}
}
