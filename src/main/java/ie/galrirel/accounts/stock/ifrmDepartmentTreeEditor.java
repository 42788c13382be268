/*
 * Shows departments and their department groups as a two-level Swing tree under a fixed root node,
 * built once in init() from Department.getDepartments(). A selection listener keeps selectednode
 * up to date, and the popup menu, the Delete key and a double-click all act on that node through
 * handleNew, handleEdit and handleDelete, each of which saves or edits through the domain objects
 * before changing the tree model. Dragging moves department groups between departments: drag()
 * must run first to record draggednode, and drop() then reads it, saves the new parent and moves
 * the node.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.tree.TreeDragListener;
import ie.galrirel.JData.tree.TreeDragSource;
import ie.galrirel.JData.tree.TreeDropListener;
import ie.galrirel.JData.tree.TreeDropTarget;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.IDeptDeptGroup;
import ie.galrirel.common.DCSInternalFrame;

import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ifrmDepartmentTreeEditor extends DCSInternalFrame implements TreeDragListener, TreeDropListener {
    /**
     * Built in init() around root; every tree change goes through it so the JTree is notified.
     */
    private DefaultTreeModel model = null;

    /**
     * Root node with a plain label; it holds no domain object, so code compares nodes against it
     * before casting user objects to IDeptDeptGroup.
     */
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("Departments");

    /**
     * Last selected node, set by treeDeptValueChanged; it is null before any selection, and every
     * handler returns early in that case.
     */
    DefaultMutableTreeNode selectednode = null;

    /**
     * Node accepted by drag() and read by drop(); it is null when the last drag was refused.
     */
    DefaultMutableTreeNode draggednode = null;

    private static final String PAGENAME = "ie.galrirel.accounts.stock.ifrmDepartmentTreeEditor";

    private JButton btnClose;

    private JScrollPane jScrollPane1;

    private JMenuItem mnuAdd;

    private JMenuItem mnuDelete;

    private JMenuItem mnuEdit;

    private JPopupMenu popup;

    private JTree treeDept;

    /** Creates a new instance of ifrmDepartmentTreeEditor */
    private ifrmDepartmentTreeEditor() {
        initComponents();
        init();
        setPreferredSize(500, 500);
    }

    /**
     * Returns the open frame registered under PAGENAME if reuseFrame finds one, otherwise builds a
     * new frame; the constructor is private, so this is the way in.
     */
    public static ifrmDepartmentTreeEditor newIFrame() {
        ifrmDepartmentTreeEditor ifrm = (ifrmDepartmentTreeEditor) reuseFrame(PAGENAME);
        if (ifrm == null) {
            return new ifrmDepartmentTreeEditor();
        }
        return ifrm;
    }

    /** Required method */
    public String getStringKey() {
        return PAGENAME;
    }

    /** Required method */
    public String getMenuName() {
        return "Department Tree Editor";
    }

    private void initComponents() {
        popup = new JPopupMenu();
        mnuDelete = new JMenuItem();
        mnuAdd = new JMenuItem();
        mnuEdit = new JMenuItem();
        jScrollPane1 = new JScrollPane();
        treeDept = new JTree();
        btnClose = new JButton();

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

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Department Editor");
        setMaximumSize(null);
        jScrollPane1.setMinimumSize(new Dimension(200, 400));
        jScrollPane1.setPreferredSize(new Dimension(300, 400));
        // Large-model mode is on because the tree may hold many departments and groups.
        treeDept.setLargeModel(true);
        treeDept.setMaximumSize(null);
        treeDept.setMinimumSize(new Dimension(200, 500));
        treeDept.setPreferredSize(null);
        treeDept.setAutoscrolls(true);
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
        treeDept.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
                treeDeptValueChanged(evt);
            }
        });
        // The tree sits in the scroll pane, which fills the upper GridBag cell and takes all
        // vertical space (weighty 1.0); the close button goes in row 1 below it.
        jScrollPane1.setViewportView(treeDept);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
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
    }

    private void btnCloseActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnCloseActionPerformed
        dispose();
    }// GEN-LAST:event_btnCloseActionPerformed

    private void mnuAddActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuAddActionPerformed
        handleNew();
    }// GEN-LAST:event_mnuAddActionPerformed

    private void treeDeptKeyPressed(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_treeDeptKeyPressed
        System.out.println("KeyTyped :" + evt.getKeyCode());
        // The Delete key does the same as the Delete menu item.
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_DELETE)
            handleDelete();
    }// GEN-LAST:event_treeDeptKeyPressed

    private void treeDeptKeyReleased(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_treeDeptKeyReleased
    }// GEN-LAST:event_treeDeptKeyReleased

    private void treeDeptKeyTyped(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_treeDeptKeyTyped
    }// GEN-LAST:event_treeDeptKeyTyped

    private void mnuDeleteActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuDeleteActionPerformed
        handleDelete();
    }// GEN-LAST:event_mnuDeleteActionPerformed

    private void treeDeptValueChanged(javax.swing.event.TreeSelectionEvent evt) {// GEN-FIRST:event_treeDeptValueChanged
        selectednode = (DefaultMutableTreeNode) treeDept.getLastSelectedPathComponent();
    }// GEN-LAST:event_treeDeptValueChanged

    private void mnuEditActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuEditActionPerformed
        handleEdit();
    }// GEN-LAST:event_mnuEditActionPerformed

    private void treeDeptMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_treeDeptMouseClicked
        // A single right-click opens the context popup, and a double left-click edits the selected
        // node; the popup acts on selectednode, not on the node under the pointer.
        if (evt.getClickCount() == 1 && evt.getButton() == java.awt.event.MouseEvent.BUTTON3) {
            handleRClick(evt.getX(), evt.getY());
        }

        if (evt.getClickCount() == 2 && evt.getButton() == java.awt.event.MouseEvent.BUTTON1) {
            handleEdit();
        }
    }// GEN-LAST:event_treeDeptMouseClicked

    private void init() {
        // The whole tree is built before setModel is called, so no change events are needed while
        // loading.
        model = new DefaultTreeModel(root);

        List depts = Department.getDepartments();
        Iterator it = depts.iterator();
        while (it.hasNext()) {
            Department dept = (Department) it.next();
            DefaultMutableTreeNode deptnode = new DefaultMutableTreeNode(dept);
            root.add(deptnode);
            List deptgroups = dept.getDeptGroups();
            Iterator it2 = deptgroups.iterator();
            while (it2.hasNext()) {
                DepartmentGroup deptg = (DepartmentGroup) it2.next();
                DefaultMutableTreeNode deptgnode = new DefaultMutableTreeNode(deptg);
                deptnode.add(deptgnode);
            }
        }
        treeDept.setModel(model);
        // The drag source only allows moves, and it calls back drag() and drop() on this frame.
        TreeDragSource ds = new TreeDragSource(treeDept, DnDConstants.ACTION_MOVE);
        TreeDropTarget dt = new TreeDropTarget(treeDept);
        ds.setDragListener(this);
        dt.setDropListener(this);
        // Leaf drops are turned on because groups are leaves and drop() redirects a drop on a
        // group to that group's department.
        dt.setLeafDrops(true);
    }

    private void handleNew() {
        // With nothing selected, Add does nothing.
        if (selectednode == null)
            return;
        IDeptDeptGroup newd = null;
        DefaultMutableTreeNode parentnode = selectednode;
        if (parentnode == root) {
            // Adding new department
            newd = new Department();
        } else {
            // Any selection other than the root is treated as a department; the popup shows Add
            // only for the root and for departments, and the new group is linked through the
            // department's getNsuk().
            Department dept = (Department) parentnode.getUserObject();
            DepartmentGroup deptg = new DepartmentGroup();
            deptg.setDept(dept.getNsuk());
            newd = deptg;
        }

        // The dialog edits newd in place; a node is added only when it closes with RET_OK, so a
        // cancel leaves the tree unchanged.
        DeptGroupEditor dlg = new DeptGroupEditor(newd);
        dlg.setLocationRelativeTo(this);
        dlg.show();

        if (dlg.getReturnStatus() == DeptGroupEditor.RET_OK) {
            System.out.println("adding new node");
            DefaultMutableTreeNode newnode = new DefaultMutableTreeNode(newd);
            parentnode.add(newnode);
            // reload is needed because DefaultMutableTreeNode.add does not notify the model; the
            // view would not show the new child without it.
            model.reload(parentnode);
            treeDept.expandPath(new TreePath(newnode.getPath()));
        }
    }

    private void handleEdit() {
        if (selectednode == null)
            return;
        // The root has no domain object to edit.
        if (selectednode == root)
            return;

        IDeptDeptGroup dg = (IDeptDeptGroup) selectednode.getUserObject();
        DeptGroupEditor dlg = new DeptGroupEditor(dg);
        dlg.setLocationRelativeTo(this);
        dlg.show();
        if (dlg.getReturnStatus() == DeptGroupEditor.RET_OK) {
            // The dialog has changed the user object in place, so nodeChanged only repaints the
            // label on OK.
            model.nodeChanged(selectednode);
        }
    }

    private void handleDelete() {
        if (selectednode == null)
            return;
        if (selectednode == root)
            return;

        IDeptDeptGroup dg = (IDeptDeptGroup) selectednode.getUserObject();

        // Deletion guards: a department with child groups is refused, and a group linked to a
        // product is refused; in both cases a message is shown and nothing changes.
        if (dg instanceof Department) {
            if (((Department) dg).isParentToDeptartmentGroup()) {
                Helper.msgBoxE(this, "You can not delete Department with child Department Groups.", "Delete Cancelled");
                return;
            }
        } else {
            if (dg.isAssociatedToProduct()) {
                Helper.msgBoxE(this, "You can not delete Department Group, it is associated to Product.", "Delete Cancelled");
                return;
            }
        }

        boolean ok = Helper.msgBoxOKCancel(this, "Are you sure you want to delete " + dg.toString(), "Confirm");
        if (!ok)
            return;

        // The object is marked deleted and saved before the node is removed, so a failed save
        // throws a runtime exception and the tree still shows the item.
        dg.setDeleted();
        try {
            dg.save();
        } catch (JDataUserException e) {
            throw new JDataRuntimeException("Error deleting", e);
        }

        model.removeNodeFromParent(selectednode);

    }

    private void handleRClick(int x, int y) {
        if (selectednode == null)
            return;

        // Menu visibility by node type: root shows only Add (new department); a department shows
        // Add (new group), Edit and Delete; a group shows Edit and Delete only.
        if (selectednode == root) {
            mnuAdd.setVisible(true);
            mnuDelete.setVisible(false);
            mnuEdit.setVisible(false);
        } else {
            IDeptDeptGroup dg = (IDeptDeptGroup) selectednode.getUserObject();
            if (dg.isDept()) {
                mnuAdd.setVisible(true);
                mnuDelete.setVisible(true);
                mnuEdit.setVisible(true);
            } else {
                mnuAdd.setVisible(false);
                mnuDelete.setVisible(true);
                mnuEdit.setVisible(true);
            }
        }

        popup.show(treeDept, x, y);
    }

    public boolean drop(DefaultMutableTreeNode node) {
        // check for valid target
        Object on = node.getUserObject();
        System.out.println("Handling Drop event On :" + on.toString());
        // Groups cannot sit directly under the root, so a drop there is refused.
        if (node == root) {
            System.out.println("cannot drop on root");
            return false;
        }
        IDeptDeptGroup d = (IDeptDeptGroup) node.getUserObject();
        // A drop on a group goes to its parent department by recursion. For example, dropping on a
        // group under department A runs drop(A), so the dragged group joins A.
        if (!d.isDept()) {
            System.out.println("Dropped on group - going for parent");
            return drop((DefaultMutableTreeNode) node.getParent());
        }
        // Move the dragged node
        DepartmentGroup deptg = (DepartmentGroup) draggednode.getUserObject();
        // The new parent is saved first; if the save fails a runtime exception is thrown before
        // the tree is touched, so the model and the stored data stay in step.
        deptg.setDept(d.getNsuk());
        try {
            deptg.save();
        } catch (JDataUserException e) {
            throw new JDataRuntimeException("Cannot move Group", e);
        }

        // Here is the swing bit
        model.removeNodeFromParent(draggednode);
        // The moved group is placed at index 0, the top of the target department, whatever its
        // earlier position.
        model.insertNodeInto(draggednode, node, 0);
        return true;
    }

    public boolean drag(DefaultMutableTreeNode node) {
        // Cleared first so that a refused drag leaves no stale node for a later drop().
        draggednode = null;
        if (node == root)
            return false;
        IDeptDeptGroup d = (IDeptDeptGroup) node.getUserObject();
        // Only groups can be dragged; the root and departments are refused, so departments never
        // change place.
        if (d.isDept())
            return false;
        draggednode = node;
        Object from = node.getUserObject();
        System.out.println("Dragging : " + from.toString());
        return true;
    }
}
