/*
 * Holds one row of the run schedule report: the request and its type, the company and site, a
 * contact with two numbers, the driver, equipment and transport details, the order number, the
 * agreed price and the run category. Every field starts null, since only a no-argument constructor
 * exists, and each is set through its own setter. Apart from the request id and the two dates,
 * every value is text.
 */
package ie.torletec.www.jemser.report.webdiary.runschedule.bean;

import java.util.Date;

/**
 * Data carrier with the properties its callers read and write.
 */
public class RunScheduleReportBean {

    private String companyAddress;
    private String companyName;
    /**
     * The contact name, mobile and phone numbers are three separate strings, with no link to the
     * ContactDetail entities that PersonBean carries.
     */
    private String contact;
    private String contactMobileNumber;
    private String contactPhoneNumber;
    private Date dateCreated;
    /**
     * The driver is a single string, not a PersonBean or an id.
     */
    private String driver;
    private String equipmentDetails;
    private String orderNumber;
    /**
     * The agreed price is a String, so the bean does no arithmetic or currency formatting on it.
     */
    private String priceAgreed;
    private String requestDescription;
    /**
     * This is the only numeric field, and the request is given by id alone.
     */
    private Integer requestId;
    private String requestType;
    /**
     * Like dateCreated, this is a java.util.Date, so any date formatting is left to whatever
     * renders the report.
     */
    private Date requiredDate;
    /**
     * The run category is given as text, not as a RunCategoryBean, so its run time is not carried
     * here.
     */
    private String runCategoryType;
    private String siteAddress;
    private String transportDetails;

    public RunScheduleReportBean() {
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContactMobileNumber() {
        return contactMobileNumber;
    }

    public void setContactMobileNumber(String contactMobileNumber) {
        this.contactMobileNumber = contactMobileNumber;
    }

    public String getContactPhoneNumber() {
        return contactPhoneNumber;
    }

    public void setContactPhoneNumber(String contactPhoneNumber) {
        this.contactPhoneNumber = contactPhoneNumber;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getEquipmentDetails() {
        return equipmentDetails;
    }

    public void setEquipmentDetails(String equipmentDetails) {
        this.equipmentDetails = equipmentDetails;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getPriceAgreed() {
        return priceAgreed;
    }

    public void setPriceAgreed(String priceAgreed) {
        this.priceAgreed = priceAgreed;
    }

    public String getRequestDescription() {
        return requestDescription;
    }

    public void setRequestDescription(String requestDescription) {
        this.requestDescription = requestDescription;
    }

    public Integer getRequestId() {
        return requestId;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public Date getRequiredDate() {
        return requiredDate;
    }

    public void setRequiredDate(Date requiredDate) {
        this.requiredDate = requiredDate;
    }

    public String getRunCategoryType() {
        return runCategoryType;
    }

    public void setRunCategoryType(String runCategoryType) {
        this.runCategoryType = runCategoryType;
    }

    public String getSiteAddress() {
        return siteAddress;
    }

    public void setSiteAddress(String siteAddress) {
        this.siteAddress = siteAddress;
    }

    public String getTransportDetails() {
        return transportDetails;
    }

    public void setTransportDetails(String transportDetails) {
        this.transportDetails = transportDetails;
    }
}
