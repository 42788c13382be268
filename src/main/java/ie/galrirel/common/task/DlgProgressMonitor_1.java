/*
 * Dialog that is itself the progress monitor for one task at a time. A task reports through
 * taskStarted, changeMessage and setWorkDone, and each of these posts its change to the event
 * thread. The Cancel button and the window close both set the shared isCancelled flag, which the
 * task has to poll to stop. The dialog is reused, so reset puts the title, message, bar and flags
 * back to their starting state before each task.
 */
package ie.galrirel.common.task;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Dialog that is itself the progress monitor. Calls from the task thread are posted to the event
 * thread with invokeLater.
 */
public class DlgProgressMonitor_1 extends JDialog
    implements IProgressMonitor
    {
		/**
		 * Hidden while the dialog is not cancelable, and disabled once a cancel has been
		 * requested.
		 */
		private JButton btnCancel;
		private Action[] actions;
		private JLabel lblMessage;
		private JProgressBar pgbProgress;
        /**
         * Controls whether the Cancel button is visible and whether closing the window requests
         * cancellation.
         */
        private boolean cancelable = false;
        /**
         * Becomes true through the Cancel action or a window close. Only setCancelled(false)
         * clears it, and reset makes that call.
         */
        private boolean isCancelled = false;
	
	    /** Creates new form DlgProgressMonitor_1 */
	    public DlgProgressMonitor_1(Frame owner, boolean cancelable)
	    {
	        // Both constructors only choose the owner type and then share commonInit.
	        super(owner);
	        commonInit(cancelable);
            
	    }
	    public DlgProgressMonitor_1(Dialog owner, boolean cancelable)
	    {
	        super(owner);
	        commonInit(cancelable);
	    }

        /**
         * Builds a grid of three rows: the message in row 0, the bar in row 1 and the button in
         * row 2.
         */
        private void commonInit(boolean cancelable)
        {
            lblMessage = new JLabel();
            pgbProgress = new JProgressBar();
            
            
            
            
            getContentPane().setLayout(new GridBagLayout());
	        
	        // The two spaces give the label a text height before any message is set, so pack
	        // reserves its row.
	        lblMessage.setText("  ");
	        lblMessage.setVerticalTextPosition(SwingConstants.TOP);
	        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
	        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
	        gridBagConstraints1.anchor = GridBagConstraints.WEST;
	        gridBagConstraints1.weightx = 1.0;
	        gridBagConstraints1.insets = new Insets(7, 7, 0, 7);
	        getContentPane().add(lblMessage, gridBagConstraints1);
	        
	        // The bar stays 25 pixels high. The horizontal fill with weightx 1.0 lets it take the
	        // dialog's width, which is 300 at the preferred size.
	        pgbProgress.setMaximumSize(new Dimension(32767, 25));
	        pgbProgress.setMinimumSize(new Dimension(300, 25));
	        pgbProgress.setPreferredSize(new Dimension(300, 25));
	        pgbProgress.setStringPainted(true);
	        gridBagConstraints1 = new GridBagConstraints();
	        gridBagConstraints1.gridx = 0;
	        gridBagConstraints1.gridy = 1;
	        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
	        gridBagConstraints1.anchor = GridBagConstraints.WEST;
	        gridBagConstraints1.weightx = 1.0;
	        gridBagConstraints1.insets = new Insets(3, 5, 5, 5);
	        getContentPane().add(pgbProgress, gridBagConstraints1);


            // The action only sets the flag. The task stops only when it next calls isCancelled.
            Action cancelAction = new AbstractAction("Cancel") {
                public void actionPerformed(ActionEvent e)
                {
                    setCancelled(true);
                }
            };
            btnCancel = new JButton(cancelAction);



            // With no fill and a centre anchor, the button keeps its natural size, centred under
            // the bar.
            gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.gridy = 2;
            gridBagConstraints1.fill = GridBagConstraints.NONE;
            gridBagConstraints1.anchor = GridBagConstraints.CENTER;
            gridBagConstraints1.weightx = 0.0;
            gridBagConstraints1.insets = new Insets(3, 5, 5, 5);
            getContentPane().add(btnCancel, gridBagConstraints1);

            // This has to come after btnCancel is created, because setCancelable uses the button
            // and repacks.
            setCancelable(cancelable);

	        // Closing never hides the dialog. It only requests cancellation, and only when
	        // cancelable.
	        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	        addWindowListener(new WindowAdapter() {
	            public void windowClosing(WindowEvent evt)
	            {
                    // Reads the field at close time rather than the constructor parameter, so
                    // later setCancelable calls take effect here.
                    if (DlgProgressMonitor_1.this.cancelable)
                    {
    	                setCancelled(true);
                    }
	            }
	        });


	        pack();
	        setResizable(false);
        }



	    private void setMessage(String message)
	    {
	        lblMessage.setText(message);
	    }




        /**
         * Safe to call from the worker thread. Updates run in the order they are posted.
         */
        public void changeMessage(final String newMessage)
        {
            // invokeLater does not wait for the event thread, so a worker calling this never
            // blocks on the UI.
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    setMessage(newMessage);
                }
            });
        }

        public boolean isCancelled()
        {
            return isCancelled;
        }

        public void setCancelled(boolean cancelled)
        {
            // The button and the window close call this on the event thread, and reset calls it
            // too.
            isCancelled = cancelled;
            // Disabling the button stops repeated requests, and reset re-enables it through
            // setCancelled(false).
            btnCancel.setEnabled(!cancelled);
        }

        public void taskFinished()
        {

        }

        public void taskStarted(final String taskName, final int max)
        {
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    // Posting the title with the bar settings keeps them in step with later
                    // setWorkDone updates, which are queued after it.
                    setTitle(taskName);
                    // A max of zero or less switches to an indeterminate bar until reset.
                    if (max > 0)
                    {
                        pgbProgress.setMaximum(max);
                        pgbProgress.setValue(0);
                    }
                    else
                        pgbProgress.setIndeterminate(true);
                }
            });
        }

        public void setWorkDone(final int work)
        {
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    // JProgressBar keeps the value between its minimum and maximum, so work above
                    // max shows a full bar.
                    pgbProgress.setValue(work);
                }
            });

        }

        public boolean isCancelable()
        {
            return cancelable;
        }

        public void setCancelable(boolean cancelable)
        {
            // The field is stored before the button changes, because the close listener reads it.
            this.cancelable = cancelable;
            btnCancel.setVisible(cancelable);
            // Repacks so the dialog resizes when the button is shown or hidden.
            pack();
        }

        /**
         * Must run before each task because the dialog is reused. It leaves the dialog not
         * cancelable, so callers set cancelable afterwards.
         */
        public void reset()
        {
            // This re-enables the button after a cancel. The setCancelable(false) call below then
            // hides it.
            setCancelled(false);
            
            // Restores a determinate 0 to 100 range, undoing any indeterminate state left by the
            // last taskStarted.
            pgbProgress.setMinimum(0);
            pgbProgress.setMaximum(100);
            pgbProgress.setValue(0);
            pgbProgress.setIndeterminate(false);
            
            setTitle("Progress Monitor");
            lblMessage.setText("Initializing...");

            setCancelable(false);
        }
    }
