package ie.galrirel.common;

/**
 * Interface defining a component that can initiate an action.
 */
public interface Goable
{
	/**
	 * Initiate the action.
	 */
	public abstract void go();
}
