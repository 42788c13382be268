/*
 * Runs the by-plant analysis against the view named by
 * SalesAnalysisViewFactory.getV_Cust_P_Hanal_SalesRep, passing period, depot and sales-rep filters
 * unchanged.
 */
package ie.galrirel.accounts.sales.analysis;

import ie.galrirel.accounts.sales.SalesAnalysisViewFactory;
import ie.galrirel.common.Period;

public class HireByPlant extends XByPlant {

	public HireByPlant(Period p, Short d, Integer customerSalesRep) {
		super(SalesAnalysisViewFactory.getV_Cust_P_Hanal_SalesRep(),p, d , customerSalesRep);
	}
}
