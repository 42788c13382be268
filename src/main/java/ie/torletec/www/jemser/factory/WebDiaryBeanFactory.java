/*
 * Builds WebDiaryBean objects for the diary portal, one for each request, either for every request
 * or for the requests the request facade finds for a search bean. buildWebDiaryBean copies the
 * request's own fields. It fills company and site address through two plain factories it creates
 * itself, and takes extension details and run category from the first entry of each mapping
 * collection. Actions come from JemserActionBeanFactory in ascending id order, and contact and
 * employee from PersonBeanFactory. The driver is then worked out from those actions, so it depends
 * on setActions having run first. Search results are finally filtered by the search's driver id.
 */
package ie.torletec.www.jemser.factory;

import ie.torletec.www.jemser.database.entities.JemserAction;
import ie.torletec.www.jemser.database.entities.Person;
import ie.torletec.www.jemser.database.entities.Request;
import ie.torletec.www.jemser.database.entities.RequestToRequestDiaryExtensionMap;
import ie.torletec.www.jemser.database.entities.RequestToRunCategoryMap;
import ie.torletec.www.jemser.database.entities.RequestType;
import ie.torletec.www.jemser.database.entities.RunCategory;
import ie.torletec.www.jemser.database.facade.BusinessEntityFacade;
import ie.torletec.www.jemser.database.facade.PersonFacade;
import ie.torletec.www.jemser.database.facade.RequestFacade;
import ie.torletec.www.jemser.database.facade.RequestTypeFacade;
import ie.torletec.www.jemser.database.facade.RunCategoryFacade;
import ie.torletec.www.jemser.json.BusinessEntityBean;
import ie.torletec.www.jemser.json.JemserActionBean;
import ie.torletec.www.jemser.json.PersonBean;
import ie.torletec.www.jemser.json.RunCategoryBean;
import ie.torletec.www.jemser.json.SiteAddressBean;
import ie.torletec.www.jemser.json.WebDiaryBean;
import ie.torletec.www.jemser.json.WebDiaryRequestSearchBean;
import ie.torletec.www.jemser.utilities.definitions.ActionTypeDefinitions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class WebDiaryBeanFactory {

    /**
     * Holds the result of the most recent list call. Each public list method replaces it with a
     * new list before filling it.
     */
    List<WebDiaryBean> beans = new ArrayList<>();
        
    @EJB
    private BusinessEntityFacade businessEntityFacade;
    
    @EJB
    private RunCategoryFacade runCategoryFacade;
    
    @EJB
    private RequestTypeFacade requestTypeFacade;
    
    @EJB
    private PersonFacade personFacade;
    
    @EJB
    private PersonBeanFactory personBeanFactory;
    
    @EJB
    private RequestFacade requestFacade;
    
    @EJB
    private JemserActionBeanFactory jemserActionBeanFactory;
    
    /**
     * This factory and the site address factory are not injected; the constructor creates them as
     * plain objects.
     */
    private BusinessEntityBeanFactory businessEntityBeanFactory;
    
    private SiteAddressBeanFactory siteAddressBeanFactory;
        
    public WebDiaryBeanFactory(){
        businessEntityBeanFactory = new BusinessEntityBeanFactory();
        siteAddressBeanFactory = new SiteAddressBeanFactory();
    }
    
    /**
     * Builds list of beans for the portal from the requests table.
     * Provides all requests.
     * 
     * @return 
     */
    public List<WebDiaryBean> getAllWebDiaryBeans(){
        // The field is reset here because buildRealBeans appends into it rather than returning its
        // own list.
        beans = new ArrayList<>();
        buildRealBeans();
        return beans;
    }
    
    private void buildBeans(){
        buildTestBean();
    }
    
    //utility bean for creation process and display
    private void buildTestBean(){
        WebDiaryBean bean = new WebDiaryBean();
        bean.setRequestId(1);
        bean.setCreationDate(new Date());
        bean.setRequiredDate(new Date());
        bean.setRequestType(getTestRequestType());
        bean.setCompany(getTestBusinessEntity());
        bean.setAddress(getTestSiteAddressBean(bean.getCompany().getId()));
        bean.setEquipementDetails("A HAMMER 10x6");
        bean.setLegacyCustomerCode("FAKE123");
        bean.setOrderNumber("PO = 123456");
        bean.setPriceAgreed("150.00 per unit");
        bean.setTransportDetails("50c per mile");
        bean.setRunCategory(getTestRunCategory());
        bean.setActions(getTestActions());
        bean.setContact(getTestContact());
        bean.setEmployee(getTestEmployee());
        bean.setDriver(getTestDriver());
        beans.add(bean);
    }
    
    private RequestType getTestRequestType(){
        List<RequestType> beans = requestTypeFacade.findAll();
        return beans.get(0);
    }
    
    private RunCategoryBean getTestRunCategory(){
        List<RunCategory> beans = runCategoryFacade.findAll();
        RunCategory run = beans.get(0);
        return new RunCategoryBean(run.getId(),run.getDescription(),run.getRunTime());
    }
    
    private BusinessEntityBean getTestBusinessEntity(){
        List<BusinessEntityBean> beans = new ArrayList<>();
        beans = businessEntityFacade.getBusinessEntityBeans();
        return beans.get(0);
    }
    
    private SiteAddressBean getTestSiteAddressBean(Integer id){
        List<SiteAddressBean> beans = new ArrayList<>();
        beans = businessEntityFacade.getSiteAddressBeans(id);
        return beans.get(0);
    }
    
    private List<JemserActionBean> getTestActions(){
        return new ArrayList<>();
    }
    
    
    private PersonBean getTestContact(){
        Person person = personFacade.find(12);
        return personBeanFactory.createPersonBean(person);
    }
    
    private PersonBean getTestEmployee(){
        Person person = personFacade.find(12);
        return personBeanFactory.createPersonBean(person);
    }
    
    private PersonBean getTestDriver(){
        Person person = personFacade.find(13);
        return personBeanFactory.createPersonBean(person);
    }
    
    /**
     * Populates WebDiaryBeans from all existing requests.
     */
    private void buildRealBeans(){
        // Every request the facade returns gives exactly one bean, in the facade's order.
        List<Request> requests = requestFacade.findAll();
        for(Request request : requests){
            beans.add(buildWebDiaryBean(request));
        } 
    }

    /**
     * Utility method to fully construct a WebDiaryBean from a request.
     * @param request
     * @return 
     */
    public WebDiaryBean buildWebDiaryBean(Request request){
        WebDiaryBean bean = new WebDiaryBean();
        bean.setRequestId(request.getId());
        bean.setCreationDate(request.getCreationDate());
        bean.setRequiredDate(request.getRequiredDate());
        bean.setRequestType(request.getRequestTypeId());
        bean.setRequestStatus(request.getRequestStatusId());
        // The company bean's address is the description of the first address mapped with category
        // id 1, or an empty string when there is none.
        bean.setCompany(businessEntityBeanFactory.getBusinessEntityBean(request.getBusinessEntityId()));
        bean.setAddress(siteAddressBeanFactory.getSiteAddressBean(request.getAddressId()));
        assignWebDiaryExtensionDetails(bean,request);// setting run category, transport, price, PO, account
        // Actions must be set before assignWebDiaryDriver below, because that method reads the
        // driver from them.
        bean.setActions(getActions(request));
        // A request with no contact or creator person yields an empty PersonBean, not null.
        bean.setContact(personBeanFactory.createPersonBean(request.getPersonId()));
        bean.setEmployee(personBeanFactory.createPersonBean(request.getCreatedByPersonId()));
        bean.setDepot(request.getDepot());
        assignWebDiaryDriver(bean);
        // The provider is left unset when the request has no responder business entity.
        if(request.getResponderBusinessEntityId() != null){
            bean.setProvider(businessEntityBeanFactory.getBusinessEntityBean(request.getResponderBusinessEntityId()));
        }
        bean.setDescription(request.getNote());
        return bean;
    }

    /**
     * Builds the table details for each WebDiaryBean for the extension tables.
     * @param bean
     * @param request 
     */
    private void assignWebDiaryExtensionDetails(WebDiaryBean bean, Request request){
        //uses the first map entry of each collection; assumes neither is empty.
        RequestToRequestDiaryExtensionMap map = (RequestToRequestDiaryExtensionMap)((List)request.getRequestToRequestDiaryExtensionMapCollection()).get(0);
        RequestToRunCategoryMap runMap = (RequestToRunCategoryMap)((List)request.getRequestToRunCategoryMapCollection()).get(0);
        // Each extension value is read through the extension entity of the first diary-extension
        // map.
        bean.setEquipementDetails(map.getRequestDiaryExtensionId().getEquipmentDetails());
        bean.setLegacyCustomerCode(map.getRequestDiaryExtensionId().getAccountCode());
        bean.setOrderNumber(map.getRequestDiaryExtensionId().getOrderNumber());
        bean.setPriceAgreed(map.getRequestDiaryExtensionId().getPriceAgreed());
        bean.setTransportDetails(map.getRequestDiaryExtensionId().getTransportDetails());
        // The run category bean copies the id, description and run time of the first run category
        // map's category.
        bean.setRunCategory(new RunCategoryBean(runMap.getRunCategoryId().getId(),
                                runMap.getRunCategoryId().getDescription(), runMap.getRunCategoryId().getRunTime()));
    }
    
    /**
     * Assigns the latest driver who is attempting to provide that service to a bean so it can be rendered on the web.
     * @param bean 
     */
    private void assignWebDiaryDriver(WebDiaryBean bean){
        //first we copy the actions so the bean's own list is left unsorted.
        //then we sort into descending order of id to get the latest.
        List<JemserActionBean> actions = new ArrayList<>(bean.getActions());
        // Sorts by descending id; for example, ids 3, 7 and 5 become 7, 5 and 3, and equal ids
        // compare as 0. Only the copy is reordered, so the bean's action list keeps the ascending
        // order that getActions gave it.
        Collections.sort(actions,new Comparator(){
            @Override
            public int compare(Object o1, Object o2) {
                JemserActionBean a = (JemserActionBean)o1;
                JemserActionBean b = (JemserActionBean)o2;
                if(a.getId() < b.getId()){
                    return 1;
                }else if(a.getId() > b.getId()){
                    return -1;
                }else{
                    return 0;
                }
            }
        });
        //now we find if a driver is assigned - the first open driver action (type 1000 or 1001)
        //found working down the list is taken as the correct driver action.
        //e.g. if two driver actions, one assigned after the other, we will select the last one only.
        for(JemserActionBean action : actions){
            // Walking from the newest action, for example id 7 (a completed delivery), id 5 (an
            // open collection) and id 3 (an open delivery), id 7 is skipped as completed and the
            // actor of id 5 becomes the driver. If no open delivery or collection exists,
            // setDriver is never called.
            if((action.getActionType().getId().longValue() == ActionTypeDefinitions.DELIVERY || action.getActionType().getId().longValue() == ActionTypeDefinitions.COLLECTION)
                        && action.getDateCompleted() == null){
                    bean.setDriver(action.getActorPersonId());
                    break;
            }
        }
    }
    
    /**
     * Builds collection of actions for a request utilising the jemser action factory.
     * @param request
     * @return 
     */
    private List<JemserActionBean> getActions(Request request){
        // The request's own action collection is sorted in place, and the cast assumes it is a
        // List.
        List<JemserAction> actions = (List)request.getJemserActionCollection();
        // Sorts by ascending id; for example, ids 7, 3 and 5 become 3, 5 and 7, so the action
        // beans come out oldest first.
        Collections.sort(actions, new Comparator(){
            @Override
            public int compare(Object o1, Object o2) {
                JemserAction a = (JemserAction)o1;
                JemserAction b = (JemserAction)o2;
                if(a.getId() > b.getId()){
                    return 1;
                }else if(a.getId() < b.getId()){
                    return -1;
                }else{
                    return 0;
                }
            }
        });
        return jemserActionBeanFactory.getJemserActionBeans(actions);
    }
    
    /**
     * Fetches a list of WebDiaryBeans based on a variety of search criteria
     * @param webDiaryRequestSearchBean
     * @return 
     */
    public List<WebDiaryBean> getWebDiaryBeans(WebDiaryRequestSearchBean webDiaryRequestSearchBean){
        beans = new ArrayList<>();
        // The facade applies the search criteria to requests; driver filtering happens afterwards,
        // because the driver only exists once each bean is built.
        List<Request> requests = requestFacade.findBySearchBean(webDiaryRequestSearchBean);
        for(Request request : requests){
            beans.add(buildWebDiaryBean(request));
        } 
        // Removes non-matching beans from the list in place, before the list is returned.
        filterWebDiaryBeanByDriverIfNecessary(webDiaryRequestSearchBean.getDriverId(), beans);
        return beans;
    }
            
    private void filterWebDiaryBeanByDriverIfNecessary(Integer driverId,List<WebDiaryBean> beans){
        // A driver id that is null or 0 means no driver filter, and the list is left untouched.
        if(beans.isEmpty() || driverId == null || driverId == 0){
            return;
        }
        Iterator beanIterator = beans.iterator();
        while(beanIterator.hasNext()){
            WebDiaryBean bean = (WebDiaryBean)beanIterator.next();
            // Keeps only beans whose driver id equals driverId. With driverId 13, a bean whose
            // driver id is 12 is removed, and so is a bean with no driver.
            if(bean.getDriver() == null || !bean.getDriver().getId().equals(driverId)){
                beanIterator.remove();
            }
        }
    }  
    
    private void filterWebDiaryBeanByDepotIfNecessary(Integer depotId,List<WebDiaryBean> beans){
        if(beans.isEmpty() || depotId == null || depotId == 0){
            return;
        }
        Iterator beanIterator = beans.iterator();
        while(beanIterator.hasNext()){
            WebDiaryBean bean = (WebDiaryBean)beanIterator.next();
            if(bean.getDepot() == null || !bean.getDepot().equals(depotId)){
                beanIterator.remove();
            }
        }
    }
}
