/*
 * Customer sales analysis built on the sales rep view; the two-argument constructor delegates with
 * a null sales rep to the three-argument one.
 */
package ie.galrirel.accounts.sales.analysis;

import ie.galrirel.accounts.sales.SalesAnalysisViewFactory;
import ie.galrirel.common.Period;

/**
 * Customer analysis over the view from getV_Cust_P_Sanal_SalesRep.
 */
public class SalesByCustomer extends XByCustomer {

	public SalesByCustomer(Period p, Short d)
	{
		this(p, d, null);
	}

	public SalesByCustomer(Period p, Short d, Integer customerSalesRep)
	{
		super(SalesAnalysisViewFactory.getV_Cust_P_Sanal_SalesRep(), p, d, customerSalesRep);
	}
}
