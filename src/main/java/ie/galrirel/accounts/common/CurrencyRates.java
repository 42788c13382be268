package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * The business object that maps directly onto the currency_rates table.
 *  
 */
public class CurrencyRates implements BusinessObject {
	/**
	 * One table definition shared by every instance, built once in the static block below.
	 */
	private static EntityTable thisTable;
	
	private JDataRow myRow = null;
	static Class currencyRatesClass;
	static
	{
		String[] pks = {"nsuk"};
		// Caches the Class object in currencyRatesClass; a missing class surfaces as
		// NoClassDefFoundError while the class is loading.
		thisTable = new EntityTable("currency_rates", (currencyRatesClass == null) ? (currencyRatesClass = classForName("ie.galrirel.accounts.common.CurrencyRates")) : currencyRatesClass, pks);
		thisTable.setCacheLevel(EntityTable.CACHE_ON);
        Object[] cols = {"effective_date","from_currency","to_currency","conversion_rate"};
        // Generates the statement named currency_rates.SELECT_BY_EFFECTIVE_DATE from these four
        // columns once, when the class loads.
        thisTable.generateMSfromArray("currency_rates.SELECT_BY_EFFECTIVE_DATE",cols,null,null);
	}
	

	
	/**
	 * A new object gets a fresh row flagged as in creation, which cancel and readyToSave use to
	 * choose their branch.
	 */
	public CurrencyRates()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	/**
	 * Wraps an existing row as is; the in-creation flag is not set here.
	 */
	public CurrencyRates(JDataRow dr) {
		myRow = dr;
	}
	private void initialise() {
	}
	public final static CurrencyRates findbyPK(Integer key)  
	{
		return (CurrencyRates) thisTable.loadbyPK(key);
	}
	public static CurrencyRates findbyHashMap(HashMap key, String mappedstatement) 
	{
		return (CurrencyRates) thisTable.loadbyHashMap(key, mappedstatement);
	}
    /**
     * set <code>this</code> to deleted state
     */
    public final void setDeleted() {
        myRow.setDeleted();
    }
    /**
     * remove the deleted state from <code>this</code>
     */
    public final void unDelete() {
        myRow.unDelete();
    }

    /**
     * return <code>true</code> if <code>this</code> is deleted
     */
    public final boolean isDeleted() {
        return myRow.isDeleted();
    }
    /**
     * Set <code>this</code> object to represent a different row (advanced usage)
     * @param row to use
     */
    public void setRow(JDataRow row) {
        myRow = row;
    }
    public JDataRow getRow() {
        return myRow;
    }
	public static EntityTable getET() {
		return thisTable;
	}
    /**
     * Delegates to the row's equals with the given object.
     */
    public boolean equals(Object o) {
        return myRow.equals(o);
    }
    public void revert() {
        myRow.revert();
    }
    /**
     * if <code>this</code> object is in created state then remove it else
     * revert to last saved state.
     */
    public final void cancel() {
        // A new row is only marked deleted; a row that was already loaded goes back to its last
        // snapshot.
        if (isInCreation()) {
            setDeleted();
        } else {
            revert();
        }
    }
    /** 
     * save <code>this</code>
     * @exception JDataUserException if data fails the DB constraints
     */
    public final void virtualSave() throws JDataUserException {
    	// Validation runs first, so rejected input leaves the in-creation flag and snapshot
    	// unchanged. The created or updated stamp is still applied here even though nothing is
    	// written.
    	readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }
	/** 
	 * method for the created column of the type DATETIME
	 * @return the columns value
	 */
	public final java.util.Date getCreated() {
		return  myRow.getDate("created") ;
	}
	/**
	 *  method for the created column of the type DATETIME - java.util.Date 
	 */
	public final void setCreated(java.util.Date value) {
		myRow.setDate( "created", value);
	}
	/**
	 * method for the created column of the type DATETIME - allows the columns
	 * value to be null
	 * @return boolean indicator of the columns value is null
	 */
	public final boolean isnullCreated() {
		// Tests the raw column value, not the getter's result.
		if (myRow.getColumnValue( "created") == null) {
			return true;
		} else {
			return false;
		}
	}

	/** 
	 * method for the user_id column of the type VARCHAR
	 * @return the columns value
	 */
	public final String getUserId() {
		return myRow.getString("user_id") ;
	}
	/**
	 *  method for the user_id column of the type VARCHAR - java.lang.String 
	 */
	public final void setUserId(java.lang.String value) {
		myRow.setString( "user_id", value);
	}
	/**
	 * method for the user_id column of the type VARCHAR - allows the columns
	 * value to be null
	 * @return boolean indicator of the columns value is null
	 */
	public final boolean isnullUserId() {
		if (myRow.getColumnValue( "user_id") == null) {
			return true;
		} else {
			return false;
		}
	}

	/** 
	 * method for the to_currency column of the type VARCHAR
	 * @return the columns value
	 */
	public final String getToCurrency() {
		return myRow.getString("to_currency") ;
	}
	/**
	 *  method for the to_currency column of the type VARCHAR - java.lang.String 
	 */
	public final void setToCurrency(java.lang.String value) {
		myRow.setString( "to_currency", value);
	}
	/**
	 * method for the to_currency column of the type VARCHAR - allows the columns
	 * value to be null
	 * @return boolean indicator of the columns value is null
	 */
	public final boolean isnullToCurrency() {
		if (myRow.getColumnValue( "to_currency") == null) {
			return true;
		} else {
			return false;
		}
	}

	/** 
	 * method for the conversion_rate column of the type DECIMAL
	 * @return the columns value
	 */
	public final java.math.BigDecimal getConversionRate() {
		return myRow.getBigDecimal("conversion_rate") ;
	}
	/**
	 *  method for the conversion_rate column of the type DECIMAL - java.math.BigDecimal 
	 */
	public final void setConversionRate(java.math.BigDecimal value) {
		myRow.setBigDecimal( "conversion_rate", value);
	}
	/**
	 * method for the conversion_rate column of the type DECIMAL - allows the columns
	 * value to be null
	 * @return boolean indicator of the columns value is null
	 */
	public final boolean isnullConversionRate() {
		if (myRow.getColumnValue( "conversion_rate") == null) {
			return true;
		} else {
			return false;
		}
	}

	/** 
	 * method for the effective_date column of the type DATE
	 * @return the columns value
	 */
	public final java.util.Date getEffectiveDate() {
		return myRow.getDate("effective_date") ;
	}
	/**
	 *  method for the effective_date column of the type DATE - java.util.Date 
	 */
	public final void setEffectiveDate(java.util.Date value) {
		myRow.setDate( "effective_date", value);
	}
	/**
	 * method for the effective_date column of the type DATE - allows the columns
	 * value to be null
	 * @return boolean indicator of the columns value is null
	 */
	public final boolean isnullEffectiveDate() {
		if (myRow.getColumnValue( "effective_date") == null) {
			return true;
		} else {
			return false;
		}
	}

	/** 
	 * method for the nsuk column of the type INT
	 * @return the nsuk
	 */
	public final int getNsuk() {
		// No setter: nsuk is the primary key named in the static block.
		return myRow.getInt("nsuk") ;
	}

	/** 
	 * method for the time_entered column of the type DATETIME
	 * @return the columns value
	 */
	public final java.util.Date getTimeEntered() {
		return myRow.getDate("time_entered") ;
	}
	/**
	 *  method for the time_entered column of the type DATETIME - java.util.Date 
	 */
	public final void setTimeEntered(java.util.Date value) {
		myRow.setDate( "time_entered", value);
	}
	/**
	 * method for the time_entered column of the type DATETIME - allows the columns
	 * value to be null
	 * @return boolean indicator of the columns value is null
	 */
	public final boolean isnullTimeEntered() {
		if (myRow.getColumnValue( "time_entered") == null) {
			return true;
		} else {
			return false;
		}
	}

	/** 
	 * method for the from_currency column of the type VARCHAR
	 * @return the columns value
	 */
	public final String getFromCurrency() {
		return myRow.getString("from_currency") ;
	}
	/**
	 *  method for the from_currency column of the type VARCHAR - java.lang.String 
	 */
	public final void setFromCurrency(java.lang.String value) {
		myRow.setString( "from_currency", value);
	}
	/**
	 * method for the from_currency column of the type VARCHAR - allows the columns
	 * value to be null
	 * @return boolean indicator of the columns value is null
	 */
	public final boolean isnullFromCurrency() {
		if (myRow.getColumnValue( "from_currency") == null) {
			return true;
		} else {
			return false;
		}
	}

	/** 
	 * method for the updated column of the type DATETIME
	 * @return the columns value
	 */
	public final java.util.Date getUpdated() {
		return myRow.getDate("updated") ;
	}
	/**
	 *  method for the updated column of the type DATETIME - java.util.Date 
	 */
	public final void setUpdated(java.util.Date value) {
		myRow.setDate( "updated", value);
	}
	/**
	 * method for the updated column of the type DATETIME - allows the columns
	 * value to be null
	 * @return boolean indicator of the columns value is null
	 */
	public final boolean isnullUpdated() {
		if (myRow.getColumnValue( "updated") == null) {
			return true;
		} else {
			return false;
		}
	}
    public final boolean isInCreation() {
        return myRow.isInCreation();
    }

    public boolean isPersistent() {
    	return myRow.isPersistent();
    }

    
    /**
     * Rules for every save: both currency codes must be non-null and non-empty, and the rate must
     * be above zero. Then a persistent row gets updated set to now and a new row gets created set
     * to now, so the stamp is written with the row.
     */
    private final void readyToSave() throws JDataUserException {
    	
		if( isnullFromCurrency() || getFromCurrency().length() == 0 )
			throw new JDataUserException("The From Currency Cod cannot be blank");
		if( isnullToCurrency() || getToCurrency().length() == 0 )
			throw new JDataUserException("The To Currency Code cannot be blank");
		// Compares as a double: a rate of 0.0000 or -1.5 is rejected, while 0.0001 passes.
		if( isnullConversionRate() || getConversionRate().doubleValue() <= 0 )
			throw new JDataUserException("The Currency Rate cannot be less than or equal to zero");

		if( isPersistent() )
			setUpdated( new java.util.Date() );
		else
			setCreated( new java.util.Date() );
    }
    
    
    /**
     * save <code>this</code>
     * @exception JDataUserException if data fails the DB constraints
     */
    public final void save() throws JDataUserException {
    	
    	// If validation throws, myRow.save is never reached.
    	readyToSave();
     	myRow.save();
    }

    public String toString() {
        return myRow.toString();
    }
	/**
	 * @param className
	 * @return the class with the given name
	 */
	static Class classForName(String className) {
		// ClassNotFoundException is rethrown as NoClassDefFoundError carrying the cause. As an
		// Error it needs no declaration in the static initializer.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
