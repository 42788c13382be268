package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
* Business Object Class for smartcard.<br>
*/

public class Smartcard implements BusinessObject
{
  /**
   * Shared by every instance. It is set once in the static block below and never reassigned.
   */
  private static EntityTable thisTable = null;

  /**
   * Holds every column value and the new, deleted and persistent state. Every accessor reads or
   * writes through it.
   */
  private JDataRow myRow = null;

  static {
    /**
     * Declare an EntityTable for this class.
     * Accepts the physical table name to which these rows belong
     * and a array of field names which constitutes the
     * primary key of this table
     */
    String [] pks = { "ledger_trans" };
    // The key is the single column ledger_trans. That is why findbyPK takes one Integer and
    // findbySledger looks up by the same column.
    thisTable = new EntityTable("smartcard", Smartcard.class, pks);

    /**
     * Mapped statement used by findbySledger() to look up a smartcard
     * by its ledger transaction.
     */
    Object [] cols = { "ledger_trans" };
    // The statement name and column list must match the name and map key used in findbySledger.
    // Renaming either one here breaks that lookup.
    thisTable.generateMSfromArray("smartcard.FIND_BY_SLEDGER", cols, null, null);
  }

  /**
   * Default Constructor
   *
   */
  public Smartcard()
  {
    /**
     * Create a new instance of JDataRow for my EntityTable
     */
    myRow = new JDataRow(thisTable);

    // initialise runs after the row is bound to this table and before the row is flagged as new.
    initialise();

    // Marking the row as in creation makes cancel delete it rather than revert it.
    myRow.setInCreation(true);
  }

  /**
   * Constructor for an instance of the Class with a known JDataRow instance.
   * @param dr a valid JDataRow Instance
   */
  public Smartcard(JDataRow dr)
  {
    // The in-creation flag is left exactly as the supplied row already has it.
    myRow = dr;
  }

  /**
   * Initialisation hook for new instances; currently does nothing.
   */
  private void initialise()
  {
  }

  /**
   * Load the record with the given primary key from the database.
   * @param key the primary key for which the record is required.
   * @return an instance of this class representing the record.
   */
  public static final Smartcard findbyPK(Integer key)
  {
    return (Smartcard)thisTable.loadbyPK(key);
  }

  /**
   * Load a record from the database using a mapped statement.
   * @param key the key hashmap data to use for the select.
   * @return an instance of this class representing the record.
   */
  public static Smartcard findbyHashMap(HashMap key, String mappedstatement)
  {
    return (Smartcard)thisTable.loadbyHashMap(key, mappedstatement);
  }

	/**
	 * This method sets itself to be deleted
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

  /**
   * This method clears the deleted flag
   */
  public final void unDelete()
  {
    myRow.unDelete();
  }

	/**
	 * This method returns true if this object is set to be deleted from the db on a save
	 * @return true if this row is to be deleted from the db on a save
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}


  /**
   * Set the JDataRow instance for this instance to the supplied JDataRow
   * @param row a JDataRow instance relavant to this instance
   */
  public void setRow(JDataRow row)
  {
    myRow = row;
  }

  /**
   * @return the JDataRow relating to this instance.
   */
  public JDataRow getRow()
  {
    return myRow;
  }

  /**
   * Get the entity table for this this entity
   * @return the entity table.
   */
  public static EntityTable getET()
  {
    return thisTable;
  }

  /**
   * Equals Override.<br>
   * Checks to see if passed in object is equal to this one.<br>
   */
  public boolean equals(Object o)
  {
    return myRow.equals(o);
  }

  /**
   * Revert the relative JDataRow.
   */
  public void revert()
  {
    myRow.revert();
  }

  /**
   * Called when the Business Object is not required to execute its actions.
   */
  public final void cancel()
  {
    // A row that was never saved has nothing to revert to, so it is flagged deleted. An existing
    // row is rolled back instead.
    if(isInCreation())
    {
      setDeleted();
    }
    else
    {
      revert();
    }
  }

  /**
	 * Called when the column triggered actions have executed their logic
	 * which determines what to do before a save is executed.  This method
	 * will not call JDataXXX.save and so no queries are made to the DB.
	 */
	public final void virtualSave() throws JDataUserException
	{
		// readyToSave runs first, so a JDataUserException leaves the row still marked as new.
		readyToSave();
		// From here the row counts as created, so a later cancel reverts instead of deleting.
		myRow.setInCreation(false);
		// because this is just a simulated save we must recapture the state
		// as no real query has been made to the DB to capture results
		myRow.snapShot();
	}


  /**
   * Returns the aut_code.
   * @return the aut_code.
   */
  public final String getAutCode()
  {
    return myRow.getString("aut_code");

  }

  /**
   * Sets the value for the column aut_code.
   */
  public final void setAutCode(String autCode)
  {
    myRow.setString("aut_code", autCode);
  }

  /**
   * Check to see if the column aut_code is set to null.
   * @return true if the column is set to null.
   */
  public final boolean isnullAutCode()
  {
    // This checks the raw column value, because the typed getters cannot report null for primitive
    // columns.
    if(myRow.getColumnValue("aut_code") == null)
    {
      return true;
    }
    return false;
  }

  /**
   * Returns the amount.
   * @return the amount.
   */
  public final BigDecimal getAmount()
  {
    return myRow.getBigDecimal("amount");

  }

  /**
   * Sets the value for the column amount.
   */
  public final void setAmount(BigDecimal amount)
  {
    myRow.setBigDecimal("amount", amount);
  }

  /**
   * Check to see if the column amount is set to null.
   * @return true if the column is set to null.
   */
  public final boolean isnullAmount()
  {
    if(myRow.getColumnValue("amount") == null)
    {
      return true;
    }
    return false;
  }

  /**
   * Returns the card_number.
   * @return the card_number.
   */
  public final String getCardNumber()
  {
    return myRow.getString("card_number");

  }

  /**
   * Sets the value for the column card_number.
   */
  public final void setCardNumber(String cardNumber)
  {
    myRow.setString("card_number", cardNumber);
  }

  /**
   * Check to see if the column card_number is set to null.
   * @return true if the column is set to null.
   */
  public final boolean isnullCardNumber()
  {
    if(myRow.getColumnValue("card_number") == null)
    {
      return true;
    }
    return false;
  }

  /**
   * Returns the period.
   * @return the period.
   */
  public final Date getPeriod()
  {
    return myRow.getDate("period");

  }

  /**
   * Sets the value for the column period.
   */
  public final void setPeriod(Date period)
  {
    myRow.setDate("period", period);
  }

  /**
   * Check to see if the column period is set to null.
   * @return true if the column is set to null.
   */
  public final boolean isnullPeriod()
  {
    if(myRow.getColumnValue("period") == null)
    {
      return true;
    }
    return false;
  }

  /**
   * Returns the issuer.
   * @return the issuer.
   */
  public final short getIssuer()
  {
    // Returns a primitive, so a null issuer cannot be seen here. Check isnullIssuer first.
    return myRow.getshort("issuer");

  }

  /**
   * Sets the value for the column issuer.
   */
  public final void setIssuer(short issuer)
  {
    myRow.setshort("issuer", issuer);
  }
  /**
   * The boxed overload goes through setShort rather than setshort.
   */
  public final void setIssuer(Short issuer)
  {
    myRow.setShort("issuer", issuer);
  }

  /**
   * Check to see if the column issuer is set to null.
   * @return true if the column is set to null.
   */
  public final boolean isnullIssuer()
  {
    if(myRow.getColumnValue("issuer") == null)
    {
      return true;
    }
    return false;
  }

  /**
   * Returns the depot.
   * @return the depot.
   */
  public final short getDepot()
  {
    // Returns a primitive. Use isnullDepot to tell a null depot apart.
    return myRow.getshort("depot");

  }

  /**
   * Sets the value for the column depot.
   */
  public final void setDepot(short depot)
  {
    myRow.setshort("depot", depot);
  }
  public final void setDepot(Short depot)
  {
    myRow.setShort("depot", depot);
  }

  /**
   * Check to see if the column depot is set to null.
   * @return true if the column is set to null.
   */
  public final boolean isnullDepot()
  {
    if(myRow.getColumnValue("depot") == null)
    {
      return true;
    }
    return false;
  }

  /**
   * Returns the ledger_trans.
   * @return the ledger_trans.
   */
  public final int getLedgerTrans()
  {
    // Returns a primitive key value. Use isnullLedgerTrans to tell whether it has been set.
    return myRow.getInt("ledger_trans");

  }

  /**
   * Sets the value for the column ledger_trans.
   */
  public final void setLedgerTrans(int ledgerTrans)
  {
    myRow.setInt("ledger_trans", ledgerTrans);
  }
  public final void setLedgerTrans(Integer ledgerTrans)
  {
    myRow.setInteger("ledger_trans", ledgerTrans);
  }

  /**
   * Check to see if the column ledger_trans is set to null.
   * @return true if the column is set to null.
   */
  public final boolean isnullLedgerTrans()
  {
    if(myRow.getColumnValue("ledger_trans") == null)
    {
      return true;
    }
    return false;
  }

  /**
   * Returns the operator.
   * @return the operator.
   */
  public final String getOperator()
  {
    return myRow.getString("operator");

  }

  /**
   * Sets the value for the column operator.
   */
  public final void setOperator(String operator)
  {
    myRow.setString("operator", operator);
  }

  /**
   * Check to see if the column operator is set to null.
   * @return true if the column is set to null.
   */
  public final boolean isnullOperator()
  {
    if(myRow.getColumnValue("operator") == null)
    {
      return true;
    }
    return false;
  }

  /**
   * Returns the lodgement.
   * @return the lodgement.
   */
  public final int getLodgement()
  {
    // Returns a primitive. Use isnullLodgement to tell a null lodgement apart.
    return myRow.getInt("lodgement");

  }

  /**
   * Sets the value for the column lodgement.
   */
  public final void setLodgement(int lodgement)
  {
    myRow.setInt("lodgement", lodgement);
  }
  public final void setLodgement(Integer lodgement)
  {
    myRow.setInteger("lodgement", lodgement);
  }

  /**
   * Check to see if the column lodgement is set to null.
   * @return true if the column is set to null.
   */
  public final boolean isnullLodgement()
  {
    if(myRow.getColumnValue("lodgement") == null)
    {
      return true;
    }
    return false;
  }

  /**
   * Returns the whenn.
   * @return the whenn.
   */
  public final Date getWhenn()
  {
    return myRow.getDate("whenn");

  }

  /**
   * Sets the value for the column whenn.
   */
  public final void setWhenn(Date whenn)
  {
    myRow.setDate("whenn", whenn);
  }

  /**
   * Check to see if the column whenn is set to null.
   * @return true if the column is set to null.
   */
  public final boolean isnullWhenn()
  {
    if(myRow.getColumnValue("whenn") == null)
    {
      return true;
    }
    return false;
  }

  /**
   * Check to see if this instance is an unsaved instance.
   * @return true if this instance belongs to an un-created record.
   */
  public final boolean isInCreation()
  {
    return myRow.isInCreation();
  }

  /**
   * Checks to see if the record represented by the instance is persistent.
   * i.e., Has a row actually been created in the db for this business object.
   * @return true if still referenced by the underlying data store (db)
   */
  public boolean isPersistent()
  {
    return myRow.isPersistent();
  }

  /**
   * Hook called before a save operation is attempted on the row;
   * currently performs no checks.
   */
  private final void readyToSave() throws JDataUserException
  {


  }

  /**
   * This method saves the data to the DB
   */
  public final void save() throws JDataUserException
  {
    // readyToSave runs before the check, even when the write is then skipped.
    readyToSave();
  	// When amount is null the row is not written and no exception is raised. Callers cannot tell
  	// from this call whether anything was saved.
  	if (validSave())
    	myRow.save();
  }


  /**
   * This method performs some checks on data supplied.
   * If allowing save is appropriate then return true.
   * It is intended to be called before a save operation is attempted on the row.
   */
  private boolean validSave()
  {
    // amount is the only column this check requires.
    if (this.isnullAmount())
    {
      return false;
    }
		return true;
  }



  /**
   * toString Override.<br>
   */
  public String toString()
  {
  	return myRow.toString();
  }


  /**
   * This method finds and returns the smartcard for a ledger transaction.<br>
   * @return the smartcard, or null if none was found.<br>
   */
  public static final Smartcard findbySledger(int sledgerID)
  {
    HashMap key = new HashMap();
    // The map key must be the column name registered for smartcard.FIND_BY_SLEDGER in the static
    // block.
    key.put("ledger_trans",new Integer(sledgerID));

    Smartcard scard = null;
    try
    {
      // A missing row surfaces as JDataNotFoundException, which is swallowed below, so this method
      // returns null instead.
      scard = findbyHashMap(key,"smartcard.FIND_BY_SLEDGER");
    }
    catch(JDataNotFoundException jdnfe){}
    return scard;

  }

}
