/*
 * Tree node that wraps an attribute tree record and carries a flag marking the attribute as
 * associated; the renderer in this package colours nodes by that flag.
 */
package ie.torletec.hire.equipment.ui;

import ie.torletec.dao.AttributeTreeDAO;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Class representing a node in the AttributeTree.
 *
 */
public class AttributeNode extends DefaultMutableTreeNode {
    
    private boolean isAssociated;
    
    public AttributeNode(AttributeTreeDAO attributeTreeDAO) {
        super(attributeTreeDAO);
    }

    public boolean isIsAssociated() {
        return isAssociated;
    }

    public void setIsAssociated(boolean isAssociated) {
        this.isAssociated = isAssociated;
    }
}
