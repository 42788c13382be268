/*
 * Plant analysis that passes the view v_cust_p_hanal to XByPlant and adds no behaviour of its own.
 */
package ie.galrirel.accounts.sales.analysis;

import ie.galrirel.common.Period;

public class HireByPlant extends XByPlant
{
	public HireByPlant(Period p, Short d)
	{		
		super("v_cust_p_hanal", p, d);
	}		
}
