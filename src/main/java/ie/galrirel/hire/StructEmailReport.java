/*
 * Carries the options for one emailed report run, such as the customer scope, preview and
 * automatic-run flags, depot, account, report number and the mail text, as plain fields behind
 * getters and setters. The setters do no checks, so any value is accepted.
 */
package ie.galrirel.hire;

import ie.galrirel.common.DCSListModel;

public class StructEmailReport
{
	/**
	 * By default a run is for a single customer with print preview and is not automatic; the
	 * numeric fields start at 0 and the strings at null.
	 */
	private boolean	  mSingleCustomer	= true;
	private boolean	  mPrintPreview	= true;
	private boolean	  mAutomaticRun	= false;
	private int  		mDepot;
	private String  	mAccountCode;
	private int 		mReport;
	private String 	    mEmailSubject;
	private String	    mEmailBody;
	
	/**
	 * Starts as an empty model; setCustomerList stores the reference it is given, so later changes
	 * made through that model show up here.
	 */
	private DCSListModel mCustomerList = new DCSListModel();

	public void setSingleCustomer(boolean as_SingleCustomer)
	{
		mSingleCustomer = as_SingleCustomer;
	}

	public boolean getSingleCustomer()
	{
		return mSingleCustomer;
	}

	public void setPrintPreview(boolean as_PrintPreview)
	{
		mPrintPreview = as_PrintPreview;
	}

	public boolean getPrintPreview()
	{
		return mPrintPreview;
	}

	public void setAutomaticRun(boolean as_AutomaticRun)
	{
		mAutomaticRun = as_AutomaticRun;
	}

	public boolean getAutomaticRun()
	{
		return mAutomaticRun;
	}

	public void setReport(int as_Report)
	{
		mReport = as_Report;
	}

	public int getReport()
	{
		return mReport;
	}

	public void setDepot(int as_Depot)
	{
		mDepot = as_Depot;
	}

	public int getDepot()
	{
		return mDepot;
	}

	public void setAccountCode(String as_AccountCode)
	{
		mAccountCode = as_AccountCode;
	}

	public String getAccountCode()
	{
		return mAccountCode;
	}
	
	public void setEmailSubject(String as_EmailSubject)
	{
		mEmailSubject = as_EmailSubject;
	}

	public String getEmailSubject()
	{
		return mEmailSubject;
	}

	public void setEmailBody(String as_EmailBody)
	{
		mEmailBody = as_EmailBody;
	}

	public String getEmailBody()
	{
		return mEmailBody;
	}
	
	public void setCustomerList(DCSListModel as_CustomerList)
	{
		mCustomerList = as_CustomerList;
	}

	public DCSListModel getCustomerList()
	{
		return mCustomerList;
	}

}
