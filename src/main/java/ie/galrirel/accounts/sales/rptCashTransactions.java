/*
 * Prepares the cash transactions report for one lodgement. The numbered constructor loads the
 * Lodgement by key and adds its number, depot description, batch and operator name as report
 * properties. Unlike the lodgement report, it sets no table model. The no-argument constructor
 * only sets the layout and abbreviation.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

public class rptCashTransactions extends DCSReportJfree8
{	
	private DCSTableModel transTable;
	
	public rptCashTransactions()
	{
		setXMLFile();
		setReportAbbreviatedName();		
	}
	
	public rptCashTransactions(int lodgementNumber)
	{
		setXMLFile();
		setReportAbbreviatedName();
		
		// The lodgement's location is boxed as a Short to look up the depot description.
		Lodgement lodge = Lodgement.findbyPK(lodgementNumber);

		addProperty("Lodgement Number", new Integer(lodge.getCod()));
		addProperty("Depot Name", Depot.getDescription(new Short(lodge.getLocation())));
		addProperty("Batch Number", new Integer(lodge.getBatch()));
		addProperty("Operator", Operator.getOperatorName(lodge.getOperator()));
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("CashTransactions.xml");
	}
	
	public void setReportAbbreviatedName()
	{
		this.abbreviation = "CASHTRANS";
	}
	
	public String getReportName()
	{
		return "Cash Transactions";
	}
	
	public static void main(String[] args)
	{
		// choose configuration
        Configuration.create("config.ini");

        // choose database
        DBConnection.newConnection("castle");

        // create report
		rptLodgement rpt = new rptLodgement(85);
		rpt.previewPDF();
	}

}
