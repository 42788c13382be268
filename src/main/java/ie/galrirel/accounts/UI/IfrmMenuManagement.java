/*
 * Shows a team's menu structure as a tree and lets the user switch, per team, whether each keyed
 * entry is enabled and whether it needs a password, then saves on OK. The tree model and all
 * toggle state sit in a ProcessMenuManagement_1 instance, and the frame only forwards clicks to it
 * with the team chosen in the combo box. Each toggle and each team change repaints the tree. The
 * nested renderer re-reads enabled and password state for the selected team on every paint, so the
 * view follows the process without the model being rebuilt. Nothing is stored until OK calls save.
 */
package ie.galrirel.accounts.UI;

import ie.galrirel.accounts.UI.ProcessMenuManagement_1.BaseNode;
import ie.galrirel.accounts.common.ComboTeam;
import ie.galrirel.accounts.stock.DlgRPTMinimumStock;
import ie.galrirel.accounts.stock.DlgRPTPrices;
import ie.galrirel.common.DCSInternalFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class IfrmMenuManagement extends DCSInternalFrame
{
	/**
	 * Used both as the lookup key in newIFrame and as the value of getStringKey; one constant
	 * keeps the two in step.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.UI.IfrmMenuManagement";

	DlgRPTPrices aRPTPrice = null;
	DlgRPTMinimumStock aRptMinStock = null;

	/**
	 * Handed to the superclass; the listener in init tells OK from Cancel by comparing events
	 * against these entries.
	 */
	private Action[] actions;
	/**
	 * Holds the tree model and the per-team toggle state; it is null until init runs, after
	 * initComponents.
	 */
	private ProcessMenuManagement_1 process;

	// Variable declaration
	private ComboTeam comboTeam1;
	private JMenuItem itmEnable;
	private JLabel jLabel1;
	private JScrollPane jScrollPane1;
	private JPopupMenu mnuTree;
	private JTree treeMenuStructure;
	// End of variable declaration
	
	/** Creates new form IfrmMenuManagement */
	public IfrmMenuManagement()
	{
		// initComponents must come first because init reads comboTeam1 and treeMenuStructure,
		// which would otherwise still be null.
		initComponents();
		this.init();
	}

	/**
	 * Returns the frame reuseFrame finds for PAGENAME, or builds a new one when that call returns
	 * null.
	 */
	public static IfrmMenuManagement newIFrame()
	{
		IfrmMenuManagement ifrm = (IfrmMenuManagement) reuseFrame(PAGENAME);
		if (ifrm == null)
			return new IfrmMenuManagement();
		else
			return ifrm;
	}
	//-----------------------------------------------------------------
	private void init()
	{
		process = new ProcessMenuManagement_1();
		actions = new Action[]
		{ OK_ACTION, CANCEL_ACTION };
		super.setActions(actions);
		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// OK saves and closes; Cancel closes without calling save, so toggles made here
				// are never passed on to be stored.
				if (isEventFiredByAction(e, OK_ACTION))
				{
					handleOK();
				}
				else if (isEventFiredByAction(e, CANCEL_ACTION))
				{
					dispose();
				}
			}
		});
		// Closing from the title bar also disposes without saving, the same as Cancel.
		super.addInternalFrameListener(new InternalFrameAdapter()
		{
			public void internalFrameClosing(InternalFrameEvent evt)
			{
				dispose();
			}

		});

		// The combo must hold a team before the tree is shown, because the renderer asks
		// comboTeam1.getTeam() for every row it paints.
		comboTeam1.loadModel();
		comboTeam1.setSelectedIndex(0);
		treeMenuStructure.setModel(process.getTreeModel());
		treeMenuStructure.setCellRenderer(new CheckBoxRenderer());
		treeMenuStructure.setRootVisible(true);
		this.pack();
 		
		// Taken after pack, so the frame cannot be shrunk below the size its layout first needed.
		super.setMinimumSize(getSize());
	}
	//-------------------------------------------------------------
	public String getStringKey()
	{
		return PAGENAME;
	}
	
	public String getMenuName()
	{
		return "Menu Management"; 
	}
	//-------------------------------------------------------------
	// Handle the Okay Action
	public void handleOK()
	{
		// Toggles are stored only here; before this point they have only gone through process.
		process.save();

		this.dispose();
	}
	//-------------------------------------------------------------
	private void handleTeamChange()
	{
		// A team switch needs no model change: repainting makes the renderer query each node again
		// for the newly selected team.
		treeMenuStructure.invalidate();
		treeMenuStructure.revalidate();
		treeMenuStructure.repaint();
	}
	//-------------------------------------------------------------
	private void toggleEnabled(TreePath path)
	{
		// A null path, or a node whose content is not a Key, is ignored without error.
		if(path == null)
			return;
		
		if(path.getLastPathComponent() instanceof BaseNode)
		{
			BaseNode node = (BaseNode)path.getLastPathComponent();
			if(node.getContent() instanceof Key)
			{
				// Changes only the selected team's state for this key; the model itself is not
				// altered, so the tree is revalidated and repainted to redraw its rows.
				process.toggleExcluded(comboTeam1.getTeam(), ((Key)node.getContent()).getKey());
				treeMenuStructure.invalidate();
				treeMenuStructure.revalidate();
				treeMenuStructure.repaint();
			}
		}
	}
	//-------------------------------------------------------------
	private void togglePassword(TreePath path)
	{
		if(path == null)
			return;
		
		if(path.getLastPathComponent() instanceof BaseNode)
		{
			BaseNode node = (BaseNode)path.getLastPathComponent();
			if(node.getContent() instanceof Key)
			{
				// Same pattern as toggleEnabled but for the password flag, which the renderer
				// shows only on rows whose content is exactly a MenuItem.
				process.togglePassword(comboTeam1.getTeam(), ((Key)node.getContent()).getKey());
				treeMenuStructure.invalidate();
				treeMenuStructure.revalidate();
				treeMenuStructure.repaint();
			}
		}
	}	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		java.awt.GridBagConstraints gridBagConstraints;

		mnuTree = new JPopupMenu();
		itmEnable = new JMenuItem();
		jScrollPane1 = new JScrollPane();
		treeMenuStructure = new JTree();
		comboTeam1 = new ComboTeam();
		jLabel1 = new JLabel();

		// The popup's single item toggles enabled for the lead selection; plain clicks on the tree
		// are handled separately in treeMenuStructureMouseClicked.
		itmEnable.setText("Toggle Enabled");
		itmEnable.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				itmEnableActionPerformed(evt);
			}
		});

		mnuTree.add(itmEnable);

		getContentPane().setLayout(new java.awt.GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Menu Management");
		jScrollPane1.setPreferredSize(new java.awt.Dimension(450, 350));
		treeMenuStructure.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				treeMenuStructureMouseClicked(evt);
			}
		});

		jScrollPane1.setViewportView(treeMenuStructure);

		// The tree sits in row 1, spans all columns and takes all extra space; the label and combo
		// share row 0 above it.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		getContentPane().add(jScrollPane1, gridBagConstraints);

		comboTeam1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				comboTeam1ActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 5);
		getContentPane().add(comboTeam1, gridBagConstraints);

		jLabel1.setText("Team");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
		getContentPane().add(jLabel1, gridBagConstraints);

		pack();
	}//GEN-END:initComponents

	private void comboTeam1ActionPerformed(ActionEvent evt)
	{//GEN-FIRST:event_comboTeam1ActionPerformed
		handleTeamChange();
	}//GEN-LAST:event_comboTeam1ActionPerformed

	private void itmEnableActionPerformed(ActionEvent evt)
	{//GEN-FIRST:event_itmEnableActionPerformed
		// Acts on the lead selection rather than on a click position, so it affects whichever row
		// was last selected.
		TreePath p = treeMenuStructure.getLeadSelectionPath();
		if(p != null)
			this.toggleEnabled(p);
	}//GEN-LAST:event_itmEnableActionPerformed

	private void treeMenuStructureMouseClicked(MouseEvent evt)
	{//GEN-FIRST:event_treeMenuStructureMouseClicked
		// A click outside any row gives a null path and does nothing. The right button toggles
		// enabled, the left toggles the password flag, and any other button matches neither and is
		// ignored.
		TreePath p = treeMenuStructure.getPathForLocation(evt.getX(), evt.getY());
		if(p != null)
		{
			if (SwingUtilities.isRightMouseButton(evt))
				toggleEnabled(p);
			else if (SwingUtilities.isLeftMouseButton(evt))
				togglePassword(p);
		}
	}//GEN-LAST:event_treeMenuStructureMouseClicked

	//---------------------------------------------- RENDERER -------------------------------------------
	/** A TreeCellRenderer for a CheckBox. */
	public class CheckBoxRenderer extends JPanel implements TreeCellRenderer
	{
		/**
		 * One panel and its children are reused for every row, so getTreeCellRendererComponent
		 * must reset each shown property before setting it for the current node.
		 */
		JCheckBox checkBox = new JCheckBox();
		JLabel iconLabel = new JLabel();
		JCheckBox passwordRequired = new JCheckBox("Password required?");
		
		/**
		 * The white border matches the white background, so unselected rows keep the same size as
		 * selected rows that get the yellow border.
		 */
		Border noBorder = BorderFactory.createLineBorder(Color.WHITE, 1);
		Border lineBorder = BorderFactory.createLineBorder(Color.YELLOW, 1);

		CheckBoxRenderer()
		{
			setLayout(new BorderLayout());
			checkBox.setOpaque(false);
			passwordRequired.setBackground(Color.WHITE);
			
			add(checkBox, BorderLayout.CENTER);
			add(iconLabel, BorderLayout.WEST);
			add(passwordRequired, BorderLayout.EAST);
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus)
		{
			// The cast is unchecked, so every node in the model must be a BaseNode.
			BaseNode node = (BaseNode) value;

			// The root MenuSystem node shows only a fixed label and no entry checkbox.
			if (node.getContent() instanceof MenuSystem)
			{
				checkBox.setVisible(false);
				this.setBorder(noBorder);
				this.setBackground(Color.WHITE);
				iconLabel.setIcon(null);
				iconLabel.setText("Menu System");
			}
			else	
			{
				// Reset here because the previous row's state is still on these shared components.
				checkBox.setSelected(true);
				checkBox.setVisible(true);
				checkBox.setText("");
				iconLabel.setText("");
				iconLabel.setIcon(null);
				passwordRequired.setVisible(false);
				
				this.setBorder(noBorder);
				this.setBackground(Color.WHITE);
				
				checkBox.setText(node.toString());
				
				// Example: an entry that is enabled but has one disabled child draws with a ticked
				// box on light grey; if the entry itself is disabled, the box is unticked as well.
				if(!node.areAllChildrenEnabled(comboTeam1.getTeam()))
					this.setBackground(Color.LIGHT_GRAY);
				
				if(!node.isThisEnabled(comboTeam1.getTeam()))
					checkBox.setSelected(false);
				
				if(node.getContent() instanceof Module)
				{
					iconLabel.setIcon( ((Module) node.getContent()).getIcon());
				}
					
				// Exact class match, so a Menu row gets no password checkbox even though Menu
				// extends MenuItem.
				if(node.getContent().getClass() == MenuItem.class)	
				{
					passwordRequired.setVisible(true);
					passwordRequired.setSelected(node.isPasswordRequired(comboTeam1.getTeam()));
				}
		
				// Selection is shown only by the yellow border; the background keeps its
				// enabled-state colour.
				if (sel)
						this.setBorder(lineBorder);
			}
		
			return this;
		}
	}
}
// ----------------------------------------------------------------------------------------------------
