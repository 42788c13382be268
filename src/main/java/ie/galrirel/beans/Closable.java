package ie.galrirel.beans;

/**
 * To be implemented by componants that wish to be notified when the component is closing ... basically a specialized version of adding a WindowListener
 */
public interface Closable 
{
	/**
	 * Called just before the enclosing window is disposed by CancelButton or CloseAction.
	 */
	public void close();
}
