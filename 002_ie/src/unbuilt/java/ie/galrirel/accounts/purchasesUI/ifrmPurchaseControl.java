/*
 * Shows a purchase ledger summary for one accounting period, one table row per transaction type
 * with its count and total, and opens the matching transactions when a row is double-clicked.
 * Choosing a period in the combo runs handlePeriodSelect and then displayData, which replaces the
 * table model, builds a fresh report over it and records the period. The report icons reach that
 * report through MyReportable, which hands back whatever rpt holds when asked. Drill-down reads
 * the model and the period that displayData last set.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.rptPurchaseControl;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;

/**
 * Each call to newIFrame builds a separate frame, since the constructor is private and nothing is
 * reused.
 */
public class ifrmPurchaseControl extends DCSInternalFrame { 

	//This is the instance of the reportable that registered with reporting(PanelReportIcons)
	private Reportable reportable = new MyReportable();
			
	/**
	 * Returned by getStringKey as this frame's key.
	 */
	private static final String PAGENAME = 
						"ie.galrirel.accounts.purchasesUI.ifrmPurchaseControl";
		
	/**
	 * Set only by displayData; handleDrillDown reads both display and shadow values from it, so it
	 * must match what the table shows.
	 */
	private DCSTableModel model = null;
	
	/**
	 * Period behind the rows now shown, passed on to the drill-down frame.
	 */
	private Period thisPeriod = null;
	/**
	 * Rebuilt on each period change and handed out by MyReportable.getReport.
	 */
	private rptPurchaseControl rpt;
		
    private ifrmPurchaseControl() {
		super();
		initComponents();
		// Runs after initComponents because it fills comboPeriod, which must already exist.
		init();
	}

	 /**
	  * @return A new instance of the frame.
	  */

	public static ifrmPurchaseControl newIFrame()  {
		return new ifrmPurchaseControl();
	}
	
	public String getStringKey() {
		return PAGENAME;
	}
	
	/**
	 * Adds the chosen period to the label, e.g. "PLedger Control [" + period + "]"; with nothing
	 * selected it is just "PLedger Control".
	 */
	public String getMenuName() {
		Period period = (Period)comboPeriod.getSelectedItem();
		  
		  String menuname = "PLedger Control";
		  if (period != null)
			  menuname += " [" + period.toString()+"]";
		  
		  return menuname;
	  }
	

	
    private void initComponents() {//GEN-BEGIN:initComponents
        toolbar = new javax.swing.JToolBar();
        pnlReportIcons = new ie.galrirel.beans.PanelReportIcons();
        panelSummary = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblSummary = new javax.swing.JTable();
        panelPeriod = new javax.swing.JPanel();
        comboPeriod = new javax.swing.JComboBox();
        btnClose = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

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
        gridBagConstraints1.weightx = 1.0;
        getContentPane().add(toolbar, gridBagConstraints1);

        panelSummary.setLayout(new java.awt.GridBagLayout());

        panelSummary.setBorder(new javax.swing.border.TitledBorder("Transaction Summary"));
        // Four empty placeholder rows with fixed column types and no editable cells; displayData
        // replaces this model once a period is chosen.
        tblSummary.setModel(new javax.swing.table.DefaultTableModel(
        	new Object [][] {
        		{null, null, null},
        		{null, null, null},
        		{null, null, null},
        		{null, null, null}
        	},
        	new String [] {
        		"Transaction", "Transaction Count", "Total"
        	}
        ) {
        	Class[] types = new Class [] {
        		java.lang.String.class, java.lang.Integer.class, java.lang.Double.class
        	};
        	boolean[] canEdit = new boolean [] {
        		false, false, false
        	};
        	
        	public Class getColumnClass(int columnIndex) {
        		return types [columnIndex];
        	}
        	
        	public boolean isCellEditable(int rowIndex, int columnIndex) {
        		return canEdit [columnIndex];
        	}
        });
        tblSummary.addMouseListener(new java.awt.event.MouseAdapter() {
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
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelSummary.add(jScrollPane1, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        // Vertical weight 0.8 against 0.1 for the period panel gives the summary most of any extra
        // height.
        gridBagConstraints1.weighty = 0.8;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        // Rows run top to bottom as toolbar (0), period panel (1), summary (2) and Close button
        // (3), whatever order they are added in.
        getContentPane().add(panelSummary, gridBagConstraints1);

        panelPeriod.setLayout(new java.awt.GridBagLayout());

        panelPeriod.setBorder(new javax.swing.border.TitledBorder("Period"));
        comboPeriod.setFont(new java.awt.Font("Dialog", 0, 11));
        comboPeriod.setMinimumSize(new java.awt.Dimension(150, 25));
        comboPeriod.setPreferredSize(new java.awt.Dimension(150, 25));
        comboPeriod.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboPeriodActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        panelPeriod.add(comboPeriod, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 0.1;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(panelPeriod, gridBagConstraints1);

        btnClose.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        btnClose.setText("Close");
        btnClose.setMargin(new Insets(2, 2, 2, 2));
        btnClose.setMaximumSize(new java.awt.Dimension(80, 20));
        btnClose.setMinimumSize(new java.awt.Dimension(80, 20));
        btnClose.setPreferredSize(new java.awt.Dimension(80, 20));
        btnClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new Insets(6, 0, 7, 0);
        getContentPane().add(btnClose, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

	private void tblSummaryMouseClicked(MouseEvent evt) {
		// When double click on transaction summary Then Drill down to Purchase Ledger Transaction
		if (evt.getClickCount() % 2 == 0) 
			handleDrillDown();
	}

	private void btnCloseActionPerformed(ActionEvent evt) {
		this.dispose();
	}

	private void comboPeriodActionPerformed(ActionEvent evt) {
		handlePeriodSelect();
	}

	
	// --------------------------------------------------------------
	//
	// Private Methods
	//
	// --------------------------------------------------------------

	 private void init()
	 {
		//Load ComboBoxModel with the Periods from 24 months back up to the current period
	     Period to = Pparams.getCurrentPeriod();
	     // Twenty-four months back from the current period gives the earliest period the combo
	     // offers.
	     Period from = to.addMonths(-24);
	     ComboBoxModel aModel = Period.modelGetCBM(from,to);
	     comboPeriod.setModel(aModel);
	     // Set selected item = Current Period, period in ComboBoxModel
	     comboPeriod.setSelectedItem(to);
	 }
	 
	private void handlePeriodSelect()
	{
		// An index of -1 means nothing is selected, so there is no period to load.
		int row = comboPeriod.getSelectedIndex();
		if( row == -1 )
			return;

		Period p = (Period)comboPeriod.getSelectedItem();
		displayData(p);
	}

	private void displayData(Period period) {
		// Rebuilt from the ledger on every selection, so reselecting a period shows fresh figures.
		model = PurchaseLedger.modelPeriodTranSummary(period);
		tblSummary.setModel(model);
		rpt = new rptPurchaseControl();
		rpt.setTableModel(model);
		// Kept here because the combo selection can change later, while drill-down must use the
		// period of the rows on screen.
		thisPeriod = period;
		if (comboPeriod.getSelectedItem() != null)
			// Add Property as Comboboxperiod selected
			rpt.addProperty("Period", comboPeriod.getSelectedItem());
		// The icons are pointed at the same reportable each time; the new rpt is found through
		// MyReportable.getReport.
		pnlReportIcons.setReportSource(reportable);
		pnlReportIcons.setEnabled(true);
	}

	private void handleDrillDown()
	{
		// The row the user clicked on, or -1 when none is selected.
		int row = tblSummary.getSelectedRow();
		if( row == -1)
			return;
		// Get Transaction value from shadowmodel
		Object shadowValue = model.getShadowValueAt(row, 0);
		// Get Transaction Description
		String s = (String) model.getValueAt(row, 0);
		// If transaction value IS an INTEGER then continue
		if( shadowValue instanceof Integer )
		try
		{
			// Column 0 keeps the transaction type code in the shadow model and its description as
			// the value; both go to the transactions frame along with thisPeriod.
			Integer i = (Integer)shadowValue;
			// Show the Purchase Ledger Transactions for this type and period
			ifrmPLedgerTrans ifrm = 
			    ifrmPLedgerTrans.newIFrame(thisPeriod, i, s);
			ifrm.showMe(true);
		}
		catch( NumberFormatException nfe )
		{
			// ?? Is this Exception even possible
		}
	}

	// --------------------------------------------------------------
	//
	// Innerclass implements Reportable
	//
	// --------------------------------------------------------------

	private class MyReportable extends AbstractReportable {

		/**
		 * Returns the report built by the most recent displayData, or null before any period is
		 * shown.
		 */
		public DCSReportJfree8 getReport() {
			return rpt;
		}


	}
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton btnClose;
	private javax.swing.JComboBox comboPeriod;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JPanel panelPeriod;
	private javax.swing.JPanel panelSummary;
	private ie.galrirel.beans.PanelReportIcons pnlReportIcons;
	private javax.swing.JTable tblSummary;
	private javax.swing.JToolBar toolbar;
	// End of variables declaration//GEN-END:variables
     
}
