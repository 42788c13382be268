/*
 * Lists disposals per customer for a period, optionally limited by depot and sales rep, and lets
 * the user open a per-plant breakdown for a selected customer. The main constructor runs a
 * DisposalsByCustomer query, shows it through a TableSorter in tbl, and hides three trailing key
 * columns that stay readable through the sorter. A right click on a selected row opens a popup
 * whose item calls handleDrillDown. That method reads the location and customer code from the
 * sorter and starts a FormWorker, which looks up the Customer, builds
 * ifrmDisposalAnalysisByCustByPlant and then shows it. MyReporting reports from the same sorter
 * and period.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.analysis.DisposalsByCustomer;
import ie.galrirel.accounts.sales.rptDisposalAnalysisByCustomer;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.TableSorter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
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

public class ifrmDisposalAnalysisByCust extends DCSInternalFrame 
{
//----------------------------------------------------------------------------
private Period period;
private TableSorter sorter = null;
/**
 * Created along with the frame. getReport reads period and sorter only when called, so it sees the
 * values the constructor assigns later.
 */
private MyReporting reporter = new MyReporting();

private class MyReporting extends AbstractReportable
{
	public DCSReportJfree8 getReport()
	{
		rptDisposalAnalysisByCustomer rpt = new rptDisposalAnalysisByCustomer();
		rpt.addProperty("Period", period.toString());
		rpt.setTableModel(sorter);
		return rpt;
	}
}
//----------------------------------------------------------------------------
public ifrmDisposalAnalysisByCust() 
{
	initComponents();
}
//----------------------------------------------------------------------------
public ifrmDisposalAnalysisByCust(Period p) 
{
	// Delegates with neither a depot nor a sales rep supplied; both go to the analysis as null.
	this(p, null, null);
}

/**
 * Main constructor. depot and customerSalesRep are passed straight to DisposalsByCustomer and may
 * be null.
 */
public ifrmDisposalAnalysisByCust(Period p, Short depot, Integer customerSalesRep) 
{
	initComponents();
	setSize(700, 500);
	period = p;

	DisposalsByCustomer analysis = new DisposalsByCustomer(p, depot, customerSalesRep);
	TableModel model = analysis.getModel();

	sorter = new TableSorter(model);
	// Sorted on column 0 before being attached. setModel then rebuilds tbl's columns from the
	// sorter, replacing the placeholder ones.
	sorter.sortByColumn(0);
	tbl.setModel(sorter);
	// Now want to haved a sorted model
	sorter.addMouseListenerToHeaderInTable(tbl);
	
	// Alter the cell alignments for numerics
	CellAlignment rend = new CellAlignment();
	// Columns 1 to 8 get the numeric renderer before any column is hidden, so view and model
	// indices still match here.
	for(int col = 1; col <= 8; col++)
	{
		TableColumn column = tbl.getColumnModel().getColumn(col);
		column.setCellRenderer(rend);
	}

	// Hide the trailing key columns (location and customer code among them) from the table
	tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(11));	
	// Removal runs from 11 down to 9 so that earlier removals don't shift the indices still to be
	// removed. The data remains in the sorter at model indices 10 and 11, where handleDrillDown
	// reads it.
	tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(10));	
	tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(9));	

	// Link up reporting functionality
	reporting.setReportSource(reporter);
	
	// Runs after the hidden columns are removed, so only the visible columns remain.
	Helper.fixTable(tbl, "0=250");
}
//----------------------------------------------------------------------------
/** This method is called from within the constructor to 
 * initialize the form.
 */
private void initComponents() 
{//GEN-BEGIN:initComponents
        popup = new JPopupMenu();
        mnuCustomer = new JMenuItem();
        jToolBar62 = new JToolBar();
        reporting = new ie.galrirel.beans.PanelReportIcons();
        jScrollPane1 = new JScrollPane();
        tbl = new JTable();
        jPanel1 = new JPanel();
        jButton5 = new JButton();

        mnuCustomer.setText("Plant Breakdown");
        mnuCustomer.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuCustomerActionPerformed(evt);
            }
        }
        );

        popup.add(mnuCustomer);

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Plant Disposal Analysis by Customer");
        jToolBar62.setFloatable(false);
        jToolBar62.add(reporting);

        getContentPane().add(jToolBar62, BorderLayout.NORTH);

        tbl.setModel(new DefaultTableModel(new Object [][] {
            {null, null, null, null, null, null},
            {null, null, null, null, null, null},
            {null, null, null, null, null, null},
            {null, null, null, null, null, null}
        }, new String [] {
            "Code", "Customer Name", "This Month", "Last Year", "This YTD", "Last YTD"
        }));
        // The listener is on the table body, not the header, so header clicks reach only the
        // sorter's header listener.
        tbl.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                tblMouseClicked(evt);
            }
        }
        );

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

	private void tblMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblMouseClicked
	{//GEN-HEADEREND:event_tblMouseClicked
		// Opens only for a right-button click with at least one row selected. The menu then acts
		// on the current selection, not necessarily the row under the pointer.
		if(tbl.getSelectedRowCount() > 0 && evt.getButton() == MouseEvent.BUTTON3)
			popup.show(tbl, evt.getX(), evt.getY());
	}//GEN-LAST:event_tblMouseClicked

	private void mnuCustomerActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuCustomerActionPerformed
	{//GEN-HEADEREND:event_mnuCustomerActionPerformed
		// Lookup the selected row, retrieve the Customer and then prepare the
		// plant breakdown window
		handleDrillDown();
	}//GEN-LAST:event_mnuCustomerActionPerformed
	
	private void jButton5ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton5ActionPerformed
	{//GEN-HEADEREND:event_jButton5ActionPerformed
		// Disposes only this list; any plant breakdowns already opened from it stay open.
		dispose();
	}//GEN-LAST:event_jButton5ActionPerformed
	//------------------------------------------------------------------------
	private void handleDrillDown()
	{
		// Lookup the selected row, retrieve the customer and then prepare the
		// plant breakdown window
		int selectedRow = tbl.getSelectedRow();
		
		// Covers a selection cleared after the popup opened. With several rows selected,
		// getSelectedRow gives the lowest one.
		if(selectedRow == -1)
			return;
			
		// Column 10 must hold an Integer location, and column 11 the customer code as a String.
		// The location is narrowed to a short below, which keeps only the low 16 bits, e.g. 70000
		// becomes 4464.
		Integer location = ((Integer)sorter.getValueAt(selectedRow, 10));
		String  customer = ((String)sorter.getValueAt(selectedRow, 11));
		
		// Background Worker
		new FormWorker(location.shortValue(), customer).start();
	}
	//------------------------------------------------------------------------
	private class FormWorker extends SwingWorker
	{
		/**
		 * Location and code used to find the Customer inside construct.
		 */
		private short depot;
		private String cust;
		/**
		 * Stays null until construct assigns it.
		 */
		private ifrmDisposalAnalysisByCustByPlant ifrm;
		//--------------------------------------------------------------------
		private FormWorker(short depot, String custCode)
		{
			this.depot = depot;
			this.cust = custCode;
		}
		//--------------------------------------------------------------------
		public Object construct()
		{
			// The Customer lookup and the new frame's DisposalsByPlant query both run here. The
			// resulting frame is constrained by the found customer's own depot and code.
			Customer c = Customer.findbyLocationCust(depot, cust);
			ifrm = new ifrmDisposalAnalysisByCustByPlant(c, period);
			return null;
		}
		//--------------------------------------------------------------------
		public void finished()
		{
			// Nothing is shown if construct never assigned a frame.
			if(ifrm != null)
				ifrm.showMe(false);
		}
	}
//----------------------------------------------------------------------------
//-------------------------------------------------------------------

//GEN-BEGIN:variables
    private JToolBar jToolBar62;
    private PanelReportIcons reporting;
    private JPanel jPanel1;
    private JButton jButton5;
    private JScrollPane jScrollPane1;
    private JPopupMenu popup;
    private JMenuItem mnuCustomer;
    /**
     * After construction its model is the sorter, and its column model omits model columns 9 to
     * 11.
     */
    private JTable tbl;
    // End of variables declaration//GEN-END:variables

	
}
