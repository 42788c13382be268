/*
 * Shows one button per Module in a toolbar, with all buttons in one ButtonGroup. addModule gives
 * the first ten buttons the keys 1 to 9, then 0, as mnemonics. Selection changes reach a single
 * shared item listener, which updates selectedModule and calls every property change listener on
 * the bar.
 */
package ie.galrirel.accounts.UI;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

public class ModuleBar
	extends JToolBar
{
	private ButtonGroup buttonGroup;
	public static final String PROPERTY_SELECTED_MODULE = "Selected Module";

	private EventListenerList listeners = new EventListenerList();

	private Module selectedModule;
	/**
	 * One instance is attached to every button, so removeModule can detach that same instance.
	 */
	private ItemListener itemListener = new ModuleBarItemListener();


	public ModuleBar(Module[] modules)
	{
		constructButtonsFromModules(modules);
	}

	private void constructButtonsFromModules(Module[] modules)
	{
		for (int i = 0; i < modules.length; i++)
		{
			addModule(modules[i]);
		}
	}

	/**
	 * Mnemonic order: the first button gets 1, the tenth gets 0, and the eleventh gets none.
	 */
	private int[] key = { KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3, KeyEvent.VK_4, KeyEvent.VK_5,
						    KeyEvent.VK_6, KeyEvent.VK_7, KeyEvent.VK_8, KeyEvent.VK_9, KeyEvent.VK_0};	
	private boolean fin = false;
	/**
	 * Counts the mnemonics handed out. It never goes down, so removing a module does not free its
	 * key for reuse.
	 */
	private int index = 0;
	
	public void addModule(Module module)
	{
		ModuleButton button = new ModuleButton(module);
		button.addItemListener(itemListener);
		button.setMargin(new Insets(2, 2, 2, 2));
		if (index < key.length)
		{
			button.setMnemonic(key[index]);
			index ++;
		}
		add(button);
		getButtonGroup().add(button);
	}

	public void removeModule(Module module)
	{
		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Component currentComponent = components[i];
			if (currentComponent instanceof ModuleButton)
			{
				// Every button whose module equals the argument is removed, not just the first
				// one.
				if (((ModuleButton) currentComponent).getModule().equals(module))
				{
					((ModuleButton) currentComponent).removeItemListener(itemListener);
					remove((ModuleButton) currentComponent);
					getButtonGroup().remove((ModuleButton) currentComponent);
				}
			}
		}
	}

	private ButtonGroup getButtonGroup()
	{
		if (buttonGroup == null)
		{
			buttonGroup = new ButtonGroup();
		}
		return buttonGroup;
	}

	public final Module getSelectedModule()
	{
		return selectedModule;
	}

	/**
	 * selectedModule is set after the buttons change, even when no button matches, and then false
	 * is returned. Selecting a button also fires the item listener, which sets selectedModule first
	 * and notifies listeners.
	 */
	public final boolean setSelectedModule(Module module)
	{
		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Component currentComponent = components[i];
			if (currentComponent instanceof ModuleButton)
			{
				ModuleButton currentButton = (ModuleButton) currentComponent;
				if (currentButton.getModule().equals(module))
				{
					currentButton.setSelected(true);
					// Needed when the button was already selected, because setSelected(true) then
					// fires no item event.
					selectedModule = module;
					return true;
				}
				else
				{
					if (currentButton.isSelected())
					{
						currentButton.setSelected(false);
					}
				}
			}
		}

		selectedModule = module;
		return false;
	}

	private class ModuleBarItemListener
		implements ItemListener
	{
		@Override
		public final void itemStateChanged(ItemEvent e)
		{
			if (!(e.getSource() instanceof ModuleButton))
			{
				return;
			}
			ModuleButton source = (ModuleButton) e.getSource();
			Module old = selectedModule;
			// Moving the selection from button A to button B first fires DESELECTED for A, then
			// SELECTED for B. Listeners therefore see A to null, then null to B.
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				selectedModule = source.getModule();
			}
			else if (e.getStateChange() == ItemEvent.DESELECTED)
			{
				selectedModule = null;
			}

			// These are the bar's own listeners, including those registered for other property
			// names; each one receives this event.
			final PropertyChangeListener[] propertyListeners = getPropertyChangeListeners();

			for (int i = 0; i < propertyListeners.length; i++)
			{
				// The event's source is this inner listener object, not the ModuleBar.
				propertyListeners[i].propertyChange(new PropertyChangeEvent(this,
																																		PROPERTY_SELECTED_MODULE,
																																		old, selectedModule));
			}
		}
	}
}
