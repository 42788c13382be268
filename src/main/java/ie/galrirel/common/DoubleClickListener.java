/*
 * Extends MouseListener with one callback taking two MouseEvent arguments for a double click.
 */
package ie.galrirel.common;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public interface DoubleClickListener extends MouseListener
{
	public void doubleClicked(MouseEvent me1, MouseEvent me2);
}
