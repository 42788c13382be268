/*
 * Holds a tree table model's root and its tree model listeners, and builds and sends the four
 * kinds of tree event. Subclasses give getChildCount, getChild, the column count, names and
 * values. isLeaf and getIndexOfChild are built only from getChildCount and getChild. The tree
 * column is the one whose getColumnClass returns TreeTableModel.class. Only that column counts as
 * editable, so that the table passes its clicks on.
 */
package ie.galrirel.common.treetable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Base of the tree table models: keeps the root and the listeners, and sends the tree events.
 * Subclasses give the children of a node and the values of its columns; the column whose class
 * is TreeTableModel shows the tree.
 */
public abstract class AbstractTreeTableModel implements TreeTableModel
{
	protected Object root;

	/**
	 * Listeners are filed under the TreeModelListener class key, which the fire methods use to
	 * read them back.
	 */
	protected EventListenerList listenerList = new EventListenerList();

	public AbstractTreeTableModel(Object root)
	{
		this.root = root;
	}

	public Object getRoot()
	{
		return root;
	}

	public boolean isLeaf(Object node)
	{
		// A node is a leaf as soon as it has no children, so a node that could have children but
		// has none yet is drawn as a leaf.
		return getChildCount(node) == 0;
	}

	/**
	 * Edits made through the tree are ignored unless a subclass overrides this.
	 */
	public void valueForPathChanged(TreePath path, Object newValue)
	{
	}

	public int getIndexOfChild(Object parent, Object child)
	{
		// A linear search that compares by equals and calls getChildCount on each pass; -1 when no
		// child matches.
		for (int i = 0; i < getChildCount(parent); i++)
		{
			if (getChild(parent, i).equals(child))
				return i;
		}
		return -1;
	}

	public void addTreeModelListener(TreeModelListener l)
	{
		listenerList.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l)
	{
		listenerList.remove(TreeModelListener.class, l);
	}

	protected void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children)
	{
		// One event object is shared by all listeners, and they are called from the last added to
		// the first.
		TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
		TreeModelListener[] ls = listenerList.getListeners(TreeModelListener.class);
		for (int i = ls.length - 1; i >= 0; i--)
			ls[i].treeNodesChanged(e);
	}

	protected void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children)
	{
		TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
		TreeModelListener[] ls = listenerList.getListeners(TreeModelListener.class);
		for (int i = ls.length - 1; i >= 0; i--)
			ls[i].treeNodesInserted(e);
	}

	protected void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices, Object[] children)
	{
		TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
		TreeModelListener[] ls = listenerList.getListeners(TreeModelListener.class);
		for (int i = ls.length - 1; i >= 0; i--)
			ls[i].treeNodesRemoved(e);
	}

	protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children)
	{
		TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
		TreeModelListener[] ls = listenerList.getListeners(TreeModelListener.class);
		for (int i = ls.length - 1; i >= 0; i--)
			ls[i].treeStructureChanged(e);
	}

	public Class getColumnClass(int column)
	{
		// Every column reports Object until a subclass says otherwise, so by default no column is
		// the tree column and none is editable.
		return Object.class;
	}

	/** Only the tree column is editable, so that clicks reach the tree. */
	public boolean isCellEditable(Object node, int column)
	{
		return getColumnClass(column) == TreeTableModel.class;
	}

	public void setValueAt(Object aValue, Object node, int column)
	{
	}
}
