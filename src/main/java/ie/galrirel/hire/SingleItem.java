/*
 * Reads and writes rows of the singles table, keyed by pdesc and cod, on top of DBTable. Static
 * helpers build an item from a key map and return a fallback value when loading throws
 * DCException. The LoadSingleItem variants pass SQL to the private LoadList, which binds
 * positional parameters, reads pdesc and cod from each result row and loads each full SingleItem
 * again through the key constructor. plantMovementTM turns this item's pmoves history into a table
 * model, running further lookups for each movement through queryRecords.
 */
package ie.galrirel.hire;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.torletec.hire.PlantMovement;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class SingleItem extends DBTable
{

	public SingleItem()
	{
		super();
	}

	/**
	 * The map is passed to DBTable, and any DCException from it reaches the caller; LoadList fills
	 * the map with only pdesc and cod.
	 */
	public SingleItem(java.util.HashMap lhm_Key)throws DCException
	{
		super(lhm_Key);
	}

	protected void setTableName()
	{
		tableName = "singles";
	}

	public java.lang.String getSerialNumber()
	{
		return getString("serial_no");
	}

	public String getPdesc()
	{
		return getString("pdesc");
	}

	/**
	 * getReg and setReg both use the cod column, so reg and cod are one value here;
	 * plantMovementTM matches it against pmoves.reg.
	 */
	public String getReg()
	{
		return getString("cod");
	}

	public void setPdesc(String aPdesc)
	{
		setString("pdesc", aPdesc);
	}

	public void setReg(String aReg)
	{
		setString("cod", aReg);
	}

	/**
	 * Only an exact "Y" counts as picked; null, "y" or any other value gives false.
	 */
	public boolean isPicked(){
		if ("Y".equals(getColumn("picked"))){
			return true;
		}
		return false;
	}

	/**
	 * Returns the serial number of the item for the given key, or "Not Found".
	 * The column argument is not used.
	 */
	public static String lookupString(HashMap key, String column)
	{
		try
		{
			SingleItem single = new SingleItem(key);
			return single.getString("serial_no");
		}
		catch(DCException d)
		{
			return "Not Found";
		}	
	}
	
	
	
	
	/**
	 * Returns false both for an item that is not picked and for a key that loads no item, so
	 * callers cannot tell these apart.
	 */
	public static boolean isPicked(HashMap key){
		try
		{
			SingleItem single = new SingleItem(key);
			return single.isPicked();
		}
		catch(DCException d)
		{
			return false;
		}	
	}
	
	
	/**
	 * Returns every singles row with this pdesc, each as a loaded SingleItem, or an empty list
	 * when none match.
	 */
	public static List LoadSingleItem(String as_PDesc)throws SQLException 
	{
		java.util.List obj_VectorList = new java.util.Vector(); 
		String ls_SQL = new String("");
		

		ls_SQL = "Select * from singles where pdesc = ?";
			
		
	
		try 
		{
			obj_VectorList = LoadList(ls_SQL, new Object[] {as_PDesc});
			return obj_VectorList;
		} 
		catch (SQLException e) 
		{
			throw e;
		} 
	}

	/**
	 * Same lookup narrowed to one location number.
	 */
	public static List LoadSingleItem(int ai_Location, String as_PDesc)throws SQLException 
	{
		java.util.List obj_VectorList = new java.util.Vector(); 
		String ls_SQL = new String("");

		ls_SQL = "Select * from singles where location = " + ai_Location + " and pdesc = ?";

		try 
		{
			obj_VectorList = LoadList(ls_SQL, new Object[] {as_PDesc});
			return obj_VectorList;
		} 
		catch (SQLException e) 
		{
			throw e;
		} 
	}

	/**
	 * For SQL with no placeholders; an empty parameter array binds nothing.
	 */
	public static List LoadList(String as_SQL)throws SQLException 
	{
		return LoadList(as_SQL, new Object[0]);
	}

	/**
	 * Loads the single items selected by the given SQL, binding params to its placeholders in order
	 */
	private static List LoadList(String as_SQL, Object[] params)throws SQLException 
	{
		java.util.List obj_VectorList = new java.util.Vector(); 
		String ls_SQL = as_SQL;
		java.sql.PreparedStatement obj_ST = null;

		try 
		{
			Connection conn = ConnectDB.getConnection();
			obj_ST = conn.prepareStatement(ls_SQL);
			// JDBC parameter indexes start at 1, hence i + 1.
			for (int i = 0; i < params.length; i++)
				obj_ST.setObject(i + 1, params[i]);

			ResultSet rsSingles = obj_ST.executeQuery();
			while(rsSingles.next()) 
			{ 

				SingleItem obj_SingleItem;
				// Only pdesc and cod are read from the row, so the query must return both, and
				// each row costs one more load through the key constructor.
				java.util.HashMap lhm_Key = new java.util.HashMap();

				try 
				{
					lhm_Key.put("pdesc", rsSingles.getString("pdesc"));
					lhm_Key.put("cod", rsSingles.getString("cod"));
					obj_SingleItem = new SingleItem(lhm_Key);
					obj_VectorList.add(obj_SingleItem);
				}
				catch (DCException excp)
				{
					// A row whose key cannot be loaded fails the whole load.
					throw new SQLException(excp.getMessage(), excp);
				}
			}
			return obj_VectorList;
		} 
		catch (SQLException e) 
		{
			throw e;
		} 
		finally
		{
			// Closing the statement also closes its ResultSet under JDBC rules; the connection is
			// left open here.
			if (obj_ST != null)
				obj_ST.close();
		}
	}


	/**
	 * Returns one row for each pmoves entry of this item, ordered by whenn, with nine shown cells
	 * and two shadow cells. On SQLException the message is printed and the model is returned with
	 * whatever rows were added before the failure.
	 */
	public DCSTableModel plantMovementTM()
	{
		String typString = "";
		String runSql = "";
		String sql = "select pdesc,reg,whenn,typ,depot,cust,contract, site, from_stat,to_stat,operator from pmoves"
			+ " where asset_reg = \"H\" and pdesc = ? "
			+ "and reg = ? "
			+ "order by whenn ";
		String cols[] = 
				{
					"Plant Item","Date/Time","Type","Customer","Contract","Site","From Stat","To Stat","Operator"
				};
		Class types[] = 
				{			
					String.class,String.class, String.class, String.class, Integer.class, String.class, Integer.class, Integer.class, Integer.class
				};
		String cols1[] = 
				{			
					"Tx Type,","Site No"
				};
		Class types1[] = 
				{			
					Integer.class,Integer.class
				};

		int typ = 0;
		DCSTableModel model = new DCSTableModel(cols, types, cols1, types1);

		try
		{	
			ResultSet rs =  queryRecords(sql, new Object[] {getPdesc().trim(), getReg().trim()});
			// These arrays are reused for every movement and cleared at the top of each pass, so
			// no cell carries over from the row before.
			Object[] data = new Object[9];
			Object[] shadow = new Object[2];

			while (rs.next())
			{
				for (int i = 0; i < 9; i++)
				{
					data[i] = null;
				}
				shadow[0] = null;
				shadow[1] = null;

				// The description lookup binds the untrimmed pdesc and runs once for each
				// movement; when no row matches, the name stays a single space.
				runSql = "select desc1 from pdesc "
					+ " where cod = ? "
					+ " and asset_reg = \"H\" ";
				ResultSet pdes = queryRecords(runSql, new Object[] {getPdesc()});
				String pdescNam = " ";

				if (pdes.next())
				{
					pdescNam = pdes.getString("desc1").trim();
				}
				pdes.getStatement().close();

				data[0] = getPdesc() + "/" + getReg() + " " + pdescNam;

				// Drops the last five characters of whenn's text form; a 21-character value keeps
				// its first 16.
				StringBuffer dat = new StringBuffer( rs.getString(3));
				String date = new String(dat.substring(0,dat.length()-5));
				data[1] = date;   

				// Pads single-digit types with a zero, so 7 is shown as "07".
				typ = rs.getInt(4);
				if (typ < 10)
					typString = "0"+ typ;


				switch(typ)
				{
				case PlantMovement.ADDITION:
					data[2] = typString + " :- Addition";
					break;
				case PlantMovement.HIRE:
					data[2] = typString + " :- Hire";
					break;
				case PlantMovement.ADJUSTED:
					data[2] = typString + " :- Adjusted";
					break;
				case PlantMovement.RETURN:
					data[2] = typString + " :- Return";
					break;
				case PlantMovement.TRANSFER_OUT:
					data[2] = typString + " :- Xfer Out";
					break;
				case PlantMovement.DISPOSAL:
					data[2] = typString + " :- Disposal";
					break;
				case PlantMovement.SOLD:
					data[2] = typString + " :- Sold";
					break;
				case PlantMovement.UNSOLD:
					data[2] = typString + " :- Unsold";
					break;
				case PlantMovement.DELETED:
					data[2] = typString + " :- Deleted";
					break;
				case PlantMovement.CONTRACT_DELETED:
					data[2] = typ + " :- Contract Deleted";
					break;
				case PlantMovement.INVOICE:
					data[2] = typ + " :- Invoice";
					break;
				case PlantMovement.CREDIT_NOTE:
					data[2] = typ + " :- Cr.Note";
					break;
				case PlantMovement.TRANSFER_IN:
					data[2] = typ + " :- Xfer In";
					break;
				case PlantMovement.IN_REPAIR:
					data[2] = typ + " :- In Repair";
					break;
				case PlantMovement.OFF_REPAIR:
					data[2] = typ + " :- Off Repair";
					break;
				case PlantMovement.DELETE_ISSUE:
					data[2] = typ + " :- Delete Issue";
					break;
				case PlantMovement.DELETE_RETURN:
					data[2] = typ + " :- Delete Return";
					break;
				default:
					data[2] = typ  + " :- Invalid Movement Type";

				}

				// Column 6 is cust; when it is null, both the customer and site cells become empty
				// strings.
				if (rs.getObject(6) == null)
				{
					data[3] = "";
					data[5] = "";
				}
				else
				{
					runSql = "select nam from cust "
						+ " where cod = ? "
						+ " and depot = ? ";
					ResultSet nam = queryRecords(runSql, new Object[] {rs.getString("cust").trim(), String.valueOf(rs.getInt("depot"))});
					String custNam = " ";

					if (nam.next())
					{
						custNam = nam.getString("nam").trim();
					}		    		


					nam.getStatement().close();
					// Pads the depot to two digits, so depot 3 is shown as "03 / " followed by the
					// customer code and name.
					if (rs.getInt("depot") < 10)	    		
						data[3] = "0" + rs.getInt("depot") + " / " + rs.getString("cust") + " " + custNam;
					else
						data[3] = rs.getInt("depot") + " / " + rs.getString("cust") + " " + custNam; 


					runSql = "";
					runSql = "select description from custsite "
						+ " where cust = ? "
						+ " and depot = " + rs.getInt("depot") + " "
						+ " and site = " + rs.getInt("site") + " ";
					ResultSet site = queryRecords(runSql, new Object[] {rs.getString("cust").trim()});
					String custSite = "No Site Specified";

					if (site.next())
					{
						custSite = site.getString("description");
					}		    		

					site.getStatement().close();
					// Pads the site to three digits: 7 becomes "007", 42 becomes "042", and 123 is
					// unchanged. "No Site Specified" is shown when custsite has no match.
					if (rs.getInt("site") < 10)		    			
						data[5] = "00"+ rs.getInt("site")+ " " + custSite;
					else if  (rs.getInt("site") < 100)		    			
						data[5] = "0"+ rs.getInt("site")+ " " + custSite;
					else
						data[5] = rs.getInt("site") + " " + custSite; 
				}

				// The contract cell is an empty string when null and an Integer otherwise.
				if (rs.getObject(7) == null)
				{
					data[4] = "";
				}
				else
				{
					data[4] = new Integer(rs.getInt(7));
				}
				data[6] = new Integer(rs.getInt(9));
				data[7] = new Integer(rs.getInt(10));
				data[8] = new Integer(rs.getInt(11));
				// Shadow cells keep the raw type (column 4) and site number (column 8) next to the
				// formatted row.
				shadow[0] = new Integer(rs.getInt(4));
				shadow[1] = new Integer(rs.getInt(8));
				model.addDataRow(data, shadow);

			}
			// Only the outer query's statement is closed here; each lookup closes its own
			// statement right after reading it.
			rs.getStatement().close();

		}
		catch (java.sql.SQLException e)
		{
			System.out.println(e.getMessage());
		}

		return model;
	}

	/**
	 * The statement stays open after this returns; callers close it through
	 * rs.getStatement().close(), as plantMovementTM does.
	 */
	private static ResultSet queryRecords(String as_SQL, Object[] params) throws SQLException
	{
		java.sql.PreparedStatement obj_ST = ConnectDB.getConnection().prepareStatement(as_SQL);
		for (int i = 0; i < params.length; i++)
			obj_ST.setObject(i + 1, params[i]);
		return obj_ST.executeQuery();
	}

}
