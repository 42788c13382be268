/*
 * Shows a menu tree as a window and lets the user switch entries on or off for each team, then
 * keep the changes. The constructor builds the widgets first and then wires the actions, listeners
 * and tree model from ProcessMenuManagement_1. Each time a row is painted, the renderer reads from
 * the process that row's state for the team chosen in comboTeam1. A right-click on a row, or the
 * Toggle Enabled item, calls process.toggleExcluded and repaints. OK calls process.save and then
 * disposes; Cancel and the title-bar close dispose without calling save.
 */
package ie.galrirel.accounts.UI;

import ie.galrirel.accounts.stock.DlgRPTMinimumStock;
import ie.galrirel.accounts.stock.DlgRPTPrices;
import ie.galrirel.common.DCSInternalFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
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
	 * Returned by getStringKey; newIFrame passes the same text as a literal to reuseFrame, so
	 * changing one would leave the two different.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.UI.IfrmMenuManagement";
	private Action[]			actions;
	private ProcessMenuManagement_1	process;
	DlgRPTPrices aRPTPrice = null;
	DlgRPTMinimumStock aRptMinStock = null;
	
    /** Creates new form IfrmMenuManagement */
    public IfrmMenuManagement()
    {
        // Order matters: init uses comboTeam1 and treeMenuStructure, which only exist once
        // initComponents has created them.
        initComponents();
        init();
    }

    public static IfrmMenuManagement newIFrame()
    {
    	// A non-null result is returned as it is, so its tree and team selection are not rebuilt;
    	// only a null result builds a new frame.
    	IfrmMenuManagement ifrm = (IfrmMenuManagement)reuseFrame("ie.galrirel.accounts.UI.IfrmMenuManagement");
    	
    	if (ifrm == null)
    		return new IfrmMenuManagement();
    	
    	return ifrm;
    }

    private void init()
    {    	
    	process = new ProcessMenuManagement_1();
    	
    	// Both buttons report to the one listener below, which uses isEventFiredByAction to tell
    	// them apart.
    	actions   = new Action[] { OK_ACTION, CANCEL_ACTION };
		super.setActions( actions );		
		super.addActionListener
		( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					// OK goes through handleOK, which saves before disposing; Cancel only
					// disposes, so toggles made since opening are never passed to process.save.
					if ( DCSInternalFrame.isEventFiredByAction(e, OK_ACTION) )
						handleOK();
					else
					if ( DCSInternalFrame.isEventFiredByAction(e, CANCEL_ACTION) )
						dispose();
				}
			}
		);
		super.addInternalFrameListener
		( new InternalFrameAdapter()
			{
				public void internalFrameClosing( InternalFrameEvent evt )
				{
					// Closing from the title bar behaves like Cancel: dispose with no save.
					dispose();
				}
			}
		);
		
        // The list must be loaded and an entry selected before the tree is first painted, because
        // the renderer calls comboTeam1.getTeam() for every non-root row.
        comboTeam1.loadModel();
        comboTeam1.setSelectedIndex(0);
		
		treeMenuStructure.setModel( process.getTreeModel());
		// The custom renderer replaces the default tree icons with a checkbox for each row.
		treeMenuStructure.setCellRenderer( new CheckBoxRenderer());
		treeMenuStructure.setRootVisible( true );

		pack();
		// The packed size, driven mainly by the 450x350 scroll pane, becomes the floor, so the
		// frame can grow but not shrink below its first layout.
		super.setMinimumSize(this.getSize());
    }

    public String getStringKey()
	{
		return PAGENAME;
	}
	
	public String getMenuName()
	{
		return "Menu Management";
	}

    public void handleOK()
    {
        // Save runs before dispose so the process still holds every toggle when it is saved.
        process.save();
    	dispose();
    }

    private void handleTeamChange()
    {
        // No data is reloaded here: the renderer asks the process for the current team each time
        // it paints, so a repaint is enough to show that team's state.
        treeMenuStructure.invalidate();
        treeMenuStructure.revalidate();
        treeMenuStructure.repaint();
    }

    private void toggleEnabled(TreePath selPath)
    {
        // getPathForLocation returns null when the click misses every row; both callers already
        // check, and this guard covers any other caller.
        if (selPath == null) return;
        
        if (selPath.getLastPathComponent() instanceof ProcessMenuManagement_1.BaseNode)
        {
            ProcessMenuManagement_1.BaseNode node = (ProcessMenuManagement_1.BaseNode)selPath.getLastPathComponent();
            // Only nodes whose content is a Key can be toggled; the key and the current team
            // identify the entry in the process. Any other node is ignored.
            if (node.getContent() instanceof Key)
            {
                // switch the enabled state
                process.toggleExcluded(comboTeam1.getTeam(), ((Key)(node.getContent())).getKey());
                // repaint
                treeMenuStructure.invalidate();
                treeMenuStructure.revalidate();
                treeMenuStructure.repaint();
            }
        }
    }

    /**
     * One panel is returned for every cell, so each call must reset every property it may have
     * changed for an earlier row; the else branch below does that before applying this node's
     * state.
     */
    public class CheckBoxRenderer extends JPanel implements TreeCellRenderer
    {
        JCheckBox checkBox;
        JLabel    iconLabel;
        
        /**
         * The white border matches the white background, so selected and unselected rows keep the
         * same size and only the colour changes.
         */
        Border    noBorder   = BorderFactory.createLineBorder(Color.WHITE,      1);
        Border    lineBorder = BorderFactory.createLineBorder(Color.YELLOW,     1);
        
        CheckBoxRenderer()
        {
            checkBox  = new JCheckBox();
            iconLabel = new JLabel();
            
            setLayout( new BorderLayout());
            checkBox.setOpaque(false);
            add( checkBox, BorderLayout.CENTER );
            add( iconLabel, BorderLayout.WEST   );
        }

        public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            // The cast expects every node from the process model to be a BaseNode; any other type
            // would throw ClassCastException here.
            ProcessMenuManagement_1.BaseNode node = (ProcessMenuManagement_1.BaseNode)value;
            
            // The MenuSystem node shows only the text "Menu System" with no checkbox, so it cannot
            // be shown as on or off.
            if (node.getContent() instanceof MenuSystem)
            {
                checkBox.setVisible(false);
                setBorder( noBorder );
                setBackground( Color.WHITE );
                iconLabel.setIcon(null);
                iconLabel.setText("Menu System");
            }
            else
            {
                // Defaults first (ticked, white, no icon); the checks below only move away from
                // them.
                checkBox.setSelected( true );
                checkBox.setVisible(true);
                checkBox.setText("");
                iconLabel.setText("");
                iconLabel.setIcon(null);
                setBorder( noBorder );
                setBackground( Color.WHITE );
            
                // The node's own text goes on the checkbox, while iconLabel on the left carries
                // only the module icon.
                checkBox.setText(node.toString());
                
                // If one or more children of this node are disabled then make the
                // background grey
                if (node.areAllChildrenEnabled(comboTeam1.getTeam()) == false) setBackground(Color.LIGHT_GRAY);
                // If this node is disabled then make it unselected
                if (node.isThisEnabled(comboTeam1.getTeam()) == false) checkBox.setSelected(false);
                
                if (node.getContent() instanceof Module)
                    iconLabel.setIcon( ((Module)node.getContent()).getIcon());
                
                if (sel)
                {
                    // The yellow line border marks the selected row in place of the usual
                    // selection highlight.
                    setBorder( lineBorder );
                }
            }
            
            return this;
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        mnuTree = new javax.swing.JPopupMenu();
        itmEnable = new javax.swing.JMenuItem();
        jScrollPane1 = new javax.swing.JScrollPane();
        treeMenuStructure = new javax.swing.JTree();
        comboTeam1 = new ie.galrirel.accounts.common.ComboTeam();
        jLabel1 = new javax.swing.JLabel();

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

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the tree's scroll pane spans the
        // whole row under both the label and the team combo; weight 1.0 gives it all extra space
        // on resize.
        gridBagConstraints.gridwidth = 0;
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

    private void comboTeam1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_comboTeam1ActionPerformed
    {//GEN-HEADEREND:event_comboTeam1ActionPerformed
        // Any change of team repaints the tree so the checkboxes show the new team's state.
        handleTeamChange();
    }//GEN-LAST:event_comboTeam1ActionPerformed

    private void itmEnableActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_itmEnableActionPerformed
    {//GEN-HEADEREND:event_itmEnableActionPerformed
        // The menu item acts on the lead selection, not on a mouse position, so it needs a row
        // selected first.
        TreePath selPath = treeMenuStructure.getLeadSelectionPath();
        if (selPath != null) toggleEnabled(selPath);
    }//GEN-LAST:event_itmEnableActionPerformed

    private void treeMenuStructureMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_treeMenuStructureMouseClicked
    {//GEN-HEADEREND:event_treeMenuStructureMouseClicked
        if (SwingUtilities.isRightMouseButton(evt))
        {
            // This uses the point under the cursor rather than the selection, so a right-click
            // toggles the clicked row even if another row is selected.
            TreePath selPath = treeMenuStructure.getPathForLocation(evt.getX(), evt.getY());
            if (selPath != null) toggleEnabled(selPath);
        }
    }//GEN-LAST:event_treeMenuStructureMouseClicked
    
    
    //GEN-BEGIN:variables
    private ie.galrirel.accounts.common.ComboTeam comboTeam1;
    private javax.swing.JMenuItem itmEnable;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPopupMenu mnuTree;
    private javax.swing.JTree treeMenuStructure;
    //GEN-END:variables
    
}
