package ie.torletec.hire.contract.report;

import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.report.DMReportTemplate;

import java.io.File;

/**
 * Finds the dot matrix docket template to use for a kind of docket: a site's own version of the
 * template, named with the site's custom report prefix, is used in place of the standard one when
 * it exists, as for the other reports (see DCSReportJfree8#getCustomPrefix).
 */
public class FindCustomDotMatrixReport
{
	private final String prefix;

	public FindCustomDotMatrixReport()
	{
		String customPrefix = new DCSReportJfree8().getCustomPrefix();
		prefix = customPrefix == null ? "" : customPrefix;
	}

	/**
	 * @param standardName the standard template name, such as "HireDocket"
	 * @return the name of the template to load with DMReportTemplate.load
	 */
	public String getReportName(String standardName)
	{
		if (prefix.isEmpty() || standardName.startsWith(prefix))
			return standardName;
		String customName = prefix + standardName;
		if (new File(DMReportTemplate.getReportPath(), customName + ".xml").exists()
				|| DMReportTemplate.class.getResource("/" + DMReportTemplate.DM_REPORT_DEFAULT_PACKAGE + "/" + customName + ".xml") != null)
			return customName;
		return standardName;
	}
}
