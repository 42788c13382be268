package ie.galrirel.common.base;

/**
 * Interface used such that every class has to implement this interface having
 * written the database tables
 */
public interface Newable
	{

	/**
	 * Takes no arguments and returns nothing, so implementors act on their own state.
	 */
	public void nw();

	
	}
