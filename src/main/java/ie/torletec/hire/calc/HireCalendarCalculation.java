/*
 * Counts the chargeable hire days of a rental line by using itself, a GregorianCalendar, as a
 * cursor that walks one day at a time to the line's end. calculate resolves policy and holiday
 * calendar from the line's head, seeds weekly counters from the line's stored already-charged and
 * credit values, then steps the cursor with the overridden add, which classifies each day through
 * isChargable before moving. Policies, customers, sites and holiday lists sit in static caches
 * shared by every instance. Each line's total is kept in detailTotals and read back by
 * getDaysCharged.
 */
package ie.torletec.hire.calc;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.common.ExtraLogging;
import ie.galrirel.hire.HireCalendar;
import ie.galrirel.hire.HirePolicy;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.RentalLine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.apache.log4j.Logger;

/***
 * Implements a particular Gregorian calendar used by jPoint for the
 * purpose of charging for Hire Contracts.
 * In essence, it calculates the days charged for Hire policies.
 * 
 * Use the initialiseHireCalculation( Document ) method to set policy,
 * calendar, and site.
 * 
 * NOTE:	 The calculation does not look at a time of day at all, only
 * 			 the date and the hour-minute timein, timeout and resettime.
 * 			 You have been forewarned!
 * 
 * 
 */

public class HireCalendarCalculation extends GregorianCalendar  implements Calculation
{

	/**
	 * Shared timing statistics; calculate adds elapsed milliseconds to CALC_TIME on the same-day
	 * path every time, on the full path only when extra logging is on.
	 */
	public static long CALC_TIME = 0;
	public static int CALC_COUNT = 0;
	public static long LATEST_MILLI = 0;
	
	private static final Logger logger = Logger.getLogger( HireCalendarCalculation.class );
	
	/**
	 * Day-only pattern used by isSameDay and convertToMidnight, so comparing or reparsing its
	 * strings ignores the time of day.
	 */
	private static SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy");
	

	
	private static SimpleDateFormat hourFormatter = new SimpleDateFormat( "HH" );
	private static SimpleDateFormat minuteFormatter = new SimpleDateFormat( "mm" );
	
	
	/**
	 * Holidays of the calendar last chosen by setCalendar, at midnight so isBankHoliday can match
	 * the cursor's midnight; being static, every instance sees the same list.
	 */
	protected static Collection<Date> freeDays = new ArrayList<Date>();
	/**
	 * Caches filled on first miss; the initialise*Cache methods replace the calendar, policy and
	 * site maps, while customerMap is only added to.
	 */
	protected static HashMap<String, Collection> calendarMap = new HashMap<String, Collection>();
	protected static HashMap<String, HirePolicy> policyMap = new HashMap<String, HirePolicy>();
	protected static HashMap<SiteKey, CustomerSite> siteMap = new HashMap<SiteKey, CustomerSite>();
	protected static HashMap<CustomerKey, Customer> customerMap = new HashMap<CustomerKey, Customer>();
	
	
	/***
	 * How many days are in a week!
	 */
	public static final int DAYS_IN_WEEK = 7;

	private String calendar;
	
	private BusinessDocument contract = null;
	private RentalLine detail = null;

	
	private boolean returning = false;
	
	
	/**
	 * daysPassed is the position in the current 7-day block, charged the days charged in it,
	 * creditAbsorbed its uncharged days, totalCharged the sum of finished blocks, days the running
	 * total.
	 */
	private int daysPassed = 0;
	private int creditAbsorbed = 0;
	protected int totalCharged = 0;
	protected int days = 0;		//(shall return this summed)
	protected int charged = 0;
	/**
	 * Most chargeable days per week, from the policy; both the credit divisor and a cap on end-day
	 * charging.
	 */
	private int max = 0;
	
	private HirePolicy policy = null;
	
	private HashMap<RentalLine, Integer> detailTotals = new HashMap();
	private HashMap<HashMap, Integer> prevCalcs = new HashMap();
	
	private int daysOnHire = 0;; 
	
	private Date end = new Date( );
	private Date endParameter = null;
	private Date flexitime = new Date();
	private boolean startedSaturday = false;
	private boolean startedSunday = false;
	
	private boolean oddness = false;
	
	/**
	 * Days owed from a weekend start under start-day oddness, added to charged on a weekday return
	 * day or the end day.
	 */
	private int carrying = 0;
	private boolean carried = false;
	
	private int saturdays = 0;
	private int sundays = 0;
	private Date resetTime = new Date();
	
	private Date contractStart = null;
	
	private int alreadyCharged = 0;
	
	/**
	 * When true, calculate writes credit and this week's charged count back to the line, where
	 * initialise reads them on the next run.
	 */
	private static boolean updateAlreadyCharged = false;
	
	
	public HireCalendarCalculation(  )
	{
		if ( ExtraLogging.isOn() )
			logger.debug( "New HireCalendarCalculation instance ");
	}
	
	
	public HireCalendarCalculation( BusinessDocument chead )
	{
		if ( ExtraLogging.isOn() )
			logger.debug( "New HireCalendarCalculation instance: Document ");
		
		setContract( chead );
	}

	
	public void calculate( RentalLine detail, Date end )
	{
		calculate( detail, end, false );
	}	
	
	
	private GregorianCalendar endCal2 = new GregorianCalendar();
	Date ti = new Date();
	long start = 0;
	/**
	 * end2 is the end the walk stops at; calculate's parameter of the same name shadows it, so
	 * unqualified uses there mean the caller's date.
	 */
	Date end2=null;
	
	/**
	 * Runs the walk for one line: resolves policy and calendar, seeds counters, puts the cursor at
	 * the line's from date and time-out, then steps it to the end. When not returning, the end is
	 * pulled back a day so a rental ending today is billed only to yesterday. At the close the
	 * caller's date is overwritten with the end the walk used.
	 */
	public void calculate( RentalLine detail, Date end2, boolean aReturning )
	{
		Date endDate = new Date( end2.getTime() );
		this.endParameter = new Date( end2.getTime() );
		
		if ( ExtraLogging.isOn() )
		{
			logger.debug( "Calculating " + detail.getPdesc() + "    From: " + detail.getDateFrom() + "    Ending: " + endDate
					+ "    Return: " + aReturning );
			logger.debug( "Using policy " + this.getPolicy().getNam() );
		}
		
				
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime( endDate );
		
		
		//it must be kept in mind that the end parameter is the date the detail ends
		//if the rental is ending today, then we don't bill up to today in the
		//first instance
		if ( !aReturning )
		{
			cal.add( Calendar.DATE, -1 );
		}
		
		this.setTimeInMillis( cal.getTimeInMillis() );

		if ( ExtraLogging.isOn() )
		{
			logger.debug( "Calculating " + detail.getPdesc() + "    From: " + detail.getDateFrom() + "    Ending: " + endDate
					+ "    Return: " + aReturning );
			logger.debug( "Using policy " + this.getPolicy().getNam() );
		}
		
		
		BusinessDocument head = null;

		try
		{
			// A JDataNotFoundException from any of these lookups falls back to the NORMAL policy
			// and calendar.
			head = ((DetailLine)detail).getHead();
			setPolicy( head );
			String calStr = initialiseCalendar( head );
			setCalendar( calStr );
		} catch ( JDataNotFoundException ex)
		{
			setPolicy( "NORMAL" );
			setCalendar( "NORMAL" );
		}
		
		
		start = System.currentTimeMillis();
		
		
		// end becomes the same Date object as end2, so later end.setTime calls, as in
		// initUpToLastDayOnly, move end2 too.
		this.end2 = new Date( cal.getTimeInMillis() );
		end = this.end2;
		
		daysOnHire = detail.getDayes();
		
				
		setDetail( detail );
		
		returning = aReturning;
		
		// initialise reads the line's stored counts and the policy's max and flags, so detail and
		// policy must already be set.
		initialise( );


		if ( !policy.isUpToLastChargableDayOnly() && !aReturning )
		{
			initUpToLastDayOnly( );
		}

		initialiseTime( );
		
		ti.setTime( this.getTimeInMillis() );
		
		// A line starting on the end day is recorded as one day and returns before the walk, so
		// nothing is written back to the line.
		if ( isSameDay( ti, endParameter) )
		{
			detailTotals.put( detail, 1);
			if ( ExtraLogging.isOn() )
				logger.debug( "Same Day! ");
			
			
			long endCalc = System.currentTimeMillis();
			CALC_TIME+= ( endCalc - start );
				
			return;
		}
		
		if ( !policy.isUpToLastChargableDayOnly() )
		{
			// Here the end is the caller's original date; when not returning it is set one minute
			// before the line's time-out. Example: time-out 09:30 gives 09:29:59.999, and with the
			// cursor at 09:30 each day the last day classified is the one before the end date.
			GregorianCalendar end = new GregorianCalendar();
			end.setTime( end2 );
			Date time = detail.getTimeOut( );
			
			if ( !aReturning )
			{
				String hourString = hourFormatter.format( time );
				String minuteString = minuteFormatter.format( time );
				Integer hours = Integer.parseInt( hourString );
				Integer minutes = Integer.parseInt( minuteString );
				// The end takes the line's time-out hour and minute. It is then moved back one
				// minute.
				end.set( Calendar.HOUR_OF_DAY, hours  );
				end.set( Calendar.MINUTE, minutes );
				end.add( Calendar.MINUTE, -1 );
				end.set( Calendar.SECOND, 59 );
				end.set( Calendar.MILLISECOND, 999 );
			}

			
			endCal2.setTime( end.getTime() );
			
			if ( ExtraLogging.isOn() )
				logger.debug( "ending (up to last ticked): " + endCal2.getTime() );
			
	
			// Each add(DATE, 1) classifies the current day and then advances; a cursor already
			// past the end counts nothing and leaves any earlier detailTotals value.
			while ( getTimeInMillis() < endCal2.getTimeInMillis() )
			{
				this.add( Calendar.DATE, 1 );
			}
		}
		else
		{
			if ( ExtraLogging.isOn() )
				logger.debug( "ending (up to last unticked): " + new Date( this.end2.getTime() ) );

			// Walks while the cursor, at time-out each day, is not after end2, which for a
			// non-return already lies a day before the caller's end.
			while ( getTimeInMillis() <= this.end2.getTime() )
			{
				this.add( Calendar.DATE, 1 );
			}
		}
		
		
		if ( policy.isUpToLastChargableDayOnly() && !aReturning )
			this.end = this.end2; 
		
		if ( ExtraLogging.isOn() )
		{
			long endCalc = System.currentTimeMillis();
			LATEST_MILLI = ( endCalc - start );
			CALC_TIME+= LATEST_MILLI;
			HireCalendarCalculation.CALC_COUNT++;
			logger.debug( "calc took " + CALC_TIME + "ms" );
		}
		
		//hard commit abstraction: tight coupling
		//set the credit received
		//set already charged
		if ( updateAlreadyCharged )
		{
			if ( ExtraLogging.isOn()  )
				logger.debug( this.getTime() + " setting credit to " + creditAbsorbed ); 
			// Narrowed to short as the line stores them; initialise reads them back as the next
			// run's starting point.
			detail.setCredit( (short)creditAbsorbed );
			
			if ( ExtraLogging.isOn()  )
				logger.debug( this.getTime() + " setting already_charged to " + charged ); 
			detail.setAlreadyCharged( (short)charged );
		}
		
		
		// The caller's date takes end2, which may have been moved back to the last chargeable day.
		end2.setTime( this.end2.getTime() );
	}
	
	
	SiteKey siteKey = new SiteKey( );
	
	/**
	 * Uses the head's calendar; when blank, the customer site's calendar for a non-zero site,
	 * otherwise, or if the site is not found, the customer's.
	 */
	private String initialiseCalendar( BusinessDocument head )
	{
		String cal = head.getCalendar();
		
		if ( cal == null || cal.isEmpty() )
		{
			int d = head.getDepot();
			int s = head.getSite();
			String c = head.getCust();
			this.siteKey.setCust(c);
			this.siteKey.setDepot(d);
			this.siteKey.setSite(s);
			
			try
			{
				if ( s != 0 )
				{
					CustomerSite site = siteMap.get( this.siteKey );
					if ( site == null )
					{
						site = CustomerSite.findbyDepotCustSite( (short)d, c, (short)s );
						siteMap.put( this.siteKey, site );
					}
					cal = site.getCalendar();
				}
				else
				{
					cal = initialiseCalendarFromCustomer( head );
				}
			}
			catch ( JDataNotFoundException exc )
			{
				cal = initialiseCalendarFromCustomer( head );
			}
		}
		
		return cal;
	}
	
	
	
	/**
	 * freeDays becomes an empty list, so isBankHoliday finds no holidays until the next
	 * setCalendar reloads one.
	 */
	public static void initialiseCalendarCache( )
	{
		freeDays = new ArrayList<Date>();
		calendarMap = new HashMap<String, Collection>();
	}
		

	public static void initialisePolicyCache( )
	{
		policyMap = new HashMap<String, HirePolicy>();
	}
	
	
	public static void initialiseSiteCache( )
	{
		siteMap = new HashMap<SiteKey, CustomerSite>();
	}


	/**
	 * Only DATE may change. Each pass first classifies the day being left, counting it into
	 * alreadyCharged when chargeable, then closes the week once daysPassed reaches 7, moving
	 * charged into totalCharged and restarting the weekly counters. Callers here step by 1 or -1.
	 */
	@Override
	public void add( int field, int amount )
	{
		if ( field != Calendar.DATE )
			throw new RuntimeException( "You may only add to the DATE field with this class!" );

		boolean chargable = false;
		
		for ( int i = 0; i < Math.abs(amount); i++ )
		{

			chargable = isChargable( detail );
			if ( !chargable )
			{
				if ( ExtraLogging.isOn() )
					logger.debug( this.getTime() + "is not chargable" );
			}
			else
				alreadyCharged++;
					
			// The check follows the classification, so the day that makes daysPassed 7 still
			// belongs to the week it ends.
			if ( daysPassed >= DAYS_IN_WEEK )
			{
				if ( ExtraLogging.isOn() )
					logger.debug( this.getTime() + "is the end of the week" );

				creditAbsorbed = 0;
				daysPassed = 0;
				alreadyCharged = 0;
				totalCharged+= charged;
				charged = 0;				
			}
			
			super.add( field, amount );
		}
		
		// Refreshed after every call, so the walk's last step leaves the final figure for the
		// line.
		days = totalCharged + charged;
		detailTotals.put( detail, days );
		
	}
	
	
	public short getCredit()
	{
		return (short)this.creditAbsorbed;
	}
	
	
	public short getAlreadyCharged()
	{
		return (short)this.charged;
	}

	
	/**
	 * Decides whether the cursor's day is charged, updating counters as a side effect, so
	 * classifying a day twice counts it twice. True means the day counts toward alreadyCharged,
	 * even where the end-day rules add nothing to charged.
	 */
	private boolean isChargable(RentalLine detail)
	{
		int today = this.get( this.DAY_OF_WEEK );
		boolean startDay = isStartDay();
		boolean endDay = isEndDay();
	
		
		// A rental starting on a Saturday is charged one day if it ends that Saturday, or on the
		// first Sunday with nothing yet charged.
		if ( oddness )
		{
			if ( today == Calendar.SATURDAY )
				saturdays++;
			
			if ( today == Calendar.SUNDAY )
				sundays++;
			
			if ( today == Calendar.SATURDAY && startDay )
				startedSaturday = true;
			
			if ( today == Calendar.SATURDAY && endDay && saturdays == 1 && startedSaturday )
			{
				charged++;
				return true;
			}
			if ( today == Calendar.SUNDAY && sundays == 1 && endDay && startedSaturday && saturdays == 1 && charged == 0  )
			{
				charged++;
				return true;
			}
				
		}
		
		boolean blackHole = false;
		// A bank holiday other than the start day is not charged and does not advance daysPassed,
		// so the week stretches by a day.
		if ( this.isBlackHole() && !this.isStartDay() )
		{
			blackHole = true;
		}
		else
			daysPassed++;
		
		if ( today == Calendar.SATURDAY )
		{
			if ( oddness )
			{
				if ( startDay )
				{
					startedSaturday = true;
					
					if ( !policy.isSaturdayChargable() )
					{
						carrying++;
						
						if ( ExtraLogging.isOn() )
							logger.debug( this.getTime() + " forces a day to be carried... carrying " + carrying + " days." );
					}
				}
			}
				
			// Uncharged Saturdays, like Sundays below, count as credit unless also bank holidays;
			// under oddness a start on one owes a carried day.
			if ( !policy.isSaturdayChargable() && !blackHole )
				creditAbsorbed++;
		}
		
		if ( today == Calendar.SUNDAY )
		{
			if ( oddness )
			{
				if ( startDay )
				{
					startedSunday = true;
					
					if ( !policy.isSundayChargable() )
					{
						carrying++;		
						
						if ( ExtraLogging.isOn() )
							logger.debug( this.getTime() + " forces a day to be carried... carrying " + carrying + " days." );
					}
				}
			}
			
			if ( !policy.isSundayChargable() && !blackHole )
				creditAbsorbed++;
		}
		
		
		boolean flexi = false;
		
		// On a return run's return day, an uncharged return day inside flexitime is skipped, and
		// on a weekday carried days are charged and carried is set.
		if ( returning && this.isReturnDay() && !policy.isUpToLastChargableDayOnly() )
		{
			if ( !policy.isReturnDayChargable() && isWithinFlexitime() )
			{
					if ( ExtraLogging.isOn() )
						logger.debug( this.getTime() + "is within flexitime definition." );
					flexi = true;
			}
			if ( today != Calendar.SATURDAY && today != Calendar.SUNDAY )
			{
				if ( ExtraLogging.isOn() )
					logger.debug( " adding " + carrying + " carried days." );
				charged+= carrying;
				carrying = 0;
				carried = true;				
			}
		}
		
		int chargableDaysRemaining = ( max - charged );		
		if ( chargableDaysRemaining < 0 && !carried )
			throw new RuntimeException( "Invalid max charge days!" );
		
		//credit check here needs re-factoring, too complicated in its current state
		
		if ( alreadyCharged != 0 )
		{
			// Once alreadyCharged reaches a multiple of max the day is credit. Example: max 5,
			// week from Monday: Monday to Friday give alreadyCharged 1 to 5, Saturday finds 5 % 5
			// == 0 and is absorbed; a false result leaves alreadyCharged at 5, so Sunday is
			// absorbed too before rollover.
			if (  (alreadyCharged % max) == 0 )
			{
				creditAbsorbed++;
				
				if ( ExtraLogging.isOn() )
					logger.debug( this.getTime() + "is a credit day absorbed for " + detail.getPdesc() + " " + detail.getReg() );
				
				return false;
			}
		}
		
		if ( blackHole )
			return false;
		
		if ( today == Calendar.SATURDAY && !policy.isSaturdayChargable() )
		{
			return false;
		}
		
		if ( today == Calendar.SUNDAY && !policy.isSundayChargable() )
		{
			return false;
		}

		if ( flexi )
		{
			return false;
		}
		
		// A non-end day adds one. On a return end day, a chargeable return day adds one, otherwise
		// only a cursor before end does. On another end day, up-to-last policies add carried days
		// plus one, others add carried days if any, else one while totalCharged is below max.
		boolean ed = isEndDay();
		boolean ch = policy.isUpToLastChargableDayOnly();
		
		if ( !ed )
		{
			charged++;
		}
		else if ( returning && isReturnDay() )
		{
			if ( policy.isReturnDayChargable() )
			{
				charged++;
			}
			else
			{
				Date d = this.getTime();
				if ( d.compareTo( end ) < 0 )
					charged++;
			}
		}
		else
		{
			if ( ch )
			{
				if ( ExtraLogging.isOn() && carrying > 0 )
					logger.debug( "Adding " + carrying + " carried days");
				charged+= carrying;
				charged++;
			}
			else if ( carrying > 0)
			{
				if ( ExtraLogging.isOn() )
					logger.debug( "Adding " + carrying + " carried days");
				charged += carrying;
			}
			else if ( totalCharged < max )
				charged++;
		}
		
		
		if ( ExtraLogging.isOn() )
			logger.debug( this.getTime() + " is chargable! Charged this week: " + charged 
					+ " Total: " + ( totalCharged + charged ) + " for " + detail.getPdesc() +
					" " + detail.getReg() );
			
		return true;
		
	}
	
	
	Date endDay = null;
	
	/**
	 * Walks back from the caller's end until isChargable accepts a day and stores it in end, and
	 * so in end2. The probe changes counters through both isChargable and add, hence the
	 * initialise and restored cursor afterwards.
	 */
	private void initUpToLastDayOnly( )
	{
	
		if ( ExtraLogging.isOn() )
			logger.debug( "Calculating up to last chargable day" );
		
		endDay = new Date( endParameter.getTime() );
		Date t = new Date( this.getTimeInMillis() );
		this.setTime( endDay );
		
		while ( !isChargable( detail ) )
		{
			add( Calendar.DATE, -1 );
		}
		
		end.setTime(  this.getTimeInMillis() );
		if ( ExtraLogging.isOn() )
			logger.debug( "End date: " + end );
		
		initialise( );
		this.setTime( t );
	}
	
	
	public Date getEndDate( )
	{
		return end;
	}
	
	
	/**
	 * daysPassed starts at alreadyCharged + creditAbsorbed: a line stored with 3 charged and 1
	 * credit resumes four days into its week and rolls over after three more counted days.
	 */
	private void initialise( )
	{
		daysPassed = 0;
		creditAbsorbed = 0;
		totalCharged = 0;
		days = 0; //(shall return this summed)
		charged = 0;
		max = 0;
		oddness = false;
		this.alreadyCharged = 0;
				
		
		//extremely awkward.  This has to do with the child detail
		//being exploded into sub details.  The first detail has the parent's
		//details set on it.  The second (the rest) of the details do not
		//have these details set on them.
		//initialise now gets the already charged and credit based on the
		//actual line being billed
		this.alreadyCharged = detail.getAlreadyCharged();
		
		if ( ExtraLogging.isOn() )
			logger.debug( "Already charged: " + this.alreadyCharged );
		
		creditAbsorbed = detail.getCredit();
		
		if ( ExtraLogging.isOn() )
			logger.debug( "Credit absorbed: " + creditAbsorbed );
		
		daysPassed = alreadyCharged + creditAbsorbed;
		
		max = policy.getMaxCharge( );
		
		oddness = policy.isStartDayOddness( );
		
		resetTime = policy.getTimeOutReset();
		
		carrying = 0;
	}
	
	
	
	private GregorianCalendar fromCal = new GregorianCalendar();
	/**
	 * Cuts the from date to midnight, then rolls hour and minute up from zero by the time-out's
	 * values, e.g. 9 and 30 give 09:30 on that date. setTimeInMillis and roll bypass the
	 * overridden add, so no day is counted.
	 */
	private void initialiseTime( )
	{
		if ( ExtraLogging.isOn() )
			logger.debug( "Initialising time" );
		
		Date from = detail.getDateFrom( );
		fromCal.setTime( from );
		
		//reset everything else.
		fromCal.set( GregorianCalendar.HOUR_OF_DAY, 0 );
		fromCal.set( GregorianCalendar.MINUTE, 0 );
		fromCal.set( GregorianCalendar.SECOND, 0 );
		fromCal.set( GregorianCalendar.MILLISECOND, 0 );
		
		this.setTimeInMillis( fromCal.getTimeInMillis() );

		Date time = detail.getTimeOut();
		String hourString = hourFormatter.format( time );
		String minuteString = minuteFormatter.format( time );
		Integer hours = Integer.parseInt( hourString );
		Integer minutes = Integer.parseInt( minuteString );
		this.roll( Calendar.HOUR_OF_DAY, hours );
		this.roll( Calendar.MINUTE, minutes );
	}

	
	private GregorianCalendar timeOut = new GregorianCalendar();
	private GregorianCalendar gc = new GregorianCalendar();
	Date gt = new Date();
	Date to = new Date();
	
	/**
	 * Sets the line's time-out to the cursor's date at the policy's reset hour and minute.
	 */
	public void resetTimeOut( )
	{
		timeOut.setTime( resetTime );
		int hour = timeOut.get( timeOut.HOUR_OF_DAY );
		int minute = timeOut.get( timeOut.MINUTE );
		
		gt.setTime( this.getTimeInMillis() );
		gc.setTime( this.convertToMidnight( gt ) );
		gc.set( GregorianCalendar.HOUR_OF_DAY, hour );
		gc.set( GregorianCalendar.MINUTE, minute );
		to.setTime( gc.getTimeInMillis() );
		
		detail.setTimeOut( to );
	}
	
	Date b = new Date();
	public boolean isBankHoliday( )
	{
		b.setTime( this.getTimeInMillis() );
		boolean check = freeDays.contains( convertToMidnight(b) );
		if ( check && ExtraLogging.isOn() )
			logger.debug( this.getTime() + "is a bank holiday!" );
		return check;
	}
	
	private boolean isBlackHole( )
	{
		return ( isBankHoliday() );
	}
	
	private GregorianCalendar c = new GregorianCalendar();
	private GregorianCalendar endCal = new GregorianCalendar();
	
	/**
	 * The line's time-out on the end date plus the policy's flexitime hours and minutes, e.g.
	 * 08:00 plus 01:30 gives 09:30; the shared flexitime field is reused per call.
	 */
	private Date getFlexiTime( )
	{
		c.setTime( detail.getTimeOut() );
		endCal.setTime( end );
		c.set( Calendar.DAY_OF_MONTH, endCal.get( Calendar.DAY_OF_MONTH ) );
		c.set( Calendar.MONTH, endCal.get( Calendar.MONTH ));
		c.set( Calendar.YEAR, endCal.get( Calendar.YEAR ) );
		Date time = policy.getFlexiTime( );
		String hourString = hourFormatter.format( time );
		String minuteString = minuteFormatter.format( time );
		Integer hours = Integer.parseInt( hourString );
		Integer minutes = Integer.parseInt( minuteString );
		c.add( GregorianCalendar.HOUR_OF_DAY, hours );
		c.add( GregorianCalendar.MINUTE, minutes );
		flexitime.setTime( c.getTimeInMillis()  );
		return flexitime;
	}
	
	
	Date now = new Date();
	
	private boolean isReturnDay( )
	{
		now.setTime( this.getTimeInMillis() );
		return isSameDay( now, end );
	}
	
	SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy");
	Date t = new Date();
	Date f = new Date();
	
	/**
	 * True when end falls before the flexitime deadline on the same day; a deadline pushed past
	 * midnight never matches.
	 */
	private boolean isWithinFlexitime( )
	{
		f.setTime( getFlexiTime().getTime() );
		t.setTime( end.getTime() );
		if ( isSameDay( t, f ) )
		{
			return ( t.compareTo( f ) < 0 );
		}
		
		return false;		
	}
	
	
	public static boolean isSameDay( Date date1, Date date2 )
	{
		String d1 = formatter.format( date1 );
		String d2 = formatter.format( date2 );
		return d1.equals(d2);
	}
	
	
	/**
	 * Taken from the line on first use, then kept for this instance until setContractDateStarted
	 * replaces it.
	 */
	private boolean isStartDay( )
	{
		if ( contractStart == null )
			contractStart = detail.getDateStarted();

		return isSameDay( contractStart, this.getTime() );
	}

	
	Date e = new Date();
	private boolean isEndDay( )
	{
		e.setTime( this.getTimeInMillis() );
		return isSameDay( e, end );
	}
	
	
	/***
	 * Strips the time of day from a date.
	 * 
	 * @param date
	 * @return the same day at midnight
	 */
	public static Date convertToMidnight( Date date )
	{
		try
		{
			String formatted = formatter.format( date );
			return formatter.parse( formatted );

		}
		catch ( ParseException ex )
		{
			throw new WrappedException( ex );
		}
	}
	

	@Override
	public int getDaysCharged( RentalLine line )
	{
		Integer days = detailTotals.get( line );
		
		if ( ExtraLogging.isOn() )
			logger.debug( "How many days for " + line.getPdesc() + " = " + days );
		
		if ( days == null )
			return 0;

		return days;
	}
	
	
	/**
	 * The days charged for the line, started on aStart, from aFirst up to and including anEnd (as
	 * on its return), as the plant utilisation enquiry counts the days an item could be hired.
	 */
	@Override
	public int getDaysCharged(RentalLine line, Date aStart, Date aFirst, Date anEnd) 
	{
		// A return-mode calculate after rewriting the line's start and from dates, so the line
		// itself is changed.
		line.setDateStarted(aStart);
		setContractDateStarted(aStart);
		line.setDateFrom(aFirst);
		calculate(line, anEnd, true);
		return getDaysCharged(line);
	}
	
	
	public BusinessDocument getContract()
	{
		return contract;
	}
	
	private CustomerKey key = new CustomerKey();
	private String initialiseCalendarFromCustomer( )
	{
		return initialiseCalendarFromCustomer( contract );
	}


	private String initialiseCalendarFromCustomer( BusinessDocument doc )
	{
		Customer customer = null;
		
		try
		{
			key.setDepot( (short)doc.getDepot() );
			key.setCod( doc.getCustomer() );
			customer = getCustomer( key );
		}
		catch ( JDataNotFoundException jd )
		{
			// customer stays null and is reported below
		}
		
		// A document with no customer (a blank contract) uses the calendar named "NORMAL", as
		// calculate does for a line whose head is not found.
		String calendar = customer != null ? customer.getCalendar() : "NORMAL";
		setCalendar( calendar );
		return calendar;
	}


	/**
	 * Calendar from the document, else the customer's; policy by the document's name, else the
	 * customer's at the document's location, else NORMAL; then max from that policy, so a policy
	 * must be found.
	 */
	public void setContract( BusinessDocument contract )
	{
		this.contract = contract;
		if ( contract.getCalendar() != null )
			setCalendar( contract.getCalendar() );
		else
		{
			initialiseCalendarFromCustomer();
		}
		
		
		String p = contract.getPolicy();
		if ( p != null && !p.isEmpty() )
		{
			setPolicy( contract );
		}
		else
		{
			key.setDepot( (short)contract.getLocation() );
			key.setCod( contract.getCustomer() );
			
			Customer customer = null;
			try
			{
				customer = getCustomer( key );
			}
			catch ( JDataNotFoundException jd )
			{
				// no customer: the "NORMAL" policy, as for the calendar
			}

			setPolicy( customer != null ? customer.getPolicy() : "NORMAL" );
		}
		
		 max = policy.getMaxCharge( );

	}
	
	
	/**
	 * Whatever HirePolicy.findbyPK returns on a miss is cached in policyMap.
	 */
	public static HirePolicy getPolicy( String policy )
	{
		HirePolicy p = policyMap.get( policy );
		if ( p == null )
		{
			p = HirePolicy.findbyPK( policy );
			policyMap.put( policy, p );
		}
		return p;
	}
	
	
	/**
	 * The key passed in is a reused field, so a copy goes into the map; the caller's object would
	 * let its next setDepot or setCod alter the cached key. Callers catch JDataNotFoundException
	 * from the lookup.
	 */
	public static Customer getCustomer( CustomerKey key )
	{
		Customer customer = customerMap.get( key );
		if ( customer == null )
		{
			customer = Customer.findbyLocationCust( key.getDepot(), key.getCod() );
			CustomerKey copy = new CustomerKey();
			copy.setDepot( key.getDepot() );
			copy.setCod( key.getCod() );
			customerMap.put( copy, customer );
		}
		return customer;
	}

	
	@Override
	public void setPolicy(HirePolicy policy)
	{
		this.policy = policy;
	}
	
	
	@Override
	public HirePolicy getPolicy( )
	{
		return policy;
	}


	@Override
	public void setReturn(boolean returning)
	{
		this.returning = returning;
	}
	

	public String getCalendar()
	{
		return calendar;
	}


	/**
	 * Loads free days from HireCalendar once per name; freeDays is static, so this changes
	 * bank-holiday results for every instance.
	 */
	@Override
	public void setCalendar(String name)
	{
		this.calendar = name;
		freeDays.clear();

		Collection holidays = calendarMap.get( calendar );
		if ( holidays == null )
		{
			holidays = HireCalendar.getFreeDays( calendar );
			calendarMap.put( calendar, holidays );
		}
		
		
		freeDays.addAll( holidays );
	}


	public RentalLine getDetail() {
		return detail;
	}


	public void setDetail(RentalLine detail) {
		this.detail = detail;
	}
	
	
	/***
	 * Sets up a policy from a policy name
	 * 
	 *
	 * @param policy
	 */
	private void setPolicy( String policy )
	{

		HirePolicy p = policyMap.get( policy );
		
		if ( p == null )
		{
			p = HirePolicy.findbyPK( policy );
			policyMap.put( policy, p );
		}

		this.policy = p;
	}


	
	/**
	 * Sets up the policy from the contract
	 * @param head
	 */
	private void setPolicy( BusinessDocument head ) 
	{
		if ( this.policy == null || ( (this.policy != null) && (this.policy.getNam() != head.getPolicy()) ) )
		{
			String policy = head.getPolicy();
			HirePolicy p = policyMap.get( policy );
			if ( p == null )
			{
				p = HirePolicy.findbyPK( head.getPolicy( ) );
				policyMap.put( policy, p );
			}
	
			this.policy = p;			
		}
	}


	private GregorianCalendar nextInvoiceDate = new GregorianCalendar( );
	/**
	 * More than 4 invoice weeks means a year on; otherwise the weeks are added and the date steps
	 * back until DAY_OF_WEEK equals invoice day + 1. Example: Wednesday, 2 weeks, invoice day 5:
	 * two weeks on is a Wednesday, stepping back five days to Friday. The same calendar object is
	 * returned each call.
	 */
	@Override
	public GregorianCalendar getNextInvoiceDate( RentalLine aRentalLine, Date aDate ) 
	{
		BusinessDocument aHead = aRentalLine.getHead();
		setPolicy( aHead );

		nextInvoiceDate.setTime( aDate );
		if ( policy.getInvoiceWeeks() > 4 )
		{
			nextInvoiceDate.add( GregorianCalendar.YEAR, 1 );
			return nextInvoiceDate;
		}
		nextInvoiceDate.add( GregorianCalendar.WEEK_OF_YEAR, policy.getInvoiceWeeks() );
		while ( nextInvoiceDate.get( GregorianCalendar.DAY_OF_WEEK ) != policy.getInvoiceDay() + 1 )
		{
			nextInvoiceDate.add( GregorianCalendar.DATE, -1 );
		}
		
		return nextInvoiceDate;
	}


	public void setContractDateStarted(Date date)
	{
		contractStart = date;
	}

	
	public static boolean isUpdateAlreadyCharged()
	{
		return updateAlreadyCharged;
	}
	
	
	public static void setUpdateAlreadyCharged(boolean updateAlreadyCharged)
	{
		HireCalendarCalculation.updateAlreadyCharged = updateAlreadyCharged;
	}

}
