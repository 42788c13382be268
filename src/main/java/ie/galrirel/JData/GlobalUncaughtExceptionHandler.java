package ie.galrirel.JData;

/**
 * The default handler of uncaught exceptions (see SwingErrorHandler.registerHandler): each one
 * is reported through SwingErrorHandler.
 */
public class GlobalUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
{
	public void uncaughtException(Thread t, Throwable e)
	{
		new SwingErrorHandler().handle(e);
	}
}
