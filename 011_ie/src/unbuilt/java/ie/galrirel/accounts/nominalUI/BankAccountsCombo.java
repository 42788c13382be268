package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSPreparedStatement;

import java.awt.Component;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo containing a list of all the bank accounts.
 */
public class BankAccountsCombo extends JComboBox
{
	/** includes all the bank account numbers and their descriptions */
	private static HashMap descriptions = null;
	
	/**
	 * Runs once when the class loads. Without a database connection at that moment, descriptions
	 * stays null until staticinit is called again.
	 */
	static
	{
		staticinit();
	}

	/**
	 * Pre-generate descriptions for Bank Accounts in Combo.
	 */
	public static void staticinit()
	{
		// Without a connection the existing map is left untouched.
		if (DBConnection.isConnected()){
			
			// A new map replaces the old one on every call, so accounts no longer in the tables
			// drop out.
			descriptions = 
				new HashMap();
			
			DCSPreparedStatement stat = 
				new DCSPreparedStatement();
				
			stat.addColumns(
				"nom.cod, nom.description");
			
			stat.addTables("nominal nom, bank_accounts ba");
			stat.addWheres("nom.cod=ba.cod");
			
			PreparedStatement statement = null;
			try{
				statement = stat.getPreparedStatement();
			} catch (SQLException ex)	{
				// Checked SQL failures are rethrown unchecked, since this also runs from the
				// static initializer, which cannot throw checked exceptions.
				throw new WrappedException(ex);
			}
			
			ResultSet results = Helper.executeQuery(statement);
			
			try{
				// Keys are the trimmed nominal code and values the nominal description.
				while (results.next()){
					
					// add to array map of descriptions
					descriptions.put(results.getString("cod").trim(), results.getString("description"));
				}
			} catch (SQLException sqlExc){
				throw new RuntimeException(sqlExc);
			}
		}	
	}

	/**
	 * Public constructor 
	 */
	public BankAccountsCombo()
	{
		super();
		// The renderer shows each account as its code and description, and shows a null entry as
		// "All".
		this.setRenderer(new Renderer());
	}
 
	/**
	 * Initialise the combo with a list of the bank accounts.
	 */
	public void init()
	{
		Vector vector = new Vector(BankAccounts.getET().listAll());
		// An empty list is refused, so a combo initialised here always has at least one account to
		// select.
		if (vector.size() == 0){
			throw new ApplicationException("You don't have any bank accounts set up!");
		}
		DefaultComboBoxModel model = new DefaultComboBoxModel(vector);
		this.setModel(model);
	}

	/**
	 * Initialise the combo with a list of the bank accounts.
	 * @param includeAll Add an empty entry, shown as "All", at the begining of the list.
	 */
	public void init(boolean includeAll)
	{
		// Loads bank accounts. With includeAll, the null at index 0 is rendered as
		// "All".
		Vector vector = new Vector(BankAccounts.getET().listAll());
		if (includeAll)
			vector.add(0, null);
		DefaultComboBoxModel model = new DefaultComboBoxModel(vector);
		this.setModel(model);
	}
	
	/**
	 * Get the selected BankAccount from the combo.
	 */
	public BankAccounts getBankAccount()
	{
		// Returns null when nothing is selected or when the null "All" entry is selected.
		return (BankAccounts)this.getSelectedItem();
	}
	
	public String getDescription()
	{
		// A code with no entry in descriptions produces the text "null" after the code.
		return this.getBankAccount().getCod() + " " + (String)descriptions.get(this.getBankAccount().getCod()) ;
	}
	
	/**
	 * Set the selected BankAccount for the combo.
	 */
	public void setBankAccount(BankAccounts bank)
	{
		// Looks for the account by code and selects the first match. A null or unmatched account
		// falls back to index 0, which throws on an empty model.
		boolean found = false;
		if (bank != null)
		{
			int i = 0;
			ComboBoxModel model = this.getModel();
			while ((i < model.getSize()) && !found)
			{
				// Matching is by code, so a different instance of the same account still matches.
				if ((model.getElementAt(i) != null) && bank.getCod().equals(((BankAccounts)model.getElementAt(i)).getCod()))
				{
					this.setSelectedIndex(i);
					found = true;
				}
				i++;
			}
		}
		if (!found)
			this.setSelectedIndex(0);
	}
	
	public class Renderer extends DefaultListCellRenderer
	{
		
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// null is the placeholder inserted by init(true).
			if (value == null)
			{
				this.setText("All");
			}
			else if (value instanceof BankAccounts)
			{
				BankAccounts acc = (BankAccounts)value;
				String text = acc.getCod().trim();
				// Both the code and the description are trimmed for display.
				text = text + " " + ((String)descriptions.get(acc.getCod().trim())).trim();
				this.setText(text);
			}
			return this;
		}
	} 
	
}
