/*
 * Builds and previews a purchase ledger allocations report for one period, for every supplier or
 * for the one given through setSupplier. A single frame can be reused through newIFrame, keyed by
 * PAGENAME. Changing the period disables the report icons and enables Run; handleRun then loads
 * the allocation model, builds a new report with the period as a property and previews it, leaving
 * Run disabled until the period changes again. The icons get the report through MyReportable,
 * which returns the latest rpt.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.accounts.purchases.PurchaseAllocation;
import ie.galrirel.accounts.purchases.rptPurchaseAllocation;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

/**
 * Run and Close also respond to Enter while they have focus.
 */
public class ifrmPurchaseAllocationsList extends DCSInternalFrame { 

	//This is the instance of the reportable that registered with reporting(PanelReportIcons)
	private Reportable reportable = new MyReportable();
	
	private static final String PAGENAME = "ie.galrirel.accounts.purchasesUI.ifrmPurchaseAllocationsList";
	
	/**
	 * Assigned here but not read by any code in this frame.
	 */
	private String myMenuName = "";
	/**
	 * Period of the last run; cboPeriodActionPerformed compares against it to decide whether Run
	 * is needed again.
	 */
	private Period myPeriod = null;
	private rptPurchaseAllocation rpt = null;
	private DCSTableModel model = null;
	/**
	 * When null the report covers all suppliers; otherwise handleRun filters by this name.
	 */
	private String supplier = null;
    
	public ifrmPurchaseAllocationsList ()
	{
		super();
		initComponents();
		init();
		// Called after initComponents has packed the frame, so it sets the size from this point
		// on.
		setPreferredSize(400, 215);
	}

	 /**
	  * @return An existing instance of the frame if one can be reused,
	  *    otherwise a new one.
	  */

	public static ifrmPurchaseAllocationsList newIFrame()  {
		// reuseFrame looks up an open frame by PAGENAME; when none is found a new frame is built,
		// so callers always get a frame.
		ifrmPurchaseAllocationsList ifrm = 
					(ifrmPurchaseAllocationsList)reuseFrame(PAGENAME);
		if (ifrm == null) 
			return new ifrmPurchaseAllocationsList();
	
		return ifrm;		
	}
	
	@Override
	public String getStringKey() {
		return PAGENAME;
	}

	@Override	
	public String getMenuName() {
		return "Purchase Ledger Allocations";
	}

	/**
	 * @param supplierName The supplier passed into this instance; it is
	 * 					   appended to the title.
	 */
	public final void setSupplier(String supplierName)
	{
		// Each call adds another suffix to the current title, so calling with "A" then "B" gives
		// "Purchase Ledger Allocations List [A] [B]".
		supplier = supplierName;
		setTitle(getTitle() + 
				" [" + supplierName +"]");
	}
	
	private void init() 
	{
		// Registered once; each later report is reached through MyReportable instead of being
		// registered again.
		reporting.setReportSource(reportable);
		cboPeriod.setModel(Pparams.comboLast36Periods());
		// Selecting the current period fires cboPeriodActionPerformed while myPeriod is still
		// null, so Run starts enabled and the report icons start disabled.
		cboPeriod.setSelectedItem(Pparams.getCurrentPeriod());
	}
	
	
	// --------------------------------------------------------------
	//
	// Component Events
	//
	// --------------------------------------------------------------

	
	private void cboPeriodActionPerformed(ActionEvent evt) {
		// This is an identity comparison, not equals: it only finds no change when the chosen
		// object is the same instance used in the last run.
		if (myPeriod != (Period)cboPeriod.getSelectedItem()) 
		{ 
			reporting.setEnabled(false);
			butRun.setEnabled(true);
		}
	}

	private void butCancelKeyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			dispose();
		}
	}

	private void butCancelActionPerformed(ActionEvent evt) {
		dispose();
	}

	private void butRunKeyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			handleRun();
		}		
	}

	private void butRunActionPerformed(ActionEvent evt) {
		handleRun();
	}

	private void handleRun()
	{
		// Nothing runs while no period is selected.
		if (cboPeriod.getSelectedIndex() == -1)
		{
			return;
		}
		
		reporting.setEnabled(false);
		butRun.setEnabled(true);
		// Recorded before the model is built so a later combo change can be compared against the
		// period actually run.
		myPeriod = (Period)cboPeriod.getSelectedItem();
		
		if (supplier == null)
		{
			model = PurchaseAllocation.modelReportAllocation(myPeriod);
		}
		
		else
		{
			model = PurchaseAllocation.modelReportAllocation(myPeriod,supplier);
		}
		
		// A new report object each run, so MyReportable always returns the one over the current
		// model.
		rpt = new rptPurchaseAllocation();
		// Stored as the period's string form, not the Period object.
		rpt.addProperty("FilterPeriod",myPeriod.toString());
		rpt.setModel(model);
		
		reporting.setEnabled(true);			
		reporting.setEnabled(true);
		// Run stays disabled until the period is changed, when cboPeriodActionPerformed enables it
		// again.
		butRun.setEnabled(false);
		reporting.previewReport();
	}
	
    
	// --------------------------------------------------------------
	//
	// Innerclass implements Reportable
	//
	// --------------------------------------------------------------

	private class MyReportable extends AbstractReportable {

		/**
		 * Null until handleRun has run once.
		 */
		public DCSReportJfree8 getReport() {
			return rpt;
		}
		
	}
	

	
    private void initComponents() {//GEN-BEGIN:initComponents
        tbrReports = new javax.swing.JToolBar();
        reporting = new ie.galrirel.beans.PanelReportIcons();
        panelParameters = new javax.swing.JPanel();
        lblPeriod = new javax.swing.JLabel();
        cboPeriod = new javax.swing.JComboBox();
        butRun = new javax.swing.JButton();
        panelControls = new javax.swing.JPanel();
        butCancel = new javax.swing.JButton();
        jSeparator91 = new javax.swing.JSeparator();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setTitle("Purchase Ledger Allocations List");
        tbrReports.setFloatable(false);
        tbrReports.add(reporting);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0;
        getContentPane().add(tbrReports, gridBagConstraints1);

        panelParameters.setLayout(new java.awt.GridBagLayout());

        panelParameters.setBorder(new javax.swing.border.TitledBorder(null, "Report Parameters", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 11)));
        lblPeriod.setFont(new java.awt.Font("Dialog", 0, 11));
        lblPeriod.setText("Purchase Ledger Period");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        panelParameters.add(lblPeriod, gridBagConstraints1);

        cboPeriod.setFont(new java.awt.Font("Dialog", 0, 11));
        cboPeriod.setMinimumSize(new java.awt.Dimension(150, 25));
        cboPeriod.setPreferredSize(new java.awt.Dimension(150, 25));
        cboPeriod.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboPeriodActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        panelParameters.add(cboPeriod, gridBagConstraints1);

        butRun.setFont(new java.awt.Font("Dialog", 0, 11));
        butRun.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
        butRun.setText("Run");
        butRun.setMargin(new Insets(2, 4, 2, 4));
        butRun.setMaximumSize(new java.awt.Dimension(50, 20));
        butRun.setMinimumSize(new java.awt.Dimension(50, 20));
        butRun.setPreferredSize(new java.awt.Dimension(66, 20));
        butRun.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butRunActionPerformed(evt);
            }
        });

        butRun.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                butRunKeyPressed(evt);
            }
        });

        // Default constraints use RELATIVE position, which places Run right after the last
        // component added, the period combo on row 0.
        panelParameters.add(butRun, new GridBagConstraints());

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(panelParameters, gridBagConstraints1);

        panelControls.setLayout(new java.awt.GridBagLayout());

        butCancel.setFont(new java.awt.Font("Dialog", 0, 11));
        butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        butCancel.setLabel("Close");
        butCancel.setMaximumSize(new java.awt.Dimension(80, 20));
        butCancel.setMinimumSize(new java.awt.Dimension(80, 20));
        butCancel.setPreferredSize(new java.awt.Dimension(80, 20));
        butCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });

        butCancel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                butCancelKeyPressed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 0, 0, 4);
        panelControls.add(butCancel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(8, 0, 8, 0);
        // Rows run top to bottom as toolbar (0), separator (1), parameters (2) and Close panel
        // (3); only the parameters panel takes extra space.
        getContentPane().add(panelControls, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator91, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton butCancel;
	private javax.swing.JButton butRun;
	private javax.swing.JComboBox cboPeriod;
	private javax.swing.JSeparator jSeparator91;
	private javax.swing.JLabel lblPeriod;
	private javax.swing.JPanel panelControls;
	private javax.swing.JPanel panelParameters;
	private ie.galrirel.beans.PanelReportIcons reporting;
	private javax.swing.JToolBar tbrReports;
	// End of variables declaration//GEN-END:variables
     
}
