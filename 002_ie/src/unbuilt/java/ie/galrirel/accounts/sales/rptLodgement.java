/*
 * Prints a bank lodgement. The numbered constructor loads one Lodgement by its key and publishes
 * its number, depot description, batch and operator name as report properties. It then uses the
 * lodgement's own table model as the report data. The no-argument constructor only sets the layout
 * file and abbreviation.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

public class rptLodgement extends DCSReportJfree8
{	
	private DCSTableModel transTable;
	
	public rptLodgement()
	{
		setXMLFile();
		setReportAbbreviatedName();		
	}
	
	public rptLodgement(int lodgementNumber)
	{
		setXMLFile();
		setReportAbbreviatedName();
		
		Lodgement lodge = Lodgement.findbyPK(lodgementNumber);

		addProperty("Lodgement Number", new Integer(lodge.getCod()));
		// The depot description is looked up from the lodgement's location, boxed as a Short.
		addProperty("Depot Name", Depot.getDescription(new Short(lodge.getLocation())));
		addProperty("Batch Number", new Integer(lodge.getBatch()));
		addProperty("Operator", Operator.getOperatorName(lodge.getOperator()));
		setTableModel(lodge.getLodgementTM());		
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("Lodgement.xml");
	}
	
	public void setReportAbbreviatedName()
	{
		this.abbreviation = "LODGMENT";
	}
	
	public String getReportName()
	{
		return "Bank Lodgement";
	}
	
	public static void main(String[] args)
	{
		// choose configuration
        Configuration.create("config.ini");

        // choose database
        DBConnection.newConnection("castle");

        // create report
		rptLodgement rpt = new rptLodgement(85);
		// The configuration and the connection must be set up first, because the constructor
		// already reads the lodgement from the database.
		rpt.previewPDF();
	}

}
