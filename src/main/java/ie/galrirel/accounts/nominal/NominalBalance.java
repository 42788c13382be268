package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * <p>Description: The <code>NominalBalance</code> class represents the
 * nlbals table in the database</p>
 */

public class NominalBalance implements BusinessObject
{
	private static EntityTable thisTable;

	/**
	 * Registered lazily on the first listNominalCCBalances call.
	 */
	private static final String MS_SELECT_NOMINAL_BDOWN = "nlbals.SELECT_NOM_BDN";
	
	private JDataRow myRow = null;
	
	/**
	 * Rows are keyed on cod, period and cc together, so a lookup by key needs all three.
	 */
	static
	{
		thisTable = new EntityTable("nlbals",NominalBalance.class,
		new String[]{"cod", "period", "cc"});
	}

	/**
	 * Creates a new NominalBalance object.
	 */
	
	public NominalBalance()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Creates a new NominalBalance object with a Row Object passed as a
	 * container
	 * @param myRow JDataRow
	 */
	
	public NominalBalance(JDataRow myRow)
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
	 * load NominalBalance with the pk object passed
	 * @param pkData HashMap
	 * @return NominalBalance
	 */
	
	public static final NominalBalance findbyPK(HashMap pkData)
	{
		return (NominalBalance)thisTable.loadbyPK(pkData);
	}

	/**
	 * load NominalBalance with the HashMap passed
	 * @param hm HashMap
	 * @param nameOfMS String
	 * @return NominalBalance
	 */
	
	public static NominalBalance findbyHashMap(HashMap hm, String nameOfMS)
	{
		return (NominalBalance)thisTable.loadbyHashMap(hm,nameOfMS);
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
	 * Primary Key for NLBALS
	 * <p/>
	 * Not Null column.
	 */
	
	public final String getCod()
	{
		return myRow.getString("cod");
	}

	/**
	 * Primary Key for NLBALS
	 * <p/>
	 * Not Null column.
	 * @param cod
	 */
	
	public final void setCod(String cod)
	{
			myRow.setString("cod", cod);
	}

	/**
	 * Primary Key for NLBALS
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
	 * <p/>
	 * Primary Key for NLBALS
	 * <p/>
	 * Not Null column.
	 */
	
	public final Date getPeriod()
	{
		return myRow.getDate("period");
	}

	/**
	 * <p/>
	 * Primary Key for NLBALS
	 * <p/>
	 * Not Null column.
	 * @param period
	 */
	
	public final void setPeriod(Date period)
	{
			myRow.setDate("period", period);
	}

	/**
	 * Primary Key for NLBALS
	 * <p/>
	 * may be null even if column not null  
	 * @return boolean   - true if the value for period is null
	 */
	public final boolean isnullPeriod()
	{
		if (myRow.getColumnValue("period") == null)
			return true;
		return false;
	}

	/**
	 * ytd_bal for NLBALS
	 * <p/>
	 * may be null even if column not null  
	 */
	
	public final BigDecimal getYtdBal()
	{
		return myRow.getBigDecimal("ytd_bal");
	}

	/**
	 * ytd_bal for NLBALS
	 * <p/>
	 * may be null even if column not null  
	 * @param ytdBal
	 */
	
	public final void setYtdBal(BigDecimal ytdBal)
	{
			myRow.setBigDecimal("ytd_bal", ytdBal);
	}

	/**
	 * ytd_bal for NLBALS
	 * <p/>
	 * may be null even if column not null  
	 * @return boolean   - true if the value for ytdBal is null
	 */
	public final boolean isnullYtdBal()
	{
		if (myRow.getColumnValue("ytd_bal") == null)
			return true;
		return false;
	}

	/**
	 * <p/>
	 * Primary Key for NLBALS
	 * <p/>
	 * Not Null column.
	 */
	
	public final String getCc()
	{
		return myRow.getString("cc");
	}

	/**
	 * <p/>
	 * Primary Key for NLBALS
	 * <p/>
	 * Not Null column.
	 * @param cc
	 */
	
	public final void setCc(String cc)
	{
			myRow.setString("cc", cc);
	}

	/**
	 * Primary Key for NLBALS
	 * <p/>
	 * may be null even if column not null  
	 * @return boolean   - true if the value for cc is null
	 */
	public final boolean isnullCc()
	{
		if (myRow.getColumnValue("cc") == null)
			return true;
		return false;
	}

	/**
	 * cur_bal for NLBALS
	 * <p/>
	 * may be null even if column not null  
	 */
	
	public final BigDecimal getCurBal()
	{
		return myRow.getBigDecimal("cur_bal");
	}

	/**
	 * cur_bal for NLBALS
	 * <p/>
	 * may be null even if column not null  
	 * @param curBal
	 */
	
	public final void setCurBal(BigDecimal curBal)
	{
			myRow.setBigDecimal("cur_bal", curBal);
	}

	/**
	 * cur_bal for NLBALS
	 * <p/>
	 * may be null even if column not null  
	 * @return boolean   - true if the value for curBal is null
	 */
	public final boolean isnullCurBal()
	{
		if (myRow.getColumnValue("cur_bal") == null)
			return true;
		return false;
	}

	/**
	 * bop_bal for NLBALS
	 * <p/>
	 * may be null even if column not null  
	 */
	
	public final BigDecimal getBopBal()
	{
		return myRow.getBigDecimal("bop_bal");
	}

	/**
	 * bop_bal for NLBALS
	 * <p/>
	 * may be null even if column not null  
	 * @param bopBal
	 */
	
	public final void setBopBal(BigDecimal bopBal)
	{
			myRow.setBigDecimal("bop_bal", bopBal);
	}

	/**
	 * bop_bal for NLBALS
	 * <p/>
	 * may be null even if column not null  
	 * @return boolean   - true if the value for bopBal is null
	 */
	public final boolean isnullBopBal()
	{
		if (myRow.getColumnValue("bop_bal") == null)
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
	 * Contains specific code that is required before the data can be saved.
	 * @throws JDataUserException
	 */
	private final void readyToSave() throws JDataUserException
	{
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
	 *  returns a string of the data in the row
	 */
	public String toString()
	{
		return myRow.toString();
	}
	
	/**
	 * 
	 * Look up by the nominal code, the period and the CC
	 * 
	 * @param cod nominal code
	 * @param cc
	 * @param period
	 * @return the balance
	 */
	public static final NominalBalance findbyPK(String cod, String cc, Period period) 
	{
		HashMap hs = new HashMap();
		hs.put("cod", cod);
		hs.put("cc", cc);
		// The period goes in as its Date, matching the date-typed period column.
		hs.put("period", period.getDate());
		return findbyPK(hs);
	}
	
	/**
	 * get the Period of this balance
	 * 
	 * @return the period
	 */
	public final Period getPeriodInf() 
	{
		// A new Period is built from the stored date on each call.
		return new Period(getPeriod());
	}

	/**
	 * set the period of this balance
	 * @param period
	 */
	public final void setPeriod(Period period) 
	{
		setPeriod(period.getDate());
	}
	
	/**
	 * cc_desc is a lookup column filled by the join in listNominalCCBalances. Rows loaded any
	 * other way may not carry it.
	 */
	public final String getCCDesc()
	{
		Object cc_desc = myRow.getLookupCol("cc_desc");
		return cc_desc == null ? null : cc_desc.toString();
	}
	
	/**
	 * Get the balances of this nominal account broken down by cost centre
	 * 
	 * @param from
	 * @param to
	 * @param nominalCode
	 * @return list of balances
	 */
	public final static List listNominalCCBalances(Period from, Period to, String nominalCode)
	{
		// The statement and the cc_desc lookup column are registered together on first use, so the
		// lookup column is added to the table only once.
		if (! MappedStatement.isRegisteredMS(MS_SELECT_NOMINAL_BDOWN))
		{
			MappedStatement.registerMS(MS_SELECT_NOMINAL_BDOWN,
				"select B.*, CC.description cc_desc from nlbals B, ccentre CC " +
				"where CC.cod = B.cc and B.period >= :fromPeriod and B.period <= :toPeriod and B.cod = :nominal and B.cc is not null");
			// Keeps the joined cc_desc value on each built row so that getCCDesc can read it.
			NominalBalance.thisTable.addLookupCol("cc_desc");
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_NOMINAL_BDOWN);
		ms.setObject("fromPeriod",from, Types.CHAR);
		ms.setObject("toPeriod", to, Types.CHAR);
		ms.setString("nominal", nominalCode);
		return NominalBalance.thisTable.buildListFromPS(ms.getPS());
	}
}
