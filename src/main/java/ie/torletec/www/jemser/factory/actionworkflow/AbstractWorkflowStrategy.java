package ie.torletec.www.jemser.factory.actionworkflow;

import ie.torletec.www.jemser.json.JemserActionBean;

/**
 * Base of the customer workflow strategies, which route each action to the strategy of its
 * request type.
 */
public abstract class AbstractWorkflowStrategy implements ActionWorkflowStrategy {

    @Override
    public abstract void processActionWorkflow(JemserActionBean action);
}
