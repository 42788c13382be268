package ie.galrirel.accounts.nominalUI;

import ie.galrirel.common.DCSSwingWorker;

import java.awt.Point;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Background search of a tree for the first node whose text is the one given (for the chart of
 * accounts, "code - description"); the node found is selected and scrolled into view.
 */
public class JTreeSearchWorker extends DCSSwingWorker
{
	private JTree tree;
	private String search;
	private JScrollPane pane;
	private TreePath path;

	public JTreeSearchWorker(String search, JTree tree, JScrollPane pane)
	{
		this.search = search.trim();
		this.tree = tree;
		this.pane = pane;
	}

	@Override
	public Object nonGui()
	{
		// The result is kept in path for postGui. Null means no node matched.
		TreeModel model = tree.getModel();
		path = find(model, new TreePath(model.getRoot()));
		return null;
	}

	public void postGui()
	{
		// With no match, the selection and scroll position are left unchanged.
		if (path != null)
		{
			tree.setSelectionPath(path);
			pane.getViewport().setViewPosition(new Point(0, 0));
			pane.getViewport().scrollRectToVisible(tree.getPathBounds(path));
		}
	}

	// Depth-first, so the first match in pre-order wins.
	private TreePath find(TreeModel model, TreePath parent)
	{
		Object node = parent.getLastPathComponent();
		if (node != null && search.equals(String.valueOf(node).trim()))
		{
			return parent;
		}
		for (int i = 0; i < model.getChildCount(node); i++)
		{
			TreePath result = find(model, parent.pathByAddingChild(model.getChild(node, i)));
			if (result != null)
			{
				return result;
			}
		}
		return null;
	}
}
