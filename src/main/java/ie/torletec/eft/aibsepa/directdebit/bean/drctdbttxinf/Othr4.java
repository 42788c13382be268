/*
 * Othr element holding a single Id string.
 */
package ie.torletec.eft.aibsepa.directdebit.bean.drctdbttxinf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="Othr4")
public class Othr4 {
	/**
	 * Starts as NOT PROVIDED, so each new Othr4 marshals that text as its Id.
	 */
	@XmlElement(name="Id")
	private String id = "NOT PROVIDED";

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		
	}
}
