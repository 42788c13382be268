/*
 * Creates a preferences dialog and shows it with showMe(false) each time the action fires.
 */
package ie.galrirel.action.prefs;

import ie.galrirel.accounts.common.PreferencesDlg;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class PreferencesAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		PreferencesDlg dlg = new PreferencesDlg();
		dlg.showMe(false);
	}
}
