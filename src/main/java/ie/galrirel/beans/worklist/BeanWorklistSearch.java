/*
 * Lays out a worklist search panel as labelled grid rows whose set depends on the search type
 * given to the constructor, and loads the fixed lists when a database connection is up. Each
 * criterion change is reported through fireAction to the single registered action listener. The
 * site and department group lists follow the customer and department chosen. Getters turn each
 * criterion into an entity, number, date or flag, giving null or false where a criterion is empty
 * or its field isn't built for this search type.
 */
package ie.galrirel.beans.worklist;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.PointOfHireUI.worklist.ComboWorklistStatus;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.LineStatus;
import ie.galrirel.accounts.common.LineType;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanPlantSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.torletec.hire.ComboDriver;
import ie.torletec.hire.Driver;
import ie.torletec.hire.HireDept;
import ie.torletec.hire.HireDeptGroup;
import ie.torletec.hire.SingleItem;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The criteria of a worklist search: the date range, customer and site, line type, sales
 * department and group, and either the hire department and group (the lines not yet on a worklist,
 * SEARCH_LINES) or the driver, truck and status of the worklists, with completed ones left out on
 * request (SEARCH_WORKLISTS). Every criterion left empty matches all. A change of criterion is told
 * to the one action listener.
 */
public class BeanWorklistSearch extends JPanel
{
	/** Criteria for the hire lines that can be put on a worklist. */
	public static final int SEARCH_LINES = 1;
	/** Criteria for the worklists made. */
	public static final int SEARCH_WORKLISTS = 2;

	private final beanDatePicker beanFromDate = new beanDatePicker();
	private final beanDatePicker beanToDate = new beanDatePicker();
	private final beanCustomerSearch beanCustomer = new beanCustomerSearch();
	private final JComboBox cboSite = new JComboBox();
	private final JComboBox cboLineType = new JComboBox();
	private final JComboBox cboDepartment = new JComboBox();
	private final JComboBox cboDeptGroup = new JComboBox();
	private final JComboBox cboHireDept = new JComboBox();
	private final JComboBox cboHireDeptGroup = new JComboBox();
	/**
	 * These four are created only for SEARCH_WORKLISTS and stay null otherwise, which the getters
	 * for driver, truck, status and the completed flag check.
	 */
	private ComboDriver cboDriver;
	private beanPlantSearch beanTruck;
	private ComboWorklistStatus cboStatus;
	private JCheckBox chkExcludeConfirmed;

	private ActionListener listener = null;

	private int row = 0;

	public BeanWorklistSearch(int searchType)
	{
		super(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder("Search"));

		addRow("From", beanFromDate);
		addRow("To", beanToDate);
		addRow("Customer", beanCustomer);
		addRow("Site", cboSite);
		addRow("Line Type", cboLineType);
		addRow("Department", cboDepartment);
		addRow("Dept Group", cboDeptGroup);
		// Any search type other than SEARCH_WORKLISTS, not only SEARCH_LINES, gets the hire
		// department rows instead of the worklist ones.
		if (searchType == SEARCH_WORKLISTS)
		{
			cboDriver = new ComboDriver();
			beanTruck = new beanPlantSearch();
			cboStatus = new ComboWorklistStatus("All");
			chkExcludeConfirmed = new JCheckBox("Exclude completed");
			addRow("Driver", cboDriver);
			addRow("Truck", beanTruck);
			addRow("Status", cboStatus);
			addRow("", chkExcludeConfirmed);
		}
		else
		{
			addRow("Hire Dept", cboHireDept);
			addRow("Hire Dept Group", cboHireDeptGroup);
		}

		if (DBConnection.isConnected())
		{
			DCSComboBoxModel types = LineType.getComboModel();
			// A blank entry goes in at index 0, ahead of the line types loaded.
			types.insertElementAt("", null, 0);
			cboLineType.setModel(types);
			cboDepartment.setModel(Department.getComboModel());
			cboHireDept.setModel(Helper.buildDCSComboFromSQL("select nsuk, descr from hire_dept order by descr", "descr", "nsuk"));
			cboHireDeptGroup.setModel(Helper.buildDCSComboFromSQL("select nsuk, descr from hire_dept_group order by descr", "descr", "nsuk"));
		}
		// No criterion starts chosen; in worklist mode the hire combos are never added to the
		// panel, so they stay at -1 and getHireDept and getHireDeptGroup give null.
		cboLineType.setSelectedIndex(-1);
		cboDepartment.setSelectedIndex(-1);
		cboHireDept.setSelectedIndex(-1);
		cboHireDeptGroup.setSelectedIndex(-1);

		beanCustomer.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				// Sites are reloaded before the listener hears of the change, so it reads the new
				// customer with no site chosen.
				loadSites();
				fireAction("Customer");
			}
		});
		cboDepartment.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Department dept = getDepartment();
				// A department change rebuilds the group list for that department, or empties it,
				// and clears the group before the listener is told.
				cboDeptGroup.setModel(dept == null ? new DefaultComboBoxModel() : DepartmentGroup.getComboModel(dept.getNsuk()));
				cboDeptGroup.setSelectedIndex(-1);
				fireAction("Department");
			}
		});
		// One listener serves both pickers, for their "Date" property only; both report the
		// command "Date", so the listener can't tell which end of the range moved.
		PropertyChangeListener dateChanged = new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				fireAction("Date");
			}
		};
		beanFromDate.addPropertyChangeListener("Date", dateChanged);
		beanToDate.addPropertyChangeListener("Date", dateChanged);
		ActionListener changed = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Passes the source's own action command on; for a plain JComboBox that is
				// comboBoxChanged by default, not the criterion's name.
				fireAction(e.getActionCommand());
			}
		};
		cboSite.addActionListener(changed);
		cboLineType.addActionListener(changed);
		cboDeptGroup.addActionListener(changed);
		cboHireDept.addActionListener(changed);
		cboHireDeptGroup.addActionListener(changed);
		if (searchType == SEARCH_WORKLISTS)
		{
			cboDriver.addActionListener(changed);
			cboStatus.addActionListener(changed);
			chkExcludeConfirmed.addActionListener(changed);
		}
	}

	/**
	 * The bean has one action listener; a second throws TooManyListenersException.
	 */
	public synchronized void addActionListener(ActionListener l) throws TooManyListenersException
	{
		// Even the same listener again is refused, as only a null field counts as free.
		if (listener != null)
			throw new TooManyListenersException();
		listener = l;
	}

	public synchronized void removeActionListener(ActionListener l)
	{
		// A listener other than the one held is ignored, leaving the held one in place.
		if (listener == l)
			listener = null;
	}

	private void fireAction(String command)
	{
		// Events are dropped while no listener is registered; the event's source is this panel,
		// not the field that changed.
		if (listener != null)
			listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
	}

	private void addRow(String label, Component field)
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

	private void loadSites()
	{
		Customer customer = getCustomer();
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		if (customer != null)
		{
			// Sites are fetched by the customer's code and the combo holds the site objects
			// themselves, which getCustomerSite casts back; with no customer the list is empty.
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
		// The shadow's text is trimmed and parsed, so " 7" gives 7; text that isn't a whole number
		// throws NumberFormatException.
		return o == null ? null : Integer.valueOf(o.toString().trim());
	}

	public Date getFromDate()
	{
		return beanFromDate.getDate();
	}

	public Date getToDate()
	{
		return beanToDate.getDate();
	}

	public Customer getCustomer()
	{
		return beanCustomer.getCustomer();
	}

	public CustomerSite getCustomerSite()
	{
		return (CustomerSite) cboSite.getSelectedItem();
	}

	/** The line type (nsuk of line_type), or null for all. */
	public Integer getLineType()
	{
		return key(cboLineType);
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

	public Driver getDriver()
	{
		return cboDriver == null ? null : cboDriver.getDriver();
	}

	public SingleItem getTruck()
	{
		// Only a single item counts as a truck; any other object chosen in the plant search gives
		// null, as does lines mode.
		if (beanTruck == null || !(beanTruck.getSelectedObject() instanceof SingleItem))
			return null;
		return (SingleItem) beanTruck.getSelectedObject();
	}

	public LineStatus getStatus()
	{
		return cboStatus == null ? null : cboStatus.getStatus();
	}

	public boolean isConfirmedExcluded()
	{
		// False in lines mode, where the checkbox is not built; otherwise, whether it is ticked.
		return chkExcludeConfirmed != null && chkExcludeConfirmed.isSelected();
	}
}
