/*
 * Hands out named sequence numbers from the seqno table, one transaction per call. The three
 * mapped statements are registered once, when the class loads. getNext increments the row, inserts
 * it at 1 when no row was updated, and otherwise reads the new value back.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.MappedStatement;

import java.sql.ResultSet;

/**
 * <p>Title: Accounts</p> * <p>Description: Sequence number Generator
 */
public class Sequences {
    public static String SEQ_BARCODE = "BARCODE";


    /**
     * make the class non instantiable
     */
    private Sequences() {
    }

    static {
        register();
    }

    private final static void register() {
        String sql = "select next_seq from seqno where seq_name = :seq_name ";
        MappedStatement.registerMS("seqno.SELECTX", sql);

        sql = "update seqno set next_seq = next_seq + 1 where seq_name = :seq_name";
        MappedStatement.registerMS("seqno.UPDATEX", sql);

        sql = "insert into seqno (seq_name, next_seq) values (:seq_name,1)";
        MappedStatement.registerMS("seqno.INSERTX", sql);
    }

    /**
     * Get the next number in the list. If it doesnt exist then it is created and 1 is returned
     */
    public final static int getNext(final String name) {
        int nextseq = -1;
        MappedStatement select = MappedStatement.getRegisteredMS("seqno.SELECTX");
        MappedStatement update = MappedStatement.getRegisteredMS("seqno.UPDATEX");

        try {
            DBConnection.startTransaction("NEXTSEQNO_" + name);
            select.getPS().clearParameters();
            select.setString("seq_name", name);
            // initiate an update to lock
            update.setObject("seq_name", name,1);
            // if update returns 1 record then exists
            int count = Helper.executeUpdate(update);
            // Zero rows updated means the name is new, so the row is inserted at 1 and committed,
            // and the select is skipped.
            if (count != 1) {
                MappedStatement insert = MappedStatement.getRegisteredMS("seqno.INSERTX");
                insert.setString("seq_name", name);
                Helper.executeUpdate(insert);
                DBConnection.commit("NEXTSEQNO_" + name);
                return 1;
            }
            // Read after the update inside the same transaction, so the value returned is the
            // incremented one: a stored 5 becomes 6 and 6 is returned.
            ResultSet rs = Helper.executeQuery(select);
            if (rs.next()) {
                nextseq = rs.getInt(1);
            } else {
                throw new JDataRuntimeException("Cannot find sequence [" + name +"]");
            }
            Helper.killResultSet(rs);
            DBConnection.commit("NEXTSEQNO_" + name);
        } catch(Throwable e){
            DBConnection.rollback("NEXTSEQNO_" + name);
			throw new JDataRuntimeException("Sequence Number failure",e);
        }
        return nextseq;
    }
}
