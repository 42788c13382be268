/*
 * A panel holding an OkButton and a CancelButton. The OK action can be supplied, while Cancel
 * always keeps its own window-closing action.
 */
package ie.galrirel.beans;

import javax.swing.Action;
import javax.swing.JPanel;

public class OkCancelPanel extends JPanel
{
	
	public OkCancelPanel()
	{
		super();
		add(new OkButton());
		add(new CancelButton());
	}	

	public OkCancelPanel(Action ok)
	{
		super();
		add(new OkButton(ok));
		add(new CancelButton());
	}	
}
