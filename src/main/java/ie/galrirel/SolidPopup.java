/*
 * AWT popup menu that attaches itself to a parent component and dispatches menu clicks to Swing
 * Actions, which are looked up by their Name value.
 */
package ie.galrirel;

import java.awt.Component;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

public class SolidPopup extends PopupMenu implements ActionListener
{
	private Map<String, Action> actions = new HashMap<String, Action>();

	public SolidPopup(Component parent)
	{
		parent.add(this);
		addActionListener(this);
	}
	
	public void add(Action a)
	{
		String name = (String) a.getValue("Name");
		MenuItem mi = new MenuItem(name);
		// Actions sharing a name share one map key, so the later action replaces the earlier one.
		actions.put(name, a);
		
		super.add(mi);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// A MenuItem's action command defaults to its label, which is the name used as the map
		// key.
		String name = e.getActionCommand();
		Action action = actions.get(name);
		if (action != null)
		{
			action.actionPerformed(e);
		}
	}
}
