/*
 * Creates or updates a Request from a WebDiaryBean, and deletes requests that have no actions.
 * createOrUpdate loads the existing request by id or starts a new one. It then fills the business
 * entity, site address and contact through the injected factories, copies the scalar fields, and
 * attaches a run-category map and a diary-extension map. Finally it saves everything through
 * RequestFacade. The business entity has to be built first because the address and person
 * factories both take it as input.
 */
package ie.torletec.www.jemser.factory;

import ie.torletec.www.jemser.database.entities.Address;
import ie.torletec.www.jemser.database.entities.BusinessEntity;
import ie.torletec.www.jemser.database.entities.Person;
import ie.torletec.www.jemser.database.entities.Request;
import ie.torletec.www.jemser.database.entities.RequestDiaryExtension;
import ie.torletec.www.jemser.database.entities.RequestToRequestDiaryExtensionMap;
import ie.torletec.www.jemser.database.entities.RequestToRunCategoryMap;
import ie.torletec.www.jemser.database.facade.AddressFacade;
import ie.torletec.www.jemser.database.facade.PersonFacade;
import ie.torletec.www.jemser.database.facade.RequestFacade;
import ie.torletec.www.jemser.database.facade.RunCategoryFacade;
import ie.torletec.www.jemser.factory.address.AddressFactory;
import ie.torletec.www.jemser.factory.businessentity.BusinessEntityFactory;
import ie.torletec.www.jemser.factory.person.PersonFactory;
import ie.torletec.www.jemser.json.WebDiaryBean;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class WebDiaryRequestManager {


    @EJB
    private RequestFacade requestFacade;
    @EJB
    private AddressFacade addressFacade;
    @EJB
    private PersonFacade personFacade;
    @EJB
    private RunCategoryFacade runCategoryFacade;
    @EJB
    private BusinessEntityFactory businessEntityFactory;
    @EJB
    private AddressFactory addressFactory;
    @EJB
    private PersonFactory personFactory;

    /**
     * Returns whatever requestFacade.editReturningObj gives back, so one call covers both the
     * insert and the update path.
     */
    public Request createOrUpdate(WebDiaryBean webDiaryBean) {

        // A lookup miss yields a fresh Request, which is then filled exactly like an existing one;
        // the fields below overwrite stored values rather than merging with them.
        Request request = requestFacade.find(webDiaryBean.getRequestId());
        if (request == null) {
            request = new Request();
        }
        // This must come before the address and contact steps, since both factories are given this
        // entity.
        BusinessEntity businessEntity = businessEntityFactory.buildBusinessEntity(webDiaryBean);
        request.setBusinessEntityId(businessEntity);
        Address siteAddress = addressFactory.buildAddress(businessEntity, webDiaryBean);
        request.setAddressId(siteAddress);
        Person contact = personFactory.buildPerson(businessEntity, webDiaryBean);
        request.setPersonId(contact);


        // getEmployee() and its id are read without a null check, so the bean must always carry an
        // employee.
        request.setCreatedByPersonId(personFacade.find(webDiaryBean.getEmployee().getId()));
        request.setCreationDate(webDiaryBean.getCreationDate());
        request.setNote(webDiaryBean.getDescription());
        request.setRequestStatusId(webDiaryBean.getRequestStatus());
        request.setRequestTypeId(webDiaryBean.getRequestType());
        request.setRequiredDate(webDiaryBean.getRequiredDate());
        request.setDepot(webDiaryBean.getDepot());

        // Both helpers run after the main fields are set and before the save, so the maps they
        // attach are included in the edit.
        assignRunCategory(webDiaryBean, request);
        assignWebDiaryExtension(webDiaryBean, request);

        // We only update the responsible provider if the provider sent is not null.
        if (webDiaryBean.getProvider() != null){
            // A temporary bean carries only the provider as its company, so the same
            // business-entity factory can build the responder from it. When no provider is sent,
            // the responder already on the request is kept.
            WebDiaryBean mockWebDiaryBean = new WebDiaryBean();
            mockWebDiaryBean.setCompany(webDiaryBean.getProvider());
            request.setResponderBusinessEntityId(businessEntityFactory.buildBusinessEntity(mockWebDiaryBean));
        }

        return requestFacade.editReturningObj(request);

    }

    /**
     * Keeps exactly one run-category link per request by reusing the first map, or by creating and
     * attaching a new one. The stored collection must be a List for the cast to succeed.
     */
    private void assignRunCategory(WebDiaryBean bean, Request request) {
        List<RequestToRunCategoryMap> maps = (List<RequestToRunCategoryMap>) request.getRequestToRunCategoryMapCollection();
        RequestToRunCategoryMap requestToRunCategoryMap;
        // Only the first element is updated; any further maps in the collection are left as they
        // are.
        if (maps != null && !maps.isEmpty()) {
            requestToRunCategoryMap = maps.get(0);
        } else {
            maps = new ArrayList<>();
            requestToRunCategoryMap = new RequestToRunCategoryMap();
            requestToRunCategoryMap.setRequestId(request);
            maps.add(requestToRunCategoryMap);
            request.setRequestToRunCategoryMapCollection(maps);
        }
        // getRunCategory() is dereferenced without a check, so a bean with no run category cannot
        // be saved through createOrUpdate.
        requestToRunCategoryMap.setRunCategoryId(runCategoryFacade.find(bean.getRunCategory().getId()));
    }

    /**
     * Same reuse-or-create pattern as assignRunCategory, applied to the single diary-extension
     * link and its extension entity.
     */
    private void assignWebDiaryExtension(WebDiaryBean bean, Request request) {
        List<RequestToRequestDiaryExtensionMap> maps = (List<RequestToRequestDiaryExtensionMap>) request.getRequestToRequestDiaryExtensionMapCollection();
        RequestToRequestDiaryExtensionMap requestToRequestDiaryExtensionMap;
        if (maps != null && !maps.isEmpty()) {
            requestToRequestDiaryExtensionMap = maps.get(0);
        } else {
            maps = new ArrayList<>();
            requestToRequestDiaryExtensionMap = new RequestToRequestDiaryExtensionMap();
            requestToRequestDiaryExtensionMap.setRequestId(request);
            // A new extension is created only together with a new map. An existing map keeps its
            // extension object, and that object is edited in place.
            requestToRequestDiaryExtensionMap.setRequestDiaryExtensionId(new RequestDiaryExtension());
            maps.add(requestToRequestDiaryExtensionMap);
            request.setRequestToRequestDiaryExtensionMapCollection(maps);
        }

        // All five fields are overwritten each time, so a null in the bean clears the stored
        // value.
        requestToRequestDiaryExtensionMap.getRequestDiaryExtensionId().setAccountCode(bean.getLegacyCustomerCode());
        requestToRequestDiaryExtensionMap.getRequestDiaryExtensionId().setEquipmentDetails(bean.getEquipementDetails());
        requestToRequestDiaryExtensionMap.getRequestDiaryExtensionId().setOrderNumber(bean.getOrderNumber());
        requestToRequestDiaryExtensionMap.getRequestDiaryExtensionId().setPriceAgreed(bean.getPriceAgreed());
        requestToRequestDiaryExtensionMap.getRequestDiaryExtensionId().setTransportDetails(bean.getTransportDetails());

    }

    /**
     * Does nothing when the id matches no request. A request is removed only when its action
     * collection is null or empty.
     */
    public void deleteRequest(Integer requestId) {
        Request request = requestFacade.find(requestId);
        if (request != null) {
            // A request that has actions is left untouched, and the caller gets no signal, since
            // the method returns void.
            if (request.getJemserActionCollection() != null && !request.getJemserActionCollection().isEmpty()) {
                return;
            } else {
                requestFacade.remove(request);
            }
        }

    }

    /**
     * Resolves the bean's contact to a stored Person, or returns null when there is nothing to
     * look up.
     */
    private Person handleCreatingBusinessEntityContact(BusinessEntity businessEntity, WebDiaryBean webDiaryBean) {
        Person contact = null;
        // An id of 0 counts as no contact: a bean with contact id 0 returns null without querying
        // personFacade.
        if (webDiaryBean.getContact() != null && webDiaryBean.getContact().getId() != null && webDiaryBean.getContact().getId() != 0) {
            contact = personFacade.find(webDiaryBean.getContact().getId());
        }
        return contact;
    }
}
