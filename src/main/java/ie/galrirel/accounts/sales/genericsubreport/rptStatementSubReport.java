/*
 * Jasper subreport using the statement subreport XML layout. Both constructors load that layout
 * and attach a one-column table holding a single empty row, and the text constructor also sets the
 * "report text" property.
 */
package ie.galrirel.accounts.sales.genericsubreport;

import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.util.ListMap;

public class rptStatementSubReport extends DCSReportJasper
{

	public rptStatementSubReport()
	{
		init();
	}
	
	public rptStatementSubReport(String subReportText)
	{
		init();
		addProperty("report text", subReportText);
	}
	
	private void init()
	{
		setXMLFile("/ie/galrirel/accounts/sales/StatementSubReport.xml");
		
		//	Create a 1 row default table.
		DCSTableModel model = createTransTable();
		// The single cell holds an empty string for the one dummy column.
		Object[] obj = new Object[1];
		obj[0] = "";
		model.addDataRow(obj);
		setTableModel(model);
	}
	
	private DCSTableModel createTransTable()
	{
		ListMap columnMap = new ListMap();
		columnMap.put("dummy", 			String.class);
		
		return new DCSTableModel(columnMap);	
	}
}
