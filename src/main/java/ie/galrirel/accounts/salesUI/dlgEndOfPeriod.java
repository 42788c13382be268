/*
 * Shows the current sales period in a small dialog and lets the user run the sales end-of-period
 * process after a yes/no confirmation. The process runs on its own thread while an indeterminate
 * progress bar is shown. On success a completion message appears and the dialog closes. On failure
 * the bar is hidden, Run and Cancel work again and the error is reported. The form must be built
 * by initComponents before init fills it in, because init writes into components that
 * initComponents creates.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.accounts.sales.ProcessSalesEOM;
import ie.galrirel.common.DCSDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Class that will display a dialog to allow user to run the
 * end of period process
 */
public class dlgEndOfPeriod extends DCSDialog {

    /**
     * The order matters: initComponents creates every component, and init then hides the bar and
     * reads the period into the text field, which would fail on null fields if the two calls were
     * swapped.
     */
    public dlgEndOfPeriod() {
        super();
        initComponents();
        setPreferredSize(300, 160);
        init();
    }

    /**
     * Initialize form
     *
     */
    private void init() {
        // The bar is part of the packed layout but stays hidden until a run is confirmed.
        pbr.setVisible(false);
        // Replaces the single-space placeholder set in initComponents with the period reported by
        // DparamsDB, so the user can see which period will be closed.
        txtPeriod.setText(DparamsDB.currentPeriod());
    }

    /**
     * Run End Of Period Process
     * Disable buttons, and dispose when complete
     *
     */
    private void handleRun() {
        // Choosing No or closing the confirmation box does not give YES_OPTION, so nothing runs
        // and the dialog stays open unchanged.
        int answer = JOptionPane.showConfirmDialog(this, "Are you sure you wish to run\nEnd of Period Process now?",
                "Process Now?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (answer == JOptionPane.YES_OPTION) {
            // The process runs on a new thread, so handleRun returns as soon as the thread is
            // started and the dialog keeps repainting the progress bar while the work goes on.
            Thread t = new Thread(new Runnable() {
                public void run() {
                    // Run and Cancel are disabled for the rest of the run. Only a failed run
                    // re-enables them, because the dialog is disposed when the run completes.
                    butRun.setEnabled(false);
                    butCancel.setEnabled(false);
                    // handleDispose is reached only after ProcessEOM returns. If ProcessEOM
                    // throws, the error is shown, the progress bar is hidden and the buttons
                    // are enabled again.
                    try {
                        // A new LoggingPanel is built for every run and passed to the process.
                        ProcessSalesEOM.ProcessEOM(new ie.galrirel.common.LoggingPanel());
                        handleDispose();
                    } catch (Exception e) {
                        pbr.setVisible(false);
                        butRun.setEnabled(true);
                        butCancel.setEnabled(true);
                        Helper.errorMessageLogged(dlgEndOfPeriod.this, e, "End of Period failed");
                    }
                }
            });

            // The bar is made visible before the thread starts, so it shows from the moment the
            // work begins.
            pbr.setVisible(true);
            t.start();
        }
    }

    /**
     * Show message its complete and dispose
     *
     */
    private void handleDispose() {
        // Called only from the worker thread after ProcessEOM has returned, so the message always
        // means the process finished without an exception.
        Helper.msgBoxI(this, "End of Period Complete", "End of Period");
        dispose();
    }


    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        panelPeriod = new JPanel();
        lblPeriod = new JLabel();
        txtPeriod = new JTextField();
        pbr = new JProgressBar();
        panelControls = new JPanel();
        butCancel = new JButton();
        butRun = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        // Closing the window disposes the dialog but does not stop a thread that is already
        // running the process.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Run End Of Period");
        setResizable(false);
        panelPeriod.setLayout(new GridBagLayout());

        panelPeriod.setBorder(new EtchedBorder());
        lblPeriod.setFont(new Font("Dialog", 0, 11));
        lblPeriod.setText("Current Period");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        panelPeriod.add(lblPeriod, gridBagConstraints1);

        // The period field is read-only and only displays the value set by init.
        txtPeriod.setBackground(new Color(255, 255, 204));
        txtPeriod.setEditable(false);
        txtPeriod.setFont(new Font("Dialog", 0, 11));
        txtPeriod.setText(" ");
        txtPeriod.setBorder(new EtchedBorder());
        txtPeriod.setMinimumSize(new Dimension(90, 20));
        txtPeriod.setPreferredSize(new Dimension(90, 20));
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        panelPeriod.add(txtPeriod, gridBagConstraints1);

        // Indeterminate mode is used because the process reports no step counts, so the bar can
        // only show that work is in progress.
        pbr.setIndeterminate(true);
        pbr.setMinimumSize(new Dimension(240, 16));
        pbr.setPreferredSize(new Dimension(240, 16));
        gridBagConstraints1 = new GridBagConstraints();

        // Row 1 under the label and field, spanning both columns, so the bar sits below the period
        // line.
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.insets = new Insets(11, 0, 0, 0);
        panelPeriod.add(pbr, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();

        // The period panel fills row 0 of the content pane, and the button panel is placed in row
        // 2.
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(8, 8, 8, 8);
        getContentPane().add(panelPeriod, gridBagConstraints1);

        panelControls.setLayout(new GridBagLayout());

        butCancel.setFont(new Font("Dialog", 0, 11));
        butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        butCancel.setText("Cancel");
        butCancel.setMaximumSize(new Dimension(85, 20));
        butCancel.setMinimumSize(new Dimension(85, 20));
        butCancel.setPreferredSize(new Dimension(85, 20));
        butCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });

        butCancel.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                butCancelKeyPressed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();

        // Cancel is in column 2 and Run in column 1, so Run appears to the left of Cancel.
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(8, 0, 8, 5);
        panelControls.add(butCancel, gridBagConstraints1);

        butRun.setFont(new Font("Dialog", 0, 11));
        butRun.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
        butRun.setText("Run");
        butRun.setMaximumSize(new Dimension(80, 20));
        butRun.setMinimumSize(new Dimension(80, 20));
        butRun.setPreferredSize(new Dimension(80, 20));
        butRun.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butRunActionPerformed(evt);
            }
        });

        butRun.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                butRunKeyPressed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        panelControls.add(butRun, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        getContentPane().add(panelControls, gridBagConstraints1);

        // Sizes the dialog to the preferred sizes of its components, including the hidden progress
        // bar.
        pack();
    }//GEN-END:initComponents

    /**
     * Pressing Enter while Run has focus starts the same confirm-and-run path as clicking it.
     */
    private void butRunKeyPressed(KeyEvent evt) {//GEN-FIRST:event_butRunKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            handleRun();
        }
    }//GEN-LAST:event_butRunKeyPressed

    private void butRunActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butRunActionPerformed
        handleRun();
    }//GEN-LAST:event_butRunActionPerformed

    /**
     * Pressing Enter on Cancel closes the dialog straight away, with no confirmation.
     */
    private void butCancelKeyPressed(KeyEvent evt) {//GEN-FIRST:event_butCancelKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            dispose();
    }//GEN-LAST:event_butCancelKeyPressed

    private void butCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butCancelActionPerformed
        dispose();
    }//GEN-LAST:event_butCancelActionPerformed

    /**
     * Opens the dialog on its own, for example to try the form outside the rest of the program.
     */
    public static void main(String args[]) {
        new dlgEndOfPeriod().show();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton butCancel;
    private JButton butRun;
    private JLabel lblPeriod;
    private JPanel panelControls;
    private JPanel panelPeriod;
    /**
     * Shared by init, handleRun and the worker thread, which show and hide it around a run.
     */
    private JProgressBar pbr;
    private JTextField txtPeriod;
    // End of variables declaration//GEN-END:variables
}
