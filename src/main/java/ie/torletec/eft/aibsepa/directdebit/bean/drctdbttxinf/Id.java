/*
 * Identification element whose only child is a private identification, written as PrvtId.
 */
package ie.torletec.eft.aibsepa.directdebit.bean.drctdbttxinf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class Id {
	
	@XmlElement(name ="PrvtId")
	private PrvtId prvtId;

	/**
	 * Creates the PrvtId lazily, so nested values can be set through this getter without a prior
	 * setPrvtId.
	 */
	public PrvtId getPrvtId()
	{
		if (prvtId == null)
		{
			prvtId = new PrvtId();
		}
		return prvtId;
	}

	public void setPrvtId(PrvtId prvtId)
	{
		this.prvtId = prvtId;
	}

	
}
