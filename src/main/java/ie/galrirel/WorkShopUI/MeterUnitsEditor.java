/*
 * A modal dialog that edits the description of one meter unit, loaded by its nsuk key in the
 * constructor. OK, any key pressed on the OK button, or Enter in the text field all run handleOK.
 * handleOK checks that the trimmed text is not empty, stores it on the object, and updates the
 * record inside a transaction before closing with RET_OK. Cancel, any key on the Cancel button, or
 * the window close box all close with RET_CANCEL. A caller shows the dialog modally and reads
 * getReturnStatus once setVisible returns.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.workshop.MeterUnits;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class MeterUnitsEditor extends JDialog  {
    private boolean mb_Update;
    private int mi_Serial;
    
    /**
     * Loaded in the constructor from the nsuk key and changed in place by handleOK before it is
     * saved.
     */
    private MeterUnits thisMeterUnits;
    
    /** Return status values for the JDialog. */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Starts as RET_CANCEL, so any close that does not pass through a successful handleOK reports
     * a cancel.
     */
    private int returnStatus = RET_CANCEL;
    
    public MeterUnitsEditor(Frame parent, boolean modal, int nsuk) {
	super(parent, modal);
	initComponents();
	
	// Set the size
	Dimension aD = new Dimension(440,150);
	// Set after initComponents, so this fixed 440 by 150 size replaces the size chosen by pack().
	setSize(aD);
	
	// Get the Meter Units object.
	Integer iNsuk = new Integer(nsuk);
	
	HashMap hmW = new HashMap();
	// The lookup map sends the key under "nsuk" as an Integer.
	hmW.put("nsuk", iNsuk);

	try{
	    thisMeterUnits = new MeterUnits(hmW);
            setupDetails();
        }
	catch(DCException ex){
	    // If loading fails, only the message is shown; setupDetails is skipped and the field stays
	    // empty.
	    JOptionPane.showMessageDialog(this, ex.getDescription());
	}
    }
    
    public void setupDetails(){
	// Trimming removes any padding around the stored value before it is shown for editing.
	txtDescription.setText(thisMeterUnits.getColumn("description").toString().trim());
    }
    
    public int getReturnStatus() {
	return returnStatus;
    }
    
    /**
     * The status is stored before hiding, so a caller blocked in setVisible sees the right value
     * when it resumes.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
	setVisible(false);
	dispose();
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonPanel = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();
        PanelHead = new JPanel();
        jLabel1 = new JLabel();
        txtDescription = new JTextField();
        // AbsoluteLayout places both panels at fixed pixel positions, given below in
        // AbsoluteConstraints.
        getContentPane().setLayout(new AbsoluteLayout());
        GridBagConstraints gridBagConstraints2;
        setTitle("Meter Unit Editor");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        buttonPanel.setLayout(new GridBagLayout());
        buttonPanel.setBorder(new TitledBorder(""));
        btnOK.setFont(new Font("Dialog", 0, 12));
        btnOK.setText("OK");
        btnOK.setMaximumSize(new Dimension(80, 20));
        btnOK.setMinimumSize(new Dimension(80, 20));
        btnOK.setPreferredSize(new Dimension(80, 20));
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });
        // The key listener does not filter keys, so any key pressed while OK has focus runs
        // handleOK.
        btnOK.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                btnOKKeyPressed(evt);
            }
        });

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(btnOK, gridBagConstraints2);

        btnCancel.setFont(new Font("Dialog", 0, 12));
        btnCancel.setText("Cancel");
        btnCancel.setMaximumSize(new Dimension(80, 20));
        btnCancel.setMinimumSize(new Dimension(80, 20));
        btnCancel.setPreferredSize(new Dimension(80, 20));
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        // Likewise, any key pressed while Cancel has focus closes the dialog with RET_CANCEL.
        btnCancel.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                btnCancelKeyPressed(evt);
            }
        });

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(btnCancel, gridBagConstraints2);

        getContentPane().add(buttonPanel, new AbsoluteConstraints(10, 80, 410, 40));

        PanelHead.setLayout(new AbsoluteLayout());
        PanelHead.setBorder(new TitledBorder(""));
        jLabel1.setFont(new Font("Dialog", 0, 12));
        jLabel1.setText("Description : ");
        PanelHead.add(jLabel1, new AbsoluteConstraints(20, 20, -1, -1));

        txtDescription.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDescriptionKeyPressed(evt);
            }
        });

        PanelHead.add(txtDescription, new AbsoluteConstraints(110, 20, 260, -1));

        getContentPane().add(PanelHead, new AbsoluteConstraints(10, 10, 410, 60));

        pack();
    }//GEN-END:initComponents

    private void btnCancelKeyPressed(KeyEvent evt) {//GEN-FIRST:event_btnCancelKeyPressed
	doClose(RET_CANCEL);
    }//GEN-LAST:event_btnCancelKeyPressed

    private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
	// Focusing the field and selecting all of its text lets the user type over the loaded
	// description at once.
	txtDescription.requestFocus();
        txtDescription.setSelectionStart(0);
        txtDescription.setSelectionEnd(txtDescription.getText().length());
    }//GEN-LAST:event_formWindowOpened

    private void btnOKKeyPressed(KeyEvent evt) {//GEN-FIRST:event_btnOKKeyPressed
        handleOK();
    }//GEN-LAST:event_btnOKKeyPressed

    private void txtDescriptionKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDescriptionKeyPressed
        // Only Enter submits; all other keys are left to the text field.
        if (evt.getKeyCode()==evt.VK_ENTER) {
            handleOK();
        }
    }//GEN-LAST:event_txtDescriptionKeyPressed

    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
	doClose(RET_CANCEL);
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * Validation runs first and returns early, so an empty description never starts a transaction
     * and the dialog stays open.
     */
    private void handleOK() {
        if (!validdescription()){
            JOptionPane.showMessageDialog(this, "Please enter Meter Unit description.");
            txtDescription.requestFocus();
            return;
        }
        // The trimmed text is stored on the object before the transaction starts, so after a
        // failed update the object still holds the new value.
        thisMeterUnits.setString("description", txtDescription.getText().trim());

        try {
            ConnectDB.startTransaction();
        }
        catch (DCException ex) {
            JOptionPane.showMessageDialog(this, "Cannot start the Transaction.\n" + ex.getOriginalDescription());
            // If the transaction cannot start, the dialog stays open with the entered text so the
            // user can try again.
            return;
        }
        
        try {
            thisMeterUnits.update();
            ConnectDB.commit();
        }
        catch (DCException ex) {
            JOptionPane.showMessageDialog(this, "Cannot Perform Update.\n" + ex.getOriginalDescription());
            try{
                ConnectDB.rollback();
            }
            catch (DCException ex1) {
                JOptionPane.showMessageDialog(this, "Cannot rollBack the Transaction.\n" + ex1.getOriginalDescription());
            }
            // After a failed update and rollback, the text is selected again and focused so the
            // user can correct it and retry.
            txtDescription.setSelectionStart(0);
            txtDescription.setSelectionEnd(txtDescription.getText().length());
            txtDescription.requestFocus();
            return;
        }        
        // Reached only after a successful commit, so RET_OK always means the change was saved.
        doClose(RET_OK);
    }
    
    private void btnOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
        handleOK();
    }//GEN-LAST:event_btnOKActionPerformed
    
    private boolean validdescription(){
        // Description is mandatory.
        if (new StringBuffer(txtDescription.getText().trim()).length()==0){
            return false;
        }
        return true;
    }
    
    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
	doClose(RET_CANCEL);
    }//GEN-LAST:event_closeDialog
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel buttonPanel;
    private JButton btnOK;
    private JButton btnCancel;
    private JTextField txtDescription;
    private JPanel PanelHead;
    private JLabel jLabel1;
    // End of variables declaration//GEN-END:variables
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
	// A standalone launch opens the editor for nsuk 0; show() on a modal dialog blocks just as
	// setVisible(true) does.
	MeterUnitsEditor anEditor = new MeterUnitsEditor(new JFrame(), true, 0);
        anEditor.show();
    }
}
