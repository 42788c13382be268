/*
 * Reads and writes the parameters table "dparams", which has no key columns: current and
 * beginning-of-year periods, descriptions, day counts, and the allocation and lodgement counters.
 * getNextAllocation hands out allocation numbers by atomically incrementing the counter in the
 * stored row. getCurrentPeriod caches the current period in a static field, loaded from the first
 * row of a plain select. save and virtualSave both run readyToSave, which clears that cache, so
 * the next getCurrentPeriod reads the table again.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.Period;

import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;

 public class Dparams implements BusinessObject
 {
 	private static EntityTable thisTable = null; 

	private JDataRow myRow = null;


	static
	{
 		// A null key list means the table has no primary key columns; getNextAllocation loads the
 		// row with findbyPK(null).
 		String[] pks = null;

 		thisTable = new EntityTable( "dparams", Dparams.class, pks );
	}

	/**
	 * The new row is marked in creation like other business objects, but initialise sets no
	 * defaults, so every column starts unset.
	 */
	public Dparams()
	{
		myRow = new JDataRow( thisTable );
		myRow.setInCreation( true );
		initialise();
	}

	public Dparams( JDataRow dr )
	{
		myRow = dr;
	}

	private void initialise()
	{
	}

	public static final Dparams findbyPK( Integer key )
	{
		return (Dparams) thisTable.loadbyPK( key );
	}
	
	public static Dparams findbyHashMap( HashMap key, String mappedstatement )
	{
		return (Dparams) (thisTable.loadbyHashMap( key, mappedstatement ));
	}

	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow( JDataRow row )
	{
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public boolean equals( Object o )
	{
		return myRow.equals( o );
	}

	public void revert()
	{
		 myRow.revert();
	}
	
	/**
	 * An unsaved row is marked deleted; a saved row is rolled back to its last snapshot.
	 */
	public final void cancel()
	{
		if ( isInCreation() )
		{
			setDeleted();
		} 
		else
		{
			revert();
		}
	}

	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation( false );
		myRow.snapShot();
	}
//ARCHIVE_LIFE
 
	public final short getArchiveLife()
	{
		return myRow.getshort( "archive_life" );
	}

 	public final void setArchiveLife( short value )
	{
		myRow.setshort( "archive_life", value );
	}

 	public final void setArchiveLife( Short value )
	{
		myRow.setShort( "archive_life", value );
	}

	public final boolean isnullArchiveLife()
	{
		if ( myRow.getColumnValue( "archive_life" ) == null )
		{
			return true;
		}
		return false; 
	}

//PERIOD
 
	public final Date getPeriod()
	{
		return myRow.getDate( "period" );
	}

 	public final void setPeriod( Date value )
	{
		myRow.setDate( "period", value );
	}

	public final boolean isnullPeriod()
	{
		if ( myRow.getColumnValue( "period" ) == null )
		{
			return true;
		}
		return false; 
	}

//VAT_EXEMPT_CODE
 
	public final short getVatExemptCode()
	{
		return myRow.getshort( "vat_exempt_code" );
	}

 	public final void setVatExemptCode( short value )
	{
		myRow.setshort( "vat_exempt_code", value );
	}

 	public final void setVatExemptCode( Short value )
	{
		myRow.setShort( "vat_exempt_code", value );
	}

	public final boolean isnullVatExemptCode()
	{
		if ( myRow.getColumnValue( "vat_exempt_code" ) == null )
		{
			return true;
		}
		return false; 
	}

//LIFE
 
	public final short getLife()
	{
		return myRow.getshort( "life" );
	}

 	public final void setLife( short value )
	{
		myRow.setshort( "life", value );
	}

 	public final void setLife( Short value )
	{
		myRow.setShort( "life", value );
	}

	public final boolean isnullLife()
	{
		if ( myRow.getColumnValue( "life" ) == null )
		{
			return true;
		}
		return false; 
	}

//P5_DESC
 
	public final String getP5Desc()
	{
		return myRow.getString( "p5_desc" );
	}

 	public final void setP5Desc( String value )
	{
		myRow.setString( "p5_desc", value );
	}

	public final boolean isnullP5Desc()
	{
		if ( myRow.getColumnValue( "p5_desc" ) == null )
		{
			return true;
		}
		return false; 
	}

//CREDIT_DAYS
 
	public final short getCreditDays()
	{
		return myRow.getshort( "credit_days" );
	}

 	public final void setCreditDays( short value )
	{
		myRow.setshort( "credit_days", value );
	}

 	public final void setCreditDays( Short value )
	{
		myRow.setShort( "credit_days", value );
	}

	public final boolean isnullCreditDays()
	{
		if ( myRow.getColumnValue( "credit_days" ) == null )
		{
			return true;
		}
		return false; 
	}

//STAT_MSG
 
	public final String getStatMsg()
	{
		return myRow.getString( "stat_msg" );
	}

 	public final void setStatMsg( String value )
	{
		myRow.setString( "stat_msg", value );
	}

	public final boolean isnullStatMsg()
	{
		if ( myRow.getColumnValue( "stat_msg" ) == null )
		{
			return true;
		}
		return false; 
	}

//ALLOCATION
 
	public final int getAllocation()
	{
		return myRow.getInt( "allocation" );
	}

 	public final void setAllocation( int value )
	{
		myRow.setInt( "allocation", value );
	}

 	public final void setAllocation( Integer value )
	{
		myRow.setInteger( "allocation", value );
	}

	public final boolean isnullAllocation()
	{
		if ( myRow.getColumnValue( "allocation" ) == null )
		{
			return true;
		}
		return false; 
	}

//P4_DESC
 
	public final String getP4Desc()
	{
		return myRow.getString( "p4_desc" );
	}

 	public final void setP4Desc( String value )
	{
		myRow.setString( "p4_desc", value );
	}

	public final boolean isnullP4Desc()
	{
		if ( myRow.getColumnValue( "p4_desc" ) == null )
		{
			return true;
		}
		return false; 
	}

//CUR_DESC
 
	public final String getCurDesc()
	{
		return myRow.getString( "cur_desc" );
	}

 	public final void setCurDesc( String value )
	{
		myRow.setString( "cur_desc", value );
	}

	public final boolean isnullCurDesc()
	{
		if ( myRow.getColumnValue( "cur_desc" ) == null )
		{
			return true;
		}
		return false; 
	}

//P2_DESC
 
	public final String getP2Desc()
	{
		return myRow.getString( "p2_desc" );
	}

 	public final void setP2Desc( String value )
	{
		myRow.setString( "p2_desc", value );
	}

	public final boolean isnullP2Desc()
	{
		if ( myRow.getColumnValue( "p2_desc" ) == null )
		{
			return true;
		}
		return false; 
	}

//P3_DESC
 
	public final String getP3Desc()
	{
		return myRow.getString( "p3_desc" );
	}

 	public final void setP3Desc( String value )
	{
		myRow.setString( "p3_desc", value );
	}

	public final boolean isnullP3Desc()
	{
		if ( myRow.getColumnValue( "p3_desc" ) == null )
		{
			return true;
		}
		return false; 
	}

//BOY_PERIOD
 
	public final Date getBoyPeriod()
	{
		return myRow.getDate( "boy_period" );
	}

 	public final void setBoyPeriod( Date value )
	{
		myRow.setDate( "boy_period", value );
	}

	public final boolean isnullBoyPeriod()
	{
		if ( myRow.getColumnValue( "boy_period" ) == null )
		{
			return true;
		}
		return false; 
	}

//LODGEMENT
 
	public final int getLodgement()
	{
		return myRow.getInt( "lodgement" );
	}

 	public final void setLodgement( int value )
	{
		myRow.setInt( "lodgement", value );
	}

 	public final void setLodgement( Integer value )
	{
		myRow.setInteger( "lodgement", value );
	}

	public final boolean isnullLodgement()
	{
		if ( myRow.getColumnValue( "lodgement" ) == null )
		{
			return true;
		}
		return false; 
	}

//P1_DESC
 
	public final String getP1Desc()
	{
		return myRow.getString( "p1_desc" );
	}

 	public final void setP1Desc( String value )
	{
		myRow.setString( "p1_desc", value );
	}

	public final boolean isnullP1Desc()
	{
		if ( myRow.getColumnValue( "p1_desc" ) == null )
		{
			return true;
		}
		return false; 
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 * Clears the shared period cache before any save or virtual save, because the period column
	 * may have changed; the cache is cleared even if the save that follows fails, and the next
	 * getCurrentPeriod then reloads it.
	 */
	private final void readyToSave() throws JDataUserException
	{
	 	current_period = null;	
	}

	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * Returns the counter value from before the increment. For example, a stored 100 becomes 101
	 * and the method returns 100. The subtraction assumes that getAllocation reads the value
	 * atomicIncrement left in the row.
	 */
	public static int getNextAllocation()
	{
		Dparams thisDparams = Dparams.findbyPK( null );
		thisDparams.getRow().atomicIncrement( "allocation", 1 );
		int allocation = thisDparams.getAllocation();
		allocation -= 1;
		return allocation;
	}
 
	/**
	 * Shared by every instance; null means the period has not been loaded yet or was cleared by
	 * readyToSave.
	 */
	private static Period current_period = null;
	
	/**
	 * Builds a new Period from the period column on every call.
	 */
	public final Period getPeriod_()
	{
		return new Period( getPeriod() );
	}
	
	
	public Period getBOYPeriod()
	{
		return new Period( getBoyPeriod() );
	}
	
 	/**
 	 * Queries the table only when the cache is empty; later calls return the same Period object
 	 * until a save clears it.
 	 */
 	public static Period getCurrentPeriod()
	{
		if ( current_period == null )
		{
			current_period = loadCurrentPeriod();
		}
		return current_period;
	}

	/**
	 * Loads the parameters with a plain SQL query instead of going through the EntityTable, and
	 * turns the first result row into a Dparams.
	 */
	private static Dparams loadCurrent()
	{
		String sql = "select * from dparams";
		ResultSet rs = Helper.executeQuery( sql );
		try
		{
			// Only the first row is used; any further rows are ignored.
			if ( rs.next() )
			{
				Dparams parameters = (Dparams)thisTable.generateBOfromRS( rs );
				return parameters;
			}
			else
			{
				throw new RuntimeException( "No dparams record found" );
			}
		}
		catch ( Throwable e )
		{
			throw new JDataRuntimeException( "Failed to load Dparams", e );
		}
		finally
		{
			// Runs on every path, including the early return, so the result set and its statement
			// are always released.
			Helper.killResultSetandStatement( rs );
		}
	}
	
	/**
	 * Queries the table on every call and neither reads nor fills the cache that getCurrentPeriod
	 * uses.
	 */
	public static Period loadCurrentPeriod()
	{
		return loadCurrent().getPeriod_();
	}
	
	/**
	 * Queries the table on every call; the beginning-of-year period is not cached.
	 */
	public static Period loadBOYPeriod()
	{
		return loadCurrent().getBOYPeriod();
	}
 
 }
