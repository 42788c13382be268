/*
 * Shows a purchase ledger transaction summary for a chosen period and lets the user drill into one
 * transaction type. init fills the period combo and preselects the period two years before the
 * current one. Each selection runs handlePeriodSelect, which stores the choice in thisPeriod and
 * decides whether the restriction check box may be changed. Load passes thisPeriod and the check
 * box state to PurchaseLedger, puts the result in the table and builds a new report, which the
 * report icons reach through MyReportable. A double click on a row then opens an ifrmPLedgerTrans
 * frame for that row's hidden type value, so drill-down works only after a load.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

public class ifrmPurchaseControl extends DCSInternalFrame
{
	
	/**
	 * Hands the report icons whatever rpt holds at the moment they ask, so each new load is what
	 * gets printed; before the first load it returns null.
	 */
	private class MyReportable extends AbstractReportable
	{
		@Override
		public DCSReportJfree8 getReport() {
			return rpt;
		}
	}
	
	/**
	 * One instance serves for the frame's lifetime; displayData registers it with pnlReportIcons
	 * on every load.
	 */
	private Reportable reportable = new MyReportable();
	
	private static final String PAGENAME = "ie.galrirel.accounts.purchasesUI.ifrmPurchaseControl";
	/**
	 * Held per frame, so each open instance drills into its own data. It stays null until the first load,
	 * and drill-down returns early while it is null.
	 */
	private DCSTableModel model = null;
	/**
	 * Period of the current combo selection, set by handlePeriodSelect and again by displayData;
	 * it stays null if the combo list is empty, and Load then passes null on.
	 */
	private Period thisPeriod = null;
	/**
	 * Rebuilt on every load and read at call time through MyReportable.
	 */
	private rptPurchaseControl rpt;
	
	/**
	 * initComponents must run before init, because init fills and selects widgets that
	 * initComponents creates.
	 */
	private ifrmPurchaseControl()
	{
		initComponents();
		init();
	}
	
	/**
	 * Always builds a new frame; nothing here looks for an open one by PAGENAME, so each call
	 * opens a separate window.
	 */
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
		return "PLedger Control";
	}
	
		
	private JButton btnClose;
    private JButton btnLoad;
    private JCheckBox chkRestricted;
    private JComboBox comboPeriod;
    private JScrollPane jScrollPane1;
    private JPanel panelPeriod;
    private JPanel panelSummary;
    private PanelReportIcons pnlReportIcons;
    private JTable tblSummary;
    private JToolBar toolbar;

    
    private void initComponents() {//GEN-BEGIN:initComponents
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

        // The content pane stacks four rows in column 0: toolbar (row 0), period panel (row 1),
        // summary panel (row 2) and close button (row 3); gridy sets the row, not the order of add
        // calls.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0;
        getContentPane().add(toolbar, gridBagConstraints1);

        panelSummary.setLayout(new GridBagLayout());

        panelSummary.setBorder(BorderFactory.createTitledBorder("Transaction Summary"));
        // Placeholder model of four empty rows with typed, read-only columns; displayData replaces
        // it with the ledger model, so these column classes apply only before the first load.
        tblSummary.setModel(new DefaultTableModel(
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
                String.class, Integer.class, Double.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            @Override
			public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            @Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tblSummary.addMouseListener(new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent evt) {
                tblSummaryMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblSummary);

        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.gridx = 0;
        gridBagConstraints22.gridy = 0;
        gridBagConstraints22.gridwidth = 2;
        gridBagConstraints22.fill = GridBagConstraints.BOTH;
        gridBagConstraints22.weightx = 1.0;
        gridBagConstraints22.weighty = 1.0;
        gridBagConstraints22.insets = new Insets(2, 2, 2, 2);
        panelSummary.add(jScrollPane1, gridBagConstraints22);

        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 0;
        gridBagConstraints21.gridy = 2;
        gridBagConstraints21.fill = GridBagConstraints.BOTH;
        gridBagConstraints21.weightx = 1.0;
        // Spare height is split 0.8 to this panel and 0.1 to the period panel, e.g. 90 spare
        // pixels give about 80 here and 10 there.
        gridBagConstraints21.weighty = 0.8;
        gridBagConstraints21.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(panelSummary, gridBagConstraints21);

        panelPeriod.setLayout(new GridBagLayout());

        panelPeriod.setBorder(BorderFactory.createTitledBorder("Period"));
        // Style 0 is Font.PLAIN.
        comboPeriod.setFont(new Font("Dialog", 0, 11));
        comboPeriod.setMinimumSize(new Dimension(150, 25));
        comboPeriod.setPreferredSize(new Dimension(150, 25));
        // An ItemListener fires for both the deselected and the newly selected item, so
        // handlePeriodSelect runs twice per change; it only reads the current selection, so the
        // second run repeats the first.
        comboPeriod.addItemListener(new ItemListener() {
            @Override
			public void itemStateChanged(ItemEvent evt) {
                comboPeriodItemStateChanged(evt);
            }
        });
        comboPeriod.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                comboPeriodActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 0;
        panelPeriod.add(comboPeriod, gridBagConstraints6);

        chkRestricted.setText("This period only");
        chkRestricted.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkRestricted.setMargin(new Insets(0, 0, 0, 0));
        chkRestricted.addItemListener(new ItemListener() {
            @Override
			public void itemStateChanged(ItemEvent evt) {
                chkRestrictedItemStateChanged(evt);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        panelPeriod.add(chkRestricted, gridBagConstraints2);

        btnLoad.setText("Load");
        btnLoad.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                btnLoadActionPerformed(evt);
            }
        });

        // Default constraints use RELATIVE placement, so the Load button lands to the right of the
        // check box in row 0.
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        panelPeriod.add(btnLoad, gridBagConstraints5);

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.weighty = 0.1;
        gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(panelPeriod, gridBagConstraints3);

        // getResource yields null if this icon is absent from the classpath, and the ImageIcon
        // constructor then throws, so the frame cannot be built without it.
        btnClose.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        btnClose.setText("Close");
        btnClose.setMargin(new Insets(2, 2, 2, 2));
        btnClose.setMaximumSize(new Dimension(80, 20));
        btnClose.setMinimumSize(new Dimension(80, 20));
        btnClose.setPreferredSize(new Dimension(80, 20));
        btnClose.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(6, 0, 7, 0);
        getContentPane().add(btnClose, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

	private void btnLoadActionPerformed(ActionEvent evt)
	{
		loadData();
	}

	private void chkRestrictedItemStateChanged(ItemEvent evt)//GEN-FIRST:event_chkRestrictedItemStateChanged
	{//GEN-HEADEREND:event_chkRestrictedItemStateChanged
	}//GEN-LAST:event_chkRestrictedItemStateChanged

	private void comboPeriodItemStateChanged(ItemEvent evt)//GEN-FIRST:event_comboPeriodItemStateChanged
	{//GEN-HEADEREND:event_comboPeriodItemStateChanged
		handlePeriodSelect();
	}//GEN-LAST:event_comboPeriodItemStateChanged

	private void tblSummaryMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblSummaryMouseClicked
	{//GEN-HEADEREND:event_tblSummaryMouseClicked
		
		// Any even click count drills down: counts 2 and 4 do, 1 and 3 do not.
		if(evt.getClickCount()%2 == 0)
	    {
			handleDrillDown();
	    }
	}//GEN-LAST:event_tblSummaryMouseClicked

	private void btnCloseActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCloseActionPerformed
	{//GEN-HEADEREND:event_btnCloseActionPerformed
		this.dispose();
	}//GEN-LAST:event_btnCloseActionPerformed

	private void comboPeriodActionPerformed(ActionEvent evt)//GEN-FIRST:event_comboPeriodActionPerformed
	{//GEN-HEADEREND:event_comboPeriodActionPerformed
	}//GEN-LAST:event_comboPeriodActionPerformed

	private void init()
	{	    
		// The preselected period is the current purchase period moved back 24 months.
		Period to = Pparams.getCurrentPeriod();
		to.addMonths(-24);//two years back
	    
	    // The list holds the periods Period.getUniquePeriodsP returns for "pledger";
	    // DefaultComboBoxModel selects the first of them when the list is non-empty.
	    ComboBoxModel aModel = new DefaultComboBoxModel(Period.getUniquePeriodsP("pledger").toArray());
	    comboPeriod.setModel(aModel);
	    // JComboBox selects only a listed item equal to this period; if none is equal, the first
	    // period stays selected. A real change fires the item listener.
	    comboPeriod.setSelectedItem(to);
	    // handlePeriodSelect below sets the box again from the selected period, overriding this
	    // value.
	    chkRestricted.setSelected(true);
	    
	    if(!SystemConfiguration.usingMultiplePeriods())
	    {
	    	// With a single period the box is hidden, and handlePeriodSelect keeps it ticked and
	    	// disabled because its first branch needs multiple periods.
	    	chkRestricted.setVisible(false);
	    }
	    
	    // Called directly so that thisPeriod and the check box are set even when setSelectedItem
	    // changed nothing and fired no event.
	    handlePeriodSelect();
	}
	
	//When a new period is selected
	private void handlePeriodSelect()
	{
		int row = comboPeriod.getSelectedIndex();
	    
	    // -1 means the list is empty or nothing is selected; thisPeriod then keeps its earlier
	    // value.
	    if(row == -1)
	    {
	    	return;
	    }
	    
	    thisPeriod =(Period)comboPeriod.getSelectedItem();
	    
	    // Only the current period, with multiple periods configured, leaves the choice to the
	    // user, starting unticked; any other period forces the box ticked and locked, e.g. the
	    // preselected period two years back ticks and greys it.
	    if(thisPeriod.equals(Pparams.getCurrentPeriod()) && SystemConfiguration.usingMultiplePeriods())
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
		displayData(thisPeriod);
	}
	
	private void displayData(Period period)
	{
		// Both the period and the check box state feed the query, so a change to either takes
		// effect only on the next Load.
		model = PurchaseLedger.modelPeriodTranSummary(period, chkRestricted.isSelected());
		// Replaces the placeholder model; the same object is kept in model for drill-down.
		tblSummary.setModel(model);
		
		// A new report on each load, so its table and Period property match the table just shown.
		rpt = new rptPurchaseControl();
		rpt.setTableModel(model);
		thisPeriod = period;
		
		// The Period property comes from the combo's current item, which matches period because
		// every selection change updates thisPeriod.
		if (comboPeriod.getSelectedItem() != null)
			rpt.addProperty("Period", comboPeriod.getSelectedItem());
		
		// The icons get the reportable, not rpt itself, and are enabled only from the first load
		// on.
		pnlReportIcons.setReportSource(reportable);
		pnlReportIcons.setEnabled(true);
	}
	
	private void handleDrillDown()
	{
		int row = tblSummary.getSelectedRow();
		// nothing to drill into before the summary has been loaded
		if(row == -1 || model == null)
		{
			return;
		}
		
		// Column 0 carries a hidden shadow value beside its label; only an Integer there opens the
		// transaction frame, and rows with any other value are ignored.
		Object typ = model.getShadowValueAt(row, 0);
		String s = (String)model.getValueAt(row,0);
		
		if(typ instanceof Integer)
		{
			try
			{
				Integer i = (Integer)typ;
				// The child frame gets the period, the shadow value, the row label and the current
				// box state, which can differ from the state used for the last Load.
				ifrmPLedgerTrans ifrm = ifrmPLedgerTrans.newIFrame(thisPeriod, i, s, chkRestricted.isSelected());
				ifrm.showMe(true);
			}
			catch(NumberFormatException nfe)
			{
								
			}
		}
	}

}
