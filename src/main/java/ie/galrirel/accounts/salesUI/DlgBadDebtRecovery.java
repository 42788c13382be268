/*
 * Asks for a recovery amount and reference. Either constructor builds the layout, and the second
 * also pre-fills the amount. After the dialog closes the caller reads okClicked, and only when it
 * is true do getAmount and getReference hold the entered values; Cancel or closing the window
 * leaves them null and okClicked false.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Entry dialog used when creating a recovery against a customer
 * Obtains amount, and reference.
 *
 */

public class DlgBadDebtRecovery extends DCSDialog 
{
	private BigDecimal thisRecoveryAmt = null;
	private String thisReference = null;
	private boolean okClicked = false;
		
    public DlgBadDebtRecovery() 
    {
        initComponents();
        this.setPreferredSize(240,120);
    }        
    
    public DlgBadDebtRecovery(BigDecimal sugggestedAmount)
    {
    	initComponents();
    	this.setPreferredSize(240,120);
    	// A null suggestion leaves the field empty, so OK will then insist on an amount being
    	// typed.
    	ftxAmount.setValue(sugggestedAmount);
    }
    
    
    public BigDecimal getAmount()
    {
    	return thisRecoveryAmt;
    }
    
    public String getReference()
    {
    	return thisReference;
    }
    
    public boolean okClicked()
	{
		return okClicked;
	}
    
    private void handleOK()
    {
    	// Without an amount the dialog stays open with focus back on the field, and nothing is
    	// stored.
    	if (ftxAmount.getValue() == null)
    	{
    		Helper.msgBoxI(this, "Recovery Amount must be given", "Missing Info");
    		ftxAmount.requestFocus();
    		return;
    	}
    	
    	// The cast relies on the field's formatter yielding a BigDecimal; any other value type
    	// would make it throw ClassCastException.
    	thisRecoveryAmt = (BigDecimal)ftxAmount.getValue();
    	// The reference may be empty; only the amount is required.
    	thisReference = txtReference.getText();
    	okClicked = true;
    	// Hiding ends the dialog without discarding it; the caller then reads the stored values.
    	setVisible(false);
    }
   
    private void initComponents() 
    {//GEN-BEGIN:initComponents
        pnlButtons = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();
        pnlHead = new JPanel();
        txtReference = new JTextField();
        lblReference = new JLabel();
        lblRecoveryAmt = new JLabel();
        ftxAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());

        getContentPane().setLayout(new GridBagLayout());

        // 2 is WindowConstants.DISPOSE_ON_CLOSE, so the close box disposes the dialog without
        // setting okClicked.
        setDefaultCloseOperation(2);
        setTitle("Bad Debt Recovery");
        pnlButtons.setBorder(BorderFactory.createEtchedBorder());
        // Font style 0 is Font.PLAIN at 11 points, as on every control here.
        btnOK.setFont(new Font("Dialog", 0, 11));
        // getResource returns null if the icon is missing from the classpath, and ImageIcon then
        // throws.
        btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        btnOK.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                btnOKActionPerformed(evt);
            }
        });

        pnlButtons.add(btnOK);

        btnCancel.setFont(new Font("Dialog", 0, 11));
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                btnCancelActionPerformed(evt);
            }
        });

        pnlButtons.add(btnCancel);

        // The content pane is one column: pnlHead at row 0 and the buttons at row 1.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // fill 2 is HORIZONTAL, so the button bar stretches to the dialog's width.
        gridBagConstraints.fill = 2;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(pnlButtons, gridBagConstraints);
        pnlHead.setLayout(new GridBagLayout());
        pnlHead.setBorder(BorderFactory.createTitledBorder(""));
        txtReference.setFont(new Font("Dialog", 0, 11));
        txtReference.setMinimumSize(new Dimension(80, 20));
        txtReference.setPreferredSize(new Dimension(80, 20));
        // In pnlHead, labels sit in column 0 and fields in column 1, Reference on row 2 and
        // Recovery Amount on row 3; rows 0 and 1 hold nothing.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        // fill 1 is BOTH, and gridwidth 3 lets the reference span three columns.
        gridBagConstraints.fill = 1;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlHead.add(txtReference, gridBagConstraints);
        lblReference.setFont(new Font("Dialog", 0, 11));
        lblReference.setText("Reference");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = 1;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlHead.add(lblReference, gridBagConstraints);
        
        lblRecoveryAmt.setFont(new Font("Dialog", 0, 11));
        lblRecoveryAmt.setText("Recovery Amount");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = 1;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlHead.add(lblRecoveryAmt, gridBagConstraints);
        
        ftxAmount.setFont(new Font("Dialog", 0, 11));
        ftxAmount.setMaximumSize(new Dimension(70, 20));
        ftxAmount.setMinimumSize(new Dimension(80, 20));
        ftxAmount.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        // anchor 17 is WEST; with no fill the amount keeps its 80-pixel width and sits at the left
        // of its cell.
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlHead.add(ftxAmount, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(pnlHead, gridBagConstraints);
        // pack sizes the dialog from the preferred sizes set above, before the constructors apply
        // 240 by 120.
        pack();
    }//GEN-END:initComponents

    private void btnOKActionPerformed(ActionEvent evt) 
    {//GEN-FIRST:event_btnOKActionPerformed
        handleOK();
    }//GEN-LAST:event_btnOKActionPerformed

    private void btnCancelActionPerformed(ActionEvent evt) 
    {//GEN-FIRST:event_btnCancelActionPerformed
        // Cancel stores nothing, leaving okClicked and both values as they were.
        setVisible(false);
    }//GEN-LAST:event_btnCancelActionPerformed

    


// Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancel;
    private JButton btnOK;
    private JFormattedTextField ftxAmount;
    private JLabel lblRecoveryAmt;
    private JLabel lblReference;
    private JPanel pnlButtons;
    private JPanel pnlHead;
    private JTextField txtReference;
// End of variables declaration//GEN-END:variables

}
