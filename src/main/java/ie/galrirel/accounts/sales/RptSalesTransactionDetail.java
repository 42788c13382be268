package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

/**
 * Generates the report sheet for transaction detail
 * 
 * PROPERTIES:
 * Title - set from the mode, "Sales Ledger Transaction Analysis (...)"
 * Date From:
 * Date To:
 * Period From:
 * Period To:
 * Location:
 * Cash: 
 */
public class RptSalesTransactionDetail extends DCSReportJfree8
{
	/** A credit note. */
	public static final Mode CREDIT_NOTE = new Mode("Credit Note");
	/** An invoice. */
	public static final Mode INVOICE = new Mode("Invoice");
	
	/**
	 * Mode defines what the report is actually creating.  Its value (see
	 * {@link RptSalesTransactionDetail#CREDIT_NOTE} and {@link RptSalesTransactionDetail#INVOICE}) 
	 * is used in the report title.
	 */
	private Mode mode;
	
	public RptSalesTransactionDetail()
	{
		super();
		// The report layout is read from this XML file.
		setXMLFile("SalesTransactionDetail.xml");	
	}
	
	/**
	 * Gets the mode of this report.
	 * @return Returns the mode.
	 */
	public Mode getMode()
	{
		return this.mode;
	}
	
	/**
	 * Sets the mode of this report.
	 * @param aMode The mode to set.
	 * @throws IllegalArgumentException If <code>mode</code> is <code>null</code>
	 */
	public void setMode(Mode aMode)
	{
		// A null mode is rejected before anything is assigned, so the current mode and title stay
		// as they were.
		if(aMode == null)
		{
			throw new IllegalArgumentException(
					"Cannot set mode of Transaction Detail Report to null");
		}
		this.mode = aMode;
		// The mode name is pluralised with "s". For example, INVOICE gives "Sales Ledger
		// Transaction Analysis (Invoices)" and CREDIT_NOTE gives "(Credit Notes)".
		this.addProperty(
				"Title", 
				"Sales Ledger Transaction Analysis (" + this.mode.getModeName() + "s)");		
	}
	
	/**
	 * Sets the query parameters shown on the report.
	 */
	public void setQueryParameters(ProcessSalesTransactionAnalysis.QueryParameters parameters)
	{
	    this.addProperty("Date From" ,parameters.getDateFrom());
	    this.addProperty("Date To",	parameters.getDateTo());
	    this.addProperty("Period From",	parameters.getPeriodFrom());
	    this.addProperty("Period To",	parameters.getPeriodTo());
	    // The Location property is added only when a location is set.
	    if(parameters.getLocation()!=null) {
	    	this.addProperty("Location", 	parameters.getLocation().getDescr() );	    	
	    } 
	    this.addProperty("Cash",		parameters.getCash() );
	}
	
	/**
	 * Model class that represents the mode of a report - simply an identifier whose name can be retrieved.
	 */
	private static class Mode
	{
		/**
		 * Mode is private, so CREDIT_NOTE and INVOICE are the only instances.
		 */
		Mode(String aModeName) {setModeName(aModeName);}
		
		/** The name of this mode. */
		private String modeName;
		/** @return The name of this mode. */
		public String getModeName()
		{
			return modeName;
		}
		/** @param aModeName Sets the name of this mode. */
		private void setModeName(String aModeName) {modeName = aModeName;}
	}
}
