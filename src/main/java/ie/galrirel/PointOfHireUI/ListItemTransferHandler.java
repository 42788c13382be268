package ie.galrirel.PointOfHireUI;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

/**
 * Lets the user reorder the items of a JList (with a DefaultListModel) by dragging them within
 * the list. When items have been moved it fires DROP_SUCCESS to its property change listeners, so
 * the owner can store the new order.
 */
public class ListItemTransferHandler extends TransferHandler
{
	/** Fired (new value true) after a drag has moved items to their new place. */
	public static final String DROP_SUCCESS = "ListItemTransferHandler.dropSuccess";

	private static final DataFlavor LOCAL_FLAVOR = new DataFlavor(List.class, "List items");

	private final PropertyChangeSupport support = new PropertyChangeSupport(this);
	private int[] draggedIndices = null;
	private int insertedAt = -1;
	private int insertedCount = 0;

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		support.removePropertyChangeListener(listener);
	}

	public int getSourceActions(JComponent component)
	{
		return MOVE;
	}

	protected Transferable createTransferable(JComponent component)
	{
		JList list = (JList) component;
		draggedIndices = list.getSelectedIndices();
		final List values = new ArrayList(list.getSelectedValuesList());
		return new Transferable()
		{
			public DataFlavor[] getTransferDataFlavors()
			{
				return new DataFlavor[] {LOCAL_FLAVOR};
			}

			public boolean isDataFlavorSupported(DataFlavor flavor)
			{
				return LOCAL_FLAVOR.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
			{
				if (!isDataFlavorSupported(flavor))
				{
					throw new UnsupportedFlavorException(flavor);
				}
				return values;
			}
		};
	}

	public boolean canImport(TransferSupport support)
	{
		return support.isDrop() && support.isDataFlavorSupported(LOCAL_FLAVOR) && draggedIndices != null;
	}

	public boolean importData(TransferSupport transfer)
	{
		if (!canImport(transfer))
		{
			return false;
		}
		JList list = (JList) transfer.getComponent();
		DefaultListModel model = (DefaultListModel) list.getModel();
		JList.DropLocation location = (JList.DropLocation) transfer.getDropLocation();
		int index = location.getIndex();
		if (index < 0 || index > model.getSize())
		{
			index = model.getSize();
		}
		List values;
		try
		{
			values = (List) transfer.getTransferable().getTransferData(LOCAL_FLAVOR);
		}
		catch (Exception e)
		{
			return false;
		}
		insertedAt = index;
		insertedCount = values.size();
		for (int i = 0; i < values.size(); i++)
		{
			model.add(index + i, values.get(i));
		}
		return true;
	}

	/**
	 * Removes the dragged items from their old places once they are inserted at the new one.
	 */
	protected void exportDone(JComponent component, Transferable data, int action)
	{
		if (action == MOVE && draggedIndices != null && insertedCount > 0)
		{
			DefaultListModel model = (DefaultListModel) ((JList) component).getModel();
			for (int i = draggedIndices.length - 1; i >= 0; i--)
			{
				int index = draggedIndices[i];
				// items inserted before the old place moved it down
				if (index >= insertedAt)
				{
					index += insertedCount;
				}
				model.remove(index);
			}
			support.firePropertyChange(DROP_SUCCESS, false, true);
		}
		draggedIndices = null;
		insertedAt = -1;
		insertedCount = 0;
	}
}
