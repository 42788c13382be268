package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

/**
 *The report that prints the recurring journal details
 */
public class rptRecurringJournalDetails extends DCSReportJfree8
{
	public rptRecurringJournalDetails()
	{
		super();
		setXMLFile();
		setReportAbbreviatedName();
	}
	
	public void setXMLFile(){
		super.setXMLFile("RecurringJournalDetails.xml");		
	}
	/**
	 *  Sets the abbreviation of the rptRecurringJournalDetails object
	 */
	public void setReportAbbreviatedName()	{
		abbreviation = "RJRNLDETAIL";
	}
	
	@Override
	public String getReportName(){
		return "Recurring Journal Details";
	}
	
	/**
	 * Rows come only from the caller's model; nothing is queried here.
	 */
	public void setModel(TableModel model){
		this.setTableModel(model);
	}
}
