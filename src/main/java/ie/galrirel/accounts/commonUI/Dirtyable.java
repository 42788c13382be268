package ie.galrirel.accounts.commonUI;

/**-------------------------------------------------------------------
 * <p>Title: Dirtyable </p>
 * <p>Description: An Object whose data can be marked as changed
 * (dirty) or unchanged (clean).</p>
 ***********************************************************************
 */

public interface Dirtyable
{
	/**
	 * DirtyChecker calls this on every edit event, so it may run many times.
	 */
	public void dirty();
	
	public void clean();
	
}
