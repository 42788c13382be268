/*
 * Fills a combo box model from the report table rows with a given typ, ordered by nsuk; the
 * no-argument form uses "E".
 */
package ie.galrirel.hire;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSComboBoxModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

public class HireReport extends Report
{

	public static DCSComboBoxModel getComboModel()
	{
		return getComboModel("E");	
	}

	public static DCSComboBoxModel getComboModel(String as_typ)
	{
		DCSComboBoxModel model;
		Vector data = new Vector();
		HashMap shadow = new HashMap();
		int index = 0;
		ResultSet rs;
		String sql = "select * from report where typ = ? order by nsuk";

		try 
		{
			Connection conn = ConnectDB.getConnection();
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, as_typ.trim());
			rs = stmt.executeQuery();
												
			while(rs.next())
			{						
				data.add(index, rs.getString("description"));
				// The shadow map ties each list position (0, 1, 2...) to the row's first column as
				// an integer, so a selection can be turned back into a key.
				shadow.put(new Integer(index), new Integer(rs.getInt(1)));
				index++;
			}
		}
		
		catch(SQLException e)
		{
			// On SQLException the message is printed and the model is built from whatever rows
			// were read, possibly none.
			System.out.println(e.getMessage());
		}
		
		model = new DCSComboBoxModel(data, shadow);
		
		return model;
	}
}
