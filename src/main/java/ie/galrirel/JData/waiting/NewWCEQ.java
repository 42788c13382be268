package ie.galrirel.JData.waiting;

/**
 * The wait cursor event queue the main frames push: shows the wait cursor while an event's
 * dispatch takes longer than the delay in milliseconds.
 */
public class NewWCEQ extends WaitCursorEventQueue
{
	public NewWCEQ(int delay)
	{
		super(delay);
	}
}
