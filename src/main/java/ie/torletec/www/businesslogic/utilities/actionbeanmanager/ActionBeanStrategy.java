/*
 * Holds a Jackson mapper for turning an action's JSON string into a DocumentBean. mapDocumentBean
 * ignores unknown JSON properties, posts the original JSON through the document resource and
 * stores the returned result back on the action. Parse, mapping and I/O failures are printed, and
 * the bean built so far is returned: an empty DocumentBean if reading failed.
 */
package ie.torletec.www.businesslogic.utilities.actionbeanmanager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.torletec.www.businesslogic.database.entities.Action;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.services.rest.DocumentResource;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;

import java.io.IOException;

public class ActionBeanStrategy {

    private ObjectMapper mapper = new ObjectMapper();

    private DocumentResource documentResource;
    private FacadeManager facadeManager;

    public void handleActionWithDocument(Action action) {
        if (action.getActionTypeId().getId() == 10007L) {
        }
    }

    private DocumentBean mapDocumentBean(Action action) {
        DocumentBean documentBean = new DocumentBean();
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            documentBean = mapper.readValue(action.getJsonString(), DocumentBean.class);
            //Post request to persist the full document
            action.setJsonString(documentResource.postCustomerRequest(action.getJsonString()).getResult());

        } catch (JsonParseException e) {
            // These two catches must come before IOException because both are its subclasses.
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return documentBean;
    }

}
