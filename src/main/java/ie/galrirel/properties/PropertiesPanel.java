/*
 * Lays out a two-column grid of labelled fields and, once initialise is called, fills each list
 * from the database and preselects the value held in ApplicationProperties. Every combo holds
 * Choice entries that pair a stored value with its shown text. Listeners are attached only after a
 * combo is filled and its current value selected, so filling fires no change. On a choice,
 * toRecord turns the stored value into the record that is fired: a code is looked up, while a
 * printer or device passes through unchanged.
 */
package ie.galrirel.properties;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.accounts.common.WindowsPrintingManager;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.common.DCSComboBoxModel;
import ie.torletec.dao.AndroidDevice;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The fields of the workstation properties dialog: the depot, bank and cash accounts, the
 * printers, the till drawer, the POD device and the back office flag of this workstation. Each
 * choice is fired as a property change ("depot", "bank", "cash", "printer", "invoice",
 * "defaultprinter", "label", "receipt", "till", "poddevice", "backoffice") with the chosen object
 * as the new value; PropertiesDialog stores it.
 */
public class PropertiesPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final JComboBox depot = new JComboBox();
	private final JComboBox bank = new JComboBox();
	private final JComboBox cash = new JComboBox();
	private final JComboBox printer = new JComboBox();
	private final JComboBox invoice = new JComboBox();
	private final JComboBox defaultPrinter = new JComboBox();
	private final JComboBox label = new JComboBox();
	private final JComboBox receipt = new JComboBox();
	private final JComboBox till = new JComboBox();
	private final JComboBox podDevice = new JComboBox();
	private final JCheckBox backOffice = new JCheckBox();

	/**
	 * Next free grid row; each addRow call places its label in column 0 and its field in column 1
	 * of this row, then advances it.
	 */
	private int row = 0;

	public PropertiesPanel()
	{
		super(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		addRow("Depot", depot);
		addRow("Bank", bank);
		addRow("Cash", cash);
		addRow("Printer", printer);
		addRow("Invoice Printer", invoice);
		addRow("Default Printer", defaultPrinter);
		addRow("Label Printer", label);
		addRow("Receipt Printer", receipt);
		addRow("Till Drawer", till);
		addRow("POD Device", podDevice);
		addRow("Back Office", backOffice);
	}

	private void addRow(String text, java.awt.Component field)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		// The wider right inset separates the label column from the fields; weightx 1.0 below
		// gives all extra width to the field column.
		c.insets = new Insets(2, 2, 2, 8);
		add(new JLabel(text), c);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = row;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.insets = new Insets(2, 2, 2, 2);
		add(field, c);
		row++;
	}

	/**
	 * Fills the lists from the database, shows the workstation's current settings and starts
	 * reporting changes.
	 */
	public void initialise()
	{
		fillFromModel(depot, Depot.getCBM(), "depot", ApplicationProperties.DEPOT.getValue());
		fillFromModel(bank, BankAccounts.getBankAccounts(), "bank", ApplicationProperties.BANK.getValue());
		fillFromModel(cash, Nominal.getCashAccounts(), "cash", ApplicationProperties.CASH.getValue());

		List<Prynter> printers = new ArrayList<Prynter>();
		// Table printers come first, in code order, followed by the Windows printers; this one
		// list feeds all six printer combos, each building its own Choice entries.
		List tablePrinters = Prynter.getET().buildListFromSQL("select * from prynter order by cod");
		for (Object p : tablePrinters)
			printers.add((Prynter) p);
		for (Prynter p : WindowsPrintingManager.getWindowsPrintingPrynterList())
		{
			// Only Windows entries with code 0 are appended; fillPrinters tells these apart by
			// device name.
			if (p.getCod() == 0)
				printers.add(p);
		}
		fillPrinters(printer, printers, "printer", ApplicationProperties.PRINTER.getValue());
		fillPrinters(invoice, printers, "invoice", ApplicationProperties.INVOICE_PRINTER.getValue());
		fillPrinters(defaultPrinter, printers, "defaultprinter", ApplicationProperties.DEFAULT_PRINTER.getValue());
		fillPrinters(label, printers, "label", ApplicationProperties.LABEL_PRINTER.getValue());
		fillPrinters(receipt, printers, "receipt", ApplicationProperties.RECEIPT.getValue());
		fillPrinters(till, printers, "till", ApplicationProperties.TILL_DRAWER.getValue());

		// The blank entry carries a null value, so choosing it fires null through toRecord.
		podDevice.addItem(new Choice(null, ""));
		AndroidDevice currentDevice = ApplicationProperties.POD_DEVICE.getValue();
		for (Object o : AndroidDevice.getET().buildListFromSQL("select * from android_device"))
		{
			AndroidDevice d = (AndroidDevice) o;
			Choice choice = new Choice(d, d.getDeviceName());
			podDevice.addItem(choice);
			// If no device matches by id, the blank entry stays selected, since the first item
			// added to an empty combo becomes its selection.
			if (currentDevice != null && currentDevice.getId() == d.getId())
				podDevice.setSelectedItem(choice);
		}
		fireOnChange(podDevice, "poddevice");

		Boolean currentBackOffice = ApplicationProperties.BACK_OFFICE.getValue();
		// A null setting counts as not selected.
		backOffice.setSelected(currentBackOffice != null && currentBackOffice.booleanValue());
		backOffice.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// With null as the old value, firePropertyChange fires on every click.
				firePropertyChange("backoffice", null, Boolean.valueOf(backOffice.isSelected()));
			}
		});
	}

	/**
	 * The combo models of the accounts give a description and, as shadow, the record's code; the
	 * chosen record is looked up from its code when the choice changes.
	 */
	private void fillFromModel(JComboBox combo, DCSComboBoxModel model, String property, Object current)
	{
		for (int i = 0; i < model.getSize(); i++)
		{
			Object code = model.getShadowElementAt(i);
			Choice choice = new Choice(code, String.valueOf(model.getElementAt(i)));
			combo.addItem(choice);
			// Codes are compared as trimmed text; for example, a shadow code "3 " matches a Depot
			// whose code is 3. Without a match, the first entry added stays selected.
			if (current != null && code != null && code.toString().trim().equals(codeOf(current)))
				combo.setSelectedItem(choice);
		}
		// These combos have no blank entry, so a null setting clears the selection instead.
		if (current == null)
			combo.setSelectedIndex(-1);
		fireOnChange(combo, property);
	}

	/**
	 * Turns a stored record into the text form of its code, so it can be compared with a combo
	 * model's shadow codes.
	 */
	private static String codeOf(Object record)
	{
		if (record instanceof Depot)
			return String.valueOf(((Depot) record).getCod());
		if (record instanceof BankAccounts)
			return ((BankAccounts) record).getCod().trim();
		if (record instanceof Nominal)
			return ((Nominal) record).getCod().trim();
		return String.valueOf(record);
	}

	private void fillPrinters(JComboBox combo, List<Prynter> printers, String property, Prynter current)
	{
		combo.addItem(new Choice(null, ""));
		for (Prynter p : printers)
		{
			// Windows printers show only the device, while others show the code first; for
			// example, code 5 with device LPT1 shows "5 - LPT1".
			String text = p.getCod() == 0 ? p.getDevice() : p.getCod() + " - " + p.getDevice();
			Choice choice = new Choice(p, text);
			combo.addItem(choice);
			// Codes must match; because all Windows printers share code 0, those also need equal
			// device names. String.valueOf lets a null device compare as "null" rather than throw.
			if (current != null && current.getCod() == p.getCod()
					&& (current.getCod() != 0 || String.valueOf(current.getDevice()).equals(p.getDevice())))
				combo.setSelectedItem(choice);
		}
		fireOnChange(combo, property);
	}

	private void fireOnChange(final JComboBox combo, final String property)
	{
		combo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Choice choice = (Choice) combo.getSelectedItem();
				// The selection is null after setSelectedIndex(-1), and a null is then fired.
				firePropertyChange(property, null, choice == null ? null : toRecord(property, choice.value));
			}
		});
	}

	/**
	 * Depots, banks and cash accounts come as codes from their combo models and are looked up;
	 * printers and devices are the records themselves.
	 */
	private static Object toRecord(String property, Object value)
	{
		if (value == null)
			return null;
		try
		{
			// A depot code is parsed to short before lookup. Only JDataNotFoundException is
			// caught, and a code with no record fires null.
			if (property.equals("depot"))
				return Depot.findbyPK(Short.parseShort(value.toString().trim()));
			if (property.equals("bank"))
				return BankAccounts.findbyPK(value.toString().trim());
			if (property.equals("cash"))
				return Nominal.findbyPK(value.toString().trim());
		}
		catch (JDataNotFoundException e)
		{
			return null;
		}
		// Printers and devices are fired as the records stored in their Choice.
		return value;
	}

	/** One entry of a list: the record (or its code) and the text shown for it. */
	private static class Choice
	{
		/**
		 * Null for the blank entries; for the depot, bank and cash combos it holds the code rather
		 * than the record.
		 */
		final Object value;
		final String text;

		Choice(Object value, String text)
		{
			this.value = value;
			this.text = text;
		}

		@Override
		public String toString()
		{
			return text;
		}
	}
}
