/*
 * Builds a printable docket for one hire document, identified by its type, number and location.
 * The constructor names the XML layout and the abbreviation, then loadDocket fills the header
 * properties from the document head, the company, the depot and the customer. It also fills a
 * three-column table model of code, description and quantity from two queries run one after the
 * other. The first query lists sales lines joined to products, and the second combines detail and
 * disposal lines with their plant descriptions. main sets up configuration, a database connection
 * and the base currency, then previews one docket as a PDF.
 */
package ie.torletec.hire;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This report prints the docket for a hire document and lists
 * the items on it.
 **/
public class rptDocket extends DCSReportJfree8
{
    private DCSTableModel    transTable;
    
    /**
     * rptDocket constructor.
     */
    public rptDocket(Short docType, Integer docNumber, Short docLocation)
    {
        super();
        
        setXMLFile();
        setReportAbbreviatedName();
        // The Short and Integer arguments are unboxed into loadDocket's primitive parameters here,
        // so a null argument throws NullPointerException.
        loadDocket(docType, docNumber, docLocation);
    }
    
    /**
     * Maps to XML file
     */
    public void setXMLFile()
    {
        super.setXMLFile("Docket.xml");
    }
    
    /**
     * Setup abbreviation for report
     */
    public void setReportAbbreviatedName()
    {
        abbreviation = "DOCKET";
    }
    
    /**
     * Generates docket entries 
     * 
     * @param typ document type
     * @param num document number
     * @param location document location
     */
    private void loadDocket(short typ, int num, short location)
    {
        // Get the DetailHead Information
        Hmhead myHead = Hmhead.findbyTypeNumberLocation( typ,  num,  location);

        // The description joins the document type's name with its number; for number 8893 it ends
        // in " : 8893".
        String title = Hmhead.documentType(typ);
        addProperty("Report Desc", title + " : " + num);
        
        // Get the Company Information
        Company myCompany = Company.findbyPK(null);
        // Company is looked up with a null key, and its name and address lines are added only when
        // a company is found.
        if(myCompany != null)
        {
            addProperty("Company Name", myCompany.getNam());
            addProperty("Company1", myCompany.getAdd1());
            addProperty("Company2", myCompany.getAdd2());
            addProperty("Company3", myCompany.getAdd3());
            addProperty("Company4", myCompany.getAdd4());
        }
        
        myCompany = null;
        
        // Get the Depot Information
        Depot myDepot = Depot.findbyPK(myHead.getLocation());
        // The depot comes from the head's location field, while the customer below is keyed by the
        // head's depot field.
        addProperty("Depot Name", myDepot.getDescr());
        addProperty("Depot1", myDepot.getAdd1());
        addProperty("Depot2", myDepot.getAdd2());
        addProperty("Depot3", myDepot.getAdd3());
        addProperty("Depot4", myDepot.getAdd4());
        
        // Get the Customer Information
        Customer myCust = Customer.findbyLocationCust(myHead.getDepot(), myHead.getCust());
        // The customer is found by the head's depot together with its customer code.
        addProperty("Customer Name", myCust.getName());
        addProperty("Customer1", myCust.getAdd1());
        addProperty("Customer2", myCust.getAdd2());
        addProperty("Customer3", myCust.getAdd3());
        addProperty("Customer4", myCust.getAdd4());

        // Set Up constant values
        addProperty("Report Date", Helper.formatUKDate(myHead.getDat()));
        addProperty("Account", myHead.getCust());
        // Operator number and manual reference are boxed as Integer before they are added as
        // properties.
        addProperty("Operator Number", new Integer (myHead.getOperator()));
        addProperty("Time", myHead.getTim());
        addProperty("ManualRef", new Integer(myHead.getManualRef()));
        
        // Create the table model
        Class[] dataTypes = {String.class, String.class, BigDecimal.class};
        String[] headings = {"Code", "Description", "Qty"};
        

        // Headings and column classes pair by position: Code and Description are String, and Qty
        // is BigDecimal.
        DCSTableModel myModel = new DCSTableModel(headings, dataTypes);
        String code = "";
        String desc = "";
        
        BigDecimal qty = null;
        
        // Document type, number and location are written into both queries directly as numeric
        // literals.
        String sql = "SELECT h.product, p.description desc, h.qty qty"
        + " FROM hmsales h, product p"
        + " WHERE h.doc_type = " + typ
        + "  AND h.doc_number = " + num
        + "  AND h.location = " + location
        + "  AND p.cod = h.product";

        // Detail and disposal lines share one UNION, which also drops duplicate rows; each code is
        // the plant description code with reg appended.
        String sql2 = "SELECT h.pdesc || h.reg as cod, p.desc1 desc, h.qty qty"
        + " FROM hmdetail h, pdesc p"
        + " WHERE h.doc_type = " + typ
        + "  AND h.doc_number = " + num
        + "  AND h.location = " + location
        + "  AND p.cod = h.pdesc "
        + "UNION "
        + "SELECT h.pdesc || h.reg as cod, p.desc1 desc,  h.qty qty "
        + "FROM hmdisposal h, pdesc p "
        + "WHERE h.doc_type = " + typ
        + "  AND h.doc_number = " + num
        + "  AND h.location = " + location
        + "  AND p.cod = h.pdesc";

        try
        {
            ResultSet rs = Helper.executeQuery(sql);
            while(rs.next())
            {
                // Requires all three columns to be non-null, since trim and setScale are called on
                // them directly. Quantities are rounded to two places half up, so 2.345 becomes
                // 2.35 and 1 becomes 1.00.
                myModel.addDataRow(new Object[]{
                        rs.getString(1).trim(),
                        rs.getString(2).trim(),
                        rs.getBigDecimal(3).setScale(2, BigDecimal.ROUND_HALF_UP)});
            }
            // The first result set and its statement are closed before rs is reused for the second
            // query.
            Helper.killResultSetandStatement(rs);
            rs = Helper.executeQuery(sql2);
            while(rs.next())
            {
                myModel.addDataRow(new Object[]{
                        rs.getString(1).trim(),
                        rs.getString(2).trim(),
                        rs.getBigDecimal(3).setScale(2, BigDecimal.ROUND_HALF_UP)});
            }
            
            Helper.killResultSetandStatement(rs);
        }
        catch (SQLException sex)
        {
            // SQL failures are rethrown unchecked with the original exception as the cause, so the
            // constructor declares no checked exception.
            throw new JDataRuntimeException("Error gathering details for Docket", sex);
        }
        
        // The model is attached only after both queries finish, so the sales rows come before the
        // detail and disposal rows.
        setTableModel(myModel);
    }
    public static void main(String[] args)
    {
        // Loads configuration, opens a connection and sets the base currency, in that order,
        // before any report is built.
        Configuration.create("config.ini");
        DBConnection.newConnection("backup");
        
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        
        // Builds one docket from fixed arguments and opens it as a PDF preview.
        rptDocket rpt = new rptDocket(new Short((short) 1), new Integer(8893), new Short((short) 1));
        rpt.previewPDF();
        System.out.println("finished");
    }
}
