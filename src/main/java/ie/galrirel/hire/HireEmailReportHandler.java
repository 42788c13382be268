/*
 * Builds hire reports for each customer and emails them to that customer's distribution contacts.
 * The reports are a plant list (PDF plus spreadsheet), a site analysis PDF, or both, and are
 * written into the email spool directory. A StructEmailReport passed to setMyStruct drives the
 * run: GeneratePlantListReport and GenerateCollatedPlantListReport call SingleCustomerReport for
 * each customer, which writes the files and, on automatic runs, calls EmailToUsers straight away.
 * EmailToUsers rebuilds the file names from the struct's depot and account code plus this
 * instance's timestamp, so it looks only for files named by this instance. The file name fields
 * and the struct's depot and account code are shared, changing state, so customers must be handled
 * one at a time.
 */
package ie.galrirel.hire;

import com.enterprisedt.net.ftp.FTPException;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperFiles;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.Util;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSArchive;
import ie.galrirel.common.DCSJavaMail;
import ie.galrirel.common.DCSListModel;
import ie.galrirel.common.DCSProperties;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.IniFileLoad;
import ie.galrirel.common.PDFWorks;
import ie.torletec.hire.ProcessPlantStatusEnquiryI;
import ie.torletec.hire.ProcessPlantStatusEnquiryOld;
import ie.torletec.hire.ProcessPlantStatusForReportEnquiry;
import ie.torletec.hire.RptPlantStatusReport;
import ie.torletec.util.localdirectory.LocalDirectoryManager;
import ie.torletec.util.mail.ValidateEmail;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;

import org.apache.log4j.Logger;

public class HireEmailReportHandler {

    private Logger log = Logger.getLogger("JData");

    /*
     * Misc Report properties
     */
    private DCSTableModel mReportDistributionDetails = new DCSTableModel();
    private rptPlantList mPlantListReport;
    private rptSiteAnalysis mSiteAnalysis;
    private rptPlantList mInvoiceSummary;
    private DCSProperties mProps;
    private String mSpoolDirectory;
    private IniFileLoad inifile;
    /**
     * Base path, with no extension, of the latest plant list file. It starts as spool directory
     * plus timestamp and becomes "<spool>/<stamp>_<depot>_<account>_Plantlist" once a plant list
     * is written; GenerateCollatedPlantListReport compares it before and after each customer to
     * spot a new file.
     */
    private String mFilename;
    private String mFilenameExtension;
    /**
     * Base path of the latest site analysis PDF; it stays null until a report 2 or 3 run, or
     * EmailToUsers, sets it.
     */
    private String mFilenameSA;
    private StructEmailReport mEmailStruct;
    /**
     * Email properties
     */
    private DCSJavaMail JMail;
    private String mMailHost;
    private String mLocalEmailAddress;

    private SimpleDateFormat mobj_Format;
    /**
     * Captured once in LoadProperties, so every file name this instance builds carries the same
     * stamp; that shared stamp is what lets EmailToUsers find the files SingleCustomerReport
     * wrote.
     */
    private Date mobj_Date;
    /**
     * Reset at the start of every SingleCustomerReport call and set only after a plant list PDF is
     * saved under report 1, so it describes the last customer only.
     */
    private boolean filesCreated = false;

    private List<String> collatedReports;
    /**
     * When true, spreadsheets are not produced, because only the PDFs are concatenated.
     */
    private boolean collatedReport;

    /**
     * Chosen in the constructor; SingleCustomerReport casts it to AbstractEnquiryProcess to reset,
     * parameterise and run it.
     */
    private ProcessPlantStatusEnquiryI thisProcess;

    private RptPlantStatusReport rpt;
    private List statusList = new Vector();

    public HireEmailReportHandler() {
        // Runs first so the spool path, initial file name and mail settings exist before any
        // report call.
        LoadProperties();
        statusList.add(Short.valueOf((short) 2));
        statusList.add(Short.valueOf((short) 4));
        statusList.add(Short.valueOf((short) 20));
        statusList.add(Short.valueOf((short) 5));

        if (SystemConfiguration.isUsingOldPlantStatusEnquiry()) {
            thisProcess = new ProcessPlantStatusEnquiryOld();
        } else {
            thisProcess = new ProcessPlantStatusForReportEnquiry();
        }
    }

    /**
     * Sets up the spool directory, base file name and mail settings.
     */
    private void LoadProperties() {
        HashMap hmap = new HashMap();
        mSpoolDirectory = LocalDirectoryManager.DCSJAVA_EMAILSPOOL_PATH;
        mEmailStruct = null;
        // "kk" is the 1 to 24 hour field, so times in the midnight hour format as 24 rather than
        // 00.
        mobj_Format = new SimpleDateFormat("yyMMddkkmmss");
        mobj_Date = new Date();
        mFilename = mSpoolDirectory.trim() + "/" + mobj_Format.format(mobj_Date).toString().trim();

        // Either value may be null here; EmailToUsers then throws before sending anything.
        mMailHost = DCSJavaMail.getHostIPAddress();
        mLocalEmailAddress = DCSJavaMail.getFromEmail();
    }

    /**
     * Runs the plant list report automatically for the given customer list,
     * using the GLOBAL distribution subject and body.
     * 
     * @param as_CustList
     */
    public static void autoRunCustlist(String as_CustList) {
        StructEmailReport myEmailStruct = new StructEmailReport();
        HashMap hmap = new HashMap();
        HireReportDistribution HR = new HireReportDistribution();
        HireEmailReportHandler runPlistReport = new HireEmailReportHandler();

        // Reads the distribution row keyed report 1, depot 1, cod "GLOBAL" to take the shared
        // email subject and body.
        hmap.put("report", new Integer(1));
        hmap.put("depot", new Integer(1));
        hmap.put("cod", "GLOBAL");
        try {
            HR = new HireReportDistribution(hmap);
        } catch (DCException derr) {
            new JDataRuntimeException("Rpt Distribution Detail SQL error", derr);
        }

        myEmailStruct.setSingleCustomer(false);
        myEmailStruct.setPrintPreview(false);
        myEmailStruct.setAutomaticRun(true);

        myEmailStruct.setReport(1);
        myEmailStruct.setEmailSubject(HR.getColumn("subject").toString().trim());
        myEmailStruct.setEmailBody(HR.getColumn("body").toString().trim());
        // Each list entry must be a "depot/account" string, the form CustomerListReport splits.
        myEmailStruct.setCustomerList(HireCustList.getListModel(as_CustList));

        runPlistReport.setMyStruct(myEmailStruct);
        myEmailStruct = null;

        // Because automatic run is set, every customer's report is emailed as soon as it is
        // generated.
        runPlistReport.GeneratePlantListReport(); 
    }

    /**
     * @param as_EmailStruct
     */
    public void setMyStruct(StructEmailReport as_EmailStruct) {
        this.mEmailStruct = as_EmailStruct;
    }

    public boolean plantlistFilesCreated() {
        return this.filesCreated;
    }

    /**
     * Main function trigger to Initiate Report Generation
     */
    public void GeneratePlantListReport() {
        // Non-collated runs also write the spreadsheet next to each plant list PDF.
        collatedReport = false;
        if (mEmailStruct.getSingleCustomer()) {
            SingleCustomerReport(mEmailStruct.getDepot(), mEmailStruct.getAccountCode());
        } else {
            CustomerListReport(mEmailStruct.getCustomerList());
        }
    }

    public void GenerateCollatedPlantListReport(int reportType) {
        collatedReport = true;
        collatedReports = new ArrayList<String>();

        // Report type 0 gives cash customers, 1 account customers and 2 all customers; any other
        // value gives an empty list, so an empty concatenation is attempted.
        List<Customer> custs = generateCustomerList(reportType);

        for (Customer cust : custs) {
            String previousFilename = mFilename;
            SingleCustomerReport(cust.getDepot(), cust.getCod());
            // mFilename changes only when a plant list was actually written. An empty enquiry or
            // an unknown customer leaves it as before, so that customer adds no PDF.
            if (!mFilename.equals(previousFilename)) {
                collatedReports.add(mFilename + ".pdf");
            }
        }

        // Concatenate
        String concatPlantlist = mSpoolDirectory.trim() + "/" + "PlantListConcat.pdf";
        // Converts the Object[] from toArray into the String[] that PDFWorks.concat takes; files
        // are joined in customer list order.
        String[] stringArray = Arrays.copyOf(collatedReports.toArray(), collatedReports.toArray().length,
                String[].class);
        PDFWorks.concat(concatPlantlist, stringArray);
        Util.open(new File(concatPlantlist));
    }

    private List<Customer> generateCustomerList(int reportType) {
        List<Customer> custs = new ArrayList<Customer>();
        switch (reportType) {
        case 0:
            custs = Customer.listAllCashCustomers();
            break;
        case 1:
            custs = Customer.listAllAccountCustomers();
            break;
        case 2:
            custs = Customer.listAllCustomers();
            break;
        }
        return custs;
    }

    /**
     * Process to LOAD DATA to the REPORT Object This is for single customer
     */
    private void SingleCustomerReport(int as_Depot, String as_AccountCode) {

        log.info("Running SingleCustomerReport for " + as_Depot + " " + as_AccountCode);
        log.info("mEmailStruct.getReport() = " + mEmailStruct.getReport());
        // Cleared up front so an early return or empty enquiry leaves it false for this customer.
        filesCreated = false;
        switch (mEmailStruct.getReport()) {
        /**
         * Plant List
         */
        case 1:
            ((AbstractEnquiryProcess) this.thisProcess).reset();
            ((AbstractEnquiryProcess) this.thisProcess).clearTM();
            ((AbstractEnquiryProcess) this.thisProcess).setString("cust_cod", as_AccountCode);
            ((AbstractEnquiryProcess) this.thisProcess).setShort("cust_depot", new Short((short) as_Depot));

            log.info("Running runEnquiry");
            // The sun.java.command property holds the launched main class and arguments; when it
            // names PlantListDaemon, the enquiry runs through runEnquiry_(false) instead.
            String mainClass = System.getProperty("sun.java.command");
            if(mainClass.contains("PlantListDaemon")){
                ((AbstractEnquiryProcess) this.thisProcess).runEnquiry_(false);
            }else{
                ((AbstractEnquiryProcess) this.thisProcess).runEnquiry_();
            }

            // With no rows, no file is written and the account code is cleared further down.
            if (((AbstractEnquiryProcess) thisProcess).getTM().getRowCount() > 0) {
                // Building the PDF Report

                log.info("Running RptPlantStatusReport");

                rpt = new RptPlantStatusReport();
                rpt.setTableModel(this.thisProcess.getNonSortedTM());

                if (SystemConfiguration.usePlantStatusByCustomerReport()) {
                    rpt.setXMLFile("PlantStatusReportSingleCustomer.jrxml");
                } else {
                    rpt.setXMLFile("PlantListReport.jrxml");
                }

                try {
                    Customer myCust;
                    // If the customer can't be found, the method returns at once. The distribution
                    // lookup and automatic email are skipped, filesCreated stays false and
                    // mFilename is unchanged.
                    myCust = Customer.findbyLocationCust((short) as_Depot, as_AccountCode);
                    rpt.setCustomer(myCust);
                } catch (JDataNotFoundException idnfe) {
                    // Customer not found. Unable to get address for them.
                    log.info("Did not Find the customer");
                    return;
                }

                this.mFilenameExtension = "_Plantlist";
                // For depot 3 and account " AB12 " this gives "<spool>/<stamp>_3_AB12_Plantlist";
                // EmailToUsers builds the same string to find the file.
                mFilename = mSpoolDirectory.trim() + "/" + mobj_Format.format(mobj_Date).toString().trim() + "_"
                        + as_Depot + "_" + as_AccountCode.trim() + mFilenameExtension;

                log.info("[" + mFilename + "]");
                rpt.savePDF(mFilename + ".pdf");

                if (!collatedReport) {
                    rptPlantListXSL rptXLS = new rptPlantListXSL();
                    rptXLS.setTableModel(rpt.getTableModel());
                    rptXLS.saveSpreadsheet(mFilename + ".xls");
                }

                filesCreated = true;

                mEmailStruct.setDepot(as_Depot);
                mEmailStruct.setAccountCode(as_AccountCode);
                // Previews appear only for interactive single-customer runs, never during list or
                // collated runs.
                if (this.mEmailStruct.getPrintPreview() && this.mEmailStruct.getSingleCustomer()) {
                    rpt.previewPDFDialog(750, 680);
                    rptPlantListXSL rptXLS = new rptPlantListXSL();
                    rptXLS.setTableModel(rpt.getTableModel());
                    rptXLS.previewSpreadsheet();
                }

            } else {
                this.log.info("This process.getTM is empty !!!");

                // A null account code makes EmailToUsers send nothing for this customer.
                mEmailStruct.setAccountCode(null);
            }
            break;
        /**
         * Site Analysis Report
         */
        case 2:
            // The site analysis sets only mFilenameSA, so mFilename and filesCreated keep their
            // earlier values.
            mSiteAnalysis = new rptSiteAnalysis(as_Depot, as_AccountCode);
            mFilenameExtension = "_SiteAnalysis";
            mFilenameSA = mSpoolDirectory.trim() + "/" + mobj_Format.format(mobj_Date).toString().trim() + "_"
                    + as_Depot + "_" + as_AccountCode.trim() + mFilenameExtension;
            log.info(mFilenameSA);
            mSiteAnalysis.savePDF(mFilenameSA + ".pdf");
            mEmailStruct.setDepot(as_Depot);
            mEmailStruct.setAccountCode(as_AccountCode);

            if (mEmailStruct.getPrintPreview()) {
                if (mEmailStruct.getSingleCustomer()) {
                    mSiteAnalysis.previewPDF(750, 680);
                } else {
                    mSiteAnalysis.CustomerListpreviewPDF(750, 680);
                }
            }
            break;
        /**
         * send both Plant List and Site Analysis Report
         */
        case 3:
            // Report 3 writes both reports under the same stamp, depot and account, differing only
            // by suffix.
            mPlantListReport = new rptPlantList(as_Depot, as_AccountCode);
            mFilenameExtension = "_Plantlist";
            mFilename = mSpoolDirectory.trim() + "/" + mobj_Format.format(mobj_Date).toString().trim() + "_"
                    + as_Depot + "_" + as_AccountCode.trim() + mFilenameExtension;
            log.info(mFilename);
            mPlantListReport.savePDF(mFilename + ".pdf");

            if (!collatedReport) {
                mPlantListReport.GenerateXSLReport(mFilename + ".xls");
            }

            mSiteAnalysis = new rptSiteAnalysis(as_Depot, as_AccountCode);
            mFilenameExtension = "_SiteAnalysis";
            mFilenameSA = mSpoolDirectory.trim() + "/" + mobj_Format.format(mobj_Date).toString().trim() + "_"
                    + as_Depot + "_" + as_AccountCode.trim() + mFilenameExtension;
            log.info(mFilenameSA);
            mSiteAnalysis.savePDF(mFilenameSA + ".pdf");
            mEmailStruct.setDepot(as_Depot);
            mEmailStruct.setAccountCode(as_AccountCode);
            if (mEmailStruct.getPrintPreview()) {
                if (mEmailStruct.getSingleCustomer()) {
                    mPlantListReport.previewPDF(750, 680);
                    mSiteAnalysis.previewPDF(750, 680);
                } else {
                    mPlantListReport.CustomerListpreviewPDF(750, 680);
                    mSiteAnalysis.CustomerListpreviewPDF(750, 680);
                }
            }
            break;
        }

        HashMap hmap = new HashMap();
        hmap.put("report", new Integer(mEmailStruct.getReport()));
        hmap.put("depot", new Integer(mEmailStruct.getDepot()));
        hmap.put("cod", mEmailStruct.getAccountCode());
        HireReportDistribution HDist = new HireReportDistribution();
        try {
            HDist = new HireReportDistribution(hmap);
        } catch (DCException e) {
            log.info("SingleCustomer : Archive it ?");
        }
        HDist = null;

        // Emails using the depot and account just stored in the struct; after an empty enquiry the
        // account is null and nothing is sent.
        if (mEmailStruct.getAutomaticRun()) {
            log.info("mEmailStruct.getAutomaticRun EmailToUsers");
            EmailToUsers();
        }

        // Drops report objects so the next customer starts without them.
        mPlantListReport = null;
        rpt = null;
    }

    /**
     * Cycle through the Customer list passed into this object and send single
     * reports to each of the customers
     * 
     * @param as_ListCustomer
     */
    private void CustomerListReport(DCSListModel as_ListCustomer) {
        // Each entry is split on "/", and tokens are taken in pairs. "3/AB12" calls
        // SingleCustomerReport(3, "AB12"). An odd token count throws NoSuchElementException, and a
        // non-numeric depot throws NumberFormatException.
        for (int i = 0; i < as_ListCustomer.size(); i++) {
            String ListRow = (String) as_ListCustomer.get(i);
            StringTokenizer st = new StringTokenizer(ListRow, "/");
            while (st.hasMoreTokens()) {
                SingleCustomerReport(new Integer(st.nextToken()), st.nextToken());
            }
        }
    }

    /**
     * Emails the reports for every entry ("depot/account") of the struct's customer list and
     * reports the outcome in a message box. An account whose plant list was not created counts
     * as failed.
     */
    public void EmailToList() {
        // Collects the account codes whose plant list PDF was missing, plus those whose emailing
        // threw.
        List failedList = new Vector();
        Exception lastException = null;
        DCSListModel as_ListCustomer = mEmailStruct.getCustomerList();
        for (int i = 0; i < as_ListCustomer.size(); i++) {
            StringTokenizer st = new StringTokenizer((String) as_ListCustomer.get(i), "/");
            while (st.hasMoreTokens()) {
                mEmailStruct.setDepot(new Integer(st.nextToken()));
                mEmailStruct.setAccountCode(st.nextToken());
                try {
                    // EmailToUsers returns the account code only when the PDF is missing; other
                    // send failures are handled inside it and don't show up here.
                    failedList.addAll(EmailToUsers());
                } catch (Exception e) {
                    failedList.add(mEmailStruct.getAccountCode());
                    lastException = e;
                }
            }
        }

        // A thrown exception takes precedence in the message box, and only the last one's message
        // is shown.
        if (lastException != null) {
            Helper.msgBoxI(null, lastException.getMessage(), "Report Has Failed");
        } else if (!failedList.isEmpty()) {
            Helper.msgBoxI(null, "No plant list was created for: " + failedList, "Report Has Failed");
        } else {
            Helper.msgBoxI(null, "Reports have Emailed Successfully", "Reports Emailed");
        }
    }

    /**
     * Emails the reports for every selected customer. Return a List = blank
     * meaning no errors. Else the list contains AccountCode's for files not
     * created.
     * 
     * @param as_ListCustomer
     */
    public List EmailToList(DefaultListModel<JCheckBox> as_ListCustomer) {
        // Unlike the no-argument version, exceptions from EmailToUsers propagate to the caller
        // here.
        List failedList = new Vector(), result = new Vector();

        // Loop through the Customer A/C's
        for (int i = 0; i < as_ListCustomer.size(); i++) {
            JCheckBox checkBox = as_ListCustomer.get(i);
            // Only ticked entries are emailed; the checkbox text must be "depot/account".
            if (checkBox.isSelected()) {
                StringTokenizer st = new StringTokenizer(checkBox.getText(), "/");
                while (st.hasMoreTokens()) {
                    mEmailStruct.setDepot(new Integer(st.nextToken()));
                    mEmailStruct.setAccountCode(st.nextToken());
                    // If files created ok. Send em
                    result = EmailToUsers();
                    if (!result.isEmpty()) {
                        // EmailToUsers adds at most one entry, the account code, just before
                        // returning.
                        failedList.add(result.get(0)); // should only be 1
                        // row returned.
                    }
                }
            }
        }

        return failedList;
    }

    /**
     * Emails the generated reports to the distribution list of the current
     * customer. Any failures to Email a recipient will be sent to the local
     * email address.
     */
    public List EmailToUsers() {
        List result = new Vector();
        StringBuilder failedEmails = new StringBuilder("");
        log.info("EmailToUsers");
        log.info("mEmailStruct.getAccountCode() " + mEmailStruct.getAccountCode());

        // With no account code, an empty list is returned and no mail is sent.
        if (mEmailStruct != null && mEmailStruct.getAccountCode() != null) {
            log.info("mMailHost = " + mMailHost + " mmLocalEmailAddress = " + mLocalEmailAddress);

            if ((mMailHost == null) || (mLocalEmailAddress == null)) {
                throw new JDataRuntimeException("From address or Mail Host IP address not set up.");
            }

            // Rebuilds the same names SingleCustomerReport used, so files are found only if they
            // share this instance's timestamp, depot and account.
            this.mFilenameExtension = "_Plantlist";
            this.mFilename = mSpoolDirectory.trim() + "/" + mobj_Format.format(mobj_Date).toString().trim() + "_"
                    + mEmailStruct.getDepot() + "_" + mEmailStruct.getAccountCode().trim() + mFilenameExtension;
            this.mFilenameExtension = "_SiteAnalysis";
            this.mFilenameSA = mSpoolDirectory.trim() + "/" + mobj_Format.format(mobj_Date).toString().trim() + "_"
                    + mEmailStruct.getDepot() + "_" + mEmailStruct.getAccountCode().trim() + mFilenameExtension;

            log.info("!HelperFiles.fileExists check");
            // A missing plant list PDF is reported by returning the account code, which
            // EmailToList turns into "No plant list was created".
            if (!HelperFiles.fileExists(this.mFilename + ".pdf")) {
                log.info("File does not exist :" + this.mFilename + ".pdf");
                result.add(mEmailStruct.getAccountCode());
                return result;
            }

            // The GLOBAL distribution row is preferred. When its lookup fails or yields no
            // "report" column, the customer's own row for this report, depot and account is used
            // instead, and a failure there is rethrown wrapped.
            HashMap hmap = new HashMap();
            hmap.put("depot", new Integer(1));
            hmap.put("report", new Integer(1));
            hmap.put("cod", "GLOBAL");

            HireReportDistribution HDist = new HireReportDistribution();
            try {
                HDist = new HireReportDistribution(hmap);
            } catch (DCException e) {
                // no GLOBAL configuration; handled below
            }
            // If global Email for the GLOBAL Configuration is not set, use the
            // custom as set....
            if (HDist.getColumn("report") == null) {
                hmap = new HashMap();
                hmap.put("report", new Integer(mEmailStruct.getReport()));
                hmap.put("depot", new Integer(mEmailStruct.getDepot()));
                hmap.put("cod", mEmailStruct.getAccountCode());
                HDist = new HireReportDistribution();
                try {
                    HDist = new HireReportDistribution(hmap);
                } catch (DCException e) {
                    throw new WrappedException(e);
                }
            }

            // Send Email to List of Contacts
            String codCheck = HDist.getColumn("cod").toString().trim();
            List ListDistDetails;
            log.info("codCheck.equals");
            // A GLOBAL row takes recipients from the customer's depot and account; a customer row
            // takes them from its own nsuk key.
            if (codCheck.equals("GLOBAL")) {
                ListDistDetails = HireReportDistribution.getReportDistributionDetailList(mEmailStruct.getDepot(),
                        mEmailStruct.getAccountCode());
            } else {
                ListDistDetails = HireReportDistribution.getReportDistributionDetailList(HDist.getInt("nsuk"));
            }

            for (int i = 0; i < ListDistDetails.size(); i++) {
                // A fresh message is built per recipient, so each email carries exactly one
                // address.
                this.JMail = new DCSJavaMail(mMailHost);
                this.JMail.setFrom(mLocalEmailAddress);
                this.JMail.setSenderID(mLocalEmailAddress);

                // For GLOBAL or single-customer runs the subject becomes the struct's subject plus
                // the account, e.g. "Plant List - AB12"; otherwise the customer row's subject and
                // body are used.
                if (codCheck.equals("GLOBAL")) {
                    this.JMail.setSubject(mEmailStruct.getEmailSubject() + " - " + mEmailStruct.getAccountCode());
                    this.JMail.setText(mEmailStruct.getEmailBody());
                } else if (mEmailStruct.getSingleCustomer()) {
                    this.JMail.setSubject(mEmailStruct.getEmailSubject() + " - " + mEmailStruct.getAccountCode());
                    this.JMail.setText(mEmailStruct.getEmailBody());
                } else {
                    this.JMail.setSubject(HDist.getString("subject"));
                    this.JMail.setText(HDist.getString("body"));
                }
                // Add PDF attachment
                boolean l_PDFSent = false, l_XSLSent = false;
                HireReportDistributionDetail HDDetail = (HireReportDistributionDetail) ListDistDetails.get(i);
                // Type 1 adds To, 2 adds Cc and 3 adds Bcc; any other value adds no address.
                switch (HDDetail.getInt("recipient_typ")) {
                case 1:
                    this.JMail.addTo(HDDetail.getString("email"));
                    log.info("this is the detail " + HDDetail.getString("email") + " " + HDDetail.getInt("nsuk"));
                    break;
                case 2:
                    this.JMail.addCc(HDDetail.getString("email"));
                    break;
                case 3:
                    this.JMail.addBcc(HDDetail.getString("email"));
                    break;
                }
                // Attachments follow the recipient's "pdf" flag. Report 1 adds the plant list PDF,
                // report 3 adds both PDFs, and report 2 adds none.
                if ((HDDetail.getString("pdf").equals("Y")) && (l_PDFSent == false)) {
                    l_PDFSent = true;
                    switch (mEmailStruct.getReport()) {
                    case 1:
                        this.JMail.addAttachment(mFilename + ".pdf");
                        break;
                    case 3:
                        this.JMail.addAttachment(mFilename + ".pdf");
                        this.JMail.addAttachment(mFilenameSA + ".pdf");
                        break;
                    }
                }
                // A "Y" in the recipient's "xsl" flag adds the plant list spreadsheet for report
                // 1.
                if ((HDDetail.getString("xsl").equals("Y")) && (l_XSLSent == false)) {
                    l_XSLSent = true;
                    switch (mEmailStruct.getReport()) {
                    case 1:
                        this.JMail.addAttachment(mFilename + ".xls");
                        break;
                    case 3:
                        this.JMail.addAttachment(mFilename + ".pdf");
                        this.JMail.addAttachment(mFilenameSA + ".pdf");
                        break;
                    }
                }
                try {
                    // send if valid Email
                    log.info("JMail.sendMail()");

                    // An invalid address is raised as a DCException so it is recorded like any
                    // other send failure.
                    if (ValidateEmail.isValidEmailAddress(HDDetail.getString("email"))) {
                        this.JMail.sendMail();
                    } else {
                        throw new DCException(1, "Email is not valid");
                    }
                } catch (Exception e) {
                    // Each failure appends depot, customer code, address and error text, and the
                    // loop goes on to the next recipient.
                    StringBuilder errorMessage = new StringBuilder();
                    errorMessage.append("Depot : ").append(mEmailStruct.getDepot()).append(" Customer Code : ")
                            .append(mEmailStruct.getAccountCode()).append("\n");
                    errorMessage.append("To : ").append(HDDetail.getString("email")).append("\n");
                    errorMessage.append("Error : ").append(e.getLocalizedMessage()).append("\n").append("\n");
                    failedEmails.append(errorMessage.toString());

                    log.error(errorMessage.toString(), e);
                }
                this.JMail = null;
            }

            // If there are some failed emails send out!?
            if (!failedEmails.toString().isEmpty()) {
                this.JMail = new DCSJavaMail(mMailHost);
                this.JMail.setFrom(mLocalEmailAddress);
                this.JMail.setSenderID(mLocalEmailAddress);
                this.JMail.addTo(mLocalEmailAddress);
                this.JMail.setSubject("Failed Emails during Automatic Plantlist Run");
                this.JMail.setText(failedEmails.toString());

                try {
                    this.JMail.sendMail();
                } catch (DCException ex) {
                    log.error("Failed to send Error Email", ex);
                }
            }
        }

        // Empty unless the PDF was missing, in which case the early return has already happened.
        return result;
    }

    /**
     * Archives the generated report files for the given customer.
     */
    private void ArchiveFile(int as_Depot, String as_AccountCode) {

        try {
            /**
             * NEED TO ARCHIVE 2 files for Site Analysis
             */
            DCSArchive ArchiveIt;
            // Files go to a "depot/account" folder under the DCSArchive location. Report 1
            // archives the plant list PDF, plus the site analysis PDF if mFilenameSA has been set;
            // report 3 archives only the plant list PDF.
            switch (mEmailStruct.getReport()) {
            case 1:
                ArchiveIt = new DCSArchive(mProps.getStringProperty("DCSArchive"),
                        as_Depot + "/" + as_AccountCode.trim(), mFilename + ".pdf");

                log.info("Archived [" + mFilename + ".pdf]");

                if (mFilenameSA != null) {
                    ArchiveIt = new DCSArchive(mProps.getStringProperty("DCSArchive"),
                            as_Depot + "/" + as_AccountCode.trim(), mFilenameSA + ".pdf");

                    log.info("Archived [" + mFilenameSA + ".pdf]");
                }
                break;
            case 3:
                ArchiveIt = new DCSArchive(mProps.getStringProperty("DCSArchive"),
                        as_Depot + "/" + as_AccountCode.trim(), mFilename + ".pdf");

                log.info("Archived [" + mFilename + ".pdf]");
                break;
            }
        } catch (IOException e) {
            // IO and FTP failures are rethrown unchecked, which stops the caller's run.
            throw new JDataRuntimeException("Error Archiving File [IOException]", e);
        } catch (FTPException f) {
            throw new JDataRuntimeException("Error Archiving File [FTPException]", f);
        }

    }
}
