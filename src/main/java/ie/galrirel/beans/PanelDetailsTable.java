package ie.galrirel.beans;

import ie.galrirel.common.DCSTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.TransferHandler;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * A table of detail lines with New, Edit and Delete buttons (and an optional role button) under
 * it. The buttons, the matching entries of the table's popup menu and a double click on a row
 * send an ActionEvent to the listeners with the command "NEW", "EDIT", "DELETE" or "ROLES"; a
 * double click sends "EDIT" unless setDefaultDoubleClickEvent names another command. Text dropped
 * on the table is sent as "DROP " followed by the text.
 */
public class PanelDetailsTable extends JPanel
{
	public static final String NEW = "NEW";
	public static final String EDIT = "EDIT";
	public static final String DELETE = "DELETE";
	public static final String ROLES = "ROLES";

	private final JTable table = new JTable();
	private final JButton btnNew = new JButton("New");
	private final JButton btnEdit = new JButton("Edit");
	private final JButton btnDelete = new JButton("Delete");
	private final JButton btnRole = new JButton("Roles");
	private final JPopupMenu popup = new JPopupMenu();
	private final EventListenerList listeners = new EventListenerList();

	private final Icon iconNew = icon("/ie/galrirel/icons/16x16/shadow/document_new.png");
	private final Icon iconEdit = icon("/ie/galrirel/icons/16x16/shadow/document_edit.png");
	private final Icon iconDelete = icon("/ie/galrirel/icons/16x16/shadow/document_delete.png");

	private String doubleClickCommand = EDIT;
	private boolean editable = true;
	private boolean iconsOnly = false;
	private String newText = "New";
	private String editText = "Edit";
	private String deleteText = "Delete";

	public PanelDetailsTable()
	{
		super(new BorderLayout());
		initComponents();
	}

	private static Icon icon(String path)
	{
		URL url = PanelDetailsTable.class.getResource(path);
		return url == null ? null : new ImageIcon(url);
	}

	private void initComponents()
	{
		JScrollPane scroll = new JScrollPane(table);
		add(scroll, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(btnNew);
		buttons.add(btnEdit);
		buttons.add(btnDelete);
		buttons.add(btnRole);
		add(buttons, BorderLayout.SOUTH);

		btnNew.setActionCommand(NEW);
		btnEdit.setActionCommand(EDIT);
		btnDelete.setActionCommand(DELETE);
		btnRole.setActionCommand(ROLES);
		btnRole.setVisible(false);

		ActionListener forward = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				fireAction(e.getActionCommand());
			}
		};
		btnNew.addActionListener(forward);
		btnEdit.addActionListener(forward);
		btnDelete.addActionListener(forward);
		btnRole.addActionListener(forward);

		popup.add(new CommandAction("New", NEW));
		popup.add(new CommandAction("Edit", EDIT));
		popup.add(new CommandAction("Delete", DELETE));

		MouseAdapter mouse = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && table.getSelectedRow() >= 0)
					fireAction(doubleClickCommand);
			}

			public void mousePressed(MouseEvent e)
			{
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				showPopup(e);
			}
		};
		table.addMouseListener(mouse);
		scroll.addMouseListener(mouse);

		TransferHandler drop = new TransferHandler()
		{
			public boolean canImport(TransferSupport support)
			{
				return support.isDataFlavorSupported(DataFlavor.stringFlavor);
			}

			public boolean importData(TransferSupport support)
			{
				try
				{
					String text = (String) support.getTransferable().getTransferData(DataFlavor.stringFlavor);
					fireAction("DROP " + text.trim());
					return true;
				}
				catch (Exception ex)
				{
					return false;
				}
			}
		};
		table.setTransferHandler(drop);
		scroll.setTransferHandler(drop);
		updateButtons();
	}

	private void showPopup(MouseEvent e)
	{
		if (e.isPopupTrigger() && editable)
		{
			int row = table.rowAtPoint(e.getPoint());
			if (row >= 0 && !table.isRowSelected(row))
				table.setRowSelectionInterval(row, row);
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	private class CommandAction extends AbstractAction
	{
		CommandAction(String name, String command)
		{
			super(name);
			putValue(ACTION_COMMAND_KEY, command);
		}

		public void actionPerformed(ActionEvent e)
		{
			fireAction((String) getValue(ACTION_COMMAND_KEY));
		}
	}

	// ------------------------------------------------------------------ events

	/**
	 * The panel has a single action listener (the screen that owns it); a second one is refused.
	 */
	public void addActionListener(ActionListener l) throws java.util.TooManyListenersException
	{
		if (listeners.getListenerCount(ActionListener.class) > 0)
			throw new java.util.TooManyListenersException();
		listeners.add(ActionListener.class, l);
	}

	public void removeActionListener(ActionListener l)
	{
		listeners.remove(ActionListener.class, l);
	}

	private void fireAction(String command)
	{
		// Edit and Delete hand on the selected line's object, the first shadow column of a
		// DCSTableModel, as the event's source.
		Object source = this;
		int row = getSelectedRow();
		if ((EDIT.equals(command) || DELETE.equals(command)) && row >= 0 && table.getModel() instanceof DCSTableModel
				&& ((DCSTableModel) table.getModel()).getShadowColumnCount() > 0)
			source = ((DCSTableModel) table.getModel()).getShadowValueAt(row, 0);
		if (source == null)
			source = this;
		ActionEvent e = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command);
		ActionListener[] ls = listeners.getListeners(ActionListener.class);
		for (int i = 0; i < ls.length; i++)
			ls[i].actionPerformed(e);
	}

	/** The command a double click on a row sends; "EDIT" unless set. */
	public void setDefaultDoubleClickEvent(String command)
	{
		doubleClickCommand = command;
	}

	// ------------------------------------------------------------------ table

	public JTable getTable()
	{
		return table;
	}

	public TableModel getModel()
	{
		return table.getModel();
	}

	public void setModel(TableModel model)
	{
		table.setRowSorter(null);
		table.setModel(model);
	}

	/** The model row of the selected line, or -1. */
	public int getSelectedRow()
	{
		int row = table.getSelectedRow();
		return row < 0 ? row : table.convertRowIndexToModel(row);
	}

	/** The model rows of the selected lines. */
	public int[] getSelectedRows()
	{
		int[] rows = table.getSelectedRows();
		for (int i = 0; i < rows.length; i++)
			rows[i] = table.convertRowIndexToModel(rows[i]);
		return rows;
	}

	/** Shows the lines sorted by the keys; the model keeps its order. */
	public void sort(List<? extends RowSorter.SortKey> keys)
	{
		TableRowSorter sorter = new TableRowSorter(table.getModel());
		sorter.setSortKeys(keys);
		table.setRowSorter(sorter);
	}

	/** Sorts by the keys already chosen, or by the first column. */
	public void sort()
	{
		RowSorter sorter = table.getRowSorter();
		if (sorter != null && !sorter.getSortKeys().isEmpty())
		{
			sort(new ArrayList<RowSorter.SortKey>(sorter.getSortKeys()));
			return;
		}
		List<RowSorter.SortKey> keys = new ArrayList<RowSorter.SortKey>();
		if (table.getModel().getColumnCount() > 0)
			keys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
		sort(keys);
	}

	// ------------------------------------------------------------------ buttons

	public JPopupMenu getPopup()
	{
		return popup;
	}

	public JButton getNewButton()
	{
		return btnNew;
	}

	/** When not editable, the buttons and the popup are off. */
	public void setEditable(boolean editable)
	{
		this.editable = editable;
		updateButtons();
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		table.setEnabled(enabled);
		updateButtons();
	}

	private void updateButtons()
	{
		boolean on = editable && isEnabled();
		btnNew.setEnabled(on);
		btnEdit.setEnabled(on);
		btnDelete.setEnabled(on);
		btnRole.setEnabled(on);
		btnNew.setText(iconsOnly && iconNew != null ? null : newText);
		btnEdit.setText(iconsOnly && iconEdit != null ? null : editText);
		btnDelete.setText(iconsOnly && iconDelete != null ? null : deleteText);
		btnNew.setToolTipText(newText);
		btnEdit.setToolTipText(editText);
		btnDelete.setToolTipText(deleteText);
	}

	public void setNewVisible(boolean visible)
	{
		btnNew.setVisible(visible);
	}

	public void setEditVisible(boolean visible)
	{
		btnEdit.setVisible(visible);
	}

	public void setDeleteVisible(boolean visible)
	{
		btnDelete.setVisible(visible);
	}

	public void setNewViewText(String text)
	{
		newText = text;
		updateButtons();
	}

	public void setEditViewText(String text)
	{
		editText = text;
		updateButtons();
	}

	public void setRoleViewText(String text)
	{
		btnRole.setText(text);
	}

	public void setRoleButtonVisible(boolean visible)
	{
		btnRole.setVisible(visible);
	}

	public void setRoleButtonVisible(boolean visible, String text)
	{
		btnRole.setVisible(visible);
		btnRole.setText(text);
	}

	/** Buttons with their icons only, their text as tool tip. */
	public void setIconsOnly(boolean iconsOnly)
	{
		this.iconsOnly = iconsOnly;
		setIconsVisible(true);
		updateButtons();
	}

	public void setIconsVisible(boolean visible)
	{
		btnNew.setIcon(visible ? iconNew : null);
		btnEdit.setIcon(visible ? iconEdit : null);
		btnDelete.setIcon(visible ? iconDelete : null);
	}
}
