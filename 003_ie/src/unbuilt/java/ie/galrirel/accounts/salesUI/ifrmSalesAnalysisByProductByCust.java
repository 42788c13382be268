/*
 * Builds a window listing one product's sales broken down by customer for a period, optionally
 * limited to a location and a customer sales rep. The four-argument constructor runs a
 * SalesByCustomer query narrowed to the product code, wraps its model in a TableSorter and shows
 * it in the table with some columns hidden from view. The period, product description, location
 * and sorter it stores are what the inner MyReporting reads when a report is requested, so reports
 * depend on that constructor having run.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.analysis.SalesByCustomer;
import ie.galrirel.accounts.sales.rptSalesAnalysisByProductByCust;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;
import ie.galrirel.common.TableSorter;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 *
 * Frame for displaying sales by customer for a particular product,
 * optionally restricted to a depot/branch.
 *
 */

public class ifrmSalesAnalysisByProductByCust extends DCSInternalFrame
{
	
	/**
	 * Wraps the analysis model and serves as both the table's model and the data handed to the
	 * report, so the report gets rows in the same order as the table.
	 */
	private TableSorter sorter;
	private Period period;
	/**
	 * Product description followed by the code in brackets, used for both the window title and the
	 * report's Product property.
	 */
	private String pdescription;
	/**
	 * Null means no location restriction; the report adds a Location property only when this is
	 * set.
	 */
	private Short location;
    private MyReporting reporter = new MyReporting();
    private Integer customerSalesRep;
	
	/** Creates a new instance of ifrmSalesAnalysisByProductByCust */
    public ifrmSalesAnalysisByProductByCust()
    {
        initComponents();
    }

    public ifrmSalesAnalysisByProductByCust(String pr, Period p, Short location, Integer customerSalesRep)
    {
    	initComponents();
    	setSize(700,500);
    	
    	this.period = p;
    	this.location = location;
    	this.customerSalesRep =  customerSalesRep;

    	// Looked up only for its description, which feeds pdescription below.
    	Product product = Product.findbyCod(pr);
    	
    	// The analysis is scoped by period, location and sales rep first, then narrowed to this
    	// product code before its model is taken.
    	SalesByCustomer analysis = new SalesByCustomer(period, location, customerSalesRep);
    	analysis.addPlantOrProdContraint(pr);
    	
    	TableModel model = analysis.getModel();
    	
    	// Sorting starts on column 0, and header clicks re-sort through the listener attached to
    	// tbl.
    	sorter = new TableSorter(model);
    	sorter.sortByColumn(0);
    	sorter.addMouseListenerToHeaderInTable(tbl);
    	tbl.setModel(sorter);

    	pdescription = product.getDescription() + "(" + pr + ")";

    	setTitle("Sales Analysis by Customer for " + pdescription);
		
    	//set the renderer for the value columns
		CellAlignment rend = new CellAlignment();
    	// Columns 1 to 8 get the alignment renderer while column 0 keeps the default; this runs
    	// before the removals below, which shift column indices.
    	for(int col = 1; col<=8; col++)
    	{
    		TableColumn column = tbl.getColumnModel().getColumn(col);
    		column.setCellRenderer(rend);
    	}

    	//remove unwanted columns
    	tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(11));
    	// Removal goes from the highest index down: after column 11 goes, index 10 still names the
    	// original column 10, whereas removing 9 first would shift 10 and 11 left and remove the
    	// wrong columns. Only the view loses them; the sorter keeps all columns.
    	tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(10));
    	tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(9));
    	
		Helper.fixTable(tbl, "0=250");
		
		// Hooks the toolbar's report icons to MyReporting, whose getReport reads the fields set
		// above.
		reporting.setReportSource(reporter);
	}	
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jToolBar62 = new javax.swing.JToolBar();
        reporting = new PanelReportIcons();
        jScrollPane1 = new javax.swing.JScrollPane();
        tbl = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        jButton5 = new javax.swing.JButton();
        
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // Placeholder title; the four-argument constructor replaces it with one naming the
        // product.
        setTitle("Plant Disposal Analysis by Customer for XXXXXXXXXXXXXXXXXXX");
        jToolBar62.setFloatable(false);
        jToolBar62.add(reporting);
        
        getContentPane().add(jToolBar62, java.awt.BorderLayout.NORTH);
        
        // Designer sample model with four empty rows; the four-argument constructor replaces it
        // with the sorter.
        tbl.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
                        {
                                null,
                                null,
                                null,
                                null,
                                null,
                                null},
                        {
                                null,
                                null,
                                null,
                                null,
                                null,
                                null},
                        {
                                null,
                                null,
                                null,
                                null,
                                null,
                                null},
                        {
                                null,
                                null,
                                null,
                                null,
                                null,
                                null}
                },
                new String [] {
                        "Code",
                        "Description",
                        "This Month",
                        "Last Year",
                        "This YTD",
                        "Last YTD"
                }
                ));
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
    }//GEN-END:initComponents

	private void jButton5ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton5ActionPerformed
	{//GEN-HEADEREND:event_jButton5ActionPerformed

		// Cancel closes only this frame.
		dispose();
	}//GEN-LAST:event_jButton5ActionPerformed

    
    /**
     * Builds the report from the enclosing frame's period, product description, location and
     * sorter.
     */
    private class MyReporting extends AbstractReportable 
    {
        public DCSReportJfree8 getReport()
        {
            rptSalesAnalysisByProductByCust rpt = new rptSalesAnalysisByProductByCust();

            rpt.addProperty("Period", period.toString());
       	    rpt.addProperty("Product", pdescription);

       	    if(location != null)
                rpt.addProperty("Location", location.toString());
            
            // The report receives the full sorted model, including the columns removed from the
            // table's view above.
            rpt.setTableModel(sorter);
			
            return rpt;            
        }        
    }
    
    
    //Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton jButton5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar62;
    private PanelReportIcons reporting;
    private JTable tbl;
    //End of variables declaration//GEN-END:variables

	

}
