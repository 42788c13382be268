/*
 * Hands out named counters kept in the seqno table, one row per name. Loading the class registers
 * three named statements; getNext runs an update and then a select, or an insert, in one
 * transaction, committing on success and rolling back and rethrowing on any failure.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.MappedStatement;

import java.sql.ResultSet;

public class Sequences 
{
  private Sequences() {};

  static
  {
    register();
  }
  
  public static String SEQ_BARCODE = "BARCODE";
  
  private static final void register()
  {
    String sql = "select next_seq from seqno where seq_name = :seq_name ";
    MappedStatement.registerMS("seqno.SELECTX", sql);
    
    sql = "update seqno set next_seq = next_seq + 1 where seq_name = :seq_name";
    MappedStatement.registerMS("seqno.UPDATEX", sql);
    
    sql = "insert into seqno (seq_name, next_seq) values (:seq_name,1)";
    MappedStatement.registerMS("seqno.INSERTX", sql);
  }

  public static final int getNext(String name)
  {
    int nextseq = -1;
    
    MappedStatement select = MappedStatement.getRegisteredMS("seqno.SELECTX");
    MappedStatement update = MappedStatement.getRegisteredMS("seqno.UPDATEX");
    
    // See if we can get a new sequence number for name
    try
    {
      DBConnection.startTransaction();
      
      select.getPS().clearParameters();
      select.setString("seq_name", name);
      
      // Incrementing before reading means the select returns the new value: a row holding 5
      // becomes 6 and 6 is returned.
      update.setObject("seq_name", name, 1);
      int count = Helper.executeUpdate(update);
      
      // A count other than one, such as zero for a new name, inserts a row starting at 1 and
      // returns 1.
      if (count != 1)
      {
        // No row for this seq, create one
        MappedStatement insert = MappedStatement.getRegisteredMS("seqno.INSERTX");
        insert.setString("seq_name", name);
        Helper.executeUpdate(insert);
        nextseq = 1;
      }
      else
      {
        // Get the seq number and return it
        ResultSet rs = Helper.executeQuery(select);
        if (rs.next())
          nextseq = rs.getInt(1);
        else
          throw new JDataRuntimeException("Cannot find sequence [" + name +"]");
        Helper.killResultSet(rs);
      }
      DBConnection.commit();
    }
    catch (Throwable ex) 
    {
      // Any Throwable, including the missing-row exception, undoes the increment before being
      // wrapped.
      DBConnection.rollback();
      throw new JDataRuntimeException("Sequence Number failure", ex);
    }
    return nextseq;
  }
}
