package ie.torletec.www.jemser.factory.actionworkflow;

import ie.torletec.www.jemser.json.JemserActionBean;

import javax.ejb.Local;

/**
 * Processes the workflow that follows an action of a web diary request.
 */
@Local
public interface ActionWorkflowStrategy {

    void processActionWorkflow(JemserActionBean action);
}
