package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.common.DCSComboBoxModel;

import javax.swing.JComboBox;

/**
 * A combo of the drivers, by name; the selected item's shadow is the Driver.
 */
public class ComboDriver extends JComboBox
{
	private DCSComboBoxModel model = null;

	public ComboDriver()
	{
		super();
		// Stays disabled until a model is loaded, as ComboTransport does.
		setEnabled(false);
		if (DBConnection.isConnected())
			loadModel();
	}

	public void loadModel()
	{
		model = Driver.getCBM();
		setEnabled(true);
		setModel(model);
		// Starts with nothing selected, so getDriver returns null.
		setSelectedIndex(-1);
	}

	/**
	 * Puts an empty entry, standing for no driver, at the top of the list.
	 */
	public void insertNullDriver()
	{
		if (model != null)
			model.insertElementAt("", null, 0);
	}

	public Driver getDriver()
	{
		if (model == null || getSelectedIndex() == -1)
			return null;

		return (Driver) model.getSelectedShadow();
	}

	/**
	 * Selects the driver; null clears the selection.
	 */
	public final void setDriver(Driver driver)
	{
		if (model == null)
			return;
		if (driver == null)
			setSelectedIndex(-1);
		else
			model.setSelectedViaShadow(driver);
	}
}
