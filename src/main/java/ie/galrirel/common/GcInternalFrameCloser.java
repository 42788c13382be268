package ie.galrirel.common;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.Logger;

/**
 * Garbage Collector Internal Frame Closer
 *
 *
 * This class runs the garbage collector when an internal frame is closing
 */ 
public class GcInternalFrameCloser extends InternalFrameAdapter
{
	private static final Logger logger = Logger.getLogger(GcInternalFrameCloser.class.getName());
	
	/**
	 * Handle the internal frame closing event.
	 * @param	e		The event.
	 */
	public void internalFrameClosing(InternalFrameEvent e)
	{
		// The status is logged before and after so that the memory reclaimed can be compared.
		logger.debug("Closing internal frame - running garbage collector...\n" + RuntimeStatus.getStatus());
		// Runs on "closing", before the frame is disposed, so the frame's own objects may still be
		// reachable during this collection. System.gc is only a request to the JVM.
		System.gc();
		logger.debug("Finished garbage collection!\n" + RuntimeStatus.getStatus());
	}

}
