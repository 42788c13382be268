/*
 * Customer analysis that passes the view v_cust_p_danal to XByCustomer and adds no behaviour of
 * its own.
 */
package ie.galrirel.accounts.sales.analysis;

import ie.galrirel.common.Period;

public class DisposalsByCustomer extends XByCustomer
{
	public DisposalsByCustomer(Period p, Short d)
	{		
		super("v_cust_p_danal", p, d);
	}		
}
