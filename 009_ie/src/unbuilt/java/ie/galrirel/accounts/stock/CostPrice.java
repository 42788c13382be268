/*
 * Maps rows of the cost_price table through DBTable, holding a pt_supplier link, an effective date
 * and a unit net cost. The no-argument constructor presets defaults for a new row, and the keyed
 * constructor loads an existing one. isPTSupplierEffectiveToday uses the keyed constructor as a
 * lookup test.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.util.HashMap;

public class CostPrice extends DBTable
{
	public CostPrice()
	{
		super();
		// Only this constructor sets defaults: nsuk starts at 0 and effective_date at the date
		// string from DCSUtils.getDate().
		this.setDefaults();
	}

	public CostPrice(HashMap keys) throws DCException
	{
		super(keys);
	}

	protected void setTableName()
	{
		tableName = "cost_price";
	}

	
	private void setDefaults()
	{
		setInteger("nsuk", 0);
		setString("effective_date", DCSUtils.getDate());
	}
	

//Transaction methods
	/**
	 * Overrides the super class insert method.
	 */
	public void insert() throws DCException
	{
		try
		{
			super.insert();
		}
		catch (DCException e) { throw e; }
	}
	
	/**
	 * Overrides the super class update method.
	 */
	public void update() throws DCException
	{
		try
		{
			super.update();
		}
		catch (DCException e) { throw e; }
	}
	

//ACCESSORS
	
	public int getNsuk()
	{
		return this.getInt("nsuk");
	}
	
	public void setNsuk(int nsuk)
	{
		this.setInteger("nsuk", nsuk);
	}
	
	public int getPTSupplier()
	{
		return this.getInt("pt_supplier");
	}
	
	public void setPTSupplier(int pt_supplier)
	{
		this.setInteger("pt_supplier", pt_supplier);
	}
	
	public String getEffectiveDate()
	{
		return this.getString("effective_date");
	}
	
	public void setEffectiveDate(String effective_date)
	{
		this.setString("effective_date", effective_date);
	}
	
	public BigDecimal getCostPrice()
	{
		return this.getBigDecimal("unit_net_cost");
	}
	
	public void setCostPrice(BigDecimal cp)
	{
		// The value is stored in the unit_net_cost column, with 4 passed to the base setter
		// alongside it.
		this.setBigDecimal("unit_net_cost", cp, 4);
	}
	
	
	/**
	* Determines if cost details exist for a given
	* pt_supplier where the effective date is today.
	*/
	public static boolean isPTSupplierEffectiveToday(int armPTSup)
	{
		BigDecimal cp = null;
		boolean retval = false;
		
		HashMap h = new HashMap();
		h.put("pt_supplier", new Integer(armPTSup));
		// The key pairs the supplier link with the same DCSUtils.getDate() string used as the
		// default date, so only rows dated with that exact text match.
		h.put("effective_date", DCSUtils.getDate());
		
		try
		{
			CostPrice costPrice = new CostPrice(h);
			retval = true;
		}
		catch (DCException e)
		{
			// Any DCException from the keyed constructor is read as no matching row.
			retval = false;
		}	
		
		cp = null;
		
		return retval;
	}
}
