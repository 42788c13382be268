/*
 * Loads report distributions and their detail rows and turns them into table models of email
 * recipients for a depot, report and customer account. getDistributionContacts first tries the
 * distribution keyed by depot 1, report 1 and account GLOBAL, and only if that fails tries the
 * caller's own depot, report and account. Whether the distribution it finds has cod GLOBAL then
 * decides both the column layout and which detail query fills it. Detail rows come from prepared
 * statements passed to HireReportDistributionDetail.LoadList. SQL failures while loading become
 * RuntimeExceptions, while deleteContacts wraps them in a DCException.
 */
package ie.galrirel.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSTableModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *  Report Distribution Class
 */
public class HireReportDistribution extends ReportDistribution
{
    /**
     * Written to only when the account-specific lookup in getDistributionContacts throws.
     */
    public  static final Logger  logger = Logger.getLogger( HireReportDistribution.class  );
    
    public HireReportDistribution()
    {
        super();
    }
    
   /**
     * Constructor to get specific record Using HashMap for Key details.
     *
     * @param lhm_Key Key field values for Entity Table Object
     *
     * @exception       DCException
     */
    public HireReportDistribution(HashMap  lhm_Key)
    	throws  DCException
    {
        // Callers in this class treat a DCException from this load as meaning there is no such
        // distribution.
        super( lhm_Key );
    }

    
    /**
     * Loads the detail lines of a distribution.
     *
     * @param as_distribution distribution serial
     * @return list of HireReportDistributionDetail
     */
    public static List getReportDistributionDetailList( int as_distribution )
    {
       HireReportDistributionDetail lobj_HRDD = null;
       
       // Ordering by recipient_typ puts To rows (1) before Cc (2) and Bcc (3) in the built table,
       // and orders by email within each type.
       String ls_SQL = "select * from rpt_dist_detail where distribution = ? order by recipient_typ,email";

       PreparedStatement stat;
       List      ml_HRDDetailList;
       
       try
       {
          stat = DBConnection.getConnection().prepareStatement(ls_SQL);
          stat.setInt(1,as_distribution);
          ml_HRDDetailList = null;
       }
       catch( SQLException ex )
       {
         // Failing to prepare the statement is rethrown unchecked, so callers never have to handle
         // SQLException.
         throw new RuntimeException("Failed to create prepared statement", ex);
       }

       try
       {
           // LoadList runs the query and then loads each row again by its nsuk. Rows whose reload
           // throws DCException are dropped, so the list can be shorter than the query result.
           ml_HRDDetailList = HireReportDistributionDetail.LoadList( stat );
           return  ml_HRDDetailList ;
       }
       catch (SQLException e)
       {
            //This is an unrecoverable error.
            throw new RuntimeException(e) ;
       }
    }
    
    /**
     * Loads the detail lines for the contacts of a customer at a depot.
     *
     * @param as_depot depot
     * @param as_AccountCode customer account code
     * @return list of HireReportDistributionDetail
     */
    public static List getReportDistributionDetailList( int as_depot, String as_AccountCode  )
    {
       HireReportDistributionDetail lobj_HRDD = null;
       
       // Joins detail rows to contacts on a.contact = b.nsuk and filters on the contact's account
       // and depot only. Detail rows from any distribution, for any report, belonging to those
       // contacts are returned.
       String ls_SQL = "select a.* from rpt_dist_detail as a,contact as b where a.contact = b.nsuk and b.cod = ? and b.depot = ? order by recipient_typ,email";

       PreparedStatement stat;
       List      ml_HRDDetailList;
       
       try
       {
          stat = DBConnection.getConnection().prepareStatement(ls_SQL);
          // The bind order (account first, then depot) follows the order of the placeholders in
          // the SQL.
          stat.setString( 1,as_AccountCode );
          stat.setInt(2,as_depot);
          ml_HRDDetailList = null;
       }
       catch( SQLException ex )
       {
         throw new RuntimeException("Failed to create prepared statement", ex);
       }

       try
       {
           ml_HRDDetailList = HireReportDistributionDetail.LoadList( stat );
           return  ml_HRDDetailList ;
       }
       catch (SQLException e)
       {
            //This is an unrecoverable error.
            throw new RuntimeException(e) ;
       }
    }

    
    /**
     * Returns the nsuk of the distribution keyed by depot, report and account. If the keyed load
     * throws DCException, the error is ignored and nsuk is read from the blank instance created
     * first.
     */
    public static int getDistributionSerial( int as_Depot, int as_Report, String as_AccountCode )
    {
         HashMap hmap = new HashMap();
       
         hmap.put("depot", new Integer( as_Depot ) );
         hmap.put("report", new Integer( as_Report ) );
         hmap.put("cod",  as_AccountCode );
         
         // The blank instance keeps HDistMain non-null even when the keyed constructor throws.
         HireReportDistribution HDistMain  = new HireReportDistribution();
         
         try
         {
            HDistMain   = new HireReportDistribution(hmap);
         }
         catch (DCException e)
         {
         }
         
         return HDistMain.getInt("nsuk");
        
    }
    
    
    /**
     * Builds the recipient table for a report sent to a customer. For example, when a GLOBAL
     * distribution exists at depot 1, report 1, the result has four columns and lists every detail
     * row of the customer's contacts at as_Depot, whatever as_Report is. Without it, the detail
     * rows of the as_Depot/as_Report/as_AccountCode distribution fill six columns.
     */
    public static DCSTableModel getDistributionContacts( int as_Depot, int as_Report, String as_AccountCode )
    {
         // These contacts are always available to a customer. They are additional contacts to that customer.
         HashMap hmap = new HashMap();
        
         // These GLOBAL keys are fixed and do not depend on the method's arguments.
         hmap.put("depot", new Integer( 1 ) );
         hmap.put("report", new Integer( 1 ) );
         hmap.put("cod",  "GLOBAL" );
         
         HireReportDistribution HDistMain  = new HireReportDistribution();
         
         try
         {
            HDistMain   = new HireReportDistribution(hmap);
         }
         catch (DCException e)
         {
         }
         // WE DID NOT FIND THE GLOBALS, So we will now load the specifies for this customer.
         if( HDistMain.getColumn("report") == null )
         { 
              // Reached when the blank instance kept after a failed GLOBAL load has no report
              // column, so the customer's own keys are tried next.
              hmap = new HashMap();
             
              hmap.put("depot", new Integer( as_Depot ) );
              hmap.put("report", new Integer( as_Report ) );
              hmap.put("cod",  as_AccountCode );
              
              HDistMain  = new HireReportDistribution();
              
              try
              {
                 HDistMain   = new HireReportDistribution(hmap);
              }
              catch (DCException e)
              {
                 // The error is only logged; the null cod check below then yields an empty table.
                 logger.error("Distribution lookup failed for " + as_AccountCode, e);
              }
         }
         
         // Neither a GLOBAL nor an account distribution exists, so there are no recipients.
         if( HDistMain.getColumn("cod") == null )
         {
              // The six-column layout is returned with no rows.
              return SetupDistributionContacts();
         }
         
        // The value is trimmed so that trailing spaces in the stored code still compare equal to
        // "GLOBAL".
        String codCheck = HDistMain.getColumn("cod").toString().trim();
        

         
         
        // This initial model is replaced in both branches below.
        DCSTableModel DistributionContacts = new DCSTableModel();
        // Set up distribution contacts.
        if( codCheck.equals("GLOBAL" ))
        {
            DistributionContacts = SetupDistributionContactsGLOBAL();
        }else
        {
            DistributionContacts = SetupDistributionContacts();
        }
        
        
        List ml_CustomerContacts;
        if( codCheck.equals("GLOBAL" ))
        {
            // For GLOBAL, the rows come from the customer's contacts at as_Depot, not from the
            // GLOBAL distribution's own detail rows.
            ml_CustomerContacts = getReportDistributionDetailList(as_Depot,as_AccountCode);
        }else
        {
            // Otherwise the found distribution's nsuk selects its own detail rows.
            ml_CustomerContacts = getReportDistributionDetailList(HDistMain.getInt("nsuk"));
        }
        
        
        if( codCheck.equals("GLOBAL" ))
        {
            for( int i=0; i< ml_CustomerContacts.size();i++)
            {
                // Four cells in the GLOBAL layout order: recipient label, email, pdf, xls.
                Object[] TM = new Object[4];
                HireReportDistributionDetail HDist = new HireReportDistributionDetail();
                HDist = (HireReportDistributionDetail)ml_CustomerContacts.get(i);
                
                // A recipient_typ other than 1, 2 or 3 leaves TM[0] null for that row.
                switch( HDist.getInt("recipient_typ"))
                {
                    case 1: TM[0] = "To :";     // NORMAL CONTACT
                            break;
                    case 2: TM[0] = "Cc :";     // CARBON COPY
                            break;
                    case 3: TM[0] = "Bcc : ";   // BLIND CARBON
                            break;
                }
                
                if( HDist.getString("email") != null )
                {
                    TM[1] = HDist.getString("email").trim();
                }else
                {
                    TM[1] = "";
                }
                
                // The flag is true only when the trimmed value is exactly "Y"; null, "N" or
                // lowercase "y" all give false.
                if( HDist.getString("pdf") != null )
                {
                    if( HDist.getString("pdf").trim().equals("Y"))
                    {
                       TM[2] = new Boolean(true);
                    }else
                    {
                       TM[2] = new Boolean(false);
                    }
                }else
                {
                    TM[2] = new Boolean(false);
                }            

                // The xsl column fills the cell headed "xls".
                if( HDist.getString("xsl") != null )
                {

                    if( HDist.getString("xsl").trim().equals("Y"))
                    {
                       TM[3] = new Boolean(true);
                    }else
                    {
                       TM[3] = new Boolean(false);
                    }
                }else
                {
                    TM[3] = new Boolean(false);
                }        

                DistributionContacts.addRow( TM );

                TM = null;
            }

        }else
        {

            for( int i=0; i< ml_CustomerContacts.size();i++)
            {
                // Six cells in the SetupDistributionContacts order. The csv cell (TM[3]) and the
                // mdb cell (TM[5]) are always false, because no column feeds them.
                Object[] TM = new Object[6];
                HireReportDistributionDetail HDist = new HireReportDistributionDetail();
                HDist = (HireReportDistributionDetail)ml_CustomerContacts.get(i);
                
                switch( HDist.getInt("recipient_typ"))
                {
                    case 1: TM[0] = "To :";     // NORMAL CONTACT
                            break;
                    case 2: TM[0] = "Cc :";     // CARBON COPY
                            break;
                    case 3: TM[0] = "Bcc : ";   // BLIND CARBON
                            break;
                }
                
                if( HDist.getString("email") != null )
                {
                    TM[1] = HDist.getString("email").trim();
                }else
                {
                    TM[1] = "";
                }
                
                if( HDist.getString("pdf") != null )
                {
                    if( HDist.getString("pdf").trim().equals("Y"))
                    {
                       TM[2] = new Boolean(true);
                    }else
                    {
                       TM[2] = new Boolean(false);
                    }
                }else
                {
                    TM[2] = new Boolean(false);
                }            

                TM[3] = new Boolean(false);
                
                if( HDist.getString("xsl") != null )
                {

                    if( HDist.getString("xsl").trim().equals("Y"))
                    {
                       TM[4] = new Boolean(true);
                    }else
                    {
                       TM[4] = new Boolean(false);
                    }
                }else
                {
                    TM[4] = new Boolean(false);
                }        

                TM[5] = new Boolean(false);        


                DistributionContacts.addRow( TM );
                TM= null;
            }
            
        }
          


        return DistributionContacts;
          
    }

        
    /**
     * Six columns: an unnamed recipient label, the email, then four Boolean flags. Rows added in
     * getDistributionContacts must follow this order.
     */
    private static DCSTableModel SetupDistributionContacts()
    {
        String[] columns = {"","Email", "pdf", "csv", "xls", "mdb"};
        Class[] columnTypes = {String.class, String.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class};               
        return new DCSTableModel(columns, columnTypes);
    }
    
        /**
         * The four-column layout used when the distribution found is the GLOBAL one.
         */
        private static DCSTableModel SetupDistributionContactsGLOBAL()
    {
        String[] columns = {"","Email", "pdf", "xls"};
        Class[] columnTypes = {String.class, String.class, Boolean.class, Boolean.class};               
        return new DCSTableModel(columns, columnTypes);
    }
    
        
    /**
     * Deletes every detail row for the contact across all distributions. A SQL failure becomes a
     * DCException carrying the LOAD_ERROR code, plus the original message, error code and
     * exception.
     */
    public static void deleteContacts( int contactNsuk ) throws DCException
    {
     	String sql = "DELETE FROM rpt_dist_detail WHERE contact = " + ( new Integer( contactNsuk)).toString();
        Statement st;
        try
        {
            Connection obj_Connection = ConnectDB.getConnection();
            st = obj_Connection.createStatement();
            st.executeUpdate( sql );
            st.close();
            st = null;
        }
		catch (SQLException e)
        {
            DCException dce = new DCException(DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText());
            dce.setMethodName("deleteContacts");
            dce.setOriginalDescription(e.getMessage());
            dce.setOriginalErrorNumber(e.getErrorCode());
            dce.setOriginalException(e);
			throw dce;
		}
    }

    
}
