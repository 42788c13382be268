/*
 * Counts the chargeable hire days for a rental line between a from date and a to date under a hire
 * policy, and works out next invoice dates. The constructors take the calendar name and the policy
 * from the contract, or from its customer when the contract lacks them. Customers and policies are
 * held in static maps shared by all instances. calculateChargeableDays resolves the policy again
 * from the line's head, builds a ChargeableDay and walks the range one day at a time. It caps the
 * charge in each week, and each week begins on the weekday of the start date. setReturn must be
 * called before a count, and getEndDate is valid only after one.
 */
package ie.torletec.hire.calc;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.hire.HirePolicy;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.RentalLine;
import ie.torletec.util.performancecachemanager.PerformanceCacheManager;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public final class HireCalculationSimple implements Calculation
{
	/**
	 * When true, the last day of the range is the return day and may be charged. When false, the
	 * last day sets the end date and the weekly count is stored on the line.
	 */
	boolean returning;
	
	HirePolicy policy;
	
	String calendarName;
	
	Calendar endDate;

	private int alreadyCharged;
	
	/**
	 * Keyed by policy name and shared by all instances. initialisePolicyCache replaces it with an
	 * empty map.
	 */
	protected static HashMap<String, HirePolicy> policyMap = new HashMap<String, HirePolicy>();
	
	/**
	 * Keyed by depot and customer code. setCustomer seeds it and getCustomer fills it on a miss.
	 */
	protected static HashMap<CustomerKey, Customer> customerMap = new HashMap<CustomerKey, Customer>();
	
	/**
	 * Built inside a count when null and cleared when the count ends, so a value set from outside
	 * is used for one count only.
	 */
	private ChargeableDay chargeableDay;
	
	public HireCalculationSimple(BusinessDocument chead)
	{
		setContract(chead);
	}
	
	/**
	 * Seeds the customer cache first, so setContract finds this customer without a lookup.
	 */
	public HireCalculationSimple(BusinessDocument chead, Customer cust)
	{
		setCustomer(cust);
		setContract(chead);
	}
	/**
	 * @param line
	 * @return int charged days for DocumentLine
	 */
	public int getDaysCharged(RentalLine line)
	{
		// Counts up to the present moment, starting from the weekly count already stored on the
		// line.
		return calculateChargeableDays(line, line.getDateStarted(), line.getDateFrom(), new Date());
	}
	
	/**
	 * @param line
	 * @return int charged days for DocumentLine
	 */
	public int getDaysCharged(RentalLine line, Date start, Date from, Date to)
	{
		return calculateChargeableDays(line, start, from, to);
	}	
	
	
	/* (non-Javadoc)
	 * @see ie.torletec.hire.calc.Calculation#getDaysCharged(ie.torletec.hire.RentalLine, java.util.Date, java.util.Date, java.util.Date, int)
	 */
	public int getDaysCharged(RentalLine line, Date start, Date from,
			Date to, int daysAlreadyCharged)
	{
		return calculateChargeableDays(line, start, from, to, daysAlreadyCharged);
	}

	private int calculateChargeableDays(RentalLine line, Date start,
			Date from, Date to) {
		
		return calculateChargeableDays(line, start, from, to, line.getAlreadyCharged());
	}

	private int calculateChargeableDays(RentalLine line, Date start,
			Date from, Date to, int daysAlreadyCharged)
	{
		// The cap comes from the policy in use once the line's head has been looked up below.
		int MAXCHARGEDAYS_IN_WEEK;

		int WEEKDAYS = 1;
		int CHARGEABLE_DAYS = 0;
		// Starting from the days already charged lets the weekly cap carry over from an earlier
		// invoice run.
		int CHARGED_THIS_WEEK = daysAlreadyCharged;
		
		// The Sam Hire calculation method ignores days already charged
		if (SystemConfiguration.useSamHireCalculationMethod())
		{
			CHARGED_THIS_WEEK = 0;
		}
		
		Day startDay = new Day(start);
		Day fromDay = new Day(from);
		Day toDay = new Day(to);	
		endDate = Calendar.getInstance();
		
		
		BusinessDocument detailHead = null;
		
		try
		{
			// A line copied from another detail takes its policy and calendar from the source
			// line's head. A not-found lookup leaves detailHead null, so the policy and calendar
			// already set stay in use.
			if(((DetailLine) line).getSourceDetail() != null)
			{
				detailHead = ((DetailLine) line).getSourceDetail().getHead();
			}
			else
			{
			 detailHead = ((DetailLine) line).getHead();
			}
		}
		catch (JDataNotFoundException e)
		{}
		
		if(detailHead != null)
		{
			String policyName = detailHead.getPolicy();
			
			// The database is read only when both the general cache and the hire-policy cache are
			// off.
			if(!PerformanceCacheManager.isIsCacheEnabled() && !PerformanceCacheManager.isHirePolicyCacheEnabled())
			{
				policy = HirePolicy.findbyPK(policyName);
			}
			else
			{
				policy = (HirePolicy) PerformanceCacheManager.getHirePolicyMap().get(policyName);
			}
			calendarName = detailHead.getCalendar();
		}
		MAXCHARGEDAYS_IN_WEEK = policy.getMaxCharge();
		  
		
		if(chargeableDay == null)
		{
			setChargeableDay(ChargeableDayFactory.createChargeableDay(policy, start, calendarName));
		}
		
		// Example: a hire starts on a Monday, the cap is 5, the range runs from that Monday to the
		// next Monday and every day is chargeable. Monday to Friday charge 5 days and the weekend
		// hits the cap. The counter resets when the walk reaches Monday again, and the last-day
		// branch decides the final Monday.
		while(fromDay.compareTo(toDay) < 1)  // From date less or equal to to date?
		{
			if(fromDay.compareTo(toDay) == 0) // if from day is equal to to date
			{
				if(isReturn()) // if day is day of return
				{
					// A return day is charged only if it is chargeable and under the cap. After
					// that, either the policy always charges it or the return time must pass the
					// flexi time.
					if(chargeableDay.isChargeableDay(fromDay) && CHARGED_THIS_WEEK < MAXCHARGEDAYS_IN_WEEK) // if chargeable day and below the weekly maximum
					{
						 if(policy.chargeReturnDay()) // charge for return day
						{
							CHARGEABLE_DAYS += 1;
							CHARGED_THIS_WEEK += 1 ;
						}
						 else if(chargeForReturnDay(from, to,
								policy.getFlexiTime())) // if return is past the flexitime
						{
							CHARGEABLE_DAYS += 1;
							CHARGED_THIS_WEEK += 1 ;
						}
					}
				}
				else  // if not day of return make sure that day of invoice time starts from the to date not
						// next day
				{
					Calendar fromDate = Calendar.getInstance();
					fromDate.setTime(from);
					Day endDay = new Day();
					// When the policy moves the next from date past the to date, the to day is
					// charged here and the end date becomes the next day. Otherwise the to day is
					// left uncharged and becomes the end date, so the next run starts on it.
					if(policy.ifSettingFromDateToDateAfterCalc())
					{
						if(chargeableDay.isChargeableDay(fromDay) 
							&& CHARGED_THIS_WEEK < MAXCHARGEDAYS_IN_WEEK) // if chargeable day and below the weekly maximum then charge
						{
							CHARGEABLE_DAYS ++;
							CHARGED_THIS_WEEK ++;
						}
						endDay = new Day(toDay.addDays(1));
					}
					else
					{
						endDay = new Day(toDay);
					}
					
					// If the end day falls on the start weekday, the next run begins a new week,
					// so the stored count is reset.
					if(endDay.getDayNumberOfWeek() == startDay.getDayNumberOfWeek()) 
					{
						CHARGED_THIS_WEEK = 0;
					}
					
					// The end date keeps the from date's time of day, so a later count that starts
					// from it lines up with the hire time.
					endDate.setTime(endDay.getDate());
					endDate.set(Calendar.HOUR_OF_DAY, fromDate.get(Calendar.HOUR_OF_DAY)); 
					endDate.set(Calendar.MINUTE, fromDate.get(Calendar.MINUTE)); 
					endDate.set(Calendar.SECOND, fromDate.get(Calendar.SECOND)); 
					
					// This stores the weekly count for the next invoice run, and the cast to short
					// assumes the count fits.
					line.setAlreadyCharged((short) CHARGED_THIS_WEEK);
				}
			}
			else
			{			
				if(chargeableDay.isChargeableDay(fromDay)
						&& CHARGED_THIS_WEEK < MAXCHARGEDAYS_IN_WEEK)
				{
					CHARGEABLE_DAYS +=1;
					CHARGED_THIS_WEEK += 1;
				}
			}
			
			fromDay= fromDay.addDays(1);
			
			// A week is counted from the weekday the hire started, not from a fixed weekday.
			if(fromDay.getDayNumberOfWeek() == startDay.getDayNumberOfWeek())	// new week starts 
			{
				WEEKDAYS =1;
				CHARGED_THIS_WEEK =0;
			}
			else
			{
				WEEKDAYS +=1;
			}
		}
		// Cleared so the next count builds a ChargeableDay from the policy and start date in force
		// at that time.
		setChargeableDay(null);
		return CHARGEABLE_DAYS;
	}
	
	
	
	
	
	
	
	/**
	 * Compares only times of day, in minutes, and a from and to on the same day is always charged.
	 * Example: from at 09:00 (540) with a flexi time of 01:30 (90). A return at 10:00 (600) gives
	 * 630 >= 600, so it is not charged, while a return at 10:45 (645) is charged.
	 */
	private boolean chargeForReturnDay(Date from, Date to, Date flexitime)
	{
		Day fromDay = new Day(from);
		Day toDay = new Day(to);
		if(fromDay.compareTo(toDay) == 0) // if from day is equal to to date
			return true;
		
		Calendar fromCal = new GregorianCalendar();
		fromCal.setTime(from);
		Calendar toCal = new GregorianCalendar();
		toCal.setTime(to);
		Calendar flexiCal = new GregorianCalendar();
		flexiCal.setTime(flexitime);
		
		int fromTotalMinutes = (fromCal.get(Calendar.HOUR_OF_DAY) * 60) + fromCal.get(Calendar.MINUTE);
		int toTotalMinutes = (toCal.get(Calendar.HOUR_OF_DAY) * 60) + toCal.get(Calendar.MINUTE);
		int flexiTotalMinutes = (flexiCal.get(Calendar.HOUR_OF_DAY) * 60) + flexiCal.get(Calendar.MINUTE);
		
		if(fromTotalMinutes + flexiTotalMinutes >= toTotalMinutes)
		{
			return false;
		}
		
		return true;
	}

	
	/**
	 * Falls back to the policy named NORMAL when none is set.
	 */
	public HirePolicy getPolicy()
	{
		if (policy == null)
		{
			policy = HirePolicy.findbyPK("NORMAL");
		}
		return policy;
	}
	
	public void setPolicy(HirePolicy policy)
	{
		this.policy = policy;
	}
	
	private GregorianCalendar nextInvoiceDate = new GregorianCalendar();
	
	/**
	 * Adds the policy's invoice weeks to aDate, then steps back one day at a time until it reaches
	 * the invoice day. More than four weeks means one year is added, with no weekday alignment.
	 * getInvoiceDay()+1 is matched against Calendar.DAY_OF_WEEK, where 1 is Sunday, so an invoice
	 * day of 5 means Friday. The returned calendar is this instance's own field, so the next call
	 * changes it.
	 */
	public GregorianCalendar getNextInvoiceDate(RentalLine aRentalLine, Date aDate)
		{

			BusinessDocument aHead = aRentalLine.getHead();
			setPolicy(aHead);
			

			nextInvoiceDate.setTime(aDate);

			

			if (policy.getInvoiceWeeks() > 4)
			{
				nextInvoiceDate.add(GregorianCalendar.YEAR,1);
				return nextInvoiceDate;
			}
			else
			{
				nextInvoiceDate.add(GregorianCalendar.WEEK_OF_YEAR, policy.getInvoiceWeeks());
			}
			
			
			while (nextInvoiceDate.get(GregorianCalendar.DAY_OF_WEEK) != policy.getInvoiceDay()+1)
			{
				nextInvoiceDate.add(GregorianCalendar.DAY_OF_MONTH, -1);
			}

			
			return nextInvoiceDate;

		}


	/**
	 * On a map miss, the policy comes from the performance cache when it is enabled, or from the
	 * database otherwise, and the result is then stored in the map.
	 */
	private void setPolicy(BusinessDocument head)
	{
		if (this.policy == null || 	
			(this.policy != null && this.policy.getNam() != head.getPolicy())
								 )
		{
			String policy = head.getPolicy();
			HirePolicy p = policyMap.get(policy);
			if (p == null)
			{
				if (PerformanceCacheManager.isIsCacheEnabled())
				{
					p = (HirePolicy) PerformanceCacheManager.getHirePolicyMap().get(head.getPolicy());
				}
				else
				{
					p = HirePolicy.findbyPK(head.getPolicy());
				}
				policyMap.put(policy, p);
			}
			this.policy = p;
		}
	}

	

	/**
	 * @return the returning
	 */
	public boolean isReturn()
	{
		return returning;
	}

	/**
	 * @param returning the returning to set
	 */
	public void setReturn(boolean returning)
	{
		this.returning = returning;
	}
	
	
	public void setCalendar(String name)
	{
		this.calendarName = name;
	}

	public void setChargeableDay(
			ChargeableDay chargeableDay)
	{
		this.chargeableDay = chargeableDay;
	}
	
	/**
	 * The contract's own calendar and policy come first, and the customer for the contract's depot
	 * and code supplies whichever is missing. A null or empty policy counts as missing.
	 */
	public void setContract(BusinessDocument contract) 
	{
		if(contract.getCalendar() != null)
		{
			setCalendar(contract.getCalendar());
		}
		else
		{
			initialiseCalendarFromCustomer(contract);
		}
		
		String p = contract.getPolicy();
		
		if(p != null && !p.isEmpty())
		{
			setPolicy(contract);
		}
		else
		{
			key.setDepot((short) contract.getDepot());
			key.setCod(contract.getCustomer());
			Customer customer = getCustomer(key);
			setPolicy(customer.getPolicy());
		}
	}
	
	
	public static void setCustomer(Customer cust)
	{
		CustomerKey key = new CustomerKey(cust.getDepot(), cust.getCod());
		customerMap.put(key, cust);
	}
	
	/**
	 * Returns the cached customer, or loads the customer by depot and code and caches it.
	 */
	public static Customer getCustomer(CustomerKey key)
	{
		Customer customer = customerMap.get(key);
		
		
		if(customer == null )
		{
			customer = Customer.findbyLocationCust(key.getDepot(), key.getCod());
			customerMap.put(key, customer);
		}
	
		return customer;
	}
	
	private CustomerKey key = new CustomerKey();
	
	/**
	 * A not-found customer ends in a RuntimeException, so a contract with no calendar of its own
	 * and no known customer cannot be calculated.
	 */
	private String initialiseCalendarFromCustomer(BusinessDocument contract)
	{

		Customer customer = null;
		
		try
		{
			key.setDepot((short) contract.getDepot());
			key.setCod(contract.getCustomer());
			customer = getCustomer(key);
		}
		catch (JDataNotFoundException e)
		{
		}
		
		
		if(customer != null)
		{
			setCalendar(customer.getCalendar());
			
			return customer.getCalendar();
		}
		
		else
		{
			throw new RuntimeException("Can't initialise calendar for Hire Calculation!");
		}
	}
	
	/**
	 * On a map miss this always reads the database, whatever the cache settings are.
	 */
	private void setPolicy(String policy)
	{
		HirePolicy p = policyMap.get(policy);
		if (p == null)
		{
			p = HirePolicy.findbyPK(policy);
			policyMap.put(policy, p);
		}
		this.policy = p;
	}

	public static void initialisePolicyCache() 
	{
		policyMap = new HashMap<String, HirePolicy>();
	}

	/**
	 * endDate is assigned only inside a count, so calling this before a count fails.
	 */
	public Date getEndDate() {
		
		return this.endDate.getTime();
	}
	
	@Override
	public void setContractDateStarted(Date started)
	{
		// Not needed
		
	}	


	/**
	 * Follows the same end-date rule: when the policy moves from dates past the to date, the
	 * result is the day before fromDate, and otherwise it is fromDate's day.
	 */
	public Date getLastToDate(Date fromDate)
	{
		Day fromDay = new Day(fromDate);
		if(policy.ifSettingFromDateToDateAfterCalc())
		{
			 fromDay = new Day(fromDay.addDays(-1));
		}
		return fromDay.getDate();
	}
	

}
