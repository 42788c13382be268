/*
 * Turns property change events into Successable callbacks, calling success() only for events named
 * "success".
 */
package ie.galrirel.accounts.common;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class SuccessListener implements PropertyChangeListener, Successable
{

	public void propertyChange(PropertyChangeEvent event)
	{
		if ( "success".equals(event.getPropertyName()) )
			success();
	}

}
