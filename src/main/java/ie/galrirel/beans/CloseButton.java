/*
 * A button named btnClose with the delete2 icon; it carries a CloseAction by default, or the
 * action passed in.
 */
package ie.galrirel.beans;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class CloseButton extends JButton
{
    public CloseButton()
    {
        super(new CloseAction());
        setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        setName("btnClose");
    }

    public CloseButton(Action action)
    {
        super(action);
        // The icon is set after super(action), so it replaces any icon the action configured.
        setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        setName("btnClose");
    }
}
