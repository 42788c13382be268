/*
 * Loads reports_contact rows as ReportsContact objects. LoadContacts filters by type and source
 * with a prepared statement, and LoadList runs SQL supplied by the caller. Both pass the result
 * set to buildList, which takes only nsuk from each row and builds each contact from that key
 * through the keyed constructor.
 */
package ie.galrirel.hire;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ReportsContact extends DBTable{

    public ReportsContact(){
        super();

        // New contacts start with nsuk 0.
        setDefaults();
    }

    public ReportsContact(HashMap lhm_Key)throws DCException{
        super(lhm_Key);
    }

    protected void setTableName(){
        tableName = "reports_contact";
    }

    private void setDefaults(){
        setInteger("nsuk",0);
    }

    public static List LoadContacts(String Type, int Source)throws SQLException{
        List obj_VectorList = new Vector();
        String ls_SQL="Select * from reports_contact where typ = ? and source = ?";
        try{
            ConnectDB connect = new ConnectDB();
            Connection conn = ConnectDB.getConnection();
            PreparedStatement obj_PS = conn.prepareStatement(ls_SQL);
            try{
                obj_PS.setString(1, Type);
                obj_PS.setInt(2, Source);
                obj_VectorList = buildList(obj_PS.executeQuery());
            }finally{
                // The statement is closed even when binding or the query throws, and buildList has
                // already consumed the result set by then.
                obj_PS.close();
            }
        }catch(SQLException e){
            throw e;
        }
        return obj_VectorList;
    }

    private static List buildList(ResultSet rsContact)throws SQLException{
        List obj_VectorList = new Vector();

        while(rsContact.next()){
            HashMap lhm_Key = new HashMap();

            try{
                Integer lI_Serial;
                // Only nsuk is read here, and the rest of the contact comes from the keyed
                // constructor.
                lI_Serial = new Integer(rsContact.getInt("nsuk"));
                lhm_Key.put("nsuk", lI_Serial);

                ReportsContact obj_RC = new ReportsContact(lhm_Key);
                obj_VectorList.add(obj_RC);
                obj_RC = null;
                lhm_Key = null;
            }catch(DCException dce){
                // A DCException on any row ends the loop and is rethrown as an SQLException with
                // the cause kept, and contacts already built are dropped.
                throw new SQLException(dce.getMessage(), dce);
            }
        }
        return obj_VectorList;
    }

    public static List LoadList(String as_SQL)throws SQLException{
        List obj_VectorList = new Vector();

        String ls_SQL = as_SQL;
        Statement obj_ST = null;
        ResultSet rsContact;

        try{
            ConnectDB connect = new ConnectDB();
            Connection conn = ConnectDB.getConnection();
            obj_ST = conn.createStatement();

            // The query must return an nsuk column, because buildList reads it from each row.
            obj_ST.executeQuery(ls_SQL);
            rsContact = obj_ST.getResultSet();

            obj_VectorList = buildList(rsContact);
        }catch(SQLException e){
            throw e;
        }finally{
            // obj_ST is still null if getConnection or createStatement failed.
            if(obj_ST != null)
                obj_ST.close();
        }

        rsContact = null;
        obj_ST = null;

        return obj_VectorList;
    }
}
