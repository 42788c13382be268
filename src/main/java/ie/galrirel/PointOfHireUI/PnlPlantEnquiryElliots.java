/*
 * Plant register enquiry that runs ProcessPlantRegisterEnquiryElliots, created on the first
 * getEnquiryProcess call, and prints through the same Jasper report class as PnlPlantEnquiry.
 * getReport copies the process's table model and map into that report, so it needs
 * getEnquiryProcess to have run first.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.ProcessPlantRegisterEnquiryElliots;

/**
 * The plant register enquiry in the layout of the Elliotts site (ProcessPlantRegisterEnquiryElliots).
 */
public class PnlPlantEnquiryElliots extends AbstractPlantRegisterEnquiryPanel
{
	private ProcessPlantRegisterEnquiryElliots thisProcess;
	private final PnlPlantEnquiry.PlantRegisterReport rpt = new PnlPlantEnquiry.PlantRegisterReport();

	public String getEnquiryName()
	{
		return "Plant Register";
	}

	public AbstractEnquiryProcess getEnquiryProcess()
	{
		if (thisProcess == null)
		{
			thisProcess = new ProcessPlantRegisterEnquiryElliots();
		}
		return thisProcess;
	}

	public DCSReportJfree8 getReport()
	{
		rpt.setTableModel(thisProcess.getTM());
		rpt.setMap(thisProcess.getMap());
		return rpt;
	}
}
