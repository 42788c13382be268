/*
 * Filter panel for choosing which contracts the continuing-hire run covers: depot, account type,
 * end date, invoice kinds, and a customer list to include only or to exclude. It keeps no filter
 * state of its own. Each control's listener re-fires its change as a property change on this
 * panel, named "depot", "account_type", "Date", "rental", "exclude" or "list", so the owner
 * registers a PropertyChangeListener here to follow the choices. The constructor builds and wires
 * the controls in initComponents and only then calls init, which fills the depot and list combos
 * and sets the end date.
 */
package ie.torletec.hire.calc.wizard.ui;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.CustomerList;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DescriptionComparator;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ContinuingHireSelectContracts extends JPanel
{

    /**
     * Customer list used with the List Only / Exclude List choice; its selection is reported as
     * "list".
     */
    private OmniCombo<CustomerList> list;

    private OmniCombo<Depot> depot;
    private beanDatePicker endDate;
    /**
     * Groups listOnly and excludeList so that only one is selected, and picking one deselects the
     * other.
     */
    private ButtonGroup grpCustomerList;
    /**
     * Account type choice, reported as "account_type".
     */
    private JComboBox<String> jComboBox1;
    private JLabel jLabel1;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel26111;
    private JPanel jPanel1;
    /**
     * Has no listener of its own: selecting it deselects excludeList through the group, and that
     * DESELECTED event is what reports the change.
     */
    private JRadioButton listOnly;
    private JPanel pnlSelectDetails;
    /**
     * Starts selected, and toggling it fires "rental". The sales box beside it starts selected and
     * disabled with no listener, so it never changes and never reports.
     */
    private JCheckBox rentalInvoices;
    private JCheckBox salesInvoices;
    private JRadioButton excludeList;

    /**
     * Creates new form ContinuingHireSelectContracts
     */
    public ContinuingHireSelectContracts()
    {
        super();

        // Order matters: init uses depot, list and endDate, which stay null until initComponents
        // creates them.
        this.initComponents();
        this.init();
    }

    public void init()
    {
        // Depots are shown by their "descr" property and sorted with DescriptionComparator; the
        // list combo below uses "list_name" the same way.
        depot.init(Depot.class, new String[]
        { "descr" }, new DescriptionComparator(),
                    true);
        
        this.list.init(CustomerList.class, new String[]{"list_name"}, new DescriptionComparator(), true);
        // The end date starts at SystemInfo's operating date, and by this point the picker's
        // listener is already attached.
        this.endDate.setDate(SystemInfo.getOperatingDate());
        
    }

    private void initComponents()
    {
        GridBagConstraints gridBagConstraints;

        grpCustomerList = new ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        pnlSelectDetails = new javax.swing.JPanel();
        jLabel26111 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        salesInvoices = new javax.swing.JCheckBox();
        jLabel13 = new javax.swing.JLabel();
        rentalInvoices = new javax.swing.JCheckBox();
        listOnly = new javax.swing.JRadioButton();
        excludeList = new javax.swing.JRadioButton();
        jLabel14 = new javax.swing.JLabel();
        depot = new OmniCombo<Depot>();
        endDate = new ie.galrirel.beans.beanDatePicker();
        jComboBox1 = new javax.swing.JComboBox();
        list = new OmniCombo<CustomerList>();
        
        // pnlSelectDetails is a grid with labels right-aligned in column 0 and controls in column
        // 1. Rows 0 to 5 hold depot, account type, end date, sales, rental and the list choice,
        // and the grid sits inside jPanel1 at the top of this panel.
        setLayout(new java.awt.BorderLayout());

        pnlSelectDetails.setLayout(new java.awt.GridBagLayout());

        // Font style 0 is Font.PLAIN, giving 11-point plain Dialog text, which is the same for
        // every label and button here.
        jLabel26111.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel26111.setText("Depot:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
        pnlSelectDetails.add(jLabel26111, gridBagConstraints);

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel1.setText("Account Type:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
        pnlSelectDetails.add(jLabel1, gridBagConstraints);

        salesInvoices.setFont(new java.awt.Font("Dialog", 0, 11));
        // Selected and disabled, and given no listener, so the sales box stays fixed on.
        salesInvoices.setSelected(true);
        salesInvoices.setText("Sales Invoices");
        salesInvoices.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
        pnlSelectDetails.add(salesInvoices, gridBagConstraints);

        jLabel13.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel13.setText("End Date:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
        pnlSelectDetails.add(jLabel13, gridBagConstraints);

        rentalInvoices.setFont(new java.awt.Font("Dialog", 0, 11));
        // It is set selected before the listener is added, so this starting state fires no
        // "rental" event.
        rentalInvoices.setSelected(true);
        rentalInvoices.setText("Rental Invoices");
        rentalInvoices.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rentalInvoicesItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
        pnlSelectDetails.add(rentalInvoices, gridBagConstraints);

        // Joining the group is what makes List Only and Exclude List exclusive.
        grpCustomerList.add(listOnly);
        listOnly.setFont(new java.awt.Font("Dialog", 0, 11));
        listOnly.setText("List Only");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
        pnlSelectDetails.add(listOnly, gridBagConstraints);

        grpCustomerList.add(excludeList);
        excludeList.setFont(new java.awt.Font("Dialog", 0, 11));
        // Exclude List starts selected before its listener exists, so no "exclude" event is sent
        // for the default.
        excludeList.setSelected(true);
        excludeList.setText("Exclude List");
        excludeList.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                excludeListItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Row 5 differs from the rows above: Exclude List sits in column 0, List Only in column 1
        // and the customer list combo in column 2.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
        pnlSelectDetails.add(excludeList, gridBagConstraints);

        jLabel14.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel14.setText("Include:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
        pnlSelectDetails.add(jLabel14, gridBagConstraints);
        
        depot.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                depotItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
        pnlSelectDetails.add(depot, gridBagConstraints);

        endDate.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                endDatePropertyChange(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
        pnlSelectDetails.add(endDate, gridBagConstraints);

        // The model is set before the listener, so its initial selection, the first item "All",
        // does not fire "account_type".
        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "All", "Cash", "Account" }));
        jComboBox1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox1ItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
        pnlSelectDetails.add(jComboBox1, gridBagConstraints);

        list.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                listItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
        pnlSelectDetails.add(list, gridBagConstraints);

        jPanel1.add(pnlSelectDetails);

        add(jPanel1, java.awt.BorderLayout.NORTH);
    }

    private void excludeListItemStateChanged(java.awt.event.ItemEvent evt)
    {
        // The boolean form of firePropertyChange fires only when the old and new values differ,
        // which holds in both branches. For example, clicking List Only deselects this button,
        // which gives DESELECTED and an "exclude" change from true to false.
        if (evt.getStateChange() == ItemEvent.SELECTED)
        {
            this.firePropertyChange("exclude", false, true);
        } else if (evt.getStateChange() == ItemEvent.DESELECTED)
        {
            this.firePropertyChange("exclude", true, false);
        }
    }

    private void listItemStateChanged(java.awt.event.ItemEvent evt)
    {
        // Only SELECTED events are forwarded, with the chosen item as the new value, and the null
        // old value means the event is never dropped as unchanged.
        if (evt.getStateChange() == ItemEvent.SELECTED)
        {
            this.firePropertyChange("list", null, evt.getItem());
        }
    }

    private void rentalInvoicesItemStateChanged(
            java.awt.event.ItemEvent evt)
    {
        // Maps the check box state to a boolean "rental" change: SELECTED gives false to true, and
        // DESELECTED gives true to false.
        if (evt.getStateChange() == ItemEvent.SELECTED)
        {
            this.firePropertyChange("rental", false, true);
        } else if (evt.getStateChange() == ItemEvent.DESELECTED)
        {
            this.firePropertyChange("rental", true, false);
        }
    }

    private void endDatePropertyChange(java.beans.PropertyChangeEvent evt)
    {
        // Any other property change from the picker is ignored. A "Date" change is re-fired under
        // the same name with the new date and a null old value, so it is never dropped as
        // unchanged.
        if (evt.getPropertyName() == "Date")
        {
            this.firePropertyChange("Date", null, evt.getNewValue());
        }
    }

    private void jComboBox1ItemStateChanged(java.awt.event.ItemEvent evt)
    {
        // Forwards the chosen text, "All", "Cash" or "Account", and ignores the deselection of the
        // previous item.
        if (evt.getStateChange() == ItemEvent.SELECTED)
        {
            this.firePropertyChange("account_type", null, evt.getItem());
        }
    }

    private void depotItemStateChanged(java.awt.event.ItemEvent evt)
    {
        // Forwards the selected depot item as "depot", and ignores deselection events.
        if (evt.getStateChange() == ItemEvent.SELECTED)
        {
            this.firePropertyChange("depot", null, evt.getItem());
        }
    }
}
