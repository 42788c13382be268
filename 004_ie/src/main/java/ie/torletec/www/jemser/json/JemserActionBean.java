package ie.torletec.www.jemser.json;

import ie.torletec.www.jemser.database.entities.Person;
import java.util.Date;

/**
 * Data carrier with the properties its callers read and write.
 */
public class JemserActionBean {

    private Person acteePersonId;
    private U_JemserAction_actionPriorityId actionPriority;
    private U_JemserAction_actionTypeId actionType;
    private Person actorPersonId;
    private U_JemserAction_comment comment;
    private PersonBean createdByPersonId;
    private String customerName;
    private Date dateCompleted;
    private U_JemserAction_dateCreated dateCreated;
    private U_JemserAction_dateScheduled dateScheduled;
    private int id;
    private Integer requestId;
    private U_WarehouseReportBean_requestTypeName requestTypeName;
    private U_JemserAction_seq seq;
    private U_WarehouseReportBean_siteAddress siteAddress;
    private boolean success;

    public JemserActionBean() {
    }

    public Person getActeePersonId() {
        return acteePersonId;
    }

    public void setActeePersonId(Person acteePersonId) {
        this.acteePersonId = acteePersonId;
    }

    public U_JemserAction_actionPriorityId getActionPriority() {
        return actionPriority;
    }

    public void setActionPriority(U_JemserAction_actionPriorityId actionPriority) {
        this.actionPriority = actionPriority;
    }

    public U_JemserAction_actionTypeId getActionType() {
        return actionType;
    }

    public void setActionType(U_JemserAction_actionTypeId actionType) {
        this.actionType = actionType;
    }

    public Person getActorPersonId() {
        return actorPersonId;
    }

    public void setActorPersonId(Person actorPersonId) {
        this.actorPersonId = actorPersonId;
    }

    public U_JemserAction_comment getComment() {
        return comment;
    }

    public void setComment(U_JemserAction_comment comment) {
        this.comment = comment;
    }

    public PersonBean getCreatedByPersonId() {
        return createdByPersonId;
    }

    public void setCreatedByPersonId(PersonBean createdByPersonId) {
        this.createdByPersonId = createdByPersonId;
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

    public U_JemserAction_dateCreated getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(U_JemserAction_dateCreated dateCreated) {
        this.dateCreated = dateCreated;
    }

    public U_JemserAction_dateScheduled getDateScheduled() {
        return dateScheduled;
    }

    public void setDateScheduled(U_JemserAction_dateScheduled dateScheduled) {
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

    public U_JemserAction_seq getSeq() {
        return seq;
    }

    public void setSeq(U_JemserAction_seq seq) {
        this.seq = seq;
    }

    public U_WarehouseReportBean_siteAddress getSiteAddress() {
        return siteAddress;
    }

    public void setSiteAddress(U_WarehouseReportBean_siteAddress siteAddress) {
        this.siteAddress = siteAddress;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
