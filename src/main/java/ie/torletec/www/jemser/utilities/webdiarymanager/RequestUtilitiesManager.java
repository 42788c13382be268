package ie.torletec.www.jemser.utilities.webdiarymanager;

import ie.torletec.www.jemser.database.entities.Request;
import ie.torletec.www.jemser.database.facade.RequestFacade;
import ie.torletec.www.jemser.json.JemserActionBean;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * Changes to a request that follow from its actions.
 */
@Stateless
public class RequestUtilitiesManager {

    @EJB
    RequestFacade requestFacade;

    /**
     * Copies the comment of the action onto the note of its request; an action without a comment
     * leaves the note as it is.
     */
    public void copyJemserActionBeanDescriptionToRequest(JemserActionBean action) {
        if (action.getRequestId() == null || action.getComment() == null) {
            return;
        }
        Request request = requestFacade.find(action.getRequestId());
        if (request != null) {
            request.setNote(action.getComment());
            requestFacade.editReturningObj(request);
        }
    }
}
