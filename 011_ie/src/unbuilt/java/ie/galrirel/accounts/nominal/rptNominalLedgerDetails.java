package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

/**
 *The report that prints the nominal ledger details
 */
public class rptNominalLedgerDetails extends DCSReportJfree8 {
	
	public rptNominalLedgerDetails(){
		super();
		setXMLFile();
		setReportAbbreviatedName();
	}  
	
	public void setXMLFile(){
		super.setXMLFile("NominalLedgerDetails.xml");		
	}
	/**
	 *  Sets the abbreviation of the rptNominalLedgerDetails object
	 */
	public void setReportAbbreviatedName()	{
		abbreviation = "NLDETAIL";
	}
	@Override
	public String getReportName(){
		return "Nominal Ledger Details";
	}
	
	/**
	 * Rows come entirely from the caller's model. This report runs no query and only hands the
	 * model to the base class.
	 */
	public void setModel(TableModel model){
		this.setTableModel(model);
	}
}
