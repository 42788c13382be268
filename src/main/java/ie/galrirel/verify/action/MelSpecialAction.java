/*
 * Menu action labelled for rebuilding plant history and depreciating. When fired, it opens a
 * from-to dialog around a new MelSpecial task, passing "sledger" and calling showMe with no
 * argument.
 */
package ie.galrirel.verify.action;

import ie.galrirel.action.BaseAction;
import ie.galrirel.verify.MelSpecial;
import ie.galrirel.verify.ui.FromToReportDialog;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.apache.log4j.Logger;

public class MelSpecialAction extends BaseAction{
	private static final Logger logger = Logger.getLogger(MelSpecialAction.class);

	public MelSpecialAction() {
		super();
		
		// Action.NAME is the text that buttons and menus display for this action.
		putValue(Action.NAME, "Rebuild Plant Hist / Depreciate");
	}

	public final void doAction(ActionEvent evt) {

		FromToReportDialog dialog = new FromToReportDialog(new MelSpecial(), "sledger");
		dialog.showMe();
	}

}
