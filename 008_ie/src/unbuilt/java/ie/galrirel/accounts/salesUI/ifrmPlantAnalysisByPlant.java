/*
 * Shows plant hire analysis by plant description for one period, with report output and a
 * drill-down by customer. The Period constructor builds a HireByPlant model and wraps it in a
 * TableSorter used by the table, the report and the drill-down. It then hides five model columns
 * and right-aligns the value columns. A right-click while a row is selected shows a popup whose
 * Customer Breakdown item reads the plant description key from hidden column 9 of the sorter and
 * starts a FormWorker. That worker builds an ifrmPlantAnalysisByPlantByCust for the key and the
 * same period, and shows it when finished.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.analysis.HireByPlant;
import ie.galrirel.accounts.sales.rptHireAnalysisByPlant;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.Period;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.TableSorter;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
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

public class ifrmPlantAnalysisByPlant extends DCSInternalFrame {
	/**
	 * Used in the report properties and passed on to the drill-down frame.
	 */
	Period period;

	/**
	 * Null until the Period constructor runs, and both handleDrillDown and MyReporting read it.
	 */
	TableSorter sorter = null;

	private JButton jButton5;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JToolBar jToolBar62;
	private JMenuItem mnuPlant;

	private JPopupMenu popup;
	private PanelReportIcons reporting;

	private JTable tbl;

	/** Constructor * */
	public ifrmPlantAnalysisByPlant() {
		initComponents();
	}

	/** Constructor * */
	public ifrmPlantAnalysisByPlant(Period p) {
		initComponents();
		setSize(700, 500);

		// Set up the tablemodel from the HireByPlant class
		period = p;
		// No constraint is added, so the analysis covers all plant descriptions for the period.
		HireByPlant analysis = new HireByPlant(p);
		TableModel model = analysis.getModel();
		sorter = new TableSorter(model);
		sorter.sortByColumn(0);
		// Because the table's model is the sorter, selected row indices are also sorter row
		// indices.
		tbl.setModel(sorter);
		sorter.addMouseListenerToHeaderInTable(tbl);

		// Remove some columns and right justify some others
		CellAlignment rend = new CellAlignment();
		// Removed highest index first, so lower indices keep naming the original columns. Column 9
		// stays in the sorter for handleDrillDown.
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(9));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(8));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(6));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(4));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(2));

		// Justify visible columns 1 to 4 inclusive
		for (int i = 1; i <= 4; i++) {
			TableColumn column = tbl.getColumnModel().getColumn(i);
			column.setCellRenderer(rend);
		}

		Helper.fixTable(tbl, "0=250");
		// Attached last, after period and sorter are set for MyReporting.
		reporting.setReportSource(new MyReporting());
	}

	/**
	 * Builds the popup, table, toolbar and Cancel button. The placeholder model is replaced only
	 * by the Period constructor.
	 */
	private void initComponents() {
		popup = new JPopupMenu();
		mnuPlant = new JMenuItem();
		jScrollPane1 = new JScrollPane();
		tbl = new JTable();
		jToolBar62 = new JToolBar();
		reporting = new PanelReportIcons();
		jPanel1 = new JPanel();
		jButton5 = new JButton();
		// The popup's only item, and it starts the customer drill-down.
		mnuPlant.setText("Customer Breakdown");
		mnuPlant.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuPlantActionPerformed(evt);
			}
		});

		popup.add(mnuPlant);

		this.setIconifiable(true);
		this.setMaximizable(true);
		this.setResizable(true);

		this.setTitle("Plant Hire Analysis by Plant Description");
		tbl.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null, null, null },
				{ null, null, null, null, null, null }, { null, null, null, null, null, null },
				{ null, null, null, null, null, null }, }, new String[] { "Code", "Description", "This Month",
				"Last Year", "This YTD", "Last YTD" }));
		tbl.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tblMouseClicked(evt);
			}
		});

		jScrollPane1.setViewportView(tbl);

		getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jToolBar62.setFloatable(false);
		jToolBar62.add(this.reporting);

		getContentPane().add(jToolBar62, java.awt.BorderLayout.NORTH);

		jButton5.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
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
		// The popup appears only for the right button and only when a row is already selected. The
		// drill-down then uses the selected row, not the point clicked.
		if (tbl.getSelectedRowCount() > 0 && evt.getButton() == MouseEvent.BUTTON3) {
			popup.show(tbl, evt.getX(), evt.getY());
		}
	}

	private void mnuPlantActionPerformed(java.awt.event.ActionEvent evt) {
		handleDrillDown();
	}

	private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}

	/** Runs the drill down for the selected plant description * */
	private void handleDrillDown() {
		int selectedRow = tbl.getSelectedRow();
		// -1 means no row is selected, so the menu action does nothing.
		if (selectedRow == -1)
			return;
		// Column 9 is hidden from the view but still in the sorter. Its string is the key that
		// ifrmPlantAnalysisByPlantByCust looks up and constrains on.
		String pdesc = (String) sorter.getValueAt(selectedRow, 9);
		new FormWorker(pdesc).start();
	}
	
	/** Provided the report * */
	private class MyReporting extends AbstractReportable {
		public ie.galrirel.common.DCSReportJfree8 getReport() {
			// Each call builds a new report with the period text as a property, fed from the
			// sorter in its current order.
			rptHireAnalysisByPlant rpt = new rptHireAnalysisByPlant();
			rpt.addProperty("Period", period.toString());
			rpt.setTableModel(sorter);
			return rpt;
		}
	}

	/** Creates the form in the background * */
	private class FormWorker extends SwingWorker {
		private String pdesc;

		/**
		 * Set by construct and read by finished. It stays null unless the frame build completes,
		 * and then nothing is shown.
		 */
		private ifrmPlantAnalysisByPlantByCust ifrm;

		private FormWorker(String pdesc) {
			this.pdesc = pdesc;
		}

		/** Runs in background * */
		public Object construct() {
			// Reads the outer frame's period field when construct runs.
			ifrm = new ifrmPlantAnalysisByPlantByCust(pdesc, period);
			return null;
		}

		/** Does the display back in the AWT thread * */
		public void finished() {
			if (ifrm != null) {
				ifrm.showMe(false);
			}
		}
	}
}
