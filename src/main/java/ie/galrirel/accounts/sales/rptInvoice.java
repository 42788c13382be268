/*
 * Builds the printable data for an invoice, cash invoice or credit note. A getInvoice call runs a
 * header query on ihead, and generateReport turns each header row into report properties (company,
 * depot, customer, site, VAT buckets, summary) and into table rows. It adds one 49-column row per
 * hire, sale, stock or note line through addItemToReport. Line rows copy header values held in
 * fields, while calculateVatAndGoods accumulates per-VAT-code totals as lines are read, and
 * getInvoice then sets a sorter on column 36 as the table model. Printing goes to a dot-matrix
 * template when the invoice printer model does not start with LASER, otherwise to the inherited
 * Jasper path, which switches to a PODManager when proof of delivery is in use and setIhead found
 * a docket.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.CompanySingleton;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.TableSorter;
import ie.galrirel.common.report.Reportable;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.androidsignaturecapture.document.PODManager;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.report.DMReportContext;
import ie.torletec.hire.report.DMReportTemplate;
import ie.torletec.hire.report.DMTemplateException;
import ie.torletec.hire.report.DMTemplateVariableException;
import ie.torletec.hire.report.ui.DMReportPreviewer;

import java.awt.print.PrinterJob;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Current header and line values live in fields that generateReport overwrites as it reads rows
 * and addItemToReport copies into each table row, so a value from one row carries into the next
 * unless it is reset first.
 */
public class rptInvoice extends DCSReportJasper implements Reportable {
    protected static final Log log = LogFactory
	    .getLog(rptInvoice.class);

    /**
     * Created by getReportableTM in the constructor and filled by addItemToReport, so its column
     * positions must match the 49-element arrays built there.
     */
    protected DCSTableModel transTable = null;

    protected String cust = ""; // Customer Name

    protected String add1 = ""; // Customer Address

    protected String add2 = ""; // Customer Address

    protected String add3 = ""; // Customer Address

    protected String add4 = ""; // Customer Address

    protected String reportDesc = ""; // Document heading, e.g. INVOICE, CASH INVOICE or CREDIT NOTE.

    protected int ref; // Reference Number

    protected String rDate = ""; // Document Date

    protected int contract; // Contract Number

    /**
     * The header row's ihead.location, used as the depot key for Depot.findbyPK, the sales ledger
     * lookups and every line query, and copied into column 35.
     */
    protected int loc;

    protected String custCode = ""; // Customer Code.

    protected double goodsTotal; // Total of Goods.

    protected double vat; // Total Vat.

    protected double total; // Total for Invoice

    protected String vatCode; // Vat Code

    protected String orderNo = ""; // Order Number

    protected String contractDate; // Contract date

    protected String contractTime; // Contract time

    protected String contractRef; // Contract reference

    /**
     * Keeps its previous value when a header row has a null operator.
     */
    protected Integer operatorNum; // Operator

    protected Integer returnNum; // Return Docket Number.

    protected String siteDesc = ""; // Customer Site Description.

    protected String vrate1 = ""; // Used to display Vat rate 1.

    protected String vrate2 = ""; // Used to display Vat rate 2.

    protected String vrate3 = ""; // Used to display Vat rate 3.

    /**
     * Unlike vrate1 to vrate3 it is not replaced by getInvoice or calculateVatAndGoods, so column
     * 25 shows this label.
     */
    protected String vrate4 = "Other"; // Used to display any other Vat rate.
    
    /**
     * The five DM labels are filled from the Vat table in getInvoice for codes 1 to 5 and
     * published as VrateDM properties; calculateVatAndGoods does not overwrite them with line
     * rates.
     */
    protected String vrateDM1 = ""; // Used to display Vat rate 1.

    protected String vrateDM2 = ""; // Used to display Vat rate 2.

    protected String vrateDM3 = ""; // Used to display Vat rate 3.

    protected String vrateDM4 = ""; // Used to display Vat rate 4.

    protected String vrateDM5 = ""; // Used to display Vat rate 5.

    /**
     * Time of the sales ledger entry of the invoice; it keeps its earlier value when no ledger
     * entry is found.
     */
    protected Date invoiceTime;

    protected String plantItem; // Depot and Plant Item.

    protected String desc; // Plant Item Description.

    protected String dateOut = ""; // Date Out.

    protected String dateIn = ""; // Date In.
    
    /**
     * Raw dates for the dot-matrix columns 42 and 43; sale and stock lines set them to null.
     */
    protected Date dateOutDM = null; // Date Out date for Dot Matrix format.
    
    protected Date dateInDM = null; // Date In date for Dot Matrix format.

    protected String timeCharged = ""; // Time Charged.

    protected String chargePeriod = ""; // D for Days and W for Weeks.

    /**
     * A or B for hire lines, blank for manual (typ M) invoices and non-hire lines; a non-blank
     * value also enables the RETURN message for stationery type 3.
     */
    protected String hireStatus = ""; // A = continuing

    protected String qty; // Quantity

    protected String vCode; // VCode

    protected BigDecimal goods; // Goods Value

    protected String returnDocket = ""; // Return Docket Number.

    protected String timeIn = ""; // Time In.
    
    protected String timeInDM = ""; // Time In for Dot Matrix format.
    
    protected String timeOut = ""; // Time Out.

    protected String discount; // Discount

    // External details linked to the current invoice line.
    protected Integer extContract = null; 
    
    protected Integer extDocketNumber = null;
    
    protected Integer extManualRef = null;
    
    protected String extOrderNumber = null;

    /**
     * The three placeholders are bound as location, contract and contract line; only doc types 1
     * and 3 count, and the tim of the last row returned becomes the line's time out.
     */
    protected static final String sqlHmdetailStart = "select * from hmdetail where contract_location = ?   "
	    + "and contract = ?  "
	    + "and contract_line = ?  "
	    + "and doc_type in (1,3) ";

    /**
     * Shared by all instances; generateReport assigns a newly prepared statement to it for each
     * hire line before binding.
     */
    protected static PreparedStatement hmdetailStatement;
    
    /**
     * Rate of the line being read, scaled to two places; it is set before calculateVatAndGoods and
     * addItemToReport, and both read it for the VAT label.
     */
    protected BigDecimal lineVatRate = BigDecimal.ZERO;
    
    /**
     * Four VAT buckets for code 1, code 2, code 3 and any other code; initialiseVatAndGoods zeroes
     * them for each header row, calculateVatAndGoods sums into them, and they are published as the
     * Vat1-4, Goods1-4 and Total1-4 properties.
     */
    double vat1;
    double vat2;
    double vat3;
    double vat4;
    double goods1;
    double goods2;
    double goods3;
    double goods4;
    double total1 = 0;
    double total2 = 0;
    double total3 = 0;
    double total4 = 0;

    static {
	// Runs when the class is first loaded; the RuntimeException thrown on an SQLException surfaces
	// as an ExceptionInInitializerError, and the class cannot then be used.
	try {
	    Connection c = DBConnection.getConnection();

	    hmdetailStatement = c.prepareStatement(sqlHmdetailStart);
	} catch (SQLException sql) {
	    throw new RuntimeException(sql);
	}
    }
    
    /**
     * Once the first header row fills the customer block this stays true for the life of the
     * object, so a second getInvoice on the same instance keeps the first customer's name,
     * address, site and date.
     */
    boolean headerDetailsSet = false;
    
    /**
     * Set by init from the invoice printer; it decides whether a round-down discount becomes a
     * table row (laser) or a property (dot matrix).
     */
    protected boolean isDotMatrix = false;

    /**
     * Sets the printer mode and the default property, points the report at Invoice.xml and creates
     * the empty transTable that getInvoice later fills.
     */
    public rptInvoice() {
    	init();
		setXMLFile();
		setReportAbbreviatedName();
		transTable = getReportableTM();
		setInternal(false);
    }
    
    protected void init(){
    	// A null printer counts as laser; any model not starting with LASER means dot matrix, so a
    	// model LASER2 gives false and a model DM1 gives true.
    	Prynter prn = ApplicationProperties.INVOICE_PRINTER.getValue();
        if (prn != null && ! prn.getModel().startsWith("LASER")){
        	isDotMatrix = true;
        } else {
        	isDotMatrix = false;
        }
        
        // Seeded blank; generateReport replaces it only on dot-matrix printing when the except
        // table shows a non-zero discount.
        addProperty("Round Down Discount", ""); // by default this is not printed
    }

    @Override
    protected void finalize() throws Throwable {
	super.finalize();
	transTable = null;

	cust = null;
	add1 = null;
	add2 = null;
	add3 = null;
	add4 = null;
	reportDesc = null;
	rDate = null;

	custCode = null;

	vatCode = null;

	orderNo = null;

	contractDate = null;

	contractTime = null;

	contractRef = null;

	operatorNum = null;

	returnNum = null;

	siteDesc = null;
	vrate1 = null;
	vrate2 = null;
	vrate3 = null;
	vrate4 = null;

	plantItem = null;
	desc = null;

	dateOut = null;
	dateIn = null;

	timeCharged = null;

	chargePeriod = null;

	hireStatus = null;

	qty = null;

	vCode = null;

	goods = null;

	returnDocket = null;

	timeIn = null;

	discount = null;

	invoiceTime = null;
	extContract = null;
	extDocketNumber = null;
	extManualRef = null;
	extOrderNumber = null;
	System.out.println("rptInvoice finalised");
	
    }

    public String getReportName() {
	return "Invoice";
    }

    /**
     * The default layout; generateReport may switch it to RentalInvoice.xml or
     * NonRentalInvoice.xml when those files exist.
     */
    public void setXMLFile() {
	super.setXMLFile("/ie/galrirel/accounts/sales/Invoice.xml");
    }

    public void setReportAbbreviatedName() {
	abbreviation = "INVOICE";
    }

    /**
     * Columns come from getReportableTM instead, so this hook adds none.
     */
    protected void createColumns() {
    }

    /**
     * Set the report to run for a single invoice
     */
    public void getInvoice(String typ, int aloc, String cod, int reference) {
	// Text values pass through HelperText.dbSafe before being quoted, and numbers are concatenated
	// directly. The custsite join is outer, so an invoice without a matching site still returns a
	// row with csnumber null, while the cust join must match both code and depot (ac_location).
	String sql = "" + "SELECT " + "C.nam, " + "C.add1, " + "C.add2, "
		+ "C.add3, " + "C.add4, " + " doc_type, " + "ihead.cust, "
		+ "ihead.ref, " + "ihead.location, "
		+ " ihead.dat , " + "contract, " + "tot, " + "goods, " + "vat, "
		+ "ihead.order_no, " + "ihead.operator, "
		+ "ihead.return_docket, " + "cs.description, " + "ihead.typ, "
		+ "cs.site AS csnumber, "
		+ "ihead.ac_location AS custdepot "
		+", ihead.manual "
		+ " FROM ihead "
		+ "LEFT OUTER JOIN custsite cs "
		+ "ON   (cs.depot=ihead.ac_location AND cs.cust = ihead.cust AND cs.site = ihead.site), "
		+ "cust C "
		+ "WHERE ihead.doc_type = '" + HelperText.dbSafe(typ) + "'" 
		+ " AND ihead.location = " + aloc + " "
		+ "AND ihead.cust = '" + HelperText.dbSafe(cod) + "'" 
		+ " AND ihead.ref = " + reference + " " 
		+ "AND ihead.cust = C.cod " 
		+" AND ihead.ac_location = C.depot "
		+ " ORDER BY ihead.ref";

	System.out.println(sql);
	
	getInvoice(sql);
    }

    public void getInvoice(int aloc, String cod, int reference) {
	// Same query without the doc_type filter, so documents of different types sharing location,
	// customer and reference all come back; generateReport then loops over each of them and adds
	// all their lines to the same table.
	String sql = "" 
		+ "SELECT " 
		+ "C.nam, " 
		+ "C.add1, " 
		+ "C.add2, "
		+ "C.add3, " 
		+ "C.add4, " 
		+ " doc_type, " 
		+ "ihead.cust, "
		+ "ihead.ref, " 
		+ "ihead.location, " 
		+ "  ihead.dat , " 
		+ "contract, " 
		+ "tot, " 
		+ "goods, " 
		+ "vat, "
		+ " ihead.order_no, " 
		+ "ihead.operator, "
		+ "ihead.return_docket, " 
		+ " cs.description, " 
		+ "ihead.typ, "
		+ "cs.site AS csnumber, "
		+ "ihead.ac_location AS custdepot"
		+", ihead.manual "
		+ " FROM ihead " 
		+ "LEFT OUTER JOIN custsite cs "
		+" ON ( cs.depot = ihead.ac_location AND cs.cust = ihead.cust AND cs.site = ihead.site), "
		+ "cust C " 
		+"WHERE ihead.location = " + aloc + " "
		+ "AND ihead.cust = '" + HelperText.dbSafe(cod) + "'" 
		+ " AND ihead.ref = " + reference + " " 
		+"AND ihead.cust = C.cod " 
		+"AND ihead.ac_location = C.depot " 
		+"ORDER BY ihead.ref";

	getInvoice(sql);
    }

    /**
     * The query passed in must return the columns generateReport reads: nam, add1-4, doc_type,
     * cust, ref, location, dat, contract, tot, goods, vat, order_no, operator, return_docket, typ,
     * csnumber, custdepot and manual.
     */
    protected void getInvoice(String myQuery) {

	DCSPreparedStatement stat = new DCSPreparedStatement();
	
	stat.addColumns("a.rate AS A, b.rate AS B, c.rate AS C , d.rate as D ,e.rate as E ");
        
	stat.addTables("vat a left outer join on vat b left outer join on vat c left outer join on " +
			" vat d left outer join on  vat e");
        
	stat.addWheres("a.cod = 1 AND b.cod = 2 AND c.cod = 3 AND d.cod = 4 AND e.cod = 5");
        
	Collection<Vat> vatRates = Vat.getVatRates();

	// vrate1 to vrate3 fall back to N/A when the Vat table has no row for that code; the DM labels
	// keep whatever they held before (initially empty).
	vrate1 = "N/A";
    	vrate2 = "N/A";
    	vrate3 = "N/A";
    	// Example: a code 2 rate of 13.5 scales to 13.50 and becomes the label 13.50%, stored in
    	// both vrate2 and vrateDM2; codes 4 and 5 only set their DM label.
    	for (Vat vrate:vatRates)
    	{
    	    switch (vrate.getCod())
    	    {
    	    case 1:
    		vrate1 = vrate.getRate().setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"%";
    		vrateDM1 = vrate1;
    		break;
    	    case 2:
    		vrate2 = vrate.getRate().setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"%";
    		vrateDM2 = vrate2;
    		break;
    	    case 3:
    		vrate3 = vrate.getRate().setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"%";
    		vrateDM3 = vrate3;
    		break;
    	    case 4:
    		vrateDM4 = vrate.getRate().setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"%";
    		break;
    	    case 5:
    		vrateDM5 = vrate.getRate().setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"%";
        	break;
    	    }
    	}

    	ResultSet rs = Helper.executeQueryScrollable(myQuery);

    	generateReport(rs);

    	Helper.killResultSetandStatement(rs);

    	/* 
    	 * Setup a sorter so that the line items appear in the correct
    	 * order
    	 */

    	TableSorter ts = new TableSorter(transTable);

    	// Column 36 is ExtContract in getReportableTM, so rows are ordered by their linked
    	// external contract number.
    	ts.sortByColumn(36);

    	// From here getTableModel returns the sorter, which the POD methods wrap in a
    	// JRTableModelDataSource.
    	setTableModel(ts);
    }

    /**
     * For each header row it resets the VAT buckets, fills the header properties once, reads the
     * contract, and then adds rows for hire (ihdetail), sale (iddetail), and stock or note
     * (iodetail) lines in that order. It then adds the discount, summary, VAT and layout
     * properties, and any SQLException becomes a RuntimeException.
     */
    protected void generateReport(ResultSet rsIHead) {
	int blankRowCount = 0;
	boolean xmlOverwritten = false;
	// Counts hire lines across all header rows; it drives the Stat Title legend.
	int overallRentalCount = 0;
	// Customer depot (ihead.ac_location), which keys the site, except and customer lookups, while
	// loc keys the document tables.
	int custDepot = 0;

	try {
	    while (rsIHead.next()) {
		// Hire lines of this header row only; it picks the rental or non-rental layout.
		int rentalCount = 0;

		blankRowCount = 0;
		// Cleared only when the header block below is about to refill them.
		if (!headerDetailsSet) {
		orderNo = "";
		siteDesc = "";
		cust = "";
		add1 = "";
		add2 = "";
		add3 = "";
		add4 = "";
		rDate = "";
		}
		loc = rsIHead.getInt("location");
		custCode = rsIHead.getString("cust").trim();
		ref = rsIHead.getInt("ref");
		custDepot = rsIHead.getInt("custdepot");
		// The trimmed doc type selects the heading text and the ledger type for the invoice time,
		// and it filters every line query.
		String docType = rsIHead.getString("doc_type").trim();

		// The vat, goods and total buckets start from zero for each header row.
		initialiseVatAndGoods();

		// Customer, company, depot, site, date and invoice-time details are filled only for the
		// first header row this object reads; later rows keep them.
		if (!headerDetailsSet) {
		    // -1 marks no custsite match (csnumber null from the outer join) and skips the site
		    // lookup below.
		    short site = -1;
		    if (rsIHead.getObject("csnumber") != null) {
			site = rsIHead.getShort("csnumber");
		    }
		    /* Get customer name and address */
		    cust = rsIHead.getString("nam").trim();
		    
		    // Each address line is set only when non-null; with null the field keeps the blank
		    // from the reset above and no Customer property is added.
		    if (rsIHead.getObject("add1") != null) {
			    addProperty("Customer1", rsIHead.getString("add1").trim());
				add1 = rsIHead.getString("add1").trim();
			}
			if (rsIHead.getObject("add2") != null) {
			    addProperty("Customer2", rsIHead.getString("add2").trim());
				add2 = rsIHead.getString("add2").trim();
			}
			if (rsIHead.getObject("add3") != null) {
			    addProperty("Customer3", rsIHead.getString("add3").trim());
				add3 = rsIHead.getString("add3").trim();
			}
			if (rsIHead.getObject("add4") != null) {
			    addProperty("Customer4", rsIHead.getString("add4").trim());
				add4 = rsIHead.getString("add4").trim();
			}
		    
		    // Company properties are added only when CompanySingleton returns a company.
		    Company myCompany = CompanySingleton.getCompany();
		    if (myCompany != null ) {
		    	addProperty("Company Name", myCompany.getNam());
		    	addProperty("Company1", myCompany.getAdd1());
		    	addProperty("Company2", myCompany.getAdd2());
		    	addProperty("Company3", myCompany.getAdd3());
		    	addProperty("Company4", myCompany.getAdd4());
		    	
				addProperty("CompanyPhone", myCompany.getPhone());
				addProperty("CompanyFax", myCompany.getFax());
				addProperty("CompanyVat", myCompany.getVat());
		    }
		    
		    // The depot is looked up by the document location, not the customer depot.
		    Depot myDepot = Depot.findbyPK ((short) loc);
		    addProperty("Depot Name", myDepot.getDescr());
		    addProperty("Depot1", myDepot.getAdd1());
		    addProperty("Depot2", myDepot.getAdd2());
		    addProperty("Depot3", myDepot.getAdd3());
		    addProperty("Depot4", myDepot.getAdd4());
		    addProperty("DepotPhone", myDepot.getPhone());
		    addProperty("DepotFax", myDepot.getFax());
		    
		    // Added as the raw column object, so it may be null.
		    addProperty("Invoice Manual Ref", rsIHead.getObject("manual"));
		    
		    if (site != -1) {
			// When no exact match exists the new empty CustomerSite is kept, so the Site
			// properties are still added, taken from that empty object.
			CustomerSite mySite = new CustomerSite();
			try {
			    // exact match to customer depot and site number
			    mySite = CustomerSite.findbyDepotCustSite((short) custDepot, custCode, site);
			}catch (JDataNotFoundException jdnfe) {
			    // keep the empty site
			}
			addProperty("Site Name", mySite.getName());
			addProperty("Site1", mySite.getAdd1());
			addProperty("Site2", mySite.getAdd2());
			addProperty("Site3", mySite.getAdd3());
			addProperty("Site4", mySite.getAdd4());
			
			// siteDesc takes the site's first address line, not its name, and feeds column 34.
			siteDesc = mySite.getAdd1();
		    }
		    // Left untrimmed here; addItemToReport trims it for column 26.
		    if (rsIHead.getObject("order_no") != null) {
			orderNo = rsIHead.getString("order_no");
		    }
		    if (rsIHead.getObject("dat") != null) {

			// Formatted with Helper.UK_FORMAT; rDate stays blank when the date is null.
			Date rDateD = rsIHead.getDate("dat");
			rDate = Helper.UK_FORMAT.format(rDateD);
		    }
		    
		    Sledger sledTime = null;
		    // Credit notes look up ledger type 12 and other documents type 2, by location, ref and
		    // customer code; a null result leaves invoiceTime as it was.
		    if (docType.equals("CR")) {
		    	sledTime = Sledger.findByLocationTypRefCod(loc,12,ref,custCode);

		    } else {
		    	sledTime = Sledger.findByLocationTypRefCod(loc,2,ref,custCode);
		    }
		    if (sledTime != null) {
		    	invoiceTime = sledTime.getTim();
		    }
		    addProperty("invoiceTime", invoiceTime);
		    
		    headerDetailsSet = true;
		}
		// Contract and document totals are read for every header row, unlike the customer block,
		// and appear in column 7 and columns 18 to 20 of that row's lines.
		contract = rsIHead.getInt("contract");
		goodsTotal = rsIHead.getDouble("goods");
		vat = rsIHead.getDouble("vat");

		total = rsIHead.getDouble("tot");

		// Any exception from the name lookup puts the fixed not-on-file text in the property; a
		// null operator leaves both the previous operatorNum and the previous property.
		if (rsIHead.getObject("operator") != null) {
		    operatorNum = new Integer(rsIHead.getInt("operator"));
		    try {
		    	addProperty("Operator Name", Operator.getOperatorName(operatorNum));
		    }catch (Exception ex) {
		    	addProperty("Operator Name", "Operator NOT on file.");
		    }
		}
		if (rsIHead.getObject("return_docket") != null){
		    // A return docket of 99999999 clears returnNum, as does a null, and the same value
		    // later sets the isContinuing property; any other value such as 1234 gives returnNum
		    // 1234.
		    if ("99999999".equals(rsIHead.getString("return_docket"))) {
		    	returnNum = null;
		    } else {
		    	returnNum = new Integer(rsIHead.getInt("return_docket"));	
		    }
		} else {
			returnNum = null; 
		}

		String ronReportDesc1 = "";
		String ronReportDesc2 = "";
		
		// reportDesc is built from ref, so ref 5012 gives INVOICE:  5012; for doc types other than
		// IN, CA and CR both Ron texts and reportDesc stay blank.
		if(docType.equals("IN")){
			ronReportDesc1 = "INVOICE TO :";
			ronReportDesc2 = "INVOICE        ";
			reportDesc = "INVOICE:  " + ref;
		}
		else if(docType.equals("CA")){
			ronReportDesc1 = "CASH INV TO:";
			ronReportDesc2 = "CASH INVOICE   ";	
			reportDesc = "CASH INVOICE:  " + ref;
		}
		else if (docType.equals("CR")) {
		   ronReportDesc1 = "CR NOTE TO :";
		   ronReportDesc2 = "CREDIT NOTE    ";
		   reportDesc = "CREDIT NOTE:  " + ref;
		} else {
		   reportDesc = "";
		}
		addProperty("RonReportDesc1", ronReportDesc1);
		addProperty("RonReportDesc2", ronReportDesc2);
		
		/* Get contract details */
		DCSPreparedStatement stat2 = new DCSPreparedStatement();
		// If several chead rows match the contract the last one wins; if none match, contractDate,
		// contractTime and contractRef keep their earlier values (initially null).
		stat2.addColumns("dat, tim, manual_ref");
		stat2.addTables("chead");
		stat2.addParameter(new DCSParameter("contract",new Integer(contract)));
		
		ResultSet rsContract = Helper.executeQuery(stat2
			.getPreparedStatement());

		while (rsContract.next()) {
		    if (rsContract.getObject("dat") != null) {
		    	Date contractDateObject = rsContract.getDate("dat");
		    	contractDate = Helper.UK_FORMAT.format(contractDateObject);
		    	} else {
		    		contractDate = "";
		    	}
		    if (rsContract.getObject("tim") != null) {
		    	contractTime = rsContract.getString("tim");
		    } else {
		    	contractTime = "";
		    }    
		    if (rsContract.getObject("manual_ref") != null) {
		    	contractRef = rsContract.getString("manual_ref");
		    } else {
		    	contractRef = "";
		    }

		}
		Helper.killResultSetandStatement(rsContract);

		/* Get ihdetail (hire) items */

		DCSPreparedStatement stat3 = new DCSPreparedStatement();

		// Hire lines join pdesc in the where clause, so a line whose plant_desc has no pdesc row
		// is not returned; inv_details is outer joined on nsuk with type H to bring in optional
		// external tracking.
		stat3.addColumns("ihd.plant_desc, "
				+ "ihd.plant_ref, " + "ihd.qty, " +

				"pd.desc1, " +

				"ihd.date_out, " + " ihd.date_in, " + "ihd.time_charged, "
				+ "ihd.charge_period, " + "ihd.rate, "
				+ " ihd.vcode AS vcode, " + "ihd.goods, "
				+ "ihd.return_docket, "
				+

				" ihd.time_in, " + "ihd.line_number, " + "ihd.vat, "
				+ "ihd.discount, " + "ihd.note, "
				+" invd.contract AS extContract, "
				+"invd.docket_number AS extDocketNumber, "
				+" invd.manual_ref AS extManualRef, "
				+"invd.order_no AS extOrderNumber, " +
                  " ihd.vrate as vatrate , " +
                  "ihd.line_number as line_number"
				);

		stat3.addTables("ihdetail ihd "
				+ "LEFT OUTER JOIN inv_details invd "
				+" on ( invd.idetail_line = ihd.nsuk AND invd.idetail_type ='H' ), pdesc pd");

		stat3.addWheres("ihd.plant_desc = pd.cod ");
		stat3.addParameter(new DCSParameter("ihd.doc_type",docType));
		stat3.addParameter(new DCSParameter("ihd.location",new Integer(loc)));
		stat3.addParameter(new DCSParameter("ihd.cust",custCode));
		stat3.addParameter(new DCSParameter("ihd.ref",new Integer(ref)));
		stat3.addOrderBys("ihd.line_number");

		ResultSet rsItems = Helper.executeQuery(stat3
			.getPreparedStatement());

		while (rsItems.next()) {
		    // These are object fields read by addItemToReport, so they are reset per line to stop
		    // the previous line's values carrying over.
		    plantItem = "";
		    desc = "";
		    dateOut = "";
		    dateIn = "";
		    dateOutDM = null;
		    dateInDM = null;
		    timeInDM = "";	    
		    timeOut = "";
		    timeCharged = "";
		    hireStatus = "";
		    BigDecimal rate = null;
		    qty = "";
		    goods = null;
		    vCode = "";

		    
		    // This tests the header's return docket, so every hire line of such a header sets the
		    // same isContinuing property; nothing here sets it back to false.
		    if (rsIHead.getObject("return_docket") != null && "99999999".equals(rsIHead.getString("return_docket")))
		    {
		    	addProperty("isContinuing", new Boolean(true));
		    }
		    
		    // Example: plant_desc GEN with plant_ref 12 gives GEN/12, and with no ref it gives
		    // GEN/.
		    if (rsItems.getObject("plant_ref") != null) {
			plantItem = rsItems.getString("plant_desc").trim() + "/"
				+ rsItems.getString("plant_ref");
		    } else {
			plantItem = rsItems.getString("plant_desc").trim() + "/";
		    }
		    if (rsItems.getObject("desc1") != null) {
			desc = rsItems.getString("desc1").trim();
		    }
		    
		    if(desc == null)
		    	desc = "";
		    /* find comment for linked note */
		    if (rsItems.getObject("note") != null) {
			// The NoteDB text follows the pdesc description on a new line.
			int note = rsItems.getInt("note");
			desc = new String(desc + "\n" + NoteDB.GetNote(note));
		    }
		    /* Find external tracking */
		    extContract = null;
		    extDocketNumber = null;
		    extManualRef = null;
		    extOrderNumber = null;

		    if (rsItems.getObject("extContract") != null) {
		    	extContract = new Integer (rsItems.getInt("extContract"));
		    }
		    if (rsItems.getObject("extDocketNumber") != null) {
		    	extDocketNumber = new Integer (rsItems.getInt("extDocketNumber"));
		    }
		    if (rsItems.getObject("extManualRef") != null) {
		    	extManualRef = new Integer (rsItems.getInt("extManualRef"));
		    }
		    if (rsItems.getObject("extOrderNumber") != null) {
		    	extOrderNumber = rsItems.getString("extOrderNumber");
		    }
		    
		    // The raw dates go to the DM columns and the formatted strings to Date Out and Date
		    // In.
		    dateOutDM = rsItems.getDate("date_out");
		    dateInDM = rsItems.getDate("date_in");
		    
		    dateIn = Helper.UK_FORMAT.format(dateInDM);
		    dateOut = Helper.UK_FORMAT.format(dateOutDM);
		    
		    //get hmdetail time out
		    try{
		    	// The start time is keyed on the location, the linked external contract when there
		    	// is one (otherwise the header contract) and the ihdetail line number; with no
		    	// match timeOut stays blank.
		    	Connection c = DBConnection.getConnection();
		    	hmdetailStatement = c.prepareStatement(sqlHmdetailStart);
		    	
		    	hmdetailStatement.setInt(1, loc);
		    	if (extContract != null) 
		    		hmdetailStatement.setInt(2, extContract);
		    	else 
		    		hmdetailStatement.setInt(2, contract);
		    	hmdetailStatement.setInt(3, rsItems.getInt("line_number"));
		    	
		    	ResultSet startRS = hmdetailStatement.executeQuery();
		    	
		    	while (startRS.next())
		    	{
		    		// Each matching row overwrites timeOut, so the last row returned wins,
		    		// formatted as hours and minutes such as 08:30.
		    		timeOut = new SimpleDateFormat("HH:mm").format(startRS.getTime("tim"));
		    	}
		    	
		    	Helper.killResultSetandStatement(startRS);
		    }
		    catch (SQLException serr)
		    {
		    	throw new RuntimeException(serr);
		    }
		    
		    // A null or empty charge period defaults to D.
		    if (rsItems.getString("charge_period") != null) {
			if (rsItems.getString("charge_period").isEmpty()) {
			    chargePeriod = "D";
			} else {
			    chargePeriod = rsItems.getString("charge_period").trim();
			}
		    } else {
			chargePeriod = "D";
		    }
		    // S maps to SAME, W to WEEKS, H to HOURS and F to HALF, while D and any unlisted code
		    // give DAYS; time_charged 3 with W gives 3 WEEKS.
		    if (chargePeriod.equals("S"))
		    {
		    	chargePeriod = "SAME";
		    }
		    else if(chargePeriod.equals("W"))
		    {
		    	chargePeriod = "WEEKS";
		    }
		    else if(chargePeriod.equals("H"))
		    {
		    	chargePeriod = "HOURS";
		    }
		    else if(chargePeriod.equals("F"))
		    {
		    	chargePeriod = "HALF";
		    }
		    else
		    {
		    	chargePeriod = "DAYS";
		    }
		    
		    timeCharged = rsItems.getString("time_charged") + " " + chargePeriod;
		    
		    
		    // Manual (typ M) invoices show no status; otherwise a line whose own return docket is
		    // 99999999 shows A and any other shows B, as the Stat Title legend explains.
		    if ("M".equals(rsIHead.getString("typ")))
		    {
		    	hireStatus = "";
		    }
		    else
		    {
		    	hireStatus = "A";
		    	if (!"99999999".equals(rsItems.getString("return_docket")))
		    		hireStatus = "B";
		    }
		    

		    // Money values are rounded half up to two places, so 12.345 becomes 12.35; rate,
		    // vatrate and goods must be non-null, since setScale is called on them directly.
		    rate = rsItems.getBigDecimal("rate").setScale(2,
			    BigDecimal.ROUND_HALF_UP);
		    qty = (new Integer(rsItems.getInt("qty"))).toString();
		    vCode = (new Integer(rsItems.getInt("vcode"))).toString();

		    lineVatRate = rsItems.getBigDecimal("vatrate").setScale(2, BigDecimal.ROUND_HALF_UP);
		    
		    goods = rsItems.getBigDecimal("goods").setScale(2,
			    BigDecimal.ROUND_HALF_UP);
		    returnDocket = rsItems.getString("return_docket");
		    timeIn = rsItems.getString("time_in");
		    
		    timeInDM = timeIn;

		    if (rsItems.getObject("note") != null)
		    {
		    	rsItems.getInt("note");
		    }
		    
		    // When discounts are hidden the text is blank, otherwise it is the stored value plus
		    // %, so 10.00 gives 10.00%; addItemToReport blanks 0% and 0.00%.
		    if (SystemConfiguration.hideInvoiceDiscount()) {
			discount = "";
		    } else {
			discount = rsItems.getString("discount") + "%";
		    }
		    // The buckets use the unrounded double vat and goods values, so their sums can differ
		    // in the last place from the sum of the rounded line columns.
		    calculateVatAndGoods(rsItems.getInt("vcode"), rsItems
			    .getDouble("vat"), rsItems.getDouble("goods"));
		   
		    	// Hire lines pass pt_id 0 and their hmdetail time out.
		    	addItemToReport(plantItem, desc, dateOut, dateIn, timeCharged,
		    			hireStatus, rate, qty, goods, vCode, timeIn, dateOutDM, dateInDM, timeInDM, 0 , timeOut);
		    
		    rentalCount++;
		    overallRentalCount++;
		}

		Helper.killResultSetandStatement(rsItems);

		/* Get iddetail items */

		DCSPreparedStatement stat4 = new DCSPreparedStatement();

		// Sale lines join pdesc by code and outer join inv_details with type D.
		stat4.addColumns("desc1, " + "pdesc, " + "reg, " + "qty, "
			+ "unit_sell, " + " idd.vcode AS vcode, " + "goods, "
			+ "idd.line_number, " + "vat, " +
			" invd.contract AS extContract, "
			+"invd.docket_number AS extDocketNumber, "
			+" invd.manual_ref AS extManualRef, "
			+"invd.order_no AS extOrderNumber " +
			", idd.vrate as vatrate "
			);
		stat4.addTables("iddetail idd "
			+ "LEFT OUTER JOIN inv_details invd "
			+" ON ( invd.idetail_line = idd.nsuk AND invd.idetail_type = 'D'  ), pdesc ");
		stat4.addWheres("pdesc = cod");
		stat4.addParameter(new DCSParameter("idd.doc_type",docType));
		stat4.addParameter(new DCSParameter("idd.location",new Integer(loc)));
		stat4.addParameter(new DCSParameter("idd.cust",custCode));
		stat4.addParameter(new DCSParameter("idd.ref",new Integer(ref)));
		
		rsItems = Helper.executeQuery(stat4.getPreparedStatement());
		
		while (rsItems.next()) {

		    if (rsItems.getObject("reg") != null) {
			plantItem = rsItems.getString("pdesc").trim() + "/"
				+ rsItems.getString("reg").trim();
		    } else {
			plantItem = rsItems.getString("pdesc").trim() + "/";
		    }
		    if (rsItems.getObject("desc1") != null) {
			desc = rsItems.getString("desc1").trim();
		    }
		    // Sale lines carry fixed Plant Sold text and no dates or times, so column 40 stays
		    // null; discount is forced to 0%, which addItemToReport shows blank.
		    dateOut = "Plant Sold";
		    dateIn = "";
		    dateOutDM = null;
		    dateInDM = null;
		    timeInDM = null;
		    timeCharged = "Plant Sold";
		    hireStatus = "";
		    timeIn = null;
		    // getScaledValue turns a null into Helper.ZERO before rounding to two places.
		    BigDecimal rate = getScaledValue(rsItems.getBigDecimal("unit_sell"),2);
		    qty = (new Integer(rsItems.getInt("qty"))).toString();
		    vCode = (new Integer(rsItems.getInt("vcode"))).toString();

		    lineVatRate = getScaledValue(rsItems.getBigDecimal("vatrate"), 2);
		    
		    goods =  getScaledValue(rsItems.getBigDecimal("goods"),2);
		    discount = "0%";
		    calculateVatAndGoods(rsItems.getInt("vcode"), rsItems
			    .getDouble("vat"), rsItems.getDouble("goods"));

		    // Find external tracking
		    extContract = null;
		    extDocketNumber = null;
		    extManualRef = null;
		    extOrderNumber = null;

		    if (rsItems.getObject("extContract") != null) {
		    	extContract = new Integer (rsItems.getInt("extContract"));
		    }
		    if (rsItems.getObject("extDocketNumber") != null) {
		    	extDocketNumber = new Integer (rsItems.getInt("extDocketNumber"));
		    }
		    if (rsItems.getObject("extManualRef") != null) {
		    	extManualRef = new Integer (rsItems.getInt("extManualRef"));
		    }
		    if (rsItems.getObject("extOrderNumber") != null) {
		    	extOrderNumber = rsItems.getString("extOrderNumber");
		    }
		    
		    addItemToReport(plantItem, desc, dateOut, dateIn, timeCharged,
			    hireStatus, rate, qty, goods, vCode, timeIn, dateOutDM, dateInDM, timeInDM, 0 ,"");
		    
		    
		}

		Helper.killResultSetandStatement(rsItems);

		/*
		 * Get iodetail (stock) items. A line whose note is zero is a
		 * stock item; otherwise the note holds the line text.
		 */

		String nsukCol;
		// When POS is not in use the nsuk column is the constant -1, so the serial lookup below
		// matches no iod_allocation rows and no serials are added.
		if (SystemConfiguration.isPosInUse())
		    nsukCol = "iod.nsuk AS nsuk";
		else
		    nsukCol = "-1 AS nsuk"; // use a value that can't exist

		DCSPreparedStatement stat6 = new DCSPreparedStatement();
		// Stock lines join product_type and product in the where clause and outer join inv_details
		// with type S; pt_id carries the product type used for the supplier reference message.
		stat6.addColumns(nsukCol + ", iod.discount, product.cod, iod.price, "
				+ " iod.qty, iod.goods, product_type.descr as description, "
				+ " iod.line_number, iod.vcode, iod.vat, iod.note, "
				+" invd.contract AS extContract, "
				+" invd.docket_number AS extDocketNumber, "
				+" invd.manual_ref AS extManualRef, "
			    +" invd.order_no AS extOrderNumber "+
			    "," +
                " iod.vrate as vatrate " + 
                ", iod.product_type as pt_id"
			     );

		stat6
			.addTables("iodetail iod "
				+ "LEFT OUTER JOIN inv_details invd ON "
				+"( invd.idetail_line = iod.nsuk "+
				" AND invd.idetail_type ='S' "
				+ " ), product , product_type ");

		stat6
			.addWheres("iod.product_type = product_type.nsuk and product_type.product = product.nsuk ");
		stat6.addParameter(new DCSParameter("iod.doc_type",docType));
		stat6.addParameter(new DCSParameter("iod.location",new Integer(
			loc)));
		stat6.addParameter(new DCSParameter("iod.cust",custCode));
		stat6.addParameter(new DCSParameter("iod.ref",new Integer(ref)));
		stat6.addOrderBys("iod.line_number");

		rsItems = Helper.executeQuery(stat6.getPreparedStatement());

		while (rsItems.next()) {
		    // The product code fills the item column; extContract is cleared here and the other
		    // tracking fields are cleared inside each branch below.
		    plantItem = rsItems.getString("cod").trim();
		    extContract = null;
		    dateOut = "";
		    dateIn = "";
		    dateOutDM = null;
		    dateInDM = null;
		    timeInDM = null;
		    timeCharged = "";
		    hireStatus = "";
		    timeIn = null;
		    BigDecimal rate = rsItems.getBigDecimal("price").setScale(2,
			    BigDecimal.ROUND_HALF_UP);

		    // Stock quantities keep two decimals, so 1.5 becomes 1.50, unlike the whole-number
		    // hire and sale quantities.
		    BigDecimal bdQty = rsItems.getBigDecimal("qty");
		    qty = bdQty.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		    vCode = (new Integer(rsItems.getInt("vcode"))).toString();
		    
		    lineVatRate = getScaledValue(rsItems.getBigDecimal("vatrate"), 2);
		    
		    goods = rsItems.getBigDecimal("goods").setScale(2,
			    BigDecimal.ROUND_HALF_UP);
		    if (SystemConfiguration.hideInvoiceDiscount()) {
                discount = "";
                        } else {
                                discount = rsItems.getString("discount") + "%";
                        }
		    calculateVatAndGoods(rsItems.getInt("vcode"), rsItems
			    .getDouble("vat"), rsItems.getDouble("goods"));

		    if (rsItems.getInt("note") == 0) {
			desc = rsItems.getString("description");
			if (desc != null) {
			    desc = desc.trim();
			}
			if (SystemConfiguration.isStockInUse()) {
			    // Serial numbers allocated to this line are appended on a new line, joined by a
			    // spaced dash, and the trailing separator is cut after the loop; description DRILL
			    // with serials A1 and B2 gives DRILL, a line break, then A1 - B2.
			    DCSPreparedStatement stat8 = new DCSPreparedStatement();
			    stat8.addColumns("serial_no");
			    stat8.addTables("pt_serial, iod_allocation");
			    stat8.addWheres("pt_serial.nsuk = "
				    + "iod_allocation.pt_serial");

			    stat8.addParameter(new DCSParameter("iod_allocation.detail", rsItems.getInt("nsuk")));
			    ResultSet rsSerial = Helper.executeQuery(stat8
				    .getPreparedStatement());
			    boolean firstTimeInLoop = true;

			    while (rsSerial.next()) {
				if (firstTimeInLoop) {
				    desc = desc + "\n";
				    firstTimeInLoop = false;
				}
				if (desc.equals("")) {
				    desc = desc
					    + rsSerial.getString("serial_no")
						    .trim() + " - ";
				} else {
				    desc = desc
					    + rsSerial.getString("serial_no")
						    .trim() + " - ";
				}
			    }
			    Helper.killResultSetandStatement(rsSerial);

			    // The trim runs only when at least one serial was added, since firstTimeInLoop
			    // stays true otherwise.
			    if (!firstTimeInLoop) {
				desc = desc.substring(0, desc.length() - 3);
			    }
			}

			/* Find external tracking */
			extDocketNumber = null;
			extManualRef = null;
			extOrderNumber = null;
			int pt_id = 0;
			    
			if (rsItems.getObject("extContract") != null) {
				extContract = new Integer (rsItems.getInt("extContract"));
			}
			if (rsItems.getObject("extDocketNumber") != null) {
			    	extDocketNumber = new Integer (rsItems.getInt("extDocketNumber"));
			    }
			if (rsItems.getObject("extManualRef") != null) {
			    	extManualRef = new Integer (rsItems.getInt("extManualRef"));
			    }
			if (rsItems.getObject("extOrderNumber") != null) {
			    	extOrderNumber = rsItems.getString("extOrderNumber");
			    }
			
			if (rsItems.getObject("pt_id") != null) {
		    	pt_id = rsItems.getInt("pt_id");
			}

			addItemToReport(plantItem, desc, dateOut, dateIn,
				timeCharged, hireStatus, rate, qty, goods,
				vCode, timeIn,dateOutDM, dateInDM, timeInDM, pt_id ,"");
			
		    } else // it's a note so find out the note text
		    {
			// Note lines build desc from every note row with the same seq, joining the trimmed txt
			// values with single spaces.
			desc = "";

			DCSPreparedStatement stat7 = new DCSPreparedStatement();
			stat7.addColumns("lin, txt");
			stat7.addTables("note");
			stat7.addParameter(new DCSParameter("seq",Integer.valueOf(rsItems.getInt("note"))));
			ResultSet rsNote = Helper.executeQuery(stat7
				.getPreparedStatement());

			boolean firstloop = true;
			while (rsNote.next()) {
				if (firstloop) {
					if (desc.length() != 0) {
						desc = desc + "\n";
					}
					firstloop = false;
				}
				if (desc.equals("")) {
					desc = desc + rsNote.getString("txt").trim();
				} else {
					desc = desc + " " + rsNote.getString("txt").trim();
				} 
			}
			Helper.killResultSetandStatement(rsNote);

			if (desc.trim().length() == 0) { // if note has no text,
			    // use description
					desc = rsItems.getString("description");
					
			}
			if (desc != null) {
			    desc = desc.trim();
			}
			if (SystemConfiguration.isStockInUse()) {
			    DCSPreparedStatement stat8 = new DCSPreparedStatement();
			    stat8.addColumns("serial_no");
			    stat8.addTables("pt_serial, iod_allocation");
			    stat8.addWheres("pt_serial.nsuk = "
				    + "iod_allocation.pt_serial");

			    stat8.addParameter(new DCSParameter("iod_allocation.detail", rsItems.getInt("nsuk")));

			    ResultSet rsSerial = Helper.executeQuery(stat8
				    .getPreparedStatement());
			    boolean firstTimeInLoop = true;

			    // Same serial suffix as the stock branch above.
			    while (rsSerial.next()) {
				if (firstTimeInLoop) {
				    desc = desc + "\n";
				    firstTimeInLoop = false;
				}
				if (!desc.equals("")) {
				    desc = desc
					    + rsSerial.getString("serial_no")
						    .trim() + " - ";
				} else {
				    desc = desc
					    + " "
					    + rsSerial.getString("serial_no")
						    .trim() + " - ";
				}
			    }

			    Helper.killResultSetandStatement(rsSerial);

			    if (!firstTimeInLoop) {
				desc = desc.substring(0, desc.length() - 3);
			    }
			}

			// Only note lines go through this conversion; stock descriptions are added as read.
			desc = replaceLineFeeds(desc);
			
			/* Find external tracking */
			extDocketNumber = null;
			extManualRef = null;
			extOrderNumber = null;
			int pt_id = 0;
			if (rsItems.getObject("extContract") != null) {
				extContract = new Integer (rsItems.getInt("extContract"));
			}
			if (rsItems.getObject("extDocketNumber") != null) {
			    	extDocketNumber = new Integer (rsItems.getInt("extDocketNumber"));
			    }
			if (rsItems.getObject("extManualRef") != null) {
			    	extManualRef = new Integer (rsItems.getInt("extManualRef"));
			    }
			if (rsItems.getObject("extOrderNumber") != null) {
			    	extOrderNumber = rsItems.getString("extOrderNumber");
			    }
			
			if (rsItems.getObject("pt_id") != null) {
		    	pt_id = rsItems.getInt("pt_id");
			}
			
			addItemToReport(plantItem, desc, dateOut, dateIn,
				timeCharged, hireStatus, rate, qty, goods,
				vCode, timeIn, dateOutDM, dateInDM, timeInDM, pt_id, "");
			    
		    }
		    blankRowCount = blankRowCount + lineFeedCount(desc);
		}

		// here, we check the "Except" table for any values where this invoice
		// has been roundeddown for a payment, and we display a message on the
		// invoice
		
		if(SystemConfiguration.isPrintRoundDownDiscountOnInvoices()) {
			
			// Sums all except rows for the customer depot, customer and invoice ref, and a
			// non-zero due minus paid is reported; due 100.00 and paid 99.50 give A discount of
			// 0.50 was allowed on this invoice.
			String sql = "select * from except where depot=? and cust=? and invoice_ref=?";
			
			PreparedStatement statement = DBConnection.getConnection().prepareStatement(sql);
			statement.setInt(1, custDepot);
			statement.setString(2, custCode);
			statement.setInt(3, ref);
			ResultSet exceptResults = statement.executeQuery();
			BigDecimal due = BigDecimal.ZERO;
			BigDecimal paid = BigDecimal.ZERO;
			BigDecimal discountExcept = BigDecimal.ZERO;
			
			while(exceptResults.next()) {
				due = due.add(exceptResults.getBigDecimal("amount_due"));
				paid = paid.add(exceptResults.getBigDecimal("amount_paid"));
			}
			discountExcept = due.subtract(paid);
			
			if(discountExcept.compareTo(BigDecimal.ZERO) != 0) {
				// Laser layouts get an extra row holding only this text, and addItemToReport
				// leaves its VAT column null because desc starts with A discount of; dot matrix
				// gets the Round Down Discount property instead.
				if(!isDotMatrix){
					addItemToReport(null, "A discount of " + discountExcept + " was allowed on this invoice.", 
							null, null, null, null, null, null, null, 
							null, null, null, null, null, 0 ,"");
					
				} else {
					addProperty("Round Down Discount", "A discount of " + discountExcept + " was allowed on this invoice.");
				}
			}
		}
		
		//Get Summary
		String summary = "";
		
		// Applies only to customers that are found and are not account customers; the paid amount
		// is the sum of amount minus os over type 2 ledger rows for this location, customer and
		// ref.
		if(SystemConfiguration.isShowAmountPaidOnInvoicesForCashCustomers()) {
			
			Customer customer = Customer.findbyLocationCust((short) custDepot, custCode);
			
			if( (customer != null) && (! customer.isAccountCustomer()) ) {
				
				String amountPaid = "Amount paid on this invoice: ";
				BigDecimal paid = BigDecimal.ZERO;
				String sql = "select (amount - os) from sledger as s where typ=2 and depot=? and cod=? and s.ref=?";
				
				PreparedStatement stat = null;
				ResultSet results = null;
				try {
					stat = DBConnection.getConnection().prepareStatement(sql);
					// These locals hide the fields of the same name and are read straight from the
					// header row, untrimmed.
					int depot = rsIHead.getInt("location");
					String cust = rsIHead.getString("cust");
					int ref = rsIHead.getInt("ref");
					
					stat.setInt(1, depot);
					stat.setString(2, cust);
					stat.setInt(3, ref);
					results = stat.executeQuery();
					
					// there should be only one
					int ctr = 0;
					while(results.next()) {
						if(ctr > 1) {
							log.debug("Duplicate entry on sales ledger!" + depot + " " + cust + " " + ref);
						}
						paid = paid.add(results.getBigDecimal(1));
						ctr++;
					}
					
					// Amount 120.00 with os 20.00 gives Amount paid on this invoice: 100.00
					// followed by a line break; credit notes get no text.
					amountPaid += paid + "\n";
					
					if (!reportDesc.startsWith("CREDIT NOTE")) {
						summary += amountPaid;
					}
				}catch(SQLException sql2){
					throw new RuntimeException(sql2);
				}finally{
					Helper.killResultSetandStatement(results);
				}
			}
		}
		
		// Added even when empty, so each header row resets the previous Summary.
		addProperty("Summary", summary);
		
		// Bucket values are converted from double with BigDecimal.valueOf and rounded half up, so
		// 36.900000000000006 becomes 36.90.
		addProperty("Vat1", BigDecimal.valueOf(vat1).setScale(2, RoundingMode.HALF_UP));
		addProperty("Vat2", BigDecimal.valueOf(vat2).setScale(2, RoundingMode.HALF_UP));
		addProperty("Vat3", BigDecimal.valueOf(vat3).setScale(2, RoundingMode.HALF_UP));
		addProperty("Vat4", BigDecimal.valueOf(vat4).setScale(2, RoundingMode.HALF_UP));
		addProperty("Goods1",BigDecimal.valueOf(goods1).setScale(2, RoundingMode.HALF_UP));
		addProperty("Goods2", BigDecimal.valueOf(goods2).setScale(2, RoundingMode.HALF_UP));
		addProperty("Goods3", BigDecimal.valueOf(goods3).setScale(2, RoundingMode.HALF_UP));
		addProperty("Goods4", BigDecimal.valueOf(goods4).setScale(2, RoundingMode.HALF_UP));
		addProperty("Total1", BigDecimal.valueOf(total1).setScale(2, RoundingMode.HALF_UP));
		addProperty("Total2", BigDecimal.valueOf(total2).setScale(2, RoundingMode.HALF_UP));
		addProperty("Total3", BigDecimal.valueOf(total3).setScale(2, RoundingMode.HALF_UP));
		addProperty("Total4", BigDecimal.valueOf(total4).setScale(2, RoundingMode.HALF_UP));
		addProperty("VrateDM1", vrateDM1);
		addProperty("VrateDM2", vrateDM2);
		addProperty("VrateDM3", vrateDM3);
		addProperty("VrateDM4", vrateDM4);
		addProperty("VrateDM5", vrateDM5);

		if (!xmlOverwritten) {
		    // use the rental or non-rental layout if one exists
		    
		    String xmlFileToTry = null;
		    // A header row with any hire line selects RentalInvoice.xml and any other row
		    // NonRentalInvoice.xml; the choice applies only if xmlFileExists finds the file, and a
		    // later header row can change it again.
		    if (rentalCount > 0) {
		    	xmlFileToTry = "RentalInvoice.xml";
			    } else {
			    	xmlFileToTry = "NonRentalInvoice.xml";
			    }
		    if (xmlFileExists(xmlFileToTry))
		    {
		    		super.setXMLFile(xmlFileToTry);
		    		}

		}

		// Uses the running count across header rows, so once any hire line has been read, later
		// non-manual rows add the legend too.
		if (overallRentalCount > 0 && !"M".equals(rsIHead.getString("typ")))
			addProperty("Stat Title", "** STAT ** : A = Hire Continuing B = Hire Complete");
	
	    }

	} catch (SQLException rsErr) {
	    throw new RuntimeException("SQL Exception", rsErr);
	}
    }

	/**
	 * Treats null as Helper.ZERO and returns the value rounded half up to two decimal places.
	 */
	protected BigDecimal getScaledValue(BigDecimal val, int scale) {
		if (val == null) {
			val = Helper.ZERO;
		}
		return val.setScale(2, RoundingMode.HALF_UP);
	}
	
	/*
	 * fix Carriage Returns in the database represented as \\n with a carriage return
	 */
	protected String replaceLineFeeds(String value) {

		return DCSUtils.fixReturnCarraigeFromDB(value);
	}
	
	
	
	/**
	 * Counts the line feeds in a value.
	 */
	protected int lineFeedCount(String value) {
		// Searches for a line break from li_Start and resumes two characters past each one, and a
		// match at index 0 ends the scan without counting. For example, A, break, B, break, C
		// finds breaks at 1 and 3 and returns 2, while null returns 0.
		int li_Start = 0;
		int li_Found = 0;
		int li_Count = 0;
		if (value != null) {
			while (li_Start < value.length()) {
				li_Found = value.indexOf("\n", li_Start);
				if (li_Found > 0) {
					li_Count++;
					li_Start = li_Found + 2;
				} else {
					li_Start = value.length();
				}
			}
		}
		return li_Count;
	}
	
	
	/**
	 * Called at the start of each header row, so the Vat, Goods and Total properties describe that
	 * row only.
	 */
	protected void initialiseVatAndGoods() {
		vat1 = 0.0;
		vat2 = 0.0;
		vat3 = 0.0;
		vat4 = 0.0;
		goods1 = 0.0;
		goods2 = 0.0;
		goods3 = 0.0;
		goods4 = 0.0;
		total1 = 0;
		total2 = 0;
		total3 = 0;
		total4 = 0;
	}

	/**
	 * Adds one line to the report table.
	 */
	protected void addItemToReport(String plantItem, String desc,
			String dateOut, String dateIn, String timeCharged,
			String hireStatus, BigDecimal rate, String qty, BigDecimal goods,
			String vCode, String timeIn, Date dateOutDM, Date dateInDM, String timeInDM, 
			int pt_id, String timeOut) { 
		
		// Header values come from fields and line values from the parameters, except discount,
		// lineVatRate and the ext fields, which are also read from fields; the row's positions
		// must match getReportableTM.
		String message1 = "";
		String message2 = "";
		String message3 = "";
		Object[] transItem = new Object[49];

		transItem[0] = cust;
		transItem[1] = add1;
		transItem[2] = add2;
		transItem[3] = add3;
		transItem[4] = add4;
		transItem[5] = reportDesc;
		transItem[6] = rDate;
		transItem[7] = new Integer(contract);
		transItem[8] = custCode;
		transItem[9] = plantItem;
		transItem[10] = qty;
		transItem[11] = desc;
		transItem[12] = dateOut;
		transItem[13] = dateIn;
		transItem[14] = timeCharged;
		transItem[15] = rate;
	
		// Column 16 shows the current lineVatRate, for example 23.00%; it stays null for a null
		// desc and for the round-down discount row.
		if (desc != null){
			if(desc.startsWith("A discount of ")){
				transItem[16] = null;
			} else {
				transItem[16] = lineVatRate.toString()+"%";
			}
		}
	    
	transItem[17] = goods;
	

        // Document totals repeat on every row, rounded half up from the header doubles.
        transItem[18] = BigDecimal.valueOf(goodsTotal).setScale(2,
		BigDecimal.ROUND_HALF_UP);

        transItem[19] = BigDecimal.valueOf(vat).setScale(2,
		BigDecimal.ROUND_HALF_UP);

        transItem[20] = BigDecimal.valueOf(total).setScale(2,
		BigDecimal.ROUND_HALF_UP);

        transItem[21] = hireStatus;

        transItem[22] = vrate1;

        transItem[23] = vrate2;

        transItem[24] = vrate3;
	
	transItem[25] = vrate4;

	if (orderNo != null) {
	    transItem[26] = orderNo.trim();
	} else {
	    transItem[26] = "";
	}
	// add contract date, time and reference
	transItem[27] = contractDate;
	transItem[28] = contractTime;
	transItem[29] = contractRef;
	
	// A null discount and a zero in either written form show blank.
	if (discount == null || discount.equals("0.00%") || discount.equals("0%")) {
	    transItem[30] = "";
	} else {
	    transItem[30] = discount;
	}
	
	    transItem[31] = new Integer(ref);
	    transItem[32] = operatorNum;

	    transItem[33] = returnNum;
	    transItem[34] = siteDesc;
	    transItem[35] = new Integer(loc);
	// add external tracking info
	  transItem[36] = extContract;
	  transItem[37] = extDocketNumber;
	  transItem[38] = extManualRef;
	  transItem[39] = extOrderNumber;
	  // A row whose date-out text is exactly Time In: has its VAT, goods, discount and tracking
	  // columns blanked.
	  if ("Time In: ".equals(transItem[12]))
	  {
		  transItem[16] = null;
		  transItem[17] = null;
		  transItem[30] = null;
		  transItem[36] = null;
		  transItem[37] = null;
		  transItem[38] = null;
		  transItem[39] = null;
	  }
	  // Column 40 reads dateOut timeOut  to  dateIn  followed by the first five characters of
	  // timeIn, so 16:45:00 gives 16:45; here timeIn needs at least five characters and dateOut
	  // and dateIn must be non-null, while lines with null timeIn get null.
	  if (timeIn != null ){
		  transItem[40] = dateOut.trim()+" " +timeOut+"  to  "+dateIn.trim() + "  " + timeIn.substring(0, 5); 
	  } else {
		  transItem[40] = timeIn;
	  }  
	  
	  transItem[41] = vCode;

	  transItem[42] = dateOutDM;
	  transItem[43] = dateInDM;
	  transItem[44] = timeInDM;
	  
		message1 = "";
		message2 = "";
		message3 = "";  
	  
	  
	  // Stationery type 0 adds a discount message, type 1 a supplier reference when the product
	  // type is found, and type 3 a return message and a fixed discount text; other types leave
	  // all three messages blank.
	  switch (SystemConfiguration.getStationaryType()) {
				
			case 0:
				if (!(discount.equals("0.00%")|| discount.equals("0%") || discount.isEmpty()) ){
					message2 = "D - A discount of "+discount+" has been allowed.";
				}
				
				break;
			case 1:
				ProductType pt = null;
				//only want to show supplier ref for stock lines
				try
				{
					// Hire and sale lines pass pt_id 0, and a product type that is not found
					// leaves message3 blank.
					pt = ProductType.findbyPK (pt_id);
				}
				catch (JDataNotFoundException jerr)
				{
					pt = null;
				}
				if (pt != null)
				{
					message3 = "Supplier Ref : " +pt.getSupplierRef();
				}
				else
				{
					message3 = "";
				}
		
				break;

			case 3:
				// Only non-credit lines with a hire status get a return message, such as RETURN :
				// 1234 @ 16:45, with timeInDM cut to its first five characters.
				if (!reportDesc.startsWith("CREDIT") && hireStatus != null && !(hireStatus.isEmpty())){
					if (timeInDM != null)
						timeInDM = timeInDM.substring(0, 5);
					message1 = "RETURN : "+returnNum +" @ " +timeInDM ; 
				}else {
					message1 = "";
				}
				if (!(discount.equals("0.00%")|| discount.equals("0%") || discount.isEmpty()) ){
					message2 = "Hire Discount as Agreed.";
				}
				
				break;
			default:
				message1 = "";
				message2 = "";
				message3 = "";
				break;
		} 

	  transItem[45] = message1;
	  transItem[46] = message2;
	  transItem[47] = message3;
	  transItem[48] = timeOut;
		
		transTable.addDataRow(transItem);
		// the array must match the columns of getReportableTM().
	}

    /**
     * Adds a line's vat and goods to the totals for its vat code.
     */
    protected void calculateVatAndGoods(int aVatCode, double aVatValue,
			    double aGoodsValue) {
	

    	// Codes 1 to 3 also relabel their VAT column with the line's own rate, so the last line of
    	// each code decides vrate1 to vrate3, and each total is that bucket's running VAT plus
    	// goods. For example, code 1 lines of 10.00 plus 2.30 and 20.00 plus 4.60 give goods1
    	// 30.00, vat1 6.90 and total1 36.90.
    	switch (aVatCode) {
		case 1: {
			vrate1 = lineVatRate.toString()+"%";
			vat1 = vat1 + aVatValue;
			goods1 = goods1 + aGoodsValue;
			total1 = vat1 + goods1;
			break;
		}
		case 2: {
			vrate2 = lineVatRate.toString()+"%";
			vat2 = vat2 + aVatValue;
			goods2 = goods2 + aGoodsValue;
			total2 = vat2 + goods2;
			break;
		}
		case 3: {
			vrate3 = lineVatRate.toString()+"%";
			vat3 = vat3 + aVatValue;
			goods3 = goods3 + aGoodsValue;
			total3 = vat3 + goods3;
			break;
		}
		default: {
			/*
			 * Any other vat code is totalled together as the fourth rate.
			 */
			Vat.findbyPK((new Integer (aVatCode).shortValue()));
			vat4 = vat4 + aVatValue;
			goods4 = goods4 + aGoodsValue;
			total4 = vat4 + goods4;
		}
	}

}

	/**
	 * Loads the invoice for the ledger entry's location, reference and doc type on a new report,
	 * saves a PDF in the spooler folder under the default config directory and returns that path.
	 * The name is docType_ref_[location-customer] followed by the Calendar year, month and day
	 * fields run together, such as IN_5012_[3-ABC01] and then the date digits.
	 */
	public static String savePDF(Sledger sledger, Customer cust) {
		
		rptInvoice rpt = new rptInvoice();
		int location = (new Short(sledger.getLocation())).intValue();
		String cod = cust.getCod();
		int docket = new Integer(sledger.getRef());
		String docType = sledger.getMyDocType();
		rpt.getInvoice(docType, location, cod, docket);
		
		Calendar date = Calendar.getInstance();
		int year  = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH);
		int day   = date.get(Calendar.DAY_OF_MONTH);
		String fileName = docType+"_"+docket+"_["+location+"-"+cod+"]"+year+month+day+".pdf";
		fileName = Configuration.DCS_CONFIG_DEFAULTDIR+"/spooler/"+fileName;
		rpt.savePDF(fileName);
		return fileName;
		
	}
	
	/**
     * Create a 'transTable' DCSTableModel, with all of the columns used for printing.
     */
    public static DCSTableModel getReportableTM()
    {
    	// Both arrays hold 49 entries matched by position; a column added here must be filled at
    	// the same index in addItemToReport, and column 36 is the sort key used by getInvoice.
    	return new DCSTableModel(new String[]{
    			"Customer Name", "Address1","Address2","Address3","Address4", //0-4
    			"Report Desc","InvoiceDate", "Contract","Account", "Plant Item",//5-9
    			"Qty", "PDesc Desc","Date Out","Date In" , "Time Charged", //10-14
    			"Rate", "VCode", "Goods","Goods Total","Vat", "Total", "Hire Status", //15-21
    			"VType1","VType2","VType3", "VType4",//22-25
    			"OrderNo","ContractDate","ContractTime","ContractRef", //26-29
    			"Discount","Document Number","Operator Number","Return Number", "Site Description", "CustDepot", //30-35
    			"ExtContract", "ExtDocketNumber", "ExtManualRef", "ExtOrderNumber",  //36-39
    			"Time In","Vat Number",
    			"DateOutDM", "DateInDM", "TimeInDM", "Message1", "Message2","Message3", "TimeOut"},  
    			
    			
    			new Class[]{
    			String.class,String.class,String.class,String.class,String.class,//0-4
    			String.class,java.util.Date.class , Integer.class,String.class, String.class, //5-9
    			Number.class,String.class, java.util.Date.class, java.util.Date.class, String.class, //10-14
    			BigDecimal.class, String.class, BigDecimal.class,BigDecimal.class, BigDecimal.class, BigDecimal.class, String.class, //15-21
    			String.class, String.class, String.class, String.class, //22-25
    			String.class,Date.class, Date.class, Integer.class, //26-29
    			BigDecimal.class,Integer.class,Integer.class,Integer.class,String.class, Integer.class, //30-35
    			Integer.class, Integer.class, Integer.class,Integer.class,//36-39 
    			String.class,Integer.class, Date.class, Date.class, Date.class, String.class, String.class, String.class, String.class}); 
    }

    /**
     * Renders the Invoice dot-matrix template from the current table and property map; a printer
     * gets the text written to its device path, and a null printer shows it in a previewer
     * instead.
     */
    public void printDocket(Prynter prn) {
    	
    	DMReportTemplate rep = null;
    	try {
    		rep = DMReportTemplate.load("Invoice");
    	} catch (DMTemplateException e) {
    		log.error("Error loading template", e);
    		throw new JDataRuntimeException("Error loading template", e);
    	}
    	
    	DMReportContext cxt = DMReportContext.getContext();
    	// Cleared before the template, parameters and variables are set, so an earlier document's
    	// values are not reused.
    	cxt.clear();
    	cxt.setTemplate(rep);
    	cxt.setParams(transTable);
    	cxt.setStrictVariableHandling(false);
    	try{
    		cxt.setVariables(getPropertyMap());
    	}catch(DMTemplateVariableException e){
            throw new WrappedException(e);    		
    	}
    	
    	log.info ("Property Map : " + getPropertyMap().toString());

		if (prn != null) {
			log.info("Printing to printer '" + prn.getDevice() +"'");
			FileWriter prnOut = null;
			
			try {
				// The device name is opened as a file and the rendered text written to it; an
				// IOException is logged and rethrown wrapped, while close failures are only
				// logged.
				prnOut = new FileWriter(prn.getDevice());
				prnOut.write(rep.render());
			} catch (IOException e) {
				log.error("Error writing to printer",e);
				throw new WrappedException(e);
			} finally {
				if (prnOut != null) {
					try {
						prnOut.close();
					} catch (IOException e) {
						log.error("Error closing printer", e);
					}
				}
			}
		} else {
			DMReportPreviewer preview = new DMReportPreviewer();
			preview.setText(rep.render());
			preview.showMe(false);
		}
    }
    
    @Override
    public void print()
    {
    	this.print(true);
    }

    public void print(boolean showDialog)
    {
        Prynter prn = ApplicationProperties.INVOICE_PRINTER.getValue();
        // Same printer test as init: a non-laser invoice printer gets the dot-matrix docket and
        // showDialog is ignored, otherwise the Jasper path runs with mode 2.
        if (prn != null && ! prn.getModel().startsWith("LASER")) {
        	printDocket(prn);
        } else {
        	printPDF(showDialog, 2);
        }

    }
    
    public void print (PrinterJob pj){
    	// Asks for a print dialog with logo mode 0.
    	print(true, pj, 0);
    }

    @Override
    public void print(boolean showPrintDialog, PrinterJob pj, int printLogo){
        Prynter prn = ApplicationProperties.INVOICE_PRINTER.getValue();
        // For dot matrix the PrinterJob and logo mode go unused.
        if (prn != null && ! prn.getModel().startsWith("LASER")) {
        	printDocket(prn);
        } else {
        	printPDF(showPrintDialog, pj, printLogo);
        }
    }
    
    public void preview() {
    	// Previews the dot-matrix text whatever the printer setting is.
    	printDocket(null);
    	
    }
    


    // ------------------------------------------------------------------
    // Proof of delivery (signature capture) printing of an invoice docket
    // ------------------------------------------------------------------

    /** The invoice set through setIhead. */
    protected Ihead ihead = null;
    /** hmhead.id of the invoice's docket (doc type 20, 21 or 22), 0 when there is none. */
    protected int hmheadId = 0;
    /**
     * Found by setIhead and handed to PODManager along with the document data.
     */
    protected Customer customer = null;
    /**
     * Exporter built by prepareJRPrintServiceExporter; generatePODManagerAndPrintRequest reads it.
     */
    protected JRPrintServiceExporter service = null;
    /**
     * The manager built most recently by the print, preview or save path.
     */
    protected PODManager podManager = null;

    /**
     * Sets the invoice to print and finds its docket (IN, CA and CR are docket types 20, 21 and
     * 22), whose id keys the signature capture queue.
     */
    public void setIhead(Ihead anIhead) {
        // The customer is found by the invoice's account location and customer code; CA maps to
        // docket type 21, CR to 22 and any other doc type to 20, and a missing hmhead leaves
        // hmheadId 0, which turns the POD path off.
        ihead = anIhead;
        customer = Customer.findbyLocationCust(anIhead.getAcLocation(), anIhead.getCustomer());
        int docketType = "CA".equals(anIhead.getDocType()) ? 21 : ("CR".equals(anIhead.getDocType()) ? 22 : 20);
        try {
            hmheadId = Hmhead.findbyTypeNumberLocation(docketType, anIhead.getRef(), anIhead.getLocation()).getHmheadId();
        } catch (JDataNotFoundException nf) {
            hmheadId = 0;
        }
    }

    /** Loads the report rows and properties for the given invoice. */
    public void generate(Ihead anIhead) {
        // Does not call setIhead, so the docket id and customer used for POD printing come only
        // from an earlier setIhead call.
        getInvoice(anIhead.getDocType(), anIhead.getLocation(), anIhead.getCustomer(), anIhead.getRef());
    }

    public DCSTableModel getTransTable() {
        return transTable;
    }

    /** True when the invoice set through setIhead has a docket (hmhead) to sign for. */
    protected boolean gotHmHeadId() {
        return hmheadId != 0;
    }

    /** True when the invoice's docket goes through the proof of delivery queue. */
    protected boolean isPODPrinting() {
        // All three must hold; otherwise print, preview and save fall back to the inherited Jasper
        // behaviour.
        return isJasperUsed() && SystemConfiguration.isPODInUse() && gotHmHeadId();
    }

    /**
     * Prints the invoice set through setIhead, through the proof of delivery queue when it is in
     * use. Returns false when no printer is chosen.
     */
    public boolean printPDFInvoice(boolean showPrintDialog, int logoPrintingMode) {
        if (!isPODPrinting()) {
            return printPDF(showPrintDialog, logoPrintingMode);
        }
        // The print service is chosen with or without a dialog as the caller asks.
        PrintService ps = getPrintService(showPrintDialog);
        if (ps == null) {
            return false;
        }
        try {
            // The exporter is stored in the service field before the manager is built, because
            // generatePODManagerAndPrintRequest reads it from there.
            service = prepareJRPrintServiceExporter(logoPrintingMode, ps);
            generatePODManagerAndPrintRequest();
            return true;
        } catch (JRException ex) {
            // Printer failures surface as an ApplicationException carrying the message, and other
            // JasperReports errors become RuntimeException.
            if (ex.getCause() instanceof java.awt.print.PrinterException) {
                throw new ie.galrirel.common.ApplicationException(ex.getLocalizedMessage());
            }
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void previewPDF() {
        if (!isPODPrinting()) {
            super.previewPDF();
            return;
        }
        try {
            // Preview always uses ALWAYS_LOGO, whatever logo mode printing would use.
            createPODManager(ALWAYS_LOGO);
        } catch (JRException ex) {
            throw new RuntimeException(ex);
        }
        podManager.processPreviewRequest();
    }

    @Override
    public void savePDF(String fPath, int logoPrintingMode) {
        if (!isPODPrinting()) {
            super.savePDF(fPath, logoPrintingMode);
            return;
        }
        try {
            createPODManager(logoPrintingMode);
        } catch (JRException ex) {
            throw new RuntimeException(ex);
        }
        // The manager writes the document to fPath using the caller's logo mode.
        podManager.processSaveRequest(fPath);
    }

    /** Fills the report and prepares an exporter to the given print service. */
    protected JRPrintServiceExporter prepareJRPrintServiceExporter(int logoPrintingMode, PrintService ps) throws JRException {
        // Fills the report for the given logo mode through getJasperPrint, with empty print
        // request and service attribute sets.
        JasperPrint print = getJasperPrint(logoPrintingMode);
        JRPrintServiceExporter exporter = new JRPrintServiceExporter();
        exporter.setParameter(JRPrintServiceExporterParameter.JASPER_PRINT, print);
        exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, ps);
        exporter.setParameter(JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, new HashPrintRequestAttributeSet());
        exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, new HashPrintServiceAttributeSet());
        return exporter;
    }

    /**
     * Queues and prints the invoice as it is now, in place of any stored copy. Uses the service
     * field, so prepareJRPrintServiceExporter must have assigned it.
     */
    protected void generatePODManagerAndPrintRequest() {
        // The data source wraps getTableModel(), which is the sorter set by getInvoice, so the
        // invoice must be loaded before this runs.
        podManager = new PODManager(hmheadId, service, PODManager.ALWAYSPRINTCURRENTDOCUMENT, customer);
        podManager.setJasperReportData(_jasperReport, parameters, new JRTableModelDataSource(getTableModel()), customer);
        podManager.processPrintRequest();
    }

    /** Builds the PODManager for a preview or save, without printing. */
    protected void createPODManager(int logoPrintingMode) throws JRException {
        // The print service comes from getPrintService(false), so no dialog is shown for preview
        // or save.
        service = prepareJRPrintServiceExporter(logoPrintingMode, getPrintService(false));
        podManager = new PODManager(hmheadId, service, PODManager.ALWAYSPRINTCURRENTDOCUMENT, customer);
        podManager.setJasperReportData(_jasperReport, parameters, new JRTableModelDataSource(getTableModel()), customer);
    }

}
