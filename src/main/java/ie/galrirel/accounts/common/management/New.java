/*
 * Action that opens an EditDialog on a new instance of the given class, then fires "reload" so a
 * listening table picks up the saved record.
 */
package ie.galrirel.accounts.common.management;

import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class New extends BaseAction
{
	private Class clas;
	private String description;
	private String column;
	private String columnDescription;

	public New(Class clas, String description, String column, String columnDescription)
	{
		this.clas = clas;
		this.description = description;
		this.column = column;
		this.columnDescription = columnDescription;
	}

	@Override
	public void doAction(ActionEvent event)
	{		
		new EditDialog(clas, description, column, columnDescription).showMe(false);
		firePropertyChange("reload", false, true);
	}
}
