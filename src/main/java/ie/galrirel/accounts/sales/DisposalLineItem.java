package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCException;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Disposal line read from the iddetail table. Each getter calls toString() on its column value, so
 * each one expects that column to be present and non-null.
 */
public class DisposalLineItem extends SalesLineItem
{
	public DisposalLineItem()
	{
		super();
	}


	public DisposalLineItem( HashMap m )
			throws DCException
	{
		super( m );
	}


	public BigDecimal getPrice()
	{
		// Built from the value's text form, so a stored 12.50 keeps a scale of 2.
		return new BigDecimal( getColumn( "unit_sell" ).toString() );
	}


	/**
	 * This gets the Description of the plant
	 */
	public String getPlantDescription()
	{
		return getColumn( "pdesc" ).toString();
	}


	/**
	 * This can get the Plant Code from the database
	 */
	public String getPlantCode()
	{
		return getColumn( "reg" ).toString();
	}



	public String getAssetRegister()
	{
		return getColumn( "asset_reg" ).toString();
	}

	/**
	 * This method gets the amount of Profit Loss on the Disposal
	 */
	public BigDecimal getProfitLossOnDisposal()
	{
		return new BigDecimal( getColumn( "plondi" ).toString() );
	}

	/**
	 * Get the Disposal Ref number
	 */
	public long getDisposalRef()
	{
		// The value is parsed as an Integer before widening to long. Text outside the int range,
		// or text with a decimal point, throws NumberFormatException.
		return new Integer( getColumn( "disposal" ).toString() ).longValue();
	}


	/**
	 *returns the name of the current table associated with this Object
	 **/
	protected String getTableName()
	{
		return "iddetail";
	}

}
