/*
 * Shows purchase turnover in a read-only, sortable table and lets the user print, preview or email
 * it as a report. The constructor builds the components and then loads the data once. A
 * ProcessPurchaseTurnover model wrapped in a TableSorter becomes the model of both the on-screen
 * table and the PurchaseTurnoverReport, so the toolbar actions work on the same model object the
 * user sees. Frames come from newIFrame, which returns an already open one when reuseFrame finds
 * it.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.accounts.purchases.ProcessPurchaseTurnover;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.TableSorter;
import ie.galrirel.report.PurchaseTurnoverReport;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

public class ifrmPurchaseTurnover extends DCSInternalFrame
{

	/**
	 * Created with the frame and given its table model in resetTableData; the print, preview and
	 * email handlers all act on it.
	 */
	private PurchaseTurnoverReport pTurnoverReport = new PurchaseTurnoverReport();
	/**
	 * The same sorter instance is set on the table and on the report.
	 */
	private TableSorter tm;
	private static final String PAGENAME = "ie.galrirel.accounts.purchasesUI.ifrmPurchaseTurnover";

	/** Creates new form ifrmPurchaseTurnover */
	private ifrmPurchaseTurnover()
	{
		initComponents();
		// Must follow initComponents, because it uses panelDetailsTable.
		resetTableData();
	}

	/**
	 * If an instance of the frame already exists then reuse that one
	 * 
	 * @return the form
	 */
	public static ifrmPurchaseTurnover newIFrame()
	{
		ifrmPurchaseTurnover ifrm =
				(ifrmPurchaseTurnover) reuseFrame(PAGENAME);
		// A reused frame keeps the data it loaded when it was first created.
		return (ifrm == null ? new ifrmPurchaseTurnover() : ifrm);
	}

	public String getStringKey()
	{
		return PAGENAME;
	}

	/**
	 * Hides the panel's icons and its new, edit and delete buttons so the table is view only, then
	 * installs the model on both the table and the report.
	 */
	private void resetTableData()
	{
		tm = getTableModelDetails();
		panelDetailsTable.setIconsVisible(false);
		panelDetailsTable.setDeleteVisible(false);
		panelDetailsTable.setNewVisible(false);
		panelDetailsTable.setEditVisible(false);
		panelDetailsTable.getTable().setModel(tm);
		pTurnoverReport.setTableModel(tm);
	}

	/**
	 * Get purchase turnover table model
	 * 
	 * @return the model
	 */
	private TableSorter getTableModelDetails()
	{
		ProcessPurchaseTurnover pTurnover = new ProcessPurchaseTurnover();
		TableSorter sorter = new TableSorter(pTurnover.getPopulatedTM());
		sorter.addMouseListenerToHeaderInTable(panelDetailsTable.getTable());
		return sorter;
	}

	private void handlePrintPreview()
	{
		pTurnoverReport.previewPDF();
	}

	private void handlePrint()
	{
		pTurnoverReport.printPDF(false);
	}

	private void handleEmail()
	{
		// Passes the frame's desktop pane to the report's email call.
		pTurnoverReport.sendByEmail(getDesktopPane());
	}

	/**
	 * Lays out the content pane as the toolbar (row 0), a separator (row 1), the details table
	 * (row 2, taking all spare space) and the Close button panel (row 3).
	 */
	private void initComponents()
	{
		buttonGroup1 = new ButtonGroup();
		jToolBar62 = new JToolBar();
		jButton231 = new JButton();
		btnPrint = new JButton();
		btnPrintPreview = new JButton();
		jButton1 = new JButton();
		jSeparator91 = new JSeparator();
		panelButton = new JPanel();
		btnClose = new JButton();
		panelDetailsTable = new PanelDetailsTable();
		getContentPane().setLayout(new GridBagLayout());
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Print Purchase Turnover");
		jToolBar62.setFloatable(false);
		jButton231.setIcon(new ImageIcon(
				"C:\\dcs\\toolbarButtonGraphics\\general\\Print16.gif"));
		jToolBar62.add(jButton231);
		btnPrint.setIcon(new ImageIcon(getClass().getResource(
				"/toolbarButtonGraphics/general/Print16.gif")));
		btnPrint.setToolTipText("Print Statement To Default System Printer");
		btnPrint.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnPrintActionPerformed(evt);
			}
		});
		jToolBar62.add(btnPrint);
		btnPrintPreview.setIcon(new ImageIcon(getClass().getResource(
				"/toolbarButtonGraphics/general/PrintPreview16.gif")));
		btnPrintPreview.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnPrintPreviewActionPerformed(evt);
			}
		});
		jToolBar62.add(btnPrintPreview);
		jButton1.setIcon(new ImageIcon(getClass().getResource(
				"/toolbarButtonGraphics/general/SendMail16.gif")));
		jButton1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButton1ActionPerformed(evt);
			}
		});
		jToolBar62.add(jButton1);
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(jToolBar62, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(jSeparator91, gridBagConstraints);
		btnClose.setIcon(new ImageIcon(getClass().getResource(
				"/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnClose.setText("Close");
		btnClose.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnCloseActionPerformed(evt);
			}
		});
		panelButton.add(btnClose);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		getContentPane().add(panelButton, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(panelDetailsTable, gridBagConstraints);
		pack();
	}

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
	{
		handleEmail();
	}

	private void btnPrintActionPerformed(java.awt.event.ActionEvent evt)
	{
		handlePrint();
	}

	private void btnPrintPreviewActionPerformed(java.awt.event.ActionEvent evt)
	{
		handlePrintPreview();
	}

	private void btnCloseActionPerformed(java.awt.event.ActionEvent evt)
	{
		dispose();
	}

	private JButton btnClose;
	private JButton btnPrint;
	private JButton btnPrintPreview;
	private ButtonGroup buttonGroup1;
	private JButton jButton1;
	private JButton jButton231;
	private JSeparator jSeparator91;
	private JToolBar jToolBar62;
	private JPanel panelButton;
	private PanelDetailsTable panelDetailsTable;
}
