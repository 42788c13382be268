/*
 * Holds the direct debit group header for JAXB, with a getter and a setter per field. When
 * marshalled on its own, the unnamed root element takes JAXB's default name from the class,
 * grpHdr.
 */
package ie.torletec.eft.aibsepa.directdebit.bean;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The group header of a direct debit initiation: message id, creation time, number of
 * transactions and their control sum.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class GrpHdr
{
	@XmlElement(name = "MsgId")
	private String msgId;
	@XmlElement(name = "CreDtTm")
	private String creDtTm;
	/**
	 * A String here, unlike the int in the credit transfer header, so the caller supplies the
	 * count as text, for example "3"; null leaves the element out.
	 */
	@XmlElement(name = "NbOfTxs")
	private String nbOfTxs;
	@XmlElement(name = "CtrlSum")
	private BigDecimal ctrlSum;

	public String getMsgId()
	{
		return msgId;
	}

	public void setMsgId(String msgId)
	{
		this.msgId = msgId;
	}

	public String getCreDtTm()
	{
		return creDtTm;
	}

	public void setCreDtTm(String creDtTm)
	{
		this.creDtTm = creDtTm;
	}

	public String getNbOfTxs()
	{
		return nbOfTxs;
	}

	public void setNbOfTxs(String nbOfTxs)
	{
		this.nbOfTxs = nbOfTxs;
	}

	public BigDecimal getCtrlSum()
	{
		return ctrlSum;
	}

	public void setCtrlSum(BigDecimal ctrlSum)
	{
		this.ctrlSum = ctrlSum;
	}
}
