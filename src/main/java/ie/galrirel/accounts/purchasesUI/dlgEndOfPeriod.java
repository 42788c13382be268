/*
 * Dialog that shows the current period and, after confirmation, runs the purchases end-of-period
 * process. Run, by click or by Enter on the button, asks Yes/No. On Yes it shows an indeterminate
 * progress bar and starts a new thread. That thread disables both buttons, calls
 * ProcessPurchaseEOM.ProcessEOM, then shows a completion message and disposes the dialog. While
 * the thread works, the calling code shows a warning that all users must log out and restart.
 * Cancel, by click or Enter, disposes the dialog without running anything.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.accounts.purchases.ProcessPurchaseEOM;

import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;

public class dlgEndOfPeriod extends ie.galrirel.common.DCSDialog
{
    /** Creates new form dlgEndOfPeriod */
    public dlgEndOfPeriod()
    {
        initComponents();
        setPreferredSize(300, 160);
        init();
        
    }
    
    private void init()
    {
        // The bar stays hidden until a run is confirmed; it is indeterminate, so it shows activity
        // rather than progress.
        pbr.setVisible(false);
        // The period is read once, when the dialog opens, and replaces the placeholder text set in
        // initComponents.
        txtPeriod.setText(Pparams.loadCurrentPeriod().toString());
    }

    
    private void handleRun()
    {
        // Any answer other than Yes, including closing the confirm box, skips the run.
        int answer = JOptionPane.showConfirmDialog(this, 
                 "Are you sure you wish to run\n" +
                 "End of Period Process now?",
                 "Process Now?",
                 JOptionPane.YES_NO_OPTION,
                 JOptionPane.QUESTION_MESSAGE);
        if (answer == JOptionPane.YES_OPTION)
        {
            // The process runs on its own thread, so handleRun continues and shows the log-out
            // warning while the process is still working.
            Thread t = new Thread(new Runnable()
            {
                public void run()
                {
                    // The buttons are disabled once the thread starts, which blocks a second run
                    // or a cancel during processing.
                    butRun.setEnabled(false);
                    butCancel.setEnabled(false);
                    ProcessPurchaseEOM.ProcessEOM();
                    // Reached only when ProcessEOM returns normally; if it throws, this thread
                    // ends without the completion message or the dispose.
                    handleDispose();
                }
            });
            // The bar is shown before the thread starts, so it is visible for the whole run.
            pbr.setVisible(true);
            t.start();
            // Shown on the calling thread, alongside the background run.
            Helper.msgBox(getContentPane(), "You must get All Users to log out of their Java Programs and Restart them to begin the new Period.", "Please Log All Users Out", JOptionPane.WARNING_MESSAGE);
        }
        Pparams.loadCurrentPeriod();
    }
    
    private void handleDispose()
    {
        // The message comes before dispose, so the user sees completion reported before the dialog
        // closes.
        Helper.msgBoxI(this, "End of Period Complete", "End of Period");
        dispose();
    }

    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        panelPeriod = new javax.swing.JPanel();
        lblPeriod = new javax.swing.JLabel();
        txtPeriod = new javax.swing.JTextField();
        pbr = new javax.swing.JProgressBar();
        panelControls = new javax.swing.JPanel();
        butCancel = new javax.swing.JButton();
        butRun = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Run End Of Period");
        setResizable(false);
        panelPeriod.setLayout(new java.awt.GridBagLayout());

        panelPeriod.setBorder(new javax.swing.border.EtchedBorder());
        lblPeriod.setFont(new java.awt.Font("Dialog", 0, 11));
        lblPeriod.setText("Current Period");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panelPeriod.add(lblPeriod, gridBagConstraints);

        txtPeriod.setBackground(new java.awt.Color(255, 255, 204));
        txtPeriod.setEditable(false);
        txtPeriod.setFont(new java.awt.Font("Dialog", 0, 11));
        txtPeriod.setText(" ");
        txtPeriod.setBorder(new javax.swing.border.EtchedBorder());
        txtPeriod.setMinimumSize(new java.awt.Dimension(90, 20));
        txtPeriod.setPreferredSize(new java.awt.Dimension(90, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        panelPeriod.add(txtPeriod, gridBagConstraints);

        // Indeterminate because the process reports no progress back to this dialog.
        pbr.setIndeterminate(true);
        pbr.setMinimumSize(new java.awt.Dimension(240, 16));
        pbr.setPreferredSize(new java.awt.Dimension(240, 16));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(11, 0, 0, 0);
        panelPeriod.add(pbr, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 8, 8);
        getContentPane().add(panelPeriod, gridBagConstraints);

        panelControls.setLayout(new java.awt.GridBagLayout());

        butCancel.setFont(new java.awt.Font("Dialog", 0, 11));
        butCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        butCancel.setText("Cancel");
        butCancel.setMaximumSize(new java.awt.Dimension(85, 20));
        butCancel.setMinimumSize(new java.awt.Dimension(85, 20));
        butCancel.setPreferredSize(new java.awt.Dimension(85, 20));
        butCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });
        // Enter on the focused Cancel button closes the dialog, just like a click.
        butCancel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                butCancelKeyPressed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 8, 5);
        panelControls.add(butCancel, gridBagConstraints);

        butRun.setFont(new java.awt.Font("Dialog", 0, 11));
        butRun.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
        butRun.setText("Run");
        butRun.setMaximumSize(new java.awt.Dimension(80, 20));
        butRun.setMinimumSize(new java.awt.Dimension(80, 20));
        butRun.setPreferredSize(new java.awt.Dimension(80, 20));
        butRun.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butRunActionPerformed(evt);
            }
        });
        // Enter on the focused Run button goes through handleRun, so it still asks for
        // confirmation.
        butRun.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                butRunKeyPressed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panelControls.add(butRun, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        getContentPane().add(panelControls, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void butRunKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_butRunKeyPressed
    {//GEN-HEADEREND:event_butRunKeyPressed
        // Only Enter triggers a run; all other keys are ignored.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            handleRun();
    }//GEN-LAST:event_butRunKeyPressed

    private void butRunActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butRunActionPerformed
    {//GEN-HEADEREND:event_butRunActionPerformed
        handleRun();
    }//GEN-LAST:event_butRunActionPerformed

    private void butCancelKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_butCancelKeyPressed
    {//GEN-HEADEREND:event_butCancelKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            dispose();
    }//GEN-LAST:event_butCancelKeyPressed

    private void butCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butCancelActionPerformed
    {//GEN-HEADEREND:event_butCancelActionPerformed
        dispose();
    }//GEN-LAST:event_butCancelActionPerformed
    
    
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args)
    {
        // Opens the dialog directly, outside the rest of the application.
        new dlgEndOfPeriod().show();
    }
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton butCancel;
    private javax.swing.JButton butRun;
    private javax.swing.JLabel lblPeriod;
    private javax.swing.JPanel panelControls;
    private javax.swing.JPanel panelPeriod;
    private javax.swing.JProgressBar pbr;
    private javax.swing.JTextField txtPeriod;
    // End of variables declaration//GEN-END:variables
    
}
