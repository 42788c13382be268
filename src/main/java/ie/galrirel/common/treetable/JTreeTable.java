/*
 * Puts a JTree inside a JTable column, so each table row is one visible tree node. The tree is
 * both the renderer and the editor of the tree column: it paints one row at a time, and mouse
 * clicks are passed on to it. An adapter turns the tree's visible rows into table rows and
 * refreshes the table when nodes expand, collapse or change. The tree and the table share one
 * selection, which a guarded wrapper keeps in step. Row heights are kept equal both ways.
 */
package ie.galrirel.common.treetable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * A table whose tree column (the column of class TreeTableModel) shows a tree: each row is a
 * visible node of the tree and the other columns show that node's values. Expanding or
 * collapsing a node adds or removes its rows; row and tree selection are one.
 */
public class JTreeTable extends JTable
{
	private final TreeTableCellRenderer tree;

	public JTreeTable(TreeTableModel treeTableModel)
	{
		super();
		// The tree must exist before the model is set, because the adapter listens to the tree's
		// expansions and takes its row count from it.
		tree = new TreeTableCellRenderer(treeTableModel);
		super.setModel(new TreeTableModelAdapter(treeTableModel, tree));

		// One selection for tree and table.
		ListToTreeSelectionModelWrapper selectionWrapper = new ListToTreeSelectionModelWrapper();
		// The wrapper is the tree's selection model, and its own list selection model becomes the
		// table's, so a row selected in either is selected in both.
		tree.setSelectionModel(selectionWrapper);
		setSelectionModel(selectionWrapper.getListSelectionModel());

		setDefaultRenderer(TreeTableModel.class, tree);
		setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());

		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		// A tree row height below 1 means rows of varying height, but the table needs one fixed
		// height; 18 goes to the tree too through the setRowHeight override.
		if (tree.getRowHeight() < 1)
			setRowHeight(18);
	}

	/** The tree shown in the tree column. */
	public JTree getTree()
	{
		return tree;
	}

	public void updateUI()
	{
		super.updateUI();
		// JTable's constructor calls updateUI before the tree field is assigned, hence the null
		// check.
		if (tree != null)
			tree.updateUI();
	}

	/** The tree column edits nothing; it only takes the clicks. */
	public int getEditingRow()
	{
		// Reporting no editing row for the tree column keeps the table painting that cell with the
		// renderer, not the editor.
		return (getColumnClass(editingColumn) == TreeTableModel.class) ? -1 : editingRow;
	}

	public void setRowHeight(int rowHeight)
	{
		super.setRowHeight(rowHeight);
		// Each side sets the other only when the heights differ, so the two overrides stop after
		// one round instead of calling each other forever.
		if (tree != null && tree.getRowHeight() != rowHeight)
			tree.setRowHeight(getRowHeight());
	}

	/** The tree drawn one row at a time as the tree column's renderer. */
	private class TreeTableCellRenderer extends JTree implements TableCellRenderer
	{
		private int visibleRow;

		TreeTableCellRenderer(TreeTableModel model)
		{
			super(model);
			setRootVisible(true);
			setShowsRootHandles(true);
		}

		public void updateUI()
		{
			super.updateUI();
			if (getCellRenderer() instanceof DefaultTreeCellRenderer)
			{
				DefaultTreeCellRenderer r = (DefaultTreeCellRenderer) getCellRenderer();
				// The tree's selection colours are matched to the table's, so a selected node
				// looks like the rest of its row.
				r.setTextSelectionColor(javax.swing.UIManager.getColor("Table.selectionForeground"));
				r.setBackgroundSelectionColor(javax.swing.UIManager.getColor("Table.selectionBackground"));
			}
		}

		public void setRowHeight(int rowHeight)
		{
			if (rowHeight > 0)
			{
				super.setRowHeight(rowHeight);
				if (JTreeTable.this.getRowHeight() != rowHeight)
					JTreeTable.this.setRowHeight(getRowHeight());
			}
		}

		public void setBounds(int x, int y, int w, int h)
		{
			// The tree is always laid out at y 0 with the full table height, so paint can shift it
			// to whichever row is wanted.
			super.setBounds(x, 0, w, JTreeTable.this.getHeight());
		}

		public void paint(Graphics g)
		{
			// Moves the tree up so that the requested row falls inside the cell; for row 3 at
			// height 18 it shifts by 54 pixels.
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			// Records the row that the next paint must show.
			visibleRow = row;
			return this;
		}
	}

	/** Passes clicks in the tree column on to the tree, so nodes open and close. */
	private class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int r, int c)
		{
			return tree;
		}

		public Object getCellEditorValue()
		{
			return null;
		}

		public boolean isCellEditable(EventObject e)
		{
			if (e instanceof MouseEvent)
			{
				MouseEvent me = (MouseEvent) e;
				for (int counter = getColumnCount() - 1; counter >= 0; counter--)
				{
					if (getColumnClass(counter) == TreeTableModel.class)
					{
						// Only x is moved, by the left edge of the tree column; y stays as it is
						// because the tree starts at the table's top.
						MouseEvent newME = new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiers(),
							me.getX() - getCellRect(0, counter, true).x, me.getY(), me.getClickCount(), me.isPopupTrigger());
						tree.dispatchEvent(newME);
						break;
					}
				}
			}
			// No edit ever starts; the tree has already handled the click, for example to open or
			// close a node.
			return false;
		}
	}

	/** One selection model for the tree and the table's rows. */
	private class ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel
	{
		/**
		 * Set while one side of the selection is being copied to the other, so that the changes
		 * this causes are not copied back again.
		 */
		private boolean updatingListSelectionModel;

		ListToTreeSelectionModelWrapper()
		{
			super();
			getListSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					updateSelectedPathsFromSelectedRows();
				}
			});
		}

		ListSelectionModel getListSelectionModel()
		{
			return listSelectionModel;
		}

		public void resetRowSelection()
		{
			// resetRowSelection rebuilds the row selection from the paths, and it is skipped while
			// the rows are being copied into paths.
			if (!updatingListSelectionModel)
			{
				updatingListSelectionModel = true;
				try
				{
					super.resetRowSelection();
				}
				finally
				{
					updatingListSelectionModel = false;
				}
			}
		}

		private void updateSelectedPathsFromSelectedRows()
		{
			if (updatingListSelectionModel)
				return;
			updatingListSelectionModel = true;
			try
			{
				int min = listSelectionModel.getMinSelectionIndex();
				int max = listSelectionModel.getMaxSelectionIndex();
				// Clearing first drops the paths of rows that are no longer selected; selected
				// rows that have no tree path are then skipped.
				clearSelection();
				if (min != -1 && max != -1)
				{
					for (int counter = min; counter <= max; counter++)
					{
						if (listSelectionModel.isSelectedIndex(counter))
						{
							TreePath selPath = tree.getPathForRow(counter);
							if (selPath != null)
								addSelectionPath(selPath);
						}
					}
				}
			}
			finally
			{
				updatingListSelectionModel = false;
			}
		}
	}

	/** The table model over the tree's visible rows. */
	private static class TreeTableModelAdapter extends AbstractTableModel
	{
		private final JTree tree;
		private final TreeTableModel treeTableModel;

		TreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree)
		{
			this.tree = tree;
			this.treeTableModel = treeTableModel;

			tree.addTreeExpansionListener(new TreeExpansionListener()
			{
				public void treeExpanded(TreeExpansionEvent event)
				{
					// Expanding or collapsing a node changes which rows exist, so the whole table
					// is refreshed.
					fireTableDataChanged();
				}

				public void treeCollapsed(TreeExpansionEvent event)
				{
					fireTableDataChanged();
				}
			});

			treeTableModel.addTreeModelListener(new TreeModelListener()
			{
				public void treeNodesChanged(TreeModelEvent e)
				{
					delayedFireTableDataChanged();
				}

				public void treeNodesInserted(TreeModelEvent e)
				{
					delayedFireTableDataChanged();
				}

				public void treeNodesRemoved(TreeModelEvent e)
				{
					delayedFireTableDataChanged();
				}

				public void treeStructureChanged(TreeModelEvent e)
				{
					delayedFireTableDataChanged();
				}
			});
		}

		public int getColumnCount()
		{
			return treeTableModel.getColumnCount();
		}

		public String getColumnName(int column)
		{
			return treeTableModel.getColumnName(column);
		}

		public Class getColumnClass(int column)
		{
			return treeTableModel.getColumnClass(column);
		}

		public int getRowCount()
		{
			// Only visible nodes are rows, so collapsed children take no rows.
			return tree.getRowCount();
		}

		protected Object nodeForRow(int row)
		{
			TreePath treePath = tree.getPathForRow(row);
			// A row past the tree's rows has no path, so it gives null values, is not editable and
			// takes no edits.
			return treePath == null ? null : treePath.getLastPathComponent();
		}

		public Object getValueAt(int row, int column)
		{
			Object node = nodeForRow(row);
			return node == null ? null : treeTableModel.getValueAt(node, column);
		}

		public boolean isCellEditable(int row, int column)
		{
			Object node = nodeForRow(row);
			return node != null && treeTableModel.isCellEditable(node, column);
		}

		public void setValueAt(Object value, int row, int column)
		{
			Object node = nodeForRow(row);
			if (node != null)
				treeTableModel.setValueAt(value, node, column);
		}

		/** The tree updates its rows first, so the table hears of the change afterwards. */
		protected void delayedFireTableDataChanged()
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					fireTableDataChanged();
				}
			});
		}
	}
}
