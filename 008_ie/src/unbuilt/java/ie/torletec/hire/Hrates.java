package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.Parentable;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.common.CopyUtilities;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;

/**
 * Class definition for Hrates data source.
 */

public class Hrates implements BusinessObject, RentalRate, Parentable
{

	private static EntityTable thisTable;
	private static final String MS_SELECT_BY_TENDER_PDESC_PACKAGE = "hrates.SELECT_BY_TENDER_PDESC_PACKAGE";
	private static final String MS_SELECT_BY_TENDER_PDESC_NULLPACKAGE = "hrates.SELECT_BY_TENDER_PDESC_NULLPACKAGE";
	private static final String MS_COUNT_PACKAGE_PDESC = "hrates.COUNT_PACKAGE_PDESC";
	private static final String MS_SELECT_PDESC_TENDER = "hrates.SELECT_PDESC_TENDER";
	private static final String MS_SELECT_TENDER = "hrates.SELECT_TENDER";
	/**
	 * myRow is the instance of <code>JDataRow</code> that manages all the columns.
	 */

	private JDataRow myRow = null;

	private BigDecimal myMonth = null;
	private BigDecimal myWeekend = null;

	/**
	 * nsuk is the primary key used by findbyPK.
	 */
	static
	{

		String[] pks = {"nsuk" };
		thisTable = new EntityTable( "hrates", Hrates.class, pks);
		// UQL MappedStatements
		
		Object[] cols = { "pdesc", "tender" };

		// This statement only matches rows whose package is null. Every pdesc/tender lookup
		// through it ignores package rates.
		thisTable.generateMSfromArray( MS_SELECT_PDESC_TENDER, cols, " package is null", null );		

	}



	/**
	 * Constructor for a new record.
	 */
	public Hrates()
	{

		// New records are flagged as in creation. cancel and isInCreation rely on this flag.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();

	}

	/**
	 * Constructor.
	 * @param dr	The JDataRow object.
	 */

	public Hrates( JDataRow dr )
	{

		// Wraps an existing row as it is, without changing its creation or deleted state.
		myRow = dr;

	}

	/**
	 * Initialisation hook for new records.
	 */
	private void initialise() 
	{


	}

	/**
	 * getting a Hrates object from primary key.
	 * @param	key the primary key
	 */

	public static final Hrates findbyPK(Integer key)
	{

		return( (Hrates) thisTable.loadbyPK( key ) );
		
	}

	/**
	 *  Getting a Hrates object from MappedStatement name and HashMap.
	 */
	
	public static Hrates findbyHashMap( HashMap key, String mappedstatement )
	{
		
		return( (Hrates) thisTable.loadbyHashMap( key, mappedstatement ) );
		
	}
	
	/**
	 * Mark this row as deleted.
	 */

	final public void setDeleted()
	{
		
		this.myRow.setDeleted();
		
	}
	
	public final void unDelete()
	{

		myRow.unDelete();
		
	}
	
	/**
	 * Return if this row is deleted.
	 * @return	true if this row is deleted, false otherwise.
	 */
	
	final public boolean isDeleted()
	{

		return( myRow.isDeleted() );
		
	}
	
	/**
	 * Replace the JDataRow that manages this record.
	 */
	public void setRow( JDataRow row )
	{

		myRow = row;
		
	}


	/**
	 * Return the JDataRow object that manages this record.
	 * @return JDataRow
	 */

	public JDataRow getRow()
	{

		return( myRow );

	}

	/**
	 * Return the EntityTable for hrates.
	 */

	public static EntityTable getET()
	{

		return( thisTable );

	}

	public boolean equals( Object o )
	{

		return( myRow.equals( o ));

	}
	
	public void revert()
	{

		myRow.revert();
		
	}

	/**
	 * cancel for BusinessObject interface
	 */

	public final void cancel()
	{

		// A record that was never saved is marked deleted rather than reverted, since it has no
		// prior state to return to.
		if ( isInCreation() )
			setDeleted();
		else
			revert();
		
	}
	
	/**
	 * virtualSave - save this record virtually, see JDataRow 
	 */
	
	public final void virtualSave() throws JDataUserException
	{

		// readyToSave runs first, so if it throws, the row stays in creation and no snapshot is
		// taken.
		readyToSave();
		myRow.setInCreation( false );
		myRow.snapShot();

	}
	/**
	 * Getter for column 'min_charge'.
	 * @return BigDecimal
	 */
	final public BigDecimal getMinCharge()
	{	
		return( myRow.getBigDecimal("min_charge") );
	}
	
	/**
	 * Setter for column 'min_charge'.
	 * @param	value The value to put into the database.
	 */
	final public void setMinCharge(BigDecimal value)
	{

		myRow.setBigDecimal("min_charge", value);
		
	}
	
	public final boolean isnullMinCharge()
	{

		if ( this.myRow.getColumnValue("min_charge") == null )
			return( true );
		return( false );		

	}
	/**
	 * Getter for column 'day4'.
	 * @return BigDecimal
	 */
	final public BigDecimal getDay4()
	{	
		return( myRow.getBigDecimal("day4") );
	}
	
	/**
	 * Setter for column 'day4'.
	 * @param	value The value to put into the database.
	 */
	final public void setDay4(BigDecimal value)
	{

		myRow.setBigDecimal("day4", value);
		
	}
	
	public final boolean isnullDay4()
	{

		if ( this.myRow.getColumnValue("day4") == null )
			return( true );
		return( false );		

	}
	/**
	 * Getter for column 'pdesc'.
	 * @return String
	 */
	final public String getPdesc()
	{	
		return( myRow.getString("pdesc") );
	}
	
	/**
	 * Setter for column 'pdesc'.
	 * @param	value The value to put into the database.
	 */
	final public void setPdesc(String value)
	{

		myRow.setString("pdesc", value);
		
	}
	
	public final boolean isnullPdesc()
	{

		if ( this.myRow.getColumnValue("pdesc") == null )
			return( true );
		return( false );		

	}
	/**
	 * Getter for column 'same'.
	 * @return BigDecimal
	 */
	final public BigDecimal getSame()
	{	
		return( myRow.getBigDecimal("same") );
	}
	
	/**
	 * Setter for column 'same'.
	 * @param	value The value to put into the database.
	 */
	final public void setSame(BigDecimal value)
	{

		myRow.setBigDecimal("same", value);
		
	}
	
	public final boolean isnullSame()
	{

		if ( this.myRow.getColumnValue("same") == null )
			return( true );
		return( false );		

	}
	/**
	 * Getter for column 'day6'.
	 * @return BigDecimal
	 */
	final public BigDecimal getDay6()
	{	
		return( myRow.getBigDecimal("day6") );
	}
	
	/**
	 * Setter for column 'day6'.
	 * @param	value The value to put into the database.
	 */
	final public void setDay6(BigDecimal value)
	{

		myRow.setBigDecimal("day6", value);
		
	}
	
	public final boolean isnullDay6()
	{

		if ( this.myRow.getColumnValue("day6") == null )
			return( true );
		return( false );		

	}
	/**
	 * Getter for column 'week'.
	 * @return BigDecimal
	 */
	final public BigDecimal getWeek()
	{	
		return( myRow.getBigDecimal("week") );
	}
	
	/**
	 * Setter for column 'week'.
	 * @param	value The value to put into the database.
	 */
	final public void setWeek(BigDecimal value)
	{

		myRow.setBigDecimal("week", value);
		
	}
	
	public final boolean isnullWeek()
	{

		if ( this.myRow.getColumnValue("week") == null )
			return( true );
		return( false );		

	}
	/**
	 * Getter for column 'day1'.
	 * @return BigDecimal
	 */
	final public BigDecimal getDay1()
	{	
		return( myRow.getBigDecimal("day1") );
	}
	
	/**
	 * Setter for column 'day1'.
	 * @param	value The value to put into the database.
	 */
	final public void setDay1(BigDecimal value)
	{

		myRow.setBigDecimal("day1", value);
		
	}
	
	public final boolean isnullDay1()
	{

		if ( this.myRow.getColumnValue("day1") == null )
			return( true );
		return( false );		

	}
	/**
	 * Getter for column 'half_day'.
	 * @return BigDecimal
	 */
	final public BigDecimal getHalfDay()
	{	
		return( myRow.getBigDecimal("half_day") );
	}
	
	/**
	 * Setter for column 'half_day'.
	 * @param	value The value to put into the database.
	 */
	final public void setHalfDay(BigDecimal value)
	{

		myRow.setBigDecimal("half_day", value);
		
	}
	
	public final boolean isnullHalfDay()
	{

		if ( this.myRow.getColumnValue("half_day") == null )
			return( true );
		return( false );		

	}
	/**
	 * Getter for column 'day5'.
	 * @return BigDecimal
	 */
	final public BigDecimal getDay5()
	{	
		return( myRow.getBigDecimal("day5") );
	}
	
	/**
	 * Setter for column 'day5'.
	 * @param	value The value to put into the database.
	 */
	final public void setDay5(BigDecimal value)
	{

		myRow.setBigDecimal("day5", value);
		
	}
	
	public final boolean isnullDay5()
	{

		if ( this.myRow.getColumnValue("day5") == null )
			return( true );
		return( false );		

	}
	/**
	 * Getter for column 'nsuk'.
	 * @return int
	 */
	final public int getNsuk()
	{	
		return( myRow.getInt("nsuk") );
	}
	

	/**
	 * Getter for column 'day2'.
	 * @return BigDecimal
	 */
	final public BigDecimal getDay2()
	{	
		return( myRow.getBigDecimal("day2") );
	}
	
	/**
	 * Setter for column 'day2'.
	 * @param	value The value to put into the database.
	 */
	final public void setDay2(BigDecimal value)
	{

		myRow.setBigDecimal("day2", value);
		
	}
	
	public final boolean isnullDay2()
	{

		if ( this.myRow.getColumnValue("day2") == null )
			return( true );
		return( false );		

	}
	/**
	 * Getter for column 'tender'.
	 * @return String
	 */
	final public String getTender()
	{	
		return( myRow.getString("tender") );
	}
	
	/**
	 * Setter for column 'tender'.
	 * @param	value The value to put into the database.
	 */
	final public void setTender(String value)
	{

		myRow.setString("tender", value);
		
	}
	
	public final boolean isnullTender()
	{

		if ( this.myRow.getColumnValue("tender") == null )
			return( true );
		return( false );		

	}
	/**
	 * Getter for column 'day3'.
	 * @return BigDecimal
	 */
	final public BigDecimal getDay3()
	{	
		return( myRow.getBigDecimal("day3") );
	}
	
	/**
	 * Setter for column 'day3'.
	 * @param	value The value to put into the database.
	 */
	final public void setDay3(BigDecimal value)
	{

		myRow.setBigDecimal("day3", value);
		
	}
	
	public final boolean isnullDay3()
	{

		if ( this.myRow.getColumnValue("day3") == null )
			return( true );
		return( false );		

	}
	/**
	 * Getter for column 'hr'.
	 * @return BigDecimal
	 */
	final public BigDecimal getHr()
	{	
		return( myRow.getBigDecimal("hr") );
	}
	
	/**
	 * Setter for column 'hr'.
	 * @param	value The value to put into the database.
	 */
	final public void setHr(BigDecimal value)
	{

		myRow.setBigDecimal("hr", value);
		
	}
	
	public final boolean isnullHr()
	{

		if ( this.myRow.getColumnValue("hr") == null )
			return( true );
		return( false );		

	}
	/**
	 * Getter for column 'package'.
	 * @return String
	 */
	final public String getPackage()
	{	
		return( myRow.getString("package") );
	}
	
	/**
	 * Setter for column 'package'.
	 * @param	value The value to put into the database.
	 */
	final public void setPackage(String value)
	{

		myRow.setString("package", value);
		
	}
	
	public final boolean isnullPackage()
	{

		if ( this.myRow.getColumnValue("package") == null )
			return( true );
		return( false );		

	}
	

	/**
	 * isInCreation returns true if this object is new.
	 * @return boolean;
	 */

	public final boolean isInCreation()
	{

		return( myRow.isInCreation());

	}

	public boolean isPersistent()
	{

		return( myRow.isPersistent() );

	}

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

		return( myRow.toString() );

	}


	/**
	 * Month and weekend rates are not held in the row. The getters always return zero, the isnull
	 * checks always return true, and the setters discard their value.
	 */
	public java.math.BigDecimal getMonth() 
	{
		return Helper.ZERO;
	}


	public java.math.BigDecimal getWeekend() 
	{
		return Helper.ZERO;
	}


	public boolean isnullMonth() 
	{
		return true;
	}


	public boolean isnullWeekend() 
	{
		return true;
	}


	public void setMonth(java.math.BigDecimal value) 
	{
		
	}


	public void setWeekend(java.math.BigDecimal value) 
	{
		
		
	}

	/**
	 *  Find an Hrates object with the supplied pdesc and tender columns
	 */
	
	public static Hrates getHratesByPdescTender( String pdesc, String tender )
	{

		// Tries the given tender first, then retries once with STANDARD. A miss on the STANDARD
		// lookup propagates. Only rows with a null package can match, because of the statement
		// defined in the static block.
		Hrates record = null;
		HashMap key = new HashMap();
		key.put( "pdesc", pdesc );
		key.put( "tender", tender );
		try
		{
		
			record = Hrates.findbyHashMap( key, MS_SELECT_PDESC_TENDER );
			return( record );
			
		}
		catch ( JDataNotFoundException e )
		{

			key = new HashMap();
			key.put( "pdesc", pdesc );
			key.put( "tender", "STANDARD" );
			record = Hrates.findbyHashMap( key, MS_SELECT_PDESC_TENDER );
			return( record );			
			
		}		
		
	}

	/**
	 * Find the rate for a pdesc by price list, falling back through parent price lists.
	 */

	public static Hrates getHratesByPdescPriceList( String pdesc, int pricelist )
	{	
	
		// Walks up the price list chain until a rate is found. Each price list's cod is tried as
		// the tender. When a lookup misses, the search moves to the parent list. A miss while the
		// tender is already STANDARD ends the search by rethrowing JDataNotFoundException.
		Hrates record = null;
		PriceList aPriceList = null;
		String tendername = "STANDARD";
		HashMap key = new HashMap();
		for ( ; ; )
		{
	
			if ( pricelist != 0 )
			{
				
				try
				{
					
					// If no price list has this number, the exception is absorbed and the tender
					// stays STANDARD. This only happens on the first pass or after the tender was
					// reset at the end of a failed pass.
					aPriceList = PriceList.findbyPK( new Integer( pricelist ));
					tendername = aPriceList.getCod();
							
				}
				catch ( JDataNotFoundException exc )
				{
					
					// absorbed
					
				}			
				
			}

			key.put( "pdesc", pdesc );				
			key.put( "tender", tendername );
			try
			{
	
				record = Hrates.findbyHashMap( key, MS_SELECT_PDESC_TENDER );
				return( record );
				
			}
			catch ( JDataNotFoundException e )
			{
			
				if ( tendername.equals( "STANDARD" ))
					throw e;
				
				// A null price list means the tender came from no list, so there is no parent to
				// climb to.
				if ( aPriceList == null )
					throw e;
				
				// Moving to the parent resets the tender to STANDARD. So if the parent is 0 or
				// cannot be found, the next pass tries the STANDARD rate and then stops.
				pricelist = aPriceList.getParent();
					
				tendername = "STANDARD";
				
			}				
		
		}		

	}


	/**
	 * Same walk up the price list chain as getHratesByPdescPriceList, except that the lookup also
	 * matches the package column.
	 */
	public static Hrates getHratesByPdescPriceListPackage( String pdesc, int pricelist, String pack )
	{	
	
		// Mapped statements are registered on first use. The isRegisteredMS check keeps later
		// calls from registering them again.
		if ( !MappedStatement.isRegisteredMS( MS_SELECT_BY_TENDER_PDESC_PACKAGE ))
		{
		
			String[] cols = { "tender", "pdesc", "package" };
			thisTable.generateMSfromArray( MS_SELECT_BY_TENDER_PDESC_PACKAGE, cols, null, null);
		
		}
		
		Hrates record = null;
		PriceList aPriceList = null;
		String tendername = "STANDARD";
		HashMap key = new HashMap();
		for ( ; ; )
		{
	
			if ( pricelist != 0 )
			{
				
				try
				{
					
					aPriceList = PriceList.findbyPK( new Integer( pricelist ));
					tendername = aPriceList.getCod();
							
				}
				catch ( JDataNotFoundException exc )
				{
					
					// absorbed
					
				}			
				
			}

			key.put( "pdesc", pdesc );				
			key.put( "tender", tendername );
			key.put( "package", pack );
			try
			{
	
				record = Hrates.findbyHashMap( key, MS_SELECT_BY_TENDER_PDESC_PACKAGE );
				return( record );
				
			}
			catch ( JDataNotFoundException e )
			{
			
				if ( tendername.equals( "STANDARD" ))
					throw e;
				
				if ( aPriceList == null )
					throw e;
				
				pricelist = aPriceList.getParent();
					
				tendername = "STANDARD";
				
			}				
		
		}		

	}
	/**
	 *  Sets the display description for pdesc.cod
	 */

	public void setPDescDesc( String desc )
	{

		this.myRow.setLookupCol( "pdesc_desc", desc );

	}
	
	/**
	 * Looks for a rate with the given package. If there is none, it builds one from the
	 * package-less rate for the same tender and pdesc. A miss on that fallback lookup propagates
	 * to the caller.
	 */
	public static Hrates getRateByPDescPackage( String tender, String pdesc, String pack )
	{
		
		Hrates result = null;

		HashMap key = new HashMap();
		// With a null package the package lookup is skipped, and the result always comes from the
		// package-less row.
		if ( pack != null )
		{

			if ( !MappedStatement.isRegisteredMS( MS_SELECT_BY_TENDER_PDESC_PACKAGE ))
			{
			
				String[] cols = { "tender", "pdesc", "package" };
				thisTable.generateMSfromArray( MS_SELECT_BY_TENDER_PDESC_PACKAGE, cols, null, null);
			
			}

			key.put( "tender", tender );
			key.put( "pdesc", pdesc );
			key.put( "package", pack );

			// Any failure of the package lookup is absorbed and treated as "not found". The
			// package-less fallback below then runs instead.
			try
			{	
			
				result = Hrates.findbyHashMap( key, MS_SELECT_BY_TENDER_PDESC_PACKAGE );
				
			}
			catch ( Throwable t )
			{

				// absorbed 
				
			}
			
		}
	
		if ( result == null )
		{
		
			if ( !MappedStatement.isRegisteredMS( MS_SELECT_BY_TENDER_PDESC_NULLPACKAGE ))
			{
			
				String[] cols = { "tender", "pdesc" };
				thisTable.generateMSfromArray( MS_SELECT_BY_TENDER_PDESC_NULLPACKAGE, cols, "package is null", null);
			
			}
			key = new HashMap();
			key.put( "tender", tender );
			key.put( "pdesc", pdesc );
			Hrates rate = Hrates.findbyHashMap( key, MS_SELECT_BY_TENDER_PDESC_NULLPACKAGE );
			// The fallback result is a new record still in creation, not the stored row. Its
			// package is set to the requested value, so the caller sees the package it asked for.
			result = new Hrates();
			result.setTender( rate.getTender() );
			result.setPdesc( rate.getPdesc() );
			result.setPackage( pack );
			result.setDay1( rate.getDay1() );
			result.setDay2( rate.getDay2() );			
			result.setDay3( rate.getDay3() );
			result.setDay4( rate.getDay4() );
			result.setDay5( rate.getDay5() );
			result.setDay6( rate.getDay6() );
			result.setWeek( rate.getWeek() );
			result.setHr( rate.getHr() );
			result.setHalfDay( rate.getHalfDay() );
			result.setSame( rate.getSame() );
			// setWeekend and setMonth ignore their value, so these two copies have no effect on
			// the result.
			result.setWeekend( rate.getWeekend() );
			result.setMonth( rate.getMonth() );
			result.setMinCharge( rate.getMinCharge() );					

		}
		return( result );		
		
		
	}
	

	/**
	 * Same as getRateByPDescPackage with the tender fixed to STANDARD.
	 */
	public static Hrates getStandardRateByPDescPackage( String pdesc, String pack )
	{
		
		Hrates result = null;

		if ( !MappedStatement.isRegisteredMS( MS_SELECT_BY_TENDER_PDESC_PACKAGE ))
		{
		
			String[] cols = { "tender", "pdesc", "package" };
			thisTable.generateMSfromArray( MS_SELECT_BY_TENDER_PDESC_PACKAGE, cols, null, null);
		
		}
			
		if ( pack != null )
		{

			HashMap key = new HashMap();
			key.put( "tender", "STANDARD" );
			key.put( "pdesc", pdesc );
			key.put( "package", pack );

			try
			{	
			
				result = Hrates.findbyHashMap( key, MS_SELECT_BY_TENDER_PDESC_PACKAGE );
				
			}
			catch ( Throwable t )
			{

				// absorbed 				
				
			}
				
			
		}
	
		if ( result == null )
		{
		
			if ( !MappedStatement.isRegisteredMS( MS_SELECT_BY_TENDER_PDESC_NULLPACKAGE ))
			{
			
				String[] cols = { "tender", "pdesc" };
				thisTable.generateMSfromArray( MS_SELECT_BY_TENDER_PDESC_NULLPACKAGE, cols, "package is null", null);
			
			}

			HashMap key = new HashMap();
			key.put( "tender", "STANDARD" );
			key.put( "pdesc", pdesc );			
			Hrates rate = Hrates.findbyHashMap( key, MS_SELECT_BY_TENDER_PDESC_NULLPACKAGE );
			result = new Hrates();
			result.setTender( rate.getTender() );
			result.setPdesc( rate.getPdesc() );
			result.setPackage( pack );
			result.setDay1( rate.getDay1() );
			result.setDay2( rate.getDay2() );			
			result.setDay3( rate.getDay3() );
			result.setDay4( rate.getDay4() );
			result.setDay5( rate.getDay5() );
			result.setDay6( rate.getDay6() );
			result.setWeek( rate.getWeek() );
			result.setHr( rate.getHr() );
			result.setHalfDay( rate.getHalfDay() );
			result.setSame( rate.getSame() );
			result.setWeekend( rate.getWeekend() );
			result.setMonth( rate.getMonth() );
			result.setMinCharge( rate.getMinCharge() );					

		}
		return( result );		
		
		
	}

	/**
	 *  Returns true if exactly one STANDARD package rate matches the pdesc.
	 */

	
	public static boolean isPackagePrice( String pdesc )
	{

		// Returns true only when the count is exactly 1. Zero or several matching rows give false.
		if ( !MappedStatement.isRegisteredMS( MS_COUNT_PACKAGE_PDESC ))
		{

			String sql = "select count(*) count from hrates where pdesc=:pdesc and package=:pack and tender=:tender";
			MappedStatement.registerMS( MS_COUNT_PACKAGE_PDESC, sql );
		
		}

		MappedStatement stmt = MappedStatement.getRegisteredMS( MS_COUNT_PACKAGE_PDESC );
		stmt.setString( "tender", "STANDARD" );
		stmt.setString( "pdesc", pdesc );
		stmt.setString( "pack", pdesc );

		ResultSet rs = Helper.executeQuery( stmt );
		int result = 0;
		try
		{
			
			// If the query returns no row or reading the count fails, the exception is printed and
			// the result stays 0, so the method returns false.
			rs.next();
			result = rs.getInt( "count" );
			
		}
		catch ( Exception exc )
		{
			
			exc.printStackTrace();
				
		}
		// The result set is released on both the success and the failure path.
		Helper.killResultSet( rs );
		
		return( result == 1 );

	}
	
	/**
	 * return a list of Hrates objects, lookup desc fields, pdesc_desc
	 * 
	 */


	public static final List listTender( String tender )
	{

		if ( !MappedStatement.isRegisteredMS( MS_SELECT_TENDER ))
		{
			
			String sql = "select CR.*, PD.desc1 as pdesc_desc" +
					"  from hrates as CR" +
					" left outer join pdesc as PD on (PD.cod = CR.pdesc)" +				
					" where CR.tender = :tender";
			
			// The lookup column is added only when the statement is first registered, so
			// pdesc_desc is added to the table once.
			thisTable.addLookupCol( "pdesc_desc" );			
			MappedStatement.registerMS( MS_SELECT_TENDER, sql );
		
		}
		
		MappedStatement ms = MappedStatement.getRegisteredMS( MS_SELECT_TENDER );
		ms.setString( "tender", tender);
		return( thisTable.buildListFromPS( ms.getPS() ));	
				
	}	

	/**
	 *  Get the lookup data for the pdesc description
	 * 	@return the pdesc description field
	 */
	
	public String getPDescDesc()
	{
		
		String desc = (String)this.myRow.getLookupCol( "pdesc_desc" );
		
		// A missing description becomes an empty string, so callers never receive null. The value
		// is also trimmed.
		if ( desc == null )
			desc = "";
		
		return( desc.trim() );
		
	}

	/**
	 * Set the tender from the parent's cod column
	 */
	
	public void setParent( JDataRow parent )
	{

		// The tender is taken from the parent row's cod column.
		setTender( parent.getString( "cod" ));
		
	}

	/**
	 * Make a copy of this rate
	 */

	public RentalRate copy()
	{

		// The copy is a new record in creation. Tender and nsuk are not copied, and package and
		// pdesc are copied only when they are not null.
		Hrates copy = new Hrates();

		copy.setDay1( CopyUtilities.copy( this.getDay1()));
		copy.setDay2( CopyUtilities.copy( this.getDay2()));
		copy.setDay3( CopyUtilities.copy( this.getDay3()));
		copy.setDay4( CopyUtilities.copy( this.getDay4()));
		copy.setDay5( CopyUtilities.copy( this.getDay5()));
		copy.setDay6( CopyUtilities.copy( this.getDay6()));
		copy.setHalfDay( CopyUtilities.copy( this.getHalfDay()));
		copy.setHr( CopyUtilities.copy( this.getHr()));
		copy.setMinCharge( CopyUtilities.copy( this.getMinCharge()));
		copy.setMonth( CopyUtilities.copy( this.getMonth()));
		if ( !this.isnullPackage())
			copy.setPackage( this.getPackage());
		if ( !this.isnullPdesc())
			copy.setPdesc( this.getPdesc());
		copy.setPDescDesc( this.getPDescDesc());
		copy.setSame( CopyUtilities.copy( this.getSame()));
		copy.setWeek( CopyUtilities.copy( this.getWeek()));
		copy.setWeekend( CopyUtilities.copy( this.getWeekend()));

		return( copy );

	}

}
