/*
 * Records one action against a Request as a row of jemser_action. It stores who created the
 * action, who acts and who is acted upon, which BusinessEntity responds, and the action's type and
 * priority. It also keeps when the action was created, scheduled and completed, plus a comment, a
 * sequence number and a success flag. Type and priority come from the businesslogic entity
 * package, while the other references are in this package. The database-generated id alone governs
 * equality, hashing and the text form.
 */
package ie.torletec.www.jemser.database.entities;

import ie.torletec.www.businesslogic.database.entities.ActionPriority;
import ie.torletec.www.businesslogic.database.entities.ActionType;
import java.io.Serializable;
import java.util.Date;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table jemser_action.
 */
@Entity
@Table(name = "jemser_action")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "JemserAction.findAll", query = "SELECT j FROM JemserAction j")})
public class JemserAction implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Three separate join columns, for actee, actor and created-by, all point to the Person table,
    // so one Person may fill any or all of these roles on the same action.
    @JoinColumn(name = "actee_person_id", referencedColumnName = "id")
    @ManyToOne
    private Person acteePersonId;
    @JoinColumn(name = "action_priority_id", referencedColumnName = "id")
    @ManyToOne
    private ActionPriority actionPriorityId;
    @JoinColumn(name = "action_type_id", referencedColumnName = "id")
    @ManyToOne
    private ActionType actionTypeId;
    @JoinColumn(name = "actor_person_id", referencedColumnName = "id")
    @ManyToOne
    private Person actorPersonId;
    @Column(name = "comment")
    private String comment;
    @JoinColumn(name = "created_by_person_id", referencedColumnName = "id")
    @ManyToOne
    private Person createdByPersonId;
    // All three dates use TemporalType.TIMESTAMP, so both the date and the time of day are kept,
    // and each is a nullable java.util.Date.
    @Column(name = "date_completed")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateCompleted;
    @Column(name = "date_created")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateCreated;
    @Column(name = "date_scheduled")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateScheduled;
    // Many actions can reference one Request; the action holds the Request object, and that
    // object's id goes into request_id.
    @JoinColumn(name = "request_id", referencedColumnName = "id")
    @ManyToOne
    private Request requestId;
    @JoinColumn(name = "responder_business_entity_id", referencedColumnName = "id")
    @ManyToOne
    private BusinessEntity responderBusinessEntityId;
    // seq and success are wrapper types, so null is a possible value, distinct from 0 and from
    // false.
    @Column(name = "seq")
    private Integer seq;
    @Column(name = "success")
    private Boolean success;

    public JemserAction() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Person getActeePersonId() {
        return acteePersonId;
    }

    public void setActeePersonId(Person acteePersonId) {
        this.acteePersonId = acteePersonId;
    }

    public ActionPriority getActionPriorityId() {
        return actionPriorityId;
    }

    public void setActionPriorityId(ActionPriority actionPriorityId) {
        this.actionPriorityId = actionPriorityId;
    }

    public ActionType getActionTypeId() {
        return actionTypeId;
    }

    public void setActionTypeId(ActionType actionTypeId) {
        this.actionTypeId = actionTypeId;
    }

    public Person getActorPersonId() {
        return actorPersonId;
    }

    public void setActorPersonId(Person actorPersonId) {
        this.actorPersonId = actorPersonId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Person getCreatedByPersonId() {
        return createdByPersonId;
    }

    public void setCreatedByPersonId(Person createdByPersonId) {
        this.createdByPersonId = createdByPersonId;
    }

    // Returns the stored Date reference itself, so changing that object after the call also
    // changes this entity's field.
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

    public Request getRequestId() {
        return requestId;
    }

    public void setRequestId(Request requestId) {
        this.requestId = requestId;
    }

    public BusinessEntity getResponderBusinessEntityId() {
        return responderBusinessEntityId;
    }

    public void setResponderBusinessEntityId(BusinessEntity responderBusinessEntityId) {
        this.responderBusinessEntityId = responderBusinessEntityId;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    @Override
    public int hashCode() {
        // The hash is 0 before insert and the id's hash after it.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof JemserAction)) {
            return false;
        }
        JemserAction other = (JemserAction) object;
        // Only ids are compared, so two actions with identical fields but different ids are
        // unequal, and two with null ids are equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Lists only the id, for example a string ending in JemserAction[ id=12 ], and none of the
        // dates or people.
        return "ie.torletec.www.jemser.database.entities.JemserAction[ id=" + id + " ]";
    }
}
