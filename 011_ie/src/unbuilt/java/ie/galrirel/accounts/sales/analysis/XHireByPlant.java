/*
 * Plant analysis that passes the view v_cust_p_xanal to XByPlant and adds no behaviour of its own.
 */
package ie.galrirel.accounts.sales.analysis;

import ie.galrirel.common.Period;

public class XHireByPlant extends XByPlant
{
	public XHireByPlant(Period p, Short d)
	{		
		super("v_cust_p_xanal", p, d);
	}		
}
