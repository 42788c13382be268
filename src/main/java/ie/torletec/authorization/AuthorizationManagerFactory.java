package ie.torletec.authorization;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Hands out the authorization manager of a kind for one action. Kind 0, the only one, is the
 * operator table: with the Authorization Manager in use an operator has the authority for the
 * actions granted to him in operator_authorization; otherwise his general authority flag
 * (operator.authority) decides.
 */
public class AuthorizationManagerFactory
{
	private AuthorizationManagerFactory()
	{
	}

	public static AuthorizationManager getAuthorizationManager(int managerType,
			final AuthorizationManagerType.ManagerOption option)
	{
		if (managerType != 0)
		{
			throw new IllegalArgumentException("Unknown authorization manager type " + managerType);
		}
		return new AuthorizationManager()
		{
			public boolean hasAuthority(short operator)
			{
				if (!SystemConfiguration.isUsingAuthorizationManager())
				{
					try
					{
						return Operator.findbyPK(operator).hasAuthority();
					}
					catch (JDataNotFoundException e)
					{
						return false;
					}
				}
				return isGranted(operator, option.getCode());
			}
		};
	}

	static boolean isGranted(short operator, int optionCode)
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = DBConnection.getConnection().prepareStatement(
					"select 1 from operator_authorization where operator = ? and option_code = ?");
			ps.setShort(1, operator);
			ps.setInt(2, optionCode);
			rs = ps.executeQuery();
			return rs.next();
		}
		catch (SQLException e)
		{
			throw new WrappedException(e);
		}
		finally
		{
			close(rs, ps);
		}
	}

	static void close(ResultSet rs, PreparedStatement ps)
	{
		try
		{
			if (rs != null)
				rs.close();
			if (ps != null)
				ps.close();
		}
		catch (SQLException e)
		{
			// nothing more to release
		}
	}
}
