/*
 * Holds the first wizard step: a form with a statement date picker, a bank account combo, a
 * read-only opening balance and an editable closing balance. Edits are passed on as property
 * changes from the panel itself: "bankAccount", "openingBalance" and "closingBalance" as bound
 * events, and "statementDate" as a vetoable event. A vetoable listener can reject a date; the
 * panel then shows the veto message and clears the picker. Outside code feeds the opening balance
 * back in through propertyChange or setOpeningBalance.
 */
package ie.galrirel.accounts.nominalUI.bankrec.wizard.ui;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.Messages;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSComboBoxModel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class BankReconciliationWizardStep1Panel extends JPanel implements PropertyChangeListener
{

	/**
	 * Widgets are always built, but accounts are loaded only when a database connection exists;
	 * without one the combo has no account model.
	 */
	public BankReconciliationWizardStep1Panel()
    {
        initComponents();
        if(DBConnection.isConnected())
          init();
    }

	/**
	 * Loads the account list, announces the selected account as a "bankAccount" event and
	 * reselects it by code. Run from the constructor, it reaches only listeners attached inside
	 * this class; calling it again later also informs outside listeners. The model must have a
	 * selected shadow, since its toString is called.
	 */
	public void init()
	{
		bankAccounts.setModel( BankAccounts.getBankAccounts() );
		// get the selected bank account model
		DCSComboBoxModel model = (DCSComboBoxModel ) bankAccounts.getModel();
		// get the bank account currently selected
		Object o = model.getSelectedShadow();
		// update UI
		bankAccountChanged( o.toString() );
		setBankAccount( BankAccounts.findbyPK (o.toString() ));
	}
	
    /**
     * Looks the account up again by the selected shadow's code on every call, so it reflects the
     * current combo selection.
     */
    public BankAccounts getSelectedBankAccount()
    {
    	DCSComboBoxModel model = (DCSComboBoxModel ) bankAccounts.getModel();
    	Object o = model.getSelectedShadow();
    	return BankAccounts.findbyPK(o.toString());
    }
    
    public void setOpeningBalance(BigDecimal opening)
    {
    	openingBalance.setValue( opening );
    }
    
    public void setClosingBalance(BigDecimal closing)
    {
    	closingBalance.setValue( closing );
    }
    
    /**
     * The date goes into the picker first, then is offered to vetoable listeners under
     * "statementDate".
     */
    public void setStatementDate(Date date)
    {
    	statementDate.setDate(date);
    	try {
			fireVetoableChange("statementDate", date, date );
		} catch (PropertyVetoException e) {
			// A rejected date is reported and cleared, so the step is not left holding a value a
			// listener refused.
			Messages.error(e.getLocalizedMessage());
			statementDate.setDate(null);
		}
    	
    }
    
    /**
     * A null model or null account is ignored; otherwise the combo is selected through the model
     * by the account's code.
     */
    public void setBankAccount( BankAccounts account )
    {
    	DCSComboBoxModel model = (DCSComboBoxModel ) bankAccounts.getModel();
    	if( model != null && account != null ) 
    		model.setSelectedViaShadow( account.getCod() );
    }
    

    /**
     * Only "openingBalance" events are acted on. The update is queued with invokeLater so the
     * field changes on the event thread, after the current event has finished.
     */
    public void propertyChange(final PropertyChangeEvent event)
    {
        if(event.getPropertyName().equals("openingBalance"))
        {
            SwingUtilities.invokeLater(new Runnable() 
            	{	public void run()
                		{openingBalance.setValueNF((BigDecimal)event.getNewValue());}});
        }
    }

    /** 
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPanel1 = new JPanel();
        statementDate = new beanDatePicker();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        // Both balance fields share the helper's negative-aware currency format.
        closingBalance = new FocusFormattedTextField(Helper.getFormatCurrencyNeg());
        openingBalance = new FocusFormattedTextField(Helper.getFormatCurrencyNeg());
        bankAccounts = new JComboBox<>();

        setBorder(BorderFactory.createEtchedBorder());
        setLayout(new BorderLayout());

        jPanel1.setLayout(new GridBagLayout());

        statementDate.setName("StartingAfter");
        statementDate.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                statementDatePropertyChange(evt);
            }
        });

        // Labels go in column 0 and fields in column 1, on rows 1 to 3 for date, opening and
        // closing balance. The bank account label and combo set no gridx or gridy, so they rely on
        // GridBagLayout's relative placement.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(statementDate, gridBagConstraints1);

        jLabel1.setText("Statement date:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(jLabel1, gridBagConstraints1);

        jLabel2.setText("Bank account:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(jLabel2, gridBagConstraints1);

        jLabel3.setText("Opening balance:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(jLabel3, gridBagConstraints1);

        jLabel4.setText("Closing balance:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(jLabel4, gridBagConstraints1);

        closingBalance.setColumns(8);
        closingBalance.setHorizontalAlignment(SwingConstants.RIGHT);
        closingBalance.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                closingBalancePropertyChange(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(closingBalance, gridBagConstraints1);

        openingBalance.setColumns(8);
        // The opening balance cannot be typed; it changes only through setOpeningBalance or an
        // "openingBalance" event passed to propertyChange.
        openingBalance.setEditable(false);
        openingBalance.setHorizontalAlignment(SwingConstants.RIGHT);
        openingBalance.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                openingBalancePropertyChange(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(openingBalance, gridBagConstraints1);

        bankAccounts.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                bankAccountsItemStateChanged(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(bankAccounts, gridBagConstraints1);

        add(jPanel1, BorderLayout.CENTER);
    }//GEN-END:initComponents

    private void toPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_toPropertyChange
    {//GEN-HEADEREND:event_toPropertyChange
    }//GEN-LAST:event_toPropertyChange

    private void statementDatePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_statementDatePropertyChange
    {//GEN-HEADEREND:event_statementDatePropertyChange
    	// Only the picker's "Date" property is relayed, so other property events from the picker
    	// do not reach vetoable listeners. For example, choosing a date that a listener vetoes
    	// shows its message and sets the picker back to null.
    	if(evt.getPropertyName().equals("Date"))
    	{
    		try {
    			fireVetoableChange("statementDate", evt.getOldValue(), evt.getNewValue() );
    		} catch (PropertyVetoException e) {
    			Messages.error(e.getLocalizedMessage());
    			statementDate.setDate(null);
    		}
    	}
    }//GEN-LAST:event_statementDatePropertyChange

    private void openingBalancePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_openingBalancePropertyChange
    {//GEN-HEADEREND:event_openingBalancePropertyChange
        
    	// A formatted field fires "value" when its value is committed. It is re-fired under the
    	// panel's own "openingBalance" name, so listeners need not know the field.
    	if(evt.getPropertyName().equals("value"))
    		firePropertyChange("openingBalance", evt.getOldValue(), evt.getNewValue());
    	
    }//GEN-LAST:event_openingBalancePropertyChange

    private void closingBalancePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_closingBalancePropertyChange
    {//GEN-HEADEREND:event_closingBalancePropertyChange
    	// Same relay as the opening balance, under "closingBalance", so listeners see each
    	// committed closing figure.
    	if(evt.getPropertyName().equals("value"))
    		firePropertyChange("closingBalance", evt.getOldValue(), evt.getNewValue());
    }//GEN-LAST:event_closingBalancePropertyChange

    private void bankAccountsItemStateChanged(ItemEvent evt)//GEN-FIRST:event_bankAccountsItemStateChanged
    {//GEN-HEADEREND:event_bankAccountsItemStateChanged
    	// A combo change produces a DESELECTED event for the old item and a SELECTED event for the
    	// new one. Handling only SELECTED gives one "bankAccount" event per change.
    	if(evt.getStateChange() == ItemEvent.SELECTED)
    	{
    		// the combo that fired the event
    		JComboBox combo = (JComboBox)evt.getSource();
    		// the model of the selected combo
    		DCSComboBoxModel model = (DCSComboBoxModel)combo.getModel();
    		// get the actual object representing the selected item
    		Object o = model.getSelectedShadow();
    		// handler fires event stated change
    		bankAccountChanged( o.toString() );
    	}
    }//GEN-LAST:event_bankAccountsItemStateChanged

    private void bankAccountChanged(String account)
    {
    	// The old value is always null, so the event fires even when the same account code is
    	// announced twice, for example once from init and again from a selection.
    	firePropertyChange("bankAccount", null, account);
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox bankAccounts;
    private FocusFormattedTextField closingBalance;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private FocusFormattedTextField openingBalance;
    private beanDatePicker statementDate;
    // End of variables declaration//GEN-END:variables
    

    
}
