package ie.galrirel.JData.tree;

import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Lets the nodes of a JTree be dragged. The drag listener decides which node may be dragged (and
 * remembers it for the drop); the drop is handled by a TreeDropTarget on the same tree.
 */
public class TreeDragSource extends DragSourceAdapter implements DragGestureListener
{
	private final JTree tree;
	private final DragSource source;
	private TreeDragListener dragListener = null;

	public TreeDragSource(JTree tree, int actions)
	{
		this.tree = tree;
		this.source = new DragSource();
		source.createDefaultDragGestureRecognizer(tree, actions, this);
	}

	public void setDragListener(TreeDragListener listener)
	{
		dragListener = listener;
	}

	public void dragGestureRecognized(DragGestureEvent dge)
	{
		TreePath path = tree.getSelectionPath();
		if (path == null || !(path.getLastPathComponent() instanceof DefaultMutableTreeNode))
			return;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		if (dragListener != null && !dragListener.drag(node))
			return;
		int action = dge.getDragAction();
		source.startDrag(dge, (action == DnDConstants.ACTION_COPY) ? DragSource.DefaultCopyDrop : DragSource.DefaultMoveDrop,
				new StringSelection(String.valueOf(node.getUserObject())), this);
	}
}
