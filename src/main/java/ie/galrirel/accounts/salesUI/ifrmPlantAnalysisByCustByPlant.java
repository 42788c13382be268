/*
 * Shows one customer's hire figures broken down by plant in a sortable table, and feeds the same
 * data to a printable report. The full constructor picks a by-plant analysis from the crossHires
 * mode and narrows it to the customer's depot and code. It then wraps the analysis model in a
 * TableSorter and hides five columns from the view. MyReporting reads custName, period and sorter,
 * all set by that constructor, each time the report icons ask for a report.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.analysis.HireByPlant;
import ie.galrirel.accounts.sales.analysis.NoXHireByPlant;
import ie.galrirel.accounts.sales.analysis.XByPlant;
import ie.galrirel.accounts.sales.analysis.XHireByPlant;
import ie.galrirel.accounts.sales.rptHireAnalysisByCustomerByPlant;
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

public class ifrmPlantAnalysisByCustByPlant extends DCSInternalFrame {
	
	/**
	 * Wraps the analysis model. The table and the report both read through it, so the report gets
	 * every model column, including the ones hidden from view.
	 */
	TableSorter sorter = null;
	MyReporting reporter = new MyReporting();
	String custName;
	Period period;
	Short location;
	int crossHires;
    
    public ifrmPlantAnalysisByCustByPlant(){
        initComponents();
    }
    
    public ifrmPlantAnalysisByCustByPlant(Customer customer, Period p) {
    	// Delegates with no location, mode 0 (HireByPlant) and no sales rep filter.
    	this(customer, p, null, 0, null);
    }
    
    public ifrmPlantAnalysisByCustByPlant(Customer customer, Period p, Short location, int crossHires, Integer customerSalesRep) {
        initComponents();
        // Runs after the pack() in initComponents, so this fixed size replaces the packed one.
        setSize(700, 500);
        period = p;
        this.location = location;
        this.crossHires = crossHires;
        XByPlant analysis = null;
        // Only 0, 1 and 2 choose an analysis: 0 gives HireByPlant, 1 gives XHireByPlant and 2
        // gives NoXHireByPlant.
        switch(crossHires){
        case 0:
        	analysis = new HireByPlant(period, location, customerSalesRep);
        	break;
        case 1:
        	analysis = new XHireByPlant(period, location, customerSalesRep);
        	break;
        case 2:
        	analysis = new NoXHireByPlant(period, location, customerSalesRep);
        	break;
        }
    	// The constraint is added before getModel() is called, so it can shape the model that is
    	// fetched.
    	analysis.addCustomerContraint(customer.getDepot(), customer.getCod());
    	
		TableModel model = analysis.getModel();
    	
		sorter = new TableSorter(model);
		sorter.sortByColumn(0);
		tbl.setModel(sorter);
		Helper.fixTable(tbl, "0=250");
		
		sorter.addMouseListenerToHeaderInTable(tbl);
		// For example, name "Name " and code "C01 " give "Name(C01)", which is used in the title
		// and as the report's Customer property.
		custName = customer.getNam().trim() + "(" + customer.getCod().trim() + ")";
		setTitle("Plant Hire Analysis by Plant Code for " + custName);
		TableColumn column = null;
		
		CellAlignment rend = new CellAlignment();
		// Removing from the column model hides columns in the view only. Indexes go highest first
		// so each one still names its original position. Dropping 9, 8, 6, 4 and 2 leaves original
		// columns 0, 1, 3, 5 and 7 as view columns 0 to 4.
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(9));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(8));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(6));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(4));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(2));
		// View columns 1 to 4, every shown column but the first, share one CellAlignment renderer.
		column = tbl.getColumnModel().getColumn(1);
		column.setCellRenderer(rend);
		column = tbl.getColumnModel().getColumn(2);
		column.setCellRenderer(rend);
		column = tbl.getColumnModel().getColumn(3);
		column.setCellRenderer(rend);
		column = tbl.getColumnModel().getColumn(4);
		column.setCellRenderer(rend);

		// Registered last, after sorter and custName are set, since MyReporting reads both.
		reporting.setReportSource(reporter);
    }
    
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        jToolBar62 = new JToolBar();
        reporting = new PanelReportIcons();
        jScrollPane1 = new JScrollPane();
        tbl = new JTable();
        jPanel1 = new JPanel();
        jButton5 = new JButton();
        
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Plant Hire Analysis by Customer for XXXXXXXXXXXXXXXXXXXXXXXXXX");
        jToolBar62.setFloatable(false);
        
        jToolBar62.add(reporting);
        
        getContentPane().add(jToolBar62, BorderLayout.NORTH);
        
        tbl.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null},
                {null, null, null, null, null, null},
                {null, null, null, null, null, null},
                {null, null, null, null, null, null}
            },
            new String [] {
                "Code", "Description", "This Month", "Last Year", "This YTD", "Last YTD"
            }
        ));
        jScrollPane1.setViewportView(tbl);
        
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        
        jButton5.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        jButton5.setText("Cancel");
        jButton5.setName("Cancel Button");
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        
        jPanel1.add(jButton5);
        
        getContentPane().add(jPanel1, BorderLayout.SOUTH);
        
        pack();
    }// </editor-fold>//GEN-END:initComponents
    
    /**
     * Cancel closes this frame.
     */
    private void jButton5ActionPerformed(ActionEvent evt){//GEN-FIRST:event_jButton5ActionPerformed
        dispose();
    }//GEN-LAST:event_jButton5ActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButton5;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar62;
    private PanelReportIcons reporting;
    private JTable tbl;
    // End of variables declaration//GEN-END:variables
    
   private class MyReporting extends AbstractReportable{
    	
    	/**
    	 * Builds a new report on each call, labelled with the customer and period, and uses the
    	 * sorter as its data.
    	 */
    	public DCSReportJfree8 getReport()
    	{
    		rptHireAnalysisByCustomerByPlant rpt = new rptHireAnalysisByCustomerByPlant();
    		rpt.addProperty("Customer", custName);
    		rpt.addProperty("Period", period.toString());
			rpt.setTableModel(sorter);
    		return rpt;
    	}
    }
}
