/*
 * Reads and updates movement_typ rows through the DBTable base class: descriptions, a list of all
 * types, and sequential reference numbers. The reference column holds the next number to issue.
 * The instance getNextReference increments and saves it, then returns the value before the
 * increment. The static overload first loads the row by nsuk and wraps every failure in a
 * RuntimeException. getDescription and getAllMovTypesList use plain JDBC statements and turn an
 * SQLException into a DCException carrying the stock error code.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
  *
  * MovementTypeDB<br>
  * *****************************<br>
  * This is the class for movement types<br>
  *
  */

public class MovementTypeDB extends DBTable
{
//**************************************************************************/

	public MovementTypeDB(){}

	public MovementTypeDB(HashMap ahm_PK)

	throws DCException{
		super(ahm_PK);
	}

	protected void setTableName(){
		tableName = "movement_typ";
	}

	public int getNextReference() throws DCException {
		// For example, a stored 41 is written back as 42 and 41 is returned. If update throws, the
		// in-memory column keeps 42 and the exception propagates.
		int reference = getInt("reference");
		reference++;
		this.setInteger("reference", reference);
		try {
			this.update();
			reference--;
			return reference;
		} catch (DCException d) {
			throw d;
		}
	}

//**************************************************************************/
// MovementTypeDB public static methods

/**
 *
 * Get the description for a given movement type<br>
 * *********************************************<br>
 * @parms alNsuk : Nsuk of type of movement we want<br>
 * @return ls_Result : Description of movement type<br>
 * @throws DCException<br>
 *
 */

	public static String getDescription(int alNsuk) throws DCException{

		Statement s = null;
		ResultSet r = null;
		String ls_Result;
		try{
			s = ConnectDB.getConnection().createStatement();
			String ls_SQL = "SELECT desc FROM movement_typ WHERE nsuk = " + alNsuk;
			s.executeQuery(ls_SQL);
			System.out.println(ls_SQL);
			r = s.getResultSet();
			r.next();
			ls_Result = r.getString(1);
 		}
		catch(SQLException d){
			DCException excp = new DCException(DCSStockError.MOVEMENT_TYPE_LOAD_ERROR.errorNumber(),DCSStockError.MOVEMENT_TYPE_LOAD_ERROR.errorText());
			excp.setMethodName("getDescription");
			excp.setClassName("MovementTypeDB");
			// Unlike getAllMovTypesList, this keeps the SQL error's message on the DCException.
			excp.setOriginalDescription(d.getMessage());
			throw excp;
		}
		finally{
			Helper.close(r);
			Helper.close(s);
		}
		return ls_Result;
	}

/**
 *
 * Get a List of all the movement types<br>
 * *************************************<br>
 * @parms null<br>
 * @return lst_Results : List of all movement types<br>
 * @throws DCException<br>
 *
 */

	public static List getAllMovTypesList() throws DCException {

		List lst_Results = new Vector();
		Statement s = null;
		ResultSet r = null;
		try
		{
			s = ConnectDB.getConnection().createStatement();
			String ls_SQL = "SELECT * FROM movement_typ";
			s.executeQuery(ls_SQL);
			MovementTypeDB MType = null;
			r = s.getResultSet();
			Integer inttmp = null;
			int li_Cnt = 0;
			// Columns are read by position from SELECT *: 1 nsuk (parsed to an Integer), 2 desc, 3
			// effect and 4 reference (kept as text). Each object is filled with setColumn rather
			// than loaded by key.
			while(r.next()){
				MType = new MovementTypeDB();
				inttmp = new Integer(r.getString(1));
				MType.setColumn("nsuk", inttmp);
				MType.setColumn("desc", r.getString(2));
				MType.setColumn("effect", r.getString(3));
				MType.setColumn("reference", r.getString(4));
				// li_Cnt always equals the list size, so this appends rows in result order.
				lst_Results.add(li_Cnt,MType);
				li_Cnt++;
			}
		}
 		catch(SQLException e){
			DCException excp = new DCException(DCSStockError.MOVEMENT_TYPE_LOAD_ERROR.errorNumber(),DCSStockError.MOVEMENT_TYPE_LOAD_ERROR.errorText());
			excp.setMethodName("getAllMovTypesList");
			excp.setClassName("MovementTypeDB");
			throw excp;
 		}
		finally{
			Helper.close(r);
			Helper.close(s);
		}
		return lst_Results;
	}


	/**
	 * Each call loads the row by nsuk and then increments it. Any Throwable, including a failed
	 * load, becomes a RuntimeException, so callers face no checked exception.
	 */
	public static final int getNextReference(int iMovementType){

		HashMap map = new HashMap();
		int nextNumber = 0;
		map.put("nsuk",new Integer(iMovementType));
		MovementTypeDB mt = null;

		try{
			mt = new MovementTypeDB(map);
			nextNumber = mt.getNextReference();
			return nextNumber;
		}
		catch(Throwable t) {
			throw new RuntimeException("Error getting next Movement Type Number", t);
		}
	}

}
