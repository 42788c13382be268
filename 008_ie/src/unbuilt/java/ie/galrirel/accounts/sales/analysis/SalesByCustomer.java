package ie.galrirel.accounts.sales.analysis;

import ie.galrirel.common.Period;

/**
 * Sales view by customer, for a requested period.
 * 
 * 
 */
public class SalesByCustomer extends XByCustomer
{
	/**
	 * Only the view name differs; all query and model logic is in XByCustomer.
	 */
	public SalesByCustomer( Period p)
	{
		super("v_cust_p_sanal", p);
	}
}
