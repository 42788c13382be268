/*
 * Accepts drops onto the nodes of a JTree. nodeAt turns a mouse point into the
 * DefaultMutableTreeNode under it, or null over empty space, over other node types or over a leaf
 * while leaf drops are off. dragOver and drop both ask nodeAt, so the drag feedback and the final
 * drop follow the same rule. A drop is also refused while no drop listener is set.
 */
package ie.galrirel.JData.tree;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Accepts drops on the nodes of a JTree and hands the node dropped on to the drop listener, which
 * moves what was dragged. Leaf nodes take drops only after setLeafDrops(true).
 */
public class TreeDropTarget extends DropTargetAdapter
{
	private final JTree tree;
	private TreeDropListener dropListener = null;
	private boolean leafDrops = false;

	public TreeDropTarget(JTree tree)
	{
		this.tree = tree;
		// The DropTarget registers itself with the tree, accepts copy or move, and is active at
		// once.
		new DropTarget(tree, DnDConstants.ACTION_COPY_OR_MOVE, this, true);
	}

	public void setDropListener(TreeDropListener listener)
	{
		dropListener = listener;
	}

	public void setLeafDrops(boolean leafDrops)
	{
		this.leafDrops = leafDrops;
	}

	private DefaultMutableTreeNode nodeAt(Point p)
	{
		TreePath path = tree.getPathForLocation(p.x, p.y);
		if (path == null || !(path.getLastPathComponent() instanceof DefaultMutableTreeNode))
			return null;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		// Leaves are refused here, so both hovering and dropping honour the setting.
		if (node.isLeaf() && !leafDrops)
			return null;
		return node;
	}

	public void dragOver(DropTargetDragEvent dtde)
	{
		if (nodeAt(dtde.getLocation()) == null)
			dtde.rejectDrag();
		else
			dtde.acceptDrag(dtde.getDropAction());
	}

	public void drop(DropTargetDropEvent dtde)
	{
		DefaultMutableTreeNode node = nodeAt(dtde.getLocation());
		if (node == null || dropListener == null)
		{
			dtde.rejectDrop();
			return;
		}
		// The drop must be accepted before dropComplete, and the listener's result tells the
		// source whether the transfer succeeded.
		dtde.acceptDrop(dtde.getDropAction());
		dtde.dropComplete(dropListener.drop(node));
	}
}
