/*
 * Reads the custlist table to build Swing-style models: a combo model of distinct list names, and
 * a list model of the depot/customer entries in one named list. Each static method takes a
 * connection from ConnectDB, closes its result set and statement in finally, and prints any
 * SQLException message instead of throwing. On error it returns whatever rows were read before the
 * failure, which may be none.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSListModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

public class CustListDB extends DBTable{

    public CustListDB() {
        super();
    }

    public CustListDB( HashMap hmap ) throws DCException {
        super( hmap );
    }

    protected void setTableName() {
        tableName = "custlist";
    }

    public static DCSComboBoxModel getComboModel() {

        HashMap shadow = new HashMap() ;
        Vector data = new Vector();
        int index = 0 ;
        String sql = new String( "select DISTINCT list_name from custlist order by 1" );

        Statement stmt = null;
        ResultSet rs = null;
        try {

            Connection conn = ConnectDB.getConnection();

            stmt = conn.createStatement();

            stmt.executeQuery( sql );

            rs = stmt.getResultSet();

            // data keeps names by position, and shadow maps the same Integer index to the same
            // name, so both stay aligned; rows "A","B" give data [A,B] and shadow {0=A,1=B}.
            while( rs.next() ) {
                data.add( index, rs.getString(1) );
                shadow.put(new Integer(index), rs.getString(1)); 
                index++ ;
            }
        }
        catch( SQLException e ) {
            System.out.println( e.getMessage() );
        } finally {
        	Helper.close(rs);
        	Helper.close(stmt);
        }
        return new DCSComboBoxModel( data, shadow );
    }

    public static DCSListModel getListModel(String as_List_name) {

        DCSListModel model = new DCSListModel();
        int index = 0 ;
        // Trimming lets a padded list name still match; a null name is passed through unchanged.
        if( as_List_name != null ) as_List_name = as_List_name.trim() ;
        String sql = new String( "select depot,cust from custlist where list_name = ? order by 1,2" );

        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {

            Connection conn = ConnectDB.getConnection();

            stmt = conn.prepareStatement( sql );

            stmt.setString( 1, as_List_name );

            rs = stmt.executeQuery();

            while( rs.next() ) {

                HashMap shadow = new HashMap() ;
                // Rows come ordered by depot then cust, each shown as "depot/cust"; for example,
                // depot 3 with cust "C01" becomes "3/C01".
                model.add( index, new String( rs.getInt(1) + "/" + rs.getString(2)) );
                index++ ;
            }
        }
        catch( SQLException e ) {
            System.out.println( e.getMessage() );
        } finally {
        	Helper.close(rs);
        	Helper.close(stmt);
        }
        return model;
    }
}
