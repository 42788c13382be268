/*
 * Converts JemserAction entities into JemserActionBean objects for the API, either from a list the
 * caller supplies or from the actions the action facade finds for a search bean. Every conversion
 * goes through getJemserActionBean, which hands the three person references to PersonBeanFactory
 * and copies the customer name, site address and request type from the action's request. Each list
 * method builds into an instance field that it replaces with a new list at the start of every
 * call, and then returns that list.
 */
package ie.torletec.www.jemser.factory;

import ie.torletec.www.jemser.database.entities.JemserAction;
import ie.torletec.www.jemser.database.facade.JemserActionFacade;
import ie.torletec.www.jemser.json.JemserActionBean;
import ie.torletec.www.jemser.json.WebDiaryRequestSearchBean;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class JemserActionBeanFactory {
    
    List<JemserActionBean> beans = new ArrayList<>();
    
    private JemserActionBean jemserActionBean;
    
    @EJB
    private PersonBeanFactory personBeanFactory;
    
    @EJB
    private JemserActionFacade jemserActionFacade;
    
    private List<JemserActionBean> jemserActionBeans;
              

    /**
     * Convenience method to convert a list of JemserAction objects into a collection of JemserActionBeans
     * @param actions
     * @return 
     */
    public List<JemserActionBean> getJemserActionBeans(List<JemserAction> actions){
        // A new list is made on every call, so a later call never appends to a list returned
        // earlier.
        jemserActionBeans = new ArrayList<>();
        for(JemserAction action : actions){
            // Output order matches the input order, and an empty input list gives an empty result.
            jemserActionBeans.add(getJemserActionBean(action));
        }
        return jemserActionBeans;
    }
    
    /**
     * Converts a JemserAction object into a JemserActionBean object and returns it
     * @param action
     * @return 
     */
    public JemserActionBean getJemserActionBean(JemserAction action){
        jemserActionBean = new JemserActionBean();
        jemserActionBean.setId(action.getId());
        jemserActionBean.setActionType(action.getActionTypeId());
        jemserActionBean.setActionPriority(action.getActionPriorityId());
        jemserActionBean.setSeq(action.getSeq());
        jemserActionBean.setDateCreated(action.getDateCreated());
        jemserActionBean.setDateScheduled(action.getDateScheduled());
        jemserActionBean.setDateCompleted(action.getDateCompleted());
        // createPersonBean returns an empty PersonBean for a null person, so a missing actee,
        // actor or creator becomes an empty bean rather than null.
        jemserActionBean.setActeePersonId(personBeanFactory.createPersonBean(action.getActeePersonId()));
        jemserActionBean.setActorPersonId(personBeanFactory.createPersonBean(action.getActorPersonId()));
        jemserActionBean.setCreatedByPersonId(personBeanFactory.createPersonBean(action.getCreatedByPersonId()));
        // Only the request's id is copied. The request itself must be non-null, because it is also
        // dereferenced below for the customer, address and request type.
        jemserActionBean.setRequestId(action.getRequestId().getId());
        jemserActionBean.setComment(action.getComment());
        jemserActionBean.setSuccess(action.getSuccess());
        //customer and site details for the planning grid
        jemserActionBean.setCustomerName(action.getRequestId().getBusinessEntityId().getName());
        // The site address is optional, and when the request has no address the bean's siteAddress
        // is left unset. The business entity and request type above and below are read without
        // checks, so they must be present.
        if(action.getRequestId().getAddressId() != null){
            jemserActionBean.setSiteAddress(action.getRequestId().getAddressId().getDescription());
        }
        //we also add the request type.
        jemserActionBean.setRequestTypeName(action.getRequestId().getRequestTypeId().getDescription());
        return jemserActionBean;
    }
    
    /**
     * Fetches actions based on variety of criteria for the planning grid.
     * @param webDiaryRequestSearchBean
     * @return 
     */
    public List<JemserActionBean> getJemserActionBeansBySearch(WebDiaryRequestSearchBean webDiaryRequestSearchBean){
        beans = new ArrayList<>();
        // The facade decides which actions match and in what order, and the beans keep that order.
        List<JemserAction> actions = jemserActionFacade.findBySearchBean(webDiaryRequestSearchBean);
        for(JemserAction action : actions){
            beans.add(getJemserActionBean(action));
        }
        return beans;
    }
           
}
