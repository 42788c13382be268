/*
 * Shows a per-customer plant hire analysis for one period in a sortable table, with report output
 * and a drill-down for each customer. The Period constructor builds the data from HireByCustomer
 * and wraps it in a TableSorter. The table, the report source and the drill-down all read that
 * sorter. The constructor then hides some model columns from view. A left double-click on a row
 * reads the depot and customer code from hidden columns 10 and 11 of the sorter. It then starts a
 * BreakdownWorker, which looks up the customer and opens an ifrmPlantAnalysisByCustByPlant for the
 * same period.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.analysis.HireByCustomer;
import ie.galrirel.accounts.sales.rptHireAnalysisByCustomer;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.Period;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.TableSorter;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Panel to allow shwing a selected period for hire plant analysis. <br>
 * Also provide methods to allow displays and printing
 * 
 * 
 */

public class ifrmPlantAnalysisByCust extends DCSInternalFrame {
	/**
	 * Set only by the Period constructor. It holds every model column, including those hidden from
	 * the view, so the drill-down and the report can read them.
	 */
	TableSorter sorter = null;

	/**
	 * Kept so the drill-down frame analyses the same period as this one.
	 */
	Period period = null;

	MyReporting reporter = null;

	private JButton jButton5;

	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JToolBar jToolBar62;
	private PanelReportIcons reporting;

	private JTable tbl;

	/** Constructor * */
	public ifrmPlantAnalysisByCust() {
		initComponents();
	}

	/** Constructor * */
	public ifrmPlantAnalysisByCust(Period p) {
		initComponents();
		setSize(700, 500);


		// Set up the tablemodel from the HireByCustomer class
		period = p;
		reporter = new MyReporting();
		this.reporting.setReportSource(reporter);
		// The analysis supplies the real model, which replaces the placeholder model set by
		// initComponents.
		HireByCustomer analysis = new HireByCustomer(p);
		TableModel model = analysis.getModel();

		// The table's model is the sorter itself, so a selected view row index is also a sorter
		// row index in handleDisplayBreakdown.
		sorter = new TableSorter(model);
		tbl.setModel(sorter);
		sorter.sortByColumn(0);
		sorter.addMouseListenerToHeaderInTable(tbl);

		// Remove some columns and right justify some others
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(11));
		// Columns are removed from the view only, highest index first, so each later index still
		// names the same original column. With a twelve-column model, the visible columns left are
		// the original 0, 1, 3, 5 and 7.
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(10));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(9));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(8));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(6));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(4));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(2));

		// Justify visible columns 1 to 4 inclusive
		CellAlignment rend = new CellAlignment();
		// After the removals, visible positions 1 to 4 are the original columns 1, 3, 5 and 7, and
		// one renderer instance is shared by all four.
		for (int col = 1; col <= 4; col++) {
			TableColumn column = tbl.getColumnModel().getColumn(col);
			column.setCellRenderer(rend);
		}
		// Called last, once the removals and renderers are in place.
		Helper.fixTable(tbl, "0=250");
	}

	/**
	 * Builds the widgets. The four-row, six-column model here is only a placeholder, and it stays
	 * in place when the no-argument constructor is used.
	 */
	private void initComponents() {
		jToolBar62 = new JToolBar();
		reporting = new PanelReportIcons();
		jScrollPane1 = new JScrollPane();
		tbl = new JTable();
		jPanel1 = new JPanel();
		jButton5 = new JButton();
		this.setIconifiable(true);
		this.setMaximizable(true);
		this.setResizable(true);

		this.setTitle("Plant Hire Analysis by Customer");
		jToolBar62.setFloatable(false);
		jToolBar62.add(reporting);

		getContentPane().add(jToolBar62, java.awt.BorderLayout.NORTH);

		tbl.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null, null, null },
				{ null, null, null, null, null, null }, { null, null, null, null, null, null },
				{ null, null, null, null, null, null }, }, new String[] { "Code", "Customer Name", "This Month",
				"Last Year", "This YTD", "Last YTD" }));
		// Every click is passed on, but tblMouseClicked acts only on a left double-click.
		tbl.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tblMouseClicked(evt);
			}
		});

		jScrollPane1.setViewportView(tbl);

		getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		jButton5.setText("Cancel");
		jButton5.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton5ActionPerformed(evt);
			}
		});

		jPanel1.add(jButton5);

		getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

		pack();
	}

	private void tblMouseClicked(java.awt.event.MouseEvent evt) {
		// Single clicks and other buttons fall through, so a plain click only changes the
		// selection.
		if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2) {
			handleDisplayBreakdown();
		}
	}

	private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}

	/** Drilldown after the double click on the table can happen here * */
	private void handleDisplayBreakdown() {
		int selectedRow = tbl.getSelectedRow();
		// getSelectedRow gives -1 when nothing is selected, and then no drill-down starts.
		if (selectedRow < 0)
			return;
		// Columns 10 and 11 are hidden from the view but remain in the sorter. The depot arrives
		// as an Integer and is narrowed to short for the customer lookup.
		Integer dep = (Integer) sorter.getValueAt(selectedRow, 10);
		String cus = (String) sorter.getValueAt(selectedRow, 11);
		// The worker's construct step does the customer lookup and builds the frame, and finished
		// shows it.
		new BreakdownWorker(dep.shortValue(), cus).start();
	}

	/** Used to create the customers form in the background * */
	private class BreakdownWorker extends SwingWorker {
		private short depot;

		private String cust;

		/**
		 * Written by construct and read by finished. It stays null unless construct completes the
		 * build, and then nothing is shown.
		 */
		ifrmPlantAnalysisByCustByPlant ifrm;

		private BreakdownWorker(short depot, String cust) {
			this.depot = depot;
			this.cust = cust;
		}

		/** Runs in background * */
		public Object construct() {
			// Uses the outer frame's period field, read when construct runs.
			Customer c = Customer.findbyLocationCust(depot, cust);
			ifrm = new ifrmPlantAnalysisByCustByPlant(c, period);
			return null;
		}

		/** Does the display back in the AWT thread * */
		public void finished() {
			if (ifrm != null) {
				ifrm.showMe();
			}
		}
	}
	
	/** Provided the report * */
	private class MyReporting extends AbstractReportable {
		/**
		 * Each call builds a new report from the sorter, so the report gets every model column,
		 * the hidden ones included, in the table's current sort order.
		 */
		public ie.galrirel.common.DCSReportJfree8 getReport() {
			rptHireAnalysisByCustomer rpt = new rptHireAnalysisByCustomer();
			rpt.setTableModel(sorter);
			return rpt;
		}
	}
}
