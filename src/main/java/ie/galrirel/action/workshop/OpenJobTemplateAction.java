/*
 * Opens the service procedure enquiry window by passing its class to Loader.load, which handles
 * creating and showing it.
 */
package ie.galrirel.action.workshop;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;
import ie.torletec.hire.workshop.ui.ServiceProcedureEnquiryIFrame;

import java.awt.event.ActionEvent;

public class OpenJobTemplateAction extends BaseAction {

	public OpenJobTemplateAction() {
		super();
	}

	public void doAction(ActionEvent e) {
		Loader.load(ServiceProcedureEnquiryIFrame.class);
	}

}
