/*
 * Shows a dialog holding a tree of depots and their bin locations, where the user either picks a
 * bin or adds, edits and deletes bins through a popup menu. The root node loads every depot when
 * the dialog is built. Each depot node loads its top-level bins and gives each of them at most one
 * child so they can be expanded. A bin's remaining children are loaded the first time it is
 * selected. Each action registers its own listener on the tree's selection model to enable itself,
 * and reads the single selected node from the lead selection path when it runs.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree selector for bin locations.
 *
 */
public class DlgBinLocation extends DCSDialog
    implements TreeSelectionListener
{    
    /**
     * The maximum number of levels in a bin location tree.
     */
    private static final int MAX_BIN_DEPTH = 3;
    
    /**
     * The root node of the tree.
     */
    private RootNode root = new RootNode();

    // Modes:
    
	/**
	 * Use this mode to select only, no additions or deletions.
	 */
    public static final int SELECT_MODE = 0;

	/**
	 * Use this mode to allow the user to dynamically create/edit/delete bin locations.
	 */
    public static final int EDIT_MODE = 1;
    
    /**
     * The mode of operation of this dialog.
     * Either editing or selection.
     */
    private int mode;

    // Return Values:
    
    /** Return from dialog box by canceling. */
    public static final int RET_CANCEL = 0;
    /** Return from dialog box by selecting an item. */
    public static final int RET_OK = 1;   

    /**
     * Used to get status from dialog.
     */
    private int returnStatus = RET_CANCEL;
    
    /**
     * Set only by the Select action, so it stays null after a cancel and in edit mode.
     */
    private BinLocation lastSelectedBinLocation;
    
    /**
     * Create a bin location dialog in either SELECT_MODE or EDIT_MODE.
     */
    public DlgBinLocation(int selectOrEditMode)
    {
        // Any value other than the two mode constants is rejected before any component exists.
        if (selectOrEditMode != SELECT_MODE && selectOrEditMode != EDIT_MODE)
            throw new IllegalArgumentException("mode parameter must be either DlgBinLocation.SELECT_MODE or DlgBinLocation.EDIT_MODE");
    
		mode = selectOrEditMode;
    	// initComponents must run first because init and the action constructors attach listeners
    	// to treeBin, which is created there.
    	initComponents();
    	init();
    }

    private void init()
    {
    	// With the root hidden, the depots show as the top rows of the tree.
    	treeBin.setRootVisible(false);
    	// Single selection makes the lead selection path the one selected node, which every action
    	// reads.
    	treeBin.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // The actions are built in both modes so their enable listeners are registered, but the
        // popup only opens outside select mode.
        popupBin.add(new AddAction());
        popupBin.add(new EditAction());
        popupBin.add(new DeleteAction());
        
        switch (mode)
        {
            case SELECT_MODE:
                setTitle("Select Bin Location");
                // The Select action closes the dialog itself with RET_OK. The listener below only
                // handles the shared OK and cancel actions.
                super.setActions(new Action[]{new SelectAction(), CANCEL_ACTION});
                break;
            case EDIT_MODE:
                setTitle("Edit Bin Locations");
                // Just put the ok action if we are in edit mode, the popup menu
                // can be used for the rest
                super.setActions(new Action[]{OK_ACTION});
                break;
        }
        // The dialog itself loads a bin's children lazily the first time the bin is selected. It
        // is added after the actions' listeners, so it runs before them (a selection model calls
        // the listener added last first) and the children are loaded before they test isLeaf.
        treeBin.getSelectionModel().addTreeSelectionListener(this);

        // Listen for button clicks.
        super.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // In edit mode OK closes with RET_OK but leaves no selected bin.
                if (isEventFiredByAction(e, OK_ACTION))
                    doClose(RET_OK);
                else if (isEventFiredByAction(e, CANCEL_ACTION))
                    doClose(RET_CANCEL);
            }
        });
        
        // pack runs after the minimum size is set so the first layout respects it.
        super.setMinimumSize(new Dimension(300, 350));
        super.pack();
    }
    
    /**
     * Returns null unless the dialog was closed through the Select action.
     */
    public BinLocation getSelectedBinLocation()
    {
        return lastSelectedBinLocation;
    }
    
    /**
     * Dispose of the dialog box.
     */
    private void doClose(int retStatus)
    {
    	// The status is stored before the window is disposed, so a caller reading getReturnStatus
    	// afterwards sees why it closed.
    	returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
    /**
     * Return the reason this dialog was closed.
     * Either RET_CANCEL or RET_OK
     */
    public int getReturnStatus()
    {
    	return returnStatus;
    }
    
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        popupBin = new javax.swing.JPopupMenu();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        // The root field initializer has already run by this point, so the depots and their first
        // bins are loaded from the database before the tree is built.
        treeBin = new javax.swing.JTree(root);

        // Closing the window skips doClose, so returnStatus keeps its default of RET_CANCEL.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 5, 5, 5)));
        treeBin.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                treeBinMouseClicked(evt);
            }
        });

        jScrollPane2.setViewportView(treeBin);

        jPanel1.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

	private void treeBinMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_treeBinMouseClicked
	{//GEN-HEADEREND:event_treeBinMouseClicked
		// The popup needs a selected node and the right mouse button, and its actions work on the
		// selected node rather than the row under the pointer.
		if (treeBin.getSelectionPaths() != null 
				&& treeBin.getSelectionPaths().length > 0
				&& evt.getButton() == evt.BUTTON3)
		{
			// Only show the popup if we are in edit mode.
			if (mode != SELECT_MODE)
				popupBin.show(treeBin, evt.getX(), evt.getY());
		}
	}//GEN-LAST:event_treeBinMouseClicked
	        
    /**
     * Hidden root whose children are the depot nodes, filled once in the constructor.
     */
    private class RootNode extends DefaultMutableTreeNode
    {
        RootNode()
        {
            super("root");
            loadChildren();
        }
        
        private void loadChildren()
        {
            // One DepotNode is added for each entry, in list order, and each DepotNode loads its
            // own top-level bins as it is built.
            List allDepots = Depot.getET().buildList(null, "depot.SELECT_ALL");
            for (int i = 0; i < allDepots.size(); i++)
            	add(new DepotNode((Depot)allDepots.get(i)));
        }
    }
    
    /**
     * Tree node for one bin. Its children are loaded in two steps: one child first, so the bin
     * shows as expandable, then the rest when the bin is selected.
     */
    private class BinLocationNode extends DefaultMutableTreeNode
    {
        private BinLocation binLocation;
        /**
         * The child query result is cached here, so the database is asked once per node whichever
         * load method runs first.
         */
        private List childLocations = null;
        /**
         * Once true, further selections of this node do not load again.
         */
        private boolean childrenLoaded = false;
            
        BinLocationNode(BinLocation binLocation)
        {
        	super(binLocation);
            this.binLocation = binLocation;

            // Make sure that we have the child bins, so we can display them
            // correctly.
            if (getParent() instanceof DepotNode)
                loadFirstChild();
        }
        
        public BinLocation getBinLocation()
        {
            return binLocation;
        }
        
        public String toString()
        {
            return getFullLocation();
        }
        
        public boolean areChildrenLoaded()
        {
            return childrenLoaded;
        }
        
        /**
         * Adds only the first child. This makes isLeaf false for a bin that has children without
         * loading them all.
         */
        public void loadFirstChild()
        {
        	if (childLocations == null)
                childLocations = BinLocation.getLocationsByParent(binLocation.getNsuk());
        	
            if (childLocations.size() > 0)
                add(new BinLocationNode((BinLocation)childLocations.get(0)));
        }
        
        /**
         * Marks the node as loaded before querying, so a second call returns at once.
         */
        public void loadChildren()
        {
        	if (childrenLoaded)
        		return;
        	
            childrenLoaded = true;
            
            if (childLocations == null)
                childLocations = BinLocation.getLocationsByParent(binLocation.getNsuk());
        	
        	// The loop starts at the current child count, skipping the entries already shown. With
        	// one child added by loadFirstChild and four children in the list, it adds entries 1
        	// to 3. This assumes the existing children are the first entries of the list.
        	for (int i = getChildCount(); i < childLocations.size(); i++)
        		add(new BinLocationNode((BinLocation)childLocations.get(i)));
        }
        
        /**
         * Overrides the inherited depth-from-root level and counts only bin ancestors. A top-level
         * bin under a depot is level 1, its child is level 2 and that child's child is level 3.
         */
        public int getLevel()
        {
            int level = 1;
            TreeNode myParent = this.getParent();
            while (myParent != null && myParent instanceof BinLocationNode)
            {
                myParent = myParent.getParent();
                level++;
            }
            return level;
        }
        
        /**
         * Joins the tags of this bin and its bin ancestors with "-", from the top down. Tags "A",
         * "03" and "B" give "A-03-B". The tree shows this as the node's label.
         */
        public String getFullLocation()
        {
            String location = binLocation.getLocationTag();
            
            TreeNode myParent = this.getParent();
            
            if (myParent != null && myParent instanceof BinLocationNode)
                location = ((BinLocationNode)myParent).getFullLocation() + "-" + location;
                
            return location;
        }
        
        /**
         * With MAX_BIN_DEPTH at 3, levels 1 and 2 allow children and level 3 does not, so Add is
         * disabled on third-level bins.
         */
        public boolean getAllowsChildren()
        {
        	return (getLevel() < MAX_BIN_DEPTH);
        }
    }
    
    /**
     * Tree node for one depot. It loads all of its top-level bins as soon as it is built.
     */
    private class DepotNode extends DefaultMutableTreeNode
    {
    	private Depot depot;
    	private List childLocations = null;
    	
        DepotNode(Depot depot)
        {
        	// A depot is required because toString and the Add action read it.
        	if (depot == null)
        		throw new IllegalArgumentException("");

            this.depot = depot;
            loadChildren();
        }
        
        private void loadChildren()
        {
            if (childLocations == null)
                childLocations = BinLocation.getTopLevelLocationsByDepot(depot.getCod());
        	
        	for (int i = 0; i < childLocations.size(); i++)
        	{
        		BinLocationNode node = new BinLocationNode((BinLocation)childLocations.get(i));
        		add(node);
        		// loadFirstChild runs after add, so the new node is already attached under this
        		// depot when its first child is added.
        		node.loadFirstChild();
        	}
        }
        
        public Depot getDepot()
        {
            return depot;
        }
        
        public String toString()
        {
            return depot.getDescr();
        }
    }
    
    /**
     * Loads configuration from "config.ini", opens a named database connection and shows the
     * dialog in edit mode, then exits the process when it returns.
     */
    public static void main(String[] args)
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("podevelop");

        DlgBinLocation d = new DlgBinLocation(DlgBinLocation.EDIT_MODE);
        d.showMe();
        System.exit(0);
    }
    
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JTree treeBin;
	private javax.swing.JPopupMenu popupBin;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane2;
	// End of variables declaration//GEN-END:variables

	public void valueChanged(TreeSelectionEvent evt)
	{
		// A deselection or a cleared selection has no new lead path and is ignored.
		if (evt.getNewLeadSelectionPath() == null || evt.getNewLeadSelectionPath().getLastPathComponent() == null)
			return;
			
		Object currentNode = evt.getNewLeadSelectionPath().getLastPathComponent();
		
		if (currentNode instanceof BinLocationNode)
		{
			// Children added straight to a node fire no model events, so the model must be
			// reloaded at this node for the tree to show them.
			BinLocationNode aBinLocation = (BinLocationNode)currentNode;
			
			// If the children have already been loaded for this node, return.
			if (aBinLocation.areChildrenLoaded())
				return;
			
			// Only this bin is reloaded so the tree shows the new children. Reloading its parent
			// would clear the bin's selection.
			aBinLocation.loadChildren();
			
			((DefaultTreeModel)treeBin.getModel()).reload(aBinLocation);
			((DefaultTreeModel)treeBin.getModel()).nodeStructureChanged(aBinLocation);
		}
	}
    
    /**
     * Action to add a new bin location.
     */
    private class AddAction extends AbstractAction
    {
        AddAction()
        {
            super.putValue(Action.NAME, "Add Bin Location");
            // Add is allowed under a depot, or under a bin below MAX_BIN_DEPTH, so the new node
            // can always be inserted under the selected parent.
            treeBin.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener()
            {
                public void valueChanged(TreeSelectionEvent e)
                {
                    if (e.getNewLeadSelectionPath() != null
                    && ((e.getNewLeadSelectionPath().getLastPathComponent() instanceof BinLocationNode
                    		&& ((BinLocationNode)e.getNewLeadSelectionPath().getLastPathComponent()).getAllowsChildren())
                       || e.getNewLeadSelectionPath().getLastPathComponent() instanceof DepotNode))
                        setEnabled(true);
                    else
                        setEnabled(false);
                }
            });
            
            setEnabled(false);
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // Get the selected parent bin
            Object parent = treeBin.getLeadSelectionPath().getLastPathComponent();
            // The editor fills in this empty location. If the user cancels, nothing is saved and
            // the tree is left as it was.
            BinLocation newLocation = new BinLocation();

            DlgBinLocationEditor dlg = new DlgBinLocationEditor(newLocation);
            dlg.showMe(true);                        
            
            if (dlg.getReturnStatus() == DlgBinLocationEditor.RET_OK)
            {
            	try
                {
            	    // Depot for this new bin
                    newLocation.setLocation(SystemInfo.getDepot().getCod());
            	    
	                // Under a depot, that depot's code replaces the SystemInfo depot. Under a bin,
	                // the parent's nsuk and depot are set.
	                if (parent instanceof BinLocationNode)
	                {
	                    newLocation.setParent(((BinLocationNode)parent).getBinLocation().getNsuk());
	                    newLocation.setLocation(((BinLocationNode)parent).getBinLocation().getLocation());
	                }
	                else if (parent instanceof DepotNode)
	                    newLocation.setLocation(((DepotNode)parent).getDepot().getCod());
	                    
	                // A failed save is rethrown as a runtime exception before any node is created,
	                // so the tree never shows an unsaved bin.
	                newLocation.save();
                }
                catch (JDataUserException ex)
                {
                    throw new JDataRuntimeException("Failed to save bin location", ex);
                }
            	            	
                // The new node is appended after the parent's existing children, and reloading the
                // parent redraws its subtree.
                BinLocationNode bln = new BinLocationNode(newLocation);
                
                if (parent instanceof BinLocationNode)
                {
                    ((BinLocationNode)parent).add(bln);
                    ((DefaultTreeModel)treeBin.getModel()).reload((TreeNode)parent);
                }
                else if (parent instanceof DepotNode)
                {
                    ((DepotNode)parent).add(bln);
                    ((DefaultTreeModel)treeBin.getModel()).reload((TreeNode)parent);
                }
            }
        }
    }
    
    /**
     * Action to delete an existing bin location.
     */
    private class DeleteAction extends AbstractAction
    {
        DeleteAction()
        {
            super.putValue(Action.NAME, "Delete Bin Location");
            treeBin.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener()
            {
                public void valueChanged(TreeSelectionEvent e)
                {
                    if (e.getNewLeadSelectionPath() != null
                    && e.getNewLeadSelectionPath().getLastPathComponent() instanceof BinLocationNode
                    && ((BinLocationNode)e.getNewLeadSelectionPath().getLastPathComponent()).isLeaf())
                        setEnabled(true);
                    else
                        setEnabled(false);
                }
            });
            
            setEnabled(false);
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // Get the selected bin
            BinLocationNode node = (BinLocationNode)treeBin.getLeadSelectionPath().getLastPathComponent();
            // Delete is only enabled for a leaf bin, so the node always has a parent from which it
            // can be removed.
            MutableTreeNode parent = (MutableTreeNode)node.getParent();
            BinLocation location = node.getBinLocation();
            
            // The confirmation is centred on the source component when there is one. Otherwise
            // null is passed.
            Component component = (e.getSource() instanceof Component) ? (Component)e.getSource() : null;
            // Only YES goes ahead. NO, CANCEL or closing the prompt leaves the bin in place.
            if ((JOptionPane.showConfirmDialog(component, "Are you sure you wish to delete this bin location?")) ==  JOptionPane.YES_OPTION)
            {
            	try
            	{
                	// The bin is marked deleted and saved, not removed by a separate call. If the
                	// save fails, the exception is thrown before the node leaves the tree.
                	location.setDeleted();
                	location.save();
            	}
            	catch (JDataUserException ex)
            	{
            		throw new JDataRuntimeException("Failed to save bin location", ex);
            	}
            	
            	// Reloading the parent removes the deleted row from the display.
            	parent.remove(node);
            	((DefaultTreeModel)treeBin.getModel()).reload(parent);
            }
        }
    }

    /**
     * Action to select an existing bin location.
     */
    private class SelectAction extends AbstractAction
    {
        SelectAction()
        {
            super.putValue(Action.NAME, "Select");
            treeBin.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener()
            {
                public void valueChanged(TreeSelectionEvent e)
                {
                    // Only leaf bins can be picked. The dialog's own listener runs first and loads
                    // the children, so a bin counts as a leaf only if it really has none.
                    if (e.getNewLeadSelectionPath() != null
                    && e.getNewLeadSelectionPath().getLastPathComponent() instanceof BinLocationNode
                    && ((BinLocationNode)e.getNewLeadSelectionPath().getLastPathComponent()).isLeaf())
                        setEnabled(true);
                    else
                        setEnabled(false);
                }
            });
            
            setEnabled(false);
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // Get the selected bin
            BinLocationNode node = (BinLocationNode)treeBin.getLeadSelectionPath().getLastPathComponent();
            // Records the bin before closing, so getSelectedBinLocation returns it once the dialog
            // has gone.
            lastSelectedBinLocation = node.getBinLocation();
            doClose(RET_OK);
        }    
    }
    
    /**
     * Action to edit an existing bin location.
     */
    private class EditAction extends AbstractAction
    {
        EditAction()
        {
            super.putValue(Action.NAME, "Edit Bin Location");
            treeBin.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener()
            {
                public void valueChanged(TreeSelectionEvent e)
                {
                    // Any bin can be edited, at any depth, whether or not it has children.
                    if (e.getNewLeadSelectionPath() != null
                    && e.getNewLeadSelectionPath().getLastPathComponent() instanceof BinLocationNode)
                        setEnabled(true);
                    else
                        setEnabled(false);
                }
            });
            setEnabled(false);
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // Get the selected bin
            BinLocationNode node = (BinLocationNode)treeBin.getLeadSelectionPath().getLastPathComponent();
            BinLocation location = node.getBinLocation();
            
            // The editor works on the existing location object, so its changes are already in the
            // object when the save runs.
            DlgBinLocationEditor dlg = new DlgBinLocationEditor(location);
            dlg.showMe(true);
            
            // The node is reloaded whether or not the edit was confirmed. Reloading it also
            // redraws its descendants, whose labels include its tag.
            if (dlg.getReturnStatus() == DlgBinLocationEditor.RET_OK)
            {
	            try
	            {
	                location.save();	                
	            }
	            catch (JDataUserException ex)
	            {
	            	throw new JDataRuntimeException("Failed to save bin location", ex);
	            }
            }
               
            // For the edit to appear.
            ((DefaultTreeModel)treeBin.getModel()).reload(node);
        }
    }
}
