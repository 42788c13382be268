/*
 * Shows one period's sales per customer for a single product code, as opened by the per-product
 * frame's drill-down. The constructor looks up the product by code and limits a SalesByCustomer
 * analysis to that code. It then wraps the analysis model in a TableSorter, titles the frame with
 * the product description and code, and hides three trailing columns. MyReporting builds the
 * report from the same period, description and sorter.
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

public class ifrmSalesAnalysisByProductByCust extends DCSInternalFrame
{
	private TableSorter sorter;
	private Period period;
	private String pdescription;
	/**
	 * Reads period, pdescription and sorter only when a report is requested, after the constructor
	 * has set them.
	 */
	private MyReporting reporter = new MyReporting();

	/**
	 * Builds only the components, leaving period, sorter and pdescription unset.
	 */
	public ifrmSalesAnalysisByProductByCust()
	{
		initComponents();
	}

	public ifrmSalesAnalysisByProductByCust(String pr, Period p)
	{
		initComponents();
		setSize(700,500);
		period = p;
		
		// The looked-up product supplies only the description used in the title and in the report
		// property.
		Product product = Product.findbyCod(pr);
        SalesByCustomer analysis = new SalesByCustomer(period);
        // The code restriction is added to the analysis before its model is fetched.
        analysis.addPlantOrProdContraint(pr);
        TableModel model = analysis.getModel();
        sorter = new TableSorter(model);
        sorter.sortByColumn(0);
        // The header listener is attached here before the table gets the sorter, the reverse of
        // the order in the per-product frame.
        sorter.addMouseListenerToHeaderInTable(tbl);
        tbl.setModel(sorter);
		
		// For a product described as "Widget" with code "W1" this gives "Widget(W1)", with no
		// space before the bracket.
		pdescription = product.getDescription()+"("+pr+")";
		setTitle("Sales Analysis by Customer for "+pdescription);

		//	Align Cells
		CellAlignment rend = new CellAlignment();
		// Columns 1 to 8 get the CellAlignment renderer while all columns are still present, so
		// view and model indices still match.
		for(int col=1;col<=8;col++)
		{
			TableColumn column = tbl.getColumnModel().getColumn(col);
			column.setCellRenderer(rend);
		}

		//Remove the last three hidden columns 
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(11));
		// Removal goes from the highest index down, so 10 and 9 still name the intended columns;
		// removing 9 first would shift the others down by one.
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(10));
		tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(9));

		// Initial Fix on Column Sizes
        Helper.fixTable(tbl,"0=250");

		//			Create the Reporting GUI
		reporting.setReportSource(reporter);

	}

    private void initComponents()
    {
    	jToolBar62 = new JToolBar();
        reporting = new PanelReportIcons();
        jScrollPane1 = new JScrollPane();
        tbl = new JTable();
        jPanel1 = new JPanel();
        jButton5 = new JButton();

        setIconifiable( true );
        setMaximizable( true );
        setResizable( true );
        // Placeholder title that the String and Period constructor overwrites.
        setTitle( "Plant Disposal Analysis by Customer for XXXXXXXXXXXXXXXXXXX" );
        jToolBar62.setFloatable( false );
        jToolBar62.add( reporting );

        getContentPane().add( jToolBar62, BorderLayout.NORTH );

        // Placeholder model that the String and Period constructor replaces with the sorter.
        tbl.setModel( new DefaultTableModel( new Object [][]
                {
                    { null, null, null, null, null, null },
                    { null, null, null, null, null, null },
                    { null, null, null, null, null, null },
                    { null, null, null, null, null, null }
                }, new String []
                {
                    "Code", "Description", "This Month", "Last Year", "This YTD", "Last YTD"
                }
        ) );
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

    private void jButton5ActionPerformed( ActionEvent evt )
    {
    	dispose();
    }



    private class MyReporting extends AbstractReportable
	{		
		/**
		 * Adds both the period and the product description as report properties and uses the
		 * sorter as the table data.
		 */
		public DCSReportJfree8 getReport()
		{			
			rptSalesAnalysisByProductByCust rpt = new rptSalesAnalysisByProductByCust();
			rpt.addProperty("Period",period.toString());	
			rpt.addProperty("Product",pdescription);
			rpt.setTableModel(sorter);

			return rpt;
		}
	}

    private JButton jButton5;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar62;
    private PanelReportIcons reporting;
    private JTable tbl;
}
