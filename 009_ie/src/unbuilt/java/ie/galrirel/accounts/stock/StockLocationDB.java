/*
 * Maps the stock_location table: each instance holds one row's columns through the DBTable
 * accessors, and static helpers run plain SQL to build a List of locations, a combo box model or
 * table models for screens. The combo and table helpers filter by depot, while getStockLocations
 * and getStockLocationTableModel read every location. On insert the row is written first and the
 * new serial is then copied into nsuk.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class StockLocationDB extends DBTable 
{
	private boolean stockLocationGroupsLoaded = false;

	public StockLocationDB() 
	{
		super();
		setDefaults();
	}
	
	/**
	 * Same defaults as the no-argument constructor, plus the owning depot, for a location not yet
	 * inserted.
	 */
	public StockLocationDB(int depotNo)
	{
		super();
		setDefaults();
		setInteger("depot", depotNo);
	}

	/**
	 * Skips setDefaults, so no placeholder nsuk or description is set here.
	 */
	public StockLocationDB(HashMap h) throws DCException
	{
		super(h);
	}
	
	protected void setTableName() 
	{
		tableName = "stock_location";
	}	
	
	private void setDefaults()
	{
		// nsuk 0 stands until insert stores the serial.
		setInteger("nsuk", 0);
		setString("descr", "Enter Description Here..");
	}
	
	/**
	 * Insert over-ridden to yield next stock location nsuk.
	 */
	public void insert() throws DCException
	{
		try
		{
			super.insert();          
			// Runs only after super.insert returns; if it throws, nsuk keeps its previous value, 0
			// for a fresh object.
			setInteger("nsuk", getSerial());
		}
		catch (DCException e)
		{
			throw e;
		}
	}

	public static String getDescription(int nsuk)
	{
		HashMap h = new HashMap();
		h.put("nsuk", new Integer(nsuk));
		HashMap why_hashmap = null;
		StockLocationDB db = null;
		try
		{
			db = new StockLocationDB(h);
		}
		catch (DCException e)
		{
			// A load failure for the given nsuk yields this fixed text instead of an exception.
			return "Stock Location Not Defined";
		}
		return db.getString("descr").trim();
	}
	
	/**
	 * Rows come back in nsuk order and are read by position, column 1 as nsuk and column 2 as
	 * descr, so this depends on the table's column order.
	 */
	public static List getStockLocations() throws DCException
	{
		List mylist = new Vector();
		HashMap unique = new HashMap();

		String cmd = "SELECT * from stock_location  ORDER BY nsuk";

		try (Statement comm = (ConnectDB.getConnection()).createStatement())
		{
			comm.executeQuery(cmd);
			ResultSet rs = comm.getResultSet();
			
			int lc = 0;
			while (rs.next())
			{
				StockLocationDB db = new StockLocationDB();
				// A null or non-numeric first column raises NumberFormatException here.
				db.setInteger("nsuk", new Integer(rs.getString(1)));
				db.setString("descr", rs.getString(2));
				
				String locno =  db.getColumn("nsuk").toString();
				// A repeated nsuk is skipped, so the first row for each key wins; lc always equals
				// the list size, so add(lc, db) appends.
				if (!unique.containsKey(locno))
				{
					mylist.add(lc, db);
					unique.put(locno, locno);
					lc++;
				}
			}
			rs.close();
			unique = null;
			rs = null;
			cmd = null;
			
		}
		catch (SQLException e)
		{
			// Any SQL failure surfaces as this stock-specific DCException.
			DCException sqle = new DCException(	DCSStockError.DEPT_LOAD_ERROR.errorNumber(),
												DCSStockError.DEPT_LOAD_ERROR.errorText());
			sqle.setMethodName("getStockLocations");
			sqle.setClassName("StockLocationDB");
			throw sqle;
		}
		

		return mylist;

	}


	/**
	 * The model pairs each list position with an nsuk, e.g. rows (7,"Back") and (3,"Front") sorted
	 * by descr give items [Back, Front] and map {0→7, 1→3}.
	 */
	public static DCSComboBoxModel getComboModel(int depotno)
	{
		HashMap why_hashmap = new HashMap();
		Vector v = new Vector();
		int i = 0;
		String cmd = new String("select nsuk, descr from stock_location WHERE depot = " + new Integer(depotno).toString() + " order by descr");


		try (Statement comm = (ConnectDB.getConnection()).createStatement())
		{

			comm.executeQuery(cmd);
			ResultSet rs = comm.getResultSet();

			while (rs.next())
			{
				v.add(i, rs.getString(2).trim());
				why_hashmap.put(new Integer(i), new Integer(rs.getInt(1)));
				i++;
			}
		}
		catch (SQLException e)
		{	
			// On failure the message is printed and a model holding the rows read so far is
			// returned.
			System.out.println(e.getMessage());
		}
		
		return new DCSComboBoxModel(v, why_hashmap);
	}
	
	/**
	 * One visible column, the description, and one hidden column, nsuk, for the given depot sorted
	 * by description.
	 */
	public static DCSTableModel getTableModel(int depotno)
	{
		int i;
		String dataColNames[] =
		{
			"Stock Location"
		};
		Class dataColClass[] =
		{
			String.class
		};
		
		String hiddenColNames[] =
		{
			"nsuk"
		};
		Class hiddenColClass[] =
		{
			Integer.class
		};
		HashMap why_hashmap = null;
		Vector v = null;
		i = 1;
		String cmd = new String("SELECT nsuk, descr FROM stock_location WHERE depot = " + new Integer(depotno).toString() + " ORDER BY descr");

		DCSTableModel lmodel = new DCSTableModel(dataColNames, dataColClass, hiddenColNames, hiddenColClass);

		try (Statement comm = (ConnectDB.getConnection()).createStatement())
		{

			comm.executeQuery(cmd);
			ResultSet rs = comm.getResultSet();

			while (rs.next())
			{
				String strData = "";
				Integer integer = null;

				if (rs.getString("descr") != null)
				{
					strData = rs.getString("descr");
				}
				
				if (rs.getString("nsuk") != null)
				{
					integer = new Integer(rs.getString("nsuk"));
				}
				else
				{
					// A null nsuk is stored as -1, and a null description as an empty string.
					integer = new Integer(-1);
				}
			

				lmodel.addDataRow(new Object[]
				{
					strData
				}, new Object[]
				{
					integer
				});
			}
		}
		catch (SQLException e)
		{
			System.out.println(e.getMessage());
		}
		
		return lmodel;
	}

	/**
	 * Returns a <code>DCSTableModel</code> of description and corresponding nsuk's
	 * of all the current stockLocations.
	 * @return A table model of all the stock location descriptions/nsuk's.
	 */
	public static DCSTableModel getStockLocationTableModel()
	{
		int i;
		String dataColNames[] =
		{
			"Stock Location"
		};
		Class dataColClass[] =
		{
			String.class
		};
		
		String hiddenColNames[] =
		{
			"nsuk"
		};
		Class hiddenColClass[] =
		{
			Integer.class
		};
		HashMap why_hashmap = null;
		Vector v = null;
		i = 1;
		// Same build as getTableModel but across all depots.
		String cmd = new String("SELECT nsuk, descr FROM stock_location ORDER BY descr");

		DCSTableModel lmodel = new DCSTableModel(dataColNames, dataColClass, hiddenColNames, hiddenColClass);

		try (Statement comm = (ConnectDB.getConnection()).createStatement())
		{

			comm.executeQuery(cmd);
			ResultSet rs = comm.getResultSet();

			while (rs.next())
			{
				String strData = "";
				Integer integer = null;

				if (rs.getString("descr") != null)
				{
					strData = rs.getString("descr");
				}
				
				if (rs.getString("nsuk") != null)
				{
					integer = new Integer(rs.getString("nsuk"));
				}
				else
				{
					integer = new Integer(-1);
				}
			

				lmodel.addDataRow(new Object[]
				{
					strData
				}, new Object[]
				{
					integer
				});
			}
		}
		catch (SQLException e)
		{
			System.out.println(e.getMessage());
		}
		
		return lmodel;
		
	}
	
	public boolean isValidDescription(String input)
	{
		// Only an empty string is rejected; whitespace counts as valid, and a null input throws
		// NullPointerException from the StringBuffer constructor.
		StringBuffer work = new StringBuffer(input);
		if (work.length() == 0)
			return false;
		else
			return true;
	}
}
