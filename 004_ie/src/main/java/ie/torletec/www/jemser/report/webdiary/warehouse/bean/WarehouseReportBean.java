package ie.torletec.www.jemser.report.webdiary.warehouse.bean;

import java.util.Date;

/**
 * Data carrier with the properties its callers read and write.
 */
public class WarehouseReportBean {

    private U_WarehouseReportBean_comment comment;
    private String createdByPerson;
    private String customerName;
    private Date dateCompleted;
    private U_WarehouseReportBean_dateCreated dateCreated;
    private U_WarehouseReportBean_dateScheduled dateScheduled;
    private int id;
    private Integer requestId;
    private U_WarehouseReportBean_requestTypeName requestTypeName;
    private U_WarehouseReportBean_siteAddress siteAddress;

    public WarehouseReportBean() {
    }

    public U_WarehouseReportBean_comment getComment() {
        return comment;
    }

    public void setComment(U_WarehouseReportBean_comment comment) {
        this.comment = comment;
    }

    public String getCreatedByPerson() {
        return createdByPerson;
    }

    public void setCreatedByPerson(String createdByPerson) {
        this.createdByPerson = createdByPerson;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Date getDateCompleted() {
        return dateCompleted;
    }

    public void setDateCompleted(Date dateCompleted) {
        this.dateCompleted = dateCompleted;
    }

    public U_WarehouseReportBean_dateCreated getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(U_WarehouseReportBean_dateCreated dateCreated) {
        this.dateCreated = dateCreated;
    }

    public U_WarehouseReportBean_dateScheduled getDateScheduled() {
        return dateScheduled;
    }

    public void setDateScheduled(U_WarehouseReportBean_dateScheduled dateScheduled) {
        this.dateScheduled = dateScheduled;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getRequestId() {
        return requestId;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    public U_WarehouseReportBean_requestTypeName getRequestTypeName() {
        return requestTypeName;
    }

    public void setRequestTypeName(U_WarehouseReportBean_requestTypeName requestTypeName) {
        this.requestTypeName = requestTypeName;
    }

    public U_WarehouseReportBean_siteAddress getSiteAddress() {
        return siteAddress;
    }

    public void setSiteAddress(U_WarehouseReportBean_siteAddress siteAddress) {
        this.siteAddress = siteAddress;
    }

    public static class U_WarehouseReportBean_comment {
    }

    public static class U_WarehouseReportBean_dateCreated {
    }

    public static class U_WarehouseReportBean_dateScheduled {
    }

    public static class U_WarehouseReportBean_requestTypeName {
    }

    public static class U_WarehouseReportBean_siteAddress {
    }
}
