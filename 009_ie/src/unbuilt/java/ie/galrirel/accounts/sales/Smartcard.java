package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 *
 * Business object for the smartcard table.
 *
 */
@SuppressWarnings("unchecked")
public class Smartcard implements BusinessObject
{

	//The JData table instance.
	private static EntityTable thisTable;

	/**
	 * Class object passed to the table registration below; it is set once, in the static
	 * initialiser.
	 */
	static Class smartcardClass;
	
	/**
	 * Registers the "smartcard" table with ledger_trans as its only key column, plus the
	 * FIND_BY_SLEDGER statement. Constructors and finders use thisTable, so this block must run
	 * before any of them.
	 */
	static
	{
		String[] key = {	"ledger_trans"};
		if (Smartcard.smartcardClass == null)
		{
			// A failed lookup surfaces as NoClassDefFoundError from loadClass, so the class cannot
			// initialise.
			smartcardClass = loadClass("ie.galrirel.accounts.sales.Smartcard");
		}
		else
		{
			smartcardClass = Smartcard.smartcardClass;
		}
		thisTable = new EntityTable("smartcard", smartcardClass, key);
		// The statement id and its ledger_trans parameter must match the id and map key used in
		// findbySledger.
		thisTable.generateMSfromArray("smartcard.FIND_BY_SLEDGER",	new Object[]{"ledger_trans"}, null, null);

	}

	/**
	 * Every accessor reads and writes through this row; the object holds no column values of its
	 * own.
	 */
	private JDataRow myRow = null;

	/**
	 * Constructor
	 *
	 */
	public Smartcard()
	{
		myRow = new JDataRow(thisTable);
		// Marks the row as new, so isInCreation reports true and cancel() deletes it instead of
		// reverting.
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Constructor
	 *
	 * @param row to initialise as
	 **/
	public Smartcard(JDataRow row)
	{
		// Wraps the given row as is; its in-creation and deleted flags are left untouched.
		myRow = row;
	}

	private void initialise()
	{ }

	/**
	 * Loads a smartcard by its primary key.
	 *
	 * @param key java.lang.Integer
	 * 
	 * @return Smartcard
	 * 
	 *
	 */
	public final static Smartcard findbyPK(java.lang.Integer key)
	{
		return (Smartcard)thisTable.loadbyPK(key);
	}

	/**
	 * Loads a smartcard using the named statement and its parameters.
	 *
	 * @param map java.util.HashMap
	 * @param ID java.lang.String
	 * 
	 * @return Smartcard
	 * 
	 *
	 */
	public static Smartcard findbyHashMap(java.util.HashMap map, String ID)
	{
		return (Smartcard)thisTable.loadbyHashMap(map, ID);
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
		// The argument is passed straight to the row's equals, not unwrapped to its row first.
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
		// A row never saved is only flagged deleted; a persistent row gets its original values
		// back.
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
		// The check runs first, so a JDataUserException from it stops the row from being saved.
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
	 * AutCode
	 *
	 * 
	 * @return java.lang.String
	 *
	 */
	public final java.lang.String getAutCode()
	{
		return myRow.getString("aut_code");
	}

	/**
	 * AutCode
	 *
	 * @param column java.lang.String
	 * 
	 *
	 */
	public final void setAutCode(java.lang.String column)
	{
		myRow.setString("aut_code", column);
	}

	/**
	 * null marker.
	 *
	 * 
	 * @return boolean
	 *
	 */
	public final boolean isnullAutCode()
	{
		// Tests the raw column value, because getters such as getshort and getInt return
		// primitives and cannot show a null.
		if (myRow.getColumnValue("aut_code") == null)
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
	 * CardNumber
	 *
	 * 
	 * @return java.lang.String
	 *
	 */
	public final java.lang.String getCardNumber()
	{
		return myRow.getString("card_number");
	}

	/**
	 * CardNumber
	 *
	 * @param column java.lang.String
	 * 
	 *
	 */
	public final void setCardNumber(java.lang.String column)
	{
		myRow.setString("card_number", column);
	}

	/**
	 * null marker.
	 *
	 * 
	 * @return boolean
	 *
	 */
	public final boolean isnullCardNumber()
	{
		if (myRow.getColumnValue("card_number") == null)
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
	 * Issuer
	 *
	 * 
	 * @return short
	 *
	 */
	public final short getIssuer()
	{
		return myRow.getshort("issuer");
	}

	/**
	 * Issuer
	 *
	 * @param column short
	 * 
	 *
	 */
	public final void setIssuer(short column)
	{
		myRow.setshort("issuer", column);
	}

	/**
	 * The boxed overload can store a null issuer, which the primitive overload cannot.
	 */
	public final void setIssuer(Short column)
	{
		myRow.setShort("issuer", column);
	}

	/**
	 * null marker.
	 *
	 * 
	 * @return boolean
	 *
	 */
	public final boolean isnullIssuer()
	{
		if (myRow.getColumnValue("issuer") == null)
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
	 * LedgerTrans
	 *
	 * 
	 * @return int
	 *
	 */
	public final int getLedgerTrans()
	{
		return myRow.getInt("ledger_trans");
	}

	/**
	 * LedgerTrans
	 *
	 * @param column int
	 * 
	 *
	 */
	public final void setLedgerTrans(int column)
	{
		myRow.setInt("ledger_trans", column);
	}

	public final void setLedgerTrans(Integer column)
	{
		myRow.setInteger("ledger_trans", column);
	}

	/**
	 * null marker.
	 *
	 * 
	 * @return boolean
	 *
	 */
	public final boolean isnullLedgerTrans()
	{
		if (myRow.getColumnValue("ledger_trans") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Operator
	 *
	 * 
	 * @return java.lang.String
	 *
	 */
	public final java.lang.String getOperator()
	{
		return myRow.getString("operator");
	}

	/**
	 * Operator
	 *
	 * @param column java.lang.String
	 * 
	 *
	 */
	public final void setOperator(java.lang.String column)
	{
		myRow.setString("operator", column);
	}

	/**
	 * null marker.
	 *
	 * 
	 * @return boolean
	 *
	 */
	public final boolean isnullOperator()
	{
		if (myRow.getColumnValue("operator") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Lodgement
	 *
	 * 
	 * @return int
	 *
	 */
	public final int getLodgement()
	{
		return myRow.getInt("lodgement");
	}

	/**
	 * Lodgement
	 *
	 * @param column int
	 * 
	 *
	 */
	public final void setLodgement(int column)
	{
		myRow.setInt("lodgement", column);
	}

	public final void setLodgement(Integer column)
	{
		myRow.setInteger("lodgement", column);
	}

	/**
	 * null marker.
	 *
	 * 
	 * @return boolean
	 *
	 */
	public final boolean isnullLodgement()
	{
		if (myRow.getColumnValue("lodgement") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Whenn
	 *
	 * 
	 * @return java.util.Date
	 *
	 */
	public final java.util.Date getWhenn()
	{
		return myRow.getDate("whenn");
	}

	/**
	 * Whenn
	 *
	 * @param column java.util.Date
	 * 
	 *
	 */
	public final void setWhenn(java.util.Date column)
	{
		myRow.setDate("whenn", column);
	}

	/**
	 * null marker.
	 *
	 * 
	 * @return boolean
	 *
	 */
	public final boolean isnullWhenn()
	{
		if (myRow.getColumnValue("whenn") == null)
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
	 * Finds the row for a ledger transaction through the statement registered in the static block.
	 * Returns null instead of throwing when no row matches.
	 */
	public static final Smartcard findbySledger(int input)
	{
		HashMap map = new HashMap();
		// The key name must match the parameter declared for smartcard.FIND_BY_SLEDGER.
		map.put("ledger_trans", new Integer(input));
		Smartcard m = null;

		try
		{
			m = Smartcard.findbyHashMap(map, "smartcard.FIND_BY_SLEDGER");
		}
		catch(JDataNotFoundException e)
		{		}

		return m;

	}

	/**
	 * Turns the checked ClassNotFoundException into an error that a static initialiser may throw,
	 * keeping the original as its cause.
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
