/*
 * Shows plant hire analysis by plant code for a single customer and period, with report output.
 * The Customer and Period constructor restricts a HireByPlant analysis to the customer's depot and
 * code. It wraps the result in a TableSorter shared by the table and the report, hides five model
 * columns and right-aligns the value columns. The report reads custName and period, which that
 * constructor sets, and it attaches the report source at its end. The no-argument constructor
 * leaves the placeholder table and no report source.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.analysis.HireByPlant;
import ie.galrirel.accounts.sales.rptHireAnalysisByCustomerByPlant;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.Period;
import ie.galrirel.common.TableSorter;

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

public class ifrmPlantAnalysisByCustByPlant extends DCSInternalFrame {
	TableSorter sorter = null;

	/**
	 * Created during field initialisation, before any constructor body runs. getReport reads
	 * custName and period only when it is called.
	 */
	MyReporting reporter = new MyReporting();

	/**
	 * Built from the trimmed name followed by the trimmed code in brackets. For example, name
	 * "North Site " and code " C01" give "North Site(C01)". Used in the title and in the report.
	 */
	String custName;

	Period period;

	private JButton jButton5;

	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JToolBar jToolBar62;
	private PanelReportIcons reporting;

	private JTable tbl;

	/** Constructor * */
	public ifrmPlantAnalysisByCustByPlant() {
		initComponents();
	}

	/** Constructor * */
	public ifrmPlantAnalysisByCustByPlant(Customer customer, Period p) {
		initComponents();
		setSize(700, 500);

		// Set up the tablemodel from the HireByPlant class
		period = p;

		HireByPlant analysis = new HireByPlant(period);
		// Limits the rows to the one customer, keyed by depot and code.
		analysis.addCustomerContraint(customer.getDepot(), customer.getCod());
		TableModel model = analysis.getModel();
		sorter = new TableSorter(model);
		sorter.sortByColumn(0);
		tbl.setModel(sorter);
		Helper.fixTable(tbl, "0=250");
		sorter.addMouseListenerToHeaderInTable(tbl);
		custName = customer.getNam().trim() + "(" + customer.getCod().trim() + ")";

		// Replaces the placeholder title set in initComponents.
		this.setTitle("Plant Hire Analysis by Plant Code for " + custName);

		// Remove some columns and right justify some others
		TableColumn column = null;
		CellAlignment rend = new CellAlignment();
		// Removed highest index first, so earlier indices keep naming the original columns. With a
		// ten-column model, the visible columns left are the original 0, 1, 3, 5 and 7. Positions
		// 1 to 4 below are therefore the original columns 1, 3, 5 and 7.
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(9));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(8));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(6));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(4));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(2));
		column = tbl.getColumnModel().getColumn(1);
		column.setCellRenderer(rend); // Right-Align values
		column = tbl.getColumnModel().getColumn(2);
		column.setCellRenderer(rend); // Right-Align values
		column = tbl.getColumnModel().getColumn(3);
		column.setCellRenderer(rend); // Right-Align values
		column = tbl.getColumnModel().getColumn(4);
		column.setCellRenderer(rend); // Right-Align values
		// Attached last, once custName and period are set for MyReporting to read.
		reporting.setReportSource(reporter);
	}

	/**
	 * The placeholder model and title set here are replaced by the Customer constructor. No mouse
	 * listener is added, so this table has no drill-down.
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

		this.setTitle("Plant Hire Analysis by Customer for XXXXXXXXXXXXXXXXXXXXXXXXXX");
		jToolBar62.setFloatable(false);
		jToolBar62.add(this.reporting);

		getContentPane().add(jToolBar62, java.awt.BorderLayout.NORTH);

		tbl.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null, null, null },
				{ null, null, null, null, null, null }, { null, null, null, null, null, null },
				{ null, null, null, null, null, null }, }, new String[] { "Code", "Description", "This Month",
				"Last Year", "This YTD", "Last YTD" }));
		jScrollPane1.setViewportView(tbl);

		getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		jButton5.setText("Cancel");
		jButton5.setName("Cancel Button");
		jButton5.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton5ActionPerformed(evt);
			}
		});

		jPanel1.add(jButton5);

		getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

		pack();
	}

	private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}
	
	/** Provided the report * */
	private class MyReporting extends AbstractReportable {
		public ie.galrirel.common.DCSReportJfree8 getReport() {
			// Each call builds a new report carrying the customer label and the period text as
			// properties. It is fed from the sorter, so the rows follow the current sort and the
			// hidden columns are still present.
			rptHireAnalysisByCustomerByPlant rpt = new rptHireAnalysisByCustomerByPlant();
			rpt.addProperty("Customer", custName);
			rpt.addProperty("Period", period.toString());
			rpt.setTableModel(sorter);
			return rpt;
		}
	}

}
