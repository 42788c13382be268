package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.SaleLine;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Business object for the turnover table.
 *
 */
public class Turnover implements BusinessObject
{

	//The JData table instance.
	private static EntityTable thisTable;

	static Class turnoverClass;
	
	static
	{
		// Composite key of four columns; maps passed to findbyPK carry values under these names.
		String[] key = {	"cod", "period", "depot", "typ"};
		if (Turnover.turnoverClass == null)
		{
			turnoverClass = loadClass("ie.galrirel.accounts.sales.Turnover");
		}
		else
		{
			turnoverClass = Turnover.turnoverClass;
		}
		thisTable = new EntityTable("turnover", turnoverClass, key);
	}

	private JDataRow myRow = null;

	/**
	 * Constructor
	 *
	 */
	public Turnover()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Constructor
	 *
	 * @param row to initialise as
	 **/
	public Turnover(JDataRow row)
	{
		myRow = row;
	}

	private void initialise()
	{ }

	/**
	 * Loads a turnover row by its primary key.
	 *
	 * @param key java.util.HashMap
	 * 
	 * @return Turnover
	 * 
	 *
	 */
	public final static Turnover findbyPK(java.util.HashMap key)
	{
		// The key maps each key column name to its value, as the update methods below build it.
		return (Turnover)thisTable.loadbyPK(key);
	}

	/**
	 * Loads a turnover row using the named statement and its parameters.
	 *
	 * @param map java.util.HashMap
	 * @param ID java.lang.String
	 * 
	 * @return Turnover
	 * 
	 *
	 */
	public static Turnover findbyHashMap(java.util.HashMap map, String ID)
	{
		return (Turnover)thisTable.loadbyHashMap(map, ID);
	}

	/**
	 * Sets the deleted flag for this row.
	 *
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	 * Clears the deleted flag for this row.
	 *
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * Is row deleted.
	 *
	 * 
	 * @return boolean
	 *
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
	 * Sets the row for this business object with the input jdrow.
	 *
	 * @param row jdatarow
	 *
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * Gets this business objects jdata row.
	 *
	 * 
	 * @return jdatarow
	 *
	 */
	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	 * returns our table
	 *
	 * 
	 * @return ie.galrirel.JData.EntityTable
	 *
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	 * equals
	 *
	 * @param other java.lang.Object
	 * 
	 * @return boolean
	 *
	 */
	public boolean equals(Object other)
	{
		return myRow.equals(other);
	}

	/**
	 * Revert the row to its original values.
	 *
	 */
	public void revert()
	{
		myRow.revert();
	}

	/**
	 * Performs either a revert(if it is persistent) or a delete if not.
	 *
	 */
	public final void cancel()
	{
		if (this.isInCreation())
		{
			this.setDeleted();
		}
		else
		{
			this.revert();
		}
	}

	/**
	 * Check run before saving. This method is automatically called by the save method.
	 *
	 * @throws JDataUserException 
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	/**
	 * Saves this object to the DB.
	 *
	 * @throws JDataUserException 
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	/**
	 * toString
	 *
	 * 
	 * @return String
	 *
	 */
	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * Cod
	 *
	 * 
	 * @return java.lang.String
	 *
	 */
	public final java.lang.String getCod()
	{
		return myRow.getString("cod");
	}

	/**
	 * Cod
	 *
	 * @param column java.lang.String
	 * 
	 *
	 */
	public final void setCod(java.lang.String column)
	{
		myRow.setString("cod", column);
	}

	/**
	 * null marker.
	 *
	 * 
	 * @return boolean
	 *
	 */
	public final boolean isnullCod()
	{
		if (myRow.getColumnValue("cod") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Amount
	 *
	 * 
	 * @return java.math.BigDecimal
	 *
	 */
	public final java.math.BigDecimal getAmount()
	{
		return myRow.getBigDecimal("amount");
	}

	/**
	 * Amount
	 *
	 * @param column java.math.BigDecimal
	 * 
	 *
	 */
	public final void setAmount(java.math.BigDecimal column)
	{
		myRow.setBigDecimal("amount", column);
	}

	/**
	 * null marker.
	 *
	 * 
	 * @return boolean
	 *
	 */
	public final boolean isnullAmount()
	{
		if (myRow.getColumnValue("amount") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Period
	 *
	 * 
	 * @return java.util.Date
	 *
	 */
	public final java.util.Date getPeriod()
	{
		return myRow.getDate("period");
	}

	/**
	 * Period
	 *
	 * @param column java.util.Date
	 * 
	 *
	 */
	public final void setPeriod(java.util.Date column)
	{
		myRow.setDate("period", column);
	}

	/**
	 * null marker.
	 *
	 * 
	 * @return boolean
	 *
	 */
	public final boolean isnullPeriod()
	{
		if (myRow.getColumnValue("period") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Depot
	 *
	 * 
	 * @return short
	 *
	 */
	public final short getDepot()
	{
		return myRow.getshort("depot");
	}

	/**
	 * Depot
	 *
	 * @param column short
	 * 
	 *
	 */
	public final void setDepot(short column)
	{
		myRow.setshort("depot", column);
	}

	public final void setDepot(Short column)
	{
		myRow.setShort("depot", column);
	}

	/**
	 * null marker.
	 *
	 * 
	 * @return boolean
	 *
	 */
	public final boolean isnullDepot()
	{
		if (myRow.getColumnValue("depot") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Typ
	 *
	 * 
	 * @return short
	 *
	 */
	public final short getTyp()
	{
		return myRow.getshort("typ");
	}

	/**
	 * Typ
	 *
	 * @param column short
	 * 
	 *
	 */
	public final void setTyp(short column)
	{
		myRow.setshort("typ", column);
	}

	public final void setTyp(Short column)
	{
		myRow.setShort("typ", column);
	}

	/**
	 * null marker.
	 *
	 * 
	 * @return boolean
	 *
	 */
	public final boolean isnullTyp()
	{
		if (myRow.getColumnValue("typ") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * This rows Persistence status.
	 *
	 * 
	 * @return boolean
	 *
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	 * Whether this row is persistent.
	 *
	 * 
	 * @return boolean
	 *
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 * setPeriod
	 *
	 * @param period ie.galrirel.common.Period
	 * 
	 *
	 */
	public void setPeriod(ie.galrirel.common.Period period)
	{
		// Only the period's date is stored in the column.
		this.setPeriod(period.getDate());
	}

	/**
	 * Adds amount to the SALE total for this period, depot and stock code. The row is created when
	 * none exists, then saved. A save failure is rethrown unchecked, so callers need not declare
	 * JDataUserException.
	 */
	public static void updateSales(ie.galrirel.common.Period p, int depot, String stock, BigDecimal amount)
	{
		Turnover t = null;

		try
		{
			HashMap map = new HashMap();
			map.put("period", p.getDate());
			// The type number is part of the key, so HIRE, SALE and DISPOSAL totals for the same
			// cod, period and depot are separate rows.
			map.put("typ", new Integer(TurnoverType.SALE.transTypeNumber()));
			map.put("depot", new Integer(depot));
			map.put("cod", stock);
			t = findbyPK(map);
		}
		catch(JDataNotFoundException e)
		{
			t = new Turnover();
			t.setPeriod(p);
			t.setTyp((short)TurnoverType.SALE.transTypeNumber());
			// The int depot is narrowed to short. Values outside the short range wrap, e.g. 40000
			// is stored as -25536.
			t.setDepot((short)depot);
			t.setCod(stock);
			t.setAmount(new BigDecimal(0.0));
		}

		//Update ammount value.
		BigDecimal newAmount = t.getAmount();
		newAmount = newAmount.add(amount);
		t.setAmount(newAmount);

		//Try to save.
		try
		{
			t.save();
		}
		catch(JDataUserException e)
		{
			throw new JDataRuntimeException("Error updating turnover", e);
		}
	}

	/**
	 * Same as updateSales, but the total is kept under the DISPOSAL type.
	 */
	public static void updateDisposals(ie.galrirel.common.Period p, int depot, String stock, BigDecimal amount)
	{
		Turnover t = null;

		try
		{
			HashMap map = new HashMap();
			map.put("period", p.getDate());
			map.put("typ", new Integer(TurnoverType.DISPOSAL.transTypeNumber()));
			map.put("depot", new Integer(depot));
			map.put("cod", stock);
			t = findbyPK(map);
		}
		catch(JDataNotFoundException e)
		{
			t = new Turnover();
			t.setPeriod(p);
			t.setTyp((short)TurnoverType.DISPOSAL.transTypeNumber());
			t.setDepot((short)depot);
			t.setCod(stock);
			t.setAmount(new BigDecimal(0.0));
		}

		//Update ammount value.
		BigDecimal newAmount = t.getAmount();
		newAmount = newAmount.add(amount);
		t.setAmount(newAmount);

		//Try to save.
		try
		{
			t.save();
		}
		catch(JDataUserException e)
		{
			throw new JDataRuntimeException("Error updating turnover", e);
		}
	}

	/**
	 * A credit line lowers the SALE total. The line's goods value is subtracted under the
	 * document's customer as cod, e.g. a total of 100.00 and goods of 30.00 leave 70.00.
	 */
	public static void updateCreditSales(BusinessDocument bd, SaleLine sl)
	{
		Turnover t = null;

		try
		{
			HashMap map = new HashMap();
			map.put("period", bd.getPeriod());
			map.put("typ", new Integer(TurnoverType.SALE.transTypeNumber()));
			map.put("depot", new Integer(bd.getDepot()));
			map.put("cod", bd.getCust());
			t = findbyPK(map);
		}
		catch(JDataNotFoundException e)
		{
			t = new Turnover();
			t.setPeriod(bd.getPeriod());
			t.setTyp((short)TurnoverType.SALE.transTypeNumber());
			t.setDepot((short)bd.getDepot());
			t.setCod(bd.getCust());
			t.setAmount(new BigDecimal(0.0));
		}

		//Update ammount value.
		BigDecimal newAmount = t.getAmount();
		newAmount = newAmount.subtract(sl.getGoods());
		t.setAmount(newAmount);

		//Try to save.
		try
		{
			t.save();
		}
		catch(JDataUserException e)
		{
			throw new JDataRuntimeException("Error updating turnover", e);
		}

	}



	/**
	 * Hire turnover always goes to the current period from DparamsDB, never to a period chosen by
	 * the caller. A new row starts at zero before the amount is added.
	 */
	public static void updateHire(short depot, String stock, BigDecimal amount)
	{
		Turnover t = null;

		try
		{
			HashMap map = new HashMap();
			map.put("period", DparamsDB.getCurrentPeriod().getDate());
			map.put("typ", new Integer(TurnoverType.HIRE.transTypeNumber()));
			// The depot key is boxed as Short here, where the other update methods use Integer.
			map.put("depot", new Short(depot));
			map.put("cod", stock);
			t = findbyPK(map);
		}
		catch(JDataNotFoundException e)
		{
			t = new Turnover();
			System.out.println("Creating new turnover row.");
			t.setPeriod(DparamsDB.getCurrentPeriod().getDate());
			t.setTyp((short)TurnoverType.HIRE.transTypeNumber());
			t.setDepot(depot);
			t.setCod(stock);
			t.setAmount(new BigDecimal(0.0));
		}

		//Update ammount value.
		BigDecimal newAmount = t.getAmount();
		newAmount = newAmount.add(amount);
		t.setAmount(newAmount);

		//Try to save.
		try
		{
			t.save();
		}
		catch(JDataUserException e)
		{
			throw new JDataRuntimeException("Error updating turnover", e);
		}

	}

	/**
	 * Same conversion as in Smartcard: the checked exception becomes NoClassDefFoundError, with
	 * the cause kept.
	 */
	static Class loadClass(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
