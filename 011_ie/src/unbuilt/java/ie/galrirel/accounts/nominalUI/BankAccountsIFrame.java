/*
 * Lists all bank accounts in a management table with New and Delete side buttons. The constructor
 * builds the buttons and the first model through init, then shows the frame. Every add or delete
 * ends in reload, which rebuilds the table model from BankAccounts.getET().listAll() and refreshes
 * BankAccountsCombo's static description map.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.action.BaseAction;
import ie.galrirel.beans.DeleteButton;
import ie.galrirel.beans.NewButton;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.map.LinkedMap;

import java.awt.event.ActionEvent;

import javax.swing.table.TableModel;

/**
 * Bank accounts maintenence class.
 */
public class BankAccountsIFrame extends DCSManagementIFrame
{
	/**
	 * Holds the bean model last set by reload; getSelected and getRow read beans from it, so row
	 * numbers refer to the table as last loaded.
	 */
	private BeanTableModel model;

	public BankAccountsIFrame()
	{
		super();
		this.setTitle("Bank accounts");
		this.setPreferredSize(500,400);
		this.init();
		this.showMe(true);
	}

	public void init()
	{
		this.setTableTitle("Bank accounts");
	
		this.addSideButton(new NewButton(new New()));
		
		DeleteButton delete = 
			new DeleteButton(new Delete(this));
		this.addSideButton(delete);			
		this.reload();
	}
	
	public void reload()
	{
		model = (BeanTableModel) loadModel();
		this.setModel(model);
		this.getTable().getColumnModel().getColumn(1).setMinWidth(100);
		// Rebuilds the combo's static code-to-description map so combos can describe accounts
		// added here.
		BankAccountsCombo.staticinit();
	}

	public void process()
	{
		
	}

	public boolean preProcess()
	{
		return true;
	}

	public void postProcess()
	{
		
	}
	
	public TableModel buildModel()
	{
		return new BeanTableModel(BankAccounts.getET().listAll(), columns());
	}
	
	/**
	 * Get the selected bank account.
	 * @return The selected <code>BankAccount</code> object.
	 *	'Null' if no account selected.
	 */
	public BankAccounts getSelected()
	{
		BankAccounts account = null;
		int row = this.getTable().getSelectedRow();
		// getSelectedRow gives -1 when no row is selected, in which case null is returned.
		if (row != -1){
			account = (BankAccounts)this.model.getBean(row);
		}
		return account;
	}

	/**
	 * Get the bank account at the given row.
	 * @return The <code>BankAccount</code> object for the row.
	 */
	public BankAccounts getRow(int row)
	{
		BankAccounts account = (BankAccounts)this.model.getBean(row);
		return account;
	}


	private LinkedMap columns()
	{
		LinkedMap map = new LinkedMap();
		
		map.put("Account", "cod");
		map.put("Description", "description");
		map.put("Currency", "currencyId");

		return map;
	}

	public class New extends BaseAction
	{

		public void doAction(ActionEvent evt)
		{
			new BankAccountsDialog().showMe(true);
			// Runs after showMe returns, so a newly saved account shows in the table.
			BankAccountsIFrame.this.reload();
		}

	}

	public class Edit extends BaseAction
	{
		public void doAction(ActionEvent evt)
		{
			BankAccounts account = BankAccountsIFrame.this.getSelected();
			if (account == null){
				Helper.msgBoxE(
					Helper.getMasterFrame(), 
					"Please select an item to edit!", "Error!");
			} else {
				new BankAccountsDialog(account).showMe(true);
			}
		}

	}
	
	
	public void deleteRows(int[] rows){
		
		// Goes from the last given row to the first; each account is flagged deleted and saved. A
		// failing save ends the loop with an ApplicationException, so rows already saved stay
		// deleted and reload is not reached.
		for (int i=rows.length-1; i>-1; i--){
			
			BankAccounts account = 
				this.getRow(rows[i]);
			
			account.setDeleted();
			
			try{
				account.save();
			}
			catch(JDataUserException jData) {
				throw new ApplicationException("Error deleting Bank Account.\n" + jData.getLocalizedMessage());
			}
		}
		reload();
	}
	

}
