package ie.torletec.eft.aibsepa.directdebit.bean.drctdbttxinf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

//Debtor Account
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class DbtrAcct
{

	@XmlElement(name = "Id")
	private Id2 id;

	@XmlElement(name = "Ccy")
	private String ccy;

	/**
	 * @return the id
	 */
	public Id2 getId()
	{
		// Creates an empty Id2 on first access; once created it is marshalled even if left empty.
		if (id == null)
		{
			id = new Id2();
		}
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Id2 id)
	{
		this.id = id; 
	}

	/**
	 * @return the ccy
	 */
	public String getCcy()
	{
		// May return null, and a null currency leaves Ccy out of the XML.
		return ccy;
	}

	/**
	 * @param ccy
	 *            the ccy to set
	 */
	public void setCcy(String ccy)
	{
		this.ccy = ccy;
	}
	
	
	
}
