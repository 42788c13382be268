/*
 * Customer analysis that passes the view v_cust_p_hanal to XByCustomer and adds no behaviour of
 * its own.
 */
package ie.galrirel.accounts.sales.analysis;

import ie.galrirel.common.Period;

public class HireByCustomer extends XByCustomer
{
	public HireByCustomer(Period p, Short d)
	{		
		super("v_cust_p_hanal", p, d);
	}		
}
