package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.ProcessPlantRegisterEnquiry;

/**
 * The plant register enquiry: the register's items with their cost, depreciation and written down
 * value, filtered as the form shows.
 */
public class PnlPlantEnquiry extends AbstractPlantRegisterEnquiryPanel
{
	private ProcessPlantRegisterEnquiry thisProcess;
	private final PlantRegisterReport rpt = new PlantRegisterReport();

	public String getEnquiryName()
	{
		return "Plant Register";
	}

	public AbstractEnquiryProcess getEnquiryProcess()
	{
		if (thisProcess == null)
		{
			thisProcess = new ProcessPlantRegisterEnquiry();
		}
		return thisProcess;
	}

	public DCSReportJfree8 getReport()
	{
		rpt.setTableModel(thisProcess.getTM());
		rpt.setMap(thisProcess.getMap());
		return rpt;
	}

	/**
	 * The report of the plant register enquiry.
	 */
	static class PlantRegisterReport extends DCSReportJasper
	{
		PlantRegisterReport()
		{
			setReportFilename("PlantRegisterEnquiry.jasper");
			abbreviation = "PLTREG";
		}

		public String getReportName()
		{
			return "Plant Register";
		}
	}
}
