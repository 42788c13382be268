/*
 * Shows one customer's disposals broken down by plant for a period, in a sortable table with
 * report icons. The two-argument constructor builds the form, runs a DisposalsByPlant query
 * constrained by the customer's depot and code, wraps the resulting model in a TableSorter and
 * attaches that sorter to tbl. The inner MyReporting reads the same sorter, the customer label and
 * the period whenever a report is requested. The Cancel button disposes the frame.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.analysis.DisposalsByPlant;
import ie.galrirel.accounts.sales.rptDisposalAnalysisByCustomerByPlant;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;
import ie.galrirel.common.TableSorter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ifrmDisposalAnalysisByCustByPlant extends DCSInternalFrame 
{
//----------------------------------------------------------------------------
TableModel model = null;
/**
 * Shared by tbl and MyReporting. The report is handed the sorter rather than the raw model, so it
 * gets rows in the order shown in the grid.
 */
TableSorter sorter = null;
Period period;
String custName;
MyReporting reporter = new MyReporting();

private class MyReporting extends AbstractReportable
{
	/**
	 * Builds a new report on each request and reads custName, period and sorter at that moment.
	 * Only the Customer/Period constructor assigns those fields, so reporting relies on that
	 * constructor having been used.
	 */
	public DCSReportJfree8 getReport()
	{
		rptDisposalAnalysisByCustomerByPlant rpt = new rptDisposalAnalysisByCustomerByPlant();
		rpt.addProperty("Customer", custName);
		rpt.addProperty("Period", period.toString());
		rpt.setTableModel(sorter);
		return rpt;
	}
}
//----------------------------------------------------------------------------
public ifrmDisposalAnalysisByCustByPlant() 
{
	initComponents();
}
//----------------------------------------------------------------------------
public ifrmDisposalAnalysisByCustByPlant(Customer customer, Period p) 
{
	// Must come first, because tbl and reporting are created in initComponents and used below.
	initComponents();
	period = p;
	setSize(700, 500);
	
	DisposalsByPlant analysis = new DisposalsByPlant(p);
	// The customer's depot and code are passed as a constraint before getModel is called, so the
	// model reflects this one customer.
	analysis.addCustomerContraint(customer.getDepot(), customer.getCod());
	
	model = analysis.getModel();

	// Rows are sorted on column 0 before the sorter is attached. setModel then replaces the
	// placeholder model from initComponents and rebuilds the table columns from the sorter, so the
	// placeholder headers no longer apply.
	sorter = new TableSorter(model);
	sorter.sortByColumn(0);
	tbl.setModel(sorter);
	// Now want to haved a sorted model
	sorter.addMouseListenerToHeaderInTable(tbl);

	// Label used in the title and as the report's Customer property. Both parts are trimmed, e.g.
	// name "Abc " and code "x1 " give "Abc(x1)".
	custName = customer.getNam().trim() + "(" + customer.getCod().trim() + ")"; 
	setTitle("Plant Disposal Analysis by Plant Code for " + custName);

	// Alter the cell alignments for numerics
	CellAlignment rend = new CellAlignment();
	// Columns 1 to 8 get the numeric renderer, while column 0 keeps the default one. The sorter
	// must expose at least nine columns, or getColumn throws.
	for(int col = 1; col <= 8; col++)
	{
		TableColumn column = tbl.getColumnModel().getColumn(col);
		column.setCellRenderer(rend);
	}
	
	// Runs after setModel, so it acts on the columns built from the sorter rather than the
	// placeholder ones.
	Helper.fixTable(tbl, "0=200");
	
	// Reporting Icons
	reporting.setReportSource(reporter);
}
//----------------------------------------------------------------------------
/** This method is called from within the constructor to 
 * initialize the form.
 */
private void initComponents() 
{//GEN-BEGIN:initComponents
        jToolBar62 = new JToolBar();
        reporting = new ie.galrirel.beans.PanelReportIcons();
        jScrollPane1 = new JScrollPane();
        tbl = new JTable();
        jPanel1 = new JPanel();
        jButton5 = new JButton();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Plant Disposal Analysis by Customer for XXXXXXXXXXXXXXXXXXX");
        jToolBar62.setFloatable(false);
        jToolBar62.add(reporting);

        getContentPane().add(jToolBar62, BorderLayout.NORTH);

        tbl.setModel(new DefaultTableModel(new Object [][] {
            {null, null, null, null, null, null},
            {null, null, null, null, null, null},
            {null, null, null, null, null, null},
            {null, null, null, null, null, null}
        }, new String [] {
            "Code", "Description", "This Month", "Last Year", "This YTD", "Last YTD"
        }));
        jScrollPane1.setViewportView(tbl);

        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

        jButton5.setIcon(new ImageIcon(this.getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        jButton5.setText("Cancel");
        jButton5.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jButton5ActionPerformed(evt);
            }
        }
        );

        jPanel1.add(jButton5);

        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents

	private void jButton5ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton5ActionPerformed
	{//GEN-HEADEREND:event_jButton5ActionPerformed
		// Disposes only this frame; the window it was opened from is unaffected.
		dispose();
	}//GEN-LAST:event_jButton5ActionPerformed
	
//-------------------------------------------------------------------

//GEN-BEGIN:variables
    private PanelReportIcons reporting;
    private JToolBar jToolBar62;
    private JButton jButton5;
    private JPanel jPanel1;
    private JTable tbl;
    private JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables

	
}
