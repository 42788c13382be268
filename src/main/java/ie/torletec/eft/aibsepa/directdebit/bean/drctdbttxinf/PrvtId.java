package ie.torletec.eft.aibsepa.directdebit.bean.drctdbttxinf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class PrvtId
{
	@XmlElement(name = "Othr")
	private Othr othr;

	/**
	 * @return the othr
	 */
	public Othr getOthr()
	{
		// Creates an empty Othr on first access; from then on the Othr element is written unless
		// replaced by null.
		if (othr == null)
		{
			othr = new Othr();
		}
		return othr;
	}

	/**
	 * @param othr
	 *            the othr to set
	 * This method sets the Othr 
	 */
	public void setOthr(Othr othr)
	{
		this.othr = othr;
	}
}
