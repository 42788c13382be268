/*
 * Opens a read-only enquiry window over a DisposalPanel in year-of-purchase mode; new, edit and
 * delete are switched off and their overrides do nothing. The constructor builds a Jasper report
 * over the results table, totalling the five columns listed in totals and grouping rows by "Year"
 * with sums of cost, depreciation, written-down value, proceeds and profit. The CSV button is
 * pointed at the same table.
 */
package ie.torletec.hire.disposal.ui;

import ie.galrirel.accounts.common.CSVAction;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.JasperReportable;
import ie.torletec.hire.disposal.beans.DisposalBean;
import ie.torletec.hire.enquiry.AbstractEnquiryIFrame;
import ie.torletec.jasper.DefaultReportProperties;
import ie.torletec.jasper.Group;
import net.sf.jasperreports.engine.JRVariable;

public class YOPIFrame extends AbstractEnquiryIFrame<DisposalBean>
{

	public YOPIFrame()
	{
		super(new DisposalPanel(true));		
				
		setNewAllowed(false);
		setEditAllowed(false);
		setDeleteAllowed(false);
		
		initMenu();
		initialiseSideButtons();
		setSize(700, 500);
		
		setPrintSelectedButtonVisible(false);
		
		// Requires the report source to be a JasperReportable, or this cast throws
		// ClassCastException.
		// The report is built by a JasperReportable over the results table.
		JasperReportable source = new JasperReportable(thisEnquiry.getEnquiryProcess());
		source.setTblResults(getTable());
		setReportSource(source);
		JasperReportable reportable = (JasperReportable) getReportSource();
		
		// widths and totals are field initialisers, so they are already set after super returns
		// and before this line runs. Each entry in totals is a column index: 9 to 13.
		reportable.setColumnTotals(totals);
		
		DefaultReportProperties properties = new DefaultReportProperties();
		// The title starts with the company name loaded here, e.g. a company named Acme gets "Acme
		// Disposals Report".
		properties.put("ReportTitle", Company.loadCompany().getNam() + " Disposals Report");
		properties.put("detail_row_height", 11);
		reportable.setProperties(properties);
		reportable.setWidths(widths);
		Group group = new Group();
		group.groupBy("Year");
		group.addColumn("Cost", JRVariable.CALCULATION_SUM);
		group.addColumn("Depn", JRVariable.CALCULATION_SUM);
		group.addColumn("W.D.V", JRVariable.CALCULATION_SUM);
		group.addColumn("Proceeds", JRVariable.CALCULATION_SUM);
		group.addColumn("Profit", JRVariable.CALCULATION_SUM);
		
		reportable.setGroup(group);
		setReportIconsEnabled(false);

		panelReportIcons.getBtnCreateCSV().setAction(new CSVAction(getTable()));
	}

	/**
	 * One width per report column, 17 in all, in table column order.
	 */
	private int[] widths = 
	{
			25,
			30,
			125,
			20,
			30,
			30,
			50,
			50,
			40,
			40,
			40,
			40,
			40,
			40,
			40,
			40,
			40,
	};

	private int[] totals = 
	{
			9,
			10,
			11,
			12,
			13,
	};
	
	@Override
	public boolean resetRequired() 
	{
		return false;
	}

	@Override
	public void edit(DisposalBean asc) 
	{
	}

	@Override
	public void delete(DisposalBean asc) 
	{
	}

	@Override
	public void nw() 
	{
	}
}
