/*
 * Configures the shared report base for the Remittance Report from Remittance.xml under
 * abbreviation REMITT, with data passed through setModel.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

public class rptRemittance extends DCSReportJfree8
{
	
	
	public rptRemittance()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}

	public void setXMLFile()
	{
		super.setXMLFile("Remittance.xml");
	}

	public void setReportAbbreviatedName()
	{
		this.abbreviation = "REMITT";
	}
		
	public String getReportName()
	{
		return "Remittance Report";
	}
	
	public void setModel(TableModel model)
	{
		setTableModel(model);
	}
}
