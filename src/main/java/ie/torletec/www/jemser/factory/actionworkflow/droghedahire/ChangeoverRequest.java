/*
 * Stateless changeover strategy bean for the DroghedaHire set. Its bean name carries that prefix,
 * which keeps it apart from the same-named class in the defaults package. On success ids 1002,
 * 1003 and 1004 each only break, and other ids match nothing; on failure nothing happens. The
 * injected manager reaches the base class through the getter.
 */
package ie.torletec.www.jemser.factory.actionworkflow.droghedahire;

import ie.torletec.www.jemser.factory.WebDiaryActionManager;
import ie.torletec.www.jemser.factory.actionworkflow.AbstractActionWorkflowStrategy;
import ie.torletec.www.jemser.factory.actionworkflow.ActionWorkflowStrategy;
import ie.torletec.www.jemser.json.JemserActionBean;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless(name = "DroghedaHireChangeoverRequest")
public class ChangeoverRequest extends AbstractActionWorkflowStrategy implements ActionWorkflowStrategy {
    @EJB
    WebDiaryActionManager webDiaryActionManager;
    
    @Override
    protected void handleSuccessfulActionWorkflow(JemserActionBean action){
        // Throws a NullPointerException if the action type or its id is null.
        switch (action.getActionType().getId().intValue()) {
            case 1002: {
                break;
            }
            case 1003: {
                break;
            }
            case 1004: {
                break;
            }
        }
    }
    @Override
    protected void handleFailedActionWorkflow(JemserActionBean action){}

    @Override
    protected WebDiaryActionManager getWebDiaryActionManager() {
        return webDiaryActionManager;
    }
}
