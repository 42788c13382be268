/*
 * Builds and saves which actions one operator may do, as a two-column editable table.
 * getAuthorizationManagerModel accepts only kind 0 and returns an OperatorAuthorizationModel. Its
 * constructor reads the granted option codes through loadGranted and makes one AuthorizationBean
 * for each AuthorizationManagerType value, ticked when that value's code was read.
 * getBeanTableModel builds the table over that same bean list, so editing a cell changes the beans
 * that save later writes. save deletes all of the operator's rows and then inserts one row per
 * ticked bean, using whatever operator code setPrimaryKey last set.
 */
package ie.torletec.authorization.model;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.TableModelEditorManager;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.authorization.AuthorizationManagerType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Builds the authorization model of an operator. Kind 0, the only one, keeps the granted actions
 * in operator_authorization (operator, option_code), one row per granted action.
 */
public class AuthorizationManagerModelFactory
{
	/**
	 * Private, so the class is reached only through its static factory method.
	 */
	private AuthorizationManagerModelFactory()
	{
	}

	public static AuthorizationManagerModel getAuthorizationManagerModel(int managerType, short operator)
	{
		// Any kind but 0 is rejected before the database is read; for example, kind 1 throws
		// IllegalArgumentException.
		if (managerType != 0)
		{
			throw new IllegalArgumentException("Unknown authorization manager type " + managerType);
		}
		// The constructor queries the grants at once, so each new model costs one select.
		return new OperatorAuthorizationModel(operator);
	}

	/**
	 * One row of the table: an action and whether the operator may do it.
	 */
	public static class AuthorizationBean
	{
		/**
		 * Fixed for the row; the description column and the saved option_code both come from this
		 * type's manager option.
		 */
		private final AuthorizationManagerType type;
		private boolean authorized;

		AuthorizationBean(AuthorizationManagerType type, boolean authorized)
		{
			this.type = type;
			this.authorized = authorized;
		}

		public String getDescription()
		{
			return type.getManagerOption().getDescription();
		}

		public boolean isAuthorized()
		{
			return authorized;
		}

		public void setAuthorized(boolean authorized)
		{
			this.authorized = authorized;
		}

		AuthorizationManagerType getType()
		{
			return type;
		}
	}

	private static class OperatorAuthorizationModel implements AuthorizationManagerModel
	{
		private short operator;
		/**
		 * One bean for each AuthorizationManagerType value, in values() order; the table model and
		 * save share this list.
		 */
		private final List<AuthorizationBean> beans = new ArrayList<AuthorizationBean>();
		/**
		 * Built on the first getBeanTableModel call and reused after that.
		 */
		private BeanTableModel tableModel;

		OperatorAuthorizationModel(short operator)
		{
			this.operator = operator;
			// A stored grant whose option code no AuthorizationManagerType carries is read but
			// gets no row, so the next save drops it.
			List<Integer> granted = loadGranted(operator);
			for (AuthorizationManagerType type : AuthorizationManagerType.values())
			{
				// The int code is autoboxed and compared with Integer.equals, so code 7 is ticked
				// when 7 was read.
				beans.add(new AuthorizationBean(type, granted.contains(type.getManagerOption().getCode())));
			}
		}

		public BeanTableModel getBeanTableModel()
		{
			if (tableModel == null)
			{
				// Column titles are paired with the bean properties description and authorized;
				// the editor below treats column 1 as Authorized.
				LinkedMap columns = new LinkedMap();
				columns.put("Action", "description");
				columns.put("Authorized", "authorized");
				tableModel = new BeanTableModel(beans, columns);
				tableModel.setEditorManager(new TableModelEditorManager()
				{
					public boolean isCellEditable(int row, int col, TableModel model)
					{
						// Only the Authorized column accepts edits; the action descriptions stay
						// read-only.
						return col == 1;
					}
				});
			}
			return tableModel;
		}

		/**
		 * Changes only the code used by the next save; the beans keep the grants that were loaded
		 * for the constructor's operator.
		 */
		public void setPrimaryKey(short operator)
		{
			this.operator = operator;
		}

		public void save()
		{
			Connection con = DBConnection.getConnection();
			PreparedStatement delete = null;
			PreparedStatement insert = null;
			try
			{
				// Every existing row of the operator is removed first, so afterwards the table
				// holds exactly the ticked actions; with nothing ticked the operator is left with
				// no rows.
				delete = con.prepareStatement("delete from operator_authorization where operator = ?");
				delete.setShort(1, operator);
				delete.executeUpdate();
				// Prepared once and reused for each ticked bean, with its parameters set again
				// every time.
				insert = con.prepareStatement("insert into operator_authorization (operator, option_code) values (?, ?)");
				for (AuthorizationBean bean : beans)
				{
					if (bean.isAuthorized())
					{
						insert.setShort(1, operator);
						insert.setInt(2, bean.getType().getManagerOption().getCode());
						insert.executeUpdate();
					}
				}
			}
			catch (SQLException e)
			{
				// save declares no checked exception, so SQLException leaves wrapped in
				// WrappedException.
				throw new WrappedException(e);
			}
			finally
			{
				// Only the two statements are closed here, not the connection; close skips either
				// one that is still null because preparing it failed.
				close(null, delete);
				close(null, insert);
			}
		}
	}

	/**
	 * Returns the option codes granted to the operator, one entry per row, or an empty list when
	 * he has none.
	 */
	private static List<Integer> loadGranted(short operator)
	{
		List<Integer> granted = new ArrayList<Integer>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = DBConnection.getConnection().prepareStatement(
					"select option_code from operator_authorization where operator = ?");
			ps.setShort(1, operator);
			rs = ps.executeQuery();
			while (rs.next())
			{
				granted.add(rs.getInt(1));
			}
		}
		catch (SQLException e)
		{
			throw new WrappedException(e);
		}
		finally
		{
			close(rs, ps);
		}
		return granted;
	}

	/**
	 * Closes the result set before its statement; an SQLException while closing is swallowed, so
	 * it cannot replace an exception already leaving the caller's try block.
	 */
	private static void close(ResultSet rs, PreparedStatement ps)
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
