package ie.galrirel.JData.waiting;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * An event queue that shows the wait cursor on a window while the dispatch of one of its events
 * takes longer than the delay (in milliseconds). Push it with
 * Toolkit.getDefaultToolkit().getSystemEventQueue().push(...).
 */
public class WaitCursorEventQueue extends EventQueue implements DelayTimerCallback
{
	private final int delay;
	private final Timer timer = new Timer("WaitCursorTimer", true);

	/** The pending timer task and the window it is for; guarded by this. */
	private TimerTask pending = null;
	private Window target = null;
	/** The window showing the wait cursor, and the cursor it had before. */
	private Window waiting = null;
	private Cursor previous = null;

	public WaitCursorEventQueue(int delay)
	{
		this.delay = delay;
	}

	protected void dispatchEvent(AWTEvent event)
	{
		// The queue is pumping again (also inside a modal dialog): no wait cursor now.
		stopWaiting();
		Window w = windowOf(event.getSource());
		if (w != null)
			startTimer(w);
		try
		{
			super.dispatchEvent(event);
		}
		finally
		{
			stopWaiting();
		}
	}

	private static Window windowOf(Object source)
	{
		if (source instanceof Window)
			return (Window) source;
		if (source instanceof Component)
			return SwingUtilities.getWindowAncestor((Component) source);
		return null;
	}

	private synchronized void startTimer(Window w)
	{
		target = w;
		pending = new TimerTask()
		{
			public void run()
			{
				trigger();
			}
		};
		timer.schedule(pending, delay);
	}

	/**
	 * Called by the timer when the dispatch has taken longer than the delay.
	 */
	public synchronized void trigger()
	{
		if (pending == null || target == null || waiting != null)
			return;
		waiting = target;
		previous = target.getCursor();
		target.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	private synchronized void stopWaiting()
	{
		if (pending != null)
		{
			pending.cancel();
			pending = null;
		}
		target = null;
		if (waiting != null)
		{
			waiting.setCursor(previous);
			waiting = null;
			previous = null;
		}
	}
}
