/*
 * Carries one action of a web diary request: three people as PersonBean (created by, actor,
 * actee), its type and priority, three dates, a comment, and the request and site it belongs to.
 * ActionResource fills it from posted JSON with a Jackson ObjectMapper that ignores unknown
 * fields, then passes it to the web diary manager. Priority and type are entity objects from the
 * business logic package rather than beans.
 */
package ie.torletec.www.jemser.json;

import ie.torletec.www.businesslogic.database.entities.ActionPriority;
import ie.torletec.www.businesslogic.database.entities.ActionType;
import ie.torletec.www.jemser.database.entities.Person;
import java.util.Date;

/**
 * Data carrier with the properties its callers read and write.
 */
public class JemserActionBean {

    /**
     * Despite the Id suffix, this field and the other person fields hold whole PersonBean objects,
     * so their JSON is a nested object rather than a number.
     */
    private PersonBean acteePersonId;
    /**
     * Priority and type are entity classes, so their JSON shape follows those entities' own
     * properties.
     */
    private ActionPriority actionPriority;
    private ActionType actionType;
    private PersonBean actorPersonId;
    private String comment;
    private PersonBean createdByPersonId;
    private String customerName;
    /**
     * The dates are java.util.Date. Jackson reads them by default from epoch milliseconds or
     * standard date strings, and any of them may be null.
     */
    private Date dateCompleted;
    private Date dateCreated;
    private Date dateScheduled;
    private Integer id;
    /**
     * The owning request is given only by its id, unlike the person fields.
     */
    private Integer requestId;
    private String requestTypeName;
    private Integer seq;
    private String siteAddress;
    /**
     * A primitive boolean, so it is false when the posted JSON leaves it out.
     */
    private boolean success;

    public JemserActionBean() {
    }

    public PersonBean getActeePersonId() {
        return acteePersonId;
    }

    public void setActeePersonId(PersonBean acteePersonId) {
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

    public PersonBean getActorPersonId() {
        return actorPersonId;
    }

    public void setActorPersonId(PersonBean actorPersonId) {
        this.actorPersonId = actorPersonId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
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

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public String getSiteAddress() {
        return siteAddress;
    }

    public void setSiteAddress(String siteAddress) {
        this.siteAddress = siteAddress;
    }

    /**
     * The getter is named getSuccess rather than isSuccess. Jackson accepts either form for a
     * boolean property named success.
     */
    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
