package ie.galrirel.accounts.nominalUI;

import ie.galrirel.accounts.nominal.CreditControlAccount;
import ie.galrirel.accounts.nominal.Nominal;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box containing all Creditor's control accounts.
 */
public class CreditorsControlCombo extends JComboBox
{

	public void init()
	{
		// The default entry is an empty string, shown as a blank first row.
		init("");
	}
	
	/**
	 * Initialise the combo with a list of the Creditor's Control Accounts.
	 * @param defaultDescription String to display at begining of list.<br>
	 * 		Use 'null' for no default description.
	 */
	public void init(String defaultDescription){
		Vector accounts = new Vector(CreditControlAccount.getCreditorControlAccounts());
		// The default entry is always inserted. A null still takes index 0 and is rendered as an
		// empty row.
		accounts.add(0, defaultDescription);
		this.setModel(new DefaultComboBoxModel(accounts));
	}
	
	/**
	 * Initialise the combo with a list of all the Creditor's Control Accounts.
	 * @param defaultDescription Not used.
	 */
	public void initAll(String defaultDescription){
		Vector accounts = new Vector(CreditControlAccount.getCreditorControlAccounts());
		this.setModel(new DefaultComboBoxModel(accounts));
	}

	/**
	 * Get the selected Nominal from the combo.
	 * @return Selected nominal or null if none are selected.
	 */
	public Nominal getSelectedNominal()
	{
		Object item = getSelectedItem();
		// The default entry is not a Nominal, so choosing it returns null here.
		if (item == null || ! (item instanceof Nominal)){
			return null;
		} else {
			return (Nominal)item;
		}
	}

}
