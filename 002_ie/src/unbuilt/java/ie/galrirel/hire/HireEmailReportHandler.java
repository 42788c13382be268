/*
 * Writes hire report files (plant list PDF and XLS, site analysis PDF) into a spool directory,
 * then optionally previews, archives and emails them to recipients found through report
 * distribution records. A caller hands over a StructEmailReport with setMyStruct before calling
 * GeneratePlantListReport, EmailToUsers or EmailToList, because all of them read and update that
 * shared struct. GeneratePlantListReport sends each customer through SingleCustomerReport, which
 * writes the files, archives them when the distribution type is "A", and emails them on automatic
 * runs. Every file name uses one timestamp taken in the constructor, so later emailing in the same
 * instance finds the files written earlier.
 */
package ie.galrirel.hire;

import com.enterprisedt.net.ftp.FTPException;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperFiles;
import ie.galrirel.JData.JDataRuntimeException;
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

public class HireEmailReportHandler {

	/**
	 * Every report in this class is built from one StructEmailReport and one timestamp, both held
	 * in fields below, so an instance serves one run.
	 */
	private Logger					log						= Logger.getLogger("JData");
	private DCSTableModel 			mReportDistributionDetails = new DCSTableModel();
	private rptPlantList			mPlantListReport;
	private rptSiteAnalysis			mSiteAnalysis;
	private rptPlantList			mInvoiceSummary;
	private DCSProperties 			mProps;

	private String					mSpoolDirectory;
	private IniFileLoad				inifile;
	private String					mFilename;
	private String					mFilenameExtension;
	private String					mFilenameSA;
	private StructEmailReport		mEmailStruct;
	private DCSJavaMail 			JMail;	
	private String					mMailHost;
	private String					mLocalEmailAddress;
	private SimpleDateFormat 		mobj_Format;
	/**
	 * Set once in LoadProperties, so all files from one instance share one timestamp prefix, and
	 * EmailToUsers can rebuild the names later.
	 */
	private Date					mobj_Date;	
	/**
	 * Only report 1 sets this to true, and each SingleCustomerReport call resets it first, so
	 * after a customer list it reflects only the last customer.
	 */
	private boolean					filesCreated = false;

	
	
	public HireEmailReportHandler() {
		LoadProperties();
	}
	
	/**
	 * The mail host and from address are read once here; EmailToUsers refuses to send when either
	 * is null.
	 */
	private void LoadProperties() {
		HashMap myArgs = new HashMap();
		mSpoolDirectory = "C:/dcs-java/EmailSpool";
		mEmailStruct = null;
		mobj_Format = new SimpleDateFormat("yyMMddkkmmss");
		mobj_Date = new Date();
		// The timestamp-only name set here is replaced by a per-customer name before any file is
		// written or attached.
		mFilename = new StringBuffer().append(mSpoolDirectory.trim()).append("/").append(mobj_Format.format(mobj_Date).toString().trim()).toString();
		mMailHost = DCSJavaMail.getHostIPAddress();
		mLocalEmailAddress = DCSJavaMail.getFromEmail();		
	}

	
	
	/**
	 * Runs report 1 for a whole customer list with automatic emailing, using the subject and body
	 * from the global distribution record keyed by report 1, depot 1 and account "GLOBAL".
	 */
	public static void autoRunCustlist(String as_CustList) {
		StructEmailReport myEmailStruct = new StructEmailReport();
		HashMap hmap = new HashMap();
		HireReportDistribution HR = new HireReportDistribution();
		HireEmailReportHandler runPlistReport = new HireEmailReportHandler();
		
		hmap.put("report", new Integer( 1 ));
		hmap.put("depot", new Integer( 1 ));
		hmap.put("cod", "GLOBAL");
				
		try {
			HR = new HireReportDistribution(hmap);
		} catch (DCException derr) {
			JDataRuntimeException err = new JDataRuntimeException("Rpt Distribution Detail SQL error", derr );						
		}
		myEmailStruct.setSingleCustomer(false);
		myEmailStruct.setPrintPreview(false);
		myEmailStruct.setAutomaticRun(true);
		myEmailStruct.setReport(1);
		myEmailStruct.setEmailSubject(HR.getColumn("subject").toString().trim());
		myEmailStruct.setEmailBody(HR.getColumn("body").toString().trim());
		// CustomerListReport later splits each row of this list model on "/" into depot and
		// account.
		myEmailStruct.setCustomerList( HireCustList.getListModel(as_CustList) );
		runPlistReport.setMyStruct( myEmailStruct);
		myEmailStruct = null;
		runPlistReport.GeneratePlantListReport();
	}
	
	
	public void setMyStruct(StructEmailReport as_EmailStruct) {
		mEmailStruct = as_EmailStruct;
	}

	public boolean plantlistFilesCreated() {
		return filesCreated;
	}



	/**
	 * Needs setMyStruct first; the struct's single-customer flag chooses between one depot and
	 * account or the whole customer list.
	 */
	public void GeneratePlantListReport() {
		if ( mEmailStruct.getSingleCustomer() )
			SingleCustomerReport( mEmailStruct.getDepot() , mEmailStruct.getAccountCode() );
		else
			CustomerListReport ( (DCSListModel)mEmailStruct.getCustomerList() );
	}
	
	/**
	 * Report code 1 writes the plant list PDF and XLS, 2 the site analysis PDF, 3 all three; any
	 * other code writes nothing but still runs the archive lookup and email steps below.
	 */
	private void SingleCustomerReport(int as_Depot, String as_AccountCode) {
		
		filesCreated = false;
		
		switch( mEmailStruct.getReport() ){
			
			case 1:
				mPlantListReport = new rptPlantList(as_Depot, as_AccountCode);
				mFilenameExtension = "_Plantlist";
				// For depot 4 and account "SMI01 " this gives
				// C:/dcs-java/EmailSpool/<timestamp>_4_SMI01_Plantlist, to which .pdf and .xls are
				// added.
				mFilename = new StringBuffer().append(mSpoolDirectory.trim()).append("/").append(mobj_Format.format(mobj_Date).toString().trim()).append("_").append(as_Depot).append("_").append(as_AccountCode.trim()).append(mFilenameExtension).toString();
				System.out.println(new StringBuffer().append("[").append(mFilename).append("]").toString());
				mPlantListReport.savePDF(new StringBuffer().append(mFilename).append(".pdf").toString());
				mPlantListReport.GenerateXSLReport(new StringBuffer().append(mFilename).append(".xls").toString());
				
				// Only the PDF is checked; if it is missing the method returns before archiving or
				// emailing, leaving filesCreated false.
				if(!HelperFiles.fileExists( new StringBuffer().append(mFilename).append(".pdf").toString() )) {
					filesCreated = false;					
					return;
				}
				
				filesCreated = true;
				// The depot and account are stored in the struct because the distribution lookup,
				// ArchiveFile and EmailToUsers read them from there rather than from parameters.
				mEmailStruct.setDepot( as_Depot );
				mEmailStruct.setAccountCode( as_AccountCode );
				// The else belongs to the inner if, so nothing is previewed unless print preview
				// is on; single customers then get the dialog preview and list runs get the list
				// preview.
				if ( mEmailStruct.getPrintPreview() )
					if ( mEmailStruct.getSingleCustomer() )						
						mPlantListReport.previewPDFDialog( 750, 680);
					else
						mPlantListReport.CustomerListpreviewPDF( 750, 680);				
				break;
		
		
			case 2:
				mSiteAnalysis = new rptSiteAnalysis(as_Depot, as_AccountCode);
				mFilenameExtension = "_SiteAnalysis";
				// Kept in its own field so report 3 holds both the plant list and site analysis
				// names for attaching and archiving.
				mFilenameSA = new StringBuffer().append(mSpoolDirectory.trim()).append("/").append(mobj_Format.format(mobj_Date).toString().trim()).append("_").append(as_Depot).append("_").append(as_AccountCode.trim()).append(mFilenameExtension).toString();
				System.out.println(mFilenameSA);
				mSiteAnalysis.savePDF(new StringBuffer().append(mFilenameSA).append(".pdf").toString());

				mEmailStruct.setDepot( as_Depot );
				mEmailStruct.setAccountCode( as_AccountCode );
				if ( mEmailStruct.getPrintPreview() )
					if ( mEmailStruct.getSingleCustomer() )
						mSiteAnalysis.previewPDF( 750, 680);	
					else
						mSiteAnalysis.CustomerListpreviewPDF( 750, 680);					
				
				break;
		
		
			case 3:
				mPlantListReport = new rptPlantList(as_Depot, as_AccountCode);
				mFilenameExtension = "_Plantlist";
				mFilename = new StringBuffer().append(mSpoolDirectory.trim()).append("/").append(mobj_Format.format(mobj_Date).toString().trim()).append("_").append(as_Depot).append("_").append(as_AccountCode.trim()).append(mFilenameExtension).toString();
				System.out.println(mFilename);
				mPlantListReport.savePDF(new StringBuffer().append(mFilename).append(".pdf").toString());
				mPlantListReport.GenerateXSLReport(new StringBuffer().append(mFilename).append(".xls").toString());

				mSiteAnalysis = new rptSiteAnalysis(as_Depot, as_AccountCode);
				mFilenameExtension = "_SiteAnalysis";
				mFilenameSA = new StringBuffer().append(mSpoolDirectory.trim()).append("/").append(mobj_Format.format(mobj_Date).toString().trim()).append("_").append(as_Depot).append("_").append(as_AccountCode.trim()).append(mFilenameExtension).toString();
				System.out.println(mFilenameSA);
				mSiteAnalysis.savePDF(new StringBuffer().append(mFilenameSA).append(".pdf").toString());
				
				mEmailStruct.setDepot( as_Depot );
				mEmailStruct.setAccountCode( as_AccountCode );
				if ( mEmailStruct.getPrintPreview() )
					if ( mEmailStruct.getSingleCustomer() ) {
						mPlantListReport.previewPDF( 750, 680);
						mSiteAnalysis.previewPDF( 750, 680);
					} else {
						mPlantListReport.CustomerListpreviewPDF( 750, 680);
						mSiteAnalysis.CustomerListpreviewPDF( 750, 680);					
					}				
				break;
		}
	
		// Looks up this customer's own distribution record, keyed by report, depot and account, to
		// learn whether its files are archived.
		HashMap hmap = new HashMap();
		hmap.put("report", new Integer( mEmailStruct.getReport() ));
		hmap.put("depot", new Integer( mEmailStruct.getDepot() ));
		hmap.put("cod", mEmailStruct.getAccountCode());
		HireReportDistribution HDist = new HireReportDistribution();
		try {
			HDist = new HireReportDistribution(hmap);
		} catch (DCException e) {
			System.out.println("SingleCustomer : Archive it ?");
		}			
		// Type "A" sends the just-written PDFs to the archive.
		if ( HDist.getString("typ").toString().equals("A") ) 			
			ArchiveFile(mEmailStruct.getDepot(), mEmailStruct.getAccountCode());
		HDist = null;

		// Only automatic runs email here; other callers send afterwards through EmailToList or
		// EmailToUsers.
		if ( mEmailStruct.getAutomaticRun() )
			EmailToUsers();
		
		mPlantListReport = null;
	}
	
	/**
	 * Each row holds "depot/account" pairs; "4/SMI01" runs depot 4, account "SMI01", and
	 * "4/SMI01/5/JON02" runs two customers, since each loop pass takes two tokens. An odd token
	 * count makes nextToken throw NoSuchElementException, and a non-numeric depot throws
	 * NumberFormatException.
	 */
	private void CustomerListReport(DCSListModel as_ListCustomer) {	
		String ListRow;
		
		for ( int i = 0 ; i < as_ListCustomer.size(); i++ ) {			
			ListRow = (String)as_ListCustomer.get(i);
			StringTokenizer st = new StringTokenizer(ListRow,"/");
			while (st.hasMoreTokens()) {
				SingleCustomerReport( new Integer(st.nextToken()) , st.nextToken() );
			}
		}
		
	}

	/**
	 * Emails the already written files for every "depot/account" in the struct's customer list,
	 * catching failures per account so later accounts are still sent, then shows one summary
	 * dialog.
	 */
	public void EmailToList() {
		Exception l_exception = new Exception();
		DCSListModel as_ListCustomer = mEmailStruct.getCustomerList();
		String failedAccounts = "";
		
		for ( int i = 0 ; i < as_ListCustomer.size(); i++ ) {
			String ListRow = (String)as_ListCustomer.get(i);
			StringTokenizer st = new StringTokenizer(ListRow,"/");
			while (st.hasMoreTokens()) {
				mEmailStruct.setDepot( new Integer(st.nextToken()) );
				mEmailStruct.setAccountCode( st.nextToken() );				

				try{
					EmailToUsers();
				} catch (Exception e) {
					// Holds only the most recently failed account; here it just decides which
					// dialog is shown.
					failedAccounts =	new StringBuffer().append(mEmailStruct.getDepot()).append("/").append(mEmailStruct.getAccountCode()).append("\n").toString();
					l_exception = e;
				}					
					
			}
		}
		
		// The dialog shows the cause of the last failure caught, or the failure itself when it has
		// no cause.
		if ( failedAccounts.trim().length() > 0 )
			Helper.msgBoxI(null, (l_exception.getCause() != null ? l_exception.getCause() : l_exception).getMessage(), "Report Has Failed");
		else
			Helper.msgBoxI(null, "Reports have Emailed Successfully", "Reports Emailed");
		
	}
	
	
	/**
	 * Rebuilds both file names from the struct's depot and account and the instance timestamp,
	 * finds the recipients, and sends one message per recipient row.
	 */
	public void EmailToUsers(){
		if ( mEmailStruct==null )
			return;
		
		if ( null == mMailHost || null  ==  mLocalEmailAddress )
			throw new JDataRuntimeException("From address or Mail Host IP address not set up.");
		
		// The extension field is only a scratch value here; both names are rebuilt whatever report
		// code the struct holds.
		mFilenameExtension = "_Plantlist";
		mFilename = new StringBuffer().append(mSpoolDirectory.trim()).append("/").append(mobj_Format.format(mobj_Date).toString().trim()).append("_").append(mEmailStruct.getDepot()).append("_").append(mEmailStruct.getAccountCode().trim()).append(mFilenameExtension).toString();

		mFilenameExtension = "_SiteAnalysis";
		mFilenameSA = new StringBuffer().append(mSpoolDirectory.trim()).append("/").append(mobj_Format.format(mobj_Date).toString().trim()).append("_").append(mEmailStruct.getDepot()).append("_").append(mEmailStruct.getAccountCode().trim()).append(mFilenameExtension).toString();
		
	//Send E-MAIL					
		
		HashMap hmap = new HashMap();
		hmap.put("depot", new Integer( 1 ));
		hmap.put("report", new Integer( 1 ));
		hmap.put("cod", "GLOBAL");
		HireReportDistribution HDist = new HireReportDistribution();
		try {
			HDist = new HireReportDistribution(hmap);
		} catch (DCException e) {
		}			
	
		
		// With no global record (no "report" column), falls back to the customer's own record for
		// this report; if that lookup also fails, nothing is sent.
		if ( HDist.getColumn("report")==null ) {
			hmap = new HashMap();
			hmap.put("report", new Integer( mEmailStruct.getReport() ));
			hmap.put("depot", new Integer( mEmailStruct.getDepot() ));
			hmap.put("cod", mEmailStruct.getAccountCode());
			HDist = new HireReportDistribution();
			try {
				HDist = new HireReportDistribution(hmap);
			} catch (DCException e) {			
				System.out.println("HireEmailReportHandler : EmailToUsers");
				e.handleException();
				return;
			}			
		}			
		String codCheck;
		
		codCheck = HDist.getColumn("cod").toString().trim();
		
		List ListDistDetails;
		
		// A global record takes recipients from the depot and account; otherwise they come from
		// the record's nsuk key.
		if ( codCheck.equals("GLOBAL") )
			ListDistDetails = HireReportDistribution.getReportDistributionDetailList( mEmailStruct.getDepot() , mEmailStruct.getAccountCode());
		else
			ListDistDetails = HireReportDistribution.getReportDistributionDetailList( HDist.getInt("nsuk") );
		
		for ( int i = 0; i < ListDistDetails.size() ; i++ ){
			// A new message is built for each detail row, so each email goes to one address, as To
			// for type 1, Cc for 2 or Bcc for 3; other types add no address.
			JMail = new DCSJavaMail(mMailHost);
			JMail.setFrom( mLocalEmailAddress );
			JMail.setSenderID( mLocalEmailAddress );
			// The struct's subject and body are used for global records and single-customer runs;
			// list runs on a customer record use that record's own text.
			if ( codCheck.equals("GLOBAL") ) {
				JMail.setSubject( mEmailStruct.getEmailSubject() );
				JMail.setText( mEmailStruct.getEmailBody() );
			}else{
				if ( mEmailStruct.getSingleCustomer() ) {
					JMail.setSubject( mEmailStruct.getEmailSubject() );
					JMail.setText( mEmailStruct.getEmailBody() );
				}
				else {
					JMail.setSubject( HDist.getString("subject") );
					JMail.setText( HDist.getString("body") );
				}
			}

			// These start false for each message, so each attachment kind is added at most once
			// per email.
			boolean l_PDFSent = false;
			boolean l_XSLSent = false;
			
			HireReportDistributionDetail HDDetail = (HireReportDistributionDetail)ListDistDetails.get(i);
			switch (HDDetail.getInt("recipient_typ")) {
			case 1:
				JMail.addTo( HDDetail.getString("email") );
				break;
			case 2:
				JMail.addCc( HDDetail.getString("email") );
				break;
			case 3:
				JMail.addBcc( HDDetail.getString("email") );
				break;
			}		
			
			// Report 1 attaches the plant list PDF and report 3 both PDFs; report 2 has no case
			// here and attaches nothing.
			if ( HDDetail.getString("pdf").equals("Y") ){
				if ( !l_PDFSent ) {
					l_PDFSent = true;
					switch( mEmailStruct.getReport() ) {
						case 1:
							JMail.addAttachment( new StringBuffer().append(mFilename).append(".pdf").toString() );
							break;			
					
						case 3:
							JMail.addAttachment( new StringBuffer().append(mFilename).append(".pdf").toString() );							
							JMail.addAttachment( new StringBuffer().append(mFilenameSA).append(".pdf").toString() );							
							break;			
					}
				}
			}
			if ( HDDetail.getString("xsl").equals("Y") ) {							
				if ( !l_XSLSent ) {
					l_XSLSent = true;
					switch( mEmailStruct.getReport() ) {
						case 1:
							JMail.addAttachment( new StringBuffer().append(mFilename).append(".xls").toString() );
							break;
					
						case 3:							
							JMail.addAttachment( new StringBuffer().append(mFilename).append(".xls").toString() );
							// The site analysis XLS is attached only if the file exists, since
							// SingleCustomerReport writes only a PDF for site analysis.
							if ( HelperFiles.fileExists( new StringBuffer().append(mFilenameSA).append(".xls").toString() ) )
								JMail.addAttachment( new StringBuffer().append(mFilenameSA).append(".xls").toString() );
							break;
					}
				}
			}
			try{
				JMail.sendMail();
			}
			catch (Exception e){
				// A send failure stops the remaining recipients for this account; EmailToList
				// catches it and moves on to the next account.
				throw new JDataRuntimeException("Error To Users", e );
			}
			JMail = null;
		}

	}
	
	/**
	 * Archives PDFs under the path "depot/account", e.g. "4/SMI01", in the location named by the
	 * DCSArchive property. Report 1 archives the plant list PDF plus the site analysis PDF when
	 * that file exists; report 3 archives only the plant list PDF; report 2 archives nothing.
	 */
	private void ArchiveFile( int as_Depot , String as_AccountCode ) {
		try {
			switch( mEmailStruct.getReport() ) {
			case 1:
				DCSArchive ArchiveIt = new DCSArchive( DCSProperties.getStringProperty("DCSArchive"), new StringBuffer().append(as_Depot).append("/").append(as_AccountCode.trim()).toString(), new StringBuffer().append(mFilename).append(".pdf").toString() );
				System.out.println(new StringBuffer().append("Archived [").append(mFilename).append(".pdf]").toString());
				if ( mFilenameSA != null && HelperFiles.fileExists( new StringBuffer().append(mFilenameSA).append(".pdf").toString() ) ) {
					ArchiveIt = new DCSArchive( DCSProperties.getStringProperty("DCSArchive"), new StringBuffer().append(as_Depot).append("/").append(as_AccountCode.trim()).toString(), new StringBuffer().append(mFilenameSA).append(".pdf").toString() );
					System.out.println(new StringBuffer().append("Archived [").append(mFilenameSA).append(".pdf]").toString());				
				}
				break;				
		
			case 3:
				DCSArchive ArchiveDuo = new DCSArchive( DCSProperties.getStringProperty("DCSArchive"), new StringBuffer().append(as_Depot).append("/").append(as_AccountCode.trim()).toString(), new StringBuffer().append(mFilename).append(".pdf").toString() );
				System.out.println(new StringBuffer().append("Archived [").append(mFilename).append(".pdf]").toString());				
				break;
			}
		} catch (IOException e) {
			// IO and FTP failures are rethrown unchecked, so they leave SingleCustomerReport
			// before any emailing.
			throw new JDataRuntimeException("Error Archiving File [IOException]", e );			
		} catch (FTPException f) {
			throw new JDataRuntimeException("Error Archiving File [FTPException]", f );						
		}
	}
}
