/*
 * Lists the dockets a JPointImageFilter selects in a sortable table and opens a docket's scanned
 * image on double-click or View. load asks the filter for its table model; when the filter defers
 * its query, this runs on a DCSSwingWorker. load runs again whenever the filter fires a property
 * change. viewSelected reads the ImagingBarcode from the selected row's shadow, fetches its file
 * off the event thread and opens it.
 */
package ie.torletec.hire.imaging.ui;

import ie.galrirel.Util;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.imaging.ImagingBarcode;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Lists the scanned dockets a JPointImageFilter selects. Double-clicking a docket, or View,
 * opens its scanned image.
 */
public class ImageListDlg extends DCSDialog
{
	private final JPointImageFilter filter;
	private final JTable table = new JTable();
	private DCSTableModel model;

	/**
	 * The action's own body does nothing; the dialog's action listener below reacts to it by
	 * calling viewSelected.
	 */
	private final Action VIEW_ACTION = new AbstractAction("View")
	{
		public void actionPerformed(ActionEvent e)
		{
		}
	};

	public ImageListDlg(JPointImageFilter filter)
	{
		this.filter = filter;
		setTitle(filter.getName());
		setPreferredSize(700, 400);

		JComponent options = filter.getOptionsPanel();
		if (options != null)
		{
			getContentPane().add(options, BorderLayout.NORTH);
		}
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		// Sorting reorders only the view, so viewSelected converts the selected view row to its
		// model row before reading it.
		table.setAutoCreateRowSorter(true);
		table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					viewSelected();
				}
			}
		});

		setActions(new Action[] {VIEW_ACTION, CLOSE_ACTION});
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (isEventFiredByAction(e, VIEW_ACTION))
				{
					viewSelected();
				}
				else if (isEventFiredByAction(e, CLOSE_ACTION))
				{
					setVisible(false);
					dispose();
				}
			}
		});

		// Any option change on the filter reloads the whole list.
		filter.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				load();
			}
		});
		load();
	}

	/**
	 * Lists the filter's dockets, off the event thread when the filter asks for it.
	 */
	private void load()
	{
		if (filter.deferQuery())
		{
			new DCSSwingWorker(getRootPane())
			{
				private DCSTableModel loaded;

				// The query runs in nonGui, and the table is only touched in postGui.
				public Object nonGui()
				{
					loaded = filter.getTM();
					return null;
				}

				public void postGui()
				{
					setModel(loaded);
				}
			}.go();
		}
		else
		{
			setModel(filter.getTM());
		}
	}

	private void setModel(DCSTableModel model)
	{
		this.model = model;
		table.setModel(model);
	}

	private void viewSelected()
	{
		int row = table.getSelectedRow();
		// Returns quietly when no row is selected (-1) or no model has been loaded yet.
		if (row < 0 || model == null)
		{
			return;
		}
		// Shadow column 0 holds the docket's ImagingBarcode, as the filter's table model defines
		// it.
		final ImagingBarcode barcode = (ImagingBarcode) model.getShadowValueAt(table.convertRowIndexToModel(row), 0);
		new DCSSwingWorker(getRootPane())
		{
			private File image;

			public Object nonGui()
			{
				try
				{
					image = filter.getImage(barcode);
				}
				catch (Exception e)
				{
					// Any failure is rethrown unchecked, with the docket's reference in the
					// message.
					throw new RuntimeException("Cannot fetch the image of docket " + barcode.getReference() + ": " + e.getLocalizedMessage(), e);
				}
				return null;
			}

			public void postGui()
			{
				Util.open(image);
			}
		}.go();
	}
}
