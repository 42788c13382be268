/*
 * Shows one customer's sales for a period, broken down by product, in a sortable table inside an
 * internal frame. Toolbar actions print, preview, e-mail or save the same rows as CSV. The
 * two-argument constructor builds the Swing components through initComponents and then swaps the
 * placeholder table model for the customer's analysis model wrapped in a TableSorter. It then
 * hides columns and right-aligns the numeric ones. Each toolbar handler creates a fresh report
 * object and hands it the sorter, so output is built from the object the table displays; Cancel
 * closes the frame, and main opens an empty instance on a test desktop.
 */
package ie.galrirel.accounts.salesUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.rptSalesAnalysisByCustomerByProduct;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.TableSorter;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class ifrmSalesAnalysisByCustByProduct extends javax.swing.JInternalFrame
{
	// Class Wide Variables
	String period = ""; // Format YYYY-MM
	/**
	 * Analysis model from Customer.getProductSalesAnalysisTM; it stays null when the no-argument
	 * constructor is used.
	 */
	DCSTableModel model = null;
	/**
	 * Sorting view over model; it is installed as the table's model and passed to every report,
	 * and header clicks re-sort it through the listener added in the constructor.
	 */
	TableSorter sorter = null;

	// Look and feel instance used by main
	private static AlloyLookAndFeel alloyLnF;


	/** Creates new form ifrmSalesAnalysisByCustByProduct */
	public ifrmSalesAnalysisByCustByProduct()
	{
		// Only builds the components, so the table keeps the six-column placeholder model and
		// model, sorter and period keep their initial values.
		initComponents();
	}

	/**
	 * Every step after initComponents works on the table it creates, so that call has to come
	 * first; inPeriod is expected in the YYYY-MM form noted on period.
	 */
	public ifrmSalesAnalysisByCustByProduct(Customer customer, String inPeriod)
	{
		// Start off by calling initComponents()
		initComponents();
		// Set after the pack() at the end of initComponents, so this fixed size overrides the
		// packed size.
		this.setSize(700, 500);
		this.period = inPeriod;

		// Now do all custom init stuff
		this.model = customer.getProductSalesAnalysisTM(this.period);
		this.sorter = new TableSorter(this.model);
		tblSalesAnalysisByCustomerByProduct.setModel(this.sorter);
		// Hooks header clicks on this table to the sorter so clicking a heading re-sorts the rows.
		sorter.addMouseListenerToHeaderInTable(tblSalesAnalysisByCustomerByProduct);
		// Replaces the placeholder title from initComponents with the trimmed customer code
		// followed by the name.
		this.setTitle("Sales Analysis by Product Code for " + customer.getCod().toString().trim() + " " + customer.getNam());

		// Hide columns from view
		DCSUtils.hideColumn(this.tblSalesAnalysisByCustomerByProduct, 9);
		// Index 9 is passed to both calls; the alignment lookups that follow read the column model
		// as it stands after these calls.
		DCSUtils.hideColumn(this.tblSalesAnalysisByCustomerByProduct, 9);

		// Align the numbers to the right
		javax.swing.table.TableColumn column = null;
		// A single renderer instance is shared by columns 2, 4, 6 and 8; each column is passed to
		// setValue before the same object is installed on it.
		ie.galrirel.common.CellAlignment rend = new ie.galrirel.common.CellAlignment();

		column = this.tblSalesAnalysisByCustomerByProduct.getColumnModel().getColumn(2);
		rend.setValue(column);
		column.setCellRenderer(rend);

		column = this.tblSalesAnalysisByCustomerByProduct.getColumnModel().getColumn(4);
		rend.setValue(column);
		column.setCellRenderer(rend);

		column = this.tblSalesAnalysisByCustomerByProduct.getColumnModel().getColumn(6);
		rend.setValue(column);
		column.setCellRenderer(rend);

		column = this.tblSalesAnalysisByCustomerByProduct.getColumnModel().getColumn(8);
		rend.setValue(column);
		column.setCellRenderer(rend);

		column = null;
		rend = null;

	}


    /**
     * Lays out the frame: toolbar with print, preview, e-mail and CSV buttons in grid row 0,
     * separator in row 1, the table's scroll pane in row 2 and Cancel in row 4, then packs the
     * frame.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        this.jScrollPane1 = new javax.swing.JScrollPane();
        this.tblSalesAnalysisByCustomerByProduct = new javax.swing.JTable();
        this.jToolBar62 = new javax.swing.JToolBar();
        this.jButton231 = new javax.swing.JButton();
        this.jButton222 = new javax.swing.JButton();
        this.jButton1 = new javax.swing.JButton();
        this.jButton2 = new javax.swing.JButton();
        this.jSeparator91 = new javax.swing.JSeparator();
        this.jButton5 = new javax.swing.JButton();

        this.getContentPane().setLayout(new java.awt.GridBagLayout());

        this.setIconifiable(true);
        this.setMaximizable(true);
        this.setResizable(true);
        this.setTitle("Sales Analysis by Customer for XXXXXXXXXXXXXXXXX");
        // Placeholder six-column model that stays visible until the two-argument constructor
        // installs the real data.
        this.tblSalesAnalysisByCustomerByProduct.setModel(new javax.swing.table.DefaultTableModel(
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


        this.jScrollPane1.setViewportView(this.tblSalesAnalysisByCustomerByProduct);

        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        // Fill BOTH with both weights at 1.0 gives the scroll pane all extra space when the frame
        // is resized.
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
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
        // The toolbar spans three grid columns and fills horizontally; it has no vertical weight,
        // so it keeps its height on resize.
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
        // Row 3 holds no component, so the gap above Cancel comes from the 17-pixel top inset.
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.insets = new java.awt.Insets(17, 0, 11, 0);
        this.getContentPane().add(this.jButton5, gridBagConstraints1);

        this.pack();
    }//GEN-END:initComponents

	private void jButton5ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton5ActionPerformed
	{// Close the frame
		shutUpShop();

	}//GEN-LAST:event_jButton5ActionPerformed

	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton2ActionPerformed
	{
		rptSalesAnalysisByCustomerByProduct rpt = new ie.galrirel.accounts.sales.rptSalesAnalysisByCustomerByProduct();
		// The report receives the sorter rather than the raw model, so it works from the object
		// the table shows; sorter is assigned only by the two-argument constructor.
		rpt.setTableModel(this.sorter);
		rpt.saveAsCSV(this);
	}//GEN-LAST:event_jButton2ActionPerformed

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
	{
		rptSalesAnalysisByCustomerByProduct rpt = new ie.galrirel.accounts.sales.rptSalesAnalysisByCustomerByProduct();
		rpt.setTableModel(this.sorter);
		// getDesktopPane returns null if this frame has not been added to a desktop.
		rpt.sendByEmail(this.getDesktopPane());
	}//GEN-LAST:event_jButton1ActionPerformed

	private void jButton231ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton231ActionPerformed
	{
			rptSalesAnalysisByCustomerByProduct rpt = new ie.galrirel.accounts.sales.rptSalesAnalysisByCustomerByProduct();
			rpt.setTableModel(this.sorter);
			rpt.printPDF(false);
	}//GEN-LAST:event_jButton231ActionPerformed

	private void jButton222ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton222ActionPerformed
	{
		rptSalesAnalysisByCustomerByProduct rpt = new ie.galrirel.accounts.sales.rptSalesAnalysisByCustomerByProduct();
		rpt.setTableModel(this.sorter);
		rpt.previewPDF();
	}//GEN-LAST:event_jButton222ActionPerformed

	/**
	 * Test entry point: sets the Alloy look and feel and opens a frame inset 25 pixels from each
	 * screen edge. It shows an instance built with the no-argument constructor, so only the
	 * placeholder table appears.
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
			// An unsupported look and feel only prints its message, and startup continues with the
			// current look and feel.
			System.out.println(ex.getMessage());
		}

		final javax.swing.JFrame frm = new javax.swing.JFrame("Test Sales Summary");
		int inset = 25;
		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// Example: on a 1280x1024 screen the frame is placed at (25, 25) and sized 1230x974.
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
        // The layer Integer.MIN_VALUE puts the background label beneath every internal frame added
        // at the default layer.
        desktop.add(l, new Integer(Integer.MIN_VALUE));

        ifrmSalesAnalysisByCustByProduct custAnal = new ifrmSalesAnalysisByCustByProduct();
        desktop.add(custAnal);
        frm.setContentPane(desktop);
        frm.setVisible(true);
        custAnal.setVisible(true);
	}


	/**
	 * setClosed fires a vetoable property change first, so a listener can refuse the close, and
	 * the frame then stays open.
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
    /**
     * Shows the placeholder model until the two-argument constructor installs the sorter.
     */
    private javax.swing.JTable tblSalesAnalysisByCustomerByProduct;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton5;
    // End of variables declaration//GEN-END:variables

}
