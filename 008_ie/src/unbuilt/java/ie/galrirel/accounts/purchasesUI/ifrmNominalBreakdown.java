/*
 * Lets the user pick a purchase ledger period, builds a nominal breakdown model for it with
 * ModelPLedgerTrans, and hands that model to a rptPurchaseNominal report that the report icon
 * panel previews. The constructor builds the widgets first, then init fills the period list and
 * connects the icon panel to MyReportable. MyReportable returns whichever report the most recent
 * run created. A click on Run, or Enter pressed on it, goes through handleRun, which also records
 * the period for the menu name.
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

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

public class ifrmNominalBreakdown extends DCSInternalFrame
{
    /**
     * Report source handed to panelReportIcons; it reads rpt each time it is asked, so it always
     * serves the report built by the latest run.
     */
    private Reportable            reportable            = new MyReportable();
	private static final String PAGENAME = "ie.galrirel.accounts.purchasesUI.ifrmNominalBreakdown";

    /**
     * Null until the first run; handleRun then stores the chosen period's text so getMenuName can
     * show it in brackets.
     */
    private              String   myMenuName = null;
    /**
     * Period of the last run, compared against the combo selection in cboPeriodActionPerformed.
     */
    private              Period   myPeriod = null;
    private		DCSTableModel	myModel = null;
    /**
     * Replaced on every run and null before the first one, so MyReportable has no report to give
     * until Run is used.
     */
    private		rptPurchaseNominal	rpt = null;

    private JButton butRun;
    private JComboBox cboPeriod;
    private JSeparator jSeparator91;
    private JLabel lblPeriod;
    private JPanel panelControls;
    private JPanel panelParameters;
    private PanelReportIcons panelReportIcons;
    private JToolBar tbrReports;
    
    public static ifrmNominalBreakdown newIFrame()
	{
		return new ifrmNominalBreakdown();
    }

	public String getStringKey()
	{
		return PAGENAME;
	}

	public String getMenuName()
	{
	    if (myMenuName != null)
		{
		return "Purchase Ledger Nominal Breakdown [" +myMenuName + "]";
	    }
	    else
		{
		return "Purchase Ledger Nominal Breakdown";
	    }
	}
    
    private ifrmNominalBreakdown()
	{
		super();
		initComponents();
		init();
		// Uses the same 370 by 215 size that initComponents sets as minimum and preferred.
		setPreferredSize(370, 215);
    }
    
    private void init()
	{
	    Pparams myParams = Pparams.findbyPK(null);
	    // The list runs from 36 months before the parameter period up to it: with the parameter
	    // period at month M, the first entry is M minus 36 months.
	    Period fromPeriod = myParams.getPeriod_().addMonths(-36);
	    Period toPeriod = myParams.getPeriod_();
	    ComboBoxModel	builtCombo = Period.modelGetCBM(
			    fromPeriod,
			    toPeriod);
	    cboPeriod.setModel( builtCombo);
	    // Preselects the parameter period, so an immediate Run reports on it.
	    cboPeriod.setSelectedItem(myParams.getPeriod_());
	    panelReportIcons.setReportSource(reportable);
	    // The icons stay disabled until a run yields at least one row.
	    panelReportIcons.setEnabled( false);
	}
    
    private  void handleRun()
	{
	    ModelPLedgerTrans thisPLModel = new ModelPLedgerTrans();

	    // myPeriod must be set before the model runs, because the menu name and the later combo
	    // comparison both read it.
	    myPeriod = (Period)cboPeriod.getSelectedItem();	    
	    // The result may be null; the row check below tests for that before counting rows.
	    myModel = thisPLModel.run( myPeriod);
	    myMenuName = myPeriod.toString();
	    // A fresh report object per run, so MyReportable picks up the new data without
	    // re-registering with the panel.
	    rpt = new rptPurchaseNominal();
	    
	    rpt.setModel( myModel);
	    // Nothing here disables the icons, so after an empty run they keep the state an earlier
	    // run left.
	    if (myModel != null && myModel.getRowCount() > 0)
		{
		    panelReportIcons.setEnabled( true);
		}
		// The preview is requested whether or not any rows came back.
		panelReportIcons.previewReport();
	}

	private void initComponents() {
		tbrReports = new JToolBar();
		panelReportIcons = new PanelReportIcons();
		jSeparator91 = new JSeparator();
		panelParameters = new JPanel();
		lblPeriod = new JLabel();
		cboPeriod = new JComboBox();
		butRun = new JButton();
		panelControls = new JPanel();

		// Content pane rows: report toolbar at 0, separator at 1, parameters at 2 (the only row
		// with vertical weight) and the empty controls panel at 3.
		getContentPane().setLayout(new GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setTitle("Purchase Ledger Nominal Breakdown");
		setMinimumSize(new Dimension(370, 215));
		setPreferredSize(new Dimension(370, 215));
		tbrReports.setFloatable(false);
		panelReportIcons.setEnabled(false);
		tbrReports.add(panelReportIcons);

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.NORTH;
		gridBagConstraints1.weightx = 1.0D;
		getContentPane().add(tbrReports, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(jSeparator91, gridBagConstraints1);

		panelParameters.setLayout(new GridBagLayout());

		panelParameters.setBorder(
				BorderFactory.createTitledBorder(null, "Report Parameters", TitledBorder.DEFAULT_JUSTIFICATION,
						TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 11)));
		lblPeriod.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblPeriod.setText("Purchase Ledger Period");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
		panelParameters.add(lblPeriod, gridBagConstraints1);

		cboPeriod.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboPeriod.setMinimumSize(new Dimension(100, 20));
		cboPeriod.setPreferredSize(new Dimension(100, 20));
		// Selecting a period may re-enable Run; see cboPeriodActionPerformed.
		cboPeriod.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cboPeriodActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
		panelParameters.add(cboPeriod, gridBagConstraints1);

		butRun.setFont(new Font("Dialog", Font.PLAIN, 11));
		butRun.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
		butRun.setText("Run");
		butRun.setMargin(new Insets(2, 4, 2, 4));
		butRun.setMaximumSize(new Dimension(55, 20));
		butRun.setMinimumSize(new Dimension(55, 20));
		butRun.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				butRunActionPerformed(evt);
			}
		});

		// Enter pressed while the Run button has focus runs the report as well as a normal button
		// press.
		butRun.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				butRunKeyPressed(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
		panelParameters.add(butRun, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.weighty = 1.0D;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		getContentPane().add(panelParameters, gridBagConstraints1);

		panelControls.setLayout(new GridBagLayout());

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.insets = new Insets(8, 0, 8, 0);
		getContentPane().add(panelControls, gridBagConstraints1);

		pack();
	}

	private void cboPeriodActionPerformed(ActionEvent evt) {
		// Compares object identity, not equals, so a distinct Period object with the same value
		// still counts as a change and enables Run.
		if (myPeriod != (Period) cboPeriod.getSelectedItem()) {
			butRun.setEnabled(true);
		}
	}

	private void butRunKeyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			handleRun();
		}
	}

	private void butRunActionPerformed(ActionEvent evt) {
		handleRun();
	}

    //Inner Class.
    private class MyReportable extends AbstractReportable
	{
	    /**
	     * Returns the current rpt at call time, null before any run.
	     */
	    public DCSReportJfree8 getReport()
		{
		return rpt;
	    }
	}
    
}// ifrmNominalBreakdown
