/*
 * Shows a chart of accounts as a tree table rooted at one nominal account, with current and
 * year-to-date figures for a period picked from the last 36 months and, for trading roots, an
 * optional cost centre filter. Changing the period or cost centre builds a new NominalTTModel and
 * a fresh JTreeTable, which replaces the scroll pane's contents and gets a mouse listener. Double
 * and right clicks record the clicked Nominal, and the popup menu actions then work on it. The
 * popup opens sub-trees, transaction and cost centre views, and can add, edit or delete accounts,
 * or move one by Cut then Paste, which rewrites parent links and leaf counts in one database
 * transaction. The report icons turn the rows currently visible into an indented table.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalTTModel;
import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.accounts.nominal.rptNominal;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.BeanNominalSearch;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.common.treetable.JTreeTable;
import ie.galrirel.common.treetable.TreeTableModel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Most handlers dereference treetableNominal and model, which are only set once displayTree or
 * btnExpandActionPerformed has built a tree; construction builds the first one through the month
 * combo's listener.
 */
public class ifrmNewTree extends DCSInternalFrame
{
  
  /**
   * Handed to panelReports as its report source; each getReport call replaces rpt and rebuilds
   * myReportModel from the visible rows.
   */
  private Reportable reportable = new MyReportable();
  private ComboBoxModel modelPeriods;
  /**
   * Code of the root account, set once by init; every NominalTTModel built here is rooted at it,
   * and checkCCenabled looks it up to decide whether cost centres apply.
   */
  private String nominalroot = "";
  /**
   * Period of the tree now on screen; displayTree compares the combo's selection against it,
   * together with lastcc, to skip needless rebuilds.
   */
  private Period lastdisplay = null;
  /**
   * Model behind the current tree table, replaced on every rebuild; nodes taken from it are passed
   * back to getNominal, getPathToRoot and the nominalAdded/nominalDeleted updates.
   */
  private NominalTTModel model = null;
  private rptNominal rpt = new rptNominal();
  /**
   * Filled by buildReportModel just before a report is produced.
   */
  private DCSTableModel myReportModel = null;
  private int selrow = -1;
  /**
   * Set by handleDoubleClick and handleRClick, so the transaction and cost centre actions work on
   * the last account double- or right-clicked.
   */
  private Nominal selNominal = null;  
  private boolean isNominalEditable;
  /**
   * Node recorded by Cut; enablePaste keeps Paste disabled while this is null, and handlePaste
   * moves this node under the selected one.
   */
  private Object cutNominalNode = null;
  private Object cutParentNode = null;
  /**
   * Cost centre code used to filter the figures; null means no filter, which is also the value
   * kept for non-trading roots whose combo is hidden.
   */
  private String costcentre = null;
  private String lastcc = null;
  /**
   * Last table made by createTreeTable; once its caller assigns the result it is the same object
   * as treetableNominal, and handleExpand reads it.
   */
  private JTreeTable tt = null;
  private JLabel NominalSearchLabel;
  private BeanNominalSearch beanNominalSearch1;
  private JComboBox boxMonth;
  private JButton btnExpand;
  private ComboCostCentre comboCC;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel4;
  private JScrollPane jScrollPane1;
  private JSeparator jSeparator1;
  private JSeparator jSeparator2;
  private JSeparator jSeparator3;
  private JLabel lblCC;
  private JLabel lblMon;
  private JPanel mainPanel;
  private JMenuItem mnuAddSubsidiary;
  private JMenuItem mnuCC;
  private JMenuItem mnuCollapseAll;
  private JMenuItem mnuCut;
  private JMenuItem mnuDelete;
  private JMenuItem mnuEdit;
  private JMenuItem mnuExpandAll;
  private JMenuItem mnuNew;
  private JMenuItem mnuPaste;
  private JMenuItem mnuTrans;
  private PanelReportIcons panelReports;
  private JPopupMenu popupMenu;
  private JToolBar tbrControls;
  private JTreeTable treetableNominal;


  public ifrmNewTree()
  {
    // Defaults the root account code to BALANC.
    this ( "BALANC" );    
  }

  public ifrmNewTree (String code) 
  {    
    // Components must exist before init, because init fills boxMonth and comboCC and their
    // listeners fire during that filling.
    initComponents();
    setTitle("Chart of Accounts");
    init (code);
    panelReports.setEnabled(true);
    panelReports.setReportSource(reportable);
    // Read only after init, so the first tree is built before this flag is set.
    isNominalEditable = Nparams.isNominalEditable();  
  }
  
  /**
   * builds a model (myReportModel) for the report.  
   */
  private void buildReportModel()
  {
    // define the table model
    String[] headers = {"Name", "Current", "ytd"};
    // Column 0 holds the indented label; columns 1 and 2 receive the BigDecimal values read from
    // model columns 1 and 2.
    Class[] classes = {String.class, BigDecimal.class, BigDecimal.class};

    myReportModel = new DCSTableModel(headers, classes);
    // for each line in the tables model
    // need to add the translated name while we're at it.
    for (int i = 0; i < treetableNominal.getRowCount(); i++)
    {
        // Walks only the rows the tree shows now, so the report follows the on-screen expansion
        // and collapsed branches are left out; the row's path gives both the node and its depth.
        Object node = treetableNominal.getTree().getPathForRow(i).getLastPathComponent();
        String name = model.getValueAt(node, 0).toString();
        BigDecimal current = (BigDecimal)model.getValueAt(node, 1);
        BigDecimal ytd = (BigDecimal)model.getValueAt(node, 2);
        
        // Path count is the depth, 1 for the root, so the label gets five spaces per level below
        // the root plus a "+ " marker.
        name = getNodeName(name, treetableNominal.getTree().getPathForRow(i).getPathCount());
        myReportModel.addDataRow((new Object[]{name, current, ytd}));
    }
    // go back through the data and begone with the totals.
    for (int i = 0; i < myReportModel.getRowCount() - 1; i++)
    {
      // Amounts are cleared on rows that act as totals. Example: row "     + Sales" has "+" at
      // index 5 and the next row "          + Sales Ireland" has it at 10, so Sales is expanded
      // and its figures are blanked.
      String myRow = myReportModel.getValueAt(i, 0).toString();
      String nextRow = myReportModel.getValueAt(i + 1, 0).toString();

      // The root is the only row without "+", so its figures are always blanked when there is more
      // than one row.
      int myLoc = myRow.indexOf("+");
      if (myLoc == -1)
      {
          BigDecimal nullIt = null;
          // no + so is the root
          myReportModel.setValueAt(nullIt, i, 1);
          myReportModel.setValueAt(nullIt, i, 2);
      }
      else
      {
        // has a + so check next
        int nextLoc = nextRow.indexOf("+");
        // A next row at the same or lesser indent means this row shows no children, so it keeps
        // its figures; the last row is never the i of this loop and so always keeps them.
        if (nextLoc > myLoc)
        {
            BigDecimal nullIt = null;
            // next totalnode has more padding so this has children
            myReportModel.setValueAt(nullIt, i, 1);
            myReportModel.setValueAt(nullIt, i, 2);
        }
      }
    }
  }
  
  /**
   * Example: depth 3 with "Rent" gives ten spaces then "+ Rent"; depth 1 returns the name
   * unchanged. buildReportModel relies on the position of "+" to compare depths.
   */
  private String getNodeName(String nodeName, int nodeDepth)
  {
      String result = nodeName;
      String padder = "";
      
      for (int i = 0; i < nodeDepth - 1; i++)
      {
          padder = "     " + padder; 
      }
      if (nodeDepth > 1)
      {
          result = "+ " + result;
      }
      return padder + result;
  }    
  /**
   * Builds the popup menu, toolbar, combos and scroll pane; each listener forwards to a handler
   * below. The tree table itself is not made here; createTreeTable later places it in
   * jScrollPane1's viewport.
   */
  private void initComponents()
  {//GEN-BEGIN:initComponents
    popupMenu = new JPopupMenu();
    mnuNew = new JMenuItem();
    mnuCC = new JMenuItem();
    mnuTrans = new JMenuItem();
    jSeparator1 = new JSeparator();
    mnuAddSubsidiary = new JMenuItem();
    mnuEdit = new JMenuItem();
    jSeparator2 = new JSeparator();
    mnuCut = new JMenuItem();
    mnuPaste = new JMenuItem();
    mnuDelete = new JMenuItem();
    jSeparator3 = new JSeparator();
    mnuExpandAll = new JMenuItem();
    mnuCollapseAll = new JMenuItem();
    mainPanel = new JPanel();
    jScrollPane1 = new JScrollPane();
    tbrControls = new JToolBar();
    panelReports = new PanelReportIcons();
    btnExpand = new JButton();
    jPanel4 = new JPanel();
    jPanel1 = new JPanel();
    lblCC = new JLabel();
    comboCC = new ComboCostCentre();
    NominalSearchLabel = new JLabel();
    beanNominalSearch1 = new BeanNominalSearch();
    jPanel2 = new JPanel();
    boxMonth = new JComboBox();
    lblMon = new JLabel();

    popupMenu.addPopupMenuListener(new PopupMenuListener()
    {
      public void popupMenuCanceled(PopupMenuEvent evt)
      {
        popupMenuPopupMenuCanceled(evt);
      }
      public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
      {
      }
      public void popupMenuWillBecomeVisible(PopupMenuEvent evt)
      {
      }
    }
    );

    mnuNew.setText("New Tree from here");
    mnuNew.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        mnuNewActionPerformed(evt);
      }
    }
    );

    popupMenu.add(mnuNew);

    mnuCC.setText("Cost Centres");
    mnuCC.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        mnuCCActionPerformed(evt);
      }
    }
    );

    popupMenu.add(mnuCC);

    mnuTrans.setText("Transactions");
    mnuTrans.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        mnuTransActionPerformed(evt);
      }
    }
    );

    popupMenu.add(mnuTrans);

    popupMenu.add(jSeparator1);

    mnuAddSubsidiary.setText("Add Subsidiary");
    mnuAddSubsidiary.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        mnuAddSubsidiaryActionPerformed(evt);
      }
    }
    );

    popupMenu.add(mnuAddSubsidiary);

    mnuEdit.setText("Edit");
    mnuEdit.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        mnuEditActionPerformed(evt);
      }
    }
    );

    popupMenu.add(mnuEdit);

    popupMenu.add(jSeparator2);

    mnuCut.setText("Cut");
    mnuCut.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        mnuCutActionPerformed(evt);
      }
    }
    );

    popupMenu.add(mnuCut);

    mnuPaste.setText("Paste");
    mnuPaste.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        mnuPasteActionPerformed(evt);
      }
    }
    );

    popupMenu.add(mnuPaste);

    mnuDelete.setText("Delete");
    mnuDelete.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        mnuDeleteActionPerformed(evt);
      }
    }
    );

    popupMenu.add(mnuDelete);

    popupMenu.add(jSeparator3);

    mnuExpandAll.setText("Expand All");
    mnuExpandAll.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        mnuExpandAllActionPerformed(evt);
      }
    }
    );

    popupMenu.add(mnuExpandAll);

    mnuCollapseAll.setText("Collapse All");
    mnuCollapseAll.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        mnuCollapseAllActionPerformed(evt);
      }
    }
    );

    popupMenu.add(mnuCollapseAll);

    // Content pane has two cells: the toolbar in row 0 and mainPanel in row 1, which takes all
    // spare space through its weights.
    getContentPane().setLayout(new GridBagLayout());

    setClosable(true);
    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    mainPanel.setLayout(new GridBagLayout());

    jScrollPane1.setPreferredSize(new Dimension(400, 400));
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    mainPanel.add(jScrollPane1, gridBagConstraints1);


    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 1;
    gridBagConstraints2.fill = GridBagConstraints.BOTH;
    gridBagConstraints2.weightx = 1.0;
    gridBagConstraints2.weighty = 1.0;
    gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(mainPanel, gridBagConstraints2);


    tbrControls.setFloatable(false);
    tbrControls.setMinimumSize(new Dimension(600, 32));
    tbrControls.setPreferredSize(new Dimension(600, 32));
    panelReports.setBorder(null);
    tbrControls.add(panelReports);

    // The icon must be on the classpath; a missing resource gives ImageIcon a null URL and
    // construction fails.
    btnExpand.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Refresh16.gif")));
    btnExpand.setToolTipText("Expand All");
    btnExpand.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        btnExpandActionPerformed(evt);
      }
    }
    );

    tbrControls.add(btnExpand);

    jPanel4.setLayout(new GridBagLayout());

    jPanel4.setOpaque(false);
    jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

    lblCC.setText("Cost Centre");
    jPanel1.add(lblCC);

    comboCC.setPreferredSize(new Dimension(180, 20));
    comboCC.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        comboCCActionPerformed(evt);
      }
    }
    );

    jPanel1.add(comboCC);

    NominalSearchLabel.setText("Nominal Search");
    jPanel1.add(NominalSearchLabel);

    // The bean's addActionListener declares TooManyListenersException; if it is thrown, the stack
    // trace is printed and construction carries on without the listener.
    try
    {
      beanNominalSearch1.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          beanNominalSearch1ActionPerformed(evt);
        }
      }
      );

    }
    catch ( TooManyListenersException e1 )
    {
      e1.printStackTrace();
    }
    // The search is driven by this property change; the action handler for the bean has an empty
    // body.
    beanNominalSearch1.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent evt)
      {
        beanNominalSearch1PropertyChange(evt);
      }
    }
    );

    jPanel1.add(beanNominalSearch1);

    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints3.anchor = GridBagConstraints.EAST;
    gridBagConstraints3.weightx = 1.0;
    jPanel4.add(jPanel1, gridBagConstraints3);

    jPanel2.setLayout(new GridBagLayout());

    boxMonth.setFont(new Font("Dialog", 0, 11));
    boxMonth.setMaximumSize(new Dimension(100, 20));
    boxMonth.setMinimumSize(new Dimension(100, 20));
    boxMonth.setPreferredSize(new Dimension(100, 20));
    boxMonth.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        boxMonthActionPerformed(evt);
      }
    }
    );

    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 3;
    gridBagConstraints4.gridy = 0;
    gridBagConstraints4.anchor = GridBagConstraints.EAST;
    gridBagConstraints4.insets = new Insets(4, 2, 4, 2);
    jPanel2.add(boxMonth, gridBagConstraints4);

    lblMon.setFont(new Font("Dialog", 0, 11));
    lblMon.setText("Period");
    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.gridx = 2;
    gridBagConstraints5.gridy = 0;
    gridBagConstraints5.anchor = GridBagConstraints.EAST;
    gridBagConstraints5.insets = new Insets(4, 7, 4, 4);
    jPanel2.add(lblMon, gridBagConstraints5);

    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    jPanel4.add(jPanel2, gridBagConstraints6);

    tbrControls.add(jPanel4);

    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.gridx = 0;
    gridBagConstraints7.gridy = 0;
    gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints7.anchor = GridBagConstraints.NORTH;
    getContentPane().add(tbrControls, gridBagConstraints7);

    pack();
  }//GEN-END:initComponents

  
/**
 * Searches the tree for the Nominal account chosen in beanNominalSearch1.
 * @param evt java.beans.PropertyChangeEvent
 */
private void beanNominalSearch1PropertyChange(PropertyChangeEvent evt)
{//GEN-FIRST:event_beanNominalSearch1PropertyChange
	// A null Nominal means the bean has nothing chosen, and the event is ignored.
	Nominal nom = beanNominalSearch1.getNominal();
	if(nom != null)
	{
		// has the beanNominalSearch set a Nominal ?
		// we are good to go
		JTree tree = treetableNominal.getTree();
		// The text searched for is the code, " - ", then the description; the worker gets the tree
		// and the scroll pane and is started with go().
		String search = nom.getCod() + " - " + nom.getDescription(); 
		JTreeSearchWorker worker = new JTreeSearchWorker(search, tree, jScrollPane1);
		worker.go();
	}
}//GEN-LAST:event_beanNominalSearch1PropertyChange

	
	private void beanNominalSearch1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_beanNominalSearch1ActionPerformed
	{//GEN-HEADEREND:event_beanNominalSearch1ActionPerformed
	}//GEN-LAST:event_beanNominalSearch1ActionPerformed

	
	private void mnuCollapseAllActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuCollapseAllActionPerformed
	{//GEN-HEADEREND:event_mnuCollapseAllActionPerformed
		expandAll( treetableNominal.getTree() , false);
	}//GEN-LAST:event_mnuCollapseAllActionPerformed

	private void mnuExpandAllActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuExpandAllActionPerformed
	{//GEN-HEADEREND:event_mnuExpandAllActionPerformed
		expandAll( treetableNominal.getTree() , true);
	}//GEN-LAST:event_mnuExpandAllActionPerformed

	/**
	 * The model's root and every child must be TreeNode instances, or the casts here and below
	 * throw ClassCastException.
	 */
	public void expandAll(JTree tree, boolean expand) 
	{
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        // Traverse tree from root
        expandAll(tree, new TreePath(root), expand);
    }

    /**
     * Recurses into every child before acting on the parent. Example: with root R, child A and
     * grandchild B, paths are handled in the order R/A/B, R/A, R.
     */
    private void expandAll(JTree tree, TreePath parent, boolean expand) 
    {
        // Traverse children
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                expandAll(tree, path, expand);
            }
        }
        
        // Expansion or collapse must be done bottom-up
        if (expand) {
            tree.expandPath(parent);
        } else {
            tree.collapsePath(parent);
        }
    }	
	private void btnExpandActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnExpandActionPerformed
	{//GEN-HEADEREND:event_btnExpandActionPerformed
		// Unlike displayTree, this always builds a new model even when period and cost centre are
		// unchanged, so pressing it reloads the figures and then expands every row.
		Period selperiod = (Period)boxMonth.getSelectedItem();
		model = new NominalTTModel(nominalroot, selperiod, costcentre);
		treetableNominal = createTreeTable( model );

		treetableNominal.setDefaultRenderer(BigDecimal.class, new CellAlignment(true));
		Helper.fixTable (treetableNominal, "BD=100");

		// Recording what is shown lets a later combo event carrying the same values skip the
		// rebuild in displayTree.
		lastdisplay = selperiod;
		lastcc = costcentre;
        // handleExpand reads tt, which createTreeTable has just set to this new table.
        handleExpand();
	}//GEN-LAST:event_btnExpandActionPerformed

	private void comboCCActionPerformed(ActionEvent evt)//GEN-FIRST:event_comboCCActionPerformed
	{//GEN-HEADEREND:event_comboCCActionPerformed
		handleCC();
	}//GEN-LAST:event_comboCCActionPerformed

	private void mnuEditActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuEditActionPerformed
	{//GEN-HEADEREND:event_mnuEditActionPerformed
		handleEdit();
	}//GEN-LAST:event_mnuEditActionPerformed

	private void popupMenuPopupMenuCanceled(PopupMenuEvent evt)//GEN-FIRST:event_popupMenuPopupMenuCanceled
	{//GEN-HEADEREND:event_popupMenuPopupMenuCanceled
	       //  full repaint of the tree
	       treetableNominal.repaint();

	}//GEN-LAST:event_popupMenuPopupMenuCanceled

	private void mnuAddSubsidiaryActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuAddSubsidiaryActionPerformed
	{//GEN-HEADEREND:event_mnuAddSubsidiaryActionPerformed
		  handleAdd();
	}//GEN-LAST:event_mnuAddSubsidiaryActionPerformed

	private void mnuDeleteActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuDeleteActionPerformed
	{//GEN-HEADEREND:event_mnuDeleteActionPerformed
		handleDelete();
	}//GEN-LAST:event_mnuDeleteActionPerformed

	private void mnuPasteActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuPasteActionPerformed
	{//GEN-HEADEREND:event_mnuPasteActionPerformed
		handlePaste();
	}//GEN-LAST:event_mnuPasteActionPerformed

	private void mnuCutActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuCutActionPerformed
	{//GEN-HEADEREND:event_mnuCutActionPerformed
			// Needs a selected row; Cut is reached only through the popup, which handleRClick
			// shows only when a row is selected.
			cutNominalNode = treetableNominal.getTree().getPathForRow( treetableNominal.getSelectedRow() ).getLastPathComponent();
			
			// The parent is the second-to-last entry of the path; a root node has a path of length
			// 1 and gets a null parent.
			Object[] path = model.getPathToRoot( cutNominalNode );
			
			if( path.length > 1 )
			{
				cutParentNode = path[path.length-2];
			}
			else
			{
				cutParentNode = null;
			}
	}//GEN-LAST:event_mnuCutActionPerformed

	private void mnuTransActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuTransActionPerformed
	{//GEN-HEADEREND:event_mnuTransActionPerformed
		hanldeNewTranList();
	}//GEN-LAST:event_mnuTransActionPerformed

	private void mnuCCActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuCCActionPerformed
	{//GEN-HEADEREND:event_mnuCCActionPerformed
		hanldeNewCCBreakdown();
	}//GEN-LAST:event_mnuCCActionPerformed

	private void mnuNewActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuNewActionPerformed
	{//GEN-HEADEREND:event_mnuNewActionPerformed
		handleNewTreeForm();
	}//GEN-LAST:event_mnuNewActionPerformed

	private void boxMonthActionPerformed(ActionEvent evt)//GEN-FIRST:event_boxMonthActionPerformed
	{//GEN-HEADEREND:event_boxMonthActionPerformed
		displayTree();
	}//GEN-LAST:event_boxMonthActionPerformed

  /**
   * Fills the period list, selects the current period, sets up the cost centre combo and the OK
   * action; the selections made here fire the combo listeners that build the tree.
   */
  private void init (String nomcode)
  {    
  	nominalroot = nomcode;

    // Set the period list
    Period end = Nparams.getMyCurrentPeriod();
    // The list runs from 36 months before the current period up to the current period.
    Period start = end.addMonths(-36);
    modelPeriods = Period.modelGetCBM(start, end);
    boxMonth.setModel(modelPeriods);
    // setSelectedItem fires boxMonth's action listener, so displayTree builds the first tree here,
    // with costcentre still null.
    setPeriod(end);

    // For trading roots, setSelectedIndex(0) fires comboCC's listener, so handleCC may rebuild the
    // tree for the first combo entry; displayTree skips the rebuild if the resulting code is
    // unchanged.
    checkCCenabled();

    // The listener added next closes the frame with doDefaultCloseAction when the frame fires an
    // action.
    setActions(new Action[]{OK_ACTION}, false);

		addActionListener(new ActionListener()
		{
		public void actionPerformed(java.awt.event.ActionEvent evt)
		{
			doDefaultCloseAction();
		}
		});
		
	  beanNominalSearch1.setNonLeafSearch(true);
  }

  /**
  * Enable the cost centre combo box if the root account is a trading account */
  private void checkCCenabled()
  {
    // findbyPK's result is dereferenced, so the root code has to exist. For a non-trading root,
    // the label and combo are hidden and costcentre stays null.
    Nominal n = Nominal.findbyPK(nominalroot);
        if (n.isTrading())
        {
            comboCC.loadModel(true);
            comboCC.setSelectedIndex(0);
        }
        else
        {
            lblCC.setVisible(false);
            comboCC.setVisible(false);
        }
  }

  public void setPeriod(Period p)
  {
    boxMonth.setSelectedItem(p);
  }


  /**
   * Builds a new model and tree table for the selected period and cost centre, unless both match
   * what is already shown.
   */
  private void displayTree()
  {
    Period selperiod = (Period)boxMonth.getSelectedItem();
    // Period is compared with equals, but the cost centre is compared with ==, so two nulls count
    // as unchanged.
    if (selperiod.equals(lastdisplay) && costcentre == lastcc)
  	{
      return;
  	}

    model = new NominalTTModel(nominalroot, selperiod, costcentre);
    treetableNominal = createTreeTable( model );

    treetableNominal.setDefaultRenderer(BigDecimal.class, new CellAlignment(true));
    treetableNominal.setName("tree");
    Helper.fixTable (treetableNominal, "BD=100");

    
    lastdisplay = selperiod;
    lastcc = costcentre;
  }

  
  /**
   * Each call makes a new table, removes whatever the viewport held, and attaches a fresh mouse
   * listener, so earlier tables keep no part in the display.
   */
  private JTreeTable createTreeTable(TreeTableModel model)
  {
  	  tt = new JTreeTable(model);
  	  jScrollPane1.getViewport().removeAll();
      jScrollPane1.getViewport().add(tt);
      tt.addMouseListener(new MouseAdapter()
      {
	    public void mouseClicked(MouseEvent e) 
	    {
	      // Both tests run on every click; a double right-click runs the double-click and
	      // right-click handling in turn.
	      if (e.getClickCount()== 2)
	        handleDoubleClick();
	      
	      if (e.getButton() == MouseEvent.BUTTON3) 
	        handleRClick(e.getX(), e.getY());
	    }
      });
      return tt;
  }
  
  
  /**
   * Uses lastdisplay, the period of the tree on screen, and does nothing until a click has set
   * selNominal.
   */
  private void hanldeNewCCBreakdown()
  {
    if (selNominal==null)
      return;
      
    ifrmCostCentreBalances ifrm = new ifrmCostCentreBalances(lastdisplay, selNominal.getCod());
    ifrm.showMe(getDesktopPane());
  }

  private void hanldeNewTranList()
  {
    if (selNominal==null)
      return;
      
    ifrmNominalTx ifrm = new ifrmNominalTx(lastdisplay, selNominal.getCod(), null);
    ifrm.showMe(getDesktopPane());
  }
  

  /**
   * Opens another frame rooted at the selected account, with the same period; leaves and an empty
   * selection are refused.
   */
  private void handleNewTreeForm()
  {
    int row = treetableNominal.getSelectedRow();
    if (row == -1)
      return;
      
    // if the node is a leaf no point in opening a new form
    Object node = treetableNominal.getTree().getPathForRow(row).getLastPathComponent();
    if (model.isLeaf(node))
    {
      Helper.msgBoxE(this, "This account has no subsidiaries", "Cannot Display new tree");
      return;
    }
    
    String newcode = model.getNominal(node).getCod();
    // The new frame first builds its tree for the current period; setPeriod then changes its
    // combo, which rebuilds it for this frame's selected period.
    ifrmNewTree newifrm = new ifrmNewTree(newcode);
    newifrm.setPeriod((Period)boxMonth.getSelectedItem());
    
    newifrm.showMe();
  }


  /**
   * Refuses in this order: accounts with subsidiaries, accounts with transactions, then reserved
   * accounts, which throw rather than show a message; only then does it ask for confirmation.
   */
  private void handleDelete()
  {
  	Object node = treetableNominal.getTree().getPathForRow( treetableNominal.getSelectedRow() ).getLastPathComponent();
  	Nominal nominal = model.getNominal(node);
 
		if (!nominal.isLeaf())
		{
			Helper.msgBoxE(this, "Account '" + nominal.getCod().trim() + "' has subsidiaries", "Deletion not allowed");
			return;
		}

		if (hasTransactions(nominal))
		{
			Helper.msgBoxE(this, "Account '" + nominal.getCod().trim() + "' has transactions", "Deletion not allowed");
			return;
		}

	    if (ReservedAccount.isReserved(nominal.getCod()))
	       throw new ApplicationException("That is a reserved account! It cannot be deleted.");

	    // Confirm delete
	    if (!Helper.msgBoxOKCancel(this, "Are you sure you wish to delete this nominal?", "Delete Nominal?"))
    		return;

	    // The deletion takes effect through save; the tree model drops the node only if save
	    // returns without JDataUserException.
	    nominal.setDeleted();

		try
     	{
  			nominal.save();
  			model.nominalDeleted(node);
    	}
  		catch( JDataUserException jdue)
			{
	    	Helper.msgBoxE(this, "Could not delete Nominal", "Delete Failed");
			}
			
		  treetableNominal.invalidate();
		  treetableNominal.revalidate();
	}


 /**
  * Adds a subsidiary under the selected account, once validAddSubsidary has passed, through
  * dlgNominal with the selected account as parent and no existing account.
  */
 private void handleAdd()
 {
   	 Object node = treetableNominal.getTree().getPathForRow( treetableNominal.getSelectedRow() ).getLastPathComponent();
   
     Nominal currentNominal = model.getNominal(node);
     
     if (validAddSubsidary(currentNominal))
     {
     
       // The second argument is null for a new account; handleEdit passes the existing account
       // there instead.
       dlgNominal nominalFM = new dlgNominal(currentNominal, null);
       DCSUtils.centreMe(getDesktopPane(), nominalFM);
	   nominalFM.setVisible(true);

	   // 1 = dialog confirmed
	   if (nominalFM.getReturnStatus() == 1)
	   	 model.nominalAdded(node);
   	  
  	   treetableNominal.invalidate();
  	   treetableNominal.revalidate();
  	   nominalFM = null;
 
     }
 }

/**
 * Edits the selected account in dlgNominal, giving it the parent taken from the tree path so the
 * dialog has both the account and where it sits.
 */
private void handleEdit()
{
	Object node = treetableNominal.getTree().getPathForRow( treetableNominal.getSelectedRow() ).getLastPathComponent();
	Nominal currentNominal = model.getNominal(node);
    Object parent = null;
    Object[] fullPath = treetableNominal.getTree().getPathForRow( treetableNominal.getSelectedRow() ).getPath();
    
    // A root row has a path of length 1, so parent and parentNominal stay null.
    if( fullPath.length > 1)
    	parent = fullPath[fullPath.length-2];

    Nominal parentNominal = null;
	
    if( parent !=null)
    	parentNominal = model.getNominal(parent);
   
    dlgNominal nominalFM = new dlgNominal(parentNominal, currentNominal);
    DCSUtils.centreMe(getDesktopPane(), nominalFM);
	nominalFM.setVisible(true);

    // Update the branches of the tree affected for safety
    if( nominalFM.getReturnStatus() == 1)
		model.reload(node);

    treetableNominal.invalidate();
    treetableNominal.revalidate();
   	nominalFM = null;

  }

  /**
   * Moves the cut account under the selected one: checks first, then a stored procedure verdict,
   * then the parent and leaf-count updates in one transaction, and finally the tree model.
   */
  private void handlePaste()
  {
  	Object pasteNode = treetableNominal.getTree().getPathForRow( treetableNominal.getSelectedRow() ).getLastPathComponent();

    Nominal cutNominal = model.getNominal(cutNominalNode); 
    Nominal pasteToNominal = model.getNominal(pasteNode);
    String cutCode = cutNominal.getCod();
    String pasteCode = pasteToNominal.getCod();

    PreparedStatement s = null;
    ResultSet r = null;
    try
    {
  	  // Just do validation
  	  String msg = null;
  	  
  	   // Trading status must match on both sides. Example: moving a trading account under a
  	   // non-trading one, or the reverse, gives a message and no change.
  	   if( cutNominal.isTrading())
  	   {
  	   	if( !pasteToNominal.isTrading())
  	   	   msg = "Account to be moved '" + cutCode + "' is a trading account (ie has cost centres).\n" +
  	   	          "Destination '" + pasteCode + "' does not.";
  	   }
  	   else
  	   	  if(pasteToNominal.isTrading())
  	   	    msg = "Destination '" + pasteCode + "' is a trading account (ie has cost centres).\n" +
  	   	          "Account to be moved '" + cutCode + "' does not.";
  	   
       if(msg != null)
       {
         Helper.msgBoxI(this, msg, "Cannot paste");
         return;
       }
	   
	   // A destination that already has transactions is refused before the database is asked
	   // anything.
	   if( hasTransactions( pasteToNominal ) )
	   {
	       Helper.msgBoxI(this, "Cannot paste to '" + pasteToNominal.getCod() + "'. It has transactions", "Cannot paste");
	       return;
	   }
	   
	   // check tree structure not violated
	   Connection c = DBConnection.getConnection();
	   // The procedure returns one row: a first column of 0 means the move is allowed; otherwise
	   // the second column's text is thrown as JDataUserException and the catch below shows a
	   // generic message.
	   s = c.prepareCall("{call upd_nmnl_tree_impl(?, ?)}");
	   s.setString( 1, cutNominal.getCod() );
	   s.setString( 2, pasteToNominal.getCod() );
	   
	   r = s.executeQuery();
	  
	   r.next();
	   if( r.getInt(1) != 0)
       {
         throw new JDataUserException(  r.getString(2)  );
       }

	   // The three saves that follow share this transaction; any SQLException or
	   // JDataUserException is rolled back below.
	   DBConnection.startTransaction();
	   // adjust old parents leafs
	   if( !cutNominal.isnullParent() )
	   {
		   Nominal oldParent = Nominal.findbyPK(cutNominal.getParent());
		   // Old parent loses one child, e.g. a leaf count of 3 becomes 2, stored as a Short.
		   oldParent.setLeafs( new Short( (short)(oldParent.getLeafs()-1) ) );
		   oldParent.save();
	   }
	   
	   // set cutcode parent code to pastcode
	   cutNominal.setParent( pasteToNominal.getCod() );  
	   // Repoints the moved account at the destination's code.
	   cutNominal.save();

	   // increment pastcode parent leaf count
	   pasteToNominal.setLeafs( new Short( (short)(pasteToNominal.getLeafs()+1) ) );
	   // Destination gains one child, e.g. 0 becomes 1.
	   pasteToNominal.save();

	   DBConnection.commit();
	  
	   // Model is updated only after commit: the node is removed from its old place and the
	   // destination is refreshed to show it.
	   model.nominalDeleted(cutNominalNode); 
	   model.nominalAdded(pasteNode);
	   
	   treetableNominal.invalidate();
	   treetableNominal.revalidate();
	   cutNominal = null;
	  
	 }
     catch(SQLException e)
     {
       // Both failure paths roll back and show the same message.
       DBConnection.rollback();
       Helper.msgBoxE(this, "An error occurred while moving the Nominal", "Paste Failed");
     }
     catch(JDataUserException jdue)
     {
       DBConnection.rollback();
       Helper.msgBoxE(this, "An error occurred while moving the Nominal", "Paste Failed");
     }
	 finally
	 {
		Helper.close(r);
		Helper.close (s);
	 }
  }
  
  /**
  * returns TRUE if there is at least one transaction.  */
  private boolean hasTransactions(Nominal n)
  {
    // Counts rows in nltrans for the account's code; an SQLException is wrapped in
    // JDataRuntimeException, so callers get no false result on failure.
    PreparedStatement s = null;
    ResultSet r = null;
    try
    {
      s = DBConnection.getConnection().prepareStatement("select count(*) from nltrans where cod=?");
      s.setString(1, n.getCod());
      r = s.executeQuery();
      r.next();
      return (r.getInt(1) != 0);
    }
    catch (SQLException e)
    {
      throw new JDataRuntimeException("Error retrieving transaction count", e);
    }
    finally
    {
      Helper.close(r);
      Helper.close(s);
    }
  }


  
  // To respond to a double click on the component represented by this
   // object.   
 private void handleDoubleClick()
 {
 	// Records the selection, then opens the transaction list only for leaf accounts; other rows
 	// only update selNominal.
 	selrow = treetableNominal.getSelectedRow();
 	if (selrow == -1)
 	   return;
 	
 	Object node = treetableNominal.getTree().getPathForRow( treetableNominal.getSelectedRow() ).getLastPathComponent();
 
	selNominal = model.getNominal(node);
    if (selNominal==null)
      return;
      
    if (selNominal.isLeaf())
      hanldeNewTranList();
      

 }
  

 // To respond to a right click on the component represented by 
 // this object. x and y give the point where the right click occurred.  
 private void handleRClick(int x, int y)
 {

    // Returns without a popup when no row is selected, so every popup action can assume a selected
    // row.
    selrow = treetableNominal.getSelectedRow();
    if (selrow == -1)
    return;
    Object node = treetableNominal.getTree().getPathForRow( treetableNominal.getSelectedRow() ).getLastPathComponent();

	selNominal = model.getNominal(node);
	if (selNominal==null)
	  return;
	  
	// Cost centre breakdown is offered only when no cost centre filter is active and the account
	// is trading; transactions only for leaves, and a new tree only for non-leaves.
	mnuCC.setEnabled(costcentre == null && selNominal.isTrading());
	mnuTrans.setEnabled(selNominal.isLeaf());
	mnuNew.setEnabled(!selNominal.isLeaf());

		// Paste depends on a node having been cut and on where the selected node sits relative to
		// it.
		mnuPaste.setEnabled(enablePaste(node));
		
		//  Can't delete the root account
    mnuDelete.setEnabled(!selNominal.isnullParent());
		
		//  Can't cut the root account
		mnuCut.setEnabled(!selNominal.isnullParent());
		
		//  Deletable only if the model allows it
    mnuDelete.setEnabled(model.isDeleteable(node));
		
    // Popup appears at the click point, given in treetableNominal's coordinates.
    popupMenu.show(treetableNominal, x, y);

}

    /**
     * Returns false with nothing cut, when the target is the cut node or below it, or when the
     * target is already its parent.
     */
    private boolean enablePaste(Object selectedNode)
    {
    	  if( cutNominalNode == null )
    	  	return false;
    	  
    	  // can't paste to self (ie anywhere on current path
    	  Object[] path = model.getPathToRoot(  selectedNode );
          
          // Path runs from the root to the selected node itself, so selecting the cut node or any
          // of its descendants disables Paste; nodes are compared by identity.
          for( int i = 0; i < path.length; i++)
          	if( path[i] == cutNominalNode )
          		return false;

          // can't paste over current parent
          Nominal cutNominal = model.getNominal(cutNominalNode);
      
          // A cut root has no parent, so the same-parent test applies only to other accounts and
          // compares account codes.
          if( !cutNominal.isnullParent() )
          {
              Nominal currentParent = Nominal.findbyPK(cutNominal.getParent());
          	  Nominal prospectiveParent = model.getNominal( selectedNode );
          	  if( currentParent.getCod().equals( prospectiveParent.getCod()) )
          	  	return false;
          }
         
          return true;
    }

	/**
	 * Produces a new rptNominal on each request, built from the rows visible now, with the
	 * selected period added as a property.
	 */
	private class MyReportable extends AbstractReportable
	{
		public DCSReportJfree8 getReport()
		{
			rpt = new rptNominal();
			
			// Report shape therefore follows what is expanded on screen at the time of the
			// request.
			buildReportModel();
			
			rpt.setTableModel(myReportModel);
			
			Period selperiod = (Period)boxMonth.getSelectedItem();
			rpt.addProperty("Period", selperiod.toString());
			return rpt;
		}	
	}
	
	// Respond to the change in state of a cost centre combo box.	
	private void handleCC()
	{
		// Index -1 means no selection and is ignored; a null CostCentre clears the filter.
		if(comboCC.getSelectedIndex() == -1)
			return;
		
		CostCentre cc = comboCC.getCostCentre();
	
		if(cc == null)
			costcentre = null;
		else
			costcentre = cc.getCod();
		
		displayTree();
	}
	
	// To respond to a request to expand the entire tree.	
	private void handleExpand()
	{
		// Expanding a row inserts its children just below it, and getRowCount is re-read each
		// pass, so the loop reaches and expands the new rows too. Example: root at row 0 with
		// three children gives rows 1 to 3 after the first pass.
		JTree tree = tt.getTree();
		int crow = 0;
		while(crow < tree.getRowCount())
		{
			tree.expandRow(crow++);
		}
	}

	//Validates a Nominal Account before Adding a Subsidiary
	private boolean validAddSubsidary(Nominal currentNominal)
	{
	   // The trimmed code is what the pdesc and product queries bind, while hasTransactions uses
	   // the untrimmed code.
	   String nominalCode = currentNominal.getCod().trim();
	   String productQuery = new String();
	   PreparedStatement ps = null;
	   ResultSet rs = null;
	   BigDecimal count = BigDecimal.valueOf(0L);
	   BigDecimal ZERO = BigDecimal.valueOf(0L);
	   boolean status = false;
	
	   // Reserved accounts throw instead of returning false; other refusals show a message and
	   // return false.
	   if (ReservedAccount.isReserved(nominalCode))
	      throw new ApplicationException("That is a reserved account! You may not add any subsidiary accounts.");
	
	   if (hasTransactions(currentNominal))
	   {
	  	Helper.msgBoxE(this, "Account '" + nominalCode + "' has transactions.", "Addition not allowed");
	  	return false;
	   }
	
	   // Any pdesc row naming this account as its nominal blocks the addition.
	   productQuery = "select count(*) as count from pdesc where nominal = ? ";
	
	   try
	   {
	     ps = DBConnection.getConnection().prepareStatement(productQuery);
	     ps.setString(1, nominalCode);
	     rs = ps.executeQuery();
	     rs.next();
	     count = rs.getBigDecimal("count");
	
	     if(!count.equals(ZERO))
	     {
	        Helper.msgBoxE(this, "This Account is a target for updates from Plant Descriptions."  , "Addition not Allowed");
	   	   return false;
	     }
	   }
	   catch(SQLException SErr)
	   {
	
	      throw new RuntimeException("Unable to Get Count from Pdesc", SErr);
	   }
	   finally
	   {
	      Helper.killResultSetandStatement(rs);
	      Helper.close(ps);
	   }
	
	   // Any product using this account as sales, purchase or stock nominal blocks the addition;
	   // the same code binds all three placeholders.
	   productQuery = "select count(*) as count from product where sales_nominal = ? "
	                           + "or  purchase_nominal = ? "
	                           + "or  stock_nominal = ? ";
	
	   rs = null;
	   ps = null;
	
	  try
	   {
	     ps = DBConnection.getConnection().prepareStatement(productQuery);
	     ps.setString(1, nominalCode);
	     ps.setString(2, nominalCode);
	     ps.setString(3, nominalCode);
	     rs = ps.executeQuery();
	     rs.next();
	     count = rs.getBigDecimal("count");
	
	     // True is returned only here, after every earlier check has passed.
	     if (count.equals(ZERO))
	       return true;
	     else
	     {
	         Helper.msgBoxE(this, "This Account is a target for updates from Consumables.", "Addition not Allowed");
	   	   return false;
	     }
	   }
	   catch(SQLException SErr)
	   {
	       throw new RuntimeException("Unable to Get Count from Product", SErr);
	   }
	   finally
	   {
	      Helper.killResultSetandStatement(rs);
	      Helper.close(ps);
	   }
	}
}
