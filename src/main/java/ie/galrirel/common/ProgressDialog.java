/*
 * Modal progress dialog owned by the application's master frame, showing an optional note above a
 * progress bar. Its setters post their changes to the Swing event thread, so a background task can
 * call them while the modal dialog blocks the thread that opened it. Closing the window does not
 * close it: after a Yes confirmation it fires a "user_cancel" property change, and listeners
 * decide what happens next.
 */
package ie.galrirel.common;

import ie.galrirel.JData.Helper;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * This is a modal JDialog that contains a progress bar. Closing the window
 * asks the user to confirm and then fires a "user_cancel" property change.
 */
public class ProgressDialog extends JDialog {

    private JProgressBar bar = new JProgressBar();
    private JLabel label;

    public ProgressDialog() {
        this("");
    }

    public ProgressDialog(String note) {
        super(Helper.getMasterFrame());

        this.setModal(true);
        setLayout(new java.awt.BorderLayout());

        // Keeps the close button from disposing the dialog; the window listener below turns a
        // close into a confirmed cancel request instead.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // Add window listener to window
        this.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent event) {

                int result = Helper.msgBoxYesNo(ProgressDialog.this, "Are you sure you want to cancel this process?", "Confirm?");
                // Any answer other than Yes leaves the dialog and the task
                // as they were.
                if (result == JOptionPane.YES_OPTION) {
                    // Old and new values differ, so the change is always delivered; nothing here
                    // hides the dialog, so it stays open until a listener acts.
                    ProgressDialog.this.firePropertyChange("user_cancel", false, true);
                }

            }

        });

        JPanel notePanel = new JPanel(); // will only contain something
        if (note != null) {
            label = new JLabel(note);
            notePanel.add(label);
            add(notePanel, BorderLayout.CENTER);

            setSize(250, 85);
        } else {
            setSize(250, 85); // notepanel empty
        }

        JPanel flow = new JPanel();
        flow.add(bar);
        add(flow, BorderLayout.SOUTH);

        setTitle("Please wait...");
        GlassPane.mount(getRootPane(), true);
        setLocationRelativeTo(null);
        setResizable(false);
    }

    /**
     * Queued with invokeLater so worker threads may call it; the bar keeps its default range of 0
     * to 100, as nothing here changes it.
     */
    public void setProgress(final int progress) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                bar.setValue(progress);

            }

        });
    }

    public void setNote(final String note) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                label.setText(note);
                pack();

            }

        });
    }

    public void setIndeterminate(final boolean indeterminate) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                bar.setIndeterminate(indeterminate);

            }

        });
    }

}
