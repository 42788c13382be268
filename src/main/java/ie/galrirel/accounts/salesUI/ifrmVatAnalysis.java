/*
 * Shows VAT totals for a range of periods in an internal frame and lets the user drill down
 * through them, with each step opening a new copy of the frame. Run, or a drill-down, starts
 * MyWorker, whose nonGui step calls report() to pick one of three query levels from the ledger
 * choice and any VAT code set. Its postGui step then puts the resulting model into the table with
 * a fresh row sorter and enables the print icons. Double-clicking a level 1 row opens a frame for
 * one ledger, and a level 2 row opens one for a single VAT code, with the parent's periods and
 * ledger locked in the child's combo boxes. MyReportable turns the displayed rows into a printed
 * report for the same level.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.accounts.sales.rptVatAnalysis;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.common.TableModelFromTable;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

/**
 * Each instance holds one drill-down level; child frames are new instances configured through the
 * public setters before threadedreport runs.
 */
public class ifrmVatAnalysis extends DCSInternalFrame
{
    private JComboBox boxFromPeriod;

    private JComboBox boxToPeriod;

    /**
     * Index 0 is both ledgers, 1 is sales and 2 is purchases; the class tests these indices
     * throughout, so reordering the list in initComponents changes which ledger each level
     * queries.
     */
    private JComboBox boxType;

    private JButton btnReport;

    private JButton butClose;

    private JSeparator jSeparator91;

    private JToolBar jToolBar1;

    private JLabel lblFrom;

    private JLabel lblTo;

    private JPanel panelDetails;

    private JPanel panelParameters;

    private PanelReportIcons panelReport;

    private JScrollPane srlDetails;

    private JTable tblDetails;

    private static final Logger logger = Logger.getLogger(ifrmVatAnalysis.class);

    /**
     * Class.toString puts a "class " prefix before the qualified name; the resulting string is
     * what getStringKey returns.
     */
    private static String PAGENAME = ifrmVatAnalysis.class.toString();

    /**
     * 0 until a report has loaded, then 1 for overall totals, 2 for the VAT code breakdown of one
     * ledger, or 3 for the line breakdown; set by the reportLevel methods and read by drill-down,
     * postGui and MyReportable.
     */
    private int level = 0;

    /**
     * The model currently in tblDetails; drill-down reads hidden shadow values from it by model
     * row index, so it must match the table, which postGui keeps in step.
     */
    private DCSTableModel model = null;

    /**
     * Captured from the combo boxes when a report runs, so drill-downs and printed reports use the
     * range of the last run even if the user has changed the boxes since.
     */
    private Period pfrom = null;

    private Period pto = null;

    /**
     * -1 means no VAT code was given; any other value makes report() go straight to level 3.
     */
    private short vatcode = -1;
    
    /**
     * Passed with vatRate to the level 3 queries; a child frame gets it from the parent's shadow
     * column 1.
     */
    private short transType = -1;

    /**
     * Label built by the parent from the clicked row; only the level 3 printed report uses it.
     */
    private String drilldownText = null;

    private boolean reporting = false;

    private BigDecimal vatRate =  null;

    /**
     * Handed to panelReport in init, so the report icons call back into it to build a printout.
     */
    private Reportable reportable = new MyReportable();

    /**
     * Report source for the report icons. Builds the report matching the
     * current drill-down level from the rows shown in the table.
     */
    private class MyReportable extends AbstractReportable {
        /**
         * Level 0 matches no case and returns an empty rptVatAnalysis; panelReport stays disabled
         * until postGui has installed a report.
         */
        @Override
        public DCSReportJfree8 getReport() {
            final rptVatAnalysis rpt = new rptVatAnalysis();
            // Index 1 (Sales only) gives S and any other index gives P; level 1 does not use the
            // ledger.
            String ledger = (boxType.getSelectedIndex() == 1) ? "S" : "P";
            String boxTypeValue = boxType.getSelectedItem().toString();

            // Builds the printout from the rows in the table rather than querying again, so it
            // shows the same data as the window.
            TableModel m = new TableModelFromTable(tblDetails).getSortedModel();
            switch (level)
            {
            case 1:
                rpt.setRptModelOverallVat(m, pfrom, pto, boxTypeValue);
                break;
            case 2:
                rpt.setRptModelGetVatCodeBdn(m, pfrom, pto, ledger, boxTypeValue);
                break;
            // Level 3 prints sales or purchase lines depending on the ledger and carries the
            // parent's row label in drilldownText.
            case 3:
                if (ledger.equals("P"))
                    rpt.setRptModelGetPurchaseLineBdn(m, pfrom, pto, boxTypeValue,
                            drilldownText);
                else
                    rpt.setRptModelGetSalesLineBdn(m, pfrom, pto, boxTypeValue,
                            drilldownText);
                break;
            }
            return rpt;
        }
    }

    /**
     * Outside code uses newIFrame, while drill-down calls this directly. The report icons start
     * disabled because there is no table data to print yet.
     */
    private ifrmVatAnalysis()
    {
        this.initComponents();
        this.init();
        this.panelReport.setEnabled(false);

    }

    public static ifrmVatAnalysis newIFrame()
    {
        return new ifrmVatAnalysis();
    }
    /**
     * Gets the Name of this menu item. For example if this item is Contracts,
     * then "Contracts" will appear in the main menu.
     */
    public String getMenuName()
    {
        return "Vat Analysis";
    }
    
    public String getStringKey()
    {
        return PAGENAME;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        // Builds the widgets and lays out the content pane in a GridBagLayout: separator in row 1,
        // parameters in row 2, results in row 3 and Close in row 4; the report toolbar is added
        // without grid coordinates.
        this.panelParameters = new javax.swing.JPanel();
        this.lblFrom = new javax.swing.JLabel();
        this.boxFromPeriod = new javax.swing.JComboBox();
        this.lblTo = new javax.swing.JLabel();
        this.boxToPeriod = new javax.swing.JComboBox();
        this.boxType = new javax.swing.JComboBox();
        this.btnReport = new javax.swing.JButton();
        this.panelDetails = new javax.swing.JPanel();
        this.srlDetails = new javax.swing.JScrollPane();
        this.tblDetails = new javax.swing.JTable();
        this.jToolBar1 = new javax.swing.JToolBar();
        this.panelReport = new ie.galrirel.beans.PanelReportIcons();
        this.jSeparator91 = new javax.swing.JSeparator();
        this.butClose = new javax.swing.JButton();

        this.getContentPane().setLayout(new java.awt.GridBagLayout());

        this.setClosable(true);
        this.setIconifiable(true);
        this.setMaximizable(true);
        this.setResizable(true);
        this.setTitle("VAT Analysis");
        this.panelParameters.setLayout(new java.awt.GridBagLayout());

        this.panelParameters.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Report Parameters", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
            new java.awt.Font("Dialog", 0, 11)));
        this.lblFrom.setText("From");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
        this.panelParameters.add(this.lblFrom, gridBagConstraints);

        this.boxFromPeriod.setFont(new java.awt.Font("Dialog", 0, 11));
        this.boxFromPeriod.setMaximumSize(new java.awt.Dimension(150, 20));
        this.boxFromPeriod.setMinimumSize(new java.awt.Dimension(150, 20));
        this.boxFromPeriod.setPreferredSize(new java.awt.Dimension(150, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        this.panelParameters.add(this.boxFromPeriod, gridBagConstraints);

        this.lblTo.setText("To");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 3, 4);
        this.panelParameters.add(this.lblTo, gridBagConstraints);

        this.boxToPeriod.setFont(new java.awt.Font("Dialog", 0, 11));
        this.boxToPeriod.setMaximumSize(new java.awt.Dimension(150, 20));
        this.boxToPeriod.setMinimumSize(new java.awt.Dimension(150, 20));
        this.boxToPeriod.setPreferredSize(new java.awt.Dimension(150, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 3, 0);
        this.panelParameters.add(this.boxToPeriod, gridBagConstraints);

        this.boxType.setFont(new java.awt.Font("Dialog", 0, 11));
        // The order of these entries fixes the index meanings used by report(), setLedger,
        // MyReportable and the drill-down code.
        this.boxType.setModel(new javax.swing.DefaultComboBoxModel(new String[]
        {
            "Sales & Purchases", "Sales only", "Purchases only"
        }));
        this.boxType.setMaximumSize(new java.awt.Dimension(180, 20));
        this.boxType.setMinimumSize(new java.awt.Dimension(180, 20));
        this.boxType.setPreferredSize(new java.awt.Dimension(180, 20));
        this.panelParameters.add(this.boxType, new java.awt.GridBagConstraints());

        this.btnReport.setFont(new java.awt.Font("Dialog", 0, 11));
        this.btnReport.setIcon(new javax.swing.ImageIcon(this.getClass().getResource(
            "/ie/galrirel/icons/16x16/shadow/gears_run.png")));
        this.btnReport.setText("Run");
        this.btnReport.setMargin(new java.awt.Insets(2, 2, 2, 2));
        this.btnReport.setMaximumSize(new java.awt.Dimension(80, 20));
        this.btnReport.setMinimumSize(new java.awt.Dimension(80, 20));
        this.btnReport.setPreferredSize(new java.awt.Dimension(80, 20));
        this.btnReport.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(final java.awt.event.ActionEvent evt)
            {
                ifrmVatAnalysis.this.btnReportActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        this.panelParameters.add(this.btnReport, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        this.getContentPane().add(this.panelParameters, gridBagConstraints);

        this.panelDetails.setLayout(new java.awt.GridBagLayout());

        this.panelDetails.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "VAT Analysis", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
            new java.awt.Font("Dialog", 0, 11)));
        this.tblDetails.setFont(new java.awt.Font("Dialog", 0, 11));
        // Placeholder model with one empty, read-only Results column; canEdit has one entry for
        // that column. The first completed report replaces this model.
        this.tblDetails.setModel(new javax.swing.table.DefaultTableModel(new Object[][]
        {

        }, new String[]
        {
            "Results"
        })
        {
            boolean[] canEdit = new boolean[]
            {
                false
            };

            public boolean isCellEditable(final int rowIndex, final int columnIndex)
            {
                return this.canEdit[columnIndex];
            }
        });
        // Double-clicks are passed to tblDetailsMouseClicked, which leads to the drill-down.
        this.tblDetails.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(final java.awt.event.MouseEvent evt)
            {
                ifrmVatAnalysis.this.tblDetailsMouseClicked(evt);
            }
        });

        this.srlDetails.setViewportView(this.tblDetails);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        this.panelDetails.add(this.srlDetails, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        this.getContentPane().add(this.panelDetails, gridBagConstraints);

        this.jToolBar1.setFloatable(false);
        this.jToolBar1.add(this.panelReport);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        this.getContentPane().add(this.jToolBar1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        this.getContentPane().add(this.jSeparator91, gridBagConstraints);

        this.butClose.setIcon(new javax.swing.ImageIcon(this.getClass().getResource(
            "/ie/galrirel/icons/16x16/shadow/delete2.png")));
        this.butClose.setText("Close");
        this.butClose.setMargin(new java.awt.Insets(2, 2, 2, 2));
        this.butClose.setMaximumSize(new java.awt.Dimension(80, 20));
        this.butClose.setMinimumSize(new java.awt.Dimension(80, 20));
        this.butClose.setPreferredSize(new java.awt.Dimension(80, 20));
        this.butClose.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(final java.awt.event.ActionEvent evt)
            {
                ifrmVatAnalysis.this.butCloseActionPerformed(evt);
            }
        });

        this.butClose.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(final java.awt.event.KeyEvent evt)
            {
                ifrmVatAnalysis.this.butCloseKeyPressed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 8, 0);
        this.getContentPane().add(this.butClose, gridBagConstraints);

        this.pack();
    }

    private void butCloseKeyPressed(final java.awt.event.KeyEvent evt)
    {
        // Enter on the focused Close button closes the window like
        // a click does.
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
            this.dispose();
    }

    private void butCloseActionPerformed(final java.awt.event.ActionEvent evt)
    {
        this.dispose();
    }

    private void tblDetailsMouseClicked(final java.awt.event.MouseEvent evt)
    {
        // 1 is MouseEvent.BUTTON1, the primary button; the click count must be exactly 2, so a
        // triple click does nothing.
        if (evt.getButton() != 1)
            return;
        if (evt.getClickCount() != 2)
            return;

        this.handleDrillDown();
    }

    private void btnReportActionPerformed(final java.awt.event.ActionEvent evt)
    {
        // The debug line is written once threadedreport returns, which may be before the data is
        // ready.
        this.handleReport();
        logger.debug("Report started at " + new java.util.Date());
    }

    private void init()
    {
        final Period now = new Period(SystemInfo.getOperatingDate());
        now.addMonths(-36);

        now.addMonths(6);

        // Both combo boxes list the same periods, newest first, but each gets its own Vector and
        // model, so their selections stay independent.
        final List periods = Period.getUniquePeriods("sledger", null, Period.DESCENDING);
        final ComboBoxModel fromModel = new DefaultComboBoxModel(new Vector(periods));
        final ComboBoxModel toModel = new DefaultComboBoxModel(new Vector(periods));
        this.boxFromPeriod.setModel(fromModel);
        // Both boxes start on the current period, so a first Run covers one period; JComboBox
        // ignores setSelectedItem for a non-editable box unless the value equals one of the
        // entries.
        this.boxFromPeriod.setSelectedItem(Dparams.getCurrentPeriod());

        this.boxToPeriod.setModel(toModel);
        this.boxToPeriod.setSelectedItem(Dparams.getCurrentPeriod());
        
        // set the reportable
        this.panelReport.setReportSource(reportable);
    }

    /**
     * Chooses the level from the frame's state rather than from the previous level: a VAT code set
     * by a parent frame forces level 3, otherwise Sales & Purchases gives level 1 and a single
     * ledger gives level 2. Each branch records the level itself, so the printed value is the
     * previous run's (0 on the first run). Called from MyWorker.nonGui.
     */
    public DCSTableModel report()
    {
        System.out.println("current level " + this.level);
        if (this.vatcode != -1)
            return this.reportLevel3();
        else if (this.boxType.getSelectedIndex() == 0)
            return this.reportLevel1();
        else
            return this.reportLevel2();
    }

    /**
     * Example: with From and To both on the current period, this returns the overall totals for
     * that single period.
     */
    private DCSTableModel reportLevel1()
    {
        this.pfrom = (Period) this.boxFromPeriod.getSelectedItem();
        this.pto = (Period) this.boxToPeriod.getSelectedItem();
        this.level = 1;
        return rptVatAnalysis.modelGetOverall(this.pfrom, this.pto);
    }

    private DCSTableModel reportLevel2()
    {

        String ledger = "";
        if (this.boxType.getSelectedIndex() == 1)
            ledger = "S";
        else
            ledger = "P";

        this.pfrom = (Period) this.boxFromPeriod.getSelectedItem();
        this.pto = (Period) this.boxToPeriod.getSelectedItem();
        this.level = 2;
        return rptVatAnalysis.modelGetVatCodeBdn(this.pfrom, this.pto, ledger);
    }

    private DCSTableModel reportLevel3()
    {

        String ledger = "";
        this.level = 3;
        if (this.boxType.getSelectedIndex() == 1)
            ledger = "S";
        else
            ledger = "P";
        // ledger holds one of the two literals assigned just above, so == picks the sales query
        // exactly when Sales only is selected.
        if (ledger == "S")
        {
            this.pfrom = (Period) this.boxFromPeriod.getSelectedItem();
            this.pto = (Period) this.boxToPeriod.getSelectedItem();
            return rptVatAnalysis.modelGetSalesLinesBdn(this.pfrom, this.pto,
                    this.vatcode, this.transType, this.vatRate);
        }
        else
        {
            this.pfrom = (Period) this.boxFromPeriod.getSelectedItem();
            this.pto = (Period) this.boxToPeriod.getSelectedItem();
            return rptVatAnalysis.modelGetPurchaseLinesBdn(this.pfrom, this.pto,
                    this.vatcode, this.transType, this.vatRate);
        }
    }

    /**
     * Used on drill-down frames: selecting and then disabling the box keeps the child on the
     * parent's range. If from equals no entry, the box keeps its current period but is still
     * disabled.
     */
    public void setFromPeriod(final Period from)
    {
        this.boxFromPeriod.setSelectedItem(from);
        this.boxFromPeriod.setEnabled(false);
    }

    public void setToPeriod(final Period to)
    {
        this.boxToPeriod.setSelectedItem(to);
        this.boxToPeriod.setEnabled(false);
    }

    public void setDrillDownText(String Value)
    {
        this.drilldownText = Value;
    }

    /**
     * A value other than S or P leaves the selection unchanged but still disables the box; a null
     * ledger throws NullPointerException at the first equals.
     */
    public void setLedger(final String ledger)
    {
        if (ledger.equals("S"))
            this.boxType.setSelectedIndex(1);
        if (ledger.equals("P"))
            this.boxType.setSelectedIndex(2);
        this.boxType.setEnabled(false);
    }

    /**
     * Any value other than -1 switches report() to level 3 for this frame.
     */
    public void setVatcode(final short vcode)
    {
        this.vatcode = vcode;

        Vat.findbyPK(vcode);
    }
    
    public void setTransType(final short aValue)
    {
        this.transType = aValue;
    }
    
    public void setVatRate(final BigDecimal aBD)
    {
        this.vatRate = aBD;
    }

    /**
     * Does nothing until a report has loaded or when no row is selected. The view index is
     * converted because the row sorter may reorder rows, while model and its shadow values use
     * model order. Level 3 has no further drill-down.
     */
    public void handleDrillDown()
    {
        int row = this.tblDetails.getSelectedRow();
        if (row == -1 || this.level == 0)
            return;
        row = this.tblDetails.convertRowIndexToModel(row);
        if (this.level == 1)
            this.handleDrillDownLevel1(row);
        // The index check keeps level 2 drill-down to a frame showing a single ledger.
        if (this.level == 2 && this.boxType.getSelectedIndex() > 0)
            this.handleDrillDownLevel2(row);

    }

    /**
     * Shadow column 0 of the overall model holds the ledger code; rows whose code is neither S nor
     * P are ignored, and a value that is not a String there throws ClassCastException.
     */
    public void handleDrillDownLevel1(final int row)
    {
        final String ledger = (String) this.model.getShadowValueAt(row, 0);

        if (!(ledger.equals("S") || ledger.equals("P")))
            return;
        // The child locks the parent's range and ledger, then starts its report before it is
        // shown; with a ledger set and no VAT code, it runs at level 2.
        final ifrmVatAnalysis drilldown = new ifrmVatAnalysis();
        drilldown.setFromPeriod(this.pfrom);
        drilldown.setToPeriod(this.pto);
        drilldown.setLedger(ledger);
        drilldown.threadedreport();
        drilldown.showMe(false);
    }

    public void handleDrillDownLevel2(final int row)
    {
        // The row is skipped unless shadow column 0 holds a Number; its short value becomes the
        // child's VAT code.
        final Object vcodeValue = this.model.getShadowValueAt(row, 0);
        final Object rateValue = this.model.getShadowValueAt(row, 0);

        if (!(vcodeValue instanceof Number && rateValue instanceof Number))
            return;

        final short vcode = ((Number) vcodeValue).shortValue();

        // -1 is the marker for no VAT code and would make the child run level 2 again instead of
        // level 3, so such a row is rejected with an ApplicationException.
        if (vcode == -1)
        {
            throw new ApplicationException("That is not a valid row for that action!");
        }

        final ifrmVatAnalysis drilldown = new ifrmVatAnalysis();

        /*
         * Parameter settings:
         */
        drilldown.setFromPeriod(this.pfrom);
        drilldown.setToPeriod(this.pto);
        // Label joined from visible columns 0 and 1 with a space; for example, cells "A" and "B"
        // give "A B". A null cell throws NullPointerException.
        drilldown.setDrillDownText(this.model.getValueAt(row, 0).toString() + " "
                + this.model.getValueAt(row, 1).toString());
        if (this.boxType.getSelectedIndex() == 1)
            drilldown.setLedger("S");
        else
            drilldown.setLedger("P");

        drilldown.setVatcode(vcode);
        
        // The rate is parsed from the visible text of column 0: " 13.50 " trims to 13.50 and keeps
        // scale 2, while text that is not a number, such as "n/a", falls back to ZERO instead of
        // failing.
        String s = this.model.getValueAt(row, 0).toString();
        
        BigDecimal rate ;
        try
        {
            rate = new BigDecimal(s.trim());
        }
        catch (NumberFormatException ex)
        {
            rate = BigDecimal.ZERO;
        }
        drilldown.setVatRate(rate);
        // Shadow column 1 must hold a Number, or a ClassCastException is thrown; the value is
        // boxed to Short and unboxed again by setTransType.
        final Short myTrans = ((Number)this.model.getShadowValueAt(row, 1)).shortValue();
        drilldown.setTransType(myTrans);
        drilldown.threadedreport();
        drilldown.showMe(false);
    }

    /**
     * Each call creates a fresh worker, so every run gets its own mod.
     */
    private void threadedreport()
    {
        new MyWorker().go();
    }

    /**
     * nonGui fills mod and postGui installs it, so postGui relies on nonGui having run first;
     * report() also sets level and the period fields during nonGui.
     */
    private class MyWorker extends DCSSwingWorker
    {
        DCSTableModel mod = null;

        public Object nonGui()
        {
            ifrmVatAnalysis.logger.debug("constructing report at " + new java.util.Date());
            this.mod = ifrmVatAnalysis.this.report();
            ifrmVatAnalysis.logger.debug("report finished at " + new java.util.Date());
            return null;
        }

        public void postGui()
        {
            ifrmVatAnalysis.this.btnReport.setEnabled(true);
            ifrmVatAnalysis.this.model = this.mod;
            ifrmVatAnalysis.this.tblDetails.setModel(ifrmVatAnalysis.this.model);
            logger.debug("finished report - model set at " + new Date());

            // A new sorter is needed for each model because a TableRowSorter is bound to the model
            // it was built with; convertRowIndexToModel in handleDrillDown depends on it.
            ifrmVatAnalysis.this.tblDetails.setRowSorter(new TableRowSorter(
                    ifrmVatAnalysis.this.model));

            // Level 2 passes an extra column setting to Helper.fixTable; the other levels use its
            // default form.
            if (ifrmVatAnalysis.this.level == 2)
            {
                Helper.fixTable(ifrmVatAnalysis.this.tblDetails, "0=40");
            }
            else
            {
                Helper.fixTable(ifrmVatAnalysis.this.tblDetails);
            }
            // Printing becomes available only now that the table holds report rows.
            ifrmVatAnalysis.this.panelReport.setEnabled(true);
        }
    }

    /**
     * Run always goes through the worker, using the current combo selections plus any VAT code
     * already set on this frame.
     */
    private final void handleReport()
    {
        this.threadedreport();
    }

}
