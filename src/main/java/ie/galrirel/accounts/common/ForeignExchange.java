package ie.galrirel.accounts.common;

import ie.galrirel.JData.BOComparator;
import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
  This BusinessObject is mapped to the table currency. 
 */




public class ForeignExchange implements BusinessObject, java.lang.Comparable  
{
  private static EntityTable thisTable;
	public static final ForeignExchange HOME_CURRENCY;

  /**
   * thisTable must be built before HOME_CURRENCY, because findbyPK reads it. Any exception thrown
   * while loading the home currency fails class initialisation.
   */
  static
  {
    String [] pks = {"cod" };
    thisTable = new EntityTable("currency", ForeignExchange.class, pks);
		// HOME_CURRENCY is loaded once, when the class loads. getHomeCurrency() and
		// getRateFromHomeCurrency() read the configured code again on every call.
		HOME_CURRENCY = ForeignExchange.findbyPK(SystemConfiguration.getHomeCurrency());
  }

  private JDataRow myRow = null;
  
  /**
   * Default constructor, this will create a new inserted object
   * i.e. INSERT
   */
  public ForeignExchange()
  {
    myRow = new JDataRow(thisTable);
    // The in-creation flag decides whether cancel() deletes or reverts.
    myRow.setInCreation(true);
    
    initialise();
  }
  
  /**
   * All secondary constructors use this constructor
   * The JDataRow sets the object and the object assumes that the record
   * exists and will be an UPDATE (if changed).
   */
  public ForeignExchange(JDataRow dr)
  {
    myRow = dr;
  }
  
  /**
   * Once the default constructor has created an empty JDataRow
   * then initialise some defaults
   */
  private void initialise()
  {
  }
  
  /**
   * Factory method to return a ForeignExchange object from the Primary Key
   */
  public static final ForeignExchange findbyPK(java.lang.String _cod)
    throws JDataNotFoundException  
  {
    return (ForeignExchange) thisTable.loadbyPK(_cod);
  }

  public static ForeignExchange findbyHashMap(HashMap keys, String mappedStatement)
    throws JDataNotFoundException 
   {
    return (ForeignExchange) thisTable.loadbyHashMap(keys, mappedStatement);
    
  }
  
  /**
   * Programatically mark this object for deletion. 
   * The JDataRow will hold this state
   */ 
  public final void setDeleted()
  {
    myRow.setDeleted();
  }
  
  /**
   * Programatically undo deletion of this object. 
   * The JDataRow will hold this state
   */ 
  public final void unDelete()
  {
    myRow.unDelete();
  }
  
  /**
   * Tells you if this is set to be deleted
   *@return TRUE if deleted, FALSE if not
   */
  public final boolean isDeleted()
  {
    return myRow.isDeleted();
  }
  
  /**
   * Save this object to the database via its JDataRow
   */
  public final void save()
    throws JDataUserException  
  {
    readyToSave();
      
    myRow.save();
  }
  
  /**
   * Used by Delegates, should not be used for normal code
   */ 
  public void setRow(JDataRow row)
  {
    myRow = row;
  }
  
  /**
   * Used by Delegates, should not be used for normal code
   */ 
  public JDataRow getRow()
  {
    return myRow;
  }
  
  /**
   * Getter for associated entity table
   */
  public static EntityTable getET()
  {
    return thisTable;
  }
  
  /**
   * Delegates equality to the underlying JDataRow
   */
  public boolean equals(Object o)
  {
    return myRow.equals(o);
  }
  
  /**
   * Set the row to the last snapshot taken
   */
  public void revert() 
  {
    myRow.revert();
  }
  
  /**
   * If the object is in creation mark it deleted, otherwise revert
   */
  public final void cancel()
  {
    // An object still in creation has no snapshot to go back to, so cancelling marks it deleted
    // instead.
    if (isInCreation() == true)
    {
      setDeleted();
    }
    else
    {
      revert();
    }
  }
  
  /**
   * Virtually save this object, runs the user tests and
   * takes a snapshot of the row without writing to the database
   */ 
  public final void virtualSave()
    throws JDataUserException  
  {
    // User tests
    readyToSave();
    
    // After this call the object is no longer in creation, so a later cancel() reverts to this
    // snapshot instead of deleting.
    myRow.setInCreation(false);
    myRow.snapShot(); 
  }
  
  /**
   * Getter for column cod
   */
  public final java.lang.String getCod()
  {
    return myRow.getString("cod");
  }

  /**
   * Setter for column cod
   */
  public final void setCod(java.lang.String _cod)
  {
    myRow.setString("cod", _cod);
  }

  /**
   * Null value check for column cod
   */
  public final boolean isnullCod()
  {
    if (myRow.getColumnValue("cod") == null)
      return true;
    else
      return false;
  }
  
  /**
   * Getter for column description
   */
  public final java.lang.String getDescription()
  {
    return myRow.getString("description");
  }

  /**
   * Setter for column description
   */
  public final void setDescription(java.lang.String _description)
  {
    myRow.setString("description", _description);
  }

  /**
   * Null value check for column description
   */
  public final boolean isnullDescription()
  {
    if (myRow.getColumnValue("description") == null)
      return true;
    else
      return false;
  }
  
  /**
   * Getter for column rate
   */
  public final java.math.BigDecimal getRate()
  {
    return myRow.getBigDecimal("rate");
  }

  /**
   * Setter for column rate
   */
  public final void setRate(java.math.BigDecimal _rate)
  {
    myRow.setBigDecimal("rate", _rate);
  }

  /**
   * Null value check for column rate
   */
  public final boolean isnullRate()
  {
    if (myRow.getColumnValue("rate") == null)
      return true;
    else
      return false;
  }
  
  /**
   * Are you in creation ?
   */
  public final boolean isInCreation()
  {
    return myRow.isInCreation();
  }
  
  /**
   *  Am I already saved to the Database ?
   */ 
  public boolean isPersistent()
  {
    return myRow.isPersistent();
  }
  
  /**
   * Build a list of all currencies
   */
  public final static List getAllCurrencies()
  {
    return thisTable.buildList(null, "currency.SELECT_ALL");
  }

  /**
   * Gets all the currencies back set up in a DCSTableModel
   * for display a DisplayTable
   */
  public final static DCSTableModel modelCurrencies()
  {
    String [] cols  = {"cod", "description", "rate"};
    String [] heads = {"Code", "Description", "Rate"};
    
    List all = thisTable.buildList(null, "currency.SELECT_ALL");
    return Helper.buildTM(all, cols, heads, thisTable);
  }
  
  
  /**
   * Gets the currencies as a Combo Box Model
   * @return a Currency ComboBox Model
   */ 
  public static DCSComboBoxModel getComboModel()
  {
    DCSComboBoxModel model =  thisTable.getComboModel("description", true);
    // "All" is added at index 0 and selected, so callers must handle an "All" selection that is
    // not a currency.
    model.insertElementAt("All", "All", 0);
    model.setSelectedItem("All");
    return model;
  }
  

  public int compareTo(Object o2)
  {
        equals(o2);

        // Currencies are ordered by their cod column.
        BOComparator boc = new BOComparator(this.getClass(), "cod");
        return boc.compare(this, o2);
  }
  
    
    /**
     * This is where a list of uses or rules about saving
     * the class will be stored, Examples may include
     * 1) Null and field length checks
     */
    @SuppressWarnings("empty-statement")
    private final void readyToSave()
        throws JDataUserException
    {
        ; // implement here if required
    }
  
	public static void setupCurrencies()
	{
		// This removes every currency row before the fixed set below is inserted.
		Helper.executeUpdate("delete from currency");
		try {
		ForeignExchange fx = new ForeignExchange();
		fx.setCod("EUR");
		fx.setDescription("Euro");
		fx.setRate(new BigDecimal(1.0));
		fx.save();
		fx = null;
		fx = new ForeignExchange();
		fx.setCod("GBP");
		fx.setDescription("Pound Sterling");
		fx.setRate(new BigDecimal(1.4489));
		fx.save();
		fx = null;
		fx = new ForeignExchange();
		fx.setCod("US");
		fx.setDescription("US Dollar");
		fx.setRate(new BigDecimal(0.79158));
		fx.save();
		fx = null;
		fx = new ForeignExchange();
		fx.setCod("CY");
		fx.setDescription("Chinese Yuan Renimbi");
		fx.setRate(new BigDecimal(0.0955));
		fx.save();
		fx = null;
		}catch(JDataUserException jde)
		{
			throw new RuntimeException("Error creating Currency Codes - "+jde.getMessage());
		}
	}

	public static BigDecimal getRate(String fromCurrency, String toCurrency, Date date)
	{
		BigDecimal ret = null;
		// A null date, or matching codes, returns one without any query. fromCurrency is read only
		// when date is non-null.
		if (date != null && !fromCurrency.equals(toCurrency))
		{
			// look-up in db
			Connection con = DBConnection.getConnection();
			PreparedStatement stat = null;
			ResultSet rs = null;

			try
			{
				// Rows are sorted newest first and only the first is read. For example, with rates
				// effective on the 1st and the 15th, a date of the 10th gets the rate from the
				// 1st.
				stat = con.prepareStatement("select * from currency_rates where effective_date<=? and from_currency=? and to_currency=? order by effective_date desc");
				java.sql.Date sqlDate = new java.sql.Date(date.getTime());
				stat.setDate(1, sqlDate);
				stat.setString(2, fromCurrency);
				stat.setString(3, toCurrency);
				rs = stat.executeQuery();
				if (rs.next())
				{
					ret = rs.getBigDecimal("conversion_rate");
				}
				else
				{
					// just return same value, don't convert
					ret = BigDecimal.valueOf(1);
				}
			}
			catch (SQLException sql)
			{
				// The SQL error code goes into the message and the SQLException is kept as the
				// cause.
				throw new RuntimeException("SQL Error: "+sql.getErrorCode(), sql);
			}
			finally
			{
				// The result set and statement are closed in both the success and failure paths.
				Helper.close (rs);
				Helper.close (stat);
			}
		}
		else
		{
			ret = Helper.ONE;
		}

		return ret;
	}

	public static CurrencyRates getCurrencyRate(ForeignExchange from, ForeignExchange to, Date date)
	{
		CurrencyRates rate = new CurrencyRates();
		// The returned CurrencyRates is built but not saved. Its effective date is the requested
		// date, not the date of the rate row that was found.
		BigDecimal val = getRate(from.getCod(), to.getCod(), date);
		rate.setFromCurrency(from.getCod());
		rate.setToCurrency(to.getCod());
		rate.setConversionRate(val);
		rate.setEffectiveDate(date);

		return rate;
	}

	public static BigDecimal getRateFromHomeCurrency(String fromCurrency, Date date)
	{
		// The home currency is the from side, so this is the rate from home into fromCurrency.
		return getRate(SystemConfiguration.getHomeCurrency(), fromCurrency, date);
	}

	public static ForeignExchange getHomeCurrency()
	{
		 return findbyPK(SystemConfiguration.getHomeCurrency());
	}

	/**
	 * Gets exchange rate from the home currency to this currency
	 */
	public BigDecimal getExchangeRateFrom(Date d)
	{
		// Uses the HOME_CURRENCY loaded at class initialisation, not the current configuration.
		return getRate(HOME_CURRENCY.getCod(), this.getCod(), d);
	}

	/**
	 * Gets rate to convert from this currency to home currency
	 */
	public BigDecimal getExchangeRateTo(Date d)
	{
		// This is the reverse direction of getExchangeRateFrom. It is looked up as its own row,
		// not computed as the inverse.
		return getRate(this.getCod(), HOME_CURRENCY.getCod(), d);
	}

}
