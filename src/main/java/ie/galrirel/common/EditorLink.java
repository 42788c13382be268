/*
 * Makes Observable's protected setChanged public, so any caller can mark a change before calling
 * notifyObservers.
 */
package ie.galrirel.common;

import java.util.Observable;

public class EditorLink extends Observable
{
	@Override
	public void setChanged()
	{
		super.setChanged();
	}
}
