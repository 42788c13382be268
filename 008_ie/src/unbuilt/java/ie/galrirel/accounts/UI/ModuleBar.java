package ie.galrirel.accounts.UI;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

/**
 * A JToolBar which displays Module objects as buttons.
 * Objects of this class also maintain a property called 
 * "Selected Module" which is updated when the user selects
 * a Module button.
 *
 */
public class ModuleBar extends JToolBar
{
	private ButtonGroup buttonGroup;
	public static final String PROPERTY_SELECTED_MODULE = "Selected Module";
	private EventListenerList listeners = new EventListenerList();
	private Module selectedModule;
	/**
	 * One listener is shared by all buttons, so every selection change goes through the same
	 * handler.
	 */
	private ItemListener itemListener = new ModuleBarItemListener();
/**
 * 
 * @param modules ie.galrirel.accounts.UI.Module[]
 */
public ModuleBar(Module[] modules)
{
	constructButtonsFromModules(modules);
}
/**
 * 
 * @param modules ie.galrirel.accounts.UI.Module[]
 */
private void constructButtonsFromModules(Module[] modules)
{
	for (int i = 0; i < modules.length; i++) 
	{
		addModule(modules[i]);
	}
}
/**
 * 
 * @param module ie.galrirel.accounts.UI.Module
 */
public void addModule(Module module)
{
	ModuleButton button = new ModuleButton(module);
	button.addItemListener(itemListener);
	button.setMargin(new java.awt.Insets(2, 2, 2, 2));
	add(button);
	// The ButtonGroup keeps at most one module button selected at a time.
	getButtonGroup().add(button);
}
/**
 * 
 * @param module ie.galrirel.accounts.UI.Module
 */
public void removeModule(Module module)
{
	Component[] components = getComponents();
	for(int i=0; i<components.length; i++)
	{
		Component currentComponent = components[i];
		if(currentComponent instanceof ModuleButton)
		{
			if(((ModuleButton)currentComponent).getModule().equals(module))
			{
				((ModuleButton)currentComponent).removeItemListener(itemListener);
				remove((ModuleButton)currentComponent);
				// Also dropped from the group so the group holds no removed button.
				getButtonGroup().remove((ModuleButton)currentComponent);
			}
		}
	}
}
/**
 * 
 * @return javax.swing.ButtonGroup
 */
private ButtonGroup getButtonGroup()
{
	if(buttonGroup == null)
		buttonGroup = new ButtonGroup();
	return buttonGroup;
}
/**
 * 
 * @return ie.galrirel.accounts.UI.Module
 */
public final Module getSelectedModule()
{
	return selectedModule;
}
/**
 * 
 * @param module ie.galrirel.accounts.UI.Module
 */
public final boolean setSelectedModule(Module module)
{
	// The module is stored after the buttons change, even if no button matches, in which case false
	// is returned. Selecting a button also fires the item listener, which sets selectedModule first
	// and notifies listeners.
	Component[] components = getComponents();
	for(int i=0; i<components.length; i++)
	{
		Component currentComponent = components[i];
		if(currentComponent instanceof ModuleButton)
		{
			ModuleButton currentButton = (ModuleButton)currentComponent;
			if(currentButton.getModule().equals(module))
			{
				currentButton.setSelected(true);
				selectedModule = module;
				return true;
			}
			// make sure other buttons are NOT selected
			if(currentButton.isSelected())
				currentButton.setSelected(false);
		}
	}
	selectedModule = module;
	return false;
}
private class ModuleBarItemListener implements ItemListener
{
public final void itemStateChanged(ItemEvent e)
{
	if(!(e.getSource() instanceof ModuleButton))
		return;

	// store the old value	
	ModuleButton source = (ModuleButton)e.getSource();
	Module old = selectedModule;
	
	// change the selected module value
	if(e.getStateChange() == ItemEvent.SELECTED)
	{
		selectedModule = source.getModule();
	}
	else if(e.getStateChange() == ItemEvent.DESELECTED)
	{
		// When switching modules, the ButtonGroup fires DESELECTED on the old button before
		// SELECTED on the new one, so the final value is the new module.
		selectedModule = null;
	}

	// generate a property change event
	PropertyChangeListener[] propertyListeners = ModuleBar.this.getPropertyChangeListeners();
	for(int i=0; i<propertyListeners.length; i++)
	{
		// Listeners are called directly, so they are notified even when old equals new. The event
		// source is this inner listener, not the ModuleBar.
		propertyListeners[i].propertyChange(
			new PropertyChangeEvent(this, PROPERTY_SELECTED_MODULE, old, selectedModule)
		);
	}
}
}
}
