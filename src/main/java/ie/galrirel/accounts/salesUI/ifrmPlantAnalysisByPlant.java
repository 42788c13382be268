/*
 * Lists hire figures per plant for a period, optionally limited to one depot, and lets the user
 * drill from a plant row to its customer breakdown. The constructor picks an analysis from the
 * crossHires mode, wraps its model in a TableSorter and hides five columns from the view.
 * Right-clicking while a row is selected opens a popup whose one item reads that row's hidden
 * column 9. It then builds an ifrmPlantAnalysisByPlantByCust through a FormWorker, passing on the
 * same period, location, mode and sales rep. MyReporting turns the sorter's data into a report
 * headed by the period and depot name.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.analysis.HireByPlant;
import ie.galrirel.accounts.sales.analysis.NoXHireByPlant;
import ie.galrirel.accounts.sales.analysis.XByPlant;
import ie.galrirel.accounts.sales.analysis.XHireByPlant;
import ie.galrirel.accounts.sales.rptHireAnalysisByPlant;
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

public class ifrmPlantAnalysisByPlant extends DCSInternalFrame {
	Period period;
	TableSorter sorter = null;
	/**
	 * location and depot both hold the constructor's depot argument. location goes to the
	 * drill-down form, and depot decides the report's Depot Name.
	 */
	Short location = null;
	Short depot = null;
	int crossHires;
	/**
	 * Kept so the drill-down form gets the same sales rep filter as this list.
	 */
	private Integer customerSalesRep;
	
    /** Creates new form ifrmPlantAnalysisByPlant */
    public ifrmPlantAnalysisByPlant() {
        initComponents();
    }
    
    public ifrmPlantAnalysisByPlant(Period p, Short depot, int crossHires, Integer customerSalesRep) {
        initComponents();
        setSize(700, 500);
        this.period = p;
        this.location = depot;
        this.depot = depot;
        this.crossHires = crossHires;
        this.customerSalesRep = customerSalesRep;
        XByPlant analysis = null;
        // 0 picks HireByPlant, 1 picks XHireByPlant and 2 picks NoXHireByPlant. Case 2 passes p
        // and depot, which hold the same values as period and location.
        switch(crossHires){
        case 0:
        	analysis = new HireByPlant(period, location, customerSalesRep);
        	break;
        case 1:
        	analysis = new XHireByPlant(period, location, customerSalesRep);
        	break;
        case 2:
        	analysis = new NoXHireByPlant(p, depot, customerSalesRep);
        	break;
        }
    	
		TableModel model = analysis.getModel();
    	sorter = new TableSorter(model);
		sorter.sortByColumn(0);
		tbl.setModel(sorter);
		sorter.addMouseListenerToHeaderInTable(tbl);
		CellAlignment rend = new CellAlignment();
		// Removes columns from the view only, highest index first so each index is still the
		// original one. The model keeps them, which is why handleDrillDown can still read column
		// 9. Original columns 0, 1, 3, 5 and 7 remain as view columns 0 to 4.
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(9));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(8));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(6));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(4));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(2));
		// Gives view columns 1 to 4 one shared CellAlignment renderer.
		for(int i=1; i<= 4;i++){
			TableColumn column = tbl.getColumnModel().getColumn(i);
			column.setCellRenderer(rend);
		}
		Helper.fixTable(tbl, "0=250");
		reporting.setReportSource(new MyReporting());
    }
    
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        popup = new JPopupMenu();
        mnuPlant = new JMenuItem();
        jScrollPane1 = new JScrollPane();
        tbl = new JTable();
        jToolBar62 = new JToolBar();
        reporting = new PanelReportIcons();
        jPanel1 = new JPanel();
        jButton5 = new JButton();
        
        mnuPlant.setText("Customer Breakdown");
        mnuPlant.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuPlantActionPerformed(evt);
            }
        });
        
        popup.add(mnuPlant);
        
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Plant Hire Analysis by Plant Description");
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
        tbl.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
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
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        
        jPanel1.add(jButton5);
        
        getContentPane().add(jPanel1, BorderLayout.SOUTH);
        
        pack();
    }// </editor-fold>//GEN-END:initComponents
    
    private void tblMouseClicked(MouseEvent evt){//GEN-FIRST:event_tblMouseClicked
        // The popup opens at the click point only for a right-button (BUTTON3) click while at
        // least one row is selected.
        if(tbl.getSelectedRowCount() >0 && evt.getButton() == MouseEvent.BUTTON3){
            popup.show(tbl, evt.getX(), evt.getY() );
        }
    }//GEN-LAST:event_tblMouseClicked
    
    private void mnuPlantActionPerformed(ActionEvent evt){//GEN-FIRST:event_mnuPlantActionPerformed
        handleDrillDown();
    }//GEN-LAST:event_mnuPlantActionPerformed
    
    private void jButton5ActionPerformed(ActionEvent evt){//GEN-FIRST:event_jButton5ActionPerformed
        dispose();
    }//GEN-LAST:event_jButton5ActionPerformed
    
    /**
     * The selected row index from the table is used on the sorter directly because the sorter is
     * the table's model. Column 9, hidden from view but still in the model, supplies the plant key
     * for the next form. With no row selected nothing happens.
     */
    private void handleDrillDown(){
    	int selectedRow = tbl.getSelectedRow();
        if(selectedRow == -1) return;
        String pdesc = (String) sorter.getValueAt(selectedRow, 9);
        new FormWorker(pdesc, customerSalesRep).start();
    }
    
    /**
     * Builds the drill-down form in construct() and shows it in finished(). The outer period,
     * location and crossHires are read when construct() runs, and the sales rep travels in its own
     * field.
     */
    private class FormWorker extends SwingWorker
	{
    	private String pdesc;
    	private ifrmPlantAnalysisByPlantByCust ifrm;
    	private Integer customerSalesRep = null;
    	
    	private FormWorker(String pdesc, Integer customerSalesRep){
    		this.pdesc = pdesc;
    		this.customerSalesRep = customerSalesRep;
    	}
		public Object construct(){
			ifrm = new ifrmPlantAnalysisByPlantByCust(pdesc, period, location, crossHires, customerSalesRep); 
			return null;
		}
		public void finished()
		{
			// Shows the form only if construct() got as far as assigning it.
			if (ifrm != null)
				ifrm.showMe(false);
		}
	}
    
    private class MyReporting extends AbstractReportable{
    	
    	/**
    	 * Depot Name is "All" when no depot was given, otherwise the name found by Depot.findbyPK.
    	 * The report's rows come from the sorter.
    	 */
    	public DCSReportJfree8 getReport()
    	{
    		rptHireAnalysisByPlant rpt = new rptHireAnalysisByPlant();
    		rpt.addProperty("Period", period.toString());
    		if(depot == null){
    			rpt.addProperty("Depot Name", "All");
    		} else {
    			Depot myDepot = Depot.findbyPK(depot);
    			rpt.addProperty("Depot Name", myDepot.getName());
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
    private JMenuItem mnuPlant;
    private JPopupMenu popup;
    private PanelReportIcons reporting;
    private JTable tbl;
    // End of variables declaration//GEN-END:variables
    
}
