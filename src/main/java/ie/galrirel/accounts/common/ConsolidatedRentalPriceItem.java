/*
 * Rental price item that forwards two of its constructors unchanged to RentalPriceItem. The full
 * constructor builds the item from parts: it assigns cost and list price directly, then sets the
 * minimum flag, VAT rate and charge lines. It chooses between list price and discount for the sell
 * price, and finally stores quantity, time charged and list price.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.torletec.hire.ChargeLines;

import java.math.BigDecimal;
import java.util.Observer;

public class ConsolidatedRentalPriceItem extends RentalPriceItem
                                         implements Observer
{
				
	
	public ConsolidatedRentalPriceItem()
	{
		super();
	}		

	public ConsolidatedRentalPriceItem(
		 BigDecimal theCostPrice
		,BigDecimal theListPrice
		,BigDecimal theDiscPercent
		,short vatCode
		,BigDecimal theQuantity
		,BigDecimal theTimeCharged
		,ChargeLines aChargeLines
		,boolean minApplied)
	{
		super();
	    costPrice = theCostPrice;
    	listPrice = theListPrice;
    	setMinimumApplied(minApplied);
    	this.setVatRate(vatCode);
    	this.setChargeLines(aChargeLines);	
    	// With a zero discount, the sell price ex VAT is taken straight from the list price, and
    	// the discount setter is not called. For example, list 100 and discount 0 give sell 100.
    	if (Helper.ZERO.compareTo(theDiscPercent) == 0)
       {
          setSellPriceExVat_(theListPrice,true);
       }
       else
       {
       	this.setDiscountPercentage(theDiscPercent);	
       }    	   		  		
    	// Quantity and time are assigned after the pricing calls above, so those calls run with
    	// the values left by super() rather than these arguments.
    	quantity = theQuantity;
    	timeCharged = theTimeCharged;
    	setListPrice_(theListPrice);   	
	}	
	
	
	public ConsolidatedRentalPriceItem(BigDecimal theCostPrice
		,BigDecimal theListPrice
		,BigDecimal theDiscPercent
		, short vatCode
		,BigDecimal theQuantity
		,BigDecimal theTimeCharged
		,ChargeLines aChargeLines)
	{
		super(theCostPrice
			  ,theListPrice
			  ,theDiscPercent
			  ,vatCode
			  ,theQuantity
			  ,theTimeCharged
			  ,aChargeLines);
	}
	

	public ConsolidatedRentalPriceItem(BigDecimal theCostPrice
	,BigDecimal defaultListPrice
	,BigDecimal theSellExVat
	,BigDecimal theDiscPercentage
	,short vatCode
	,BigDecimal debitQTY
	,BigDecimal timeCharged)
	{
		super(theCostPrice
			 ,defaultListPrice
			 ,theSellExVat
			 ,theDiscPercentage
			 ,vatCode
			 ,debitQTY
			 ,timeCharged);
	}	
}
