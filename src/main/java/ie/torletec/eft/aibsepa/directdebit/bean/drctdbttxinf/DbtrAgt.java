/*
 * JAXB debtor agent element whose only child is the financial institution identification, written
 * as FinInstnId.
 */
package ie.torletec.eft.aibsepa.directdebit.bean.drctdbttxinf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

//Debtor Agent

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class DbtrAgt
{
	@XmlElement(name = "FinInstnId")
	private FinInstnld2 finInstnld;
	
	/**
	 * Creates an empty FinInstnld2 on first call, so its Othr child can be reached and filled
	 * through this getter alone.
	 */
	public FinInstnld2 getFinInstnld2()
	{
		if (finInstnld == null)
		{
			finInstnld = new FinInstnld2();
		}
		return finInstnld;
	}
	
	public void setFinInstnld2(FinInstnld2 finInstnld)
	{
		this.finInstnld =finInstnld;
	}

}
