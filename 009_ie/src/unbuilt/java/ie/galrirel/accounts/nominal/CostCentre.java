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
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * <p>Description: The <code>CostCentre</code> class represents the
 * ccentre table in the database</p>
 */

public class CostCentre implements BusinessObject
{
	private static EntityTable thisTable;
	private String mc_NominalCode = null;	// Used in statement balance getters below, not a DB field
	/**
	 * Filled on the first listCCs call and kept for the life of the class.
	 */
	private static List allccs = null;

	private JDataRow myRow = null;
	
	/**
	 * Runs once per class load. It maps the ccentre table keyed on cod and registers the
	 * code-and-description statement used by findbyCodeAndDescription.
	 */
	static
	{
		thisTable = new EntityTable("ccentre",CostCentre.class,
		new String[]{"cod"});
		thisTable.setCacheLevel(1);
		thisTable.generateMSfromArray("ccentre.SELECT_BY_CODE_AND_DESCRIPTION", new String[]{"cod","description"},
					null, null);
	}

	/**
	 * Creates a new CostCentre object.
	 */
	
	public CostCentre()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Creates a new CostCentre object with a Row Object passed as a
	 * container
	 * @param myRow JDataRow
	 */
	
	public CostCentre(JDataRow myRow)
	{
		this.myRow = myRow;
	}

	/**
	 * initialises default values for columns, only non-null default values
	 * need setting
	 */
	private void initialise()
	{
	}

	/**
	 * load CostCentre with the pk object passed
	 * @param cod String
	 * @throws JDataNotFoundException
	 * @return CostCentre
	 */
	
	public static final CostCentre findbyPK(String cod)
		throws JDataNotFoundException
	{
		return (CostCentre)thisTable.loadbyPK(cod);
	}

	/**
	 * load CostCentre with the HashMap passed
	 * @param hm HashMap
	 * @param nameOfMS String
	 * @throws JDataNotFoundException
	 * @return CostCentre
	 */
	
	public static CostCentre findbyHashMap(HashMap hm, String nameOfMS)
		throws JDataNotFoundException
	{
		return (CostCentre)thisTable.loadbyHashMap(hm,nameOfMS);
	}

	/**
	 * cause this Row to be deleted when next saved
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	 * Undo the field's deleted status from deleted to active
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * check whether a table is scheduled to be deleted
	 * @return boolean
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
	 * checks that the row is OK and ready for a save.  If OK sends row to
	 * EntityTable to be saved
	 * @throws JDataUserException
	 */
	
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	/**
	 * sets the row to be saved on Save
	 * @param myRow JDataRow object representing row
	 */
	
	public void setRow(JDataRow myRow)
	{
		this.myRow = myRow;
	}

	/**
	 * returns the JDataRow object
	 * @return JDataRow
	 */
	
	public JDataRow getRow()
	{
		return this.myRow;
	}


	/**
	 * retrieve the EntityTable object
	 * @return EntityTable
	 */
	
	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	 * Tests for data equality between this business object and
	 * the incoming Object.  No consideration is made for the 
	 * concrete class of the incoming object : the test is on the 
	 * key(s) so the class is irrelevant.
	 * @param obj Object
	 * @return boolean
	 */
	public boolean equals(Object obj)
	{
		return myRow.equals(obj);
	}


	/**
	 * Resets the row contents to before any changes were made.
	 */
	public void revert()
	{
		myRow.revert();
	}

	/**
	 * abandons current edits, if Inserted row the row is deleted, otherwise row
	 * is set to original state
	 */
	
	public final void cancel()
	{
		// A row that was never saved has no stored state to revert to, so it is marked deleted
		// instead.
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 * Ignores current code, at end of processing myRow becomes a persistent
	 * Row with no further amendment to Row, save() can be called directly afterwards.
	 * @throws JDataUserException
	 */
	public final void virtualSave() throws JDataUserException
	{
		// Runs the same pre-save checks as save() but writes nothing. The row is then treated as
		// existing rather than new, and its values are snapshotted.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/**
	 * <p/>
	 * Primary Key for CCENTRE
	 * <p/>
	 * Not Null column.
	 */
	
	public final String getCod()
	{
		return myRow.getString("cod");
	}

	/**
	 * Primary Key for CCENTRE
	 * <p/>
	 * Not Null column.
	 * @param cod
	 */
	
	public final void setCod(String cod)
	{
			myRow.setString("cod", cod);
	}

	/**
	 * Primary Key for CCENTRE
	 * <p/>
	 * may be null even if column not null  
	 * @return boolean   - true if the value for cod is null
	 */
	public final boolean isnullCod()
	{
		if (myRow.getColumnValue("cod") == null)
			return true;
		return false;
	}

	/**
	 * description for CCENTRE
	 * <p/>
	 * may be null even if column not null  
	 */
	
	public final String getDescription()
	{
		return myRow.getString("description");
	}

	/**
	 * description for CCENTRE
	 * <p/>
	 * may be null even if column not null  
	 * @param description
	 */
	
	public final void setDescription(String description)
	{
			myRow.setString("description", description);
	}

	/**
	 * description for CCENTRE
	 * <p/>
	 * may be null even if column not null  
	 * @return boolean   - true if the value for description is null
	 */
	public final boolean isnullDescription()
	{
		if (myRow.getColumnValue("description") == null)
			return true;
		return false;
	}

	/**
	 * convenience method to check whether Row is new
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	 * convenience method to check whether Row is persistent
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 *  returns a string of the data in the row
	 */
	public String toString()
	{
		return myRow.toString();
	}
	
	static public DCSComboBoxModel getComboModel()
	{
		return thisTable.getComboModel("description",true);		
	}

	/**
	 * Contains specific code that is required before the data can be saved.
	 * @throws JDataUserException
	 */
	private final void readyToSave() throws JDataUserException
	{

	}

	/**
	 * Expects the year in characters 0-3 and the month in characters 5-6. A non-numeric year or
	 * month returns null, which then goes into the lookup map as the period. A string shorter than
	 * seven characters throws.
	 */
	private String getLastYearPeriod(String periodAsString)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		int intYear = 0;
		int intMonth = 0;
		GregorianCalendar gc = null;
	
		try
		{
			intYear = new Integer(periodAsString.substring(0, 4)).intValue();
			intMonth = new Integer(periodAsString.substring(5, 7)).intValue();
			gc = new GregorianCalendar(intYear, intMonth - 1, 1);
		}
		catch (NumberFormatException nfe)
		{
			return null;
		}
		gc.add(Calendar.MONTH, -12);
		return sdf.format(gc.getTime());
	}

	/**
	 * Return the current period opening balance (BOP) for this Nominal Account
	 */
	public BigDecimal curOpeningBalance()
	{
		return specOpeningBalance(NominalControl.getCurrentPeriod());
	}

	/**
	 * Return the specified period opening balance (BOP) for this Nominal Account,
	 */
	public BigDecimal specOpeningBalance(Period selectedPeriod)
	{
		BigDecimal bopBal = new BigDecimal("0.00");

		// Returns 0.00 when no nominal code has been set. A missing balance row is not caught
		// here.
		if (this.mc_NominalCode != null)
		{
			HashMap hm = new HashMap();
			hm.put("cod", mc_NominalCode.toString());
			hm.put("period", selectedPeriod.toString());
			hm.put("cc", this.getCod());
			NominalBalance nl = NominalBalance.findbyHashMap(hm, "nlbals.SELECT_PK");
			bopBal = nl.getBopBal();
		}
		// Rounded to two places half-up, e.g. 12.345 becomes 12.35 and 12.344 becomes 12.34.
		return (bopBal.setScale(2, BigDecimal.ROUND_HALF_UP));
	}

	/**
	 * Return the current period account balance, for this Nominal Account
	 */
	public BigDecimal curBalance()
	{

		return specBalance(NominalControl.getCurrentPeriod());
	}

	/**
	 * Return the specified period account balance, for this Nominal Account
	 */
	public BigDecimal specBalance(Period P)
	{
		BigDecimal nlbal = new BigDecimal("0.00");
		HashMap hm = new HashMap();

		// The balance getters from here on need setNominalCode to have been called first, since
		// toString() on a null code throws.
		hm.put("cod", mc_NominalCode.toString());
		hm.put("period", P.toString());
		hm.put("cc", this.getCod());
		try
		{
			NominalBalance nl = NominalBalance.findbyHashMap(hm, "nlbals.SELECT_PK");
			nlbal = nl.getCurBal();
		}
		catch (JDataNotFoundException jdnfe)
		{
			nlbal = BigDecimal.valueOf(0);
		}
		return (nlbal.setScale(2, BigDecimal.ROUND_HALF_UP));
	}

	/**
	 * Return the current period - 1 year (LY) account opening balance, for this Nominal Account
	 */
	public BigDecimal curLYOpeningBalance()
	{

		return specLYOpeningBalance(NominalControl.getCurrentPeriod());
	}

	/**
	 * Return the specified period - 1 year (LY) account opening balance, for this Nominal Account
	 */
	public BigDecimal specLYOpeningBalance(Period P)
	{
		BigDecimal lybop = new BigDecimal("0.00");
		String LYEndPeriod = new String();

		LYEndPeriod = getLastYearPeriod(P.toString());
		HashMap hm = new HashMap();
		hm.put("cod", mc_NominalCode.toString());
		hm.put("period", LYEndPeriod);
		hm.put("cc", this.getCod());
		try
		{
			NominalBalance nl = NominalBalance.findbyHashMap(hm, "nlbals.SELECT_PK");
			lybop = nl.getBopBal();
		}
		catch (JDataNotFoundException jdnfe)
		{
			lybop = BigDecimal.valueOf(0);
		}
		return (lybop.setScale(2, BigDecimal.ROUND_HALF_UP));
	}

	/**
	 * Return the current period - 1 year (LY) account balance, for this Nominal Account
	 */
	public BigDecimal curLYBalance()
	{

		return specLYBalance(NominalControl.getCurrentPeriod());
	}

	/**
	 * Return the specified period - 1 year (LY) account balance, for this Nominal Account
	 */
	public BigDecimal specLYBalance(Period P)
	{
		BigDecimal nlbal = new BigDecimal("0.00");
		String LYEndPeriod = new String();

		LYEndPeriod = getLastYearPeriod(P.toString());
		HashMap hm = new HashMap();

		hm.put("cod", mc_NominalCode.toString());
		hm.put("period", LYEndPeriod);
		hm.put("cc", this.getCod());
		try
		{
			NominalBalance nl = NominalBalance.findbyHashMap(hm, "nlbals.SELECT_PK");
			nlbal = nl.getCurBal();
		}
		catch (JDataNotFoundException jdnf)
		{
			nlbal = BigDecimal.valueOf(0);
		}

		return (nlbal.setScale(2, BigDecimal.ROUND_HALF_UP));
	}

	/**
	 * Return the current period Year To Date, Opening balance (BOP), for this Nominal Account
	 */
	public BigDecimal ytdOpeningBalance()
	{
		// Keys the lookup on the beginning-of-year period, not the current one.
		return specytdOpeningBalance(NominalControl.BeginningOfYearPeriodPP());
	}

	/**
	 * Return the specified period Year To Date, Opening balance (BOP), for this Nominal Account
	 */
	public BigDecimal specytdOpeningBalance(Period P)
	{
		BigDecimal BOYytdBal = new BigDecimal("0.00");
		HashMap hm = new HashMap();

		hm.put("cod", mc_NominalCode.toString());
		hm.put("period", P.toString());
		hm.put("cc", this.getCod());
		try
		{
			NominalBalance nl = NominalBalance.findbyHashMap(hm, "nlbals.SELECT_PK");
			BOYytdBal = nl.getYtdBal();
		}
		catch (JDataNotFoundException jdnfe)
		{
			BOYytdBal = BigDecimal.valueOf(0);
		}
		return (BOYytdBal.setScale(2, BigDecimal.ROUND_HALF_UP));
	}

	/**
	 * Return the current period Year To Date balance, for this Nominal Account
	 */
	public BigDecimal ytdBalance()
	{
		return specytdBalance(NominalControl.getCurrentPeriod());
	}

	/**
	 * Return the specified period Year To Date balance, for this Nominal Account
	 */
	public BigDecimal specytdBalance(Period selPeriod)
	{
		BigDecimal YTDBal = new BigDecimal("0.00");
		HashMap hm = new HashMap();

		hm.put("cod", mc_NominalCode.toString());
		hm.put("period", selPeriod.toString());
		hm.put("cc", this.getCod());
		try
		{
			NominalBalance nl = NominalBalance.findbyHashMap(hm, "nlbals.SELECT_PK");
			YTDBal = nl.getYtdBal();
		}
		catch (JDataNotFoundException jdnf)
		{
			YTDBal = BigDecimal.valueOf(0);
		}
		return (YTDBal.setScale(2, BigDecimal.ROUND_HALF_UP));
	}

	/**
	 * Return the current period Year To Date - 1 year (YTDLY), Opening Balance, for this Nominal Account
	 */
	public BigDecimal ytdLYOpeningBalance()
	{

		return specytdLYOpeningBalance(NominalControl.BeginningOfYearPeriodPP());
	}

	/**
	 * Return the specified period Year To Date - 1 year (YTDLY), Opening Balance, for this Nominal Account
	 */
	public BigDecimal specytdLYOpeningBalance(Period P)
	{
		BigDecimal YTDLYOBal = new BigDecimal("0.00");
		Period dateBOYPeriod = NominalControl.BeginningOfYearPeriodPP();
		// Month count from the beginning of the year to P. It is passed to
		// Nominal.getLastYearPeriod with the beginning-of-year period to pick the prior-year key.
		int numberOfMonths = dateBOYPeriod.periodDifference(P);
		String LYEndPeriod = new String();
		LYEndPeriod = Nominal.getLastYearPeriod(dateBOYPeriod.toString(), numberOfMonths);
		HashMap hm = new HashMap();
		hm.put("cod", mc_NominalCode.toString());
		hm.put("period", LYEndPeriod);
		hm.put("cc", this.getCod());
		try
		{
			NominalBalance nl = NominalBalance.findbyHashMap(hm, "nlbals.SELECT_PK");
			YTDLYOBal = nl.getYtdBal();
		}
		catch (JDataNotFoundException jdnfe)
		{
			YTDLYOBal = BigDecimal.valueOf(0);
		}
		return (YTDLYOBal.setScale(2, BigDecimal.ROUND_HALF_UP));
	}

	/**
	 * Return the current period Year To Date - 1 year (YTDLY), balance, for this Nominal Account
	 */
	public BigDecimal ytdLYBalance()
	{
		return specytdLYBalance(NominalControl.getCurrentPeriod());
	}

	/**
	 * Return the specified period Year To Date - 1 year (YTDLY), balance, for this Nominal Account
	 */
	public BigDecimal specytdLYBalance(Period selPeriod)
	{

		BigDecimal YTDLYCBal = new BigDecimal("0.00");
		String LYEndPeriod = new String();

		LYEndPeriod = getLastYearPeriod(selPeriod.toString());
		HashMap hm = new HashMap();
		hm.put("cod", mc_NominalCode);
		hm.put("period", LYEndPeriod);
		hm.put("cc", this.getCod());
		try
		{
			NominalBalance nl = NominalBalance.findbyHashMap(hm, "nlbals.SELECT_PK");
			YTDLYCBal = nl.getYtdBal();
		}
		catch (JDataNotFoundException jdnfe)
		{
			YTDLYCBal = BigDecimal.valueOf(0);
		}
		return (YTDLYCBal.setScale(2, BigDecimal.ROUND_HALF_UP));
	}
	
	/**
	 * returns a list of the nominal transactions for this cost centre
	 * between the given periods, or null on a database error
	 * @param startPeriod : String
	 * @param endPeriod : String
	 * @return List
	 */
	public List getTransactions(String startPeriod, String endPeriod)
	{
		String STRstartPeriod = new String(startPeriod);
		String STRendPeriod = new String(endPeriod);
		
		String SQLString = new String();
		List Trans = new Vector();

		Connection transConn;
		PreparedStatement transStatement = null;
		try
		{

			transConn = ConnectDB.getConnection();

			SQLString = "Select * from nltrans where cod = ?";
			SQLString += " and period >= ? and period <= ?";
			SQLString += " and cc = ? order by dat DESC";

			transStatement = transConn.prepareStatement(SQLString);
			transStatement.setString(1, mc_NominalCode.toString());
			transStatement.setString(2, STRstartPeriod.toString());
			transStatement.setString(3, STRendPeriod.toString());
			transStatement.setString(4, this.getCod().toString());

			ResultSet rst = transStatement.executeQuery();

			while (rst.next() != false)
			{			
				try
				{
					// Each row is reloaded by trans_no, so the list holds NominalTransaction
					// objects rather than raw rows.
					Trans.add(NominalTransaction.findbyPK(rst.getInt("trans_no")));
				}
				catch (JDataNotFoundException jDNFe)
				{
					throw new JDataRuntimeException("Cannot nominal load transaction",jDNFe);						
				}				
			}
			rst = null;
			transConn = null;
		}
		catch (SQLException sqlE)
		{
			Trans = null;
		}
		finally
		{
			Helper.close(transStatement);
		}
		return Trans;
	}

	/**
	* returns a list of the nominal transactions for this cost centre in the period
	* @param thePeriod : String
	* @return List
	*/
	public List getTransactions(String thePeriod)
	{
		String STRthePeriod = new String(thePeriod);
		// A single period is used as both the start and end bound.
		return getTransactions(STRthePeriod, STRthePeriod);
	}

	/**
	* returns a list of the nominal transactions for this cost centre for the Year To Date
	* @return List
	*/
	public List getYTDTransactions()
	{
		List YTDTrans = new Vector();
		// Runs from the beginning-of-year period to the current period, both inclusive.
		return getTransactions(new String(NominalControl.BeginningOfYearPeriod()), new String(NominalControl.getCurrPeriod()));
	}
	/**
	 * Descriptions and codes are parallel by position: entry i in the list maps to key Integer(i).
	 * On an SQLException the message is printed and the model holds whatever rows were read,
	 * possibly none.
	 */
	public static DCSComboBoxModel getListCBM()
	{
			HashMap codes = new HashMap();
			Vector descriptions = new Vector();
			int count = 0;
			String SQLString = new String("select cod, description from ccentre order by description");
	
			Connection con;
			Statement stat = null;
			try
			{
				con = ConnectDB.getConnection();
	
				stat = con.createStatement();
				stat.executeQuery(SQLString);
				ResultSet rst = stat.getResultSet();
	
				while (rst.next() != false)
				{
					descriptions.add(count, rst.getString(2));
					codes.put(new Integer(count), rst.getObject(1));
					count++;
				}
			}
			catch (SQLException sqlE)
			{
				System.out.println(sqlE.getMessage());
			}
			finally
			{
				Helper.close(stat);
			}
			return new DCSComboBoxModel(descriptions,codes);
		}
	/**
	* Retrieves costcentres and places them in a combobox model
	* @return DCSComboBoxModel
	*/
	public static DCSComboBoxModel modelCCs()
	{
		return modelCCs(false);
	}
	/**
	* Retrieves costcentres and places them in a combobox model
	* @param includeAll : add an 'All' option at the top
	* @return DCSComboBoxModel
	*/
	public static DCSComboBoxModel modelCCs(boolean includeAll)
	{		
		DCSComboBoxModel txs = thisTable.getComboModel("description",true);
		if(includeAll)
			txs.insertElementAt("All",null,0);
		return txs;
	}
	/**
	* Returns a list of costcentres
	* @param sql - select statement
	* @return List
	*/
	public static List LoadList(String sql) throws SQLException
	{
		List Val = new Vector();
		Statement stat = null;
    	
    	try
    	{
    		Connection con = ConnectDB.getConnection();
    		stat = con.createStatement();
    		stat.executeQuery(sql);
    	
    		ResultSet rst = stat.getResultSet();
    	
    		int count = 0;
    		while (rst.next() != false)
    		{
    			String cod = rst.getString(1).trim();
    			try
    			{
    				Val.add(findbyPK(cod));
    			}
    			catch (JDataNotFoundException jDNFe)
    			{
    				throw new JDataRuntimeException("Cannot find CC:" + cod);    				
    			}
    		}
    	}
    	catch (SQLException sqlE)
    	{
    		throw sqlE;
    	}
    	finally
    	{
    		Helper.close(stat);
    	}
    	return Val;
	}

	/**
	* the CCentre description
	* @param theCode String
	* @return String
	*/
	public static String getDescription(String theCode)
	{
        String thename = null;
        try
        {  
			thename = findbyPK(theCode).getDescription();	
        }
        catch(JDataNotFoundException jdnfe)
        {
        	throw new JDataRuntimeException( "Cannot find CC :" + theCode, jdnfe);
        }
		return thename;
	}

	/**
	 * Must be set before any balance or transaction getter is used. It is held only on this object
	 * and is not a ccentre column.
	 */
	public void setNominalCode(String nomCode)
	{
		mc_NominalCode = nomCode;	
	}
	
	public String getNominalCode()
	{
		return mc_NominalCode;	
	}


	public static final CostCentre findbyCodeAndDescription(String objCode, String objDescription)
	{
		HashMap hs = new HashMap();		
		hs.put("cod", objCode);
		hs.put("description", objDescription);						
		return findbyHashMap(hs, "ccentre.SELECT_BY_CODE_AND_DESCRIPTION");
	}
	
	/**
	 * Built once on the first call and never refreshed, so cost centres added or changed
	 * afterwards do not appear.
	 */
	public static final List listCCs()
	{
		if (allccs == null)
		{
			allccs = thisTable.buildList(null, "ccentre.SELECT_ALL");
		}
		return allccs;
	}
	
}
