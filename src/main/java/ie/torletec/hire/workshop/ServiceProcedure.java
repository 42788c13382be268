package ie.torletec.hire.workshop;

import ie.torletec.hire.workshop.data.WsTask;

import java.util.Collection;

/**
 * A service procedure with its tasks, template note text and named meters.
 * 
 *
 */
public interface ServiceProcedure {

    Collection getMyTasks();
    void setMyTasks(Collection values);
    
    String getMyTemplateNoteText();
    void setMyTemplateNoteText(String text);
    
    Collection getMyNamedMeters();
    /**
     * Named meters for a single task, given by that task's id.
     */
    Collection getMyNamedMetersForWsTask(Integer tskId);
    void setMyNamedMeters(Collection values);
    
    /**
     * The task currently selected in this procedure.
     */
    WsTask getSelectedWsTask();
}
