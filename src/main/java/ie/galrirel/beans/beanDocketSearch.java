/*
 * Extends the document search panel with four more criteria: docket type, driver, truck and
 * supplier. They are laid out as rows under the inherited ones and read back through typed getters
 * that give null for an empty criterion. The driver list is loaded only when a database connection
 * is up.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCSComboBoxModel;
import ie.torletec.hire.Driver;
import ie.torletec.hire.SingleItem;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * The criteria of a docket search: those of a document search (beanDocumentSearch) and the
 * docket type, driver, truck and supplier.
 */
public class beanDocketSearch extends beanDocumentSearch
{
	private JTextField txtDocketType;
	private JComboBox cboDriver;
	private beanPlantSearch truckSearch;
	private beanSupplierSearch supplierSearch;

	public beanDocketSearch()
	{
		super();
		txtDocketType = new JTextField(4);
		cboDriver = new JComboBox();
		truckSearch = new beanPlantSearch();
		supplierSearch = new beanSupplierSearch();
		addRow("Docket Type", txtDocketType);
		addRow("Driver", cboDriver);
		addRow("Truck", truckSearch);
		addRow("Supplier", supplierSearch);
		if (DBConnection.isConnected())
			cboDriver.setModel(Driver.getCBM());
		cboDriver.setSelectedIndex(-1);
	}

	protected void clear()
	{
		super.clear();
		// clear() also runs from the superclass constructor, before this constructor has assigned
		// these fields, so they are still null then and only the inherited criteria are emptied.
		if (txtDocketType != null)
		{
			txtDocketType.setText("");
			cboDriver.setSelectedIndex(-1);
			truckSearch.setSelectedObject(null);
			supplierSearch.setSupplier((Supplier) null);
		}
	}

	/** The docket type typed, or null. */
	public Integer getDocketType()
	{
		// Text that isn't a whole number, such as 12a or one too large for an int, gives null, the
		// same as an empty field.
		String s = txtDocketType.getText().trim();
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

	public Driver getDriver()
	{
		if (cboDriver.getSelectedIndex() < 0 || !(cboDriver.getModel() instanceof DCSComboBoxModel))
			return null;
		return (Driver) ((DCSComboBoxModel) cboDriver.getModel()).getSelectedShadow();
	}

	public SingleItem getTruck()
	{
		BusinessObject o = truckSearch.getSelectedObject();
		return o instanceof SingleItem ? (SingleItem) o : null;
	}

	public Supplier getSupplier()
	{
		return supplierSearch.getSupplier();
	}
}
