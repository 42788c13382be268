package ie.galrirel.accounts.sales;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

/**
 * Prints Cash Details for a particular Lodgement
 *
 */
public class rptCashTransactions extends DCSReportJfree8
{
  	private DCSTableModel transTable;

	/**
	 * No-arg Ctor
	 */
	public rptCashTransactions()
	{
		// This constructor adds no heading properties; the lodgement constructor fills them.
		super();
	  	setXMLFile();
	  	setReportAbbreviatedName();			   	
	}

	/**
	 * Sets up the report headings for the given lodgement.
	 */
	public rptCashTransactions(int lodgementNumber)
	{
		super();
	  	setXMLFile();	
	  	setReportAbbreviatedName();

		// Heading properties come from the lodgement: its number, depot description, batch and
		// operator name.
		Lodgement lodge = Lodgement.findbyPK(lodgementNumber);
		addProperty("Lodgement Number", new Integer(lodge.getCod()));
		addProperty("Depot Name", Depot.getDescription(new Short(lodge.getLocation())));
		addProperty("Batch Number", new Integer(lodge.getBatch()));
		addProperty("Operator", Operator.getOperatorName(lodge.getOperator()));
	}

	/**
	 * @return String
	 */		   	
	public String getReportName()
	{
	  return "Cash Transactions";
	}

	/**
	 * Sets the name of the associated XML formatting file
	 */
	public void setXMLFile()
	{
		super.setXMLFile("CashTransactions.xml");
	}

	/**
	 * Sets the abbreviated name for this report.
	 * This name is used in the selection of printer tailorable settings.
	 */
	public void setReportAbbreviatedName()
	{
	abbreviation = "CASHTRANS";
	}	
}
