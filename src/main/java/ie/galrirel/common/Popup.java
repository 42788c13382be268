package ie.galrirel.common;

import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Build a reusable popup teaching component. Pass the container and the popup,
 * and away we go. The teaching component has to be added to the container, and
 * the teaching component has to be local to calling method
 */
public class Popup extends MouseAdapter {

    private JPopupMenu popup;
    private Container container;

    public Popup(Container comp, JPopupMenu menu) {
        this.container = comp;
        this.popup = menu;
        // The menu opens by right-clicking the container itself, because this listener is
        // registered on it here.
        comp.addMouseListener(this);
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        // Only the third button on a full click opens the menu. A press or release alone does
        // nothing.
        if (event.getButton() == event.BUTTON3) {
            popup.show(this.container, event.getX(), event.getY());
        }
    }

}
