package ie.galrirel.action.help;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.dlgAboutJPoint;

import java.awt.event.ActionEvent;

/**
 * Menu action that builds and shows a new about dialog each time.
 */
public class AboutAction extends BaseAction {
	@Override
	public void doAction(ActionEvent e) {
		new dlgAboutJPoint().showMe();
	}
}
