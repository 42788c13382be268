/*
 * Stateless workflow strategy bean for delivery actions in the default set. Its success hook
 * ignores the action type and only prints a fixed word to standard output, and its failure hook
 * does nothing. The injected manager is passed to the base class through the getter.
 */
package ie.torletec.www.jemser.factory.actionworkflow.defaults;

import ie.torletec.www.jemser.factory.WebDiaryActionManager;
import ie.torletec.www.jemser.factory.actionworkflow.AbstractActionWorkflowStrategy;
import ie.torletec.www.jemser.factory.actionworkflow.ActionWorkflowStrategy;
import ie.torletec.www.jemser.json.JemserActionBean;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless(name = "DeliveryRequest")
public class DeliveryRequest extends AbstractActionWorkflowStrategy implements ActionWorkflowStrategy {
    @EJB
    WebDiaryActionManager webDiaryActionManager;
    
    @Override
    protected void handleSuccessfulActionWorkflow(JemserActionBean action){
        // Runs for every successful action whatever its type id, and does not read or change the
        // action.
        System.out.println("default");
    }
    @Override
    protected void handleFailedActionWorkflow(JemserActionBean action){}

    @Override
    protected WebDiaryActionManager getWebDiaryActionManager() {
        return webDiaryActionManager;
    }
}
