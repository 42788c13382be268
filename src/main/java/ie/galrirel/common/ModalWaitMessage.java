/*
 * Runs a task on a background thread while a modal dialog with an indeterminate progress bar
 * blocks the master frame. runMe starts the thread before calling setVisible, because showing a
 * modal dialog blocks the caller until the dialog is disposed. When the task ends, whether
 * normally or by throwing, a job queued on the event thread disposes the dialog, which lets
 * setVisible return. That same event-thread job rethrows any captured error, wrapped in a
 * WrappedException.
 */
package ie.galrirel.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class ModalWaitMessage extends JDialog {

	private Runnable runner = null;
	private Throwable error = null;
	
	public ModalWaitMessage(String message, Runnable runner) {
		super(Helper.getMasterFrame(), true);
		
		initComponents();
		
		text.setText(message);
		this.runner = runner;
		
		pack();
	}
	
	private void initComponents() {
		progress = new JProgressBar();
		text = new JLabel();

		getContentPane().setLayout(new GridBagLayout());

		// The window's close button is ignored, so the dialog goes away only when the task
		// finishes.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Please Wait");
		setResizable(false);
		GridBagConstraints gridBagConstraints;

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(3, 10, 10, 10);
		getContentPane().add(progress, gridBagConstraints);

		text.setHorizontalAlignment(SwingConstants.CENTER);
		text.setText("My Message");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(10, 10, 0, 10);
		getContentPane().add(text, gridBagConstraints);

		pack();
	}

	public void runMe() {
		this.setLocationRelativeTo(Helper.getMasterFrame());
		progress.setMinimum(0);
		progress.setMaximum(10);
		progress.setIndeterminate(true);
		
		Thread t = new Thread(new MyRunner());
		t.start();
		
		setVisible(true);
	}
	
	private void finished() {
		dispose();
		
		if (error != null) {
			throw new WrappedException(error);
		}
	}

	private JProgressBar progress;
	private JLabel text;
	
	private class MyRunner implements Runnable {
		
		@Override
		public void run() {
			try {
				System.out.println("run()");
				ModalWaitMessage.this.runner.run();
				System.out.println("run() is finished");
			} catch (Throwable t) {
				// The error is stored for finished, which reads it on the event thread after this
				// thread queues FinishRunner.
				error = t;
			} finally {
				// This is queued in finally so that the dialog is closed even when the task
				// throws.
				SwingUtilities.invokeLater(new FinishRunner());
			}
		}
	}
	
	private class FinishRunner implements Runnable {
		
		@Override
		public void run() {
			ModalWaitMessage.this.finished();
		}
	}
	
}
