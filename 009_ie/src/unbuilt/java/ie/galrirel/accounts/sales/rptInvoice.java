/*
 * Builds the rows and properties of an invoice, cash invoice or credit note report from the
 * invoice header and detail tables. A public getInvoice call builds a header query, and the
 * private getInvoice loads the three VAT rate labels and runs that query. It then passes the rows
 * to generateReport and installs the filled table as the report model, wrapped in a TableSorter.
 * For each header row, generateReport sets header properties, then reads hire lines, sold-plant
 * lines and product lines, adding each as one 40-column row through addItemToReport. Instance
 * fields carry the current header and line values between those methods, and calculateVatAndGoods
 * must run before addItemToReport so that the row gets that line's VAT label. The static savePDF
 * runs the same steps for a ledger entry and writes a PDF to a fixed spooler folder.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.TableSorter;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;

/**
 * Keeps header state, VAT sums and table rows in instance fields that only grow or get
 * overwritten, so savePDF and main each build a fresh instance for one document.
 */
public class rptInvoice extends DCSReportJfree8 {

	/**
	 * Holds the 40 columns made by createColumns; addItemToReport appends one row per printed line
	 * and nothing here removes rows.
	 */
	private DCSTableModel  transTable  = new DCSTableModel();
	 
    /**
     * Customer name and address lines of the current header row, reset to empty for each header
     * and copied into columns 0 to 4 of every row.
     */
    private String cust = "";
    private String add1 = "";
    private String add2 = "";
    private String add3 = "";
    private String add4 = "";
    /**
     * Heading text such as "INVOICE:  1234", chosen from the header's doc_type and copied into
     * column 5 of every row.
     */
    private String reportDesc="";
    private int ref;
	private String rDate="";
	/**
	 * Contract number of the current header; it keys the chead lookup and fills column 7.
	 */
	private int contract;				
	private int loc;
	private String custCode = "";
	/**
	 * Header-level goods, VAT and total, repeated unchanged in columns 18 to 20 of every row of
	 * that header.
	 */
	private double goodsTotal;
	private double vat;
	private double total;
	
	//Line Items
	private String vatCode;
	private String orderNo = "";
	private String contractDate;
	private String contractTime;
    private String contractRef;
	private Integer operatorNum;
	private Integer returnNum;
	private String siteDesc = "";
	/**
	 * Display text of the VAT rates with codes 1 to 3, for example a rate of 23 becomes "23.00%";
	 * they stay empty if the rate query returns no row.
	 */
	private String vrate1 = "";
	private String vrate2 = "";
	private String vrate3 = "";
	/**
	 * Label for the fourth VAT bucket, which collects every line whose code is not 1, 2 or 3.
	 */
	private String vrate4 = "Other";
	private String plantItem;
	private String desc;
	private String dateOut = "";
	private String dateIn = "";
	private String timeCharged = "";
	private String chargePeriod = "";
	private String rate = "";
	private String hireStatus = "";
	private String qty;
	private String vCode;
	private String goods;
	private String returnDocket = "";
	private String timeIn = "";
	private String discount;
	/**
	 * Values from the outer-joined inv_details row of the current line; they are set back to null
	 * before each line so a line without a match shows blanks, not the previous line's values.
	 */
	private Integer extContract = null;
	private Integer extDocketNumber = null;
	private Integer extManualRef = null;
	private String extOrderNumber = null;

	/**
	 * Per-bucket VAT sums for the current header: buckets 1 to 3 match VAT codes 1 to 3 and bucket
	 * 4 takes any other code.
	 */
	double vat1;
	double vat2;
	double vat3;
	double vat4;
	double goods1;
	double goods2;
	double goods3;
	double goods4;
	
    /**
     * Per-bucket totals, recomputed as VAT plus goods each time calculateVatAndGoods adds a line.
     */
    double total1 = 0.0;
    double total2 = 0.0;
    double total3 = 0.0;
    double total4 = 0.0;
	
	
		
	/**
	 * To Control Changes of the Properties Set for a Header
	 */
	boolean headerDetailsSet = false;
	
	
    /**
     * The default constructor
     */
    public rptInvoice() 
    {
    	super();
        // Sets the default layout first; generateReport may later replace it with
        // RentalInvoice.xml or NonRentalInvoice.xml when those files exist.
        setXMLFile();
        setReportAbbreviatedName(); 
        // The columns must exist before any call adds a row, because addItemToReport always
        // supplies exactly 40 values.
        createColumns();
        setInternal(false);
    }

    /**
    * Sets the name for the report
    * 
    * @return The report name.
    */
    public String getReportName() 
    {
        return "Invoice";
    }
    

    /**
     * Sets the name of the XML file
     */
    public void setXMLFile() 
    {
        super.setXMLFile("/ie/galrirel/accounts/sales/Invoice.xml");
    }

    /**
     * Set the abbreviated report name
     */
    public void setReportAbbreviatedName() {
        // Stores the short name in the abbreviation field inherited from the base report class.
        abbreviation = "INVOICE";
    }
    
    /**
     * Defines the 40 table columns in the same order as the indexes used in addItemToReport; a new
     * column needs a matching slot in the Object[40] array there, or rows will no longer line up.
     */
    private void createColumns() 
    {                                                                                           
        this.transTable.addColumn( "Customer Name", 		String.class);   		// 0     
        this.transTable.addColumn( "Address1", 					String.class);		// 1      
        this.transTable.addColumn( "Address2", 					String.class);		// 2
        this.transTable.addColumn( "Address3", 					String.class);		// 3
        this.transTable.addColumn( "Address4", 					String.class);		// 4
        this.transTable.addColumn( "Report Desc", 				String.class);		// 5
        this.transTable.addColumn( "InvoiceDate", 				String.class);		// 6
        this.transTable.addColumn( "Contract", 					String.class);		// 7
        this.transTable.addColumn( "Account", 					String.class);		// 8
        
        this.transTable.addColumn( "Plant Item", 			String.class);		// 9
        this.transTable.addColumn( "Qty", 					String.class);		// 10  
        this.transTable.addColumn( "PDesc Desc", 			String.class);		// 11
        this.transTable.addColumn( "Date Out", 				String.class);		// 12
        this.transTable.addColumn( "Date In", 				String.class);		// 13
        this.transTable.addColumn( "Time Charged", 		String.class);		// 14
        this.transTable.addColumn( "Rate",			 			BigDecimal.class);	// 15
        this.transTable.addColumn( "VCode",	 					String.class);		// 16
        this.transTable.addColumn( "Goods", 					BigDecimal.class);		// 17
        this.transTable.addColumn( "Goods Total", 			BigDecimal.class);		// 18
        this.transTable.addColumn( "Vat",		 					BigDecimal.class);		// 19
        this.transTable.addColumn( "Total", 					BigDecimal.class);		// 20
        
        this.transTable.addColumn( "Hire Status", 			String.class);		// 21
        
        this.transTable.addColumn( "VType1", 					String.class);		// 22
        this.transTable.addColumn( "VType2", 					String.class);		// 23
        this.transTable.addColumn( "VType3", 					String.class);		// 24
        this.transTable.addColumn( "VType4", 					String.class);		// 25
        
        this.transTable.addColumn( "OrderNo", 				String.class);		// 26
        
        this.transTable.addColumn( "ContractDate", 			String.class);		// 27
        this.transTable.addColumn( "ContractTime",			 	String.class);		// 28
        this.transTable.addColumn( "ContractRef", 			String.class);		// 29
        
        this.transTable.addColumn( "Discount", 				String.class);		// 30
        
        // Columns 31 to 33 carry the header's document reference, operator number and return
        // docket number; the last two may be null.
        this.transTable.addColumn( "Document Number", Integer.class);				// 31
        this.transTable.addColumn( "Operator Number", Integer.class);				// 32
        this.transTable.addColumn( "Return Number", Integer.class);					// 33
        
        this.transTable.addColumn( "Site Description",	String.class);			// 34
        this.transTable.addColumn( "CustDepot",			Integer.class);			// 35
        
        // Columns 36 to 39 carry the inv_details values of each line; column 36 is the one the
        // table is later sorted by.
        this.transTable.addColumn( "ExtContract",			Integer.class);			// 36
        this.transTable.addColumn( "ExtDocketNumber",		Integer.class);			// 37
        this.transTable.addColumn( "ExtManualRef",			Integer.class);			// 38
        this.transTable.addColumn( "ExtOrderNumber",		Integer.class);			// 39
    }
    
    
    /**
     * Loads one document identified by type, branch, customer and number; because doc_type is part
     * of the filter, an invoice and a credit note sharing a reference are not mixed.
     */
    public void getInvoice(String type, int branch, String account, int number){
      
	    // OUTER custsite keeps a header that has no matching customer site; its description and
	    // csnumber then come back null, which generateReport checks before looking up a site.
	    String select = "SELECT C.nam, C.add1, C.add2, C.add3, C.add4, doc_type, "
				        + "ihead.cust, ihead.ref, "
				        + "ihead.location , ihead.dat , contract, tot, goods, vat, ihead.order_no, ihead.operator, "
				        + "ihead.return_docket, cs.description, ihead.typ, cs.site csnumber, ihead.ac_location custdepot "
				        + " FROM ihead, cust C, OUTER custsite cs WHERE "
				        + "ihead.doc_type = '" + escapeQuotes(type) + "' "                 // Doc Type
				        + "AND ihead.location = " + branch + " "             // Branch
				        + "AND ihead.cust = '" + escapeQuotes(account) + "' "              // Customer
				        + "AND ihead.ref = " + number + " "                     // Document Number
				        + "AND ihead.cust = C.cod "
				        + "AND ihead.ac_location = C.depot "
				        + "AND C.depot = cs.depot "
				        + "AND C.cod  = cs.cust "
				        + "AND ihead.site = cs.site "
				        + "ORDER BY ihead.ref";

				        // Hands the finished SQL to the private overload, which loads VAT labels,
				        // fills the table and sets the model.
				        getInvoice(select);
    	
    }

    /**
     * Same as the typed overload but with no doc_type filter, so every header with this branch,
     * customer and number is read, in ref order, and each adds its own lines to the one table.
     */
    public void getInvoice(int branch, String account, int number){
      
	    String select = "SELECT C.nam, C.add1, C.add2, C.add3, C.add4, doc_type, "
				        + "ihead.cust, ihead.ref, "
				        + "ihead.location , ihead.dat , contract, tot, goods, vat, ihead.order_no, ihead.operator, "
				        + "ihead.return_docket, cs.description, ihead.typ, cs.site csnumber, ihead.ac_location custdepot "
				        + "FROM ihead, cust C, OUTER custsite cs WHERE "
				        + "ihead.location = " + branch + " "             // Branch
				        + "AND ihead.cust = '" + escapeQuotes(account) + "' "              // Customer
				        + "AND ihead.ref = " + number + " "                     // Document Number
				        + "AND ihead.cust = C.cod "
				        + "AND ihead.ac_location = C.depot "
				        + "AND C.depot = cs.depot "
				        + "AND C.cod  = cs.cust "
				        + "AND ihead.site = cs.site "
				        + "ORDER BY ihead.ref";
        
				        getInvoice(select);
    	
    }
    
    // Doubles single quotes so a value can be placed inside an SQL string literal
    private static String escapeQuotes(String s) {
        // Example: O'Brien becomes O''Brien; a null stays null, and concatenating it into the
        // query gives the text 'null'.
        return s == null ? null : s.replace("'", "''");
    }
    
    /**
     * Fills the VAT labels, then the table, then the model, in that order; generateReport needs
     * vrate1 to vrate3 before any line calls calculateVatAndGoods.
     */
    private void getInvoice(String select){
    
        // Joins three copies of the vat table so one row returns the rates for codes 1, 2 and 3
        // together; if any of the three codes is missing, no row comes back and the labels keep
        // their earlier values.
        String selectVRates = "SELECT a.rate AS A, b.rate AS B, c.rate AS C FROM vat a, vat b, vat c WHERE a.cod = 1 AND b.cod = 2 AND c.cod = 3"; 
        ResultSet rs = DCSUtils.getRecords(selectVRates);
        try
        {
            while(rs.next())
            {
                // Scales each rate to two decimals with half-up rounding, so 13.5 becomes
                // "13.50%".
                vrate1 = new BigDecimal(rs.getDouble("a")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%";
                vrate2 = new BigDecimal(rs.getDouble("b")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%";
                vrate3 = new BigDecimal(rs.getDouble("c")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%";
            }
        }
        catch (SQLException e)
        {
            // A failure while reading the rates shows "N/A" for all three labels instead of
            // stopping the report.
            vrate1 = "N/A";
            vrate2 = "N/A";
            vrate3 = "N/A";
        }

        
    	// The same variable is reused for the header rows; generateReport reads them to the end.
    	rs = DCSUtils.getRecords(select);
    	
    	generateReport(rs);
    	
    	 // The report shows the sorter wrapped around transTable, keyed on column 36
    	 // (ExtContract), rather than the raw table.
    	 TableSorter sorter = new TableSorter(this.transTable);
         sorter.sortByColumn(36);
         setTableModel(sorter);
    	
    }
    
    
    /**
     * Walks every header row: for each one it clears the VAT buckets, sets header fields and
     * properties, then reads three kinds of detail lines, adds each as a row and publishes the
     * bucket sums as properties. A SQLException ends the walk; rows already added remain and the
     * caller still installs the table.
     */
    private void generateReport(ResultSet invoiceranges){
    	
      // invoiceType is compared with 0 to choose the layout; rental counts hire lines over all
      // header rows and decides whether the status legend is shown.
      int invoiceType = 0;
      int nonRental=0;
      int rental=0;
      String typ = null;
      try{
          while (invoiceranges.next()){
        	  
        	// Counts the hire lines of this header only, used to pick the rental or non-rental
        	// layout.
        	int rentalLines=0;
        	int feedLines=0;  
        	         		
      		// Clears the header text fields so that null columns in this row show empty rather
      		// than the previous header's values.
      		orderNo = ""; siteDesc = ""; cust = "";  add1 = ""; add2 = "";
      		add3 =""; add4 = ""; rDate = ""; 
      		
              // These key fields feed the three detail queries below, so they must be read before
              // those queries are built.
              loc = invoiceranges.getInt("location");
      		  custCode = invoiceranges.getString("cust").trim();
      		  ref = invoiceranges.getInt("ref");
      		  int custDepot = invoiceranges.getInt("custdepot");
      		  String doctyp=invoiceranges.getString("doc_type").trim();
      		  typ = invoiceranges.getString("typ");
      		  
      		  // Clears the per-code VAT, goods and total sums for each header row.
      		  initialiseVatAndGoods();  	  		  
      		      		  
      		  // headerDetailsSet is an instance field that is never set back to false. Customer,
      		  // company, depot, site, order number and date properties therefore come only from
      		  // the first header row this instance reads. Later header rows refill cust, add1-add4,
      		  // orderNo and rDate in the else branch below.
      		  if (!headerDetailsSet) {
      		  	  // -1 marks that no customer site was joined; a site lookup is only tried when
      		  	  // csnumber is not null.
      		  	  short site = -1;
      		  	  if (invoiceranges.getObject("csnumber")!=null) {
      		  	  	site = invoiceranges.getShort("csnumber");
      		  	  }
      		  	  
      		  	  
      		  
              	  cust = invoiceranges.getString("nam").trim();
              	  if(invoiceranges.getObject("add1")!=null){
                	  // Each address line is added as a property only when its column is not null,
                	  // so a null line leaves any earlier property of that name in place.
                	  addProperty("Customer1",invoiceranges.getString("add1").trim());
                	  add1 = invoiceranges.getString("add1").trim();
                	 }
                 if(invoiceranges.getObject("add2")!=null){
                	 addProperty("Customer2",invoiceranges.getString("add2").trim());
                	 add2 = invoiceranges.getString("add2").trim();
                 }
                 if(invoiceranges.getObject("add3")!=null){
                	 addProperty("Customer3",invoiceranges.getString("add3").trim());
                	 add3 = invoiceranges.getString("add3").trim();
                 }
                 if(invoiceranges.getObject("add4")!=null){
                	 addProperty("Customer4",invoiceranges.getString("add4").trim());
                	 add4 = invoiceranges.getString("add4").trim();
                 }

                 // Adds company name, address, phone and fax as properties only when a Company
                 // record is found.
                 Company company = Company.findbyPK(null);
                 if (company != null) {
                	 addProperty("Company Name",company.getNam());
                	 addProperty("Company1",company.getAdd1());
                	 addProperty("Company2",company.getAdd2());
                	 addProperty("Company3",company.getAdd3());
                	 addProperty("Company4",company.getAdd4());
                	 addProperty("CompanyPhone",company.getPhone());
                	 addProperty("CompanyFax",company.getFax());
                 }
                 
                 
                 Depot depot =null;
                 // The header location is narrowed to short for the depot lookup; depot name and
                 // address become properties.
                 depot = Depot.findbyPK((short)loc);
                 
                 addProperty("Depot Name",depot.getDescr());
                 addProperty("Depot1",depot.getAdd1());
                 addProperty("Depot2",depot.getAdd2());
                 addProperty("Depot3",depot.getAdd3());
                 addProperty("Depot4",depot.getAdd4());
                 
                 if (site!=-1) {                 	
                 	try {
                 		// A missing site is ignored, leaving the Site1 and Site2 properties unset,
                 		// and the report carries on.
                 		CustomerSite cs = CustomerSite.findbyDepotCustSite((short)custDepot,custCode,site);
                 		
                 		addProperty("Site1",cs.getName());
                 		addProperty("Site2",cs.getAddress());	
                 	}
                 	catch(JDataNotFoundException jdnfe) {
                 		
                 	}
                 }
                 
                 if (invoiceranges.getObject("order_no")!=null) {
                 	orderNo = invoiceranges.getString("order_no");
                 }if (invoiceranges.getObject("dat")!=null) {
                	 rDate=invoiceranges.getString("dat").trim();
                 }
              
                 
                 // From here on, later header rows take the else branch and refresh only the
                 // fields copied into rows.
                 headerDetailsSet = true;
      		  } else {
      		  	  // Refreshes only the row fields; each one is set only when its column is not
      		  	  // null, otherwise it stays at the empty value set at the top of the loop.
      		  	  cust = invoiceranges.getString("nam").trim();
      		  	  if (invoiceranges.getObject("add1")!=null) { add1 = invoiceranges.getString("add1").trim(); }
      		  	  if (invoiceranges.getObject("add2")!=null) { add2 = invoiceranges.getString("add2").trim(); }
      		  	  if (invoiceranges.getObject("add3")!=null) { add3 = invoiceranges.getString("add3").trim(); }
      		  	  if (invoiceranges.getObject("add4")!=null) { add4 = invoiceranges.getString("add4").trim(); }
      		  	  if (invoiceranges.getObject("order_no")!=null) { orderNo = invoiceranges.getString("order_no"); }
      		  	  if (invoiceranges.getObject("dat")!=null) { rDate = invoiceranges.getString("dat").trim(); }
      		  }
      		
      		  
      		  //Header Details	        
      		 
           	  contract = invoiceranges.getInt("contract");
           	  
              // Header totals are read once per header and then copied into every row added for
              // it.
              goodsTotal = invoiceranges.getDouble("goods");

              vat = invoiceranges.getDouble("vat");

              total = invoiceranges.getDouble("tot");
              	
      		

              // When the operator column is null, operatorNum and the Operator Name property keep
              // what an earlier header set; a failed name lookup shows "Operator NOT on file."
              // instead.
              if (invoiceranges.getObject("operator")!=null) {
              	operatorNum = new Integer(invoiceranges.getInt("operator"));
              	try{
              		addProperty("Operator Name", Operator.getOperatorName(operatorNum));
              	}catch(Exception ex){addProperty("Operator Name", "Operator NOT on file.");}
              	}
              
              if (invoiceranges.getObject("return_docket")!=null) {
              	// "99999999" is treated as no return docket, giving a null return number just as a
              	// null column does.
              	if ("99999999".equals(invoiceranges.getString("return_docket"))) {
                       returnNum = null;
              	}else {
              		returnNum = new Integer(invoiceranges.getInt("return_docket"));
              	}
              } else {
              	returnNum = null;
              }
              
	          // Only IN, CA and CR give a heading; any other type leaves it empty.
	          if(doctyp.equals("IN")){reportDesc=  "INVOICE:  "+ref;}
              else if(doctyp.equals("CA")){reportDesc= "CASH INVOICE:  "+ref;}
              else if(doctyp.equals("CR")){reportDesc= "CREDIT NOTE:  "+ref;}
              else{reportDesc = "";}
              
              
  		      // If several chead rows match, the last one read wins; if none match, contractDate,
  		      // contractTime and contractRef keep their previous values.
  		      String chead = "select * from chead where contract = " + contract;
  		      ResultSet contrecs = DCSUtils.getRecords(chead);
  		      while(contrecs.next()){
  		        if(contrecs.getObject("dat") != null){contractDate = contrecs.getString("dat");}else{contractDate="";}
  		        if(contrecs.getObject("tim") != null){contractTime = contrecs.getString("tim");}else{contractTime="";}
  		        if(contrecs.getObject("manual_ref") != null){contractRef = contrecs.getString("manual_ref");}else{contractRef="";}
  		      }
  		      DCSUtils.killResultSet(contrecs);
              
           
              ResultSet rs1 = null;
              
        	  // Reads the hire lines of this document in line order, with their optional
        	  // inv_details row of type H.
        	  String itemselect = "SELECT ihd.plant_desc, ihd.plant_ref, ihd.qty, pd.desc1, ihd.date_out, ihd.date_in, "
        	    + "ihd.time_charged, ihd.charge_period, ihd.rate, ihd.vcode AS vcode, ihd.goods, ihd.return_docket, ihd.time_in, ihd.line_number, ihd.vat, "
        	    + "ihd.discount, ihd.note, invd.contract extContract, invd.docket_number extDocketNumber, invd.manual_ref extManualRef, invd.order_no extOrderNumber "
        	    + "FROM ihdetail ihd, pdesc pd, outer inv_details invd "
        	    + "WHERE ihd.doc_type = '" + doctyp + "' "           // Document Type
        	    + "AND ihd.location = " + loc + " "                  // Branch
        	    + "AND ihd.cust = '" + escapeQuotes(custCode) + "' "               // Customer
        	    + "AND ihd.ref = " + ref + " "                       // Document Number
        	    + "AND ihd.plant_desc = pd.cod "
        	    + "AND ihd.nsuk = invd.idetail_line "
        	    + "AND invd.idetail_type ='H' "
        	    + "ORDER BY ihd.line_number";
            

              rs1 = DCSUtils.getRecords(itemselect); 

              
              while (rs1.next()){
               
              	
                // Clears the line fields so that values not set for this line do not carry over
                // from the previous one.
                plantItem = "";desc = ""; dateOut = "";dateIn = "";timeCharged = ""; 
                 hireStatus = "";rate = "";qty = "";goods = "";vCode = "";
                 
                // The item code is plant_desc and plant_ref joined by "/", for example "DRL/17";
                // with no plant_ref it ends in a bare "/".
                if (rs1.getObject("plant_ref")!=null) {
                  plantItem =  rs1.getString("plant_desc").trim() +"/"+ rs1.getString("plant_ref");
                }else {
                  plantItem = rs1.getString("plant_desc").trim() +"/" ;
                }                    
                 if (rs1.getObject("desc1")!=null) {
                   desc = rs1.getString("desc1").trim();
                 }
                 if (desc == null) {
                   desc = "";
                 }
 	    		 // A non-null note number appends that note's text to the description after one
 	    		 // space.
 	    		 if (rs1.getObject("note") != null){
	                  int seq = rs1.getInt("note");
	                  desc = new String(desc + " " + NoteDB.GetNote(seq));
	    		 }
            
                 dateOut = rs1.getString("date_out");
                 dateIn = rs1.getString("date_in");
                 // Maps the one-letter period code to a word shown after the time charged, for
                 // example "3" and "W" give "3 WEEKS"; any code other than S, W, H or F shows
                 // DAYS.
                 chargePeriod = rs1.getString("charge_period").trim();
                 if(chargePeriod.equals("S")){chargePeriod = "SAME";}
                 else if(chargePeriod.equals("W")){chargePeriod = "WEEKS";}
                 else if(chargePeriod.equals("H")){chargePeriod = "HOURS";}
                 else if(chargePeriod.equals("F")){chargePeriod = "HALF";}
                 else {chargePeriod = "DAYS";}
                timeCharged = rs1.getString("time_charged") + " " + chargePeriod;
                 
                 // Header type "M" leaves the status blank; otherwise "A" marks a line whose
                 // return docket is still "99999999" and "B" any other docket, matching the legend
                 // added at the end.
                 if ("M".equals(invoiceranges.getString("typ"))) {
                	 hireStatus = "";
            
                 }else {
                	 hireStatus = "A";
			    	 if (!"99999999".equals(rs1.getString("return_docket"))) {
			    		 hireStatus = "B";
			    	 }
                 }
            
                 // Rate and goods are rounded half-up to two decimals, while hire quantity and VAT
                 // code are shown as whole numbers.
                 rate = new BigDecimal(rs1.getDouble("rate")).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                 qty =  new Integer(rs1.getInt("qty")).toString();
                 vCode = new Integer(rs1.getInt("vcode")).toString();
                 goods = new BigDecimal(rs1.getDouble("goods")).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                 returnDocket = rs1.getString("return_docket");
                 timeIn = rs1.getString("time_in");
                 // The discount text gets a "%" suffix; addItemToReport blanks it when it reads
                 // "0.00%" or "0%".
                 discount = rs1.getString("discount")+ "%";
                 
                 // Adds this line to its VAT bucket and sets vatCode, which addItemToReport puts
                 // in column 16, so this call has to come first.
                 calculateVatAndGoods(rs1.getInt("vcode"), rs1.getDouble("vat"), rs1.getDouble("goods"));
                 
                 // Cleared for each line so that a line without an inv_details match does not
                 // inherit the previous line's values.
                 extContract=null;
                 extDocketNumber=null;
                 extManualRef=null;
                 extOrderNumber=null;
                 if (rs1.getObject("extContract")!=null) {
                	 extContract = new Integer(rs1.getInt("extContract"));
                 }
                 if (rs1.getObject("extDocketNumber")!=null) {
                	 extDocketNumber = new Integer(rs1.getInt("extDocketNumber"));
                 }
                 if (rs1.getObject("extManualRef")!=null) {
                	 extManualRef = new Integer(rs1.getInt("extManualRef"));
                 }
                 if (rs1.getObject("extOrderNumber")!=null) {
                	 extOrderNumber = rs1.getString("extOrderNumber");
                 }
                 
                 //Add details to the report.
                 addItemToReport(plantItem, desc, dateOut, dateIn, timeCharged, hireStatus, rate, qty, goods, vCode);
                 
                 // Both counters rise only for hire lines; sold-plant and product lines leave them
                 // unchanged.
                 ++rentalLines;
                 ++rental;
              }

           	  
           	  // Reads plant sold on this document, joined to pdesc for its description and to
           	  // inv_details lines of type D.
           	  String desel = "SELECT desc1, pdesc, reg, qty, unit_sell, idd.vcode AS vcode, goods, idd.line_number, vat, "
           		+ "invd.contract extContract, invd.docket_number extDocketNumber, invd.manual_ref extManualRef, invd.order_no extOrderNumber "
           		+ "FROM iddetail idd, pdesc, outer inv_details invd  WHERE "
               	+ "idd.doc_type = '" + doctyp + "' "                    // Document Type
               	+ "AND idd.location = " + loc + " "             	  // Branch                   
               	+ "AND idd.cust = '" + escapeQuotes(custCode) + "' "          		  // Customer
               	+ "AND idd.ref = " + ref + " "                  	  // Document Number
               	+ "AND pdesc = cod "
               	+ "AND idd.nsuk = invd.idetail_line "
            	+ "AND invd.idetail_type ='D' "
               	+ "ORDER BY line_number";
              
              rs1 =  DCSUtils.getRecords(desel);

              while (rs1.next()){
            	    
                   if (rs1.getObject("reg")!=null) {
                     plantItem = rs1.getString("pdesc").trim() +"/"+ rs1.getString("reg").trim();	 
                   }else {
                   	plantItem = rs1.getString("pdesc").trim() +"/";
                   }
                   // When desc1 is null, desc is not reset here and keeps the previous line's
                   // description.
                   if (rs1.getObject("desc1")!=null) {                 	
                      desc = rs1.getString("desc1").trim();
                  }
                   // Sold plant has no hire period, so the date-out column shows "Plant Sold" and
                   // the hire fields stay blank.
                   dateOut = "Plant Sold";
                   dateIn = "";
                   timeCharged = "";
                   hireStatus = "";
                   rate =  new BigDecimal(rs1.getDouble("unit_sell")).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                   qty = new Integer(rs1.getInt("qty")).toString();
                   vCode = new Integer(rs1.getInt("vcode")).toString();
                   goods =  new BigDecimal(rs1.getDouble("goods")).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                   // Sold-plant lines always get "0%", which addItemToReport shows as an empty
                   // discount.
                   discount = "0%";
                   calculateVatAndGoods(rs1.getInt("vcode"), rs1.getDouble("vat"), rs1.getDouble("goods"));
				
                                      
                   extContract=null;
                   extDocketNumber=null;
                   extManualRef=null;
                   extOrderNumber=null;
                   if (rs1.getObject("extContract")!=null) {
                  	 extContract = new Integer(rs1.getInt("extContract"));
                   }
                   if (rs1.getObject("extDocketNumber")!=null) {
                  	 extDocketNumber = new Integer(rs1.getInt("extDocketNumber"));
                   }
                   if (rs1.getObject("extManualRef")!=null) {
                  	 extManualRef = new Integer(rs1.getInt("extManualRef"));
                   }
                   if (rs1.getObject("extOrderNumber")!=null) {
                  	 extOrderNumber = rs1.getString("extOrderNumber");
                   }
                  
                  
                  //Add to the report
                  addItemToReport(plantItem, desc, dateOut, dateIn, timeCharged, hireStatus, rate, qty, goods, vCode);
                 }

              String item = null;
              // With POS in use, lines reach product through product_type and the real iodetail
              // key is selected; without it, product is matched on its code.
              if (SystemConfiguration.isPosInUse()) {
         	    	item = "SELECT iod.nsuk, iod.discount, iod.product, iod.price, iod.qty, iod.goods, product.description, iod.line_number, iod.vcode, iod.vat, "
         	    	+ "iod.note, invd.contract extContract, invd.docket_number extDocketNumber, invd.manual_ref extManualRef, invd.order_no extOrderNumber "
         	    	+ "FROM iodetail iod, product, product_type, outer inv_details invd "
         	    	+ "WHERE iod.doc_type = '" + doctyp + "' "                    // Document Type
         	    	+ "AND iod.location = " + loc + " "             	  // Branch
         	    	+ "AND iod.cust = '" + escapeQuotes(custCode) + "' "          		  // Customer
         	    	+ "AND iod.ref = " + ref + " "                  	  // Document Number
         	    	+ "AND iod.product_type = product_type.nsuk "
         	    	+ "AND product_type.product = product.nsuk "
         	    	+ "AND iod.nsuk = invd.idetail_line "
             		+ "AND invd.idetail_type ='S' "
         	    	+ "ORDER BY iod.line_number";   
         	    }else {
         	    	// Here nsuk is the constant -1, so any serial-number lookup below queries
         	    	// allocation detail -1 instead of a line key.
         	    	item = "SELECT -1 as nsuk, iod.discount, iod.product, iod.price, iod.qty, iod.goods, product.description, iod.line_number, iod.vcode, iod.vat, "
             	    	+ "iod.note, invd.contract extContract, invd.docket_number extDocketNumber, invd.manual_ref extManualRef, invd.order_no extOrderNumber "
             	    	+ "FROM iodetail iod, product, outer inv_details invd "
             	    	+ "WHERE iod.doc_type = '" + doctyp + "' "                    // Document Type
             	    	+ "AND iod.location = " + loc + " "             	  // Branch
             	    	+ "AND iod.cust = '" + escapeQuotes(custCode) + "' "          		  // Customer
             	    	+ "AND iod.ref = " + ref + " "                  	  // Document Number
             	    	+ "AND iod.product = product.cod "
             	    	+ "AND iod.nsuk = invd.idetail_line "
             		    + "AND invd.idetail_type ='S' "
             	    	+ "ORDER BY iod.line_number";
         	    }
					  				
				
			  rs1 = DCSUtils.getRecords(item); 

                  while (rs1.next()){
                 
                 // Product lines show the product code as the item, and no hire dates or status.
                 plantItem = rs1.getString("product").trim(); dateOut = ""; dateIn = ""; 
                 timeCharged = ""; hireStatus = "";
                 rate =  new BigDecimal(rs1.getDouble("price")).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                 // Product quantity keeps two decimals (for example "2.00"), unlike the
                 // whole-number quantity of hire lines.
                 qty =  rs1.getBigDecimal("qty").setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                 vCode = new Integer(rs1.getInt("vcode")).toString();
                 goods =  new BigDecimal(rs1.getDouble("goods")).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                 discount = rs1.getString("discount")+ "%";
                 calculateVatAndGoods(rs1.getInt("vcode"), rs1.getDouble("vat"), rs1.getDouble("goods"));
                 
                 
                 // A note number of 0 means the description comes from the product itself; any
                 // other value reads the note lines instead.
                 if ( rs1.getInt("note") == 0){
                   
                	
                   desc = rs1.getString("description");
                   if (desc != null) {                 	 
                     //Trim the Desc
                     desc = desc.trim();
                   }
                     
                   //ADD pt_serials
                   if (SystemConfiguration.isStockInUse()) {
	                     
	                     // Finds the serial numbers allocated to this detail line, used only when
	                     // stock control is in use.
	                     String pt = "SELECT serial_no " +
	                    		 "FROM pt_serial, iod_allocation " +
	                    		 "WHERE pt_serial.nsuk = iod_allocation.pt_serial " +
	                    		 "  AND iod_allocation.detail = " + rs1.getInt("nsuk") + " ";
	                     
                         ResultSet rs2 = DCSUtils.getRecords(pt);
	                     
	   	                 // The first serial found starts a new line after the description; each
	   	                 // serial is then followed by " - ".
	   	                 boolean firstSerial = true;
	                     while(rs2.next()){
	                      if (firstSerial) {
		                      desc = desc + "\n";
		                      firstSerial = false;
	                      }	                      
	                      if (desc.equals("")){
	                        desc = desc + rs2.getString("serial_no").trim() + " - ";
		                   }else{
		                     desc = desc + rs2.getString("serial_no").trim()+ " - " ;
		                   }
	                     }
	                     DCSUtils.killResultSet(rs2);
	                     // Removes the three characters of the final " - ", so "Drill" with
	                     // serials S1 and S2 ends as "Drill\nS1 - S2".
	                     if (!firstSerial) {
	                    	 //After Last One So Take Off the Last -
	                    	 desc = desc.substring(0, desc.length()-3);
	                     }
                   }
                   
                   
 
                   extContract=null;
                   extDocketNumber=null;
                   extManualRef=null;
                   extOrderNumber=null;
                   if (rs1.getObject("extContract")!=null) {
                  	 extContract = new Integer(rs1.getInt("extContract"));
                   }
                   if (rs1.getObject("extDocketNumber")!=null) {
                  	 extDocketNumber = new Integer(rs1.getInt("extDocketNumber"));
                   }
                   if (rs1.getObject("extManualRef")!=null) {
                  	 extManualRef = new Integer(rs1.getInt("extManualRef"));
                   }
                   if (rs1.getObject("extOrderNumber")!=null) {
                  	 extOrderNumber = rs1.getString("extOrderNumber");
                   }
                   
                   //Insert item to the report
                   addItemToReport(plantItem, desc, dateOut, dateIn, timeCharged, hireStatus, rate, qty, goods, vCode);
                   
                 }else{
                   
                   desc = "";
                   // Joins the note lines in lin order into one description.
                   String note = "SELECT lin, txt FROM note WHERE seq = " + rs1.getInt("note") + " " +  "ORDER BY lin";
                   ResultSet rs3 = DCSUtils.getRecords(note);
                   while(rs3.next()){
                     // Only the first note line gets a leading space, and later lines are joined
                     // with no separator, so lines "Hello" and "World" give " HelloWorld", trimmed
                     // later to "HelloWorld".
                     if (!desc.equals("")){
                       desc = desc + rs3.getString("txt").trim();
                     }else{
                       desc = desc + " "+ rs3.getString("txt").trim();
                     }
                   }
                   DCSUtils.killResultSet(rs3);
                  

                   // A note with no text falls back to the product description.
                   if (desc.trim().length() == 0) {
                	   desc = rs1.getString("description");
                   
                   }
                   if (desc !=null) {
                	     //Trim the Desc
                	     desc = desc.trim();
                   }
                	     
	               //ADD pt_serials
                   if (SystemConfiguration.isStockInUse()) {
	                	     String pt = "SELECT serial_no " +
	                    		 "FROM pt_serial, iod_allocation " +
	                    		 "WHERE pt_serial.nsuk = iod_allocation.pt_serial " +
	                    		 "  AND iod_allocation.detail = " + rs1.getInt("nsuk") + " ";
		                     ResultSet rs2 = DCSUtils.getRecords(pt);
		  	                   
		                     boolean firstSerial = true;
		                     while(rs2.next()){
		                  	   if (firstSerial) {
		                  		   desc = desc + "\n";
		                  		   firstSerial = false;
		                  	   }
		                     
		                       if (!desc.equals("")){
		                         desc = desc + rs2.getString("serial_no").trim() + " - ";
		                        }else{
		                          desc = desc + " " +  rs2.getString("serial_no").trim() + " - ";
		                        }
		                     }
		                     DCSUtils.killResultSet(rs2);
		                     
		                     if (!firstSerial) {
		                    	 //After Last One So Take Off the Last -
		                    	 desc = desc.substring(0, desc.length()-3);
		                     }
                   }
                   // Note-based descriptions go through DCSUtils.fixReturnCarraigeFromDB before
                   // the row is added.
                   desc = replaceLineFeeds(desc);
                  
                   
                   extContract=null;
                   extDocketNumber=null;
                   extManualRef=null;
                   extOrderNumber=null;
                   if (rs1.getObject("extContract")!=null) {
                  	 extContract = new Integer(rs1.getInt("extContract"));
                   }
                   if (rs1.getObject("extDocketNumber")!=null) {
                  	 extDocketNumber = new Integer(rs1.getInt("extDocketNumber"));
                   }
                   if (rs1.getObject("extManualRef")!=null) {
                  	 extManualRef = new Integer(rs1.getInt("extManualRef"));
                   }
                   if (rs1.getObject("extOrderNumber")!=null) {
                  	 extOrderNumber = rs1.getString("extOrderNumber");
                   }
                   
                   //Insert item to the report
                   addItemToReport(plantItem, desc, dateOut, dateIn, timeCharged, hireStatus, rate, qty, goods, vCode);
                   
                   }
                  
                  feedLines += lineFeedCount(desc == null ? "" : desc);
                }
               	
                
                
              
              // Publishes the bucket sums of this header; with several headers, the last one's
              // values are the ones left on the report.
              addProperty("Vat1", new Double(vat1));
              addProperty("Vat2", new Double(vat2));
              addProperty("Vat3", new Double(vat3));
              addProperty("Vat4", new Double(vat4));
              addProperty("Goods1",new Double(goods1));
              addProperty("Goods2",new Double(goods2));
              addProperty("Goods3",new Double(goods3));
              addProperty("Goods4",new Double(goods4));
              addProperty("Total1",new Double(total1));
              addProperty("Total2",new Double(total2));
              addProperty("Total3",new Double(total3));
              addProperty("Total4",new Double(total4));
                
              //If an invoice type has not been chosen choose it according to if there were rentals or non-rentals
              if (invoiceType == 0){
            	 
            	//Use the rental layout when rental lines were found, otherwise the non-rental one
                if (rentalLines > 0) {
                	// The layout is chosen again for each header, so the last header read decides;
                	// when neither file exists, the layout set in the constructor stays.
                	if (xmlFileExists("RentalInvoice.xml")) {
                		super.setXMLFile("RentalInvoice.xml");
                	}
                }else{
                	if (xmlFileExists("NonRentalInvoice.xml")) {
                		super.setXMLFile("NonRentalInvoice.xml");
                	}
                }
              }
              
            }
         
          // The status legend appears only when at least one hire line was read and the last
          // header's type is not "M", the case in which hire lines get A or B.
          if (rental > 0){
        	  if (!"M".equals(typ)) {
        		addProperty("Stat Title", "** STAT ** : A = Hire Continuing B = Hire Complete");
        	  }
          }
        
      }catch(SQLException e){System.out.println(e.getMessage());}
    }
    
    
    /**
     * Passes note text through the shared DCSUtils routine before it is placed in a row.
     */
    private String replaceLineFeeds(String s) {
        return DCSUtils.fixReturnCarraigeFromDB(s)  ;
    }
    
    /**
     * Counts newline characters by searching forward from charCount; a newline at index 0 is not
     * counted, and after each match the search resumes two characters past it, so "a\nb\nc" gives
     * 2.
     */
    private int lineFeedCount(String s) {
        int charCount = 0;
        int inRow = 0;
        int rows = 0;
        while (charCount < s.length()) {
            inRow = s.indexOf("\n",charCount);
            if (inRow > 0) {
                rows++;
                charCount = inRow + 2;
            }else {
                charCount = s.length();
            }
        }
        return rows;
    }
	
    /**
     * Clears all twelve bucket sums; generateReport calls it at the start of each header so totals
     * never mix documents.
     */
    private void initialiseVatAndGoods(){
		vat1 = 0.0;
		vat2 = 0.0;
		vat3 = 0.0;
		vat4 = 0.0;
		goods1 = 0.0;
		goods2 = 0.0;
		goods3 = 0.0;
		goods4 = 0.0;
		total1 = 0.0;
		total2 = 0.0;
		total3 = 0.0;
		total4 = 0.0;
    }
    
    
    /**
     * Builds one table row from the line values passed in plus the header fields currently held on
     * the instance, so it must run after the header fields and vatCode for that line have been
     * set.
     */
    private void addItemToReport(String plantItem, String desc, String dateOut, String dateIn, String timeCharged, 
    		String hireStatus, String rate, String qty, String goods, String vCode){
    	
    	  // Every index 0 to 39 here matches a column created in createColumns.
    	  Object[] rowdata = new Object[40];      
          rowdata[0] = cust;
          rowdata[1] = add1;
          rowdata[2] = add2;
          rowdata[3] = add3;
          rowdata[4] = add4;
          rowdata[5] = reportDesc;
          rowdata[6] = rDate;
          // Contract and document reference are boxed as Integer, while column 35 receives the
          // header location loc.
          rowdata[7] = new Integer(contract);
          rowdata[8] = custCode;
          rowdata[9] = plantItem;
          rowdata[10] = qty;
          rowdata[11] = desc;
          rowdata[12] = dateOut;
          rowdata[13] = dateIn;
          rowdata[14] = timeCharged;
          rowdata[15] = rate;
          // vatCode holds the label set by the latest calculateVatAndGoods call, for example
          // "23.00%" for code 1 or "N/A" for any other code.
          rowdata[16] = vatCode;
          rowdata[17] = goods;
          rowdata[18] = new Double(goodsTotal);
          rowdata[19] = new Double(vat);
          rowdata[20] = new Double(total);
          rowdata[21] = hireStatus;
          rowdata[22] = vrate1;
          rowdata[23] = vrate2;
          rowdata[24] = vrate3;
          rowdata[25] = vrate4;
          // A null order number becomes an empty string; otherwise the value is trimmed.
          if (orderNo!=null) {
        	  rowdata[26] = orderNo.trim();
          }else {
        	  rowdata[26] = "";
          }
          rowdata[27] = contractDate;
          rowdata[28] = contractTime;
          rowdata[29] = contractRef;
          // A zero discount shows as an empty cell; any other value, such as "5.00%", is shown as
          // is.
          if((discount.equals("0.00%")) || (discount.equals("0%"))){rowdata[30] = "";}else{rowdata[30] = discount;}
          rowdata[31] = new Integer(ref);
          rowdata[32] = operatorNum;
          rowdata[33] = returnNum;
          rowdata[34] = siteDesc;
          rowdata[35] = new Integer(loc);
          rowdata[36] = extContract;
          rowdata[37] = extDocketNumber;
          rowdata[38] = extManualRef;
          rowdata[39] = extOrderNumber;
          
	      if("Time In: ".equals(rowdata[12])) {
			//Time in lines carry no vat code, goods, discount or extra details
	    	  rowdata[16] = null;
	    	  rowdata[17] = null; 
	    	  rowdata[30] = null;
         	  rowdata[36] = null;
         	  rowdata[37] = null;
         	  rowdata[38] = null;
         	  rowdata[39] = null;
			} 

          this.transTable.addRow(rowdata);
    }
    
    /**
     * Adds one line's VAT and goods to the bucket for its code and recomputes that bucket's total;
     * for example two code-1 lines with VAT 2.30 and 4.60 and goods 10 and 20 give vat1 6.90,
     * goods1 30 and total1 36.90. Any code other than 1 to 3 goes to bucket 4.
     */
    private void calculateVatAndGoods(int vcode, double vat, double goods){
    	switch(vcode){
        case 1: vatCode = vrate1; vat1 += vat; goods1 += goods; total1 = vat1 + goods1;break;
        case 2: vatCode = vrate2; vat2 += vat; goods2 += goods; total2 = vat2 + goods2;break;
        case 3: vatCode = vrate3; vat3 += vat; goods3 += goods; total3 = vat3 + goods3;break;
        default: vatCode = "N/A"; vat4 += vat; goods4 += goods; total4 = vat4 + goods4;break;
      }
    }
    
    
    /**
     * Builds a fresh report for the ledger entry's document type, location and reference and the
     * customer's code, writes it as a PDF, and returns the path it used.
     */
    public static String savePDF(Sledger s, Customer c){
      rptInvoice ri = new rptInvoice();
      int loc = new Short(s.getLocation()).intValue();
      String cust = c.getCod();
      int ref = new Integer(s.getRef());
      String type = s.getMyDocType();
      ri.getInvoice(type, loc, cust, ref);
      
      
                  Calendar cal= Calendar.getInstance();
                  int year= cal.get(Calendar.YEAR);
                  // Calendar.MONTH is zero-based, so January gives 0, and year, month and day are
                  // joined with no padding or separator.
                  int month= cal.get(Calendar.MONTH);
                  int day = cal.get(Calendar.DAY_OF_MONTH);
                  
                  // The name joins type, reference, location and customer, for example
                  // IN_135453_[1-ABC]; the year, month index and day follow, then ".pdf".
                  String filename = type + "_" + ref + "_[" 
                  + loc + "-" + cust + "]" +year+ month+ day + ".pdf";
                  String fullpath = "C://dcs-java//spooler//" + filename;
                                   
      // Writes through the base class's instance savePDF to the fixed spooler folder; a later call
      // with the same document on the same day produces the same name.
      ri.savePDF(fullpath);      

      return fullpath;
    }
    
   
    /**
     * Loads config.ini, opens a named database connection, and previews one document chosen by
     * branch, account and number alone, so every document type with that reference is included.
     */
    public static void main(String[] arg){
      Configuration.create("config.ini");
      DBConnection.newConnection("navan");
      rptInvoice rpt = new rptInvoice();
      rpt.getInvoice(1,"TR 0002", 135453);
      rpt.previewPDF();
      System.out.println("finished");
    }    
}
