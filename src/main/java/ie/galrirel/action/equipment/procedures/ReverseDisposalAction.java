/*
 * Menu action that, after BaseAction's password, licence and registry steps, creates a new
 * IfrmReverseDisposal frame and shows it.
 */
package ie.galrirel.action.equipment.procedures;

import ie.galrirel.PointOfHireUI.IfrmReverseDisposal;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class ReverseDisposalAction extends BaseAction {
	public ReverseDisposalAction() {
		super();
	}

	public void doAction(ActionEvent e) {
		IfrmReverseDisposal frm = IfrmReverseDisposal.newIFrame();
		frm.showMe();
	}
}
