/*
 * Configures the Direct Debit JFree report from DirectDebit.xml; callers supply its table rows
 * through setModel.
 */
package ie.galrirel.accounts.sales.directdebit;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

public class rptDirectDebit extends DCSReportJfree8
{

	public rptDirectDebit()
	{
		super();
		// Both setters run in the constructor, so each new instance already has its layout and
		// abbreviation.
		this.setXMLFile();
		this.setReportAbbreviatedName();
	}

	public void setXMLFile()
	{
		super.setXMLFile("DirectDebit.xml");
	}

	public void setReportAbbreviatedName()
	{
		abbreviation = "DIRECTD";
	}

	@Override
	public String getReportName()
	{
		return "Direct Debit Report";
	}

	public void setModel(TableModel model)
	{
		this.setTableModel(model);
	}

}
