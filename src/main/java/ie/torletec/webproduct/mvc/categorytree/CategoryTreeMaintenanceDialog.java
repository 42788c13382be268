/*
 * Loads the whole category tree into a Swing tree model at construction, starting from the
 * self-parented root (created if none exists) and recursing through each category's immediate
 * children. Add, Rename and Delete act on the one selected node: each writes through
 * CategoryTreeDAO and then updates the tree model in place rather than reloading. Every node's
 * user object is a Category wrapper holding its DAO, which is how a handler gets from a node back
 * to the category id.
 */
package ie.torletec.webproduct.mvc.categorytree;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSDialog;
import ie.torletec.dao.CategoryTreeDAO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Stock - Procedures - Web Categories: maintains the tree of categories (table category_tree)
 * products are listed under on the web shop. The root is the category that is its own parent;
 * categories can be added under the selected one, renamed, and deleted while neither they nor
 * any of their children are used by a product listed on the web.
 */
public class CategoryTreeMaintenanceDialog extends DCSDialog
{
	/**
	 * Reused by loadTree, which clears its children and replaces its user object instead of
	 * creating a new root node.
	 */
	private final DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
	private final DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
	private final JTree tree = new JTree(treeModel);

	public CategoryTreeMaintenanceDialog()
	{
		super();
		setTitle("Web Categories");
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		JScrollPane scroll = new JScrollPane(tree);
		scroll.setPreferredSize(new Dimension(400, 450));
		getContentPane().add(scroll, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		addButton(buttons, "Add", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				add();
			}
		});
		addButton(buttons, "Rename", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				rename();
			}
		});
		addButton(buttons, "Delete", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				delete();
			}
		});
		getContentPane().add(buttons, BorderLayout.NORTH);

		// Close is the only dialog action, so any action event hides and disposes the dialog.
		setActions(new Action[] { CLOSE_ACTION });
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
				dispose();
			}
		});
		loadTree();
		pack();
	}

	private void addButton(JPanel panel, String text, ActionListener listener)
	{
		JButton button = new JButton(text);
		button.addActionListener(listener);
		panel.add(button);
	}

	private void loadTree()
	{
		rootNode.removeAllChildren();
		CategoryTreeDAO root;
		try
		{
			// A missing root is the only failure handled here; createRoot stores one so the tree
			// always has a top node.
			root = CategoryTreeDAO.getRootNode();
		}
		catch (JDataNotFoundException nf)
		{
			root = createRoot();
		}
		rootNode.setUserObject(new Category(root));
		addChildren(rootNode, root.getId());
		treeModel.reload();
		tree.expandRow(0);
	}

	/** With no tree yet, a root named "Categories" is created as its own parent. */
	private CategoryTreeDAO createRoot()
	{
		CategoryTreeDAO root = new CategoryTreeDAO();
		root.setDescr("Categories");
		save(root);
		// The id exists only after the first save, so a second save is needed to make the row its
		// own parent, which marks it as the root.
		root.setParent(root.getId());
		save(root);
		return root;
	}

	private void addChildren(DefaultMutableTreeNode node, int id)
	{
		// Depth-first: each child's whole subtree is built before the next sibling is added.
		List<CategoryTreeDAO> children = CategoryTreeDAO.getImmediateChildrenOfCategory(id);
		for (CategoryTreeDAO child : children)
		{
			DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(new Category(child));
			node.add(childNode);
			addChildren(childNode, child.getId());
		}
	}

	private DefaultMutableTreeNode getSelectedNode()
	{
		TreePath path = tree.getSelectionPath();
		if (path == null)
		{
			Helper.msgBoxI(this, "Please select a category first.", "Web Categories");
			return null;
		}
		// The tree allows single selection only, so this is the one selected node.
		return (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	private void add()
	{
		DefaultMutableTreeNode parent = getSelectedNode();
		if (parent == null)
			return;
		String name = JOptionPane.showInputDialog(this, "Name of the new category");
		// Cancel (null) or a blank name changes nothing; otherwise the name is trimmed, so "
		// Tools " is stored as "Tools".
		if (name == null || name.trim().length() == 0)
			return;
		CategoryTreeDAO category = new CategoryTreeDAO();
		category.setDescr(name.trim());
		category.setParent(((Category) parent.getUserObject()).dao.getId());
		// Saved before the node is made so the wrapped DAO already has its id, which a later Add
		// under this node uses as the parent.
		save(category);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Category(category));
		// Appended after the existing children; insertNodeInto notifies the tree, so the node
		// shows without a reload.
		treeModel.insertNodeInto(node, parent, parent.getChildCount());
		tree.setSelectionPath(new TreePath(node.getPath()));
	}

	private void rename()
	{
		DefaultMutableTreeNode node = getSelectedNode();
		if (node == null)
			return;
		CategoryTreeDAO category = ((Category) node.getUserObject()).dao;
		String name = (String) JOptionPane.showInputDialog(this, "New name of the category", "Rename",
				JOptionPane.QUESTION_MESSAGE, null, null, category.getDescr());
		if (name == null || name.trim().length() == 0)
			return;
		category.setDescr(name.trim());
		save(category);
		// The wrapped DAO was changed in place, so nodeChanged is enough for the tree to show the
		// new toString text.
		treeModel.nodeChanged(node);
	}

	private void delete()
	{
		DefaultMutableTreeNode node = getSelectedNode();
		if (node == null)
			return;
		if (node == rootNode)
		{
			Helper.msgBoxE(this, "The root category cannot be deleted.", "Web Categories");
			return;
		}
		// Every node in the subtree, the selected one included, must be in this unused list; the
		// first one that is not is named and nothing is deleted.
		List<CategoryTreeDAO> unused = CategoryTreeDAO.getUnusedCategories();
		for (java.util.Enumeration e = node.depthFirstEnumeration(); e.hasMoreElements();)
		{
			CategoryTreeDAO category = ((Category) ((DefaultMutableTreeNode) e.nextElement()).getUserObject()).dao;
			if (!contains(unused, category.getId()))
			{
				Helper.msgBoxE(this, "Category " + category.getDescr() + " is used by products listed on the web.",
						"Web Categories");
				return;
			}
		}
		if (Helper.msgBoxYesNo(this, "Delete the category and all categories under it?", "Delete") != JOptionPane.YES_OPTION)
			return;
		// depthFirstEnumeration visits children before their parent, so each category is deleted
		// only after every category under it.
		for (java.util.Enumeration e = node.depthFirstEnumeration(); e.hasMoreElements();)
		{
			CategoryTreeDAO.deleteCategory(((Category) ((DefaultMutableTreeNode) e.nextElement()).getUserObject()).dao.getId());
		}
		treeModel.removeNodeFromParent(node);
	}

	/**
	 * Linear search by id: checking 3 nodes against 50 unused categories takes up to 150
	 * comparisons.
	 */
	private static boolean contains(List<CategoryTreeDAO> categories, int id)
	{
		for (CategoryTreeDAO category : categories)
		{
			if (category.getId() == id)
				return true;
		}
		return false;
	}

	/**
	 * Turns a JDataUserException into an unchecked ApplicationException carrying its message, so
	 * the button handlers need no try blocks.
	 */
	private void save(CategoryTreeDAO category)
	{
		try
		{
			category.save();
		}
		catch (JDataUserException ex)
		{
			throw new ApplicationException(ex.getLocalizedMessage());
		}
	}

	/** A tree node's user object: shows the description. */
	private static class Category
	{
		private final CategoryTreeDAO dao;

		Category(CategoryTreeDAO dao)
		{
			this.dao = dao;
		}

		@Override
		public String toString()
		{
			return dao.getDescr();
		}
	}
}
