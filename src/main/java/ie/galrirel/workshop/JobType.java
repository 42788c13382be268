package ie.galrirel.workshop;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * This is an LDM class representing the different types of Work/Job permitted.
 */
public class JobType extends DBTable
{
	public JobType()
	{
		super();
		setDefaults();
	}
	public JobType(HashMap conditions) throws DCException
	{
		super(conditions);
	}
	protected void setTableName()
	{
		tableName = "ws_job_type";
	}
	private void setDefaults()
	{
		setInteger("nsuk",0);
		setString("description", "Enter Description here..");
	}
    public static List SearchList(String desc) throws SQLException
    {
        List returnedList = new Vector();
        String queryString = "";

		// Each quote is doubled so it stays inside the SQL literal, e.g. it's becomes it''s. The
		// search resumes two places on, so the added quote is not doubled again.
		StringBuffer temp = new StringBuffer(desc);
		if (temp.length() != 0 )
		{
			// escape every quote in the search text
			int i = temp.indexOf("'");
			while ( i != -1 )
			{
				temp.replace(i,i+1,"''");
				i = temp.indexOf("'", i+2);
			}
			desc = temp.toString();
		}
		temp = null;

		// Matches the text as typed, or in upper case, anywhere in the description.
		queryString = 	"Select * from ws_job_type where description "+
      			  	"like '%"+desc+"%' "+
      	      		"or description like '%"+desc.toUpperCase()+"%'";
		queryString+=" order by description";
		try
		{
			returnedList = JobType.LoadList(queryString);
		}
		catch(SQLException sqle)
		{
			throw sqle;
		}
        return returnedList;
    }

	/** Return a list of the JobTypes selected by the given queryString.
	*/
	public static List LoadList(String queryString) throws SQLException
	{
		ConnectDB connectDB = null;
		Statement statement = null;
		ResultSet resultSet = null;
		List returnedList = new Vector();
		try
		{
			//create ConnectDB object and get statement
			connectDB = new ConnectDB();
			statement = connectDB.getConnection().createStatement();
			//execute query and return result in resultSet
			statement.executeQuery(queryString);
			resultSet  = statement.getResultSet();
			while (resultSet.next())
			{
				HashMap conditions = new HashMap();
				try
				{
					conditions.put("nsuk", new Integer(resultSet.getInt("nsuk")));
					returnedList.add(new JobType(conditions));
				}
				catch(DCException jde)
				{
					throw new SQLException(jde.getMessage());
				}
			}
			statement = null;
			resultSet = null;
			queryString = null;
		}
		catch(SQLException sqle)
		{
			throw sqle;
		}
		return returnedList;
	}

	/**
	* Overrides the inherited insert method.
	* Inserts a new JobType into the DB and populates the 
	* <code>nsuk</code> field with the serial number of the 
	* inserted JobType.
	*/ 
	public void insert() throws DCException
	{		
		try
		{
			// nsuk is only known after the insert, so it is read back through getSerial.
			super.insert();
			//update the nsuk field
			this.setInteger("nsuk", getSerial());
		}
		catch(DCException dce)
		{
			throw dce;
		}
	}

	/** Overrides the inherited update method.
	* Checks the value of the description field being saved. 
	* If another job type with the same description exists then an exception is thrown
	*/
	public void update() throws DCException
	{
		// The description is trimmed and its quotes are doubled before the lookup. Only the first
		// matching row is checked, and its first column is compared with this nsuk.
		ResultSet rSet = DCSUtils.getRecords("SELECT * from ws_job_type WHERE description = '"+getString("description").trim().replace("'", "''")+"'");
		if(rSet != null)
		{
			try
			{
				if (rSet.next())
				{
					if (rSet.getInt(1) != this.getInt("nsuk"))
					{
						//Job type with same name exists
						DCSUtils.killResultSet(rSet);
						DCException dce = new DCException(DCSError.UPDATE_ERROR.errorNumber(), DCSError.UPDATE_ERROR.errorText());
						dce.setMethodName("update");
						dce.setOriginalDescription("An Item with that description already exists.");
						throw dce;
					}//end if
					else
					{ super.update(); }//no other item with same description - OK to update
				}
				else
				{
					/**
					* returned resultSet with no records so ok to update
					* no value exists with same name
					*/
					super.update();
				}
			}//end try
			catch (SQLException sqle)
			{
				//Problem in resultsSet
				DCSUtils.killResultSet(rSet);
				DCException dce = new DCException(DCSError.UPDATE_ERROR.errorNumber(), DCSError.UPDATE_ERROR.errorText());
				dce.setMethodName("update");
				dce.setOriginalDescription(sqle.getMessage());
				throw dce;
			}
		}
		else
		{
			// When the lookup returns no result set, the update goes ahead without the duplicate
			// check.
			super.update();
		}
	}

	/**
	* Method used to create Combo Box Model for the list of job types
	* in th system.
	*/
	public static DCSComboBoxModel getJobTypesCBM()
	{
		Statement stm = null;
		HashMap map = new HashMap();
		Vector v = new Vector();
		String sql = null;
		int i = 0;
		/**
		* load a list of all the jobtypes 
		*
		*/
		sql = "SELECT nsuk, description FROM ws_job_type ORDER BY description";
		try
		{
			stm = ConnectDB.getConnection().createStatement();
			stm.executeQuery(sql);
			ResultSet rSet = stm.getResultSet();
			while(rSet.next()) 
			{
				// Index i links each displayed description to its nsuk in map.
				v.add(i, rSet.getString(2).trim());
				map.put(new Integer(i),rSet.getObject(1));
				i++;
            }
		}
		catch(SQLException e){System.out.println(e.getMessage());}
		DCSComboBoxModel cbm = new DCSComboBoxModel(v, map);
		// N/A is placed at position 0 with key -1, so it always heads the list.
		cbm.insertElementAt("N/A",new Integer(-1),0);
		return cbm;
	}

	private static HashMap cache = null;
	public static final HashMap getCache()
	{
		try
		{
			// Loaded once on first use and never refreshed, so later changes to ws_job_type are
			// not seen here.
			if (cache == null)
			{
				ResultSet rset = Helper.executeQuery("select * from ws_job_type");
				
				cache = new HashMap();
				
				while(rset.next())
				{
					Integer nsuk = new Integer(rset.getInt("nsuk"));
					String desc = rset.getString("description");
					
					cache.put(nsuk, desc);
				}
				rset.close();
			}
		
			return cache;
		}
		catch (SQLException s)
		{
			throw new RuntimeException("SQL", s);
		}	
	}
	
	public static final String lookupDesc(int nsuk)
	{
		String s = (String)getCache().get(new Integer(nsuk));
		
		// An unknown nsuk gives an empty string, never null.
		if (s == null)
		{
			return "";
		}
		else
		{
			return s;
		}
	}
	
}
