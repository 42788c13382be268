/*
 * Routes an action bean through a fixed decision path. Status-change action types go straight to
 * the manager's status update. Any other type is handled only once it has a completion date, then
 * it is split into success or failure hooks. Subclasses supply the hooks and the
 * WebDiaryActionManager that the helpers delegate to.
 */
package ie.torletec.www.jemser.factory.actionworkflow;

import ie.torletec.www.jemser.factory.WebDiaryActionManager;
import ie.torletec.www.jemser.json.JemserActionBean;
import ie.torletec.www.jemser.utilities.definitions.ActionTypeDefinitions;

public abstract class AbstractActionWorkflowStrategy {


    /**
     * Actions with a null type are ignored. A status-change action is applied whether or not it
     * has a completion date.
     */
    public void processActionWorkflow(JemserActionBean action) {
        if (action != null && action.getActionType() != null) {
            if (isRequestStatusChangeAction(action)) {
                handleRequestStatusChange(action);
            } else {
                if (action.getDateCompleted() != null) {
                    handleActionWorkflow(action);
                }
            }
        }
    }

    private void handleActionWorkflow(JemserActionBean action) {
        if (action.getSuccess()) {
            handleSuccessfulActionWorkflow(action);
        } else {
            handleFailedActionWorkflow(action);
        }
    }

    protected abstract void handleSuccessfulActionWorkflow(JemserActionBean action);

    protected abstract void handleFailedActionWorkflow(JemserActionBean action);

    protected abstract WebDiaryActionManager getWebDiaryActionManager();

    /**
     * Thin delegate to the manager that the subclass returns from getWebDiaryActionManager.
     */
    protected void createAction(JemserActionBean action) {
        getWebDiaryActionManager().createAction(action);
    }

    protected void processAction(JemserActionBean action) {
        getWebDiaryActionManager().processAction(action);
    }

    private boolean isRequestStatusChangeAction(JemserActionBean action) {
        // The bounds are inclusive, so this relies on every status-change action type id lying
        // between these two constants.
        if (action.getActionType().getId() >= ActionTypeDefinitions.REQUESTUNASSIGNED && action.getActionType().getId() <= ActionTypeDefinitions.REQUESTINWAREHOUSE) {
            return true;
        } else {
            return false;
        }
    }

    private void handleRequestStatusChange(JemserActionBean action) {
        getWebDiaryActionManager().setRequestStatusFromAction(action);
    }


}
