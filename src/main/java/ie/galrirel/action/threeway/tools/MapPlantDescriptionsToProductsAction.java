/*
 * Follows the same progress flow as the nominal mapping action, but for plant descriptions. It
 * adds a PleaseWait panel to the master frame, sets its range from 0 to PDesc.getPlantCount("H"),
 * then runs Tools.mapPlantDescriptions with the same "H" argument and the panel.
 */
package ie.galrirel.action.threeway.tools;

import ie.galrirel.JData.Helper;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.PleaseWait;
import ie.galrirel.hire.PDesc;
import ie.galrirel.hire.Tools;

import java.awt.event.ActionEvent;

public class MapPlantDescriptionsToProductsAction extends BaseAction {

  public MapPlantDescriptionsToProductsAction()
  {
  }
  
	public void doAction(ActionEvent e) {

  		PleaseWait progress = new PleaseWait("Mapping Plant Description Codes");
 		
  	  	Helper.getMasterFrame().getContentPane().add(progress);
  	  	progress.displayProgress();
  		// Keep this "H" in step with the one passed to mapPlantDescriptions, because the panel's
  		// maximum comes from this count.
  		progress.setMaximum(PDesc.getPlantCount("H"));	
  		progress.setMinimum(0);
		Tools.mapPlantDescriptions("H",progress);		
  		// The panel is only hidden after mapping returns; it stays in the master frame's content
  		// pane.
  		progress.setVisible(false);		
  		progress = null;
  	}
}
