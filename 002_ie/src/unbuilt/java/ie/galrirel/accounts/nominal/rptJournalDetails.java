package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

/**
 * A class to print the headers of a new batch journal entry.
 */


public class rptJournalDetails extends DCSReportJfree8
{
    /** Creates a new instance of rptJournalDetails */
    public rptJournalDetails() {
        // This report runs no query; the caller supplies its rows through setModel.
        setXMLFile();
        setReportAbbreviatedName();
    }

    public void setXMLFile(){
        super.setXMLFile("JournalDetails.xml");
    }

	public void setReportAbbreviatedName(){
        abbreviation = "JRNLDETAIL";
    }

	public String getReportName(){
		return "Journal Details";
	}

	@Override
	public void setModel(TableModel model)
	{
		this.setTableModel(model);
	}
}
