package ie.torletec.loyaltypoints;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.ApplicationException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Enrols a customer in the loyalty scheme (table loyalty_member, keyed by depot and cod): a new
 * member is enabled, earns points from the operating date on and has redeemed none.
 */
public class LoyaltyManager
{
	private final Customer customer;

	public LoyaltyManager(Customer customer)
	{
		this.customer = customer;
	}

	/**
	 * Adds the customer as a member; a customer who is one already is left as he is.
	 */
	public void createLoyaltyMember()
	{
		if (isLoyaltyMember())
		{
			return;
		}
		PreparedStatement stat = null;
		try
		{
			stat = DBConnection.getConnection().prepareStatement(
					"insert into loyalty_member (depot, cod, enabled, l_date_start, points_redeemed) values (?, ?, ?, ?, ?)");
			stat.setInt(1, customer.getDepot());
			stat.setString(2, customer.getCod());
			stat.setBoolean(3, true);
			stat.setDate(4, new java.sql.Date(SystemInfo.getOperatingDate().getTime()));
			stat.setInt(5, 0);
			stat.executeUpdate();
		}
		catch (SQLException e)
		{
			throw new ApplicationException(e.getLocalizedMessage() + " [error code: " + e.getErrorCode() + "]");
		}
		finally
		{
			Helper.killPreparedStatement(stat);
		}
	}

	private boolean isLoyaltyMember()
	{
		PreparedStatement stat = null;
		ResultSet rs = null;
		try
		{
			stat = DBConnection.getConnection().prepareStatement("select 1 from loyalty_member where depot = ? and cod = ?");
			stat.setInt(1, customer.getDepot());
			stat.setString(2, customer.getCod());
			rs = stat.executeQuery();
			return rs.next();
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
