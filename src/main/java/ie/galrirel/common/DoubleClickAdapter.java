/*
 * Gives DoubleClickListener implementers empty defaults, so subclasses override only the mouse
 * callbacks they need.
 */
package ie.galrirel.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class DoubleClickAdapter extends MouseAdapter implements DoubleClickListener
{
	public DoubleClickAdapter()
	{
		super();	
	}
	
	public void doubleClicked(MouseEvent me1, MouseEvent me2)
	{}
}
