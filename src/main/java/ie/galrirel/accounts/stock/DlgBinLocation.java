/*
 * Shows depots and their bin locations as a tree, either for picking one bin (SELECT_MODE, with
 * Select and Cancel) or for maintaining bins (EDIT_MODE, with OK and a right-click menu to add,
 * edit and delete). The hidden root loads every depot and each depot loads its top-level bins.
 * Each bin gets only its first child until it is first selected; valueChanged then loads the rest
 * and redraws it. Each action enables itself from its own listener on the tree selection, and
 * every edit saves the BinLocation before the tree model is updated. Callers read getReturnStatus
 * and, after Select, getSelectedBinLocation.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

public class DlgBinLocation extends DCSDialog implements TreeSelectionListener
{
	/**
	 * getAllowsChildren compares getLevel against this value: bins at levels 1 and 2 accept new
	 * children, and level-3 bins do not.
	 */
	private static final int MAX_BIN_DEPTH = 3;
	
	/**
	 * Built in a field initializer, so the depots, their top-level bins and each bin's first child
	 * are read before the constructor body runs and before initComponents hands the root to the
	 * JTree.
	 */
	private RootNode root = new RootNode();
	
	public static final int SELECT_MODE = 0;
	
	public static final int EDIT_MODE = 1;
	
	private int mode;
	
	public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    
	/**
	 * Stays RET_CANCEL unless OK or Select calls doClose, so closing the window reports a cancel.
	 */
	private int returnStatus = RET_CANCEL;
	
	/**
	 * Set only by SelectAction, so it stays null after a cancel or in EDIT_MODE.
	 */
	private BinLocation lastSelectedBinLocation;

	public DlgBinLocation(int mode)
	{
		if ( mode != SELECT_MODE && mode != EDIT_MODE )
			throw new IllegalArgumentException("mode parameter must be either DlgBinLocation.SELECT_MODE or DlgBinLocation.EDIT_MODE");
		this.mode = mode;
		
		// Must run before init, which uses the tree and popup created here.
		initComponents();
		
	    init();
	}
	
	private void init()
	{
		treeBin.setRootVisible(false);
		treeBin.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Each action's constructor registers its own selection listener on treeBin, so treeBin
		// must already exist.
		popupBin.add(new AddAction());
		popupBin.add(new EditAction());
		popupBin.add(new DeleteAction());
		
		switch ( mode )
		{
			case SELECT_MODE :
				super.setTitle("Select Bin Location");
				super.setActions( new Action[]{ new SelectAction(), CANCEL_ACTION });
				break;
			case EDIT_MODE :
				super.setTitle("Edit Bin Locations");
				super.setActions( new Action[]{ OK_ACTION });
				break;
		}
		// Added after the actions' listeners, so it runs before them (a selection model calls the
		// listener added last first): a bin's children are loaded before they test isLeaf.
		treeBin.getSelectionModel().addTreeSelectionListener(this);
		
		// OK closes with RET_OK and Cancel with RET_CANCEL; SelectAction closes the dialog itself
		// after storing its choice.
		super.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				if ( isEventFiredByAction(e, OK_ACTION) )
					doClose(RET_OK);
				else if ( isEventFiredByAction(e, CANCEL_ACTION) )
					doClose(RET_CANCEL);
			}
		});

		
		super.setMinimumSize(new Dimension(300, 350));
		super.pack();
	}
	
	public BinLocation getSelectedBinLocation()
	{
		return this.lastSelectedBinLocation;
	}

	/**
	 * The status is stored before disposal, so getReturnStatus still reports it afterwards.
	 */
	private void doClose( int retStatus ) 	{
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
	
	/**
     * @return the return status of this dialog - one of RET_OK or RET_CANCEL
     */
    public int getReturnStatus() {
        return returnStatus;
    }

	private void initComponents()
	{
		popupBin = new JPopupMenu();
		JPanel jPanel1 = new JPanel();
		JScrollPane jScrollPane2 = new JScrollPane();
		treeBin = new JTree(root);

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		jPanel1.setLayout(new BorderLayout());

		jPanel1.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
		treeBin.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				treeBinMouseClicked(evt);
			}
		});

		jScrollPane2.setViewportView(treeBin);

		jPanel1.add(jScrollPane2, BorderLayout.CENTER);

		getContentPane().add(jPanel1, BorderLayout.CENTER);

		pack();
	}

	private void treeBinMouseClicked(MouseEvent evt)
	{
		// The popup acts on the current selection, so it is shown only when a selection exists.
		if ( treeBin.getSelectionPaths() != null && treeBin.getSelectionPaths().length > 0 )
		{
			if ( evt.getButton() == MouseEvent.BUTTON3 )
			{
				// only display the pop menu in EDIT mode as no options available for SELECT
				if ( mode != SELECT_MODE )
					popupBin.show(treeBin, evt.getX(), evt.getY());
			}
		}
	}
	
	private JPopupMenu popupBin;

	private JTree treeBin;
	private class RootNode extends DefaultMutableTreeNode
	{
		RootNode()
		{
			super("root");
			loadChildren();
		}

		private void loadChildren()
		{
			// Every depot from the depot.SELECT_ALL list becomes a child of the hidden root, in
			// list order.
			List allDepots = Depot.getET().buildList(null, "depot.SELECT_ALL");
			for ( int i = 0; i < allDepots.size(); i++ )
			{
				add(new DepotNode((Depot) allDepots.get(i)));
			}
		}
	}

	private class BinLocationNode extends DefaultMutableTreeNode
	{
		private BinLocation binLocation;

		/**
		 * Cached on first use by loadFirstChild or loadChildren, so each node runs the query once.
		 */
		private List childLocations = null;
		
		private boolean childrenLoaded = false;

		BinLocationNode(BinLocation binLocation)
		{
			super(binLocation);
			
			this.binLocation = binLocation;
			if ( this.getParent() instanceof DepotNode )
				this.loadFirstChild();
		}

		public BinLocation getBinLocation()
		{
			return this.binLocation;
		}

		public String toString()
		{
			return this.getFullLocation();
		}
		
		public boolean areChildrenLoaded()
		{
			return childrenLoaded;
		}

		/**
		 * This is for performance when loading child nodes, every node is a lazy loading node apart from the first..
		 */
		public void loadFirstChild()
		{
			// Adding only the first child lets a bin that has children show as expandable and not
			// as a leaf, without loading its siblings.
			if ( this.childLocations == null )
				this.childLocations = BinLocation.getLocationsByParent(this.binLocation.getNsuk());
			if ( childLocations.size() > 0 )
				add(new BinLocationNode((BinLocation)childLocations.get(0)));
		}
		
		public void loadChildren()
		{
			if ( childrenLoaded )
				return;
			childrenLoaded = true;
			
			if ( this.childLocations == null )
				this.childLocations = BinLocation.getLocationsByParent(this.binLocation.getNsuk());
			
			// Starts at getChildCount() to skip children already present. For example, for a bin
			// with children A, B and C, loadFirstChild has already added A, so only B and C are
			// added here.
			for ( int i = getChildCount(); i < childLocations.size(); i++ )
			{
				add(new BinLocationNode((BinLocation) childLocations.get(i)));
			}
			
		}
		
		public int getLevel()
		{
			// Counts this node plus each BinLocationNode ancestor: a depot's own bin is 1, its
			// child is 2 and a grandchild is 3.
			int level = 1;
			
			TreeNode myParent = this.getParent();
			while (  myParent != null && myParent instanceof BinLocationNode )
			{
				myParent = myParent.getParent();
				level++;
			}
			
			return level;
		}
		
		public String getFullLocation()
		{
			// Joins tags from the top-level bin down with hyphens, so tags A, 3 and B give A-3-B
			// for the grandchild.
			String location = this.binLocation.getLocationTag();
			
			TreeNode myParent = this.getParent();
			if ( myParent != null && myParent instanceof BinLocationNode )
			{
				location = ((BinLocationNode)myParent).getFullLocation() + "-" + location;
			}
			
			return location;
		}
		
		public boolean getAllowsChildren()
		{
			return this.getLevel() < MAX_BIN_DEPTH;
		}
	}

	private class DepotNode extends DefaultMutableTreeNode
	{
		private Depot depot;

		private List childLocations = null;

		DepotNode(Depot depot)
		{
			if (depot == null)
				throw new IllegalArgumentException("");
			this.depot = depot;
			loadChildren();
		}

		private void loadChildren()
		{
			if (this.childLocations == null)
				this.childLocations = BinLocation.getTopLevelLocationsByDepot(this.depot.getCod());
			for (int i = 0; i < childLocations.size(); i++)
			{
				BinLocationNode node = new BinLocationNode((BinLocation) childLocations.get(i));
				add(node);
				node.loadFirstChild();
			}

		}

		public Depot getDepot()
		{
			return this.depot;
		}

		public String toString()
		{
			return this.depot.getDescr();
		}

	}

	public void valueChanged(TreeSelectionEvent evt)
	{
		// Selecting a bin for the first time loads its children, then reloads the bin so that the
		// tree shows them; reloading its parent would clear the bin's selection.
		if ( (evt.getNewLeadSelectionPath() != null) && (evt.getNewLeadSelectionPath().getLastPathComponent() != null) )
		{
			// Only the new lead path matters, and selecting a depot or an already loaded bin does
			// nothing.
			Object currentNode = evt.getNewLeadSelectionPath().getLastPathComponent();
			if ( currentNode instanceof BinLocationNode )
			{
				BinLocationNode aBinLocation = (BinLocationNode)currentNode;
				if ( aBinLocation.areChildrenLoaded() )
					return;
				aBinLocation.loadChildren();
				((DefaultTreeModel) treeBin.getModel()).reload(aBinLocation);
				((DefaultTreeModel) treeBin.getModel()).nodeStructureChanged(aBinLocation);
			}
			
		}
	}

	
	private class AddAction extends AbstractAction
	{
		AddAction()
		{
			super.putValue(Action.NAME, "Add Bin Location");
			
			treeBin.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener()
			{
				public void valueChanged(TreeSelectionEvent e)
				{
					if ( 
							(e.getNewLeadSelectionPath() != null
						  && e.getNewLeadSelectionPath().getLastPathComponent() instanceof BinLocationNode
						  && ((BinLocationNode)e.getNewLeadSelectionPath().getLastPathComponent()).getAllowsChildren() )
						 ||
						 	(e.getNewLeadSelectionPath() != null
						  && e.getNewLeadSelectionPath().getLastPathComponent() instanceof DepotNode )
					   )
						setEnabled(true);
					else
						setEnabled(false);
				}
			});
			
			setEnabled(false);
		}
		
		
		public void actionPerformed(ActionEvent e)
		{
			// The lead selection becomes the parent; the action is enabled only for a depot or a
			// bin below level 3.
			Object parent = treeBin.getLeadSelectionPath().getLastPathComponent();
			BinLocation newLocation = new BinLocation();
			DlgBinLocationEditor dlg = new DlgBinLocationEditor(newLocation);
			
			dlg.showMe(true);

			// Nothing is saved or added to the tree unless the editor returns RET_OK.
			if (dlg.getReturnStatus() == RET_OK)
			{
				try
				{
					// Defaults to the current system depot, then takes the depot the parent
					// belongs to; a bin parent also sets the parent link.
					newLocation.setLocation(SystemInfo.getDepot().getCod());
					if ( parent instanceof BinLocationNode )
					{
						newLocation.setParent( ((BinLocationNode)parent).getBinLocation().getNsuk() );
						TreeNode ancestor = ((BinLocationNode)parent).getParent();
						// Walks up through the bin ancestors to the depot, so a nested bin takes
						// the depot of its top-level bin.
						while ( !(ancestor instanceof DepotNode) )
							ancestor = ancestor.getParent();
						newLocation.setLocation( ((DepotNode)ancestor).getDepot().getCod() );
					}
					else if ( parent instanceof DepotNode )
					{
						newLocation.setLocation( ((DepotNode)parent).getDepot().getCod() );
					}
					newLocation.save();
					}
				catch (JDataUserException ex)
				{
					// A failed save stops here as a runtime exception, so the tree is left
					// unchanged.
					throw new JDataRuntimeException("Failed to save bin location", ex);
				}
				// The new node starts with its children not loaded; selecting it later queries for
				// them.
				BinLocationNode bln = new BinLocationNode(newLocation);
				if ( parent instanceof BinLocationNode )
				{
					((BinLocationNode) parent).add(bln);
					((DefaultTreeModel) treeBin.getModel()).reload((TreeNode) parent);
				}
				else if ( parent instanceof DepotNode )
				{
					((DepotNode) parent).add(bln);
					((DefaultTreeModel) treeBin.getModel()).reload((TreeNode) parent);
				}
					
			}
		}
	}
	
	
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
							&& ((BinLocationNode)e.getNewLeadSelectionPath().getLastPathComponent()).isLeaf() )
						setEnabled(true);
					else
						setEnabled(false);
				}
			});
			
			setEnabled(false);
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// The action is enabled only for leaf bins, so this cast holds and a bin with children
			// cannot be deleted from this menu.
			BinLocationNode node = (BinLocationNode)treeBin.getLeadSelectionPath().getLastPathComponent();
			MutableTreeNode parent = (MutableTreeNode)node.getParent();
			
			BinLocation location = node.getBinLocation();
			
			Component component = e.getSource() instanceof Component ? (Component) e.getSource() : null;
			
			// Only Yes proceeds; No, Cancel or closing the prompt leaves the bin untouched.
			if ( JOptionPane.showConfirmDialog(component, "Are you sure you wish to delete this bin location?") == JOptionPane.YES_OPTION )
			{	
				try
				{
					location.setDeleted();
					location.save();
				}
				catch (JDataUserException ex)
				{
					throw new JDataRuntimeException("Failed to save bin location", ex);
				}
				
				// The node is removed only after the deleted flag is saved, so a failed save
				// leaves it in the tree.
				parent.remove(node);
				
				((DefaultTreeModel) treeBin.getModel()).reload(parent);
			}
		}
	}
	
	
	private class SelectAction extends AbstractAction
	{
		SelectAction()
		{
			super.putValue(Action.NAME, "Select");
			treeBin.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener()
			{
				public void valueChanged(TreeSelectionEvent e)
				{
					if (e.getNewLeadSelectionPath() != null
							&& e.getNewLeadSelectionPath().getLastPathComponent() instanceof BinLocationNode
							&& ((BinLocationNode)e.getNewLeadSelectionPath().getLastPathComponent()).isLeaf() )
						setEnabled(true);
					else
						setEnabled(false);
				}
			});
			setEnabled(false);
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// The action is enabled only for leaf bins, so the chosen bin has no child bins.
			lastSelectedBinLocation = ((BinLocationNode)treeBin.getLeadSelectionPath().getLastPathComponent()).getBinLocation();
			doClose(RET_OK);
		}
	}
	
	private class EditAction extends AbstractAction
	{
		EditAction()
		{
			super.putValue(Action.NAME, "Edit Bin Location");
			treeBin.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener()
			{
				public void valueChanged(TreeSelectionEvent e)
				{
					if (e.getNewLeadSelectionPath() != null
							&& e.getNewLeadSelectionPath().getLastPathComponent() instanceof BinLocationNode )
						setEnabled(true);
					else
						setEnabled(false);
				}
			});
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e)
		{
			// The action is enabled for any bin, including bins that have children.
			BinLocationNode node = (BinLocationNode)treeBin.getLeadSelectionPath().getLastPathComponent();
			
			BinLocation location = node.getBinLocation();
			
			DlgBinLocationEditor dlg = new DlgBinLocationEditor(location);
			
			dlg.showMe(true);
			
			// The bin is saved only on RET_OK, but the node is reloaded after either outcome so
			// that its label reflects the bin's current tag.
			if ( dlg.getReturnStatus() == RET_OK )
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
			
			((DefaultTreeModel) treeBin.getModel()).reload(node);
		}
	}
	
}
