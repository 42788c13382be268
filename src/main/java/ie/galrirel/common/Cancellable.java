package ie.galrirel.common;

/**
 * Implemented by tasks that can be cancelled by the user.
 */
public interface Cancellable 
{
		
	/**
	 * Implement this feature to cancel the current task.
	 */	
	public void cancel() ;
	
}
