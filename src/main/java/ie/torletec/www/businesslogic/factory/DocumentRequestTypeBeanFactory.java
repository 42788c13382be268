/*
 * Lists every document request type as a DTO holding its id and description. The types are read
 * through the facade manager's facade and collected into a static list that produceBeans replaces
 * on each call.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.database.entities.DocumentRequestType;
import ie.torletec.www.businesslogic.json.DocumentRequestTypeDTO;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;

import java.util.ArrayList;
import java.util.List;

public class DocumentRequestTypeBeanFactory {
    private static List<DocumentRequestTypeDTO> beans = new ArrayList<>();
    /**
     * Obtained once, when the class initialises, and reused by every call.
     */
    private static FacadeManager f = FacadeManagerFactory.getFacadeManager();
    
    public static List<DocumentRequestTypeDTO> produceBeans() {
        // Resetting first keeps a second call from returning the earlier entries followed by a
        // fresh copy.
        beans = new ArrayList<>();
        buildBeans(f.getDocumentRequestTypeFacade().findAll());
        return beans;
    }
    private static void buildBeans(List<DocumentRequestType> documentRequestTypes)
    {
        for (DocumentRequestType documentRequestType : documentRequestTypes) {
            addBeanToList(documentRequestType);
        }
    }
    
    private static void addBeanToList(DocumentRequestType documentRequestType) {
        DocumentRequestTypeDTO bean = new DocumentRequestTypeDTO();
        bean.setId(documentRequestType.getId());
        bean.setDescription(documentRequestType.getDescription());
        
        beans.add(bean);
    }
}
