/*
 * Shows a modal dialog with a scrolling log, a progress bar and a single button while a
 * Cancellable task runs. Text arrives through update, which posts each append to the event thread,
 * so a worker thread can call it. Before complete() is called, the button asks for confirmation
 * and then calls cancel() on the task. After complete(), the same button reads OK and closes the
 * dialog. The isComplete flag is read and written only while holding the butCancel lock.
 */
package ie.galrirel.common;

import ie.galrirel.JData.Helper;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.TableModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * A simple form to log feedback to the user until cancel or finished
 * is pressed.
 * You must call complete() when finished.
 */
 
public class CancellableLogger extends JDialog implements Updatable<String,Object>	{

	private static final Log log = LogFactory.getLog(CancellableLogger.class) ;
	
	/**
	 * The task whose cancel() runs once the user confirms cancelling.
	 */
	private Cancellable myCancel = null ;
	private TableModel model = null ;
	private boolean isComplete ;
		
	/** Creates new CancellableLogger */
	public CancellableLogger( Cancellable form ) 
	{
    	// The dialog is modal to the master frame, so showing it blocks the showing thread, and
    	// the work and its call to complete() must run elsewhere.
    	super(Helper.getMasterFrame(), true) ;
    	initComponents() ;
    	// The bar runs indeterminate and labelled Running until complete() sets it to a full Done
    	// bar.
    	progress.setString("Running") ;
    	progress.setIndeterminate(true) ;
    	progress.setStringPainted(true) ;
    	
    	myCancel = form ;
    	isComplete = false ;
    	
		// resize
		setMinimumSize(getPreferredSize()) ;
		setMaximumSize(getPreferredSize()) ;
		pack() ;
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
  private void initComponents() {
      jScrollPane1 = new JScrollPane();
      txtLog = new JTextArea();
      progress = new JProgressBar();
      butCancel = new JButton();
      
      // The window's close control is ignored, so the dialog can only be closed with the button
      // once the task is complete.
      setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      setTitle("Reporting in Progress");
      setResizable(false);
      txtLog.setColumns(60);
      txtLog.setRows(40);
      // Disabling the text area keeps the log read-only while appends still show.
      txtLog.setEnabled(false);
      jScrollPane1.setViewportView(txtLog);
      
      butCancel.setLabel("Cancel");
      butCancel.setMaximumSize(new Dimension(80, 20));
      butCancel.setMinimumSize(new Dimension(80, 20));
      butCancel.setPreferredSize(new Dimension(80, 20));
      butCancel.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              butCancelActionPerformed(evt);
          }
      });
      
      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
          .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 509, Short.MAX_VALUE)
          .add(progress, GroupLayout.DEFAULT_SIZE, 509, Short.MAX_VALUE)
          .add(layout.createSequentialGroup()
          .add(208, 208, 208)
          .add(butCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addContainerGap(221, Short.MAX_VALUE))
      );
      layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
          .add(GroupLayout.TRAILING, layout.createSequentialGroup()
          .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE)
          .addPreferredGap(LayoutStyle.UNRELATED)
          .add(progress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(LayoutStyle.RELATED)
          .add(butCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addContainerGap())
      );
      
      pack();
  }

	
	private void butCancelActionPerformed(ActionEvent evt)
	{
		// Uses the same lock as complete(), so a click that races with completion sees either the
		// cancel path or the close path, never a mixture.
		synchronized(butCancel)
		{
			if( ! isComplete )
			{
				int n = Helper.msgBoxYesNo(this, "Are you sure you want to cancel the operation?", "Cancel...") ;
				// Declining leaves the task running. After a Yes, the bar shows Cancelling, but
				// the dialog stays open until complete() is called.
				if( n == JOptionPane.NO_OPTION )	return ;
				
				progress.setString("Cancelling") ;
				myCancel.cancel() ;
			}
			else
			{
				// Once complete, the button hides the dialog and releases its window resources.
				setVisible(false);
				dispose() ;
			}
		}
    }
    
    

	/**
	 * Writes the string to the screen.
	 */
	public void update(final String message, Object obj) {		
		// The append is posted to the event thread. The obj argument is not used.
		SwingUtilities.invokeLater(new Runnable()	{
				public void run()	{
					txtLog.append(message + "\n");
				}
			});
		
		
	}
	
	/**
	 * Call this to mark the con-current process as complete.
	 */
	public void complete()
	{
		synchronized(butCancel)
		{
			// Setting this flag switches the button from cancelling to closing the dialog.
			isComplete = true ;
			butCancel.setText("OK") ;
			butCancel.setEnabled(true) ;
			progress.setString("Done") ;
			progress.setIndeterminate(false) ;
			// Filling the bar to its maximum shows it as finished once it is no longer
			// indeterminate.
			progress.setValue(progress.getMaximum()) ;
		}
		
	}
        

  private JButton butCancel;
  private JScrollPane jScrollPane1;
  private JProgressBar progress;
  private JTextArea txtLog;
	
	
}
