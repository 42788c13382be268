/*
 * Collects search filters for contract movements: a depot combo and a contract number field, a
 * customer search with a read-only name and address display, an all-movements checkbox and a
 * Search button. It keeps no filter state of its own; each widget change is re-fired as a bound
 * property of the panel named "location", "contract", "Customer", "all_movements" or "search". A
 * listener such as ContractMovementSearchIFrame stores the first four and reloads on "search", so
 * the property names here must match the ones that listener checks.
 */
package ie.torletec.hire.jobcard.ui;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DescriptionComparator;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ContractMovementSearchPanel extends JPanel 
{
	private JLabel jLabel1;
	private JCheckBox allMovements;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JButton search;
	private JLabel jLabel2;
	private JLabel jLabel12;
	private JPanel jPanel1;
	private JPanel jPanel8;
	private JPanel jPanel9;
	private JFormattedTextField contract;
	private JLabel jLabel15;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JLabel jLabel3;
	private beanCustomerSearch beanSearch;
	private OmniCombo location;
	private beanNameAddress beanNameAddress;
	private JPanel jPanel4;

	public ContractMovementSearchPanel() 
	{
		initComponents();
		// Setting the action after initComponents replaces the placeholder button text with the
		// action's name, icon and mnemonic.
		search.setAction(new Search());
		
		// Fills the combo with Depot entries shown by their descr field and ordered by
		// DescriptionComparator.
		location.init(Depot.class, new String[]{"descr"}, new DescriptionComparator(), false);
		
		// Deferred so the checkbox is ticked after the constructor returns, by which time the
		// owning frame has added itself as a listener; the resulting item event then reaches it as
		// all_movements = true.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				allMovements.setSelected(true);
			}
		});
	}

	/**
	 * Builds three side-by-side cells in a one-row grid: a Contract box with the location and
	 * contract inputs, a Customer box, and a column holding the checkbox above the Search button.
	 */
	private void initComponents() 
	{
		jPanel5 = new JPanel();
		jPanel7 = new JPanel();
		jPanel6 = new JPanel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		location = new OmniCombo();
		contract = new JFormattedTextField();
		jPanel3 = new JPanel();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		beanSearch = new beanCustomerSearch();
		beanNameAddress = new beanNameAddress();
		jLabel12 = new JLabel();
		jLabel15 = new JLabel();
		jPanel2 = new JPanel();
		jPanel4 = new JPanel();
		search = new JButton();
		jPanel8 = new JPanel();
		jPanel9 = new JPanel();
		allMovements = new JCheckBox();

		setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

		jPanel5.setLayout(new java.awt.GridLayout(1, 0));

		jPanel7.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

		jPanel7.setBorder(BorderFactory.createTitledBorder("Contract"));
		jPanel6.setLayout(new java.awt.GridBagLayout());


		jLabel2.setText("Location:");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		jPanel6.add(jLabel2, gridBagConstraints);

		jLabel3.setText("Contract:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		jPanel6.add(jLabel3, gridBagConstraints);

		location.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				locationItemStateChanged(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		jPanel6.add(location, gridBagConstraints);

		contract.setColumns(7);
		contract.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent evt)
			{
				contractFocusLost(evt);
			}
		});
		contract.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent evt)
			{
				contractKeyPressed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		jPanel6.add(contract, gridBagConstraints);

		jPanel7.add(jPanel6);

		jPanel5.add(jPanel7);

		jPanel3.setLayout(new java.awt.GridLayout(1, 0));

		jPanel1.setLayout(new java.awt.GridBagLayout());

		jPanel1.setBorder(BorderFactory.createTitledBorder("Customer") );
		jLabel1.setText("Customer:");
		jPanel1.add(jLabel1, new java.awt.GridBagConstraints());

		beanSearch.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				beanSearchPropertyChange(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		// The customer search spans grid rows 0 and 1, and the name and address display below it
		// spans rows 2 to 5 beside the Name and Address labels.
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.9;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		jPanel1.add(beanSearch, gridBagConstraints);

		// Disabled because it only shows the customer picked in beanSearch, which
		// beanSearchPropertyChange fills in.
		beanNameAddress.setEnabled(false);
		beanNameAddress.setMinimumSize(new java.awt.Dimension(200, 100));
		beanNameAddress.setPreferredSize(new java.awt.Dimension(200, 100));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		jPanel1.add(beanNameAddress, gridBagConstraints);

		jLabel12.setFont(new java.awt.Font("Dialog", 0, 11));
		jLabel12.setText("Name:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		jPanel1.add(jLabel12, gridBagConstraints);

		jLabel15.setFont(new java.awt.Font("Dialog", 0, 11));
		jLabel15.setText("Address:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		jPanel1.add(jLabel15, gridBagConstraints);

		jPanel3.add(jPanel1);

		jPanel5.add(jPanel3);

		jPanel2.setLayout(new java.awt.BorderLayout());

		jPanel4.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

		search.setText("jButton1");
		jPanel4.add(search);

		jPanel2.add(jPanel4, java.awt.BorderLayout.SOUTH);

		jPanel8.setLayout(new java.awt.BorderLayout());

		jPanel9.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

		allMovements.setText("Show all movements?");
		allMovements.setBorder(BorderFactory.createEmptyBorder(0,0,0,0) );
		allMovements.setMargin(new java.awt.Insets(0, 0, 0, 0));
		allMovements.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				allMovementsItemStateChanged(evt);
			}
		});
		jPanel9.add(allMovements);

		jPanel8.add(jPanel9, java.awt.BorderLayout.SOUTH);

		jPanel2.add(jPanel8, java.awt.BorderLayout.CENTER);

		jPanel5.add(jPanel2);

		add(jPanel5);

	}
	
	/**
	 * Runs on every loss of focus. Text that does not parse, including an empty field, sends null,
	 * so leaving the field blank removes the contract filter, while "120" sends 120. With an old
	 * value of null the event is always delivered.
	 */
	private void contractFocusLost(FocusEvent evt)
	{
		contract.getText();
		Integer ct = null;
		try
		{
			ct = Integer.parseInt(contract.getText());
		}
		catch(NumberFormatException num)
		{
			// not a number: clear the contract filter
			ct = null;
		}
		
		this.firePropertyChange("contract", null, ct);
	}

	/**
	 * Old and new values are always opposite, so each toggle reaches listeners; other state
	 * changes send nothing.
	 */
	private void allMovementsItemStateChanged(ItemEvent evt)
	{
		int type = evt.getStateChange();
		if (type == ItemEvent.SELECTED)
			this.firePropertyChange("all_movements",false, true);
		else if (type == ItemEvent.DESELECTED)
			this.firePropertyChange("all_movements",true, false);
			
	}

	/**
	 * Enter sends the parsed number at once. Unlike leaving the field, text that does not parse
	 * here raises an ApplicationException with a message instead of clearing the filter.
	 */
	private void contractKeyPressed(KeyEvent evt)
	{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			try
			{
				this.firePropertyChange("contract",null, Integer.parseInt(contract.getText()));
			}
			catch(NumberFormatException num)
			{
				throw new ApplicationException("Please enter a proper contract code!");
			}
		}
	}

	/**
	 * Only SELECTED item events are forwarded, passing the chosen item itself, which the frame
	 * casts to Depot; deselection of the previous item sends nothing.
	 */
	private void locationItemStateChanged(ItemEvent evt)
	{
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			try
			{
				this.firePropertyChange("location",null, evt.getItem());
			}
			catch(NumberFormatException num)
			{
				throw new ApplicationException("Please enter a proper contract code!");
			}
		}
	}

	/**
	 * Forwards only "Customer" changes, keeping the bean's old value. It then mirrors the
	 * customer's name and address into the display, clearing both when the customer is null.
	 */
	private void beanSearchPropertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName() == "Customer")
		{
			Customer customer = (Customer)evt.getNewValue();
			firePropertyChange(evt.getPropertyName(), evt.getOldValue(), customer);
			
			if (customer == null)
			{
				beanNameAddress.setNameText(null);
				beanNameAddress.setAddress(null);
			}
			else
			{
				beanNameAddress.setNameText(customer.getName());
				beanNameAddress.setAddress(customer.getAddress());
			}	
		}
	}
	
	/**
	 * Fires false to true each time, values that always differ, so every press reaches listeners
	 * as a "search" event.
	 */
	private class Search extends AbstractAction
	{
		public Search()
		{
			super("Search", new ImageIcon(Search.class.getResource("/ie/galrirel/icons/16x16/shadow/refresh.png")));
			putValue(MNEMONIC_KEY, new Integer('S'));
		}
		public void actionPerformed(ActionEvent e)
		{
			ContractMovementSearchPanel.this.firePropertyChange("search", false, true);
		}
	}
}
