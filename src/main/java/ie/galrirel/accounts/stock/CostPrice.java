/*
 * Maps one row of the cost_price table through DBTable. The no-argument constructor starts a row
 * with nsuk 0 and today's date. The map constructor loads the row matching its criteria, or throws
 * DCException. isPTSupplierEffectiveToday() uses that exception as its "not found" test.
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
		this.setDefaults();
	}


	/**
	 * Optional constructor. Builds a CostPrice object based on the supplied criteria
	 * @param key - search criteria to use in where clause
	 * @throws DCException - If the search criteria does not find a valid CostPrice object.
	 */
	public CostPrice(HashMap key) throws DCException
	{	
		super(key);
	}

	protected void setTableName()
	{
		tableName = "cost_price";
	}


	private void setDefaults()
	{
		// The unit cost itself is not defaulted here.
		setInteger("nsuk", 0);
		setString("effective_date", DCSUtils.getDate());
	}






	public void insert() throws DCException
	{
	    try
	    {
			// Any DCException from the base class is passed to the caller unchanged.
			super.insert();
	    }
	    catch(DCException d)
	    {
			throw d;
	    }
	}





	public void update() throws DCException
	{
	    try
	    {
			super.update();
	    }
	    catch(DCException excp)
	    {
			throw excp;
	    }
	}







    public int getNsuk()
    {
    	return getInt("nsuk");
    }

    public void setNsuk(int value)
    {
		setInteger("nsuk", value);
    }

    public int getPTSupplier()
    {
    	return getInt("pt_supplier");
    }

    public void setPTSupplier(int value)
    {
    	setInteger("pt_supplier", value);
    }

    public String getEffectiveDate()
    {
    	return getString("effective_date");
    }

    public void setEffectiveDate(String value)
    {
    	setString("effective_date", value);
    }

    public BigDecimal getCostPrice()
    {
    	return getBigDecimal("unit_net_cost");
    }


	 public void setCostPrice(BigDecimal value)
	 {
	 	// The unit cost is stored with a scale of 4 decimal places.
	 	setBigDecimal("unit_net_cost", value, 4);
	 }

	
	
	/**
	 * Returns true only if a row matches both this pt_supplier and today's date as an
	 * effective_date; any DCException, not only "not found", gives false.
	 */
	public static boolean isPTSupplierEffectiveToday(int ptSupplier)
	{
		HashMap map = null;
		CostPrice cp = null;
		boolean exists = false;
		
		map = new HashMap();
		map.put("pt_supplier", new Integer(ptSupplier));
		map.put("effective_date", DCSUtils.getDate());
		
		try
		{
			cp = new CostPrice(map);
			exists = true;
		}
		catch(DCException excp)
		{
			//do nothing
		}
		
		map = null;
		cp = null;
		
		return exists;
	}
	
	
}
