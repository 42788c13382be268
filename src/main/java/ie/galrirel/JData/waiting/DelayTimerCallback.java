package ie.galrirel.JData.waiting;

/**
 * When fired from the timer, carries out this work.
 * 
 */

public interface DelayTimerCallback
{
	
	// interface calls the work. 
	public void trigger();

}
