/*
 * Journal details report whose rows come from any TableModel a caller passes to setModel. The
 * constructor sets the JournalDetails.xml layout, the JRNLDETAIL abbreviation and a Company
 * property holding the loaded company's name.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

/**
 *The report that prints the journal details
 */
public class rptJournalDetails extends DCSReportJfree8
{
	public rptJournalDetails()
	{
		super();
		setXMLFile();
		setReportAbbreviatedName();
		this.addProperty("Company", Company.loadCompany().getNam() );
	}
	
	public void setXMLFile(){
		super.setXMLFile("JournalDetails.xml");		
	}
	/**
	 *  Sets the abbreviation of the rptJournalDetails object
	 */
	public void setReportAbbreviatedName()	{
		abbreviation = "JRNLDETAIL";
	}
	
	@Override
	public String getReportName(){
		return "Journal Details";
	}
	
	public void setModel(TableModel model){
		this.setTableModel(model);
	}
}
