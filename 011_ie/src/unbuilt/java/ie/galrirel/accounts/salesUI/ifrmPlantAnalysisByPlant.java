/*
 * Shows plant hire figures per plant description for one period and location in a sortable table.
 * A right-click on a selected row offers a per-customer breakdown. The constructor picks one of
 * three analyses by crossHires, wraps its model in a TableSorter and hides several model columns
 * from view. The drill-down reads the hidden plant description from the sorter and passes it to a
 * FormWorker, which builds the next frame and then shows it. The report icons use MyReporting,
 * which sends the same sorter and the period to the report.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.analysis.HireByPlant;
import ie.galrirel.accounts.sales.analysis.NoXHireByPlant;
import ie.galrirel.accounts.sales.analysis.XByPlant;
import ie.galrirel.accounts.sales.analysis.XHireByPlant;
import ie.galrirel.accounts.sales.rptHireAnalysisByPlant;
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

public class ifrmPlantAnalysisByPlant extends DCSInternalFrame
{
	Period period;
	/**
	 * Both the table's model and the report's data, so the two work from the same object.
	 */
	TableSorter sorter = null;
	Short location = null;
	/**
	 * Passed unchanged to the per-customer breakdown so it uses the same analysis choice.
	 */
	int crossHires;
	private javax.swing.JButton jButton5;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JToolBar jToolBar62;
	private javax.swing.JMenuItem mnuPlant;
	private javax.swing.JPopupMenu popup;
	private ie.galrirel.beans.PanelReportIcons reporting;
	private javax.swing.JTable tbl;

	/** Creates new form ifrmPlantAnalysisByPlant */
	public ifrmPlantAnalysisByPlant()
	{
		// Only lays out the form: the placeholder model stays and no report source is set.
		initComponents();
	}

	/** Creates new form ifrmPlantAnalysisByPlant */
	public ifrmPlantAnalysisByPlant(Period p, Short depot, int crossHires)
	{
		initComponents();
		setSize(700, 500);
		period = p;
		location = depot;
		this.crossHires = crossHires;
		XByPlant analysis = null;
		// 0 selects HireByPlant, 1 XHireByPlant and 2 NoXHireByPlant, each given the same period
		// and location.
		switch (crossHires)
		{
		case 0:
			analysis = new HireByPlant(period, location);
			break;
		case 1:
			analysis = new XHireByPlant(period, location);
			break;
		case 2:
			analysis = new NoXHireByPlant(period, location);
			break;
		}
		TableModel model = analysis.getModel();
		sorter = new TableSorter(model);
		// The sort is applied before the sorter is attached to the table, so the first display is
		// already ordered by column 0.
		sorter.sortByColumn(0);
		tbl.setModel(sorter);
		sorter.addMouseListenerToHeaderInTable(tbl);
		CellAlignment rend = new CellAlignment();
		// View-only removals, highest index first, so each removal leaves the lower indexes still
		// to be removed where they were. Afterwards the view shows model columns 0, 1, 3, 5 and 7,
		// plus any beyond 9.
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(9));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(8));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(6));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(4));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(2));
		// View columns 1 to 4 here are model columns 1, 3, 5 and 7, the ones that get the
		// alignment renderer.
		for (int i = 1; i <= 4; i++)
		{
			TableColumn column = tbl.getColumnModel().getColumn(i);
			column.setCellRenderer(rend);
		}
		Helper.fixTable(tbl, "0=250");
		// Set last, but the report is only built when requested, so it sees whatever the sorter
		// holds at that time.
		reporting.setReportSource(new MyReporting());
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */

	private void initComponents()//GEN-BEGIN:initComponents
	{
		popup = new javax.swing.JPopupMenu();
		mnuPlant = new javax.swing.JMenuItem();
		jScrollPane1 = new javax.swing.JScrollPane();
		tbl = new javax.swing.JTable();
		jToolBar62 = new javax.swing.JToolBar();
		reporting = new ie.galrirel.beans.PanelReportIcons();
		jPanel1 = new javax.swing.JPanel();
		jButton5 = new javax.swing.JButton();

		mnuPlant.setText("Customer Breakdown");
		mnuPlant.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					mnuPlantActionPerformed(evt);
				}
			});

		popup.add(mnuPlant);

		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Plant Hire Analysis by Plant Description");
		// Placeholder model; the full constructor replaces it with the sorter.
		tbl.setModel(new javax.swing.table.DefaultTableModel(new Object[][]
		{
		{null, null, null, null, null, null},
		{null, null, null, null, null, null},
		{null, null, null, null, null, null},
		{null, null, null, null, null, null}},
		new String[]
		{"Code", "Description", "This Month", "Last Year", "This YTD", "Last YTD"}));
		tbl.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseClicked(java.awt.event.MouseEvent evt)
				{
					tblMouseClicked(evt);
				}
			});

		jScrollPane1.setViewportView(tbl);

		getContentPane().add(jScrollPane1, BorderLayout.CENTER);

		jToolBar62.setFloatable(false);
		jToolBar62.add(reporting);
		getContentPane().add(jToolBar62, BorderLayout.NORTH);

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
		// The popup only appears when some row is already selected and the right button was used.
		if (tbl.getSelectedRowCount() > 0 && evt.getButton() == evt.BUTTON3) //then bring up popup menu...
		{
			popup.show(tbl, evt.getX(), evt.getY());
		}
	}//GEN-LAST:event_tblMouseClicked

	/**
	 * The menu item drills down from the selected row.
	 */
	private void mnuPlantActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuPlantActionPerformed
	{
		handleDrillDown();
	}//GEN-LAST:event_mnuPlantActionPerformed

	private void jButton5ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton5ActionPerformed
	{
		this.dispose();
	}//GEN-LAST:event_jButton5ActionPerformed

	private void handleDrillDown()
	{
		int selectedRow = tbl.getSelectedRow();
		if (selectedRow == -1)
			return;
		// Model column 9 holds the plant description as a String; it is hidden from view but still
		// readable through the sorter with the displayed row index.
		String pdesc = (String) sorter.getValueAt(selectedRow, 9);
		new FormWorker(pdesc).start();
	}

	private class FormWorker extends SwingWorker
	{
		private String pdesc;
		private ifrmPlantAnalysisByPlantByCust ifrm;

		private FormWorker(String pdesc)
		{
			this.pdesc = pdesc;
		}

		public Object construct()
		{
			// Builds the per-customer frame from the description plus this frame's period,
			// location and crossHires.
			ifrm = new ifrmPlantAnalysisByPlantByCust(pdesc, period, location, crossHires);
			return null;
		}

		public void finished()
		{
			// ifrm is only set once construct has finished building the frame, so a null means
			// nothing to show.
			if (ifrm != null)
				ifrm.showMe(false);
		}
	}

	private class MyReporting extends AbstractReportable
	{
		public DCSReportJfree8 getReport()
		{
			rptHireAnalysisByPlant rpt = new rptHireAnalysisByPlant();
			// The period is added as text so the report can print it alongside the table rows.
			rpt.addProperty("Period", period.toString());
			rpt.setTableModel(sorter);
			return rpt;
		}
	}
}
