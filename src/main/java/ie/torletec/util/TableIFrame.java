/*
 * Internal frame that shows a table model in a sortable JTable. When a row is double-clicked, it
 * reports that row's bean as a "selection" property change and closes itself. The constructors
 * chain: the three-argument one adds minimum column widths, the two-argument one binds the model
 * and the click handler, and the no-argument one builds the empty table and the window settings.
 * Listeners that want the picked object must register for "selection" before the user
 * double-clicks.
 */
package ie.torletec.util;

import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSInternalFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * TableIFrame Displays the table.
 */
public class TableIFrame extends DCSInternalFrame
{

	/**
	 * Creates a new instance of TableIFrame.
	 */
	public TableIFrame()
	{
		initComponents();
		setClosable(true);
		setResizable(true);
		setIconifiable(true);
		setMaximizable(true);
		setSize(600, 400);
		// The frame can grow from 600 by 400 but cannot shrink below that size.
		setMinimumSize(this.getSize());
	}

	/**
	 * Constructor taking a BeanTableModel for initial binding
	 * 
	 * @param model
	 *            the model
	 * @param widths
	 *            column widths
	 */
	public TableIFrame(String title, TableModel model, int[] widths)
	{
		this(title, model);
		if (widths != null)
		{
			TableColumnModel columns = table.getColumnModel();
			// widths needs at least one entry per model column; any entries beyond that are
			// ignored.
			for (int i = 0; i < columns.getColumnCount(); i++)
			{
				TableColumn column = columns.getColumn(i);
				column.setMinWidth(widths[i]);
			}
		}
	}

	/**
	 * Constructor taking a BeanTableModel for initial binding
	 * 
	 * @param model
	 *            the model
	 */
	@SuppressWarnings("serial")
	public TableIFrame(String title, TableModel model)
	{
		this();
		table.setModel(model);
		setTitle(title);
		table.addMouseListener(new MouseAdapter()
		{

			public void mouseClicked(MouseEvent event)
			{
				if (event.getClickCount() == 2)
				{
					int row = table.getSelectedRow();
					// Rows can be sorted, so the view index is mapped back to the model index
					// before the bean is looked up.
					row = table.convertRowIndexToModel(row);
					// Works only when the model passed in is a BeanTableModel; any other model
					// fails this cast.
					Object o = ((BeanTableModel) model).getBean(row);
					firePropertyChange("selection", null, o);
					try
					{
						// Firing comes before closing, so listeners get the selection while the
						// frame is still open.
						setClosed(true);
					}
					catch (PropertyVetoException veto)
					{
						throw new RuntimeException(veto);
					}
				}
			}
		});
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()
	{
		jScrollPane1 = new javax.swing.JScrollPane();
		table = new javax.swing.JTable();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		table.setAutoCreateRowSorter(true);
		table.setModel(new DefaultTableModel(new Object[][]
		{
			{},

			{},

			{},

			{}
		}, new String[]
		{}));
		// With auto-resize off, columns keep their widths and the scroll pane scrolls sideways
		// instead.
		table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		jScrollPane1.setViewportView(table);

		getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

		pack();
	}

	private JScrollPane jScrollPane1;

	private JTable table;

}
