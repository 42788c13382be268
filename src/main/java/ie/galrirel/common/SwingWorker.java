package ie.galrirel.common;

import ie.galrirel.JData.WrappedException;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own, then finished() on the event-dispatching thread.
 * Subclasses put the slow work (queries, building a report) in construct and the screen work in
 * finished; start() begins the work, get() waits for construct's result. When construct throws,
 * finishedWithErrors runs on the event-dispatching thread instead of finished.
 */
public abstract class SwingWorker
{
	private Object value;

	private Thread thread;

	private boolean done = false;

	/** What construct threw, null when it returned normally. */
	private Throwable thrown;

	/** The slow work; runs on the worker's own thread. Its result is kept for get(). */
	public abstract Object construct();

	/** Runs on the event-dispatching thread once construct has returned. */
	public void finished()
	{
	}

	/**
	 * Runs on the event-dispatching thread, in place of finished, when construct threw. By
	 * default the failure is rethrown there, an ApplicationException or WrappedException as it
	 * is and anything else wrapped, so that it is reported to the user.
	 */
	public void finishedWithErrors()
	{
		if (thrown instanceof ApplicationException)
			throw (ApplicationException) thrown;
		if (thrown instanceof WrappedException)
			throw (WrappedException) thrown;
		throw new WrappedException(thrown);
	}

	/** What construct threw, or null. */
	public Throwable getThrown()
	{
		return thrown;
	}

	public SwingWorker()
	{
		final Runnable doFinished = new Runnable()
		{
			public void run()
			{
				if (thrown == null)
					finished();
				else
					finishedWithErrors();
			}
		};

		Runnable doConstruct = new Runnable()
		{
			public void run()
			{
				try
				{
					setValue(construct());
				}
				catch (Throwable t)
				{
					thrown = t;
				}
				finally
				{
					synchronized (SwingWorker.this)
					{
						thread = null;
						done = true;
						SwingWorker.this.notifyAll();
					}
				}
				SwingUtilities.invokeLater(doFinished);
			}
		};

		thread = new Thread(doConstruct, getClass().getName());
	}

	/** Starts the worker thread. */
	public synchronized void start()
	{
		if (thread != null && !thread.isAlive())
			thread.start();
	}

	/** Stops the worker: its thread is interrupted. */
	public synchronized void interrupt()
	{
		if (thread != null)
			thread.interrupt();
	}

	/**
	 * The value construct returned, waiting for it when the work is still going on; null when
	 * the waiting thread is interrupted, construct failed or the worker was never started.
	 */
	public Object get()
	{
		synchronized (this)
		{
			while (!done && thread != null && thread.isAlive())
			{
				try
				{
					wait();
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
					return null;
				}
			}
		}
		return getValue();
	}

	/** The value construct returned, or null while it runs. */
	public synchronized Object getValue()
	{
		return value;
	}

	private synchronized void setValue(Object x)
	{
		value = x;
	}
}
