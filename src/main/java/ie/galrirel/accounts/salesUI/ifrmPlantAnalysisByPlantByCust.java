/*
 * Shows hire figures per customer over a period for one plant key, opened as the drill-down from
 * the by-plant list. The constructor looks up the plant description and picks a by-customer
 * analysis from the crossHires mode. It limits that analysis to the plant key and puts the
 * analysis model on the table. MyReporting builds the report from item, period, location and
 * sorter, which that constructor sets.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.sales.analysis.HireByCustomer;
import ie.galrirel.accounts.sales.analysis.NoXHireByCustomer;
import ie.galrirel.accounts.sales.analysis.XByCustomer;
import ie.galrirel.accounts.sales.analysis.XHireByCustomer;
import ie.galrirel.accounts.sales.rptHireAnalysisByPlantByCust;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.common.TableSorter;
import ie.torletec.hire.PlantDesc;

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

public class ifrmPlantAnalysisByPlantByCust extends DCSInternalFrame {
	DCSTableModel model = null;
	/**
	 * Wraps the analysis model and is sorted on column 0, but only the report reads it; the table
	 * is given the model directly.
	 */
	TableSorter sorter = null;
	Period period;
	String item;
	Short location;
	MyReporting reporter = new MyReporting();
    
    public ifrmPlantAnalysisByPlantByCust() {
        initComponents();
    }
    
    public ifrmPlantAnalysisByPlantByCust(String pd, Period period, Short location, int crossHires, Integer customerSalesRep){
        initComponents();
        setSize(700, 500);
	    this.period = period;
	    this.location = location;
	    // Looked up by the plant key to get the description used in the title and the report.
	    PlantDesc pdesc = PlantDesc.findbyPK(pd);	    
		
		XByCustomer analysis = null;
	    // 0 picks HireByCustomer, 1 picks XHireByCustomer and 2 picks NoXHireByCustomer.
	    switch(crossHires){
	    case 0:
	    	analysis = new HireByCustomer(period, location, customerSalesRep);
	    	break;
	    case 1:
	    	analysis = new XHireByCustomer(period, location, customerSalesRep);
	    	break;
	    case 2:
	    	analysis = new NoXHireByCustomer(period, location, customerSalesRep);
	    	break;
	    }
		// Added before getModel() is called, so the plant constraint can shape the model that is
		// fetched.
		analysis.addPlantOrProdContraint(pd);
		
		TableModel model = analysis.getModel();
	    sorter = new TableSorter(model);
		sorter.sortByColumn(0);
	    tbl.setModel(model);
	    // For example, key "P100" with description "Desc" gives "P100 Desc", which becomes the
	    // title suffix and the report's Item property.
	    item = pd + " " + pdesc.getDesc1();
	    setTitle("Hire Analysis by Customer for " + item);
		TableColumn column = null;
		
		// No columns are hidden here. View columns 1 to 4 share one renderer, and each column is
		// passed to rend.setValue before the renderer is set on it.
		CellAlignment rend = new CellAlignment();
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
        setTitle("Plant Disposal Analysis by Customer for XXXXXXXXXXXXXXXXXXX");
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
    
 
    private class MyReporting extends AbstractReportable{
    	
    	/**
    	 * Location is added to the report only when one was given; the rows come from the sorter.
    	 */
    	public DCSReportJfree8 getReport()
    	{
    		rptHireAnalysisByPlantByCust rpt = new rptHireAnalysisByPlantByCust();
    		rpt.addProperty("Item", item);
    		rpt.addProperty("Period", period.toString());
    		if(location != null){
            	rpt.addProperty("Location", location.toString());
            }
			rpt.setTableModel(sorter);
    		return rpt;
    	}
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButton5;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar62;
    private PanelReportIcons reporting;
    private JTable tbl;
    // End of variables declaration//GEN-END:variables
    
}
