/*
 * Opens the system configuration list editor by handing its frame class to Loader.load rather than
 * constructing it here.
 */
package ie.galrirel.action.admin.file.open;

import ie.galrirel.PointOfHireUI.ifrmSystemConfigurationListEditor;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class SystemConfigurationAction extends BaseAction {

	public void doAction(ActionEvent e) {
		Loader.load(ifrmSystemConfigurationListEditor.class);
	}
}
