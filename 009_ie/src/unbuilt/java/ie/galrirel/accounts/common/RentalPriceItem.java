/*
 * Keeps a hire line's prices in step with a ChargeLines object in both directions. setChargeLines
 * registers the item as an observer, takes the first character of the charge lines' period, copies
 * the matching rate into the list price and recomputes totals; update repeats those two steps
 * whenever the observed charge lines notify. setSellPriceExVat(BigDecimal, boolean) goes the other
 * way, writing a selling price back into the rate for the current period. The period code,
 * timeCharged and quantity together decide how unit prices scale into totals. setChargeLines must
 * run before setTotals, setListPrice or the two-argument setSellPriceExVat, because each reads
 * chargeLines.getPeriod().
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.torletec.hire.ChargeLines;

import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

/**
* A PriceItem for rental lines, priced from a set of charge lines.
* It observes its ChargeLines so prices and totals are recalculated when the charge lines change.
*/
public class RentalPriceItem 
    extends PriceItem
    implements Observer
{
	/**
	 * Stays null until setChargeLines; every method that reads the period dereferences it.
	 */
	protected ChargeLines	chargeLines = null;
	/**
	 * Multiplier for totals and the number of day rates summed for daily hire; starts at 1 so a
	 * fresh item prices as a single period.
	 */
	protected BigDecimal 	timeCharged = new BigDecimal ( "1" );
	protected int 			days = 0;
	
	/**
	 * Cached first character of the period; refreshed by setChargeLines and setTotals.
	 */
	protected char periodCod;
	
    public RentalPriceItem()
    {
    }
    
    /**
     * The list price goes through setListPrice_, which also derives the selling price as list
     * price minus discount.
     */
    public RentalPriceItem( BigDecimal costPrice, BigDecimal listPrice, BigDecimal discPercent, short vatRate, BigDecimal quantity, BigDecimal timeCharged )
    {
    	this.costPrice 		= costPrice;
    	setVatRate( vatRate );
    	this.discPercent 	= discPercent;
    	this.quantity 		= quantity;
		this.timeCharged	= timeCharged;
		
		setListPrice_( listPrice );
    }
    
    public RentalPriceItem( BigDecimal costPrice, BigDecimal listPrice, BigDecimal sellPrice, BigDecimal discPercent, short vatRate, BigDecimal quantity, BigDecimal timeCharged )
    {
    	this.costPrice 		= costPrice;
    	this.listPrice 		= listPrice;
    	setVatRate( vatRate );
    	this.discPercent 	= discPercent;
    	this.quantity 		= quantity;
		this.timeCharged	= timeCharged;
		
		setSellPriceExVat( sellPrice );    	
    }
    
    ///////////////////////////////
    public void setChargeLines( ChargeLines cl )
    {
    	if ( cl == null )
    		throw new RuntimeException("Charge lines can not be NULL");
    	// Passing the same charge lines again skips re-reading prices and recomputing totals.
    	if ( chargeLines != null && chargeLines.equals ( cl ) )
    		return;
    	
    	this.chargeLines = cl;
    	
    	// An empty period string makes charAt(0) throw.
    	periodCod = new StringBuffer(chargeLines.getPeriod()).charAt(0);
    	
    	this.chargeLines.addObserver ( this );
    	
    	// The list price must be set before setTotals, which multiplies it out.
    	setListPrice();
    	setTotals();
    }
    
    public void setDays( int days )
    {
    	this.days = days;
    }
    
    /**
     * Sets timeCharged
     */
    public void setTimeCharged ( BigDecimal timeCharged )
    {
		// compareTo treats 2 and 2.00 as equal, so a change of scale alone does not recompute
		// totals.
		if ( this.timeCharged.compareTo ( timeCharged ) == 0 )
			return;
			
		this.timeCharged = timeCharged;
		setTotals();
    }
    
    /**
     * Set any totals that could have changed due to various things changing.
     * eg time charged, quantity, list price.
     */
    public void setTotals()
    {
    	System.out.println ( "set totals" );
    	// Read fresh because the same-day branch below can switch the period to daily.
    	periodCod = new StringBuffer(chargeLines.getPeriod()).charAt(0);
    	
    	switch ( periodCod )
    	{
			case 'S' : //same day
				// Same-day hire charged for more than one unit is switched to daily and falls
				// through into the daily case.
				if ( timeCharged.compareTo ( BigDecimal.valueOf ( 1 ) ) > 0 )
				{
					chargeLines.setPeriod ("D");
				}
			case 'D' : //day
					// sum the day rates for the days charged
					BigDecimal listp = Helper.ZERO;
					BigDecimal sellp = Helper.ZERO;
					
					// For 2 to 6 days the list price is the sum of the day rates and already
					// covers every day, so the list and selling totals multiply by quantity only. Example: day
					// rates 10, 8 and 6 over three days with quantity 2 give list price 24 and
					// total list 48.
					if ( ( timeCharged.compareTo ( BigDecimal.valueOf ( 2 ) ) >= 0 )
							&& ( timeCharged.compareTo ( BigDecimal.valueOf ( 6 ) ) <= 0 )
						)
					{
						// intValue truncates, so 2.5 sums two day rates; case 1 resets the list
						// price to day one before the later days are added.
						for ( int i = 1;i <= timeCharged.intValue();i++ )
						{
							switch ( i )
							{
								case 1 : 	setListPrice_ ( chargeLines.getDay1() ); 
											break;
								case 2 : 	setListPrice_ ( getListPrice().add( chargeLines.getDay2() ) ); 	
											break;
								case 3 : 	setListPrice_ ( getListPrice().add( chargeLines.getDay3() ) ); 
											break;
								case 4 : 	setListPrice_ ( getListPrice().add( chargeLines.getDay4() ) ); 
											break;
								case 5 : 	setListPrice_ ( getListPrice().add( chargeLines.getDay5() ) ); 
											break;
								case 6 : 	setListPrice_ ( getListPrice().add( chargeLines.getDay6() ) ); 
											break;											 											
							}
						}
						
						// Cost is still scaled by time, unlike list and selling totals in this
						// branch.
						totalCostPrice = costPrice.multiply ( quantity.multiply ( timeCharged ) );
						setTotalListPrice ( getListPrice().multiply ( quantity ) );
						getTotalSelling().setBaseValue ( getSellPriceExVat().multiply ( quantity ) );
						break;
					}
					else
					{
						// Outside 2 to 6 the day-one rate falls through to default, e.g. day rate
						// 10, timeCharged 7, quantity 1 gives total list 70.
						setListPrice_ ( chargeLines.getDay1() );
					}
			// Periods other than S and D, and the fall-through, scale unit prices by quantity
			// times timeCharged.
			default : 				
					totalCostPrice = costPrice.multiply ( quantity.multiply ( timeCharged ) ); 	
					setTotalListPrice ( listPrice.multiply ( quantity.multiply ( timeCharged ) ) );
					getTotalSelling().setBaseValue ( getSellPriceExVat().multiply ( quantity.multiply ( timeCharged ) ) );
					break;
    	}

		// Margin is taken after whichever branch set the totals.
		totalMargin = getTotalSelling().getBaseValue().subtract ( getTotalCostPrice() );
		
		announce();
    }

	/**
	 * Sets the list price and recalculates all related fields
	 */
    public final void setListPrice_( BigDecimal l )
    {
		if ( l == null )
			throw new RuntimeException ("List Price can not be NULL");
		// An equal value returns early, so the selling price is not recomputed.
		if ( listPrice.compareTo ( l ) == 0 )
			return;

    	listPrice = l;	
    	// Passing false keeps this list price; e.g. list 50 with discount 5 gives selling 45.
    	setSellPriceExVat_ ( listPrice.subtract ( discount ), false );
    }
     
    /**
     * With updateListPrice true the price becomes undiscounted: discount and percentage go to zero
     * and the list price is the selling price at scale 8; the price is then written into the
     * charge-line rate for the current period.
     */
    public void setSellPriceExVat ( BigDecimal sellPrice, boolean updateListPrice )
    {
		if( sellPrice == null )
			throw new RuntimeException ("Sell Price can not be NULL");

		// An unchanged selling price is ignored only when the list price is not being reset.
		if ( !updateListPrice 
				&& getSelling().getBaseValue().compareTo ( sellPrice ) == 0 )
			return;

		getSelling().setBaseValue ( sellPrice );
		
		margin = sellPrice.subtract ( getCostPrice() );

		if ( updateListPrice )
		{
			discount 					= ZERO;
			discPercent 				= ZERO;
			listPrice 					= sellPrice.add ( ZERO ).setScale ( 8, BigDecimal.ROUND_HALF_UP );
		}
		
		// distribute sell price over chargeLines period
		BigDecimal dayPrice = null;
    	
    	switch ( new StringBuffer(chargeLines.getPeriod()).charAt(0) )
    	{
			case 'S' : 
					if ( chargeLines.getSame().compareTo ( sellPrice ) != 0 )
					{
						chargeLines.setSame ( sellPrice );
					}	
					break;
			case 'D' :
					if ( ( timeCharged.compareTo ( BigDecimal.valueOf ( 2 ) ) >= 0 )
							&& ( timeCharged.compareTo ( BigDecimal.valueOf ( 6 ) ) <= 0 )
						)
					
					{
						// Each charged day gets an equal share at scale 6, e.g. 10 over 3 days
						// gives 3.333333; days past timeCharged keep their previous rates.
						dayPrice = sellPrice.divide ( timeCharged, 6, BigDecimal.ROUND_HALF_UP );
						
						for ( int i = 1;i <= timeCharged.intValue();i++ )
						{
							switch ( i )
							{
								case 1 : 
									chargeLines.setDay1 ( dayPrice ); 
									break;
								case 2 : 
									chargeLines.setDay2 ( dayPrice ); 	
									break;
								case 3 : 
									chargeLines.setDay3 ( dayPrice ); 
									break;
								case 4 : 
									chargeLines.setDay4 ( dayPrice ); 
									break;
								case 5 : 
									chargeLines.setDay5 ( dayPrice ); 
									break;
								case 6 : 
									chargeLines.setDay6 ( dayPrice ); 
									break;											 											
							}
						}
						break;
					}
					//otherwise the whole price goes on day one
					chargeLines.setDay1 ( sellPrice );
					
					chargeLines.setDay2 ( Helper.ZERO );
					
					chargeLines.setDay3 ( Helper.ZERO );					
					chargeLines.setDay4 ( Helper.ZERO );					
					chargeLines.setDay5 ( Helper.ZERO );					
					chargeLines.setDay6 ( Helper.ZERO );
					break;
					
			// Codes other than S, D, E, F, H, W and M write nothing to the charge lines.
			case 'E' : //weekend hire
					if ( chargeLines.getWeekend().compareTo ( sellPrice ) != 0 )
					{
						chargeLines.setWeekend ( sellPrice );
					}
					break;
			case 'F' : //half day hire
					if ( chargeLines.getHalfDay().compareTo ( sellPrice ) != 0 )
					{
						chargeLines.setHalfDay ( sellPrice );
					}
					break;					
			case 'H' : //hour hire
					if ( chargeLines.getHr().compareTo ( sellPrice ) != 0 )
					{
						chargeLines.setHr ( sellPrice );
					}
					break;
			case 'W' : //week hire
					if ( chargeLines.getWeek().compareTo ( sellPrice ) != 0 )
					{
						chargeLines.setWeek ( sellPrice );
					}			
					break;
			case 'M' : //month hire
					if ( chargeLines.getMonth().compareTo ( sellPrice ) != 0 )
					{
						chargeLines.setMonth ( sellPrice );
					}
					break;		
    	}

		announce();
    }    
    
    /**
     * Same as setSellPriceExVat except it never writes to the charge lines, so setListPrice_ can
     * use it while copying a rate out of them.
     */
    public void setSellPriceExVat_ ( BigDecimal sellPrice, boolean updateListPrice )
    {
			if( sellPrice == null )
				throw new RuntimeException ("Sell Price can not be NULL");

			if ( !updateListPrice 
					&& getSelling().getBaseValue().compareTo ( sellPrice ) == 0 )
				return;

			getSelling().setBaseValue ( sellPrice );
			
			margin = sellPrice.subtract ( getCostPrice() );

			if ( updateListPrice )
			{
				discount 					= ZERO;
				discPercent 				= ZERO;
				listPrice 					= sellPrice.add ( ZERO ).setScale ( 8, BigDecimal.ROUND_HALF_UP );
			}
				
			announce();
    }
    
    public PriceItem getCopy()
    {
    	try
    	{
			// The cloned selling and totalSelling are replaced with new Money built from their
			// base values.
			RentalPriceItem ret = (RentalPriceItem)clone();
			
			Money selling = new Money( ret.selling.getBaseValue() );
			
			if ( sellingVat == null )
			{
				// When no selling VAT is held, the Vat with key 1 is looked up and kept on this
				// item as well as used for the copy.
				sellingVat = Vat.findbyPK( ( new Integer ( 1 ) ).shortValue() );					
			}

			selling.setVat ( sellingVat );
			ret.setSelling( selling );
			
			Money totalSelling = new Money( ret.totalSelling.getBaseValue() );
			
			if ( sellingVat == null )
			{
				sellingVat = Vat.findbyPK( ( new Integer ( 1 ) ).shortValue() );					
			}
			
			totalSelling.setVat ( sellingVat );
			ret.setTotalSelling( totalSelling );
			
			return ret;			
    	}
    	catch ( CloneNotSupportedException e )
    	{
			throw new RuntimeException ( "Error cloning PriceItem", e);	    		
    	}
    }
    
    public void update ( Observable obs, Object arg )
    {
    	// Notifications from any other Observable are ignored.
    	if ( obs instanceof ChargeLines )
    	{
			setListPrice();
			setTotals();
    	}
    }
    
    /**
     * Gets the price from the chargelines for the select period
     */
    public void setListPrice()
    {
    	// Daily hire takes only the day-one rate here; setTotals adds later days. An unmatched
    	// code leaves the list price unchanged.
    	switch ( new StringBuffer(chargeLines.getPeriod()).charAt(0) )
    	{
			case 'S' : 
					setListPrice_ ( chargeLines.getSame() );
					break;
			case 'D' : 
					setListPrice_ ( chargeLines.getDay1() );
					break;
			case 'E' : 
					setListPrice_ ( chargeLines.getWeekend() );
					break;
			case 'F' : 
					setListPrice_ ( chargeLines.getHalfDay() );
					break;					
			case 'H' : 
					setListPrice_ ( chargeLines.getHr() );
					break;
			case 'W' : 
					setListPrice_ ( chargeLines.getWeek() );
					break;
			case 'M' : 
					setListPrice_ ( chargeLines.getMonth() );
					break;    			    		    		
    	}
    }  
}
