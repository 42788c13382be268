/*
 * Turns one stored sales document (an invoice, cash invoice or credit note) into table rows and
 * properties for a report layout. A public getInvoice overload builds the head query, and the
 * private getInvoice(String) first loads the VAT rates for codes 1 to 3. It then hands the head
 * rows to generateReport, which reads hire lines, sold-plant lines and product lines for each head
 * and writes one 41-column row per line through addItemToReport. Values pass between these methods
 * through instance fields, so each field must be set before addItemToReport copies it. Customer,
 * company and depot details are filled only once per instance, guarded by headerDetailsSet, while
 * the VAT band subtotals restart for each head row. The static savePDF runs this on a fresh
 * instance and writes the result to a spooler file.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.CompanySingleton;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.TableSorter;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;

/**
 * One instance builds one report, and most working values live in the fields below rather than in
 * locals, so the order of assignments in generateReport matters.
 */
public class rptInvoice extends DCSReportJfree8
{
    /**
     * Holds one row per printed line, with the 41 columns declared in createColumns;
     * addItemToReport must fill its array in the same index order.
     */
    private DCSTableModel transTable = new DCSTableModel();
    /**
     * These header fields are reset and filled only while headerDetailsSet is false, then copied
     * into columns 0 to 4 of every row.
     */
    private String cust = "";        //NAM
    private String add1 = "";        //ADD1
    private String add2 = "";        //ADD2
    private String add3 = "";        //ADD3
    private String add4 = "";        //ADD4
    /**
     * Set from the head's doc_type for each head row, e.g. "IN" with ref 1050 gives "INVOICE:
     * 1050"; an unknown type gives "".
     */
    private String reportDesc = "";    //REPORT DESCRIPTION
    private int ref;                //REF
    private String rDate = "";        //DATE
    private int contract;            //CONTRACT
    private int loc;                //LOCATION
    private String custCode = "";   //CUST
    /**
     * goodsTotal, vat and total are the head-level amounts, copied unchanged into columns 18 to 20
     * of every line of that head.
     */
    private double goodsTotal;
    private double vat;
    private double total;
    /**
     * Set by calculateVatAndGoods to the formatted rate of the line's VAT code, such as "23.00%"
     * or "N/A", and stored in column 16.
     */
    private String vatCode;
    
    /**
     * Stays "" when the head's order_no is null; addItemToReport trims it into column 26.
     */
    private String orderNo = "";
    /**
     * Contract Information 
     *
     */
    private String contractDate;
    private String contractTime;
    private String contractRef;
    
    /**
     * Operator Information 
     *
     */
    private Integer operatorNum;
    
    /**
     * Return Information 
     *
     */
    private Integer returnNum;
    
    /**
     * Reset to "" in the header block and written to column 34.
     */
    private String siteDesc = "";
    
    private String vrate1 = "";    //VRATE1
    private String vrate2 = "";    //VRATE2
    private String vrate3 = "";    //VRATE3
    /**
     * Label for the fourth VAT band; getInvoice leaves it as "Other" while vrate1 to vrate3 get
     * real rates.
     */
    private String vrate4 = "Other";    //VRATE4
    
    /**
     * Plant Item Details
     *
     */
    private String plantItem;    //PLANT_REF/PLANT_DESC
    private String desc;        //DESC
    private String dateOut = "";    //DATE_OUT
    private String dateIn = "";    //DATE_IN
    private String timeCharged = "";    //TIME CHARGED,CHARGE_PERIOD
    private String chargePeriod = "";    //CHARGE PERIOD
    private String rate = "";    //RATE
    /**
     * "A" means hire continuing and "B" hire complete, matching the Stat Title text; it is blank
     * for sold-plant lines, product lines and heads of typ "M".
     */
    private String hireStatus = "";    //A or B
    private String qty;            //QTY
    /**
     * The line's numeric VAT code as text; the rows carry vatCode instead.
     */
    private String vCode;        //VCODE
    private String goods;
    private String returnDocket = "";
    private String timeIn = "";    //TIME_IN

    /**
     * Read by addItemToReport from this field, not from a parameter, so each line type sets it
     * before adding a row; "0%" and "0.00%" print as blank.
     */
    private String discount;    //DISCOUNT
    
    /**
     * External references from the inv_details join, reset to null before each line so that a line
     * without a match does not carry the previous line's values.
     */
    private Integer extContract = null;
    private Integer extDocketNumber = null;
    private Integer extManualRef = null;
    private String extOrderNumber = null;

    
    
    /**
     * SUB TOTALS
     *
     */
    double vat1, vat2, vat3, vat4, goods1, goods2, goods3, goods4, total1 = 0, total2 = 0, total3 = 0, total4 = 0;
    /**
     * Once true, the header block in generateReport is skipped for later head rows and for later
     * getInvoice calls on this instance; only a fresh instance starts with it false.
     */
    boolean headerDetailsSet = false;
    
    /**
     * Constructor for the report.
     */
    public rptInvoice()
    {
        // The base report must be constructed before the layout, abbreviation and columns are set
        // on it.
        super();
        // Sets the default layout; generateReport may replace it with a rental or non-rental
        // layout.
        setXMLFile();
        setReportAbbreviatedName();
        // Columns must exist before generateReport adds any row, because each row is a positional
        // 41-element array.
        createColumns();
        setInternal(false);
    }
    
    /**
     * Calls the superclass finalizer first, then drops every field reference and prints a line to
     * standard output.
     */
    protected void finalize() throws Throwable
    {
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
        rate = null;
        hireStatus = null;
        qty = null;
        vCode = null;
        goods = null;
        returnDocket = null;
        timeIn = null;
        
        discount = null;
        extContract = null;
        extDocketNumber = null;
        extManualRef = null;
        extOrderNumber = null;
        

        System.out.println("rptInvoice finalised");
    }
    
    /**
     * Method return name of the Report.  
     * 
     */
    public String getReportName()
    {
        // Fixed title, whatever document type is shown.
        return "Invoice";
    }
    
    /*
     * Method sets the report's XML layout file. 
     */
    public void setXMLFile()
    {
        // Classpath-style path of the default layout, kept when neither RentalInvoice.xml nor
        // NonRentalInvoice.xml exists per xmlFileExists.
        super.setXMLFile("/ie/galrirel/accounts/sales/Invoice.xml");
    }
    
    public void setReportAbbreviatedName()
    {
        // Sets the abbreviation field inherited from the base report.
        abbreviation = "INVOICE";
    }

    /*
     * Adds the columns used in the report to the table. 
     */
    private void createColumns()
    {
        // The trailing index comments match the array positions used in addItemToReport, so a
        // column added or moved here must be mirrored there.
        transTable.addColumn("Customer Name", String.class);    //0
        transTable.addColumn("Address1", String.class);            //1
        transTable.addColumn("Address2", String.class);            //2
        transTable.addColumn("Address3", String.class);            //3
        transTable.addColumn("Address4", String.class);            //4
        transTable.addColumn("Report Desc", String.class);        //5
        transTable.addColumn("InvoiceDate", String.class);        //6
        transTable.addColumn("Contract", String.class);            //7
        transTable.addColumn("Account", String.class);            //8
        transTable.addColumn("Plant Item", String.class);        //9
        transTable.addColumn("Qty", String.class);                //10
        transTable.addColumn("PDesc Desc", String.class);        //11
        transTable.addColumn("Date Out", String.class);            //12
        transTable.addColumn("Date In", String.class);            //13
        transTable.addColumn("Time Charged", String.class);        //14
        transTable.addColumn("Rate", BigDecimal.class);                //15
        transTable.addColumn("VCode", String.class);            //16
        transTable.addColumn("Goods", BigDecimal.class);            //17
        transTable.addColumn("Goods Total", BigDecimal.class);    //18
        transTable.addColumn("Vat", BigDecimal.class);            //19
        transTable.addColumn("Total", BigDecimal.class);        //20
        transTable.addColumn("Hire Status", String.class);        //21
        transTable.addColumn("VType1", String.class);            //22
        transTable.addColumn("VType2", String.class);            //23
        transTable.addColumn("VType3", String.class);            //24
        transTable.addColumn("VType4", String.class);            //25
        transTable.addColumn("OrderNo", String.class);            // 26
        transTable.addColumn("ContractDate", String.class);            // 27
        transTable.addColumn("ContractTime", String.class);            // 28
        transTable.addColumn("ContractRef", String.class);            // 29
        transTable.addColumn("Discount", String.class);            // 30
        transTable.addColumn("Document Number", Integer.class);        //31
        transTable.addColumn("Operator Number", Integer.class);        //32
        transTable.addColumn("Return Number", Integer.class);        //33
        transTable.addColumn("Site Description", String.class);            //34
        // Indices continue from 35 to 40; addItemToReport fills 35 with the invoice location, and
        // getInvoice sorts on 36, ExtContract.
        transTable.addColumn("CustDepot", Integer.class);
        transTable.addColumn("ExtContract", Integer.class);
        transTable.addColumn("ExtDocketNumber", Integer.class);
        transTable.addColumn("ExtManualRef", Integer.class);
        transTable.addColumn("ExtOrderNumber", Integer.class);
        transTable.addColumn("Time In", String.class);                                    
                                            
        
    }

    /** 
     * Used by the invoice report to get the data from the database.
     */
    public void getInvoice(String typ, int aloc, String cod, int reference)
    {
        // Heads are inner-joined to cust on code and depot, and left-joined to custsite so a head
        // without a matching site still returns, with null description and csnumber. String inputs
        // pass through HelperText.dbSafe while the integers are concatenated directly. For example
        // typ "IN", aloc 3, cod "AB1" and reference 1050 select invoice 1050 for that customer and
        // location only.
        String sql = "SELECT C.nam, C.add1, C.add2, C.add3, C.add4, " +
                    " doc_type, ihead.cust, ihead.ref, ihead.location, " +
                    " ihead.dat , contract, tot, goods, vat, ihead.order_no, ihead.operator, ihead.return_docket, " +
                    " cs.description, ihead.typ, cs.site AS csnumber, ihead.ac_location AS custdepot " +
                    " FROM ihead LEFT OUTER JOIN custsite cs " +
                    "  ON  (cs.depot=ihead.ac_location " +
                    "   AND cs.cust = ihead.cust " +
                    "   AND cs.site = ihead.site), " +
                    " cust C" +
                    " WHERE ihead.doc_type = '" + HelperText.dbSafe(typ) + "'" +
                    " AND ihead.location = " + aloc + " AND ihead.cust = '" + HelperText.dbSafe(cod) + "'" +
                    " AND ihead.ref = " + reference +
                    " AND ihead.cust = C.cod " +
                    " AND ihead.ac_location = C.depot " +
                    " ORDER BY ihead.ref";
        
        // Hands the finished SQL to the shared loader, which fetches VAT rates, builds rows and
        // installs the sorted model.
        getInvoice(sql);
    }

    /** 
     * Used by the contract Invoice to get a array of invoice records.
     */
    public void getInvoice(int aloc, String cod, int reference)
    {
        // Same as the typed query but without the doc_type filter, so an invoice and a credit note
        // sharing location, customer and ref both come back, each producing its own lines.
        String sql = "SELECT C.nam, C.add1, C.add2, C.add3, C.add4, " +
                    " doc_type, ihead.cust, ihead.ref, ihead.location, " +
                    "  ihead.dat , contract, tot, goods, vat, " +
                    " ihead.order_no, ihead.operator, ihead.return_docket, " +
                    " cs.description, ihead.typ, cs.site AS csnumber, ihead.ac_location AS custdepot " +
                    " FROM ihead LEFT OUTER JOIN custsite cs " +
                    " ON ( cs.depot = ihead.ac_location " +
                    "  AND cs.cust = ihead.cust " +
                    "  AND cs.site = ihead.site), " +
                    " cust C" +
                    " WHERE ihead.location = " + aloc + 
                    " AND ihead.cust = '" + HelperText.dbSafe(cod) + "'" +
                    " AND ihead.ref = " + reference +
                    " AND ihead.cust = C.cod" +
                    " AND ihead.ac_location = C.depot" +
                    " ORDER BY ihead.ref";

        // Shares the same loading path as the typed overload.
        getInvoice(sql);
    }
    
    /** 
     * Used by the contract Invoice to get a array of invoice records.
     */
    private void getInvoice(String myQuery)
    {
        /**
         * First get the VAT rates. Then build the report by getting the information from 
         * the Head transaction tables
         *
         */
 
        ResultSet rsVat = null;
        // Joins the vat table to itself three times, one alias per code, giving a single row with
        // all three rates only when codes 1, 2 and 3 all exist; with no row the rate strings keep
        // their earlier values.
        DCSPreparedStatement stat = new DCSPreparedStatement();
        {
            stat.addColumns("a.rate AS A, b.rate AS B, c.rate AS C ");
            stat.addTables("vat a, vat b, vat c");
            stat.addWheres("a.cod = 1 AND b.cod = 2 AND c.cod = 3");
        }
        try
        {
            rsVat = Helper.executeQuery(stat.getPreparedStatement());
            
            while(rsVat.next())
            {
                // The rate is rounded half-up to two places and suffixed with "%", e.g. 23.0
                // becomes "23.00%"; JDBC matches the label "a" to alias A without regard to case.
                vrate1 = new BigDecimal(rsVat.getDouble("a")).setScale(2,
                                    BigDecimal.ROUND_HALF_UP).toString() + "%";
                vrate2 = new BigDecimal(rsVat.getDouble("b")).setScale(2,
                                    BigDecimal.ROUND_HALF_UP).toString() + "%";
                vrate3 = new BigDecimal(rsVat.getDouble("c")).setScale(2,
                                    BigDecimal.ROUND_HALF_UP).toString() + "%";
            }
        }
        
        catch(SQLException s)
        {
            // On a query failure the bands print "N/A", and lines coded 1 to 3 then show "N/A" in
            // column 16.
            vrate1 = "N/A";
            vrate2 = "N/A";
            vrate3 = "N/A";
        }
        
        finally
        {
            // Releases the VAT result set and statement whether or not the query succeeded.
            Helper.killResultSetandStatement(rsVat);
        }

        // The head rows drive everything else; generateReport reads them and the detail queries
        // hang off each one.
        ResultSet rs = Helper.executeQuery(myQuery);

        // Rows must all be added before the sorter wraps the model below.
        generateReport(rs);
        Helper.killResultSetandStatement(rs);
        // The sorter wraps transTable so the report reads rows ordered by column 36, ExtContract,
        // rather than in query order.
        TableSorter ts = new TableSorter(transTable);
        ts.sortByColumn(36);
        // Installs the sorted view as the model the base report renders.
        setTableModel(ts);
    }
    
    /**
     * For each head row, fills header properties once, reads contract data, then adds rows for
     * hire lines, sold-plant lines and product lines, and finally publishes that head's VAT band
     * subtotals and picks a layout. SQL errors surface as a RuntimeException carrying the original
     * exception.
     */
    private void generateReport(ResultSet rsIHead){
        //set this to true if xml overwritten through site preferenes
        //so we dont overwrite it again below
        int blankRowCount = 0;
        // Stays false here, so the layout check runs for every head row and the last head's choice
        // is the one left set.
        boolean xmlOverwritten = false;
        // Counts hire lines across all heads for the Stat Title, while rentalCount counts them per
        // head for the layout choice.
        int overallRentalCount = 0;
        try{
            while (rsIHead.next()){
                // Per-head counters restart for each head row.
                int rentalCount = 0;
                blankRowCount = 0;
                // These are cleared only when the header block below is about to refill them.
                if(headerDetailsSet == false)
                {
                orderNo = "";
                siteDesc = "";
                cust = "";
                add1 = "";
                add2 = "";
                add3 = "";
                add4 = "";
                rDate = "";
                }
              // Location, customer, ref and doc type are read for every head because the detail
              // queries below filter on them.
              loc = rsIHead.getInt("location");
              custCode = rsIHead.getString("cust").trim();
              ref = rsIHead.getInt("ref");
              int custDepot = rsIHead.getInt("custdepot");
              String docType = rsIHead.getString("doc_type").trim();
                // The VAT, goods and total subtotals start again for each head row.
                initialiseVatAndGoods();
                // Runs only for the first head row this instance sees, so company, depot and
                // customer details come from that row.
                if(headerDetailsSet == false)
                {
//                  Set site based stuff
                    short site = -1;
                    // -1 marks "no site" when the custsite left join found no match and csnumber
                    // is null.
                    if (rsIHead.getObject("csnumber") != null)    
                    {                
                        site = rsIHead.getShort("csnumber");
                    }

                    cust =rsIHead.getString("nam").trim();
                    
                    // Each address line becomes a property only when present; a null line leaves
                    // the field at the "" set above.
                    if(rsIHead.getObject("add1") != null)
                    {
                        addProperty("Customer1",rsIHead.getString("add1").trim());
                        add1 = rsIHead.getString("add1").trim();
                    }
                    
                    if(rsIHead.getObject("add2") != null)
                    {
                        addProperty("Customer2",rsIHead.getString("add2").trim());
                        add2 = rsIHead.getString("add2").trim();
                    }
                    
                    if(rsIHead.getObject("add3") != null)
                    {
                        addProperty("Customer3",rsIHead.getString("add3").trim());
                        add3 = rsIHead.getString("add3").trim();
                    }
                    
                    if(rsIHead.getObject("add4") != null)
                    {
                        addProperty("Customer4",rsIHead.getString("add4").trim());
                        add4 = rsIHead.getString("add4").trim();
                    }
                    
//                  Port in the company information 
                    Company myCompany = CompanySingleton.getCompany();
                    // Without a company record the Company properties are simply not added.
                    if( myCompany != null)
                    {
                        addProperty("Company Name", myCompany.getNam());
                        addProperty("Company1", myCompany.getAdd1());
                        addProperty("Company2", myCompany.getAdd2());
                        addProperty("Company3", myCompany.getAdd3());
                        addProperty("Company4", myCompany.getAdd4());
                        addProperty("CompanyPhone", myCompany.getPhone());
                        addProperty("CompanyFax", myCompany.getFax());
                    }
                    
//                  Port in the designated Depots information 
                    Depot myDepot = Depot.findbyPK((short)loc);
                    addProperty("Depot Name", myDepot.getDescr());
                    addProperty("Depot1", myDepot.getAdd1());
                    addProperty("Depot2", myDepot.getAdd2());
                    addProperty("Depot3", myDepot.getAdd3());
                    addProperty("Depot4", myDepot.getAdd4());
                    addProperty("DepotPhone", myDepot.getPhone());
                    addProperty("DepotFax", myDepot.getFax());
                    
                    // The site is found by customer depot, customer code and site number; if it is
                    // not on file the exception is ignored and Site1 and Site2 are just not set.
                    if(site != -1)
                    {
                         try 
                         {
//                         Port in the designated Sites information   
                            CustomerSite mySite = CustomerSite.findbyDepotCustSite((short)custDepot, custCode, site);
                            addProperty("Site1", mySite.getName());  
                            addProperty("Site2", mySite.getAddress());                      
                        }
                        catch (JDataNotFoundException jdnfe)
                        {} 
                    }
                    
                    // Left as "" when the head has no order number.
                    if(rsIHead.getObject("order_no") != null)
                    {
                        orderNo = rsIHead.getString("order_no");
                    }
    
                    
                    // The head date is kept as the database's string form, trimmed.
                    if(rsIHead.getObject("dat") != null)
                    {
                        rDate = rsIHead.getString("dat").trim();
                    }
                    
                    // Marks the header done so later head rows keep the first head's customer and
                    // depot details.
                    headerDetailsSet = true;
                }
        
                // Contract and the head's goods, VAT and total are read per head and copied into
                // every row of that head's lines.
                contract = rsIHead.getInt("contract");
                
            
            
                goodsTotal = rsIHead.getDouble("goods");
                
        
        
                vat = rsIHead.getDouble("vat");
        
        
                total = rsIHead.getDouble("tot");
                
                // The operator properties are rewritten for each head that has an operator; any
                // exception from the name lookup prints "Operator NOT on file." instead.
                if(rsIHead.getObject("operator") != null)
                {
                    operatorNum = new Integer(rsIHead.getInt("operator"));
                    addProperty("Operator Number", operatorNum);
                    try 
                    {    
                        addProperty("Operator Name", Operator.getOperatorName(operatorNum));
                    } 
                    catch (Exception ex) 
                    {
                        addProperty("Operator Name", "Operator NOT on file.");
                    }  
                }
                
                // "99999999" is the code's marker for no return docket and maps to null, as does a
                // null column; any other value is read as an integer.
                if(rsIHead.getObject("return_docket") != null) 
                {
                    if ("99999999".equals(rsIHead.getString("return_docket")))
                    {
                     returnNum = null;
                    }
                    else 
                    {
                        returnNum = new Integer(rsIHead.getInt("return_docket"));  
                    }
                }
                else
                {
                    returnNum = null;     
                }

    //            If invoice is an invoice amend title/report desc
                    if(docType.equals("IN"))
                        reportDesc = "INVOICE:  " + ref;    
                    else if(docType.equals("CA"))
                        reportDesc = "CASH INVOICE:  " + ref;    
                    else if(docType.equals("CR"))
                        reportDesc = "CREDIT NOTE:  " + ref;        
                    else
                        reportDesc = "";
            
//                Get the contracts information
                  DCSPreparedStatement stat2 = new DCSPreparedStatement();
                  {
                      // Reads date, time and manual ref from chead for this head's contract; if
                      // several rows match the last one wins, and if none match the three contract
                      // fields keep their previous values.
                      stat2.addColumns("dat, tim, manual_ref");
                      stat2.addTables("chead");
                      stat2.addParameter(new DCSParameter("contract", new Integer(contract)));
                  }
                
                  ResultSet rsContract = null;
                  rsContract = Helper.executeQuery(stat2.getPreparedStatement());
                  
                  while (rsContract.next())
                  {
                     // Each contract value is stored as text, with null becoming "".
                     if (rsContract.getObject("dat") != null)
                         contractDate = rsContract.getString("dat");
                     else
                         contractDate = "";
                     
                     if (rsContract.getObject("tim") != null)
                         contractTime = rsContract.getString("tim");
                     else
                         contractTime = "";
                     
                     if (rsContract.getObject("manual_ref") != null)
                         contractRef = rsContract.getString("manual_ref");
                     else 
                         contractRef = "";
                  }
                  
                  // Releases the contract query before the detail queries start.
                  Helper.killResultSetandStatement(rsContract);
                
                  
                DCSPreparedStatement stat3 = new DCSPreparedStatement();
                {
                    // Hire lines come from ihdetail, inner-joined to pdesc on the plant code so a
                    // line without a pdesc row is not returned, and left-joined to inv_details of
                    // type 'H' for external references. They are filtered by the head's doc type,
                    // location, customer and ref and ordered by line number.
                    stat3.addColumns("ihd.plant_desc, ihd.plant_ref, ihd.qty, " +
                            "pd.desc1, ihd.date_out, " +
                            " ihd.date_in, ihd.time_charged, ihd.charge_period, ihd.rate, " +
                            " ihd.vcode AS vcode, ihd.goods, ihd.return_docket, " +
                            " ihd.time_in, ihd.line_number, ihd.vat, ihd.discount, ihd.note, " +
                            " invd.contract AS extContract, invd.docket_number AS extDocketNumber, " +
                            " invd.manual_ref AS extManualRef, invd.order_no AS extOrderNumber ");
                    stat3.addTables("ihdetail ihd LEFT OUTER JOIN inv_details invd " + 
                            " on ( invd.idetail_line = ihd.nsuk AND invd.idetail_type ='H' ), pdesc pd");

                    stat3.addWheres("ihd.plant_desc = pd.cod ");
                    stat3.addParameter(new DCSParameter("ihd.doc_type", docType));
                    stat3.addParameter(new DCSParameter("ihd.location", new Integer(loc)));
                    stat3.addParameter(new DCSParameter("ihd.cust", custCode));
                    stat3.addParameter(new DCSParameter("ihd.ref", new Integer(ref)));
                    stat3.addOrderBys("ihd.line_number");
                }
                
                ResultSet rsItems = null;
                rsItems = Helper.executeQuery(stat3.getPreparedStatement());
            
                while (rsItems.next())
                {
                     // Every line field is cleared first so nothing from a previous line leaks
                     // into this one.
                     plantItem = "";
                     desc = "";
                     dateOut = "";
                     dateIn = "";
                     timeCharged = "";
                     hireStatus = "";
                     rate = "";
                     qty = "";
                     goods = "";
                     vCode = "";
            
                    
                
                    // Plant code and reference are joined with a slash, e.g. plant_desc "GEN " and
                    // plant_ref "1234" give "GEN/1234", and a null reference gives "GEN/".
                    if (rsItems.getObject("plant_ref") != null)
                        plantItem = rsItems.getString("plant_desc").trim() + "/" + rsItems.getString("plant_ref");
                    else
                        plantItem = rsItems.getString("plant_desc").trim() + "/";
                    
                    if (rsItems.getObject("desc1") != null)
                        desc = rsItems.getString("desc1").trim();
                    
                    if(desc == null) 
                        desc = "";
                    
                    // A note number appends that note's text after a space to the description.
                    if(rsItems.getObject("note") != null) 
                    {
                            int note = rsItems.getInt("note");
                            desc = new String(desc+" "+NoteDB.GetNote(note));
                    }

                    dateOut = rsItems.getString("date_out");
                    dateIn = rsItems.getString("date_in");
                    
                    // The period code is expanded: S to SAME, W to WEEKS, H to HOURS, F to HALF,
                    // anything else to DAYS; time_charged "3" with "W" becomes "3 WEEKS".
                    chargePeriod = rsItems.getString("charge_period").trim();
                    if (chargePeriod.equals("S"))
                        chargePeriod = "SAME";
                    else if (chargePeriod.equals("W"))
                        chargePeriod = "WEEKS";
                    else if (chargePeriod.equals("H"))
                        chargePeriod = "HOURS";
                    else if (chargePeriod.equals("F"))
                        chargePeriod = "HALF";
                    else
                        chargePeriod = "DAYS";
                    
                    timeCharged = rsItems.getString("time_charged") + " " + chargePeriod;
                    
//                     If this is an invoice update then dont print specific rental item status.
                        if("M".equals(rsIHead.getString("typ")))
                        {
                           // A head of typ "M" prints no per-line hire status.
                           hireStatus = "";
                        }
                        else
                        {
    //                      If return doc is not 99999999 then complete
                            hireStatus = "A";
                            // Status starts as "A" and becomes "B" when the line's return docket
                            // is anything other than "99999999".
                            if (!"99999999".equals(rsItems.getString("return_docket")))
                            {
                                hireStatus = "B";
                            }
                        }
                    
                    
                    
                    // Rate and goods are rounded half-up to two places as text, e.g. 12.345
                    // becomes "12.35".
                    rate = new BigDecimal(rsItems.getDouble("rate")).setScale(2,
                                                    BigDecimal.ROUND_HALF_UP).toString();
                    qty = new Integer(rsItems.getInt("qty")).toString();
                    vCode = new Integer(rsItems.getInt("vcode")).toString();
                    
                    goods = new BigDecimal(rsItems.getDouble("goods")).setScale(2,
                                                        BigDecimal.ROUND_HALF_UP).toString();
                
                    returnDocket = rsItems.getString("return_docket");
            
                    timeIn = rsItems.getString("time_in");
                    
                    // The configuration switch blanks discounts; otherwise the stored value gets a
                    // "%" suffix.
                    if (SystemConfiguration.hideInvoiceDiscount()) 
                    {
                        discount = "";
                    }
                    else 
                    {
                        discount = rsItems.getString("discount") + "%";
                    }
                    
//                  Set vat codes etc
                    calculateVatAndGoods(rsItems.getInt("vcode"), 
                            rsItems.getDouble("vat"), rsItems.getDouble("goods"));

                    // The line's VAT and goods have just been added to their band; the external
                    // references are now reset before reading this line's inv_details values.
                    extContract = null;
                    extDocketNumber = null;
                    extManualRef = null;
                    extOrderNumber = null;
                    
                    if(rsItems.getObject("extContract") != null) 
                    {
                        extContract = new Integer(rsItems.getInt("extContract"));
                    }
                    if(rsItems.getObject("extDocketNumber") != null) 
                    {
                        extDocketNumber = new Integer(rsItems.getInt("extDocketNumber"));
                    }
                    if(rsItems.getObject("extManualRef") != null) 
                    {
                        extManualRef = new Integer(rsItems.getInt("extManualRef"));
                    }
                    if(rsItems.getObject("extOrderNumber") != null) 
                    {
                        extOrderNumber = rsItems.getString("extOrderNumber");
                    }                    
                    
                    // addItemToReport also reads the head fields, vatCode, discount, the contract
                    // values and the external references from fields, so all of them must already
                    // hold this line's values.
                    addItemToReport(plantItem,desc, dateOut,dateIn, timeCharged, hireStatus,
                                                        rate, qty, goods, vCode, timeIn);
                    // A non-zero rentalCount selects the rental layout for this head.
                    rentalCount++;
                    overallRentalCount++;
                }
                  
             
            
                // The same variable is reused for the next query, so this result set is released
                // first.
                Helper.killResultSetandStatement(rsItems);
            
                
                DCSPreparedStatement stat4 = new DCSPreparedStatement();                 
                {
                    // Sold-plant lines come from iddetail, inner-joined to pdesc and left-joined
                    // to inv_details of type 'D'; there is no ORDER BY, but the final sort on
                    // column 36 reorders rows anyway.
                    stat4.addColumns("desc1, pdesc, reg, qty, unit_sell, "+
                    " idd.vcode AS vcode, goods, idd.line_number, vat, " +
                    " invd.contract AS extContract, invd.docket_number AS extDocketNumber, " +
                    " invd.manual_ref AS extManualRef, invd.order_no AS extOrderNumber ");
                    stat4.addTables("iddetail idd LEFT OUTER JOIN inv_details invd " +
                                " ON ( invd.idetail_line = idd.nsuk AND invd.idetail_type = 'D' " +
                                " ), pdesc ");
                    stat4.addWheres("pdesc = cod");
                    stat4.addParameter(new DCSParameter("idd.doc_type", docType));
                    stat4.addParameter(new DCSParameter("idd.location", new Integer(loc)));
                    stat4.addParameter(new DCSParameter("idd.cust", custCode));
                    stat4.addParameter(new DCSParameter("idd.ref", Integer.valueOf(ref)));
                }
                
                rsItems = Helper.executeQuery(stat4.getPreparedStatement());
                while (rsItems.next())
                {
                    // Built like a hire line's plant item, e.g. "GEN/REG1", or "GEN/" with no
                    // registration.
                    if (rsItems.getObject("reg") != null)
                        plantItem = rsItems.getString("pdesc").trim() + "/" + rsItems.getString("reg").trim();
                    else
                        plantItem = rsItems.getString("pdesc").trim() + "/";
                    
                    if (rsItems.getObject("desc1") != null)
                        desc = rsItems.getString("desc1").trim();
                    
                    // "Plant Sold" in the Date Out column marks a sale; timeIn is null so column
                    // 40 stays null.
                    dateOut = "Plant Sold";
                    dateIn = "";
                    timeCharged = "";
                    hireStatus = "";
                    timeIn = null;
                    rate = new BigDecimal(rsItems.getDouble("unit_sell")).setScale(2,
                                                    BigDecimal.ROUND_HALF_UP).toString();
                    qty = new Integer(rsItems.getInt("qty")).toString();
                    vCode = new Integer(rsItems.getInt("vcode")).toString();
                    
                    goods = new BigDecimal(rsItems.getDouble("goods")).setScale(2,
                                                        BigDecimal.ROUND_HALF_UP).toString();
                        
                    // Sold plant has no discount; "0%" is blanked by addItemToReport.
                    discount = "0%";
                    
//                  Set vat codes etc
                    calculateVatAndGoods(rsItems.getInt("vcode"), 
                            rsItems.getDouble("vat"), rsItems.getDouble("goods"));
                    
                    // Cleared before reading this line's own external references.
                    extContract = null;
                    extDocketNumber = null;
                    extManualRef = null;
                    extOrderNumber = null;
                                        
                    if(rsItems.getObject("extContract") != null) 
                    {
                        extContract = new Integer(rsItems.getInt("extContract"));
                    }
                    if(rsItems.getObject("extDocketNumber") != null) 
                    {
                        extDocketNumber = new Integer(rsItems.getInt("extDocketNumber"));
                    }
                    if(rsItems.getObject("extManualRef") != null) 
                    {
                        extManualRef = new Integer(rsItems.getInt("extManualRef"));
                    }
                    if(rsItems.getObject("extOrderNumber") != null) 
                    {
                        extOrderNumber = rsItems.getString("extOrderNumber");
                    }
                    // Sold-plant lines do not add to rentalCount, so a head with only these lines
                    // uses the non-rental layout.
                    addItemToReport(plantItem,desc, dateOut,dateIn, timeCharged, 
                            hireStatus, rate, qty, goods, vCode, timeIn);
                }
                // Released before the product query reuses the variable.
                Helper.killResultSetandStatement(rsItems);

        //      IOdetail table

                String nsukCol;
                // Without the POS setting the query returns -1 as nsuk for every row, and that
                // value is what the serial-number lookups below use.
                if (SystemConfiguration.isPosInUse()) {
                    nsukCol = "iod.nsuk AS nsuk";
                }
                else {
                    nsukCol = "-1 AS nsuk";
                }
                
                DCSPreparedStatement stat5 = new DCSPreparedStatement();
                {
                    // Product lines come from iodetail, inner-joined to product and left-joined to
                    // inv_details of type 'S'; quantity is fetched as a decimal because product
                    // quantities can be fractional.
                    stat5.addColumns(new StringBuilder().append(nsukCol)
                    .append(", iod.discount, iod.product, iod.price, ")
                    .append(" iod.qty, iod.goods, product.description, ")
                    .append(" iod.line_number, iod.vcode, iod.vat, iod.note, ")
                    .append(" invd.contract AS extContract, invd.docket_number AS extDocketNumber, ")
                    .append(" invd.manual_ref AS extManualRef, invd.order_no AS extOrderNumber").toString());
                    stat5.addTables("iodetail iod LEFT OUTER JOIN inv_details invd " +
                                " ON ( invd.idetail_line = iod.nsuk " + 
                                " AND invd.idetail_type ='S' " +
                    " ), product");
                    stat5.addWheres("iod.product = product.cod");
                    stat5.addParameter(new DCSParameter("iod.doc_type", docType));
                    stat5.addParameter(new DCSParameter("iod.location", new Integer(loc)));
                    stat5.addParameter(new DCSParameter("iod.cust", custCode));
                    stat5.addParameter(new DCSParameter("iod.ref", new Integer(ref)));
                }
                
                rsItems = Helper.executeQuery(stat5.getPreparedStatement());
                while (rsItems.next())
                {
                    // The product code alone fills the Plant Item column, without a slash suffix.
                    plantItem = rsItems.getString("product").trim();
                    
                    dateOut = "";
                    dateIn ="";
                    timeCharged = "";
                    hireStatus = "";
                    timeIn = null;
                    rate = new BigDecimal(rsItems.getDouble("price")).setScale(2,
                                                            BigDecimal.ROUND_HALF_UP).toString();
                    // Quantity keeps two decimals, e.g. 1.5 prints as "1.50", unlike the
                    // whole-number quantities of the other line types.
                    BigDecimal bdQty = rsItems.getBigDecimal("qty");
                    qty = bdQty.setScale(2,BigDecimal.ROUND_HALF_UP).toString();
                    vCode = new Integer(rsItems.getInt("vcode")).toString();
                    
                    goods = new BigDecimal(rsItems.getDouble("goods")).setScale(2,
                                                        BigDecimal.ROUND_HALF_UP).toString();
                    
                    // Follows the same discount rule as hire lines.
                    if (SystemConfiguration.hideInvoiceDiscount()) 
                    {
                        discount = "";
                    }
                    else 
                    {
                        discount = rsItems.getString("discount") + "%";
                    }
                     
//                  Set vat codes etc
                    calculateVatAndGoods(rsItems.getInt("vcode"), 
                            rsItems.getDouble("vat"), rsItems.getDouble("goods"));
                    
                    // Note 0 means the product description is shown; any other value takes the
                    // description from the note table.
                    if(rsItems.getInt("note") == 0)
                    {
                        desc = rsItems.getString("description");
                        
                        if (desc != null) desc = desc.trim();
                        
                        // With stock in use, serial numbers allocated to this line go on a new
                        // line joined by " - ". For desc "Drill" with serials "S1" and "S2" the
                        // text becomes "Drill\nS1 - S2 - " and the substring then removes the last
                        // three characters, giving "Drill\nS1 - S2".
                        if (SystemConfiguration.isStockInUse()) {
                            DCSPreparedStatement stat6 = new DCSPreparedStatement();
                            {
                                stat6.addColumns("serial_no");
                                stat6.addTables("pt_serial, iod_allocation");
                                stat6.addWheres("pt_serial.nsuk = iod_allocation.pt_serial");
                                stat6.addParameter(new DCSParameter("iod_allocation.detail", Integer.valueOf(rsItems.getInt("nsuk"))));
                            }
                            ResultSet rsSerial = Helper.executeQuery(stat6.getPreparedStatement());
                            // Tracks whether any serial was found, both to add the newline once
                            // and to decide whether to strip the trailing separator.
                            boolean firstTimeInLoop = true;
                            while (rsSerial.next()) {
                                if (firstTimeInLoop) {
                                    desc = desc + "\n";
                                    firstTimeInLoop = false;
                                }
                                if (desc.equals("")) {
                                    desc = desc + rsSerial.getString("serial_no").trim() + " - ";
                                }
                                else {
                                    desc = desc + rsSerial.getString("serial_no").trim() + " - ";
                                }
                            }
                            Helper.killResultSetandStatement(rsSerial);
                            // Only strips when at least one serial added the " - " separator.
                            if(firstTimeInLoop == false)
                                desc = desc.substring(0, desc.length() -3);
                        }
                        // Cleared before reading this line's own external references.
                        extContract = null;
                        extDocketNumber = null;
                        extManualRef = null;
                        extOrderNumber = null;
                        
                        if(rsItems.getObject("extContract") != null) 
                        {
                            extContract = new Integer(rsItems.getInt("extContract"));
                        }
                        if(rsItems.getObject("extDocketNumber") != null) 
                        {
                            extDocketNumber = new Integer(rsItems.getInt("extDocketNumber"));
                        }
                        if(rsItems.getObject("extManualRef") != null) 
                        {
                            extManualRef = new Integer(rsItems.getInt("extManualRef"));
                        }
                        if(rsItems.getObject("extOrderNumber") != null) 
                        {
                            extOrderNumber = rsItems.getString("extOrderNumber");
                        }                    
                        addItemToReport(plantItem, desc, dateOut, dateIn, timeCharged, 
                                hireStatus, rate, qty, goods, vCode, timeIn);
                    } 
                    else 
                    { 
                        // Starts empty so the note text alone builds the description.
                        desc = ""; 
                        DCSPreparedStatement stat7 = new DCSPreparedStatement(); 
                        { 
                            stat7.addColumns("lin, txt");
                            stat7.addTables("note");
                            stat7.addParameter(new DCSParameter("seq", Integer.valueOf(rsItems.getInt("note")))); 
                            }
                            
                        // Note lines are joined in the order returned, with a space before the
                        // first and none between later lines; "Fitted" then "today" give "
                        // Fittedtoday", which the trim below turns into "Fittedtoday".
                        ResultSet rsNote = Helper.executeQuery(stat7.getPreparedStatement());
                        while (rsNote.next()) { 
                            if(!desc.equals("")) 
                            { 
                                desc = desc + rsNote.getString("txt").trim(); 
                            } 
                            else 
                            {  
                                desc = desc + " " + rsNote.getString("txt").trim();
                            } 
                        } 
                        
                        Helper.killResultSetandStatement(rsNote);

                        // A note with no visible text falls back to the product description.
                        if (desc.trim().length() == 0) {
                            desc = rsItems.getString("description");
                        }
                        if (desc != null) desc = desc.trim();
                        
                        // if stock - show serial nos too
                        if (SystemConfiguration.isStockInUse()) {
                            // Same serial-number suffix as the note 0 branch, "desc\nS1 - S2"
                            // after stripping.
                            DCSPreparedStatement stat8 = new DCSPreparedStatement();
                            {
                                stat8.addColumns("serial_no");
                                stat8.addTables("pt_serial, iod_allocation");
                                stat8.addWheres("pt_serial.nsuk = iod_allocation.pt_serial");
                                stat8.addParameter(new DCSParameter("iod_allocation.detail", Integer.valueOf(rsItems.getInt("nsuk"))));
                            }
                            ResultSet rsSerial = Helper.executeQuery(stat8.getPreparedStatement());
                            boolean firstTimeInLoop = true;
                            while (rsSerial.next()) {
                                    if (firstTimeInLoop) {
                                        desc = desc + "\n";
                                        firstTimeInLoop = false;
                                    }
                                    if (!desc.equals("")) {
                                        desc = desc + rsSerial.getString("serial_no").trim() + " - ";
                                    }
                                    else {
                                        desc = desc + " " + rsSerial.getString("serial_no").trim() + " - ";
                                    }
                            }
                            
                            Helper.killResultSetandStatement(rsSerial);
                            if(firstTimeInLoop == false) {
                                desc = desc.substring(0, desc.length() -3);
                            }
                        }
                        
                        // Only this note branch passes the text through
                        // DCSUtils.fixReturnCarraigeFromDB before the row is added.
                        desc = replaceLineFeeds(desc);
                        // Cleared before reading this line's own external references.
                        extContract = null;
                        extDocketNumber = null;
                        extManualRef = null;
                        extOrderNumber = null;
                        
                        if(rsItems.getObject("extContract") != null) 
                        {
                            extContract = new Integer(rsItems.getInt("extContract"));
                        }
                        if(rsItems.getObject("extDocketNumber") != null) 
                        {
                            extDocketNumber = new Integer(rsItems.getInt("extDocketNumber"));
                        }
                        if(rsItems.getObject("extManualRef") != null) 
                        {
                            extManualRef = new Integer(rsItems.getInt("extManualRef"));
                        }
                        if(rsItems.getObject("extOrderNumber") != null) 
                        {
                            extOrderNumber = rsItems.getString("extOrderNumber");
                        }
                        
                        // Adds the product line with the note-based description.
                        addItemToReport(plantItem,desc,dateOut, dateIn, timeCharged, 
                                hireStatus, rate, qty, goods, vCode, timeIn);
                     }
                    
                    // Accumulates newline counts of product descriptions per head; blankRowCount
                    // restarts with each head row.
                    blankRowCount += lineFeedCount(desc);
                }             
                
                
                // Band subtotals are published after each head's lines; with several heads each
                // head calls these with the same keys.
                addProperty("Vat1",new Double(vat1));
                addProperty("Vat2",new Double(vat2));
                addProperty("Vat3",new Double(vat3));
                addProperty("Vat4",new Double(vat4));
                addProperty("Goods1",new Double(goods1));
                addProperty("Goods2",new Double(goods2));
                addProperty("Goods3",new Double(goods3));
                addProperty("Goods4",new Double(goods4));
                addProperty("Total1",new Double(total1));
                addProperty("Total2",new Double(total2));
                addProperty("Total3",new Double(total3));
                addProperty("Total4",new Double(total4));
        
                // The layout follows this head: RentalInvoice.xml when it had any hire line, else
                // NonRentalInvoice.xml, and only if xmlFileExists finds it; otherwise the current
                // layout stays.
                if (xmlOverwritten == false)
                {                    
                    String xmlFileToTry = null;
                    
                    if (rentalCount > 0)
                    {
                        xmlFileToTry = "RentalInvoice.xml";
                    }
                    
                    else 
                    {
                        xmlFileToTry = "NonRentalInvoice.xml";           
                    }
                    
                    if (xmlFileExists(xmlFileToTry)) 
                    {
                        super.setXMLFile(xmlFileToTry);
                    } 
                }
            
                // The status legend is added once any head so far had hire lines, unless the
                // current head is of typ "M", where statuses are blank.
                if (overallRentalCount > 0)
                {
                
                    if ("M".equals(rsIHead.getString("typ")) == false)
                    {
                        addProperty("Stat Title", "** STAT ** : A = Hire Continuing B = Hire Complete");
                    }
                }            
            
            }//while
        
        } catch(SQLException rsErr) {
            // Callers get an unchecked exception with the SQL error as its cause, so getInvoice
            // declares no SQLException.
            throw new RuntimeException("SQL Exception", rsErr);
        }
        
    }

    /**
     * Delegates to DCSUtils.fixReturnCarraigeFromDB and returns its result unchanged.
     */
    private String replaceLineFeeds(String value){
        String result = DCSUtils.fixReturnCarraigeFromDB(value);
        return result;
    }
    
    /**
     * Counts "\n" characters found after index 0, jumping two characters past each match;
     * "A\nB\nC" gives 2, while "\nX" gives 0 because a match at index 0 ends the loop. Null
     * returns 0.
     */
    private int lineFeedCount(String value){
        int li_Start = 0,
            li_Found = 0,
            li_Count = 0;
            
        if (value != null)
        {
            while (li_Start < value.length())
            {
                li_Found = value.indexOf("\n", li_Start);
                if (li_Found > 0)
                {
                    li_Count = li_Count + 1;
                    li_Start = li_Found + 2;
                }
                else
                {
                    li_Start = value.length();
                }
            }
        }
        return li_Count;
    }
    
    /**
     * The VAT, goods and total sums are reset here. total1 to total4 are recalculated from them in
     * calculateVatAndGoods.
     */
    private void initialiseVatAndGoods(){
        vat1 = 0;
        vat2 = 0;
        vat3 = 0;
        vat4 = 0;
        
        goods1 = 0;
        goods2 = 0;
        goods3 = 0;
        goods4 = 0;
        
        total1 = 0;
        total2 = 0;
        total3 = 0;
        total4 = 0;
    }
    
    /**
     * Copies the head fields and the given line values into one 41-element row, then applies two
     * special cases: the "Time In: " Date Out marker, and the combined period text in column 40.
     */
    private void addItemToReport(String plantItem, String desc,
    String dateOut, String dateIn, String timeCharged, String hireStatus,
    String rate, String qty, String goods, String vCode, String timeIn){
        // Must match the 41 columns from createColumns; a shorter array would leave the last
        // columns out.
        Object[] transItem = new Object[41];
//      Head
        transItem[0] = cust;
        transItem[1] = add1;
        transItem[2] = add2;
        transItem[3] = add3;
        transItem[4] = add4;
        transItem[5] = reportDesc;
        transItem[6] = rDate;
        // Contract and ref are boxed from the primitive fields so the row holds objects.
        transItem[7] = new Integer(contract);    
        transItem[8] = custCode;
//      iddetails
        transItem[9] = plantItem;    
        transItem[10] = qty;
        transItem[11] = desc;
        transItem[12] = dateOut;
        transItem[13] = dateIn;
        transItem[14] = timeCharged;
        transItem[15] = rate;
        // Column 16 carries the rate string from the last calculateVatAndGoods call, e.g.
        // "23.00%", not the numeric code.
        transItem[16] = vatCode;
        transItem[17] = goods;
        transItem[18] = new Double(goodsTotal);
        transItem[19] = new Double(vat);
        transItem[20] = new Double(total);
        transItem[21] = hireStatus;            
        transItem[22] = vrate1;    
        transItem[23] = vrate2;    
        transItem[24] = vrate3;    
        transItem[25] = vrate4;
    
    
        // Order number is trimmed, and null becomes "".
        if(orderNo != null)
        {
            transItem[26] = orderNo.trim();
        }
        else
        {
            transItem[26] = "";
        }
        
    
        transItem[27] = contractDate;
        transItem[28] = contractTime;
        transItem[29] = contractRef;
    
        // discount must be non-null here; "0%" and "0.00%" print as blank and any other value,
        // e.g. "10.00%", prints as given.
        if (discount.equals("0.00%") || discount.equals("0%") ) {
            transItem[30] = "";
        }
        else {
            transItem[30] = discount;
        }
        transItem[31] = new Integer(ref); 
        transItem[32] = operatorNum;
        transItem[33] = returnNum;
        transItem[34] = siteDesc;    
        transItem[35] = new Integer(loc);
        transItem[36] = extContract;
        transItem[37] = extDocketNumber;
        transItem[38] = extManualRef;
        transItem[39] = extOrderNumber;
        
        // A Date Out of exactly "Time In: " clears the VAT code, goods, discount and external
        // reference columns of that row.
        if("Time In: ".equals(transItem[12])) {
            transItem[16] = null;
            transItem[17] = null;
            transItem[30] = null;
            transItem[36] = null;
            transItem[37] = null;
            transItem[38] = null;
            transItem[39] = null;
        }
        // Builds the hire period text: dateOut "D1 ", dateIn "D2" and timeIn "08:30:00" give "D1
        // to  D2  08:30"; timeIn needs at least five characters, and null leaves the column null.
        if(timeIn != null) {
            transItem[40] = (dateOut.trim() + "  to  " + dateIn.trim() + "  " + timeIn.substring(0, 5));
        } else {
            transItem[40] = timeIn;
        }
    
        // The row goes into the unsorted model; getInvoice sorts it afterwards.
        transTable.addRow(transItem);
    }
    
    /**
     * Codes 1 to 3 add into their own band and any other code into band 4 with "N/A" as the rate.
     * Two code 1 lines with VAT 2.30 and goods 10 then VAT 4.60 and goods 20 leave vat1 6.90,
     * goods1 30 and total1 36.90, held as doubles.
     */
    private void calculateVatAndGoods(int aVatCode, double aVatValue, double aGoodsValue){
        switch (aVatCode)
        {
            case 1: vatCode = vrate1;
                vat1 += aVatValue;
                goods1 += aGoodsValue;
                total1 = vat1 + goods1; break;
        
            case 2: vatCode = vrate2;
                vat2 += aVatValue;
                goods2 += aGoodsValue;
                total2 = vat2 + goods2; break;
            
            case 3: vatCode = vrate3;
                vat3 += aVatValue;
                goods3 += aGoodsValue;
                total3 = vat3 + goods3; break;
                
            default: vatCode = "N/A";
                vat4 += aVatValue;
                goods4 += aGoodsValue;
                total4 = vat4 + goods4; break;
        }
    }

    /* ------------- statics -------------- */
    
    public static String savePDF(Sledger sledger, Customer cust){

        // A new instance each call starts with headerDetailsSet false and an empty table.
        rptInvoice rpt = new rptInvoice();
        // The ledger's short location is widened to int for the query.
        int location = new Short(sledger.getLocation()).intValue();
        String cod = cust.getCod();
        // The ledger ref is unboxed to an int docket number.
        int docket = new Integer(sledger.getRef());
        String docType = sledger.getMyDocType();
        
        // Uses the doc-type overload, so only the ledger's own document type is printed.
        rpt.getInvoice(docType, location, cod, docket);
                
        //create file name
        Calendar date = Calendar.getInstance();
        int year = date.get(Calendar.YEAR);
        // Calendar months count from 0, so January is 0; year, month and day are joined without
        // padding.
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        
        // For doc type "IN", docket 1050, location 3 and customer "AB1" the name is
        // "IN_1050_[3-AB1]" followed by the year, month and day digits and ".pdf".
        String fileName = docType + "_" + docket + "_[" + location + "-" + cod + "]" + year + month + day + ".pdf" ;
        // The file is placed in the spooler folder under the configured default directory.
        fileName = Configuration.DCS_CONFIG_DEFAULTDIR + "/spooler/" + fileName;

        // Writes the report through the inherited instance method and returns the full path for
        // the caller to use.
        rpt.savePDF(fileName);
        return fileName;
    }
    
}
