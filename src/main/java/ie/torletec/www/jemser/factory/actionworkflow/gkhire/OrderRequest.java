/*
 * Connects order requests to the action workflow but triggers no follow-up action. Its switch has
 * only a default branch, so a successful action is left unchanged, and failed actions are ignored
 * too.
 */
package ie.torletec.www.jemser.factory.actionworkflow.gkhire;

import ie.torletec.www.jemser.factory.WebDiaryActionManager;
import ie.torletec.www.jemser.factory.actionworkflow.AbstractActionWorkflowStrategy;
import ie.torletec.www.jemser.factory.actionworkflow.ActionWorkflowStrategy;
import ie.torletec.www.jemser.json.JemserActionBean;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless(name = "GKHireOrderRequest")
public class OrderRequest extends AbstractActionWorkflowStrategy implements ActionWorkflowStrategy {

    @EJB
    WebDiaryActionManager webDiaryActionManager;

    public OrderRequest() {
    }

    @Override
    protected void handleSuccessfulActionWorkflow(JemserActionBean action) {
        // The action type id is still read, so a null type or id throws NullPointerException even
        // though no case acts on it.
        switch (action.getActionType().getId().intValue()) {
            default:
                break;
        }
    }

    @Override
    protected void handleFailedActionWorkflow(JemserActionBean action) {
    }

    @Override
    protected WebDiaryActionManager getWebDiaryActionManager() {
        return webDiaryActionManager;
    }

}
