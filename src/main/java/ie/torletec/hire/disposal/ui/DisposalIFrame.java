package ie.torletec.hire.disposal.ui;

import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.JasperReportable;
import ie.torletec.hire.disposal.beans.DisposalBean;
import ie.torletec.hire.enquiry.AbstractEnquiryIFrame;
import ie.torletec.jasper.DefaultReportProperties;
import ie.torletec.jasper.Group;
import net.sf.jasperreports.engine.JRVariable;

/**
* <p>Description: The actual IFrame in which to display the enquiry input panel
*  and the outcome of the enquiry search.</p>
 */
public class DisposalIFrame extends AbstractEnquiryIFrame<DisposalBean>
{
	
		/* format the columns in the report result table */
		private int[] widths = new int[]{25,30,125,20,30,30,50,50,40,40,40,40,40,40,40,40};
	
		/**
		 * These are zero-based positions in DisposalEnquiry.getColumns: 9 Cost, 10 Depn, 11 W.D.V,
		 * 12 Proceeds and 13 Profit.
		 */
		private int[] totals = new int[]{9,10,11,12,13};
	
		public DisposalIFrame()
		{
			super(new DisposalPanel());
			
			// New, edit and delete are turned off, which is why nw, edit and delete below are left
			// empty.
			setNewAllowed(false);
			setEditAllowed(false);
			setDeleteAllowed(false);
			initMenu();
			initialiseSideButtons();
			
			setSize(700,500);
			setPrintSelectedButtonVisible(false);
			
			
			
			// The report is built by a JasperReportable over the results table.
			JasperReportable source = new JasperReportable(thisEnquiry.getEnquiryProcess());
			source.setTblResults(getTable());
			setReportSource(source);
			JasperReportable reportable = (JasperReportable)getReportSource();
			reportable.setColumnTotals(totals);
			
			/* Create and set the report properties */
			DefaultReportProperties properties = new DefaultReportProperties();
			// The company record is loaded each time a frame is built, and its name starts the
			// report title.
			properties.put("ReportTitle", Company.loadCompany().getNam() + " Disposals Report");
			properties.put("detail_row_height", 11);
			
			reportable.setProperties(properties);
			reportable.setWidths(widths);
			Group group = new Group();
			// This must match the "Plant" header key in DisposalEnquiry.getColumns, and so must
			// each name added below.
			group.groupBy("Plant");
			group.addColumn("Cost", JRVariable.CALCULATION_SUM);
			group.addColumn("Depn", JRVariable.CALCULATION_SUM);
			group.addColumn("W.D.V", JRVariable.CALCULATION_SUM);
			group.addColumn("Proceeds", JRVariable.CALCULATION_SUM);
			group.addColumn("Profit", JRVariable.CALCULATION_SUM);
			reportable.setGroup(group);
			setReportIconsEnabled(false);
		}

		public boolean resetRequired()
		{
			return false;
		}

		public void nw(){}

		public void edit(DisposalBean tp){}

		public void delete(DisposalBean bob){}
		
}
