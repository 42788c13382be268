/*
 * Manages hire departments and their groups as a two-level tree under a fixed root node:
 * departments at depth 1 and groups at depth 2. A selection listener keeps selectednode current,
 * and the right-click popup and the Delete key act on that node through handleNew, handleEdit and
 * handleDelete. Each of these saves the domain object first and changes the tree model only after
 * the save succeeds. Drag and drop reassigns a group to another department: drag records the node
 * in draggednode, and drop later reads it, saves the new parent and moves the node.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.tree.TreeDragListener;
import ie.galrirel.JData.tree.TreeDragSource;
import ie.galrirel.JData.tree.TreeDropListener;
import ie.galrirel.JData.tree.TreeDropTarget;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.HireDept;
import ie.torletec.hire.HireDeptGroup;
import ie.torletec.hire.IHireDeptGroup;

import java.awt.GridBagConstraints;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class DlgHireDeptManager extends DCSDialog implements TreeDragListener, TreeDropListener
{
	/**
	 * This model wraps root; it is built in init and filled through root by loadData.
	 */
	private DefaultTreeModel model = null;
	/**
	 * Root holds only a label string, while every other node is an IHireDeptGroupNode. Handlers
	 * therefore test identity with root before casting a user object to IHireDeptGroup.
	 */
	DefaultMutableTreeNode root  = new DefaultMutableTreeNode("Equipment Groups");
	/**
	 * The tree selection listener sets this field. Menu and key handlers act on it rather than on
	 * the node under the mouse.
	 */
	DefaultMutableTreeNode selectednode = null;
	/**
	 * Set by drag and read by the following drop; drag clears it whenever it refuses a node.
	 */
	DefaultMutableTreeNode draggednode = null;
	
	/**
	 * init must run before loadData, because loadData hands the model created in init to the tree.
	 */
	public DlgHireDeptManager()
	{
		super();
		initComponents();
		init();
		loadData();
	}
	
	private void init()
	{
		setTitle("Equipment Groups");
		
		model    = new DefaultTreeModel(root);
		
		super.setActions(new Action[] { OK_ACTION }, false);
		
		// Every action from the button bar closes the dialog; OK is the only one registered.
		super.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					setVisible(false);
					dispose();	
				}
			});
		
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				setVisible(false);
				dispose();
			}
		});
		
		Action deleteAction = 
			new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					handleDelete();
				}
		};
		// The Delete key deletes the selected node, but only while the tree has keyboard focus.
		treeDept.registerKeyboardAction(deleteAction,
								KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
								 JComponent.WHEN_FOCUSED);
		pack();
		setMinimumSize(getSize());
	}
	
	/**
	 * Builds the tree from HireDept.listAllHireDepts and each department's getDeptGroups. Nodes
	 * are attached to root before the model is set on the tree, so no change events are needed. It
	 * then attaches a move-only drag source and a drop target that report back to drag and drop
	 * here.
	 */
	private void loadData()
	{
		List depts = HireDept.listAllHireDepts();
		Iterator it = depts.iterator();
		for(;it.hasNext();)
		{
			HireDept dept = (HireDept)it.next();
			IHireDeptGroupNode deptnode = new IHireDeptGroupNode(dept);
			root.add(deptnode);
			
			List deptgroups = dept.getDeptGroups();
			Iterator it2 = deptgroups.iterator();
			for(;it2.hasNext();)
			{
				HireDeptGroup deptg = (HireDeptGroup)it2.next();
				IHireDeptGroupNode deptgnode = new IHireDeptGroupNode(deptg);
				deptnode.add(deptgnode);
			}
		}
		treeDept.setModel(model);
		TreeDragSource ds = new TreeDragSource(treeDept, DnDConstants.ACTION_MOVE);
		TreeDropTarget dt = new TreeDropTarget(treeDept);
		ds.setDragListener(this);
		dt.setDropListener(this);
		dt.setLeafDrops(true);
	}
	
	/**
	 * On root a new HireDept is created. Otherwise the parent is expected to be a department,
	 * since handleRClick shows Add only for root and department nodes, and the new HireDeptGroup
	 * takes the parent's nsuk. A failed save shows a message and adds no node. On success the node
	 * is appended, reload refreshes that branch, and the path is expanded so the new node is
	 * visible.
	 */
	private void handleNew()
	{
		if( selectednode == null )
			return;
		IHireDeptGroup newd = null;
		DefaultMutableTreeNode parentnode = selectednode;
		if(parentnode == root)
			newd = new HireDept();
		else
		{
			HireDept dept = (HireDept)parentnode.getUserObject();
			HireDeptGroup deptg = new HireDeptGroup();
			deptg.setHireDept(dept.getNsuk());
			newd = deptg;
		}
		
		DlgHireDeptEditor dlg = new DlgHireDeptEditor(newd);
		dlg.setLocationRelativeTo(this);
		dlg.show();
		if(dlg.getReturnStatus() == DlgHireDeptEditor.RET_OK)
		{
			try
			{
				newd.save();	
			}
			catch ( JDataUserException exc)
			{
				Helper.msgBoxE(this, "Save Failed", "Error");
				return;
			}
			IHireDeptGroupNode newnode = new IHireDeptGroupNode(newd);
			parentnode.add(newnode);
			model.reload(parentnode);
			treeDept.expandPath(new TreePath(newnode.getPath()));
		}
	}
	
	/**
	 * Root cannot be edited. The editor changes the object in place, so when the save fails
	 * revert() undoes those edits to keep the object matching the stored data. nodeChanged
	 * repaints the label, which comes from the node's toString.
	 */
	private void handleEdit()
	{
		if( selectednode == null )
			return;

		if(selectednode == root)
			return;
		IHireDeptGroup dg = (IHireDeptGroup)selectednode.getUserObject();
		DlgHireDeptEditor dlg = new DlgHireDeptEditor(dg);
		dlg.setLocationRelativeTo(this);
		dlg.show();
		if(dlg.getReturnStatus() == DlgHireDeptEditor.RET_OK)
		{
			try
			{
				dg.save();	
			}
			catch ( JDataUserException exc)
			{
				Helper.msgBoxE(this, "Save Failed", "Error");
				dg.revert();
				return;
			}
			model.nodeChanged(selectednode);
		}
	}
	
	/**
	 * The confirmation text uses the node label. If saving the deleted mark fails, a
	 * JDataRuntimeException is raised before the tree changes. On success the node is removed
	 * together with any child nodes.
	 */
	private void handleDelete()
	{
		if( selectednode == null )
			return;
		if(selectednode == root)
			return;
		IHireDeptGroup dg = (IHireDeptGroup)selectednode.getUserObject();
		boolean ok = Helper.msgBoxOKCancel(this, "Are you sure you want to delete " + selectednode.toString(), "Confirm");
		if(!ok)
			return;
		dg.setDeleted();
		try
		{
			dg.save();
		}
		catch(JDataUserException e)
		{
			throw new JDataRuntimeException("Error deleting", e);
		}
		model.removeNodeFromParent(selectednode);
	}
	
	/**
	 * The popup follows the current selection and appears at the click point. Root shows Add only,
	 * a department shows Add, Edit and Delete, and a group shows Edit and Delete. Nothing appears
	 * when no node is selected.
	 */
	private void handleRClick(int x, int y)
	{
		if( selectednode == null )
			return;
		if(selectednode == root)
		{
			mnuAdd.setVisible(true);
			mnuDelete.setVisible(false);
			mnuEdit.setVisible(false);
		}
		else
		{
			IHireDeptGroup dg = (IHireDeptGroup)selectednode.getUserObject();
			if(dg.isHireDept())
			{
				mnuAdd.setVisible(true);
				mnuDelete.setVisible(true);
				mnuEdit.setVisible(true);
			}
			else
			{
				mnuAdd.setVisible(false);
				mnuDelete.setVisible(true);
				mnuEdit.setVisible(true);
			}
		}
		popup.show(treeDept, x, y);
	}
	
	
	/**
	 * Refuses root. A drop on a group recurses to its parent department, so dropping onto a group
	 * under department nsuk 7 moves the dragged group into department 7. The save runs before the
	 * tree changes, and a failure is raised as a JDataRuntimeException. The node is then moved to
	 * index 0 of the target through the model so the tree updates.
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
		IHireDeptGroup d = (IHireDeptGroup)node.getUserObject();
		if(!d.isHireDept())
		{
			System.out.println("Dropped on group - going for parent");
			return drop((DefaultMutableTreeNode)node.getParent());
		}
		// move 
		HireDeptGroup deptg = (HireDeptGroup)(draggednode.getUserObject());
		deptg.setHireDept(d.getNsuk());
		try
		{
			deptg.save();
		}
		catch ( JDataUserException e)
		{
			throw new JDataRuntimeException("Cannot move Group", e);
		}
		model.removeNodeFromParent(draggednode);
		model.insertNodeInto(draggednode, node, 0);
		return true;
	}
	
	/**
	 * draggednode is cleared first so a refused drag leaves no stale node for drop. Only group
	 * nodes may be dragged; root and departments return false.
	 */
	public boolean drag(DefaultMutableTreeNode node)
	{
		draggednode = null;
		if(node == root)
			return false;
		IHireDeptGroup d = (IHireDeptGroup)node.getUserObject();
		if(d.isHireDept())
			return false;
		draggednode = node;
		Object from = node.getUserObject();
		System.out.println("Dragging : " + from.toString());
		return true;
	}

	
	public static void main(String[] args)
	{
	}

	private void initComponents() //GEN-BEGIN:initComponents
	{
		popup = new javax.swing.JPopupMenu();
		mnuDelete = new javax.swing.JMenuItem();
		mnuAdd = new javax.swing.JMenuItem();
		mnuEdit = new javax.swing.JMenuItem();
		srlDeptTree = new javax.swing.JScrollPane();
		treeDept = new javax.swing.JTree();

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

		getContentPane().setLayout(new java.awt.GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		srlDeptTree.setPreferredSize(new java.awt.Dimension(400, 324));
		treeDept.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				treeDeptMouseClicked(evt);
			}
		});

		treeDept.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
			public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
				treeDeptValueChanged(evt);
			}
		});

		srlDeptTree.setViewportView(treeDept);

		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(srlDeptTree, gridBagConstraints);

		pack();
	}//GEN-END:initComponents

	private void mnuEditActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuEditActionPerformed
	{//GEN-HEADEREND:event_mnuEditActionPerformed
		handleEdit();
	}//GEN-LAST:event_mnuEditActionPerformed

	private void mnuAddActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuAddActionPerformed
	{//GEN-HEADEREND:event_mnuAddActionPerformed
		handleNew();
	}//GEN-LAST:event_mnuAddActionPerformed

	private void mnuDeleteActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuDeleteActionPerformed
	{//GEN-HEADEREND:event_mnuDeleteActionPerformed
		handleDelete();
	}//GEN-LAST:event_mnuDeleteActionPerformed

	private void treeDeptValueChanged(javax.swing.event.TreeSelectionEvent evt)//GEN-FIRST:event_treeDeptValueChanged
	{//GEN-HEADEREND:event_treeDeptValueChanged
		// Holds the last selected node, or null when the selection is cleared.
		selectednode = (DefaultMutableTreeNode)treeDept.getLastSelectedPathComponent();
	}//GEN-LAST:event_treeDeptValueChanged

	private void treeDeptMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_treeDeptMouseClicked
	{//GEN-HEADEREND:event_treeDeptMouseClicked
		// Only a single right-button click opens the popup; other clicks just change the selection
		// through the listener.
		if( evt.getClickCount()==1 && evt.getButton()==MouseEvent.BUTTON3)
			handleRClick(evt.getX(), evt.getY());
	}//GEN-LAST:event_treeDeptMouseClicked

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JMenuItem mnuAdd;
	private javax.swing.JMenuItem mnuDelete;
	private javax.swing.JMenuItem mnuEdit;
	private javax.swing.JPopupMenu popup;
	private javax.swing.JScrollPane srlDeptTree;
	private javax.swing.JTree treeDept;
	// End of variables declaration//GEN-END:variables

	private class IHireDeptGroupNode extends DefaultMutableTreeNode
	{
		/**
		 * The same object is also the node's user object; this field supplies the label text.
		 */
		IHireDeptGroup thisHireDept;

		IHireDeptGroupNode(IHireDeptGroup hireDept)
		{
			super(hireDept);
			thisHireDept = hireDept;
		}

		/**
		 * The label is the description, left out when null, followed by the nsuk in parentheses.
		 * For example, description "Tools" with nsuk 12 gives "Tools(12)", and a null description
		 * gives "(12)".
		 */
		public String toString()
		{
			StringBuffer result = new StringBuffer("");
			if(thisHireDept.getDescr() != null)
			{
				result.append(thisHireDept.getDescr());
			}
			result.append("(" + thisHireDept.getNsuk() + ")");
			return result.toString();
		}
	}

}
