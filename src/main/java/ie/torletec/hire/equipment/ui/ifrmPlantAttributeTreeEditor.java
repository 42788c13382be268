/*
 * A Swing internal frame shows plant attributes as a tree: groups sit under the root and values
 * sit under each group, all loaded through AttributeTreeDAO. The user can add, edit and delete
 * nodes, and can move values between groups by drag and drop. Each change is saved through the DAO
 * before the tree model is updated. The selection listener keeps selectednode current, and every
 * handler reads it. drag sets draggednode and drop reads it, so a drop depends on an accepted drag
 * before it. Once setPdesc gives a plant description, a double-click toggles the link between that
 * plant and the attribute instead of opening the editor.
 */
package ie.torletec.hire.equipment.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.tree.TreeDragListener;
import ie.galrirel.JData.tree.TreeDragSource;
import ie.galrirel.JData.tree.TreeDropListener;
import ie.galrirel.JData.tree.TreeDropTarget;
import ie.galrirel.common.DCSInternalFrame;
import ie.torletec.dao.AttributeTreeDAO;
import ie.torletec.dao.EntityAttributesDAO;
import ie.torletec.hire.PlantDesc;

import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The drag and drop interfaces let the TreeDragSource and TreeDropTarget set up in init ask this
 * frame whether a drag may start and what a drop does.
 */
public class ifrmPlantAttributeTreeEditor extends DCSInternalFrame implements TreeDragListener, TreeDropListener 
{

	/**
	 * Created over root in init; inserts and removes made after loading go through it so the JTree
	 * is told about them.
	 */
	private DefaultTreeModel model = null;
	DefaultMutableTreeNode root = new DefaultMutableTreeNode("Attributes");
	/**
	 * Last selected node, set by treeDeptValueChanged. It is null when nothing is selected, and
	 * then each handler returns at once.
	 */
	DefaultMutableTreeNode selectednode = null;	
	/**
	 * Cleared at the start of every drag and set only when drag accepts a leaf, so drop works on
	 * the node from the latest accepted drag.
	 */
	DefaultMutableTreeNode draggednode = null;
		

	/**
	 * Returned by getStringKey and passed to reuseFrame by newIFrame to find an instance that is
	 * already open.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.stock.ifrmProductAttributeTreeEditor";	
	/**
	 * Null until setPdesc is called; while it is null, double-clicks edit instead of toggling
	 * associations.
	 */
	private PlantDesc pdesc;

	private JButton btnClose;
	private JScrollPane jScrollPane1;
    private JMenuItem mnuAdd;
    private JMenuItem mnuDelete;
    private JMenuItem mnuEdit;
    private JPopupMenu popup;
    private JTree treeDept;
       



    /** Creates new form ifrmPlantAttributeTreeEditor */
    public ifrmPlantAttributeTreeEditor() 
    {
        // Components must exist before init, which gives treeDept its model and attaches drag and
        // drop to it.
        initComponents();
        init();
        
        setPreferredSize(500, 500);
    }
    
    /**
     * Returns the frame found under PAGENAME if there is one, otherwise a new frame; the cast
     * expects the found frame to be this class.
     */
    public static ifrmPlantAttributeTreeEditor newIFrame()
	{
    	ifrmPlantAttributeTreeEditor ifrm = (ifrmPlantAttributeTreeEditor)reuseFrame(ifrmPlantAttributeTreeEditor.PAGENAME);
		
		if(ifrm == null)
		{
			return new ifrmPlantAttributeTreeEditor();
		}
		
		return ifrm;
	}
	
	
	public String getStringKey() 
	{
		return PAGENAME;
	}
	
	
	public String getMenuName() 
	{
		return "Product Attribute Tree Editor";
	}


    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        popup = new javax.swing.JPopupMenu();
        mnuDelete = new javax.swing.JMenuItem();
        mnuAdd = new javax.swing.JMenuItem();
        mnuEdit = new javax.swing.JMenuItem();
        jScrollPane1 = new javax.swing.JScrollPane();
        treeDept = new javax.swing.JTree();
        btnClose = new javax.swing.JButton();

        mnuDelete.setText("Delete");
        mnuDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuDeleteActionPerformed(evt);
            }
        });

        popup.add(mnuDelete);

        mnuAdd.setText("Add...");
        mnuAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuAddActionPerformed(evt);
            }
        });

        popup.add(mnuAdd);

        mnuEdit.setText("Edit ...");
        mnuEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuEditActionPerformed(evt);
            }
        });

        popup.add(mnuEdit);

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Plant Attribute Editor");
        setMaximumSize(null);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setMinimumSize(new Dimension(200, 400));
        jScrollPane1.setPreferredSize(new Dimension(300, 400));
        treeDept.setAutoscrolls(true);
        treeDept.setLargeModel(true);
        treeDept.setMaximumSize(null);
        treeDept.setMinimumSize(new Dimension(200, 500));
        treeDept.setPreferredSize(null);
        treeDept.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
                treeDeptValueChanged(evt);
            }
        });
        treeDept.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                treeDeptKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                treeDeptKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                treeDeptKeyTyped(evt);
            }
        });
        treeDept.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                treeDeptMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(treeDept);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(jScrollPane1, gridBagConstraints);

        btnClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        btnClose.setText("Close");
        btnClose.setMaximumSize(new java.awt.Dimension(100, 20));
        btnClose.setMinimumSize(new java.awt.Dimension(100, 20));
        btnClose.setPreferredSize(new java.awt.Dimension(100, 20));
        btnClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 4, 0);
        getContentPane().add(btnClose, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void btnCloseActionPerformed(ActionEvent evt)
	{
	   dispose();
	}


    private void mnuAddActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuAddActionPerformed
    {//GEN-HEADEREND:event_mnuAddActionPerformed
        handleNew();
    }//GEN-LAST:event_mnuAddActionPerformed

    private void treeDeptKeyPressed(KeyEvent evt)//GEN-FIRST:event_treeDeptKeyPressed
    {//GEN-HEADEREND:event_treeDeptKeyPressed
        System.out.println("KeyTyped :" + evt.getKeyCode());
        // The Delete key takes the same path as the Delete menu item, with the checks and
        // confirmation in handleDelete.
        if(evt.getKeyCode() == KeyEvent.VK_DELETE)
        {
        	handleDelete();
        }
        
    }//GEN-LAST:event_treeDeptKeyPressed

    private void treeDeptKeyReleased(KeyEvent evt)//GEN-FIRST:event_treeDeptKeyReleased
    {//GEN-HEADEREND:event_treeDeptKeyReleased
       
    }//GEN-LAST:event_treeDeptKeyReleased

    private void treeDeptKeyTyped(KeyEvent evt)//GEN-FIRST:event_treeDeptKeyTyped
    {//GEN-HEADEREND:event_treeDeptKeyTyped
       
    }//GEN-LAST:event_treeDeptKeyTyped

    private void mnuDeleteActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuDeleteActionPerformed
    {//GEN-HEADEREND:event_mnuDeleteActionPerformed
       
        handleDelete();
        
    }//GEN-LAST:event_mnuDeleteActionPerformed

    private void treeDeptValueChanged(TreeSelectionEvent evt)//GEN-FIRST:event_treeDeptValueChanged
    {//GEN-HEADEREND:event_treeDeptValueChanged
       // getLastSelectedPathComponent gives null when the selection is cleared, so selectednode
       // becomes null too.
       selectednode = (DefaultMutableTreeNode) treeDept.getLastSelectedPathComponent();
    }//GEN-LAST:event_treeDeptValueChanged

    private void mnuEditActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuEditActionPerformed
    {//GEN-HEADEREND:event_mnuEditActionPerformed
       handleEdit();
    }//GEN-LAST:event_mnuEditActionPerformed

    private void treeDeptMouseClicked(MouseEvent evt)//GEN-FIRST:event_treeDeptMouseClicked
    {//GEN-HEADEREND:event_treeDeptMouseClicked
      // A single right-click opens the menu for the current selection. The click position only
      // places the menu and does not change the selection.
      if ( evt.getClickCount() == 1 && evt.getButton() == MouseEvent.BUTTON3 )
      {
    	  handleRClick(evt.getX(), evt.getY());
      }  
      
      if ( evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1 )
      {
    	  if(pdesc == null)
    	  {
    		  handleEdit();
    	  }
    	  else
    	  {
    		  handleToggleAssociation();
    	  }
      } 
    }//GEN-LAST:event_treeDeptMouseClicked
    
    /**
     * Loads exactly two levels. The root's children are records whose parent key is
     * AttributeTreeDAO.PLANT, and each of those gets the records whose parent key is its id as
     * children; no deeper level is queried.
     */
    private void init()
    {
    	model = new DefaultTreeModel(root);
    	
    	// Load the root.
    	List<AttributeTreeDAO> productAttributes = AttributeTreeDAO.findByAttributeKeyParent(AttributeTreeDAO.PLANT);
		for (AttributeTreeDAO attributeTreeDAO : productAttributes) 
		{
			
			AttributeNode attributeNode = new AttributeNode(attributeTreeDAO);
			root.add(attributeNode);
			
			// Load the Values for this Attribute.
			List<AttributeTreeDAO> attributeValues = AttributeTreeDAO.findByAttributeKeyParent(attributeTreeDAO.getId());
			for (AttributeTreeDAO attributeValue : attributeValues) 
			{
				AttributeNode attributeTreeValueNode = new AttributeNode(attributeValue);
				attributeNode.add(attributeTreeValueNode);
					
			}
			
			
		}

    	// The model is set on the tree after all nodes are built, so the loaded nodes appear
    	// without one event per insert.
    	treeDept.setModel(model);
    	
    	// Drags offer move only, and this frame answers both the drag and the drop callbacks.
    	TreeDragSource ds = new TreeDragSource(treeDept, DnDConstants.ACTION_MOVE);
    	TreeDropTarget dt = new TreeDropTarget(treeDept);
    	ds.setDragListener(this);
    	dt.setDropListener(this);
    	dt.setLeafDrops(true);
    	
    }
    
    /**
     * Builds an unsaved DAO whose parent and leaf flag depend on the selected node. Under root it
     * becomes a group with parent PLANT; under any other node it becomes a leaf whose parent key
     * is that node's id. The tree gains the node only when the dialog returns RET_OK.
     */
    private void handleNew()
    {
    	if(selectednode == null)
    		return;
    	
    	AttributeTreeDAO attributeTreeDAO = null;
    	
    	if(selectednode == root) // root node selected add at root level as group
    	{
    		attributeTreeDAO = new AttributeTreeDAO();
    		attributeTreeDAO.setAttributeKeyParent(AttributeTreeDAO.PLANT);
    		attributeTreeDAO.setLeaf(false);
    	}
    	else
    	{
    		//  should check its a group can not have leaf for parent
    		
    		AttributeNode parentnode = (AttributeNode)selectednode;
        	AttributeTreeDAO parentAttributeTreeDAO = (AttributeTreeDAO) parentnode.getUserObject();
    		attributeTreeDAO = new AttributeTreeDAO();
    		attributeTreeDAO.setAttributeKeyParent(parentAttributeTreeDAO.getId());
    		attributeTreeDAO.setLeaf(true);
    	}
    	
    	AttributeTreeNodeEditor dlg = new AttributeTreeNodeEditor(attributeTreeDAO);       	
    	dlg.setLocationRelativeTo(this);
    	dlg.show();
    	
    	if(dlg.getReturnStatus() == AttributeTreeNodeEditor.RET_OK)
    	{
    		System.out.println("adding new node");
   		    		
    		AttributeNode newnode = new AttributeNode(attributeTreeDAO);
		 
    		// Adding straight to the node sends no model event, so reload refreshes the selected
    		// subtree; expandPath then makes the new node visible.
    		selectednode.add(newnode);
    		model.reload(selectednode);
    		treeDept.expandPath(new TreePath(newnode.getPath()));
    	}
    }
    
    
    /**
     * Passes the node's own DAO to the dialog, so edits act on the object the tree shows. Root is
     * skipped because its user object is the label string, not a DAO. On RET_OK, nodeChanged
     * repaints the label.
     */
    private void handleEdit()
    {
    	if(selectednode == null)
    		return;
    	
    	if(selectednode == root)
    		return;
    	
    	AttributeTreeDAO dao = (AttributeTreeDAO) selectednode.getUserObject();
    	
    	AttributeTreeNodeEditor dlg = new AttributeTreeNodeEditor(dao);       	
    	dlg.setLocationRelativeTo(this);
    	dlg.show();
    	
    	if(dlg.getReturnStatus() == AttributeTreeNodeEditor.RET_OK)
    	{
    		model.nodeChanged(selectednode);
    	}
    }

    /**
     * Refuses when the database holds any records whose parent key is this node's id, for example
     * a group that has values. Otherwise it asks for confirmation, marks the DAO deleted, removes
     * entity_attributes rows that point at it, and saves. The node leaves the tree only after all
     * of that succeeds.
     */
    private void handleDelete()
    {
    	if(selectednode == null)
    		return;
    	
    	if(selectednode == root)
    		return;
    	
    	AttributeTreeDAO dao = (AttributeTreeDAO) selectednode.getUserObject();
    	
    	// check this node has no attributes
    	List<AttributeTreeDAO> attributes = AttributeTreeDAO.findByAttributeKeyParent(dao.getId());
    	
    	if(!attributes.isEmpty())
    	{
    		Helper.msgBoxE( this, "You can not delete this attribute it has values.", "Delete Cancelled");
			return;
    	}
    	
    	boolean ok = Helper.msgBoxOKCancel( this, "Are you sure you want to delete " + dao.toString(), "Confirm");
    	if ( !ok )
		{
			return;
		}

		dao.setDeleted();
		
		try 
		{
			// Link rows of every plant for this attribute are removed before the DAO is saved, so
			// no plant keeps a link to it.
			Helper.executeUpdate("delete from entity_attributes where attribute_link_id = " + dao.getId());
			dao.save();
		} 
		catch (JDataUserException e) 
		{
			// The failure is rethrown unchecked. The tree node stays because removeNodeFromParent
			// is never reached.
			throw new JDataRuntimeException("Error deleting", e);
		}
		
		model.removeNodeFromParent(selectednode);
   		
    }
    
    
    /**
     * The one popup is reused, so visibility is reset on every right-click. Root shows only Add, a
     * leaf value shows Delete and Edit, and a group shows all three.
     */
    private void handleRClick(int x, int y)
    {
      if(selectednode == null) 
      {
    	  return;
      }
     
      if(selectednode == root)
      {
    	  mnuAdd.setVisible(true);
    	  mnuDelete.setVisible(false);
    	  mnuEdit.setVisible(false);
      }
      else
      {
    	  AttributeTreeDAO dao = (AttributeTreeDAO) selectednode.getUserObject();
    	  if (dao.isLeaf())
    	  {
    		  mnuAdd.setVisible(false);
        	  mnuDelete.setVisible(true);
        	  mnuEdit.setVisible(true);
    	  }
    	  else
    	  {
    		  mnuAdd.setVisible(true);
        	  mnuDelete.setVisible(true);
        	  mnuEdit.setVisible(true);
    	  }
      }
      
      popup.show(treeDept, x, y);
    }


	/**
	 * A drop on root is refused. A drop on a leaf value is retried on that value's parent, so
	 * dropping one value on another moves it into the other's group. The dragged value's parent
	 * key is rewritten to the group's id and saved before any node moves, so a failed save leaves
	 * the tree unchanged.
	 */
	public boolean drop(DefaultMutableTreeNode node) 
	{
		Object on = node.getUserObject();
		System.out.println("Handling Drop event On :" + on.toString());
		
		if(node == root)
		{
			System.out.println("cannot drop on root");
			return false;
		}
		
		AttributeTreeDAO dao = (AttributeTreeDAO) node.getUserObject();
		if(dao.isLeaf())
		{
			System.out.println("Dropped on group - going for parent");
			return drop((AttributeNode) node.getParent());
		}
		
		AttributeTreeDAO value = (AttributeTreeDAO) draggednode.getUserObject();
		
		// get dragged on node and just set parent = it
		value.setAttributeKeyParent(dao.getId());
		
		try {
			value.save();
		} catch (JDataUserException e) {
			throw new JDataRuntimeException("Cannot move value", e);
		}
		
		// remove from current position.
		model.removeNodeFromParent(draggednode);
		
		// add to new position
		model.insertNodeInto(draggednode, node, 0);
		
		
		return true;
	}


	/**
	 * Only leaf values may be dragged; root and groups return false, which keeps groups directly
	 * under root.
	 */
	public boolean drag(DefaultMutableTreeNode node) 
	{
		draggednode=null;
		
		// rooty
		if(node == root)
			return false;
		
		// Leafy
		AttributeTreeDAO dao = (AttributeTreeDAO) node.getUserObject();
		if(!dao.isLeaf())
			return false;
		
		//good
		draggednode = node;
		Object from = draggednode.getUserObject();
		System.out.println("Dragging : " + from.toString());
		return true;
	}
	
	/**
	 * With a non-null plant description, this sets a different cell renderer, loads the attributes
	 * found for that plant, and runs a search for each one in the tree. A null argument only
	 * replaces the field and leaves renderer and tree as they are.
	 */
	public void setPdesc(PlantDesc plant_desc) {
		this.pdesc = plant_desc;
		if (pdesc != null) {
			treeDept.setCellRenderer(new AttributeTreeCellRenderer());
			List<AttributeTreeDAO> attributes = AttributeTreeDAO.findByPdescId(pdesc.getId());
			handleSearchTreeById(attributes);
		}
	}

	private void handleSearchTreeById(List<AttributeTreeDAO> attributes) 
	{
		for (AttributeTreeDAO attribute : attributes) {
			// One worker per id, each given the tree and scroll pane; the search itself is done by
			// the worker.
			JTreeSearchByAttributeTreeDAOIdWorker worker = new JTreeSearchByAttributeTreeDAOIdWorker(attribute.getId(),
					treeDept, jScrollPane1);
			worker.go();
		}
		
	}

	/**
	 * The node's isAssociated flag picks the action. When the flag is false, an entity_attributes
	 * row with the plant id and attribute id is saved. When it is true, the matching row is looked
	 * up, marked deleted and saved. The flag changes only after the save succeeds. pdesc must be
	 * set, which treeDeptMouseClicked checks before calling.
	 */
	private void handleToggleAssociation() {
		if(selectednode == null)
    		return;
    	
    	if(selectednode == root)
    		return;
		AttributeTreeDAO dao = (AttributeTreeDAO) selectednode.getUserObject();
		AttributeNode attributeNode = (AttributeNode)selectednode;
		if (!attributeNode.isIsAssociated()) {
			EntityAttributesDAO entityAttributes = new EntityAttributesDAO();
			entityAttributes.setPdescId(pdesc.getId());
			entityAttributes.setAttributeLinkId(dao.getId());
			try {
				entityAttributes.save();
				attributeNode.setIsAssociated(true);
			} catch (JDataUserException ex) {
				throw new RuntimeException("Failed to save entity_attributes row", ex);
			}
		}
		else {
			try {
				EntityAttributesDAO entityAttributes = EntityAttributesDAO.findByPdescIdAndAttributeLinkId(pdesc.getId(), dao.getId());
				entityAttributes.setDeleted();
				entityAttributes.save();
				attributeNode.setIsAssociated(false);
			} catch (JDataUserException ex) {
				throw new RuntimeException("Failed to delete entity_attributes row", ex);
			}
		}
		// Fires a change on the toggled node so the tree redraws it with the new flag.
		model.nodeChanged(selectednode);
	}
    
   
}
