/*
 * Report wrapper for the nominal ledger details layout that computes no data itself. A caller must
 * supply the rows through setModel, which passes them on to the base class.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

public class rptNominalLedgerDetails extends DCSReportJfree8
{

	public rptNominalLedgerDetails()
	{		
		setXMLFile();
		setReportAbbreviatedName();
		
	}
	
	
	
	public void setXMLFile()
	{
		super.setXMLFile("NominalLedgerDetails.xml");
	}

	public void setReportAbbreviatedName()
	{
		abbreviation = "NLDETAIL";
	}
	
	public String getReportName()
	{
		return "Nominal Ledger Details";
	}
	
	public void setModel(TableModel model)
	{
		setTableModel(model);
	}

}
