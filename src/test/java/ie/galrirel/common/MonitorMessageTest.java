/*
 * Reports progress 3 of 10 through the Monitor type, disposes the monitor on the event thread, and
 * waits for one more empty event-thread task before reading the progress bar's maximum and value.
 */
package ie.galrirel.common;

import static org.junit.Assert.assertEquals;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MonitorMessageTest
{
    @Test
    public void theBarShowsTheCountAgainstTheMax() throws Exception
    {
        final MonitorMessage monitor = new MonitorMessage("Working");
        // Calling through the Monitor type binds the call to the interface's progress signature.
        Monitor asDeclared = monitor;
        asDeclared.progress(3, 10);
        // runs in the dialog's modal loop, once the first progress has shown it
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                monitor.dispose();
            }
        });
        // Runs only after the tasks already queued on the event thread, so the dispose and
        // anything it queued are done before the bar is read.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
            }
        });
        // The test expects the progress bar at index 0 of the content pane.
        JProgressBar bar = (JProgressBar) monitor.getContentPane().getComponent(0);
        assertEquals(10, bar.getMaximum());
        assertEquals(3, bar.getValue());
    }
}
