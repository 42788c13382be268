package ie.torletec.hire.calc;

import ie.galrirel.hire.HirePolicy;
import ie.torletec.hire.RentalLine;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Used to calculate all charges for Hire
 * 
 *
 */
public interface Calculation
{

	/***
	 * Returns total chargeable days for a line.
	 * Is not any real time.  Needs to be set using calculate( ).
	 * 
	 *
	 * @param line 
	 * @return int
	 */
	public int getDaysCharged(RentalLine line);
	
	/**
	 * Variant that takes the hire start, first charge date and end date explicitly rather than
	 * working them out from the line.
	 */
	public int getDaysCharged(RentalLine line, Date aStart, Date aFirst, Date anEnd);
	
	
	/**
	 * Returns the policy the calculation applies; can be null until one is set directly or taken
	 * from a document.
	 */
	public HirePolicy getPolicy();


	/***
	 * Sets the policy which will be used for the calculation
	 * 
	 *
	 * @param policy
	 */
	public void setPolicy(HirePolicy policy);
	
	
	/***
	 * Don't call this method unless you want to inform Calculator that this
	 * is a RETURN calculation
	 * 
	 *
	 * @param returning
	 */
	public void setReturn(boolean returning);
	
	/***
	 * Gets the date for when the next invoice at the end of a rental will occur
	 * 
	 *
	 * @param aRentalLine
	 * @param aDate
	 * @return GregorianCalendar
	 */
	public GregorianCalendar getNextInvoiceDate(RentalLine aRentalLine, Date aDate);


	/***
	 * Sets the name of the calendar
	 * 
	 *
	 * @param name 
	 */
	public void setCalendar( String name );

	/**
	 * The date the contract started, for calculations that count from it.
	 */
	public void setContractDateStarted(Date started);
}
