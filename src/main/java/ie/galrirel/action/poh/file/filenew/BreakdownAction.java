/*
 * Action for a new breakdown document. Its constructor gives it a label, large and small icons, a
 * tooltip and the Alt+Shift+B shortcut, and each firing starts a fresh Load worker. The worker's
 * construct builds a ProcessBreakdown session and an editor for it, with repeat turned off, and
 * keeps the editor in a field that finished reads to show it.
 */
package ie.galrirel.action.poh.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Icons;
import ie.galrirel.common.SwingWorker;
import ie.torletec.hire.ProcessBreakdown;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class BreakdownAction extends BaseAction
{
	public BreakdownAction()
	{
		putValue(Action.NAME, "Breakdown");
		putValue(Action.LARGE_ICON_KEY, Icons.OFFHIRE_LARGE);
		putValue(Action.SMALL_ICON, Icons.OFFHIRE_SMALL);
		putValue(Action.SHORT_DESCRIPTION, "New Breakdown... [Alt+Shift+B]");
		// The two masks are separate bits, so adding them is the same as OR-ing them: 512 + 64 =
		// 576, which means Alt and Shift must both be held with B.
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.ALT_DOWN_MASK + InputEvent.SHIFT_DOWN_MASK));
	}
	
	public void doAction(ActionEvent e)
	{
		new Load().start();
	}
	
	public class Load extends SwingWorker
	{
		private ifrmBusinessDocumentEditor ifrm = null;
				
		public Object construct()
		{
			ProcessBreakdown thisSession = new ProcessBreakdown();
			ifrm = ifrmBusinessDocumentEditor.newIFrame(thisSession);
			ifrm.setRepeat(false);
			return null;
		}

		/**
		 * The null check means showMe is skipped whenever construct never assigned the editor.
		 */
		public void finished()
		{
			if(ifrm != null)
				ifrm.showMe(false);
		}
	}
}
