/*
 * Combo box of bank accounts; each entry is drawn as the account code followed by its nominal
 * description. Descriptions come from a static code-to-description map that staticinit fills by
 * joining the nominal and bank_accounts tables, once at class load and again on each later call.
 * init fills the model from BankAccounts.getET().listAll(). One form rejects an empty list; the
 * other can put a null entry first, which is drawn as All.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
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
 * This combo box will display a list of the Bank Accounts
 */

public class BankAccountsCombo extends JComboBox
{
    /**
     * Shared by every instance. It is null until staticinit runs while DBConnection reports a
     * connection, and a later call without a connection leaves the previous map in place.
     */
    private static HashMap descriptions = null;
    
    static { staticinit(); }
    
    
    /**
     * Replaces the cache with a fresh map each time it runs connected, so codes removed from
     * bank_accounts drop out of it.
     */
    public static void staticinit()
    {
        // Cache the nominal descriptions of the bank accounts.
        if( DBConnection.isConnected() )
        {
            descriptions = new HashMap();
            DCSPreparedStatement stat = new DCSPreparedStatement();
        
            // Write the SQL.
            stat.addColumns("nom.cod, nom.description");
            stat.addTables("nominal nom, bank_accounts ba");
            stat.addWheres("nom.cod=ba.cod");
        
            // Get the result set and add the results to the description cache
            try
            {
                PreparedStatement statement = stat.getPreparedStatement();
                ResultSet results = Helper.executeQuery(statement);
                // Codes are trimmed before they become keys; the renderer trims its lookup code to
                // match.
                while( results.next() )
                    descriptions.put(results.getString("cod").trim(), results.getString("description"));
            }
            catch( SQLException sqlExc )
            {
                throw new RuntimeException(sqlExc);
            }
        }
    }
    
    
    
    public BankAccountsCombo()
    {
        setRenderer( new Renderer() );
    }

    public void init()
    {
        Vector vector = new Vector( BankAccounts.getET().listAll() );
        // An empty account list is treated as a setup error rather than shown as an empty combo.
        if( vector.size() == 0 )
            throw new ApplicationException("You don't have any bank accounts set up!");
           
        DefaultComboBoxModel model = new DefaultComboBoxModel(vector);         
        this.setModel(model);
    }
    
    public void init( boolean includeAll )
    {
        Vector vector = new Vector( BankAccounts.getET().listAll() );
        // The null at index 0 stands for every account and is drawn as All by the renderer.
        if(includeAll)
            vector.add(0, null);
        
        DefaultComboBoxModel model = new DefaultComboBoxModel(vector);         
        this.setModel(model);
    }
    
    
    public BankAccounts getBankAccount()
    {
        return(BankAccounts)this.getSelectedItem();
    }
    
    public String getDescription()
    {
        // Requires a selected account and a loaded description cache. For example, code 101 cached
        // as Current gives "101 Current".
        return new StringBuffer().append(this.getBankAccount().getCod()).append(" ").append((String)BankAccountsCombo.descriptions.get(this.getBankAccount().getCod())).toString();
    }
    
    
    public void setBankAccount( BankAccounts bank )
    {
        // Matches by code rather than by identity, so a separately loaded BankAccounts still
        // selects its row. Null or unmatched input falls through to index 0, which needs a
        // non-empty model.
        if( bank != null )
        {
            ComboBoxModel model = this.getModel();
        
            for( int i = 0; i < model.getSize(); i++ )
            {
                Object element = model.getElementAt(i);
                if( element != null && bank.getCod().equals( ((BankAccounts)element).getCod() ) )
                {
                    this.setSelectedIndex(i);
                    return;
                }
            }
        }
        // If not found item - select the first item
        this.setSelectedIndex(0);
    }
    
    
    
    
    /**
     * Renderer displays each bank account as its code followed by its description.
     */
    public class Renderer extends DefaultListCellRenderer
    {

        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
        {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            
            // Null is the All entry inserted by init(true).
            if( value == null )
                setText("All");
            else if( value instanceof BankAccounts )
            {
                BankAccounts acc = (BankAccounts) value;
                String text = acc.getCod();
                // An account missing from the cache renders with "null" after its code, because
                // StringBuffer.append writes a null String as "null".
                text = new StringBuffer().append(text).append(" ").append((String)BankAccountsCombo.descriptions.get(acc.getCod().trim())).toString();
                this.setText(text);
            }          
                
            
            return this;
        }
    }
    
}
