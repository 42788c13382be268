package ie.galrirel.JData;

import org.apache.log4j.Logger;

/**
 * A callback handler for swing.
 */
public class SwingErrorHandler
{

	private static final Logger logger =  Logger.getLogger("JData");

    /**
     * This pipes out all swing errors!
     */
    public final void handle(Throwable e)
    {
        // Every throwable is reported through Helper with no parent component.
        Helper.errorMessageLogged(null, e, "A System Error Has Occured");
    }

    /**
     * This sets the uncaught exception handler.
     */
    public static final void registerHandler()
    {
		System.out.println("Registering Error Handler");
    	logger.debug("Registering custom error handler [" + SwingErrorHandler.class.toString() + "]");
        // Applies to every thread without its own handler, and replaces any earlier default.
        Thread.setDefaultUncaughtExceptionHandler(new GlobalUncaughtExceptionHandler());
    }
}
