/*
 * Builds a list of plant on hire for one depot and customer account and hands it to the report
 * base. The two-argument constructor sets up 26 columns and runs the database procedure
 * gen_plantlist with the depot and account, then the procedure jfreeplist. It then reads table
 * jfplist back, sorted by site, start date, contract and plant, and copies each row into the model
 * before setting the definition file and model. The CSV, spreadsheet and PDF methods render that
 * model; all of them except CSV do nothing when it has no rows.
 */
package ie.galrirel.hire;

import com.jrefinery.report.JFreeReport;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSProperties;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class rptSalesAnalysis extends DCSReportJfree8 
{
    protected JFreeReport report;
    /**
     * Model shared by every method; its columns must exist before PopulateTable adds rows to it.
     */
    private DCSTableModel jfPlistModel = new DCSTableModel();
   
    /**
     * Leaves the model with columns only; no query runs and no definition file is set.
     */
    public rptSalesAnalysis()
    {
        CreateTables();
    }
    
    /**
     * Order matters: columns first, then the procedures and the table read, then the definition
     * file. That file name comes from property PlantListXML, defaults to PlantList.xml and gets a
     * leading slash.
     */
    public rptSalesAnalysis(int as_depot, String as_Account)
    {
        CreateTables();
        JFreePlist(as_depot,as_Account.trim());
		setXMLFile("/" + DCSProperties.getStringProperty("PlantListXML", "PlantList.xml"));
        setTableModel(jfPlistModel);
    }

     
    /**
     * Column order must match the JFplist indices in PopulateTable, because rows are added by
     * position.
     */
    private void CreateTables()
    {
        jfPlistModel.addColumn("cust_name");
        jfPlistModel.addColumn("cust_add1");
        jfPlistModel.addColumn("cust_add2");
        jfPlistModel.addColumn("cust_add3");
        jfPlistModel.addColumn("cust_add4");
        jfPlistModel.addColumn("cust_depot");
        jfPlistModel.addColumn("cust_cod");
        jfPlistModel.addColumn("depot_name");
        jfPlistModel.addColumn("depot_add1");
        jfPlistModel.addColumn("depot_add2");
        jfPlistModel.addColumn("depot_add3");
        jfPlistModel.addColumn("depot_add4");
        jfPlistModel.addColumn("depot_phone");
        jfPlistModel.addColumn("depot_fax");
        jfPlistModel.addColumn("run_date");
        jfPlistModel.addColumn("run_time");        
        jfPlistModel.addColumn("site_ref");
        jfPlistModel.addColumn("site_name");
        jfPlistModel.addColumn("description");
        jfPlistModel.addColumn("qty");
        jfPlistModel.addColumn("date_started");
        jfPlistModel.addColumn("contract");
        jfPlistModel.addColumn("pdesc");
        jfPlistModel.addColumn("pregister");
        jfPlistModel.addColumn("weekly_rate");
        jfPlistModel.addColumn("charge_to_date");
    }
    
    
    /**
     * Runs each string in turn through one Statement with executeQuery and prints it. The first
     * SQLException prints its error code, stops the remaining strings and is rethrown unchecked;
     * the finally block closes the statement on either path.
     */
    public void RunMultipuleSQL(String[] as_SQL)
    {
        Statement obj_ST = null;
        try{

            new ConnectDB();
            Connection obj_Connection = ConnectDB.getConnection();
            obj_ST = obj_Connection.createStatement();
            int Count = as_SQL.length;

            for (int i=0;i < Count;i++)
            {
                obj_ST.executeQuery(as_SQL[i]);
                System.out.println(as_SQL[i]);
            }
            obj_ST.close();
        }
        catch(SQLException e)
        { 
             System.out.println("RunSQL : rptSalesAnalysis : " + e.getErrorCode() );
             throw new RuntimeException(e);
        }
        finally
        {
            if (obj_ST != null)
            {
                try { obj_ST.close(); } catch (SQLException e) { }
            }
        }
                
    }
    
    /**
     * gen_plantlist runs first with the depot and trimmed account, then jfreeplist, and only after
     * both is jfplist read, so the rows reflect both procedures. A failure in either procedure
     * throws before any rows are read.
     */
    public void JFreePlist(int as_depot, String as_Account)
    {
        String ls_Call = "execute procedure gen_plantlist(?,?)";
        try{

            new ConnectDB();
            Connection obj_Connection = ConnectDB.getConnection();
            PreparedStatement obj_PS = obj_Connection.prepareStatement(ls_Call);
            obj_PS.setInt(1, as_depot);
            obj_PS.setString(2, as_Account.trim());
            obj_PS.executeQuery();
            System.out.println(ls_Call);
            obj_PS.close();

            String[] ls_SQL = { "execute procedure jfreeplist();"};        
            RunMultipuleSQL(ls_SQL);
        }
        catch(SQLException e)
        { 
             System.out.println("RunSQL : rptSalesAnalysis : " + e.getErrorCode() );
             throw new RuntimeException(e);
        }
        PopulateTable("select * from jfplist order by site_ref,site_name,date_started,contract,pdesc,pregister;");  
        System.out.println("Populate table done");
    }
    
    /**
     * Copies each result row into one 26-slot array and adds it to the model. Null text becomes a
     * single space, date_started and pregister are kept untrimmed, and numeric columns are read
     * through getInt or getDouble, so SQL NULL gives 0.
     */
    public void PopulateTable(String as_SQL)
    {
        try{

            new ConnectDB();
            Connection obj_Connection = ConnectDB.getConnection();
            Statement obj_ST = obj_Connection.createStatement();
            obj_ST.executeQuery(as_SQL);
            ResultSet rsTransaction = obj_ST.getResultSet();
            
            Object[] JFplist = new Object[26];
            while(rsTransaction.next())
            {               
                if (rsTransaction.getString("cust_name") != null) 
                    JFplist[0] = rsTransaction.getString("cust_name").trim() ;else JFplist[0] = " ";               
                if (rsTransaction.getString("cust_add1") != null) 
                    JFplist[1] = rsTransaction.getString("cust_add1").trim() ;else JFplist[1] = " ";               
                if (rsTransaction.getString("cust_add2") != null) 
                    JFplist[2] = rsTransaction.getString("cust_add2").trim() ;else JFplist[2] = " ";              
                if (rsTransaction.getString("cust_add3") != null) 
                    JFplist[3] = rsTransaction.getString("cust_add3").trim() ;else JFplist[3] = " ";               
                if (rsTransaction.getString("cust_add4") != null) 
                    JFplist[4] = rsTransaction.getString("cust_add4").trim() ;else JFplist[4] = " ";               
                JFplist[5] = new Integer(rsTransaction.getInt("cust_depot")) ;   
                
                if (rsTransaction.getString("cust_cod") != null) 
                    JFplist[6] = rsTransaction.getString("cust_cod").trim() ; else JFplist[6] = " ";               
                if (rsTransaction.getString("depot_name") != null) 
                    JFplist[7] = rsTransaction.getString("depot_name").trim() ; else JFplist[7] = " ";                
                if (rsTransaction.getString("depot_add1") != null) 
                    JFplist[8] = rsTransaction.getString("depot_add1").trim() ; else JFplist[8] = " ";                
                if (rsTransaction.getString("depot_add2") != null) 
                    JFplist[9] = rsTransaction.getString("depot_add2").trim() ; else JFplist[9] = " ";                
                if (rsTransaction.getString("depot_add3") != null) 
                    JFplist[10] = rsTransaction.getString("depot_add3").trim() ;else JFplist[10] = " ";                
                if (rsTransaction.getString("depot_add4") != null) 
                    JFplist[11] = rsTransaction.getString("depot_add4").trim() ; else JFplist[11] = " ";                
                if (rsTransaction.getString("depot_phone") != null) 
                    JFplist[12] = rsTransaction.getString("depot_phone").trim() ; else JFplist[12] = " ";                 
                if (rsTransaction.getString("depot_fax") != null) 
                    JFplist[13] = rsTransaction.getString("depot_fax").trim() ;else JFplist[13] = " ";               
                
               // run_date comes from DCSUtils.getDescriptiveDate at read time, not from the query
               // result.
               JFplist[14] = DCSUtils.getDescriptiveDate().trim();
                                
                if (rsTransaction.getString("run_time") != null) 
                    JFplist[15] = rsTransaction.getString("run_time").trim();else JFplist[15] = " ";
                     
                JFplist[16] = new Integer(rsTransaction.getInt("site_ref")) ;
                
                if (rsTransaction.getString("site_name") != null) 
                    JFplist[17] = rsTransaction.getString("site_name").trim() ;else JFplist[17] = " ";
                 
                if (rsTransaction.getString("description") != null) 
                    JFplist[18] = rsTransaction.getString("description").trim() ;else JFplist[18] = " ";
                
                JFplist[19] = new Integer(rsTransaction.getInt("qty")) ;
                 
                if (rsTransaction.getString("date_started") != null) 
                    JFplist[20] = rsTransaction.getString("date_started") ;else JFplist[20] = " ";
                
                JFplist[21] = new Integer(rsTransaction.getInt("contract")) ;
                
                if (rsTransaction.getString("pdesc") != null) 
                    JFplist[22] = rsTransaction.getString("pdesc").trim() ;else JFplist[22] = " ";
                
                if (rsTransaction.getString("pregister") != null) 
                    JFplist[23] = rsTransaction.getString("pregister");else JFplist[23] = " ";
                
                // new BigDecimal(double) keeps the double's exact binary value, so a rate of 0.1
                // holds 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1.
                JFplist[24] = new BigDecimal(rsTransaction.getDouble("weekly_rate")) ;
                JFplist[25] = new BigDecimal(rsTransaction.getDouble("charge_to_date")) ;
                
                jfPlistModel.addRow(JFplist);
            }
             
            DCSUtils.killResultSet(rsTransaction);
            rsTransaction = null;
        
        }
        catch (SQLException e)
        {System.out.println("Error in 'rptSalesAnalysis.PopulateTable'");
         throw new RuntimeException(e); }
    }
    
    /**
     * Stores the target file name in the inherited ls_CSVFileName field before calling the
     * inherited generateCommaSeparatedReport; unlike the other outputs, it runs even when there
     * are no rows.
     */
    public void GenerateCSVReport(String as_Filename)
    {
        ls_CSVFileName = as_Filename;
        generateCommaSeparatedReport();      
    }
    
    /**
     * Does nothing when the model is empty; otherwise passes the file name and the model to the
     * static rptPlantListXSL.generateXSLReport.
     */
    public void GenerateXSLReport(String as_Filename)
    {
        if (jfPlistModel.getRowCount() !=0)
        {
        new rptPlantListXSL(); 
        rptPlantListXSL.generateXSLReport(as_Filename,jfPlistModel);
       }
    }
    
    /**
     * Passes both sizes straight to the base previewPDF, and only when the model has rows.
     */
    public void CustomerListpreviewPDF(int as_height, int as_weight)
    {
        if (jfPlistModel.getRowCount() !=0)
        super.previewPDF(as_height,as_weight);
    }
    
    /**
     * Overridden so that an empty list saves no PDF file.
     */
    @Override
    public void savePDF(String Fpath)
    {
        if (jfPlistModel.getRowCount() !=0)
        super.savePDF(Fpath);
    }
}
