/*
 * Plant analysis that passes the view v_cust_p_danal to XByPlant and adds no behaviour of its own.
 */
package ie.galrirel.accounts.sales.analysis;

import ie.galrirel.common.Period;

public class DisposalsByPlant extends XByPlant
{
	public DisposalsByPlant(Period p, Short d)
	{		
		super("v_cust_p_danal", p, d);
	}		
}
