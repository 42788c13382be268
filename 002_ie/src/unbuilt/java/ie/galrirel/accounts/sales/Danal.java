/*
 * Keeps one sales-analysis row per period, customer, product description and location. Each row
 * holds current-month and year-to-date sales, cost and quantity. Every instance keeps its values
 * and its state (in creation, deleted, persistent) in its own JDataRow, while the static
 * EntityTable is shared by all instances and does the loading. updateSales and updateCreditSales
 * look up the row for a disposal line, create it if it is missing, then add or subtract the line's
 * sell value and quantity in both the month and year totals and save. Neither update touches the
 * cost columns, so a newly created row keeps the zero costs set by initialise.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.Period;
import ie.torletec.hire.DisposalLine;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

 public class Danal implements BusinessObject
 {
 	/**
 	 * Built once in the static block and shared by every instance; findbyPK and findbyHashMap go
 	 * through it.
 	 */
 	private static EntityTable thisTable = null; 

	private JDataRow myRow = null;

 
	static
	{
 		// These four names are the key columns, and the update methods below build their lookup
 		// maps with exactly these names.
 		String[] pks = { "period", "cust", "pdesc", "location" };

 		thisTable = new EntityTable( "danal", Danal.class, pks );
	}

	public Danal()
	{
		// A new row is marked in creation so that cancel deletes it rather than reverting it, and
		// initialise zeroes the totals so that the update methods can add to them without a null
		// value.
		myRow = new JDataRow( thisTable );
		myRow.setInCreation( true );
		initialise();
	}

	/**
	 * Wraps the given row as it is: it is not marked in creation and initialise is not run, so the
	 * loaded values are kept.
	 */
	public Danal( JDataRow dr )
	{
		myRow = dr;
	}

	private void initialise()
	{
		setCmQty( 0 );
 		// The string "0.00" gives a BigDecimal with scale 2, so sums built on it keep at least two
 		// decimal places.
 		setCmSales( new BigDecimal( "0.00" ) );
 		setCmCost( new BigDecimal( "0.00" ) );
 		setYtdQty( 0 );
 		setYtdSales( new BigDecimal( "0.00" ) );
 		setYtdCost( new BigDecimal( "0.00" ) );
	}

	/**
	 * The map must hold values for the four key columns; updateSales relies on this call throwing
	 * JDataNotFoundException when no row matches.
	 */
	public static final Danal findbyPK( HashMap key )
	{
		return (Danal) (thisTable.loadbyPK( key ));
	}

	public static Danal findbyHashMap( HashMap key, String mappedstatement )
	{
		return (Danal) (thisTable.loadbyHashMap( key, mappedstatement ));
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
	 * A row that was never saved is marked deleted; a row that was already saved is rolled back to
	 * its last snapshot.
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

	/**
	 * Runs the same pre-save hook as save, then clears the in-creation flag and takes a snapshot,
	 * so a later revert returns to this state, but the row is not saved.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation( false );
		myRow.snapShot();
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

//CM_SALES
 
	public final BigDecimal getCmSales()
	{
		return myRow.getBigDecimal( "cm_sales" );
	}

 	public final void setCmSales( BigDecimal value )
	{
		myRow.setBigDecimal( "cm_sales", value );
	}

	public final boolean isnullCmSales()
	{
		if ( myRow.getColumnValue( "cm_sales" ) == null )
		{
			return true;
		}
		return false; 
	}

//CUST
 
	public final String getCust()
	{
		return myRow.getString( "cust" );
	}

 	public final void setCust( String value )
	{
		myRow.setString( "cust", value );
	}

	public final boolean isnullCust()
	{
		if ( myRow.getColumnValue( "cust" ) == null )
		{
			return true;
		}
		return false; 
	}

//YTD_SALES
 
	public final BigDecimal getYtdSales()
	{
		return myRow.getBigDecimal( "ytd_sales" );
	}

 	public final void setYtdSales( BigDecimal value )
	{
		myRow.setBigDecimal( "ytd_sales", value );
	}

	public final boolean isnullYtdSales()
	{
		if ( myRow.getColumnValue( "ytd_sales" ) == null )
		{
			return true;
		}
		return false; 
	}

//CM_COST
 
	public final BigDecimal getCmCost()
	{
		return myRow.getBigDecimal( "cm_cost" );
	}

 	public final void setCmCost( BigDecimal value )
	{
		myRow.setBigDecimal( "cm_cost", value );
	}

	public final boolean isnullCmCost()
	{
		if ( myRow.getColumnValue( "cm_cost" ) == null )
		{
			return true;
		}
		return false; 
	}

//YTD_COST
 
	public final BigDecimal getYtdCost()
	{
		return myRow.getBigDecimal( "ytd_cost" );
	}

 	public final void setYtdCost( BigDecimal value )
	{
		myRow.setBigDecimal( "ytd_cost", value );
	}

	public final boolean isnullYtdCost()
	{
		if ( myRow.getColumnValue( "ytd_cost" ) == null )
		{
			return true;
		}
		return false; 
	}

//YTD_QTY
 
	public final int getYtdQty()
	{
		return myRow.getInt( "ytd_qty" );
	}

 	public final void setYtdQty( int value )
	{
		myRow.setInt( "ytd_qty", value );
	}

 	public final void setYtdQty( Integer value )
	{
		myRow.setInteger( "ytd_qty", value );
	}

	public final boolean isnullYtdQty()
	{
		if ( myRow.getColumnValue( "ytd_qty" ) == null )
		{
			return true;
		}
		return false; 
	}

//CM_QTY
 
	public final int getCmQty()
	{
		return myRow.getInt( "cm_qty" );
	}

 	public final void setCmQty( int value )
	{
		myRow.setInt( "cm_qty", value );
	}

 	public final void setCmQty( Integer value )
	{
		myRow.setInteger( "cm_qty", value );
	}

	public final boolean isnullCmQty()
	{
		if ( myRow.getColumnValue( "cm_qty" ) == null )
		{
			return true;
		}
		return false; 
	}

//PDESC
 
	public final String getPdesc()
	{
		return myRow.getString( "pdesc" );
	}

 	public final void setPdesc( String value )
	{
		myRow.setString( "pdesc", value );
	}

	public final boolean isnullPdesc()
	{
		if ( myRow.getColumnValue( "pdesc" ) == null )
		{
			return true;
		}
		return false; 
	}

//LOCATION
 
	public final short getLocation()
	{
		return myRow.getshort( "location" );
	}

 	public final void setLocation( short value )
	{
		myRow.setshort( "location", value );
	}

 	public final void setLocation( Short value )
	{
		myRow.setShort( "location", value );
	}

	public final boolean isnullLocation()
	{
		if ( myRow.getColumnValue( "location" ) == null )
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
	 * Empty hook that both save and virtualSave run before they act; checks placed here would run
	 * on either path.
	 */
	private final void readyToSave() throws JDataUserException
	{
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
	 * Adds a disposal line to the matching row. For example, qty 3 at unit sell 12.50 adds 37.50
	 * to both cm_sales and ytd_sales and adds 3 to both cm_qty and ytd_qty. The lookup key stores
	 * the Period object and an Integer depot, while a new row stores period.getDate() and a short
	 * location.
	 */
	public static final void updateSales( Period period, int depot, String cust, final DisposalLine det )
	{
		Danal disposal = null;
		try
		{
			HashMap key = new HashMap();
			key.put( "period", period );
			key.put( "pdesc", det.getPdesc() );
			key.put( "location", new Integer( depot ) );
			key.put( "cust", cust );
			disposal = Danal.findbyPK( key );
		}
		catch ( JDataNotFoundException jue )
		{
			// create and save new disposal record
			disposal = new Danal();
			// The new row gets the same key values that were used for the lookup, so the next call
			// for this line finds it; the cast to short drops any high bits of depot that fall
			// outside the short range.
			disposal.setPeriod( period.getDate() );
			disposal.setPdesc( det.getPdesc() );
			disposal.setLocation( (short)depot );
			disposal.setCust( cust );
		}
		
		// The BigDecimal keeps any fraction of the quantity for the sales value, but intValue()
		// truncates it, so the quantity columns change only by whole numbers.
		BigDecimal qty = new BigDecimal( (double)det.getQty() );
		disposal.setCmSales( disposal.getCmSales().add( det.getUnitSell().multiply( qty ) ) );
		disposal.setCmQty( disposal.getCmQty() + qty.intValue() );
		disposal.setYtdSales( disposal.getYtdSales().add( det.getUnitSell().multiply( qty ) ) );
		disposal.setYtdQty( disposal.getYtdQty() + qty.intValue() );
		try
		{
			// A checked JDataUserException is rethrown as the unchecked JDataRuntimeException, so
			// the method declares no exceptions.
			disposal.save();
		}
		catch ( JDataUserException jue )
		{
			throw new JDataRuntimeException( "Error updating danal", jue );
		}
	}
	
	/**
	 * Same as updateSales, except that it subtracts. Crediting 2 at 10.00 against cm_sales 50.00
	 * and cm_qty 5 leaves 30.00 and 3, and a credit on a row that did not exist before starts from
	 * zero and gives negative totals.
	 */
	public static final void updateCreditSales( Period period, int depot, String cust, final DisposalLine det )
	{
		Danal disposal = null;
		try
		{
			HashMap key = new HashMap();
			key.put( "period", period );
			key.put( "pdesc", det.getPdesc() );
			key.put( "location", new Integer( depot ) );
			key.put( "cust", cust );
			disposal = Danal.findbyPK( key );
		}
		catch ( JDataNotFoundException jue )
		{
			// create and save new disposal record
			disposal = new Danal();
			disposal.setPeriod( period.getDate() );
			disposal.setPdesc( det.getPdesc() );
			disposal.setLocation( (short)depot );
			disposal.setCust( cust );
		}
		
		BigDecimal qty = new BigDecimal( (double)det.getQty() );
		disposal.setCmSales( disposal.getCmSales().subtract( det.getUnitSell().multiply( qty ) ) );
		disposal.setCmQty( disposal.getCmQty() - qty.intValue() );
		disposal.setYtdSales( disposal.getYtdSales().subtract( det.getUnitSell().multiply( qty ) ) );
		disposal.setYtdQty( disposal.getYtdQty() - qty.intValue() );
		try
		{
			disposal.save();
		}
		catch ( JDataUserException jue )
		{
			throw new JDataRuntimeException( "Error updating danal", jue );
		}
	}
	
	
 
 }
