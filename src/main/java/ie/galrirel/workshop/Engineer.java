/*
 * Represents a workshop engineer row in ws_engineer, linked to an operator account through
 * operatorid, and gathers the engineer lookups used elsewhere. Adding an engineer either saves a
 * new operator first or reuses an existing one; both paths name the engineer after the operator's
 * username. Login checks the operator's password and then stamps the engineer row with the
 * computer name and access time. Static helpers build list, combo and table models, and
 * lookupEngineer serves names from a lazily built cache that insert clears.
 */
package ie.galrirel.workshop;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSListModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class Engineer extends DBTable
{
	/**
	 * Cache of engineer nsuk to name, built on first use by getEngineers. Null means it must be
	 * rebuilt, which insert forces so that a new engineer can be looked up.
	 */
	private static HashMap engineers = null;

	public Engineer()
	{
		setDefaults();
	}

	public Engineer(HashMap pkDef) throws DCException
	{
		super(pkDef);
	}

	protected void setTableName()
	{
		tableName = "ws_engineer";
	}

	private void setDefaults()
	{
		// addNewEngineer and addExistingOperator overwrite operatorid and name before inserting;
		// the other columns keep these values.
		this.setInteger("nsuk", 0);
		this.setDouble("cost_per_hour", 0.0);
		this.setDouble("invoice_per_hour", 0.0);
		this.setString("sessionid", "0");
		this.setDouble("last_accessed", 0.0);
		this.setString("name", "Enter Name Here..");		
		this.setInteger("operatorid", 0);
	}

	/**
	 * Saves the given operator and inserts it as a new engineer,
	 * named after the operator's username.
	 * Returns the new engineer's nsuk.
	 */
	public int addNewEngineer(Operator operator) throws DCException
	{
		// Starts at -1, but every failure path throws, so the value returned is the serial read
		// after a successful insert.
		Integer engineer_nsuk = new Integer("-1");
		try
		{
			operator.save();		//Saves the operator
			this.setInteger("operatorid", operator.getCod());		//We now have the operator's cod
			this.setString("name", operator.getUsername());		//We use his username as engineer
			this.insert();
			engineer_nsuk = new Integer(this.getSerial()); //Now we have ws_engineer's engineer cod			
		}
		catch (DCException e)
		{
			throw e;
		}
		catch (ie.galrirel.JData.JDataUserException e)
		{
			DCException dce = new DCException(DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText());
			dce.setMethodName("addNewEngineer");
			dce.setOriginalDescription(e.getMessage());
			throw dce;
		}
		return engineer_nsuk.intValue();
	}

	public void insert() throws DCException
	{
		try
		{
			super.insert();
			// Clearing the cache after the row is stored makes the next lookupEngineer reload all
			// names, this engineer's included. nsuk is then set from getSerial so the object
			// refers to its new row.
			engineers = null;
			this.setInteger("nsuk", this.getSerial());
		}
		catch (DCException e)
		{
			throw e;
		}	    	
    }

	/**
	 * Use this when you have an existing operator and want to add the user as an engineer.
	 */
	public int addExistingOperator(int operatorCod) throws DCException
	{
		try
		{
			Operator operator = Operator.findbyPK((short) operatorCod);
			this.setInteger("operatorid", operatorCod);
			// The operator's username becomes the engineer name. The value returned is the same
			// serial that insert has already stored in nsuk.
			this.setString("name", operator.getUsername());
			this.insert();
			return this.getSerial();			
		}
		catch (DCException e)
		{
			throw e;
		}
    }

	/**
	 * Determines if an engineer is existing from operatorCod.
	 */
	public static boolean isEngineerExisting(int operatorCod) throws DCException
	{
		Integer operatorCodInt = new Integer(operatorCod);
		HashMap pkdef = new HashMap();
		pkdef.put("operatorid", operatorCodInt);
		try
		{
			// Loading keyed on operatorid decides the answer: success means true, error number 5
			// means false, and any other DCException is passed on.
			Engineer engineer = new Engineer(pkdef);
			return true;
		}
		catch (DCException e)
		{
			if ( e.getErrorNumber() == 5 )
				return false;
			else
				throw e;
		}
	}

	/**
	 * This workshop operator logs in.
	 * Returns 1 for a successful login, -1 if the operator doesn't exist or the password is wrong,
	 * -2 if the operator isn't an engineer.
	 */
	public static int Login(int operatorCod, String password, String computerName) throws DCException
	{
		Integer operatorCodInt = new Integer(operatorCod);
		String thepassword = password;
		String thecomputername = computerName;
		Operator theOperator = null;
		
		//Check the operator exists with this password
		try
		{
			theOperator = Operator.findbyPassword(operatorCod, thepassword);
		}
		catch (JDataNotFoundException je)
		{
			return -1; //Operator Not Found, or wrong password
		}		
		HashMap pkdef = new HashMap();
		pkdef.put("operatorid", operatorCodInt);
		try
		{
			Engineer engineer = new Engineer(pkdef);
			//Okay, he's allowed to login, now set the computer name
			engineer.setString("sessionid", thecomputername);
			// accessed_when takes the current timestamp, and update writes it together with
			// sessionid before 1 is returned.
			engineer.setColumn("accessed_when", DCSUtils.getTimeStamp());
			engineer.update();
		}
		catch (DCException e)
		{
			// Error number 5 while loading by operatorid gives -2, the same case
			// isEngineerExisting reports as false. Other errors propagate.
			if ( e.getErrorNumber() == 5 )
				return -2; //Operator is not an engineer
			else
				throw e;
		}						
		return 1; //Authorised login
	}

	public static List SearchList(String s) throws SQLException {

		String sql ="";

		//Cater for single quotes within the string being searched
		StringBuffer sb = new StringBuffer(s);
		// Each quote is doubled so it stays inside the SQL literal, and the next search starts at
		// pos+2 to pass the pair just written. For example, O'Neill becomes O''Neill, and the
		// search resumes after the second quote.
		if(sb.length() != 0) {
			int pos = sb.indexOf("'");
			while(pos != -1) {
				sb.replace(pos, pos+1,"''");
				pos = sb.indexOf("'", pos+2);
			}
			s = sb.toString();
		}

		// The term is matched both as given and upper-cased, so a lower-case search also finds
		// names stored in capitals.
		sql = "Select * from ws_engineer where name like'%"+s+"%'";
		sql += " or name like'%"+s.toUpperCase()+"%'";
		sql += "order by name ";
		try {
			return LoadList(sql);
		}
		catch(SQLException e) {
			throw(e);
		}
	 }

	/**
	 * Only the nsuk column of the query is read; each engineer is then loaded by that key, so the
	 * query must return nsuk. A load failure becomes an SQLException and abandons the list.
	 */
	public static List LoadList(String sql) throws SQLException {

		List liste =  new Vector();
		Engineer objectSearch = null;
		HashMap pkdef = null;
		Integer nsuk = null;

		try {
			ConnectDB objectliste = new ConnectDB();
			Statement st = ConnectDB.getConnection().createStatement();
			st.executeQuery(sql);
			ResultSet r = st.getResultSet();

			while(r.next()) {
				pkdef = new HashMap();

				try {
					nsuk = new Integer(r.getInt("nsuk"));

					pkdef.put("nsuk",nsuk);
					objectSearch = new Engineer(pkdef);
					liste.add(objectSearch);
				}
				catch(DCException ee) {
					throw new SQLException(ee.getMessage());
				}
			}
			r.close();
			st.close();
			return liste;
		}
		catch(SQLException e) {
			throw(e);
		}
	}

    /**
	Creates a DCSListModel from the engineer table.
	*/
	public static DCSListModel getListModel() {

		DCSListModel listModel = new DCSListModel ();

		int index = 0;

		String sql = new String("select nsuk, name from ws_engineer order by name");

		try {

			Statement st = ConnectDB.getConnection().createStatement();
			st.executeQuery(sql);
			ResultSet rs = st.getResultSet();

			// Each entry holds the name at its position together with a key map of its nsuk, so a
			// selection can be turned back into an Engineer key. On SQLException the rows read so
			// far are returned.
			while(rs.next()) {

				HashMap pkdef = new HashMap();
				System.out.println( rs.getInt(1) );
				System.out.println( rs.getString(2) );
				pkdef.put("nsuk", new Integer ( rs.getInt(1) ) );
				listModel.add( index, rs.getString(2), pkdef);
				index++;
			}
			rs.close();
			st.close();

		 }

		// error message if unable to retrieve any records
		 catch ( SQLException ex ) {
			System.out.println ( ex.getMessage());
		}

		return listModel;
	}



    public static DCSComboBoxModel getComboModel() {

    	int index = 0;
    	HashMap keys = new HashMap();
		Vector vec = new Vector();

    	String sql = new String("select nsuk, name from ws_engineer order by name");
		try {
			Statement st = ConnectDB.getConnection().createStatement();
			st.executeQuery(sql);
			ResultSet r = st.getResultSet();

			// Vector position index maps to the engineer's nsuk in keys. An error is printed and
			// leaves a partial model.
			while(r.next()) {
				vec.add(index, r.getString(2).trim());
				keys.put(new Integer(index), new Integer(r.getInt(1)));
				index++;
			} //while loop
			r.close();
			st.close();
			st = null;
			r = null;
		}

		// error message if unable to retrieve any records
		catch ( SQLException ex ) {
			System.out.println ( ex.getMessage());
		}

		return new DCSComboBoxModel(vec,keys);
	}
	
	public static DCSTableModel getTableModel() {		
            String[] colName =
                {
                    "Engineer", "Operator", "Cost/Hour", "Invoice/Hour"
                };
                Class[] colTypes =
                    {
                        new String().getClass(), new String().getClass(), new Double(0).getClass(), new Double(0).getClass()
                    };
                String[] colToGroup =
                    {
                        "Engineer", "Operator"
                    };
                    Class[] colTypesToGroup =
                        {
                            new Integer(1).getClass(), new Integer(1).getClass()
                        };

                        Object[] data = null;
                        Object[] theData = null;
                        String engineerName = "";
                        String operatorName = "";
                        Double costPerHour = null;
                        Double invoicePerHour = null;
                        Integer enginerNSUK = null;
                        Integer operatorNSUK = null;
                        
                        String sql = "SELECT e.nsuk ensuk, e.name engineer, e.cost_per_hour cph, e.invoice_per_hour iph, o.cod ocod, o.username operator " +
                                    "FROM ws_engineer e, operator o " + "WHERE e.operatorid = o.cod " +
                                    "ORDER by e.name";                        
                            
                        // The visible columns are engineer name, operator username and the two
                        // rates. A second array of engineer nsuk and operator cod goes in with
                        // each row for the grouped columns. Only engineers whose operatorid
                        // matches an operator row are listed.
                        DCSTableModel theTableModel = new DCSTableModel(colName, colTypes, colToGroup, colTypesToGroup);
                        
                        try
                        {
                        	ResultSet rs = DCSUtils.getRecords (sql);
                        	while ( rs.next() )
                        	{
                        		// Get the items attributes
                        		if ( rs.getString("engineer") != null )
                        			engineerName = rs.getString("engineer");
                        		else
                        			engineerName = "";
                        		
                        		if ( rs.getString("operator") != null )
                        			operatorName = rs.getString("operator");
                        		else
                        			operatorName = "";

                        		if ( rs.getString("cph") != null )
                        			costPerHour = new Double ( rs.getDouble("cph") );
                        		else
                        			costPerHour = new Double (0);
                        		
                        		if ( rs.getString("iph") != null )
                        			invoicePerHour = new Double ( rs.getDouble("iph") );
                        		else
                        			invoicePerHour = new Double (0);

                        		// Null values become an empty name, a zero rate or a -1 key, so
                        		// each row holds non-null values of the declared column types.
                        		if ( rs.getObject ("ensuk") != null ) 
                        			enginerNSUK = new Integer ( rs.getInt("ensuk") );
                        		else
                        			enginerNSUK = new Integer (-1); 

                        		if ( rs.getObject ("ocod") != null ) 
                        			operatorNSUK = new Integer ( rs.getInt("ocod") );
                        		else
                        			operatorNSUK = new Integer (-1); 

                        		data = new Object[] { engineerName.trim(), operatorName.trim(), costPerHour, invoicePerHour };
                        		theData = new Object[] { enginerNSUK, operatorNSUK };
                        		theTableModel.addDataRow(data, theData);
                        	}
                        	DCSUtils.killResultSet (rs);
                        }
                        
                        catch (SQLException exc)
                        {
                          System.out.println ( exc.getMessage() );
                        }

						return theTableModel;
    }

    
	/**
	 * Gets the engineer's name from an ID (ws_engineer nsuk)
	 */
	public static final String lookupEngineer(int engineerId) {
		// Unknown ids and engineers stored with a null name both give an empty string.
		String engineerName = (String)getEngineers().get(new Integer(engineerId));
		return engineerName == null ? "" : engineerName;
	}

	/**
	 * Builds the nsuk-to-name map from the whole table on the first call and reuses it until
	 * insert sets it back to null. A SQLException becomes an unchecked RuntimeException.
	 */
	private static final HashMap getEngineers() {
		try {
			if(engineers == null) {
				engineers = new HashMap();
				ResultSet r = Helper.executeQuery("select * from ws_engineer");
				while(r.next()) {
					Integer id = new Integer(r.getInt("nsuk"));
					String name = r.getString("name");
					if(name == null) {
						name = "";
					}
					engineers.put(id, name);
				}
				r.close();
			}
			return engineers;
		}
		catch(SQLException e) {
			throw new RuntimeException("SQLException", e);
		}
	}
}
