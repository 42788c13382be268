package ie.torletec.hire.contract.report;

import ie.galrirel.common.DCSTableModel;

/**
 * Builds the table model of a hire docket (HireDocket): one column for each cell of its row, in
 * the order HireDocket fills them. The first 40 carry the headings of the hire_docket procedure's
 * model (HireDocketReportProcess), so the dot-matrix docket templates read either model; the rest
 * are the cells HireDocket adds.
 */
public class HireDocketFactory
{
	private static final String[] COLUMNS = {
		"Doc Type", "Doc Type #", "Doc #", "Date", "Time", "Location #", "Location", "Operator #", "Operator", "Manual Ref",
		"Depot #", "Cust Cod", "Cust Name", "Cust Addr 1", "Cust Addr 2", "Cust Addr 3", "Cust Addr 4",
		"Header Note", "Requested", "Promised", "Completed", "Invoiced", "Driver #", "Driver", "Status",
		"Site #", "Site", "Deposit", "Line Type", "Cont Location", "Contract", "Contract Line",
		"Qty", "Days", "Total Days", "Code", "Description", "Charge Period", "Line Note", "Charge Rate",
		"Order No", "Start Date", "End Date", "Rate", "Issued", "Hire Period", "Line Text", "Footer",
		"Contract Date", "Contract Time", "Start Time", "End Time",
		// The document view (DocumentView.jasper) reads these too. HireDocket leaves them empty:
		// its Code carries the plant code and register ("code/reg") and its Description the line
		// note.
		"Product", "Plant Reg", "Notes"
	};

	public static DCSTableModel createModel()
	{
		Class[] types = new Class[COLUMNS.length];
		for (int i = 0; i < types.length; i++)
		{
			types[i] = Object.class;
		}
		return new DCSTableModel(COLUMNS.clone(), types);
	}
}
