/*
 * Shows a purchase ledger print window where the user picks a from and to supplier, a balance
 * comparison and an amount, then runs a ledger enquiry and previews the result as a report.
 * Pressing Run reads the combo, both supplier search beans and the balance field, hands them to
 * ProcessTransactionEnquiry, and puts the returned table model into a fresh
 * rptPurchaseLedgerDetails kept in rpt. The report icon panel reaches rpt only through the inner
 * MyReportable, so it stays disabled until the first run has set rpt. When "All" is chosen,
 * formatReport adds a running per-supplier total column and switches the report to a different XML
 * layout before the preview.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.purchases.ProcessTransactionEnquiry;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.purchases.rptPurchaseLedgerDetails;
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

/**
* Report printing for purchase ledger
*/
public class ifrmPurchaseLedgerList extends DCSInternalFrame
{
    /**
     * Report source given to the report icon panel in init; it hands back whatever rpt holds at
     * the moment the panel asks, so each new run is picked up without re-registering.
     */
    private Reportable reportable = new MyReportable();
    
    
    /**
     * Adapter whose only override returns the enclosing frame's current rpt field, which is null
     * before the first Run.
     */
    private class MyReportable extends AbstractReportable
    {
        public DCSReportJfree8 getReport()
        {
            return rpt;
        }
    }
    
    /**
     * Key passed to reuseFrame in newIFrame and returned by getStringKey, so both use the same
     * string to identify this window.
     */
    private static final String PAGENAME = "ie.galrirel.accounts.purchasesUI.ifrmPurchaseLedgerList";
    /**
     * Replaced by a new report object on every Run; formatReport may change its XML file, so it
     * must be assigned before formatReport is called.
     */
    private DCSReportJfree8 rpt = null;
    
    /**
    * Creates new form ifrmPurchaseLedgerList
    */
    public ifrmPurchaseLedgerList()
    {
        // initComponents must run first because init wires up and sets values on the components it
        // creates.
        initComponents();
        setPreferredSize(480, 250);
        init();
    }
    
    /**
    * Returns the already open frame if there is one, otherwise a new frame
    */
    public static ifrmPurchaseLedgerList newIFrame()
    {
        // reuseFrame is looked up by PAGENAME and its result is cast to this class; a null result
        // means no open frame was found, so a new one is built.
        ifrmPurchaseLedgerList ifrm = (ifrmPurchaseLedgerList)reuseFrame(PAGENAME);
        if (ifrm == null)
            return new ifrmPurchaseLedgerList();
        else
            return ifrm;
    }
    
    public String getStringKey()
    {
        return PAGENAME;
    }
    
    /**
     * Lays out the content pane as a grid of one column: toolbar in row 0, separator in row 1,
     * parameter panel in row 2 and the Close button in row 3.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        toolbar = new javax.swing.JToolBar();
        reporting = new ie.galrirel.beans.PanelReportIcons();
        panelParams = new javax.swing.JPanel();
        lblFromSupplier = new javax.swing.JLabel();
        beanSupplier = new ie.galrirel.beans.beanSupplierSearch();
        beanAddress = new ie.galrirel.beans.beanNameAddress();
        panelBalance = new javax.swing.JPanel();
        comboCompare = new javax.swing.JComboBox<String>();
        // The balance field is built with the two-decimal BigDecimal format from Helper, and
        // handleRun later casts its value to BigDecimal.
        ftxtBalance = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatBigDecimal2());
        btnRun = new javax.swing.JButton();
        beanToSupplier = new ie.galrirel.beans.beanSupplierSearch();
        beanToAddress = new ie.galrirel.beans.beanNameAddress();
        lblToSupplier = new JLabel();
        btnCancel = new javax.swing.JButton();
        jSeparator91 = new javax.swing.JSeparator();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Print Purchase Ledger");
        toolbar.setFloatable(false);
        toolbar.add(reporting);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0D;
        getContentPane().add(toolbar, gridBagConstraints1);

        panelParams.setLayout(new java.awt.GridBagLayout());

        panelParams.setBorder(BorderFactory.createTitledBorder(null, "Report Parameters", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 11)));
        lblFromSupplier.setFont(new java.awt.Font("Dialog", 0, 11));
        lblFromSupplier.setText("From Supplier :");
        lblFromSupplier.setFocusable(false);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(8, 0, 5, 10);
        panelParams.add(lblFromSupplier, gridBagConstraints2);

        beanSupplier.setMaximumSize(new java.awt.Dimension(150, 20));
        beanSupplier.setMinimumSize(new java.awt.Dimension(150, 20));
        // Tab from the from-supplier search moves straight to Run.
        beanSupplier.setNextFocusableComponent(btnRun);
        beanSupplier.setPreferredSize(new java.awt.Dimension(150, 20));

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.insets = new java.awt.Insets(8, 0, 5, 5);
        panelParams.add(beanSupplier, gridBagConstraints3);

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new java.awt.Insets(0, 0, 3, 5);
        panelParams.add(beanAddress, gridBagConstraints4);

        panelBalance.setLayout(new java.awt.GridBagLayout());

        panelBalance.setBorder(BorderFactory.createTitledBorder(null, "Balance", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 11)));
        comboCompare.setFont(new java.awt.Font("Dialog", 0, 11));
        // Item order matters to handleRun, which keeps only the first two characters: "All" gives
        // "Al", "<> Not Equal To" gives "<>", ">  Greater Than" gives "> " with a trailing space,
        // "<  Less Than" gives "< " and "=  Equal To" gives "= ".
        comboCompare.setModel(new DefaultComboBoxModel<String> (new String[] { "All", "<> Not Equal To", ">  Greater Than", "<  Less Than", "=  Equal To" }));
        comboCompare.setMaximumSize(new java.awt.Dimension(150, 20));
        comboCompare.setMinimumSize(new java.awt.Dimension(150, 20));
        comboCompare.setPreferredSize(new java.awt.Dimension(150, 20));

        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.insets = new java.awt.Insets(0, 5, 0, 5);
        panelBalance.add(comboCompare, gridBagConstraints7);

        ftxtBalance.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxtBalance.setMaximumSize(new java.awt.Dimension(150, 20));
        ftxtBalance.setMinimumSize(new java.awt.Dimension(150, 20));
        ftxtBalance.setPreferredSize(new java.awt.Dimension(150, 20));

        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 1;
        gridBagConstraints8.insets = new java.awt.Insets(5, 5, 0, 5);
        panelBalance.add(ftxtBalance, gridBagConstraints8);

        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 1;
        gridBagConstraints12.gridy = 2;
        gridBagConstraints12.gridwidth = 2;
        gridBagConstraints12.gridheight = 2;
        gridBagConstraints12.fill = GridBagConstraints.BOTH;
        // The balance panel spans two columns and two rows under the from-supplier address,
        // leaving column 3 of row 3 free for the Run button.
        panelParams.add(panelBalance, gridBagConstraints12);

        btnRun.setFont(new java.awt.Font("Dialog", 0, 11));
        btnRun.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
        btnRun.setText("Run");
        btnRun.setMargin(new java.awt.Insets(2, 4, 2, 4));
        btnRun.setMaximumSize(new java.awt.Dimension(55, 20));
        btnRun.setMinimumSize(new java.awt.Dimension(55, 20));
        btnRun.setPreferredSize(new java.awt.Dimension(55, 20));
        btnRun.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnRunActionPerformed(evt);
            }
        }
        );

        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 3;
        gridBagConstraints14.gridy = 3;
        gridBagConstraints14.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints14.insets = new java.awt.Insets(0, 7, 2, 0);
        panelParams.add(btnRun, gridBagConstraints14);

        beanToSupplier.setMaximumSize(new java.awt.Dimension(150, 20));
        beanToSupplier.setMinimumSize(new java.awt.Dimension(150, 20));
        beanToSupplier.setPreferredSize(new java.awt.Dimension(150, 20));

        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 3;
        gridBagConstraints15.gridy = 0;
        gridBagConstraints15.insets = new java.awt.Insets(8, 0, 5, 5);
        panelParams.add(beanToSupplier, gridBagConstraints15);

        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 3;
        gridBagConstraints16.gridy = 1;
        gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints16.insets = new java.awt.Insets(0, 0, 3, 5);
        panelParams.add(beanToAddress, gridBagConstraints16);
        lblToSupplier.setText("To Supplier :");

        GridBagConstraints gridBagConstraintsLabel = new GridBagConstraints();
        gridBagConstraintsLabel.gridx = 2;
        gridBagConstraintsLabel.gridy = 0;
        gridBagConstraintsLabel.insets = new java.awt.Insets(8, 0, 5, 10);
        panelParams.add(lblToSupplier, gridBagConstraintsLabel);
        
        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.gridx = 0;
        gridBagConstraints20.gridy = 2;
        gridBagConstraints20.fill = GridBagConstraints.BOTH;
        gridBagConstraints20.weightx = 1.0D;
        gridBagConstraints20.weighty = 1.0D;
        gridBagConstraints20.insets = new java.awt.Insets(2, 2, 2, 2);
        // Only the parameter panel has vertical weight, so it takes all extra height when the
        // window is resized.
        getContentPane().add(panelParams, gridBagConstraints20);

        btnCancel.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        btnCancel.setText("Close");
        btnCancel.setMaximumSize(new java.awt.Dimension(80, 20));
        btnCancel.setMinimumSize(new java.awt.Dimension(80, 20));
        btnCancel.setPreferredSize(new java.awt.Dimension(80, 20));
        btnCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCancelActionPerformed(evt);
            }
        }
        );

        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.gridx = 0;
        gridBagConstraints22.gridy = 3;
        gridBagConstraints22.insets = new java.awt.Insets(8, 0, 8, 0);
        getContentPane().add(btnCancel, gridBagConstraints22);

        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
        gridBagConstraints23.gridx = 0;
        gridBagConstraints23.gridy = 1;
        gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator91, gridBagConstraints23);

        pack();
    }//GEN-END:initComponents
    
    private void btnRunActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnRunActionPerformed
    {//GEN-HEADEREND:event_btnRunActionPerformed
        handleRun();
    }//GEN-LAST:event_btnRunActionPerformed
    
    private void btnCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
    {//GEN-HEADEREND:event_btnCancelActionPerformed
        // Close only disposes the frame; no report state is saved.
        dispose();
    }//GEN-LAST:event_btnCancelActionPerformed
    
    private void init()
    {
        // Each address bean is tied to its own supplier search bean, one pair for the from
        // supplier and one for the to supplier.
        beanAddress.setAttached(beanSupplier);
        beanToAddress.setAttached(beanToSupplier);
        
        // format balance
        ftxtBalance.setValueNF(BigDecimal.valueOf(0));
        
        // Reporting is disabled here because rpt is still null; handleRun enables it once a report
        // exists.
        reporting.setReportSource(reportable);
        reporting.setEnabled(false);
    }
    
    private void handleRun()
    {
        // Both supplier beans are read before the null check, but nothing is sent to the enquiry
        // if no comparison is selected.
        String op = (String)comboCompare.getSelectedItem();
        Supplier supplier = beanSupplier.getSupplier();
        Supplier to_supplier = beanToSupplier.getSupplier();
        
        if (op == null)
            return;
        
        // Cuts the selection to its two-character operator code; for example "<  Less Than"
        // becomes "< ", which is what setOutstandingOp receives.
        op = op.substring(0, 2);
        
        BigDecimal amt = (BigDecimal)ftxtBalance.getValue();
        
        // A new enquiry object is built on every run, so no filter settings carry over from an
        // earlier run.
        ProcessTransactionEnquiry tran = new ProcessTransactionEnquiry();
        
        tran.setSupplier(supplier);
        tran.setToSupplier(to_supplier);
        // For "All" no outstanding-balance filter is set at all and the amount field is ignored;
        // every other choice sends both the operator code and the amount.
        if (!op.equals("Al"))
        {
            tran.setOutstandingOp(op);
            tran.setOutstanding(amt);
        }
        tran.setPaymentProcessed(null);
        tran.setPassed(null);
        
        // The report must exist before formatReport, which may call setXMLFile on it.
        rpt = new rptPurchaseLedgerDetails();
        
        // The op code is passed on so formatReport can tell an "All" run from a filtered one.
        DCSTableModel ledgerListingTM = formatReport(tran.runTransactionEnquiry(), op);
        
        rpt.setTableModel(ledgerListingTM);
        
        // Enabling the panel only after the table model is set means the icons never act on a
        // report with no data.
        reporting.setEnabled(true);
        reporting.previewReport();
        
    }    
    
    /**
     * Re-format Report Data (IF required)
     * 
     * @param ledgerList
     * @param op
     * @return the ledger list, with a cumulative column added for an ALL report
     */
    private DCSTableModel formatReport(DCSTableModel ledgerList, String op)
    {
        // Running total for the supplier whose rows are being walked; reset to zero whenever the
        // supplier code changes.
        BigDecimal cumulative = BigDecimal.ZERO;
        
        // An empty result is returned unchanged, so no Cumulative column is added and the report
        // keeps its default XML file even for "All".
        if(ledgerList.getRowCount() == 0)
        {
            // empty
            return ledgerList;
        }
        
        // Filtered runs keep the default layout and data; only "All" gets the cumulative column.
        if(!op.equals("Al"))
        {
            // not a ALL report
            return ledgerList;
        }
        
        
        // here: must be doing ALL - so format the data accordingly
        
        // ** CHANGE REPORT XML   **
        ledgerList.addColumn("Cumulative", BigDecimal.class);
        // Switches this run's report to the cumulative layout; later runs build a fresh report, so
        // the change does not carry over.
        rpt.setXMLFile("PurchaseLedgerDetailsCumulative.xml");

        // 
        // initial supplier code for looping
        // 
        String supplierCode = (String) ledgerList.getValueAt(0, 1);
        
        // Walks every row once, reading column 1 as the supplier code and column 6 as the amount,
        // and writes the running total into column 13.
        for (int i = 0; i < ledgerList.getRowCount(); i++)
        {
            // reset the cumulative amount between each supplier
            String currentCode = (String) ledgerList.getValueAt(i, 1);
            // A reset happens only when the code differs from the previous row, so totals stay per
            // supplier only while each supplier's rows are contiguous; codes A, A, B with amounts
            // 10, -4 and 5 give 10, 6 and 5.
            if (!(supplierCode.equals(currentCode)))
            {
                cumulative = BigDecimal.ZERO;
                supplierCode = currentCode;
            }
            
            // Assumes column 6 holds a BigDecimal in every row, since add is called on the cast
            // value.
            BigDecimal original = (BigDecimal) ledgerList.getValueAt(i, 6);
            cumulative = cumulative.add(original);
            // The total is stored in the same model passed in, so the caller's table model is
            // changed in place as well as returned.
            ledgerList.setValueAt(cumulative, i, 13);
        }
        
        // The same object that was passed in is returned, now carrying the extra Cumulative
        // column.
        return ledgerList;
    } 
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ie.galrirel.beans.beanNameAddress beanAddress;
    private ie.galrirel.beans.beanSupplierSearch beanSupplier;
    private ie.galrirel.beans.beanNameAddress beanToAddress;
    private ie.galrirel.beans.beanSupplierSearch beanToSupplier;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnRun;
    /**
     * Raw type here while initComponents builds it as a String combo; handleRun casts the selected
     * item to String.
     */
    private javax.swing.JComboBox comboCompare;
    private ie.galrirel.JData.FocusFormattedTextField ftxtBalance;
    private javax.swing.JSeparator jSeparator91;
    private JLabel lblFromSupplier;
    private JLabel lblToSupplier;
    private javax.swing.JPanel panelBalance;
    private javax.swing.JPanel panelParams;
    /**
     * Icon panel sitting in the toolbar; its report source is set once in init and it is enabled
     * only after a successful Run.
     */
    private ie.galrirel.beans.PanelReportIcons reporting;
    private javax.swing.JToolBar toolbar;
    // End of variables declaration//GEN-END:variables
    
}
