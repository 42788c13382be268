/*
 * Shows a purchase ledger transaction summary for a chosen period in a table, with a matching
 * rptPurchaseControl report for the icon panel. init fills the combo with the 24 months up to the
 * current period and sets up the "This period only" box. A combo selection goes through
 * handlePeriodSelect, which stores the period and sets whether that box may be changed. Load goes
 * through loadData and displayData, which fetch the summary from PurchaseLedger using that period
 * and the box's state, then refill the table and build a new report. A double click on a summary
 * row opens ifrmPLedgerTrans for that row's transaction key with the same period and restriction.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.rptPurchaseControl;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

/*
 * This gives the users the choice of selecting between
 * the current period covering the data in the whole or prior data base
 * or just the data is this single period.
 */
public class ifrmPurchaseControl extends DCSInternalFrame
{
    /**
     * Report source for pnlReportIcons; it reads rpt when asked, so it follows the latest load.
     */
    private Reportable            reportable            = new MyReportable();
	private static final String PAGENAME = "ie.galrirel.accounts.purchasesUI.ifrmPurchaseControl";
    /**
     * Static, so every open instance of this frame shares one model: a load in any window replaces
     * what handleDrillDown reads in all of them.
     */
    private static DCSTableModel	model = null;
    /**
     * Set when a period is selected and again by displayData; loadData reads it and it is passed
     * on to the detail window.
     */
    private        Period 		thisPeriod = null;
    private rptPurchaseControl	rpt;
    
    public static ifrmPurchaseControl newIFrame()
	{
		return new ifrmPurchaseControl();
    }

	public String getStringKey()
	{
		return PAGENAME;
	}

	public String getMenuName()
	{
	    // Built from the current combo selection, which may differ from the period last loaded.
	    Period o = (Period)comboPeriod.getSelectedItem();
	    String menuname = "PLedger Control";
	    if( o != null)
		menuname = menuname + " [" + o.toString() + "]";

		return menuname;
    }
    
    private ifrmPurchaseControl()
	{
		super();
		initComponents();
		init();
    }
    
    private void init()
	{
	    Period to = null;
	    to = Pparams.getCurrentPeriod();
	    // Example: with the current period at month M, the list covers M minus 24 months through
	    // M.
	    Period from = to.addMonths( -24);
	    ComboBoxModel	aModel = Period.modelGetCBM(
			    from,
			    to);
	    comboPeriod.setModel( aModel);
	    comboPeriod.setSelectedItem( to);
	    // Runs after the selection above, so whatever handlePeriodSelect set through the item
	    // listener is overwritten and the box starts ticked.
	    chkRestricted.setSelected( true);

		//-----------------------------------------------------------------
		// If we are not using multiple periods the restriction choice
		// is hidden.
		//------------------------------------------------------------------
		if (!SystemConfiguration.usingMultiplePeriods())
		{
			// Hidden when multiple periods are off. handlePeriodSelect then always ticks and locks
			// it, because its unlock branch needs multiple periods.
			chkRestricted.setVisible(false);
		}

	}

	private void handlePeriodSelect()
	{
	    int row = comboPeriod.getSelectedIndex();
	    // -1 means the combo has no selection.
	    if (row == -1 )
		return;

	    thisPeriod = (Period) comboPeriod.getSelectedItem();

		//-----------------------------------------------------------------
		// We can only do the restricted thing for the current period if
		// we are allowing for multiplePeriods.
		//-----------------------------------------------------------------
		if (thisPeriod.equals(Pparams.getCurrentPeriod()) &&
				SystemConfiguration.usingMultiplePeriods())
		{
		chkRestricted.setSelected(false);
		chkRestricted.setEnabled(true);
	    }
	    else
		{	
		chkRestricted.setSelected(true);
		chkRestricted.setEnabled(false);
	    }
	}

	private void loadData()
	{
	    
	    // Loads whatever period the last selection stored in thisPeriod.
	    displayData( thisPeriod);
	    
	    
	}

	private void displayData(Period period)
	{
	    
	    	    
	    // The box's state picks between the restricted summary for this period alone and the wider
	    // one.
	    model = PurchaseLedger.modelPeriodTranSummary( period, chkRestricted.isSelected());
	    tblSummary.setModel( model);
	    // A new report per load, carrying the same model the table shows.
	    rpt = new rptPurchaseControl();
	    rpt.setTableModel( model);
	    thisPeriod = period;
	    // The Period property is added to the report only when the combo has a selection.
	    if( comboPeriod.getSelectedItem() != null)
		{ rpt.addProperty("Period", comboPeriod.getSelectedItem());
		}
	    pnlReportIcons.setReportSource( reportable);
	    // The icons are enabled after every load, including one that returns no rows.
	    pnlReportIcons.setEnabled( true);
	}

	private void handleDrillDown()
	{
	    int row = tblSummary.getSelectedRow();
	    // Nothing to drill into if no row is selected or nothing has been loaded yet.
	    if (row == -1 || model == null)
		return;

	    // The hidden shadow value in column 0 holds the row's key. Only Integer keys open the
	    // detail window; any other row is ignored.
	    Object  typ = model.getShadowValueAt( row, 0);
	    // The displayed text of column 0 is passed on as the label for the detail window.
	    String s = ((String)model.getValueAt( row, 0));
	    if( typ instanceof Integer)
		{

		try
		{
		Integer i = (Integer)typ;
		
		
		
		// The detail window gets the same period and restriction as the summary, so its rows match
		// the totals shown.
		ifrmPLedgerTrans ifrm = 
		    ifrmPLedgerTrans.newIFrame( thisPeriod, i, s, chkRestricted.isSelected());
		    
		ifrm.showMe( true);
		}
		catch( NumberFormatException nfe){}
	    }
	}

	//Inner Class.
    private class MyReportable extends AbstractReportable
	{
	    public DCSReportJfree8 getReport()
		{
		return rpt;
	    }
	}

	private void initComponents() {
		toolbar = new JToolBar();
		pnlReportIcons = new PanelReportIcons();
		panelSummary = new JPanel();
		jScrollPane1 = new JScrollPane();
		tblSummary = new JTable();
		panelPeriod = new JPanel();
		comboPeriod = new JComboBox();
		chkRestricted = new JCheckBox();
		btnLoad = new JButton();
		btnClose = new JButton();

		getContentPane().setLayout(new GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Purchase Ledger Control");
		toolbar.setFloatable(false);
		toolbar.add(pnlReportIcons);

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.NORTH;
		gridBagConstraints1.weightx = 1.0D;
		getContentPane().add(toolbar, gridBagConstraints1);

		panelSummary.setLayout(new GridBagLayout());

		panelSummary.setBorder(BorderFactory.createTitledBorder("Transaction Summary"));
		// Four-row blank placeholder with String, Integer and Double columns, none of them
		// editable, until the first load replaces the model.
		tblSummary.setModel(new DefaultTableModel(
				new Object[][] { { null, null, null }, { null, null, null },
						{ null, null, null }, { null, null, null } },
				new String[] { "Transaction", "Transaction Count", "Total" }) {
			Class[] types = { String.class, Integer.class, Double.class };
			boolean[] canEdit = { false, false, false };

			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});

		tblSummary.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				tblSummaryMouseClicked(evt);
			}

		});

		jScrollPane1.setViewportView(tblSummary);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.weighty = 1.0D;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		panelSummary.add(jScrollPane1, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.weighty = 0.8D;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(panelSummary, gridBagConstraints1);

		panelPeriod.setLayout(new GridBagLayout());

		panelPeriod.setBorder(BorderFactory.createTitledBorder("Period"));
		comboPeriod.setFont(new Font("Dialog", Font.PLAIN, 11));
		comboPeriod.setMinimumSize(new Dimension(150, 25));
		comboPeriod.setPreferredSize(new Dimension(150, 25));
		// Selection changes are handled by this item listener; the action listener below does
		// nothing.
		comboPeriod.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				comboPeriodItemStateChanged(evt);
			}

		});

		comboPeriod.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				comboPeriodActionPerformed(evt);
			}

		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		panelPeriod.add(comboPeriod, gridBagConstraints1);

		chkRestricted.setText("This period only");
		chkRestricted.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkRestricted.setMargin(new Insets(0, 0, 0, 0));
		chkRestricted.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				chkRestrictedItemStateChanged(evt);
			}

		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		panelPeriod.add(chkRestricted, gridBagConstraints1);

		btnLoad.setText("Load");
		btnLoad.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnLoadActionPerformed(evt);
			}

		});

		gridBagConstraints1 = new GridBagConstraints();
		// Default constraints put the Load button right after the check box in the same row.
		panelPeriod.add(btnLoad, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.weighty = 0.1D;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(panelPeriod, gridBagConstraints1);

		btnClose.setIcon(
				new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
		btnClose.setText("Close");
		btnClose.setMargin(new Insets(2, 2, 2, 2));
		btnClose.setMaximumSize(new Dimension(80, 20));
		btnClose.setMinimumSize(new Dimension(80, 20));
		btnClose.setPreferredSize(new Dimension(80, 20));
		btnClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCloseActionPerformed(evt);
			}

		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.insets = new Insets(6, 0, 7, 0);
		getContentPane().add(btnClose, gridBagConstraints1);

		pack();
	}

	private void btnLoadActionPerformed(java.awt.event.ActionEvent evt) {
		loadData();
	}

	private void chkRestrictedItemStateChanged(java.awt.event.ItemEvent evt) {
	}

	private void comboPeriodItemStateChanged(java.awt.event.ItemEvent evt) {
		handlePeriodSelect();
	}

	private void tblSummaryMouseClicked(java.awt.event.MouseEvent evt) {
		// Even click counts drill down: a second or fourth click opens the detail window, a third
		// does not.
		if (evt.getClickCount() % 2 == 0) {
			handleDrillDown();
		}
	}

	private void btnCloseActionPerformed(java.awt.event.ActionEvent evt) {
		// Closing disposes of the frame; the static model stays set for other instances.
		dispose();
	}

	private void comboPeriodActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private javax.swing.JButton btnClose;
	private javax.swing.JButton btnLoad;
	private javax.swing.JCheckBox chkRestricted;
	private javax.swing.JComboBox comboPeriod;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JPanel panelPeriod;
	private javax.swing.JPanel panelSummary;
	private ie.galrirel.beans.PanelReportIcons pnlReportIcons;
	private javax.swing.JTable tblSummary;
	private javax.swing.JToolBar toolbar;
 
 
}// ifrmPurchaseControl
