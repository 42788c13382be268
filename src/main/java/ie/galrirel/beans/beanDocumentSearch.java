/*
 * Lays out the criteria of a document search as labelled rows in a grid and loads the fixed lists
 * from the database when connected. The site and department group lists follow the customer and
 * department chosen. Getters turn each criterion into an entity or number, with null for one left
 * empty. Combos holding database keys are read through key(), which parses the chosen entry's
 * shadow and looks the entity up by that number. Subclasses append their own rows with addRow and
 * extend clear().
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSComboBoxModel;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.HireDept;
import ie.torletec.hire.HireDeptGroup;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.SingleItem;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The criteria of a document search: location and number, customer and site, plant (asset
 * register, plant description or single item), product type, sales department and group, hire
 * department and group. Every criterion left empty matches all. The Search button fires the
 * property "Search"; Enter in the number field fires "Number", to go straight to that document.
 */
public class beanDocumentSearch extends JPanel
{
	private final JComboBox cboLocation = new JComboBox();
	private final JTextField txtNumber = new JTextField(8);
	private final beanCustomerSearch customerSearch = new beanCustomerSearch();
	private final JComboBox cboSite = new JComboBox();
	private final beanPlantSearch plantSearch = new beanPlantSearch();
	private final beanProductTypeSearch productTypeSearch = new beanProductTypeSearch();
	private final JComboBox cboDepartment = new JComboBox();
	private final JComboBox cboDeptGroup = new JComboBox();
	private final JComboBox cboHireDept = new JComboBox();
	private final JComboBox cboHireDeptGroup = new JComboBox();
	private final JButton btnSearch = new JButton("Search");
	private final JButton btnClear = new JButton("Clear");

	/**
	 * The grid row the next addRow uses; the ten rows of this class take 0 to 9, so a subclass's
	 * first row lands on 10.
	 */
	private int row = 0;

	public beanDocumentSearch()
	{
		super(new GridBagLayout());

		addRow("Location", cboLocation);
		addRow("Number", txtNumber);
		addRow("Customer", customerSearch);
		addRow("Site", cboSite);
		addRow("Plant", plantSearch);
		addRow("Product Type", productTypeSearch);
		addRow("Department", cboDepartment);
		addRow("Dept Group", cboDeptGroup);
		addRow("Hire Dept", cboHireDept);
		addRow("Hire Dept Group", cboHireDeptGroup);

		// Without a connection these combos keep their empty default models, so their getters give
		// null.
		if (DBConnection.isConnected())
		{
			cboLocation.setModel(Depot.getCBM());
			cboDepartment.setModel(Department.getComboModel());
			cboHireDept.setModel(Helper.buildDCSComboFromSQL("select nsuk, descr from hire_dept order by descr", "descr", "nsuk"));
			cboHireDeptGroup.setModel(Helper.buildDCSComboFromSQL("select nsuk, descr from hire_dept_group order by descr", "descr", "nsuk"));
		}
		// Runs before any listener below is registered, so the initial emptying fires none of
		// them; in a subclass the overriding clear() runs here too.
		clear();

		txtNumber.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The old value passed is null, so the event fires on every Enter, even for the
				// same number twice; the new value is null when the text isn't a whole number.
				firePropertyChange("Number", null, getDocumentNumber());
			}
		});
		// Registered for every property of the customer search, so any change it reports rebuilds
		// the site list and drops the chosen site.
		customerSearch.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				loadSites();
			}
		});
		cboDepartment.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Department dept = getDepartment();
				// The group list depends on the department: a chosen department loads its groups
				// by nsuk, no department leaves an empty list, and in both cases no group is
				// chosen.
				cboDeptGroup.setModel(dept == null ? new DefaultComboBoxModel() : DepartmentGroup.getComboModel(dept.getNsuk()));
				cboDeptGroup.setSelectedIndex(-1);
			}
		});
		btnSearch.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Fires on every click, as the old value is null; listeners read the criteria back
				// through the getters.
				firePropertyChange("Search", null, Boolean.TRUE);
			}
		});
		btnClear.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				clear();
			}
		});

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnClear);
		buttons.add(btnSearch);
		addButtons(buttons);
	}

	/** Adds a labelled criterion under the others. */
	protected final void addRow(String label, Component field)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, 4, 2, 4);
		add(new JLabel(label), c);
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		add(field, c);
		row++;
	}

	private void addButtons(JPanel buttons)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		// Row 100 keeps the buttons below every criterion row, including those a subclass adds
		// after this constructor, as long as fewer than 100 rows are added.
		c.gridy = 100;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(buttons, c);
	}

	/** Empties every criterion. */
	protected void clear()
	{
		cboLocation.setSelectedIndex(-1);
		txtNumber.setText("");
		customerSearch.setCustomer(null);
		// The site and department group combos get fresh empty models, since their entries belong
		// to the customer and department being cleared; the other combos keep their lists and only
		// lose the selection.
		cboSite.setModel(new DefaultComboBoxModel());
		plantSearch.setSelectedObject(null);
		productTypeSearch.setProductType(null);
		cboDepartment.setSelectedIndex(-1);
		cboDeptGroup.setModel(new DefaultComboBoxModel());
		cboHireDept.setSelectedIndex(-1);
		cboHireDeptGroup.setSelectedIndex(-1);
	}

	private void loadSites()
	{
		Customer customer = getCustomer();
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		if (customer != null)
		{
			// Sites are fetched by the customer's code each time the customer changes, and the
			// combo holds the site objects themselves, which getCustomerSite casts back.
			List sites = CustomerSite.findByCustomer(customer.getCod());
			for (int i = 0; i < sites.size(); i++)
				model.addElement(sites.get(i));
		}
		cboSite.setModel(model);
		cboSite.setSelectedIndex(-1);
	}

	/** The shadow of the combo's chosen entry, or null. */
	private static Object shadow(JComboBox combo)
	{
		// Null when nothing is chosen or the model isn't a DCSComboBoxModel, as with the site
		// combo or a combo left unloaded without a connection.
		if (combo.getSelectedIndex() < 0 || !(combo.getModel() instanceof DCSComboBoxModel))
			return null;
		return ((DCSComboBoxModel) combo.getModel()).getSelectedShadow();
	}

	private static Integer key(JComboBox combo)
	{
		Object o = shadow(combo);
		// The shadow's text is trimmed and parsed, so a shadow of " 12" gives 12; text that isn't
		// a whole number throws NumberFormatException out of the getter.
		return o == null ? null : Integer.valueOf(o.toString().trim());
	}

	public Depot getDocumentLocation()
	{
		return (Depot) shadow(cboLocation);
	}

	/** The number typed, or null. */
	public Integer getDocumentNumber()
	{
		String s = txtNumber.getText().trim();
		if (s.length() == 0)
			return null;
		try
		{
			return Integer.valueOf(s);
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}

	public Customer getCustomer()
	{
		return customerSearch.getCustomer();
	}

	public CustomerSite getCustomerSite()
	{
		return (CustomerSite) cboSite.getSelectedItem();
	}

	public AssetRegister getAssetRegister()
	{
		return plantSearch.getAssetRegister();
	}

	/** The plant description chosen, or that of the single item chosen. */
	public PlantDesc getPlantDesc()
	{
		BusinessObject o = plantSearch.getSelectedObject();
		if (o instanceof PlantDesc)
			return (PlantDesc) o;
		// For a single item, the plant description is looked up by its getPdesc key; any other
		// object chosen gives null.
		if (o instanceof SingleItem)
			return PlantDesc.findbyPK(((SingleItem) o).getPdesc());
		return null;
	}

	public SingleItem getSingleItem()
	{
		BusinessObject o = plantSearch.getSelectedObject();
		return o instanceof SingleItem ? (SingleItem) o : null;
	}

	public ProductType getProductType()
	{
		return productTypeSearch.getProductType();
	}

	public Department getDepartment()
	{
		Integer nsuk = key(cboDepartment);
		return nsuk == null ? null : Department.findbyPK(nsuk);
	}

	public DepartmentGroup getDeptGroup()
	{
		Integer nsuk = key(cboDeptGroup);
		return nsuk == null ? null : DepartmentGroup.findbyPK(nsuk);
	}

	public HireDept getHireDept()
	{
		Integer nsuk = key(cboHireDept);
		return nsuk == null ? null : HireDept.findbyPK(nsuk);
	}

	public HireDeptGroup getHireDeptGroup()
	{
		Integer nsuk = key(cboHireDeptGroup);
		return nsuk == null ? null : HireDeptGroup.findbyPK(nsuk);
	}
}
