/*
 * Stateless strategy bean for other DroghedaHire actions, with a prefixed bean name that keeps it
 * distinct from the defaults class. On success only type id 1002 is matched, and that case just
 * breaks; other ids match nothing. The failure hook is empty, and the injected manager reaches the
 * base class through the getter.
 */
package ie.torletec.www.jemser.factory.actionworkflow.droghedahire;

import ie.torletec.www.jemser.factory.WebDiaryActionManager;
import ie.torletec.www.jemser.factory.actionworkflow.AbstractActionWorkflowStrategy;
import ie.torletec.www.jemser.factory.actionworkflow.ActionWorkflowStrategy;
import ie.torletec.www.jemser.json.JemserActionBean;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless(name = "DroghedaHireOtherRequest")
public class OtherRequest extends AbstractActionWorkflowStrategy implements ActionWorkflowStrategy {
    @EJB
    WebDiaryActionManager webDiaryActionManager;
    
    @Override
    protected void handleSuccessfulActionWorkflow(JemserActionBean action){
        // A null action type or id makes intValue throw a NullPointerException.
        switch (action.getActionType().getId().intValue()) {
            case 1002: {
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
