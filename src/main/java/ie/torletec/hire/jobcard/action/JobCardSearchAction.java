/*
 * Opens the job card search window when this action fires, by passing that frame's class to the
 * shared loader.
 */
package ie.torletec.hire.jobcard.action;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;
import ie.torletec.hire.jobcard.ui.JobCardSearchIFrame;

import java.awt.event.ActionEvent;

public class JobCardSearchAction extends BaseAction {

	  @Override
	public void doAction(ActionEvent e) {
		  Loader.load(JobCardSearchIFrame.class);
	  }
}
