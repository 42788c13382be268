/*
 * doAction has an empty body, so invoking this action has no effect.
 */
package ie.galrirel.action.threeway.file.open;

import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class RequisitionAction extends BaseAction {

	public void doAction(ActionEvent e) {
	}

}
