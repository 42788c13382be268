/*
 * Passes the journal period report frame class to Loader.load instead of constructing the frame in
 * this action.
 */
package ie.galrirel.action.nominal.reports;

import ie.galrirel.accounts.nominalUI.ifrmJournalPeriodReport;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class JournalsAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		Loader.load( ifrmJournalPeriodReport.class );
	}	
}
