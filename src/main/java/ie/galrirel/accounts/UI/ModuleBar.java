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

/**
 * Class to represent a module bar. maintains the button group
 *          requirements This bar is basicly not but represents the available
 *          modules of the system. This is to be lined up with the left main
 *          bar. A change of this item triggers a property change with the old
 *          module as the oldvalue
 */

public class ModuleBar extends JToolBar
{

	/**
	 * Created lazily in getButtonGroup. It makes the module buttons mutually exclusive.
	 */
	private ButtonGroup buttonGroup;
	public static final String PROPERTY_SELECTED_MODULE = "Selected Module";
	private EventListenerList listeners = new EventListenerList();
	private Module selectedModule;
	/**
	 * A single shared listener instance, so removeModule detaches exactly what addModule attached.
	 */
	private ItemListener itemListener = new ModuleBarItemListener();

	public ModuleBar(Module[] modules)
	{
		super();
		constructButtonsFromModules(modules);
	}

	/**
	 * @param modules
	 */
	private void constructButtonsFromModules(Module[] modules)
	{
		// construct all of the buttons and add linsteners etc..
		for (int i = 0; i < modules.length; i++)
		{
			addModule(modules[i]);
		}
	}
	
	/**
	 * Mnemonics are handed out in order of addition: the first nine modules get 1 to 9, the tenth
	 * gets 0, and later ones get none.
	 */
	private int key[] = new int[] {KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3,
								   KeyEvent.VK_4, KeyEvent.VK_5, KeyEvent.VK_6,
			                       KeyEvent.VK_7, KeyEvent.VK_8, KeyEvent.VK_9,
			                       KeyEvent.VK_0};
	private boolean fin = false;
	/**
	 * Only ever increases, so removing a module does not free its key.
	 */
	private int index = 0;
	

	/**
	 * @param module
	 */
	public void addModule(Module module)
	{
		// add a button to the bars visible floor
		// and a coresponding button to the button group
		ModuleButton button = new ModuleButton(module);
		button.addItemListener(itemListener);
		button.setMargin(new Insets(2, 2, 2, 2));
		if (index < key.length)
		{
			button.setMnemonic(key[index]);
			index++;
		}
		add(button);
		getButtonGroup().add(button);

	}
	/**
	 * @param module
	 */
	public void removeModule(Module module)
	{
		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Component currentComponent = components[i];
			// Every button whose module equals the argument is removed, not just the first.
			if(currentComponent instanceof ModuleButton && ((ModuleButton)currentComponent).getModule().equals(module))
			{
				((ModuleButton)currentComponent).removeItemListener(itemListener);
				remove((ModuleButton)currentComponent);
				getButtonGroup().remove((ModuleButton)currentComponent);
			}
		}		
	}	

	/**
	 * lazily creates the button group
	 */
	private ButtonGroup getButtonGroup()
	{
		if (buttonGroup == null)
		{

			buttonGroup = new ButtonGroup();
			
		}
		return buttonGroup;
	}

	/**
	 * @return Returns the selectedModule.
	 */
	final public Module getSelectedModule()
	{
		return selectedModule;
	}

	/**
	 * @param module
	 *            The selectedModule to set.
	 * @return true if the selected module was set
	 */
	final public boolean setSelectedModule(Module module)
	{
		// look for the button with the specifed module if the button is not
		// slected set it
		// other that we need to remove the curent selected button
		// The field is set after the buttons change, so it holds the argument even when false is
		// returned. Selected buttons ahead of the match are cleared, and the loop stops at the
		// first match.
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
					this.selectedModule = module;
					return true; // it is all set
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
		// the specifed module is not part of this moduel bar
		this.selectedModule = module;
		return false;
	}

	/**
	 * Insternal class thst channges the selected module
	 */
	private class ModuleBarItemListener implements ItemListener
	{
		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
		 */
		final public void itemStateChanged(ItemEvent e)
		{
			if (e.getSource() instanceof ModuleButton)
			{
				ModuleButton source = (ModuleButton) e.getSource();
				// Captured before the update and sent as the event's old value.
				Module old = ModuleBar.this.selectedModule;

				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					// the module is selected
					ModuleBar.this.selectedModule = source.getModule();
				}
				else if (e.getStateChange() == ItemEvent.DESELECTED)
				{
					// When the group moves the selection, the old button's DESELECTED event comes
					// before the new one's SELECTED event. Listeners therefore see a change to
					// null first.
					ModuleBar.this.selectedModule = null;
				}
				// trigger event
				PropertyChangeListener[] propertyListeners = ModuleBar.this.getPropertyChangeListeners();
				for (int i = 0; i < propertyListeners.length; i++)
				{
					propertyListeners[i].propertyChange(new PropertyChangeEvent(
							new Component()
							{
								// blank
							}, PROPERTY_SELECTED_MODULE, old,
							ModuleBar.this.selectedModule));
				}
			}
		}
	}
}
