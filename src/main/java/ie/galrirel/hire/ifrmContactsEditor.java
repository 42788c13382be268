/*
 * Lists and edits the rows of the contact table for one customer at a time. Choosing a customer in
 * the search bean reloads the table, and selecting a row loads that contact through HireContact
 * into the form. The loaded contact is held in current until the form is cleared. Save inserts
 * when current is null and updates current otherwise, after asking HireContact.isTypeAlreadyUsed
 * whether the contact type is taken. Delete first removes the contact's report distribution lines.
 * Save and delete both reload the list and then notify CStruct's observers.
 */
package ie.galrirel.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Observable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Maintains the contacts (table "contact") that plant lists and other hire reports are e-mailed
 * to: for the chosen customer, each contact's name, type, numbers, e-mail address and the file
 * formats (PDF, CSV, XLS, MDB) they receive.
 * <p>
 * CStruct tells its observers (the report runners) whenever a contact is saved or deleted.
 */
public class ifrmContactsEditor extends JInternalFrame
{
	/** Notified after every change to the contacts. */
	public final ContactsChange CStruct = new ContactsChange();

	/**
	 * Firing its "Customer" property reloads the list. getCustomer supplies the depot and code
	 * used by both the query and save.
	 */
	private final beanCustomerSearch beanCustomer = new beanCustomerSearch();
	private final JTable tblContacts = new JTable();
	/**
	 * Rebuilt on every loadContacts. Each row keeps the contact's nsuk as hidden shadow column 0,
	 * which showSelected reads back to load the full record. It is null until the first customer
	 * is chosen.
	 */
	private DCSTableModel model;
	/**
	 * The contact shown in the form, or null while entering a new one. save chooses between insert
	 * and update from it, and delete refuses to run while it is null.
	 */
	private HireContact current;

	private final JTextField txtType = new JTextField(4);
	private final JTextField txtName = new JTextField(25);
	private final JTextField txtGreeting = new JTextField(25);
	private final JTextField txtPhone = new JTextField(15);
	private final JTextField txtFax = new JTextField(15);
	private final JTextField txtEmail = new JTextField(25);
	/**
	 * These four boxes are stored as the contact's "Y"/"N" flags pdf, csv, xsl and mdb.
	 */
	private final JCheckBox chkPdf = new JCheckBox("PDF");
	private final JCheckBox chkCsv = new JCheckBox("CSV");
	private final JCheckBox chkXsl = new JCheckBox("XLS");
	private final JCheckBox chkMdb = new JCheckBox("MDB");

	public ifrmContactsEditor()
	{
		super("Contacts", true, true, true, true);
		initComponents();
		// Sets the new-contact defaults before the frame is shown: empty fields with only PDF
		// ticked.
		clearFields();
		setSize(700, 480);
	}

	/**
	 * Shows the frame, centred, on the desktop.
	 */
	public void showMe(JDesktopPane desktop)
	{
		desktop.add(this);
		DCSUtils.centreMe(desktop, this);
		setVisible(true);
		try
		{
			// The desktop may veto selection, in which case the frame is simply shown unselected.
			setSelected(true);
		}
		catch (java.beans.PropertyVetoException e)
		{
			// stays unselected
		}
	}

	private void initComponents()
	{
		JPanel pnlCustomer = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlCustomer.add(new JLabel("Customer"));
		pnlCustomer.add(beanCustomer);
		beanCustomer.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				// The property name is matched ignoring case, and any other property the bean
				// fires is ignored.
				if ("Customer".equalsIgnoreCase(evt.getPropertyName()))
				{
					loadContacts();
				}
			}
		});

		tblContacts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblContacts.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Adjusting events are skipped so a contact is loaded once per settled selection,
				// not repeatedly while the mouse drags.
				if (!e.getValueIsAdjusting())
				{
					showSelected();
				}
			}
		});

		JPanel pnlFields = new JPanel(new GridBagLayout());
		addField(pnlFields, 0, "Type", txtType);
		addField(pnlFields, 1, "Name", txtName);
		addField(pnlFields, 2, "Greeting", txtGreeting);
		addField(pnlFields, 3, "Phone", txtPhone);
		addField(pnlFields, 4, "Fax", txtFax);
		addField(pnlFields, 5, "E-mail", txtEmail);
		JPanel pnlFormats = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlFormats.add(chkPdf);
		pnlFormats.add(chkCsv);
		pnlFormats.add(chkXsl);
		pnlFormats.add(chkMdb);
		addField(pnlFields, 6, "Sends", pnlFormats);

		JButton btnNew = new JButton("New");
		JButton btnSave = new JButton("Save");
		JButton btnDelete = new JButton("Delete");
		JButton btnClose = new JButton("Close");
		btnNew.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Clearing the selection fires valueChanged, where showSelected returns early on
				// row -1. clearFields then sets current to null, so the next save inserts.
				tblContacts.clearSelection();
				clearFields();
			}
		});
		btnSave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				save();
			}
		});
		btnDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				delete();
			}
		});
		btnClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlButtons.add(btnNew);
		pnlButtons.add(btnSave);
		pnlButtons.add(btnDelete);
		pnlButtons.add(btnClose);

		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(tblContacts), pnlFields);
		// Resize weight 0.5 shares any extra height equally between the table and the form.
		split.setResizeWeight(0.5);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pnlCustomer, BorderLayout.NORTH);
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
	}

	/**
	 * Puts the label in grid column 0 and the field in column 1 of the given row, both anchored to
	 * the left.
	 */
	private void addField(JPanel panel, int row, String label, JComponent field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 5, 0, 5);
		panel.add(new JLabel(label), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 0, 0, 5);
		panel.add(field, gbc);
	}

	/**
	 * Lists the contacts of the chosen customer.
	 */
	private void loadContacts()
	{
		// The model is replaced before the customer check, so with no customer the table is
		// emptied. The single shadow column "nsuk" carries the key that each row stands for.
		model = new DCSTableModel(new String[] {"Type", "Name", "Phone", "E-mail"},
				new Class[] {String.class, String.class, String.class, String.class},
				new String[] {"nsuk"}, new Class[] {Integer.class});
		Customer customer = beanCustomer.getCustomer();
		if (customer != null)
		{
			PreparedStatement stat = null;
			ResultSet rs = null;
			try
			{
				stat = DBConnection.getConnection().prepareStatement(
						"select nsuk, typ, nam, phone, email from contact where depot = ? and cod = ? order by typ, nam");
				stat.setInt(1, customer.getDepot());
				stat.setString(2, customer.getCod());
				rs = stat.executeQuery();
				while (rs.next())
				{
					// Nulls become "" through trim. The visible columns take type, name, phone and
					// e-mail, while the nsuk goes only into the shadow row.
					model.addDataRow(new Object[] {trim(rs.getString(2)), trim(rs.getString(3)), trim(rs.getString(4)), trim(rs.getString(5))},
							new Object[] {Integer.valueOf(rs.getInt(1))});
				}
			}
			catch (SQLException e)
			{
				// The SQL error becomes an unchecked ApplicationException carrying the database
				// error code, so the table keeps its previous model.
				throw new ApplicationException(e.getLocalizedMessage() + " [error code: " + e.getErrorCode() + "]");
			}
			finally
			{
				// The result set is closed before its statement.
				Helper.killResultSet(rs);
				Helper.killPreparedStatement(stat);
			}
		}
		tblContacts.setModel(model);
		// After every reload the form is emptied and current is nulled. After a save, the edited
		// contact is therefore no longer selected.
		clearFields();
	}

	private void showSelected()
	{
		int row = tblContacts.getSelectedRow();
		if (row < 0 || model == null)
		{
			return;
		}
		// The key map holds only "nsuk", and the HireContact constructor loads the full contact
		// row from it.
		HashMap key = new HashMap();
		key.put("nsuk", model.getShadowValueAt(row, 0));
		try
		{
			current = new HireContact(key);
		}
		catch (DCException e)
		{
			throw new ApplicationException("Cannot load the contact: " + e.getMessage());
		}
		txtType.setText(trim(current.getTyp()));
		txtName.setText(trim(current.getNam()));
		txtGreeting.setText(trim(current.getGreeting()));
		txtPhone.setText(trim(current.getPhone()));
		txtFax.setText(trim(current.getFax()));
		txtEmail.setText(trim(current.getEmail()));
		// A format box is ticked only when the stored value, trimmed, is exactly "Y". A null or
		// any other value leaves it unticked.
		chkPdf.setSelected("Y".equals(trim(current.getPdf())));
		chkCsv.setSelected("Y".equals(trim(current.getCsv())));
		chkXsl.setSelected("Y".equals(trim(current.getXsl())));
		chkMdb.setSelected("Y".equals(trim(current.getMdb())));
	}

	private void clearFields()
	{
		current = null;
		txtType.setText("");
		txtName.setText("");
		txtGreeting.setText("");
		txtPhone.setText("");
		txtFax.setText("");
		txtEmail.setText("");
		// New contacts default to receiving PDF only.
		chkPdf.setSelected(true);
		chkCsv.setSelected(false);
		chkXsl.setSelected(false);
		chkMdb.setSelected(false);
	}

	private void save()
	{
		Customer customer = beanCustomer.getCustomer();
		if (customer == null)
		{
			JOptionPane.showMessageDialog(this, "Please select a customer.");
			return;
		}
		String type = txtType.getText().trim();
		try
		{
			boolean isNew = current == null;
			// The check always runs. When editing, current's nsuk is passed as a fourth argument.
			boolean typeUsed = isNew
					? HireContact.isTypeAlreadyUsed(customer.getDepot(), customer.getCod(), type)
					: HireContact.isTypeAlreadyUsed(customer.getDepot(), customer.getCod(), type, current.getNsuk());
			// An empty type is saved whatever the check returned. For example, type "A" with
			// typeUsed true shows the message and saves nothing.
			if (type.length() > 0 && typeUsed)
			{
				JOptionPane.showMessageDialog(this, "Contact type " + type + " is already used for this customer.");
				return;
			}
			// An edited contact is changed in place. Depot and code are set again from the
			// customer chosen now.
			HireContact contact = isNew ? new HireContact() : current;
			contact.setDepot(customer.getDepot());
			contact.setCod(customer.getCod());
			contact.setTyp(type);
			contact.setNam(txtName.getText().trim());
			contact.setGreeting(txtGreeting.getText().trim());
			contact.setPhone(txtPhone.getText().trim());
			contact.setFax(txtFax.getText().trim());
			contact.setEmail(txtEmail.getText().trim());
			// Each ticked box is stored as "Y" and each unticked box as "N".
			contact.setPdf(chkPdf.isSelected() ? "Y" : "N");
			contact.setCsv(chkCsv.isSelected() ? "Y" : "N");
			contact.setXsl(chkXsl.isSelected() ? "Y" : "N");
			contact.setMdb(chkMdb.isSelected() ? "Y" : "N");
			if (isNew)
			{
				contact.insert();
			}
			else
			{
				contact.update();
			}
		}
		catch (DCException e)
		{
			// On failure the exception leaves the method here, so the list is not reloaded and
			// observers are not notified.
			throw new ApplicationException("Cannot save the contact: " + e.getMessage());
		}
		// Observers are notified only after the list has been reloaded.
		loadContacts();
		CStruct.changed();
	}

	private void delete()
	{
		if (current == null)
		{
			JOptionPane.showMessageDialog(this, "Please select a contact.");
			return;
		}
		// Any answer other than Yes, including closing the dialog, cancels the delete.
		if (JOptionPane.showConfirmDialog(this, "Delete contact " + trim(current.getNam()) + "?", "Delete",
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
		{
			return;
		}
		try
		{
			// The contact's distribution lines go first. If removing them fails, the contact
			// itself is not deleted.
			HireReportDistribution.deleteContacts(current.getNsuk());
		}
		catch (DCException e)
		{
			throw new ApplicationException("Cannot delete the contact's report distribution: " + e.getMessage());
		}
		// After this, reloading clears the form and resets current to null.
		current.delete();
		loadContacts();
		CStruct.changed();
	}

	private static String trim(String value)
	{
		// Null-safe trim used for every database value: null becomes "".
		return value == null ? "" : value.trim();
	}

	/**
	 * Tells observers the contacts have changed.
	 */
	public static class ContactsChange extends Observable
	{
		/**
		 * setChanged must come first, because without it notifyObservers informs no one. Observers
		 * receive a null argument. The method is package-private, so only classes in this package
		 * can fire it.
		 */
		void changed()
		{
			setChanged();
			notifyObservers();
		}
	}
}
