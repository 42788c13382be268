/*
 * Lets the user choose a from and a to accounting period and turns that range into a journal
 * report for preview or printing. The constructor builds the widgets, then init replaces the combo
 * boxes' placeholder entries with periods spanning 36 months back to the current period and
 * selects the current period in both. Each button click rebuilds the report. generateReport reads
 * the two selected periods from the combo models, has ProcessJournalPeriod fill a table model for
 * that range, and hands it to the single JournalPeriodReport held by the panel, which then
 * previews or prints it.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.accounts.nominal.ProcessJournalPeriod;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.report.JournalPeriodReport;

import java.awt.GridBagConstraints;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingConstants;

/**
 *
 * <p>Title: PanelPeriodRange</p>
 * <p>Description: JPanel to select a period range and print or preview the journal period report</p>
 * <br>
 *
 */
public class PanelPeriodRange extends javax.swing.JPanel {

	/**
	 * init replaces these with the models it installs on the combos. generateReport reads
	 * selections from these fields, so they must remain the combos' own models.
	 */
	private DefaultComboBoxModel thisFromPeriodCBM = new DefaultComboBoxModel();
	private DefaultComboBoxModel thisToPeriodCBM   = new DefaultComboBoxModel();

	/**
	 * One report object is reused for every preview and print; each click replaces its table
	 * model.
	 */
	private JournalPeriodReport rptJournalPeriod = new JournalPeriodReport();
	/**
	 * Variables declaration - do not modify
	 */
	private javax.swing.JButton btnPreviewReport;
	private javax.swing.JButton btnPrintReport;
	private javax.swing.JComboBox cboFromPeriod;
	private javax.swing.JComboBox cboToPeriod;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JSeparator jSeparator1;

    /**
     * Creates new form PanelPeriodRange
     */
    public PanelPeriodRange() {
        // Order matters: init sets models on the combo boxes that initComponents creates.
        initComponents();
		init();
    }

    /**
     *
     * Method "initComponents".
     *
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        cboFromPeriod = new javax.swing.JComboBox();
        cboToPeriod = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        btnPrintReport = new javax.swing.JButton();
        btnPreviewReport = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();

        setLayout(new java.awt.GridBagLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        // These are placeholder entries only; init swaps in period models before the constructor
        // returns.
        cboFromPeriod.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Minimum, maximum and preferred sizes are all 70 by 19, so the layout keeps the combo at
        // a fixed size.
        cboFromPeriod.setMaximumSize(new java.awt.Dimension(70, 19));
        cboFromPeriod.setMinimumSize(new java.awt.Dimension(70, 19));
        cboFromPeriod.setPreferredSize(new java.awt.Dimension(70, 19));
        // Row 0 of jPanel1 holds label, combo, label, combo in columns 0 to 3, and the 10-pixel
        // insets space the from combo away from the labels on either side.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 10);
        jPanel1.add(cboFromPeriod, gridBagConstraints1);

        cboToPeriod.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cboToPeriod.setMaximumSize(new java.awt.Dimension(70, 19));
        cboToPeriod.setMinimumSize(new java.awt.Dimension(70, 19));
        cboToPeriod.setPreferredSize(new java.awt.Dimension(70, 19));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        // Left inset only, since this combo sits in the last column.
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 0);
        jPanel1.add(cboToPeriod, gridBagConstraints1);

        jLabel1.setText("From Period");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        jPanel1.add(jLabel1, gridBagConstraints1);

        jLabel2.setText("To Period");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        jPanel1.add(jLabel2, gridBagConstraints1);

        // jPanel1 takes all spare space in both directions and sits at the top of its cell.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        this.add(jPanel1, gridBagConstraints1);

        jPanel2.setAlignmentX(1.0F);
        jPanel2.setMaximumSize(new java.awt.Dimension(200, 25));
        jPanel2.setPreferredSize(new java.awt.Dimension(80, 30));
        // The buttons carry icons and no text. Print goes to handlePrint and preview goes to
        // handlePreview.
        btnPrintReport.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        btnPrintReport.setHorizontalAlignment(SwingConstants.LEFT);
        btnPrintReport.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnPrintReport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrintReportActionPerformed(evt);
            }
        });

        jPanel2.add(btnPrintReport);

        btnPreviewReport.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        btnPreviewReport.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnPreviewReport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPreviewReportActionPerformed(evt);
            }
        });

        jPanel2.add(btnPreviewReport);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        this.add(jPanel2, gridBagConstraints1);

         this.add(jSeparator1, new java.awt.GridBagConstraints());

    }

	public void init()
	{
		Period currentPeriod = Nparams.getMyCurrentPeriod();
		// The list spans from 36 months before the current period up to the current one, with the
		// start computed by Period.subtractMonths.
		Period beginPeriod = currentPeriod.subtractMonths(36);
		thisFromPeriodCBM = (DefaultComboBoxModel)Period.modelGetReverseCBM(beginPeriod, currentPeriod);
		cboFromPeriod.setModel(thisFromPeriodCBM);
		// Both ends default to the current period, so an untouched panel reports just that one
		// period.
		thisFromPeriodCBM.setSelectedItem(currentPeriod);

		// A second model is built instead of sharing the first, because a shared model would share
		// its selection and tie the to combo to the from combo.
		thisToPeriodCBM = (DefaultComboBoxModel)Period.modelGetReverseCBM(beginPeriod, currentPeriod);
		cboToPeriod.setModel(thisToPeriodCBM);
		thisToPeriodCBM.setSelectedItem(currentPeriod);
	}




	/**
	 * The handler methods
	 */
	private void btnPreviewReportActionPerformed(java.awt.event.ActionEvent evt)
	{
		handlePreview();
	}

	private void btnPrintReportActionPerformed(java.awt.event.ActionEvent evt)
	{
		handlePrint();
	}

	/**
	 * Regenerates first, so the preview always reflects the current combo selections.
	 */
	private void handlePreview()
	{
		generateReport();
		rptJournalPeriod.previewPDF();
	}

	private void handlePrint()
	{
		generateReport();
		// Same regeneration as preview, then the report's print path.
		rptJournalPeriod.printPDF(false);
	}

	private void generateReport()
	{
		// The casts rely on the models holding Period objects, as set up in init.
		Period fromPeriod = (Period)thisFromPeriodCBM.getSelectedItem();
		Period toPeriod = (Period)thisToPeriodCBM.getSelectedItem();
		ProcessJournalPeriod process = new ProcessJournalPeriod();
		// Each call builds a fresh table model for the chosen range from a new
		// ProcessJournalPeriod.
		DCSTableModel journalReport = process.getPopulatedTM(fromPeriod, toPeriod);
		rptJournalPeriod.setTableModel(journalReport);

	}
}
