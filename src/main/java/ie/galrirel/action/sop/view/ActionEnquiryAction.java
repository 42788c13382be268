/*
 * Opens a new action enquiry frame from its factory and shows it with showMe(false), once per
 * action call.
 */
package ie.galrirel.action.sop.view;

import ie.galrirel.action.BaseAction;
import ie.torletec.opportunity.action.ui.actionenquiry.IfrmActionEnquiry;

import java.awt.event.ActionEvent;

public class ActionEnquiryAction extends BaseAction
{
	/**
	 * @see ie.galrirel.action.BaseAction#doAction()
	 */
	public void doAction( ActionEvent e )
	{
		IfrmActionEnquiry.newIFrame().showMe( false );
	}
}
