/*
 * Shows plant statuses as children of a fixed "Status" root in a JTree and reports which ones the
 * user selected. The tree model is built in the constructor but attached only by loadData, which
 * fills the root from the full status list plus ON_LOAN. getSelectedStatusList then turns the
 * selected nodes into their nsuk values as Shorts.
 */
package ie.galrirel.PointOfHireUI;

import ie.torletec.hire.workshop.data.PlantStatus;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class PanelPlantStatus extends JPanel {
	
	private DefaultTreeModel model = null;
	
	/**
	 * Created at field initialisation, before the constructor body, so init can wrap it in the
	 * model.
	 */
	DefaultMutableTreeNode root = new DefaultMutableTreeNode("Status");
	private JScrollPane srlDeptTree;
	private JTree treeDept;

	public PanelPlantStatus()
	{
		initComponents();
		init();
	}
	
	private void init()
	{
		// Not attached yet; until loadData runs, the tree shows JTree's built-in sample content.
		model = new DefaultTreeModel(root);
	}
	
	/**
	 * Children are appended to root, which is not cleared here, so each call adds one node per
	 * status.
	 */
	public void loadData()
	{
		// add a node for each status
		List stats = PlantStatus.getET().listAll();
		// The list returned by listAll must accept add, since ON_LOAN is appended to it directly.
		stats.add(PlantStatus.ON_LOAN);
		Iterator it = stats.iterator();
		while (it.hasNext())
		{
			PlantStatus dept = (PlantStatus)it.next();
			PlantStatusNode node = new PlantStatusNode(dept);
			root.add(node);
		}
		
		// fill tree
		treeDept.setModel(model);
	}

	/**
	 * Returns the nsuk values of the selected statuses, or null if nothing is selected.
	 * 
	 * @return List
	 */
	public List getSelectedStatusList() {
		List selectedStatus = null;
		
		TreePath[] selectedPaths = treeDept.getSelectionPaths();
		// getSelectionPaths returns null, not an empty array, when nothing is selected.
		if (selectedPaths != null)
		{
			selectedStatus = new Vector();
			for (int i = 0; i < selectedPaths.length; i++) {
				TreePath path = selectedPaths[i];
				// Each selected path must end in a PlantStatusNode for this cast to succeed.
				PlantStatusNode node = (PlantStatusNode)path.getLastPathComponent();
				// Narrowing to short keeps the low 16 bits: an nsuk of 40000 would come back as
				// -25536.
				selectedStatus.add(Short.valueOf((short)node.thisPlantStatus.getNsuk()));
			}
		}
		return selectedStatus;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		GridBagConstraints gridBagConstraints;

		srlDeptTree = new JScrollPane();
		treeDept = new JTree();

		setLayout(new GridBagLayout());

		srlDeptTree.setPreferredSize(new Dimension(400, 324));
		treeDept.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				treeDeptMouseClicked(evt);
			}
		});
		treeDept.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent evt) {
				treeDeptValueChanged(evt);
			}
		});

		srlDeptTree.setViewportView(treeDept);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(srlDeptTree, gridBagConstraints);
	}

	private void treeDeptMouseClicked(java.awt.event.MouseEvent evt)// GEN-FIRST:event_treeDeptMouseClicked
	{// GEN-HEADEREND:event_treeDeptMouseClicked

	}// GEN-LAST:event_treeDeptMouseClicked

	private void treeDeptValueChanged(javax.swing.event.TreeSelectionEvent evt)// GEN-FIRST:event_treeDeptValueChanged
	{// GEN-HEADEREND:event_treeDeptValueChanged

	}// GEN-LAST:event_treeDeptValueChanged

	/**
	 * Tree node encapsulating a plant status.
	 */
	public class PlantStatusNode extends DefaultMutableTreeNode {

		PlantStatus thisPlantStatus;

		/** Creates a new instance of PlantStatusNode */
		PlantStatusNode(PlantStatus aStat) {
			// Stores the status as the user object too; the tree labels the node from the toString
			// below.
			super(aStat);
			thisPlantStatus = aStat;
		}

		/**
		 * Shows the status description, or an empty string if it has none.
		 */
		public String toString() {
			StringBuffer result = new StringBuffer("");
			if (thisPlantStatus.getDescription() != null) {
				result.append(thisPlantStatus.getDescription());
			}
			return result.toString();
		}
	}

}
