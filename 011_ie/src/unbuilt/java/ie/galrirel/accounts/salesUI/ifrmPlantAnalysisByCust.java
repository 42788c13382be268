/*
 * Shows plant hire figures per customer for one period and depot in a sortable table. A left
 * double-click opens a per-plant breakdown for the chosen customer. The constructor picks one of
 * three analyses by crossHires and wraps its model in a TableSorter. It then hides several model
 * columns from view but keeps them in the model. handleDisplayBreakdown reads two of those hidden
 * columns, depot and customer code, from the sorter and passes them to a BreakdownWorker, which
 * looks up the customer and builds the next frame before showing it. The report icons take their
 * data from the same sorter through MyReporting.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.analysis.HireByCustomer;
import ie.galrirel.accounts.sales.analysis.NoXHireByCustomer;
import ie.galrirel.accounts.sales.analysis.XByCustomer;
import ie.galrirel.accounts.sales.analysis.XHireByCustomer;
import ie.galrirel.accounts.sales.rptHireAnalysisByCustomer;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.TableSorter;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ifrmPlantAnalysisByCust extends DCSInternalFrame
{

	/**
	 * Set in the constructor and used as both the table's model and the report's data, so both
	 * work from the same object.
	 */
	TableSorter sorter = null;
	Period period = null;
	MyReporting reporter = null;
	Short myDepot = null;
	/**
	 * Kept so the breakdown frame is built with the same analysis choice as this one.
	 */
	int crossHires;
	private javax.swing.JButton jButton5;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JToolBar jToolBar62;

	private ie.galrirel.beans.PanelReportIcons reporting;
	private javax.swing.JTable tbl;
	/** Creates new form ifrmPlantAnalysisByCust */
	public ifrmPlantAnalysisByCust()
	{
		// Only lays out the form: the table keeps the six-column placeholder model and no report
		// source is set.
		initComponents();
	}

	/** Creates new form ifrmPlantAnalysisByCust */
	public ifrmPlantAnalysisByCust(Period p, Short depot, int crossHires)
	{
		initComponents();
		// Overrides the size that pack() gave the form in initComponents.
		setSize(700, 500);
		period = p;
		myDepot = depot;
		this.crossHires = crossHires;
		reporter = new MyReporting();
		reporting.setReportSource(reporter);
		XByCustomer analysis = null;
		// 0 selects HireByCustomer, 1 XHireByCustomer and 2 NoXHireByCustomer; all three take the
		// same period and depot.
		switch (crossHires)
		{
		case 0:
			analysis = new HireByCustomer(period, myDepot);
			break;
		case 1:
			analysis = new XHireByCustomer(period, myDepot);
			break;
		case 2:
			analysis = new NoXHireByCustomer(period, myDepot);
			break;
		}
		TableModel model = analysis.getModel();
		sorter = new TableSorter(model);
		tbl.setModel(sorter);
		sorter.sortByColumn(0);
		sorter.addMouseListenerToHeaderInTable(tbl);
		// Columns are removed from the view only, highest index first, because each removal shifts
		// the view index of every column after it. Removing 2 first would make the later calls hit
		// the wrong columns or run past the end. The model keeps them all, so
		// handleDisplayBreakdown can still read columns 10 and 11.
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(11));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(10));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(9));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(8));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(6));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(4));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(2));
		// After the seven removals the view shows model columns 0, 1, 3, 5 and 7. View columns 1
		// to 4 are therefore model columns 1, 3, 5 and 7 and get the alignment renderer, while
		// column 0 keeps the default.
		CellAlignment rend = new CellAlignment();
		for (int col = 1; col <= 4; col++)
		{
			TableColumn column = tbl.getColumnModel().getColumn(col);
			column.setCellRenderer(rend);
		}
		Helper.fixTable(tbl, "0=250");
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */

	private void initComponents()//GEN-BEGIN:initComponents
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
		setTitle("Plant Hire Analysis by Customer");

		jToolBar62.setFloatable(false);
		jToolBar62.add(reporting);
		getContentPane().add(jToolBar62, BorderLayout.NORTH);

		// Placeholder model; the full constructor replaces it with the sorter.
		tbl.setModel(new javax.swing.table.DefaultTableModel(new Object[][]
		{
		{null, null, null, null, null, null},
		{null, null, null, null, null, null},
		{null, null, null, null, null, null},
		{null, null, null, null, null, null}},
		new String[]
		{"Code", "Customer Name", "This Month", "Last Year", "This YTD", "Last YTD"}));
		tbl.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseClicked(java.awt.event.MouseEvent evt)
				{
					tblMouseClicked(evt);
				}
			});

		jScrollPane1.setViewportView(tbl);

		getContentPane().add(jScrollPane1, BorderLayout.CENTER);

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

		getContentPane().add(jPanel1, BorderLayout.SOUTH);

		pack();
	}//GEN-END:initComponents

	private void tblMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tblMouseClicked
	{
		// Only a left-button double-click opens the breakdown; other clicks just go to the table's
		// normal selection handling.
		if (evt.getButton() == evt.BUTTON1 && evt.getClickCount() == 2)
		{
			handleDisplayBreakdown();
		}
	}//GEN-LAST:event_tblMouseClicked

	private void jButton5ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton5ActionPerformed
	{
		this.dispose();
	}//GEN-LAST:event_jButton5ActionPerformed

	private void handleDisplayBreakdown()
	{
		// -1 means no row is selected, and the method then does nothing.
		int selectedRow = tbl.getSelectedRow();
		if (selectedRow < 0)
			return;
		// The row index is applied to the sorter, which is the table's own model, so it names the
		// row as displayed. Model column 10 holds the depot as an Integer and column 11 the
		// customer code; both are hidden from view.
		Integer dep = (Integer) sorter.getValueAt(selectedRow, 10);
		String cus = (String) sorter.getValueAt(selectedRow, 11);
		// The row's depot and code identify the customer record, while myDepot is passed on
		// separately as the location for the breakdown frame.
		new BreakdownWorker(dep.shortValue(), cus, myDepot).start();
	}

	private class BreakdownWorker extends SwingWorker
	{
		private short depot;
		private String cust;
		private Short location;
		ifrmPlantAnalysisByCustByPlant ifrm;

		private BreakdownWorker(short depot, String cust, Short location)
		{
			this.depot = depot;
			this.cust = cust;
			this.location = location;
		}

		/**
		 * Looks up the customer by depot and code, then builds the breakdown frame with this
		 * frame's period, location and crossHires.
		 */
		public Object construct()
		{
			Customer c = Customer.findbyLocationCust(depot, cust);
			ifrm = new ifrmPlantAnalysisByCustByPlant(c, period, location, crossHires);
			return null;
		}

		public void finished()
		{
			// ifrm stays null unless construct got as far as building the frame, and in that case
			// nothing is shown.
			if (ifrm != null)
				ifrm.showMe();
		}
	}

	private class MyReporting extends AbstractReportable
	{
		public DCSReportJfree8 getReport()
		{
			// Built afresh on each request, so it takes the sorter's rows as they are at that
			// moment.
			rptHireAnalysisByCustomer rpt = new rptHireAnalysisByCustomer();
			rpt.setTableModel(sorter);
			return rpt;
		}
	}
}
