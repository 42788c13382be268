/*
 * Opens a new quotation report frame each time the action fires, with no setup beforehand.
 */
package ie.galrirel.action.sop.reports;

import ie.galrirel.action.BaseAction;
import ie.torletec.hire.quotation.ui.QuotationReportIFrame;

import java.awt.event.ActionEvent;

public class QuotationReportAction extends BaseAction
{
	/**
	 * @see ie.galrirel.action.BaseAction#doAction()
	 */
	public void doAction( ActionEvent e )
	{
		new QuotationReportIFrame().showMe();
	}
}
