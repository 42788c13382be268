package ie.torletec.eft.aibsepa.directdebit.bean.drctdbttxinf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

//Direct Debit Transaction Information
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class DrctDbtTxInf
{
	/**
	 * Every getter below creates its child on first call and never returns null, so callers can
	 * fill nested values by chaining without building the tree by hand.
	 */
	@XmlElement(name = "PmtId")
	private PmtId pmtId ; //Payment Identification
	
	/**
	 * Both the amount and its currency attribute live on InstdAmt; see that class for how it is
	 * written.
	 */
	@XmlElement(name = "InstdAmt")
	private InstdAmt amt; //The amount of money moved between the debtor and the creditor, before any foreign exchange.
	
	@XmlElement(name = "DrctDbtTx")
	private DrctDbtTx drctDbtTx;

	@XmlElement(name = "DbtrAgt")
	private DbtrAgt dbtrAgt;
	
	@XmlElement(name = "Dbtr")
	private Dbtr dbtr;

	@XmlElement(name = "DbtrAcct")
	private DbtrAcct dbtrAcct;
	
	/**
	 * @return the pmtId
	 */
	public PmtId getPmtId()
	{
		if (pmtId ==null)
		{
			pmtId = new PmtId();
		}
		return pmtId;
	}
	/**
	 * @param pmtId the pmtId to set
	 */
	public void setPmtId(PmtId pmtId)
	{
		// Passing null to a setter drops that element from the output until its getter is called
		// again, which recreates it empty.
		this.pmtId = pmtId;
	}
	
	/**
	 * @return the amt
	 */
	public InstdAmt getAmt()
	{
		if (amt ==null)
		{
			amt = new InstdAmt();
		}
		return amt;
	}
	/**
	 * @param amt the amt to set
	 */
	public void setAmt(InstdAmt amt)
	{
		this.amt = amt;
	}
	/**
	 * @return the drctDbtTx
	 */
	public DrctDbtTx getDrctDbtTx()
	{
		if (drctDbtTx ==null)
		{
			drctDbtTx= new DrctDbtTx();
		}
		return drctDbtTx;
	}
	/**
	 * @param drctDbtTx the drctDbtTx to set
	 */
	public void setDrctDbtTx(DrctDbtTx drctDbtTx)
	{
		this.drctDbtTx = drctDbtTx;
	}
	/**
	 * @return the dbtrAgt
	 */
	public DbtrAgt getDbtrAgt()
	{
		if (dbtrAgt == null)
		{
			dbtrAgt = new DbtrAgt();
		}
		return dbtrAgt;
	}
	/**
	 * @param dbtrAgt the dbtrAgt to set
	 */
	public void setDbtrAgt(DbtrAgt dbtrAgt)
	{
		this.dbtrAgt = dbtrAgt;
	}
	/**
	 * @return the dbtr
	 */
	public Dbtr getDbtr()
	{
		if (dbtr == null)
		{
			dbtr= new Dbtr();
		}
		return dbtr;
	}
	/**
	 * @param dbtr the dbtr to set
	 */
	public void setDbtr(Dbtr dbtr)
	{
		this.dbtr = dbtr;
	}
	
	/**
	 * @return the dbtrAcct
	 */
	public DbtrAcct getDbtrAcct()
	{
		if (dbtrAcct == null)
		{
			dbtrAcct = new DbtrAcct();
		}
		return dbtrAcct;
	}
	/**
	 * @param dbtrAcct the dbtrAcct to set
	 */
	public void setDbtrAcct(DbtrAcct dbtrAcct)
	{
		this.dbtrAcct = dbtrAcct;
	}

}
