package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.common.LabelledItemPanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Edits one bank account: its nominal code and its currency. BankAccountsDialog saves it.
 */
public class BankAccountsPanel extends JPanel
{
	private BankAccounts account = null;
	private FocusFormattedTextField txtCode = new FocusFormattedTextField();
	private CurrencyCombo cboCurrency = new CurrencyCombo();

	public BankAccountsPanel()
	{
		setLayout(new BorderLayout());
		LabelledItemPanel details = new LabelledItemPanel();
		details.addItem("Nominal Code", txtCode);
		details.addItem("Currency", cboCurrency);
		details.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(details, BorderLayout.CENTER);
	}

	/**
	 * Fills the currency list. Must run before setBankAccount.
	 */
	public void load()
	{
		cboCurrency.init();
	}

	/**
	 * Shows an account. A stored account's code is its key, so it cannot be changed.
	 */
	public void setBankAccount(BankAccounts anAccount)
	{
		account = anAccount;
		txtCode.setValue(account.getCod());
		txtCode.setEditable(!account.isPersistent());
		if (!account.isnullCurrencyId())
		{
			cboCurrency.setSelectedCurrency(ForeignExchange.findbyPK(account.getCurrencyId().trim()));
		}
	}

	/**
	 * @return the account shown (a new one if none was set), with the values entered
	 */
	public BankAccounts getBankAccount()
	{
		if (account == null)
		{
			account = new BankAccounts();
		}
		if (!account.isPersistent())
		{
			account.setCod(txtCode.getText().trim());
		}
		ForeignExchange currency = cboCurrency.getSelectedCurrency();
		account.setCurrencyId(currency == null ? null : currency.getCod());
		return account;
	}
}
