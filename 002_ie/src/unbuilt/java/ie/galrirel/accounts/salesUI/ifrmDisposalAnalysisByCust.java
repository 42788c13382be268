/*
 * Shows, inside a desktop pane, a sortable per-customer disposal breakdown for one period, and
 * lets the user drill into a customer or export the figures. The constructor loads a table model
 * from SalesAnalysis and wraps it in a TableSorter that the table displays. It then hides the two
 * leading key columns and right-aligns the figure columns. A right click on a selected row offers
 * a menu item that maps the view row back to the model row, reads the hidden key values, looks up
 * the Customer and opens a child frame for it with the same period. Each toolbar button hands the
 * sorter to a new report object for print, preview, e-mail or CSV.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.rptDisposalAnalysisByCustomer;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.common.PleaseWait;
import ie.galrirel.common.TableSorter;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;

public class ifrmDisposalAnalysisByCust extends javax.swing.JInternalFrame
{
	// -----------------------------------------------------------------------------------------
	// Class Member Variables
	// -----------------------------------------------------------------------------------------	
	String period = "";
		
	// Details Table Data
	DCSTableModel	model = null;
	/**
	 * Sorts the rows of model for display. The table, every report button and the row mapping in
	 * the popup handler all go through it, while the hidden key values are read from model itself.
	 */
	TableSorter		sorter = null;
						
	/** For Setting Look and Feel */
	private static com.incors.plaf.alloy.AlloyLookAndFeel alloyLnF;		
	
	// -----------------------------------------------------------------------------------------
	// Constructors
	// -----------------------------------------------------------------------------------------	
	/** 
	 * Creates new form ifrmDisposalAnalysisByCust
	 */
	public ifrmDisposalAnalysisByCust() 
	{
		// Builds only the widgets. The table keeps its initial model, and period, model and sorter
		// keep their field defaults, so the popup and report handlers rely on the other
		// constructor.
		initComponents();
	}
		
	/**
	 * The breakdown is fetched before this constructor returns, with progress passed along to the
	 * loader. inPeriod is kept because the drill-down frame is opened with the same period.
	 */
	public ifrmDisposalAnalysisByCust(String inPeriod, PleaseWait progress) 
	{			
		initComponents();		
		// Replaces the size that pack chose in initComponents.
		this.setSize(700,500);
		
		this.period = inPeriod;
			
		// The result is the unsorted data model, whose shadow values in columns 0 and 1 are read
		// later by the drill-down handler.
		model = ie.galrirel.accounts.sales.SalesAnalysis.getSalesBreakdown(new Period(this.period), 3, "customer", progress);
				
		sorter = new TableSorter(model);
		// Replaces the initial model from initComponents, so the table shows sorted rows and view
		// row numbers no longer match model row numbers.
		this.tblDisposalAnalysisByCustomer.setModel(sorter);
		// Clicking a column header re-sorts the rows through the sorter.
		sorter.addMouseListenerToHeaderInTable(this.tblDisposalAnalysisByCustomer);

		// Hide the natural key columns
		ie.galrirel.common.DCSUtils.hideColumn(this.tblDisposalAnalysisByCustomer, 0);
		// Both calls pass index 0, so each acts on whichever column is first in the view at that
		// moment rather than on a fixed model column.
		ie.galrirel.common.DCSUtils.hideColumn(this.tblDisposalAnalysisByCustomer, 0);
		
		// Column Formatting
		TableColumn column = null;
		// One renderer instance is shared by all four aligned columns, with setValue called for
		// each column before it is attached.
		CellAlignment rend = new CellAlignment();
		
		// Realign the data columns to the right
		column = tblDisposalAnalysisByCustomer.getColumnModel().getColumn(2);
		// These indices are looked up in the column model after the hide calls above, so changing
		// which columns are hidden changes which columns these positions pick.
		rend.setValue(column);
		column.setCellRenderer(rend);
		
		column = tblDisposalAnalysisByCustomer.getColumnModel().getColumn(4);
		rend.setValue(column);
		column.setCellRenderer(rend);
		
		column = tblDisposalAnalysisByCustomer.getColumnModel().getColumn(6);
		rend.setValue(column);
		column.setCellRenderer(rend);
		
		column = tblDisposalAnalysisByCustomer.getColumnModel().getColumn(8);
		rend.setValue(column);
		column.setCellRenderer(rend);
				
		// Only the local references are cleared; the columns keep the renderer.
		column = null;
		rend = null;
	}
		
	// -----------------------------------------------------------------------------------------
	// Generated Code
	// -----------------------------------------------------------------------------------------	
	private void initComponents()//GEN-BEGIN:initComponents
    {
        // Layout puts the toolbar in grid row 0, the separator in row 1, the table in row 2 and
        // the Cancel button in row 4.
        popup = new javax.swing.JPopupMenu();
        mnuCustomer = new javax.swing.JMenuItem();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblDisposalAnalysisByCustomer = new javax.swing.JTable();
        jToolBar62 = new javax.swing.JToolBar();
        jButton231 = new javax.swing.JButton();
        jButton222 = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jSeparator91 = new javax.swing.JSeparator();
        jButton5 = new javax.swing.JButton();
        
        // The menu item opens the plant breakdown frame for the chosen customer.
        mnuCustomer.setText("Plant Breakdown");
        mnuCustomer.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mnuCustomerActionPerformed(evt);
            }
        });
        
        popup.add(mnuCustomer);
        
        getContentPane().setLayout(new java.awt.GridBagLayout());
        
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Plant Disposal Analysis by Customer");
        // Initial model with six headings and four empty rows. The data constructor replaces it,
        // and the no-argument constructor leaves it on screen.
        tblDisposalAnalysisByCustomer.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][]
            {
                {null, null, null, null, null, null},
                {null, null, null, null, null, null},
                {null, null, null, null, null, null},
                {null, null, null, null, null, null}
            },
            new String []
            {
                "Code", "Customer Name", "This Month", "Last Year", "This YTD", "Last YTD"
            }
        ));
        // This mouseClicked listener is used only to open the popup; see the handler for the
        // selection rule.
        tblDisposalAnalysisByCustomer.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tblDisposalAnalysisByCustomerMouseClicked(evt);
            }
        });
        
        jScrollPane1.setViewportView(tblDisposalAnalysisByCustomer);
        
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        // Only the table has a vertical weight, so extra height goes to it while the toolbar,
        // separator and button keep their preferred heights.
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jScrollPane1, gridBagConstraints1);
        
        // Icons are loaded from the classpath by absolute resource path.
        jButton231.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        jButton231.setToolTipText("Print To Default System Printer");
        jButton231.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton231ActionPerformed(evt);
            }
        });
        
        jToolBar62.add(jButton231);
        
        jButton222.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        jButton222.setToolTipText("Print Preview");
        jButton222.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton222ActionPerformed(evt);
            }
        });
        
        jToolBar62.add(jButton222);
        
        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        jButton1.setToolTipText("Send Report in PDF Format By E-Mail");
        jButton1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton1ActionPerformed(evt);
            }
        });
        
        jToolBar62.add(jButton1);
        
        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        jButton2.setToolTipText("Save Report As Comma Seperated");
        jButton2.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton2ActionPerformed(evt);
            }
        });
        
        jToolBar62.add(jButton2);
        
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        // gridwidth 3 spans the toolbar across three grid columns, although every other component
        // sits in column 0.
        gridBagConstraints2.gridwidth = 3;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints2.weightx = 1.0;
        getContentPane().add(jToolBar62, gridBagConstraints2);
        
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.gridwidth = 3;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator91, gridBagConstraints3);
        
        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        jButton5.setText("Cancel");
        jButton5.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton5ActionPerformed(evt);
            }
        });
        
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 4;
        // Row 3 holds nothing, so the Cancel button sits directly below the table with this top
        // and bottom padding.
        gridBagConstraints4.insets = new java.awt.Insets(17, 0, 11, 0);
        getContentPane().add(jButton5, gridBagConstraints4);
        
        pack();
    }//GEN-END:initComponents

	/**
	 * The popup acts on the current selection, not on the row under the pointer, so a right click
	 * on an unselected row still targets the selected one. With no selection, nothing happens.
	 */
	private void tblDisposalAnalysisByCustomerMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tblDisposalAnalysisByCustomerMouseClicked
	{//GEN-HEADEREND:event_tblDisposalAnalysisByCustomerMouseClicked
		// Show the popup menu on a right click over a selected row
		if (this.tblDisposalAnalysisByCustomer.getSelectedRowCount() > 0)
		{
			if (evt.getButton() == java.awt.event.MouseEvent.BUTTON3)
			{
				popup.show(this.tblDisposalAnalysisByCustomer, evt.getX(), evt.getY());
			}
		}
	}//GEN-LAST:event_tblDisposalAnalysisByCustomerMouseClicked

	private void mnuCustomerActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuCustomerActionPerformed
	{//GEN-HEADEREND:event_mnuCustomerActionPerformed
		// getSelectedRow gives the first selected view row, so when several rows are selected only
		// that one is used.
		int selectedRow = tblDisposalAnalysisByCustomer.getSelectedRow();
		
		// Map the sorted row back to the underlying model row
		Integer location = new Integer(model.getShadowValueAt(sorter.getActualRow(selectedRow), 0).toString().trim());
		// Both keys come from the hidden shadow columns of the unsorted model, which is why the
		// view row goes through sorter.getActualRow first. Column 0 must hold text that parses as
		// an integer after trimming, or the Integer construction throws.
		String customer = model.getShadowValueAt(sorter.getActualRow(selectedRow), 1).toString().trim();
		
		// Customer Object to Pass to Open Form
		java.util.HashMap map = new java.util.HashMap();
		
		// Show the wait cursor while loading
		this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		
		// Retrieve Customer
		map.put("depot", location);
		// depot and cod together form the key map that findbyPK is given.
		map.put("cod", customer);
		
		Customer cust = new Customer();
		
		try
		{
			// On JDataNotFoundException the message is printed and cust stays the empty Customer
			// created above, which the child frame still receives.
			cust = Customer.findbyPK(map);
		}
		catch (JDataNotFoundException dce)
		{
			System.out.println(dce.getMessage());
		}
		
					
		JDesktopPane desktop = this.getDesktopPane();		
		// The child frame gets this frame's period, so both show the same period.
		ifrmDisposalAnalysisByCustByPlant custPlantAnal = new ifrmDisposalAnalysisByCustByPlant(cust, this.period);
		
		// Centred against the desktop before it is added and shown.
		DCSUtils.centreMe(desktop, custPlantAnal);
		
		desktop.add(custPlantAnal);
		custPlantAnal.setVisible(true);
		
		// The default cursor comes back only after the child frame is visible, so the wait cursor
		// covers both the lookup and the child frame's construction.
		this.setCursor(Cursor.getDefaultCursor());
		
		try
		{
			// Selecting gives the new frame focus; a veto is ignored and leaves it open but
			// unselected.
			custPlantAnal.setSelected(true);	
		}
		catch (PropertyVetoException e)
		{
		}		
	}//GEN-LAST:event_mnuCustomerActionPerformed

	private void jButton5ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton5ActionPerformed
	{//GEN-HEADEREND:event_jButton5ActionPerformed
		shutUpShop();
	}//GEN-LAST:event_jButton5ActionPerformed

	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton2ActionPerformed
	{//GEN-HEADEREND:event_jButton2ActionPerformed
		// A new report object is built on each click. It gets the sorter rather than model, so its
		// rows follow the on-screen sort order.
		rptDisposalAnalysisByCustomer rpt = new rptDisposalAnalysisByCustomer();
		
		rpt.setTableModel(this.sorter);
		rpt.saveAsCSV(this);		
	}//GEN-LAST:event_jButton2ActionPerformed

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
	{//GEN-HEADEREND:event_jButton1ActionPerformed
		// Same pattern as the CSV button, with the sorted rows sent by e-mail from the desktop
		// pane.
		rptDisposalAnalysisByCustomer rpt = new rptDisposalAnalysisByCustomer();
		
		rpt.setTableModel(this.sorter);
		rpt.sendByEmail(getDesktopPane());	
	}//GEN-LAST:event_jButton1ActionPerformed

	private void jButton231ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton231ActionPerformed
	{//GEN-HEADEREND:event_jButton231ActionPerformed
		// Same pattern, printing the sorted rows.
		rptDisposalAnalysisByCustomer rpt = new rptDisposalAnalysisByCustomer();
		
		rpt.setTableModel(this.sorter);
		rpt.printPDF(false);	
	}//GEN-LAST:event_jButton231ActionPerformed

	private void jButton222ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton222ActionPerformed
	{//GEN-HEADEREND:event_jButton222ActionPerformed
		// Same pattern, previewing the sorted rows.
		rptDisposalAnalysisByCustomer rpt = new rptDisposalAnalysisByCustomer();
		
		rpt.setTableModel(this.sorter);
		rpt.previewPDF();	
	}//GEN-LAST:event_jButton222ActionPerformed

	/**
	 * Standalone harness that puts a frame with a desktop pane on screen and opens this report in
	 * it.
	 */
	public static void main(String args[]) 
	{
    	javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
    	javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
    			
		/** Alloy License */
		com.incors.plaf.alloy.AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE");    			
		
		try 
		{
			ifrmDisposalAnalysisByCust.alloyLnF = new com.incors.plaf.alloy.AlloyLookAndFeel();
			UIManager.setLookAndFeel(ifrmDisposalAnalysisByCust.alloyLnF);
		}
		catch (javax.swing.UnsupportedLookAndFeelException ex) 
		{
			// If the look and feel is refused, the message is printed and the default one stays in
			// place.
			System.out.println(ex.getMessage());
		} 
		
		javax.swing.JFrame frm = new javax.swing.JFrame("Test Sales Summary");
		
		int inset = 25;
		java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The frame is inset 25 pixels on each side; on a 1280 by 1024 screen it becomes 1230 by
		// 974 at (25, 25).
		frm.setBounds(inset, inset, screenSize.width - inset*2, screenSize.height - inset*2);
		
		frm.addWindowListener(new java.awt.event.WindowAdapter() 
		{
			public void windowClosing(java.awt.event.WindowEvent e) 
			{
				// Closing the harness frame ends the JVM.
				System.exit(0);
			}
		});
		
		JDesktopPane desktop = new JDesktopPane();
							
		ImageIcon icon = new javax.swing.ImageIcon("C:/DCS-JAVA/Images/DEFAULT.JPG");
		javax.swing.JLabel l = new javax.swing.JLabel(icon);
		l.setBounds(0, 0, icon.getIconWidth(), icon.getIconHeight());
		// Integer.MIN_VALUE puts the background label on the lowest layer, behind every internal
		// frame.
		desktop.add(l, new Integer(Integer.MIN_VALUE));
		
		frm.setContentPane(desktop);
		frm.setVisible(true);		
		
		PleaseWait progress = new PleaseWait("Loading Data");
		
		// The progress frame is on the desktop before the constructor runs, so it can show
		// progress during the load.
		desktop.add(progress);
		
		progress.displayProgress();
		progress.setMinimum(0);
		
		ifrmDisposalAnalysisByCust custAnal = new ifrmDisposalAnalysisByCust("2002-12", progress);
			
		desktop.add(custAnal);
		custAnal.setVisible(true);		
	}
	
	/**
	 * Closes the frame through setClosed so internal-frame listeners are notified; a veto is
	 * swallowed and the frame stays open.
	 */
	private void shutUpShop()
	{
		try
		{
			this.setClosed(true);
		}
		catch (PropertyVetoException pve)
		{					
		}			
	}	
	
	
	// Generated Variables
	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButton2;
	private javax.swing.JButton jButton222;
	private javax.swing.JButton jButton231;
	private javax.swing.JButton jButton5;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JSeparator jSeparator91;
	private javax.swing.JToolBar jToolBar62;
	private javax.swing.JMenuItem mnuCustomer;
	private javax.swing.JPopupMenu popup;
	/**
	 * The table displays the sorter, and both the popup and drill-down handlers read its
	 * selection.
	 */
	private javax.swing.JTable tblDisposalAnalysisByCustomer;	
}
