/*
 * Builds a combo-box model that lists the descriptions of one type of report in nsuk order, each
 * paired through a shadow map with the integer in that row's first column.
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

public class HireReport extends Report {

    public static DCSComboBoxModel getComboModel() {
        // Report type E is the default.
        return getComboModel("E");
    }

    public static DCSComboBoxModel getComboModel(String as_typ) {
        HashMap shadow = new HashMap();
        Vector data = new Vector();

        int index = 0;
        String sql = new String("select * from report where typ = ? order by nsuk");
        try	{
            Connection conn = ConnectDB.getConnection();
            PreparedStatement stmt = conn.prepareStatement(sql);
            stmt.setString(1, as_typ.trim());

            ResultSet rs = stmt.executeQuery();

            while (rs.next()){
                data.add(index, rs.getString("description"));
                // The shadow key is the list position, so position 0 maps to the first row's
                // first-column value, position 1 to the second row's, and so on.
                shadow.put(new Integer(index), new Integer(rs.getInt(1)));
                index++;
            }
        }
        catch(SQLException e)	{
            // The error is only printed, so the model returned holds the rows read before the
            // failure, or none.
            System.out.println(e.getMessage());
        }

        return new DCSComboBoxModel(data, shadow);
    }

}
