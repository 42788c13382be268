package ie.galrirel.accounts.UI;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * MenuSystem - this object forms the root level object of a menu <br/>
 * system. 
 *</p> <p> 
 * MenuSystems needn't bother with icons. Modules do.
 *</p>
 */
public class MenuSystem implements Parent {
	/**
	 * items - a list of the top level child objects
	 */
	private List items = new ArrayList();
	/**
	 * List of child objects can be:
	 * 		Module - an approach to organising menu items in client 
	 * 					by subsystem
	 * 		Menu - standard menus not belonging to a module
	 * @return List of child objects
	 */
	public List getChildren() {
		// Returns the live list, and the builder adds Module and Menu objects straight into it.
		return items;
	}

}
