/*
 * Remembers the single-click event and, on the second click, passes both events to doubleClicked;
 * clicks counted beyond two are ignored.
 */
package ie.galrirel.common;

import java.awt.event.MouseEvent;

public abstract class AbstractDoubleClickListener extends DoubleClickAdapter {

	private MouseEvent first;
	private MouseEvent second;
	
	public void mouseClicked(MouseEvent e) {
		if(e.getClickCount() == 1)
			first = e;
		if(e.getClickCount() == 2) {
			second = e;
			doubleClicked(first, second);
		}
	}
}
