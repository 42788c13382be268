/*
 * Turns the address in a web diary bean into an Address linked to a business entity, and returns
 * null when there is no address text. buildAddress stores the entity in a field, and the private
 * helpers read and grow that entity's map collection through it, so buildAddress must run first. A
 * map is found by address id or appended as a new one. A new map is filled in as an active-flagged
 * site address, while an existing map has only its address description and name overwritten.
 */
package ie.torletec.www.jemser.factory.address;

import ie.torletec.www.jemser.database.entities.Address;
import ie.torletec.www.jemser.database.entities.BusinessEntity;
import ie.torletec.www.jemser.database.entities.BusinessEntityToAddressMap;
import ie.torletec.www.jemser.database.facade.AddressFacade;
import ie.torletec.www.jemser.json.WebDiaryBean;
import ie.torletec.www.jemser.utilities.definitions.AddressCategoryDefinitions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class AddressFactory {

    @EJB
    private AddressFacade addressFacade;

    /**
     * Set at the start of each buildAddress call and read by every helper below.
     */
    private BusinessEntity businessEntity;

    public Address buildAddress(BusinessEntity businessEntity, WebDiaryBean webDiaryBean) {
        this.businessEntity = businessEntity;

        // Returns null when the address is missing or its text is null or empty, so the entity's
        // collection is left unchanged in those cases.
        if (webDiaryBean.getAddress() == null
                || (webDiaryBean.getAddress() != null
                && (webDiaryBean.getAddress().getAddress() == null
                || webDiaryBean.getAddress().getAddress().isEmpty()))) {
            return null;
        }

        return buildBusinessEntityToAddressMap(webDiaryBean).getAddressId();
    }

    private BusinessEntityToAddressMap buildBusinessEntityToAddressMap(WebDiaryBean webDiaryBean) {
        BusinessEntityToAddressMap addressMap = getAddressMap(webDiaryBean);

        // A map with a null or 0 id is treated as new. This covers maps just appended by
        // getAddressMap.
        if (addressMap.getId() == null || addressMap.getId() == 0) {
            addressMap.setBusinessEntityId(this.businessEntity);
            addressMap.setAddressCategoryId(AddressCategoryDefinitions.SITEADDRESS);
            addressMap.setAddressId(new Address(webDiaryBean.getAddress().getAddress(), webDiaryBean.getAddress().getName(), 0));
            addressMap.setActive(webDiaryBean.getAddress().isActive());
        } else {
            addressMap.getAddressId().setDescription(webDiaryBean.getAddress().getAddress());
            addressMap.getAddressId().setName(webDiaryBean.getAddress().getName());
        }

        return addressMap;
    }

    private BusinessEntityToAddressMap getAddressMap(WebDiaryBean webDiaryBean) {
        // An entity with no maps gets a fresh one, whatever address id the bean carries.
        if (getBusinessEntityToAddressMapCollection().isEmpty()) {
            getBusinessEntityToAddressMapCollection().add(new BusinessEntityToAddressMap());
            return getBusinessEntityToAddressMapCollection().get(0);
        }

        // For example, take an entity whose only map points to address 5. A bean with address id 5
        // reuses that map. A bean with id 7 or a null id matches nothing, so a second map is
        // appended.
        for (BusinessEntityToAddressMap businessEntityToAddressMap : getBusinessEntityToAddressMapCollection()) {
            if (webDiaryBean.getAddress().getId() != null
                    && Objects.equals(businessEntityToAddressMap.getAddressId().getId(), webDiaryBean.getAddress().getId())) {
                return businessEntityToAddressMap;
            }
        }

        BusinessEntityToAddressMap newBusinessEntityToAddressMap = new BusinessEntityToAddressMap();
        getBusinessEntityToAddressMapCollection().add(newBusinessEntityToAddressMap);

        return newBusinessEntityToAddressMap;
    }

    private List<BusinessEntityToAddressMap> getBusinessEntityToAddressMapCollection() {
        // A null collection is replaced with an empty list, so the callers can add to it directly.
        if (this.businessEntity.getBusinessEntityToAddressMapCollection() == null) {
            this.businessEntity.setBusinessEntityToAddressMapCollection(new ArrayList<>());
        }

        return (List) this.businessEntity.getBusinessEntityToAddressMapCollection();
    }

}
