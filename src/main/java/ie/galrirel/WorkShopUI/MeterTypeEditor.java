/*
 * Edits one meter type's description and meter unit in a modal dialog and saves the change inside
 * a database transaction. The constructor installs the combo model from MeterUnits, loads the
 * MeterType whose nsuk equals the given serial, and fills the form through setupDetails and
 * setupMeterUnitsDetails. OK runs handleOK, which validates the description, copies the form into
 * the MeterType and calls update between ConnectDB.startTransaction and commit, rolling back on
 * failure. The dialog closes with RET_OK only after a successful commit. Cancel, Enter on Cancel
 * and the close box give RET_CANCEL.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.workshop.MeterType;
import ie.galrirel.workshop.MeterUnits;

import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.JOptionPane;

public class MeterTypeEditor extends javax.swing.JDialog 
{
    private boolean mb_Update;
    private int mi_Serial;
    /**
     * The record being edited. setupDetails and handleOK both need it loaded, and it stays null if
     * the constructor's lookup fails.
     */
    private MeterType thisMeterType;
    private MeterUnits thisMeterUnits;
    /**
     * Its selection is set with setSelectedViaShadow from a unit's nsuk and read back with
     * getSelectedShadow as an Integer, which handleOK stores as the meter type's unit.
     */
    private DCSComboBoxModel thisMeterUnitsCBM;
	/**
	 * Values returned by getReturnStatus, which starts at RET_CANCEL.
	 */
	public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    private int returnStatus = RET_CANCEL;
    
    
    
    public MeterTypeEditor(java.awt.Frame parent, boolean modal, int mi_Serial) 
    {
        super(parent, modal);
        initComponents();
        // This fixed size replaces the size that pack chose in initComponents.
        this.setSize(440, 165);
        
        // The model must be installed before setupDetails, so that selecting the unit happens in
        // the model the combo shows.
        thisMeterUnitsCBM = MeterUnits.getMeterUnitsCBM();
        cboMeterUnits.setModel(thisMeterUnitsCBM);
        
        // The meter type is looked up by its nsuk key, which is the serial passed in.
        Integer KEY = new Integer(mi_Serial);
	    HashMap pkValues = new HashMap();
	    pkValues.put("nsuk", KEY );
        
	    try
	    {
	    	thisMeterType = new MeterType(pkValues);
	    	setupDetails();
	    }
	    catch ( DCException e )
	    {
	    	// On failure only a message is shown, and the constructor returns with an empty form
	    	// and no record loaded.
	    	JOptionPane.showMessageDialog( this, e.getDescription() );
	    }
        
    }
    
    
	/**
	 * Copies the trimmed description into the text field. A unit of 0 skips the unit lookup and
	 * leaves the combo at the model's own selection.
	 */
	public void setupDetails()
	{
	    txtDescription.setText(thisMeterType.getColumn("description").toString().trim());
	    
	    if(thisMeterType.getUnit()!=0)
	    {
	    	setupMeterUnitsDetails();
	    }
	}
	
	/**
	 * Loads the MeterUnits row whose nsuk is the meter type's unit and selects it in the combo by
	 * that nsuk, e.g. unit 5 selects the entry keyed 5. If the load fails, a message is shown and
	 * the selection is left as it was.
	 */
	public void setupMeterUnitsDetails()
	{
	    Integer KEY = new Integer(thisMeterType.getUnit());
	    HashMap pkValues = new HashMap();
	    pkValues.put("nsuk", KEY );
	    
	    try
	    {
	    	thisMeterUnits = new MeterUnits( pkValues );
	    }
	    catch ( DCException e )
	    {
	    	JOptionPane.showMessageDialog( this, e.getDescription() );
	    	return;
	    }
	    
	    thisMeterUnitsCBM.setSelectedViaShadow(new Integer(thisMeterUnits.getInt("nsuk") ) );
	    
	}
	
	
	
	public int getReturnStatus() 
	{
        return returnStatus;
    }
	/**
	 * Stores the outcome before hiding, so getReturnStatus is right once a modal show returns.
	 */
	private void doClose(int retStatus) 
    {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
    /**
     * Builds the form. PanelHead holds the Meter Type label and description field on row 0 and the
     * Meter Units label and combo on row 1, with OK and Cancel side by side in buttonPanel below.
     * Window opening is routed to formWindowOpened and closing to closeDialog.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        PanelHead = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        cboMeterUnits = new javax.swing.JComboBox();
        txtDescription = new javax.swing.JTextField();
        buttonPanel = new javax.swing.JPanel();
        btnOK = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setTitle("Meter Type Editor");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        PanelHead.setLayout(new java.awt.GridBagLayout());

        PanelHead.setBorder(new javax.swing.border.TitledBorder(""));
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel1.setText("Meter Units:");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        PanelHead.add(jLabel1, gridBagConstraints1);

        jLabel11.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel11.setText("Meter Type : ");
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints8.insets = new java.awt.Insets(2, 2, 2, 2);
        PanelHead.add(jLabel11, gridBagConstraints8);

        cboMeterUnits.setFont(new java.awt.Font("Dialog", 0, 12));
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
        // Internal padding widens the combo by 229 pixels and shortens it by 5. The description
        // field gets 256 pixels and weightx 0.8, so it takes most of the extra width.
        gridBagConstraints5.ipadx = 229;
        gridBagConstraints5.ipady = -5;
        gridBagConstraints5.insets = new java.awt.Insets(2, 2, 2, 2);
        PanelHead.add(cboMeterUnits, gridBagConstraints5);

        txtDescription.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDescriptionKeyPressed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 0;
        gridBagConstraints14.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints14.ipadx = 256;
        gridBagConstraints14.weightx = 0.8;
        gridBagConstraints14.insets = new java.awt.Insets(2, 2, 2, 2);
        PanelHead.add(txtDescription, gridBagConstraints14);

        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints6.weightx = 1.0;
        gridBagConstraints6.weighty = 1.0;
        gridBagConstraints6.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(PanelHead, gridBagConstraints6);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        buttonPanel.setBorder(new javax.swing.border.TitledBorder(""));
        buttonPanel.setMinimumSize(new java.awt.Dimension(142, 35));
        buttonPanel.setPreferredSize(new java.awt.Dimension(142, 35));
        btnOK.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        btnOK.setText("OK");
        btnOK.setMaximumSize(new java.awt.Dimension(80, 20));
        btnOK.setMinimumSize(new java.awt.Dimension(80, 20));
        btnOK.setPreferredSize(new java.awt.Dimension(80, 20));
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });
        btnOK.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                btnOKKeyPressed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 0;
        gridBagConstraints9.insets = new java.awt.Insets(5, 5, 5, 5);
        buttonPanel.add(btnOK, gridBagConstraints9);

        btnCancel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        btnCancel.setText("Cancel");
        btnCancel.setMaximumSize(new java.awt.Dimension(80, 20));
        btnCancel.setMinimumSize(new java.awt.Dimension(80, 20));
        btnCancel.setPreferredSize(new java.awt.Dimension(80, 20));
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        btnCancel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                btnCancelKeyPressed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 0;
        gridBagConstraints10.insets = new java.awt.Insets(5, 5, 5, 5);
        buttonPanel.add(btnCancel, gridBagConstraints10);

        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints7.ipadx = 120;
        gridBagConstraints7.ipady = 10;
        gridBagConstraints7.insets = new java.awt.Insets(0, 10, 10, 10);
        getContentPane().add(buttonPanel, gridBagConstraints7);

        pack();
    }//GEN-END:initComponents
    
    /**
     * Enter in the description moves focus to the units combo instead of submitting.
     */
    private void txtDescriptionKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDescriptionKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        	cboMeterUnits.requestFocus();
    }//GEN-LAST:event_txtDescriptionKeyPressed
    
    private void btnCancelKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_btnCancelKeyPressed
        // Enter on the focused Cancel button closes with RET_CANCEL, the same as clicking it.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        	doClose(RET_CANCEL);
    }//GEN-LAST:event_btnCancelKeyPressed
    
    private void btnOKKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_btnOKKeyPressed
        // Enter on the focused OK button runs the same save path as clicking it.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        	handleOK();
    }//GEN-LAST:event_btnOKKeyPressed
    
    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        
        // Selecting all the loaded text means typing replaces the description instead of appending
        // to it.
        txtDescription.requestFocus();
        txtDescription.setSelectionStart(0);
        txtDescription.setSelectionEnd(txtDescription.getText().length());
        
    }//GEN-LAST:event_formWindowOpened
    
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        doClose(RET_CANCEL);
    }//GEN-LAST:event_btnCancelActionPerformed
    
    private void handleOK()
    {
    	
        // A blank description stops here with nothing changed on the record.
        if(!this.validDescription())
        {
            JOptionPane.showMessageDialog(this, "Please enter description for this meter type.");
            this.txtDescription.requestFocus();
            return;
        }
        
        // The form is copied into thisMeterType before the transaction starts, so these in-memory
        // changes stay on the object even if the save below fails.
        thisMeterType.setName(txtDescription.getText().trim());
        Integer SERIAL = (Integer)thisMeterUnitsCBM.getSelectedShadow();
        
    	thisMeterType.setUnit(SERIAL);
  	    
        try
        {
   	    	// If the transaction cannot start, the dialog stays open and update is never
   	    	// attempted.
   	    	ConnectDB.startTransaction();
   	    }
   	    catch( DCException DCe )
   	    {
   	    	JOptionPane.showMessageDialog(this, "Cannot start the Transaction.\n" + DCe.getOriginalDescription() );
   	    	return;
   	    }
   	    try
   	    {
   	    	// update and commit share one try, so a failure in either one leads to the rollback
   	    	// below.
   	    	thisMeterType.update();
   	    	ConnectDB.commit();
   	    	
   	    }
   	    catch ( DCException e )
   	    {
   	    	JOptionPane.showMessageDialog(this, "Cannot Perform Update.\n" + e.getOriginalDescription() );
   	        // A rollback failure is reported separately. In both cases the dialog stays open with
   	        // the description selected for correction.
   	        try
   	        {
   	           ConnectDB.rollback();
   	        }
   	        catch ( DCException ex )
   	        {
   	          JOptionPane.showMessageDialog(this, "Cannot rollBack the Transaction.\n" + ex.getOriginalDescription() );
   	        }
   	        txtDescription.setSelectionStart(0);
            txtDescription.setSelectionEnd(txtDescription.getText().length());
            txtDescription.requestFocus();
            return;
   	    }
        // Reached only after a successful commit.
        this.doClose(RET_OK);
    }
    private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
        
        handleOK();
    }//GEN-LAST:event_btnOKActionPerformed
    
    private boolean validDescription()
    {
        // True only if something remains after trim, e.g. "   " gives false and " Gas " gives
        // true.
        StringBuffer textBuffer = new StringBuffer(this.txtDescription.getText().trim());
        
        if(textBuffer.length()==0)
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    
    
    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        
        // Treats the close box as Cancel, so returnStatus becomes RET_CANCEL.
        doClose(RET_CANCEL);
    }
    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Opens the editor for meter type serial 0 under a new frame that is never shown, for
        // running the dialog alone.
        new MeterTypeEditor(new javax.swing.JFrame(), true, 0).show();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnOK;
    private javax.swing.JButton btnCancel;
    /**
     * Uses thisMeterUnitsCBM once the constructor has installed it.
     */
    private javax.swing.JComboBox cboMeterUnits;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JTextField txtDescription;
    private javax.swing.JPanel PanelHead;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel1;
    // End of variables declaration//GEN-END:variables
    
}
