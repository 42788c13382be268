/*
 * Top-level Document element wrapping one direct debit initiation. The child element's name comes
 * from the field annotation below.
 */
package ie.torletec.eft.aibsepa.directdebit.bean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
(name="Document")
public class Document {

	@XmlElement(name="CstmrDrctDbtInitn")
	private CstmrDrctDbtInitn cstmrDrctDbtInitn;

	// Creates the initiation on first read, so the whole tree can be built downward from a new
	// Document through getters alone.
	public CstmrDrctDbtInitn getCstmrDrctDbtInitn()
	{
		if (cstmrDrctDbtInitn == null)
		{
			cstmrDrctDbtInitn = new CstmrDrctDbtInitn();
		}
		return cstmrDrctDbtInitn;
	}

	public void setCstmrDrctDbtInitn(CstmrDrctDbtInitn cstmrDrctDbtInitn)
	{
		this.cstmrDrctDbtInitn = cstmrDrctDbtInitn;
	}
	
}
