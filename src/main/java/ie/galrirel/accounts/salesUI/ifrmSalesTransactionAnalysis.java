/*
 * Builds a Swing internal frame for filtering and analysing sales transactions by date range,
 * period range, location and cash account. Each filter widget has a listener that writes its value
 * straight into the query parameters of one shared ProcessSalesTransactionAnalysis. The Generate
 * button runs that process and shows its summary, invoice and credit-note table models in three
 * tabs. The toolbar turns those three tables into reports that can be printed, previewed, emailed
 * or saved as CSV. The constructor wires the listeners before init fills the combos, so the first
 * selections already reach the process.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.HelperSwing;
import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.accounts.sales.ProcessSalesTransactionAnalysis;
import ie.galrirel.accounts.sales.RptSalesTransactionAnalysis;
import ie.galrirel.accounts.sales.RptSalesTransactionDetail;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.HorizontalFiller;
import ie.galrirel.common.Period;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Internal frame with a private constructor; callers obtain instances through newIFrame, which
 * always returns a fresh, fully initialised frame.
 */
public class ifrmSalesTransactionAnalysis extends DCSInternalFrame {

    /**
     * Returned by getStringKey as this frame's key; it equals the fully qualified class name.
     */
    private static final String PAGENAME = "ie.galrirel.accounts.salesUI.ifrmSalesTransactionAnalysis";

    private DCSTableModel model = null;
    private DCSComboBoxModel thisCashAccountCBM;
    private DCSComboBoxModel thisPeriodFromCBM;
    private DCSComboBoxModel thisPeriodToCBM;
    /**
     * The process owns both the query parameters the widgets edit and the table models shown in
     * the tabs. It is created per frame, so two open frames never share filters or results.
     */
    private ProcessSalesTransactionAnalysis thisProcess = new ProcessSalesTransactionAnalysis();
    private beanDatePicker beanDateFrom;
    private beanDatePicker beanDateTo;
    private JButton btnCSV;
    private JButton btnEmail;
    private JButton btnGenerate;
    private JButton btnPreview;
    private JButton btnPrint;
    private JComboBox cboCashAccount;
    private JComboBox cboPeriodFrom;
    private JComboBox cboPeriodTo;
    private ComboDepot comboLocation;
    private HorizontalFiller horizontalFiller1;
    private JToolBar jToolBar1;
    private JLabel lblDate;
    private JLabel lblDateTo;
    private JLabel lblLocation;
    private JLabel lblPeriod;
    private JLabel lblPeriodTo;
    private JPanel panelCreditNotes;
    private JPanel panelDetails;
    private JPanel panelInvoices;
    private JPanel panelSummary;
    private JScrollPane srlCreditNotes;
    private JScrollPane srlInvoices;
    private JScrollPane srlSummary;
    private JTabbedPane tabbedPane;
    private JTable tblCreditNotes;
    private JTable tblInvoices;
    private JTable tblSummary;

    /**
     * initComponents must run before init: init replaces the placeholder table models and fills
     * the combos that initComponents creates. Their selection then reaches the listeners
     * initComponents registered.
     */
    private ifrmSalesTransactionAnalysis() {
        initComponents();
        init();
    }

    private void init() {
        // The cash-account model is kept in a field because cboCashAccountActionPerformed reads
        // its selected shadow value, not the combo's selected item.
        this.thisCashAccountCBM = Nominal.getCashAccounts();
        // Both period lists come from separate getPeriods calls with the same argument, the period
        // three months after the current one, as a string. A combo box model holds its own
        // selection, so sharing one model would force From and To to the same period.
        DCSComboBoxModel periodToModel = Period.getPeriods(DparamsDB.getCurrentPeriod().addMonths(3).toString());
        DCSComboBoxModel periodFromModel = Period.getPeriods(DparamsDB.getCurrentPeriod().addMonths(3).toString());
        this.cboPeriodTo.setModel(periodToModel);
        this.cboPeriodFrom.setModel(periodFromModel);
        this.comboLocation.loadModel();
        this.cboCashAccount.setModel(this.thisCashAccountCBM);
        // Each model gets a "--Any" entry at index 0 after loading. The period handlers treat
        // index 0 as this entry, so it must be inserted before the setSelectedIndex(0) calls
        // below.
        periodToModel.insertElementAt("--Any", null, 0);
        periodFromModel.insertElementAt("--Any", null, 0);
        ((DCSComboBoxModel) this.comboLocation.getModel()).insertElementAt("--Any", null, 0);
        this.thisCashAccountCBM.insertElementAt("--Any", null, 0);
        // Selecting index 0 fires each combo's action listener. That pushes the "--Any" choice
        // into the query parameters before the user touches anything, so the period bounds start
        // as null.
        this.cboPeriodTo.setSelectedIndex(0);
        this.cboPeriodFrom.setSelectedIndex(0);
        this.comboLocation.setSelectedIndex(0);
        this.cboCashAccount.setSelectedIndex(0);
        // These replace the single-column "Results" placeholders from initComponents with the
        // process's own models, which are empty until Generate is pressed.
        this.tblSummary.setModel(this.thisProcess.getTableModel());
        this.tblInvoices.setModel(this.thisProcess.getInvoiceProcess().getTableModel());
        this.tblCreditNotes.setModel(this.thisProcess.getCreditNoteProcess().getTableModel());
        // Packing again after the real models and combo contents are in place, then fixing that
        // size as the minimum, stops the user shrinking the frame below what the filter panel and
        // tabs need.
        pack();
        setMinimumSize(getSize());
    }

    /**
     * Factory used in place of the private constructor.
     */
    public static ifrmSalesTransactionAnalysis newIFrame() {
        return new ifrmSalesTransactionAnalysis();
    }

    public String getStringKey() {
        return PAGENAME;
    }

    public String getMenuName() {
        return "Sales Transaction Analysis";
    }

    private void initComponents() {
        this.panelDetails = new JPanel();
        this.cboPeriodTo = new JComboBox();
        this.lblPeriod = new JLabel();
        this.lblLocation = new JLabel();
        this.btnGenerate = new JButton();
        this.lblDateTo = new JLabel();
        this.lblDate = new JLabel();
        this.beanDateFrom = new beanDatePicker();
        this.beanDateTo = new beanDatePicker();
        this.cboCashAccount = new JComboBox();
        JLabel lblCash = new JLabel();
        this.lblPeriodTo = new JLabel();
        this.cboPeriodFrom = new JComboBox();
        this.horizontalFiller1 = new HorizontalFiller();
        this.comboLocation = new ComboDepot();
        this.tabbedPane = new JTabbedPane();
        this.panelSummary = new JPanel();
        this.srlSummary = new JScrollPane();
        this.tblSummary = new JTable();
        this.panelInvoices = new JPanel();
        this.srlInvoices = new JScrollPane();
        this.tblInvoices = new JTable();
        this.panelCreditNotes = new JPanel();
        this.srlCreditNotes = new JScrollPane();
        this.tblCreditNotes = new JTable();
        this.jToolBar1 = new JToolBar();
        this.btnPrint = new JButton();
        this.btnPreview = new JButton();
        this.btnEmail = new JButton();
        this.btnCSV = new JButton();
        // The content pane holds three cells: the filter panel, the tabbed results and the
        // toolbar.
        getContentPane().setLayout(new GridBagLayout());
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Sales Transactions Analysis");
        this.panelDetails.setLayout(new GridBagLayout());
        this.panelDetails.setBorder(new TitledBorder("Select Details"));
        // Each widget listener only forwards to a named handler method lower in the class, which
        // holds the real logic.
        this.cboPeriodTo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboPeriodToActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        // The field stretches
        // across its column and sits at the left.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Rows after the first use a top inset of 5 to leave a gap between rows; the Date row at
        // gridy 0 uses 0, so there is no gap above the first row.
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        this.panelDetails.add(this.cboPeriodTo, gridBagConstraints);
        this.lblPeriod.setText("Period");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        this.panelDetails.add(this.lblPeriod, gridBagConstraints);
        this.lblLocation.setText("Location");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        this.panelDetails.add(this.lblLocation, gridBagConstraints);
        // getResource resolves against the classpath root because the path starts with "/". A
        // missing icon gives a null URL, and ImageIcon(URL) then fails when the frame is built.
        this.btnGenerate.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
        this.btnGenerate.setText("Generate");
        this.btnGenerate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnGenerateActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        // The button spans rows 0 to 3. It sits at the bottom of that span,
        // level with the Cash row.
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        this.panelDetails.add(this.btnGenerate, gridBagConstraints);
        this.lblDateTo.setText("To");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Grid of the filter panel: column 0 holds labels, columns 1 and 3 hold From and To fields
        // with "To" labels in column 2, column 4 holds Generate and column 5 holds a filler.
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        this.panelDetails.add(this.lblDateTo, gridBagConstraints);
        this.lblDate.setText("Date");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        this.panelDetails.add(this.lblDate, gridBagConstraints);
        // A PropertyChangeListener added without a property name hears every bound property of the
        // picker, not only its date. The handler therefore rereads getDate on each event instead
        // of using the event's values.
        this.beanDateFrom.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanDateFromPropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        this.panelDetails.add(this.beanDateFrom, gridBagConstraints);
        this.beanDateTo.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanDateToPropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        this.panelDetails.add(this.beanDateTo, gridBagConstraints);
        this.cboCashAccount.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboCashAccountActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        // Location and Cash have no From/To pair, so they span columns 1 to 3. They have no fill,
        // so they keep their preferred width and sit at the left of that span.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        this.panelDetails.add(this.cboCashAccount, gridBagConstraints);
        lblCash.setText("Cash");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        this.panelDetails.add(lblCash, gridBagConstraints);
        this.lblPeriodTo.setText("To");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        // This "To" label sets no anchor and so stays centred in column 2. The Date row's "To"
        // label is anchored WEST.
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        this.panelDetails.add(this.lblPeriodTo, gridBagConstraints);
        this.cboPeriodFrom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboPeriodFromActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        this.panelDetails.add(this.cboPeriodFrom, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        // A gridheight of 0 is GridBagConstraints.REMAINDER, so the filler runs from row 0 to the
        // last row of column 5.
        gridBagConstraints.gridheight = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // The filler is the only cell in the panel with horizontal weight. Any extra width goes to
        // column 5, which keeps the fields and Generate button packed at the left.
        gridBagConstraints.weightx = 1.0D;
        this.panelDetails.add(this.horizontalFiller1, gridBagConstraints);
        this.comboLocation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboLocationActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        this.panelDetails.add(this.comboLocation, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // The selection panel is the only content-pane cell
        // with horizontal weight.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Column 0 of the content pane gets its extra width from this weight. The tabbed pane
        // below has weightx 0 but fill BOTH, so it still stretches to the column's full width.
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(this.panelDetails, gridBagConstraints);
        this.panelSummary.setLayout(new GridBagLayout());
        this.panelSummary.setMinimumSize(new Dimension(40, 120));
        this.panelSummary.setPreferredSize(new Dimension(470, 350));
        this.srlSummary.setPreferredSize(new Dimension(454, 330));
        // Placeholder model with zero rows and one read-only String column. The types and canEdit
        // arrays are indexed by column, so only column 0 is valid; init swaps this model out
        // before any other columns could appear.
        this.tblSummary.setModel(new DefaultTableModel(new Object[0][], new String[]{"Results"}) {
            Class[] types = new Class[]{String.class};
            boolean[] canEdit = new boolean[]{false};

            public Class getColumnClass(int columnIndex) {
                return this.types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return this.canEdit[columnIndex];
            }
        });
        this.srlSummary.setViewportView(this.tblSummary);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.panelSummary.add(this.srlSummary, gridBagConstraints);
        this.tabbedPane.addTab("Summary", this.panelSummary);
        this.panelInvoices.setLayout(new GridBagLayout());
        this.panelInvoices.setMinimumSize(new Dimension(40, 120));
        this.panelInvoices.setPreferredSize(new Dimension(470, 350));
        this.srlInvoices.setPreferredSize(new Dimension(454, 330));
        // Same one-column placeholder as the summary table, swapped for the invoice process's
        // model in init.
        this.tblInvoices.setModel(new DefaultTableModel(new Object[0][], new String[]{"Results"}) {
            Class[] types = new Class[]{String.class};
            boolean[] canEdit = new boolean[]{false};

            public Class getColumnClass(int columnIndex) {
                return this.types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return this.canEdit[columnIndex];
            }
        });
        this.srlInvoices.setViewportView(this.tblInvoices);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.panelInvoices.add(this.srlInvoices, gridBagConstraints);
        this.tabbedPane.addTab("Invoices", this.panelInvoices);
        this.panelCreditNotes.setLayout(new GridBagLayout());
        this.panelCreditNotes.setMinimumSize(new Dimension(40, 120));
        this.panelCreditNotes.setPreferredSize(new Dimension(470, 350));
        this.srlCreditNotes.setPreferredSize(new Dimension(454, 330));
        // Same one-column placeholder again, swapped for the credit-note process's model in init.
        this.tblCreditNotes.setModel(new DefaultTableModel(new Object[0][], new String[]{"Results"}) {
            Class[] types = new Class[]{String.class};
            boolean[] canEdit = new boolean[]{false};
            public Class getColumnClass(int columnIndex) {
                return this.types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return this.canEdit[columnIndex];
            }
        });
        this.srlCreditNotes.setViewportView(this.tblCreditNotes);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.panelCreditNotes.add(this.srlCreditNotes, gridBagConstraints);
        this.tabbedPane.addTab("Credit Notes", this.panelCreditNotes);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // The tabbed pane is the only content-pane cell with vertical weight, so resizing the
        // frame taller grows the result tables and leaves the filter panel and toolbar at their
        // preferred heights.
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(this.tabbedPane, gridBagConstraints);
        // The toolbar is fixed in the frame; a floating toolbar could be dragged out of the
        // content pane.
        this.jToolBar1.setFloatable(false);
        this.btnPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        this.btnPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });
        this.jToolBar1.add(this.btnPrint);
        this.btnPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        this.btnPreview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPreviewActionPerformed(evt);
            }
        });
        this.jToolBar1.add(this.btnPreview);
        this.btnEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        this.btnEmail.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEmailActionPerformed(evt);
            }
        });
        this.jToolBar1.add(this.btnEmail);
        this.btnCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        this.btnCSV.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCSVActionPerformed(evt);
            }
        });
        this.jToolBar1.add(this.btnCSV);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(this.jToolBar1, gridBagConstraints);
        // This first pack sizes the frame around the placeholder tables. init packs again once the
        // real models are loaded.
        pack();
    }

    /**
     * The four toolbar handlers delegate to the public handle methods, which can also be called on
     * this frame without a button event.
     */
    private void btnCSVActionPerformed(ActionEvent evt) {
            handleCSV();
    }

    private void btnEmailActionPerformed(ActionEvent evt) {
        handleEmail();
    }

    private void btnPreviewActionPerformed(ActionEvent evt) {
        handlePreview();
    }

    private void btnPrintActionPerformed(ActionEvent evt) {
        handlePrint();
    }

    private void btnGenerateActionPerformed(ActionEvent evt) {
        // runProcess reads whatever query parameters the widget listeners last stored. No values
        // are read from the widgets at this point.
        this.thisProcess.runProcess();
        // The models are fetched again after the run, so the tables show whatever model objects
        // the process holds afterwards, even if the run replaced them.
        this.tblSummary.setModel(this.thisProcess.getTableModel());
        this.tblInvoices.setModel(this.thisProcess.getInvoiceProcess().getTableModel());
        this.tblCreditNotes.setModel(this.thisProcess.getCreditNoteProcess().getTableModel());
        // Only a completed Generate enables the report buttons.
        setReportingEnabled(true);
    }

    private void cboCashAccountActionPerformed(ActionEvent evt) {
        try {
            // The combo stores the selected shadow value rather than the display text. A
            // NumberFormatException raised while setting it is turned into an ApplicationException
            // with a message for the user; the previous cash value is left in place.
            this.thisProcess.getQueryParameters().setCash((String) this.thisCashAccountCBM.getSelectedShadow());
        } catch (NumberFormatException num) {
            throw new ApplicationException("Invalid bank account code!");
        }
    }

    private void comboLocationActionPerformed(ActionEvent evt) {
        // The depot comes from ComboDepot itself, not from the selected item's text, so the
        // "--Any" row added in init is mapped by ComboDepot.
        this.thisProcess.getQueryParameters().setLocation(this.comboLocation.getDepot());
    }

    private void cboPeriodToActionPerformed(ActionEvent evt) {
        // Index 0 is the "--Any" row from init, so the bound is set to null rather than built from
        // that label. Every other item must be a String that the Period constructor accepts, or
        // the cast or parse throws here.
        if (this.cboPeriodTo.getSelectedIndex() == 0) {
            this.thisProcess.getQueryParameters().setPeriodTo(null);
        } else {
            this.thisProcess.getQueryParameters().setPeriodTo(new Period((String) this.cboPeriodTo.getSelectedItem()));
        }
    }

    private void cboPeriodFromActionPerformed(ActionEvent evt) {
        // Mirrors cboPeriodToActionPerformed for the lower bound: index 0 stores null, any other
        // index builds a Period from the selected String.
        if (this.cboPeriodFrom.getSelectedIndex() == 0) {
            this.thisProcess.getQueryParameters().setPeriodFrom(null);
        } else {
            this.thisProcess.getQueryParameters().setPeriodFrom(new Period((String) this.cboPeriodFrom.getSelectedItem()));
        }
    }

    private void beanDateToPropertyChange(PropertyChangeEvent evt) {
        // Called for every property change on the To picker, so the stored date always matches the
        // picker after any change.
        this.thisProcess.getQueryParameters().setDateTo(this.beanDateTo.getDate());
    }

    private void beanDateFromPropertyChange(PropertyChangeEvent evt) {
        // Same as the To picker: each property change rereads getDate and overwrites the From
        // date.
        this.thisProcess.getQueryParameters().setDateFrom(this.beanDateFrom.getDate());
    }

    /**
     * Switches all four report buttons together, so the toolbar is either fully usable or fully
     * disabled.
     */
    private void setReportingEnabled(boolean enabled) {
        this.btnCSV.setEnabled(enabled);
        this.btnEmail.setEnabled(enabled);
        this.btnPreview.setEnabled(enabled);
        this.btnPrint.setEnabled(enabled);
    }

    /**
     * Each handler builds a new report set from getReports and acts on the three reports in array
     * order: summary, invoices, credit notes. A CSV save therefore runs three times, once per
     * table.
     */
    public void handleCSV() {
        DCSReportJfree8[] reports = getReports();
        for (int ndx = 0; ndx < reports.length; ndx++) {
            reports[ndx].saveAsCSV(this);
        }
    }

    public void handlePrint() {
        DCSReportJfree8[] reports = getReports();
        for (int ndx = 0; ndx < reports.length; ndx++) {
            // Print is called once per report, giving three separate print jobs in the same order
            // as getReports returns them.
            reports[ndx].printPDF(true);
        }
    }

    public void handlePreview() {
        DCSReportJfree8[] reports = getReports();
        for (int ndx = 0; ndx < reports.length; ndx++) {
            // Preview opens one view per report, three in all.
            reports[ndx].previewPDF();
        }
    }

    public void handleEmail() {
        DCSReportJfree8[] reports = getReports();
        for (int ndx = 0; ndx < reports.length; ndx++) {
            // Each report is sent separately, three in all, each given the application desktop
            // from HelperSwing.
            reports[ndx].sendByEmail(HelperSwing.getDesktop());
        }
    }

    /**
     * Builds three new report objects on every call and feeds each the table's current model. Each
     * also gets getLastQueryParameters rather than the getQueryParameters object the widget
     * handlers edit, so filters changed after the last Generate do not reach these reports.
     */
    public DCSReportJfree8[] getReports() {
        RptSalesTransactionAnalysis summaryReport = new RptSalesTransactionAnalysis();
        summaryReport.setTableModel(this.tblSummary.getModel());
        summaryReport.setQueryParameters(this.thisProcess.getLastQueryParameters());

        RptSalesTransactionDetail invoiceReport = new RptSalesTransactionDetail();
        invoiceReport.setTableModel(this.tblInvoices.getModel());
        // One detail report class serves both detail tabs; the mode constant chooses invoice or
        // credit-note output, with the credit-note report built the same way below.
        invoiceReport.setMode(RptSalesTransactionDetail.INVOICE);
        invoiceReport.setQueryParameters(this.thisProcess.getLastQueryParameters());

        RptSalesTransactionDetail creditNoteReport = new RptSalesTransactionDetail();
        creditNoteReport.setTableModel(this.tblCreditNotes.getModel());
        creditNoteReport.setMode(RptSalesTransactionDetail.CREDIT_NOTE);
        creditNoteReport.setQueryParameters(this.thisProcess.getLastQueryParameters());

        // The array order, summary then invoices then credit notes, sets the order in which every
        // handle method processes the reports.
        return new DCSReportJfree8[]{summaryReport,invoiceReport,creditNoteReport};
    }
}
