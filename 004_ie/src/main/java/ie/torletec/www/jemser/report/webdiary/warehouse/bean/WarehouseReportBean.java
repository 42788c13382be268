package ie.torletec.www.jemser.report.webdiary.warehouse.bean;

import java.util.Date;

/**
 * Data carrier with the properties its callers read and write.
 */
public class WarehouseReportBean {

    private String acteePerson;
    private U_WarehouseReportBean_actionPriority actionPriority;
    private String actionType;
    private String actorPerson;
    private U_WarehouseReportBean_comment comment;
    private String createdByPerson;
    private String customerName;
    private Date dateCompleted;
    private U_WarehouseReportBean_dateCreated dateCreated;
    private U_WarehouseReportBean_dateScheduled dateScheduled;
    private int id;
    private Integer requestId;
    private U_WarehouseReportBean_requestTypeName requestTypeName;
    private String siteAddress;

    public WarehouseReportBean() {
    }

    public String getActeePerson() {
        return acteePerson;
    }

    public void setActeePerson(String acteePerson) {
        this.acteePerson = acteePerson;
    }

    public U_WarehouseReportBean_actionPriority getActionPriority() {
        return actionPriority;
    }

    public void setActionPriority(U_WarehouseReportBean_actionPriority actionPriority) {
        this.actionPriority = actionPriority;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActorPerson() {
        return actorPerson;
    }

    public void setActorPerson(String actorPerson) {
        this.actorPerson = actorPerson;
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

    public String getSiteAddress() {
        return siteAddress;
    }

    public void setSiteAddress(String siteAddress) {
        this.siteAddress = siteAddress;
    }

    public static class U_WarehouseReportBean_actionPriority {
    }

    public static class U_WarehouseReportBean_comment {
    }

    public static class U_WarehouseReportBean_dateCreated {
    }

    public static class U_WarehouseReportBean_dateScheduled {
    }

    public static class U_WarehouseReportBean_requestTypeName {
    }
}
