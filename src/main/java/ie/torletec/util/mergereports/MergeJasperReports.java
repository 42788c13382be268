/*
 * Merges several filled reports into one by appending the pages of the second and later reports,
 * in list order, onto the first report. The merge runs once in the constructor, and
 * getMergedJasperPrint returns that first report.
 */
package ie.torletec.util.mergereports;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperPrint;

public class MergeJasperReports
{
	List<JasperPrint> jasperPrints = new ArrayList<JasperPrint>();
	JasperPrint firstReport;
	
	public MergeJasperReports(List<JasperPrint> jasperPrints)
	{
		this.jasperPrints = jasperPrints;
		
		mergeReports();
	}
	
	private void mergeReports()
	{
		// The first report itself becomes the result. Removing it changes the caller's list, and
		// an empty list fails at get(0).
		firstReport = this.jasperPrints.get(0); 
		this.jasperPrints.remove(0);

		for(JasperPrint jasperPrint : jasperPrints)
		{
			addPagesToFirstReport(jasperPrint);
		}
	}
	
	private void addPagesToFirstReport(JasperPrint jasperPrint)
    {
        List pages = jasperPrint.getPages();

        // With reports of 2, 3 and 1 pages, the first report ends with 6 pages in that order.
        for (int j = 0; j < pages.size(); j++)
        {
            JRPrintPage object = (JRPrintPage)pages.get(j);
            firstReport.addPage(object);
        }

    }
	
	public JasperPrint getMergedJasperPrint()
	{
		return firstReport;
	}
}
