/*
 * Maps one credit transfer transaction for JAXB; it is written as a repeated CdtTrfTxInf element
 * inside a PmtInf block. Its children are created up front and exposed only by getters, so callers
 * fill them in place. propOrder writes PmtId, Amt, CdtrAgt, Cdtr, CdtrAcct, in that order.
 */
package ie.torletec.eft.aibsepa.bean.cdttrftxinf;

import ie.torletec.eft.aibsepa.bean.Document;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One credit transfer: the amount paid to a creditor's account at its bank.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"pmtId", "amt", "cdtrAgt", "cdtr", "cdtrAcct"})
public class CdtTrfTxInf
{
	@XmlElement(name = "PmtId")
	private PmtId pmtId = new PmtId();
	@XmlElement(name = "Amt")
	private Amt amt = new Amt();
	// The shared Document types live in another package, but both package-info files declare the
	// same namespace, so their elements stay in one namespace.
	@XmlElement(name = "CdtrAgt")
	private Document.Agent cdtrAgt = new Document.Agent();
	@XmlElement(name = "Cdtr")
	private Document.Party cdtr = new Document.Party();
	@XmlElement(name = "CdtrAcct")
	private Document.Account cdtrAcct = new Document.Account();

	public PmtId getPmtId()
	{
		return pmtId;
	}

	public Amt getAmt()
	{
		return amt;
	}

	public Document.Agent getCdtrAgt()
	{
		return cdtrAgt;
	}

	public Document.Party getCdtr()
	{
		return cdtr;
	}

	public Document.Account getCdtrAcct()
	{
		return cdtrAcct;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class PmtId
	{
		@XmlElement(name = "EndToEndId")
		private String endToEndId;

		public void setEndToEndId(String endToEndId)
		{
			this.endToEndId = endToEndId;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Amt
	{
		/**
		 * Set through getAmt().getInstdAmt(): setCcy gives the currency attribute and setValue
		 * gives the amount text.
		 */
		@XmlElement(name = "InstdAmt")
		private Document.ActiveOrHistoricCurrencyAndAmount instdAmt = new Document.ActiveOrHistoricCurrencyAndAmount();

		public Document.ActiveOrHistoricCurrencyAndAmount getInstdAmt()
		{
			return instdAmt;
		}
	}
}
