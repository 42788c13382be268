/*
 * Collects the settings for writing off small customer balances: a depot, a from and a to
 * customer, whether to take positive or negative balances, a cut-off amount and a description. The
 * constructor builds the widgets and then runs init, which hides the depot part of both customer
 * searches and fills the depot combo. The combo gets every depot, or only a restricted list when
 * the system configuration asks for that. Callers read the choices through the getters. The two
 * radio buttons form one group, and each one rewrites the description to a matching default.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.comparators.DepotCodComparator;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.ApplicationException;
import ie.torletec.util.depot.RestrictedDepotComboBoxFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JPanel;

/**
 * 
 * Panel for small balance write off.
 */
public class SmallBalanceWriteOffPanel extends JPanel
{

    /**
     * Creates new instance of the SmallBalanceWriteOffPanel.
     */
    public SmallBalanceWriteOffPanel()
    {
        // Must run before init, which uses the customer search beans and depotCombo created here.
        initComponents();
        init();
    }

    /**
     * Initializes the components.
     */
    private void init()
    {
        // The depot is picked in this panel's own combo, so both customer search beans hide their
        // depot selectors.
        beanCustomerSearch1.setDepotVisible(false);
        beanCustomerSearch2.setDepotVisible(false);
        // Without the restriction, the combo is filled from the Depot class using the "descr"
        // property and DepotCodComparator. With it, the combo gets an explicit list through the
        // overload that takes one.
        if(!SystemConfiguration.isRestrictDepotCBMtoLoggedInDepot())
        {
            depotCombo.init(ie.galrirel.accounts.common.Depot.class,
                                         new String[]
                                         {
                                             "descr"
                                         }, new DepotCodComparator(), true);
        }
        else
        {
            List<Depot> list = new ArrayList<Depot>();
            // The restricted depots are used if there are any. If there are none, the combo falls
            // back to a one-item list holding SystemInfo.getDepot(), so it is not left empty.
            if(!RestrictedDepotComboBoxFactory.getDepots().isEmpty())
            {
                list.addAll(RestrictedDepotComboBoxFactory.getDepots());
            }
            else
            {
                list.add(SystemInfo.getDepot());
            }
            depotCombo.init(ie.galrirel.accounts.common.Depot.class,
                                         new String[]
                                         {
                                             "descr"
                                         }, new DepotCodComparator(), true, list);
        }
    }

    /**
     * Orders depots by description. Any argument that is not a Depot, null included, throws a
     * RuntimeException, so it suits lists made only of Depot objects. As a non-static inner class
     * it needs an instance of this panel to be created.
     */
    public class DepotComparator implements Comparator
    {
        public DepotComparator()
        {
        }

        public int compare(Object object1, Object object2)
        {
            if(object1 instanceof Depot && object2 instanceof Depot)
            {
                Depot depot1 = (Depot) object1;
                Depot depot2 = (Depot) object2;
                return depot1.getDescr().compareTo(depot2.getDescr());
            } else
            {
                throw new RuntimeException("Depot expected, but not found!");
            }
        }
    }

    /**
     * Gives you the selected depot.
     * 
     * @return selected depot or null if nothing was selected.
     */
    public Depot getDepot()
    {
        Depot depot = null;
        // Returns null when nothing is selected. Anything selected is cast to Depot, so the combo
        // must hold only Depot items.
        if(depotCombo.getSelectedItem() != null)
        {
            depot = (Depot) depotCombo.getSelectedItem();
        }
        return depot;
    }

    /**
     * Gives you the from Customer.
     * 
     * @return Customer.
     */
    public Customer getFromCustomer()
    {
        // Returns whatever the first search bean holds; this class does not check it for null or
        // compare it with the "to" customer.
        return beanCustomerSearch1.getCustomer();
    }

    /**
     * Gives you the to Customer.
     * 
     * @return Customer.
     */
    public Customer getToCustomer()
    {
        return beanCustomerSearch2.getCustomer();
    }

    /**
     * Gives you the sign. 0 for positive balances, 1 for negative balances.
     * 
     * @return positive or negative.
     */
    public int getSign()
    {
        // The radio buttons share buttonGroup1 and the first one starts selected. So this returns
        // 0 while "Positive balances" is selected, and 1 in every other state.
        if(jRadioButton1.isSelected())
        {
            return 0;
        } else
        {
            return 1;
        }
    }

    /**
     * Gives you the amount to write off.
     * 
     * @return amount to write off.
     */
    public BigDecimal getAmount()
    {
        try
        {
            // The field text is parsed as it stands. For example, "25.00" gives 25.00, while "",
            // "abc" or any other text BigDecimal rejects throws NumberFormatException. That is
            // turned into an ApplicationException that carries a user-facing message.
            return new BigDecimal(amount.getText());
        } catch(NumberFormatException e)
        {
            throw new ApplicationException("Please enter a valid amount!");
        }
    }

    /**
     * Gives you the description.
     * 
     * @return description.
     */
    public String getDescription()
    {
        return description.getText();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
	private void initComponents()//GEN-BEGIN:initComponents
    {
        // The labels sit in column 1 and are right-aligned; the inputs sit in column 2 and are
        // left-aligned. Rows run depot 1, from 2, to 3, radio buttons 4 and 5, cut-off amount 6,
        // description 7.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jLabel1 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jRadioButton1 = new javax.swing.JRadioButton();
        jRadioButton2 = new javax.swing.JRadioButton();
        jLabel4 = new javax.swing.JLabel();
        beanCustomerSearch1 = new ie.galrirel.beans.beanCustomerSearch();
        beanCustomerSearch2 = new ie.galrirel.beans.beanCustomerSearch();
        depotCombo = new ie.galrirel.accounts.common.OmniCombo();
        jLabel5 = new javax.swing.JLabel();
        amount = new ie.galrirel.JData.FocusFormattedTextField( ie.galrirel.JData.Helper.getFormatBigDecimal2());
        description = new ie.galrirel.JData.FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatString());

        setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Depot:");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel1, gridBagConstraints1);

        jLabel3.setText("From:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel3, gridBagConstraints1);

        jLabel2.setText("Description:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel2, gridBagConstraints1);

        // Adding both radio buttons to one ButtonGroup makes them exclusive, and that is what
        // getSign depends on.
        buttonGroup1.add(jRadioButton1);
        // Starts on positive balances. This matches the initial "Discount" description set further
        // down.
        jRadioButton1.setSelected(true);
        jRadioButton1.setText("Positive balances");
        jRadioButton1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButton1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jRadioButton1ActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jRadioButton1, gridBagConstraints1);

        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setText("Negative balances");
        jRadioButton2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButton2.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jRadioButton2ActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jRadioButton2, gridBagConstraints1);

        jLabel4.setText("To:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel4, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        add(beanCustomerSearch1, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        add(beanCustomerSearch2, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        add(depotCombo, gridBagConstraints1);

        jLabel5.setText("Cut off amount:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel5, gridBagConstraints1);

        amount.setColumns(10);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        add(amount, gridBagConstraints1);

        description.setColumns(15);
        // The default text matches the positive-balance button, which starts selected.
        description.setText("Discount");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        add(description, gridBagConstraints1);

    }//GEN-END:initComponents

    /**
     * Choosing negative balances replaces whatever description the user typed with "CR
     * Adjustment".
     */
    private void jRadioButton2ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jRadioButton2ActionPerformed
    {//GEN-HEADEREND:event_jRadioButton2ActionPerformed
        description.setText("CR Adjustment");
    }//GEN-LAST:event_jRadioButton2ActionPerformed

    /**
     * Choosing positive balances restores "Discount", again overwriting any text the user entered.
     */
    private void jRadioButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jRadioButton1ActionPerformed
    {//GEN-HEADEREND:event_jRadioButton1ActionPerformed
        description.setText("Discount");
    }//GEN-LAST:event_jRadioButton1ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ie.galrirel.JData.FocusFormattedTextField amount;

    private javax.swing.ButtonGroup buttonGroup1;

    private ie.galrirel.beans.beanCustomerSearch beanCustomerSearch1;

    private ie.galrirel.beans.beanCustomerSearch beanCustomerSearch2;

    private OmniCombo depotCombo;

    private ie.galrirel.JData.FocusFormattedTextField description;

    private javax.swing.JLabel jLabel1;

    private javax.swing.JLabel jLabel2;

    private javax.swing.JLabel jLabel3;

    private javax.swing.JLabel jLabel4;

    private javax.swing.JLabel jLabel5;

    private javax.swing.JRadioButton jRadioButton1;

    private javax.swing.JRadioButton jRadioButton2;
    // End of variables declaration//GEN-END:variables

}
