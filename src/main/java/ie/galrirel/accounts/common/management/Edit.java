/*
 * Action that opens an EditDialog for the business object most recently delivered in a "row"
 * property change. It starts disabled and follows the selection: a non-null row enables it and a
 * null row disables it. After the dialog's showMe returns, it fires "reload" so that listeners can
 * rebuild their data.
 */
package ie.galrirel.accounts.common.management;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class Edit extends  BaseAction implements PropertyChangeListener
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
 
  
 
  public void doAction(ActionEvent event)
  {       
    EditDialog dialog = new EditDialog(object, description, column, columnDescription);
    dialog.showMe(false);
    // Fired whether or not anything was changed; the table management frame listens for "reload"
    // and rebuilds its table model.
    firePropertyChange("reload", false, true);
  }
  
  
  public void propertyChange(PropertyChangeEvent event)
  {
    // A null value means nothing is selected, and it leaves the action disabled with no object to
    // edit.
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
