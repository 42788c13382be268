package ie.galrirel.accounts.stock;

import ie.galrirel.Enquiry;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.stock.bins.action.AssignProductTypeAction;
import ie.galrirel.accounts.stock.bins.action.DeleteProductTypeAction;
import ie.galrirel.accounts.stock.bins.action.StockReportAction;
import ie.galrirel.accounts.stock.bins.enquiry.ProductTypeBinLocationBean;
import ie.galrirel.accounts.stock.bins.enquiry.ProductTypeBinLocationEnquiry;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.Popup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

public class DlgBinLocation extends DCSInternalFrame implements TreeSelectionListener, Enquiry,
		PropertyChangeListener {
	/**
	 * getLevel() gives 1 for a bin directly under a depot, so with a depth of 3 only levels 1 and
	 * 2 allow children. A depot can therefore hold at most three nested bin levels.
	 */
	private static final int MAX_BIN_DEPTH = 3;

	private RootNode root = new RootNode();

	/**
	 * Mode flag to indicate that the calling form will be receiving the
	 * selected location.
	 */
	public static final int SELECT_MODE = 0;

	/**
	 * Mode flag to indicate that the user wishes to edit the bin locatin.
	 */
	public static final int EDIT_MODE = 1;

	private int mode;

	public static final int RET_CANCEL = 0;

	public static final int RET_OK = 1;

	private int returnStatus = RET_CANCEL;

	private BinLocation lastSelectedBinLocation;

	private ProductTypeBinLocationEnquiry enquiry = new ProductTypeBinLocationEnquiry();

	public DlgBinLocation(int mode) {
		// Any other mode value would leave the title and actions unset in init, so it is rejected
		// here.
		if (!(mode == SELECT_MODE || mode == EDIT_MODE)) {
			throw new IllegalArgumentException("mode parameter must be either "
					+ "DlgBinLocation.SELECT_MODE or DlgBinLocation.EDIT_MODE");
		}

		this.mode = mode;
		initComponents();
		init();
	}

	/**
	 * Set up any post component instsntiation initialisation logic required.
	 */
	private void init() {
		// The root is only a container, so the depots appear as the top entries.
		treeBin.setRootVisible(false);
		treeBin.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// Add actions to pop up menu.
		popupBin.add(new AddAction());
		popupBin.add(new EditAction());
		popupBin.add(new DeleteAction());

		AssignProductTypeAction assign = new AssignProductTypeAction();
		// Each action listens for "selection_changed" fired by this frame. The new value of that
		// event is the selected BinLocation.
		addPropertyChangeListener("selection_changed", assign);
		popupBin.add(assign);

		StockReportAction report = new StockReportAction(this);
		addPropertyChangeListener("selection_changed", report);
		popupBin.add(report);

		switch (mode) {
		case SELECT_MODE:
			setTitle("Select Bin Location");
			super.setActions(new Action[] { new SelectAction(), CANCEL_ACTION });
			break;
		case EDIT_MODE:
			setTitle("Edit Bin Locations");
			super.setActions(new Action[] { OK_ACTION });
			break;
		}
		// Added after the actions' listeners, so it runs before them (a selection model calls the
		// listener added last first): a bin's children are loaded before they test isLeaf.
		treeBin.getSelectionModel().addTreeSelectionListener(this);

		// The OK and Cancel buttons both close the frame and record which one was pressed.
		super.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isEventFiredByAction(e, OK_ACTION)) {
					doClose(RET_OK);
				} else if (isEventFiredByAction(e, CANCEL_ACTION)) {
					doClose(RET_CANCEL);
				}
			}
		});

		// Set up the table.
		table.setModel(enquiry.getTM());
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				// Ignore extra messages.
				if (event.getValueIsAdjusting())
					return;

				int[] selectedRows = table.getSelectedRows();
				Collection<ProductTypeBinLocationBean> rows = new ArrayList<ProductTypeBinLocationBean>();

				for (int i = 0; i < selectedRows.length; i++) {
					int row = selectedRows[i];
					// The view row is mapped to the model row so that a sorted or filtered table
					// still picks the matching bean. A row of -1 is skipped.
					row = table.convertRowIndexToModel(row);
					ProductTypeBinLocationBean bean = null;
					if (row != -1) {
						bean = (ProductTypeBinLocationBean) ((BeanTableModel) enquiry
								.getTableModel()).getBean(row);
						rows.add(bean);
					}
				}

				// The old value is null, so PropertyChangeSupport always delivers the event, even
				// when the same rows are selected again.
				firePropertyChange("product_type_selected", null, rows);
			}
		});

		// Create and add popup menu actions.
		JPopupMenu tablePopup = new JPopupMenu();
		DeleteProductTypeAction delete = new DeleteProductTypeAction();
		// The dialog listens to the delete and assign actions. A "reload" event from either one
		// re-fires "selection_changed" through propertyChange.
		delete.addPropertyChangeListener(this);
		assign.addPropertyChangeListener(this);
		addPropertyChangeListener("selection_changed", delete);
		addPropertyChangeListener("product_type_selected", delete);
		tablePopup.add(delete);
		new Popup(table, tablePopup);

		// Set preferred column sizes in the table.
		TableColumnModel columns = this.table.getColumnModel();
		for (int i = 0; i < this.table.getColumnCount(); i++) {
			TableColumn column = columns.getColumn(i);
			// Each preferred width is twice the enquiry's width, so 10 becomes 20. The widths
			// array needs at least as many entries as the table has columns.
			column.setPreferredWidth(ProductTypeBinLocationEnquiry.widths[i] * 2);
		}

		// The window cannot be shrunk below the size it has after the first pack in
		// initComponents.
		setMinimumSize(getSize());
		this.setResizable(true);
		this.setMaximizable(true);
		this.setClosable(true);
		this.setIconifiable(true);
		pack();
	}

	public void clear() {
		enquiry.clearTM();
	}

	public void enquire() {
		enquiry.runEnquiry_();
		// The report panel is shown once an enquiry has filled the table.
		reportPanel.setVisible(true);
	}

	public void setObject(String token, Object hashValues) {
		enquiry.setObject(token, hashValues);
	}

	/**
	 * Returns the last selected bin location from the bin location tree.
	 */
	public BinLocation getSelectedBinLocation() {
		return lastSelectedBinLocation;
	}

	/**
	 * Closes the dialog.
	 */
	private void doClose(int retStatus) {
		// The status is recorded before the frame is disposed, so callers can read getReturnStatus
		// afterwards.
		this.returnStatus = retStatus;
		this.setVisible(false);
		this.dispose();
		// Listeners get the last selected bin even on cancel. It is null if no bin was ever
		// selected, so callers should check the return status.
		firePropertyChange("bin_loc_closed", null, lastSelectedBinLocation);

	}

	/**
	 * Get the value of returnStatus.
	 * 
	 * @return value of returnStatus.
	 */
	public int getReturnStatus() {
		return returnStatus;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		popupBin = new JPopupMenu();
		jSplitPane1 = new JSplitPane();
		JPanel jPanel1 = new JPanel();
		JScrollPane jScrollPane2 = new JScrollPane();
		treeBin = new JTree(root);
		reportPanel = new JPanel();
		jScrollPane1 = new JScrollPane();
		table = new JTable();
		jPanel2 = new JPanel();
		jButton1 = new JButton();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		jSplitPane1.setDividerLocation(160);

		jPanel1.setLayout(new BorderLayout());

		jPanel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		jPanel1.setPreferredSize(new Dimension(125, 332));
		treeBin.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				treeBinMouseClicked(evt);
			}
		});

		jScrollPane2.setViewportView(treeBin);

		jPanel1.add(jScrollPane2, BorderLayout.CENTER);

		jSplitPane1.setLeftComponent(jPanel1);

		reportPanel.setLayout(new BorderLayout());

		// This model is replaced in init by the enquiry's table model.
		table.setModel(new DefaultTableModel(
				new Object[][] { new Object[0], new Object[0], new Object[0], new Object[0] },
				new String[0]));
		jScrollPane1.setViewportView(table);

		reportPanel.add(jScrollPane1, BorderLayout.CENTER);

		jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

		jButton1.setText("Preview");
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		jPanel2.add(jButton1);

		reportPanel.add(jPanel2, BorderLayout.NORTH);

		jSplitPane1.setRightComponent(reportPanel);

		getContentPane().add(jSplitPane1, BorderLayout.CENTER);

		pack();
	}

	private void jButton1ActionPerformed(ActionEvent evt) {
		enquiry.getReportable().preview();
	}

	private void treeBinMouseClicked(MouseEvent evt) {

		// Without a selection the popup actions would have no node to act on.
		if (treeBin.getSelectionPaths() == null || treeBin.getSelectionPaths().length <= 0)
			return;

		// The bin editing menu is shown only on a right-click in edit mode. Select mode offers no
		// bin changes.
		if (evt.getButton() == MouseEvent.BUTTON3) {
			if (mode != SELECT_MODE)
				popupBin.show(treeBin, evt.getX(), evt.getY());
		}
	}

	private class RootNode extends DefaultMutableTreeNode {

		RootNode() {
			super("root");
			loadChildren();
		}

		private void loadChildren() {
			// Every depot becomes a top-level node, and its top-level bins are loaded eagerly when
			// the tree is built.
			List allDepots = Depot.getET().buildList(null, "depot.SELECT_ALL");
			for (int i = 0; i < allDepots.size(); i++) {
				add(new DepotNode((Depot) allDepots.get(i)));
			}
		}

	}

	private class BinLocationNode extends DefaultMutableTreeNode {

		private BinLocation binLocation;

		private List childLocations = null;

		private boolean childrenLoaded = false;

		BinLocationNode(BinLocation binLocation) {
			super(binLocation);
			this.binLocation = binLocation;

			// If parent is a Depot, add a stub branch so we can tell it can be
			// exploded.
			if (getParent() instanceof DepotNode) {
				loadFirstChild();
			}
		}

		public BinLocation getBinLocation() {
			return binLocation;
		}

		public String toString() {
			return getFullLocation();
		}

		/**
		 * Returns a boolean indicating whether the child bin locations of this
		 * bin location have been loaded.
		 */
		public boolean areChildrenLoaded() {
			return childrenLoaded;
		}

		public void loadFirstChild() {
			// The child list is fetched once and cached. loadChildren reuses it later rather than
			// querying again.
			if (childLocations == null) {
				childLocations = BinLocation.getLocationsByParent(binLocation.getNsuk());
			}
			if (childLocations.size() > 0) {
				// Add the first child.
				add(new BinLocationNode((BinLocation) childLocations.get(0)));
			}
		}

		/**
		 * The flag is set before any children are added, so calling this again never duplicates
		 * nodes. The cached childLocations list is reused, so the query runs at most once per
		 * node.
		 */
		public void loadChildren() {
			if (childrenLoaded)
				return;

			childrenLoaded = true;

			if (childLocations == null) {
				childLocations = BinLocation.getLocationsByParent(binLocation.getNsuk());
			}

			for (int i = getChildCount(); i < childLocations.size(); i++) {
				add(new BinLocationNode((BinLocation) childLocations.get(i)));
			}
		}

		/**
		 * This overrides DefaultMutableTreeNode.getLevel, which counts from the tree root. Here
		 * only BinLocationNode ancestors are counted. A top-level bin returns 1 and its grandchild
		 * returns 3. The depot and the hidden root are never counted.
		 */
		public int getLevel() {
			int level = 1;

			TreeNode myParent = getParent();
			while (myParent != null && myParent instanceof BinLocationNode) {
				myParent = myParent.getParent();
				++level;
			}

			return level;
		}

		/**
		 * The location tags are joined with "-" from the top-level bin downwards, so tags "A", "3"
		 * and "2" give "A-3-2". The tree shows this text because toString uses it.
		 */
		public String getFullLocation() {
			String location = binLocation.getLocationTag();

			TreeNode myParent = getParent();
			if ((myParent != null) && (myParent instanceof BinLocationNode)) {
				location = ((BinLocationNode) myParent).getFullLocation() + "-" + location;
			}

			return location;
		}

		public boolean getAllowsChildren() {
			return getLevel() < MAX_BIN_DEPTH;
		}
	}

	private class DepotNode extends DefaultMutableTreeNode {

		private Depot depot;

		private List childLocations = null;

		DepotNode(Depot depot) {
			// The depot code and description are needed for loading and display, so a null depot
			// is rejected.
			if (depot == null)
				throw new IllegalArgumentException("");
			this.depot = depot;
			loadChildren();
		}

		/**
		 * Depot nodes cannot have parents, and are always the children of the
		 * rootnode
		 */
		private void loadChildren() {

			// Add children.
			if (childLocations == null) {
				// Only bins with no parent bin are fetched here. Deeper levels are loaded when a
				// bin is selected.
				childLocations = BinLocation.getTopLevelLocationsByDepot(depot.getCod());
			}

			for (int i = 0; i < childLocations.size(); i++) {
				// Discover if this bin location has any children of its own.
				// For this to happen we could do a manual db query here and
				// there is another
				// large performance issue: 1 extra query per top level bin
				// location. Not good.
				// Alternatively we could do the query back in DepotNode, but
				// then we would
				// need to test for the branch until we have visited it. Still
				// not good.
				// Instead we are going to allow BinLocationNode to decide.
				BinLocationNode node = new BinLocationNode((BinLocation) childLocations.get(i));
				add(node);
				node.loadFirstChild();
			}

		}

		public Depot getDepot() {
			return depot;
		}

		public String toString() {
			return depot.getDescr();
		}

	}

	public void valueChanged(TreeSelectionEvent evt) {
		// Selecting a bin whose children are not loaded yet loads them here. In both branches the
		// bin becomes lastSelectedBinLocation and listeners get "selection_changed" with the
		// BinLocation as the new value.
		if (evt.getNewLeadSelectionPath() == null || evt.getNewLeadSelectionPath().getLastPathComponent() == null)
			return;

		Object currentNode = evt.getNewLeadSelectionPath().getLastPathComponent();
		if (currentNode instanceof BinLocationNode) {
			BinLocationNode aBinLocation = (BinLocationNode) currentNode;

			// If we aren't loaded, this is lazy bin location. So load us. Else
			// return.
			if (aBinLocation.areChildrenLoaded()) {
				// Inform listeners that selection has changed, pass the
				// selected
				// BinLocation as the newValue of the event.
				this.lastSelectedBinLocation = aBinLocation.getBinLocation();
				firePropertyChange("selection_changed", null, aBinLocation.getBinLocation());
			} else {
				// Only this node is reloaded: reloading its parent would clear its selection.
				aBinLocation.loadChildren();
				firePropertyChange("selection_changed", null, aBinLocation.getBinLocation());

				((DefaultTreeModel) treeBin.getModel()).reload(aBinLocation);
				((DefaultTreeModel) treeBin.getModel()).nodeStructureChanged(aBinLocation);

				this.lastSelectedBinLocation = aBinLocation.getBinLocation();
			}

		}
	}

	private class AddAction extends AbstractAction {

		AddAction() {
			super.putValue(NAME, "Add Bin Location");
			treeBin.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {

				public void valueChanged(TreeSelectionEvent e) {
					// Only enable add for depots and bin locations that allow children.
					if ((e.getNewLeadSelectionPath() != null)
							&& (((e.getNewLeadSelectionPath().getLastPathComponent() instanceof BinLocationNode)
									&& ((BinLocationNode) e.getNewLeadSelectionPath()
											.getLastPathComponent()).getAllowsChildren()) || (e
									.getNewLeadSelectionPath().getLastPathComponent() instanceof DepotNode))) {
						AddAction.this.setEnabled(true);
					} else {
						AddAction.this.setEnabled(false);
					}
				}

			});
			this.setEnabled(false);
		}

		/**
		 * Pops up a dialog for the user to enter a new bin location in to. Once
		 * the user completes this dialog a new bean is created using the bin
		 * location created in the dialog. This is then added to the tree.
		 */
		public void actionPerformed(ActionEvent e) {
			// The enabling listener makes sure the lead selection is a DepotNode or a
			// BinLocationNode that allows children.
			Object parent = treeBin.getLeadSelectionPath().getLastPathComponent();

			BinLocation newLocation = new BinLocation();
			DlgBinLocationEditor dlg = new DlgBinLocationEditor(newLocation);
			dlg.showMe(true);

			if (dlg.getReturnStatus() == RET_OK) {
				try {
					// A child bin takes its parent bin's depot code. A top-level bin is given the
					// code of the depot it was added under.
					newLocation.setLocation(SystemInfo.getDepot().getCod());
					if (parent instanceof BinLocationNode) {
						newLocation.setParent(((BinLocationNode) parent).getBinLocation().getNsuk());
						newLocation.setLocation(((BinLocationNode) parent).getBinLocation().getLocation());
					} else if (parent instanceof DepotNode) {
						newLocation.setLocation(((DepotNode) parent).getDepot().getCod());
					}
					newLocation.save();
				} catch (JDataUserException ex) {
					throw new JDataRuntimeException("Failed to save bin location", ex);
				}

				BinLocationNode bln = new BinLocationNode(newLocation);

				if (parent instanceof BinLocationNode) {
					((BinLocationNode) parent).add(bln);
					((DefaultTreeModel) treeBin.getModel()).reload((TreeNode) parent);
				} else if (parent instanceof DepotNode) {
					((DepotNode) parent).add(bln);
					((DefaultTreeModel) treeBin.getModel()).reload((TreeNode) parent);
				}

			}
		}
	}

	private class DeleteAction extends AbstractAction {
		DeleteAction() {
			super.putValue(NAME, "Delete Bin Location");
			treeBin.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {

				public void valueChanged(TreeSelectionEvent e) {

					// Only enable delete for leaf nodes.
					if ((e.getNewLeadSelectionPath() != null)
							&& (e.getNewLeadSelectionPath().getLastPathComponent() instanceof BinLocationNode)
							&& ((BinLocationNode) e.getNewLeadSelectionPath().getLastPathComponent())
									.isLeaf()) {
						DeleteAction.this.setEnabled(true);
					} else {
						DeleteAction.this.setEnabled(false);
					}
				}

			});
			this.setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			BinLocationNode node = (BinLocationNode) treeBin.getLeadSelectionPath()
					.getLastPathComponent();
			MutableTreeNode parent = (MutableTreeNode) node.getParent();

			BinLocation location = node.getBinLocation();
			// A null parent makes JOptionPane use its default frame.
			Component component = (e.getSource() instanceof Component) ? (Component) e.getSource()
					: null;

			// Zero is JOptionPane.YES_OPTION. Choosing No, choosing Cancel or closing the dialog
			// leaves the bin untouched.
			if (JOptionPane.showConfirmDialog(component,
					"Are you sure you wish to delete this bin location?") == 0) {
				try {
					// The bin is only marked deleted and saved. The node is removed from the tree
					// only after the save succeeds.
					location.setDeleted();
					location.save();
				} catch (JDataUserException ex) {
					throw new JDataRuntimeException("Failed to save bin location", ex);
				}

				parent.remove(node);

				((DefaultTreeModel) treeBin.getModel()).reload(parent);
			}
		}

	}

	private class SelectAction extends AbstractAction {

		SelectAction() {
			super.putValue(NAME, "Select");
			treeBin.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {

				public void valueChanged(TreeSelectionEvent e) {

					// Only enable Select for leaf nodes.
					if ((e.getNewLeadSelectionPath() != null)
							&& (e.getNewLeadSelectionPath().getLastPathComponent() instanceof BinLocationNode)
							&& ((BinLocationNode) e.getNewLeadSelectionPath().getLastPathComponent())
									.isLeaf()) {
						SelectAction.this.setEnabled(true);
					} else {
						SelectAction.this.setEnabled(false);
					}
				}

			});

			this.setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			lastSelectedBinLocation = ((BinLocationNode) treeBin.getLeadSelectionPath()
					.getLastPathComponent()).getBinLocation();

			doClose(RET_OK);
		}

	}

	private class EditAction extends AbstractAction {
		EditAction() {
			super.putValue(NAME, "Edit Bin Location");
			treeBin.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {

				public void valueChanged(TreeSelectionEvent e) {
					// Only enable edit for bin locations.
					if ((e.getNewLeadSelectionPath() != null)
							&& (e.getNewLeadSelectionPath().getLastPathComponent() instanceof BinLocationNode)) {
						EditAction.this.setEnabled(true);
					} else {
						EditAction.this.setEnabled(false);
					}
				}

			});
			this.setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			BinLocationNode node = (BinLocationNode) treeBin.getLeadSelectionPath()
					.getLastPathComponent();

			BinLocation location = node.getBinLocation();

			DlgBinLocationEditor dlg = new DlgBinLocationEditor(location);
			dlg.showMe(true);

			if (dlg.getReturnStatus() == RET_OK) {
				try {
					location.save();
				} catch (JDataUserException ex) {
					throw new JDataRuntimeException("Failed to save bin location", ex);
				}
			}

			// Even if user cancels, we must reload the node as we dirtied the
			// bean.
			((DefaultTreeModel) treeBin.getModel()).reload(node);

		}

	}

	private JButton jButton1;

	private JPanel jPanel2;

	private JScrollPane jScrollPane1;

	private JSplitPane jSplitPane1;

	private JPopupMenu popupBin;

	private JPanel reportPanel;

	private JTable table;

	private JTree treeBin;

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Other property names are ignored. Re-firing the current selection lets listeners refresh
		// after a change.
		if (event.getPropertyName().equals("reload")) {
			this.firePropertyChange("selection_changed", null, getSelectedBinLocation());
		}
	}

}
