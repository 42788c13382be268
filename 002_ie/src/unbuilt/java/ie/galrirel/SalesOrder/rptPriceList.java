/*
 * Price List report tied to the PriceList.xml layout and the PRICELST abbreviation, both applied
 * in the constructor after the superclass is set up.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

public class rptPriceList extends DCSReportJfree8
{

	private  TableModel  thisTable;

	public rptPriceList()
	{
		super();
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName()
	{
		return "Price List";
	}
	
	
	public void setXMLFile()
	{
		super.setXMLFile("PriceList.xml");
	}
	
	public void setReportAbbreviatedName()
	{
		abbreviation = "PRICELST";
	}

	public static void main(String[] args)
	{
	}


}
