package ie.torletec.hire.workshop.action;

import ie.galrirel.action.BaseAction;
import ie.torletec.hire.workshop.ui.WorkshopProductTypeIFrame;

import java.awt.event.ActionEvent;

/**
 * An action to display the workshop product type frame
 */
public class WorkshopProductTypeAction extends BaseAction {

    public void doAction(ActionEvent e) 
    {
        // Opens the workshop product type frame, passing false to showMe.
        new WorkshopProductTypeIFrame().showMe(false);
    }
    
}
