package ie.torletec.www.jemser.report.webdiary.runschedule.bean;

import java.util.Date;

/**
 * Data carrier with the properties its callers read and write.
 */
public class RunScheduleReportBean {

    private String companyAddress;
    private String companyName;
    private String contact;
    private U_RunScheduleReportBean_contactMobileNumber contactMobileNumber;
    private U_RunScheduleReportBean_contactPhoneNumber contactPhoneNumber;
    private Date dateCreated;
    private String driver;
    private String equipmentDetails;
    private String orderNumber;
    private String priceAgreed;
    private String requestDescription;
    private Integer requestId;
    private U_RunScheduleReportBean_requestType requestType;
    private Date requiredDate;
    private U_RunScheduleReportBean_runCategoryType runCategoryType;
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

    public U_RunScheduleReportBean_contactMobileNumber getContactMobileNumber() {
        return contactMobileNumber;
    }

    public void setContactMobileNumber(U_RunScheduleReportBean_contactMobileNumber contactMobileNumber) {
        this.contactMobileNumber = contactMobileNumber;
    }

    public U_RunScheduleReportBean_contactPhoneNumber getContactPhoneNumber() {
        return contactPhoneNumber;
    }

    public void setContactPhoneNumber(U_RunScheduleReportBean_contactPhoneNumber contactPhoneNumber) {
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

    public U_RunScheduleReportBean_requestType getRequestType() {
        return requestType;
    }

    public void setRequestType(U_RunScheduleReportBean_requestType requestType) {
        this.requestType = requestType;
    }

    public Date getRequiredDate() {
        return requiredDate;
    }

    public void setRequiredDate(Date requiredDate) {
        this.requiredDate = requiredDate;
    }

    public U_RunScheduleReportBean_runCategoryType getRunCategoryType() {
        return runCategoryType;
    }

    public void setRunCategoryType(U_RunScheduleReportBean_runCategoryType runCategoryType) {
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

    public static class U_RunScheduleReportBean_contactMobileNumber {
    }

    public static class U_RunScheduleReportBean_contactPhoneNumber {
    }

    public static class U_RunScheduleReportBean_requestType {
    }

    public static class U_RunScheduleReportBean_runCategoryType {
    }
}
