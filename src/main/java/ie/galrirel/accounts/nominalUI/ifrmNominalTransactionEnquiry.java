/*
 * Collects filter criteria for nominal ledger transactions from combo boxes, a date picker,
 * formatted fields and check boxes, and hands them to a ProcessNLTransactionEnquiry. It then shows
 * the table model that process returns, and builds a report on that same model. init fills each
 * combo and puts "-- Any" at index 0, and handleFillTable reads index 0 as "no filter" for that
 * criterion. The report icons stay disabled until a load finishes, because the inner reportable
 * simply hands back whatever report the latest load built. The frame also passes itself to the
 * process as its Confirmer, so the process can ask the user whether to go on with a long run.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.Confirmer;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.ProcessNLTransactionEnquiry;
import ie.galrirel.accounts.nominal.Source;
import ie.galrirel.accounts.nominal.rptNominalLedgerDetails;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.ComboBoxModel;
import javax.swing.JOptionPane;

/**
 * @brief To Enquire on the Transaction Activity of the Nominal Ledger in order to check the
 * validisity of the postings..
 */
public class ifrmNominalTransactionEnquiry extends DCSInternalFrame implements Confirmer
{
    /**
     * Built during field initialisation, before the constructor body runs, so it already exists
     * when init registers it with panelReportIcons. Its getReport reads rpt each time it is
     * called, so it returns the latest report rather than one fixed at registration.
     */
    private Reportable reportable = new MyReportable();
    /**
     * Returned by getStringKey as the frame's key, which matches the fully qualified class name.
     */
    private static final String PAGENAME = "ie.galrirel.accounts.nominalUI.ifrmNominalTransactionEnquiry";

    /**
     * The model is kept, not just the combo, so handleFillTable can read the shadow object behind
     * the selected entry. The period combos get no such field because their items are the Period
     * objects themselves.
     */
    private DCSComboBoxModel myCodeCBM = null;
    private DCSComboBoxModel myCostCentreCBM = null;
    private DCSComboBoxModel mySourceCBM = null;
    private DCSComboBoxModel myLocationCBM = null;
    /**
     * Replaced on every load, and the same instance is given to both the table and the report.
     */
    private DCSTableModel myModel = null;

    /**
     * Stays null until the first handleFillTable call, which is why the report icons start
     * disabled.
     */
    private rptNominalLedgerDetails rpt = null;

    /**
     * The constructor is private, so this factory is the only way to get a frame.
     */
    public static ifrmNominalTransactionEnquiry newIFrame()
    {
        return new ifrmNominalTransactionEnquiry();
    }

    public String getStringKey()
    {
        return PAGENAME;
    }

    public String getMenuName()
    {
        return "Nominal Transaction Enquiry";
    }

    /**
     * constructor for this panel
     */
    private ifrmNominalTransactionEnquiry()
    {
        // initComponents must come first, because init sets models on combos and panels that only
        // exist after it runs. Reversing the two calls would hit null fields.
        this.initComponents();
        this.init();
        this.setPreferredSize(840, 460);
    }

    private void init()
    {
        // --- This enables / disables the report buttons ---
        this.panelReportIcons.setEnabled(false);
        // Registered once here; later loads only swap rpt, which MyReportable reads each time.
        this.panelReportIcons.setReportSource(this.reportable);

        // ----- Code init -----
        myCodeCBM = ie.galrirel.accounts.nominal.Nominal.modelLeafsCBM();
        cboCode.setModel(myCodeCBM);
        // "-- Any" goes in with a null shadow, so the real entries keep their own shadows.
        // Selecting index 0 makes "no filter" the starting state.
        myCodeCBM.insertElementAt("-- Any", null, 0);
        // The code combo is set up before the others, but each combo is set up the same way: fill
        // the model, add "-- Any", select index 0.
        cboCode.setSelectedIndex(0);

        // ----- Cost Centres -----
        myCostCentreCBM = CostCentre.modelCCs();
        cboCostCentre.setModel(myCostCentreCBM);
        myCostCentreCBM.insertElementAt("-- Any", null, 0);
        cboCostCentre.setSelectedIndex(0);

        // -------- Period init ---------- <select only from past 3 years to present
        // year>
        // -------------------------------
        Pparams myParams = Pparams.findbyPK(null);
        // The window runs from 36 months before the period in the parameters record found by
        // findbyPK(null) up to that period. For example, if that period were month 6 of a year,
        // the list would start at month 6 three years earlier.
        Period fromPeriod = myParams.getPeriod_().addMonths(-36);
        Period toPeriod = myParams.getPeriod_();
        // A fresh model is built for each period combo; see the note on the second build.
        ComboBoxModel builtCombo = Period.modelGetReverseCBM(fromPeriod, toPeriod);

        cboPeriodFrom.setModel(builtCombo);
        // Here "-- Any" is inserted through the JComboBox itself, not through a DCSComboBoxModel,
        // so item 0 is a plain String, not a Period. JComboBox.insertItemAt needs a mutable model.
        // The index > 0 checks in handleFillTable keep this String out of the Period casts.
        cboPeriodFrom.insertItemAt("-- Any", 0);
        // The From listener is already attached at this point, but selecting index 0 fails its
        // index > 0 test, so To is not touched.
        cboPeriodFrom.setSelectedIndex(0);

        // ----- Period to -----
        builtCombo = Period.modelGetReverseCBM(fromPeriod, toPeriod);
        cboPeriodTo.setModel(builtCombo);
        cboPeriodTo.insertItemAt("-- Any", 0);
        cboPeriodTo.setSelectedIndex(0);

        // ----- Source -----
        mySourceCBM = Source.getComboModel();
        cboSource.setModel(mySourceCBM);
        // Same pattern as the code combo: a null shadow for "-- Any", so getSelectedShadow gives
        // no source at index 0.
        mySourceCBM.insertElementAt("-- Any", null, 0);
        cboSource.setSelectedIndex(0);

        // ----- Location -----
        myLocationCBM = Depot.getCBM();
        cboLocation.setModel(myLocationCBM);
        myLocationCBM.insertElementAt("-- Any", null, 0);
        cboLocation.setSelectedIndex(0);

    }

    /**
     * get all the selection criteria and process the table
     */
    public void handleFillTable()
    {
        // --- Disable Report Print Out ---
        this.panelReportIcons.setEnabled(false);

        // A new process object on each load means no criteria are left over from the previous run.
        ProcessNLTransactionEnquiry process = new ProcessNLTransactionEnquiry();
        // Index 0 is "-- Any", so skipping the setter leaves this filter unset on the process.
        if (cboCode.getSelectedIndex() > 0)
            process.setCode((Nominal) myCodeCBM.getSelectedShadow());
        if (cboCostCentre.getSelectedIndex() > 0)
            process.setCostCentre((CostCentre) myCostCentreCBM.getSelectedShadow());
        if (cboPeriodFrom.getSelectedIndex() > 0)
            process.setPeriodFrom((Period) cboPeriodFrom.getSelectedItem());
        if (cboPeriodTo.getSelectedIndex() > 0)
            process.setPeriodTo((Period) cboPeriodTo.getSelectedItem());
        // Unlike the combo filters, the date is passed on with no check here. Whatever the picker
        // returns goes straight to the process.
        process.setDate(beanDatePicker.getDate());
        if (cboSource.getSelectedIndex() > 0)
            process.setSource((Source) mySourceCBM.getSelectedShadow());
        // The batch field uses a decimal format, so convert whatever number it holds
        Object batchValue = ftxBatch.getValue();
        // A non-Number value, such as an empty field, gives null and so sets no batch. intValue
        // drops any fraction, so 12.75 becomes 12. BigDecimal.intValue keeps only the low 32 bits
        // of values outside int range.
        Integer i = (batchValue instanceof Number) ? Integer.valueOf(((Number) batchValue).intValue()) : null;
        if (i != null)
            process.setBatch(i);
        // Passed as is, with no empty check, so the process gets whatever value the field holds,
        // even when nothing has been typed.
        process.setReference((String) ftxRef.getValue());
        // ftxAmount uses the same decimal format as the batch field, and its value is cast to
        // BigDecimal.
        process.setAmount((BigDecimal) ftxAmount.getValue());
        process.setDescription((String) ftxDescription.getValue());
        // A check box has only two states, so an unticked box always sends false rather than
        // leaving the filter unset. How false is treated is up to the process.
        process.setAccrual(chkAccrual.isSelected());
        process.setTemporary(chkTemporary.isSelected());
        // Location is set unconditionally, unlike the other combo filters; "-- Any" has a null
        // shadow, so it sets no location.
        process.setLocation((Depot) myLocationCBM.getSelectedShadow());
        process.setCleared(chkCleared.isSelected());
        // Lets the process call back into confirm() while the enquiry runs.
        process.setConfirmer(this);

        // Runs on the calling thread; from the Load button that is the Swing event thread, so the
        // frame waits until the model comes back.
        myModel = process.runTransactionEnquiry();

        // Replaces the one-column placeholder model set in initComponents, or the previous result.
        tblDetails.setModel(myModel);

        // Must come after setModel, because JTable rebuilds its columns from a new model by
        // default, which would discard widths set earlier.
        Helper.fixTable(tblDetails, "1=60,2=70"); // Fixed width for certain table
        // columns.

        // --- Set Report Model ---
        this.rpt = new rptNominalLedgerDetails();
        this.rpt.setModel(myModel);

        // --- Enable Reporting ---
        this.panelReportIcons.setEnabled(true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // Layout: the toolbar spans row 0, filters sit left and the results table right in row 1,
        // and the buttons span row 2.
        tbrReports = new javax.swing.JToolBar();
        panelReportIcons = new PanelReportIcons();
        panelFilters = new javax.swing.JPanel();
        lblCode = new javax.swing.JLabel();
        lblCostCentre = new javax.swing.JLabel();
        lblPeriod = new javax.swing.JLabel();
        lblPeriodTo = new javax.swing.JLabel();
        lblDate = new javax.swing.JLabel();
        lblSource = new javax.swing.JLabel();
        lblBatch = new javax.swing.JLabel();
        lblRef = new javax.swing.JLabel();
        lblAmount = new javax.swing.JLabel();
        lblDescription = new javax.swing.JLabel();
        lblAccrual = new javax.swing.JLabel();
        lblTemporary = new javax.swing.JLabel();
        lblLocation = new javax.swing.JLabel();
        lblCleared = new javax.swing.JLabel();
        cboCode = new javax.swing.JComboBox();
        cboCostCentre = new javax.swing.JComboBox();
        cboPeriodFrom = new javax.swing.JComboBox();
        cboPeriodTo = new javax.swing.JComboBox();
        beanDatePicker = new beanDatePicker();
        cboSource = new javax.swing.JComboBox();
        ftxBatch = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        ftxRef = new FocusFormattedTextField(Helper.getFormatString());
        ftxAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        ftxDescription = new FocusFormattedTextField(Helper.getFormatString());
        chkAccrual = new javax.swing.JCheckBox();
        chkTemporary = new javax.swing.JCheckBox();
        cboLocation = new javax.swing.JComboBox();
        chkCleared = new javax.swing.JCheckBox();
        panelTable = new javax.swing.JPanel();
        srlDetails = new javax.swing.JScrollPane();
        tblDetails = new javax.swing.JTable();
        panelControls = new javax.swing.JPanel();
        butLoad = new javax.swing.JButton();
        butClose = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Transaction Enquiry");
        tbrReports.setFloatable(false);

        tbrReports.add(panelReportIcons);

        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        // No gridx or gridy is given, so GridBagConstraints.RELATIVE places the toolbar in the
        // first row.
        getContentPane().add(tbrReports, gridBagConstraints1);

        panelFilters.setLayout(new java.awt.GridBagLayout());

        // Minimum and preferred sizes are both fixed, so the filter column stays 260 wide while
        // the table absorbs resizing.
        panelFilters.setMinimumSize(new java.awt.Dimension(260, 400));
        panelFilters.setPreferredSize(new java.awt.Dimension(260, 400));
        lblCode.setText("Code");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelFilters.add(lblCode, gridBagConstraints1);

        lblCostCentre.setText("Cost Centre");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelFilters.add(lblCostCentre, gridBagConstraints1);

        lblPeriod.setText("Period - From  ");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelFilters.add(lblPeriod, gridBagConstraints1);

        lblPeriodTo.setText("           - To");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelFilters.add(lblPeriodTo, gridBagConstraints1);

        lblDate.setText("Date");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelFilters.add(lblDate, gridBagConstraints1);

        lblSource.setText("Source");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelFilters.add(lblSource, gridBagConstraints1);

        lblBatch.setText("Batch");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelFilters.add(lblBatch, gridBagConstraints1);

        lblRef.setText("Reference");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelFilters.add(lblRef, gridBagConstraints1);

        lblAmount.setText("Amount");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelFilters.add(lblAmount, gridBagConstraints1);

        lblDescription.setText("Description");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelFilters.add(lblDescription, gridBagConstraints1);

        lblAccrual.setText("Accrual");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelFilters.add(lblAccrual, gridBagConstraints1);

        lblTemporary.setText("Temporary");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelFilters.add(lblTemporary, gridBagConstraints1);

        lblLocation.setText("Location");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 12;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelFilters.add(lblLocation, gridBagConstraints1);

        lblCleared.setText("Cleared");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 13;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // The last label row takes all spare vertical space. With every cell anchored NORTHWEST,
        // the rows stay packed at the top.
        gridBagConstraints1.weighty = 1.0;
        panelFilters.add(lblCleared, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        panelFilters.add(cboCode, gridBagConstraints1);

        cboCostCentre.setFont(new Font("Dialog", Font.PLAIN, 11));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelFilters.add(cboCostCentre, gridBagConstraints1);

        cboPeriodFrom.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Lets a From choice fill in To; see cboPeriodFromActionPerformed.
        cboPeriodFrom.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cboPeriodFromActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelFilters.add(cboPeriodFrom, gridBagConstraints1);

        cboPeriodTo.setFont(new Font("Dialog", Font.PLAIN, 11));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelFilters.add(cboPeriodTo, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelFilters.add(beanDatePicker, gridBagConstraints1);

        cboSource.setFont(new Font("Dialog", Font.PLAIN, 11));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelFilters.add(cboSource, gridBagConstraints1);

        ftxBatch.setFont(new Font("Dialog", Font.PLAIN, 11));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        panelFilters.add(ftxBatch, gridBagConstraints1);

        ftxRef.setFont(new Font("Dialog", Font.PLAIN, 11));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        panelFilters.add(ftxRef, gridBagConstraints1);

        ftxAmount.setFont(new Font("Dialog", Font.PLAIN, 11));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        panelFilters.add(ftxAmount, gridBagConstraints1);

        ftxDescription.setFont(new Font("Dialog", Font.PLAIN, 11));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        panelFilters.add(ftxDescription, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelFilters.add(chkAccrual, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelFilters.add(chkTemporary, gridBagConstraints1);

        cboLocation.setFont(new Font("Dialog", Font.PLAIN, 11));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 12;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelFilters.add(cboLocation, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 13;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelFilters.add(chkCleared, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(panelFilters, gridBagConstraints1);

        panelTable.setLayout(new java.awt.GridBagLayout());

        // Placeholder with one blank, read-only column, shown until the first load replaces it.
        tblDetails.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                " "
            }
        )
        {
            // One entry per column, indexed by columnIndex, matching the single placeholder
            // column.
            boolean[] canEdit = new boolean []
            {
                false};

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        });

        srlDetails.setViewportView(tblDetails);

        java.awt.GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
        panelTable.add(srlDetails, gridBagConstraints2);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        // Weight 1 in both directions gives the table panel all extra space when the frame is
        // resized.
        getContentPane().add(panelTable, gridBagConstraints1);

        panelControls.setLayout(new java.awt.GridBagLayout());

        // getResource returns null if the icon is not on the classpath, so the icon file must ship
        // with the classes.
        butLoad.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/load.png")));
        butLoad.setText("Load");
        butLoad.setMaximumSize(new java.awt.Dimension(80, 20));
        butLoad.setMinimumSize(new java.awt.Dimension(80, 20));
        butLoad.setPreferredSize(new java.awt.Dimension(80, 20));
        butLoad.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butLoadActionPerformed(evt);
            }
        });
        // Adds Enter as a way to press Load while the button has focus, alongside the look and
        // feel's own key binding.
        butLoad.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                butLoadKeyPressed(evt);
            }
        });

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.insets = new java.awt.Insets(5, 0, 5, 5);
        panelControls.add(butLoad, gridBagConstraints2);

        butClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        butClose.setText("Close");
        butClose.setMaximumSize(new java.awt.Dimension(80, 20));
        butClose.setMinimumSize(new java.awt.Dimension(80, 20));
        butClose.setPreferredSize(new java.awt.Dimension(80, 20));
        butClose.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butCloseActionPerformed(evt);
            }
        });
        butClose.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                butCloseKeyPressed(evt);
            }
        });

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 0);
        panelControls.add(butClose, gridBagConstraints2);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(panelControls, gridBagConstraints1);

        // Sizes the frame from preferred sizes; the constructor then sets its own preferred size
        // after this.
        pack();
    }//GEN-END:initComponents

    private void cboPeriodFromActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cboPeriodFromActionPerformed
    {
        // Copies only when From is a real period and To is still "-- Any". For example, choosing a
        // From period with To on "-- Any" selects the same period in To, making a one-period
        // range. A To already chosen is left alone. The two combos hold separately built models,
        // so finding the item in To depends on how Period compares for equality.
        if ((cboPeriodFrom.getSelectedIndex() > 0) && (cboPeriodTo.getSelectedIndex() == 0))
        {
            cboPeriodTo.setSelectedItem(cboPeriodFrom.getSelectedItem());
        }
    }//GEN-LAST:event_cboPeriodFromActionPerformed

    private void butLoadKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_butLoadKeyPressed
    {
        // Only Enter runs a load; other keys fall through to the button's normal handling.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            this.handleFillTable();
        }
    }//GEN-LAST:event_butLoadKeyPressed

    private void butCloseKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_butCloseKeyPressed
    {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            // Enter on the focused Close button closes the frame, the same as clicking it.
            this.dispose();
        }
    }//GEN-LAST:event_butCloseKeyPressed

    private void butCloseActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butCloseActionPerformed
    {
        this.dispose();
    }//GEN-LAST:event_butCloseActionPerformed

    private void butLoadActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butLoadActionPerformed
    {
        this.handleFillTable();
    }//GEN-LAST:event_butLoadActionPerformed

    /**
     * Hands panelReportIcons the report from the latest load; before any load this is null, while
     * the icons are disabled.
     */
    private class MyReportable extends AbstractReportable
    {
        public DCSReportJfree8 getReport()
        {
            return rpt;
        }
    }

    /**
     * Called back by the process through the Confirmer interface, with this frame as the dialog's
     * parent. Returns true to let the run continue.
     */
    public boolean confirm()
    {
        int ans = Helper.msgBoxYesNo(this, "This Report has already produced 1000 lines " + "Are you sure you want to continue?", "Confirm");
        // Only Yes counts. Any other return value means the run should not
        // continue.
        return ((ans == JOptionPane.YES_OPTION) ? true : false);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private beanDatePicker beanDatePicker;
    private javax.swing.JButton butClose;
    private javax.swing.JButton butLoad;
    /**
     * Read by handleFillTable by index: 0 means "-- Any", and anything higher is a real filter.
     */
    private javax.swing.JComboBox cboCode;
    private javax.swing.JComboBox cboCostCentre;
    private javax.swing.JComboBox cboLocation;
    private javax.swing.JComboBox cboPeriodFrom;
    private javax.swing.JComboBox cboPeriodTo;
    private javax.swing.JComboBox cboSource;
    private javax.swing.JCheckBox chkAccrual;
    private javax.swing.JCheckBox chkCleared;
    private javax.swing.JCheckBox chkTemporary;
    private FocusFormattedTextField ftxAmount;
    /**
     * Built with a decimal format, which is why handleFillTable converts its Number value to an
     * Integer.
     */
    private FocusFormattedTextField ftxBatch;
    private FocusFormattedTextField ftxDescription;
    private FocusFormattedTextField ftxRef;
    private javax.swing.JLabel lblAccrual;
    private javax.swing.JLabel lblAmount;
    private javax.swing.JLabel lblBatch;
    private javax.swing.JLabel lblCleared;
    private javax.swing.JLabel lblCode;
    private javax.swing.JLabel lblCostCentre;
    private javax.swing.JLabel lblDate;
    private javax.swing.JLabel lblDescription;
    private javax.swing.JLabel lblLocation;
    private javax.swing.JLabel lblPeriod;
    private javax.swing.JLabel lblPeriodTo;
    private javax.swing.JLabel lblRef;
    private javax.swing.JLabel lblSource;
    private javax.swing.JLabel lblTemporary;
    private javax.swing.JPanel panelControls;
    private javax.swing.JPanel panelFilters;
    private PanelReportIcons panelReportIcons;
    private javax.swing.JPanel panelTable;
    private javax.swing.JScrollPane srlDetails;
    /**
     * Its model is replaced on each load, and Helper.fixTable is applied again after every swap.
     */
    private javax.swing.JTable tblDetails;
    private javax.swing.JToolBar tbrReports;
    // End of variables declaration//GEN-END:variables

}
