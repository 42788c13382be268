package ie.galrirel.JData.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This manages a drag selection
 */
public interface TreeDragListener
{

    /**
     * Is this node ok to drag
     */
    public boolean drag(DefaultMutableTreeNode node);

}
