/*
 * Shows purchase turnover figures in a read-only table and lets the user print, preview or email
 * them as a report. On construction a table model is fetched from a new ProcessPurchaseTurnover
 * and handed to both the on-screen table and the PurchaseTurnoverReport field. Toolbar buttons go
 * through small ActionPerformed methods to handlePrint, handlePrintPreview and handleEmail, each
 * of which delegates to that report. Close disposes the frame. Instances come only from newIFrame,
 * which returns a frame found under PAGENAME by reuseFrame when there is one.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.accounts.purchases.ProcessPurchaseTurnover;
import ie.galrirel.report.PurchaseTurnoverReport;

import javax.swing.table.TableModel;

public class ifrmPurchaseTurnover 
	extends ie.galrirel.common.DCSInternalFrame
{
	
	/**
	 * Created by a field initializer, so it already exists when the constructor body calls
	 * resetTableData and hands the model to it.
	 */
	private PurchaseTurnoverReport pTurnoverReport = new PurchaseTurnoverReport();
	/**
	 * Model shared by the details table and the report; assigned only in resetTableData.
	 */
	private TableModel tm;

	
	/**
	* Key under which this frame is looked up for reuse.
	*/
	private static final String PAGENAME = "ie.galrirel.accounts.purchasesUI.ifrmPurchaseTurnover";

	/**
	* Private Constructor.
	*/
	private ifrmPurchaseTurnover()
	{
		// Order matters: resetTableData reaches into panelDetailsTable, which stays null until
		// initComponents creates it.
		initComponents();
		this.resetTableData();
	}
	
	/**
	* Returns an open frame of this class if one can be reused,
	* otherwise a new one.
	*/
	public static ifrmPurchaseTurnover newIFrame()
	{
		// The cast expects this class under PAGENAME; anything else stored there would throw
		// ClassCastException.
		ifrmPurchaseTurnover ifrm = (ifrmPurchaseTurnover)reuseFrame(PAGENAME);
		// Only a new frame runs the constructor. resetTableData is private and is called only from
		// there, so a reused frame keeps the rows it loaded when first built.
		if(ifrm == null)
		{
			return new ifrmPurchaseTurnover();
		}
		return(ifrm);
	}
	
	/**
	* Used to access this JInternalFrames StringKey.
	*/
	public String getStringKey()
	{
		return(PAGENAME);
	}
	
	private void resetTableData()
	{
		tm = getTableModelDetails();
		// Hiding the panel's icon, delete, new and edit controls leaves the table as a view only.
		this.panelDetailsTable.setIconsVisible(false);
		this.panelDetailsTable.setDeleteVisible(false);
		this.panelDetailsTable.setNewVisible(false);
		this.panelDetailsTable.setEditVisible(false);
		
		// The table and the report receive the same model instance, so the rows shown and the rows
		// printed come from one source.
		this.panelDetailsTable.getTable().setModel(tm);
		
		pTurnoverReport.setTableModel(tm);
	}
	
	private TableModel getTableModelDetails()
	{
		// A new ProcessPurchaseTurnover is made on each call, and its populated model is returned
		// as is.
		ProcessPurchaseTurnover pTurnover = new ProcessPurchaseTurnover();
		return pTurnover.getPopulatedTM();
	}
	
	private void handlePrintPreview()
	{
		pTurnoverReport.previewPDF();
	}
	
	//========================================================
	// Start of Event Handler Methods
	//========================================================

	private void handlePrint()
	{
		pTurnoverReport.printPDF(false);
	}
	
	
	private void handleEmail()
	{
		// Passes this frame's desktop pane to the report. JInternalFrame.getDesktopPane returns
		// null when the frame is not inside a desktop.
		pTurnoverReport.sendByEmail(getDesktopPane());
	}
	
	
	// ---------------------------------------------------
	// Start of Components
	// ---------------------------------------------------

	private void initComponents()
	{
		java.awt.GridBagConstraints gridBagConstraints;

		buttonGroup1 = new javax.swing.ButtonGroup();
		jToolBar62 = new javax.swing.JToolBar();
		jButton231 = new javax.swing.JButton();
		btnPrint = new javax.swing.JButton();
		btnPrintPreview = new javax.swing.JButton();
		jButton1 = new javax.swing.JButton();
		jSeparator91 = new javax.swing.JSeparator();
		panelButton = new javax.swing.JPanel();
		btnClose = new javax.swing.JButton();
		panelDetailsTable = new ie.galrirel.beans.PanelDetailsTable();

		getContentPane().setLayout(new java.awt.GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Print Purchase Turnover");
		// A non-floatable toolbar cannot be dragged out, so it stays fixed in row 0.
		jToolBar62.setFloatable(false);
		jButton231.setIcon(new javax.swing.ImageIcon("C:\\dcs\\toolbarButtonGraphics\\general\\Print16.gif"));
		jToolBar62.add(jButton231);

		btnPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
		btnPrint.setToolTipText("Print Statement To Default System Printer");
		btnPrint.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnPrintActionPerformed(evt);
			}
		});

		jToolBar62.add(btnPrint);

		btnPrintPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		btnPrintPreview.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnPrintPreviewActionPerformed(evt);
			}
		});

		jToolBar62.add(btnPrintPreview);

		jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
		jButton1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButton1ActionPerformed(evt);
			}
		});

		jToolBar62.add(jButton1);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(jToolBar62, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		getContentPane().add(jSeparator91, gridBagConstraints);

		btnClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnClose.setText("Close");
		btnClose.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnCloseActionPerformed(evt);
			}
		});

		// panelButton keeps JPanel's default FlowLayout, and with no fill set the panel sits
		// centred in row 3 at its preferred size.
		panelButton.add(btnClose);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		// Row 3 lies below the table in row 2 even though it is added first, because GridBagLayout
		// places cells by gridy, not by add order.
		getContentPane().add(panelButton, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		// The table is the only cell with weights, so all extra width and height from resizing
		// goes to it.
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(panelDetailsTable, gridBagConstraints);

		// Must follow the last add, since pack sizes the frame from the preferred sizes of the
		// components added above.
		pack();
	}

	private void btnPrintActionPerformed(java.awt.event.ActionEvent evt)
	{
		handlePrint();
	}

	private void btnPrintPreviewActionPerformed(java.awt.event.ActionEvent evt)
	{
		handlePrintPreview();
	}

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
	{
		handleEmail();
	}

	private void btnCloseActionPerformed(java.awt.event.ActionEvent evt)
	{
		// dispose closes this internal frame and releases it, ending the view.
		this.dispose();
	}

	
	// Variables declaration
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JButton btnClose;
	private javax.swing.JButton btnPrint;
	private javax.swing.JButton btnPrintPreview;
	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButton231;
	private javax.swing.JSeparator jSeparator91;
	private javax.swing.JToolBar jToolBar62;
	private javax.swing.JPanel panelButton;
	private ie.galrirel.beans.PanelDetailsTable panelDetailsTable;
	// End of variables declaration
	
		
}
