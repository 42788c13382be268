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

/**
 * Business object for the nparams row. It has one typed getter, setter and null test per column,
 * plus static helpers that work from a single cached instance.
 */
public class Nparams
  implements BusinessObject
{

  private static EntityTable thisTable = new EntityTable("nparams",
      Nparams.class,
      null);
  
  /******************************************************************************/
  /******** Fields *************************************************************/

  private JDataRow myRow = null;
  /**
   * Filled by getMyNparams on first use and never reset. Later changes made through other
   * instances or directly in the database are not reflected here.
   */
  private static Nparams myNparams = null;

  /******** Constructors *******************************************************/

  /**
   *   To create a new Nparams
   */
  public Nparams()
  {
    // A fresh row starts flagged as in creation, so cancel deletes it rather than rereading it.
    this.myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    initialise();
  }


  /**
   *   To create a Nparams with a saved row
   */
  public Nparams(JDataRow row)
  {
    this.myRow = row;
  }

  /**
   *   Initialise various variables
   */
  private void initialise()
  {
  }
  /**
   *   Load a Nparams given a PK
   */
  public static final Nparams findbyPK(Short key)
  {
    return (Nparams)thisTable.loadbyPK(key);
  }

  /**
   *   Load a Nparams given a set of fks
   */
  public static Nparams findbyHashMap (HashMap hm, String s)
  {
    return (Nparams)thisTable.loadbyHashMap(hm,s);
  }


  /**
   *   Set as deleted - a flag is set and the row is deleted by JData on
   *   a save();
   */
  public final void setDeleted()
  {
    myRow.setDeleted();
  }


  /**
   *   Unset the deleted flag
   *   Use with caution
   */
  public final void unDelete()
  {
    myRow.unDelete();
  }


  /**
   *   Returns whether deleted
   */
  public final boolean isDeleted()
  {
    return myRow.isDeleted();
  }


/**
 * Allows you to set the myRow field
 */
  public void setRow(JDataRow row)
  {
    this.myRow = row;
  }


  /**
 * Allows you to get the myRow field
 */
  public JDataRow getRow()
  {
    return this.myRow;
  }


  public static EntityTable getET()
  {
    return thisTable;
  }
  public boolean equals(Object ob)
  {
    return myRow.equals(ob);
  }
  /**
   *   Re-read this row from the database
   */
  public void revert()
  {
    myRow.revert();
  }


  /**
  *   cancel - delete if in creation, otherwise revert
  */
  public final void cancel()
  {
    // An object never saved has nothing to reread, so cancelling it marks it deleted. A saved one
    // is reloaded from the database instead.
    if (isInCreation())
    {
      setDeleted();
    } else
    {
      revert();
    }
  }


  /**
   *   virtualSave
   *   To help with business logic ordering issues
   */
  public final void virtualSave()
    throws JDataUserException
  {
    // Runs the same pre-save check as save and marks the row persistent, but never calls
    // myRow.save, so nothing is written here.
    readyToSave();
    // Flag me as persistent
    myRow.setInCreation(false);
    myRow.snapShot();
  }


  /******** Getters and Setters *************************************************/

  /**
   *   bd_recovered
   */
  public final String getBdRecovered()
  {
    return myRow.getString("bd_recovered");
  }


  /**
   *   bd_recovered
   */
  public final void setBdRecovered(String value)
  {
    myRow.setString("bd_recovered", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullBdRecovered()
  {
    // Checks the raw column value rather than going through the typed getter. Every isnull method
    // below uses the same pattern.
    if (myRow.getColumnValue("bd_recovered") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   disc_received
   */
  public final String getDiscReceived()
  {
    return myRow.getString("disc_received");
  }


  /**
   *   disc_received
   */
  public final void setDiscReceived(String value)
  {
    myRow.setString("disc_received", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullDiscReceived()
  {
    if (myRow.getColumnValue("disc_received") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   no_of_periods
   */
  public final short getNoOfPeriods()
  {
    // A primitive short cannot hold null, so use isnullNoOfPeriods to tell a null column apart.
    return myRow.getshort("no_of_periods");
  }


  /**
   *   no_of_periods
   */
  public final void setNoOfPeriods(short value)
  {
    myRow.setshort("no_of_periods", value);
  }


  /**
   *   no_of_periods
   */
  public final void setNoOfPeriods(Short value)
  {
    // The boxed overload can receive null; the primitive overload above cannot.
    myRow.setShort("no_of_periods", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullNoOfPeriods()
  {
    if (myRow.getColumnValue("no_of_periods") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   bank_prefix
   */
  public final String getBankPrefix()
  {
    return myRow.getString("bank_prefix");
  }


  /**
   *   bank_prefix
   */
  public final void setBankPrefix(String value)
  {
    myRow.setString("bank_prefix", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullBankPrefix()
  {
    if (myRow.getColumnValue("bank_prefix") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   disposals
   */
  public final String getDisposals()
  {
    return myRow.getString("disposals");
  }


  /**
   *   disposals
   */
  public final void setDisposals(String value)
  {
    myRow.setString("disposals", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullDisposals()
  {
    if (myRow.getColumnValue("disposals") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   debtors
   */
  public final String getDebtors()
  {
    return myRow.getString("debtors");
  }


  /**
   *   debtors
   */
  public final void setDebtors(String value)
  {
    myRow.setString("debtors", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullDebtors()
  {
    if (myRow.getColumnValue("debtors") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   dep_accum
   */
  public final String getDepAccum()
  {
    return myRow.getString("dep_accum");
  }


  /**
   *   dep_accum
   */
  public final void setDepAccum(String value)
  {
    myRow.setString("dep_accum", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullDepAccum()
  {
    if (myRow.getColumnValue("dep_accum") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   equipment
   */
  public final String getEquipment()
  {
    return myRow.getString("equipment");
  }


  /**
   *   equipment
   */
  public final void setEquipment(String value)
  {
    myRow.setString("equipment", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullEquipment()
  {
    if (myRow.getColumnValue("equipment") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   retained
   */
  public final String getRetained()
  {
    return myRow.getString("retained");
  }


  /**
   *   retained
   */
  public final void setRetained(String value)
  {
    myRow.setString("retained", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullRetained()
  {
    if (myRow.getColumnValue("retained") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   period_number
   */
  public final short getPeriodNumber()
  {
    // Primitive short like no_of_periods; isnullPeriodNumber tells a null column apart.
    return myRow.getshort("period_number");
  }


  /**
   *   period_number
   */
  public final void setPeriodNumber(short value)
  {
    myRow.setshort("period_number", value);
  }


  /**
   *   period_number
   */
  public final void setPeriodNumber(Short value)
  {
    myRow.setShort("period_number", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullPeriodNumber()
  {
    if (myRow.getColumnValue("period_number") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   capital
   */
  public final String getCapital()
  {
    return myRow.getString("capital");
  }


  /**
   *   capital
   */
  public final void setCapital(String value)
  {
    myRow.setString("capital", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullCapital()
  {
    if (myRow.getColumnValue("capital") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   equip_suspense
   */
  public final String getEquipSuspense()
  {
    return myRow.getString("equip_suspense");
  }


  /**
   *   equip_suspense
   */
  public final void setEquipSuspense(String value)
  {
    myRow.setString("equip_suspense", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullEquipSuspense()
  {
    if (myRow.getColumnValue("equip_suspense") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   plondisp
   */
  public final String getPlondisp()
  {
    return myRow.getString("plondisp");
  }


  /**
   *   plondisp
   */
  public final void setPlondisp(String value)
  {
    myRow.setString("plondisp", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullPlondisp()
  {
    if (myRow.getColumnValue("plondisp") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   disc_allowed
   */
  public final String getDiscAllowed()
  {
    return myRow.getString("disc_allowed");
  }


  /**
   *   disc_allowed
   */
  public final void setDiscAllowed(String value)
  {
    myRow.setString("disc_allowed", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullDiscAllowed()
  {
    if (myRow.getColumnValue("disc_allowed") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   accruals
   */
  public final String getAccruals()
  {
    return myRow.getString("accruals");
  }


  /**
   *   accruals
   */
  public final void setAccruals(String value)
  {
    myRow.setString("accruals", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullAccruals()
  {
    if (myRow.getColumnValue("accruals") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   plonex
   */
  public final String getPlonex()
  {
    return myRow.getString("plonex");
  }


  /**
   *   plonex
   */
  public final void setPlonex(String value)
  {
    myRow.setString("plonex", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullPlonex()
  {
    if (myRow.getColumnValue("plonex") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   current_period
   */
  public final java.util.Date getCurrentPeriod()
  {
    // getMyCurrentPeriod and getPeriodForDate wrap this date in a Period.
    return myRow.getDate("current_period");
  }


  /**
   *   current_period
   */
  public final void setCurrentPeriod(java.util.Date value)
  {
    myRow.setDate("current_period", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullCurrentPeriod()
  {
    if (myRow.getColumnValue("current_period") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   petty_cash
   */
  public final String getPettyCash()
  {
    return myRow.getString("petty_cash");
  }


  /**
   *   petty_cash
   */
  public final void setPettyCash(String value)
  {
    myRow.setString("petty_cash", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullPettyCash()
  {
    if (myRow.getColumnValue("petty_cash") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   creditors
   */
  public final String getCreditors()
  {
    return myRow.getString("creditors");
  }


  /**
   *   creditors
   */
  public final void setCreditors(String value)
  {
    myRow.setString("creditors", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullCreditors()
  {
    if (myRow.getColumnValue("creditors") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   dep_expense
   */
  public final String getDepExpense()
  {
    return myRow.getString("dep_expense");
  }


  /**
   *   dep_expense
   */
  public final void setDepExpense(String value)
  {
    myRow.setString("dep_expense", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullDepExpense()
  {
    if (myRow.getColumnValue("dep_expense") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   boy_period
   */
  public final java.util.Date getBoyPeriod()
  {
    // Compared with current_period in isNominalEditable.
    return myRow.getDate("boy_period");
  }


  /**
   *   boy_period
   */
  public final void setBoyPeriod(java.util.Date value)
  {
    myRow.setDate("boy_period", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullBoyPeriod()
  {
    if (myRow.getColumnValue("boy_period") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   bad_debts
   */
  public final String getBadDebts()
  {
    return myRow.getString("bad_debts");
  }


  /**
   *   bad_debts
   */
  public final void setBadDebts(String value)
  {
    myRow.setString("bad_debts", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullBadDebts()
  {
    if (myRow.getColumnValue("bad_debts") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   cash_prefix
   */
  public final String getCashPrefix()
  {
    return myRow.getString("cash_prefix");
  }


  /**
   *   cash_prefix
   */
  public final void setCashPrefix(String value)
  {
    myRow.setString("cash_prefix", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullCashPrefix()
  {
    if (myRow.getColumnValue("cash_prefix") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   vat
   */
  public final String getVat()
  {
    return myRow.getString("vat");
  }


  /**
   *   vat
   */
  public final void setVat(String value)
  {
    myRow.setString("vat", value);
  }

  /**
   Is the value "NULL" in the DB
   */
  public final boolean isnullVat()
  {
    if (myRow.getColumnValue("vat") == null) 
      return true; 
    else
      return false; 
  }

  /**
   *   Am I in creation or not
   */
  public final boolean isInCreation()
  {
    return myRow.isInCreation();
  }

  /**
   *   Am I persistent
   */
  public boolean isPersistent()
  {
    return myRow.isPersistent();
  }
  /**
   *   All fields I must be set to before insert in database
   */
  private final void readyToSave()
    throws JDataUserException
  {

  }

  /**
   *   Save the data object to the database
   */
  public final void save()
    throws JDataUserException
  {
    readyToSave();
    myRow.save();
  }
  public String toString()
  {
    return myRow.toString();
  }

  /**
   * Uses the cached row. If nparams has no rows, getMyNparams returns null and this throws
   * NullPointerException.
   */
  public static Period getMyCurrentPeriod()
  {
    return new Period(Nparams.getMyNparams().getCurrentPeriod());
  }
  public static Period getMyBoyPeriod()
  {
    return new Period(Nparams.getMyNparams().getBoyPeriod());
  }



  /**
   * Loads once and caches the result. If the table holds several rows, the last one read wins. If
   * it holds none, the cache stays null and the query runs again on the next call.
   */
  public static Nparams getMyNparams()
  {
    if(myNparams == null)
    {
        ResultSet rs = Helper.executeQuery("select * from nparams");
        try {

        while(rs.next())
        {
            myNparams = 
                (Nparams)Nparams.getET().generateBOfromRS(rs);
        }
        }
        catch(SQLException e)
        {
            throw new JDataRuntimeException("SQLError:", e);
        }
    }
    return myNparams;
    
  }


  /**
   * Same name as the statement in NominalControl.isNominalEditable, which registers identical SQL,
   * so either class may register it first.
   */
  private static final String COUNT_NLBALS = "nparams.COUNT_NLBALS";

  /**
   * Follows the rule of NominalControl.getPeriodForDate but reads the cached Nparams row, not
   * NominalControl's cached period. In single-period mode the date is ignored; otherwise a date
   * earlier than the current period is raised to it.
   */
  public static Period getPeriodForDate(Date date)
  {
    Nparams nparams = Nparams.getMyNparams();
    Period p = null;
    if(!SystemConfiguration.usingMultiplePeriods())
    {
        return new Period(nparams.getCurrentPeriod());
    }
    else
    {
        p = new Period(date);
        if(p.compareTo(getMyCurrentPeriod()) == -1)
        {
            // A new Period built from the same date, not the instance used in the comparison.
            p = new Period(nparams.getCurrentPeriod()); // If the period is before the current period default to the current period
        }
    }
    return p;
  }
  
  /**
   * Current period must equal the beginning-of-year period, and no nlbals rows may exist for the
   * nparams period.
   */
  public static boolean isNominalEditable()
  {
      try
      {
          if(!getMyCurrentPeriod().equals(getMyBoyPeriod()))
              return false;
          
          if(MappedStatement.isRegisteredMS(COUNT_NLBALS) == false)
          {
              MappedStatement.registerMS(COUNT_NLBALS,"" +
                  "Select count(*) count from nlbals where period in " +
                  "(select current_period from nparams)");
          }
  
          ResultSet rs = Helper.executeQuery(
              MappedStatement.getRegisteredMS(COUNT_NLBALS));
  
          try
          {
              // count(*) returns exactly one row, so next() is not checked.
              rs.next();
              return rs.getInt("count") == 0 ? true : false;
          }
          finally
          {
              rs.close();
          }
      }
      catch(SQLException e)
      {
          throw new JDataRuntimeException("Error checking if nominal is editable", e);
      }
  }
}
