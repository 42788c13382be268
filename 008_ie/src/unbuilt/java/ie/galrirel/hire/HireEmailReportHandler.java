/*
 * Builds plant-list and site-analysis report files in a spool directory, can preview or archive
 * them, and emails them to the recipients held in the distribution tables. A caller first hands
 * over a StructEmailReport through setMyStruct and then calls GeneratePlantListReport. That method
 * runs SingleCustomerReport either once for the struct's depot and account, or for each
 * "depot/account" row of its customer list. SingleCustomerReport, EmailToUsers and ArchiveFile all
 * derive file names from the same spool directory and the one timestamp taken in LoadProperties,
 * which is how later steps find files written earlier by the same instance. The struct's depot and
 * account code are shared state, rewritten for each customer before archiving or emailing.
 */
package ie.galrirel.hire;

import com.enterprisedt.net.ftp.FTPException;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperFiles;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSArchive;
import ie.galrirel.common.DCSJavaMail;
import ie.galrirel.common.DCSListModel;
import ie.galrirel.common.DCSProperties;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.IniFileLoad;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Logger;

public class HireEmailReportHandler
{
	private Logger log;
	
	private DCSTableModel mReportDistributionDetails = new DCSTableModel();
	
	private rptPlantList mPlantListReport;
	private rptSiteAnalysis mSiteAnalysis;
	private rptPlantList mInvoiceSummary;
	private DCSProperties mProps;
	
	/*
	' Variables
	*/
	private String		mSpoolDirectory;
	private IniFileLoad	inifile;
	private String		mFilename;
	private String		mFilenameExtension;
	private String		mFilenameSA;
	
	/**
	 * Request settings read by every public operation except setMyStruct, so it must be set first;
	 * GeneratePlantListReport dereferences it directly, while EmailToUsers returns quietly when it
	 * is null.
	 */
	private StructEmailReport	mEmailStruct;
	
	private DCSJavaMail		JMail;
	private String			mMailHost;
	private String			mLocalEmailAddress;
	
	private SimpleDateFormat	mobj_Format;
	/**
	 * Captured once per instance, so every file name this handler builds carries the same
	 * timestamp, and names rebuilt in EmailToUsers match the files SingleCustomerReport wrote
	 * earlier.
	 */
	private Date				mobj_Date;
	
	/**
	 * Reset at the start of each SingleCustomerReport call and set true only when report 1's PDF
	 * is found on disk; for reports 2 and 3 it stays false, and in list mode it reflects only the
	 * last customer processed.
	 */
	private boolean filesCreated = false;
	
		
	//Constructor function
	public HireEmailReportHandler()
	{	
		log = Logger.getLogger("JData");

		LoadProperties();
	}
	
	//Subroutine to set up the spool directory, base file name and mail settings
	private void LoadProperties()
	{
		HashMap hmap = new HashMap();
		
		// Set the EmailSpool directory
		mSpoolDirectory = "C:/dcs-java/EmailSpool";
		
		mEmailStruct = null;
		
		// The pattern uses kk, which counts hours 1 to 24, so the hour after midnight renders as
		// 24 rather than 00.
		mobj_Format = new SimpleDateFormat("yyMMddkkmmss");
		mobj_Date = new Date();
		
		// A default name without the depot and account suffix; SingleCustomerReport and
		// EmailToUsers replace it for each customer.
		mFilename = mSpoolDirectory.trim() + "/" + mobj_Format.format(mobj_Date).toString().trim();
		
		// Get the mail_host 
		mMailHost = DCSJavaMail.getHostIPAddress();
		// Get the LocalEmailAddress
		mLocalEmailAddress = DCSJavaMail.getFromEmail();
	}
	
	/**
	 * Automatic run over a named customer list with the report type fixed at 1, so only plant
	 * lists are produced; because automatic run is set, each customer's files are emailed as soon
	 * as they are generated.
	 */
	public static void autoRunCustlist(String as_CustList)
	{
		StructEmailReport myEmailStruct;
		HashMap hmap = new HashMap();
		HireReportDistribution HR = new HireReportDistribution();
		
		HireEmailReportHandler runPlistReport = new HireEmailReportHandler();
		
		myEmailStruct = new StructEmailReport();
		
		hmap.put("report", new Integer(1));
		hmap.put("depot", new Integer(1));
		hmap.put("cod", "GLOBAL");
		try
		{
			// The subject and body come from the global distribution row for report 1, depot 1,
			// code GLOBAL; if the lookup throws, HR keeps the default-constructed instance created
			// above.
			HR = new HireReportDistribution(hmap);
		}
		catch(DCException derr)
		{
			new JDataRuntimeException("Rpt Distribution Detail SQL error", derr);
		}
		
		myEmailStruct.setSingleCustomer(false);
		myEmailStruct.setPrintPreview(false);
		myEmailStruct.setAutomaticRun(true);
		myEmailStruct.setReport(1);
		myEmailStruct.setEmailSubject(HR.getColumn("subject").toString().trim());
		myEmailStruct.setEmailBody(HR.getColumn("body").toString().trim());
		myEmailStruct.setCustomerList(HireCustList.getListModel(as_CustList));
		
		runPlistReport.setMyStruct(myEmailStruct);
		
		myEmailStruct = null;
		
		runPlistReport.GeneratePlantListReport();
	}
	
	
	public void setMyStruct(StructEmailReport as_EmailStruct)
	{
		mEmailStruct = as_EmailStruct;
	}
	
	public boolean plantlistFilesCreated()
	{
		return filesCreated;
	}
	
	//Subroutine to either print or email the plantlist
	public void GeneratePlantListReport()
	{
		if (mEmailStruct.getSingleCustomer())
		{
			SingleCustomerReport((int)mEmailStruct.getDepot(), mEmailStruct.getAccountCode());
		}
		else
		{
			CustomerListReport(mEmailStruct.getCustomerList());
		}
	}
	
	//Subroutine to generate the plantlist
	private void SingleCustomerReport(int as_Depot, String as_AccountCode)
	{
		// Report 1 writes the plant list as PDF and XLS, report 2 writes the site analysis PDF,
		// and report 3 writes both; any other number writes nothing but still reaches the archive
		// lookup and email step below.
		filesCreated = false;
		switch (mEmailStruct.getReport())
		{
			case 1:
				// Create the plant list report
				mPlantListReport= new rptPlantList((int) as_Depot,as_AccountCode);
			
				mFilenameExtension = "_Plantlist";
				// Example: depot 3 and account "AB12 " give spool/timestamp_3_AB12_Plantlist, with
				// ".pdf" or ".xls" appended; EmailToUsers rebuilds this exact pattern to find the
				// attachments.
				mFilename = mSpoolDirectory.trim() + "/" + mobj_Format.format(mobj_Date).toString().trim() + "_" + as_Depot + "_" + as_AccountCode.trim() + mFilenameExtension;
				System.out.println("["+mFilename+"]");
			
				// Save the report to a PDF file
				mPlantListReport.savePDF(mFilename + ".pdf");
				
				// Save as an xls report
				mPlantListReport.GenerateXSLReport(mFilename + ".xls");
				
				// Only report 1 checks that its PDF exists; when it is missing the method returns
				// before archiving and emailing, so nothing is sent for that customer.
				if(HelperFiles.fileExists(mFilename + ".pdf"))
				{
					filesCreated = true;
				} 
				else 
				{
					filesCreated = false;
					return;
				}
			
				// Storing depot and account in the struct is what makes the archive lookup and
				// EmailToUsers act on this customer; in list mode each iteration overwrites them.
				mEmailStruct.setDepot((int) as_Depot);
				mEmailStruct.setAccountCode(as_AccountCode);
			
				// If we need to preview on screen
				if (mEmailStruct.getPrintPreview())
				{
					if (mEmailStruct.getSingleCustomer())
					{
						mPlantListReport.previewPDFDialog(750, 680);
					}
					else
					{
						mPlantListReport.CustomerListpreviewPDF(750, 680);
					}
				}
				break;
				
			case 2:
			
				mSiteAnalysis = new rptSiteAnalysis((int) as_Depot,as_AccountCode);
				
				mFilenameExtension = "_SiteAnalysis";
				mFilenameSA = mSpoolDirectory.trim() + "/" + mobj_Format.format(mobj_Date).toString().trim() + "_" + as_Depot + "_" + as_AccountCode.trim() + mFilenameExtension;
				System.out.println(mFilenameSA);
				
				// Save the report to a PDF file 
				mSiteAnalysis.savePDF(mFilenameSA + ".pdf");
				
				mEmailStruct.setDepot((int) as_Depot);
				mEmailStruct.setAccountCode(as_AccountCode);
				
				// If we need to preview on screen
				if (mEmailStruct.getPrintPreview())
				{
					if (mEmailStruct.getSingleCustomer())
					{
						mSiteAnalysis.previewPDF(750, 680);
					}
					else
					{
						mSiteAnalysis.CustomerListpreviewPDF(750, 680);
					}
				}
				break;
				
			case 3 :
			
				mPlantListReport= new rptPlantList((int) as_Depot,as_AccountCode);
			
				mFilenameExtension = "_Plantlist";
				mFilename = mSpoolDirectory.trim() + "/" + mobj_Format.format(mobj_Date).toString().trim() + "_" + as_Depot + "_" + as_AccountCode.trim() + mFilenameExtension;
				System.out.println(mFilename);
			
				// Save the report to a PDF file
				mPlantListReport.savePDF(mFilename + ".pdf");
				
				// Save as an xls report
				mPlantListReport.GenerateXSLReport(mFilename + ".xls");
				
				mSiteAnalysis = new rptSiteAnalysis((int) as_Depot,as_AccountCode);
				
				mFilenameExtension = "_SiteAnalysis";
				mFilenameSA = mSpoolDirectory.trim() + "/" + mobj_Format.format(mobj_Date).toString().trim() + "_" + as_Depot + "_" + as_AccountCode.trim() + mFilenameExtension;
				System.out.println(mFilenameSA);
				
				// Save the report to a PDF file 
				mSiteAnalysis.savePDF(mFilenameSA + ".pdf");
				
				mEmailStruct.setDepot((int) as_Depot);
				mEmailStruct.setAccountCode(as_AccountCode);
				
				// If we need to preview on screen
				if (mEmailStruct.getPrintPreview())
				{
					if (mEmailStruct.getSingleCustomer())
					{
						mPlantListReport.previewPDF(750, 680);		
					
						mSiteAnalysis.previewPDF(750, 680);
					}
					else
					{
						mPlantListReport.CustomerListpreviewPDF(750, 680);
					
						mSiteAnalysis.CustomerListpreviewPDF(750, 680);
					}
				}
				break  ;
		}
		// The distribution row for this report, depot and account decides archiving: a typ of "A"
		// sends the files to ArchiveFile.
		HashMap hmap = new HashMap();
		hmap.put("report", new Integer(mEmailStruct.getReport()));
		hmap.put("depot", new Integer((int) mEmailStruct.getDepot()));
		hmap.put("cod", mEmailStruct.getAccountCode());
		// Code to check whether or not we're archiving this file
		HireReportDistribution HDist = new HireReportDistribution();
		try
		{
			HDist = new HireReportDistribution(hmap);
		}
		catch(DCException e)
		{
			System.out.println("SingleCustomer : Archive it ?");
		}
		if (HDist.getString("typ").toString().equals("A"))
		{
			int as_int_Depot = (int) mEmailStruct.getDepot();
			ArchiveFile(as_int_Depot, mEmailStruct.getAccountCode());
		}
		HDist = null;
		
		
		// Emailing happens here only for automatic runs; interactive callers send separately
		// through EmailToList or EmailToUsers.
		if (mEmailStruct.getAutomaticRun())
		{
			EmailToUsers();
		}
		
		/*
		' Reset the report object
		*/
		mPlantListReport = null;
	}
	
	//Subroutine to print or email plant list by customer list
	private void CustomerListReport(DCSListModel as_ListCustomer)
	{
		String ListRow;
		
		// Each row holds "depot/account" pairs, e.g. "3/AB12" gives depot 3 and account "AB12";
		// the depot must parse as an integer or Integer.parseInt throws NumberFormatException.
		for (int i = 0; i < as_ListCustomer.size(); i++)
		{
			ListRow = (String) as_ListCustomer.get(i);
		
			StringTokenizer st = new StringTokenizer(ListRow, "/");
		    while (st.hasMoreTokens()) 
			{
		        SingleCustomerReport(Integer.parseInt(st.nextToken()), st.nextToken());
		    }
		}
	}
	
	//Subroutine to email the plantlist to the list of users from the distribution table
	public void EmailToList()
	{
			/*
			' Define temporary variables within this procedure
			*/
			 Exception l_exception = new Exception();
			
			// Sends each customer in the struct's list in turn, catching failures per account so
			// the remaining accounts are still attempted; the text in failedAccounts only decides
			// which message box is shown at the end.
			String ListRow;
			String failedAccounts = "";
			DCSListModel as_ListCustomer = mEmailStruct.getCustomerList();
			for (int i = 0; i < as_ListCustomer.size(); i++)
			{
				ListRow = (String) as_ListCustomer.get(i);
			
				StringTokenizer st = new StringTokenizer(ListRow, "/");
			    while (st.hasMoreTokens()) 
				{
					mEmailStruct.setDepot(Integer.parseInt(st.nextToken()));
					mEmailStruct.setAccountCode(st.nextToken());
				
					try
					{
						EmailToUsers();
					}
					catch (Exception e)
					{
						failedAccounts = mEmailStruct.getDepot() + "/" + mEmailStruct.getAccountCode() + "\n";
						l_exception = e;
					}
				}
			}
			
			if (failedAccounts.trim().length() > 0)
			{
				
				// Failures from sendMail arrive wrapped, so the cause's message is preferred when
				// there is one.
				Helper.msgBoxI(null, l_exception.getCause() != null ? l_exception.getCause().getMessage() : l_exception.getMessage(), "Report Has Failed");
			}
			else
			{
				Helper.msgBoxI(null, "Reports have Emailed Successfully", "Reports Emailed");
			}
	}
	
	//Subroutine to email the plantlist to the list of users from the distribution table
	public void EmailToUsers()
	{
		HireReportDistributionDetail HDDetail;
		
		boolean l_PDFSent;
		
		boolean l_XSLSent;
		
		String codCheck;
		
		List ListDistDetails;
		
		/*
		' Nothing to email without report details
		*/
		if (mEmailStruct == null)
		{
			return;
		}
		
		// Both values come from DCSJavaMail when the handler is constructed; if either is missing,
		// no mail is attempted and a JDataRuntimeException is thrown.
		if ((mMailHost != null) && (mLocalEmailAddress != null))
		{
			
			mFilenameExtension = "_Plantlist";
			// Rebuilt from the current depot and account so the attachment paths match
			// SingleCustomerReport's output; afterwards mFilenameExtension holds "_SiteAnalysis".
			mFilename = mSpoolDirectory.trim() + "/" + mobj_Format.format(mobj_Date).toString().trim() + "_" + mEmailStruct.getDepot() + "_" + mEmailStruct.getAccountCode().trim() + mFilenameExtension;
						
			mFilenameExtension = "_SiteAnalysis";
			mFilenameSA = mSpoolDirectory.trim() + "/" + mobj_Format.format(mobj_Date).toString().trim() + "_" + mEmailStruct.getDepot() + "_" + mEmailStruct.getAccountCode().trim() + mFilenameExtension;
			
			/*
			' Check to see if a global list is specified for this depot and report type
			*/
			HashMap hmap = new HashMap();
			// The global row (depot 1, report 1, code GLOBAL) is tried first; only when it has no
			// report column does the code fall back to the row for this report, depot and account,
			// and a failure there is reported and ends the method without sending.
			hmap.put("depot", new Integer(1));
			hmap.put("report", new Integer(1));
			hmap.put("cod", "GLOBAL");
			HireReportDistribution HDist = new HireReportDistribution();
			try
			{
				HDist = new HireReportDistribution(hmap);
			}
			catch (DCException e)
			{
			
			}
			if ((HDist.getColumn("report") == null))
			{
				hmap = new HashMap();
				hmap.put("report", new Integer(mEmailStruct.getReport()));
				hmap.put("depot", new Integer(mEmailStruct.getDepot()));
				hmap.put("cod", mEmailStruct.getAccountCode());
				HDist = new HireReportDistribution();
				try
				{
					HDist = new HireReportDistribution(hmap);
				}
				catch (DCException e)
				{
					System.out.println("HireEmailReportHandler : EmailToUsers");
					e.handleException();
					return;
				}

			}
			codCheck = HDist.getColumn("cod").toString().trim();
			
			// A GLOBAL row takes recipients by depot and account, while a specific row takes them
			// by its nsuk key.
			if (codCheck.equals("GLOBAL"))
			{
				ListDistDetails = HireReportDistribution.getReportDistributionDetailList(mEmailStruct.getDepot(), mEmailStruct.getAccountCode());
			}
		
			else
			{
				ListDistDetails = HireReportDistribution.getReportDistributionDetailList(HDist.getInt("nsuk"));
			}
			
			// One message is built and sent per detail row, so each recipient receives a separate
			// email; a send failure is rethrown wrapped in WrappedException, which ends the loop
			// and skips the recipients after it.
			for (int i = 0; i < ListDistDetails.size(); i++)
			{
				JMail = new DCSJavaMail(mMailHost);
				JMail.setFrom(mLocalEmailAddress);
				JMail.setSenderID(mLocalEmailAddress);
				
				// Subject and body come from the struct for the global list or in single-customer
				// mode, and otherwise from the matched distribution row.
				if (codCheck.equals("GLOBAL"))
				{
					
					JMail.setSubject(mEmailStruct.getEmailSubject());	
					JMail.setText(mEmailStruct.getEmailBody());
					
				}
				else if (mEmailStruct.getSingleCustomer())
				{
					//set Email Subject
					//set Email Body
					JMail.setSubject(mEmailStruct.getEmailSubject());
					JMail.setText(mEmailStruct.getEmailBody());
				}
				else
				{
					//set Email Subject	
					JMail.setSubject(HDist.getString("subject"));
					//set Email Body
					JMail.setText(HDist.getString("body"));
				}

				// Initialise
				l_PDFSent = false;
				// Both flags are reset for each message, so they guard only within the current
				// recipient's email.
				l_XSLSent = false;
				
				// Get the current element
				HDDetail = ((HireReportDistributionDetail) (ListDistDetails.get(i)));
				
				// Any other recipient_typ adds no address, yet the message is still built and sent
				// below.
				switch (HDDetail.getInt("recipient_typ"))
				{
					case 1:
						// Add the email address as a To recipient
						JMail.addTo(HDDetail.getString("email"));
						break;
					case 2:
						// Add the email address as a Cc recipient
						JMail.addCc(HDDetail.getString("email"));
						break;
					case 3:
						// Add the email address as a Bcc recipient
						JMail.addBcc(HDDetail.getString("email"));
						break;
				}
				
				// Attachments follow the recipient's pdf flag and the report type; report 2
				// attaches nothing, although its PDF was written.
				if (HDDetail.getString("pdf").equals("Y") && !l_PDFSent)
				{
					// Setting the flag
					l_PDFSent = true;
					
					switch (mEmailStruct.getReport())
					{
						case 1:
							// Add the pdf file to the email
							JMail.addAttachment(mFilename + ".pdf");
							break;
						case 2:
							
							break;
						case 3:
							// Add the pdf Plantlist file to the email
							JMail.addAttachment(mFilename + ".pdf");
							// Add the pdf SiteAnalysis file to the email
							JMail.addAttachment(mFilenameSA + ".pdf");
							break;
						default:
							break;
					}
				}
				// For report 3, SingleCustomerReport writes an XLS only for the plant list, so the
				// site-analysis XLS is attached only when it is found on disk.
				if (HDDetail.getString("xsl").equals("Y") && !l_XSLSent)
				{		
					// Setting the flag
					l_XSLSent = true;
					
					switch (mEmailStruct.getReport())
					{
						
						case 1:
							// Add the xls file to the email
							JMail.addAttachment(mFilename + ".xls");
							break;
						case 2:
							break;
						case 3:
							// Add the xls Plantlist file to the email
							JMail.addAttachment(mFilename + ".xls");
							// Add the xls SiteAnalysis file to the email, when one exists
							if (HelperFiles.fileExists(mFilenameSA + ".xls"))
								JMail.addAttachment(mFilenameSA + ".xls");
							break;
						default:
							break;
					}
				}
				// Send the email
				try{JMail.sendMail();}
				catch(DCException e){throw new WrappedException(e);}
				JMail = null;
			}	
		}
		else
		{
			throw new JDataRuntimeException("From address or Mail Host IP address not set up.");
		}
	}
	
	/**
	 * Passes the customer's PDFs to DCSArchive, using the DCSArchive property and a depot/account
	 * path; report 1 passes its plant list and, when present, a matching site-analysis PDF, report
	 * 3 passes only the plant list, and report 2 passes nothing. IO and FTP failures are rethrown
	 * as unchecked JDataRuntimeException.
	 */
	private void ArchiveFile(int as_Depot, String as_AccountCode)
	{
		DCSArchive ArchiveIt;
		
		try
		{
			switch (mEmailStruct.getReport())
			{
				case 1:
					ArchiveIt = new DCSArchive(
						DCSProperties.getStringProperty("DCSArchive"), 
						as_Depot + "/" + as_AccountCode.trim(), 
						mFilename + ".pdf");
					System.out.println("Archived [" + mFilename + ".pdf]");
					// mFilenameSA survives from earlier customers, so the suffix test, e.g.
					// "_3_AB12_SiteAnalysis", accepts only a site-analysis file that belongs to
					// this depot and account.
					if (mFilenameSA != null && mFilenameSA.endsWith("_" + as_Depot + "_" + as_AccountCode.trim() + "_SiteAnalysis") && HelperFiles.fileExists(mFilenameSA + ".pdf"))
					{
						ArchiveIt = new DCSArchive(
							DCSProperties.getStringProperty("DCSArchive"), 
							as_Depot + "/" + as_AccountCode.trim(), 
							mFilenameSA + ".pdf");
						System.out.println("Archived [" + mFilenameSA + ".pdf]");
					}
					break;
				case 2:
					
					break;
				case 3:
					ArchiveIt = new DCSArchive(
						DCSProperties.getStringProperty("DCSArchive"), 
						as_Depot + "/" + as_AccountCode.trim(), 
						mFilename + ".pdf");
					System.out.println("Archived [" + mFilename + ".pdf]");
					
					break;
			}
		}
		catch (IOException e)
		{
			throw new JDataRuntimeException("Error Archiving File [IOException]", e);
		}
		catch (FTPException f)
		{
			throw new JDataRuntimeException("Error Archiving File [FTPException]", f);
		}
	}
}
