package ie.galrirel.accounts.UI;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

/**
 * This class allows you to build a list of buttons (as a JToolBar) from the Modules that are
 * available.
 * 
 */
public class ModuleBar extends JToolBar
{
	// the group holding our module buttons
	private ButtonGroup buttonGroup;

	// our public property names
	public static final String PROPERTY_SELECTED_MODULE = "Selected Module";

	// our event listeners
	private EventListenerList listeners = new EventListenerList();

	// the selected module
	private Module selectedModule;

	// our item listener
	private ItemListener itemListener = new ModuleBarItemListener();

	/**
	 * Constructor
	 */
	public ModuleBar(Module[] modules)
	{
		// Each module becomes one button, in array order.
		constructButtonsFromModules(modules);
	}

	/**
	 * Reads each module in the list and transforms it into a button
	 */
	private void constructButtonsFromModules(Module[] modules)
	{
		for(int i = 0 ; i < modules.length; i++)
			addModule(modules[i]);
	}

	/**
	 * Add a module
	 */
	public void addModule(Module module)
	{
		// The item listener must be attached before the button joins the group, so every selection
		// change reaches selectedModule and the property listeners. The shared ButtonGroup keeps
		// at most one module button selected.
		ModuleButton button = new ModuleButton(module);
		button.addItemListener(itemListener);
		add(button);
		getButtonGroup().add(button);
	}

	/**
	 * Remove a module
	 */
	public void removeModule(Module module)
	{
		Component[] components = getComponents();

		for(int i = 0 ; i < components.length ; i++)
		{
			Component currentComponent = components[i];

			// Every button whose module equals the argument is removed, so duplicate entries all
			// go.
			if(    (currentComponent instanceof ModuleButton)
				&& (((ModuleButton)currentComponent).getModule().equals(module)))
			{
				((ModuleButton)currentComponent).removeItemListener(itemListener);
				remove((ModuleButton)currentComponent);
				getButtonGroup().remove((ModuleButton)currentComponent);
			}
		}
	}

	/**
	 * Return the ButtonGroup of the buttons in this Toolbar
	 */
	private ButtonGroup getButtonGroup()
	{
		// Created on first use and then shared by all buttons.
		if(buttonGroup == null)
			buttonGroup = new ButtonGroup();
		return(buttonGroup);
	}

	/**
	 * Who is selected ?
	 */
	public final Module getSelectedModule()
	{
		return(selectedModule);
	}

	/**
	 * Set the currently selected Module
	 */
	public final boolean setSelectedModule(Module module)
	{
		// Stored after the buttons change, so it holds the argument even when no button matches.
		// Changing a button's selection fires the item listener, which sets selectedModule first.

		Component[] components = getComponents();
		for(int i = 0 ; i < components.length ; i++)
		{
			Component currentComponent = components[i];

			if(currentComponent instanceof ModuleButton)
			{
				ModuleButton currentButton = (ModuleButton)currentComponent;

				if(currentButton.getModule().equals(module))
				{
					(currentButton).setSelected(true);
					selectedModule = module;
					// Stops at the first match; buttons after it are left to the ButtonGroup.
					return(true);
				}
				else
				{
					if(currentButton.isSelected())
						(currentButton).setSelected(false);
				}
			}
		}

		selectedModule = module;
		return(false);
	}

	//
	// our inner classes
	//
    private class ModuleBarItemListener implements ItemListener
    {
    	/**
    	 * SELECTED sets and DESELECTED clears the module. Listeners are called directly for both
    	 * states, so an event is sent even when old and new are equal.
    	 */
    	public final void itemStateChanged(ItemEvent e)
    	{
    		if(!(e.getSource() instanceof ModuleButton))
    			return;

    		ModuleButton source  = (ModuleButton)e.getSource();
    		Module       old     = selectedModule;

    		// set our selected module
    		if     (e.getStateChange() == ItemEvent.SELECTED)
    			selectedModule = source.getModule();
    		else if(e.getStateChange() == ItemEvent.DESELECTED)
    			selectedModule = null;

    		//
   			// fetch our PropertyChangeListeners
   			//
        	PropertyChangeListener[] thisListeners = getPropertyChangeListeners();

        	//
        	// fire the event
        	//
        	for(int i = 0 ; i < thisListeners.length ; i++) {
        		(thisListeners[i]).propertyChange(new PropertyChangeEvent(this,
        																PROPERTY_SELECTED_MODULE,
																		old,
																		selectedModule));
        	}
    	}
    }
}
