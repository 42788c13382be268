/*
 * Prints a bank lodgement. The header properties come from the stored Lodgement record and from
 * the ProcessLodgement that produced it, and the table rows come from the lodgement's own table
 * model.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

public class rptLodgement extends DCSReportJfree8
{
	private DCSTableModel transTable;
	

	/**
	 * This constructor sets only the layout file and abbreviation; no properties or table model
	 * are added.
	 */
	public rptLodgement()
	{
		super();
		this.setXMLFile();
		this.setReportAbbreviatedName();
	}
	
	public rptLodgement(int lodgementNumber, ProcessLodgement myLodgement)
	{
		super();
		this.setXMLFile();
		this.setReportAbbreviatedName();
		// Lodgement number, depot, batch and operator are read from the stored record. Cash
		// nominal and bank reference come from myLodgement.
		Lodgement lodge = Lodgement.findbyPK(lodgementNumber);
		this.addProperty("Lodgement Number", new Integer(lodge.getCod()));
		// The location is boxed as a Short for the depot description lookup.
		this.addProperty("Depot Name", Depot.getDescription(new Short(lodge.getLocation())));
		this.addProperty("Batch Number", new Integer(lodge.getBatch()));
		this.addProperty("Operator", Operator.getOperatorName(lodge.getOperator()));
		this.addProperty("Cash Nominal", myLodgement.getCashNominal() );
		this.addProperty("Bank Reference", myLodgement.getReference());
		super.setTableModel(lodge.getLodgementTM());
	}
	
	
	public void setXMLFile()
	{

		
		super.setXMLFile("Lodgement.xml");
		
	}
	
	public void setReportAbbreviatedName()
	{
		abbreviation = "LODGMENT";
	}		
	
	
	public String getReportName()
	{
		return "Bank Lodgement";
	}

	
	
}
