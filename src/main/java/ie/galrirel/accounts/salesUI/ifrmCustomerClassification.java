/*
 * Lets the user pick a customer and maintain that customer's classifications, each a sub category
 * shown with its master category. A change reported by the customer search bean reloads the
 * classes list from customer_class for that customer's depot and code, and the table model reads
 * that shared list directly. Add and Delete each write through a CustClassific and then reload the
 * list, so the table shows what was read back rather than the in-memory edit.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.CustClassific;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.SubCategory;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSInternalFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The classifications of a customer (customer_class): each is a sub category under its master
 * category. Classifications are added from the list of sub categories, or deleted.
 */
public class ifrmCustomerClassification extends DCSInternalFrame
{
	private static final String PAGENAME = ifrmCustomerClassification.class.toString();

	private final beanCustomerSearch beanCustomer = new beanCustomerSearch();
	private final JComboBox cboSubCategory = new JComboBox();
	private final JTable tblClasses = new JTable();
	private final ClassModel model = new ClassModel();
	/**
	 * Shared by loadClasses, handleAdd, handleDelete and ClassModel; row i of the table is element
	 * i of this list.
	 */
	private final List<CustClassific> classes = new ArrayList<CustClassific>();

	private ifrmCustomerClassification()
	{
		setTitle("Customer Classification");
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		// The sub categories are read once here, ordered by master category then description, and
		// nothing in this frame reloads them while it stays open.
		cboSubCategory.setModel(new javax.swing.DefaultComboBoxModel(
				SubCategory.LoadList("select * from sub_category order by master_category, description").toArray()));
		cboSubCategory.setRenderer(new DefaultListCellRenderer()
		{
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				// Anything that is not a SubCategory, such as a null, is drawn as a single space;
				// a SubCategory shows both trimmed descriptions joined by " / ", for example
				// "Trade / Retail".
				String text = " ";
				if (value instanceof SubCategory)
					text = ((SubCategory) value).getMasterCategoryDesc().trim() + " / " + ((SubCategory) value).getDesc().trim();
				return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			}
		});
		tblClasses.setModel(model);

		// Any property change from the bean, whatever its name, triggers a full reload of the
		// classifications.
		beanCustomer.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				loadClasses();
			}
		});
		JButton btnAdd = new JButton("Add");
		btnAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleAdd();
			}
		});
		JButton btnDelete = new JButton("Delete");
		btnDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleDelete();
			}
		});

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Customer"));
		top.add(beanCustomer);
		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.LEFT));
		bottom.add(new JLabel("Classification"));
		bottom.add(cboSubCategory);
		bottom.add(btnAdd);
		bottom.add(btnDelete);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(tblClasses), BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		setSize(600, 400);
	}

	public static ifrmCustomerClassification newIFrame()
	{
		ifrmCustomerClassification frm = (ifrmCustomerClassification) reuseFrame(PAGENAME);
		return frm == null ? new ifrmCustomerClassification() : frm;
	}

	public String getStringKey()
	{
		return PAGENAME;
	}

	public String getMenuName()
	{
		return "Customer Classification";
	}

	private void loadClasses()
	{
		// The list is cleared first, so when no customer is chosen the table ends up empty.
		classes.clear();
		Customer customer = beanCustomer.getCustomer();
		if (customer != null)
		{
			PreparedStatement ps = null;
			ResultSet rs = null;
			try
			{
				// Only nsuk is selected; each CustClassific is then built from a key map holding
				// that one value.
				ps = ConnectDB.getConnection().prepareStatement("select nsuk from customer_class where depot = ? and cust = ? order by nsuk");
				ps.setInt(1, customer.getDepot());
				ps.setString(2, customer.getCod());
				rs = ps.executeQuery();
				while (rs.next())
				{
					HashMap key = new HashMap();
					key.put("nsuk", new Integer(rs.getInt(1)));
					CustClassific c = new CustClassific(key);
					c.setSubCategory(c.getSubCategory());
					c.setKey(key);
					classes.add(c);
				}
			}
			catch (SQLException e)
			{
				// Both checked exceptions are rethrown unchecked; the finally block still closes
				// the result set and the statement.
				throw new RuntimeException("Cannot read the customer's classifications", e);
			}
			catch (DCException e)
			{
				throw new RuntimeException("Cannot read the customer's classifications", e);
			}
			finally
			{
				Helper.close(rs);
				Helper.close(ps);
			}
		}
		// Runs even when there is no customer, so the table always redraws from the list as it now
		// stands.
		model.fireTableDataChanged();
	}

	private void handleAdd()
	{
		Customer customer = beanCustomer.getCustomer();
		SubCategory sub = (SubCategory) cboSubCategory.getSelectedItem();
		if (customer == null || sub == null)
		{
			Helper.msgBoxI(this, "Choose the customer and the classification.", "Customer Classification");
			return;
		}
		// A sub category already on the list is skipped without any message; the match compares
		// the stored sub category number with the chosen one's nsuk.
		for (CustClassific c : classes)
		{
			if (c.getSubCategory() == sub.getNsuk())
				return;
		}
		CustClassific c = new CustClassific();
		c.setNsuk(0);
		c.setDepot(customer.getDepot());
		c.setCust(customer.getCod());
		c.setSubCategory(sub.getNsuk());
		try
		{
			c.insert();
		}
		catch (DCException e)
		{
			throw new RuntimeException("Cannot add the classification", e);
		}
		// Reloading, rather than adding c to the list, keeps the table in step with what was
		// stored.
		loadClasses();
	}

	private void handleDelete()
	{
		// The table has no row sorter set, so the selected view row is also the list index; -1
		// means nothing is selected.
		int row = tblClasses.getSelectedRow();
		if (row < 0)
			return;
		classes.get(row).delete();
		loadClasses();
	}

	private class ClassModel extends AbstractTableModel
	{
		/**
		 * Each call reads the shared list, so after the list changes a table event must be fired,
		 * as loadClasses does.
		 */
		public int getRowCount()
		{
			return classes.size();
		}

		public int getColumnCount()
		{
			return 2;
		}

		public String getColumnName(int column)
		{
			return column == 0 ? "Master Category" : "Sub Category";
		}

		public Object getValueAt(int row, int column)
		{
			CustClassific c = classes.get(row);
			return column == 0 ? c.getMasterCategoryDesc() : c.getSubCategoryDesc();
		}
	}
}
