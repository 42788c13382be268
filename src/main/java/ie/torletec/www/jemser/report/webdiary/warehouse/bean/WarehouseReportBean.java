/*
 * Holds one row of the warehouse report. Its fields match those of JemserActionBean one for one,
 * except that seq and success are absent. The three people, the priority and the type are plain
 * strings here instead of PersonBean and entity objects. Only the two ids and the three dates keep
 * non-text types, and every field starts null.
 */
package ie.torletec.www.jemser.report.webdiary.warehouse.bean;

import java.util.Date;

/**
 * Data carrier with the properties its callers read and write.
 */
public class WarehouseReportBean {

    /**
     * The person fields drop the Id suffix used in JemserActionBean, and each is a single string
     * rather than a PersonBean.
     */
    private String acteePerson;
    /**
     * Priority and type are strings here, whereas JemserActionBean holds ActionPriority and
     * ActionType entities.
     */
    private String actionPriority;
    private String actionType;
    private String actorPerson;
    private String comment;
    private String createdByPerson;
    private String customerName;
    /**
     * The three dates stay java.util.Date, the same type as in JemserActionBean.
     */
    private Date dateCompleted;
    private Date dateCreated;
    private Date dateScheduled;
    /**
     * id and requestId are Integer wrappers and stay null until set.
     */
    private Integer id;
    private Integer requestId;
    private String requestTypeName;
    /**
     * The site address is a single string, unlike SiteAddressBean, which splits the name, the
     * address text and the active flag.
     */
    private String siteAddress;

    public WarehouseReportBean() {
    }

    public String getActeePerson() {
        return acteePerson;
    }

    public void setActeePerson(String acteePerson) {
        this.acteePerson = acteePerson;
    }

    public String getActionPriority() {
        return actionPriority;
    }

    public void setActionPriority(String actionPriority) {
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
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

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public Date getDateScheduled() {
        return dateScheduled;
    }

    public void setDateScheduled(Date dateScheduled) {
        this.dateScheduled = dateScheduled;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getRequestId() {
        return requestId;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    public String getRequestTypeName() {
        return requestTypeName;
    }

    public void setRequestTypeName(String requestTypeName) {
        this.requestTypeName = requestTypeName;
    }

    public String getSiteAddress() {
        return siteAddress;
    }

    public void setSiteAddress(String siteAddress) {
        this.siteAddress = siteAddress;
    }
}
