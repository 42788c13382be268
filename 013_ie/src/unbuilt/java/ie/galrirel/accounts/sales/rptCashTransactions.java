/*
 * Cash transactions report over the CashTransactions.xml layout, with the abbreviation CASHTRANS.
 * The lodgement constructor looks the lodgement up by key and adds its number, depot description,
 * batch, operator name and date as report properties. The no-argument constructor sets only the
 * layout and the abbreviation.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

/**
 * This class is responsable for dealing with the calling of 
 * the Cash Transactions report.
 *
 */
public class rptCashTransactions extends DCSReportJfree8
{
	private DCSTableModel 		transTable;
	 
	public rptCashTransactions()
	{
		super();
		setXMLFile();
		setReportAbbreviatedName();
	}
	
	public rptCashTransactions(int lodgementNumber  )
	{
		super();
		setXMLFile();
		setReportAbbreviatedName();

		Lodgement lodge = Lodgement.findbyPK(lodgementNumber);
	
		addProperty("Lodgement Number", new Integer(lodge.getCod()));
		addProperty("Depot Name", Depot.getDescription( new Short(lodge.getLocation())));
		addProperty("Batch Number", new Integer(lodge.getBatch()));
		addProperty("Operator", Operator.getOperatorName(lodge.getOperator()));
		addProperty("LodgementDate", lodge.getDat() );
						
	}
		
	public void setXMLFile()
	{
		// Called from each constructor, so the layout is set before any property is added.
		super.setXMLFile("CashTransactions.xml");
	}
	
	public void setReportAbbreviatedName()
	{
		abbreviation = "CASHTRANS";	
	}
	
	public String getReportName()
	{
		return "Cash Transactions";
	}
	
}
