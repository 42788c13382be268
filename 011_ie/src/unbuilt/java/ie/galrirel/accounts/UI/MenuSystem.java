/*
 * Root of the menu tree that hands its item list to tree builders through Parent; the list starts
 * empty and is returned itself, not copied.
 */
package ie.galrirel.accounts.UI;

import java.util.ArrayList;
import java.util.List;

public class MenuSystem implements Parent {
	private List items = new ArrayList();
	
	public MenuSystem()
	{
		
	}
	/* (non-Javadoc)
	 * @see ie.galrirel.accounts.UI.Parent#getChildren()
	 */
	public List getChildren() {
		return items;
	}

}
