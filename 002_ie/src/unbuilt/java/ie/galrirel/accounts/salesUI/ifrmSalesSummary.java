/*
 * Shows a sales turnover summary for one period in a Swing internal frame and opens breakdown
 * frames from it. The period strings from SalesAnalysis fill the combo box. Selecting one loads a
 * table model through SalesAnalysis.getTurnoverSummary, shows it with column 0 hidden and enables
 * the four output buttons. Each output button builds a new rptSalesSummary from that same stored
 * model. Right-clicking a selected row opens a popup whose two items open a detail frame on the
 * enclosing JDesktopPane, chosen by the selected row index, so this frame must sit inside a
 * desktop pane before those items are used.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.sales.SalesAnalysis;
import ie.galrirel.accounts.sales.rptSalesSummary;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.common.PleaseWait;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;

public class ifrmSalesSummary extends DCSInternalFrame 	{

	/**
	 * Table model from the most recent period selection, null until one is loaded. The output
	 * buttons start disabled and are only enabled after this is set, so the report handlers
	 * receive a loaded model.
	 */
	DCSTableModel model = null;
	/**
	 * Customer breakdown frame for row 0, kept so the next request for it can remove the previous
	 * one from the desktop before adding a replacement.
	 */
	ifrmPlantAnalysisByCust custPlantAnal = null;
	
	/**
	 * Key returned by getStringKey, set to this class's fully qualified name.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.salesUI.ifrmSalesSummary";
	
	/**
	 * Private so instances come only through newIFrame. initComponents must run first because it
	 * creates the toolbar and combo box used on the next lines. The combo model is installed after
	 * the item listener is registered, and the table is loaded from that listener when a selection
	 * event arrives, not here.
	 */
	private ifrmSalesSummary()	{
		
		initComponents();
		this.setSize(700,300);
		toolbar.setEnabled(false);
		cbxSLPeriod.setModel(SalesAnalysis.getPeriods());
		
	}
	
	/**
	 * Factory used instead of the private constructor; each call builds a new, separate frame.
	 */
	public static ifrmSalesSummary newIFrame()	{
		
		return new ifrmSalesSummary();
		
	}

	/**
	 * Returns PAGENAME as this frame's string key for DCSInternalFrame.
	 */
	public String getStringKey()	{
		
		return PAGENAME;
		
	}
	
	/**
	 * Returns the text this frame is listed under, the same as its title.
	 */
	public String getMenuName()	{
		
		return "Sales Analysis Summary";
		
	}
	
    /**
     * Builds the popup, toolbar and summary panel, and wires each widget to its handler below. The
     * content pane uses a three-row grid: toolbar in row 0 and the separator in row 1, both
     * spanning three columns, and the panel in row 2 taking all spare space.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        popup = new javax.swing.JPopupMenu();
        mnuCustomer = new javax.swing.JMenuItem();
        mnuProduct = new javax.swing.JMenuItem();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        toolbar = new javax.swing.JToolBar();
        btnPrint = new javax.swing.JButton();
        btnPrintPreview = new javax.swing.JButton();
        btnEmail = new javax.swing.JButton();
        btnSaveAsCSV = new javax.swing.JButton();
        jSeparator91 = new javax.swing.JSeparator();
        jPanel1 = new javax.swing.JPanel();
        cbxSLPeriod = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblSalesAnalysis = new javax.swing.JTable();
        jButton5 = new javax.swing.JButton();

        mnuCustomer.setText("Show Customer Breakdown");
        mnuCustomer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuCustomerActionPerformed(evt);
            }
        });

        popup.add(mnuCustomer);

        mnuProduct.setText("Show Product Breakdown");
        mnuProduct.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuProductActionPerformed(evt);
            }
        });

        popup.add(mnuProduct);

        jMenu1.setText("Menu");
        jMenuBar1.add(jMenu1);

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Sales Analysis Summary");
        setPreferredSize(null);
        toolbar.setFloatable(false);
        btnPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        btnPrint.setToolTipText("Print To Default System Printer");
        // All four output buttons start disabled and are enabled together in
        // cbxSLPeriodItemStateChanged once a model exists.
        btnPrint.setEnabled(false);
        btnPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });

        toolbar.add(btnPrint);

        btnPrintPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        btnPrintPreview.setToolTipText("Print Preview");
        btnPrintPreview.setEnabled(false);
        btnPrintPreview.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrintPreviewActionPerformed(evt);
            }
        });

        toolbar.add(btnPrintPreview);

        btnEmail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        btnEmail.setToolTipText("Send Report in PDF Format By E-Mail");
        btnEmail.setEnabled(false);
        btnEmail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEmailActionPerformed(evt);
            }
        });

        toolbar.add(btnEmail);

        btnSaveAsCSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        btnSaveAsCSV.setToolTipText("Save Report As Comma Seperated");
        btnSaveAsCSV.setEnabled(false);
        btnSaveAsCSV.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveAsCSVActionPerformed(evt);
            }
        });

        toolbar.add(btnSaveAsCSV);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0;
        getContentPane().add(toolbar, gridBagConstraints1);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridwidth = 3;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator91, gridBagConstraints2);

        jPanel1.setLayout(new java.awt.GridBagLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Sales Analysis Summary"));
        jPanel1.setPreferredSize(new java.awt.Dimension(400, 150));
        cbxSLPeriod.setMinimumSize(new java.awt.Dimension(120, 20));
        cbxSLPeriod.setPreferredSize(new java.awt.Dimension(120, 20));
        // Selection changes drive all data loading through cbxSLPeriodItemStateChanged.
        cbxSLPeriod.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbxSLPeriodItemStateChanged(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.weighty = 0.2;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel1.add(cbxSLPeriod, gridBagConstraints1);

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel1.setText("Select Period");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.weightx = 0.5;
        jPanel1.add(jLabel1, gridBagConstraints1);

        jScrollPane1.setPreferredSize(new java.awt.Dimension(300, 100));
        // Placeholder shown until a period is chosen, then replaced by the loaded model. The popup
        // handlers map rows 0, 1 and 2 to hire, sales and disposal breakdowns, matching this row
        // order.
        tblSalesAnalysis.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {"Hire", null, null, null, null},
                {"Sales", null, null, null, null},
                {"Disposals", null, null, null, null}
            },
            new String [] {
                "Revenue Type", "This Month", "Last Year", "This YTD", "Last YTD"
            }
        ));
        tblSalesAnalysis.setPreferredScrollableViewportSize(new java.awt.Dimension(300, 50));
        tblSalesAnalysis.setPreferredSize(new java.awt.Dimension(300, 50));
        // Clicks are passed to tblSalesAnalysisMouseClicked, which decides whether to show the
        // breakdown popup.
        tblSalesAnalysis.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblSalesAnalysisMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblSalesAnalysis);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridwidth = 5;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 0.8;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel1.add(jScrollPane1, gridBagConstraints1);

        // Cancel closes this frame through shutUpShop.
        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        jButton5.setText("Cancel");
        jButton5.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(17, 0, 11, 0);
        jPanel1.add(jButton5, gridBagConstraints1);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jPanel1, gridBagConstraints2);

        pack();
    }//GEN-END:initComponents

	/**
	 * Delegates to shutUpShop, which closes the frame and ignores a veto.
	 */
	private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
		shutUpShop();
	}//GEN-LAST:event_jButton5ActionPerformed

	/**
	 * Each output handler makes its own rptSalesSummary from the current model, so a report always
	 * reflects the period loaded last. The CSV save is given this frame as its parent.
	 */
	private void btnSaveAsCSVActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSaveAsCSVActionPerformed
		rptSalesSummary rpt = new rptSalesSummary();
		rpt.setTableModel(model);
		rpt.saveAsCSV(this);
	}//GEN-LAST:event_btnSaveAsCSVActionPerformed

	/**
	 * The e-mail step is handed the enclosing desktop pane rather than this frame.
	 */
	private void btnEmailActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEmailActionPerformed
		rptSalesSummary rpt = new rptSalesSummary();
		rpt.setTableModel(model);
		rpt.sendByEmail(this.getDesktopPane());
	}//GEN-LAST:event_btnEmailActionPerformed

	private void btnPrintPreviewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPrintPreviewActionPerformed
		rptSalesSummary rpt = new rptSalesSummary();
		rpt.setTableModel(model);
		rpt.previewPDF();
	}//GEN-LAST:event_btnPrintPreviewActionPerformed

	/**
	 * Prints through rptSalesSummary.printPDF, built from the same stored model as the other
	 * outputs.
	 */
	private void btnPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPrintActionPerformed
		rptSalesSummary rpt = new rptSalesSummary();
		rpt.setTableModel(model);
		rpt.printPDF(false);
	}//GEN-LAST:event_btnPrintActionPerformed

	/**
	 * The wait cursor is set on every item event, including the DESELECTED event JComboBox sends
	 * for the previous item. Only the SELECTED branch puts the default cursor back, after the new
	 * model is shown.
	 */
	private void cbxSLPeriodItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cbxSLPeriodItemStateChanged
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (evt.getStateChange() == ItemEvent.SELECTED)	{
			
			// The selected combo string is parsed into a Period, which SalesAnalysis uses to build
			// the summary model.
			Period p = new Period((String)cbxSLPeriod.getSelectedItem());
			model = SalesAnalysis.getTurnoverSummary(p);
			
			tblSalesAnalysis.setModel(model);
			// Column 0 of the loaded model is hidden after the model is installed, because
			// setModel rebuilds the table's columns.
			DCSUtils.hideColumn(tblSalesAnalysis,0);
			this.setCursor(Cursor.getDefaultCursor());
			// Output buttons are enabled only here, after model holds the new summary.
			btnEmail.setEnabled(true);
			btnPrint.setEnabled(true);
			btnPrintPreview.setEnabled(true);
			btnSaveAsCSV.setEnabled(true);
		}
	}//GEN-LAST:event_cbxSLPeriodItemStateChanged

	/**
	 * Opens a product-side breakdown for the selected row: 0 opens ifrmPlantAnalysisByPlant, 1
	 * ifrmSalesAnalysisByProduct, 2 ifrmDisposalAnalysisByPlant. A progress dialog is shown on the
	 * desktop, passed with the trimmed period text to the new frame's constructor, and hidden once
	 * the constructor returns. The new frame is then centred, added, shown and selected. There are
	 * cases only for rows 0 to 2; any other index leaves the dialog shown and the wait cursor set.
	 */
	private void mnuProductActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuProductActionPerformed
		
		int selectedRow = tblSalesAnalysis.getSelectedRow();
		JDesktopPane desktop = this.getDesktopPane();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		PleaseWait progress_dialog = new PleaseWait("Loading Data");
		
		// The dialog is added to the desktop before it is displayed, so it appears as an internal
		// frame alongside this one.
		desktop.add(progress_dialog);
		progress_dialog.displayProgress();
		progress_dialog.setMinimum(0);
		
		switch (selectedRow)	{
			case 0:
				// The constructor runs on the event thread with the dialog in hand, and the dialog
				// is hidden only after it returns.
				ifrmPlantAnalysisByPlant plantPlantAnal = new ifrmPlantAnalysisByPlant(cbxSLPeriod.getSelectedItem().toString().trim(), progress_dialog);
				progress_dialog.setVisible(false);
				progress_dialog = null;
				
				// Centred against the desktop before being added and shown, so it appears already
				// in place.
				DCSUtils.centreMe(desktop, plantPlantAnal);
				desktop.add(plantPlantAnal);
				plantPlantAnal.setVisible(true);
				this.setCursor(Cursor.getDefaultCursor());
				
				// Selection can be vetoed. A veto is ignored, leaving the new frame visible but
				// not focused.
				try	{
					
					plantPlantAnal.setSelected(true);
					
				}	catch (PropertyVetoException e)	{
					
				}
				
				break;
				
			case 1:
			
				ifrmSalesAnalysisByProduct productSalesAnal = new ifrmSalesAnalysisByProduct(cbxSLPeriod.getSelectedItem().toString().trim(), progress_dialog);
				progress_dialog.setVisible(false);
				progress_dialog = null;
				
				DCSUtils.centreMe(desktop, productSalesAnal);
				desktop.add(productSalesAnal);
				productSalesAnal.setVisible(true);
				this.setCursor(Cursor.getDefaultCursor());
				
				try	{
					
					productSalesAnal.setSelected(true);
					
				}	catch (PropertyVetoException e)	{
					
				}
				
				break;
				
			case 2:
			
				ifrmDisposalAnalysisByPlant plantDisposalAnal = new ifrmDisposalAnalysisByPlant(cbxSLPeriod.getSelectedItem().toString().trim(), progress_dialog);
				progress_dialog.setVisible(false);
				progress_dialog = null;
				
				DCSUtils.centreMe(desktop, plantDisposalAnal);
				
				desktop.add(plantDisposalAnal);
				plantDisposalAnal.setVisible(true);
				this.setCursor(Cursor.getDefaultCursor());
				
				try	{
				
					plantDisposalAnal.setSelected(true);
					
				}	catch (PropertyVetoException e)	{
				
				}
				
				break;
		}
		
	}//GEN-LAST:event_mnuProductActionPerformed

	/**
	 * Customer-side version of mnuProductActionPerformed with the same steps: row 0 opens
	 * ifrmPlantAnalysisByCust, 1 ifrmSalesAnalysisByCust, 2 ifrmDisposalAnalysisByCust. Only row 0
	 * keeps its frame in a field; rows 1 and 2 use locals, so each repeat request adds one more
	 * frame to the desktop.
	 */
	private void mnuCustomerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuCustomerActionPerformed
		
		int selectedRow = tblSalesAnalysis.getSelectedRow();
		JDesktopPane desktop = this.getDesktopPane();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		PleaseWait progress_dialog = new PleaseWait("Loading Data");
		
		desktop.add(progress_dialog);
		progress_dialog.displayProgress();
		progress_dialog.setMinimum(0);
		
		switch (selectedRow)	{
			
			case 0:
				// Removing the earlier row-0 frame first keeps at most one such frame opened from
				// this summary on the desktop.
				if (custPlantAnal != null)	{
					
					desktop.remove(custPlantAnal);
					custPlantAnal = null;
				}
					
				// The period is read again from the combo box, so the detail frame uses the
				// current selection even if it differs from the one loaded into model.
				custPlantAnal = new ifrmPlantAnalysisByCust(cbxSLPeriod.getSelectedItem().toString().trim(), progress_dialog);
				progress_dialog.setVisible(false);
				progress_dialog = null;
				
				DCSUtils.centreMe(desktop, custPlantAnal);
				desktop.add(custPlantAnal);
				custPlantAnal.setVisible(true);
				
				this.setCursor(Cursor.getDefaultCursor());
				
				try	{
					
					custPlantAnal.setSelected(true);
					
				}	catch (PropertyVetoException e)	{
					
				}
				
				break;
				                      
			case 1:
				ifrmSalesAnalysisByCust custSalesAnal = new ifrmSalesAnalysisByCust(cbxSLPeriod.getSelectedItem().toString().trim(), progress_dialog);
				progress_dialog.setVisible(false);
				progress_dialog = null;
				
				DCSUtils.centreMe(desktop, custSalesAnal);
				desktop.add(custSalesAnal);
				custSalesAnal.setVisible(true);
				this.setCursor(Cursor.getDefaultCursor());
				
				try	{
					
					custSalesAnal.setSelected(true);
					
				}	catch (PropertyVetoException e)	{
					
				}
				
				break;
				
			case 2:
				ifrmDisposalAnalysisByCust custDisposalAnal = new ifrmDisposalAnalysisByCust(cbxSLPeriod.getSelectedItem().toString().trim(), progress_dialog);
				progress_dialog.setVisible(false);
				progress_dialog = null;
				
				DCSUtils.centreMe(desktop, custDisposalAnal);
				desktop.add(custDisposalAnal);
				custDisposalAnal.setVisible(true);
				this.setCursor(Cursor.getDefaultCursor());
				
				try	{
					
					custDisposalAnal.setSelected(true);
					
				}	catch (PropertyVetoException e)	{
					
				}
				
				break;
		}
		
	}//GEN-LAST:event_mnuCustomerActionPerformed

	private void tblSalesAnalysisMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblSalesAnalysisMouseClicked
		
		// The popup needs both a selected row and a right-button click (BUTTON3). Its handlers
		// read getSelectedRow when an item is chosen, so they act on whichever row is selected at
		// that moment.
		if (tblSalesAnalysis.getSelectedRowCount() > 0 && evt.getButton() == evt.BUTTON3)	{
			
			popup.show(this.tblSalesAnalysis, evt.getX(), evt.getY());
		
		
		}
	}//GEN-LAST:event_tblSalesAnalysisMouseClicked
	
	/**
	 * setClosed(true) can be vetoed by a listener. The veto is swallowed, and the frame then
	 * simply stays open.
	 */
	private void shutUpShop()	{
    	try {
    		this.setClosed(true);
    	}	catch(PropertyVetoException pve) {
    	}
    }
	
	
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnEmail;
    private javax.swing.JButton btnPrint;
    private javax.swing.JButton btnPrintPreview;
    private javax.swing.JButton btnSaveAsCSV;
    /**
     * Its selected string is the single source of the period, both for loading the summary and for
     * every breakdown frame.
     */
    private javax.swing.JComboBox cbxSLPeriod;
    private javax.swing.JButton jButton5;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator91;
    private javax.swing.JMenuItem mnuCustomer;
    private javax.swing.JMenuItem mnuProduct;
    /**
     * Shared by both breakdown items; shown only from tblSalesAnalysisMouseClicked.
     */
    private javax.swing.JPopupMenu popup;
    /**
     * Its model is replaced on each period selection, with column 0 hidden again each time.
     */
    private javax.swing.JTable tblSalesAnalysis;
    private javax.swing.JToolBar toolbar;
    // End of variables declaration//GEN-END:variables
}
