/*
 * Runs the by-customer analysis against the view named by
 * SalesAnalysisViewFactory.getV_Cust_P_Xanal_SalesRep, passing period, depot and sales-rep filters
 * unchanged.
 */
package ie.galrirel.accounts.sales.analysis;

import ie.galrirel.accounts.sales.SalesAnalysisViewFactory;
import ie.galrirel.common.Period;

public class XHireByCustomer extends XByCustomer {

	public XHireByCustomer(Period p, Short d, Integer customerSalesRep)
	{
		super(SalesAnalysisViewFactory.getV_Cust_P_Xanal_SalesRep(), p, d, customerSalesRep );
	}
}
