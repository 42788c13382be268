/*
 * Maps one direct debit payment information block for JAXB: its id, payment method, requested
 * collection date and transactions. The transaction list is created on the first get, so callers
 * can add to getDrctDbtTxInfs() without setting a list first.
 */
package ie.torletec.eft.aibsepa.directdebit.bean.pmtinf;

import ie.torletec.eft.aibsepa.directdebit.bean.drctdbttxinf.DrctDbtTxInf;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A payment information block of a direct debit initiation: its id, payment method (DD),
 * requested collection date and its transactions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class PmtInf
{
	@XmlElement(name = "PmtInfId")
	private String pmtInfId;
	@XmlElement(name = "PmtMtd")
	private String pmtMtd;
	@XmlElement(name = "ReqdColltnDt")
	private String reqdColltnDt;
	/**
	 * Stays null until the getter or setter assigns it; while null, no DrctDbtTxInf element is
	 * written.
	 */
	@XmlElement(name = "DrctDbtTxInf")
	private List<DrctDbtTxInf> drctDbtTxInfs;

	public String getPmtInfId()
	{
		return pmtInfId;
	}

	public void setPmtInfId(String pmtInfId)
	{
		this.pmtInfId = pmtInfId;
	}

	public String getPmtMtd()
	{
		return pmtMtd;
	}

	public void setPmtMtd(String pmtMtd)
	{
		this.pmtMtd = pmtMtd;
	}

	public String getReqdColltnDt()
	{
		return reqdColltnDt;
	}

	public void setReqdColltnDt(String reqdColltnDt)
	{
		this.reqdColltnDt = reqdColltnDt;
	}

	/**
	 * Creates an ArrayList on the first call. After setDrctDbtTxInfs(null), the next call creates
	 * a fresh empty list.
	 */
	public List<DrctDbtTxInf> getDrctDbtTxInfs()
	{
		if (drctDbtTxInfs == null)
		{
			drctDbtTxInfs = new ArrayList<DrctDbtTxInf>();
		}
		return drctDbtTxInfs;
	}

	public void setDrctDbtTxInfs(List<DrctDbtTxInf> drctDbtTxInfs)
	{
		this.drctDbtTxInfs = drctDbtTxInfs;
	}
}
