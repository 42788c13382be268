/*
 * Lists the scanned dockets of one purchase order for ImageListDlg, with a check box to add its
 * invoice scans. getTM builds the rows from getFilteredImages, whose service mode follows
 * includeInvoices. Ticking the box updates that flag and fires "invoices", which makes the dialog
 * reload. The query always runs off the event thread.
 */
package ie.torletec.hire.imaging.ui;

import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.ws.ImagingService;
import ie.torletec.hire.ws.JPointWSException;
import ie.torletec.hire.ws.proxy.ImagingProxy;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The scanned dockets of one purchase order: its delivery dockets and, when asked, its invoice
 * scans too. Changing that choice fires "invoices" with the new Boolean.
 */
public class POImageFilter extends JPointImageFilter
{
	private final int poNsuk;
	private boolean includeInvoices;

	public POImageFilter(int poNsuk, boolean includeInvoices)
	{
		this.poNsuk = poNsuk;
		this.includeInvoices = includeInvoices;
	}

	protected List<ImagingBarcode> getFilteredImages() throws JPointWSException
	{
		// includeInvoices true gives INVOICE_AND_DELIVERY; false gives DELIVERY_ONLY.
		int mode = includeInvoices ? ImagingService.INVOICE_AND_DELIVERY : ImagingService.DELIVERY_ONLY;
		return ImagingProxy.getInstance().getScannedDeliveryDocketsByPO(poNsuk, mode);
	}

	public String getName()
	{
		return "Purchase Order Scanned Dockets";
	}

	protected boolean deferQuery()
	{
		return true;
	}

	protected DCSTableModel getTM()
	{
		DCSTableModel tm = super.getTM();
		try
		{
			List<ImagingBarcode> barcodes = getFilteredImages();
			// A null list from the service leaves the table empty.
			if (barcodes != null)
			{
				for (ImagingBarcode bc : barcodes)
				{
					tm.addDataRow(new Object[] {bc.getDocketType(), bc.getReference(), bc.getDescription(),
							bc.getDescription1(), bc.getDescription2(), bc.getDate()}, new Object[] {bc});
				}
			}
		}
		catch (JPointWSException e)
		{
			// getTM cannot throw the checked service exception, so it is rethrown unchecked.
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		return tm;
	}

	public JComponent getOptionsPanel()
	{
		// Each call builds a new check box, starting from the current value of the flag.
		final JCheckBox chkInvoices = new JCheckBox("Include invoice scans", includeInvoices);
		chkInvoices.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				boolean old = includeInvoices;
				includeInvoices = chkInvoices.isSelected();
				// PropertyChangeSupport fires only when the old and new values differ, so only a
				// real change reloads the list.
				firePropertyChange("invoices", Boolean.valueOf(old), Boolean.valueOf(includeInvoices));
			}
		});
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(chkInvoices);
		return panel;
	}
}
