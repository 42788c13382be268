/*
 * Configures the shared report base to render the Purchase Aging report from PurchaseAging.xml
 * under abbreviation PURAGING, taking its data as a Swing TableModel through setModel.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

public class rptPurchaseAging extends DCSReportJfree8
{
	private boolean stopped = false;
	
	
	public rptPurchaseAging()
	{
		setXMLFile("PurchaseAging.xml");
		setReportAbbreviatedName();
	}

	public void setXMLFile(String xmlFile)
	{
		super.setXMLFile(xmlFile);
	}

	public void setReportAbbreviatedName()
	{
		this.abbreviation = "PURAGING";
	}
		
	public String getReportName()
	{
		return "Purchase Aging";
	}
	
	public void setModel(TableModel model)
	{
		setTableModel(model);
	}
}
