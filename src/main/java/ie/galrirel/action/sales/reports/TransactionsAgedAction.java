/*
 * Sales report menu action that hands the AgedTransactionsIFrame class to Loader.load each time it
 * is invoked.
 */
package ie.galrirel.action.sales.reports;

import ie.galrirel.accounts.sales.report.ui.AgedTransactionsIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class TransactionsAgedAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e)
	{
		Loader.load(AgedTransactionsIFrame.class);
	}
}
