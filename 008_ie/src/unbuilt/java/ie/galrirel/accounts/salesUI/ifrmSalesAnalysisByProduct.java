/*
 * Shows one period's sales per product in a sortable table and lets the user drill into a single
 * product's customer breakdown. The Period constructor builds the analysis model, wraps it in a
 * TableSorter, and hides the product-code column from view while keeping it in the model. A
 * right-click on a selected row opens a popup whose only item runs handleDrillDown. That method
 * reads the hidden code and hands it to a FormWorker, which builds and shows the per-customer
 * frame. The report icons call MyReporting, which reads the period and the sorter when a report is
 * requested.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.analysis.SalesByProduct;
import ie.galrirel.accounts.sales.rptSalesAnalysisByProduct;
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

public class ifrmSalesAnalysisByProduct extends DCSInternalFrame
{
	// Ctor Data
	private Period period;
	
	// Internal Data
	private TableSorter sorter = null;
	/**
	 * Created during field initialisation, before the constructor body runs, but it reads period
	 * and sorter only inside getReport, so it sees the values the Period constructor assigns
	 * later.
	 */
	private MyReporting reporter = new MyReporting();

	
	/**
	 * Builds only the components: period and sorter stay unset and the table keeps the placeholder
	 * model.
	 */
	public ifrmSalesAnalysisByProduct()
	{
		initComponents();
	}

	public ifrmSalesAnalysisByProduct(Period p)
	{
		initComponents();
		setSize(700,500);
		period = p;

		SalesByProduct analysis = new SalesByProduct(p);
		TableModel model = analysis.getModel();
		
		// The analysis model is wrapped so that clicking a header re-sorts the rows; the sorter,
		// not the raw model, is what the table, the drill-down and the report all read.
		sorter = new TableSorter(model);		
		sorter.sortByColumn(0);		
		tbl.setModel(sorter);				
        sorter.addMouseListenerToHeaderInTable(tbl);

		//	Align Cells
		CellAlignment rend = new CellAlignment();
		// Columns 1 to 8 get the CellAlignment renderer and column 0 keeps the default one; this
		// runs while column 9 is still in the column model.
		for(int col=1;col<=8;col++)
		{
			// Index col is a position in the view's column model; it matches the model index only
			// because no column has been removed yet.
			TableColumn column = tbl.getColumnModel().getColumn(col);
			column.setCellRenderer(rend);
		}

		//Remove the one hidden column 
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(9));
		
		// Initial Fix on Column Sizes
        Helper.fixTable(tbl,"0=250");
   
        //			Create the Reporting GUI
		reporting.setReportSource(reporter);
	}

    private void initComponents()
    {
        popup = new JPopupMenu();
        mnuProduct = new JMenuItem();
        jToolBar62 = new JToolBar();
        reporting = new PanelReportIcons();
        jScrollPane1 = new JScrollPane();
        tbl = new JTable();
        jPanel1 = new JPanel();
        jButton5 = new JButton();

        // The item's label names the customer breakdown that handleDrillDown opens.
        mnuProduct.setText( "Customer Breakdown" );
        mnuProduct.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                mnuProductActionPerformed( evt );
            }
        } );

        popup.add( mnuProduct );

        setIconifiable( true );
        setMaximizable( true );
        setResizable( true );
        setTitle( "Sales Analysis by Product" );
        jToolBar62.setFloatable( false );
        jToolBar62.add( reporting );

        getContentPane().add( jToolBar62, BorderLayout.NORTH );

        // Placeholder model that the Period constructor replaces with the sorter.
        tbl.setModel( new DefaultTableModel( new Object [][]
                {
                    { null, null, null, null, null, null },
                    { null, null, null, null, null, null },
                    { null, null, null, null, null, null },
                    { null, null, null, null, null, null }
                }, new String []
                {
                    "Code", "Customer Name", "This Month", "Last Year", "This YTD", "Last YTD"
                }
        ) );
        tbl.addMouseListener( new MouseAdapter()
        {
            public void mouseClicked( MouseEvent evt )
            {
                tblMouseClicked( evt );
            }
        } );

        jScrollPane1.setViewportView( tbl );

        getContentPane().add( jScrollPane1, BorderLayout.CENTER );

        jButton5.setIcon( new ImageIcon( getClass().getResource( "/ie/galrirel/icons/16x16/shadow/delete.png" ) ) );
        jButton5.setText( "Cancel" );
        jButton5.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                jButton5ActionPerformed( evt );
            }
        } );

        jPanel1.add( jButton5 );

        getContentPane().add( jPanel1, BorderLayout.SOUTH );

        pack();
    }

    private void mnuProductActionPerformed( ActionEvent evt )
    {
    	handleDrillDown();
    }

    private void tblMouseClicked( MouseEvent evt )
    {
    	// Shows the popup only on a right-button click while at least one row is selected; left
    	// clicks and clicks with no selection do nothing.
    	if( tbl.getSelectedRowCount() > 0 && evt.getButton() == MouseEvent.BUTTON3 )
        {
            popup.show( tbl, evt.getX(), evt.getY() );
        }
    }

    private void jButton5ActionPerformed( ActionEvent evt )
    {
    	dispose();
    }


    private class MyReporting extends AbstractReportable
	{		
		/**
		 * Passes the sorter rather than the raw analysis model, so the report reads the data
		 * through the same wrapper the table shows.
		 */
		public DCSReportJfree8 getReport()
		{			
			rptSalesAnalysisByProduct rpt = new rptSalesAnalysisByProduct();
			rpt.addProperty("Period",period.toString());	
			rpt.setTableModel(sorter);
			return rpt;
		}
	}

	private void handleDrillDown()
	{
		// Returns without action when no row is selected, which getSelectedRow reports as -1.
		int selectedRow = tbl.getSelectedRow();
		if(selectedRow == -1)
			return;
		// Column 9 holds the hidden product code.
        String product = (String)sorter.getValueAt(selectedRow,9);
        // The product code is the only state handed to the worker; the period comes from the
        // enclosing frame.
        new FormWorker(product).start();
	}
		
	/**
	 * Opens the customer breakdown for one product code: construct builds the frame and finished
	 * shows it.
	 */
	private class FormWorker extends SwingWorker
	{   
        private String product;
        private ifrmSalesAnalysisByProductByCust ifrm;
        
        private FormWorker(String product)
		{
			this.product = product;
		}
		
		public Object construct()
		{    		    			    		    	    
    		//	Create the document
    		ifrm = new ifrmSalesAnalysisByProductByCust(product, period);
    		return null;
		}
		
		public void finished()
		{    		
    		// If construct did not assign the frame, nothing is shown.
    		if(ifrm != null)
    		{
        		ifrm.showMe(false);
    		}
		}
	}
	

    // Variables declaration
    private JButton jButton5;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar62;
    private JMenuItem mnuProduct;
    private JPopupMenu popup;
    private PanelReportIcons reporting;
    private JTable tbl;

}
