/*
 * Shows the balances of one nominal account split by cost centre over a period range, and opens a
 * transaction view for a cost centre on a double-click. The constructor builds the generated
 * widgets and stores the period and account. init then sets the title and swaps the generated
 * table model for a DCSTableModel that modelBuild fills from NominalBalance.listNominalCCBalances.
 * That model is kept in a field because handleDClick reads the NominalBalance behind the selected
 * row from it. showMe places the finished frame on a desktop.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.NominalBalance;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.util.List;

import javax.swing.JDesktopPane;

public class ifrmCostCentreBalances extends javax.swing.JInternalFrame
{
    /**
     * Start and end of the balance range; the constructor sets both to the same period, so the
     * range covers a single period.
     */
    private Period fromPeriod = null;
    private Period toPeriod = null;
    private String nominal = "";
    /**
     * Built by modelBuild; it keeps a NominalBalance behind each row, which handleDClick reads
     * back.
     */
    private DCSTableModel model = null;

    /**
     * Constructor for the ifrmCostCentreBalances object
     */
    public ifrmCostCentreBalances (Period aToPeriod, String ncode)
    {
        // Widgets must exist before init runs, because init replaces tblBalances' model and sets
        // the title.
        initComponents();

        // Both ends take the one period passed in, so for period P the title reads "from P to P".
        fromPeriod = aToPeriod;
        toPeriod   = aToPeriod;
        nominal    = ncode;
        init();
    }


    /**
     * Adds the frame to the desktop, centres it and tries to select it; a vetoed selection is
     * ignored, leaving the frame shown but not selected.
     */
    public void showMe(JDesktopPane desktop)
    {
        this.setVisible(true);
        desktop.add(this);
        DCSUtils.centreMe(desktop, this);
        try
        {
            this.setSelected(true);
        }
        catch (java.beans.PropertyVetoException pve)
        {}
        ;
    }


    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents()//GEN-BEGIN:initComponents
    {
        tbarCostCentreBalances = new javax.swing.JToolBar();
        jButton71 = new javax.swing.JButton();
        jButton11 = new javax.swing.JButton();
        jButton21 = new javax.swing.JButton();
        tbarSaveCSV1 = new javax.swing.JButton();
        jScrollPane31 = new javax.swing.JScrollPane();
        tblBalances = new javax.swing.JTable();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setResizable(true);
        setTitle("Cost Centre Breakdown for ..");
        tbarCostCentreBalances.setFloatable(false);
        jButton71.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        jButton71.setToolTipText("Print");
        tbarCostCentreBalances.add(jButton71);

        jButton11.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        jButton11.setToolTipText("Print Preview");
        tbarCostCentreBalances.add(jButton11);

        jButton21.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        jButton21.setToolTipText("Send Report Via E-Mail");
        tbarCostCentreBalances.add(jButton21);

        tbarSaveCSV1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        tbarSaveCSV1.setToolTipText("Save as comma seperated file");
        tbarCostCentreBalances.add(tbarSaveCSV1);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(tbarCostCentreBalances, gridBagConstraints1);

        tblBalances.setFont(new java.awt.Font("Dialog", 1, 10));
        // Four-column model with one empty row, shown only until init installs the model from
        // modelBuild; its column classes and the editable Description column no longer apply after
        // that.
        tblBalances.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][]
{
    {null, null, null, null}
}
                , new String []
{
    "Cost Centre", "Description", "Current", "Year To Date"
}
        )
        {
            Class[] types = new Class []
            {
                java.lang.Object.class, java.lang.Object.class, java.lang.Double.class, java.lang.Double.class
            };
            boolean[] canEdit = new boolean []
            {
                false, true, false, false
            };

            public Class getColumnClass(int columnIndex)
            {
                return types [columnIndex];
            }
            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        }
        );
        tblBalances.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tblBalancesMouseClicked(evt);
            }
        }
        );
        jScrollPane31.setViewportView(tblBalances);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(jScrollPane31, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

    private void tblBalancesMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tblBalancesMouseClicked
    {//GEN-HEADEREND:event_tblBalancesMouseClicked
        // Only a double-click with the left button opens the drill-down; single clicks just select
        // a row.
        if (evt.getClickCount() == 2 && evt.getButton() == java.awt.event.MouseEvent.BUTTON1)
        {
            this.handleDClick();
        }
    }//GEN-LAST:event_tblBalancesMouseClicked


    private void init()
    {
        // The title is set here rather than in initComponents because the account and periods are
        // known only after the constructor stores them.
        this.setTitle("Cost Centre Breakdown for Nominal Account [" + nominal + "] from " + fromPeriod.toString() + " to " + toPeriod.toString());
        model = modelBuild();
        tblBalances.setModel(model);
    }


    private DCSTableModel modelBuild()
    {
        List bals = NominalBalance.listNominalCCBalances(fromPeriod, toPeriod, nominal);
        // Each cols entry fills the column whose heading has the same index in heads; for example
        // cur_bal fills the Current column and ytd_bal fills Year to Date.
        String[] cols = {"cc", "<M>getCCDesc", "cur_bal", "ytd_bal"};
        String[] heads = {"Cost Centre", "Description", "Current", "Year to Date"};
        return Helper.buildTM(bals, cols, heads, NominalBalance.getET());
    }


    private void handleDClick()
    {
        // The view row is used directly as the model row; this table has no sorter, so the two
        // indexes match.
        int row = tblBalances.getSelectedRow();
        if (row == -1)
            return;
        // Column 0's shadow value is the row's NominalBalance; its cost centre narrows the
        // transaction frame to that centre for the same account and period range.
        NominalBalance bal = (NominalBalance)model.getShadowValueAt(row, 0);
        ifrmNominalTx ifrm = new ifrmNominalTx(fromPeriod, toPeriod, nominal, bal.getCc());
        ifrm.showMe(this.getDesktopPane());
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton11;
    private javax.swing.JButton jButton21;
    private javax.swing.JButton jButton71;
    private javax.swing.JScrollPane jScrollPane31;
    private javax.swing.JToolBar tbarCostCentreBalances;
    private javax.swing.JButton tbarSaveCSV1;
    private javax.swing.JTable tblBalances;
    // End of variables declaration//GEN-END:variables

} // END OF THE CLASS --- ifrmCostCentreBalances
