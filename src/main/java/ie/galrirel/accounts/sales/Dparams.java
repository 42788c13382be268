/*
 * Wraps the dparams row as a BusinessObject whose getters and setters forward to a JDataRow by
 * column name. A static EntityTable, built with no primary-key names, supplies the loaders. A
 * static current_period cache is filled by getCurrentPeriod and cleared whenever save or
 * virtualSave runs readyToSave. loadCurrent queries the table directly and builds the object from
 * the first row it returns, and the period helpers build on it. getNextAllocation reserves a
 * number by incrementing the allocation column on the row.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.Period;

import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;

public class Dparams implements BusinessObject
{

/**
 * Shared metadata and loader for every Dparams, created once in the static block below.
 */
private static EntityTable thisTable = null;
/**
 * Cached current Period. It is filled lazily by getCurrentPeriod and reset to null by readyToSave,
 * so it is shared across all instances.
 */
private static Period current_period = null;
private JDataRow myRow = null;

static
{
	String pks[] = null;
	// The primary-key array is null, so findbyPK is called with a null key.
	thisTable = new EntityTable("dparams", Dparams.class, pks);
}

/**
 * A new object starts on a fresh row flagged as in creation, which makes cancel delete it rather
 * than revert it.
 */
public Dparams()
{
	myRow = new JDataRow(thisTable);
	myRow.setInCreation(true);
	initialise();
}

/**
 * Wraps an existing row as given, without changing its creation flag.
 */
public Dparams(JDataRow dr)
{
	myRow = dr;
}

private void initialise()
{
}

/**
 * Load a single row and construct a new Dparams business object 
 */
public static final Dparams findbyPK(Integer key) 
{
  Object o = (Dparams) thisTable.loadbyPK(key); 
  return (Dparams) o;
}

/**
 * Loads a single row and construct a new Dparams business object 
 * using the supplied key name-value pairs held in the HashMap
 */
public static Dparams findbyHashMap(HashMap key, String mappedstatement)
  {
  	return (Dparams) thisTable.loadbyHashMap(key, mappedstatement);
  }

public final void setDeleted()
{
  myRow.setDeleted(); 
}

/**
 * Do not use unless you are looking for trouble.
 */
public final void unDelete()
{
    myRow.unDelete();
}


public final boolean isDeleted()
{
  return myRow.isDeleted();
}

/**
 * For use from within the ie.galrirel.JData package only.
 */
public void setRow(JDataRow row)
{
  myRow = row;
}

/**
 * Return the underlying JDataRow.
 */
public JDataRow getRow()
{
  return myRow;
}

/**
 * Return the EntityTable that stores metadata and static methods 
 * for a Dparams object.
 */
public static EntityTable getET()
{
	return thisTable;
}

 public boolean equals(Object o) 
{
  return myRow.equals(o);
}

public void revert()
{
  myRow.revert();
}

/**
 * Revert or set to deleted.
 */
public final void cancel()
{
	// A row never saved has nothing to revert to, so it is marked deleted instead.
	if (this.isInCreation())
		this.setDeleted();
	else
		this.revert();
}

/**
 * Save the new or updated Dparams object.
 */ 
public final void virtualSave() throws JDataUserException
{
  // Clears the period cache, then clears the creation flag and snapshots the row. The row itself
  // is never saved, so revert afterwards returns to this snapshot.
  readyToSave();
  myRow.setInCreation(false);
  myRow.snapShot();
}

public final short getArchiveLife()
{
	return myRow.getshort("archive_life");
}

public final void setArchiveLife(short value)
{
	myRow.setshort("archive_life",value);
}

/**
 * The boxed overload goes through setShort, so it can accept null, unlike the primitive version.
 */
public final void setArchiveLife(Short value)
{
	myRow.setShort("archive_life",value);
}

/**
 * Returns true only when the stored column value is null. The isnull methods for the other columns
 * follow the same check.
 */
public final boolean isnullArchiveLife()
{
	if( myRow.getColumnValue("archive_life") == null )
		return true;
	else
		return false;
}

public final Date getPeriod()
{
	return myRow.getDate("period");
}

public final void setPeriod(Date value)
{
	myRow.setDate("period",value);
}

public final boolean isnullPeriod()
{
	if( myRow.getColumnValue("period") == null )
		return true;
	else
		return false;
}

public final short getVatExemptCode()
{
	return myRow.getshort("vat_exempt_code");
}

public final void setVatExemptCode(short value)
{
	myRow.setshort("vat_exempt_code",value);
}

public final void setVatExemptCode(Short value)
{
	myRow.setShort("vat_exempt_code",value);
}

public final boolean isnullVatExemptCode()
{
	if( myRow.getColumnValue("vat_exempt_code") == null )
		return true;
	else
		return false;
}

public final short getLife()
{
	return myRow.getshort("life");
}

public final void setLife(short value)
{
	myRow.setshort("life",value);
}

public final void setLife(Short value)
{
	myRow.setShort("life",value);
}

public final boolean isnullLife()
{
	if( myRow.getColumnValue("life") == null )
		return true;
	else
		return false;
}

public final String getP5Desc()
{
	return myRow.getString("p5_desc");
}

public final void setP5Desc(String value)
{
	myRow.setString("p5_desc",value);
}

public final boolean isnullP5Desc()
{
	if( myRow.getColumnValue("p5_desc") == null )
		return true;
	else
		return false;
}

public final short getCreditDays()
{
	return myRow.getshort("credit_days");
}

public final void setCreditDays(short value)
{
	myRow.setshort("credit_days",value);
}

public final void setCreditDays(Short value)
{
	myRow.setShort("credit_days",value);
}

public final boolean isnullCreditDays()
{
	if( myRow.getColumnValue("credit_days") == null )
		return true;
	else
		return false;
}

public final String getStatMsg()
{
	return myRow.getString("stat_msg");
}

public final void setStatMsg(String value)
{
	myRow.setString("stat_msg",value);
}

public final boolean isnullStatMsg()
{
	if( myRow.getColumnValue("stat_msg") == null )
		return true;
	else
		return false;
}

/**
 * Read here as an int, while DparamsDB reads the same column as a short.
 */
public final int getAllocation()
{
	return myRow.getInt("allocation");
}

public final void setAllocation(int value)
{
	myRow.setInt("allocation",value);
}

public final void setAllocation(Integer value)
{
	myRow.setInteger("allocation",value);
}

public final boolean isnullAllocation()
{
	if( myRow.getColumnValue("allocation") == null )
		return true;
	else
		return false;
}

public final String getP4Desc()
{
	return myRow.getString("p4_desc");
}

public final void setP4Desc(String value)
{
	myRow.setString("p4_desc",value);
}

public final boolean isnullP4Desc()
{
	if( myRow.getColumnValue("p4_desc") == null )
		return true;
	else
		return false;
}

public final String getCurDesc()
{
	return myRow.getString("cur_desc");
}

public final void setCurDesc(String value)
{
	myRow.setString("cur_desc",value);
}

public final boolean isnullCurDesc()
{
	if( myRow.getColumnValue("cur_desc") == null )
		return true;
	else
		return false;
}

public final String getP2Desc()
{
	return myRow.getString("p2_desc");
}

public final void setP2Desc(String value)
{
	myRow.setString("p2_desc",value);
}

public final boolean isnullP2Desc()
{
	if( myRow.getColumnValue("p2_desc") == null )
		return true;
	else
		return false;
}

public final String getP3Desc()
{
	return myRow.getString("p3_desc");
}

public final void setP3Desc(String value)
{
	myRow.setString("p3_desc",value);
}

public final boolean isnullP3Desc()
{
	if( myRow.getColumnValue("p3_desc") == null )
		return true;
	else
		return false;
}

public final Date getBoyPeriod()
{
	return myRow.getDate("boy_period");
}

public final void setBoyPeriod(Date value)
{
	myRow.setDate("boy_period",value);
}

public final boolean isnullBoyPeriod()
{
	if( myRow.getColumnValue("boy_period") == null )
		return true;
	else
		return false;
}

public final int getLodgement()
{
	return myRow.getInt("lodgement");
}

public final void setLodgement(int value)
{
	myRow.setInt("lodgement",value);
}

public final void setLodgement(Integer value)
{
	myRow.setInteger("lodgement",value);
}

public final boolean isnullLodgement()
{
	if( myRow.getColumnValue("lodgement") == null )
		return true;
	else
		return false;
}

public final String getP1Desc()
{
	return myRow.getString("p1_desc");
}

public final void setP1Desc(String value)
{
	myRow.setString("p1_desc",value);
}

public final boolean isnullP1Desc()
{
	if( myRow.getColumnValue("p1_desc") == null )
		return true;
	else
		return false;
}


/**
 *  Return true is object has not yet been saved to database.
 */
public final boolean isInCreation()
{
   return myRow.isInCreation();
}

/**
 * Return true if the object exists on the database.
 */
public boolean isPersistent()
{
  return myRow.isPersistent();
}

/**
* Clear cached parameter details
*/
private final void readyToSave() throws JDataUserException
{
	// Runs before any save, so the next getCurrentPeriod reloads from the table instead of
	// returning a stale Period.
	current_period = null;
}

/**
 * Save the Dparams object.
 */
public final void save() throws JDataUserException
{
    // Clears the cache first, so it is gone even if myRow.save throws.
    readyToSave();
    myRow.save();
}

/**
 * Return the underlying row as a string.
 */
public String toString()
{
	return myRow.toString();
}

/**
 * Atomically increment the allocation counter and return the number reserved.
 */
public static int getNextAllocation()
{
	// Loads through the EntityTable using the null key that matches its null primary-key array.
	Dparams thisDparams = Dparams.findbyPK(null);
	
	int allocation = 0;
	
	thisDparams.getRow().atomicIncrement("allocation",1);
	
	allocation = thisDparams.getAllocation();
	// The row's allocation is read after the increment, so one is subtracted to return the number
	// reserved. For example, if the row holds 42 after the increment, the caller gets 41.
	allocation = allocation - 1;
	
	return allocation;
}

/**
 * Wraps the period date in a Period; the trailing underscore keeps it apart from getPeriod, which
 * returns the raw Date.
 */
public final Period getPeriod_()
{
 	return new Period(getPeriod());
}

public Period getBOYPeriod()
{
	return new Period(getBoyPeriod());
}

public static Period getCurrentPeriod()
{
	// Only the first call, or the first call after a save, reaches the database. Later calls
	// return the same Period object.
	if ( current_period == null )
	{
		current_period = loadCurrentPeriod();
		return current_period;
	}
	else
		return current_period;
}

public static Dparams getInstance()
{
	return loadCurrent();
}

/**
 * Reads the table directly rather than through the EntityTable loaders. It uses only the first row
 * returned.
 */
private static Dparams loadCurrent()
{
	/*
	 * Load a sales params business object.
	 */
	
	String sql = "select * from dparams";
	ResultSet rs = Helper.executeQuery(sql);
	
	try
	{
		// An empty table is an error here, and the throw is then wrapped by the catch below.
		if ( rs.next() == false )
			throw new RuntimeException("No dparams record found");
	    
		// generate Business Object from current row
	    return (Dparams) Dparams.getET().generateBOfromRS(rs);
	}
	catch ( Throwable t )
	{
	    // Catches Throwable, so both the empty-table error and any SQL failure reach the caller as
	    // a JDataRuntimeException carrying the cause.
	    throw new JDataRuntimeException("Failed to load Dparams",t);
	}
	finally
	{
		// Releases the result set and its statement whether or not the object was built.
		Helper.killResultSetandStatement(rs);
	}
}

/**
 * Always reloads and does not touch the cache; getCurrentPeriod uses this to fill it.
 */
public static Period loadCurrentPeriod()
{
	return loadCurrent().getPeriod_();
}

public static Period loadBOYPeriod()
{
	return loadCurrent().getBOYPeriod();
}

/**
   * To supply a list of available periods
   * 
   * @return The list of periods as a ComboBoxModel
   */
public static DCSComboBoxModel getPeriods()
{
	DCSComboBoxModel cmbPeriod = new DCSComboBoxModel();
	Period period = getCurrentPeriod();
	cmbPeriod.addElement(period);
	// 36 steps of addMonths(-1) after the current period give 37 Period entries, newest first.
	for (int i = 1; i < 37; i++)
	{
		period = period.addMonths(-1);
		cmbPeriod.addElement(period);		
	}
		
	return cmbPeriod;
}



}
