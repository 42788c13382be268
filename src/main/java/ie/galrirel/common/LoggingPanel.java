/*
 * Shows a read-only, scrolling list of messages in a titled panel. addMessage may be called from
 * any thread. It queues the append on the Swing event thread, adds the text at the document's end,
 * and then moves the scroll bar to its maximum so the newest message stays in view.
 */
package ie.galrirel.common;

import ie.galrirel.JData.WrappedException;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

public class LoggingPanel extends JPanel {

	private JTextPane pane;
	private JScrollPane scroller;
	
	public LoggingPanel() {
		pane = new JTextPane();
		scroller = new JScrollPane(pane);
		init();
	}
	
	public void init() {
		setLayout(new BorderLayout());
		setSize(200,150);
		pane.setEditable(false);
		setBorder(BorderFactory.createTitledBorder("Messages"));
		add(scroller, BorderLayout.CENTER);
	}
	
	public void addMessage(final String message, final boolean newLine) {
		
		SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The length is read inside the queued task, so each message lands at the current
                // end even when several appends are queued at once.
                int len = pane.getDocument().getLength();
                try {
                	pane.getDocument().insertString(len, message + (newLine ? "\n" : ""), null);
                	scroller.getVerticalScrollBar().setValue( scroller.getVerticalScrollBar().getMaximum() );  
                } catch (BadLocationException bad) {
                	throw new WrappedException(bad);
                }
            }
          });
		
	}
	
	public void addMessage(String message) {
		addMessage(message, true);
	}
}
