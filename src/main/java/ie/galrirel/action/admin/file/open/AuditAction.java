/*
 * Opens the audit internal frame by passing its class to Loader.load rather than building it here.
 */
package ie.galrirel.action.admin.file.open;

import ie.galrirel.accounts.common.AuditIfrm;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class AuditAction extends BaseAction {

	public void doAction(ActionEvent e) {
		Loader.load(AuditIfrm.class);
	}
}
