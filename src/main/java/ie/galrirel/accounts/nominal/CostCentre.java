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
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 *
 * This class wraps the table <code>ccentre</code> to give direct access to a row from code.
 */
public class CostCentre implements BusinessObject, Comparator
{

	/**
	 * One EntityTable for the ccentre table, shared by every CostCentre instance and set up once
	 * in the static block below.
	 */
	private static EntityTable thisTable;

	private String mc_NominalCode = null;
	/**
	 * Built on the first call to listCCs() and then reused. Nothing here rebuilds it, so rows
	 * added or removed later do not show up in it.
	 */
	private static List allccs = null;
	private JDataRow myRow = null;

	static
	{
		String[] pks =
		{
			"cod"
		};
		// The primary key is the single column "cod", which is why findbyPK takes one String.
		thisTable = new EntityTable("ccentre", CostCentre.class, pks);
		thisTable.setCacheLevel(EntityTable.CACHE_ON);
		
		Object[] cols =
		{
			"cod", "description"
		};
		// Registers the mapped statement that findbyCodeAndDescription() runs by name. It selects
		// on the "cod" and "description" columns.
		thisTable.generateMSfromArray("ccentre.SELECT_BY_CODE_AND_DESCRIPTION", cols, null, null);
	}

	/**
	 * Creates an empty row for CCentre presumably in order to perform an SQL insert.
	 */
	public CostCentre()
	{
		// Create the internal row representation. Mark it as in creation.
		myRow = new JDataRow(thisTable);
		// A new row starts in creation, so cancel() marks it deleted instead of reverting it.
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Used only in findXX methods to initialise the wrapper class with a valid row.
	 * @param dr
	 */
	public CostCentre(JDataRow dr)
	{
		// The row is used exactly as given. initialise() is not run and the in-creation flag is
		// whatever the row already holds.
		myRow = dr;
	}

	private void initialise()
	{
		// Code to initialise the row for insert should go here.
	}

	/**
	 * Loads a particular <code>CostCentre</code> given the PK.
	 * @param cod the primary key
	 * @return the <code>CostCentre</code> object
	 * @throws JDataNotFoundException
	 */
	public final static CostCentre findbyPK(String cod) throws JDataNotFoundException
	{
		return (CostCentre) thisTable.loadbyPK(cod);
	}

	/**
	 * Loads a particular one given the multi-column PK (I.E. a HashMap containing all the columns and their settings).
	 * @param key a HashMap containing all the pk colmns and values as keys and values.
	 * @param mappedstatement the statement to be executed
	 * @return the <code>CostCentre</code> object
	 * @throws JDataNotFoundException
	 */
	public static CostCentre findbyHashMap(HashMap key, String mappedstatement) throws JDataNotFoundException
		{
		return (CostCentre) thisTable.loadbyHashMap(key, mappedstatement);
	}

	// We delegate all the interface methods to the JDataRow contained in implementation.

	/**
	 * This method is part of the implementation of <code>BusinessObject</code>.
	 * It marks this object to be deleted from the DB.
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	 * Removes the deletion mark from this object.
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * This method is part of the implementation of <code>BusinessObject</code>.
	 * @return true if this object is marked for deletion.
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
	 * Save the row to the database. Always a real save.
	 * Committing or rollback must be handled externally.
	 */

	public final void save() throws JDataUserException
	{
		// The integrity checks run before the row is written. An exception from readyToSave()
		// leaves the database untouched.
		readyToSave();
		myRow.save();
	}

	/**
	 * Put the JDataRow into this business object. Used mostly when lists are being handled.
	 * @param row the new contents.
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * This method is part of the implementation of <code>BusinessObject</code>.
	 * @return The underlying implementation of the <code>ie.galrirel.JData.JDataRow</code> object
	 */
	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	 * This method returns the EntityTable object that holds generic table data.
	 * @return The EntityTable object for this type.
	 * @see EntityTable
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	 * This method compares underlying objects.
	 * @param o The incoming object, (cast up to <code>Object</code>)
	 * @return true if they are to be thought of as the same.
	 */
	public boolean equals(Object o)
	{
		// We delegate to the JDataRow
		return myRow.equals(o);
	}

	/**
	 * Reverts the underlying row.
	 */
	public void revert()
	{
		myRow.revert();
	}

	/**
	 * If the object is in creation then it is marked as setDeleted, otherwise it is reverted.
	 */
	public final void cancel()
	{
		// A row that was never stored has nothing to revert to, so it is dropped instead.
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 * It goes to the underlying row and calls snapshot which makes everything clean.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// Clearing the creation flag before the snapshot means a later cancel() reverts to this
		// state instead of deleting the object.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/* simply gets the value. */
	public final String getCod()
	{
		return myRow.getString("cod");
	}

	/* simply sets the value. */
	public final void setCod(String i)
	{
		myRow.setString("cod", i);
	}

	/* Returns true if that column represents a null value. */
	public final boolean isnullCod()
	{
		if (myRow.getColumnValue("cod") == null)
		{
			return true;
		}
		return false;
	}

	/* simply gets the value. */
	public final String getDescription()
	{
		return myRow.getString("description");
	}

	/* simply sets the value. */
	public final void setDescription(String i)
	{
		myRow.setString("description", i);
	}

	/* Returns true if that column represents a null value. */
	public final boolean isnullDescription()
	{
		if (myRow.getColumnValue("description") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Method that tells if this <code>CostCentre</code> is in the process of being added to the DB.
	 * @return true if this object is in this "floating" state.
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	 * Checks if this object is flagged as being in the DB
	 * @return true if this object is in the DB.
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 * Always good to have a toString() method on each Data Object!
	 * @return a debugging toString.
	 */
	public String toString()
	{
		return myRow.toString();
	}

	/* Methods to get ComboBoxModels for this whole table based on the chosen filtering column */
	/**
	 * A ComboBoxModel can be got staight from the EntityTable.
	 * This method returns one based on the DESCRIPTION column of CCENTRE.
	 * @return a ComboBoxModel suitable for the dropdown box.
	 */
	public static DCSComboBoxModel getComboModel()
	{
		return thisTable.getComboModel("description", true);
	}

	/**
	 * Any Referential Integrity work for this table/object goes here.
	 * This method is called at the start of the save() method.
	 * Throwing an exception will prevent the save.
	 */
	private final void readyToSave() throws JDataUserException
	{

	}

	/*---------------------------Added methods-----------------------------*/

	/**
	 * Subtracts a year from the as_Period parameter and returns it
	 * as string in the format 'yyyy-mm'
	 */
	private String getLastYearPeriod(String as_Period)
	{
		SimpleDateFormat obj_Format = new SimpleDateFormat("yyyy-MM");
		GregorianCalendar obj_date = null;
		//set the date from the string input.
		try
		{
			// The period must hold a four-digit year at characters 0-3 and a two-digit month at
			// characters 5-6. A shorter string throws StringIndexOutOfBoundsException, which is
			// not caught here.
			int yr = (new Integer(as_Period.substring(0, 4))).intValue();
			int mth = (new Integer(as_Period.substring(5, 7))).intValue();
			// calendar months are zero based
			obj_date = new GregorianCalendar(yr, (mth - 1), 1);
		}
		catch (NumberFormatException nfe)
		{
			// A non-numeric year or month gives null, and callers then put that null into the
			// balance key as the period.
			return null;
		}
		//move the date back 12 months.
		obj_date.add(Calendar.MONTH, -12);

		// Only year and month are output. For example, year 2005 month 03 becomes 2004-03. The day
		// is always 1, so month lengths do not matter.
		return obj_Format.format(obj_date.getTime());
	}

	/**
	 * This method to get current period balance opening value
	 */
	public BigDecimal curOpeningBalance()
	{
		return specOpeningBalance(NominalControl.getCurrentPeriod());
	}

	/**
	 * This method to get specific period balance opening value
	 */
	public BigDecimal specOpeningBalance(Period period)
	{
		BigDecimal lBD_Value = new BigDecimal("0.00");

		// This is the only balance method that checks the nominal code. With no code set it
		// returns 0.00 without a lookup. The other methods need setNominalCode() called first.
		if (mc_NominalCode != null)
		{
			HashMap lhm_Key = new HashMap();
			lhm_Key.put("cod", mc_NominalCode.toString());
			lhm_Key.put("period", period.toString());
			lhm_Key.put("cc", this.getCod());

			NominalBalance obj_NBalance = NominalBalance.findbyHashMap(lhm_Key, "nlbals.SELECT_PK");
			// nb that we dont catch the NotFound exception here.
			lBD_Value = obj_NBalance.getBopBal();
		}

		// All balances are returned at two decimal places, rounding half up. For example, 10.005
		// becomes 10.01.
		return lBD_Value.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * This method to get current period balance value
	 */
	public BigDecimal curBalance()
	{
		return specBalance(NominalControl.getCurrentPeriod());
	}

	/**
	 * This method to get specific period balance value
	 */
	public BigDecimal specBalance(Period period)
	{
		BigDecimal lBD_Value = new BigDecimal("0.00");

		HashMap lhm_Key = new HashMap();
		// An nlbals row is keyed by nominal code, period and cost centre together. A missing
		// nominal code fails here, before any lookup.
		lhm_Key.put("cod", mc_NominalCode.toString());
		lhm_Key.put("period", period.toString());
		lhm_Key.put("cc", this.getCod());

		try
		{
			NominalBalance obj_NBalance = NominalBalance.findbyHashMap(lhm_Key, "nlbals.SELECT_PK");

			lBD_Value = obj_NBalance.getCurBal();
			return lBD_Value.setScale(2, BigDecimal.ROUND_HALF_UP);
		}
		catch (JDataNotFoundException err)
		{
			// A period with no balance row reads as 0.00 rather than an error.
			return BigDecimal.valueOf(0).setScale(2, BigDecimal.ROUND_HALF_UP);
		}
	}

	/**
	 * This method to get corresponding balance opening value for last year
	 */
	public BigDecimal curLYOpeningBalance()
	{
		return specLYOpeningBalance(NominalControl.getCurrentPeriod());
	}

	/**
	 * This method to get corresponding balance opening value for last year
	 */
	public BigDecimal specLYOpeningBalance(Period period)
	{
		BigDecimal lBD_Value = new BigDecimal("0.00");
		String ls_LYPeriod = new String();

		// The lookup uses the period twelve months earlier. Its format must suit
		// getLastYearPeriod().
		ls_LYPeriod = getLastYearPeriod(period.toString());
		HashMap lhm_Key = new HashMap();
		lhm_Key.put("cod", mc_NominalCode.toString());
		lhm_Key.put("period", ls_LYPeriod);
		lhm_Key.put("cc", this.getCod());

		try
		{
			NominalBalance obj_NBalance = NominalBalance.findbyHashMap(lhm_Key, "nlbals.SELECT_PK");
			lBD_Value = obj_NBalance.getBopBal();
			return lBD_Value.setScale(2, BigDecimal.ROUND_HALF_UP);
		}
		catch (JDataNotFoundException err)
		{

			return BigDecimal.valueOf(0).setScale(2, BigDecimal.ROUND_HALF_UP);
		}
	}

	/**
	 * This method to get corresponding balance value for last year
	 */
	public BigDecimal curLYBalance()
	{
		return specLYBalance(NominalControl.getCurrentPeriod());
	}

	/**
	 * This method to get corresponding balance value for last year
	 */
	public BigDecimal specLYBalance(Period period)
	{
		BigDecimal lBD_Value = new BigDecimal("0.00");
		String ls_LYPeriod = new String();

		ls_LYPeriod = getLastYearPeriod(period.toString());
		HashMap lhm_Key = new HashMap();
		lhm_Key.put("cod", mc_NominalCode.toString());
		lhm_Key.put("period", ls_LYPeriod);
		lhm_Key.put("cc", this.getCod());

		try
		{
			NominalBalance obj_NBalance = NominalBalance.findbyHashMap(lhm_Key, "nlbals.SELECT_PK");

			lBD_Value = obj_NBalance.getCurBal();
			return lBD_Value.setScale(2, BigDecimal.ROUND_HALF_UP);
		}
		catch (JDataNotFoundException err)
		{

			return BigDecimal.valueOf(0).setScale(2, BigDecimal.ROUND_HALF_UP);
		}
	}

	/**
	 * This method to get beginning of year balance opening value
	 */
	public BigDecimal ytdOpeningBalance()
	{
		// The opening YTD figure comes from the beginning-of-year period, not from the current
		// period.
		return specytdOpeningBalance(NominalControl.BeginningOfYearPeriodPP());
	}

	/**
	 * This method to get specific period related beginning of year balance opening value
	 */
	public BigDecimal specytdOpeningBalance(Period period)
	{
		BigDecimal lBD_Value = new BigDecimal("0.00");

		HashMap lhm_Key = new HashMap();
		lhm_Key.put("cod", mc_NominalCode.toString());
		lhm_Key.put("period", period.toString());
		lhm_Key.put("cc", this.getCod());

		try
		{
			NominalBalance obj_NBalance = NominalBalance.findbyHashMap(lhm_Key, "nlbals.SELECT_PK");
			
			lBD_Value = obj_NBalance.getYtdBal();
			return lBD_Value.setScale(2, BigDecimal.ROUND_HALF_UP);
		}
		catch (JDataNotFoundException err)
		{

			return BigDecimal.valueOf(0).setScale(2, BigDecimal.ROUND_HALF_UP);
		}
	}

	/**
	 * This method to get current period YTD balance value
	 */
	public BigDecimal ytdBalance()
	{
		return specytdBalance(NominalControl.getCurrentPeriod());
	}

	/**
	 * This method to get specific period related year to date balance value
	 */
	public BigDecimal specytdBalance(Period period)
	{
		BigDecimal lBD_Value = new BigDecimal("0.00");

		HashMap lhm_Key = new HashMap();
		lhm_Key.put("cod", mc_NominalCode.toString());
		lhm_Key.put("period", period.toString());
		lhm_Key.put("cc", this.getCod());

		try
		{
			NominalBalance obj_NBalance = NominalBalance.findbyHashMap(lhm_Key, "nlbals.SELECT_PK");

			lBD_Value = obj_NBalance.getYtdBal();
			return lBD_Value.setScale(2, BigDecimal.ROUND_HALF_UP);
		}
		catch (JDataNotFoundException err)
		{

			return BigDecimal.valueOf(0).setScale(2, BigDecimal.ROUND_HALF_UP);
		}
	}

	/**
	 * This method to get year to date balance opening value for last year
	 */
	public BigDecimal ytdLYOpeningBalance()
	{
		return specytdLYOpeningBalance(NominalControl.BeginningOfYearPeriodPP());
	}

	/**
	 * This method to get specified period related year to date balance opening value for last year
	 */
	public BigDecimal specytdLYOpeningBalance(Period period)
	{
		BigDecimal lBD_Value = new BigDecimal("0.00");
		// The period argument only sets the month offset from the beginning of the year. The
		// period actually looked up is derived from that offset by Nominal.getLastYearPeriod().
		Period BOYPeriod = NominalControl.BeginningOfYearPeriodPP();
		int monthDifference = BOYPeriod.periodDifference(period);
		String ls_LYBOYPeriod = new String();

		ls_LYBOYPeriod = Nominal.getLastYearPeriod(BOYPeriod.toString(), monthDifference);
		HashMap lhm_Key = new HashMap();
		lhm_Key.put("cod", mc_NominalCode.toString());
		lhm_Key.put("period", ls_LYBOYPeriod);
		lhm_Key.put("cc", this.getCod());

		try
		{
			NominalBalance obj_NBalance = NominalBalance.findbyHashMap(lhm_Key, "nlbals.SELECT_PK");

			lBD_Value = obj_NBalance.getYtdBal();
			return lBD_Value.setScale(2, BigDecimal.ROUND_HALF_UP);
		}
		catch (JDataNotFoundException err)
		{

			return BigDecimal.valueOf(0).setScale(2, BigDecimal.ROUND_HALF_UP);
		}
	}

	/**
	 * This method to get year to date balance value for last year
	 */
	public BigDecimal ytdLYBalance()
	{
		return specytdLYBalance(NominalControl.getCurrentPeriod());
	}

	/**
	 * This method to get specified period related year to date balance value for last year
	 */
	public BigDecimal specytdLYBalance(Period period)
	{
		BigDecimal lBD_Value = new BigDecimal("0.00");
		String ls_LYPeriod = new String();

		ls_LYPeriod = getLastYearPeriod(period.toString());
		HashMap lhm_Key = new HashMap();
		lhm_Key.put("cod", mc_NominalCode);
		lhm_Key.put("period", ls_LYPeriod);
		lhm_Key.put("cc", this.getCod());

		try
		{
			NominalBalance obj_NBalance = NominalBalance.findbyHashMap(lhm_Key, "nlbals.SELECT_PK");

			lBD_Value = obj_NBalance.getYtdBal();
			return lBD_Value.setScale(2, BigDecimal.ROUND_HALF_UP);
		}
		catch (JDataNotFoundException err)
		{
			return BigDecimal.valueOf(0).setScale(2, BigDecimal.ROUND_HALF_UP);
		}
	}

	/**
	 * This method returns nominaltransactions objects that fall
	 * within the period given by as_FromPeriod and as_ToPeriod.
	 */
	public List getTransactions(String as_FromPeriod, String as_ToPeriod)
	{
		String ls_FromPeriod = new String();
		ls_FromPeriod = as_FromPeriod;
		String ls_ToPeriod = new String();
		ls_ToPeriod = as_ToPeriod;
		String ls_SQL = new String();

		List obj_VectorList = new Vector();

		PreparedStatement obj_ST = null;
		ResultSet rsTransaction = null;

		try
		{
			Connection obj_Connection = ConnectDB.getConnection();

			// Both period bounds are inclusive. Results are limited to this object's nominal code
			// and cost centre and ordered newest first by dat.
			ls_SQL = "Select * from nltrans where cod = ?";
			ls_SQL += " and period >= ? and period <= ?";
			ls_SQL += " and cc = ? ";
			ls_SQL += "order by dat DESC";

			obj_ST = obj_Connection.prepareStatement(ls_SQL);
			obj_ST.setString(1, mc_NominalCode.toString());
			obj_ST.setString(2, ls_FromPeriod.toString());
			obj_ST.setString(3, ls_ToPeriod.toString());
			obj_ST.setString(4, getCod().toString());
			rsTransaction = obj_ST.executeQuery();

			while (rsTransaction.next())
			{
				try
				{
					// Each matching row is reloaded as a full NominalTransaction by trans_no. If
					// any one cannot be found, the whole call fails with a runtime exception.
					NominalTransaction obj_NTrans = NominalTransaction.findbyPK(rsTransaction.getInt("trans_no"));
					obj_VectorList.add(obj_NTrans);
					obj_NTrans = null;
				}
				catch (JDataNotFoundException jde)
				{
					throw new ie.galrirel.JData.JDataRuntimeException("Cannot nominal load transaction", jde);
				}

			}

		}
		catch (SQLException e)
		{
			// An SQL failure returns null, not an empty list, so callers must test for null.
			obj_VectorList = null;
		}
		finally
		{
			// The result set and statement are closed here, but the connection from ConnectDB is
			// left open.
			Helper.close(rsTransaction);
			Helper.close(obj_ST);
		}

		return obj_VectorList;
	}

	/**
	 * Method to get List nominaltransactions or given period
	 */
	public List getTransactions(String as_Period)
	{
		String ls_Period = new String(as_Period);
		// A single period is used as both the lower and the upper bound.
		return getTransactions(ls_Period, ls_Period);
	}

	/**
	 * This method to get YTD nominaltransactions objects
	 * as at current date
	 */
	public List getYTDTransactions()
	{
		List obj_VectorList = new Vector();
		// The range runs from the beginning-of-year period to the current period, using their
		// string forms.
		String ls_BOYPeriod = new String(NominalControl.BeginningOfYearPeriod());
		String ls_CurPeriod = new String(NominalControl.getCurrPeriod());

		obj_VectorList = getTransactions(ls_BOYPeriod, ls_CurPeriod);

		return obj_VectorList;
	}

	/* Return a DCSComboBoxModel of all CostCentre descriptions,
	*  keyed by code and ordered by description.
	*  @return DCSComboBoxModel ordered list of CostCentres
	**/
	public static DCSComboBoxModel getListCBM()
	{
		HashMap shadow = new HashMap();
		Vector data = new Vector();
		int index = 0;

		String sql = new String("select cod, description from ccentre order by description");

		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			Connection conn = ConnectDB.getConnection();
			stmt = conn.createStatement();
			stmt.executeQuery(sql);
			rs = stmt.getResultSet();

			while (rs.next())
			{
				// List position i shows a description, and shadow maps the same i to its cost
				// centre code. Ordering by description keeps the list sorted.
				data.add(index, rs.getString(2));
				shadow.put(new Integer(index), rs.getObject(1));
				index++;
			}

		}
		catch (SQLException e)
		{
			// On an SQL error the message is only printed, and a model with whatever rows were
			// read so far is returned.
			System.out.println(e.getMessage());
		}
		finally
		{
			Helper.close(rs);
			Helper.close(stmt);
		}
		return new DCSComboBoxModel(data, shadow);
	}

	public static DCSComboBoxModel modelCCs()
	{
		return modelCCs(false);
	}

	public static DCSComboBoxModel modelCCs(boolean all)
	{
		DCSComboBoxModel cmod = thisTable.getComboModel("description", true);
		if (all)
			cmod.insertElementAt("All", null, 0);
		return cmod;
	}

	public static List LoadList(String asSQL) throws SQLException
	{
		List obj_VectorList = new Vector();

		Statement obj_ST = null;
		ResultSet rs = null;
		try
		{
			Connection conn = ConnectDB.getConnection();
			obj_ST = conn.createStatement();
			obj_ST.executeQuery(asSQL);
			rs = obj_ST.getResultSet();

			while (rs.next())
			{
				// The first column of asSQL must be a non-null cost centre code. Padding is
				// trimmed before the lookup.
				String key = rs.getString(1).trim();
				try
				{
					CostCentre cc = CostCentre.findbyPK(key);
					obj_VectorList.add(cc);
				}
				catch (JDataNotFoundException e)
				{
					// One unknown code aborts the whole list.
					throw new JDataRuntimeException("Cannot find CC:"+key);
				}
			}
		}
		catch (SQLException e)
		{
			// The SQLException goes back to the caller, and the finally block still closes the
			// result set and statement.
			throw e;
		}
		finally
		{
			Helper.close(rs);
			Helper.close(obj_ST);
		}

		return obj_VectorList;
	}

	public static String getDescription(String ccCode)
	{
		CostCentre cc;
		try
		{
			cc = findbyPK(ccCode);
			return cc.getDescription();
		}
		catch (JDataNotFoundException e)
		{
			// An unknown code is turned into an unchecked JDataRuntimeException that includes the
			// code.
			throw new JDataRuntimeException("Cannot find CC :" + ccCode,e);
		}
	}

	public void setNominalCode(String asValue)
	{
		mc_NominalCode = asValue;
	}

	public String getNominalCode()
	{
		return mc_NominalCode;
	}

	public final static CostCentre findbyCodeAndDescription(String code, String descr)
	{
		HashMap key = new HashMap();
		key.put("cod", code);
		key.put("description", descr);
		// A row that is not found propagates as JDataNotFoundException.
		return findbyHashMap(key, "ccentre.SELECT_BY_CODE_AND_DESCRIPTION");
	}

	public final static List listCCs()
	{
		if (allccs == null)
		{
			// The same list object is returned on every later call, so changes a caller makes to
			// it affect all other callers.
			allccs = thisTable.buildList(null, "ccentre.SELECT_ALL");
		}
		return allccs;
	}

	public int compare(Object o1, Object o2)
	{
		// Cost centres are ordered by the string order of cod. Any non-CostCentre argument throws.
		// The comparison never uses this instance's own state.
		if (o1 instanceof CostCentre && o2 instanceof CostCentre)
			return ((CostCentre) o1).getCod().compareTo(((CostCentre) o2).getCod());
		throw new RuntimeException("Invalid comparison!");
	}
}
