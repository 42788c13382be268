/*
 * Runs the by-customer analysis against the view named by
 * SalesAnalysisViewFactory.getV_Cust_P_Danal_SalesRep, passing period, depot and sales-rep filters
 * through unchanged.
 */
package ie.galrirel.accounts.sales.analysis;

import ie.galrirel.accounts.sales.SalesAnalysisViewFactory;
import ie.galrirel.common.Period;

public class DisposalsByCustomer extends XByCustomer {

	public DisposalsByCustomer(Period p, Short d, Integer customerSalesRep)
	{
		super(SalesAnalysisViewFactory.getV_Cust_P_Danal_SalesRep(), p, d , customerSalesRep);
	}

}
