/*
 * Collects the serial numbers for one ProcessSerialNumbers until the table holds exactly the
 * quantity that process reports as passed. Each serial typed into the field is trimmed and checked
 * for being blank or a duplicate. Duplicates are checked against PtSerial.isAllocated for the
 * product type and against the rows already in the table. A valid serial is wrapped in a PtSerial
 * from the process and added to the table model only. After each add or delete, updateStatus
 * enables Add while the table holds too few rows and OK only at the exact count. OK writes the
 * rows back through setSerials and closes with RET_OK; callers read getReturnStatus once the
 * dialog has closed.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.PurchaseOrder.ProcessSerialNumbers;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;

public class dlgSerialNumbers extends DCSDialog
{
  public static final int RET_CANCEL = 0;
  public static final int RET_OK = 1;
  
  /**
   * Starts as RET_CANCEL, and neither window-closing listener changes it, so closing the window
   * reports a cancel unless OK already set RET_OK.
   */
  private int returnStatus = RET_CANCEL;
  /**
   * The working list of serials; it starts from the process's serials in buildTM and is only
   * copied back to the process when OK runs handleUpdate.
   */
  private DCSTableModel thisModel;
  private ProcessSerialNumbers thisProcess;
  private JButton btnAdd;
    private FocusFormattedTextField ftxtSerial;
    private JLabel lblSerial;
    private PanelDetailsTable panelSerials;
    
    
  /** Creates new form dlgSerialNumbers */
  public dlgSerialNumbers(ProcessSerialNumbers process)
  {
    // The process must be stored before init, which reads its serials and quantity, and
    // updateStatus must follow init because thisModel is still null until init builds it.
    this.thisProcess = process;
    initComponents();
    init();
    updateStatus();
  }
  
  private void init() 
  {
    super.setActions(new Action[] {OK_ACTION,CANCEL_ACTION});
    // OK goes through handleUpdate so the table rows reach the process before closing, while
    // Cancel closes without calling setSerials.
    super.addActionListener(new ActionListener () {
      public void actionPerformed(ActionEvent e){
         if (DCSDialog.isEventFiredByAction(e, OK_ACTION))
         {
           handleUpdate();
         }
         else if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
         {
           doClose(RET_CANCEL);  
         }
      }
    });    
    
    // This adds a second closing handler alongside the one from initComponents; both only hide and
    // dispose.
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        setVisible(false);
        dispose();
      }
    });
    
    panelSerials.setNewVisible(false);
    panelSerials.setEditVisible(false);
    thisModel = buildTM();
    panelSerials.setModel(thisModel);
    // This default is provisional, because the constructor calls updateStatus next and that may
    // move the default to OK or clear it.
    this.getRootPane().setDefaultButton(this.btnAdd);
    this.setTitle("Serial Numbers ("+this.thisProcess.getQuantityPassed()+" required)");
    pack();
    // Using the packed size as the minimum keeps the user from shrinking the dialog below its
    // laid-out size.
    setMinimumSize(getSize());    
    
  }
  
  private void doClose(int retStatus) 
  {
    returnStatus = retStatus;
    setVisible(false);
    dispose();
  }

  public int getReturnStatus() {
    return returnStatus;
  }  
  
  private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        ftxtSerial = new FocusFormattedTextField();
        lblSerial = new JLabel();
        btnAdd = new JButton();
        panelSerials = new PanelDetailsTable();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setTitle("Serial Numbers");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        ftxtSerial.setColumns(30);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        getContentPane().add(ftxtSerial, gridBagConstraints);

        lblSerial.setText("Serial");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(lblSerial, gridBagConstraints);

        btnAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/add.png"))); // NOI18N
        btnAdd.setText("Add");
        btnAdd.setMinimumSize(new java.awt.Dimension(73, 25));
        btnAdd.setPreferredSize(new java.awt.Dimension(73, 25));
        btnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        getContentPane().add(btnAdd, gridBagConstraints);

        panelSerials.setPreferredSize(new java.awt.Dimension(200, 300));
        try {
            panelSerials.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    panelSerialsActionPerformed(evt);
                }
            });
        } catch (java.util.TooManyListenersException e1) {
            e1.printStackTrace();
        }
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the serial table spans every column
        // under the label, field and Add button.
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(panelSerials, gridBagConstraints);

        pack();
    }

    private void panelSerialsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_panelSerialsActionPerformed
      handleDeleteSerial();      
    }//GEN-LAST:event_panelSerialsActionPerformed

    private void btnAddActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAddActionPerformed
       handleAddSerial();
    }//GEN-LAST:event_btnAddActionPerformed

  /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
      setVisible (false);
      dispose();
    }//GEN-LAST:event_closeDialog

  /**
   * Each row shows the serial_no property under the heading Serial and keeps the PtSerial itself
   * as its shadow object; isAlreadyAllocated and handleUpdate read that object back from column 0.
   */
  private DCSTableModel buildTM()
  {
    DCSTableModel result  = null;

    result = Helper.buildTM(this.thisProcess.getSerials(), new String[]{"serial_no"},
                                      new String[]{"Serial"}, PtSerial.getET());
    return result;
  }
  
  /**
   * True if the serial is already allocated for this product type, or is already in the table.
   * Without the second check, the same serial could be added twice before anything is saved.
   */
  private boolean isAlreadyAllocated(String serial)
  {
    //Check model of process for this serial as well as DB
    if (PtSerial.isAllocated(this.thisProcess.getGID().getProductType(),serial))
    {
      return true;
    }
    else
    {
      for (int row = 0; row < thisModel.getRowCount(); row++)
      {
        // The comparison is exact and case-sensitive, so "AB1" and "ab1" count as different
        // serials.
        PtSerial currentSerial = (PtSerial)thisModel.getShadowValueAt(row, 0);
        if (currentSerial.getSerialNo().equals(serial))
        {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * The method trims the input and rejects blank or duplicate text with an error box. On a
   * rejection the text stays in the field for correction. Only after both checks pass is a
   * PtSerial requested from the process, added to the table and the field cleared. The closing
   * updateStatus disables Add once the required count is reached.
   */
  private void handleAddSerial()
  {
    //Add serial to the model
    if (ftxtSerial.getText().trim().length() == 0)
    {
      Helper.msgBoxE(this,"Serial cannot be zero length","Error");
      return;
    }
    
    // The trimmed text is what gets checked and stored, so typing " A1 " stores "A1" and a later
    // "A1" is caught as a duplicate.
    if (isAlreadyAllocated(ftxtSerial.getText().trim()))
    {
      Helper.msgBoxE(this,"Serial already allocated","Error");
      return;
    }
      
    PtSerial newSerial = this.thisProcess.newPtSerial();
    newSerial.setSerialNo(ftxtSerial.getText().trim());
    // The new serial goes into the table model only; handleUpdate rebuilds the process list from it.
    Helper.addShadowObject2TM(thisModel, newSerial);
    this.ftxtSerial.setText("");
    updateStatus();
  }
  
  /**
   * The process's list is replaced by the table rows in table order. This runs only from OK, which
   * updateStatus enables only when the row count equals the required quantity.
   */
  private void handleUpdate()
  {
    List serials = new ArrayList();
    for(int row = 0; row < thisModel.getRowCount(); row++)
    {
      serials.add(thisModel.getShadowValueAt(row,0));
    }
    thisProcess.setSerials(serials);
    doClose(RET_OK);
  }
  
  //an event that handles deleting a serial number
  private void handleDeleteSerial()
  {
    int row = panelSerials.getTable().getSelectedRow();
    thisModel.removeDataRow(row);
    updateStatus();
    // Focus goes back to the table only while there are still more rows than required, the state
    // in which both Add and OK are disabled and deleting is the only way forward.
    if (thisModel.getRowCount() > this.thisProcess.getQuantityPassed())
      panelSerials.getTable().requestFocus();
    
  }
  
  //updates status of add/OK buttons
  private void updateStatus()
  {
    // Exactly one of the three checks matches. With 3 required, 2 rows enable Add and disable OK;
    // 3 rows enable OK, focus it and make it the default button; 4 rows disable both and clear the
    // default button.
    if (thisModel.getRowCount() < this.thisProcess.getQuantityPassed())
    {
      btnAdd.setEnabled(true);
      this.OK_ACTION.setEnabled(false);
      this.getRootPane().setDefaultButton(this.btnAdd);
    }
    
    if (thisModel.getRowCount() == this.thisProcess.getQuantityPassed()) 
    {
      btnAdd.setEnabled(false);
      this.OK_ACTION.setEnabled(true);
      this.getButtonForAction(OK_ACTION).requestFocus();
      this.getRootPane().setDefaultButton(this.getButtonForAction(OK_ACTION));
    }
    
    if (thisModel.getRowCount() > this.thisProcess.getQuantityPassed()) 
    {
      btnAdd.setEnabled(false);
      this.OK_ACTION.setEnabled(false);
      this.getRootPane().setDefaultButton(null);
    }
  }
  
}
