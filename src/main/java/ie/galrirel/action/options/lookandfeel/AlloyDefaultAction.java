/*
 * Switches the look and feel held by frmMain_1 back to the default Alloy theme, then passes that
 * theme to SaveTheme.
 */
package ie.galrirel.action.options.lookandfeel;

import com.incors.plaf.alloy.DefaultAlloyTheme;

import ie.galrirel.accounts.common.SaveTheme;
import ie.galrirel.accounts.frmMain_1;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class AlloyDefaultAction extends BaseAction
{
	public void doAction(ActionEvent e)	
	{
		DefaultAlloyTheme theme = new DefaultAlloyTheme();
		frmMain_1.getAlloy().setTheme(theme, true);
		// The same theme instance that was applied is the one saved.
		new SaveTheme(theme);
	}		
}
