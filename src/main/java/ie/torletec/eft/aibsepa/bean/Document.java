/*
 * Maps a customer credit transfer initiation message onto fields for JAXB. Annotations fix each
 * element's name and its order. Document holds one CstmrCdtTrfInitn, which holds the group header
 * and a list of PmtInf blocks. The other nested types are shared pieces (party, account, agent,
 * amount) that PmtInf and CdtTrfTxInf embed. Every child object is created when its parent is
 * built, so callers fill the tree through getters and setters with no null checks and then marshal
 * it.
 */
package ie.torletec.eft.aibsepa.bean;

import ie.torletec.eft.aibsepa.bean.pmtinf.PmtInf;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The SEPA credit transfer file sent to AIB (ISO 20022 pain.001.001.03): one customer credit
 * transfer initiation with its group header and payment information blocks. The nested types are
 * the parts shared by the debtor and creditor sides.
 */
@XmlRootElement(name = "Document")
@XmlAccessorType(XmlAccessType.FIELD)
public class Document
{
	/**
	 * The same namespace string that the package's XmlSchema annotation gives all elements.
	 */
	public static final String NAMESPACE = "urn:iso:std:iso:20022:tech:xsd:pain.001.001.03";

	/**
	 * FIELD access means fields, not getters, are marshalled, so classes that only have setters
	 * still write their values.
	 */
	@XmlElement(name = "CstmrCdtTrfInitn")
	private CstmrCdtTrfInitn cstmrCdtTrfInitn = new CstmrCdtTrfInitn();

	public CstmrCdtTrfInitn getCstmrCdtTrfInitn()
	{
		return cstmrCdtTrfInitn;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(propOrder = {"grpHdr", "pmtInfs"})
	public static class CstmrCdtTrfInitn
	{
		@XmlElement(name = "GrpHdr")
		private GrpHdr grpHdr = new GrpHdr();
		// Each list entry becomes a sibling PmtInf element with no wrapper; an empty list writes
		// none.
		@XmlElement(name = "PmtInf")
		private List<PmtInf> pmtInfs = new ArrayList<PmtInf>();

		public GrpHdr getGrpHdr()
		{
			return grpHdr;
		}

		public List<PmtInf> getPmtInfs()
		{
			return pmtInfs;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(propOrder = {"msgId", "creDtTm", "nbOfTxs", "ctrlSum", "initgPty"})
	public static class GrpHdr
	{
		@XmlElement(name = "MsgId")
		private String msgId;
		@XmlElement(name = "CreDtTm")
		private String creDtTm;
		// An int defaults to 0, so NbOfTxs is always written even when never set; a null CtrlSum
		// is left out.
		@XmlElement(name = "NbOfTxs")
		private int nbOfTxs;
		@XmlElement(name = "CtrlSum")
		private BigDecimal ctrlSum;
		@XmlElement(name = "InitgPty")
		private InitgPty initgPty = new InitgPty();

		public void setMsgId(String msgId)
		{
			this.msgId = msgId;
		}

		public void setCreDtTm(String creDtTm)
		{
			this.creDtTm = creDtTm;
		}

		public void setNbOfTxs(int nbOfTxs)
		{
			this.nbOfTxs = nbOfTxs;
		}

		public void setCtrlSum(BigDecimal ctrlSum)
		{
			this.ctrlSum = ctrlSum;
		}

		public InitgPty getInitgPty()
		{
			return initgPty;
		}
	}

	/**
	 * The initiating party, identified by the originator identification number AIB gave it.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class InitgPty
	{
		/**
		 * Filling the path getInitgPty().getId().getOrgId().getOthr().setId(x) produces
		 * InitgPty/Id/OrgId/Othr/Id containing x.
		 */
		@XmlElement(name = "Id")
		private PartyId id = new PartyId();

		public PartyId getId()
		{
			return id;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class PartyId
	{
		@XmlElement(name = "OrgId")
		private OrgId orgId = new OrgId();

		public OrgId getOrgId()
		{
			return orgId;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class OrgId
	{
		@XmlElement(name = "Othr")
		private Othr othr = new Othr();

		public Othr getOthr()
		{
			return othr;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Othr
	{
		@XmlElement(name = "Id")
		private String id;

		public void setId(String id)
		{
			this.id = id;
		}
	}

	/**
	 * A debtor or creditor, by name.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Party
	{
		@XmlElement(name = "Nm")
		private String nm;

		public void setNm(String nm)
		{
			this.nm = nm;
		}
	}

	/**
	 * A debtor or creditor account, by IBAN, with the debtor account's currency.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(propOrder = {"id", "ccy"})
	public static class Account
	{
		@XmlElement(name = "Id")
		private AccountId id = new AccountId();
		// A null currency leaves out the Ccy element, so an account given only an IBAN writes just
		// Id/IBAN.
		@XmlElement(name = "Ccy")
		private String ccy;

		public AccountId getId()
		{
			return id;
		}

		public void setCcy(String ccy)
		{
			this.ccy = ccy;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class AccountId
	{
		@XmlElement(name = "IBAN")
		private String iban;

		public void setIban(String iban)
		{
			this.iban = iban;
		}
	}

	/**
	 * A debtor or creditor bank, by BIC (financial institution identification).
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Agent
	{
		@XmlElement(name = "FinInstnId")
		private FinInstnId finInstnId = new FinInstnId();

		/**
		 * Both getters return the same FinInstnId instance.
		 */
		public FinInstnId getFinInstnld()
		{
			return finInstnId;
		}

		public FinInstnId getFinstnld()
		{
			return finInstnId;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class FinInstnId
	{
		@XmlElement(name = "BIC")
		private String bic;

		public void setBic(String bic)
		{
			this.bic = bic;
		}
	}

	/**
	 * An amount with its currency as attribute.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class ActiveOrHistoricCurrencyAndAmount
	{
		/**
		 * For example, setCcy("EUR") and setValue(new BigDecimal("12.50")) give an element with
		 * attribute Ccy="EUR" and text 12.50.
		 */
		@XmlAttribute(name = "Ccy")
		private String ccy;
		@XmlValue
		private BigDecimal value;

		public void setCcy(String ccy)
		{
			this.ccy = ccy;
		}

		public void setValue(BigDecimal value)
		{
			this.value = value;
		}
	}
}
