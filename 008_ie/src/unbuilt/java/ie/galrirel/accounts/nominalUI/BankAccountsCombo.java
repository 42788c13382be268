/*
 * Provides a combo box of bank accounts whose entries show the account code followed by its
 * nominal description. Descriptions come from a static map shared by every instance, filled by
 * joining nominal to bank_accounts, so rendering makes no database calls. The map loads when the
 * class first loads and again whenever staticinit is called. The list itself is loaded by either
 * init method, and the Renderer and getDescription both read descriptions from the map by account
 * code.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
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

public class BankAccountsCombo extends JComboBox
{

	/**
	 * Maps trimmed account code to description. It is replaced as a whole by each staticinit that
	 * finds a connection; without a connection it keeps its current value, which is null before
	 * the first successful load.
	 */
	private static HashMap descriptions = null;
	
	/**
	 * Loads the cache once, when the class is first used; later refreshes need an explicit
	 * staticinit call.
	 */
	static
	{
		staticinit();
	}
	
	
	/**
	 * Reads the descriptions for the bank accounts to save round trips to the
	 * database every time the renderer runs.
	 */
	public static void staticinit()
	{
		if( DBConnection.isConnected() )
		{
			descriptions = new HashMap();
			
			DCSPreparedStatement stat = new DCSPreparedStatement();
			
			stat.addColumns( "nom.cod, nom.description" );
			stat.addTables( "nominal nom, bank_accounts ba" );
			stat.addWheres( "nom.cod=ba.cod" );
			
			PreparedStatement statement = null;
			try
			{
				statement = stat.getPreparedStatement();
			}
			catch (SQLException ex)
			{
				throw new WrappedException(ex);
			}
			
			ResultSet results = Helper.executeQuery( statement );
			
			try
			{
				while( results.next() )
				{
					// Keys are trimmed codes, so a lookup only hits with a code in the same form;
					// a miss gives the text "null" in the renderer and in getDescription.
					descriptions.put( results.getString("cod").trim(), results.getString("description") );
				}
			}
			catch(SQLException sqlExc )
			{
				throw new RuntimeException(sqlExc );
			}

		}
		
	}
	
    /** Creates new form BankAccountsCombo */
    public BankAccountsCombo()
    {
        setRenderer(new Renderer() );        
    }
    
    
    public void init()
    {
		// Needs at least one bank account: an empty list raises ApplicationException before the
		// model is replaced.
		Vector vector = new Vector(BankAccounts.getET().listAll());
		if (vector.size() == 0)
			throw new ApplicationException("You don't have any bank accounts set up!");
		DefaultComboBoxModel model = new DefaultComboBoxModel(vector);
		setModel(model);
    }

    
	public void init(boolean includeAll)
	{
		Vector vector = new Vector(BankAccounts.getET().listAll());
		// The null placed first is drawn as "All" by the renderer and comes back as null from
		// getBankAccount.
		if (includeAll)
			vector.add(0,null);
		DefaultComboBoxModel model = new DefaultComboBoxModel(vector);
		setModel(model);
	}
	
	public BankAccounts getBankAccount()
	{
		return (BankAccounts)getSelectedItem();
	}
	
	/**
	 * Needs a real account selected: with nothing or "All" selected, getBankAccount returns null
	 * and this throws NullPointerException.
	 */
	public String getDescription()
	{
		return getBankAccount().getCod() + " " + (String)descriptions.get( getBankAccount().getCod() );
	}
    
    public void setBankAccount(BankAccounts bank)
    {
        // Matches by code rather than by identity and skips the null "All" entry; a null or
        // unmatched account selects index 0, which is "All" when init(true) added it.
        if (bank != null)
        {
            ComboBoxModel model = this.getModel();
            for (int i=0; i < model.getSize(); i++)
                if (model.getElementAt(i) != null && bank.getCod().equals(((BankAccounts)model.getElementAt(i)).getCod()))
                {
                    setSelectedIndex(i);
                    return;
                }
        }
        setSelectedIndex(0);//Select the first item
    }

    public class Renderer extends DefaultListCellRenderer
    {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
		    // The superclass call sets selection colours and borders, and only the text is then
		    // replaced; values that are neither null nor BankAccounts keep the default text.
		    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		    
		    if (value == null)
		    {
		        setText("All");
		    }
		    else if (value instanceof BankAccounts)
		    {
		        BankAccounts acc = (BankAccounts)value;
		        String text = acc.getCod();
		        text = text + " " + descriptions.get(acc.getCod() );
		        setText(text);
		    }
		    return this;
		}
    }
}
