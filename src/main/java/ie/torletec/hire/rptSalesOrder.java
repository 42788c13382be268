/*
 * Builds the rows and header properties of a sales order report from the database, for a report
 * template set up by the Jasper report base class. The constructor reads the first three VAT rates
 * into text labels, queries the order header joined with its customer, and hands that result set
 * to generateReport. For each header row, generateReport writes the customer, company, depot,
 * site, contact and VAT properties, then reads the order's sale lines and rental lines. Each line
 * is discounted, taxed through Vat.vatInclusive, added into one of four VAT bands chosen by its
 * vcode, and written as a 29-column row by addItemToReport. The VAT labels, band sums and running
 * totals live in fields that these methods share, so the order of calls matters.
 */
package ie.torletec.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSJavaMail;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 *
 * @jasper.param name="Customer Name" desc="Customer Name" type="String"
 * @jasper.param name="Customer1" desc="Customer Address Line1" type="String"
 * @jasper.param name="Customer2" desc="Customer Address Line2" type="String"
 * @jasper.param name="Customer3" desc="Customer Address Line3" type="String"
 * @jasper.param name="Customer4" desc="Customer Address Line4" type="String"
 * @jasper.param name="CustomerPhone" desc="Customer Phone No" type="String"
 * @jasper.param name="CustomerFax" desc="Customer Fax No" type="String"
 * @jasper.param name="Site1" desc="Site Name" type="String"
 * @jasper.param name="Site2" desc="Site Address" type="String"
 * @jasper.param name="Report Date" desc="Date Of Report" type="String"
 * @jasper.param name="Company Name" desc="Company Name" type="String"
 * @jasper.param name="Company1" desc="Company Address Line1" type="String"
 * @jasper.param name="Company2" desc="Company Address Line2" type="String"
 * @jasper.param name="Company3" desc="Company Address Line3" type="String"
 * @jasper.param name="Company4" desc="Company Address Line4" type="String"
 * @jasper.param name="Depot Name" desc="The Name Of Your Depot" type="String"
 * @jasper.param name="Depot1" desc="Depot Address Line1" type="String"
 * @jasper.param name="Depot2" desc="Depot Address Line2" type="String"
 * @jasper.param name="Depot3" desc="Depot Address Line3" type="String"
 * @jasper.param name="Depot4" desc="Depot Address Line4" type="String"
 * @jasper.param name="Email" desc="Email Of Company" type="String"
 * @jasper.param name="Report Desc" desc="Report Description" type="String"
 * @jasper.param name="VType1" desc="First Vat Rate" type="String"
 * @jasper.param name="VType2" desc="Second Vat Rate" type="String"
 * @jasper.param name="VType3" desc="Third Vat Rate" type="String"
 * @jasper.param name="VType4" desc="Fourth Vat Rate" type="String"
 * 
 */
public class rptSalesOrder extends ie.galrirel.common.DCSReportJasper
{
    /**
     * Rows added here must keep the 29-column order set in createTable; addItemToReport fills them
     * by fixed index.
     */
    private DCSTableModel transTable;
    private String reportDesc;
    private String custCode;
    private String vrate1 = "";
    private String vrate2 = "";
    private String vrate3 = "";
    /**
     * Label for the fourth VAT band, which takes every line whose vcode is not 1, 2 or 3; the
     * first three labels come from the vat table in getSalesOrder.
     */
    private String vrate4 = "Other";
    /**
     * Set by the vcode switch just before each addItemToReport call and read there into column 6,
     * so the switch must run before the row is built.
     */
    private String vatCode = "";
    
    /**
     * Per-band VAT sums, indexed by vcode 1 to 3, with band 4 for any other code;
     * initialiseVatAndGoods clears them at each header row.
     */
    BigDecimal vat1 = BigDecimal.valueOf(0);
    BigDecimal vat2 = BigDecimal.valueOf(0);
    BigDecimal vat3 = BigDecimal.valueOf(0);
    BigDecimal vat4 = BigDecimal.valueOf(0);
    
    /**
     * Per-band goods sums (discounted price times quantity), grouped the same way as the VAT
     * bands.
     */
    BigDecimal goods1 = BigDecimal.valueOf(0);
    BigDecimal goods2 = BigDecimal.valueOf(0);
    BigDecimal goods3 = BigDecimal.valueOf(0);
    BigDecimal goods4 = BigDecimal.valueOf(0);
    
    /**
     * Per-band goods plus VAT sums; initialiseVatAndGoods does not clear these, so they keep
     * adding up across header rows.
     */
    BigDecimal total1 = BigDecimal.valueOf(0);
    BigDecimal total2 = BigDecimal.valueOf(0);
    BigDecimal total3 = BigDecimal.valueOf(0);
    BigDecimal total4 = BigDecimal.valueOf(0);
    
    /**
     * Running totals over every row added, never reset; each row stores the values they have at
     * that point, so the last row holds the order's grand totals.
     */
    BigDecimal overallGoodsTotal = BigDecimal.valueOf(0);
    BigDecimal overallVatTotal = BigDecimal.valueOf(0);
    BigDecimal overallTotal = BigDecimal.valueOf(0);
    
    /**
     * Checked in generateReport before the header properties are written; the shown code only
     * reads it.
     */
    boolean headerDetailsSet = false;

    /**
     * Charge-period text for the current rental line, set from the charge_period letter and
     * appended to column 25 by addItemToReport.
     */
    private String timeCharged = "";
    
    public rptSalesOrder(int loc, int sorder) 
    {
        super();
        // The template name, abbreviation and empty table must exist before getSalesOrder runs,
        // because generateReport adds rows to transTable and passes it to setTableModel.
        setXMLFile();
        setReportAbbreviatedName();
        createTable();
        setInternal(false);
        getSalesOrder(loc, sorder);
    }
    
    /**
     * The sales order of the process, by its location and number.
     */
    public rptSalesOrder(BusinessProcess aBusinessProcess)
    {
        // Takes the location and number from the process's document and builds the report through
        // the main constructor.
        this(aBusinessProcess.getDocument().getLocation(), aBusinessProcess.getDocument().getNumber());
    }

    public void setXMLFile()
    {
        // Names the report template that the base class loads.
        super.setXMLFile("SalesOrder.xml");
    }
    
    public void setReportAbbreviatedName()
    {
        // Sets the abbreviation field inherited from the base class.
        abbreviation = "SALESORDER";

    }
    
    private void createTable()
    {
        // Column names of the report rows, which the template's fields must match; the positions
        // here are the indexes addItemToReport writes to.
        String [] headers =
        {"Account","Code","Qty","Description","Rate","GoodsTotal",
        "VCode", "Vat1", "Vat2", "Vat3", "Vat4",
        "Goods1", "Goods2", "Goods3", "Goods4",
        "Total1", "Total2", "Total3", "Total4", "VatTotal", 
        "Note1", "Note2", "Discount", "Date Out", "Date In","Time Charged",
        "OverallGoodsTotal", "OverallVatTotal", "OverallTotal"};
        // One type per header, in the same order; both arrays hold 29 entries.
        Class [] dTypes =
        {String.class, String.class, Integer.class, String.class, 
        BigDecimal.class, Double.class, String.class, 
        BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class,
        BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class,
        BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class,
        String.class, String.class, String.class, String.class, String.class, 
        BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class};
        transTable = new DCSTableModel(headers, dTypes);
    }
    
    private void getSalesOrder(int loc, int sorder)
    {
        ResultSet rsVat = null;
        // Cross-joins three copies of the vat table to fetch the rates for codes 1, 2 and 3 in one
        // row; if any of the codes is missing, no row comes back and the labels keep their empty
        // defaults.
        String sql = "SELECT a.rate AS A, b.rate AS B, c.rate AS C " +
                "FROM vat a, vat b, vat c " +
                "WHERE a.cod = 1 AND b.cod = 2 AND c.cod = 3";
        rsVat = getRecords(sql);
        try
        {
            // getRecords returns null on failure; throwing here sends that case to the catch below
            // so all three labels become "N/A".
            if(rsVat == null)
                throw new SQLException("VAT query failed");
            while(rsVat.next())
            {
                // Each rate is rounded half up to two places and given a percent sign, so a rate
                // of 13.5 becomes "13.50%".
                vrate1 = new BigDecimal((rsVat.getDouble("a"))).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%";
                vrate2 = new BigDecimal((rsVat.getDouble("b"))).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%";
                vrate3 = new BigDecimal((rsVat.getDouble("c"))).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%";
            }
        }
        
        catch(java.sql.SQLException s)
        {
            // On a failed query, the VType properties and the VCode column show "N/A" for bands 1
            // to 3.
            vrate1 = "N/A";
            vrate2 = "N/A";
            vrate3 = "N/A";
        }
       
        rsVat = null;
        
        //------Get Data to fill the report header, customer details -----------------
        
        sql = "SELECT nam, add1, add2, add3, add4, nsuk AS nusk, number as sorder, c.cod AS cust, co.location AS location, co.date_entered AS dat, note, co.customer_contact AS yourcontact, co.sales_rep as ourcontact, co.order_no as yourref, co.manual_docket as ourref, co.site, co.depot "
            + "FROM cust_order co, cust c " 
            + "WHERE co.location = " + loc + " AND co.number = " + sorder + " AND co.depot = c.depot "
            + "AND co.customer = c.cod";
            
        // Prints the header query to standard output before running it.
        System.out.println(sql);
        // Fetches the order header joined to its customer on depot and customer code; location and
        // number pick one order.
        ResultSet rs = getRecords(sql);

        // The result set may be null; generateReport checks for that before reading.
        generateReport(rs);
    }

    /**
     * Returns null when the query fails, and callers check for null before calling next().
     */
    private ResultSet getRecords(String sql)
    {
        ResultSet r = null;
        Connection obj_Connection;
        Statement obj_ST;
    
        try
        {
            // Each call opens its statement on the connection that ConnectDB returns; the
            // statement is left open because the result set is read after this method returns.
            obj_Connection = ConnectDB.getConnection();
            obj_ST = obj_Connection.createStatement();

            // The result of executeQuery is not kept; getResultSet returns the same current result
            // of the statement.
            obj_ST.executeQuery(sql);
            r = obj_ST.getResultSet();
        }
        
        catch(java.sql.SQLException s)
        {

        }
        
        // Null when the connection, statement or query threw SQLException, so callers must test
        // for null before calling next().
        return r;

    }

    private void generateReport(ResultSet rsQHead)
    {

        try
        {
            // Each header row drives one pass: header properties, then its sale lines, then its
            // rental lines.
            while(rsQHead != null && rsQHead.next())
            {
                short loc = rsQHead.getShort("location");
                short depot = rsQHead.getShort("depot");
                short site = rsQHead.getShort("site");
                // Kept in a field so addItemToReport can put the customer code in column 0 of
                // every row.
                custCode = (rsQHead.getString("cust")).trim();
                int sorder = rsQHead.getInt("sorder");
                // Sale lines keep these empty dates, because the rental loop that sets them runs
                // after the sale loop in each pass.
                String fromDate ="";
                String toDate = "";
                // Filled only inside the header branch, and then passed into every line row of
                // this pass.
                String note = "";
                    
                // Clears the VAT and goods bands for this order before its lines are added.
                initialiseVatAndGoods();
                               
                if(!headerDetailsSet )//These details will have the same values throughout the while loop
                {
                    // A null name would throw here, since trim is called without a check; the
                    // address lines below are set only when not null.
                    addProperty("Customer Name", (rsQHead.getString("nam")).trim());

                    if(rsQHead.getObject("add1") != null)
                        addProperty("Customer1", (rsQHead.getString("add1")).trim());
                    
                    if(rsQHead.getObject("add2") != null)
                        addProperty("Customer2", (rsQHead.getString("add2")).trim());
                    
                    
                    if(rsQHead.getObject("add3") != null)
                        addProperty("Customer3", (rsQHead.getString("add3")).trim());
                    
                    
                    if(rsQHead.getObject("add4") != null)
                        addProperty("Customer4", (rsQHead.getString("add4")).trim());
                    
                    // Looks up the customer by the order's depot and code to get phone and fax.
                    Customer myCust = Customer.findbyLocationCust(depot, custCode);
                    addProperty("CustomerPhone", myCust.getPhoneNo());
                    addProperty("CustomerFax", myCust.getFaxNo());
                    
                    // Company details are added only when a company record comes back; the depot
                    // lookup below has no such check.
                    Company myCompany = Company.findbyPK(null);
                    if(myCompany != null)
                    {
                        addProperty("Company Name", myCompany.getNam());
                        addProperty("Company1", myCompany.getAdd1());
                        addProperty("Company2", myCompany.getAdd2());
                        addProperty("Company3", myCompany.getAdd3());
                        addProperty("Company4", myCompany.getAdd4());
                    }
                    myCompany = null;
                    
                    // The depot shown is the one matching the order's location, not the depot
                    // column.
                    Depot myDepot = Depot.findbyPK(loc);
                    addProperty("Depot Name", myDepot.getDescr());
                    addProperty("Depot1", myDepot.getAdd1());
                    addProperty("Depot2", myDepot.getAdd2());
                    addProperty("Depot3", myDepot.getAdd3());
                    addProperty("Depot4", myDepot.getAdd4());
                    
                    //----- Site address details -----------------

                    try
                    {
                        // If no site matches depot, customer and site, JDataNotFoundException is
                        // caught and Site1 and Site2 stay unset.
                        CustomerSite mySite = CustomerSite.findbyDepotCustSite(depot, custCode, site);
                        addProperty("Site1", mySite.getName());
                        addProperty("Site2", mySite.getAddress());
                    }
                    
                    catch(JDataNotFoundException jdnfe)
                    {
                        
                    }
                    
                    
                    if(rsQHead.getObject("dat") != null)
                        addProperty("Report Date", (rsQHead.getString("dat")).trim());
                    
                    String yourContact = rsQHead.getString("yourcontact");
                    // The contact is stored as text and parsed to an Integer key; a blank value
                    // skips the lookup, and a value that fails to parse or find is caught so
                    // YourContact stays unset.
                    if(yourContact != null && yourContact.trim().length() > 0)
                    {
                        try
                        {
                            CustomerContact myCustCont = CustomerContact.findbyPK(new Integer(yourContact));
                            addProperty("YourContact", myCustCont.getNam());
                        }
                        catch(Exception esc)
                        {
                        }
                    }
                    
                    String ourContact = rsQHead.getString("ourcontact");
                    if(ourContact != null && ourContact.trim().length() > 0)
                    {
                        try
                        {
                            // The sales rep is parsed to a Short key for the operator lookup; any
                            // failure leaves OurContact unset.
                            Operator myContact = Operator.findbyPK(new Short(ourContact));
                            addProperty("OurContact", myContact.getUsername());
                        }
                        catch(Exception esc)
                        {
                        }
                    }
                        
                    if(rsQHead.getString("yourref") != null)
                        addProperty("YourRef", (rsQHead.getString("yourref")).trim());
                    
                    if(rsQHead.getString("ourref") != null)
                        addProperty("OurRef", (rsQHead.getString("ourref")).trim());
                    
                    // The description carries the order number, for example "SALES ORDER:  1042".
                    reportDesc = "SALES ORDER:  " + sorder;
                        addProperty("Report Desc", reportDesc);
                    
                    addProperty("Email", "Email : " + DCSJavaMail.getFromEmail());
                    
                    // The band labels go out as properties so the template can head the four VAT
                    // columns.
                    addProperty("VType1", vrate1);
                    addProperty("VType2", vrate2);
                    addProperty("VType3", vrate3);
                    addProperty("VType4", vrate4);
                    
                    // A null or zero note id means no note and leaves note empty; any other id is
                    // fetched from NoteDB.
                    if(rsQHead.getObject("note") == null || rsQHead.getInt("note") == 0)
                    {
                    }
                    else
                        note = NoteDB.GetNote((rsQHead.getInt("note")));
                }
                
                    
                    //Pulling details out of o_sale table (items)
                    
                    String sql = "SELECT plu, qty, unit_sell, descr, line_number as lin, o_sale.vcode AS vcode, discount, o_sale.note "
                        + "FROM cust_order co, o_sale, product_type, product "
                        + "WHERE co.location = " + loc + " AND co.number = " 
                        + sorder +  " AND o_sale.order = co.nsuk "
                        + " AND o_sale.product_type = product_type.nsuk"
                        + " AND product_type.product = product.nsuk"
                        + " ORDER BY lin";

                    // Reuses the same helper; a failed query gives null and the loop below is
                    // skipped.
                    ResultSet rsItems = getRecords(sql);
                    
                    while(rsItems != null && rsItems.next())
                    {
                        String plantItem = (rsItems.getString("plu")).trim();
                        double qty = (rsItems.getDouble("qty"));
                        int vCode = rsItems.getInt("vcode");
                        double discount = rsItems.getDouble("discount");
                        
                        // The unit selling price is rounded half up to cents, so 12.5 becomes
                        // 12.50.
                        BigDecimal goods = new BigDecimal((rsItems.getDouble("unit_sell"))).setScale(2, BigDecimal.ROUND_HALF_UP);
                        
                        BigDecimal discGoods = null;
                        
                        // A positive discount is taken off the unit price; zero or negative keeps
                        // the price as it is.
                        if(discount > 0)
                            discGoods = calcDiscountAmt(discount,goods.doubleValue());
                        else
                            discGoods = goods;
                        
                        // VAT is worked out on one discounted unit, then scaled by quantity below.
                        BigDecimal vat = getVatAmt(vCode,discGoods);

                        // Line goods and VAT are unit figures times quantity; for a discounted
                        // unit of 45.00 with VAT 9.45 and qty 2, goods are 90.00 and VAT 18.90.
                        BigDecimal myTempGoods = discGoods.multiply(new BigDecimal(qty));
                        BigDecimal mytempVat = vat.multiply(new BigDecimal(qty));
                        
                        //In this application the vcode is used as the subscript 
                        //of the categories - ie 1, 2 3 or 4 depending on VAT rate
                        switch(vCode)
                        {
                            // vcode picks the band and the label shown in column 6; codes 1 to 3
                            // map to the matching band, anything else to band 4 with label "N/A".
                            case 1:
                                vatCode = vrate1;
                                goods1 = goods1.add(myTempGoods);
                                vat1 = vat1.add(mytempVat);
                                total1 = total1.add(mytempVat.add(myTempGoods));
                                break;

                            case 2:
                                vatCode = vrate2;
                                goods2 = goods2.add(myTempGoods);
                                vat2 = vat2.add(mytempVat);
                                total2 = total2.add(mytempVat.add(myTempGoods));
                                break;
                                
                            case 3:
                                vatCode = vrate3;
                                goods3 = goods3.add(myTempGoods);
                                vat3 = vat3.add(mytempVat);
                                total3 = total3.add(mytempVat.add(myTempGoods));
                                break;

                            default: 
                                vatCode = "N/A";
                                goods4 = goods4.add(myTempGoods);
                                vat4 = vat4.add(mytempVat);
                                total4 = total4.add(mytempVat.add(myTempGoods));
                        }
                        
                        String desc = (rsItems.getString("descr"));

                        // A line note, when present, replaces the product description.
                        if(rsItems.getObject("note") != null)
                           desc = NoteDB.GetNote((rsItems.getInt("note")));
                        
                        // Sale lines pass the undiscounted unit price as the rate and null for
                        // time charged, so column 25 stays empty for them.
                        addItemToReport(plantItem, desc, qty, goods, vat, note, fromDate, toDate, discount, discGoods.doubleValue(), null);
                    }
                    
                    //Pulling details out of o_rental table (items)
                    
                    sql = "SELECT pd.cod, pd.desc1, oren.qty, oren.date_from, oren.date_due_back, oren.time_charged, " +
                            "oren.rate, oren.discount, " +
                            "oren.vcode as vcode, oren.goods, oren.line_number as lin, oren.charge_period, oren.note  " + 
                            "FROM cust_order co, o_rental oren,  pdesc pd " +
                            "WHERE co.location = " + loc + " AND co.number = " +
                            sorder +  " AND oren.order = co.nsuk" +
                            " AND oren.pdesc = pd.cod" +
                            " ORDER BY lin";

                    // A failed query gives null and the loop is skipped; the result sets are not
                    // closed.
                    rsItems = getRecords(sql);
                    
                    while(rsItems != null && rsItems.next())
                    {
                        String plantItem = (rsItems.getString("cod")).trim();
                        double qty = (rsItems.getDouble("qty"));
                        int vCode = rsItems.getInt("vcode");
                        
                        double discount = rsItems.getDouble("discount");
                        
                        // The hire rate is shown in the rate column, while goods is the line
                        // amount that the discount and VAT work from; a null rate or goods would
                        // throw here.
                        BigDecimal rate = rsItems.getBigDecimal("rate").setScale(2, BigDecimal.ROUND_HALF_UP);
                        BigDecimal goods = rsItems.getBigDecimal("goods").setScale(2, BigDecimal.ROUND_HALF_UP);
                        
                        BigDecimal discGoods = null;
                        
                        if(discount > 0)
                            discGoods = calcDiscountAmt(discount,goods.doubleValue());
                        else
                            discGoods = goods;
                        
                        BigDecimal vat = getVatAmt(vCode,discGoods);
                        
                        // These overwrite the pass's empty dates, so each rental row carries its
                        // own out and due-back dates.
                        fromDate = rsItems.getString("date_from");
                        toDate = rsItems.getString("date_due_back");

                        // Only the first letter of charge_period is used; D gives "Day(s)", W
                        // gives "Week(s)", and a letter not listed leaves timeCharged empty.
                        char chargePeriod = new StringBuffer(rsItems.getString("charge_period")).charAt(0);
                        timeCharged = "";
                        
                        //get the charge period letters to the full description
                        //eg 'D' to 'Day(s)'
                        switch(chargePeriod)
                        {
                         case 'D': timeCharged = "Day(s)";
                         break;
                         case 'E': timeCharged = "Weekend";
                         break;
                         case 'F': timeCharged = "Half";
                         break;
                         case 'H': timeCharged = "Hour(s)";
                         break;
                         case 'M': timeCharged = "Month(s)";
                         break;
                         case 'S': timeCharged = "Same";
                         break;
                         case 'W': timeCharged = "Week(s)";
                         break;
                     }
                        
                        // Same per-quantity scaling and banding as the sale lines, based on the
                        // discounted goods amount.
                        BigDecimal myTempGoods = discGoods.multiply(new BigDecimal(qty));
                        BigDecimal mytempVat = vat.multiply(new BigDecimal(qty));
                        
                        //In this application the vcode is used as the subscript 
                        //of the categories - ie 1, 2 3 or 4 depending on VAT rate
                        switch(vCode)
                        {
                            case 1:
                                vatCode = vrate1;
                                goods1 = goods1.add(myTempGoods);
                                vat1 = vat1.add(mytempVat);
                                total1 = total1.add(mytempVat.add(myTempGoods));
                                break;

                            case 2:
                                vatCode = vrate2;
                                goods2 = goods2.add(myTempGoods);
                                vat2 = vat2.add(mytempVat);
                                total2 = total2.add(mytempVat.add(myTempGoods));
                                break;
                                
                            case 3:
                                vatCode = vrate3;
                                goods3 = goods3.add(myTempGoods);
                                vat3 = vat3.add(mytempVat);
                                total3 = total3.add(mytempVat.add(myTempGoods));
                                break;

                            default: 
                                vatCode = "N/A";
                                goods4 = goods4.add(myTempGoods);
                                vat4 = vat4.add(mytempVat);
                                total4 = total4.add(mytempVat.add(myTempGoods));
                        }
                        
                        String desc = (rsItems.getString("desc1"));
                        // Amount of the charge period, joined with timeCharged into column 25, for
                        // example 3 with 'D' gives "3.00 Day(s)".
                        BigDecimal timech = rsItems.getBigDecimal("time_charged");
                        
                        if(rsItems.getObject("note") != null)
                            desc = NoteDB.GetNote((rsItems.getInt("note")));
                        
                        // The header note, not the line note, goes to the note columns; the line
                        // note only replaces the description.
                        addItemToReport(plantItem, desc, qty, rate, vat, note, fromDate, toDate, discount, discGoods.doubleValue(), timech);
                    }
                    
                    rsItems = null;
            }
        }
        
        catch(java.sql.SQLException rsErr)
        {
        }
        
        // Passes the finished table to Helper.displayDCSTable before it is handed to the base
        // class.
        Helper.displayDCSTable(transTable);
        // Runs even when a query failed or nothing was read, in which case the report gets an
        // empty or partial table.
        setTableModel(transTable);
    }
    
    private BigDecimal getVatAmt(int vcode, BigDecimal amt)
    {
        // Vat.vatInclusive gives the amount with VAT added for the code; the VAT is that figure
        // minus the amount, so 54.45 for 45.00 gives 9.45.
        BigDecimal dbl_VatIncl = Vat.vatInclusive((short)vcode, amt);
        
        // An inclusive value of zero returns zero VAT rather than a negative difference.
        if (dbl_VatIncl.doubleValue() == 0.0)
            return new BigDecimal(0);
        
        else
            return dbl_VatIncl.subtract(amt);
    }

    private BigDecimal calcDiscountAmt(double rate, double amt)
    {
        // Takes rate percent off the amount, so a rate of 10 on 50.00 gives 45.00; the result is
        // not rounded.
        return new BigDecimal(amt - ((rate / 100) * amt));
    }
    
    private void initialiseVatAndGoods()
    {
        // Only the VAT and goods bands are cleared; the total bands and overall totals carry on.
        vat1 = new BigDecimal(0);
        vat2 = new BigDecimal(0);
        vat3 = new BigDecimal(0);
        vat4 = new BigDecimal(0);

        goods1 = new BigDecimal(0);
        goods2 = new BigDecimal(0);
        goods3 = new BigDecimal(0);
        goods4 = new BigDecimal(0);
    }
    
    private void addItemToReport(String plantItem, String desc, double qty, BigDecimal rate,
        BigDecimal vat, String note, String fromDate, String toDate, double discount,
        double discGoods, BigDecimal timech)
    {
        BigDecimal bd_Total = null;
        
        // One slot per column in createTable; column 25 stays null when timech is null.
        Object[] transItem = new Object[29];
            
        transItem[0] = custCode;
        transItem[1] = plantItem;
        transItem[2] = new Double(qty);
        // The description is trimmed without a null check, so a null description or note text
        // would throw.
        transItem[3] = desc.trim();
        transItem[4] = rate;
        // Line goods total is discounted unit price times quantity, rounded half up to cents:
        // 45.00 times 2 gives 90.00.
        bd_Total = new BigDecimal(discGoods * qty).setScale(2, BigDecimal.ROUND_HALF_UP);
        transItem[5] = bd_Total;

        //Vat stuff
        transItem[6] = vatCode;
        // Columns 7 to 18 hold the band sums as they stand after this line, rounded to two places,
        // not this line's own values.
        transItem[7] = vat1.setScale(2, BigDecimal.ROUND_HALF_UP);
        transItem[8] = vat2.setScale(2, BigDecimal.ROUND_HALF_UP);
        transItem[9] = vat3.setScale(2, BigDecimal.ROUND_HALF_UP);
        transItem[10] = vat4.setScale(2, BigDecimal.ROUND_HALF_UP);

        //Goods stuff
        transItem[11] = goods1.setScale(2, BigDecimal.ROUND_HALF_UP);
        transItem[12] = goods2.setScale(2, BigDecimal.ROUND_HALF_UP);
        transItem[13] = goods3.setScale(2, BigDecimal.ROUND_HALF_UP);
        transItem[14] = goods4.setScale(2, BigDecimal.ROUND_HALF_UP);
        
        //Total stuff
        transItem[15] = total1.setScale(2, BigDecimal.ROUND_HALF_UP);
        transItem[16] = total2.setScale(2, BigDecimal.ROUND_HALF_UP);
        transItem[17] = total3.setScale(2, BigDecimal.ROUND_HALF_UP);
        transItem[18] = total4.setScale(2, BigDecimal.ROUND_HALF_UP);
        // This line's VAT times quantity, left unrounded, and also added to the overall VAT total.
        BigDecimal vat_Total = vat.multiply(new BigDecimal(qty));
        transItem[19] = vat_Total;
        
        // A non-empty note puts the "NOTE:" label in column 20; otherwise that column is blank and
        // column 21 holds the empty note.
        if(!note.equals(""))
        {
            transItem[20] = "NOTE:";
            transItem[21] = note;
        }
        
        else
        {
            transItem[20] = "";
            transItem[21] = note;
        }
        
        // A discount of 12.5 shows as "12.5%"; zero or negative shows as "0.00%".
        if(discount > 0)
        {
            transItem[22] = new Double(discount).toString() + "%";
        }
        else
        {
            transItem[22] = "0.00%";
        }
        
        // Empty for sale lines, and the rental dates as read from the database for rental lines.
        transItem[23] = fromDate;
        transItem[24] = toDate;

        // The charge amount is rounded to two places and followed by the period text set for this
        // line.
        if(timech != null)
        {
            String tc = timech.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            transItem[25] = tc + " " + timeCharged;
        }

        // Adds this row's goods and VAT to the running totals; the overall total is always rebuilt
        // from the two, so rows of 90.00 with VAT 18.90 and 10.00 with VAT 0 give 100.00, 18.90
        // and 118.90.
        overallGoodsTotal = overallGoodsTotal.add(bd_Total);
        overallVatTotal = overallVatTotal.add(vat_Total);
        overallTotal = overallGoodsTotal.add(overallVatTotal);

        // Each row carries the totals so far, rounded to two places; the template can read the
        // grand totals from the last row.
        transItem[26] = overallGoodsTotal.setScale(2, BigDecimal.ROUND_HALF_UP);
        transItem[27] = overallVatTotal.setScale(2, BigDecimal.ROUND_HALF_UP);
        transItem[28] = overallTotal.setScale(2, BigDecimal.ROUND_HALF_UP);
        transTable.addRow(transItem);
    }
}
