package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;

/**
 *  Class that creates and formats a standing order detail report.
 */

public class rptStandingOrderDetail extends DCSReportJfree8 {

	/**
	 *  Constructor for the rptStandingOrderDetail object
	 */
	

	public rptStandingOrderDetail() {
		// Configures the layout file and abbreviation only. Unlike rptStandingOrders, it loads no
		// standing order rows itself.
		super();
		setXMLFile();
		setReportAbbreviatedName();
	}
	@Override
	public String getReportName(){
		return "Standing Order Detail";
	}
	/**
	 *  Sets the XML file of the rptStandingOrderDetail object
	 */
	
	public void setXMLFile(){
		super.setXMLFile("StandingOrderDetail.xml");		
	}
	
	/**
	 *  Sets the abbreviation of the rptStandingOrderDetail object
	 */
	
	public void setReportAbbreviatedName()	{
		abbreviation = "SORDDETL";
		
	}
}
