package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Checks the nominal ledger of a period before it is reported on: the transactions of the
 * period must net to zero, batch by batch.
 */
public class NominalAutoReconciliation
{
	private static final Logger log = Logger.getLogger(NominalAutoReconciliation.class);

	private NominalAutoReconciliation()
	{
	}

	/**
	 * Verifies the nominal transactions of one period. Each batch whose transactions do not net
	 * to zero is logged with its difference.
	 *
	 * @return true when every batch of the period balances
	 */
	public static boolean verify(Period period)
	{
		boolean balanced = true;
		PreparedStatement stat = null;
		ResultSet rs = null;
		try
		{
			stat = DBConnection.getConnection().prepareStatement(
					"select source, batch, sum(amount) as diff from nltrans where period = ? "
					+ "group by source, batch having sum(amount) <> 0");
			stat.setDate(1, period.getSQLDate());
			rs = stat.executeQuery();
			while (rs.next())
			{
				balanced = false;
				BigDecimal diff = rs.getBigDecimal("diff");
				log.warn("Nominal batch " + rs.getString("source") + "/" + rs.getInt("batch") + " of period "
						+ period + " is out of balance by " + diff);
			}
		}
		catch (SQLException sql)
		{
			throw new RuntimeException("Error verifying the nominal ledger for " + period, sql);
		}
		finally
		{
			Helper.close(rs);
			Helper.close(stat);
		}
		return balanced;
	}
}
