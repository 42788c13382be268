/*
 * Provides a management window listing bank accounts, with New and Delete side buttons. The table
 * shows account code, description and currency for every account. reload rebuilds the table model,
 * widens the second column and refreshes the description cache shared by BankAccountsCombo. It
 * runs on start-up, after the New dialog closes and after rows are deleted. Selected rows are
 * turned back into BankAccounts objects through the model from the last reload.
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

public class BankAccountsIFrame extends DCSManagementIFrame 
{

	/**
	 * Model from the last reload; getSelected and getRow read beans from it by table row index.
	 */
	private BeanTableModel model;
	
	public BankAccountsIFrame()
	{
		setTitle("Bank accounts");
		setPreferredSize(500, 400);
		init();
		showMe(true);
	}

	public void init()
	{
		setTableTitle("Bank accounts");
		addSideButton(new NewButton(new New()));
		addSideButton(new DeleteButton(new Delete(this)));
		reload();
	}

	public void reload()
	{
		model = (BeanTableModel)loadModel();
		setModel(model);
		getTable().getColumnModel().getColumn(1).setMinWidth(100);
		// Refreshes the shared description cache so bank account combos show accounts added or
		// deleted here.
		BankAccountsCombo.staticinit();
	}

	@Override
	public void process()
	{
	}

	@Override
	public boolean preProcess()
	{
		return true;
	}

	@Override
	public void postProcess()
	{
	}

	public TableModel buildModel()
	{
		return new BeanTableModel(BankAccounts.getET().listAll(), columns());
	}
	
	public BankAccounts getSelected()
	{
		BankAccounts account = null;
		int row = getTable().getSelectedRow();
		// Returns null when no row is selected.
		if (row != -1)
			account = (BankAccounts)model.getBean(row);
		return account;
	}

	public BankAccounts getRow(int row)
	{
		BankAccounts account = (BankAccounts)model.getBean(row);
		return account;
	}
	
	/**
	 * Maps each table heading to the BankAccounts property it displays.
	 */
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
			// Reloads after the dialog's showMe returns so a newly saved account appears.
			reload();
		}
	}
	
	public class Edit extends BaseAction
	{
		public void doAction(ActionEvent evt)
		{
			BankAccounts account = getSelected();
			if (account == null)
			{
				Helper.msgBoxE(Helper.getMasterFrame(), "Please select an item to edit!", "Error!");
			}
			else
			{
				new BankAccountsDialog(account).showMe(true);
			}
		}
	}

	public void deleteRows(int[] rows)
	{
		// Each account is marked deleted and saved. A failed save throws and stops the loop,
		// leaving the rows already saved deleted and skipping reload.
		for (int i=rows.length-1; i>-1; i--)//from the bottom up of selected rows
		{
			BankAccounts account = getRow(rows[i]);
			account.setDeleted();
			try
			{
				account.save();
			}
			catch(JDataUserException jData)
			{
				throw new ApplicationException("Error deleting Bank Account." + "\n" + jData.getLocalizedMessage());
			}
		}
		reload();
	}
}
