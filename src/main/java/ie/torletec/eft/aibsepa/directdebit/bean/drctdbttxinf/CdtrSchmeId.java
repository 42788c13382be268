package ie.torletec.eft.aibsepa.directdebit.bean.drctdbttxinf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The creditor scheme identification (SEPA creditor identifier) of a direct debit.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class CdtrSchmeId
{
	@XmlElement(name = "Id")
	private Id id;

	public Id getId()
	{
		if (id == null)
		{
			id = new Id();
		}
		return id;
	}

	public void setId(Id id)
	{
		this.id = id;
	}
}
