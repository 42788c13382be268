package ie.galrirel.common;

/**
 * Callback for moving one entry to a new position.
 */
public interface Reorderable {

	/**
	 * 
	 * @param fromIndex still in old state
	 * @param toIndex
	 */
	public void reorder(int fromIndex, int toIndex);
}
