/*
 * Holds one diary request as it travels to and from JSON through Jackson, and it carries only
 * fields with plain getters and setters. The factories read two of its parts: the company (id,
 * name and address) and the contact (id, name and contact details).
 */
package ie.torletec.www.jemser.json;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import ie.torletec.www.businesslogic.json.utils.CustomJodaTimeDateDeserializer;
import ie.torletec.www.businesslogic.json.utils.CustomJodaTimeDateSerializer;
import ie.torletec.www.jemser.database.entities.RequestStatus;
import ie.torletec.www.jemser.database.entities.RequestType;

import java.util.Date;
import java.util.List;

public class WebDiaryBean {
    
    
    /**
     * Integer rather than int, so a request that has not been stored can leave it null.
     */
    private Integer           	requestId;
    private RequestType 	requestType;
    private RequestStatus	requestStatus;
    private RunCategoryBean       runCategory;
    
    /**
     * Both dates go through the custom serializer and deserializer pair in both directions, so
     * their JSON form is the one those classes define and not Jackson's default for Date.
     */
    @JsonDeserialize(using = CustomJodaTimeDateDeserializer.class)
    @JsonSerialize(using = CustomJodaTimeDateSerializer.class)
    private Date creationDate;
    
    @JsonDeserialize(using = CustomJodaTimeDateDeserializer.class)
    @JsonSerialize(using = CustomJodaTimeDateSerializer.class)
    private Date requiredDate;
    private PersonBean employee;
    /**
     * PersonFactory builds a person only when this is non-null and has a non-empty name, and it
     * matches stored people by this bean's id.
     */
    private PersonBean contact;

    private PersonBean driver;

    /**
     * BusinessEntityFactory treats id 0 here as a new company and reads the name and address text
     * from it.
     */
    private BusinessEntityBean company;
    private String legacyCustomerCode;

    private SiteAddressBean address;
    private String orderNumber;
    /**
     * Jackson derives the JSON property name from the accessor names, so renaming this spelling
     * changes the key that clients must send.
     */
    private String equipementDetails;
    private String priceAgreed;
    private String transportDetails;
    /**
     * Has no default value, so it stays null when the JSON leaves it out.
     */
    private List<JemserActionBean> actions;
    private String description;

    private BusinessEntityBean provider;
    /**
     * A plain Integer with no substitute value; only the search bean maps a missing depot to 1.
     */
    private Integer depot;

    public Integer getRequestId() {
        return requestId;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public RunCategoryBean getRunCategory() {
	return runCategory;
    }

    public void setRunCategory(RunCategoryBean runCategory) {
	this.runCategory = runCategory;
    }

    public Date getCreationDate() {
	return creationDate;
    }

    public void setCreationDate(Date creationDate) {
	this.creationDate = creationDate;
    }

    public Date getRequiredDate() {
	return requiredDate;
    }

    public void setRequiredDate(Date requiredDate) {
	this.requiredDate = requiredDate;
    }

    public PersonBean getEmployee() {
	return employee;
    }

    public void setEmployee(PersonBean employee) {
	this.employee = employee;
    }

    /**
     * Null when the JSON carried no contact, and PersonFactory checks for that before reading it.
     */
    public PersonBean getContact() {
        return contact;
    }

    public void setContact(PersonBean contact) {
        this.contact = contact;
    }

    /**
     * Null when the JSON carried no company; the entity factory then only builds the
     * primary-company relationship.
     */
    public BusinessEntityBean getCompany() {
        return company;
    }

    public void setCompany(BusinessEntityBean company) {
        this.company = company;
    }

    public String getLegacyCustomerCode() {
        return legacyCustomerCode;
    }

    public void setLegacyCustomerCode(String legacyCustomerCode) {
        this.legacyCustomerCode = legacyCustomerCode;
    }

    public SiteAddressBean getAddress() {
        return address;
    }

    public void setAddress(SiteAddressBean address) {
        this.address = address;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getEquipementDetails() {
        return equipementDetails;
    }

    public void setEquipementDetails(String equipementDetails) {
        this.equipementDetails = equipementDetails;
    }

    public String getPriceAgreed() {
        return priceAgreed;
    }

    public void setPriceAgreed(String priceAgreed) {
        this.priceAgreed = priceAgreed;
    }

    public String getTransportDetails() {
        return transportDetails;
    }

    public void setTransportDetails(String transportDetails) {
        this.transportDetails = transportDetails;
    }

    public List<JemserActionBean> getActions() {
        return actions;
    }

    public void setActions(List<JemserActionBean> actions) {
        this.actions = actions;
    }

    public PersonBean getDriver() {
        return driver;
    }

    public void setDriver(PersonBean driver) {
        this.driver = driver;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(RequestStatus requestStatus) {
        this.requestStatus = requestStatus;
    }

    public BusinessEntityBean getProvider() {
        return provider;
    }

    public void setProvider(BusinessEntityBean provider) {
        this.provider = provider;
    }

    public Integer getDepot() {
        return depot;
    }

    public void setDepot(Integer depot) {
        this.depot = depot;
    }
    
}
