/*
 * An OK button with the check2 icon, left-aligned and named btnOK. The two constructors differ
 * only in whether an Action is passed.
 */
package ie.galrirel.beans;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class OkButton extends JButton
{
    public OkButton()
    {
        super();
        setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        setText("OK");
        setHorizontalAlignment(SwingConstants.LEFT);
        setName("btnOK");
    }

    public OkButton(Action action)
    {
        super(action);
        // The icon and text are set after super(action), so they replace what the action
        // configured while its listener stays attached.
        setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        setText("OK");
        setHorizontalAlignment(SwingConstants.LEFT);
        setName("btnOK");
    }
}
