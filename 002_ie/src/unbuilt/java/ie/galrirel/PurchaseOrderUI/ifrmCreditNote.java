/*
 * Provides an internal frame for entering a batch of credit notes. Each new frame creates one
 * ProcessCNBatch in init and shows its table model in the details panel. The frame listens to that
 * model so the total and the count refresh on every change. The panel's Add action opens
 * DlgCreditNote on a fresh ProcessCreditNote and adds the note to the batch only when the dialog
 * returns 1. Complete Batch may confirm and process the batch, then disposes the frame. newIFrame
 * hands back an existing frame registered under PAGENAME instead of building a second one.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.PurchaseOrder.ProcessCNBatch;
import ie.galrirel.PurchaseOrder.ProcessCreditNote;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class ifrmCreditNote extends DCSInternalFrame implements TableModelListener {

  /**
   * Class.toString yields "class " plus the full class name; the same string is the lookup key for
   * reuseFrame and the value of getStringKey, so the two stay in step.
   */
  private static final String PAGENAME = ifrmCreditNote.class.toString();
  private ProcessCNBatch batch = null;
  private DCSTableModel modelbatch = null;

  /** Creates new form ifrmCreditNote */
  private ifrmCreditNote() {
    initComponents();
    init();
  }

  public static ifrmCreditNote newIFrame() {
    // A reused frame keeps its existing batch and entered credit notes, since neither the
    // constructor nor init runs again.
    ifrmCreditNote ifrm = (ifrmCreditNote) reuseFrame(PAGENAME);
    if (ifrm == null) {
      ifrm = new ifrmCreditNote();      
    }
    return ifrm;    
  }

  //PRE: none
  //POST: returns the class string as the frame key
  public String getStringKey() {
    return PAGENAME;      
  }

  //PRE: none
  //POST: returns name to appear on select menu 
  public String getMenuName() {
    return "Credit Note";      
  }
    
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    java.awt.GridBagConstraints gridBagConstraints;

    tlbControls = new javax.swing.JToolBar();
    btnPrint = new javax.swing.JButton();
    btnPreview = new javax.swing.JButton();
    btnEmail = new javax.swing.JButton();
    btnCreateCSV = new javax.swing.JButton();
    panelControls = new javax.swing.JPanel();
    jPanel3 = new javax.swing.JPanel();
    btnFinish = new javax.swing.JButton();
    panelBTot = new javax.swing.JPanel();
    lblSource = new javax.swing.JLabel();
    txtSource = new javax.swing.JTextField();
    lblBatchNo = new javax.swing.JLabel();
    txtBatchNo = new javax.swing.JTextField();
    lblInvoices = new javax.swing.JLabel();
    txtInvoices = new javax.swing.JTextField();
    lblTot = new javax.swing.JLabel();
    txtBTot = new javax.swing.JTextField();
    details = new ie.galrirel.beans.PanelDetailsTable();

    getContentPane().setLayout(new java.awt.GridBagLayout());

    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    setTitle("Credit Note Data Entry");
    tlbControls.setFloatable(false);
    tlbControls.setFocusable(false);
    btnPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
    btnPrint.setEnabled(false);
    tlbControls.add(btnPrint);

    btnPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
    btnPreview.setEnabled(false);
    tlbControls.add(btnPreview);

    btnEmail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
    btnEmail.setEnabled(false);
    tlbControls.add(btnEmail);

    btnCreateCSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
    btnCreateCSV.setEnabled(false);
    tlbControls.add(btnCreateCSV);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
    gridBagConstraints.weightx = 1.0;
    getContentPane().add(tlbControls, gridBagConstraints);

    jPanel3.setLayout(new java.awt.GridBagLayout());

    // Style 0 is Font.PLAIN, giving a plain 12-point Dialog font on the finish button.
    btnFinish.setFont(new java.awt.Font("Dialog", 0, 12));
    btnFinish.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/finish.png")));
    btnFinish.setMnemonic('F');
    btnFinish.setText("Complete Batch");
    btnFinish.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnFinishActionPerformed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.insets = new java.awt.Insets(3, 0, 0, 0);
    jPanel3.add(btnFinish, gridBagConstraints);

    panelControls.add(jPanel3);

    // The content pane stacks its parts in grid rows: toolbar at 0, details table at 1, totals
    // strip at 2 and the finish controls at 3.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
    getContentPane().add(panelControls, gridBagConstraints);

    panelBTot.setLayout(new java.awt.GridBagLayout());

    lblSource.setText("Source");
    lblSource.setFocusable(false);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
    panelBTot.add(lblSource, gridBagConstraints);

    txtSource.setEditable(false);
    txtSource.setFocusable(false);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    panelBTot.add(txtSource, gridBagConstraints);

    lblBatchNo.setText("Batch No");
    lblBatchNo.setFocusable(false);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 5);
    panelBTot.add(lblBatchNo, gridBagConstraints);

    txtBatchNo.setEditable(false);
    txtBatchNo.setFocusable(false);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    panelBTot.add(txtBatchNo, gridBagConstraints);

    lblInvoices.setText("No of Credit Notes");
    lblInvoices.setFocusable(false);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 5);
    panelBTot.add(lblInvoices, gridBagConstraints);

    txtInvoices.setEditable(false);
    txtInvoices.setFocusable(false);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    panelBTot.add(txtInvoices, gridBagConstraints);

    lblTot.setText("Total");
    lblTot.setFocusable(false);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 5);
    panelBTot.add(lblTot, gridBagConstraints);

    txtBTot.setBackground(new java.awt.Color(255, 255, 204));
    txtBTot.setEditable(false);
    txtBTot.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    txtBTot.setFocusable(false);
    txtBTot.setMaximumSize(new java.awt.Dimension(80, 20));
    txtBTot.setMinimumSize(new java.awt.Dimension(80, 20));
    txtBTot.setPreferredSize(new java.awt.Dimension(80, 20));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 77);
    panelBTot.add(txtBTot, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
    getContentPane().add(panelBTot, gridBagConstraints);

    try {
      details.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          detailsActionPerformed(evt);
        }
      });
    } catch (java.util.TooManyListenersException e1) {
      e1.printStackTrace();
    }

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    // The details table is the only part with a vertical weight, so it takes all the extra height
    // when the frame is resized.
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
    getContentPane().add(details, gridBagConstraints);

    pack();
  }//GEN-END:initComponents

  private void detailsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_detailsActionPerformed
    // Only the NEW command is handled; init hides the panel's delete and edit buttons, and any
    // other command is ignored.
    if (evt.getActionCommand().equals("NEW"))
    {
      handleNew();            
    }
  }//GEN-LAST:event_detailsActionPerformed

  private void btnFinishActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFinishActionPerformed
    handleFinish();
  }//GEN-LAST:event_btnFinishActionPerformed

  private void init()
  {
    // The batch and its model are created together here, and registering this frame as listener
    // before the model is shown lets tableChanged keep the totals in line with the rows.
    batch = new ProcessCNBatch();
    modelbatch = batch.modelBatch();
    modelbatch.addTableModelListener(this);
    details.setModel(modelbatch);
    txtBatchNo.setText("" + batch.getBatchNumber());
    txtSource.setText(batch.getBatchSource());
    details.setDeleteVisible(false);
    details.setEditVisible(false);
    details.setNewViewText("Add");
  }

  private void handleNew()
  {
    ProcessCreditNote cnote = new ProcessCreditNote();
    DlgCreditNote dlg = new DlgCreditNote(cnote);
    dlg.showMe(true);
    // Any status other than 1 drops the credit note. The batch number, source and total are
    // refreshed either way.
    if (dlg.getReturnStatus() == 1)
    {
      batch.addInvoice(cnote);
    }
    txtBatchNo.setText("" + batch.getBatchNumber());
    txtSource.setText(batch.getBatchSource());
    txtBTot.setText(batch.getBatchTotal().toString());
  }

  private void handleFinish()
  {
    // The confirmation and batch.process run only when the table has rows and the batch is
    // persistent. Otherwise the frame simply closes, and answering Cancel leaves it open with
    // nothing processed.
    if (details.getTable().getRowCount() != 0 && batch.isPersistent())
    {
      boolean ok = Helper.msgBoxOKCancel(this, "Close this Batch and mark as complete?", "Confirm Finish");
      if (ok == false)
      {
        return;
      }
      batch.process();
    }
    dispose();
  }
    
  /**
   * This runs on every change to the batch model. The count shown comes from the model's row count
   * and the total from the batch, and the table is made non-focusable again each time.
   */
  public void tableChanged(TableModelEvent e)
  {
    this.txtBTot.setText(batch.getBatchTotal().toString());
    this.txtInvoices.setText(""+modelbatch.getRowCount());
    details.getTable().setFocusable(false);
  }
  
  // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCreateCSV;
    private javax.swing.JButton btnEmail;
    private javax.swing.JButton btnFinish;
    private javax.swing.JButton btnPreview;
    private javax.swing.JButton btnPrint;
    private ie.galrirel.beans.PanelDetailsTable details;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JLabel lblBatchNo;
    private javax.swing.JLabel lblInvoices;
    private javax.swing.JLabel lblSource;
    private javax.swing.JLabel lblTot;
    private javax.swing.JPanel panelBTot;
    private javax.swing.JPanel panelControls;
    private javax.swing.JToolBar tlbControls;
    private javax.swing.JTextField txtBTot;
    private javax.swing.JTextField txtBatchNo;
    private javax.swing.JTextField txtInvoices;
    private javax.swing.JTextField txtSource;
    // End of variables declaration//GEN-END:variables
  
}
