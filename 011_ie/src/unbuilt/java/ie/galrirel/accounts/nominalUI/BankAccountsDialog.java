/*
 * Shows a BankAccountsPanel above an OK/Cancel bar so one bank account can be added or edited; the
 * OK action saves the panel's account and closes the dialog.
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
 * Dialog for maintaining a bank account.
 */
public class BankAccountsDialog extends DCSDialog
{
	private OkCancelPanel buttonPanel = new OkCancelPanel( new Ok());
	private BankAccountsPanel panel = new BankAccountsPanel();

	public BankAccountsDialog()
	{
		super();
		this.setPreferredSize(420, 150);
		init();
	}

	public BankAccountsDialog(BankAccounts account)
	{
		// this() lays out and loads the panel first, so the given account is set on an already
		// loaded panel.
		this();
		panel.setBankAccount(account);
	}

	private void init()
	{
		this.setTitle("Bank Accounts");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		panel.load();
	}

	public class Ok extends BaseAction
	{

		public void doAction(ActionEvent evt)
		{
			try{
				// If save throws JDataUserException, dispose is skipped and the dialog stays open;
				// the message is rethrown as an ApplicationException.
				panel.getBankAccount().save();
				BankAccountsDialog.this.dispose();
			} catch (JDataUserException jData) {
				throw new ApplicationException(jData.getLocalizedMessage());
			}
		}

	}


}
