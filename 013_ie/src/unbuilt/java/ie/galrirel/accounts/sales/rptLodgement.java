/*
 * Bank lodgement report over the Lodgement.xml layout, with the abbreviation LODGMENT. The
 * two-argument constructor loads the lodgement by key and adds header properties from it. It also
 * takes the cash nominal and bank reference from the ProcessLodgement passed in, and uses the
 * lodgement's own table model as the report rows.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

/**
 * This class is responsable for dealing with the calling of 
 * the Lodgment report.
 *
 */
public class rptLodgement extends DCSReportJfree8
{
	private DCSTableModel 		transTable;
	 
	public rptLodgement()
	{
		super();
		setXMLFile();
		setReportAbbreviatedName();
	}
	
	/**
	 * myLodgement supplies only the cash nominal and bank reference; every other value comes from
	 * the stored lodgement.
	 */
	public rptLodgement(int lodgementNumber, ProcessLodgement myLodgement )
	{
		super();
		setXMLFile();
		setReportAbbreviatedName();

		Lodgement lodge = Lodgement.findbyPK(lodgementNumber);
	
		addProperty("Lodgement Number", new Integer(lodge.getCod()));
		addProperty("Depot Name", Depot.getDescription( new Short(lodge.getLocation())));
		addProperty("Batch Number", new Integer(lodge.getBatch()));
		addProperty("Operator", Operator.getOperatorName(lodge.getOperator()));
		addProperty("Cash Nominal", myLodgement.getCashNominal() );
		addProperty("Bank Reference", myLodgement.getReference()) ;
		lodge.getDat();
		addProperty("LodgementDate", lodge.getDat() );
		setTableModel(lodge.getLodgementTM());
		
						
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
