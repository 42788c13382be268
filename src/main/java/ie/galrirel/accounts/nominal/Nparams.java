/*
 * Maps the single-row nparams table, which holds nominal-ledger settings: account codes, prefixes,
 * the period count, the current period and the beginning-of-year period. Each accessor reads or
 * writes a named column of the wrapped JDataRow, and persistence goes through save() or
 * virtualSave(). The static methods lazily load and cache one shared instance from the first row
 * returned by "select * from nparams". They then use its current and beginning-of-year dates to
 * pick a period for a date and to decide whether the ledger may still be edited. clearNparams()
 * drops the cache so that the next call reads the table again.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.Period;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

public class Nparams implements BusinessObject
{
    /**
     * One table descriptor is shared by every Nparams instance and built once when the class
     * loads. No key column array is passed, unlike key-based descriptors that name their columns.
     */
    private static EntityTable thisTable;
    static {
        thisTable = new EntityTable("nparams",Nparams.class,null);
    };

    private JDataRow myRow = null;

    /**
     * Cache for getMyNparams(); null means not yet loaded, or cleared by clearNparams().
     */
    private static Nparams myNparams = null;

    /**
     * Key under which the nlbals count query is registered with MappedStatement, so it is
     * registered once and then reused.
     */
    private static final String COUNT_NLBALS = "nparams.COUNT_NLBALS";
    
    /**
     * Creates a new Nparams object and sets inCreation to true.
     */
    public Nparams()
    {
        // A fresh row is marked as in creation, so cancel() flags it deleted instead of reverting
        // it.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Creates the object from an existing row.
     */
    public Nparams(JDataRow dr)
    {
        // Wraps a row that already exists; neither the in-creation flag nor initialise() is
        // touched here.
        myRow = dr;
    }

    /** 
     * Used to initialise object.
     * Move any non-standard initialisation code here
     */
    private void initialise()
    {
        // non standard initialisation goes here
    }

    /**
     * The key is a Short, which matches the width of this table's key type.
     */
    public static final Nparams findbyPK(Short key)
    {
        return (Nparams)thisTable.loadbyPK(key);
    }
    
    /**
     * Looks up a row using the named mapped statement, with the map supplying its parameter values
     * by column name.
     */
    public static Nparams findbyHashMap(HashMap key, String mappedstatement)
    {
        return (Nparams)thisTable.loadbyHashMap(key,mappedstatement);
    }
    
    @Override
    public final void setDeleted()
    {
        myRow.setDeleted();
    }

    public final void unDelete()
    {
        myRow.unDelete();
    }

    @Override
    public final boolean isDeleted()
    {
        return myRow.isDeleted();
    }    

    public void setRow(JDataRow row)
    {
        myRow = row;
    }

    @Override
    public JDataRow getRow()
    {
        return myRow;
    }

    public static EntityTable getET()
    {
        return thisTable;
    }
         
    /**
     * Checks whether two persistent objects are the same
     */
    @Override
    public boolean equals(Object o)
    {
    	// Equality is decided by the wrapped row's equals, called with the object passed in here.
    	return myRow.equals(o) ;
    }

    /**
     * Gets back to original state
     */
    public void revert()
    {
    	myRow.revert() ;
    }

    /**
     * flags object for deletion if it creating
     * else reverts back to orginal state
     */
    public final void cancel()
    {
        // An object never saved has nothing to revert to, so it is flagged deleted instead; a
        // loaded one is returned to its original values.
        if(isInCreation())
            setDeleted();
        else
            revert();        
    }

    /**
     * check object is OK to be saved. Used for objects 'in memory' i.e. 
     * not saved imeadiately. This is a replacement for the save function, 
     * and is used when you want to treat an object as though it where saved
     * but not write it to the database.
     * Make sure to call this method.
     * 
     * Remember to check autoIncrement JDataPrimary Key's
     * 
     * @throws JDataUserException if everything is not as it should be
     * @see save()
     */
    public final void virtualSave() throws JDataUserException
    {
        // readyToSave() is empty here, so no validation fails at this point; the row just stops
        // counting as in creation and records a snapshot.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final  java.lang.String getBdRecovered()
    {
        return  myRow.getString("bd_recovered");
    }

public final  void setBdRecovered( java.lang.String value)
{
        myRow.setString("bd_recovered",value);
}
    
public final  boolean isnullBdRecovered()
{
        if(myRow.getColumnValue("bd_recovered")==null)
            return true;
        else
            return false;
}
    public final  java.lang.String getDiscReceived()
    {
        return  myRow.getString("disc_received");
    }

public final  void setDiscReceived( java.lang.String value)
{
        myRow.setString("disc_received",value);
}
    
public final  boolean isnullDiscReceived()
{
        if(myRow.getColumnValue("disc_received")==null)
            return true;
        else
            return false;
}
    public final  short getNoOfPeriods()
    {
        // Returns a primitive short, which cannot show a missing value; use isnullNoOfPeriods() to
        // tell a null column apart.
        return  myRow.getshort("no_of_periods");
    }

public final  void setNoOfPeriods( short value)
{
        myRow.setshort("no_of_periods",value);
}
    /**
     * Boxed overload, routed through setShort instead of setshort, so a Short object, null
     * included, can be passed in.
     */
    public final  void setNoOfPeriods( Short value)
    {
            myRow.setShort("no_of_periods",value);
    }
/**
 * Checks the raw column value, because the primitive getter cannot report null.
 */
public final  boolean isnullNoOfPeriods()
{
        if(myRow.getColumnValue("no_of_periods")==null)
            return true;
        else
            return false;
}
    public final  java.lang.String getBankPrefix()
    {
        return  myRow.getString("bank_prefix");
    }

public final  void setBankPrefix( java.lang.String value)
{
        myRow.setString("bank_prefix",value);
}
    
public final  boolean isnullBankPrefix()
{
        if(myRow.getColumnValue("bank_prefix")==null)
            return true;
        else
            return false;
}
    public final  java.lang.String getDisposals()
    {
        return  myRow.getString("disposals");
    }

public final  void setDisposals( java.lang.String value)
{
        myRow.setString("disposals",value);
}
    
public final  boolean isnullDisposals()
{
        if(myRow.getColumnValue("disposals")==null)
            return true;
        else
            return false;
}
    public final  java.lang.String getDebtors()
    {
        return  myRow.getString("debtors");
    }

public final  void setDebtors( java.lang.String value)
{
        myRow.setString("debtors",value);
}
    
public final  boolean isnullDebtors()
{
        if(myRow.getColumnValue("debtors")==null)
            return true;
        else
            return false;
}
    public final  java.lang.String getDepAccum()
    {
        return  myRow.getString("dep_accum");
    }

public final  void setDepAccum( java.lang.String value)
{
        myRow.setString("dep_accum",value);
}
    
public final  boolean isnullDepAccum()
{
        if(myRow.getColumnValue("dep_accum")==null)
            return true;
        else
            return false;
}
    public final  java.lang.String getEquipment()
    {
        return  myRow.getString("equipment");
    }

public final  void setEquipment( java.lang.String value)
{
        myRow.setString("equipment",value);
}
    
public final  boolean isnullEquipment()
{
        if(myRow.getColumnValue("equipment")==null)
            return true;
        else
            return false;
}
    public final  java.lang.String getRetained()
    {
        return  myRow.getString("retained");
    }

public final  void setRetained( java.lang.String value)
{
        myRow.setString("retained",value);
}
    
public final  boolean isnullRetained()
{
        if(myRow.getColumnValue("retained")==null)
            return true;
        else
            return false;
}
    /**
     * Like getNoOfPeriods(), a null column cannot be seen through this primitive getter; check
     * isnullPeriodNumber() first.
     */
    public final  short getPeriodNumber()
    {
        return  myRow.getshort("period_number");
    }

public final  void setPeriodNumber( short value)
{
        myRow.setshort("period_number",value);
}
    public final  void setPeriodNumber( Short value)
    {
            myRow.setShort("period_number",value);
    }
public final  boolean isnullPeriodNumber()
{
        if(myRow.getColumnValue("period_number")==null)
            return true;
        else
            return false;
}
    public final  java.lang.String getCapital()
    {
        return  myRow.getString("capital");
    }

public final  void setCapital( java.lang.String value)
{
        myRow.setString("capital",value);
}
    
public final  boolean isnullCapital()
{
        if(myRow.getColumnValue("capital")==null)
            return true;
        else
            return false;
}
    public final  java.lang.String getEquipSuspense()
    {
        return  myRow.getString("equip_suspense");
    }

public final  void setEquipSuspense( java.lang.String value)
{
        myRow.setString("equip_suspense",value);
}
    
public final  boolean isnullEquipSuspense()
{
        if(myRow.getColumnValue("equip_suspense")==null)
            return true;
        else
            return false;
}
    public final  java.lang.String getPlondisp()
    {
        return  myRow.getString("plondisp");
    }

public final  void setPlondisp( java.lang.String value)
{
        myRow.setString("plondisp",value);
}
    
public final  boolean isnullPlondisp()
{
        if(myRow.getColumnValue("plondisp")==null)
            return true;
        else
            return false;
}
    public final  java.lang.String getDiscAllowed()
    {
        return  myRow.getString("disc_allowed");
    }

public final  void setDiscAllowed( java.lang.String value)
{
        myRow.setString("disc_allowed",value);
}
    
public final  boolean isnullDiscAllowed()
{
        if(myRow.getColumnValue("disc_allowed")==null)
            return true;
        else
            return false;
}
    public final  java.lang.String getAccruals()
    {
        return  myRow.getString("accruals");
    }

public final  void setAccruals( java.lang.String value)
{
        myRow.setString("accruals",value);
}
    
public final  boolean isnullAccruals()
{
        if(myRow.getColumnValue("accruals")==null)
            return true;
        else
            return false;
}
    public final  java.lang.String getPlonex()
    {
        return  myRow.getString("plonex");
    }

public final  void setPlonex( java.lang.String value)
{
        myRow.setString("plonex",value);
}
    
public final  boolean isnullPlonex()
{
        if(myRow.getColumnValue("plonex")==null)
            return true;
        else
            return false;
}
    /**
     * getMyCurrentPeriod(), getPeriodForDate() and isNominalEditable() use this date, read from
     * the cached instance.
     */
    public final  java.util.Date getCurrentPeriod()
    {
        return  myRow.getDate("current_period");
    }

public final  void setCurrentPeriod( java.util.Date value)
{
        myRow.setDate("current_period",value);
}
    
public final  boolean isnullCurrentPeriod()
{
        if(myRow.getColumnValue("current_period")==null)
            return true;
        else
            return false;
}
    public final  java.lang.String getPettyCash()
    {
        return  myRow.getString("petty_cash");
    }

public final  void setPettyCash( java.lang.String value)
{
        myRow.setString("petty_cash",value);
}
    
public final  boolean isnullPettyCash()
{
        if(myRow.getColumnValue("petty_cash")==null)
            return true;
        else
            return false;
}
    public final  java.lang.String getCreditors()
    {
        return  myRow.getString("creditors");
    }

public final  void setCreditors( java.lang.String value)
{
        myRow.setString("creditors",value);
}
    
public final  boolean isnullCreditors()
{
        if(myRow.getColumnValue("creditors")==null)
            return true;
        else
            return false;
}
    public final  java.lang.String getDepExpense()
    {
        return  myRow.getString("dep_expense");
    }

public final  void setDepExpense( java.lang.String value)
{
        myRow.setString("dep_expense",value);
}
    
public final  boolean isnullDepExpense()
{
        if(myRow.getColumnValue("dep_expense")==null)
            return true;
        else
            return false;
}
    /**
     * Compared with the current period in isNominalEditable(); when the two are equal, the ledger
     * is at the beginning of the year.
     */
    public final  java.util.Date getBoyPeriod()
    {
        return  myRow.getDate("boy_period");
    }

public final  void setBoyPeriod( java.util.Date value)
{
        myRow.setDate("boy_period",value);
}
    
public final  boolean isnullBoyPeriod()
{
        if(myRow.getColumnValue("boy_period")==null)
            return true;
        else
            return false;
}
    public final  java.lang.String getBadDebts()
    {
        return  myRow.getString("bad_debts");
    }

public final  void setBadDebts( java.lang.String value)
{
        myRow.setString("bad_debts",value);
}
    
public final  boolean isnullBadDebts()
{
        if(myRow.getColumnValue("bad_debts")==null)
            return true;
        else
            return false;
}
    public final  java.lang.String getCashPrefix()
    {
        return  myRow.getString("cash_prefix");
    }

public final  void setCashPrefix( java.lang.String value)
{
        myRow.setString("cash_prefix",value);
}
    
public final  boolean isnullCashPrefix()
{
        if(myRow.getColumnValue("cash_prefix")==null)
            return true;
        else
            return false;
}
    public final  java.lang.String getVat()
    {
        return  myRow.getString("vat");
    }

public final  void setVat( java.lang.String value)
{
        myRow.setString("vat",value);
}
    
public final  boolean isnullVat()
{
        if(myRow.getColumnValue("vat")==null)
            return true;
        else
            return false;
}

    public final  boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    @Override
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }

    /**
     * Holds no checks, so save() and virtualSave() never throw from validation here.
     */
    private final void readyToSave() throws JDataUserException
    {
    }

    /**
     * Persist the Nparams to the database
     * 
     * @throws JDataUserException if everything was not set properly.
     */
    @Override
    public final void save() throws JDataUserException
    {
        // The readiness check runs before the row is written, so any check added to readyToSave()
        // can stop the save.
        readyToSave();
        myRow.save();
    }

    @Override
    public String toString()
    {
        return myRow.toString();
    }

    public static Period getMyCurrentPeriod()
    {
        // Builds a new Period on every call from the cached row, so the value set by
        // setCurrentPeriod on that instance is visible here.
        return new Period(getMyNparams().getCurrentPeriod());
    }

    public static Period getMyBoyPeriod()
    {
        return new Period(getMyNparams().getBoyPeriod());
    }

    
    public static Nparams getMyNparams()
    {

        // Loaded only on first use; after that, every caller shares this one object until
        // clearNparams() is called.
        if (myNparams == null)
        {
            // No WHERE clause is used, so only the first row returned is used and any others are
            // ignored.
            ResultSet aRS = Helper.executeQuery("select * from nparams");
            try
            {
                // Moving to the first row is required before the object can be built from the
                // result set; an empty table ends in a runtime exception instead of a null cache.
                if (aRS.next()) {}
                else
                {
                    throw new JDataRuntimeException("There is no record on the nparams table");
                }

                EntityTable et = Nparams.getET();
                // Built from the row the cursor now points at.
                myNparams = (Nparams) et.generateBOfromRS(aRS);
            }
            catch (SQLException e)
            {
                // Wraps the checked SQL exception so callers of this static getter need not handle
                // it.
                throw new JDataRuntimeException("SQLError:", e);
            }
        }
        return myNparams;
    }

    
    public static void clearNparams()
    {
        // The next getMyNparams() call queries the table again, which picks up changes written
        // elsewhere.
        myNparams = null;
    }

    
    public static Period getPeriodForDate(Date date )
	{
		Nparams thisNParams = Nparams.getMyNparams();

		// With a single period in use, the date is ignored and the current period is always
		// returned.
		if(!SystemConfiguration.usingMultiplePeriods())
		{
        	return new Period( thisNParams.getCurrentPeriod() );
    	}

        Period period = new Period(date);
        // If the date's period compares as -1 against the current period, the current period is
        // used instead; otherwise the date's own period is kept. For example, a date in a period
        // that compares below the current period maps to the current one.
        if(period.compareTo(getMyCurrentPeriod()) == -1)
        {
			period = new Period( thisNParams.getCurrentPeriod() );
		}
		return period;
	}
    
  /**
   * Determines if the ledger is in an editable state.
   * <p>
   * The ledger is only editable at beginning of year
   * and then only if there are no entries on the nlbals table.
   * If data has been generated then the ledger is in a 
   * non-editable state. 
   */
  public static boolean isNominalEditable()
  { 
      try
      {
          // Editing is allowed only in the beginning-of-year period; any other current period
          // returns false without running the query.
          if (!getMyCurrentPeriod().equals(getMyBoyPeriod()))
          {
              return false;
          }
          
          // Registers the count query on first use only, so later calls reuse the statement
          // already registered under COUNT_NLBALS.
          if( !MappedStatement.isRegisteredMS(COUNT_NLBALS) )
          {
              String sql = "Select count(*) as count from nlbals where period in (select current_period from nparams)";
              MappedStatement.registerMS(COUNT_NLBALS, sql);    
          }
          ResultSet rs = Helper.executeQuery(MappedStatement.getRegisteredMS(COUNT_NLBALS));

          // count(*) without GROUP BY returns one row even when nothing matches, so the result of
          // next() is not checked.
          rs.next();           
          // True only when nlbals has no rows for the current period; one or more rows make the
          // ledger read-only.
          return (rs.getInt("count") == 0);
      }
      catch (SQLException exc)
      {
          throw new JDataRuntimeException("Error checking if nominal is editable", exc);
      }
  }
}
