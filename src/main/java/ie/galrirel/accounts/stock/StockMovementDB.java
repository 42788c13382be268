package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Database Object Helper Class that handles transaction specific
 * communication with the database.  The methods in this class are for retrieving
 * and persisting Stock Movement information to and from the database.
 */
public class StockMovementDB extends DBTable
{

	public StockMovementDB()
	{
	}

	/**
	 * Construct an instance based of the primary key
	 * @param map HashMap
	 * @throws DCException
	 */
	public StockMovementDB(HashMap map)
					throws DCException
	{
		// The map must hold the primary key nsuk, as the list methods supply.
		super(map);
	}

  protected void setTableName()
  {
    tableName = "stock_movement";
  }

	/**
	 * Creates a list of stock movement entries for all products in the system for
	 * a specified period.
	 * @param period The accounting period for which to retrieve stock movements
	 * @return A list of stock movement entries for the specified period
	 * @throws DCException If there is an error retrieving the stock movements
	 */
	public static List getStockMovementList(String period)
					throws DCException
	{
		// Each nsuk found is loaded again as a full StockMovementDB through the primary-key
		// constructor, so there is one extra load per row.
		List lst_Movements = new Vector();
		PreparedStatement s = null;
		ResultSet r = null;
		try
		{
			String ls_SQL = "select nsuk from stock_movement" +
							" where period = ?";

			// Only the statement and result set are closed here; the connection from ConnectDB is
			// left open.
			s = ConnectDB.getConnection().prepareStatement(ls_SQL);
			int li_Cnt = 0;
			// The period is bound as a string and must match the stored column's format.
			s.setString(1, period);

			r = s.executeQuery();
			while (r.next())
			{
				HashMap pmap = new HashMap();
				pmap.put("nsuk", r.getString(1));
				StockMovementDB sm = new StockMovementDB(pmap);
				// li_Cnt always equals the list size, so this appends in result order.
				lst_Movements.add(li_Cnt, sm);
				li_Cnt++;
			}
		}
		catch (SQLException e)
		{
			// The SQL error is replaced by a fixed stock error number and text. A DCException from
			// loading a row passes through unchanged.
			DCException excp =
							new DCException(DCSStockError.STOCK_MOVEMENT_LIST_ERROR.
															errorNumber(),
															DCSStockError.STOCK_MOVEMENT_LIST_ERROR.
															errorText());
			excp.setMethodName("getStockMovementList");
			excp.setClassName("StockMovementDB");
			throw excp;
		}
		finally
		{
			Helper.close(r);
			Helper.close(s);
		}
		return lst_Movements;
	}

	/**
	 * Creates a list of stock movement entries for one product type in a period.
	 * @param ptNsuk Primary Key Int
	 * @param period String
	 * @return List
	 * @throws DCException
	 */
	public static List getStockMovementList(int ptNsuk, String period)
					throws DCException
	{
		List lst_Movements = new Vector();
		PreparedStatement s = null;
		ResultSet r = null;
		try
		{
		String ls_SQL = "select nsuk from stock_movement" +
						" where product_type = ?" +
						" and period = ?";
		s = ConnectDB.getConnection().prepareStatement(ls_SQL);
		int li_Cnt = 0;
		s.setInt(1, ptNsuk);
		s.setString(2, period);

		r = s.executeQuery();
		while (r.next())
		{
			HashMap pmap = new HashMap();
			pmap.put("nsuk", r.getString(1));
			StockMovementDB sm = new StockMovementDB(pmap);
			lst_Movements.add(li_Cnt, sm);
			li_Cnt++;
		}
		// Returning inside try still runs the finally block, which closes the result set and
		// statement.
		return lst_Movements;
	}
	catch (SQLException e)
	{
		DCException excp =
						new DCException(DCSStockError.STOCK_MOVEMENT_LIST_ERROR.
														errorNumber(),
														DCSStockError.STOCK_MOVEMENT_LIST_ERROR.
														errorText());
		excp.setMethodName("getStockMovementList");
		excp.setClassName("StockMovementDB");
		throw excp;
		}
		finally
		{
			Helper.close(r);
			Helper.close(s);
		}
	}

}
