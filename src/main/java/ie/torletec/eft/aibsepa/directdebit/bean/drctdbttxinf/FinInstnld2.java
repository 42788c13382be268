/*
 * Financial institution identification whose only child is an Othr element, bound to the othr4
 * field.
 */
package ie.torletec.eft.aibsepa.directdebit.bean.drctdbttxinf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class FinInstnld2 {
	@XmlElement(name = "Othr")
	
	private Othr4 othr4;

	/**
	 * Returns the existing Othr4 or creates one, which already carries its default id text.
	 */
	public Othr4 getOthr4()
	{
		if (othr4 == null)
		{
			othr4 = new Othr4();
		}
		return othr4;
	}

	public void setOthr4(Othr4 othr)
	{
		this.othr4 = othr;
	}
}
