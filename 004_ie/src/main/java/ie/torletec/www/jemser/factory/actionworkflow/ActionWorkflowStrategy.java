package ie.torletec.www.jemser.factory.actionworkflow;

public interface ActionWorkflowStrategy {
}
