/*
 * Builds the selection form and turns each Swing event into a named property change of this panel,
 * which the wizard step listens for. The customer and depot radios share one group, as do the
 * list-only and exclude radios. Each mode switch re-enables the fields for that mode. It then
 * publishes the current list again, so the list's property name always matches the mode in force.
 */
package ie.torletec.hire.calc.wizard.ui;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.sales.CustomerList;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DescriptionComparator;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * First panel of the continuing hire wizard: run the calculation for one customer (or all
 * customers) or for a depot (or all depots) and account type, optionally limited to or excluding
 * a customer list. Each choice is published as a property change of this panel: customer_type,
 * customer, depot_type, depot, account_type, list (depot mode), cust_list (customer mode), all (no
 * list) and exclude.
 */
public class ContinuingHireStep1Panel extends JPanel
{
	private static final String NO_LIST = "-- No List --";
	private static final String ALL_ACCOUNT_TYPES = "All";

	private final JRadioButton rdoCustomer = new JRadioButton("Customer");
	private final JRadioButton rdoDepot = new JRadioButton("Depot");
	private final beanCustomerSearch beanCustomer = new beanCustomerSearch();
	private final OmniCombo<Depot> cboDepot = new OmniCombo<Depot>();
	private final JComboBox cboAccountType = new JComboBox(new String[] { ALL_ACCOUNT_TYPES, "Cash", "Account" });
	private final JComboBox cboList = new JComboBox();
	private final JRadioButton rdoListOnly = new JRadioButton("List Only");
	private final JRadioButton rdoExcludeList = new JRadioButton("Exclude List");

	public ContinuingHireStep1Panel()
	{
		initComponents();
		init();
	}

	/**
	 * The default selections are made before any listener is added, so the starting state is not
	 * published. Only later user changes fire events.
	 */
	private void init()
	{
		cboDepot.init(Depot.class, new String[] { "descr" }, new DescriptionComparator(), true);
		DefaultComboBoxModel lists = new DefaultComboBoxModel();
		// The no-list entry is added first, at index 0, so the list combo starts with no list
		// chosen.
		lists.addElement(NO_LIST);
		DCSTableModel names = CustomerList.modelGetAllListNames();
		for (int i = 0; i < names.getRowCount(); i++)
		{
			// Names are trimmed so that trailing padding is not carried into the list property.
			lists.addElement(String.valueOf(names.getValueAt(i, 0)).trim());
		}
		cboList.setModel(lists);
		rdoCustomer.setSelected(true);
		rdoListOnly.setSelected(true);
		enableForType();

		rdoCustomer.addItemListener(e -> typeChanged(e, "customer_type"));
		rdoDepot.addItemListener(e -> typeChanged(e, "depot_type"));
		beanCustomer.addPropertyChangeListener(evt ->
		{
			// The search bean raises other property changes too. Only its Customer change is
			// passed on, with the bean's current customer as the new value.
			if ("Customer".equals(evt.getPropertyName()))
			{
				firePropertyChange("customer", null, beanCustomer.getCustomer());
			}
		});
		cboDepot.addItemListener(e ->
		{
			// Item listeners also see the DESELECTED event of the item being replaced. Checking
			// for SELECTED publishes each choice once.
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				firePropertyChange("depot", null, cboDepot.getSelectedItem());
			}
		});
		cboAccountType.addItemListener(e ->
		{
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				// "All" is sent as null, which the step reads as no account type. Any other choice
				// is sent as its text, such as "Cash".
				firePropertyChange("account_type", null, ALL_ACCOUNT_TYPES.equals(e.getItem()) ? null : e.getItem());
			}
		});
		cboList.addItemListener(e ->
		{
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				fireList();
			}
		});
		// This fires on both selection and deselection. Picking "List Only" deselects "Exclude
		// List", so exclude false is published. The old value is always the opposite of the new
		// one, so every event goes through.
		rdoExcludeList.addItemListener(e -> firePropertyChange("exclude", !rdoExcludeList.isSelected(), rdoExcludeList.isSelected()));
	}

	/**
	 * The list is fired again after the type change because the list's property name depends on
	 * which mode radio is selected.
	 */
	private void typeChanged(ItemEvent e, String property)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			enableForType();
			firePropertyChange(property, false, true);
			fireList();
		}
	}

	private void fireList()
	{
		Object list = cboList.getSelectedItem();
		// A null selection or the no-list entry is published as "all", which clears any list held
		// by the listener.
		if (list == null || NO_LIST.equals(list))
		{
			firePropertyChange("all", false, true);
		}
		else
		{
			// The old value is null, so the event fires even when the same list is chosen again.
			firePropertyChange(rdoDepot.isSelected() ? "list" : "cust_list", null, list);
		}
	}

	private void enableForType()
	{
		boolean customer = rdoCustomer.isSelected();
		beanCustomer.setEnabled(customer);
		cboDepot.setEnabled(!customer);
		cboAccountType.setEnabled(!customer);
	}

	private void initComponents()
	{
		setLayout(new BorderLayout());
		ButtonGroup grpType = new ButtonGroup();
		grpType.add(rdoCustomer);
		grpType.add(rdoDepot);
		ButtonGroup grpList = new ButtonGroup();
		grpList.add(rdoListOnly);
		grpList.add(rdoExcludeList);

		JPanel pnlSelect = new JPanel(new GridBagLayout());
		addCell(pnlSelect, rdoCustomer, 0, 0);
		addCell(pnlSelect, beanCustomer, 1, 0);
		addCell(pnlSelect, rdoDepot, 0, 1);
		addCell(pnlSelect, cboDepot, 1, 1);
		addCell(pnlSelect, new JLabel("Account Type:"), 0, 2);
		addCell(pnlSelect, cboAccountType, 1, 2);
		addCell(pnlSelect, new JLabel("Customer List:"), 0, 3);
		addCell(pnlSelect, cboList, 1, 3);
		JPanel pnlListMode = new JPanel();
		pnlListMode.add(rdoListOnly);
		pnlListMode.add(rdoExcludeList);
		addCell(pnlSelect, pnlListMode, 1, 4);

		JPanel pnlNorth = new JPanel();
		pnlNorth.add(pnlSelect);
		add(pnlNorth, BorderLayout.NORTH);
	}

	private void addCell(JPanel panel, JComponent component, int x, int y)
	{
		component.setFont(new Font("Dialog", Font.PLAIN, 11));
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x;
		c.gridy = y;
		c.anchor = GridBagConstraints.WEST;
		// Column 0 holds labels at their natural size. Column 1 holds inputs, which stretch to the
		// column's width.
		c.fill = x == 1 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
		c.insets = new Insets(1, 1, 1, 1);
		panel.add(component, c);
	}
}
