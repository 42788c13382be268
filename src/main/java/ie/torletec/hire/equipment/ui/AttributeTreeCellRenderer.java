/*
 * Renders attribute tree rows green with a thin black border when the node is an AttributeNode
 * flagged as associated, and white with no border otherwise.
 */
package ie.torletec.hire.equipment.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Class to set BackGround colours for the Attribute Tree Nodes.
 */
public class AttributeTreeCellRenderer extends DefaultTreeCellRenderer {

    Color associatedColor = Color.GREEN;
    Color nonAssociatedColor = Color.WHITE;

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        // The superclass sets text and icon first; the colours applied afterwards override its
        // defaults, and this one component is returned for every row.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        assignColorToNode(value);
        return this;
    }

    private void assignColorToNode(Object value) {
        // Other node types must be reset to white explicitly, because settings from the previously
        // rendered row would otherwise carry over.
        if (!(value instanceof AttributeNode)) {
            setColor(nonAssociatedColor);
            return;
        }
        if (isTheNodeIWantDifferentColor(value)) {
            setColor(associatedColor);
        } else {
            setColor(nonAssociatedColor);
        }
    }

    private boolean isTheNodeIWantDifferentColor(Object value) {
        AttributeNode node = (AttributeNode) value;
        return node.isIsAssociated();
    }

    /**
     * @param color
     */
    private void setColor(Color color) {
        setBackgroundNonSelectionColor(color);
        // Selected and unselected backgrounds get the same colour, so selecting a row does not
        // change its background.
        setBackgroundSelectionColor(color);
        setBorder(getBorder(color));
    }

    /**
     * Method to set different border for different Nodes.
     * 
     * @param color
     * @return
     */
    private Border getBorder(Color color) {
        // The border is chosen by comparing with the associated colour, so changing that field
        // also changes which rows get the black border.
        if (color.equals(this.associatedColor)) {
            return BorderFactory.createLineBorder(Color.BLACK, 1);
        } else {
            return BorderFactory.createEmptyBorder();
        }
    }
}
