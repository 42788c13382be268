package ie.galrirel.accounts.sales.analysis;

import ie.galrirel.common.Period;

/**
 * Disposals view by customer, for a requested period.
 * 
 * 
 */
public class DisposalsByCustomer extends XByCustomer
{
	/**
	 * Only the view name differs; all query and model logic is in XByCustomer.
	 */
	public DisposalsByCustomer( Period p)
	{
		super("v_cust_p_danal", p);
	}
}
