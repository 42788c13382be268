package ie.galrirel.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 *  Report Distribution Detail Class
 */
public class HireReportDistributionDetail extends ReportDistributionDetail
{
    public HireReportDistributionDetail()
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
    public HireReportDistributionDetail(HashMap  lhm_Key)
    	throws  DCException
    {
        super( lhm_Key );
    }

    /**
     * This method will return the name of the contact with this contact number.
     *
     * @return the contact name, "" if there is no contact, null if it cannot be loaded
     */
    public String getContactName()
    {
        if( getColumn("contact") != null )
        {
            try
            {
                HashMap   lhm_Key = new HashMap();
                Integer lI_Serial = new Integer( getInt("contact") );
                lhm_Key.put("nsuk", lI_Serial );
                HireContact  obj_RC  = new HireContact( lhm_Key );
                return obj_RC.getString("nam").trim();
            }
            catch (DCException dce)
            {
            }
        }else
        {
           return "";
        }
        return null;
    }

    
        
    /**
     * Deletes every detail line sharing this line's contact, not only this line. An SQLException
     * is ignored.
     */
    public void  deleteAllNsuk()
    {
        String ls_SQL = new String( "delete from rpt_dist_detail where contact = " + getString( "contact" ).trim() );
        
        try
        {
            ConnectDB obj_ConnectDB = new ConnectDB();
            Connection conn = obj_ConnectDB.getConnection();
            Statement obj_ST  = conn.createStatement();
            try
            {
                int ReturnCode = obj_ST.executeUpdate( ls_SQL );
            }
            finally
            {
                obj_ST.close();
            }
        }
        catch( SQLException t )
        {
        }

    }    
    
    
    /**
     * Runs the caller's statement, then loads each detail again by its nsuk, so one keyed load
     * happens per row returned.
     */
    public static List  LoadList( PreparedStatement stat  )
        throws  SQLException
     {
        List obj_VectorList = new Vector();
        ResultSet rsRptDistDetail;

        try
        {
            rsRptDistDetail = stat.executeQuery( );

            while( rsRptDistDetail.next() )
            {
               HashMap lhm_Key = new HashMap();

               try
               {
                   Integer lI_Serial = new Integer( rsRptDistDetail.getInt("nsuk") );
                   lhm_Key.put("nsuk", lI_Serial );

                   // Each row becomes a fully loaded detail object rather than being read straight
                   // from the result set.
                   HireReportDistributionDetail  obj_RptDistDetail  = new HireReportDistributionDetail( lhm_Key );
                   obj_VectorList.add( obj_RptDistDetail );
                   obj_RptDistDetail = null;
                   lhm_Key = null;
                }
                catch( DCException dce )
                {
                  // a detail that cannot be loaded is left out of the list
                }
            }

            Helper.killResultSet( rsRptDistDetail );
            rsRptDistDetail = null;
            return obj_VectorList;
        }
        catch( SQLException e )
        {
            throw e;
        }
    }
}
