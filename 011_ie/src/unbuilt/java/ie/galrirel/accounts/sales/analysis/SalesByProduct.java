/*
 * Product analysis that passes the view v_cust_p_sanal to XByProduct and adds no behaviour of its
 * own.
 */
package ie.galrirel.accounts.sales.analysis;

import ie.galrirel.common.Period;

public class SalesByProduct extends XByProduct
{
	public SalesByProduct(Period p, Short d)
	{		
		super("v_cust_p_sanal", p, d);
	}		
}
