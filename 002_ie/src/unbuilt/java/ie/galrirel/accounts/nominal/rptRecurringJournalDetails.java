/*
 * Report wrapper for recurring journal details, set up in its constructor with the
 * RecurringJournalDetails.xml layout and the RJRNLDETAIL abbreviation.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

public class rptRecurringJournalDetails extends DCSReportJfree8
{
    /** Creates a new instance of rptRecurringJournalDetails */
    public rptRecurringJournalDetails() {
        setXMLFile();
        setReportAbbreviatedName();
    }

    public void setXMLFile(){
        super.setXMLFile("RecurringJournalDetails.xml");
    }

	public void setReportAbbreviatedName(){
        abbreviation = "RJRNLDETAIL";
    }

	public String getReportName(){
		return "Recurring Journal Details";
	}

	/**
	 * Routes setModel straight to setTableModel, so whatever TableModel the caller builds becomes
	 * the report's data rows.
	 */
	@Override
	public void setModel(TableModel model)
	{
		this.setTableModel(model);
	}
}
