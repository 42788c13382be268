/*
 * Shows one plant's disposals broken down by customer for a period; ifrmDisposalAnalysisByPlant
 * opens it as a drill-down. The three-argument constructor runs a DisposalsByCustomer query using
 * its first argument as the plant or product constraint. It sorts the result on column 0 through a
 * TableSorter attached to tbl and hides three trailing columns from the view. MyReporting builds a
 * report from that sorter, with the period and the second argument as its Period and Item
 * properties.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.analysis.DisposalsByCustomer;
import ie.galrirel.accounts.sales.rptDisposalAnalysisByPlantByCust;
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

public class ifrmDisposalAnalysisByPlantByCust extends DCSInternalFrame 
{

private TableSorter sorter;
/**
 * Display text only, used in the title and as the report's Item property. The query key is the
 * separate first constructor argument.
 */
private String plantDescription;
private Period period;

private class MyReporting extends AbstractReportable
{
	/**
	 * Reads period, plantDescription and sorter when called. Only the three-argument constructor
	 * sets them.
	 */
	public DCSReportJfree8 getReport()
	{
		rptDisposalAnalysisByPlantByCust rpt = new rptDisposalAnalysisByPlantByCust();
		rpt.addProperty("Period", period.toString());
		rpt.addProperty("Item", plantDescription);
		rpt.setTableModel(sorter);
		return rpt;
	}

	
}

/**
 * Builds only the placeholder form; no query runs and reporting fields stay unset.
 */
public ifrmDisposalAnalysisByPlantByCust() 
{
	initComponents();
}
//----------------------------------------------------------------------------
public ifrmDisposalAnalysisByPlantByCust(String pdesc, String description, Period p) 
{
	// Runs first so that tbl and reporting exist before they are used below.
	initComponents();
	setSize(700, 500);
	plantDescription = description;
	period = p;

	DisposalsByCustomer analysis = new DisposalsByCustomer(p);
	// ifrmDisposalAnalysisByPlant passes its hidden plant column value here as pdesc and its
	// column 0 text as description.
	analysis.addPlantOrProdContraint(pdesc);
	TableModel model = analysis.getModel();

	sorter = new TableSorter(model);
	// Sorted on column 0 before being attached. setModel then rebuilds tbl's columns from the
	// sorter, replacing the placeholder ones.
	sorter.sortByColumn(0);
	tbl.setModel(sorter);

	// Replaces the placeholder title set in initComponents.
	setTitle("Disposal Analysis by Customer for " + plantDescription);

	// Alter the cell alignments for numerics
	CellAlignment rend = new CellAlignment();
	// Columns 1 to 8 get the numeric renderer before any column is hidden, while view and model
	// indices still match.
	for(int col = 1; col <= 8; col++)
	{
		TableColumn column = tbl.getColumnModel().getColumn(col);
		column.setCellRenderer(rend);
	}

	// Remove code[customer] columns
	tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(11));
	// The three removals run from the highest index down. Each removal shifts later view columns
	// left, so taking 11, then 10, then 9 keeps every index pointing at the intended column. The
	// model needs at least twelve columns.
	tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(10));
	tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(9));

	// Runs after the hidden columns are gone, so only the visible columns remain.
	Helper.fixTable(tbl, "0=250");
	
	reporting.setReportSource(new MyReporting());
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
		// Disposes only this drill-down frame; the plant list that opened it stays open.
		dispose();
	}//GEN-LAST:event_jButton5ActionPerformed
	
//-------------------------------------------------------------------

//GEN-BEGIN:variables
    private JToolBar jToolBar62;
    private PanelReportIcons reporting;
    private JPanel jPanel1;
    private JButton jButton5;
    private JScrollPane jScrollPane1;
    private JTable tbl;
    // End of variables declaration//GEN-END:variables

	
}
