package ie.torletec.eft.aibsepa.directdebit.bean.drctdbttxinf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Holds the mandate data and creditor scheme id for one transaction; each child appears in the XML
 * only once it is set or fetched.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class DrctDbtTx
{

	//MandateRelatedInformation
	
	@XmlElement(name = "MndtRltdInf")
	private MndtRltdInf mndtRltdInf;

	// CreditorSchemeContractID (Creditor Scheme Identification)
	@XmlElement(name = "CdtrSchmeId")
	private CdtrSchmeId cdtrSchmeId;

	/**
	 * @return the mndtRltdInf
	 */
	public MndtRltdInf getMndtRltdInf()
	{
		if (mndtRltdInf == null)
		{
			mndtRltdInf = new MndtRltdInf();
		}
		return mndtRltdInf;
	}

	/**
	 * @param mndtRltdInf
	 *            the mndtRltdInf to set
	 */
	public void setMndtRltdInf(MndtRltdInf mndtRltdInf)
	{
		this.mndtRltdInf = mndtRltdInf;
	}

	/**
	 * @return the cdtrSchmeId
	 */
	public CdtrSchmeId getCdtrSchmeId()
	{
		// Created lazily like mndtRltdInf, so chained setter calls never hit null.
		if (cdtrSchmeId == null)
		{
			cdtrSchmeId = new CdtrSchmeId();
		}
		return cdtrSchmeId;
	}

	/**
	 * @param cdtrSchmeId
	 *            the cdtrSchmeId to set
	 */
	public void setCdtrSchmeId(CdtrSchmeId cdtrSchmeId)
	{
		this.cdtrSchmeId = cdtrSchmeId;
	}

}
