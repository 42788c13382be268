/*
 * Configures the shared report base for the Purchase Nominal report from PurchaseNominal.xml under
 * abbreviation PURNOMIN, with data passed through setModel.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

public class rptPurchaseNominal extends DCSReportJfree8
{
	
	public rptPurchaseNominal()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}

	public void setXMLFile()
	{
		super.setXMLFile("PurchaseNominal.xml");
	}

	public void setReportAbbreviatedName()
	{
		this.abbreviation = "PURNOMIN";
	}
		
	public String getReportName()
	{
		return "Purchase Nominal";
	}
	
	public void setModel(TableModel model)
	{
		setTableModel(model);
	}
}
