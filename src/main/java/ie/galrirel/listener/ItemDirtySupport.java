package ie.galrirel.listener;

/**
 * Implemented by an editor that wants to hear, through an ItemDirtyListener, that one of its
 * fields was edited.
 */
public interface ItemDirtySupport
{
	/**
	 * Called on every edit of a watched field.
	 */
	void setDirty();
}
