package ie.galrirel.action.options;

import ie.galrirel.JData.Helper;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.DlgFontChooser;

import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

public class FontAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		DlgFontChooser fc = new DlgFontChooser();
		// The chooser opens on the current family and size.
		fc.setFontFamily(Helper.getFontFamily());
		fc.setFontSize(Helper.getFontSize());
		fc.showMe(false);
		// Only RET_OK applies and saves the choice; any other status keeps the fonts and stored
		// preferences unchanged.
		if(fc.getReturnStatus() == DlgFontChooser.RET_OK)
		{
			Helper.setUIFonts(fc.getFontFamily(), fc.getFontSize());
			// Save these font properties as user preferences:
			Preferences.userRoot().put(Helper.getMasterFrame().getClass().getName() + ".fontFamily", fc.getFontFamily());
			Preferences.userRoot().putInt(Helper.getMasterFrame().getClass().getName() + ".fontSize", fc.getFontSize());
		}
	}
}
