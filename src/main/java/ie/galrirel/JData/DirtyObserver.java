package ie.galrirel.JData;

/**
 * Told when an observed object (a JDataRow or a business object relaying it) changes between
 * clean and dirty.
 */
public interface DirtyObserver
{
	/**
	 * @param source the object whose state changed
	 * @param dirty true when it now holds unsaved changes
	 */
	public void nowDirty(Object source, boolean dirty);
}
