/*
 * Reproduces a task that finishes before its progress dialog appears. run() is called on a plain
 * thread, and the task only records its own thread and counts down started. The overridden showMe
 * waits for that thread to end before it shows the dialog. The test expects run() to return within
 * 15 seconds, which means the dialog was closed even though the task finished first. The finally
 * block disposes the dialog either way.
 */
package ie.galrirel.common.task;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Equipment > Procedures > Depreciation runs its process under this dialog from a background
 * worker (MonitoredProcessAction), not from the event thread.
 */
public class DlgProgressMonitorTest
{
    @Test
    public void aTaskThatEndsBeforeTheDialogShowsStillClosesIt() throws Exception
    {
        // Filled in by the task's thread and read in showMe once started has been counted down.
        final Thread[] worker = new Thread[1];
        final CountDownLatch started = new CountDownLatch(1);
        final DlgProgressMonitor dlg = new DlgProgressMonitor() {
            @Override
            public void showMe(boolean usePreferredSize)
            {
                try
                {
                    // the short task ends before the dialog shows
                    started.await(5, TimeUnit.SECONDS);
                    // Waits up to 5 seconds for the task's thread to end, so the task has finished
                    // before super.showMe shows the dialog.
                    worker[0].join(5000);
                }
                catch (InterruptedException e)
                {
                    throw new RuntimeException(e);
                }
                super.showMe(usePreferredSize);
            }
        };
        final CountDownLatch returned = new CountDownLatch(1);
        new Thread(new Runnable() {
            public void run()
            {
                // Called from a thread that is not the event thread, as the class comment says the
                // program does.
                dlg.run(new IMonitorableTask() {
                    public void run(IProgressMonitor monitor)
                    {
                        worker[0] = Thread.currentThread();
                        started.countDown();
                    }
                });
                // Counted down only once dlg.run has returned.
                returned.countDown();
            }
        }).start();
        try
        {
            assertTrue("run() still blocked on the shown dialog", returned.await(15, TimeUnit.SECONDS));
        }
        finally
        {
            dlg.dispose();
        }
    }
}
