/*
 * Management frame listing bank accounts by code and currency, with New and Delete side buttons.
 * It keeps its own reference to the BeanTableModel it hands to the superclass. reload rebuilds
 * that model from BankAccounts.getET().listAll() and refreshes BankAccountsCombo's shared
 * description cache, so combos elsewhere pick up added or removed codes. Row lookups read the kept
 * model, so every change to the data goes through reload.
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
 * Handles requests about the accounts codes
 */

public class BankAccountsIFrame extends DCSManagementIFrame
{
    
    /**
     * Same object passed to setModel; getSelected and getRow read beans from it, so it has to be
     * replaced together with the table model.
     */
    private BeanTableModel model;


    public BankAccountsIFrame()
    {
        super();
        this.setTitle("Bank accounts");
        this.setPreferredSize(400, 400);
        
        init();
        
        this.showMe(true);
    }
    
 
    
    public void init()
    {
        setTableTitle("Bank accounts");
        
        addSideButton( new NewButton( new New() ) );
        addSideButton( new DeleteButton( new Delete(this)) );
        
        // The cast requires loadModel to return a BeanTableModel.
        model = (BeanTableModel)loadModel();
        setModel(model);
    }

    
    /**
     * Reloads the data, repaints the table and refreshes the bank account descriptions
     */
    public void reload()
    {
        model = (BeanTableModel) loadModel();
        setModel(model);
        
        // Refreshes the static description cache so BankAccountsCombo renderers show the current
        // codes and descriptions.
        BankAccountsCombo.staticinit();
    }
    
    
    public void process(){}

    
    
    public boolean preProcess()
    {
        return true;
    }
    
    
    public void postProcess(){}
    
    
 
    
    public TableModel buildModel()
    {
        return new BeanTableModel( BankAccounts.getET().listAll(), columns() );
    }
    
    
    
    public BankAccounts getSelected()
    {
        BankAccounts account = null;
        int row = getTable().getSelectedRow();
        // getSelectedRow gives -1 when nothing is selected, in which case null is returned.
        if( row != -1 )
        {
            account = (BankAccounts) model.getBean(row);
        }
        
        return account;
    }
    
    
    public BankAccounts getRow( int row )
    {
        return (BankAccounts) model.getBean(row);

    }
    
    
    
    private LinkedMap columns()
    {
        LinkedMap map = new LinkedMap();
        
        map.put("Account","cod");
        map.put("Currency","currencyId");
        
        return map;
    }
    
    
    // ******************************************
    // *  Actions
    // ******************************************
    
    
    /**
     * New
     */
    
    public class New extends BaseAction
    {
        public void doAction( ActionEvent evt )
        {
            new BankAccountsDialog().showMe(true);
            // Reloads after showMe returns, which also refreshes the combo descriptions.
            reload();
        }
    }
    
    
    /**
     * Edit
     */
    public class Edit extends BaseAction
    {
        public void doAction(ActionEvent evt)
        {
            BankAccounts account = getSelected();
            if( account == null )
            {
                Helper.msgBoxE( Helper.getMasterFrame(), "Please select an item to edit!", "Error!");
            }
            else
                new BankAccountsDialog( account ).showMe(true);
        }
    }
    
    
   public void deleteRows(int[]rows)
    {
        // Iterates from the last selected index to the first. A failed save throws immediately, so
        // rows handled before it stay deleted and reload is skipped.
        for( int i = (rows.length-1); i > -1 ; i--)
        {
            BankAccounts account = getRow(rows[i]);
            
            account.setDeleted();
            try
            {
                account.save();
            }
            catch(JDataUserException jData)
            {
                throw new ApplicationException(new StringBuffer().append("Error deleting Bank Account.\n").append(jData.getLocalizedMessage()).toString());
            }
        }
        
        reload();
    }
}
