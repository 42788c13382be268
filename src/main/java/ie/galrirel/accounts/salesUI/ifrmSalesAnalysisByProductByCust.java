/*
 * Shows sales of one product broken down by customer for a period and an optional location. The
 * full constructor looks up the product by code to get its description, builds a SalesByCustomer
 * model narrowed to that code, wraps it in a TableSorter sorted on column 0, hides model columns 9
 * to 11 from view, and sets the report source. The reporter later reuses the sorter together with
 * the period, location and product label. ifrmSalesAnalysisByProduct's drill-down opens this
 * frame.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.sales.analysis.SalesByCustomer;
import ie.galrirel.accounts.sales.rptSalesAnalysisByProductByCust;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;
import ie.galrirel.common.TableSorter;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ifrmSalesAnalysisByProductByCust extends DCSInternalFrame
{

	private TableSorter sorter;

	private Period period;

	/**
	 * Product description followed by its code in brackets; description D and code P give "D(P)".
	 * It is used in the title and as the report's Product property.
	 */
	private String pdescription;

	/**
	 * Null means no location limit, and the report then leaves out the Location property.
	 */
	private Short location;

	private MyReporting reporter = new MyReporting();

	private JButton jButton5;

	private JPanel jPanel1;

	private JScrollPane jScrollPane1;

	private JToolBar jToolBar62;

	private PanelReportIcons reporting;

	private JTable tbl;

	/** Default Constructor */
	public ifrmSalesAnalysisByProductByCust()
	{
		initComponents();
	}

	/** Constructor used for initalising */
	public ifrmSalesAnalysisByProductByCust(String pr, Period p, Short location)
	{
		initComponents();
		this.setSize(700, 500);
		this.period = p;
		this.location = location;

		// The lookup result is used only for the description shown in the title and the report.
		Product product = Product.findbyCod(pr);

		SalesByCustomer analysis = new SalesByCustomer(this.period, location);
		// Narrows the analysis to the product code given, before the model is fetched.
		analysis.addPlantOrProdContraint(pr);

		TableModel model = analysis.getModel();
		sorter = new TableSorter(model);
		sorter.sortByColumn(0);
		sorter.addMouseListenerToHeaderInTable(tbl);
		tbl.setModel(sorter);

		pdescription = product.getDescription() + "(" + pr + ")";
		this.setTitle("Sales Analysis by Customer for " + pdescription);

		CellAlignment rend = new CellAlignment();
		// Gives columns 1 to 8 the alignment renderer. Together with the removals below, the model
		// must have at least 12 columns.
		for (int col = 1; col <= 8; col++)
		{
			TableColumn column = tbl.getColumnModel().getColumn(col);
			column.setCellRenderer(rend);
		}

		// Removes from the highest index down. Removing 9 first would shift 10 and 11 down to 9
		// and 10, so the later calls would hide the wrong columns or throw.
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(11));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(10));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(9));

		ie.galrirel.JData.Helper.fixTable(tbl, "0=250");
		this.reporting.setReportSource(reporter);
	}

	private void initComponents()
	{
		jToolBar62 = new javax.swing.JToolBar();
		reporting = new ie.galrirel.beans.PanelReportIcons();
		jScrollPane1 = new javax.swing.JScrollPane();
		tbl = new javax.swing.JTable();
		jPanel1 = new javax.swing.JPanel();
		jButton5 = new javax.swing.JButton();

		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		// Placeholder title that the full constructor replaces with the product description.
		setTitle("Plant Disposal Analysis by Customer for XXXXXXXXXXXXXXXXXXX");
		jToolBar62.setFloatable(false);
		jToolBar62.add(reporting);
		getContentPane().add(jToolBar62, java.awt.BorderLayout.NORTH);

		// Placeholder model that the full constructor replaces with the sorter.
		tbl.setModel(new javax.swing.table.DefaultTableModel(new Object[][]
		{
		{ null, null, null, null, null, null },
		{ null, null, null, null, null, null },
		{ null, null, null, null, null, null },
		{ null, null, null, null, null, null } }, new String[]
		{ "Code", "Description", "This Month", "Last Year", "This YTD", "Last YTD" }));
		jScrollPane1.setViewportView(tbl);

		getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jButton5.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		jButton5.setText("Cancel");
		jButton5.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButton5ActionPerformed(evt);
			}
		});

		jPanel1.add(jButton5);

		getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

		pack();
	}

	private void jButton5ActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Cancel closes the frame.
		this.dispose();
	}

	/**
	 * Builds a new report on each request, using the Period and Product properties and Location
	 * only when one was given. It needs the full constructor to have set period and sorter.
	 */
	private class MyReporting extends AbstractReportable
	{
		public DCSReportJfree8 getReport()
		{
			rptSalesAnalysisByProductByCust rpt = new rptSalesAnalysisByProductByCust();
			rpt.addProperty("Period", period.toString());
			rpt.addProperty("Product", pdescription);
			if (location != null)
				rpt.addProperty("Location", location.toString());
			rpt.setTableModel(sorter);
			return rpt;
		}
	}

}
