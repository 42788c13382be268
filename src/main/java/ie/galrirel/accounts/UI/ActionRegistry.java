package ie.galrirel.accounts.UI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

/**
 * ActionRegistry provides a simple container for holding any Actions
 * which are currently active. Callers pass the action that has become
 * active to ActionRegistry.activate(action) and the action that is no
 * longer active to ActionRegistry.deactivate(action).
 *
 * As we build the menus we register all the menu actions within this class.
 * By using the system of class based verification
 * in MenuBuilder.isPasswordRequired(Action action) we are then able to
 * tell whether a password protected action is currently active.
 *
 */

public class ActionRegistry {
	private static ActionRegistry actionRegistry = null;

	/**
	 * Keyed by action class, so registering a second instance of the same class replaces the
	 * first.
	 */
	private Map<Class, Action> registry = new HashMap();
	private Collection<Action> active = new ArrayList();
	/**
	 * Only the latest activation is kept here. Deactivating an older action leaves it in place,
	 * and deactivating this one sets null rather than falling back to another active action.
	 */
	private Action current = null;
	
	private ActionRegistry() {}
	
	private static ActionRegistry getInstance() {
		if (ActionRegistry.actionRegistry == null) {
			actionRegistry = new ActionRegistry();			
		 }
		return ActionRegistry.actionRegistry;
	}

	/**
	 * Replaces the shared registry; null drops it, so the next call starts an empty one.
	 */
	public static void setActionRegistry(ActionRegistry registry) {
		ActionRegistry.actionRegistry = registry;
	}

	public static void register(Class name, Action a) {
		ActionRegistry r = ActionRegistry.getInstance();		
		r.registry.put(name, a);
	}
	
	public static void activate(Action a) {
		ActionRegistry r = ActionRegistry.getInstance();
		r.active.add(a);
		r.current = a;
	}

	public static void deactivate(Action a) {
		ActionRegistry r = ActionRegistry.getInstance();
		// ArrayList.remove drops only the first occurrence, so an action activated twice stays
		// active until it is deactivated twice.
		r.active.remove(a);
		if (r.current != null) {
			if (r.current.equals(a)) {
				r.current = null;
			}
		}
	}

	public static boolean isActive(Action a) {
		ActionRegistry r = ActionRegistry.getInstance();
		return r.active.contains(a);
	}
	
	/**
	 * True when nothing is active; false as soon as any active action's class needs a password.
	 * The first call builds the whole menu system.
	 */
	public static boolean allowPasswordProtected() {
		ActionRegistry r = ActionRegistry.getInstance();
		
		for (Action action : r.active) {
			MenuBuilder builder = MenuBuilder.getInstance();
		    boolean lock = builder.isPasswordRequired(action);
		    if (lock) {
		        return false;
		    }
		}
	    return true;
	}
	
	public static Action getAction(Class name) {
		ActionRegistry r = ActionRegistry.getInstance();		
		return r.registry.get(name);		 
	}
	
	/**
	 * Returns the most recently activated action, or null once it has
	 * been deactivated.
	 */
	public static Action getCurrentActiveAction() {
		ActionRegistry r = ActionRegistry.getInstance();		
		return r.current;		
	}
}
