package ie.torletec.hire.worklist;

import ie.galrirel.common.DCSReportJasper;

/**
 * The pick list of a worklist: the Jasper report PickList.jasper over the worklist's lines, with
 * the worklist passed under the parameter "Worklist".
 */
public class RptPickList extends DCSReportJasper
{
	public RptPickList()
	{
		super();
		setReportFilename("PickList.jasper");
		this.abbreviation = "PICKLIST";
	}

	public String getReportName()
	{
		return "Pick List";
	}
}
