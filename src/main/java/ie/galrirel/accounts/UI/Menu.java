/*
 * A MenuItem that also has children; getChildren returns its own list, so callers change it
 * directly.
 */
package ie.galrirel.accounts.UI;

import java.util.ArrayList;
import java.util.List;

public class Menu extends MenuItem implements Parent
{
	private List items;
	
	{
		items = new ArrayList();
	}
	
	public List getChildren()
	{
		return items;
	}
}
