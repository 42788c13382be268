package ie.galrirel.JData;

/**
 * An object that reports its clean/dirty changes to DirtyObservers.
 */
public interface DirtyObservable
{
	public void addDirtyObserver(DirtyObserver observer);

	public void removeDirtyObserver(DirtyObserver observer);
}
