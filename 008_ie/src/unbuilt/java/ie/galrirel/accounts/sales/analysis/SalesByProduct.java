package ie.galrirel.accounts.sales.analysis;

import ie.galrirel.common.Period;

/**
 * Sales view by product, for a requested period.
 * 
 * 
 */
public class SalesByProduct extends XByProduct
{
	/**
	 * Only the view name differs; all query and model logic is in XByProduct.
	 */
	public SalesByProduct( Period p)
	{
		super("v_cust_p_sanal", p);
	}
}
