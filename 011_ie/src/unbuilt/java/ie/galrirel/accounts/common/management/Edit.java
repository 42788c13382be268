/*
 * Action that opens an EditDialog for the business object carried by the latest "row" event, and
 * stays disabled while that object is null.
 */
package ie.galrirel.accounts.common.management;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class Edit extends BaseAction implements PropertyChangeListener
{
	private BusinessObject object;
	private String description;
	private String column;
	private String columnDescription;

	public Edit(String description, String column, String columnDescription)
	{
		this.description = description;
		this.columnDescription = columnDescription;
		this.column = column;
		setEnabled(false);
	}

	@Override
	public void doAction(ActionEvent event)
	{
		if (object != null)
		{
			new EditDialog(object, description, column, columnDescription).showMe(false);
			// Fired after showMe returns, so the listening table frame rebuilds its model and
			// shows the saved value.
			firePropertyChange("reload", false, true);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		// Other events, such as "enable", are ignored, so the enabled state follows the row object
		// alone.
		if (event.getPropertyName() == "row")
		{
			object = (BusinessObject) event.getNewValue();
			if (object != null)
			{
				setEnabled(true);
			}
			else
			{
				setEnabled(false);
			}
		}
	}
}
