package ie.galrirel.accounts.UI;

import javax.swing.JToggleButton;

/**
 * Toggle button of the ModuleBar for one module: it shows the module's name and icon, with the
 * description as tooltip, and hands the module back through getModule.
 */
public class ModuleButton extends JToggleButton
{
	private final Module module;

	public ModuleButton(Module module)
	{
		super(module.getName(), module.getIcon());
		this.module = module;
		setToolTipText(module.getDescription());
	}

	public Module getModule()
	{
		return module;
	}
}
