/*
 * Undecorated window owned by the master frame, with a status label above a progress bar, placed
 * near the screen centre when built. setStatus is posted to the Swing event thread and echoed to
 * standard output, while the counter methods change the bar directly. The millis value is only
 * stored and returned.
 */
package ie.galrirel.common;

import ie.galrirel.JData.Helper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Class defining a window with a progress bar and a status line.
 *
 */
public class ProgressorWindow extends Window {

    private JProgressBar progressBar = new JProgressBar();
    private JLabel status = new JLabel(" ");
    private int millis = 5;

    public ProgressorWindow() {
        super(Helper.getMasterFrame());
        init();
    }

    /**
     * this() runs init first, so the given delay replaces the default of 5 after the window is
     * laid out.
     */
    public ProgressorWindow(int millis) {
        this();
        this.millis = millis;
    }

    private void init() {
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);

        progressBar.setIndeterminate(true);
        progressBar.setSize(180, (int) progressBar.getPreferredSize().getHeight());

        add(progressBar, BorderLayout.SOUTH);
        add(status, BorderLayout.NORTH);

        // center the window
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        double x = (screen.getWidth() / 2) - (this.getPreferredSize().getWidth() / 2);
        double y = (screen.getHeight() / 2) - (this.getSize().getHeight() / 2);
        this.setLocation((int) x, (int) y);

        status.setBackground(Color.WHITE);
        progressBar.setBackground(Color.WHITE);
        // Final size is 200 wide and exactly as tall as the bar and label stacked at their
        // preferred heights.
        setSize(200, (int) progressBar.getPreferredSize().getHeight() + (int) status.getPreferredSize().getHeight());
    }

    public int getMillis(){
        return this.millis;
    }
    
    public void setStatus(final String text) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                status.setText(text);
                progressBar.setString(text);
                repaint();
                System.out.println("status changed to " + text);
            }
        });

    }

    /**
     * Adds one step to the bar; with the default maximum of 100 and no setMaximum call, the value
     * stops at 100.
     */
    public void increment() {
        progressBar.setValue(progressBar.getValue() + 1);
    }

    public void setZero() {
        progressBar.setValue(0);
    }

    public void setMaximum(int max) {
        progressBar.setMaximum(max);
    }

    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }

    public void display() {
        // Every display switches the bar back to indeterminate, so callers wanting counted steps
        // must call setIndeterminate(false) afterwards.
        setIndeterminate(true);
        this.setVisible(true);
    }

    public void hideProgressor() {
        this.setVisible(false);
    }

}
