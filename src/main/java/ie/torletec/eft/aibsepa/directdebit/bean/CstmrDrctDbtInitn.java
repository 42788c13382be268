/*
 * JAXB-bound direct debit initiation, bound through its fields: one GrpHdr element followed by a
 * PmtInf element for each entry in the list.
 */
package ie.torletec.eft.aibsepa.directdebit.bean;

import ie.torletec.eft.aibsepa.directdebit.bean.pmtinf.PmtInf;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "CstmrCdtTrfInitn")
public class CstmrDrctDbtInitn  
{
	@XmlElement(name = "GrpHdr")
	private GrpHdr grpHdr;
	@XmlElement(name="PmtInf")
	private List<PmtInf> pmtInfs;
		
	/**
	 * Creates an empty header on first call, so nested header values can be filled without calling
	 * setGrpHdr.
	 */
	public GrpHdr getGrpHdr()
	{
		if (grpHdr == null)
		{
			grpHdr = new GrpHdr();
		}
		return grpHdr;
	}
	
	public void setGrpHdr(GrpHdr grpHdr)
	{
		this.grpHdr = grpHdr;
	}

	/**
	 * Returns a live list, created empty if needed, so callers add PmtInf entries straight to it.
	 */
	public List<PmtInf> getPmtInfs()
	{
		if (pmtInfs == null)
		{
			pmtInfs = new ArrayList<>();
		}
		return pmtInfs;
	}

	public void setPmtInfs(List<PmtInf> pmtInfs) 
	{
		this.pmtInfs = pmtInfs;
	}
	
}
