/*
 * Shows hire analysis by customer for one plant description key and period, with report output.
 * The two-argument constructor looks up the description record for the key and restricts a
 * HireByCustomer analysis to that key. It uses the result as the table's model, and a TableSorter
 * over the same model is what the report reads. The title and the report's Item property both use
 * the key followed by the record's getDesc1 text. No columns are hidden here, and the table has no
 * drill-down.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.sales.analysis.HireByCustomer;
import ie.galrirel.accounts.sales.rptHireAnalysisByPlantByCust;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.common.TableSorter;
import ie.torletec.hire.PlantDesc;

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

public class ifrmPlantAnalysisByPlantByCust extends DCSInternalFrame {
	DCSTableModel model = null;

	TableSorter sorter = null;

	Period period;

	/**
	 * The key, a space, then the description text. For example, key "P100" with description "Small
	 * pump" gives "P100 Small pump".
	 */
	String item;

	/**
	 * Created before constructor bodies run. getReport reads item and period only when it is
	 * called, so both must be set by then.
	 */
	MyReporting reporter = new MyReporting();

	private JButton jButton5;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JToolBar jToolBar62;
	private PanelReportIcons reporting;

	private JTable tbl;

	/** Constructor * */
	public ifrmPlantAnalysisByPlantByCust() {
		initComponents();
	}

	

	/**
	 * 
	 * constructor
	 * 
	 * @param  pd
	 *            String - long description key
	 * @param  period
	 *            Period - period for anlysis
	 */
	public ifrmPlantAnalysisByPlantByCust(String pd, Period period) {
		// The key pd both selects the description record and constrains the analysis.
		initComponents();
		setSize(700, 500);

		// Set up the tablemodel from the HireByCustomer class
		this.period = period;
		// Used only for the description text placed in item.
		PlantDesc pdesc = PlantDesc.findbyPK(pd);

		HireByCustomer analysis = new HireByCustomer(period);
		// Limits the customer rows to those for the given key.
		analysis.addPlantOrProdContraint(pd);
		TableModel model = analysis.getModel();
		sorter = new TableSorter(model);
		sorter.sortByColumn(0);
		// The table shows the analysis model directly, while the sorter wraps the same model for
		// the report.
		tbl.setModel(model);
		item = pd + " " + pdesc.getDesc1();
		this.setTitle("Hire Analysis by Customer for " + item);

		TableColumn column = null;
		CellAlignment rend = new CellAlignment();

		// No columns are removed in this frame, so positions 1 to 4 are model columns 1 to 4. One
		// renderer instance serves all four.
		column = tbl.getColumnModel().getColumn(1);
		rend.setValue(column);
		column.setCellRenderer(rend);
		column = tbl.getColumnModel().getColumn(2);
		rend.setValue(column);
		column.setCellRenderer(rend);
		column = tbl.getColumnModel().getColumn(3);
		rend.setValue(column);
		column.setCellRenderer(rend);
		column = tbl.getColumnModel().getColumn(4);
		rend.setValue(column);
		column.setCellRenderer(rend);

		// Attached after item and period are set, since MyReporting reads both.
		reporting.setReportSource(reporter);
	}

	/**
	 * The placeholder title and model set here are replaced by the two-argument constructor.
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

		this.setTitle("Plant Disposal Analysis by Customer for XXXXXXXXXXXXXXXXXXX");
		jToolBar62.setFloatable(false);
		jToolBar62.add(reporting);

		getContentPane().add(jToolBar62, java.awt.BorderLayout.NORTH);

		tbl.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null, null, null },
				{ null, null, null, null, null, null }, { null, null, null, null, null, null },
				{ null, null, null, null, null, null }, }, new String[] { "Code", "Description", "This Month",
				"Last Year", "This YTD", "Last YTD" }));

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

	private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}
	
	/** Provided the report * */
	private class MyReporting extends AbstractReportable {
		public ie.galrirel.common.DCSReportJfree8 getReport() {
			// Each call builds a new report with the item label and period text as properties, fed
			// from the sorter.
			rptHireAnalysisByPlantByCust rpt = new rptHireAnalysisByPlantByCust();
			rpt.addProperty("Item", item);
			rpt.addProperty("Period", period.toString());
			rpt.setTableModel(sorter);
			return rpt;
		}
	}
}
