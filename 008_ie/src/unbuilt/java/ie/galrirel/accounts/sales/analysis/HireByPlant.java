package ie.galrirel.accounts.sales.analysis;

import ie.galrirel.common.Period;

/**
 * Hire view by plant, for a requested period.
 * 
 * 
 */
public class HireByPlant extends XByPlant
{
	/**
	 * Only the view name differs; all query and model logic is in XByPlant.
	 */
	public HireByPlant( Period p)
	{
		super("v_cust_p_hanal", p);
	}
}
