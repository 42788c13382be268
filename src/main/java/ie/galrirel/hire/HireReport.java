/*
 * Builds combo box models from the report table for one report type, pairing each row's
 * description with the value of its first column. The no-argument form asks for type "E". The
 * other form runs a query, fills a display list and an index-to-value map in the same order, and
 * wraps both in a DCSComboBoxModel.
 */
package ie.galrirel.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSComboBoxModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

public class HireReport extends Report
{
    //  KEY METHODS
    
    public static DCSComboBoxModel getComboModel()
    {
        return  getComboModel("E");
    }

    public static DCSComboBoxModel getComboModel( String as_typ )
    {
        HashMap  shadow = new HashMap();
        Vector   data   = new Vector();
        int      index  = 0;
        
        String sql = new String("select * from report where typ = ? order by nsuk");

        PreparedStatement stat = null;
        ResultSet         rs = null;

        try
        {
            stat = DBConnection.getConnection().prepareStatement(sql);
            // The type is trimmed, so " E " matches "E"; a null type fails here, before the query
            // runs.
            stat.setString(1,as_typ.trim());

            rs = stat.executeQuery();

            while(rs.next())
            {
                data.add(index, rs.getString("description") );
                // The shadow key is the list position, so the entry at position 0 maps to the
                // first column of the lowest-nsuk row; getInt(1) reads by position, not by name.
                shadow.put( new Integer( index ), new Integer(rs.getInt(1)) );            
                index++;
            }
        }
        catch(SQLException e)
        {
          //This is an unrecoverable error.
          throw new RuntimeException(e) ;
        }
        finally
        {
          // This runs whether the loop finished or the SQLException was rethrown.
          Helper.killResultSetandStatement(rs) ;
        }

        return new DCSComboBoxModel( data, shadow );
    }    
}
