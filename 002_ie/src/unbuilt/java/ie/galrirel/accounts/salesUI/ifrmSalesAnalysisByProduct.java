/*
 * Shows sales for a period broken down by product in a sortable internal frame, with toolbar
 * actions that print, preview, e-mail or save the rows as CSV. A right-click drill-down opens the
 * customers behind one product. The two-argument constructor builds the components, loads the
 * breakdown through SalesAnalysis.getSalesBreakdown while reporting to the supplied PleaseWait,
 * wraps it in a TableSorter and sets up hidden and right-aligned columns. A right click on a table
 * with a selected row shows a popup; its item maps the selected view row to the model row, loads
 * that product and opens an ifrmSalesAnalysisByProductByCust for the same period on the same
 * desktop. Report buttons hand the sorter to a new report object on each click.
 */
package ie.galrirel.accounts.salesUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.accounts.sales.SalesAnalysis;
import ie.galrirel.accounts.sales.rptSalesAnalysisByProduct;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.PleaseWait;
import ie.galrirel.common.TableSorter;

import java.awt.Cursor;

import javax.swing.JDesktopPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class ifrmSalesAnalysisByProduct extends javax.swing.JInternalFrame
{
	// Class Wide Variables
	String period = ""; // Format YYYY-MM
	/**
	 * Breakdown returned by getSalesBreakdown; the drill-down reads it directly through
	 * getShadowValueAt, which takes a model row index rather than a table row.
	 */
	DCSTableModel model = null;
	/**
	 * Serves as the table's model; its getActualRow converts the table's selected row, a sorted
	 * view index, into a model index.
	 */
	TableSorter sorter = null;

	// Look and feel instance used by main
	private static AlloyLookAndFeel alloyLnF;

	/** Creates new form ifrmSalesAnalysisByProduct */
	public ifrmSalesAnalysisByProduct()
	{
		// Only builds the components, so there is no data, the popup drill-down has no model to
		// read, and the report buttons get a null sorter.
		initComponents();
	}

	/**
	 * progress is handed to getSalesBreakdown so that loading can report on it; main calls
	 * displayProgress and setMinimum(0) on it before constructing.
	 */
	public ifrmSalesAnalysisByProduct(String inPeriod, PleaseWait progress)
	{
		// Start off by calling initComponents()
		initComponents();
		this.setSize(700, 500);
		// Kept so the drill-down frame can be opened for the same period string.
		this.period = inPeriod;

		// Now do all custom init stuff
		this.model = SalesAnalysis.getSalesBreakdown(new ie.galrirel.common.Period(this.period), 2, "product", progress);
		this.sorter = new TableSorter(this.model);
		tblSalesAnalysisByProduct.setModel(this.sorter);
		// Header clicks re-sort the rows through the sorter; the drill-down stays correct after
		// sorting only because it maps rows through getActualRow.
		sorter.addMouseListenerToHeaderInTable(this.tblSalesAnalysisByProduct);


		// Hide columns from view
		DCSUtils.hideColumn(this.tblSalesAnalysisByProduct, 0);
		// Index 0 is passed to both calls; the alignment lookups that follow read the column model
		// as it stands after these calls.
		DCSUtils.hideColumn(this.tblSalesAnalysisByProduct, 0);


		// Align the numbers to the right
		javax.swing.table.TableColumn column = null;
		// One renderer instance is shared by columns 2, 4, 6 and 8, and each column is passed to
		// setValue before the same object is installed.
		ie.galrirel.common.CellAlignment rend = new ie.galrirel.common.CellAlignment();

		column = this.tblSalesAnalysisByProduct.getColumnModel().getColumn(2);
		rend.setValue(column);
		column.setCellRenderer(rend);

		column = this.tblSalesAnalysisByProduct.getColumnModel().getColumn(4);
		rend.setValue(column);
		column.setCellRenderer(rend);

		column = this.tblSalesAnalysisByProduct.getColumnModel().getColumn(6);
		rend.setValue(column);
		column.setCellRenderer(rend);

		column = this.tblSalesAnalysisByProduct.getColumnModel().getColumn(8);
		rend.setValue(column);
		column.setCellRenderer(rend);

		column = null;
		rend = null;

	}


    private void initComponents()//GEN-BEGIN:initComponents
    {
        // Also builds the popup with its single Customer Breakdown item; the popup is shown from
        // the table's mouse listener rather than being attached to the table.
        this.popup = new javax.swing.JPopupMenu();
        this.mnuProduct = new javax.swing.JMenuItem();
        this.jScrollPane1 = new javax.swing.JScrollPane();
        this.tblSalesAnalysisByProduct = new javax.swing.JTable();
        this.jToolBar62 = new javax.swing.JToolBar();
        this.jButton231 = new javax.swing.JButton();
        this.jButton222 = new javax.swing.JButton();
        this.jButton1 = new javax.swing.JButton();
        this.jButton2 = new javax.swing.JButton();
        this.jSeparator91 = new javax.swing.JSeparator();
        this.jButton5 = new javax.swing.JButton();

        this.mnuProduct.setText("Customer Breakdown");
        this.mnuProduct.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mnuProductActionPerformed(evt);
            }
        });

        this.popup.add(this.mnuProduct);

        this.getContentPane().setLayout(new java.awt.GridBagLayout());

        this.setIconifiable(true);
        this.setMaximizable(true);
        this.setResizable(true);
        this.setTitle("Sales Analysis by Product");
        this.tblSalesAnalysisByProduct.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null},
                {null, null, null, null, null, null},
                {null, null, null, null, null, null},
                {null, null, null, null, null, null}
            },
            new String [] {
                "Code", "Customer Name", "This Month", "Last Year", "This YTD", "Last YTD"
            }
        ));

        // Every click on the table goes to tblSalesAnalysisByProductMouseClicked, which decides
        // whether to show the popup.
        this.tblSalesAnalysisByProduct.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tblSalesAnalysisByProductMouseClicked(evt);
            }
        });

        this.jScrollPane1.setViewportView(this.tblSalesAnalysisByProduct);

        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        // Row 2 with both weights at 1.0 lets the table absorb all extra space on resize, while
        // the toolbar and separator above keep their height.
        this.getContentPane().add(this.jScrollPane1, gridBagConstraints1);

        this.jButton231.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        this.jButton231.setToolTipText("Print To Default System Printer");
        this.jButton231.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton231ActionPerformed(evt);
            }
        });

        this.jToolBar62.add(this.jButton231);

        this.jButton222.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        this.jButton222.setToolTipText("Print Preview");
        this.jButton222.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton222ActionPerformed(evt);
            }
        });

        this.jToolBar62.add(this.jButton222);

        this.jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        this.jButton1.setToolTipText("Send Report in PDF Format By E-Mail");
        this.jButton1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton1ActionPerformed(evt);
            }
        });

        this.jToolBar62.add(this.jButton1);

        this.jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        this.jButton2.setToolTipText("Save Report As Comma Seperated");
        this.jButton2.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton2ActionPerformed(evt);
            }
        });

        this.jToolBar62.add(this.jButton2);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0;
        this.getContentPane().add(this.jToolBar62, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        this.getContentPane().add(this.jSeparator91, gridBagConstraints1);

        this.jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        this.jButton5.setText("Cancel");
        this.jButton5.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton5ActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.insets = new java.awt.Insets(17, 0, 11, 0);
        // Row 3 is empty, so the space above Cancel comes only from the 17-pixel top inset.
        this.getContentPane().add(this.jButton5, gridBagConstraints1);

        this.pack();
    }//GEN-END:initComponents

	/**
	 * Drill-down: takes the shadow value in column 1 of the selected row as the product code,
	 * loads the product through a map keyed "cod", and opens the by-customer frame centred on this
	 * frame's desktop.
	 */
	private void mnuProductActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuProductActionPerformed
	{
		int selectedRow = tblSalesAnalysisByProduct.getSelectedRow();
		// getSelectedRow gives a view index, which the sorter translates to a model row. Example:
		// if sorting moved model row 5 to the top, selecting the top row reads model row 5.
		String product = this.model.getShadowValueAt(this.sorter.getActualRow(selectedRow), 1).toString().trim();
		java.util.HashMap map = new java.util.HashMap();
		// The wait cursor covers the product lookup and the construction of the new frame, and is
		// reset only after that frame is shown.
		this.setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		map.put("cod", product);
		// This empty ProductDB stays in use if the keyed lookup throws DCException, so the
		// drill-down frame still opens after the message is printed.
		ie.galrirel.accounts.stock.ProductDB prod = new ie.galrirel.accounts.stock.ProductDB();
		try
		{
			prod = new ie.galrirel.accounts.stock.ProductDB(map);
		}
		catch (ie.galrirel.common.DCException dce)
		{
			System.out.println(dce.getMessage());
		}
		// The new frame joins the same desktop as this one, which is also the pane it is centred
		// on.
		JDesktopPane desktop = this.getDesktopPane();
		ifrmSalesAnalysisByProductByCust productCustAnal = new ifrmSalesAnalysisByProductByCust(prod, this.period);
		ie.galrirel.common.DCSUtils.centreMe(desktop, productCustAnal);
		desktop.add(productCustAnal);
		productCustAnal.setVisible(true);
		this.setCursor(java.awt.Cursor.getDefaultCursor());
		// Asks to make the new frame the selected one; a vetoed selection leaves it open but
		// unselected.
		try{productCustAnal.setSelected(true);}catch(java.beans.PropertyVetoException pve){}
	}//GEN-LAST:event_mnuProductActionPerformed

	private void tblSalesAnalysisByProductMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tblSalesAnalysisByProductMouseClicked
	{
		// The popup opens only with at least one row selected, so the drill-down is reached with a
		// selection to read.
		if (this.tblSalesAnalysisByProduct.getSelectedRowCount() > 0)
		{
			// Button 3 is MouseEvent.BUTTON3. The popup opens at the click point, in the table's
			// coordinates.
			if (evt.getButton() == 3)
			{
				popup.show(this.tblSalesAnalysisByProduct, evt.getX(), evt.getY() );
			}


		}
	}//GEN-LAST:event_tblSalesAnalysisByProductMouseClicked

	private void jButton5ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton5ActionPerformed
	{// Close the frame
		shutUpShop();

	}//GEN-LAST:event_jButton5ActionPerformed

	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton2ActionPerformed
	{
		rptSalesAnalysisByProduct rpt = new ie.galrirel.accounts.sales.rptSalesAnalysisByProduct();
		rpt.setTableModel(this.sorter);
		// The report gets the sorter, so it works from the object the table shows; that field is
		// assigned only by the two-argument constructor.
		rpt.saveAsCSV(this);
	}//GEN-LAST:event_jButton2ActionPerformed

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
	{

		rptSalesAnalysisByProduct rpt = new ie.galrirel.accounts.sales.rptSalesAnalysisByProduct();
		rpt.setTableModel(this.sorter);
		// getDesktopPane returns null if this frame has not been added to a desktop.
		rpt.sendByEmail(this.getDesktopPane());
	}//GEN-LAST:event_jButton1ActionPerformed

	private void jButton231ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton231ActionPerformed
	{
			rptSalesAnalysisByProduct rpt = new ie.galrirel.accounts.sales.rptSalesAnalysisByProduct();
			rpt.setTableModel(this.sorter);
			rpt.printPDF(false);
	}//GEN-LAST:event_jButton231ActionPerformed

	private void jButton222ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton222ActionPerformed
	{
		rptSalesAnalysisByProduct rpt = new ie.galrirel.accounts.sales.rptSalesAnalysisByProduct();
		rpt.setTableModel(this.sorter);
		rpt.previewPDF();
	}//GEN-LAST:event_jButton222ActionPerformed

	/**
	 * Test entry point: sets the Alloy look and feel and shows a desktop frame inset 25 pixels
	 * from each screen edge. It then prepares a PleaseWait on that desktop and builds a real
	 * instance for a fixed period through it.
	 */
	public static void main(String args[])
	{
		// use look-and-feel window decorations
		javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
		javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
		//set your license code
		com.incors.plaf.alloy.AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE");
		//set the LnF to AlloyLookAndFeel
		try
		{
			alloyLnF = new AlloyLookAndFeel();
			UIManager.setLookAndFeel(alloyLnF);
		}

		catch (UnsupportedLookAndFeelException ex)
		{
			// An unsupported look and feel only prints its message, and startup goes on with the
			// current look and feel.
			System.out.println(ex.getMessage());
		}

		final javax.swing.JFrame frm = new javax.swing.JFrame("Test Sales Summary");
		int inset = 25;
		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// Example: on a 1280x1024 screen the frame sits at (25, 25) with size 1230x974.
		frm.setBounds(inset, inset, screenSize.width - inset*2, screenSize.height - inset*2);


		frm.addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent e)
            {
                // Closing the test window ends the JVM.
                System.exit(0);
            }
        });

        javax.swing.JDesktopPane desktop = new javax.swing.JDesktopPane();

        javax.swing.ImageIcon backgroundImage = new javax.swing.ImageIcon("C:/DCS-JAVA/Images/DEFAULT.JPG");
        javax.swing.JLabel l = new javax.swing.JLabel(backgroundImage);
        l.setBounds(0, 0, backgroundImage.getIconWidth(), backgroundImage.getIconHeight());
        // The layer Integer.MIN_VALUE keeps the background label beneath every internal frame
        // added at the default layer.
        desktop.add(l, new Integer(Integer.MIN_VALUE));
        frm.setContentPane(desktop);
        frm.setVisible(true);

        PleaseWait progress = new PleaseWait("Loading Data");
		desktop.add(progress);
		// The indicator is shown and given a minimum before the constructor runs, because the
		// query inside the constructor reports to it.
		progress.displayProgress();
		progress.setMinimum(0);

        ifrmSalesAnalysisByProduct custAnal = new ifrmSalesAnalysisByProduct("2002-12", progress);
        // The frame is added to the desktop only after its constructor has finished loading, so it
        // appears already filled.
        desktop.add(custAnal);
        custAnal.setVisible(true);
	}


	/**
	 * setClosed fires a vetoable property change first, so a listener can refuse the close, and
	 * the frame then remains open.
	 */
	private void shutUpShop()
	{
		try
		{
			this.setClosed(true);
		}
		catch (java.beans.PropertyVetoException pve)
		{ /* A vetoed close is ignored */
		}
	}


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JSeparator jSeparator91;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar62;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton222;
    private javax.swing.JButton jButton231;
    private javax.swing.JTable tblSalesAnalysisByProduct;
    /**
     * Holds mnuProduct; it is shown by the table's click handler, not registered as the table's
     * component popup menu.
     */
    private javax.swing.JPopupMenu popup;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton5;
    private javax.swing.JMenuItem mnuProduct;
    // End of variables declaration//GEN-END:variables

}
