package ie.galrirel.accounts.sales.analysis;

import ie.galrirel.common.Period;

/**
 * Hire view by customer, for a requested period.
 * 
 * 
 */
public class HireByCustomer extends XByCustomer
{
	/**
	 * Only the view name differs; all query and model logic is in XByCustomer.
	 */
	public HireByCustomer( Period p)
	{
		super("v_cust_p_hanal", p);
	}
}
