package ie.galrirel.accounts.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.MappedStatement;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Sequences
{
	public static String SEQ_BARCODE = "BARCODE";
	
	/**
	 * Statements are registered at class load, before getNext looks them up.
	 */
	static
	{
		register();
	}
	
	private Sequences()
	{
		super();
	}
	
	private final static void register()
	{
		String sql = "select next_seq from seqno where seq_name = :seq_name ";
		MappedStatement.registerMS("seqno.SELECTX", sql);
		
		sql = "update seqno set next_seq = next_seq + 1 where seq_name = :seq_name";
		MappedStatement.registerMS("seqno.UPDATEX", sql);
		
		// A missing sequence is created at 1, and 1 is the first value returned.
		sql = "insert into seqno (seq_name, next_seq) values (:seq_name,1)";
		MappedStatement.registerMS("seqno.INSERTX", sql);		
	}
	
	
	/**
	 * Returns the next sequence of that name - Atomic.
	 * Throws a runtime exception if there is a problem.
	 */
	public final static int getNext(String name)
	{
  		int nextseq = -1;
  		
  		MappedStatement select = MappedStatement.getRegisteredMS("seqno.SELECTX");
		MappedStatement update = MappedStatement.getRegisteredMS("seqno.UPDATEX");
		// One transaction name per sequence, e.g. "NEXTSEQNO_BARCODE".
		String transaction = "NEXTSEQNO_" + name;
		int count;
  		boolean success = false;
  		
  		try
		{
			DBConnection.startTransaction(transaction);

	  		// Clean PS from last use
			select.getPS().clearParameters();

			select.setString("seq_name", name);
			update.setObject("seq_name", name, 1);
	  		// The increment runs before the read, so the select returns the new value; a stored
	  		// 500 gives 501.
	  		count = Helper.executeUpdate(update);
	  		if (count != 1)
	  		{
	  			// No such sequence yet, so insert it with nextval = 1
		  		MappedStatement insert = MappedStatement.getRegisteredMS("seqno.INSERTX");
		  		insert.setString("seq_name", name);
		  		Helper.executeUpdate(insert);
	  			nextseq = 1;
	  		}

	  		// In any case we need to re-load
			ResultSet rs = Helper.executeQuery(select);	  		
	  		if (rs.next())
	  			nextseq = rs.getInt(1);
	  		else
	  		{
	  			// couldnt find the new sequence
	  			throw new RuntimeException("Cannot find sequence [" + name + "]");
	  		}
	  		Helper.killResultSet(rs);
	  		
	  		// commit
	  		success = true;
		} 
		catch (SQLException e)
		{
			throw new RuntimeException(e);
		}
		finally
		{
			// Commits only when success was set; any exception, including the missing-sequence
			// one, rolls back.
			DBConnection.commitOrRollback(transaction, success);
		}
		return nextseq;
	}

}
