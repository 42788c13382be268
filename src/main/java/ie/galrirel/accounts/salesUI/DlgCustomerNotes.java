/*
 * Read-only dialog that shows one customer's text in a non-editable pane with a single Close
 * button. The constructor only builds the window and stores the customer; the caller must then
 * call showNotes or showPopupMessage to load either the customer's note text or the pop-up note
 * text into the same pane before showing it. Close, Escape and Enter all end by disposing the
 * dialog, and no result is returned.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class DlgCustomerNotes extends DCSDialog
{
	/**
	 * Read only by the two show methods, which throw if it is null.
	 */
	Customer myCustomer = null;
	
    public DlgCustomerNotes(Customer cust)
    {
        initComponents();
        setPreferredSize(550, 340);
        myCustomer = cust;
        btnClose.requestFocus();
        
		//Tell OUR makeCancellable(btnClose) that we want to be notified when the
		//ESCAPE key is pressed
		super.makeCancellable(btnClose);   
        // Both Enter and Escape are routed to Close, since the pane cannot be edited.
        getRootPane().setDefaultButton(btnClose);     
    }
    
    /**
     * Each call replaces the pane's whole text, so whichever of the two show methods runs last
     * decides what is displayed.
     */
    public void showNotes()
    {
    	txpNotes.setText(myCustomer.getNoteText());
    }
    
    public void showPopupMessage()
    {
    	txpNotes.setText(myCustomer.getPopUpNoteText());
    }
    
    private void initComponents()//GEN-BEGIN:initComponents
    {
        txpNotes = new JTextPane();
        jPanel1 = new JPanel();
        btnClose = new JButton();
        
        getContentPane().setLayout(new GridBagLayout());
        
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Customer Notes");
        setResizable(false);
        
        // Editing is turned off so the pane only displays; the customer's notes cannot be changed
        // here.
        txpNotes.setEditable(false);
        
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        // The pane takes all extra space, so it grows with the window's preferred size while the
        // button row stays at its natural height.
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(txpNotes, gridBagConstraints1);
        
        
        jPanel1.setLayout(new GridBagLayout());
        
        btnClose.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        btnClose.setText("Close");
        btnClose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnCloseActionPerformed(evt);
            }
        });
        
        jPanel1.add(btnClose, new GridBagConstraints());
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(jPanel1, gridBagConstraints1);
        
        pack();
    }//GEN-END:initComponents
    
    /**
     * Disposes without storing any status, since the dialog has nothing to save.
     */
    private void btnCloseActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCloseActionPerformed
    {//GEN-HEADEREND:event_btnCloseActionPerformed
        dispose();
    }//GEN-LAST:event_btnCloseActionPerformed
    
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args)
    {
     	Configuration.create("config.ini");
		DBConnection.newConnection("swanpo");

        new DlgCustomerNotes(Customer.findbyLocationCust((short)1,"AE 0001")).show();
    }
    
    
    private JPanel jPanel1;
    private JButton btnClose;
    private JTextPane txpNotes;
}
