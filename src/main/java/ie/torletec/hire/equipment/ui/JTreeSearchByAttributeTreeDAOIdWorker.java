package ie.torletec.hire.equipment.ui;

import ie.galrirel.common.DCSSwingWorker;
import ie.torletec.dao.AttributeTreeDAO;

import java.awt.Point;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Custom Java Swing Worker to manage the search of a tree Node given its ID.
 * 
 * TreePath is a representation of a path to a node. It is composed of an array of Objects. 
 * The root of the tree will be at index 0.
 *
 */
public class JTreeSearchByAttributeTreeDAOIdWorker extends DCSSwingWorker {
    
    JTree tree = new JTree();
    int id = 0;
    JScrollPane pane = new JScrollPane();
    TreePath path;

    /**
     * The constructor replaces the default tree and scroll pane created in the field initialisers.
     */
    public JTreeSearchByAttributeTreeDAOIdWorker(int id, JTree tree, JScrollPane pane) {
        this.tree = tree;
        this.id = id;
        this.pane = pane;
    }

    @Override
    public Object nonGui() {
        // The result is kept in path for postGui. Null means no node matched.
        path = this.findById(this.tree, id);
        return null;
    }

    public void postGui() {
        selectAndDisplayNode(this.path);
    }

    public TreePath findById(JTree tree, int id){
        // The search starts at the model root.
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        return find2(tree, new TreePath(root), id, 0, true);
    }

    // Depth-first search; marks the matching node as associated.
    private TreePath find2(JTree tree, TreePath parent, int nodeId, int depth, boolean byName) {
        // Every node in the model must be a DefaultMutableTreeNode, or this cast fails.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent.getLastPathComponent();
        AttributeTreeDAO dao = null;
        if (node instanceof AttributeNode) {
            dao = (AttributeTreeDAO) node.getUserObject();
        }

        if (dao != null) {
            // Nodes are visited in pre-order, so the first match wins and only that node is
            // marked. Marks are never cleared here.
            if (dao.getId() == nodeId) {
                AttributeNode attributeNode = (AttributeNode) node;
                attributeNode.setIsAssociated(true);
                return parent;
            }
        }

        if (node.getChildCount() >= 0) {
            for (int i = 0; i < node.getChildCount(); i++) {
                TreeNode n = node.getChildAt(i);
                TreePath path = parent.pathByAddingChild(n);
                TreePath result = find2(tree, path, nodeId, depth + 1, byName);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    public void selectAndDisplayNode(TreePath path){
        // With no match, the selection and scroll position are left unchanged.
        if (path != null) {
            // Select it
            tree.setSelectionPath(path);
            tree.setSelectionPath(path);
            // Scrolling bar if needed.
            pane.getViewport().setViewPosition(new Point(0, 0));
            pane.getViewport().scrollRectToVisible(tree.getPathBounds(path));
        }
    }
}
