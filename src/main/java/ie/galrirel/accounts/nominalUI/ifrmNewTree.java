/*
 * Shows a chart of accounts as a tree table of nominal accounts, with balances for a chosen period
 * and, for a trading root, an optional cost centre, and lets the user restructure it from a popup
 * menu. Choosing a period or cost centre calls displayTree. That calls displayTreeDetails only
 * when either choice differs from the last one shown, and displayTreeDetails rebuilds the
 * NominalTTModel, a new JTreeTable and the auto-expansion. Right-clicks and double-clicks record
 * the chosen nominal in selNominal, which the drill-down handlers then read; Cut stores nodes that
 * a later Paste re-parents, one database transaction per node. Add, delete and paste call the
 * celko procedure after changing nominals and fail on a nonzero status.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalAutoReconciliation;
import ie.galrirel.accounts.nominal.NominalTTModel;
import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.accounts.nominal.ProcessRebuildBalances;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.accounts.nominal.rptNominal;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.BeanNominalSearch;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.common.task.DlgProgressMonitor;
import ie.galrirel.common.treetable.JTreeTable;
import ie.galrirel.common.treetable.TreeTableModel;
import ie.torletec.util.performancecachemanager.ChartOfAccountsPerformanceCacheManager;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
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

import org.apache.log4j.Logger;

/**
 * One instance shows one subtree, rooted at nominalroot; "New Tree from here" opens another
 * instance of this class for a branch, and drill-downs open other frames on the same desktop.
 */
public class ifrmNewTree extends DCSInternalFrame {
   /**
    * The logger category omits "accounts", so log configuration must use ie.galrirel.nominalUI.
    */
   private Logger logger = Logger.getLogger("ie.galrirel.nominalUI.ifrmNewTree");
   
   /**
    * Report source handed to panelReports in the constructor; it builds its report from the rows
    * visible at the moment a report is asked for.
    */
   private Reportable reportable = new MyReportable();
   /**
    * Period choices for boxMonth, filled once in init.
    */
   private ComboBoxModel modelPeriods;

   /**
    * Code of the root nominal; every model this frame builds starts from it.
    */
   private String nominalroot = "";
   /**
    * Period of the last rebuilt tree; null until the first rebuild, and a null value always forces
    * a rebuild.
    */
   private Period lastdisplay = null;
   /**
    * Tree-table model for the current period and cost centre, replaced by a new instance on each
    * rebuild.
    */
   private NominalTTModel model = null;
   private rptNominal rpt = new rptNominal();
   /**
    * Flat rows for the report, recreated by buildReportModel on each getReport call.
    */
   private DCSTableModel myReportModel = null;
   
   /**
    * Row and nominal captured by the last right-click or double-click; the transaction and
    * cost-centre menu handlers read selNominal.
    */
   private int selrow = -1;
   private Nominal selNominal = null;
   private boolean isNominalEditable;
   /**
    * Last node cut; while null, Paste is disabled, and every paste clears it again.
    */
   private Object cutNominalNode = null;
   /**
    * Nodes gathered by the last Cut, pasted in the order they were collected.
    */
   private List<Object> selectedNodes;
   private Object cutParentNode = null;

   /**
    * Code of the chosen cost centre, or null for all cost centres.
    */
   private String costcentre = null;
   /**
    * Cost centre of the last rebuilt tree, compared with costcentre to decide whether to reload.
    */
   private String lastcc = null;
   /**
    * Same object as treetableNominal after each rebuild; handleExpand and handleExpandBalanceSheet
    * walk its tree.
    */
   private JTreeTable tt = null;
   /**
    * Root nominal, looked up in checkCCenabled; its trading flag decides whether the cost-centre
    * combo is shown.
    */
   private Nominal rootNominal = null;
   private DlgProgressMonitor dlgProgressMonitor = null;
   private List verifyList = new ArrayList();
   /**
    * Cost centre chosen in comboCC, or null; its description is used in the report header.
    */
   private CostCentre cc = null;
   private JLabel NominalSearchLabel;
   private BeanNominalSearch beanNominalSearch1;
   private JComboBox boxMonth;
   private JButton btnExpand;
   private JComboBox cboCostCenter;
   private ComboCostCentre comboCC;
   private JLabel jLabel1;
   private JLabel jLabel2;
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
   /**
    * Built in initComponents but never added to the frame; it is the message panel of the
    * cost-centre dialog shown during paste.
    */
   private JPanel pnlSelectCC;
   private JPopupMenu popupMenu;
   private JToolBar tbrControls;
   private JTreeTable treetableNominal;


   /**
    * Opens at the reserved BALANC account; the title set here replaces the root description set by
    * the other constructor.
    */
   public ifrmNewTree()  {
      this( Nominal.getReserved("BALANC").getCod() );
      setTitle("Chart of Accounts");
   }

   /**
    * Components must exist before init, because init fills and selects boxMonth and comboCC. The
    * performance cache is switched on through a class-level call, so the setting is shared by
    * every frame, and dispose turns it off again.
    */
   public ifrmNewTree(String code) {
      super();
      initComponents();
      ChartOfAccountsPerformanceCacheManager.setIsCacheEnabled(true);
      init(code);
      setTitle(rootNominal.getDescription());
      panelReports.setEnabled(true);
      panelReports.setReportSource(reportable);
      isNominalEditable = Nparams.isNominalEditable();
   }


   /**
    * Expands the whole tree, but when the root is the reserved BALANC account the node of the
    * reserved p&l account is skipped along with its subtree, so the walk does not expand that
    * branch.
    */
   public void handleAutoExpand(){
   	String except = null;
	if (rootNominal != null && rootNominal.getCod().equals(Nominal.getReserved("BALANC").getCod())){
		except = Nominal.getReserved( "p&l" ).getCod();
	}
	expandAll(this.treetableNominal.getTree(), true, except);
   }


   /**
    * Flattens the visible rows, top to bottom, into the report model; each kept row gets an
    * indented name, its amounts, its path depth and the name of the row above it in the tree.
    */
   private void buildReportModel() {
       String[] headers = {"Name", "Current", "Curr Total", "ytd", "YTD Total", "NodeDepth", "Parent"};
       Class[] classes = {String.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, Integer.class, String.class};
       this.myReportModel = new DCSTableModel(headers, classes);
       int currentNodeDepth, nextNodeDepth;
       String name, parentName;
       BigDecimal current, ytd;
       TreePath treePath;
       Object parentNode;
       NominalTTModel.NominalNode node;
       Integer numChilds;
       // Depth is the length of the row's path, so the root row has depth 1 and its children depth
       // 2.
       for (int i = 0; i < this.treetableNominal.getRowCount(); i++) {
           currentNodeDepth = this.treetableNominal.getTree().getPathForRow(i).getPathCount();
           // The last row has no successor; -1 ensures it can never count as a parent.
           if (i == this.treetableNominal.getRowCount() - 1) { // <<<IF LAST NODE
               nextNodeDepth = -1;
           } else { // <<<NOT LAST NODE
               nextNodeDepth = this.treetableNominal.getTree().getPathForRow(i + 1).getPathCount();
           }
           node = (NominalTTModel.NominalNode) this.treetableNominal.getTree().getPathForRow(i).getLastPathComponent();
           name = this.model.getValueAt(node, 0).toString();
           numChilds = new Integer(node.getChildCount());
           // A row with no parent path, such as the root, uses its own name as parent name.
           parentName = name;
           treePath = this.treetableNominal.getTree().getPathForRow(i).getParentPath();
           if (treePath != null) {
               parentNode = treePath.getLastPathComponent();
               parentName = model.getValueAt(parentNode, 0).toString();
           }
           current = (BigDecimal) model.getValueAt(node, 1);
           ytd = (BigDecimal) model.getValueAt(node, 2);
           // Rows are kept only if they are first, last, or have a nonzero current or year-to-date
           // amount; compareTo makes an amount of 0.00 count as zero.
           if (i == 0 || i == this.treetableNominal.getRowCount() - 1 || current.compareTo(BigDecimal.ZERO) != 0 || ytd.compareTo(BigDecimal.ZERO) != 0) {
               // For nominal rows the code prefix is dropped: for "1000 - Cash" indexOf gives 5,
               // the substring starts at 7, and "Cash" remains.
               if (node.getNominal() != null)
                   name = name.substring(name.indexOf("-") + 2, name.length());
               // At depth 3 the name gets 12 leading spaces; see getNodeName.
               name = getNodeName(name, currentNodeDepth);
               // A row followed by a deeper row is an expanded parent, so its amounts are blanked;
               // a collapsed parent keeps its amounts, since the row after it is not deeper.
               if (currentNodeDepth < nextNodeDepth) { // <<< IF A PARENT
                   current = null;
                   ytd = null;
               }
               // Nominal rows fill the Current and ytd columns; other nodes put their amounts in
               // the Curr Total and YTD Total columns instead.
               if (node.getNominal() != null) {
                   this.myReportModel.addDataRow(new Object[]{name, current, null, ytd, null, new Integer(currentNodeDepth), parentName});
               } else {
                   this.myReportModel.addDataRow(new Object[]{name, null, current, null, ytd, new Integer(currentNodeDepth), parentName});
               }
           }// <<< IF NODE HAS ACTIVITY OR LAST|FIRST NODE
       }// END FOR LOOP
   }// END METHOD

   /**
    * Indents by five spaces for each level below the root, plus two more for any non-root row:
    * depth 1 returns the name unchanged, depth 2 adds 5 + 2 = 7 spaces, depth 3 adds 10 + 2 = 12.
    */
   private String getNodeName(String nodeName, int nodeDepth) {
      String result = nodeName;
      String padder = "";
      int i = 0;
      for (; i < nodeDepth - 1; i++){
         padder = "     " + padder;
      }
      if (nodeDepth > 1){
         result = "  " + result;
      } 
      return padder + result;
   }

 /**
  * Creates and lays out the widgets and wires each control to its handler method; it must run
  * before init, which uses boxMonth, comboCC and beanNominalSearch1.
  */
 private void initComponents()
 {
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
  pnlSelectCC = new JPanel();
  jLabel1 = new JLabel();
  cboCostCenter = new JComboBox();
  jLabel2 = new JLabel();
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

  // Cancelling the popup only repaints the tree table; the other two popup events do nothing.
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
  });

  mnuNew.setText("New Tree from here");
  mnuNew.addActionListener(new ActionListener()
  {
   @Override
public void actionPerformed(ActionEvent evt)
   {
    mnuNewActionPerformed(evt);
   }
  });

  popupMenu.add(mnuNew);

  mnuCC.setText("Cost Centres");
  mnuCC.addActionListener(new ActionListener()
  {
   @Override
public void actionPerformed(ActionEvent evt)
   {
    mnuCCActionPerformed(evt);
   }
  });

  popupMenu.add(mnuCC);

  mnuTrans.setText("Transactions");
  mnuTrans.addActionListener(new ActionListener()
  {
   @Override
public void actionPerformed(ActionEvent evt)
   {
    mnuTransActionPerformed(evt);
   }
  });

  popupMenu.add(mnuTrans);
  popupMenu.add(jSeparator1);

  mnuAddSubsidiary.setText("Add Subsidiary");
  mnuAddSubsidiary.addActionListener(new ActionListener()
  {
   @Override
public void actionPerformed(ActionEvent evt)
   {
    mnuAddSubsidiaryActionPerformed(evt);
   }
  });

  popupMenu.add(mnuAddSubsidiary);

  mnuEdit.setText("Edit");
  mnuEdit.addActionListener(new ActionListener()
  {
   @Override
public void actionPerformed(ActionEvent evt)
   {
    mnuEditActionPerformed(evt);
   }
  });

  popupMenu.add(mnuEdit);
  popupMenu.add(jSeparator2);

  mnuCut.setText("Cut");
  mnuCut.addActionListener(new ActionListener()
  {
   @Override
public void actionPerformed(ActionEvent evt)
   {
    mnuCutActionPerformed(evt);
   }
  });

  popupMenu.add(mnuCut);

  mnuPaste.setText("Paste");
  mnuPaste.addActionListener(new ActionListener()
  {
   @Override
public void actionPerformed(ActionEvent evt)
   {
    mnuPasteActionPerformed(evt);
   }
  });

  popupMenu.add(mnuPaste);

  mnuDelete.setText("Delete");
  mnuDelete.addActionListener(new ActionListener()
  {
   @Override
public void actionPerformed(ActionEvent evt)
   {
    mnuDeleteActionPerformed(evt);
   }
  });

  popupMenu.add(mnuDelete);
  popupMenu.add(jSeparator3);

  mnuExpandAll.setText("Expand All");
  mnuExpandAll.addActionListener(new ActionListener()
  {
   @Override
public void actionPerformed(ActionEvent evt)
   {
    mnuExpandAllActionPerformed(evt);
   }
  });

  popupMenu.add(mnuExpandAll);

  mnuCollapseAll.setText("Collapse All");
  mnuCollapseAll.addActionListener(new ActionListener()
  {
   @Override
public void actionPerformed(ActionEvent evt)
   {
    mnuCollapseAllActionPerformed(evt);
   }
  });

  popupMenu.add(mnuCollapseAll);

  // Cost-centre picker used only as the message of the paste dialog; the combo is filled just
  // before the dialog opens.
  pnlSelectCC.setLayout(new GridBagLayout());

  jLabel1.setText("Cost Center");
  GridBagConstraints gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 1;
  gridBagConstraints.anchor = GridBagConstraints.WEST;
  pnlSelectCC.add(jLabel1, gridBagConstraints);

  gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.gridx = 1;
  gridBagConstraints.gridy = 1;
  gridBagConstraints.anchor = GridBagConstraints.WEST;
  gridBagConstraints.weightx = 1.0D;
  gridBagConstraints.insets = new Insets(0, 2, 0, 0);
  pnlSelectCC.add(cboCostCenter, gridBagConstraints);

  jLabel2.setText("<html>You have selected to paste to a trading a/c. Trading accounts<br>\n<b>must</b> have an associated cost center. Select from the list below<br>\nand press 'OK' to confirm. Click 'Cancel' to abort</html>");
  gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.gridwidth = 2;
  gridBagConstraints.anchor = GridBagConstraints.WEST;
  gridBagConstraints.insets = new Insets(0, 0, 6, 0);
  pnlSelectCC.add(jLabel2, gridBagConstraints);

  setClosable(true);
  setIconifiable(true);
  setMaximizable(true);
  setResizable(true);
  // The content pane has two grid rows: the toolbar at the top and the tree panel, which takes all
  // spare space, below it.
  getContentPane().setLayout(new GridBagLayout());

  mainPanel.setLayout(new GridBagLayout());

  // The scroll pane starts empty; createTreeTable puts each new tree table into its viewport.
  jScrollPane1.setPreferredSize(new Dimension(400, 400));
  gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.fill = GridBagConstraints.BOTH;
  gridBagConstraints.weightx = 1.0D;
  gridBagConstraints.weighty = 1.0D;
  mainPanel.add(jScrollPane1, gridBagConstraints);

  gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 1;
  gridBagConstraints.fill = GridBagConstraints.BOTH;
  gridBagConstraints.weightx = 1.0D;
  gridBagConstraints.weighty = 1.0D;
  gridBagConstraints.insets = new Insets(5, 5, 5, 5);
  getContentPane().add(mainPanel, gridBagConstraints);

  tbrControls.setFloatable(false);
  tbrControls.setMinimumSize(new Dimension(600, 32));
  tbrControls.setPreferredSize(new Dimension(600, 32));
  panelReports.setBorder(null);
  panelReports.addComponentListener(new ComponentAdapter()
  {
   @Override
public void componentResized(ComponentEvent evt)
   {
    panelReportsComponentResized(evt);
   }
  });

  tbrControls.add(panelReports);

  // Icon is loaded from the classpath. Besides expanding, the button first passes the selected
  // period to displayTreeDetails.
  btnExpand.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Refresh16.gif")));
  btnExpand.setToolTipText("Expand All");
  btnExpand.addActionListener(new ActionListener()
  {
   @Override
public void actionPerformed(ActionEvent evt)
   {
    btnExpandActionPerformed(evt);
   }
  });

  tbrControls.add(btnExpand);

  jPanel4.setOpaque(false);
  jPanel4.setLayout(new GridBagLayout());

  jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

  lblCC.setText("Cost Centre");
  jPanel1.add(lblCC);

  comboCC.setPreferredSize(new Dimension(180, 20));
  comboCC.addActionListener(new ActionListener()
  {
   @Override
public void actionPerformed(ActionEvent evt)
   {
    comboCCActionPerformed(evt);
   }
  });

  jPanel1.add(comboCC);

  NominalSearchLabel.setText("Nominal Search");
  jPanel1.add(NominalSearchLabel);

  // Adding an action listener to the search bean can throw TooManyListenersException; it is only
  // printed, and the handler it would have added does nothing anyway.
  try
  {
   beanNominalSearch1.addActionListener(new ActionListener()
   {
    @Override
	public void actionPerformed(ActionEvent evt)
    {
     beanNominalSearch1ActionPerformed(evt);
    }
   });

  }
  catch (TooManyListenersException e1)
  {
   e1.printStackTrace();
  }
  // Searching is driven by property changes on the bean rather than by its action event.
  beanNominalSearch1.addPropertyChangeListener(new PropertyChangeListener()
  {
   @Override
public void propertyChange(PropertyChangeEvent evt)
   {
    beanNominalSearch1PropertyChange(evt);
   }
  });

  jPanel1.add(beanNominalSearch1);

  gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
  gridBagConstraints.anchor = GridBagConstraints.EAST;
  gridBagConstraints.weightx = 1.0D;
  jPanel4.add(jPanel1, gridBagConstraints);

  jPanel2.setLayout(new GridBagLayout());

  boxMonth.setFont(new Font("Dialog", Font.PLAIN, 11));
  boxMonth.setMaximumSize(new Dimension(100, 20));
  boxMonth.setMinimumSize(new Dimension(100, 20));
  boxMonth.setPreferredSize(new Dimension(100, 20));
  boxMonth.addActionListener(new ActionListener()
  {
   @Override
public void actionPerformed(ActionEvent evt)
   {
    boxMonthActionPerformed(evt);
   }
  });

  gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.gridx = 3;
  gridBagConstraints.gridy = 0;
  gridBagConstraints.anchor = GridBagConstraints.EAST;
  gridBagConstraints.insets = new Insets(4, 2, 4, 2);
  jPanel2.add(boxMonth, gridBagConstraints);

  lblMon.setFont(new Font("Dialog", Font.PLAIN, 11));
  lblMon.setText("Period");
  gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.gridx = 2;
  gridBagConstraints.gridy = 0;
  gridBagConstraints.anchor = GridBagConstraints.EAST;
  gridBagConstraints.insets = new Insets(4, 7, 4, 4);
  jPanel2.add(lblMon, gridBagConstraints);

  jPanel4.add(jPanel2, new GridBagConstraints());

  tbrControls.add(jPanel4);

  gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 0;
  gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
  gridBagConstraints.anchor = GridBagConstraints.NORTH;
  getContentPane().add(tbrControls, gridBagConstraints);

  // Sizes the frame from the preferred sizes, including the 400 by 400 scroll pane and the
  // 600-wide toolbar.
  pack();
 }

    private void beanNominalSearch1ActionPerformed(ActionEvent evt) {
    }


    /**
     * Runs on any property change but only searches when the bean holds a nominal; the search text
     * is code, " - ", description, the same form whose prefix buildReportModel strips from node
     * labels.
     */
    private void beanNominalSearch1PropertyChange(PropertyChangeEvent evt) {
        Nominal nom = beanNominalSearch1.getNominal();
        if (nom != null){
            final JTree tree = treetableNominal.getTree();
            final String search = nom.getCod() + " - " + nom.getDescription();
            final JTreeSearchWorker worker = new JTreeSearchWorker(search, tree, jScrollPane1);
            worker.go();
            
        }
    }


    private void mnuCollapseAllActionPerformed(ActionEvent evt) {
       this.expandAll(this.treetableNominal.getTree(), false);
    }


    private void mnuExpandAllActionPerformed(ActionEvent evt) {
       this.expandAll(this.treetableNominal.getTree(), true);
    }


    /**
     * Public entry points start from the model root; the shorter overload passes no excepted code,
     * so everything is expanded or collapsed.
     */
    public void expandAll(JTree tree, boolean expand) {
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        // Traverse tree from root
        expandAll(tree, new TreePath(root), expand, null);
    }


    public void expandAll(JTree tree, boolean expand, String exceptNominal) {
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        // Traverse tree from root
        expandAll(tree, new TreePath(root), expand,exceptNominal);
    }

    private void expandAll(JTree tree, TreePath parent, boolean expand) {
 	expandAll(tree, parent, expand, null);
    }

    /**
     * Visits every child path before acting on the parent, so leaves are handled first; a child
     * whose nominal code equals exceptNominal is skipped with its whole subtree. Every child must
     * be a NominalNode or the cast fails.
     */
    @SuppressWarnings("unchecked")
    private void expandAll(JTree tree, TreePath parent, boolean expand, String exceptNominal) {
        // Traverse children
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                NominalTTModel.NominalNode n = (NominalTTModel.NominalNode) e.nextElement();
                if (    exceptNominal != null 
                     && n.getNominal() != null 
                     && n.getNominal().getCod().equals(exceptNominal) ){ //exclude nominal matching code 
                	continue;
                } 
                TreePath path = parent.pathByAddingChild(n);
                expandAll(tree, path, expand, exceptNominal);
            }
        }

        // Expansion or collapse must be done bottom-up
        if (expand) {
            tree.expandPath(parent);
        } else {
            tree.collapsePath(parent);
        }
    }


    /**
     * Re-requests the selected period, which rebuilds only if the period or cost centre changed,
     * then expands every branch, the p&l branch included.
     */
    private void btnExpandActionPerformed(ActionEvent evt) {
       Period selperiod = (Period)boxMonth.getSelectedItem();
       displayTreeDetails(selperiod);
       expandAll(this.treetableNominal.getTree(), true);
    }


    private void comboCCActionPerformed(ActionEvent evt) {
       handleCC();

    }


    private void mnuEditActionPerformed(ActionEvent evt) {
       handleEdit();
    }


    private void popupMenuPopupMenuCanceled(PopupMenuEvent evt) {
       this.treetableNominal.repaint();
    }


    private void mnuAddSubsidiaryActionPerformed(ActionEvent evt) {
       handleAdd();
    }


    private void mnuDeleteActionPerformed(ActionEvent evt) {
       handleDelete();
    }


    private void mnuPasteActionPerformed(ActionEvent evt) {
       handlePaste();
    }


    private void mnuCutActionPerformed(ActionEvent evt) {
       storeSelectedNodes();
    }


 private void mnuTransActionPerformed(ActionEvent evt)
 {
  hanldeNewTranList();
 }


 private void mnuCCActionPerformed(ActionEvent evt)
 {
   hanldeNewCCBreakdown();
 }

    private void mnuNewActionPerformed(ActionEvent evt)
    {
        handleNewTreeForm();
    }


    /**
     * Fires whenever a period is selected, including through setPeriod and init, so each selection
     * reaches displayTree.
     */
    private void boxMonthActionPerformed(ActionEvent evt)
    {
        displayTree();
    }


    private void panelReportsComponentResized(ComponentEvent evt) {
    }

   /**
    * Offers the distinct periods found in nltrans, or, when there are none, a range from 36 months
    * before the current period up to it.
    */
   private void init(String nomcode) {
      nominalroot = nomcode;
      Period end = Nparams.getMyCurrentPeriod();
      Period start = end.addMonths(-36);
      List periods = Period.getUniquePeriodsP("nltrans");
      if (periods.isEmpty()) {
         modelPeriods = Period.modelGetCBM(start, end);
      }
      else {
         modelPeriods = new DefaultComboBoxModel(new Vector(periods) );
      }
      boxMonth.setModel(modelPeriods);

      // Set current Month up as selected item.
      boxMonth.setSelectedItem(end);

      // The selection above has already fired boxMonth's listener and loaded the tree with
      // costcentre still null; selecting the same period again is seen by displayTree as no
      // change.
      setPeriod(end);
      // For a trading root, selecting the first cost centre fires comboCC's listener, so handleCC
      // may load the tree again for that cost centre.
      checkCCenabled();
      
      // The listener added here closes the frame when the OK action fires.
      this.setActions( new Action[] { OK_ACTION } , false);
      addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            doDefaultCloseAction();
         }
      });
      beanNominalSearch1.setNonLeafSearch(true);
      
   }

   private void checkCCenabled() {
      rootNominal = Nominal.findbyPK(nominalroot);
      if (rootNominal.isTrading()) {
         comboCC.loadModel(true);
         comboCC.setSelectedIndex(0);
      }
      else {
         lblCC.setVisible(false);
         comboCC.setVisible(false);
      }
   }
   
   /**
    * Public so other frames can choose the period; the selection triggers displayTree through
    * boxMonth's listener.
    */
   public void setPeriod(Period p) {
      boxMonth.setSelectedItem(p);
   }


    /**
     * Same period and same cost centre (two nulls count as the same) means no reload; any period
     * change, or a change to, from or between cost centres, reloads. Example: same period, lastcc
     * "A", costcentre null gives a reload.
     */
    private void displayTree() {
       boolean reload = false;
       Period selperiod = (Period)boxMonth.getSelectedItem();

       if ( selperiod.equals(lastdisplay)){
        if (costcentre == null && lastcc == null){ //all
           reload = false;
        }else if (costcentre == null && lastcc != null){ //all against cc
           reload = true;
        }else if (costcentre != null && lastcc == null){ //cc against all
           reload = true;
        }else if (! costcentre.equals(lastcc)){ // not the same cc
           reload = true;
        }
       }else{ // period change
        reload = true;
       }
       if (reload)
          displayTreeDetails(selperiod);
    }


   /**
    * Order of a rebuild: verify reconciliation for the period; on Postgres rebuild balances and,
    * if enabled, the nlbals cache for the cost centre; load the model under the progress dialog;
    * create the table; auto-expand. lastcc is only recorded once the new table is in place.
    */
   private void displayTreeDetails(Period selperiod) {
      // Dont reload tree if the period and cost centre has not been changed.

        boolean rebuild = false;
        // lastdisplay is updated as soon as a period change is seen, before the rebuild itself
        // runs.
        if ((lastdisplay == null) || (!lastdisplay.equals(selperiod))) {
            lastdisplay = selperiod;
            rebuild = true;
        }
        // Cost-centre changes are caught in both directions; lastcc itself is only updated after
        // the rebuild.
        if ((lastcc == null && costcentre != null) || (lastcc != null && !lastcc.equals(costcentre))) {
            rebuild = true;
        }
        if (rebuild) {

         model = new NominalTTModel( nominalroot, selperiod , costcentre );
         NominalAutoReconciliation.verify(selperiod);
         
         if (DBConnection.getDBType() == DBConnection.DB_POSTGRES) {

            // Rebuild the nlbals table. 

            runRebuildBalances(selperiod);
            if (ChartOfAccountsPerformanceCacheManager.isIsCacheEnabled()) {
               ChartOfAccountsPerformanceCacheManager.buildnlbalsCache(costcentre);
            }
         }
         // Loading is handed to the progress dialog with the model; the tree table is then built
         // on that same model.
         handleLoadingOfTableWithProgressMonitor();

         setupTreeTableNominal();
         handleAutoExpand();
         lastcc = costcentre;
        }
    }

   /**
    * Rebuilds balances from and to the single selected period, into the temporary-table target.
    */
   private void runRebuildBalances(Period selperiod) {
      ProcessRebuildBalances  rebuildBal = new ProcessRebuildBalances();
      rebuildBal.rebuildBalances(selperiod, selperiod, ProcessRebuildBalances.BUILD_TO_TEMPORARY_TABLE);
   }

   private void handleLoadingOfTableWithProgressMonitor() {
      dlgProgressMonitor = new DlgProgressMonitor();
      dlgProgressMonitor.run(model);
   }

   /**
    * Replaces the displayed tree table with one on the current model; BigDecimal columns get the
    * CellAlignment renderer.
    */
   private void setupTreeTableNominal() {
      //remove old tree
      treetableNominal = createTreeTable(model);
      treetableNominal.setDefaultRenderer(BigDecimal.class, new CellAlignment(true));
      treetableNominal.setName("tree");
      Helper.fixTable(treetableNominal, "BD=100"); // Make columns appropriate width.
   }

   /**
    * Swaps the viewport's contents for the new table and attaches the click handler; one click can
    * trigger both the double-click and the right-button branch.
    */
   private JTreeTable createTreeTable(TreeTableModel model) {
      tt = new JTreeTable( model);
      jScrollPane1.getViewport().removeAll();
      jScrollPane1.getViewport().add(tt);
      tt.addMouseListener(
         new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
               if (e.getClickCount() == 2) {
                  handleDoubleClick();
               }
               if (e.getButton() == MouseEvent.BUTTON3) {
                  handleRClick(e.getX(), e.getY());
               }
            }
         });
      return tt;
   }

   /**
    * Needs selNominal from an earlier click; shows cost-centre balances for the last displayed
    * period.
    */
   private void hanldeNewCCBreakdown() {
      if (selNominal == null) return;
      ifrmCostCentreBalances ifrm = new ifrmCostCentreBalances(lastdisplay, selNominal.getCod());
      ifrm.showMe( getDesktopPane() );
   }

   /**
    * Needs selNominal from an earlier click; lists the account's transactions for the last
    * displayed period.
    */
   private void hanldeNewTranList() {
      if (selNominal == null) return;
      ifrmNominalTx ifrm = new ifrmNominalTx(lastdisplay, selNominal.getCod(), null);
      ifrm.showMe( getDesktopPane() );
   }

   /**
    * Opens a new frame rooted at the selected non-leaf account and gives it this frame's period;
    * leaf accounts are refused with a message.
    */
   private void handleNewTreeForm() {
      int row = treetableNominal.getSelectedRow();
      if (row == -1) return;
      Object node = treetableNominal.getTree().getPathForRow(row).getLastPathComponent();
      if (model.isLeaf(node)) {
         Helper.msgBoxE(this, "This account has no subsidiaries", "Cannot Display new tree");
         return;
      }
      String newcode = model.getNominal(node).getCod();
         
      ifrmNewTree newifrm = new ifrmNewTree(newcode);
      newifrm.setPeriod( (Period)boxMonth.getSelectedItem() );
      newifrm.showMe();
   }

   /**
    * Guards run in order: subsidiaries, transactions, reserved account (which throws instead of
    * showing a message), then confirmation. The row comes from the current selection, which
    * handleRClick checks before the menu is shown.
    */
   private void handleDelete() {
      ResultSet r = null;
      // Get selected node
      NominalTTModel.NominalNode node =
         (NominalTTModel.NominalNode) treetableNominal.getTree().getPathForRow(treetableNominal.getSelectedRow()).getLastPathComponent();
      Nominal nominal = model.getNominal(node);
      if (node.getChildCount() != 0) {
         Helper.msgBoxE(this, "Account '" + nominal.getCod().trim() + "' has subsidiaries", "Deletion not allowed");
         return;
      }
      if (hasTransactions(nominal)) {
         Helper.msgBoxE(this, "Account '" + nominal.getCod().trim() + "' has transactions", "Deletion not allowed");
         return;
      } 
      if (ReservedAccount.isReserved(nominal.getCod())) {
	      throw new ApplicationException("That is a reserved account! It cannot be deleted.");
	   }
      if (!Helper.msgBoxOKCancel(
         this,
         "Are you sure you wish to delete this nominal?",
         "Delete Nominal?")) {
         return;
      }
      String transDesc = "DeleteNominal";
      // The nominal is marked deleted and saved in a named transaction; the node leaves the model
      // only after a successful save, and commitOrRollback uses that outcome.
      DBConnection.startTransaction(transDesc);
      boolean success = false;
      nominal.setDeleted();
      try {
         nominal.save();
         model.nominalDeleted(node);
         success = true;
      } catch (JDataUserException jdue) {
         Helper.msgBoxE(this, "Could not delete Nominal", "Delete Failed");
      } finally {
         DBConnection.commitOrRollback(transDesc, success);
      }
      treetableNominal.invalidate();
      treetableNominal.revalidate();
      // After the commit or rollback the celko procedure is called; a nonzero first column turns
      // its second column into a RuntimeException.
      Connection c = DBConnection.getConnection();
      try{
      	PreparedStatement s = c.prepareCall("{ call celko() }");
      	r = s.executeQuery();
      	r.next();
      	if (r.getInt(1) != 0) {
      	    throw new RuntimeException(r.getString(2));
      	}
      }catch (SQLException err){
      	throw new WrappedException(err);
      }
   }

   /**
    * Adds a subsidiary only when validAddSubsidary allows it; the dialog gets the selected node as
    * parent and null as the account being edited.
    */
   private void handleAdd() {
      ResultSet r = null;
   	  Object node = treetableNominal.getTree().getPathForRow(treetableNominal.getSelectedRow()).getLastPathComponent();
      Nominal currentNominal = model.getNominal(node);  
      if (validAddSubsidary(currentNominal)) {
         dlgNominal nominalFM = new dlgNominal(model, (NominalTTModel.NominalNode) node,null);
         DCSUtils.centreMe(getDesktopPane(),nominalFM);
         nominalFM.setVisible(true);
         // The model gains the child only when the dialog closed with OK, but the celko check runs
         // either way.
         if (nominalFM.getReturnStatus() == dlgNominal.RET_OK) {
            model.nominalAdded(node);
         }
         treetableNominal.invalidate();
         treetableNominal.revalidate();
         nominalFM = null;
          Connection c = DBConnection.getConnection();
           try{
           	PreparedStatement s = c.prepareCall("{ call celko() }");
           	r = s.executeQuery();
           	r.next();
           	if (r.getInt(1) != 0) {
           	    throw new RuntimeException(r.getString(2));
           	}
           }catch (SQLException err){
           	throw new WrappedException(err);
           }
      }
   }


   /**
    * Edits the selected account in dlgNominal, passing its parent node; after OK the node is
    * reloaded, or removed if the nominal is now marked deleted.
    */
   private void handleEdit() {
   	Object node = treetableNominal.getTree().getPathForRow(treetableNominal.getSelectedRow()).getLastPathComponent();
      Nominal currentNominal = model.getNominal(node); 
       
      Object parent=null;
      Object[] fullPath= treetableNominal.getTree().getPathForRow(treetableNominal.getSelectedRow()).getPath();
      if (fullPath.length >1){
      	parent=fullPath[fullPath.length-2];	
      }
      Nominal parentNominal=null;
      if (parent!=null)
      	parentNominal = model.getNominal(parent); 
      dlgNominal nominalFM = new dlgNominal( model, (NominalTTModel.NominalNode)((NominalTTModel.NominalNode) node).getParent(), (NominalTTModel.NominalNode) node);
      DCSUtils.centreMe(getDesktopPane(),nominalFM);
      nominalFM.setVisible(true);
      if (nominalFM.getReturnStatus() == dlgNominal.RET_OK) {
         if (! currentNominal.isDeleted() ) {
            model.reload(node);
         }
         else {
            model.nominalDeleted(node);
         }
      }
      treetableNominal.invalidate();
      treetableNominal.revalidate();
      nominalFM = null;
   }
   
   
   /**
    * Moves every cut node under the selected row, one at a time; each move clears cutNominalNode,
    * so Paste stays disabled until the next Cut.
    */
   private void handlePaste() {
      // Get selected node
      Object pasteNode =
         treetableNominal.getTree().getPathForRow(treetableNominal.getSelectedRow()).getLastPathComponent();
	 for (Object node : selectedNodes) {
         handlePaste(node, pasteNode);
	 }
      treetableNominal.invalidate();
      treetableNominal.revalidate();
   }

   /**
    * Moving between trading and non-trading accounts changes transaction cost centres: from
    * trading to non-trading the user must confirm and the cost centres are cleared; from
    * non-trading to trading the user must pick one. Cancelling either prompt returns before any
    * change.
    */
   private void handlePaste(Object nodeToBeMoved, Object pasteNode){
      Nominal cutNominal = model.getNominal(nodeToBeMoved);
      Nominal pasteToNominal = model.getNominal(pasteNode);
      String cutCode = cutNominal.getCod();
      String pasteCode = pasteToNominal.getCod();
      PreparedStatement s = null;
      ResultSet r = null;
      boolean committed = true;
      boolean deleteCC = false;
      CostCentre assignedCC = null;
      String transaction = "newtree";
      boolean success = false;
      try {
         String msg = null;
         if (cutNominal.isTrading()) {
            if (!pasteToNominal.isTrading()) {
               if (!Helper.msgBoxOKCancel(this, "<html>Account to be moved '" + cutCode + 
                  "' is a trading account (ie has cost centres).<br>Destination '" + 
                  pasteCode + 
                  "' does not. Pasting will remove cost center transaction<br>data. This change cannot be reversed. Continue?", 
                  "Confirm Paste")) {
                  return;
               }
               deleteCC = true;
            }
         } 
         else {
            if (pasteToNominal.isTrading()) {
               DCSComboBoxModel cbm = CostCentre.modelCCs();
               cboCostCenter.setModel(cbm);
               int resp = JOptionPane.showConfirmDialog(this, pnlSelectCC, "Select Cost Center", JOptionPane.OK_CANCEL_OPTION);
               switch (resp) {
                  case JOptionPane.OK_OPTION:
                     assignedCC = (CostCentre) cbm.getSelectedShadow();
                     break;
                  case JOptionPane.CANCEL_OPTION :
                  case JOptionPane.CLOSED_OPTION :
                     return;
               }
            }
         }
         if (msg != null) {
            Helper.msgBoxI(this, msg, "Cannot paste");
            return;
         }
         // A destination that already has transactions cannot take subaccounts, so the paste stops
         // here.
         if (hasTransactions(pasteToNominal)) {
            Helper.msgBoxI(this, "Cannot paste to '" + pasteToNominal.getCod() + "'. It has transactions", "Cannot paste");
            return;
         }
         Connection c = DBConnection.getConnection();

         committed = false;
         // Every change for this node shares one transaction, committed in finally only when
         // success was set.
         DBConnection.startTransaction(transaction);
         // Leaf counts are kept by hand: the old parent loses one and the new parent gains one, so
         // a parent holding 3 leafs drops to 2.
         if (!cutNominal.isnullParent()) {
            Nominal oldParent = Nominal.findbyPK(cutNominal.getParent());
            oldParent.setLeafs(new Short((short) (oldParent.getLeafs() - 1)));
            oldParent.save();
         }
         cutNominal.setParent(pasteToNominal.getCod());
         cutNominal.save();
         pasteToNominal.setLeafs(new Short((short) (pasteToNominal.getLeafs() + 1)));
         pasteToNominal.save();

         // A nonzero status from celko aborts the move as a JDataUserException, rethrown as
         // RuntimeException so the transaction rolls back.
         s = c.prepareCall("{ call celko() }");
         r = s.executeQuery();
         r.next();
         if (r.getInt(1) != 0) {
            throw new JDataUserException(r.getString(2));
         }
         s = null;
         // Updates each transaction of the cut account and of every account whose lft lies within
         // its lft to rgt range; deleteCC writes NULL, otherwise the chosen centre's code. If no
         // centre was obtained, no update runs.
         if (deleteCC || assignedCC != null) {
            // adjust transaction costcentre
                s = c.prepareStatement(
                  "UPDATE nltrans SET cc = ? " + 
                  " WHERE cod IN ( SELECT S1.cod" + 
                  "            FROM nominal s1, nominal s2" + 
                  "            WHERE s1.lft between s2.lft and s2.rgt" + 
                  "            AND s2.cod = ?)");
            if (deleteCC) {
               s.setNull(1, java.sql.Types.CHAR);
            }
            else {
               s.setString(1, assignedCC.getCod());
            }
            s.setString(2, cutCode);
            s.executeUpdate();
            Helper.close(s);
            s = null;
         }

         // The model mirrors the move: the node is removed from its old place, then added under
         // the paste node.
         model.nominalDeleted(nodeToBeMoved);
         model.nominalAdded(pasteNode);
         cutNominal=null;
         success = true;
      } catch (JDataUserException jdue) {
         throw new RuntimeException(jdue);
      } catch (SQLException err) {
         throw new RuntimeException(err);
      } finally {
         // Cut state is cleared whether the move succeeded, failed or was cancelled.
         DBConnection.commitOrRollback(transaction, success);
         Helper.close(r);
         Helper.close(s);
         cutCode=null;
         cutNominal=null;
         cutNominalNode = null;
         cutParentNode = null;
      }
   }

   /**
    * True when nltrans holds at least one row for the account's code; SQL errors become
    * JDataRuntimeException.
    */
   private boolean hasTransactions(Nominal n) {
      PreparedStatement s = null;
      ResultSet r = null;
      try {
         s = DBConnection.getConnection().prepareStatement("select count(*) from nltrans where cod=?");
         s.setString(1, n.getCod());
         r = s.executeQuery();
         r.next();
         return r.getInt(1) != 0;
      } catch (SQLException e) {
          throw new JDataRuntimeException("Error retrieving transaction count", e);          
      } finally {
          Helper.close(r);
          Helper.close(s);
      }
   }

   /**
    * Double-clicking a leaf opens its transaction list; the row's nominal stays in selNominal for
    * later menu actions.
    */
   private void handleDoubleClick() {
      selrow = treetableNominal.getSelectedRow();
      if (selrow == -1)
         return;
      Object node = treetableNominal.getTree().getPathForRow(treetableNominal.getSelectedRow()).getLastPathComponent();
      selNominal = model.getNominal(node);
      if (selNominal == null)
         return;
      if (selNominal.isLeaf()) {
         hanldeNewTranList();
      }
   }

   /**
    * Menu items act on the row that is already selected; x and y only place the popup.
    */
   private void handleRClick(int x, int y) {
      selrow = treetableNominal.getSelectedRow();
      if (selrow == -1)
         return;
      Object node = treetableNominal.getTree().getPathForRow(treetableNominal.getSelectedRow()).getLastPathComponent();
      selNominal = model.getNominal(node);

      if (selNominal == null)
         return;

      // Cost-centre breakdown is offered only when all cost centres are shown and the account is
      // trading; New Tree only for non-leaf accounts; Cut only for accounts with a parent. Delete
      // ends with the state from model.isDeleteable.
      mnuCC.setEnabled(costcentre == null && selNominal.isTrading() );
      mnuNew.setEnabled(!selNominal.isLeaf());
      mnuPaste.setEnabled(enablePaste(node));
      mnuDelete.setEnabled(!selNominal.isnullParent());
      mnuCut.setEnabled(!selNominal.isnullParent());
      mnuDelete.setEnabled(model.isDeleteable(node));
      
      popupMenu.show(treetableNominal, x, y);
   }
   
   private boolean enablePaste(Object selectedNode){
   /*	valid only if selectedNode is not the cut node or one of its descendants,
    	i.e. a node cannot be pasted into its own subtree
    */
    	if (cutNominalNode == null) return false;
    	
    	// Only cutNominalNode, the last node cut, is checked against the target's path and parent,
    	// even when several nodes were cut.
    	Object[] path = model.getPathToRoot(selectedNode);
    	for (int i = 0; i < path.length; i++) { // uses == so that testing doesn't depend on .equals() being implemented
    		if (path[i] == cutNominalNode)
    			return false;
    	}
    	
    	Nominal cutNominal = model.getNominal(cutNominalNode);
    	if (!cutNominal.isnullParent()){ // disable pasting to the same parent
    		// Parents are compared by code, the current parent being read by primary key.
    		Nominal currentParent =  Nominal.findbyPK( cutNominal.getParent() );
    		Nominal prospectiveParent = model.getNominal(selectedNode);
    		if (currentParent.getCod().equals(prospectiveParent.getCod()))
    			return false;
    	}
    	return true;
   }
   
   /**
    * Replaces the cut list with the rows selected now, in ascending row order.
    */
   private void storeSelectedNodes() {
	  selectedNodes = new ArrayList<Object>();
	  for (int selectedRow : treetableNominal.getSelectedRows()) {
	      addToSelectedNodes(selectedRow);
	  }
   }
    	
   /**
    * cutNominalNode and cutParentNode are overwritten for each row, so they end up holding the
    * last selected row's values.
    */
   private void addToSelectedNodes(int selectedRow) {
      cutNominalNode =
            treetableNominal.getTree().getPathForRow(selectedRow).getLastPathComponent();
      setCutParentNode(cutNominalNode);
      selectedNodes.add(cutNominalNode);
	}
   
   /**
    * Parent is the second-last element of the path to the root; the root itself gets null.
    */
   private void setCutParentNode(Object arg_cutNominalNode) {
   	Object [] path = model.getPathToRoot(arg_cutNominalNode);
   	cutParentNode=null;
   	if (path.length >1){ // exclude root
	    	cutParentNode  = path[path.length -2];
	 }
   }
   



   /**
    * Builds a fresh report on each call from the rows visible now, so a collapsed branch appears
    * as a single row.
    */
   private class MyReportable extends AbstractReportable {
      @Override
	public DCSReportJfree8 getReport() {
         rpt = new rptNominal();

         String ccName = "All";
         buildReportModel();
         rpt.setTableModel(myReportModel);
         Period selperiod = (Period) boxMonth.getSelectedItem();
         rpt.addProperty("Period", selperiod.toString());
         if (cc != null) {
            rpt.addProperty("CostCentre", cc.getDescription());
            ccName = cc.getDescription();
         }
         // Report name is the first row's label without its code prefix plus the cost centre in
         // brackets: "100 - Assets" with no cost centre gives "Assets (All)".
         NominalTTModel.NominalNode node =
            (NominalTTModel.NominalNode) treetableNominal.getTree().getPathForRow(0).getLastPathComponent();
         if (node != null) {
            String name = node.toString();
            name = name.substring(name.indexOf("-") + 2, name.length());
            rpt.addProperty("ReportName", name + " (" + ccName + ")");
         }
         return rpt;
     }
   }//end Reportable inner


    /**
     * A cleared combo (index -1) is ignored; a null cost centre means all, and displayTree decides
     * whether the choice changes the tree.
     */
    private void handleCC() {
     if (comboCC.getSelectedIndex() == -1){
       return;
     }
        
     cc = comboCC.getCostCentre();      
     if (cc == null) costcentre = null;
     else costcentre = cc.getCod();
     
     displayTree();
   }
   
   /**
    * Expanding a row adds its children below it, and getRowCount is read again on every pass, so
    * the loop reaches each new row and ends with the tree fully open.
    */
   private void handleExpand() {

      JTree tree = tt.getTree();
      int crow = 0;
      while (crow < tree.getRowCount()) {
         tree.expandRow(crow++);
      }
   }

   /**
    * Same walk as handleExpand: every row is expanded in turn until no rows remain.
    */
   private void handleExpandBalanceSheet() {

      JTree tree = tt.getTree();
      int crow = 0;
      while (crow < tree.getRowCount()) {
         tree.expandRow(crow++);
      }
   }
   
   /**
    * Accounts that already have subaccounts pass at once. Otherwise reserved accounts other than
    * the sales and p&l accounts throw; accounts with transactions, accounts named in pdesc, and
    * accounts used as a product's sales, purchase or stock nominal each show a message and return
    * false.
    */
   private boolean validAddSubsidary(Nominal currentNominal){
     
     String nominalCode = currentNominal.getCod().trim();
     String productQuery = new String();
     ResultSet rs = null;
     BigDecimal count =  new BigDecimal(0);
     BigDecimal ZERO = new BigDecimal(0);
     boolean status = false;

     if (currentNominal.getSubAccounts().size() > 0)
     	return true; //already has subs - allow
     	
     if (ReservedAccount.isReserved(nominalCode)){
     	String sales = ReservedAccount.getReservedAccount("sales_account");
     	String retained =  Nominal.getReserved( "p&l" ).getCod();
     	if (! (nominalCode.equals(sales) || nominalCode.equals(retained)))
			throw new ApplicationException("That is a reserved account! You may not add any subsidiary accounts.");
     }

     if (hasTransactions(currentNominal)) {
        Helper.msgBoxE(this, "Account '" + nominalCode + "' has transactions.", "Addition not allowed");
        return false;
     }  
     
     
     productQuery = "select count(*) as count from pdesc where nominal = ? ";
      try {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(productQuery);
        ps.setString(1, nominalCode);
        rs = ps.executeQuery();
        rs.next();
        count = rs.getBigDecimal("count");
        
        if (!(count.equals(ZERO))) {
           
           Helper.msgBoxE(this, "This Account is a target for updates from Plant Descriptions.", "Addition not Allowed");
           return false;
        
        }
      } catch (SQLException SErr){
            throw new RuntimeException("Unable to Get Count from Pdesc", SErr);
      } finally {
            Helper.killResultSetandStatement(rs);
      }
       
      productQuery = "select count(*) as count from product where sales_nominal = ? "+
                     "or  purchase_nominal = ? "+
                     "or  stock_nominal = ? ";
        rs = null;
      try {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(productQuery);
        ps.setString(1, nominalCode);
        ps.setString(2, nominalCode);
        ps.setString(3, nominalCode);
        rs = ps.executeQuery();
        rs.next();
        count = rs.getBigDecimal("count");
        
        // Only when both counts are zero does the method return true.
        if (count.equals(ZERO)) {
           status = true;
        } else {
          Helper.msgBoxE(this, "This Account is a target for updates from Consumables.", "Addition not Allowed");
          status = false;
        }
      } catch (SQLException SErr){
            throw new RuntimeException("Unable to Get Count from Product", SErr); 
      }finally {
            Helper.killResultSetandStatement(rs);
      }
     
      return status;
   }
 
    /**
     * Switching the cache flag off affects every frame, since it is set through a class-level
     * call.
     */
    public void dispose() {
        ChartOfAccountsPerformanceCacheManager.setIsCacheEnabled(false);
        super.dispose();
    }

}//END CLASS
