/*
 * Builds a combo box model whose entries are the distinct dept codes in ascending order, each read
 * as a string. The shadow map sends each entry's position to 0.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

public class discountStructure 
{
	private DCSTableModel model = new DCSTableModel();
	
	public static DCSComboBoxModel getComboModel()
	{
		HashMap shadow = new HashMap();
		Vector data = new Vector();
		
		int index = 0;
        String sql = new String("select DISTINCT cod from dept order by cod");
        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            Connection conn = ConnectDB.getConnection();
            stmt = conn.createStatement();
            stmt.executeQuery( sql );
            rs = stmt.getResultSet();
            while (rs.next())
            {
            	// The data position and the shadow key share the same running index.
            	data.add(index, rs.getString(1));
            	shadow.put(new Integer(index), new Integer(0));
            	index++;
            }
        }
        catch(SQLException e)
        {
        	// SQL errors are only printed, so the model holds the rows read before the failure,
        	// possibly none.
        	System.out.println(e.getMessage());
		}
		finally
		{
			// The result set and statement are closed here. The connection from ConnectDB is left
			// open.
			Helper.close(rs);
			Helper.close( stmt );
		}
		return new DCSComboBoxModel(data, shadow);
	}		
}
