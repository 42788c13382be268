package ie.torletec.hire.imaging.ui;

import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.imaging.ScannedDocketType;
import ie.torletec.hire.ws.JPointWSException;
import ie.torletec.hire.ws.proxy.ImagingProxy;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;

/**
 * Chooses which scanned dockets an ImageListDlg lists: subclasses fetch them from the imaging
 * service in getFilteredImages() and may fill the list themselves by overriding getTM().
 * <p>
 * A filter may offer options (getOptionsPanel); when the user changes one, the filter fires a
 * property change and the dialog lists the dockets again.
 */
public abstract class JPointImageFilter
{
	private final PropertyChangeSupport support = new PropertyChangeSupport(this);

	/**
	 * @return the dockets this filter selects
	 */
	protected abstract List<ImagingBarcode> getFilteredImages() throws JPointWSException;

	/**
	 * @return the title of the list
	 */
	public abstract String getName();

	/**
	 * @return true when the query is slow and should run off the event thread
	 */
	protected boolean deferQuery()
	{
		return false;
	}

	/**
	 * The list of dockets: type, reference, the three descriptions and the date, with the
	 * ImagingBarcode as the row's shadow value. The base model is empty; getTM() of the subclasses
	 * adds the rows.
	 */
	protected DCSTableModel getTM()
	{
		return new DCSTableModel(
				new String[] {"Type", "Reference", "Description", "Description 1", "Description 2", "Date"},
				new Class[] {ScannedDocketType.class, String.class, String.class, String.class, String.class, Date.class},
				new String[] {"Barcode"},
				new Class[] {ImagingBarcode.class});
	}

	/**
	 * @return the controls for this filter's options, or null when it has none
	 */
	public JComponent getOptionsPanel()
	{
		return null;
	}

	/**
	 * The scanned image of a docket, as a PDF file.
	 */
	public File getImage(ImagingBarcode barcode) throws JPointWSException
	{
		return ImagingProxy.getInstance().getScannedDocketByID(barcode.getNsuk());
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		support.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(String name, Object oldValue, Object newValue)
	{
		support.firePropertyChange(name, oldValue, newValue);
	}
}
