package ie.galrirel.common;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;

import org.apache.log4j.Logger;

/**
 * Takes an array of actions and an array of keystrokes and registers them in the
 * inputmap. Can then be used to map keyboard shortcuts to actions.
 */
public class InputMapInitialise {

	private static final Logger logger = Logger.getLogger("ie.galrirel.common.InputMapInitialise");

	// Don't let anybody instantiate this class, it should be static.
	private InputMapInitialise() {
	}

	public static void initialise(RootPaneContainer container, Action[] actions, KeyStroke[] keys) {
		initialise(container.getRootPane(), actions, keys);
	}
	
	public static void initialise(JComponent component, Action[] actions, KeyStroke[] keys) {
		// The component must already sit inside a root pane; otherwise getRootPane returns null.
		initialise(component.getRootPane(), actions, keys);
	}

	/**
	 * Actions and keystrokes are paired by index, so keystrokes needs at least as many entries as
	 * actions. Each action's NAME is the binding key, and a later action with the same name
	 * replaces the earlier one for every key bound to that name.
	 */
	private static void initialise(JRootPane root, Action[] actions, KeyStroke[] keystrokes) {
		//Get the inputmap and register a new input/action pair
		InputMap map = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap action = root.getActionMap();

		for (int i = 0; i < actions.length; i++) {
			Object key = actions[i].getValue(Action.NAME);
			map.put(keystrokes[i], key);
			
			//Replace any action already registered under this name
			action.remove(key);
			action.put(key, actions[i]);
			logger.debug("Added action " + actions[i].getValue(Action.NAME) + " to key " + keystrokes[i]);
		}
	}

}
