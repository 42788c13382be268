/*
 * Lists disposals per plant for a period and lets the user open a per-customer breakdown of any
 * plant row. The Period constructor runs a DisposalsByPlant query, shows it through a TableSorter
 * in tbl, then hides a key column from the view while leaving it readable in the sorter. A right
 * click on a selected row opens a popup whose single item calls handleDrillDown. That method reads
 * the plant key and description from the sorter and hands them to a FormWorker, which builds and
 * shows ifrmDisposalAnalysisByPlantByCust. MyReporting turns the same sorter and period into a
 * report.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.analysis.DisposalsByPlant;
import ie.galrirel.accounts.sales.rptDisposalAnalysisByPlant;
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

public class ifrmDisposalAnalysisByPlant extends DCSInternalFrame 
{
//----------------------------------------------------------------------------
private Period period;
/**
 * Shared by tbl, handleDrillDown and MyReporting. Because tbl's model is this sorter, a row index
 * taken from tbl is also a row index into the sorter.
 */
private TableSorter sorter = null;

public ifrmDisposalAnalysisByPlant() 
{
	initComponents();
}
//----------------------------------------------------------------------------
public ifrmDisposalAnalysisByPlant(Period p) 
{
	initComponents();
	setSize(700, 500);
	period = p;

	// No customer constraint is added before getModel here, unlike the per-customer plant window.
	DisposalsByPlant analysis = new DisposalsByPlant(p);
	TableModel model = analysis.getModel();

	sorter = new TableSorter(model);
	// Sorted on column 0 before being attached. setModel then replaces the placeholder model and
	// rebuilds the table columns from the sorter.
	sorter.sortByColumn(0);
	tbl.setModel(sorter);
	// Now want to haved a sorted model
	sorter.addMouseListenerToHeaderInTable(tbl);
	
	// Alter the cell alignments for numerics
	CellAlignment rend = new CellAlignment();
	// Renderers are assigned while view and model column indices still match. Removing column 9
	// afterwards leaves columns 1 to 8 in place.
	for(int col = 1; col <= 8; col++)
	{
		TableColumn column = tbl.getColumnModel().getColumn(col);
		column.setCellRenderer(rend);
	}

	// Remove item column from table
	tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(9));	

	// Fix the column widths
	Helper.fixTable(tbl, "0=250");
	
	// reporting
	reporting.setReportSource(new MyReporting());
}
//----------------------------------------------------------------------------
/** This method is called from within the constructor to 
 * initialize the form.
 */
private void initComponents() 
{//GEN-BEGIN:initComponents
        popup = new JPopupMenu();
        mnuPlant = new JMenuItem();
        jToolBar62 = new JToolBar();
        reporting = new ie.galrirel.beans.PanelReportIcons();
        jScrollPane1 = new JScrollPane();
        tbl = new JTable();
        jPanel1 = new JPanel();
        jButton5 = new JButton();

        mnuPlant.setText("Customer Breakdown");
        mnuPlant.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuPlantActionPerformed(evt);
            }
        }
        );

        popup.add(mnuPlant);

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Plant Disposal Analysis by Plant Description");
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
        // The listener is on the table body, not the header, so header clicks go only to the
        // sorter's header listener added in the constructor.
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

	private void mnuPlantActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuPlantActionPerformed
	{//GEN-HEADEREND:event_mnuPlantActionPerformed
		// Lookup the selected row, retrieve the plant and then prepare the
		// customer breakdown window
		handleDrillDown();
	}//GEN-LAST:event_mnuPlantActionPerformed
	
	private void tblMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblMouseClicked
	{//GEN-HEADEREND:event_tblMouseClicked
		// The popup opens only for a right-button click while at least one row is selected. Only
		// the selection count is checked, so the menu acts on the current selection, not
		// necessarily on the row under the pointer.
		if(tbl.getSelectedRowCount() > 0 && evt.getButton() == MouseEvent.BUTTON3)
			popup.show(tbl, evt.getX(), evt.getY());
	}//GEN-LAST:event_tblMouseClicked
	
	private void jButton5ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton5ActionPerformed
	{//GEN-HEADEREND:event_jButton5ActionPerformed
		dispose();
	}//GEN-LAST:event_jButton5ActionPerformed
	//------------------------------------------------------------------------
	private void handleDrillDown()
	{
		// Lookup the selected row, retrieve the plant and then prepare the
		// customer breakdown window
		int selectedRow = tbl.getSelectedRow();
		
		// Covers a selection cleared between opening the popup and choosing the item. When several
		// rows are selected, getSelectedRow returns the lowest one, so only that row is drilled
		// into.
		if(selectedRow == -1)
			return;
		
		// Column 9 is hidden from the view, so it is read from the sorter by model index. Column 0
		// supplies the text shown in the new window's title. Both casts expect String values.
		String plant = (String)sorter.getValueAt(selectedRow, 9);
		String desc  = (String)sorter.getValueAt(selectedRow, 0);
		
		// Background Worker
		new FormWorker(plant, desc).start();
	}
	//------------------------------------------------------------------------
	private class FormWorker extends SwingWorker
	{
		/**
		 * Key passed on as the drill-down frame's query constraint.
		 */
		private String plant;
		private String description;
		/**
		 * Stays null until construct assigns it; finished uses it to decide whether anything is
		 * shown.
		 */
		private ifrmDisposalAnalysisByPlantByCust ifrm;
		//--------------------------------------------------------------------
		private FormWorker(String plantCode, String description)
		{
			plant = plantCode;
			this.description = description;
		}
		//--------------------------------------------------------------------
		public Object construct()
		{
			// Building the frame here also runs its DisposalsByCustomer query. The period comes
			// from the enclosing frame.
			ifrm = new ifrmDisposalAnalysisByPlantByCust(plant, description, period);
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
	//------------------------------------------------------------------------
	private class MyReporting extends AbstractReportable
	{
		public DCSReportJfree8 getReport()
		{
			// Reads period and sorter at request time, so the report follows the current sort
			// order.
			rptDisposalAnalysisByPlant rpt = new rptDisposalAnalysisByPlant();
			rpt.addProperty("Period", period.toString());
			rpt.setTableModel(sorter);
			return rpt;
		}
	}
//-------------------------------------------------------------------

//GEN-BEGIN:variables
    private JToolBar jToolBar62;
    private PanelReportIcons reporting;
    private JPanel jPanel1;
    private JButton jButton5;
    private JScrollPane jScrollPane1;
    private JPopupMenu popup;
    private JMenuItem mnuPlant;
    /**
     * After construction its model is the sorter, and its column model no longer includes model
     * column 9.
     */
    private JTable tbl;
    // End of variables declaration//GEN-END:variables

	
}
