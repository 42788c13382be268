package ie.galrirel.accounts.sales.analysis;

import ie.galrirel.common.Period;

/**
 * Disposals view by plant, for a requested period.
 * 
 * 
 */
public class DisposalsByPlant extends XByPlant
{
	/**
	 * Only the view name differs; all query and model logic is in XByPlant.
	 */
	public DisposalsByPlant( Period p)
	{
		super("v_cust_p_danal", p);
	}
}
