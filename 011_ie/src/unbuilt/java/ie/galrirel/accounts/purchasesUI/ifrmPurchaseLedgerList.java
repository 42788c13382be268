/*
 * Shows a form for choosing a range of suppliers and a balance filter, runs a purchase ledger
 * enquiry over that range, and previews the rows as a report. Pressing Run calls handleRun, which
 * builds a ProcessTransactionEnquiry, creates a fresh PurchaseLedgerListingReport in rpt and
 * passes the enquiry's table model through formatReport. When "All" is chosen, formatReport adds a
 * running total per supplier. The reporting icon panel reaches the report only through
 * MyReportable, which reads rpt on each call, so it stays disabled until the first run has filled
 * rpt. Instances are fetched through newIFrame, which reuses an existing frame registered under
 * PAGENAME.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.purchases.ProcessTransactionEnquiry;
import ie.galrirel.accounts.purchases.PurchaseLedgerListingReport;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

public class ifrmPurchaseLedgerList extends DCSInternalFrame
{
    /**
     * Hands the reporting panel whatever rpt holds at the moment it asks, so each new run's report
     * is picked up without registering again.
     */
    private Reportable reportable = new MyReportable();
    
    /**
     * The same key is passed to reuseFrame in newIFrame and returned by getStringKey, so both must
     * stay equal for reuse to find this frame.
     */
    private static final String PAGENAME = "ie.galrirel.accounts.purchasesUI.ifrmPurchaseLedgerList";
    /**
     * Stays null until the first Run; each run replaces it with a new report object.
     */
    private DCSReportJfree8 rpt = null;
    
    /**
     * Order matters: init wires together components that initComponents creates, and it must run
     * after them.
     */
    public ifrmPurchaseLedgerList() {
        initComponents();
        
        setPreferredSize(480, 250);
        
        init();
    }
    
    /**
     * Returns the frame that reuseFrame finds under PAGENAME, cast to this class, or builds a new
     * one when none is found.
     */
    public static ifrmPurchaseLedgerList newIFrame(){
        ifrmPurchaseLedgerList ifrm = (ifrmPurchaseLedgerList)reuseFrame(PAGENAME);
        
		if (ifrm == null){
			return new ifrmPurchaseLedgerList(); 
		}
		else{
		    return ifrm;
		}
    }
    
    public String getStringKey(){
        return PAGENAME;
    }
    
    /**
     * Content pane rows are toolbar (0), separator (1), parameter panel (2, which takes all spare
     * space) and Close (3). In the parameter panel, row 0 holds the From label, the from-supplier
     * search, the To label and the to-supplier search in columns 0 to 3. The address displays sit
     * under each search in row 1. The balance panel spans columns 1 to 2 over rows 2 to 3, and Run
     * sits at column 3, row 3.
     */
    private void initComponents()
    {
        GridBagConstraints gridBagConstraints;

        toolbar = new JToolBar();
        reporting = new PanelReportIcons();
        panelParams = new JPanel();
        lblFromSupplier = new JLabel();
        beanSupplier = new beanSupplierSearch();
        beanAddress = new beanNameAddress();
        panelBalance = new JPanel();
        comboCompare = new JComboBox<>();
        ftxtBalance = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        btnRun = new JButton();
        beanToSupplier = new beanSupplierSearch();
        beanToAddress = new beanNameAddress();
        lblToSupplier = new JLabel();
        btnCancel = new JButton();
        jSeparator91 = new JSeparator();

        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Print Purchase Ledger");
        toolbar.setFloatable(false);
        toolbar.add(reporting);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(toolbar, gridBagConstraints);

        panelParams.setLayout(new GridBagLayout());

        panelParams.setBorder(BorderFactory.createTitledBorder(null, "Report Parameters", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 11)));
        lblFromSupplier.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblFromSupplier.setText("From Supplier :");
        lblFromSupplier.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(8, 0, 5, 10);
        panelParams.add(lblFromSupplier, gridBagConstraints);

        beanSupplier.setMaximumSize(new Dimension(150, 20));
        beanSupplier.setMinimumSize(new Dimension(150, 20));
        // Tabbing out of the from-supplier search jumps straight to Run, skipping the to-supplier
        // and balance fields.
        beanSupplier.setNextFocusableComponent(btnRun);
        beanSupplier.setPreferredSize(new Dimension(150, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(8, 0, 5, 5);
        panelParams.add(beanSupplier, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 3, 5);
        panelParams.add(beanAddress, gridBagConstraints);

        panelBalance.setLayout(new GridBagLayout());

        panelBalance.setBorder(BorderFactory.createTitledBorder(null, "Balance", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 11)));
        comboCompare.setFont(new Font("Dialog", Font.PLAIN, 11));
        // handleRun reads only the first two characters of the chosen entry as the comparison
        // code: "<>", "> ", "< ", "= " and "Al" for All. Any new or edited entry must keep its
        // code in those two characters, padded with a space.
        comboCompare.setModel(new DefaultComboBoxModel<>(new String[] { "<> Not Equal To", ">  Greater Than", "<  Less Than", "=  Equal To", "All" }));
        comboCompare.setMaximumSize(new Dimension(150, 20));
        comboCompare.setMinimumSize(new Dimension(150, 20));
        comboCompare.setPreferredSize(new Dimension(150, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        panelBalance.add(comboCompare, gridBagConstraints);

        ftxtBalance.setFont(new Font("Dialog", Font.PLAIN, 11));
        ftxtBalance.setMaximumSize(new Dimension(150, 20));
        ftxtBalance.setMinimumSize(new Dimension(150, 20));
        ftxtBalance.setPreferredSize(new Dimension(150, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        panelBalance.add(ftxtBalance, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panelParams.add(panelBalance, gridBagConstraints);

        btnRun.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnRun.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
        btnRun.setText("Run");
        btnRun.setMargin(new Insets(2, 4, 2, 4));
        btnRun.setMaximumSize(new Dimension(55, 20));
        btnRun.setMinimumSize(new Dimension(55, 20));
        btnRun.setPreferredSize(new Dimension(55, 20));
        btnRun.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    btnRunActionPerformed(evt);
                }
            });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new Insets(0, 7, 2, 0);
        panelParams.add(btnRun, gridBagConstraints);

        beanToSupplier.setMaximumSize(new Dimension(150, 20));
        beanToSupplier.setMinimumSize(new Dimension(150, 20));
        beanToSupplier.setPreferredSize(new Dimension(150, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(8, 0, 5, 5);
        panelParams.add(beanToSupplier, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 3, 5);
        panelParams.add(beanToAddress, gridBagConstraints);

        lblToSupplier.setText("To Supplier :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(8, 0, 5, 10);
        panelParams.add(lblToSupplier, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(panelParams, gridBagConstraints);

        btnCancel.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        btnCancel.setText("Close");
        btnCancel.setMaximumSize(new Dimension(80, 20));
        btnCancel.setMinimumSize(new Dimension(80, 20));
        btnCancel.setPreferredSize(new Dimension(80, 20));
        btnCancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    btnCancelActionPerformed(evt);
                }
            });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(8, 0, 8, 0);
        getContentPane().add(btnCancel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator91, gridBagConstraints);
        // Sizes the frame to the components' preferred sizes before the constructor sets its own
        // preferred size.
        pack();
    }

    private void btnRunActionPerformed(ActionEvent evt)
    {
        handleRun();
    }

    private void btnCancelActionPerformed(ActionEvent evt)
    {
        dispose();
    }

    /**
     * Links each address display to its supplier search, so the display can follow the chosen
     * supplier, and starts the balance filter at zero.
     */
    private void init(){
        beanAddress.setAttached(beanSupplier);
        
        beanToAddress.setAttached(beanToSupplier);
        
        //start the balance at zero
        ftxtBalance.setValueNF(BigDecimal.valueOf(0));
        
        reporting.setReportSource(reportable);
        
        // Disabled so that print or preview cannot be asked for while rpt is still null; handleRun
        // enables it after building a report.
        reporting.setEnabled(false);
    }
    
    /**
     * Returns without running when nothing is selected in the combo. Otherwise it cuts the
     * selection to its two-character code: for example, ">  Greater Than" becomes "> " and "All"
     * becomes "Al". The balance comparison is set on the enquiry only when the code is not "Al",
     * so "All" lists every balance and ignores the amount field.
     */
    private void handleRun(){
        String op = (String)comboCompare.getSelectedItem();
        
        Supplier supplier = beanSupplier.getSupplier();
        Supplier to_supplier = beanToSupplier.getSupplier();
        
        if(op == null)
            return;
        
        op = op.substring(0, 2);
        
        // Read from the formatted balance field, which init seeds with zero.
        BigDecimal amt = (BigDecimal)ftxtBalance.getValue();
        
        ProcessTransactionEnquiry tran = new ProcessTransactionEnquiry();
        // Sorting by supplier code and then date keeps each supplier's rows together; formatReport
        // depends on this to reset its running total at each supplier change.
        tran.setOrderBy("s.cod,pl.dat");
        tran.setSupplier(supplier);
        tran.setToSupplier(to_supplier);
        
        if(!op.equals("Al")){
            tran.setOutstandingOp(op);
            tran.setOutstanding(amt);
        }
        
        tran.setPaymentProcessed(null);
        tran.setPassed(null);
        
        // Must be assigned before formatReport runs, because formatReport switches this report's
        // layout file when it adds the cumulative column.
        rpt = new PurchaseLedgerListingReport();
        
        DCSTableModel ledgerListingTM = formatReport(tran.runTransactionEnquiry(),op);
        
        rpt.setTableModel(ledgerListingTM);
        
        // Enabled before the preview, so the print and export icons work on the report just built.
        reporting.setEnabled(true);
        
        reporting.previewReport();
    }
    
    /**
     * Reads the outer rpt field each time getReport is called instead of keeping a copy.
     */
    private class MyReportable extends AbstractReportable{
        public DCSReportJfree8 getReport(){
            return rpt;
        }        
    }

    /**
     * Returns the model unchanged when it has no rows or a balance comparison was chosen. For
     * "All", it appends a Cumulative column, switches rpt to the cumulative layout and walks the
     * rows in order. It adds each row's column 6 amount to a running total and writes that total
     * into the row, starting again at zero whenever the supplier code in column 1 changes. For
     * example, rows (A, 10), (A, -4), (B, 7) get totals 10, 6 and 7.
     */
    private DCSTableModel formatReport(DCSTableModel ledgerList, String op){
        BigDecimal cumulative = BigDecimal.ZERO;
        
        // This check also guards the read of row 0 below, which would fail on an empty model.
        if(ledgerList.getRowCount() == 0)
            return ledgerList;
        
        if(!op.equals("Al"))
            return ledgerList;

        //add the cumulative column
        ledgerList.addColumn("Cumulative", BigDecimal.class);
        
        rpt.setXMLFile("PurchaseLedgerDetailsCumulative.xml");
        
        // Seeded from the first row, so the first row does not count as a supplier change; the
        // total already starts at zero either way.
        String supplierCode = (String)ledgerList.getValueAt(0,1);  //initialise supplier
        
        for(int i = 0;i<ledgerList.getRowCount();i++){
            String currentCode = (String)ledgerList.getValueAt(i,1);

            //new supplier
            if(!supplierCode.equals(currentCode)){
                cumulative = BigDecimal.ZERO;
                supplierCode = currentCode;
            }
            
            //read in original value and add it to the cumulative
            BigDecimal original = (BigDecimal)ledgerList.getValueAt(i,6);
            // The total is written into column 13, which this code takes to be the Cumulative
            // column just appended.
            cumulative = cumulative.add(original);
            
            //write to the cumulative column
            ledgerList.setValueAt(cumulative, i, 13);
        }
        
        return ledgerList;
    }

    private beanNameAddress beanAddress;
    private beanSupplierSearch beanSupplier;
    private beanNameAddress beanToAddress;
    private beanSupplierSearch beanToSupplier;
    private JButton btnCancel;
    private JButton btnRun;
    private JComboBox comboCompare;
    /**
     * handleRun casts its value to BigDecimal, so whatever formatter it is given must produce
     * BigDecimal values.
     */
    private FocusFormattedTextField ftxtBalance;
    private JSeparator jSeparator91;
    private JLabel lblFromSupplier;
    private JLabel lblToSupplier;
    private JPanel panelBalance;
    private JPanel panelParams;
    private PanelReportIcons reporting;
    private JToolBar toolbar;

}
