/*
 * Report wrapper for nominal ledger details, set up in its constructor with the
 * NominalLedgerDetails.xml layout and the NLDETAIL abbreviation, and given the display name
 * Nominal Ledger Details.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

public class rptNominalLedgerDetails extends DCSReportJfree8
{
    /** Creates a new instance of rptNominalLedgerDetails */
    public rptNominalLedgerDetails() {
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

	/**
	 * Forwards setModel to setTableModel, letting callers supply any TableModel as the report's
	 * rows.
	 */
	@Override
	public void setModel(TableModel model)
	{
		this.setTableModel(model);
	}

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args)
	{
    }

}
