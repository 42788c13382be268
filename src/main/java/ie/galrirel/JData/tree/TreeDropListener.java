package ie.galrirel.JData.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This manages a drop
 */
public interface TreeDropListener
{
	
	/**
	 * Drop the selected nodes onto this.
	 */
	public boolean drop(DefaultMutableTreeNode node);
	
}
