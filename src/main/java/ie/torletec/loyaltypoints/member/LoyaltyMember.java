package ie.torletec.loyaltypoints.member;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.ApplicationException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A customer's membership of the loyalty scheme (table loyalty_member, keyed by depot and cod).
 * A member earns one point per whole unit of currency paid on the ledger (types 3, 11 and 13)
 * since the membership started; the points not yet redeemed are available.
 */
public class LoyaltyMember
{
	private final Customer customer;
	private int pointsRedeemed = 0;
	private int pointsEarned = 0;

	public LoyaltyMember(Customer customer)
	{
		this.customer = customer;
		load();
	}

	/**
	 * @return the points redeemed so far, 0 when the customer is not a member
	 */
	public int getPointsRedeemed()
	{
		return pointsRedeemed;
	}

	/**
	 * @return the points earned and not yet redeemed, 0 when the customer is not a member
	 */
	public int getCustomerPointsAvailable()
	{
		return pointsEarned - pointsRedeemed;
	}

	private void load()
	{
		String sql = "select lm.points_redeemed, "
				+ "(select trunc(0 - coalesce(sum(s.amount), 0)) from sledger s "
				+ " where s.depot = lm.depot and s.cod = lm.cod and s.dat >= lm.l_date_start and s.typ in (3, 13, 11)) as total_pts "
				+ "from loyalty_member lm where lm.depot = ? and lm.cod = ?";
		PreparedStatement stat = null;
		ResultSet rs = null;
		try
		{
			stat = DBConnection.getConnection().prepareStatement(sql);
			stat.setInt(1, customer.getDepot());
			stat.setString(2, customer.getCod());
			rs = stat.executeQuery();
			if (rs.next())
			{
				pointsRedeemed = rs.getInt(1);
				pointsEarned = rs.getInt(2);
			}
		}
		catch (SQLException e)
		{
			throw new ApplicationException(e.getLocalizedMessage() + " [error code: " + e.getErrorCode() + "]");
		}
		finally
		{
			Helper.killResultSet(rs);
			Helper.killPreparedStatement(stat);
		}
	}
}
