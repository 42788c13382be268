package ie.galrirel.accounts.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.MappedStatement;

import java.sql.ResultSet;

/**
 * A very simple Class for handling Sequences.
 */
public class Sequences
{
	// Sequence names
	public static String SEQ_BARCODE = "BARCODE";

	/*
	 * STATIC Constructor
	 */
	static
	{
		// Both statements are registered once, when the class loads, so they exist before any call
		// to getNext.
		register();
	}

	/**
	 * The class holds only static members, so it cannot be instantiated.
	 */
	private Sequences()
	{
	}

	/**
	 * Register required Statements
	 * 
	 */
	private static final void register()
	{
		/*
		 * Next Number
		 */
		MappedStatement.registerMS("seqno.SELECT", "select next_seq from seqno where seq_name = :seq_name ");
		
		/*
		 * Increment Sequence 
		 */
		MappedStatement.registerMS("seqno.UPDATE", "update seqno set next_seq = next_seq + 1 where seq_name = :seq_name");
	}

	/**
	 * Returns next int for supplied Sequence
	 * 
	 * @param seqName
	 * @return next number for specified Sequence
	 */
	public static final int getNext(String seqName)
	{
		int i = -1;
		
		MappedStatement selectMS = MappedStatement.getRegisteredMS("seqno.SELECT");
		MappedStatement updateMS = MappedStatement.getRegisteredMS("seqno.UPDATE");
		
		try
		{
			DBConnection.startTransaction();
			selectMS.getPS().clearParameters();
			
			/*
			 * Set parameter and attempt UPDATE
			 */
			selectMS.setString("seq_name", seqName);
			updateMS.setObject("seq_name", seqName, 1);
			// The UPDATE runs before the SELECT in the same transaction, so the value read is the
			// one already incremented. For example, next_seq 5 becomes 6 and 6 is returned.
			int updates = Helper.executeUpdate(updateMS);
			// Zero rows means the name has no row, and more than one means the name is duplicated.
			// Both are rejected.
			if (updates != 1)
			{
				throw new JDataRuntimeException("Did not update a row for [" + seqName + "]");
			}

			/*
			 * Run the SELECT
			 */
			ResultSet rs = Helper.executeQuery(selectMS);
			if (rs.next())
			{
				final int nextValue = rs.getInt(1);
				Helper.killResultSet(rs);
				DBConnection.commit();
				return nextValue;
			}
			
			else
			{
				throw new JDataRuntimeException("Cannot find sequence [" + seqName + "]");
			}
		}
		catch (Throwable t)
		{
			// Every failure is rolled back and rethrown with the original as its cause, including
			// the two exceptions raised above.
			DBConnection.rollback();
			throw new JDataRuntimeException("Sequence Number failure", t);
		}
	}
}
