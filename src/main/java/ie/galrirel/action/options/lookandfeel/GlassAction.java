/*
 * Applies the Alloy glass theme to the look and feel held by frmMain_1, then records the choice
 * through SaveTheme.
 */
package ie.galrirel.action.options.lookandfeel;

import com.incors.plaf.alloy.themes.glass.GlassTheme;

import ie.galrirel.accounts.common.SaveTheme;
import ie.galrirel.accounts.frmMain_1;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class GlassAction extends BaseAction 
{
  public void doAction(ActionEvent e) 
  {
	GlassTheme theme = new GlassTheme();
	frmMain_1.getAlloy().setTheme(theme, true);
	// The theme is saved only after setTheme has applied it.
	new SaveTheme(theme);
  }
}
