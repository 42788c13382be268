/*
 * A dialog with one formatted field for entering a decimal value, with OK and Cancel actions
 * supplied through DCSDialog. Both buttons go through doClose, which records RET_OK or RET_CANCEL
 * and then hides and disposes the dialog. Callers then read getReturnStatus() and getValue().
 * Closing with the window's X disposes the dialog without touching the status, so it reads as
 * RET_CANCEL.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;

import javax.swing.Action;

/**
 * Dialog to prompt for entry of a BigDecimal value.
 */
public class DlgBigDecimal extends DCSDialog {

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    /**
     * Starts as RET_CANCEL, so any close that does not pass through OK reports a cancel.
     */
    private int returnStatus = RET_CANCEL;
    private Action[] actions;
    private FocusFormattedTextField ftxtValue;
    private javax.swing.JLabel jLabel1;

    public DlgBigDecimal() {
        // Must run before init(), which packs the layout built here and fixes the minimum size
        // from it.
        initComponents();
        init();
    }

    public void init() {

        actions = new Action[] {CANCEL_ACTION, OK_ACTION};
        super.setActions(actions, false); 

        super.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Both buttons report to this one listener, and isEventFiredByAction tells them
                // apart.
                if (isEventFiredByAction(e, CANCEL_ACTION)) {
                    doClose(RET_CANCEL);
                } else if (isEventFiredByAction(e, OK_ACTION)) {
                    // handleOK always returns true, so OK always closes the dialog with RET_OK.
                    if (handleOK()) {
                        doClose(RET_OK);
                    }
                }
            }
        });

        super.makeCancellable( super.getButtonForAction(CANCEL_ACTION) );
        // Makes Enter trigger OK.
        getRootPane().setDefaultButton( super.getButtonForAction(OK_ACTION) );


        // deal with closing the dialog through window functionallity, ie pressing 'x'
        addWindowListener( new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                setVisible(false);
                dispose();
            }
        });


        // Packing after the buttons are added gives the full size, which then becomes the minimum
        // size.
        pack();
        // give a minimum size to this dialog
        setMinimumSize(getSize());
    }

    private void initComponents()
    {//GEN-BEGIN:initComponents
        jLabel1 = new javax.swing.JLabel();
        ftxtValue = new FocusFormattedTextField( Helper.getFormatBigDecimal2() );
        getContentPane().setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints1;
        setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
        setTitle("Enter Value");
        jLabel1.setText("Value");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jLabel1, gridBagConstraints1);

        // 4 is SwingConstants.RIGHT, so the number is right-aligned in the field.
        ftxtValue.setHorizontalAlignment(4);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 5);
        getContentPane().add(ftxtValue, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

    private boolean handleOK() {
        return true;
    }

    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public BigDecimal getValue() {
        // The value does not depend on how the dialog closed, so callers check getReturnStatus()
        // first.
        return (java.math.BigDecimal)ftxtValue.getValue();
    }


    /**
     * A standalone run that loads config.ini, opens the podevelop connection, shows the dialog and
     * exits the JVM once it is closed.
     */
    public static void main (String [] args)
    {
        ie.galrirel.JData.Configuration.create("config.ini");
        ie.galrirel.JData.DBConnection.newConnection("podevelop");

        DlgBigDecimal obj = new DlgBigDecimal();

        obj.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent e) {
                System.exit(0);
            }
        });

        obj.showMe(false);
    }

}
