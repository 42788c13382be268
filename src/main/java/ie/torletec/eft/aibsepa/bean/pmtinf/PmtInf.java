/*
 * Maps one payment information block of a credit transfer message for JAXB. The scalar fields are
 * set through setters. The debtor, debtor account, debtor agent and transaction list are created
 * up front and filled through their getters. NbOfTxs and CtrlSum are plain setters and are not
 * computed from the cdtTrfTxInf list, so the caller keeps them matching the transactions it adds.
 */
package ie.torletec.eft.aibsepa.bean.pmtinf;

import ie.torletec.eft.aibsepa.bean.Document;
import ie.torletec.eft.aibsepa.bean.cdttrftxinf.CdtTrfTxInf;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One payment information block: the debtor's account and bank, the execution date and the
 * credit transfers paid from it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"pmtInfId", "pmtMtd", "nbOfTxs", "ctrlSum", "reqdExctnDt", "dbtr", "dbtrAcct", "dbtrAgt", "cdtTrfTxInf"})
public class PmtInf
{
	@XmlElement(name = "PmtInfId")
	private String pmtInfId;
	@XmlElement(name = "PmtMtd")
	private String pmtMtd;
	// An int, so it is written as 0 when never set.
	@XmlElement(name = "NbOfTxs")
	private int nbOfTxs;
	@XmlElement(name = "CtrlSum")
	private BigDecimal ctrlSum;
	// A plain string such as DateFormatAIBSEPA.getReqdExctnDtDateFormat produces (yyyy-MM-dd); no
	// date check is done here.
	@XmlElement(name = "ReqdExctnDt")
	private String reqdExctnDt;
	@XmlElement(name = "Dbtr")
	private Document.Party dbtr = new Document.Party();
	@XmlElement(name = "DbtrAcct")
	private Document.Account dbtrAcct = new Document.Account();
	@XmlElement(name = "DbtrAgt")
	private Document.Agent dbtrAgt = new Document.Agent();
	// Each entry is written as its own CdtTrfTxInf element with no wrapper; an empty list writes
	// none.
	@XmlElement(name = "CdtTrfTxInf")
	private List<CdtTrfTxInf> cdtTrfTxInf = new ArrayList<CdtTrfTxInf>();

	public void setPmtInfId(String pmtInfId)
	{
		this.pmtInfId = pmtInfId;
	}

	public void setPmtMtd(String pmtMtd)
	{
		this.pmtMtd = pmtMtd;
	}

	public void setNbOfTxs(int nbOfTxs)
	{
		this.nbOfTxs = nbOfTxs;
	}

	public void setCtrlSum(BigDecimal ctrlSum)
	{
		this.ctrlSum = ctrlSum;
	}

	public void setReqdExctnDt(String reqdExctnDt)
	{
		this.reqdExctnDt = reqdExctnDt;
	}

	public Document.Party getDbtr()
	{
		return dbtr;
	}

	public Document.Account getDbtrAcct()
	{
		return dbtrAcct;
	}

	public Document.Agent getDbtrAgt()
	{
		return dbtrAgt;
	}

	public List<CdtTrfTxInf> getCdtTrfTxInf()
	{
		return cdtTrfTxInf;
	}
}
