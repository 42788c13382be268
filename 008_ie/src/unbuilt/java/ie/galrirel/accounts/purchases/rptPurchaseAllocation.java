/*
 * Configures the shared report base for the Purchase Allocation Report, fixed to
 * PurchaseLedgerAllocation.xml and abbreviation PURALLOC.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

public class rptPurchaseAllocation extends DCSReportJfree8
{
	private boolean stopped = false;
	
	
	
	public rptPurchaseAllocation()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}

	/**
	 * Takes no argument and always loads the same layout file.
	 */
	public void setXMLFile()
	{
		super.setXMLFile("PurchaseLedgerAllocation.xml");
	}

	public void setReportAbbreviatedName()
	{
		this.abbreviation = "PURALLOC";
	}
		
	public String getReportName()
	{
		return "Purchase Allocation Report";
	}
	
	public void setModel(TableModel model)
	{
		setTableModel(model);
	}
}
