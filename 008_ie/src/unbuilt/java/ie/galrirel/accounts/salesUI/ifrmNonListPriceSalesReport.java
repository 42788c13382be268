/*
 * Builds an internal-frame screen that asks for a date range and a Hire or Sales choice, then
 * builds a rptNonListPriceSalesReport from them and shows it. Generate creates the report, puts
 * its table model into the on-screen table and opens a preview straight away. The print, preview,
 * email and CSV buttons on the toolbar all act on that same rpt field, and they do nothing until
 * Generate has run once. Instances come only through newIFrame, which hands back an open frame of
 * this class when reuseFrame finds one for PAGENAME and otherwise builds a new one.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.rptNonListPriceSalesReport;
import ie.galrirel.common.DCSInternalFrame;

public class ifrmNonListPriceSalesReport extends DCSInternalFrame {
    
    /**
     * Class.toString() prefixes the class name with "class ", so the key is "class
     * ie.galrirel.accounts.salesUI.ifrmNonListPriceSalesReport"; newIFrame and getStringKey both
     * use this exact string.
     */
    private static String PAGENAME = ifrmNonListPriceSalesReport.class.toString();
    
    private static com.incors.plaf.alloy.AlloyLookAndFeel alloyLnF = null;
    
    /**
     * Holds the last report built by Generate and is null until then; each toolbar handler returns
     * at once while it is null. Every Generate replaces it, so print, preview, email and CSV use
     * the most recent date range and type.
     */
    rptNonListPriceSalesReport rpt = null;
    
    /** Creates new form ifrmNonListPriceSalesReport. */
    private ifrmNonListPriceSalesReport() {
        super();
        initComponents();
        
        // The pickers must already exist, so this runs after initComponents; starting both on the
        // system operating date means an unedited Generate covers that single day.
        beanDateFrom.setDate(SystemInfo.getOperatingDate());
        beanDateTo.setDate(SystemInfo.getOperatingDate());
    }
    
    /**
     * The constructor is private, so this is the way to obtain the frame. If reuseFrame(PAGENAME)
     * yields an existing instance, that instance keeps its dates, its radio choice and its last
     * report. If it yields null, a fresh frame is built with both dates on the operating date.
     */
    public static final ifrmNonListPriceSalesReport newIFrame() {
        ifrmNonListPriceSalesReport frm = (ifrmNonListPriceSalesReport) reuseFrame(PAGENAME);

        if(frm == null){
            return new ifrmNonListPriceSalesReport();
        }
        else{
            return frm;
        }
    }    
    
    public String getMenuName() {
        return "Non List Price Report";
    }
    
    /**
     * Returns the same PAGENAME string that newIFrame passes to reuseFrame.
     */
    public String getStringKey() {
        return PAGENAME;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
    	// The content pane is a three-row GridBagLayout. The toolbar (row 0) and the separator
    	// (row 1) stretch only across, while jPanel1 (row 2) takes all spare width and height
    	// (weights 1.0) inside 5-pixel insets.
    	java.awt.GridBagConstraints gridBagConstraints;

    	buttonGroup1 = new javax.swing.ButtonGroup();
    	jToolBar62 = new javax.swing.JToolBar();
    	btnPrint = new javax.swing.JButton();
    	btnPreview = new javax.swing.JButton();
    	btnEmail = new javax.swing.JButton();
    	btnCSV = new javax.swing.JButton();
    	jSeparator91 = new javax.swing.JSeparator();
    	jPanel1 = new javax.swing.JPanel();
    	jScrollPane1 = new javax.swing.JScrollPane();
    	tblTable = new javax.swing.JTable();
    	panelControls = new javax.swing.JPanel();
    	butGenerate = new javax.swing.JButton();
    	butCancel = new javax.swing.JButton();
    	jPanel2 = new javax.swing.JPanel();
    	panelPeriod = new javax.swing.JPanel();
    	lblFrom = new javax.swing.JLabel();
    	lblTo = new javax.swing.JLabel();
    	beanDateFrom = new ie.galrirel.beans.beanDatePicker();
    	beanDateTo = new ie.galrirel.beans.beanDatePicker();
    	radioHire = new javax.swing.JRadioButton();
    	radioSales = new javax.swing.JRadioButton();

    	getContentPane().setLayout(new java.awt.GridBagLayout());

    	setClosable(true);
    	setIconifiable(true);
    	setMaximizable(true);
    	setResizable(true);
    	setTitle("Non List Price Report");
    	setMinimumSize(new java.awt.Dimension(640, 240));
    	setPreferredSize(new java.awt.Dimension(700, 300));

    	jToolBar62.setFloatable(false);

    	// The handlers behind Print, Preview, Email and CSV all need rpt, so these toolbar buttons
    	// have no effect until Generate has produced a report.
    	btnPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
    	btnPrint.addActionListener(new java.awt.event.ActionListener() {
    	    public void actionPerformed(java.awt.event.ActionEvent evt) {
    	        btnPrintActionPerformed(evt);
    	    }
    	});

    	jToolBar62.add(btnPrint);

    	btnPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
    	btnPreview.addActionListener(new java.awt.event.ActionListener() {
    	    public void actionPerformed(java.awt.event.ActionEvent evt) {
    	        btnPreviewActionPerformed(evt);
    	    }
    	});

    	jToolBar62.add(btnPreview);

    	btnEmail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
    	btnEmail.addActionListener(new java.awt.event.ActionListener() {
    	    public void actionPerformed(java.awt.event.ActionEvent evt) {
    	        btnEmailActionPerformed(evt);
    	    }
    	});

    	jToolBar62.add(btnEmail);

    	btnCSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
    	btnCSV.addActionListener(new java.awt.event.ActionListener() {
    	    public void actionPerformed(java.awt.event.ActionEvent evt) {
    	        btnCSVActionPerformed(evt);
    	    }
    	});

    	jToolBar62.add(btnCSV);

    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 0;
    	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
    	gridBagConstraints.weightx = 1.0;
    	getContentPane().add(jToolBar62, gridBagConstraints);

    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 1;
    	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    	getContentPane().add(jSeparator91, gridBagConstraints);

    	jPanel1.setLayout(new java.awt.BorderLayout());

    	jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Non List Price Report", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 11)));
    	jPanel1.setPreferredSize(new java.awt.Dimension(400, 150));

    	jScrollPane1.setPreferredSize(new java.awt.Dimension(300, 100));

    	// The six untitled columns with no rows only hold the space; butGenerateMouseClicked swaps
    	// in the report's own table model.
    	tblTable.setModel(new javax.swing.table.DefaultTableModel(
    	    new Object [][] {

    	    },
    	    new String [] {
    	        "", "", "", "", "", ""
    	    }
    	));
    	jScrollPane1.setViewportView(tblTable);

    	jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

    	butGenerate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
    	butGenerate.setText("Generate");
    	butGenerate.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    	// Unlike the other buttons, Generate is wired through a MouseAdapter's mouseClicked rather
    	// than an ActionListener; the handler builds the report and previews it.
    	butGenerate.addMouseListener(new java.awt.event.MouseAdapter() {
    	    public void mouseClicked(java.awt.event.MouseEvent evt) {
    	        butGenerateMouseClicked(evt);
    	    }
    	});

    	panelControls.add(butGenerate);

    	butCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
    	butCancel.setText("Cancel");
    	butCancel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    	butCancel.addActionListener(new java.awt.event.ActionListener() {
    	    public void actionPerformed(java.awt.event.ActionEvent evt) {
    	        butCancelActionPerformed(evt);
    	    }
    	});

    	panelControls.add(butCancel);

    	// jPanel1 uses BorderLayout, with the period selectors at NORTH, the table in CENTER and
    	// Generate/Cancel at SOUTH, so space gained by resizing goes to the table.
    	jPanel1.add(panelControls, java.awt.BorderLayout.SOUTH);

    	jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    	panelPeriod.setLayout(new java.awt.GridBagLayout());

    	lblFrom.setFont(new java.awt.Font("Dialog", 0, 12));
    	lblFrom.setText("From");
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	panelPeriod.add(lblFrom, gridBagConstraints);

    	lblTo.setFont(new java.awt.Font("Dialog", 0, 12));
    	lblTo.setText("To");
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 1;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	panelPeriod.add(lblTo, gridBagConstraints);

    	panelPeriod.add(beanDateFrom, new java.awt.GridBagConstraints());

    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 1;
    	gridBagConstraints.gridy = 1;
    	panelPeriod.add(beanDateTo, gridBagConstraints);

    	// Both radios share buttonGroup1 and Sales starts selected, so exactly one is selected at
    	// any time; Generate reads only radioHire to choose the type.
    	buttonGroup1.add(radioHire);
    	radioHire.setFont(new java.awt.Font("Dialog", 0, 11));
    	radioHire.setText("Hire");
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 2;
    	panelPeriod.add(radioHire, gridBagConstraints);

    	buttonGroup1.add(radioSales);
    	radioSales.setFont(new java.awt.Font("Dialog", 0, 11));
    	radioSales.setSelected(true);
    	radioSales.setText("Sales");
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 1;
    	gridBagConstraints.gridy = 2;
    	panelPeriod.add(radioSales, gridBagConstraints);

    	jPanel2.add(panelPeriod);

    	jPanel1.add(jPanel2, java.awt.BorderLayout.NORTH);

    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 2;
    	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    	gridBagConstraints.weightx = 1.0;
    	gridBagConstraints.weighty = 1.0;
    	gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    	getContentPane().add(jPanel1, gridBagConstraints);

    	pack();
    }//GEN-END:initComponents
    
    private void btnCSVActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCSVActionPerformed
    	// Each toolbar handler follows the same pattern: it returns if no report exists yet, shows
    	// the wait cursor around the report call, and then restores the default cursor.
    	if (rpt == null) return;
    	setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
    	rpt.saveAsCSV(this);
    	setCursor(java.awt.Cursor.getDefaultCursor());
    }//GEN-LAST:event_btnCSVActionPerformed

    private void btnEmailActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEmailActionPerformed
    	if (rpt == null) return;
    	setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
    	// The email call receives the desktop pane this frame sits in, not the frame itself.
    	rpt.sendByEmail(this.getDesktopPane());
    	setCursor(java.awt.Cursor.getDefaultCursor());
    }//GEN-LAST:event_btnEmailActionPerformed

    private void btnPreviewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPreviewActionPerformed
    	handlePreview();
    }//GEN-LAST:event_btnPreviewActionPerformed

    private void btnPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPrintActionPerformed
    	if (rpt == null) return;
    	setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
    	rpt.printPDF(false);
    	setCursor(java.awt.Cursor.getDefaultCursor());
    }//GEN-LAST:event_btnPrintActionPerformed

    private void butCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butCancelActionPerformed
    	// Cancel closes through shutUpShop, so a vetoed close is absorbed there instead of
    	// reaching the event handler.
    	shutUpShop();
    }//GEN-LAST:event_butCancelActionPerformed

    private void butGenerateMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_butGenerateMouseClicked
    	// These operating-date values are replaced by the pickers' dates a few lines below, before
    	// the report is built.
    	java.util.Date dateFrom = SystemInfo.getOperatingDate();
    	java.util.Date dateTo = SystemInfo.getOperatingDate();
    	
		// The type code is "S" by default and "H" when Hire is chosen; for example, with Hire
		// selected the constructor receives the two picker dates and "H".
		String type = "S";
		if(radioHire.isSelected()) type = "H";
		
    	
		dateFrom = beanDateFrom.getDate(); 
		dateTo = beanDateTo.getDate(); 
			
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		// The report is built between the two cursor changes; the table then shows the report's
		// model, and handlePreview opens the preview at once, so one click gives both the table
		// and the preview.
		rpt = new rptNonListPriceSalesReport(dateFrom, dateTo, type);
		tblTable.setModel(rpt.getTableModel());
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		handlePreview();
    }//GEN-LAST:event_butGenerateMouseClicked
    
    /**
     * setClosed(true) can be refused by a listener through a PropertyVetoException; it is caught
     * and ignored, and the frame then stays open.
     */
    private void shutUpShop() {
        try {
            setClosed(true);
        }
        catch (java.beans.PropertyVetoException pve) {}
    }
    
    private void handlePreview() {
    	// Shared by the Preview button and by Generate. A null rpt means nothing has been
    	// generated yet, so the method returns without touching the cursor.
    	if (rpt == null) return;
    	setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
    	rpt.previewPDF();
    	setCursor(java.awt.Cursor.getDefaultCursor());
    }
    
    //buttonGroup
    private javax.swing.ButtonGroup buttonGroup1;
    
    //toolBar
    private javax.swing.JToolBar jToolBar62;
    private javax.swing.JButton btnPrint;
    private javax.swing.JButton btnPreview;
    private javax.swing.JButton btnEmail;
    private javax.swing.JButton btnCSV;
    private javax.swing.JSeparator jSeparator91;
    
    //panel
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tblTable;
    /**
     * These pickers are read by Generate, and the constructor seeds both with the operating date.
     */
    private ie.galrirel.beans.beanDatePicker beanDateFrom;
    private ie.galrirel.beans.beanDatePicker beanDateTo;
    
    //Panel Controls
    private javax.swing.JPanel panelControls;
    private javax.swing.JButton butGenerate;
    private javax.swing.JButton butCancel;
    
    //Panel Period
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel panelPeriod;
    private javax.swing.JLabel lblFrom;
    private javax.swing.JLabel lblTo;
    private javax.swing.JRadioButton radioHire;
    private javax.swing.JRadioButton radioSales;
    
}
