/*
 * An action labelled Close that shuts the window containing the component that fired it. It climbs
 * the parent chain to the first JInternalFrame or DCSDialog. An internal frame gets close() if it
 * is Closable and is then disposed, while a DCSDialog is only hidden. If neither is found, the
 * source component is logged at info level.
 */
package ie.galrirel.beans;

import ie.galrirel.common.DCSDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JInternalFrame;

import org.apache.log4j.Logger;

public class CloseAction extends AbstractAction
{
    private final static Logger logger = Logger.getLogger("JData");

    public CloseAction()
    {
        super("Close");
    }

    public void actionPerformed(ActionEvent ae)
    {
        Component comp = (Component)ae.getSource();

        //This avoids hard coding what component holds this button
        do{
            comp = comp.getParent();
        }
        while( !(comp instanceof JInternalFrame) && (comp != null) && !(comp instanceof DCSDialog) );

        if(comp != null)
        {

            if(comp instanceof JInternalFrame)
            {
                if(comp instanceof Closable)
                {
                    ((Closable)comp).close();
                }
                ((JInternalFrame)comp).dispose();
            }
            else if( comp instanceof DCSDialog )
            {  
                // dialogs are only hidden, not disposed
                ((DCSDialog)comp).setVisible(false);                                
            }
        }
        else
        {
            logger.info("Could not find JInternalFrame to close from " + (Component)ae.getSource());
        }
    }
}
