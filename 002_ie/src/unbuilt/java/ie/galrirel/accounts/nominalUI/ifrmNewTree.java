/*
 * Shows a chart of nominal accounts as a tree table below a root account code, with current and
 * year-to-date figures for a chosen period and an optional cost-centre filter. Choosing a period
 * or cost centre goes through displayTree, which builds a new NominalTTModel and a new JTreeTable
 * in the scroll pane. The Expand button does the same and then opens every row. Mouse clicks on
 * the table store the clicked row and account in selrow and selNominal, and the popup menu actions
 * read them. Cut stores a node that a later Paste moves under the selected account. The report
 * panel pulls an indented copy of the visible rows through MyReportable.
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
import ie.galrirel.accounts.nominal.rptNominal;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.common.treetable.JTreeTable;
import ie.galrirel.common.treetable.TreeTableModel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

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

/**
 * Internal frame whose tree table is replaced, not updated in place, when the period or
 * cost-centre filter changes. Changes to accounts are passed to the current NominalTTModel through
 * nominalAdded, nominalDeleted and reload, so the tree stays in step without a rebuild.
 */
public class ifrmNewTree extends DCSInternalFrame
{

	/**
	 * Given to panelReports in the constructor; each report request builds a new rptNominal
	 * through it.
	 */
	private Reportable reportable = new MyReportable();

	/**
	 * Period choices for boxMonth, filled once in init.
	 */
	private ComboBoxModel modelPeriods;

	/**
	 * Code of the account at the top of the tree; passed to every NominalTTModel built here.
	 */
	private String nominalroot = "";

	/**
	 * Period of the tree now shown. displayTree compares against it to skip rebuilds, and the
	 * transaction and cost-centre frames open on it.
	 */
	private Period lastdisplay = null;

	/**
	 * Model behind the current table. It is replaced on each rebuild, so node objects from an
	 * older model do not belong to it.
	 */
	private NominalTTModel model = null;

	private rptNominal rpt = new rptNominal();

	/**
	 * Rows for the report, rebuilt by buildReportModel on every request.
	 */
	private DCSTableModel myReportModel = null;

	private int selrow = -1;

	/**
	 * Account picked by the last double-click or right-click; the popup menu handlers read it
	 * rather than the current selection.
	 */
	private Nominal selNominal = null;

	private boolean isNominalEditable;

	/**
	 * Node marked by Cut. It stays set after a paste, and enablePaste checks it to decide whether
	 * Paste is offered.
	 */
	private Object cutNominalNode = null;

	/**
	 * Parent of the cut node at cut time, or null when the cut node is the root.
	 */
	private Object cutParentNode = null;

	/**
	 * Cost-centre code used to filter balances, or null for no filter.
	 */
	private String costcentre = null;

	/**
	 * Cost-centre value the current tree was built with, paired with lastdisplay.
	 */
	private String lastcc = null;

	/**
	 * Same table as treetableNominal once createTreeTable has run; handleExpand reads this one.
	 */
	private JTreeTable tt = null;

	/** Creates new form ifrmNewTree */
	public ifrmNewTree()
	{
		this("BALANC");
	}

	/** Creates new form ifrmNewTree */
	public ifrmNewTree(String nominalroot)
	{
		// The components must exist before init runs, because init fills boxMonth and either loads
		// or hides comboCC.
		initComponents();

		setTitle("Chart of Accounts");

		init(nominalroot);

		panelReports.setEnabled(true);
		// The report icons pull their data from MyReportable on demand.
		panelReports.setReportSource(reportable);

		// now from param table
		isNominalEditable = Nparams.isNominalEditable();
	}

	
	
	/* DCSReport required stuff */
	  private void buildReportModel()
	  {
		  // Columns mirror the tree model's first three columns: name, current and year-to-date.
		  String[] headers = {"Name", "Current", "ytd"};
		  Class[] classes = {String.class, BigDecimal.class, BigDecimal.class};
		  
		  myReportModel = new DCSTableModel(headers, classes);
		  
		  // Only rows now visible in the tree table are copied, so collapsed branches are left out
		  // of the report.
		  for (int i = 0; i < treetableNominal.getRowCount(); i++)
		  {
			  Object node = treetableNominal.getTree().getPathForRow(i).getLastPathComponent();
			  String name = model.getValueAt(node, 0).toString();
			  BigDecimal current = (BigDecimal)model.getValueAt(node, 1);
			  BigDecimal ytd = (BigDecimal)model.getValueAt(node, 2);
			  // Path count is the node's depth, with the root at 1, and it sets the indent.
			  name = getNodeName(name, treetableNominal.getTree().getPathForRow(i).getPathCount());
			  myReportModel.addDataRow(new Object[]{name, current, ytd});
		  }
		  // This second pass blanks the figures of heading rows, so only the lowest rows shown
		  // keep amounts. A row without '+' is at depth 1 and is always blanked. Any other row is
		  // blanked when the next row's '+' sits further right, which means the next row is its
		  // child. Example: '     + Fixed' has '+' at index 5; if the next row is '          +
		  // Plant' with '+' at 10, Fixed loses its amounts. The last row is never examined.
		  for (int i = 0; i < (myReportModel.getRowCount() - 1); i++)
		  {
			  String myRow = myReportModel.getValueAt(i, 0).toString();
			  String nextRow = myReportModel.getValueAt(i+1, 0).toString();
			  int myLoc = myRow.indexOf("+");
			  if (myLoc == -1 )
			  {
					BigDecimal nullIt = null;
					myReportModel.setValueAt(nullIt, i, 1);
					myReportModel.setValueAt(nullIt, i, 2);
			  }
			  else{
				  int nextLoc = nextRow.indexOf("+");
				  if (nextLoc > myLoc)
				  {
					  BigDecimal nullIt = null;
					  myReportModel.setValueAt(nullIt, i, 1);
					  myReportModel.setValueAt(nullIt, i, 2);
				  }
			  }
		  }
	  }

	

	  

	  /**
	   * Builds the indented report label. Depth d gets 5*(d-1) spaces in front, and every depth
	   * above 1 also gets a '+ ' marker. So 'Bank' at depth 3 becomes ten spaces then '+ Bank',
	   * and the root keeps its bare name.
	   */
	  private String getNodeName(String nodeName, int nodeDepth)
	  {
		  String result = nodeName;
		  String padder = "";
		  // indent
		  for (int i = 0; i < (nodeDepth - 1); i++)
		  {
			  padder = "     " + padder;
		  }
		  
		  // add symbol on lowest level
		  if (nodeDepth > 1)
		  {
			  result = "+ " + result;
		  }
		  
		  result = padder + result;
		  
		  return result;
	  }
	
	
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	private void initComponents()
	{
		// The popup items below are wired to the handle methods; handleRClick sets their enabled
		// state just before each show.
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
		mainPanel = new JPanel();
		jScrollPane1 = new JScrollPane();
		tbrControls = new JToolBar();
		panelReports = new PanelReportIcons();
		btnExpand = new JButton();
		jPanel4 = new JPanel();
		jPanel1 = new JPanel();
		lblCC = new JLabel();
		comboCC = new ComboCostCentre();
		jPanel2 = new JPanel();
		boxMonth = new JComboBox<>();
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
		});

		mnuNew.setText("New Tree from here");
		mnuNew.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				mnuNewActionPerformed(evt);
			}
		});

		popupMenu.add(mnuNew);

		mnuCC.setText("Cost Centres");
		mnuCC.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				mnuCCActionPerformed(evt);
			}
		});

		popupMenu.add(mnuCC);

		mnuTrans.setText("Transactions");
		mnuTrans.addActionListener(new ActionListener()
		{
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
			public void actionPerformed(ActionEvent evt)
			{
				mnuAddSubsidiaryActionPerformed(evt);
			}
		});

		popupMenu.add(mnuAddSubsidiary);

		mnuEdit.setText("Edit");
		mnuEdit.addActionListener(new ActionListener()
		{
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
			public void actionPerformed(ActionEvent evt)
			{
				mnuCutActionPerformed(evt);
			}
		});

		popupMenu.add(mnuCut);

		mnuPaste.setText("Paste");
		mnuPaste.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				mnuPasteActionPerformed(evt);
			}
		});

		popupMenu.add(mnuPaste);

		mnuDelete.setText("Delete");
		mnuDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				mnuDeleteActionPerformed(evt);
			}
		});

		popupMenu.add(mnuDelete);

		// The toolbar sits at grid row 0 and the tree panel at row 1, and only the panel takes
		// extra space.
		getContentPane().setLayout(new GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		mainPanel.setLayout(new GridBagLayout());

		jScrollPane1.setPreferredSize(new Dimension(400, 400));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		mainPanel.add(jScrollPane1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(mainPanel, gridBagConstraints);

		tbrControls.setFloatable(false);
		tbrControls.setMinimumSize(new Dimension(600, 32));
		tbrControls.setPreferredSize(new Dimension(600, 32));
		panelReports.setBorder(null);
		tbrControls.add(panelReports);

		// This button rebuilds the tree and then expands every row; see btnExpandActionPerformed.
		btnExpand.setIcon(new ImageIcon(getClass().getResource(
						"/toolbarButtonGraphics/general/Refresh16.gif")));
		btnExpand.setToolTipText("Expand All");
		btnExpand.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnExpandActionPerformed(evt);
			}
		});

		tbrControls.add(btnExpand);

		jPanel4.setLayout(new GridBagLayout());

		jPanel4.setOpaque(false);
		jPanel1.setLayout(new GridBagLayout());

		lblCC.setText("Cost Centre");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(4, 2, 4, 2);
		jPanel1.add(lblCC, gridBagConstraints);

		// Each cost-centre selection reruns the tree build through handleCC.
		comboCC.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				comboCCActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 2, 4, 2);
		jPanel1.add(comboCC, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		jPanel4.add(jPanel1, gridBagConstraints);

		jPanel2.setLayout(new GridBagLayout());

		boxMonth.setFont(new Font("Dialog", Font.PLAIN, 11));
		boxMonth.setMaximumSize(new Dimension(100, 20));
		boxMonth.setMinimumSize(new Dimension(100, 20));
		boxMonth.setPreferredSize(new Dimension(100, 20));
		// Each period selection goes through displayTree, which rebuilds only when the selection
		// has changed.
		boxMonth.addActionListener(new ActionListener()
		{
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

		pack();
	}

	/**
	 * Unlike displayTree, this always rebuilds, even for an unchanged period and cost centre, and
	 * then opens all rows. Recording lastdisplay and lastcc stops the next displayTree call from
	 * rebuilding again.
	 */
	private void btnExpandActionPerformed(ActionEvent evt)
	{
		Period selperiod = (Period) boxMonth.getSelectedItem();

		model = new NominalTTModel(nominalroot, selperiod, costcentre);
		treetableNominal = createTreeTable(model);
		treetableNominal.setDefaultRenderer(BigDecimal.class, new CellAlignment(true));
		Helper.fixTable(treetableNominal, "BD=100");
		lastdisplay = selperiod;
		lastcc = costcentre;
		handleExpand();
	}

	private void comboCCActionPerformed(ActionEvent evt)
	{
		handleCC();
	}

	private void mnuEditActionPerformed(ActionEvent evt)
	{
		handleEdit();
	}

	private void popupMenuPopupMenuCanceled(PopupMenuEvent evt)
	{
		treetableNominal.repaint();
	}

	private void mnuAddSubsidiaryActionPerformed(ActionEvent evt)
	{
		handleAdd();
	}

	private void mnuDeleteActionPerformed(ActionEvent evt)
	{
		handleDelete();
	}

	private void mnuPasteActionPerformed(ActionEvent evt)
	{
		handlePaste();
	}

	/**
	 * Records the selected node for a later Paste; nothing moves until then. The parent is the
	 * second-to-last entry of the node's path to the root, so a root node has a one-element path
	 * and no parent.
	 */
	private void mnuCutActionPerformed(ActionEvent evt)
	{
		cutNominalNode = treetableNominal.getTree().getPathForRow(treetableNominal.getSelectedRow()).getLastPathComponent();

		Object[] path = model.getPathToRoot(cutNominalNode);

		if (path.length > 1)
			cutParentNode = path[path.length - 2];
		else
			cutParentNode = null;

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

	private void boxMonthActionPerformed(ActionEvent evt)
	{
		displayTree();
	}

	/**
	 * Sets the root, fills the period combo and picks the current period. Selecting it fires
	 * boxMonth's action listener, so the first tree is built here through displayTree.
	 */
	private void init(String nomcode)
	{
		nominalroot = nomcode;

		Period end = Nparams.getMyCurrentPeriod();

		// The combo runs from 36 months before the current period up to the current period.
		Period start = end.addMonths(-36);

		modelPeriods = Period.modelGetCBM(start, end);

		boxMonth.setModel(modelPeriods);
		setPeriod(end);

		checkCCenabled();

		// Sort out button visibility
		setActions(new Action[]
		{
			OK_ACTION
		}, false);

		// Any action event the frame fires closes it.
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doDefaultCloseAction();
			}
		});
	}

	private void checkCCenabled()
	{
		// The findbyPK result is used directly, so the root code must exist.
		Nominal n = Nominal.findbyPK(nominalroot);

		// Only trading accounts carry cost centres, so the combo is shown only for a trading root.
		// Otherwise costcentre stays null and balances are not filtered.
		if (n.isTrading())
		{
			comboCC.loadModel(true);
			comboCC.setSelectedIndex(0);
		} else
		{
			lblCC.setVisible(false);
			comboCC.setVisible(false);
		}
	}

	/**
	 * Public so an opening frame can choose the period; selecting an item drives displayTree.
	 */
	public void setPeriod(Period p)
	{
		boxMonth.setSelectedItem(p);
	}

	private void displayTree()
	{
		System.out.println("Display Tree");
		Period selperiod = (Period) boxMonth.getSelectedItem();

		// Skips the rebuild when the period equals lastdisplay and costcentre is the same
		// reference as lastcc; the shown table and its expanded rows then stay as they are.
		if (selperiod.equals(lastdisplay) && costcentre == lastcc)
		{
			return;
		}

		model = new NominalTTModel(nominalroot, selperiod, costcentre);
		treetableNominal = createTreeTable(model);
		// Each new table needs its renderer and sizing set again, because nothing carries over
		// from the old table.
		treetableNominal.setDefaultRenderer(BigDecimal.class, new CellAlignment(true));
		Helper.fixTable(treetableNominal, "BD=100");
		lastdisplay = selperiod;
		lastcc = costcentre;
	}

	/**
	 * Replaces whatever is in the scroll pane's viewport with the new table, so only one table is
	 * shown, and wires its mouse handling.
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
				// A double-click may open a transaction list, and a right-button click opens the
				// popup; a right double-click does both.
				if (e.getClickCount() == 2)
				{
					handleDoubleClick();
				}

				if (e.getButton() == MouseEvent.BUTTON3)
				{
					handleRClick(e.getX(), e.getY());
				}
			}
		});
		return tt;
	}

	/**
	 * Uses selNominal from the last click and lastdisplay, the period the shown tree was built
	 * for.
	 */
	private void hanldeNewCCBreakdown()
	{
		if (selNominal == null)
			return;

		ifrmCostCentreBalances ifrm = new ifrmCostCentreBalances(lastdisplay, selNominal.getCod());
		ifrm.showMe(getDesktopPane());
	}

	private void hanldeNewTranList()
	{
		if (selNominal == null)
			return;

		ifrmNominalTx ifrm = new ifrmNominalTx(lastdisplay, selNominal.getCod(), null);

		ifrm.showMe(getDesktopPane());
	}

	private void handleNewTreeForm()
	{
		// Test if a row/node has been selected or not (-1=unselected)
		int row = treetableNominal.getSelectedRow();

		if (row == -1)
			return;

		// Gets the node of the selected row
		Object node = treetableNominal.getTree().getPathForRow(row).getLastPathComponent();

		System.out.println("Class : " + node.getClass().toString());

		// If the selected node IS the last branch of the tree (ie leaf) : cannot be expanded
		if (model.isLeaf(node))
		{
			Helper.msgBoxE(this, "This account has no subsidiaries", "Cannot Display new tree");
			return;
		} else
		{
			// Note if not last branch of tree, then MUST have subsidiaries
			// The new tree starts from the code of the selected node
			String newcode = model.getNominal(node).getCod();

			// The new frame first picks the current period in its own init. setPeriod then
			// switches it to this frame's period, which rebuilds it through its own displayTree.
			ifrmNewTree newifrm = new ifrmNewTree(newcode);

			newifrm.setPeriod((Period) boxMonth.getSelectedItem());
			newifrm.showMe();
		}
	}

	private void handleDelete()
	{
		// Returns the node (Object) selected
		Object node = treetableNominal.getTree().getPathForRow(treetableNominal.getSelectedRow()).getLastPathComponent();

		// Sets nominal to the selected node
		Nominal nominal = model.getNominal(node);

		// Deletion is allowed only for a leaf with no rows in nltrans, and only after the user
		// confirms.
		if (!nominal.isLeaf())
		{
			Helper.msgBoxE(this,
							"Account '" + nominal.getCod().trim() + "' has subsidiaries",
							"Deletion not allowed");
			return;
		}

		if (hasTransactions(nominal))
		{
			Helper.msgBoxE(this,
							"Account '" + nominal.getCod().trim() + "' has transactions",
							"Deletion not allowed");
			return;
		}

		if (!Helper.msgBoxOKCancel(this, "Are you sure you wish to delete this nominal?", "Delete Nominal?"))
		{
			return;
		}

		// The account is flagged as deleted and saved, not removed. The tree model drops the node
		// only after save succeeds, so a failed save leaves the tree unchanged.
		nominal.setDeleted();

		try
		{
			nominal.save();
			model.nominalDeleted(node);
		} catch (JDataUserException jdue)
		{
			Helper.msgBoxE(this, "Could not delete Nominal", "Delete Failed");
		}

		treetableNominal.invalidate();
		treetableNominal.revalidate();
	}

	private void handleAdd()
	{
		Object node = treetableNominal.getTree().getPathForRow(treetableNominal.getSelectedRow()).getLastPathComponent();
		Nominal currentNominal = model.getNominal(node);

		// validAddSubsidary shows its own message when it refuses.
		if (validAddSubsidary(currentNominal))
		{

			// A null second argument opens the dialog for a new account under currentNominal. The
			// return status is read as soon as setVisible returns; a status of 1 tells the model
			// that the node gained a child.
			dlgNominal nominalFM = new dlgNominal(currentNominal, null);
			DCSUtils.centreMe(getDesktopPane(), nominalFM);
			nominalFM.setVisible(true);

			if (nominalFM.getReturnStatus() == 1)
			{
				model.nominalAdded(node);
			}

			treetableNominal.invalidate();
			treetableNominal.revalidate();
			
			nominalFM = null;
		}
	}

	private void handleEdit()
	{
		Object node = treetableNominal.getTree().getPathForRow(treetableNominal.getSelectedRow()).getLastPathComponent();
		Nominal currentNominal = model.getNominal(node);

		Object parent = null;
		// The parent is the second-to-last entry of the selected row's path. For the root it stays
		// null, and the dialog gets no parent.
		Object[] fullPath = treetableNominal.getTree().getPathForRow(treetableNominal.getSelectedRow()).getPath();
		if (fullPath.length > 1)
			parent = fullPath[fullPath.length - 2];

		Nominal parentNominal = null;

		if (parent != null)
		{
			parentNominal = model.getNominal(parent);

		}

		dlgNominal nominalFM = new dlgNominal(parentNominal, currentNominal);
		DCSUtils.centreMe(getDesktopPane(), nominalFM);
		nominalFM.setVisible(true);

		// A status of 1 means the account changed, so the model refreshes that node.
		if (nominalFM.getReturnStatus() == 1)
		{
			model.reload(node);
		}

		treetableNominal.invalidate();
		treetableNominal.revalidate();
		
		nominalFM = null;
	}

	/**
	 * Moves the cut account under the selected one. Checks run first: both accounts must be
	 * trading or both non-trading, and the destination must have no transactions.
	 */
	private void handlePaste()
	{
		Object pasteNode = treetableNominal.getTree().getPathForRow(treetableNominal.getSelectedRow()).getLastPathComponent();

		Nominal cutNominal = model.getNominal(cutNominalNode);
		Nominal pasteToNominal = model.getNominal(pasteNode);

		String cutCode = cutNominal.getCod();
		String pasteCode = pasteToNominal.getCod();

		PreparedStatement s = null;
		ResultSet r = null;

		try
		{
			String msg = null;

			// can only paste trading from trading
			if (cutNominal.isTrading())
			{
				if (!pasteToNominal.isTrading())
				{
					msg = "Account to be moved '" + cutCode
									+ "' is a trading account (ie has cost centres).\n" + "Destination '" + pasteCode
									+ "' does not.";
				}

			} else
			{
				if (pasteToNominal.isTrading())
				{
					msg = "Destination '" + pasteCode
									+ "' is a trading account (ie has cost centres).\n" + "Account to be moved '" + cutCode
									+ "' does not.";
				}
			}

			if (msg != null)
			{
				Helper.msgBoxI(this, msg, "Cannot paste");
				return;
			}

			if (hasTransactions(pasteToNominal))
			{
				Helper.msgBoxI(this,
								"Cannot paste to '" + pasteToNominal.getCod() + "'. It has transactions",
								"Cannot paste");
				return;
			}

			// upd_nmnl_tree_impl is called first. Its first column is a status, and any nonzero
			// value aborts with the message from its second column before any row is changed.
			Connection c = DBConnection.getConnection();

			s = c.prepareCall("{call upd_nmnl_tree_impl(?, ?)}");
			s.setString(1, cutNominal.getCod());
			s.setString(2, pasteToNominal.getCod());

			r = s.executeQuery();
			r.next();

			if (r.getInt(1) != 0)
			{
				throw new JDataUserException(r.getString(2));
			}

			// The parent change and the two child counts are saved in one transaction, so they
			// commit or roll back together.
			DBConnection.startTransaction();

			if (!cutNominal.isnullParent())
			{
				Nominal oldParent = Nominal.findbyPK(cutNominal.getParent());

				// Leafs holds a child count. Moving a child out of a parent with 3 leaves it with
				// 2, and a destination with 0 becomes 1.
				oldParent.setLeafs(new Short((short) (oldParent.getLeafs() - 1)));

				oldParent.save();
			}

			cutNominal.setParent(pasteToNominal.getCod());
			cutNominal.save();

			pasteToNominal.setLeafs(new Short((short) (pasteToNominal.getLeafs() + 1)));
			pasteToNominal.save();

			DBConnection.commit();

			// After the commit the tree model mirrors the move: the node is removed from its old
			// place, and the destination is told it gained a child.
			model.nominalDeleted(cutNominalNode);
			model.nominalAdded(pasteNode);

			treetableNominal.invalidate();
			treetableNominal.revalidate();
			
			cutNominal = null;
		} catch (SQLException e)
		{
			DBConnection.rollback();
			e.printStackTrace();
			Helper.msgBoxE(this, "An error occurred while moving the Nominal", "Paste Failed");
			return;
		} catch (JDataUserException jdue)
		{
			DBConnection.rollback();
			jdue.printStackTrace();
			Helper.msgBoxE(this, "An error occurred while moving the Nominal", "Paste Failed");
			return;
		} finally
		{
			Helper.close(r);
			Helper.close(s);
		}

	}

	/**
	 * Counts nltrans rows for the account's code, and any nonzero count means the account has
	 * transactions. SQL errors become JDataRuntimeException, so callers do not catch them.
	 */
	private boolean hasTransactions(Nominal n)
	{
		PreparedStatement s = null;
		ResultSet r = null;

		try
		{
			s = DBConnection.getConnection().prepareStatement(	"select count(*) from nltrans where cod=?");
			s.setString(1, n.getCod());
			r = s.executeQuery();
			r.next();

			return r.getInt(1) != 0;
		} catch (SQLException e)
		{
			e.printStackTrace();
			throw new JDataRuntimeException("Error retrieving transaction count", e);
		} finally
		{
			Helper.close(r);
			Helper.close(s);
		}
	}

	/**
	 * A double-click stores the selected row and account for the menu actions. For a leaf, it also
	 * opens the account's transaction list.
	 */
	private void handleDoubleClick()
	{
		selrow = treetableNominal.getSelectedRow();

		if (selrow == -1)
		{
			return;
		}

		Object node = treetableNominal.getTree().getPathForRow(treetableNominal.getSelectedRow()).getLastPathComponent();

		selNominal = model.getNominal(node);

		if (selNominal == null)
		{
			return;
		}

		if (selNominal.isLeaf())
			hanldeNewTranList();
	}

	/**
	 * Stores the selection, then enables each popup item for that account before showing the menu
	 * at the click point.
	 */
	private void handleRClick(int x, int y)
	{
		selrow = treetableNominal.getSelectedRow();

		if (selrow == -1)
		{
			return;
		}

		Object node = treetableNominal.getTree().getPathForRow(treetableNominal.getSelectedRow()).getLastPathComponent();

		selNominal = model.getNominal(node);

		if (selNominal == null)
		{
			return;
		}

		// Cost-centre breakdown is offered only for a trading account when no cost-centre filter
		// is active. Transactions are offered only for leaves, a new tree only for non-leaves, and
		// Cut only for an account with a parent.
		mnuCC.setEnabled(costcentre == null && selNominal.isTrading());
		mnuTrans.setEnabled(selNominal.isLeaf());
		mnuNew.setEnabled(!selNominal.isLeaf());
		mnuPaste.setEnabled(enablePaste(node));
		mnuDelete.setEnabled(!selNominal.isnullParent());
		mnuCut.setEnabled(!selNominal.isnullParent());
		// This later call sets Delete's final state from the model.
		mnuDelete.setEnabled(model.isDeleteable(node));

		popupMenu.show(treetableNominal, x, y);
	}

	/**
	 * Paste needs a cut node, a destination outside the cut node's own subtree, and a destination
	 * other than the cut node's current parent.
	 */
	private boolean enablePaste(Object selectedNode)
	{
		if (cutNominalNode == null)
		{
			return false;
		}

		// can't paste on top of yourself
		Object[] path = model.getPathToRoot(selectedNode);

		for (int i = 0; i < path.length; i++)
		{
			if (path[i] == cutNominalNode)
			{
				return false;
			}
		}

		Nominal cutNominal = model.getNominal(cutNominalNode);

		// can't paste to the current parent
		if (!cutNominal.isnullParent())
		{
			// The current parent is looked up by code, so the comparison below is by account code.
			Nominal currentParent = Nominal.findbyPK(cutNominal.getParent());
			Nominal prospectiveParent = model.getNominal(selectedNode);

			if (currentParent.getCod().equals(prospectiveParent.getCod()))
			{
				return false;
			}
		}

		return true;
	}

	private void handleCC()
	{
		// With no combo selection, nothing changes.
		if (comboCC.getSelectedIndex() == -1)
			return;

		// a null cost centre means no cost centre filter
		CostCentre cc = comboCC.getCostCentre();

		if (cc == null)
		{
			costcentre = null;
		} else
		{
			costcentre = cc.getCod();
		}

		displayTree();
	}

	private void handleExpand()
	{
		// Important : need displayed tree 1st
		JTree tree = this.tt.getTree();

		int crow = 0;
		// getRowCount is read on every pass because each expansion adds the node's children as
		// rows below it. A root with two children grows from 1 row to 3 when row 0 expands, and
		// the loop then reaches those children.
		while (crow < tree.getRowCount())
		{
			tree.expandRow(crow++);
		}
	}

	/**
	 * A subsidiary may be added only when the account has no transactions and is not named in
	 * pdesc or in product's sales, purchase or stock nominal columns. Each refusal shows its own
	 * message and returns false; true is returned only after all three checks pass.
	 */
	private boolean validAddSubsidary(Nominal currentNominal)
	{
		// The pdesc and product queries bind this trimmed code.
		String nominalCode = currentNominal.getCod().trim();
		String productQuery = new String();
		ResultSet rs = null;
		BigDecimal count = BigDecimal.valueOf(0);
		BigDecimal ZERO = BigDecimal.valueOf(0);
		boolean status = false;

		if (hasTransactions(currentNominal))
		{
			Helper.msgBoxE(this,
							"Account '" + nominalCode + "' has transactions.",
							"Addition not allowed");
			return false;
		}

		// check if in pdesc
		productQuery = "select count(*) as count from pdesc "
						+ "where nominal = ? ";

		try
		{
			PreparedStatement ps = DBConnection.getConnection().prepareStatement(productQuery);
			ps.setString(1, nominalCode);
			rs = ps.executeQuery();

			rs.next();

			count = rs.getBigDecimal("count");

			// A count other than zero means the account is referenced.
			if (!count.equals(ZERO))
			{

				status = false;
				Helper.msgBoxE(this,
								"This Account is a target for updates from Plant Descriptions.",
								"Addition not Allowed");
				return status;
			}

		} catch (SQLException SErr)
		{
			throw new RuntimeException("Unable to Get Count from Pdesc", SErr);
		} finally
		{
			Helper.killResultSetandStatement(rs);
		}

		// check if in product
		productQuery = "select count(*) as count from product "
						+ "where sales_nominal = ? " + "or  purchase_nominal = ? "
						+ "or  stock_nominal = ? ";

		rs = null;

		try
		{
			PreparedStatement ps = DBConnection.getConnection().prepareStatement(productQuery);
			ps.setString(1, nominalCode);
			ps.setString(2, nominalCode);
			ps.setString(3, nominalCode);
			rs = ps.executeQuery();

			rs.next();

			count = rs.getBigDecimal("count");

			if (!count.equals(ZERO))
			{ // found the nominal

				status = false;
				Helper.msgBoxE(this,
								"This Account is a target for updates from Consumables.",
								"Addition not Allowed");
				return status;
			}
			status = true;
			return status;

		} catch (SQLException SErr)
		{
			throw new RuntimeException("Unable to Get Count from Product", SErr);
		} finally
		{
			Helper.killResultSetandStatement(rs);
		}

	}

	// Variables declaration - do not modify
	private JComboBox boxMonth;

	private JButton btnExpand;

	private ComboCostCentre comboCC;

	private JPanel jPanel1;

	private JPanel jPanel2;

	private JPanel jPanel4;

	private JScrollPane jScrollPane1;

	private JSeparator jSeparator1;

	private JSeparator jSeparator2;

	private JLabel lblCC;

	private JLabel lblMon;

	private JPanel mainPanel;

	private JMenuItem mnuAddSubsidiary;

	private JMenuItem mnuCC;

	private JMenuItem mnuCut;

	private JMenuItem mnuDelete;

	private JMenuItem mnuEdit;

	private JMenuItem mnuNew;

	private JMenuItem mnuPaste;

	private JMenuItem mnuTrans;

	private PanelReportIcons panelReports;

	private JPopupMenu popupMenu;

	private JToolBar tbrControls;

	/**
	 * The table now shown; it is reassigned on each rebuild.
	 */
	private JTreeTable treetableNominal;
	// End of variables declaration

	private class MyReportable extends AbstractReportable
	{
		/**
		 * Builds a new report on each call from the rows visible at that moment, labelled with the
		 * period selected in boxMonth.
		 */
		public DCSReportJfree8 getReport()
		{
			rpt = new rptNominal();
			buildReportModel();
			rpt.setTableModel(myReportModel);
			
		    Period selperiod = (Period) boxMonth.getSelectedItem();
			rpt.addProperty("Period", (String)selperiod.toString());
		
			return rpt;
		}
	}
}
