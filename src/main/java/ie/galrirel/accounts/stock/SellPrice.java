/*
 * Wraps a sell_price row through DBTable. A new instance defaults nsuk to 0 and effective_date to
 * today's date from DCSUtils. Insert then replaces nsuk with the serial the insert generated. A
 * static check reports whether a price row exists for a product type with today's effective date.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Maps to the table 'sell_price'. 
 */
public class SellPrice extends DBTable
{
	public SellPrice()
	{
		super();
		setDefaults();		
	}
	
	/**
	 * Loads an existing row by the given column values; setDefaults is not applied on this path.
	 */
	public SellPrice(HashMap keys) throws DCException
	{
		super(keys);
	}
  
	protected void setTableName()
	{
		tableName = "sell_price";
	}
	
	private void setDefaults()
	{
		setInteger("nsuk",0);
		setString("effective_date",DCSUtils.getDate());
	}
	
	/**
	 * Inserts the row, then sets nsuk from the generated serial.
	 */
	public void insert() throws DCException
	{
		try
		{	
			super.insert();
			// getSerial is read right after the insert, so nsuk takes this row's generated key; if
			// insert throws, nsuk keeps its earlier value.
			setNsuk(super.getSerial());
		}
		catch(DCException de)
		{
			throw de;
		}
	}
  
	public int getNsuk()
	{
		return getInt("nsuk");
	}
	
	public void setNsuk(int nsuk)
	{
		setInteger("nsuk",nsuk);
	}
	
	public int getProductType()
	{
		return getInt("product_type");
	}
	
	public void setProductType(int productType)
	{
		setInteger("product_type",productType);
	}
	
	public String getEffectiveDate()
	{
		return getString("effective_date");
	}
	
	public void setEffectiveDate(String effectiveDate)
	{
		setString("effective_date",effectiveDate);
	}
	
	public BigDecimal getSellPrice()
	{
		return getBigDecimal("sell_price");
	}
	
	public void setSellPrice(BigDecimal bd)
	{
		setBigDecimal("sell_price",bd, 4);
	}	
	
	// Static methods
	
	public static boolean isProductTypeEffectiveToday(int productType)
	{
		boolean res = false;
		
		SellPrice sp = null;
		HashMap hm = new HashMap();
		hm.put("product_type",new Integer(productType));
		hm.put("effective_date",DCSUtils.getDate());
		
		try 
		{
			// A successful keyed load counts as a match; any DCException it throws yields false.
			sp = new SellPrice(hm);
			res = true;
		}
		catch(DCException de)
		{
			res = false;
		}
		
		sp = null;
		hm = null;
		
		return res;
	}
	
	
	
	
}
