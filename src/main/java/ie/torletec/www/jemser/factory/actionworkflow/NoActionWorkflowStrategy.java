/*
 * Accepts any action and ignores it. The abstract hooks are implemented only to satisfy the base
 * class, and they throw if they are ever invoked.
 */
package ie.torletec.www.jemser.factory.actionworkflow;

import ie.torletec.www.jemser.factory.WebDiaryActionManager;
import ie.torletec.www.jemser.json.JemserActionBean;

import javax.ejb.Stateless;

/**
 * Workflow strategy that performs no processing of actions.
 */
@Stateless
public class NoActionWorkflowStrategy extends AbstractActionWorkflowStrategy implements ActionWorkflowStrategy {


    /**
     * Overriding this replaces the base class's routing, so the hooks below are not reached
     * through it.
     */
    @Override
    public void processActionWorkflow(JemserActionBean action) {
        // do nothing by design
    }


    @Override
    protected void handleSuccessfulActionWorkflow(JemserActionBean action) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected void handleFailedActionWorkflow(JemserActionBean action) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Any inherited helper that asks for the manager, such as createAction or processAction, will
     * throw here.
     */
    @Override
    protected WebDiaryActionManager getWebDiaryActionManager() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
