/*
 * Fetches ledger batches for one ledger and period with a parameterised query and builds
 * NominalBatch objects from the rows; an SQLException is rethrown as a RuntimeException.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.common.Period;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/*
 * Utility functions for checking ledger batches
 */
public class BatchCheckUtils
{



    /**
     * Returns a list of all unposted batches for the provided ledger/period
     */
	public static List<NominalBatch> unpostedBatchs(String ledger, Period period)
	{
		List<NominalBatch> unpostedList = new ArrayList<NominalBatch>();
		
		
		
		// Rows must match the ledger and the period's SQL date, and any batch whose stat is 'U' is
		// left out.
		String sql = "select * from nlbatch where ledger = ? "
				 + " and period = ? " 
                 + " and stat <> 'U' ";
        try 
        {
        	PreparedStatement stat = DBConnection.getConnection().prepareStatement(sql);
         	stat.setString(1, ledger);			
			stat.setDate(2, period.getSQLDate());


            
            unpostedList = NominalBatch.getET().buildListFromPS(stat);


		} catch ( SQLException serr )
		{
			// Callers get an unchecked exception, not an empty list, when preparing or binding the
			// query fails.
			throw new RuntimeException("Failed to get unposted batches ",serr);

		}
		
		
		
		
		return unpostedList;
	}

}
