package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

/**
 * The DCSReport used to generate <code>SalesTransactionDetail</code>.
 */

public class RptSalesTransactionDetail extends DCSReportJfree8
{
	/**
	 * Mode is private, so code outside this class can only pass one of these two constants (or
	 * null).
	 */
	public static final Mode CREDIT_NOTE = new Mode("Credit Note");
	public static final Mode INVOICE = new Mode("Invoice");

	private Mode mode;

	public RptSalesTransactionDetail()
	{
		setXMLFile("SalesTransactionDetail.xml");
	}

	public Mode getMode()
	{
		return mode;
	}

	public void setMode(Mode mode)
	{
		// Null is rejected because the title below is built from the mode name.
		if (mode == null)
			throw new IllegalArgumentException("Cannot set mode of Transaction Detail Report to null");

		this.mode = mode;

		// For example, INVOICE gives the title "Sales Ledger Transaction Analysis (Invoices)".
		addProperty("Title", "Sales Ledger Transaction Analysis ("
			+ mode.getModeName() + "s)");
	}

	/**
	 * This method sets the properties used in the report.
	 * @param parameters The QueryParameters object which holds
	 * the properties information.
	 */
	public void setQueryParameters(ProcessSalesTransactionAnalysis.QueryParameters parameters)
	{
		addProperty("Date From", parameters.getDateFrom());
		addProperty("Date To", parameters.getDateTo());
		addProperty("Period From", parameters.getPeriodFrom());
		addProperty("Period To", parameters.getPeriodTo());
		// The Location property is added only when a location is chosen.
		if (parameters.getLocation() != null)
			addProperty("Location", parameters.getLocation().getDescr());
		addProperty("Cash", parameters.getCash());
	}

	/*
	 * Keep the different modes private and static
	 */
	private static class Mode
	{
		private String modeName;

		Mode(String name)
		{
			setModeName(name);
		}

		public String getModeName()
		{
			return modeName;
		}

		private void setModeName(String name)
		{
			modeName = name;
		}
	}
}
