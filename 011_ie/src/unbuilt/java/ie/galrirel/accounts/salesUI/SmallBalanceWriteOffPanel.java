/*
 * Builds the form that supplies the depot, the from and to customers, the sign, the cut-off amount
 * and the description for the small balance write-off. initComponents creates and lays out the
 * widgets, and init then configures them, so that order is required. The getters read the current
 * widget state on each call, converting or validating where needed. Two radio buttons choose the
 * sign, and selecting one also replaces the description text with a matching default.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.common.ApplicationException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SmallBalanceWriteOffPanel extends JPanel
{
    private FocusFormattedTextField amount;

    /**
     * Customer picker for the "From" row; getFromCustomer reads it.
     */
    private beanCustomerSearch beanCustomerSearch1;

    /**
     * Customer picker for the "To" row; getToCustomer reads it.
     */
    private beanCustomerSearch beanCustomerSearch2;

    /**
     * Groups the two radio buttons so that selecting one clears the other.
     */
    private ButtonGroup buttonGroup1;

    /**
     * Lists Depot objects; getDepot casts its selection back to Depot.
     */
    private OmniCombo depotCombo;

    private FocusFormattedTextField description;

    private JLabel jLabel1;

    private JLabel jLabel2;

    private JLabel jLabel3;

    private JLabel jLabel4;

    private JLabel jLabel5;

    private JRadioButton jRadioButton1;

    private JRadioButton jRadioButton2;

    /** Creates new form SmallBalanceWriteOffPanel */
    public SmallBalanceWriteOffPanel()
    {
        // Must come before init, which calls methods on fields that initComponents creates.
        initComponents();
        init();
    }

    private void init()
    {
        // Both customer pickers hide their own depot choice, since the depot comes from
        // depotCombo.
        beanCustomerSearch1.setDepotVisible(false);
        beanCustomerSearch2.setDepotVisible(false);
        // Gives the combo the Depot class, the descr property and a DepotComparator.
        depotCombo.init(Depot.class, new String[] { "descr" }, new DepotComparator(), false);
    }

    /**
     * Orders depots by descr using String.compareTo, which is case-sensitive: "Bray" sorts before
     * "cork" because upper-case letters come first.
     */
    public class DepotComparator implements Comparator
    {
        @Override
        public int compare(Object object1, Object object2)
        {
            if (object1 instanceof Depot && object2 instanceof Depot)
            {
                Depot depot1 = (Depot) object1;
                Depot depot2 = (Depot) object2;
                return depot1.getDescr().compareTo(depot2.getDescr());
            }

            // Any non-Depot argument fails with an unchecked exception instead of being ordered.
            throw new RuntimeException("Depot expected, but not found!");
        }
    }

    public Depot getDepot()
    {
        Depot depot = null;
        // Returns null when nothing is selected; otherwise the cast relies on the combo holding
        // only Depot items.
        if (depotCombo.getSelectedItem() != null)
        {
            depot = (Depot) depotCombo.getSelectedItem();
        }
        return depot;
    }

    public Customer getFromCustomer()
    {
        return beanCustomerSearch1.getCustomer();
    }

    public Customer getToCustomer()
    {
        return beanCustomerSearch2.getCustomer();
    }

    public int getSign()
    {
        // jRadioButton1 ("Positive balances") gives 0; anything else gives 1. Because
        // jRadioButton1 starts selected, the default is 0.
        if (jRadioButton1.isSelected())
            return 0;
        else
            return 1;
    }

    public BigDecimal getAmount()
    {
        try
        {
            // The text is parsed as typed, so "12.50" becomes a BigDecimal of 12.50 with scale 2.
            return new BigDecimal(amount.getText());
        }
        catch (NumberFormatException num)
        {
            // Turns a parse failure such as "abc" into an ApplicationException carrying a message
            // for the user.
            throw new ApplicationException("Please enter a valid amount!");
        }
    }

    public String getDescription()
    {
        return description.getText();
    }

    private void initComponents()
    {
        buttonGroup1 = new ButtonGroup();
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        jLabel2 = new JLabel();
        jRadioButton1 = new JRadioButton();
        jRadioButton2 = new JRadioButton();
        jLabel4 = new JLabel();
        beanCustomerSearch1 = new beanCustomerSearch();
        beanCustomerSearch2 = new beanCustomerSearch();
        depotCombo = new OmniCombo<Object>();
        jLabel5 = new JLabel();
        amount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        description = new FocusFormattedTextField(Helper.getFormatString());

        // Column 1 holds right-aligned labels and column 2 holds left-aligned inputs. Rows run
        // from depot (1) through from (2), to (3), the two sign buttons (4 and 5) and the amount
        // (6) to the description (7).
        setLayout(new GridBagLayout());

        jLabel1.setText("Depot:");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jLabel1, gridBagConstraints);

        jLabel3.setText("From:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jLabel3, gridBagConstraints);

        jLabel2.setText("Description:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jLabel2, gridBagConstraints);

        buttonGroup1.add(jRadioButton1);
        // Starts on positive balances, which matches the initial "Discount" description set below.
        jRadioButton1.setSelected(true);
        jRadioButton1.setText("Positive balances");
        // The empty border and zero margin remove the button's padding so it lines up with the
        // other column-2 inputs.
        jRadioButton1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton1.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jRadioButton1ActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jRadioButton1, gridBagConstraints);

        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setText("Negative balances");
        jRadioButton2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton2.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton2.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jRadioButton2ActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jRadioButton2, gridBagConstraints);

        jLabel4.setText("To:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jLabel4, gridBagConstraints);

        // The customer pickers get no insets, unlike the other cells.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(beanCustomerSearch1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(beanCustomerSearch2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        // Only the depot combo stretches to the full width of column 2.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(depotCombo, gridBagConstraints);

        jLabel5.setText("Cut off amount:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jLabel5, gridBagConstraints);

        amount.setColumns(10);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(amount, gridBagConstraints);

        description.setColumns(15);
        // Default description for the initially selected positive-balance option.
        description.setText("Discount");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(description, gridBagConstraints);
    }

    private void jRadioButton2ActionPerformed(ActionEvent evt)
    {
        // Choosing negative balances replaces whatever description was typed with "CR Adjustment".
        description.setText("CR Adjustment");
    }

    private void jRadioButton1ActionPerformed(ActionEvent evt)
    {
        // Choosing positive balances restores "Discount", overwriting any edited text.
        description.setText("Discount");
    }
}
