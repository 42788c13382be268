/*
 * Lists product sales for a period, optionally filtered by depot and by a customer sales rep, and
 * lets the user drill into a single product. The constructor builds a SalesByProduct model, wraps
 * it in a TableSorter sorted on column 0, shows it in the table, and hides column 9 from view
 * while keeping it in the model. A right-click on a selected row opens a popup menu. Its item
 * reads the product code from model column 9 and uses a SwingWorker to build an
 * ifrmSalesAnalysisByProductByCust for that product, then shows it. The report source reuses the
 * same sorter, period and location.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.sales.analysis.SalesByProduct;
import ie.galrirel.accounts.sales.rptSalesAnalysisByProduct;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.TableSorter;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ifrmSalesAnalysisByProduct extends DCSInternalFrame
{

	private Period period;

	/**
	 * The depot from the constructor; null leaves the Location property out of the report.
	 */
	private Short location = null;

	/**
	 * The table's model and also the source that handleDrillDown reads rows from, so the row
	 * indexes of the two match.
	 */
	private TableSorter sorter = null;

	private MyReporting reporter = new MyReporting();

	private JButton jButton5;

	private JPanel jPanel1;

	private JScrollPane jScrollPane1;

	private JToolBar jToolBar62;

	private JMenuItem mnuProduct;

	private JPopupMenu popup;

	private PanelReportIcons reporting;

	private JTable tbl;

	/** Default Constructor */
	public ifrmSalesAnalysisByProduct()
	{
		initComponents();
	}

	/** Constructor used for initalising */
	public ifrmSalesAnalysisByProduct(Period p, Short depot)
	{
		this(p, depot, null);
	}

	/**
	 * customerSalesRep may be null; it goes straight to SalesByProduct along with the period and
	 * depot.
	 */
	public ifrmSalesAnalysisByProduct(Period p, Short depot, Integer customerSalesRep)
	{
		initComponents();
		this.setSize(700, 500);
		this.period = p;
		this.location = depot;

		SalesByProduct analysis = new SalesByProduct(p, depot, customerSalesRep);

		TableModel model = analysis.getModel();
		sorter = new TableSorter(model);
		sorter.sortByColumn(0);
		tbl.setModel(sorter);
		sorter.addMouseListenerToHeaderInTable(tbl);

		CellAlignment rend = new CellAlignment();
		// Columns 1 to 8 get the alignment renderer before column 9 is hidden, so the model needs
		// at least 10 columns.
		for (int col = 1; col <= 8; col++)
		{
			TableColumn column = tbl.getColumnModel().getColumn(col);
			column.setCellRenderer(rend);
		}

		// remove the non screen columns
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(9));

		// fix any widths
		ie.galrirel.JData.Helper.fixTable(tbl, "0=250");

		this.reporting.setReportSource(reporter);
	}

	private void initComponents()
	{
		popup = new JPopupMenu();
		mnuProduct = new JMenuItem();
		jToolBar62 = new javax.swing.JToolBar();
		reporting = new ie.galrirel.beans.PanelReportIcons();
		jScrollPane1 = new javax.swing.JScrollPane();
		tbl = new javax.swing.JTable();
		jPanel1 = new javax.swing.JPanel();
		jButton5 = new javax.swing.JButton();

		// The popup's only item, which starts the per-customer breakdown of the selected product.
		mnuProduct.setText("Customer Breakdown");
		mnuProduct.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuProductActionPerformed(evt);
			}
		});

		popup.add(mnuProduct);

		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Sales Analysis by Product");
		jToolBar62.setFloatable(false);
		jToolBar62.add(reporting);
		getContentPane().add(jToolBar62, java.awt.BorderLayout.NORTH);

		tbl.setModel(new javax.swing.table.DefaultTableModel(new Object[][]
		{
		{ null, null, null, null, null, null },
		{ null, null, null, null, null, null },
		{ null, null, null, null, null, null },
		{ null, null, null, null, null, null } }, new String[]
		{ "Code", "Customer Name", "This Month", "Last Year", "This YTD", "Last YTD" }));
		tbl.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				tblMouseClicked(evt);
			}
		});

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

	private void mnuProductActionPerformed(java.awt.event.ActionEvent evt)
	{
		handleDrillDown();
	}

	/**
	 * Shows the popup only on a BUTTON3 click when at least one row is already selected. The click
	 * itself is not used to choose the row.
	 */
	private void tblMouseClicked(java.awt.event.MouseEvent evt)
	{
		if (tbl.getSelectedRowCount() > 0
				&& evt.getButton() == java.awt.event.MouseEvent.BUTTON3)
			popup.show(tbl, evt.getX(), evt.getY());
	}

	private void jButton5ActionPerformed(java.awt.event.ActionEvent evt)
	{
		this.dispose();
	}

	/**
	 * Opens the per-customer breakdown for the selected row. The row index comes from the table,
	 * and because sorting happens inside the TableSorter model, that same index is used with
	 * sorter.getValueAt.
	 */
	private void handleDrillDown()
	{
		int selectedRow = tbl.getSelectedRow();
		// -1 means no row is selected, so nothing opens.
		if (selectedRow == -1)
			return;

		// Column 9 is a model index that is hidden from view. The cast requires the analysis to
		// put a String there.
		String product = (String) sorter.getValueAt(selectedRow, 9);
		(new FormWorker(product)).start();
	}

	private class MyReporting extends AbstractReportable
	{
		public DCSReportJfree8 getReport()
		{
			rptSalesAnalysisByProduct rpt = new rptSalesAnalysisByProduct();
			rpt.addProperty("Period", period.toString());
			if (location != null)
				rpt.addProperty("Location", location.toString());
			rpt.setTableModel(sorter);
			return rpt;
		}
	}

	/**
	 * Builds the drill-down frame in construct and shows it in finished. If construct never
	 * assigned ifrm, finished shows nothing.
	 */
	private class FormWorker extends SwingWorker
	{
		private String product;

		private ifrmSalesAnalysisByProductByCust ifrm;

		private FormWorker(String productCode)
		{
			product = productCode;
		}

		public Object construct()
		{
			// Passes this frame's period and location on, so the breakdown uses the same period
			// and depot filter.
			ifrm = new ifrmSalesAnalysisByProductByCust(product, period, location);
			return null;
		}

		public void finished()
		{
			if (ifrm != null)
				ifrm.showMe(false);
		}
	}
}
