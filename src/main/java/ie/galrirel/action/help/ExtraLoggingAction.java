package ie.galrirel.action.help;

import ie.galrirel.common.ExtraLogging;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Extends AbstractAction directly, so actionPerformed is used here instead of doAction.
 */
public class ExtraLoggingAction extends AbstractAction
{

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Each call flips the current setting, so two calls restore the original state.
        ExtraLogging.set(!ExtraLogging.isOn());
    }
}
