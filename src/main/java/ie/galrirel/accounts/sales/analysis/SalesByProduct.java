/*
 * Runs the by-product analysis against the view named by
 * SalesAnalysisViewFactory.getV_Cust_P_Sanal_SalesRep, passing period, depot and sales-rep filters
 * unchanged.
 */
package ie.galrirel.accounts.sales.analysis;

import ie.galrirel.accounts.sales.SalesAnalysisViewFactory;
import ie.galrirel.common.Period;

public class SalesByProduct extends XByProduct {

	public SalesByProduct(Period p, Short d, Integer customerSalesRep)
	{
		super(SalesAnalysisViewFactory.getV_Cust_P_Sanal_SalesRep(), p, d, customerSalesRep);
	}
}
