package ie.galrirel.accounts.UI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.tree.TreeNode;

/**
 * Represents a module menu node. these menu nodes can be
 *  a menu, a menu item or a separator.
 * Because of the tree model has to implent treenode the childen as Arrays
 *  series of method and memmber have been added.
 */

public class MenuTreeNode implements TreeNode
{
	private ArrayList menuItems = new ArrayList();
	private int preferredIndex;
	private JComponent menuComponent;
	private MenuTreeNode parent;
	/**
	 * Base constructor
	 * 
	 */
	public MenuTreeNode(JComponent menuComponent, int preferredIndex)
	{
		super();
		this.menuComponent = menuComponent;
		this.preferredIndex = preferredIndex;
	}

	/**
	 * A node has one parent at a time: a node that is already attached elsewhere is detached
	 * first, and then the children are re-sorted.
	 */
	public void add(MenuTreeNode newNode)
	{
		if(newNode.getParent()!=null)
		{
			((MenuTreeNode)newNode.getParent()).remove(newNode);
		}
		menuItems.add(newNode);
		newNode.parent = this;
		sort();
	}
	
	public void remove(MenuTreeNode obseleteNode)
	{
		menuItems.remove(obseleteNode);
		obseleteNode.parent = null;
		sort();
	}

	/**
	 * getter for preferedIndex
	 */
	public int getPreferredIndex()
	{
		return preferredIndex;
	}

	/**
	 * Sort children based on there preferedIndex
	 */
	private void sort()
	{
		// Exchange sort on a copy, then the list is rebuilt from the copy. It is not stable:
		// children with indexes 2,2,1 come out as 1,2,2, with the two 2s swapped.
		MenuTreeNode[] nodes = childrenAsArray();

		for (int i = 0; i < menuItems.size(); i++)
		{
			for (int j = i +1; j < menuItems.size(); j++)
			{
				if(nodes[i].getPreferredIndex()>nodes[j].getPreferredIndex())
				{
					// swap over them
					MenuTreeNode tmp = nodes[i];
					nodes[i]=nodes[j];
					nodes[j] = tmp;
				}
			}	
		}
		menuItems.clear();
		for (int i = 0; i < nodes.length; i++)
		{
			menuItems.add(nodes[i]);
		}
	}

	/**
	 * Return the children as a MenuTreeNode[]
	 */
	private MenuTreeNode[] childrenAsArray()
	{
		MenuTreeNode[] arr = new MenuTreeNode[menuItems.size()];
		menuItems.toArray(arr);
		return arr;
	}

	/**
	 * Implentation of Treenode
	 * @see javax.swing.tree.TreeNode#children()
	 */
	public Enumeration children()
	{
		return Collections.enumeration(menuItems);
	}

	/**
	 * Implentation of Treenode
	 * @see javax.swing.tree.TreeNode#getAllowsChildren()
	 */
	public boolean getAllowsChildren()
	{
		return true;
	}

	/**
	 * Implentation of Treenode
	 * @see javax.swing.tree.TreeNode#getChildAt(int)
	 */
	public TreeNode getChildAt(int childIndex)
	{
		return (MenuTreeNode) menuItems.get(childIndex);
	}

	/**
	 * Implentation of Treenode
	 * @see javax.swing.tree.TreeNode#getChildCount()
	 */
	public int getChildCount()
	{
		return menuItems.size();
	}

	/**
	 * Implentation of Treenode
	 * @see javax.swing.tree.TreeNode#getIndex(javax.swing.tree.TreeNode)
	 */
	public int getIndex(TreeNode node)
	{
		// Matches with equals and returns -1 when the node is not a direct child.
		MenuTreeNode[] arr = childrenAsArray();
		for (int i = 0; i < arr.length; i++)
		{
			if(arr[i].equals(node))
				return i;
		}
		return -1;
	}

	/**
	 * Implentation of Treenode
	 * @see javax.swing.tree.TreeNode#getParent()
	 */
	public TreeNode getParent()
	{
		return parent;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#isLeaf()
	 */
	public boolean isLeaf() 
	{
		return (menuItems.size()==0);
	}
	
	public JComponent getMenuComponent()
	{
		return menuComponent;
	}
	
	/**
	 * The label is the menu or item text, "sep" for a separator, and empty for null or any other
	 * component.
	 */
	public String toString()
	{
		String result;
		
		if (getMenuComponent() == null)
		{
			result = "";
		}
		else if (getMenuComponent() instanceof JMenu)
		{
			result = ((JMenu)getMenuComponent()).getText();
		}
		else if (getMenuComponent() instanceof JMenuItem)
		{
			result = ((JMenuItem)getMenuComponent()).getText();
		}
		else if (getMenuComponent() instanceof JSeparator)
		{
			result = "sep";
		}
		else
		{
			result = "";
		}

		return result;
	}

}
