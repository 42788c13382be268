/*
 * Gets the schedule editor frame from its static newIFrame factory and shows it with no arguments.
 */
package ie.galrirel.action.plantlist.file.open;

import ie.galrirel.accounts.Plantlist.ifrmScheduleEditor;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class ScheduleEditorAction extends BaseAction 
{
      	public void doAction(ActionEvent e)
{
        	ifrmScheduleEditor.newIFrame().showMe();
        }
}
