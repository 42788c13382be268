/*
 * Dialog that edits a single bank account in a BankAccountsPanel and saves it when OK is pressed.
 * During construction the panel is laid out and loaded, then an existing account can optionally be
 * set on it. OK takes the account from the panel, saves it and closes. A JDataUserException is
 * rethrown as an ApplicationException with the same message, which skips the dispose.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.action.BaseAction;
import ie.galrirel.beans.OkCancelPanel;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

/**
 * Allows a user to maintain the Bank Accounts table.
 * 
 * @see ie.galrirel.accounts.nominal.BankAccounts
 * @see ie.galrirel.accounts.nominalUI.BankAccountsPanel
 */

public class BankAccountsDialog extends DCSDialog
{
    private OkCancelPanel buttonPanel = new OkCancelPanel( new Ok() );
    private BankAccountsPanel panel = new BankAccountsPanel();
    
    
    public BankAccountsDialog()
    {
        super();
        
        this.setPreferredSize(300, 150);
        init();
    }
    
    public BankAccountsDialog(BankAccounts account)
    {
        this();
        // Runs after this(), so init has already loaded the panel before the account is placed on
        // it.
        this.panel.setBankAccount(account);
    }
    
    
    
    private void init()
    {
        this.setTitle("Bank Accounts");       
        
        this.getContentPane().setLayout( new BorderLayout() );
        this.getContentPane().add( panel, BorderLayout.CENTER );
        this.getContentPane().add( buttonPanel, BorderLayout.SOUTH);
        this.panel.load();
    }
    

    
    
    
    /**
     * Action called when the OK button is clicked.
     * Saves the bank account.
     */
    public class Ok extends BaseAction
    {

        
        public void doAction(ActionEvent evt)
        {
            try
            {
                BankAccounts cur = panel.getBankAccount();
                cur.save();     
                
                // Reached only when save returns normally, so a failed save leaves the dialog and
                // its input open.
                BankAccountsDialog.this.dispose();
            }
            catch(JDataUserException jData)
            {
                throw new ApplicationException( jData.getLocalizedMessage() );
            }
        }
    }
}
