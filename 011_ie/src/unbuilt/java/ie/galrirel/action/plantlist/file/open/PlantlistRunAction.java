/*
 * Shows the plantlist report runner, taken from that class's static newIFrame factory, by calling
 * showMe(false) on it.
 */
package ie.galrirel.action.plantlist.file.open;

import ie.galrirel.action.BaseAction;
import ie.galrirel.hire.ifrmReportRunnerPlantlist;

import java.awt.event.ActionEvent;

public class PlantlistRunAction extends BaseAction 
{
      	public void doAction(ActionEvent e)
{
        	ifrmReportRunnerPlantlist.newIFrame().showMe(false);
        }
}
