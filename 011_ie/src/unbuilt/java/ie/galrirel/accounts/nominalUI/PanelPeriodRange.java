/*
 * Lets the user pick a from period and a to period, then preview or print a journal report for
 * that range. The constructor lays out the widgets. Then init replaces the placeholder combo
 * contents with periods running from 36 months before the nominal current period up to it, and
 * preselects the current period in both. Either button runs generateReport. It reads the two
 * selected periods from the combo models, asks ProcessJournalPeriod for a populated table model
 * and hands that model to the single report object before output.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.accounts.nominal.ProcessJournalPeriod;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.report.JournalPeriodReport;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class PanelPeriodRange extends JPanel
{
	/**
	 * Both models are replaced in init. generateReport reads the selections from these fields, so
	 * they must stay the same objects the combo boxes display.
	 */
	private DefaultComboBoxModel thisFromPeriodCBM = new DefaultComboBoxModel();
	private DefaultComboBoxModel thisToPeriodCBM = new DefaultComboBoxModel();
	
	/**
	 * One report instance lives as long as the panel. Each preview or print overwrites its table
	 * model before output.
	 */
	private JournalPeriodReport rptJournalPeriod = new JournalPeriodReport();
	
    private JButton btnPreviewReport;
    private JButton btnPrintReport;
    private JComboBox cboFromPeriod;
    private JComboBox cboToPeriod;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JSeparator jSeparator1;
    
	public PanelPeriodRange()
	{
		// initComponents must run first because init sets models on the combo boxes that it
		// creates.
		initComponents();
		init();
	}
	
	private void initComponents()
	{
		jPanel1 = new JPanel();
		cboFromPeriod = new JComboBox();
		cboToPeriod = new JComboBox();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jPanel2 = new JPanel();
		btnPrintReport = new JButton();
		btnPreviewReport = new JButton();
		jSeparator1 = new JSeparator();

		setLayout(new GridBagLayout());

		jPanel1.setLayout(new GridBagLayout());

		// Placeholder items, discarded when init installs the period models.
		cboFromPeriod.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		cboFromPeriod.setMaximumSize(new Dimension(70, 19));
		cboFromPeriod.setMinimumSize(new Dimension(70, 19));
		cboFromPeriod.setPreferredSize(new Dimension(70, 19));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		jPanel1.add(cboFromPeriod, gridBagConstraints);

		cboToPeriod.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		cboToPeriod.setMaximumSize(new Dimension(70, 19));
		cboToPeriod.setMinimumSize(new Dimension(70, 19));
		cboToPeriod.setPreferredSize(new Dimension(70, 19));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		jPanel1.add(cboToPeriod, gridBagConstraints);

		jLabel1.setText("From Period");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		jPanel1.add(jLabel1, gridBagConstraints);

		jLabel2.setText("To Period");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		jPanel1.add(jLabel2, gridBagConstraints);

		// With both weights at 1.0 and fill BOTH, the period row takes all the spare space in the
		// panel.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(jPanel1, gridBagConstraints);

		jPanel2.setAlignmentX(1.0F);
		jPanel2.setMaximumSize(new Dimension(200, 25));
		jPanel2.setPreferredSize(new Dimension(80, 30));

		btnPrintReport.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
		btnPrintReport.setHorizontalAlignment(SwingConstants.LEFT);
		btnPrintReport.setMargin(new Insets(2, 2, 2, 2));
		btnPrintReport.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnPrintReportActionPerformed(evt);
			}
		});
		jPanel2.add(btnPrintReport);

		btnPreviewReport.setIcon(new ImageIcon(getClass().getResource(
				"/toolbarButtonGraphics/general/PrintPreview16.gif")));
		btnPreviewReport.setMargin(new Insets(2, 2, 2, 2));
		btnPreviewReport.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnPreviewReportActionPerformed(evt);
			}
		});
		jPanel2.add(btnPreviewReport);

		// With default constraints and zero weights, the button row and the separator get only
		// their preferred size and no share of spare space.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(jPanel2, gridBagConstraints);

		add(jSeparator1, new GridBagConstraints());
	}
	
	public void init() 
	{
        Period currentPeriod = Nparams.getMyCurrentPeriod();
        // The lists span from 36 months before the current period up to the current period.
        Period beginPeriod = currentPeriod.subtractMonths(36);
        
        // The cast assumes modelGetReverseCBM returns a DefaultComboBoxModel. Any other model type
        // fails here with a ClassCastException.
        thisFromPeriodCBM = (DefaultComboBoxModel) Period.modelGetReverseCBM(beginPeriod, currentPeriod);
        cboFromPeriod.setModel(thisFromPeriodCBM);
        thisFromPeriodCBM.setSelectedItem(currentPeriod);
        
        // A second, separate model is built so the two combo boxes keep independent selections.
        thisToPeriodCBM = (DefaultComboBoxModel) Period.modelGetReverseCBM(beginPeriod, currentPeriod);
        cboToPeriod.setModel(thisToPeriodCBM);
        thisToPeriodCBM.setSelectedItem(currentPeriod);
	}
    
    private void btnPreviewReportActionPerformed(ActionEvent evt)
    {
        handlePreview();
    }
    
    private void btnPrintReportActionPerformed(ActionEvent evt)
    {
        handlePrint();
    }

	
    private void handlePreview()
    {
        generateReport();
        rptJournalPeriod.previewPDF();
    }
    
    private void handlePrint()
    {
        generateReport();
        rptJournalPeriod.printPDF(false);
    }
	
    private void generateReport()
    {
        // The casts rely on every model entry being a Period, as built in init.
        Period fromPeriod = (Period)thisFromPeriodCBM.getSelectedItem();
        Period toPeriod = (Period) thisToPeriodCBM.getSelectedItem();
     
        // Build the journal table model for the selected period range.
        ProcessJournalPeriod process = new ProcessJournalPeriod();
        DCSTableModel journalReport = process.getPopulatedTM(fromPeriod, toPeriod);
                
        // Replaces any table model left from the previous preview or print.
        rptJournalPeriod.setTableModel(journalReport);
    }
}
