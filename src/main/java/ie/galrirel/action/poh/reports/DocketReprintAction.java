/*
 * Sets the menu text, small and large icons, tooltip and Alt+Shift+D shortcut for a docket reprint
 * action. Each time it fires, it opens a new docket review frame.
 */
package ie.galrirel.action.poh.reports;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Icons;
import ie.torletec.hire.contract.report.ui.IfrmDocketReview;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class DocketReprintAction extends BaseAction
{

	public DocketReprintAction()
	{
		this.putValue(Action.NAME, "Dockets");
		this.putValue(Action.SMALL_ICON, Icons.DOCKET_REPRINT_SMALL);
		this.putValue(Action.LARGE_ICON_KEY, Icons.DOCKET_REPRINT_LARGE);
		this.putValue(Action.SHORT_DESCRIPTION, "Reprint Docket... [ALT+SHIFT+D]");
		// The two modifier masks are OR-ed, so the shortcut needs both Alt and Shift held with D,
		// which matches the tooltip text.
		this.putValue(Action.ACCELERATOR_KEY , KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.ALT_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK));
	}
	
	public void doAction(ActionEvent e)
	{
		IfrmDocketReview frm = new IfrmDocketReview();
		frm.showMe(false);
	}
}
