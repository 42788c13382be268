package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.PleaseWait;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Some useful tools for the nominal ledger (see ie.galrirel.hire.Tools for the plant ones).
 */
public class Tools
{
	/**
	 * Maps every leaf nominal account to a product, so that it can be used in sales transactions.
	 * Accounts already mapped are left alone (see Nominal.mapToProduct).
	 *
	 * @param progress progress bar to update as each account is mapped, may be null
	 */
	public static void mapLeafNodes(PleaseWait progress)
	{
		if (MappedStatement.isRegisteredMS("nominal.GET_LEAF_CODES") == false)
			MappedStatement.registerMS("nominal.GET_LEAF_CODES", "SELECT cod from nominal where leafs = 0 order by lft");

		MappedStatement ms = MappedStatement.getRegisteredMS("nominal.GET_LEAF_CODES");
		// Held open while each account is mapped, since mapping runs its own transaction.
		ResultSet rs = Helper.executeQueryWithHold(ms);
		int cnt = 0;
		try
		{
			while (rs.next())
			{
				Nominal.findbyPK(rs.getString("cod")).mapToProduct();
				if (progress != null)
				{
					cnt++;
					progress.setValue(cnt);
				}
			}
		}
		catch (SQLException sex)
		{
			throw new JDataRuntimeException("SQL error mapping nominal accounts " + sex.getMessage(), sex);
		}
		finally
		{
			Helper.killResultSet(rs);
		}
	}
}
