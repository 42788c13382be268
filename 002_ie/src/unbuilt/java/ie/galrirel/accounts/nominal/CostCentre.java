/*
 * Wraps one row of the "ccentre" table, keyed by "cod" with a description, and answers balance and
 * transaction queries for a nominal code paired with this cost centre. The nominal code is not a
 * column: it lives in mc_NominalCode, set through setNominalCode, and most balance and transaction
 * methods need it set first. The balance methods build a key of nominal code, period and this cod
 * and load a NominalBalance through the "nlbals.SELECT_PK" statement. The cur, ytd and LY wrappers
 * differ only in which period they pass in and which balance field they read. Static helpers build
 * combo models and lists of centres, and listCCs keeps its result in a static cache.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class CostCentre implements BusinessObject
{
	
	private static EntityTable thisTable;

	/**
	 * Held only in memory, so it is lost when the row is reloaded. specOpeningBalance returns 0.00
	 * when it is null, while most of the other balance and transaction methods call toString on it
	 * and need it set.
	 */
	private 	String		mc_NominalCode = null;

	/**
	 * Filled on the first listCCs call and shared by every caller after that.
	 */
	private static List allccs = null;

	private 	JDataRow	 myRow = null;


	static 
	{
		String[] pks = {"cod"};
		
		thisTable = new EntityTable("ccentre", ie.galrirel.accounts.nominal.CostCentre.class, pks);
		thisTable.setCacheLevel(1);
		
		{
			Object[] cols = {"cod", "description"};
			// Registers the mapped statement used by findbyCodeAndDescription, matching on both
			// the cod and description columns.
			thisTable.generateMSfromArray("ccentre.SELECT_BY_CODE_AND_DESCRIPTION", cols, null,null);
		}
	}


	
	public CostCentre() 
	{
		myRow = new JDataRow(thisTable);
		// The in-creation flag is what makes cancel delete this row instead of reverting it.
		myRow.setInCreation(true);

		initialise();
	}

	public CostCentre(JDataRow dr)
	{
		myRow = dr;		
	}
	private void initialise()
	{}


	public static final 
	CostCentre findbyPK(String key) throws JDataNotFoundException										{										
		return (CostCentre)thisTable.loadbyPK(key);
	}


	public static CostCentre findbyHashMap(java.util.HashMap key, String mappedstatement)
									throws JDataNotFoundException							{
		return (CostCentre)thisTable.loadbyHashMap(key, mappedstatement);
	}
	
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	public final void save() throws JDataUserException 	{
		readyToSave();
		myRow.save();
	}
	public void setRow(JDataRow row) {
		myRow = row;
	}
	
	public JDataRow getRow() {
		return myRow;
	}
	
	public static EntityTable getET(){
		return thisTable;
	}
	
	public boolean equals(Object o) {
	
		return myRow.equals(o);
	}
	
	public void revert()
	{
		myRow.revert();
	}
	
	public final void cancel()
	{
		// An unsaved row is deleted because there is nothing to revert to; a loaded row is rolled
		// back instead.
		if(isInCreation())
			setDeleted();
		else
			revert();
	}

	public final void virtualSave() throws JDataUserException 	
	{
		readyToSave();
		
		// Clears the creation flag and snapshots the row without saving, so a later cancel reverts
		// to this point instead of deleting.
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	public final String getCod()
	{
		return (String)myRow.getString("cod");
	}
	public final void setCod(String cod)
	{ 
		myRow.setString("cod", cod); 
	}
	public final boolean isnullCod()
	{
		if(myRow.getColumnValue("cod")==null)
			return true;
		else
			return false;
	}
	public final String getDescription()
	{
		return (String)myRow.getString("description");
	}
	public final void setDescription(String description)
	{ 
		myRow.setString("description", description); 
	}
	public final boolean isnullDescription()
	{
		if(myRow.getColumnValue("description")==null)
			return true;
		else
			return false;
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}	
	
	public String toString()
	{
		return myRow.toString();
	}
	
	public static DCSComboBoxModel getComboModel()
	{
		return thisTable.getComboModel("description", true);
	}


	private final void readyToSave() throws JDataUserException
	{
		

	}
	/*
	* getLastYearPeriod
	* returns the same month period last year
	*/	
	private String getLastYearPeriod(String as_Period)
	{
		// Expects "yyyy-MM". Characters 0 to 3 are read as the year and 5 to 6 as the month.
		SimpleDateFormat 
			obj_Format 	= new SimpleDateFormat("yyyy-MM");
		GregorianCalendar
			obj_date 	= null;
		
		try
		{
			int yr = new Integer(as_Period.substring(0,4)).intValue();
			int mth = new Integer(as_Period.substring(5,7)).intValue();
			// The day is pinned to 1, so subtracting twelve months never has to clamp a month end.
			// For example, yyyy-03 comes back as the same month one year earlier.
			obj_date 	= new GregorianCalendar(yr, mth-1, 1);
		// months are zero-based, so 01 - 1 == 0 or January
		}
		catch(NumberFormatException nfe)
		{
			// A non-numeric year or month gives null. A string shorter than seven characters
			// throws from substring instead.
			return null;
		}
		
		
		obj_date.add(GregorianCalendar.MONTH, -12);
		
		return(obj_Format.format(obj_date.getTime()));
	}

	/** curOpeningBalance
	* returns current period's MONTHs opning balance
	*/
	public BigDecimal curOpeningBalance()
	{
		return specOpeningBalance(NominalControl.getCurrentPeriod());
	}


	/** specOpeningBalance
	* return period's MONTHs opning balance.
	*/
	public BigDecimal specOpeningBalance(Period period)
	{
		BigDecimal
			lBD_Value = new BigDecimal("0.00");
		
		// With no nominal code set, the lookup is skipped and 0.00 is returned.
		if(mc_NominalCode != null)
		{
			java.util.HashMap lhm_Key = new java.util.HashMap();
			lhm_Key.put("cod", mc_NominalCode.toString());
			lhm_Key.put("period", period.toString());
			lhm_Key.put("cc", this.getCod());
			NominalBalance
				obj_NBalance = NominalBalance.findbyHashMap(lhm_Key, "nlbals.SELECT_PK");

			lBD_Value = obj_NBalance.getBopBal();
		}

		// Rounds half-up to two places, so 12.345 becomes 12.35.
		return(lBD_Value.setScale(2,BigDecimal.ROUND_HALF_UP));

	}
	/** curBalance
	* returns current period's MONTHs balance
	*/
	public BigDecimal curBalance()
	{
		return specBalance(NominalControl.getCurrentPeriod());
	}
	/** specBalance
	* returns period's MONTHs balance
	*/
	public BigDecimal specBalance(Period period)
	{
		BigDecimal
			lBD_Value = new BigDecimal("0.00");

		java.util.HashMap lhm_Key = new java.util.HashMap();
		lhm_Key.put("cod", mc_NominalCode.toString());
		lhm_Key.put("period", period.toString());
		lhm_Key.put("cc", this.getCod());
		try 
		{
			NominalBalance
				obj_NBalance = NominalBalance.findbyHashMap(lhm_Key, "nlbals.SELECT_PK");

			// Reads the current balance of the ledger row, while specOpeningBalance reads its
			// beginning-of-period balance for the same key.
			lBD_Value = obj_NBalance.getCurBal();
			return(lBD_Value.setScale(2,BigDecimal.ROUND_HALF_UP));
		}
		catch(JDataNotFoundException err)
		{
			// A missing ledger row counts as a zero balance, not an error.
			return( (BigDecimal.valueOf(0L)).setScale(2,BigDecimal.ROUND_HALF_UP) );
		}

	}

	/** curLYOpeningBalance
	* returns last years period's MONTHs opning balance
	*/
	public BigDecimal curLYOpeningBalance()
	{
		return specLYOpeningBalance(NominalControl.getCurrentPeriod());
	}


	/** specLYOpeningBalance
	* return last years period's MONTHs opning balance.
	*/
	public BigDecimal specLYOpeningBalance(Period period)
	{
			BigDecimal
				lBD_Value = new BigDecimal("0.00");
			String
				ls_LYPeriod = new String();

			// The key uses the same month one year back, so a badly formed period puts null into
			// the key.
			ls_LYPeriod = getLastYearPeriod(period.toString());

			java.util.HashMap lhm_Key = new java.util.HashMap();
			lhm_Key.put("cod", mc_NominalCode.toString());
			lhm_Key.put("period", ls_LYPeriod);
			lhm_Key.put("cc", this.getCod());
			try 
			{
				NominalBalance
					obj_NBalance = NominalBalance.findbyHashMap(lhm_Key, "nlbals.SELECT_PK");
				lBD_Value = obj_NBalance.getBopBal();
				return(lBD_Value.setScale(2,BigDecimal.ROUND_HALF_UP));
			}
			catch(JDataNotFoundException err)
			{
				return( (BigDecimal.valueOf(0L)).setScale(2,BigDecimal.ROUND_HALF_UP) );
			}
	}

	/** curLYBalance
	* returns last years period's MONTHs balance
	*/
	public BigDecimal curLYBalance()
	{
		return specLYBalance(NominalControl.getCurrentPeriod());
	}
	/** specLYBalance
	* returns last years period's MONTHs balance
	*/
	public BigDecimal specLYBalance(Period period)
	{
		BigDecimal
			lBD_Value = new BigDecimal("0.00");
		String
			ls_LYPeriod = new String();

		ls_LYPeriod = getLastYearPeriod(period.toString());

		java.util.HashMap lhm_Key = new java.util.HashMap();
		lhm_Key.put("cod", mc_NominalCode.toString());
		lhm_Key.put("period", ls_LYPeriod);
		lhm_Key.put("cc", this.getCod());
		try 
		{
			NominalBalance
				obj_NBalance = NominalBalance.findbyHashMap(lhm_Key, "nlbals.SELECT_PK");
			lBD_Value = obj_NBalance.getCurBal();
			return(lBD_Value.setScale(2,BigDecimal.ROUND_HALF_UP));
		}
		catch(JDataNotFoundException err)
		{
			return( (BigDecimal.valueOf(0L)).setScale(2,BigDecimal.ROUND_HALF_UP) );
		}
	}


	/** ytdOpeningBalance
	* return current YEARs opning balance.
	*/
	public BigDecimal ytdOpeningBalance()
	{
		// Uses the beginning-of-year period from NominalControl and reads the year-to-date balance
		// held on that period's row.
		return specytdOpeningBalance(NominalControl.BeginningOfYearPeriodPP());
	}
	/** specytdOpeningBalance
	* return YEARs to date opnening balance.
	*/
	public BigDecimal specytdOpeningBalance(Period period)
	{
		BigDecimal
			lBD_Value = new BigDecimal("0.00");

		java.util.HashMap lhm_Key = new java.util.HashMap();
		lhm_Key.put("cod", mc_NominalCode.toString());
		lhm_Key.put("period", period.toString());
		lhm_Key.put("cc", this.getCod());
		try 
		{
			NominalBalance
				obj_NBalance = NominalBalance.findbyHashMap(lhm_Key, "nlbals.SELECT_PK");

			lBD_Value = obj_NBalance.getYtdBal();
			return(lBD_Value.setScale(2,BigDecimal.ROUND_HALF_UP));
		}
		catch(JDataNotFoundException err)
		{
			return( (BigDecimal.valueOf(0L)).setScale(2,BigDecimal.ROUND_HALF_UP) );
		}
	}


	/** ytdBalance
	* returns current YEARs to date balance
	*/
	public BigDecimal ytdBalance()
	{
		return specytdBalance(NominalControl.getCurrentPeriod());
	}

	/** specytdBalance
	* returns YEARs to date balance
	*/
	public BigDecimal specytdBalance(Period period)
	{
		BigDecimal
			lBD_Value = new BigDecimal("0.00");

		java.util.HashMap lhm_Key = new java.util.HashMap();
		lhm_Key.put("cod", mc_NominalCode.toString());
		lhm_Key.put("period", period.toString());
		lhm_Key.put("cc", this.getCod());
		try 
		{
			NominalBalance
				obj_NBalance = NominalBalance.findbyHashMap(lhm_Key, "nlbals.SELECT_PK");

			lBD_Value = obj_NBalance.getYtdBal();
			return(lBD_Value.setScale(2,BigDecimal.ROUND_HALF_UP));
		}
		catch(JDataNotFoundException err)
		{
			return( (BigDecimal.valueOf(0L)).setScale(2,BigDecimal.ROUND_HALF_UP) );
		}
	}


	/** ytdLYOpeningBalance
	* returns last years YEARs opnening balance.
	*/
	public BigDecimal ytdLYOpeningBalance()
	{
		return specytdLYOpeningBalance(NominalControl.BeginningOfYearPeriodPP());
	}

	/** specytdLYOpeningBalance
	* returns last years period YEARs to date opnening balance.
	*/
	public BigDecimal specytdLYOpeningBalance(Period period)
	{
		BigDecimal
			lBD_Value 		= new BigDecimal("0.00");

		Period
			BOYPeriod		= NominalControl.BeginningOfYearPeriodPP();
		// Counts the months from the beginning-of-year period to the argument.
		// Nominal.getLastYearPeriod turns that count into the prior-year period used in the key,
		// so the argument affects the result only through this count.
		int
			monthDifference = BOYPeriod.periodDifference(period);
		
		String
			ls_LYBOYPeriod = new String();
	
		ls_LYBOYPeriod = Nominal.getLastYearPeriod(BOYPeriod.toString(), monthDifference);

		java.util.HashMap lhm_Key = new java.util.HashMap();
		lhm_Key.put("cod", mc_NominalCode.toString());
		lhm_Key.put("period", ls_LYBOYPeriod);
		lhm_Key.put("cc", this.getCod());
		try 
		{
			NominalBalance
				obj_NBalance = NominalBalance.findbyHashMap(lhm_Key, "nlbals.SELECT_PK");
			lBD_Value = obj_NBalance.getYtdBal();
			return(lBD_Value.setScale(2,BigDecimal.ROUND_HALF_UP));
		}
		catch(JDataNotFoundException err)
		{
			return( (BigDecimal.valueOf(0L)).setScale(2,BigDecimal.ROUND_HALF_UP) );
		}
	}


	/** ytdLYBalance
	* returns last years YEARs to date balance
	*/
	public BigDecimal ytdLYBalance()
	{
		return specytdLYBalance(NominalControl.getCurrentPeriod());
	}
	/** specytdLYBalance
	* returns last years period YEARs to date balance
	*/
	public BigDecimal specytdLYBalance(Period period)
	{
		BigDecimal
			lBD_Value = new BigDecimal("0.00");
		String
			ls_LYPeriod = new String();

		ls_LYPeriod = getLastYearPeriod(period.toString());

		java.util.HashMap lhm_Key = new java.util.HashMap();
		// The code goes in without toString, so a null nominal code reaches the key here instead
		// of throwing.
		lhm_Key.put("cod", mc_NominalCode);
		lhm_Key.put("period", ls_LYPeriod);
		lhm_Key.put("cc", this.getCod());
		try 
		{
			NominalBalance
				obj_NBalance = NominalBalance.findbyHashMap(lhm_Key, "nlbals.SELECT_PK");
			
			lBD_Value = obj_NBalance.getYtdBal();
			return(lBD_Value.setScale(2,BigDecimal.ROUND_HALF_UP));
		}
		catch(JDataNotFoundException err)
		{
			return( (BigDecimal.valueOf(0L)).setScale(2,BigDecimal.ROUND_HALF_UP) );
		}
	}

	
	/**
	Produce a list of Transactions for the nominal code and this cost centre
	between from and to periods, or null on a database error.
	*/	
	public List getTransactions(String as_FromPeriod, String as_ToPeriod)
	{
    	String                  ls_FromPeriod = new String();
    	ls_FromPeriod = as_FromPeriod;  

		String                  ls_ToPeriod = new String();
	    ls_ToPeriod = as_ToPeriod;  

		String                  ls_SQL = new String();
		List obj_VectorList = new Vector();
		PreparedStatement obj_ST =null;
		ResultSet rsTransaction = null;

		try
		{
			Connection obj_Connection = 
				ConnectDB.getConnection();

			 // All four values are bound parameters. Rows come newest date first, and each one is
			 // then reloaded in full by its trans_no, so the result costs one query plus one
			 // lookup per transaction.
			 ls_SQL = "Select * from nltrans where cod = ? and period >= ? and period <= ? and cc = ? order by dat DESC";

            obj_ST = 
            	obj_Connection.prepareStatement(ls_SQL);
            obj_ST.setString(1, mc_NominalCode.toString());
            obj_ST.setString(2, ls_FromPeriod.toString());
            obj_ST.setString(3, ls_ToPeriod.toString());
            obj_ST.setString(4, this.getCod().toString());
         
            obj_ST.executeQuery();

      		rsTransaction = obj_ST.getResultSet();

			while (rsTransaction.next())
			{
				try
				{
					ie.galrirel.accounts.nominal.NominalTransaction
						obj_NTrans = ie.galrirel.accounts.nominal.NominalTransaction.findbyPK(rsTransaction.getInt("trans_no"));
					
					obj_VectorList.add(obj_NTrans);
					obj_NTrans = null;
				}
				catch(JDataNotFoundException jde)
				{
					// A single transaction number that cannot be loaded aborts the whole list with
					// an unchecked exception.
					throw new JDataRuntimeException("Cannot nominal load transaction", jde);
				}
			}
		}
		catch(java.sql.SQLException e)
		{
			// Any SQL failure yields null rather than a partial list, so callers must check for
			// null.
			obj_VectorList = null;
		} 
		finally
		{
			// Closes the result set and statement in every case. The connection from ConnectDB is
			// not closed here.
			Helper.close(rsTransaction);
			Helper.close(obj_ST);
		}
		return(obj_VectorList);
	}

	public List getTransactions(String as_Period)
	{
		// Using one period as both bounds gives that period's transactions only.
		String                  ls_Period = new String(as_Period);  
		return getTransactions(ls_Period,ls_Period);
	}

	public List getYTDTransactions()
	{
		List                  obj_VectorList = new Vector();  

		// Runs from NominalControl's beginning-of-year period to its current period, both as plain
		// strings.
		String                  ls_BOYPeriod = new String (NominalControl.BeginningOfYearPeriod());
		String                  ls_CurPeriod = new String (NominalControl.getCurrPeriod());

		obj_VectorList= this.getTransactions(ls_BOYPeriod,ls_CurPeriod);

		return obj_VectorList;
	}

	public static DCSComboBoxModel getListCBM() {
		HashMap shadow = new HashMap();
		Vector data = new Vector();
        int index = 0;
        String sql = new String("select cod, description from ccentre order by description");
        Statement stmt = null;
        ResultSet rs = null;
        
        try {
        	Connection conn = ConnectDB.getConnection();
        	stmt = conn.createStatement();
        	stmt.executeQuery(sql);
        	rs = stmt.getResultSet();
        	
        	// Descriptions go into data in display order, and shadow maps each list position to
        	// that row's cod, so a selected index resolves back to a code. On an SQL error the
        	// message is printed and a model of the rows read so far is returned.
        	while (rs.next()){
        		data.add(index,rs.getString(2));
        		shadow.put(new Integer(index), rs.getObject(1));
        		index++;
        	}	
        } 
        catch (SQLException e){
        	System.out.println(e.getMessage());
        }
        finally{
        	Helper.close(rs);
        	Helper.close(stmt);
        }
  
		
		return(new DCSComboBoxModel(data,shadow));
	}
	public static DCSComboBoxModel modelCCs(){
		return modelCCs(false);
	}

	public static DCSComboBoxModel modelCCs(boolean all) {
		DCSComboBoxModel cmod = thisTable.getComboModel("description", true);
		if (all){
			// Puts an "All" entry, paired with null, at position 0 ahead of the descriptions.
			cmod.insertElementAt("All", null, 0);
		}
		return cmod;
	}

	public static List LoadList(String as_SQL) throws java.sql.SQLException
	{
	    /*** Load CostCentres ***/
		List obj_VectorList = new Vector();
		
		java.sql.Statement obj_ST 			= null;
		java.sql.ResultSet rs				= null;
	
		
		try
		{
			Connection	conn 				= ConnectDB.getConnection();
			obj_ST = conn.createStatement();
			obj_ST.executeQuery(as_SQL);
			
			rs = obj_ST.getResultSet();
	
			int				li_Count			= 0;
			
			while (rs.next())
			{
				// The first column of the caller's SQL must be a cost-centre code; it is trimmed
				// before lookup. A code with no matching centre raises an unchecked exception.
				String key = rs.getString(1).trim();
				try{
					CostCentre cc = CostCentre.findbyPK(key);
					obj_VectorList.add(cc);
				}
				catch(JDataNotFoundException e){
					throw new JDataRuntimeException("Cannot find CC:" + key);
				}

			}
		}
		catch(java.sql.SQLException e)
		{
			// Unlike getTransactions, SQL errors are passed on to the caller instead of being
			// turned into null.
			throw(e);
		}
		finally
		{
			Helper.close(rs);
			Helper.close(obj_ST);
		}
		
		return obj_VectorList;
	}
	
	
	public static String getDescription(String ccCode){
		try{
			CostCentre cc = CostCentre.findbyPK(ccCode);
			return cc.getDescription();
		}
		catch(JDataNotFoundException e){
			// An unknown code raises an unchecked exception rather than returning null.
			throw new JDataRuntimeException("Cannot find CC :" + ccCode,e);
		}
	}
	
	public void setNominalCode(String asValue)
	{
		mc_NominalCode = asValue;
	}
	public String getNominalCode()
	{
		return(mc_NominalCode);
	}
	public final 
	static CostCentre findbyCodeAndDescription(String code, String descr){
  		HashMap key = new HashMap();
  
  		key.put("cod", code);
  		key.put("description", descr );
  
  		// Relies on the mapped statement registered in the static block.
  		return CostCentre.findbyHashMap(key,"ccentre.SELECT_BY_CODE_AND_DESCRIPTION");

	}

	public final static List listCCs(){
		// Built once from "ccentre.SELECT_ALL"; every later call returns the same list object.
		if (allccs == null){
			allccs = thisTable.buildList(null,"ccentre.SELECT_ALL");
		}	
			
		return allccs;
	}
}
