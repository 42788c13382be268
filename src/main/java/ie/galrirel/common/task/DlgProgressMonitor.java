/*
 * A progress dialog that also acts as the IProgressMonitor for a task: inner monitors turn the
 * task's reports into title, label and progress-bar updates. run starts the task on a new thread
 * and then calls showMe; the thread disposes the dialog when the task ends. The finished flag and
 * the componentShown listener close the dialog if the task ended before it appeared.
 * runNonThreaded shows the dialog non-modally and runs the task on the calling thread. The Cancel
 * button and closing the window both set the threaded monitor's cancelled flag, which the task
 * must poll.
 */
package ie.galrirel.common.task;

import ie.galrirel.common.DCSDialog;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

public class DlgProgressMonitor extends DCSDialog
	{
		/**
		 * Holds only CANCEL_ACTION.
		 */
		private Action[] actions;
		private JLabel lblMessage;
		private JProgressBar pgbProgress;
		/**
		 * The monitor given to tasks started by run; handleCancel sets its cancelled flag.
		 */
		private IProgressMonitor progressMonitor = new MyProgressMonitor();
		/**
		 * The monitor given to tasks run by runNonThreaded.
		 */
		private IProgressMonitor nonThreadedProgressMonitor = new MyNonThreadedProgressMonitor();
		/**
		 * Set when the task of run ends, so a dialog shown only after that is closed at once.
		 */
		private volatile boolean finished = false;
	
	    /** Creates new form DlgProgressMonitor */
	    public DlgProgressMonitor()
	    {
	        initComponents();
	        init();
	    }

	    /**
	     * The cancel button and window closing both lead to handleCancel, so either one disables
	     * the button and flags cancellation.
	     */
	    public void init()
	    {
	        actions = new Action[]{CANCEL_ACTION};
	        super.setActions(actions, false);
	        super.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e)
	            {
	                if (isEventFiredByAction(e, CANCEL_ACTION))
	                {
	                    handleCancel();
	                }
	            }
	        });

	        addWindowListener(new WindowAdapter() {
	            public void windowClosing(WindowEvent evt)
	            {
	                handleCancel();
	            }
	        });

	        addComponentListener(new ComponentAdapter() {
	            public void componentShown(ComponentEvent evt)
	            {
	                // Handles the case where the task ended and disposed the dialog before it was
	                // shown; showing it afterwards would otherwise leave it open.
	                if (finished)
	                    dispose();
	            }
	        });

	        pack();
	        setResizable(false);
	    }


	    /** This method is called from within the constructor to
	     * initialize the form.
	     */
	    private void initComponents()
	    {
	        lblMessage = new JLabel();
	        pgbProgress = new JProgressBar();

	        getContentPane().setLayout(new GridBagLayout());

	        // A non-empty placeholder gives the label a text height at the first pack, before any
	        // message arrives.
	        lblMessage.setText("  ");
	        lblMessage.setVerticalTextPosition(SwingConstants.TOP);
	        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
	        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
	        gridBagConstraints1.anchor = GridBagConstraints.WEST;
	        gridBagConstraints1.weightx = 1.0;
	        gridBagConstraints1.insets = new Insets(7, 7, 0, 7);
	        getContentPane().add(lblMessage, gridBagConstraints1);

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

	        pack();
	    }


	    private void handleCancel()
	    {
	        // Disabling the button keeps cancel from being requested twice; the task thread is not
	        // stopped, it only sees isCancelled turn true.
	        getButtonForAction(CANCEL_ACTION).setEnabled(false);
	        progressMonitor.setCancelled(true);
	    }

	    private void setMessage(String message)
	    {
	        lblMessage.setText(message);
	    }

	    public void setCancelable(boolean cancelable)
	    {
	        // Once handleCancel has disabled the button, calling this again re-enables it.
	        getButtonForAction(CANCEL_ACTION).setEnabled(cancelable);
	    }
	    
	    /**
	     * Makes the parent and the dialog displayable so getPreferredSize reflects the realised
	     * layout, then changes only the height and keeps the current width.
	     */
	    private void packVertical() 
	    {
			Container parent = getParent();
			if (parent != null && !parent.isDisplayable())
				parent.addNotify();
			if (!isDisplayable())
				addNotify();
			setSize(new Dimension(getSize().width, getPreferredSize().height));
	    	validate();
	    }

	    /**
	     * The task runs on its own thread, and the dialog is disposed when it ends, whether
	     * normally or by exception, or once shown if the task ended first.
	     */
	    public void run(final IMonitorableTask task)
	    {
            final IMonitorableTask finalTask = task;
	        Thread t = new Thread(new Runnable() {
	            public void run() {
	                try {
	                    finalTask.run(progressMonitor);
	                    // dispose runs here on normal completion and again in finally, which also
	                    // covers an exception from the task; that exception then propagates on the
	                    // worker thread.
	                    dispose();
	                }
	                finally
	                {
	                    // Set before dispose so that a componentShown arriving later sees it and
	                    // closes the dialog.
	                    finished = true;
	                    dispose();
	                }
	            }
	        });
	        
	        // Reset before the thread starts, so a true left from an earlier run cannot close this
	        // dialog at once, and the worker's own true cannot be overwritten.
	        finished = false;
	        try {
	            t.start();
	        }
	        catch(Throwable err) {
	            // A failure to start the thread is rethrown unchecked.
	            throw new RuntimeException(err);
	        }
	        showMe(false);
	    }
	    public void runNonThreaded(final IMonitorableTask task)
	    {
            final IMonitorableTask finalTask = task;
	        // Made non-modal before showMe so that the calling thread goes on to run the task
	        // itself.
	        setModal(false);
	        showMe(false);
            finalTask.run(nonThreadedProgressMonitor);
            dispose();
	    }

	    private class MyProgressMonitor implements IProgressMonitor
	    {


	        private boolean isCancelled = false;

	        public void changeMessage(String newMessage)
	        {
	            setMessage(newMessage);	            
	        }

	        public boolean isCancelled()
	        {
	            return isCancelled;
	        }

	        public void setCancelled(boolean cancelled)
	        {
	            isCancelled = cancelled;
	        }

	        public void taskFinished()
	        {
	            
	        }

	        /**
	         * Titles the dialog with the task name and restarts the bar at 0 out of max.
	         */
	        public void taskStarted(String taskName, int max)
	        {
	            setTitle(taskName);
	            pgbProgress.setMaximum(max);
	            pgbProgress.setValue(0);
	        }
	        public void setWorkDone(int work)
	        {
	            pgbProgress.setValue(work);
	        }
	    }

	    private class MyNonThreadedProgressMonitor implements IProgressMonitor
	    {


	        private boolean isCancelled = false;

	        public void changeMessage(String newMessage)
	        {
	            setMessage(newMessage);	            
	        }

	        public boolean isCancelled()
	        {
	            // Always false whatever setCancelled was given, so a task run by runNonThreaded
	            // never sees a cancellation.
	            return false;
	        }

	        public void setCancelled(boolean cancelled)
	        {
	            isCancelled = cancelled;
	        }

	        public void taskFinished()
	        {
	            
	        }

	        public void taskStarted(String taskName, int max)
	        {
	            setTitle(taskName);
	            pgbProgress.setMaximum(max);
	            pgbProgress.setValue(0);
	        }
	        public void setWorkDone(int work)
	        {
	            pgbProgress.setValue(work);
	        }
	    }

}
