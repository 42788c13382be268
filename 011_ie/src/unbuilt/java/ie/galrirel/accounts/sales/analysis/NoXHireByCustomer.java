/*
 * Customer analysis that passes the view v_cust_p_hanal_no_x to XByCustomer and adds no behaviour
 * of its own.
 */
package ie.galrirel.accounts.sales.analysis;

import ie.galrirel.common.Period;

public class NoXHireByCustomer extends XByCustomer
{
	public NoXHireByCustomer(Period p, Short d)
	{		
		super("v_cust_p_hanal_no_x", p, d);
	}		
}
