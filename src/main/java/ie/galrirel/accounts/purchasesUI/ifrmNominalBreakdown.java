/*
 * Lets the user pick a purchase ledger period, builds the ledger transaction model for that
 * period, and previews it as a nominal breakdown report. init fills the period combo with the
 * range from 36 months before the current parameter period up to that period, and selects the
 * current period. It also gives the report icon panel a Reportable whose getReport returns the rpt
 * field, so the icons only produce a report after handleRun has built one. handleRun and the combo
 * listener switch the Run button and the report icons between them, so reporting is offered while
 * the report matches the period it was run for.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.accounts.nominal.ModelPLedgerTrans;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.accounts.purchases.rptPurchaseNominal;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

public class ifrmNominalBreakdown extends DCSInternalFrame
{
	/**
	 * Created when the field is initialised, before the constructor body runs; its getReport reads
	 * rpt only when called, so it returns null until the first run.
	 */
	private Reportable reportable = new MyReportable();
	
	/**
	 * Returned as this frame's key from getStringKey.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.purchasesUI.ifrmNominalBreakdown";

	/**
	 * Set to the text of the period on each run, so the menu name reflects the last period
	 * reported.
	 */
	private String myMenuName = null;
	/**
	 * Period of the last run; the combo listener compares it with the current selection to tell
	 * whether the report is out of date.
	 */
	private Period myPeriod = null;
	private DCSTableModel myModel = null;
	/**
	 * Replaced on every run; MyReportable hands whichever instance is current to the report panel.
	 */
	private rptPurchaseNominal rpt = null;



	private JButton butRun;
	private JComboBox cboPeriod;
	private JSeparator jSeparator91;
	private JLabel lblPeriod;
	private JPanel panelControls;
	private JPanel panelParameters;
	private PanelReportIcons panelReportIcons;
	private JToolBar tbrReports;
	private JButton butClose;


	/**
	 * initComponents must run before init, because init fills cboPeriod and configures
	 * panelReportIcons, which only exist once the components are built.
	 */
	private ifrmNominalBreakdown()
	{
		initComponents();
		init();
		setPreferredSize(370, 215);
	}

	/**
	 * Each call constructs a new frame; nothing here looks up one that is already open.
	 */
	public static ifrmNominalBreakdown newIFrame()
	{
		return new ifrmNominalBreakdown();
	}


//	----	DCSInternalFrame abstract methods
	public String getStringKey()
	{
		return PAGENAME;
	}
	
	public String getMenuName()
	{
		// Before any run the plain title is returned; after a run the period text is appended in
		// brackets.
		if(myMenuName != null)
		{
			return "Purchase Ledger Nominal Breakdown [" + myMenuName + "]";
		}
		else
		{
			return "Purchase Ledger Nominal Breakdown";
		}
	}
	    


    private void init()
    {
    	// The parameter record supplies the current purchase ledger period, which is both the top
    	// of the combo range and the default selection.
    	Pparams myParams = Pparams.findbyPK(null);
    	// Lower bound of the range, 36 months back, so up to three years of earlier periods can be
    	// chosen.
    	Period fromPeriod = myParams.getPeriod_().addMonths(-36);
    	Period toPeriod = myParams.getPeriod_();
    	ComboBoxModel builtCombo = Period.modelGetCBM(fromPeriod, toPeriod);
    	cboPeriod.setModel(builtCombo);
    	cboPeriod.setSelectedItem(myParams.getPeriod_());

    	// The panel asks this Reportable for the report when one of its icons is used.
    	panelReportIcons.setReportSource(reportable);
	}
	

	private void handleRun()
	{
		// Report icons stay off while the model and report are being rebuilt.
		panelReportIcons.setEnabled(false);
    	butRun.setEnabled(true);
    	
    	ModelPLedgerTrans thisPLModel = new ModelPLedgerTrans();

    	
		// Items come from Period.modelGetCBM, so the selection is cast to Period; it is also kept
		// in myPeriod for later stale-report checks.
		myPeriod = (Period)cboPeriod.getSelectedItem();
		// A new ModelPLedgerTrans is created per run and asked for the table model of the chosen
		// period.
		myModel = thisPLModel.run(myPeriod);
		
		myMenuName = myPeriod.toString();

    	// A new report object is bound to the fresh model, and MyReportable returns it from now
    	// on.
    	rpt = new rptPurchaseNominal();
    	rpt.setModel(myModel);

    	// After a run the icons are on and Run is off, until the combo selection moves away from
    	// myPeriod.
    	panelReportIcons.setEnabled(true);
    	butRun.setEnabled(false);
    	// Opens a preview as soon as the report is ready, without the user pressing an icon.
    	panelReportIcons.previewReport();

	}


	
	/**
	 * Builds four rows in the content pane: toolbar with report icons, a separator, the parameters
	 * panel (label, period combo, Run), and the Close button panel. The parameters panel has
	 * weights of 1.0, so it takes any extra space.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
        tbrReports = new javax.swing.JToolBar();
        panelReportIcons = new PanelReportIcons();
        jSeparator91 = new javax.swing.JSeparator();
        panelParameters = new javax.swing.JPanel();
        lblPeriod = new javax.swing.JLabel();
        cboPeriod = new javax.swing.JComboBox<String>();
        butRun = new javax.swing.JButton();
        panelControls = new javax.swing.JPanel();
        butClose = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setTitle("Purchase Ledger Nominal Breakdown");
        setMinimumSize(new java.awt.Dimension(370, 215));
        setPreferredSize(new java.awt.Dimension(370, 215));
        tbrReports.setFloatable(false);
        tbrReports.add(panelReportIcons);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(tbrReports, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator91, gridBagConstraints);

        panelParameters.setLayout(new java.awt.GridBagLayout());

        panelParameters.setBorder(new javax.swing.border.TitledBorder(null, "Report Parameters", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 11)));
        lblPeriod.setFont(new java.awt.Font("Dialog", 0, 11));
        lblPeriod.setText("Purchase Ledger Period");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        panelParameters.add(lblPeriod, gridBagConstraints);

        cboPeriod.setFont(new java.awt.Font("Dialog", 0, 11));
        cboPeriod.setMinimumSize(new java.awt.Dimension(100, 20));
        cboPeriod.setPreferredSize(new java.awt.Dimension(100, 20));
        // Changing the period disables reporting when it no longer matches the period of the last
        // run.
        cboPeriod.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboPeriodActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        panelParameters.add(cboPeriod, gridBagConstraints);

        butRun.setFont(new java.awt.Font("Dialog", 0, 11));
        butRun.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
        butRun.setText("Run");
        butRun.setMargin(new Insets(2, 4, 2, 4));
        butRun.setMaximumSize(new java.awt.Dimension(55, 20));
        butRun.setMinimumSize(new java.awt.Dimension(55, 20));
        butRun.setPreferredSize(new java.awt.Dimension(55, 20));
        butRun.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butRunActionPerformed(evt);
            }
        });
        // Pressing Enter while the Run button has focus runs the report, in addition to the
        // button's normal activation.
        butRun.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                butRunKeyPressed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        panelParameters.add(butRun, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(panelParameters, gridBagConstraints);

        panelControls.setLayout(new java.awt.GridBagLayout());

        butClose.setFont(new java.awt.Font("Dialog", 0, 11));
        butClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        butClose.setLabel("Close");
        butClose.setMaximumSize(new java.awt.Dimension(80, 20));
        butClose.setMinimumSize(new java.awt.Dimension(80, 20));
        butClose.setPreferredSize(new java.awt.Dimension(80, 20));
        butClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butCloseActionPerformed(evt);
            }
        });
        // Pressing Enter while Close has focus disposes the frame, as a click does.
        butClose.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                butCloseKeyPressed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        panelControls.add(butClose, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(8, 0, 8, 0);
        getContentPane().add(panelControls, gridBagConstraints);

        pack();
    }//GEN-END:initComponents



	private void cboPeriodActionPerformed(ActionEvent evt)//GEN-FIRST:event_cboPeriodActionPerformed
	{//GEN-HEADEREND:event_cboPeriodActionPerformed
   		// Compared with !=, so only the very same Period object counts as unchanged; a different
   		// object holding an equal period still disables the icons and re-enables Run.
   		if(myPeriod != (Period)cboPeriod.getSelectedItem())
   		{
    		// report is out of sync with parameter, disable reporting and enable re-run.
	    	panelReportIcons.setEnabled(false);
    		butRun.setEnabled(true);
		}	
	}//GEN-LAST:event_cboPeriodActionPerformed

	private void butRunKeyPressed(KeyEvent evt)//GEN-FIRST:event_butRunKeyPressed
	{//GEN-HEADEREND:event_butRunKeyPressed
    	if(evt.getKeyCode() == KeyEvent.VK_ENTER)
    	{
    		handleRun();
    	}
	}//GEN-LAST:event_butRunKeyPressed

	private void butRunActionPerformed(ActionEvent evt)//GEN-FIRST:event_butRunActionPerformed
	{//GEN-HEADEREND:event_butRunActionPerformed
    	handleRun();
	}//GEN-LAST:event_butRunActionPerformed

	private void butCloseKeyPressed(KeyEvent evt)//GEN-FIRST:event_butCloseKeyPressed
	{//GEN-HEADEREND:event_butCloseKeyPressed
    	if(evt.getKeyCode() == KeyEvent.VK_ENTER)
    	{
    		dispose();
    	}

	}//GEN-LAST:event_butCloseKeyPressed

	private void butCloseActionPerformed(ActionEvent evt)//GEN-FIRST:event_butCloseActionPerformed
	{//GEN-HEADEREND:event_butCloseActionPerformed
		dispose();
	}//GEN-LAST:event_butCloseActionPerformed



   /**
    * An inner class, so getReport reads the enclosing frame's rpt at the moment the panel asks for
    * it.
    */
   private class MyReportable extends AbstractReportable
	{
   		public DCSReportJfree8 getReport()
   		{
   			return rpt;
   		}
	}

	
	
}
