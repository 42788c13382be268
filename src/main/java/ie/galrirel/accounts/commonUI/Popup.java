/*
 * Opens the given popup menu at the click point when the third (right) mouse button is clicked,
 * placing it relative to the container passed in.
 */
package ie.galrirel.accounts.commonUI;

import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class Popup extends MouseAdapter
{
	private JPopupMenu popup;
	private Container container;
	
	
	public Popup(Container comp, JPopupMenu popup)
	{
		container = comp;
		this.popup = popup;
	}


	public void mouseClicked(MouseEvent event)
	{
		if(event.getButton() == MouseEvent.BUTTON3)
		{
			popup.show(container, 
					event.getX(),
					event.getY());
		}
			
	}


}
