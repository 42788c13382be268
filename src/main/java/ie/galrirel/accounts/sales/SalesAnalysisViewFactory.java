package ie.galrirel.accounts.sales;

/**
 * Names the database views that the sales analyses read: per customer and period, with the
 * sales rep, for hire (with and without cross hire, and cross hire alone), sales and disposals.
 */
public class SalesAnalysisViewFactory
{
	private SalesAnalysisViewFactory()
	{
	}

	/** Disposals. */
	public static String getV_Cust_P_Danal_SalesRep()
	{
		return "v_cust_p_danal_salesrep";
	}

	/** Hire, cross hire included. */
	public static String getV_Cust_P_Hanal_SalesRep()
	{
		return "v_cust_p_hanal_salesrep";
	}

	/** Hire without cross hire. */
	public static String getV_Cust_P_Hanal_NO_X_SalesRep()
	{
		return "v_cust_p_hanal_no_x_salesrep";
	}

	/** Sales. */
	public static String getV_Cust_P_Sanal_SalesRep()
	{
		return "v_cust_p_sanal_salesrep";
	}

	/** Cross hire. */
	public static String getV_Cust_P_Xanal_SalesRep()
	{
		return "v_cust_p_xanal_salesrep";
	}
}
