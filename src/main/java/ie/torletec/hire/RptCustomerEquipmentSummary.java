/*
 * Sets up a Jasper report whose layout comes from CustomerEquipmentSummary.xml, with abbreviation
 * PDESC and the title Customer Equipment Summary.
 */
package ie.torletec.hire;

import ie.galrirel.common.DCSReportJasper;

public class RptCustomerEquipmentSummary extends DCSReportJasper
{
	public RptCustomerEquipmentSummary ()
	{
		super();
            setXMLFile( "CustomerEquipmentSummary.xml" );
            super.abbreviation = "PDESC";
	}

	@Override
	public String getReportName()
	{
		return "Customer Equipment Summary";
	}

}
