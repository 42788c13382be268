/*
 * Collects exactly the number of serial numbers that ProcessSerialNumbers.getQuantityPassed
 * requires. The table starts from the process's existing serials. A typed serial is added only if
 * it is non-blank, not reported allocated by PtSerial and not already in the table. Any action
 * from the table panel deletes the selected row. updateStatus compares the row count with the
 * required quantity to enable Add or OK. OK copies the rows into a new list, sets it on the
 * process and closes with RET_OK; Cancel and the window close button leave setSerials uncalled.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.PurchaseOrder.ProcessSerialNumbers;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

public class dlgSerialNumbers extends DCSDialog {

	/**
	 * returnStatus starts as RET_CANCEL, so a dialog closed from its title bar reports cancel.
	 */
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	
	private int returnStatus = RET_CANCEL;
	private DCSTableModel thisModel;
	private ProcessSerialNumbers thisProcess;
	
    
    /**
     * Order matters: updateStatus reads thisModel and btnAdd, which init and initComponents
     * create.
     */
    public dlgSerialNumbers(ProcessSerialNumbers process) {
    	thisProcess = process;
        initComponents();
        init();
        updateStatus();
    }
    
    
    private void init(){
     	// Both actions go through one listener. OK saves the serials and closes; Cancel only
     	// closes.
     	super.setActions( new javax.swing.Action[] { OK_ACTION, CANCEL_ACTION } );
    	super.addActionListener(
	            new java.awt.event.ActionListener() {
	                public void actionPerformed(java.awt.event.ActionEvent e) {
	                    /*
	                     *  Generic handler for all actions.
	                     *  if the actions have correct name (and the coder has set up a handler
	                     *  method for them....) then they can be caught this way.
	                     */
              	  if (isEventFiredByAction(e, OK_ACTION)) {
              		  handleUpdate();
              	  }
              	  else if (isEventFiredByAction(e, CANCEL_ACTION)) {
              		  doClose(dlgSerialNumbers.RET_CANCEL);
              	  }
	                }
	            });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                setVisible(false);
                dispose();
            }
        });
        // With New and Edit hidden, the panel's remaining action is its delete, which
        // panelSerialsActionPerformed handles.
        panelSerials.setNewVisible(false);
        panelSerials.setEditVisible(false);	
        thisModel = buildTM();
        panelSerials.setModel(thisModel);
        // Enter adds the typed serial at first; updateStatus moves the default button as the count
        // changes.
        getRootPane().setDefaultButton(btnAdd);
        // This replaces the title set in initComponents, e.g. "Serial Numbers (3 required)".
        setTitle("Serial Numbers (" + thisProcess.getQuantityPassed() + " required)");
   	 	pack();
   	 	// The packed size becomes the minimum, so the dialog cannot shrink below its initial
   	 	// layout.
   	 	setMinimumSize(getSize());
    }
    
    private void doClose(int retStatus){
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
    /**
     * @return the return status of this dialog - one of RET_OK or RET_CANCEL
     */
    public int getReturnStatus() {
        return returnStatus;
    }
           
	
    private void initComponents() {//GEN-BEGIN:initComponents
        ftxtSerial = new FocusFormattedTextField();
        lblSerial = new JLabel();
        btnAdd = new JButton();
        panelSerials = new PanelDetailsTable();

        getContentPane().setLayout(new GridBagLayout());

        setTitle("Serial Numbers");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        ftxtSerial.setColumns(30);
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(ftxtSerial, gridBagConstraints1);

        lblSerial.setText("Serial");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(lblSerial, gridBagConstraints1);

        btnAdd.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/add.png")));
        btnAdd.setText("Add");
        btnAdd.setMinimumSize(new Dimension(73, 25));
        btnAdd.setPreferredSize(new Dimension(73, 25));
        btnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(btnAdd, gridBagConstraints1);

        panelSerials.setPreferredSize(new Dimension(200, 300));
        try {
            panelSerials.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    panelSerialsActionPerformed(evt);
                }
            });
        }
        catch (java.util.TooManyListenersException e) {
            e.printStackTrace();
        }
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the table spans every column under
        // the input row.
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(panelSerials, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

    private void panelSerialsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_panelSerialsActionPerformed
    	handleDeleteSerial();
    }//GEN-LAST:event_panelSerialsActionPerformed

    private void btnAddActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnAddActionPerformed
    {//GEN-HEADEREND:event_btnAddActionPerformed
        handleAddSerial();
    }//GEN-LAST:event_btnAddActionPerformed

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

    /**
     * One visible column, "Serial". Each row also holds its PtSerial as the shadow object in
     * column 0, which isAlreadyAllocated and handleUpdate read back.
     */
    private DCSTableModel buildTM(){
    	DCSTableModel result = Helper.buildTM(
    			thisProcess.getSerials()
				,new String[]{"serial_no"}
				,new String[]{"Serial"}
				,PtSerial.getET());
    	
    	return result;
    }
    
    /**
     * A serial counts as taken if PtSerial reports it allocated for this product type, or if it is
     * already in the table.
     */
    private boolean isAlreadyAllocated(String serial){
    	// The allocation check is for the product type of the process's GID, not for all products.
    	if (PtSerial.isAllocated(thisProcess.getGID().getProductType(), serial)){
    		return true;
    	}

    	// Linear scan with case-sensitive equals against the trimmed input. For example, "ab1" and
    	// "AB1" both count as new.
    	for (int row = 0; row < thisModel.getRowCount(); row++){
    		PtSerial currentSerial = (PtSerial)thisModel.getShadowValueAt(row,0);
    		if (currentSerial.getSerialNo().equals(serial)){
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    private void handleAddSerial(){
    	// Trimming means whitespace-only input is rejected, and the trimmed text is what gets
    	// checked and stored.
    	if (ftxtSerial.getText().trim().length() == 0){
    		Helper.msgBoxE(this,"Serial cannot be zero length","Error");
    		return;
    	}
    	
    	if (isAlreadyAllocated(ftxtSerial.getText().trim())){
    		Helper.msgBoxE(this,"Serial already allocated","Error");
    		return;
    	}
    	
    	// The process creates the PtSerial, and only its serial number is set here.
    	PtSerial newSerial = thisProcess.newPtSerial();
    	newSerial.setSerialNo(ftxtSerial.getText().trim());
    	// The serial goes into the table model only. handleUpdate later
    	// rebuilds the process list from the model alone.
    	Helper.addShadowObject2TM(thisModel,newSerial);
    	// The field is cleared for the next entry; on a rejected serial the text is left for
    	// correction.
    	ftxtSerial.setText("");
    	
    	updateStatus();
    }
    
    private void handleUpdate(){
    	// A fresh list built in table row order replaces the process's serials, so rows deleted in
    	// the dialog drop out.
    	List serials = new ArrayList();
    	for (int row = 0; row < thisModel.getRowCount(); row++){
    		serials.add(thisModel.getShadowValueAt(row,0));
    	}
    	thisProcess.setSerials(serials);
    	
    	doClose(dlgSerialNumbers.RET_OK);
    }
    
    private void handleDeleteSerial(){
    	int row = panelSerials.getSelectedRow();
    	// Removes the row currently selected in the panel, then updateStatus recalculates the
    	// button state.
    	thisModel.removeDataRow(row);
    	updateStatus();
    	// While the table still has more rows than required, focus goes to the table so the user
    	// can keep deleting.
    	if (thisModel.getRowCount() > thisProcess.getQuantityPassed()){
    		panelSerials.getTable().requestFocus();
    	}
    }
    
    /**
     * The three branches cover less, equal and more. Example with 3 required: 2 rows enables Add
     * and disables OK; 3 rows disables Add, enables OK and makes it the focused default button; 4
     * rows, possible when the process supplied more serials, disables both and clears the default
     * button until rows are deleted.
     */
    private void updateStatus(){
    	if (thisModel.getRowCount() < thisProcess.getQuantityPassed()){
    		btnAdd.setEnabled(true);
    		OK_ACTION.setEnabled(false);
    	    getRootPane().setDefaultButton(btnAdd);
    	}
    	   	 
    	if (thisModel.getRowCount() == thisProcess.getQuantityPassed()){
    		btnAdd.setEnabled(false);
    		OK_ACTION.setEnabled(true);
    		
    		getButtonForAction(OK_ACTION).requestFocus();
    		getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));
    	}
    	
    	if (thisModel.getRowCount() > thisProcess.getQuantityPassed()){
    		btnAdd.setEnabled(false);
    		OK_ACTION.setEnabled(false);
    	    getRootPane().setDefaultButton(null);
    	}
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnAdd;
    private FocusFormattedTextField ftxtSerial;
    private JLabel lblSerial;
    private PanelDetailsTable panelSerials;
    // End of variables declaration//GEN-END:variables
    
}
