package ie.torletec.www.jemser.json;

import ie.torletec.www.businesslogic.database.entities.ActionPriority;
import ie.torletec.www.businesslogic.database.entities.ActionType;
import ie.torletec.www.jemser.database.entities.Person;
import java.util.Date;

/**
 * Data carrier with the properties its callers read and write.
 */
public class JemserActionBean {

    private Person acteePersonId;
    private ActionPriority actionPriority;
    private ActionType actionType;
    private Person actorPersonId;
    private U_JemserActionBean_comment comment;
    private PersonBean createdByPersonId;
    private String customerName;
    private Date dateCompleted;
    private U_JemserActionBean_dateCreated dateCreated;
    private U_JemserActionBean_dateScheduled dateScheduled;
    private int id;
    private Integer requestId;
    private U_JemserActionBean_requestTypeName requestTypeName;
    private U_JemserActionBean_seq seq;
    private String siteAddress;
    private boolean success;

    public JemserActionBean() {
    }

    public Person getActeePersonId() {
        return acteePersonId;
    }

    public void setActeePersonId(Person acteePersonId) {
        this.acteePersonId = acteePersonId;
    }

    public ActionPriority getActionPriority() {
        return actionPriority;
    }

    public void setActionPriority(ActionPriority actionPriority) {
        this.actionPriority = actionPriority;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public Person getActorPersonId() {
        return actorPersonId;
    }

    public void setActorPersonId(Person actorPersonId) {
        this.actorPersonId = actorPersonId;
    }

    public U_JemserActionBean_comment getComment() {
        return comment;
    }

    public void setComment(U_JemserActionBean_comment comment) {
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

    public U_JemserActionBean_dateCreated getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(U_JemserActionBean_dateCreated dateCreated) {
        this.dateCreated = dateCreated;
    }

    public U_JemserActionBean_dateScheduled getDateScheduled() {
        return dateScheduled;
    }

    public void setDateScheduled(U_JemserActionBean_dateScheduled dateScheduled) {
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

    public U_JemserActionBean_requestTypeName getRequestTypeName() {
        return requestTypeName;
    }

    public void setRequestTypeName(U_JemserActionBean_requestTypeName requestTypeName) {
        this.requestTypeName = requestTypeName;
    }

    public U_JemserActionBean_seq getSeq() {
        return seq;
    }

    public void setSeq(U_JemserActionBean_seq seq) {
        this.seq = seq;
    }

    public String getSiteAddress() {
        return siteAddress;
    }

    public void setSiteAddress(String siteAddress) {
        this.siteAddress = siteAddress;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class U_JemserActionBean_comment {
    }

    public static class U_JemserActionBean_dateCreated {
    }

    public static class U_JemserActionBean_dateScheduled {
    }

    public static class U_JemserActionBean_requestTypeName {
    }

    public static class U_JemserActionBean_seq {
    }
}
