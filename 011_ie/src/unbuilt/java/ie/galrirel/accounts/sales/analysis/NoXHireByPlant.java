/*
 * Plant analysis that passes the view v_cust_p_hanal_no_x to XByPlant and adds no behaviour of its
 * own.
 */
package ie.galrirel.accounts.sales.analysis;

import ie.galrirel.common.Period;

public class NoXHireByPlant extends XByPlant
{
	public NoXHireByPlant(Period p, Short d)
	{		
		super("v_cust_p_hanal_no_x", p, d);
	}		
}
