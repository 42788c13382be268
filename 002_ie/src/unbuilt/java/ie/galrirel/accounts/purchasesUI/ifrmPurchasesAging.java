/*
 * Shows a supplier aged-debt analysis in an internal frame. The user picks an age period, a bucket
 * filter, a balance comparison, a supplier currency and conversion options. Generate then starts a
 * background Rebuild worker, which rebuilds the supplier_age data for the chosen period and then
 * calls doProcess to fill the aged table and, for a single currency, the totals row. The period
 * list comes from the distinct periods in supplier_age and is reloaded whenever the rebuild
 * dialog's editor link notifies this frame as an Observer. After a successful run, the print,
 * preview, email and CSV buttons each push the table model and two captions into the report before
 * output.
 */
package ie.galrirel.accounts.purchasesUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.nominalUI.CurrencyCombo;
import ie.galrirel.accounts.purchases.ProcessPurchaseAging;
import ie.galrirel.accounts.purchases.ProcessRebuildSuppAge;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.purchases.rptPurchaseAging;
import ie.galrirel.common.Cancellable;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DlgCancel;
import ie.galrirel.common.Period;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.TableSorter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Cancellable supplies cancel(), which stops the running aging process. Observer supplies
 * update(), which the rebuild dialog's editor link calls so the period list can be refreshed.
 */
public class ifrmPurchasesAging extends DCSInternalFrame implements Cancellable, Observer
{
    /**
     * Key returned by getStringKey.
     */
    private static final String PAGENAME = "ie.galrirel.PurchaseOrderUI.ifrmPurchasesAging";
    private static AlloyLookAndFeel alloyLnF;

    private DCSComboBoxModel dcs_cboDepot = new DCSComboBoxModel();
    /**
     * Report created by each successful doProcess run and null before that. The output buttons
     * that call it stay disabled until it is set.
     */
    rptPurchaseAging rpt = null;
    /**
     * Sort wrapper around the generated model, rebuilt on every run and installed as the aged
     * table's model.
     */
    TableSorter sorter = null;
    TableModel myAgedDebtTM = null;
    /**
     * Aging process of the latest run, kept so that cancel() can stop it. It is null until the
     * first run.
     */
    private ProcessPurchaseAging ppa = null;
    /**
     * Worker thread started by threadProcess.
     */
    private Thread t = null;
    /**
     * Cancel dialog shown by threadProcess. doProcess disposes it in its finally block and resets
     * it to null.
     */
    private DlgCancel dlgCancel = null;
    /**
     * Caption text for reports, such as a currency description followed by " suppliers", or "All
     * suppliers". It is not the currency code; Rebuild carries the code separately.
     */
    private String currency = null;
    /**
     * Caption describing whether values are converted, set by handleGenerateResults and attached
     * to the report by each output button.
     */
    private String converted = null;
    private boolean rebuild = false;
    /**
     * Date read from the rebuild dialog in the constructor.
     */
    private Date date;
    /**
     * Reverse flag read from the rebuild dialog in the constructor and passed to every
     * supplier_age rebuild.
     */
    private boolean reverse = false;

    private JButton btnCSV;
    private JButton btnEmail;
    private JButton btnPreview;
    private JButton btnPrint;
    private JButton butGenerate;
    private ButtonGroup buttonGroup1;
    private JComboBox cboFilterAging;
    private JComboBox cboOperator;
    private JComboBox cboPeriod;
    private JCheckBox chkZeroBalance;
    private JRadioButton convertButton;
    private CurrencyCombo currencyCombo1;
    private FocusFormattedTextField ftxAmount;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator91;
    private JLabel lblAccountBal;
    private JLabel lblExclude;
    private JLabel lblFilter;
    private JLabel lblPeriod;
    private JRadioButton origRate;
    private JPanel panelTotals;
    private JPanel ratePanel;
    private JScrollPane srlAging;
    private JTable tblAgedDebt;
    private JTable tblTotal;
    private JToolBar tbrReports;
    private JRadioButton todaysRate;

    /**
	 * Based constructor.
	 */
    private ifrmPurchasesAging()
    {
        // Must run first, because every following line configures components that initComponents
        // creates.
        initComponents();

        // Replaces the builder's plain "Convert to" text with the home currency's description.
        convertButton.setText( "Convert to " + ForeignExchange.getHomeCurrency().getDescription() );
        currencyCombo1.init( true );
        // Dialog for rebuilding the age file.
        this.setPreferredSize( 800, 600 );
        // The rebuild dialog supplies the date and reverse settings. This frame observes the
        // dialog's editor link, so its notifications reach update, which reloads the period list.
        DlgRebuildSuppAge dlg = new DlgRebuildSuppAge();
        dlg.getEditorLink().addObserver( this );
        dlg.showMe( false );
        date = dlg.getDate();
        reverse = dlg.getReverse();

        // Replaces the placeholder "All" period model with the real periods. This has to come
        // after initComponents, which installed that placeholder.
        this.loadPeriodCombo();
        cboFilterAging.setSelectedIndex(0);
        cboOperator.setSelectedIndex(0);

        // Together with operator index 0 (">="), this gives a starting filter of balance >= 0.
        ftxAmount.setValue( BigDecimal.valueOf( 0 ) );
    }

    /**
     * Only way to obtain the frame, since the constructor is private.
     */
    public static ifrmPurchasesAging newIFrame()
    {
        return new ifrmPurchasesAging();
    }

    /**
     * Builds the period model from supplier_age, newest first, and selects the newest entry. With
     * no periods, Generate is disabled, because handleGenerateResults and Rebuild both read the
     * selected period.
     */
    private void loadPeriodCombo()
    {
        DCSComboBoxModel dcs_cboPeriod = modelGetAgePeriodsCBM();
        cboPeriod.setModel( dcs_cboPeriod );

        if( (cboPeriod.getItemCount()) > 0 )
            cboPeriod.setSelectedIndex( 0 );
        else
        {
            butGenerate.setEnabled( false );
        }
    }

    // --------------------------------------------------------
    // Common Functions
    // --------------------------------------------------------
    public String getStringKey()
    {
        return PAGENAME;
    }

    /**
     * Checks the amount, turns the form into the arguments for one run and starts a Rebuild
     * worker. The table itself is filled later, by doProcess inside that worker.
     */
    private void handleGenerateResults()
    {
        // An empty amount field leaves the value null. In that case only a message is shown and no
        // run starts.
        if( ftxAmount.getValue() == null )
            JOptionPane.showMessageDialog( this,
                    "Cannot generate Aged Debt Account Group Analysis Report. \n No Debt Amount has been entered" );
        else
        {
            // The operator index maps to comparison text in the order of the cboOperator entries:
            // 0 gives ">=", 1 gives "<=", 2 gives "<>". Reordering the combo items changes the
            // filter silently.
            String operator = "";
            if( cboOperator.getSelectedIndex() == 0 )
                operator = ">=";
            if( cboOperator.getSelectedIndex() == 1 )
                operator = "<=";
            if( cboOperator.getSelectedIndex() == 2 )
                operator = "<>";
            // The Period's text is passed on as filterPeriod. The rebuild instead reads the
            // Period's date from the combo when the worker runs.
            String filterPeriod = cboPeriod.getSelectedItem().toString();

            // exclZero simply mirrors the checkbox: checked means zero balances are excluded.
            boolean exclZero = true;
            if( chkZeroBalance.isSelected() )
                exclZero = true;
            else
                exclZero = false;

            // cur stays null when no currency is selected. doProcess reads null as "all
            // currencies" and skips the totals for it.
            String cur = null;
            // This local shadows the currency field, so the caption is written through
            // this.currency.
            ForeignExchange currency = currencyCombo1.getSelectedCurrency();
            if( currency != null )
            {
                cur = currency.getCod();
                this.currency = currency.getDescription() + " suppliers";
            }
            else
                this.currency = "All suppliers";

            // There are three outcomes. Convert not selected gives convert=false, fx=true. Convert
            // with Original rate gives convert=false, fx=false. Convert with Todays rate gives
            // convert=true, fx=true. fx goes only to the supplier_age rebuild, and convert goes to
            // fillModel.
            boolean fx = true;
            boolean convert = convertButton.isSelected();
            if( convert )
            {
                System.out.println( "converting to local currency " + convert );
                // The caption says "converted" in both conversion cases, including Original rate,
                // where convert is cleared below.
                converted = "Values converted to " + ForeignExchange.getHomeCurrency().getDescription();
                if( origRate.isSelected() )
                {
                    fx = false;
                    convert = false;
                }
            }
            else
                converted = "Values in supplier's currency";

            System.out.println( "rebuilding." );
            // Disabled so a second click cannot start another Rebuild. It is turned back on either
            // by doProcess's finally block or by the rebuild's failure path in Rebuild.construct.
            butGenerate.setEnabled( false );
            // The cast relies on the field holding a BigDecimal, as the constructor set it.
            new Rebuild( (BigDecimal) ftxAmount.getValue(), operator, exclZero, filterPeriod, cur, convert, fx ).start();
        }
    }

    /**
     * Runs doProcess on a new plain thread and shows a DlgCancel built with this frame. The thread
     * starts before show(), so the work is already under way when the dialog appears; doProcess
     * disposes the dialog when it finishes.
     */
    private void threadProcess( final BigDecimal amount, final String operator, final boolean exclZero,
            final String filterPeriod, final String currency, final boolean convert )
    {
        t = new Thread( new Runnable()
        {
            public void run()
            {
                doProcess( amount, operator, exclZero, filterPeriod, currency, convert );
            }
        });
        dlgCancel = new DlgCancel( this );
        dlgCancel.setLocationRelativeTo( this );
        t.start();
        dlgCancel.show();
    }

    /**
     * Builds the aged model with ProcessPurchaseAging. Only when ppa.ok() is true does it install
     * the model, fill the totals, create the report and enable output. Whether the run succeeds,
     * throws or reports not ok, the finally block closes any cancel dialog and re-enables
     * Generate.
     */
    private void doProcess( BigDecimal amount, String operator, boolean exclZero, String filterPeriod, String currency,
            boolean convert )
    {
        try
        {
            // Disables Generate for the duration of the run.
            butGenerate.setEnabled( false );
            // A fresh process is created for each run. cancel() reaches it through the ppa field,
            // so it must be assigned before fillModel starts.
            ppa = new ProcessPurchaseAging();
            // The filter argument is the position in cboFilterAging: 0 All, 1 Unallocated, 2 "> 30
            // Days", and so on up to 7 "> 180 Days".
            ppa.fillModel( cboFilterAging.getSelectedIndex(), amount, operator, exclZero, filterPeriod, currency, convert );
            if( ppa.ok() )
            {
                myAgedDebtTM = ppa.getModel();

                // Each run wraps the new model in a new sorter, so sort order is not kept between
                // runs. The header click listener is also added to the table again each time.
                sorter = new TableSorter( myAgedDebtTM );
                tblAgedDebt.setModel( sorter );

                sorter.addMouseListenerToHeaderInTable( tblAgedDebt );

                // For a single currency, columns 3 to 10 of the generated model are summed one to
                // one into cells 0 to 7 of the single totals row. For example, column 3 goes to
                // cell 0, column 4 to cell 1, and column 10 to cell 7.
                TableModel totalTM = tblTotal.getModel();

                // A null currency code means every currency is listed together, so no sums are
                // made and the panel border tells the user why.
                if( currency == null )
                {
                    totalTM = null;
                    panelTotals.setBorder( javax.swing.BorderFactory
                            .createTitledBorder( "Totals not available when viewing multiple currencies" ) );
                }

                else
                {

                    // fill table total
                    totalTM.setValueAt( ie.galrirel.JData.Helper.sumBigDecimalColumn( myAgedDebtTM, 3 ), 0, 0 );
                    totalTM.setValueAt( ie.galrirel.JData.Helper.sumBigDecimalColumn( myAgedDebtTM, 4 ), 0, 1 );
                    totalTM.setValueAt( ie.galrirel.JData.Helper.sumBigDecimalColumn( myAgedDebtTM, 5 ), 0, 2 );
                    totalTM.setValueAt( ie.galrirel.JData.Helper.sumBigDecimalColumn( myAgedDebtTM, 6 ), 0, 3 );
                    totalTM.setValueAt( ie.galrirel.JData.Helper.sumBigDecimalColumn( myAgedDebtTM, 7 ), 0, 4 );
                    totalTM.setValueAt( ie.galrirel.JData.Helper.sumBigDecimalColumn( myAgedDebtTM, 8 ), 0, 5 );
                    totalTM.setValueAt( ie.galrirel.JData.Helper.sumBigDecimalColumn( myAgedDebtTM, 9 ), 0, 6 );
                    totalTM.setValueAt( ie.galrirel.JData.Helper.sumBigDecimalColumn( myAgedDebtTM, 10 ), 0, 7 );

                    Helper.fixTable( tblTotal );

                    panelTotals.setBorder( javax.swing.BorderFactory.createTitledBorder( "Totals" ) );
                }

                // The filter settings are attached to the report now. The currency and conversion
                // captions are added each time an output button is pressed.
                rpt = new rptPurchaseAging();
                rpt.addProperty( "Filter Operator", cboOperator.getSelectedItem().toString() );
                rpt.addProperty( "Filter Amount", ftxAmount.getValue() );
                rpt.addProperty( "FilterPeriod", filterPeriod );

                // This is the only place the output buttons are enabled, and rpt is non-null from
                // here on.
                btnPrint.setEnabled( true );
                btnPreview.setEnabled( true );
                btnEmail.setEnabled( true );
                btnCSV.setEnabled( true );

            }
        }
        catch( Exception te )
        {
            // The error is shown and logged. The return still lets the finally block run, so
            // Generate is re-enabled.
            Helper.errorMessageLogged( this, te, "Error running Report" );
            return;
        }
        finally
        {
            // dlgCancel is set only by threadProcess. On the Rebuild path it stays null and this
            // step is skipped.
            if( dlgCancel != null )
            {
                dlgCancel.dispose();
                dlgCancel = null;
            }
            butGenerate.setEnabled( true );
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        // Lays out the form. The content pane is a one-column GridBagLayout with the toolbar in
        // row 0, the selection panel in row 1, a separator in row 2, the aged table in row 3 and
        // the totals panel in row 5.
        buttonGroup1 = new ButtonGroup();
        tbrReports = new JToolBar();
        btnPrint = new JButton();
        btnPreview = new JButton();
        btnEmail = new JButton();
        btnCSV = new JButton();
        jSeparator91 = new JSeparator();
        srlAging = new JScrollPane();
        tblAgedDebt = new JTable();
        panelTotals = new JPanel();
        jScrollPane2 = new JScrollPane();
        tblTotal = new JTable();
        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        lblPeriod = new JLabel();
        cboPeriod = new JComboBox<>();
        lblFilter = new JLabel();
        cboFilterAging = new JComboBox<>();
        lblAccountBal = new JLabel();
        cboOperator = new JComboBox<>();
        ftxAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        lblExclude = new JLabel();
        chkZeroBalance = new JCheckBox();
        currencyCombo1 = new CurrencyCombo();
        jLabel1 = new JLabel();
        convertButton = new JRadioButton();
        ratePanel = new JPanel();
        origRate = new JRadioButton();
        todaysRate = new JRadioButton();
        jPanel4 = new JPanel();
        jPanel5 = new JPanel();
        butGenerate = new JButton();

        getContentPane().setLayout( new GridBagLayout() );

        setClosable( true );
        setIconifiable( true );
        setMaximizable( true );
        setResizable( true );
        setTitle( "Supplier Aged Debt Analysis" );
        setMinimumSize( new Dimension(640, 240) );
        setPreferredSize( new Dimension(700, 300) );
        tbrReports.setFloatable( false );
        btnPrint.setIcon( new ImageIcon(getClass().getResource( "/toolbarButtonGraphics/general/Print16.gif" )) );
        // Output buttons start disabled, because their handlers call rpt, which only a successful
        // doProcess creates.
        btnPrint.setEnabled( false );
        btnPrint.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                btnPrintActionPerformed( evt );
            }
        });

        tbrReports.add( btnPrint );

        btnPreview.setIcon( new ImageIcon(getClass().getResource( "/toolbarButtonGraphics/general/PrintPreview16.gif" )) );
        btnPreview.setEnabled( false );
        btnPreview.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                btnPreviewActionPerformed( evt );
            }
        });

        tbrReports.add( btnPreview );

        btnEmail.setIcon( new ImageIcon(getClass().getResource( "/toolbarButtonGraphics/general/SendMail16.gif" )) );
        btnEmail.setEnabled( false );
        btnEmail.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                btnEmailActionPerformed( evt );
            }
        });

        tbrReports.add( btnEmail );

        btnCSV.setIcon( new ImageIcon(getClass().getResource( "/toolbarButtonGraphics/general/SaveAs16.gif" )) );
        btnCSV.setEnabled( false );
        btnCSV.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                btnCSVActionPerformed( evt );
            }
        });

        tbrReports.add( btnCSV );

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        getContentPane().add( tbrReports, gridBagConstraints );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add( jSeparator91, gridBagConstraints );

        srlAging.setBorder( BorderFactory.createTitledBorder( "Aged Debt" ) );
        srlAging.setFont( new Font( "Dialog", 0, 11 ) );
        srlAging.setMinimumSize( new Dimension(460, 250) );
        srlAging.setPreferredSize( new Dimension(460, 300) );
        // Placeholder twelve-column model shown before the first run; doProcess replaces it with
        // the sorter. Every cell is read-only.
        tblAgedDebt.setModel( new DefaultTableModel( new Object[][]{}, new String[]
        {"Supplier", "Name", "Currency", "Current", "30 Days", "60 Days", "90 Days", "120 Days", "Unallocated", "Total", "Last Payment", "Date"} )
        {
            Class[] types = new Class[]
            {java.lang.String.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class,
                    java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class,
                    java.lang.Object.class, java.lang.Object.class};
            boolean[] canEdit = new boolean[]
            { false, false, false, false, false, false, false, false, false, false, false, false};

            public Class getColumnClass( int columnIndex )
            {
                return types[columnIndex];
            }

            public boolean isCellEditable( int rowIndex, int columnIndex )
            {
                return canEdit[columnIndex];
            }
        });
        // A double-click on a row opens that supplier through tblAgedDebtMouseClicked.
        tblAgedDebt.addMouseListener( new MouseAdapter()
        {
            public void mouseClicked( MouseEvent evt )
            {
                tblAgedDebtMouseClicked( evt );
            }
        });

        srlAging.setViewportView( tblAgedDebt );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.4;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add( srlAging, gridBagConstraints );

        panelTotals.setLayout( new GridBagLayout() );
        panelTotals.setBorder( BorderFactory.createTitledBorder( "Totals" ) );
        panelTotals.setMinimumSize( new Dimension(450, 70) );
        panelTotals.setPreferredSize( new Dimension(450, 70) );

        // One-row totals model with eight Double columns. doProcess writes row 0, cells 0 to 7.
        tblTotal.setModel( new DefaultTableModel(new Object[][]
        {
            {null, null, null, null, null, null, null, null}},
                new String[]
                {"Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", "Unallocated", "Total"} )
        {
            Class[] types = new Class[]
            {java.lang.Double.class, java.lang.Double.class, java.lang.Double.class, java.lang.Double.class, java.lang.Double.class,
                    java.lang.Double.class, java.lang.Double.class, java.lang.Double.class};
            boolean[] canEdit = new boolean[]
            { false, false, false, false, false, false, false, false};

            public Class getColumnClass( int columnIndex )
            {
                return types[columnIndex];
            }

            public boolean isCellEditable( int rowIndex, int columnIndex )
            {
                return canEdit[columnIndex];
            }
        });
        jScrollPane2.setViewportView( tblTotal );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panelTotals.add( jScrollPane2, gridBagConstraints );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        getContentPane().add( panelTotals, gridBagConstraints );

        jPanel3.setLayout( new BoxLayout(jPanel3, BoxLayout.X_AXIS) );
        jPanel3.setBorder( BorderFactory.createTitledBorder( "Select Accounts" ) );
        jPanel1.setLayout( new FlowLayout(FlowLayout.LEFT) );

        jPanel2.setLayout( new GridBagLayout() );
        lblPeriod.setFont( new Font( "Dialog", 0, 11 ) );
        lblPeriod.setText( "Period" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel2.add( lblPeriod, gridBagConstraints );

        cboPeriod.setFont( new Font( "Dialog", 0, 11 ) );
        // Placeholder entry, replaced by loadPeriodCombo during construction.
        cboPeriod.setModel( new DefaultComboBoxModel<>(new String[]
        {"All"}) );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel2.add( cboPeriod, gridBagConstraints );

        lblFilter.setFont( new Font( "Dialog", 0, 11 ) );
        lblFilter.setText( "Filter" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel2.add( lblFilter, gridBagConstraints );

        cboFilterAging.setFont( new Font( "Dialog", 0, 11 ) );
        // Only the selected index, not the text, reaches fillModel, so these entries must keep
        // their order.
        cboFilterAging.setModel( new DefaultComboBoxModel<>(new String[]
        {"All", "Unallocated", "> 30 Days", "> 60 Days", "> 90 Days", "> 120 Days", "> 150 Days", "> 180 Days"}) );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel2.add( cboFilterAging, gridBagConstraints );

        lblAccountBal.setFont( new Font( "Dialog", 0, 11 ) );
        lblAccountBal.setText( "Account Balance" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel2.add( lblAccountBal, gridBagConstraints );

        cboOperator.setFont( new Font( "Dialog", 0, 11 ) );
        // The order must match the index-to-operator mapping in handleGenerateResults.
        cboOperator.setModel( new DefaultComboBoxModel<>(new String[]
        {"Greater Than or Equal To", "Less Than or Equal To", "Not Equal To"}) );
        cboOperator.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                cboOperatorActionPerformed( evt );
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel2.add( cboOperator, gridBagConstraints );

        ftxAmount.setMinimumSize( new Dimension(70, 21) );
        ftxAmount.setPreferredSize( new Dimension(70, 21) );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel2.add( ftxAmount, gridBagConstraints );

        lblExclude.setFont( new Font( "Dialog", 0, 11 ) );
        lblExclude.setText( "Exclude Zero Balances" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel2.add( lblExclude, gridBagConstraints );

        chkZeroBalance.setFont( new Font( "Dialog", 0, 11 ) );
        // Zero balances are excluded by default.
        chkZeroBalance.setSelected( true );
        chkZeroBalance.setHorizontalTextPosition( SwingConstants.LEADING );
        chkZeroBalance.setMaximumSize( new Dimension(137, 20) );
        chkZeroBalance.setMinimumSize( new Dimension(137, 20) );
        chkZeroBalance.setPreferredSize( new Dimension(137, 20) );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel2.add( chkZeroBalance, gridBagConstraints );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel2.add( currencyCombo1, gridBagConstraints );

        jLabel1.setText( "Supplier currency" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel2.add( jLabel1, gridBagConstraints );

        // The constructor replaces this text with the home currency name. The button is not in
        // buttonGroup1, so each click toggles it on its own, independently of the rate choices.
        convertButton.setText( "Convert to" );
        convertButton.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
        convertButton.setMargin( new Insets(0, 0, 0, 0) );
        convertButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                convertButtonActionPerformed( evt );
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        jPanel2.add( convertButton, gridBagConstraints );

        ratePanel.setLayout( new GridBagLayout() );
        ratePanel.setBorder( BorderFactory.createTitledBorder( "Using" ) );
        // The rate choices start disabled, with Original rate selected.
        // convertButtonActionPerformed switches them on and off.
        ratePanel.setEnabled( false );
        buttonGroup1.add( origRate );
        origRate.setSelected( true );
        origRate.setText( "Original rate" );
        origRate.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
        origRate.setEnabled( false );
        origRate.setMargin( new Insets(0, 0, 0, 0) );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        ratePanel.add( origRate, gridBagConstraints );

        buttonGroup1.add( todaysRate );
        todaysRate.setText( "Todays rate" );
        todaysRate.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
        todaysRate.setEnabled( false );
        todaysRate.setMargin( new Insets(0, 0, 0, 0) );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        ratePanel.add( todaysRate, gridBagConstraints );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add( ratePanel, gridBagConstraints );

        jPanel1.add( jPanel2 );

        jPanel3.add( jPanel1 );

        jPanel4.setLayout( new BorderLayout() );

        butGenerate.setFont( new Font( "Dialog", 0, 11 ) );
        butGenerate
                .setIcon( new ImageIcon(getClass().getResource( "/ie/galrirel/icons/16x16/shadow/gears_run.png" )) );
        butGenerate.setText( "Generate" );
        butGenerate.setBorder( BorderFactory.createBevelBorder( BevelBorder.RAISED, Color.white, Color.gray, null, null ) );
        // Generate is wired through a mouse listener rather than an action listener, so the
        // enabled check sits in butGenerateMouseClicked.
        butGenerate.addMouseListener( new MouseAdapter()
        {
            public void mouseClicked( MouseEvent evt )
            {
                butGenerateMouseClicked( evt );
            }
        });

        jPanel5.add( butGenerate );

        jPanel4.add( jPanel5, BorderLayout.SOUTH );

        jPanel3.add( jPanel4 );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        getContentPane().add( jPanel3, gridBagConstraints );

        pack();
    }


    /**
     * Flips the rate panel and both rate buttons based on the panel's own enabled state, not on
     * convertButton's selection. The two stay in step because both start off and each click
     * toggles both. For example, the first click selects Convert and enables the rates; a second
     * click clears Convert and disables them again.
     */
    private void convertButtonActionPerformed( ActionEvent evt )
    {
        boolean enabled = !ratePanel.isEnabled();
        ratePanel.setEnabled( enabled );
        origRate.setEnabled( enabled );
        todaysRate.setEnabled( enabled );
    }

    /**
     * Opens the supplier for the selected row. JTable.getValueAt works in view coordinates, so the
     * supplier code in column 0 comes from the row as displayed after any sorting. A row must be
     * selected.
     */
    private void handleLoadSupplier()
    {
        HashMap<String, String> h;
        h = new HashMap<>();
        int row = tblAgedDebt.getSelectedRow();
        String suppCode = tblAgedDebt.getValueAt( row, 0 ).toString();
        ifrmSupplierView.newIFrame( Supplier.findbyPK( suppCode ) ).showMe();
    }

    private void tblAgedDebtMouseClicked( MouseEvent evt )
    {
        // Single clicks only select a row; a double-click opens the supplier.
        if( evt.getClickCount() == 2 )
            handleLoadSupplier();
    }

    /**
     * Sends the table's current model and the two captions to the report, then writes it as CSV.
     * The model is the sorter after a run, so the output follows what is on screen.
     */
    private void btnCSVActionPerformed( ActionEvent evt )
    {
        rpt.setModel( tblAgedDebt.getModel() );
        rpt.addProperty( "CurrencyTitle", currency );
        rpt.addProperty( "Converted", converted );
        rpt.saveAsCSV( this );
    }

    /**
     * Same preparation as the CSV handler, then sends the report by email from this frame's
     * desktop pane.
     */
    private void btnEmailActionPerformed( ActionEvent evt )
    {
        rpt.setModel( tblAgedDebt.getModel() );
        rpt.addProperty( "CurrencyTitle", currency );
        rpt.addProperty( "Converted", converted );
        rpt.sendByEmail( getDesktopPane() );
    }

    /**
     * Same preparation as the CSV handler, then previews the report as a PDF.
     */
    private void btnPreviewActionPerformed( ActionEvent evt )
    {
        rpt.setModel( tblAgedDebt.getModel() );
        rpt.addProperty( "CurrencyTitle", currency );
        rpt.addProperty( "Converted", converted );
        rpt.previewPDF();
    }

    /**
     * Same preparation as the CSV handler, then prints the PDF, passing false to printPDF.
     */
    private void btnPrintActionPerformed( ActionEvent evt )
    {
        rpt.setModel( tblAgedDebt.getModel() );
        rpt.addProperty( "CurrencyTitle", currency );
        rpt.addProperty( "Converted", converted );
        rpt.printPDF( false );
    }

    private void cboOperatorActionPerformed( ActionEvent evt )
    {
    }

    // -------------------------------------------------
    // private functions
    // ------------------------------------------------
    private void shutUpShop()
    {
        // Closes the frame. A veto from a listener is ignored, and the frame then stays open.
        try
        {
            this.setClosed( true );
        }
        catch( PropertyVetoException pve )
        {
        }
    }

    /**
     * Runs a generation only when Generate is enabled. Because this is a mouse listener, it does
     * its own enabled check.
     */
    private void butGenerateMouseClicked( MouseEvent evt )
    {
        if( butGenerate.isEnabled() )
            handleGenerateResults();

    }

    /**
     * Called through Cancellable. It does nothing before the first run, because ppa is still null,
     * and it only reaches the most recent process.
     */
    public void cancel()
    {
        if( ppa != null )
            ppa.stop();
    }

    /**
     * Static, so it needs no frame. Each distinct period date in supplier_age becomes a Period
     * element in a new model.
     */
    public static DCSComboBoxModel modelGetAgePeriodsCBM()
    {
        DCSComboBoxModel myModel = new DCSComboBoxModel();
        try
        {
            // Rows come newest first, so index 0, which loadPeriodCombo selects, is the most
            // recent period.
            ResultSet rs = ie.galrirel.JData.Helper
                    .executeQuery("SELECT distinct(period) period FROM supplier_age order by 1 desc");

            // A null result set yields an empty model, which leads loadPeriodCombo to disable
            // Generate.
            if( rs == null )
                return myModel;

            while( rs.next() )
                myModel.addElement( new Period( rs.getDate( 1 ) ) );

            return myModel;
        }

        catch( SQLException excp )
        {
            // SQL failures are rethrown unchecked, so a failure during construction propagates out
            // of the constructor.
            throw new JDataRuntimeException("Error loading Periods", excp);
        }
    }

    /**
     * Observer callback. Whatever the notification, it reloads the periods, which also resets the
     * selection to the newest period.
     */
    public void update( Observable o, Object arg )
    {
        loadPeriodCombo();

    }

    /**
     * Worker that carries the inputs captured by handleGenerateResults. It rebuilds supplier_age
     * and then runs doProcess within the same construct call.
     */
    public class Rebuild extends SwingWorker
    {
        private BigDecimal amount;
        private String operator;
        private boolean exclZero;
        private String filterPeriod;
        /**
         * Holds the currency code, or null for all currencies. It is not the caption held by the
         * outer field of the same name.
         */
        private String currency;
        private boolean convert;
        /**
         * Used only by the supplier_age rebuild, not by doProcess.
         */
        private boolean fx;

        public Rebuild(BigDecimal amount, String operator, boolean exclZero, String filterPeriod, String currency,
                boolean convert, boolean fx)
        {
            this.amount = amount;
            this.operator = operator;
            this.exclZero = exclZero;
            this.filterPeriod = filterPeriod;
            this.currency = currency;
            this.convert = convert;
            this.fx = fx;
        }

        /**
         * Rebuilds first and runs doProcess only if the rebuild returns normally. The rebuild date
         * is read from the period combo at this moment, not taken from the captured filterPeriod
         * text.
         */
        public Object construct()
        {
            try
            {
                ProcessRebuildSuppAge.rebuildSuppAge( ((Period) cboPeriod.getSelectedItem()).getDate(), reverse, true,
                        fx );
            }
            catch( RuntimeException e )
            {
                // doProcess and its finally block never run on this path, so Generate is
                // re-enabled here before the exception is rethrown.
                butGenerate.setEnabled( true );
                throw e;
            }
            doProcess( amount, operator, exclZero, filterPeriod, currency, convert );
            return null;
        }

    }

}
