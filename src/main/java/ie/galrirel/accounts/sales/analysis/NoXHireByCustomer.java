/*
 * Runs the by-customer analysis against the view named by
 * SalesAnalysisViewFactory.getV_Cust_P_Hanal_NO_X_SalesRep, passing period, depot and sales-rep
 * filters through unchanged.
 */
package ie.galrirel.accounts.sales.analysis;

import ie.galrirel.accounts.sales.SalesAnalysisViewFactory;
import ie.galrirel.common.Period;

public class NoXHireByCustomer extends XByCustomer {

    public NoXHireByCustomer(Period p, Short d, Integer customerSalesRep)
    {
        super(SalesAnalysisViewFactory.getV_Cust_P_Hanal_NO_X_SalesRep(), p, d , customerSalesRep);
    }
}
