/*
 * Lets the user pick one transport from a combo box and hands the chosen ProductType back to the
 * caller. The combo's own selection listener and the OK handler both copy the combo's current
 * transport into thisTransport, and OK or Cancel then store returnStatus and hide and dispose the
 * window. A caller reads getReturnStatus() after the dialog closes and uses getTransport() when it
 * is RET_OK. Closing from the window frame hides and disposes without changing returnStatus, so it
 * reports RET_CANCEL.
 */
package ie.galrirel.SalesOrderUI;

import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.ComboTransport;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;

public class DlgTransport extends DCSDialog {
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;	
	/**
	 * Starts as RET_CANCEL, so every way of closing other than OK reports a cancel.
	 */
	private int returnStatus = RET_CANCEL;
	/**
	 * Stays null until the combo fires with a selection or OK is pressed.
	 */
	private ProductType thisTransport;
	
    /* BEGIN Components*/
	private ComboTransport cboTransport;
    private ButtonGroup grpType;
    private JLabel lblTransport;

    /* END Components*/
    
    public DlgTransport() {
        // initComponents must run first, because init packs the window and takes its size from the
        // components built there.
        initComponents();
        init();
    }
    
    private void init() {
        super.setActions(new Action[] {OK_ACTION, CANCEL_ACTION});
        super.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
            	// The two buttons are told apart by comparing the event command with each action's
            	// NAME, ignoring case; a command that matches neither does nothing.
            	if (e.getActionCommand().equalsIgnoreCase((String) OK_ACTION.getValue(Action.NAME))) {
            		handleOK();
            	} else if (e.getActionCommand().equalsIgnoreCase((String) CANCEL_ACTION.getValue(Action.NAME))) {
            		doClose(RET_CANCEL);
            	}
            }
        });        
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
            	// returnStatus is left as it is, which is RET_CANCEL unless OK already ran.
            	DlgTransport.this.setVisible(false);
            	DlgTransport.this.dispose();
            }
        });
        this.setTitle("Transport Selection");
        this.pack();
        // Fixes the minimum at the packed size, and the dialog is then made non-resizable.
        this.setMinimumSize(this.getSize());
        this.setResizable(false);
    }
     
    
    /**
     * Builds one line per problem, each with a leading newline, and returns an empty string when a
     * transport is selected.
     */
    private String errorMessages() {
    	StringBuffer result = new StringBuffer("");
		if (this.cboTransport.getSelectedIndex() < 0) {
			result.append("\nTransport Not Selected");
		}

		return result.toString();
    }
    
    private void handleOK() {
		// Reads the combo again at OK time, so the result matches the visible selection even if no
		// action event fired.
		thisTransport = cboTransport.getTransport();
		doClose(RET_OK);
    }

	private void doClose(int retStatus) {
		// The status is stored before the window hides, so it is already set by the time the
		// dialog is gone.
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}
    
	public int getReturnStatus() {
		return returnStatus;
	}
	
	public ProductType getTransport() {
		return thisTransport;
	}
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        grpType = new javax.swing.ButtonGroup();
        lblTransport = new javax.swing.JLabel();
        cboTransport = new ie.torletec.hire.ComboTransport();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        lblTransport.setText("Transport");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        getContentPane().add(lblTransport, gridBagConstraints);

        cboTransport.setEnabled(true);
        // Giving the combo the same minimum and preferred size of 220x20 keeps GridBagLayout from
        // shrinking it.
        cboTransport.setMinimumSize(new java.awt.Dimension(220, 20));
        cboTransport.setPreferredSize(new java.awt.Dimension(220, 20));
        cboTransport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboTransportActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        // Column 1 of row 0 puts the combo to the right of the label, which was added with default
        // constraints.
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(6, 2, 2, 6);
        getContentPane().add(cboTransport, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void cboTransportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cboTransportActionPerformed
    	// An index of -1 means nothing is selected, so the last valid choice in thisTransport is
    	// kept.
    	if (this.cboTransport.getSelectedIndex() < 0) {
    		return;
    	}
    	thisTransport = cboTransport.getTransport();
    }//GEN-LAST:event_cboTransportActionPerformed
    
}
