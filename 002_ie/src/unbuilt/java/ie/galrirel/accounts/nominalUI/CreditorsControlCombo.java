/*
 * Combo box of creditor control accounts with a blank string first, so the user can leave it
 * unset. getSelectedNominal returns the selection only when it is a Nominal, which makes the blank
 * entry come back as null.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.accounts.nominal.CreditControlAccount;
import ie.galrirel.accounts.nominal.Nominal;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Creditor Control Accounts Combo
 * 
 */
public class CreditorsControlCombo extends JComboBox
{
    public void init()
    {
        Vector accounts = new Vector(CreditControlAccount.getCreditorControlAccounts());
        accounts.add(0, "");
        this.setModel( new DefaultComboBoxModel( accounts ) );
    }
    
    public Nominal getSelectedNominal()
    {
        Object item = this.getSelectedItem();
        if( item != null && item instanceof Nominal )
            return (Nominal) item;
        
        return null;
    }
}
