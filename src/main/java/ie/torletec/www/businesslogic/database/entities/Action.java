/*
 * Maps one row of the action table to a JPA entity that can also be written out as XML or JSON.
 * Actions link to operators, an actee map, a type and a priority through many-to-one joins. They
 * also form a tree: each action may point to a parent, and a parent's children are loaded from
 * that same parent_action_id column. Status events and results are owned by their own entities
 * through an actionId field, so the foreign key is written from their side, and
 * removeActionStatusEvent clears both ends. Equality and hashing use only the id, which the
 * database sequence fills in on persist.
 */
package ie.torletec.www.businesslogic.database.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedNativeQueries;
import javax.persistence.NamedNativeQuery;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Model for ACTION
 */
@Entity
@Table(name = "action")
@XmlRootElement
@Cacheable(false)
@NamedQueries({
    // Each JPQL query matches one attribute by equality. For actor, createdBy and acteeMapId the
    // parameter must be an Operator or ActeeMap entity, not a raw code. The entity is marked
    // Cacheable(false), so it is kept out of the shared cache and loads in a new persistence
    // context read the database.
    @NamedQuery(name = "Action.findAll", query = "SELECT a FROM Action a"),
    @NamedQuery(name = "Action.findById", query = "SELECT a FROM Action a WHERE a.id = :id"),
    @NamedQuery(name = "Action.findByDateCreated", query = "SELECT a FROM Action a WHERE a.dateCreated = :dateCreated"),
    @NamedQuery(name = "Action.findByDateScheduled", query = "SELECT a FROM Action a WHERE a.dateScheduled = :dateScheduled"),
    @NamedQuery(name = "Action.findByDateCompleted", query = "SELECT a FROM Action a WHERE a.dateCompleted = :dateCompleted"),
    @NamedQuery(name = "Action.findBySeq", query = "SELECT a FROM Action a WHERE a.seq = :seq"),
    @NamedQuery(name = "Action.findByActor", query = "SELECT a FROM Action a WHERE a.actor = :actor"),
    @NamedQuery(name = "Action.findByActeeMapId", query = "SELECT a FROM Action a WHERE a.acteeMapId = :acteeMapId"),
    @NamedQuery(name = "Action.findByComment", query = "SELECT a FROM Action a WHERE a.comment = :comment"),
    @NamedQuery(name = "Action.findByCreatedBy", query = "SELECT a FROM Action a WHERE a.createdBy = :createdBy")})
@NamedNativeQueries({
    // Where a query has a positional parameter, it is the actor's code. Each query tests
    // membership in action_status_event by action_status_id 7: findOutstanding keeps the actor's
    // actions with no such event, and the two completed queries keep those with at least one.
    // Example: an action with events of status ids 3 and 7 is dropped by findOutstanding and
    // returned by findAllCompleted.
    @NamedNativeQuery(name = "Action.findOutstanding", query = "select action.* from action where actor = ? and action.id not in (select action_id from action_status_event where action_status_id = 7);", resultClass = Action.class),
    @NamedNativeQuery(name = "Action.findAllCompleted", query = "select action.* from action where action.id in (select action_id from action_status_event where action_status_id = 7);", resultClass = Action.class),
    @NamedNativeQuery(name = "Action.findAllCompletedForOperator", query = "select action.* from action where actor = ? and action.id in (select action_id from action_status_event where action_status_id = 7);", resultClass = Action.class)})
public class Action implements Serializable {
    private static final long serialVersionUID = 1L;
    // With allocationSize 1 the provider takes one ACTION_ID_SEQ value per new action, so the id
    // stays null until persist.
    @Id
    @SequenceGenerator(name = "ACTION_ID_GENERATOR", sequenceName = "ACTION_ID_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ACTION_ID_GENERATOR")
    @Basic(optional = false)
    @Column(name = "id")
    private Long id;
    // Joins on the Operator's cod column rather than an id, as actor does below.
    @JoinColumn(name = "created_by", referencedColumnName = "cod")
    @ManyToOne
    private Operator createdBy;
    @JoinColumn(name = "actee_map_id", referencedColumnName = "id")
    @ManyToOne
    private ActeeMap acteeMapId;
    @Column(name = "date_created")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateCreated;
    @Column(name = "date_scheduled")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateScheduled;
    @Column(name = "date_completed")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateCompleted;
    @Column(name = "seq")
    private Integer seq;
    
    /* id of enquiry to which the action relates */
    @Column(name = "service_enquiry_id")
    private Integer serviceEnquiryId;
    
    @JoinColumn(name = "actor", referencedColumnName = "cod")
    @ManyToOne
    private Operator actor;
    // A max of 2147483647 equals Integer.MAX_VALUE, so validation puts no practical limit on the
    // comment length.
    @Size(max = 2147483647)
    @Column(name = "comment")
    private String comment;
    @JoinColumn(name = "action_type_id", referencedColumnName = "id")
    @ManyToOne
    private ActionType actionTypeId;
    @JoinColumn(name = "action_priority_id", referencedColumnName = "id")
    @ManyToOne
    private ActionPriority actionPriorityId;
    // ActionResult.actionId owns this link, so adding an element here alone writes nothing; the
    // element's actionId must be set.
    @OneToMany(mappedBy = "actionId")
    private Collection<ActionResult> actionResultCollection;
    
    // With orphanRemoval, an event taken out of this collection is deleted when the persistence
    // context flushes, not merely unlinked.
    @OneToMany(mappedBy = "actionId", orphanRemoval = true)
    private Collection<ActionStatusEvent> actionStatusEventCollection;
    
    // CascadeType.ALL passes persist, merge, remove, refresh and detach on to every child, so
    // removing an action also removes its whole subtree of descendants.
    @OneToMany(mappedBy = "parentAction", cascade = CascadeType.ALL)
    private Collection<Action> childrenActions;

    // This is the writable side of the parent link: setParentAction decides what is stored in
    // parent_action_id, and the parent's childrenActions shows the change only after a reload
    // unless it is updated too.
    @JoinColumn(name = "parent_action_id", referencedColumnName = "id")
    @ManyToOne
    private Action parentAction;
    
    @Column(name = "duration")
    private BigDecimal duration;
    
    // A read-only copy of the same parent_action_id column. setParentActionId changes only the
    // in-memory value and is never saved, and loading the entity refills it from the database.
    @Column(name = "parent_action_id", updatable = false, insertable = false)
    private Integer parentActionId;
    
    // celkoLft and celkoRgt are stored and read as given; nothing in this class derives them or
    // keeps them in step with the parent links.
    @Column(name = "celko_lft")
    private Integer celkoLft;
    
    @Column(name = "celko_rgt")
    private Integer celkoRgt;
    
    @Column(name = "date_started")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateStarted;
    
    // The field keeps the column's underscore name, so JPQL must refer to json_string while Java
    // code uses getJsonString and setJsonString.
    @Size(max = 2147483647)
    @Column(name = "json_string")
    private String json_string;
    
    // These type ids and the columns after them are bare values, not relations, so no related row
    // is joined or loaded by the mapping.
    @Column(name = "action_type_id_on_success")
    private Integer actionTypeIdOnSuccess;
    
    @Column(name = "action_type_id_on_failure")
    private Integer actionTypeIdOnFailure;
    
    @Column(name = "worker_id")
    private Integer workerId;
    
    @Column(name = "sigcap_queue_id")
    private Integer sigcapQueueId;
    
    @Column(name = "ws_job_id")
    private Integer wsJobId;
    
    @Column(name = "cust_id")
    private Integer custId;
    
    @Column(name = "supplier_cod")
    private String supplierCod;
    
    @Column(name = "scontact_id")
    private Integer scontactId;
    
    @Column(name = "status")
    private Integer status;
    
    @Column(name = "chargeable")
    private Boolean chargeable;
    
    // JPA requires this no-argument constructor to build instances when it loads rows.
    public Action() {
    }

    // Sets only the id and leaves every other field null. Because equality uses only the id, new
    // Action(5L) equals a loaded action with id 5.
    public Action(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Date getDateCompleted() {
        return dateCompleted;
    }

    public void setDateCompleted(Date dateCompleted) {
        this.dateCompleted = dateCompleted;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public Operator getActor() {
        return actor;
    }

    public void setActor(Operator actor) {
        this.actor = actor;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public ActionType getActionTypeId() {
        return actionTypeId;
    }

    public void setActionTypeId(ActionType actionTypeId) {
        this.actionTypeId = actionTypeId;
    }

    public ActionPriority getActionPriorityId() {
        return actionPriorityId;
    }

    public void setActionPriorityId(ActionPriority actionPriorityId) {
        this.actionPriorityId = actionPriorityId;
    }
    
    // Both collections are left out of XML and JSON output. Each element refers back to this
    // action through its actionId, so serializing them would lead back here.
    @XmlTransient
    @JsonIgnore    
    @OrderBy("dateCreated ASC")
    public Collection<ActionResult> getActionResultCollection(){
        return actionResultCollection;
    }

    public void setActionResultCollection(Collection<ActionResult> actionResultCollection) {
        this.actionResultCollection = actionResultCollection;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<ActionStatusEvent> getActionStatusEventCollection() {
        return actionStatusEventCollection;
    }

    public void setActionStatusEventCollection(Collection<ActionStatusEvent> actionStatusEventCollection) {
        this.actionStatusEventCollection = actionStatusEventCollection;
    }
    
    // Removes the event from this action's collection first, then clears the event's own actionId
    // so both ends agree; orphanRemoval then deletes the row at the next flush. It throws
    // NullPointerException if the collection was never set or the argument is null, and returns
    // the event it was given.
    public ActionStatusEvent removeActionStatusEvent(ActionStatusEvent actionStatusEvent){
        this.getActionStatusEventCollection().remove(actionStatusEvent);
        actionStatusEvent.setActionId(null);
        return actionStatusEvent;
    }
    
    @Override
    public int hashCode() {
        // Depends on the id alone: an unsaved action hashes to 0 and one with id 42 hashes to 42.
        // An action placed in a hash set before persist therefore changes bucket once its id is
        // assigned.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Action)) {
            return false;
        }
        Action other = (Action) object;
        // Unequal when exactly one id is null or when both are set and differ. Two actions with
        // null ids count as equal, as do any two with the same id, whatever their other fields
        // hold.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.servicecrm.entities.Action[ id=" + id + " ]";
    }

    public Operator getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Operator createdBy) {
        this.createdBy = createdBy;
    }

    public ActeeMap getActeeMapId() {
        return acteeMapId;
    }

    public void setActeeMapId(ActeeMap acteeMapId) {
        this.acteeMapId = acteeMapId;
    }

    public Integer getServiceEnquiryId() {
        return serviceEnquiryId;
    }

    public void setServiceEnquiryId(Integer serviceEnquiryId) {
        this.serviceEnquiryId = serviceEnquiryId;
    }

    public BigDecimal getDuration() {
        return duration;
    }

    public void setDuration(BigDecimal duration) {
        this.duration = duration;
    }

    public Integer getParentActionId() {
        return parentActionId;
    }

    public void setParentActionId(Integer parentActionId) {
        this.parentActionId = parentActionId;
    }

    public Integer getCelkoLft() {
        return celkoLft;
    }

    public void setCelkoLft(Integer celkoLft) {
        this.celkoLft = celkoLft;
    }

    public Integer getCelkoRgt() {
        return celkoRgt;
    }

    public void setCelkoRgt(Integer celkoRgt) {
        this.celkoRgt = celkoRgt;
    }

    public Date getDateStarted() {
        return dateStarted;
    }

    public void setDateStarted(Date dateStarted) {
        this.dateStarted = dateStarted;
    }

    public String getJsonString() {
        return json_string;
    }

    public void setJsonString(String jsonString) {
        this.json_string = jsonString;
    }

    public Integer getActionTypeIdOnSuccess() {
        return actionTypeIdOnSuccess;
    }

    public void setActionTypeIdOnSuccess(Integer actionTypeIdOnSuccess) {
        this.actionTypeIdOnSuccess = actionTypeIdOnSuccess;
    }

    public Integer getActionTypeIdOnFailure() {
        return actionTypeIdOnFailure;
    }

    public void setActionTypeIdOnFailure(Integer actionTypeIdOnFailure) {
        this.actionTypeIdOnFailure = actionTypeIdOnFailure;
    }

    public Integer getWorkerId() {
        return workerId;
    }

    public void setWorkerId(Integer workerId) {
        this.workerId = workerId;
    }

    public Integer getSigcapQueueId() {
        return sigcapQueueId;
    }

    public void setSigcapQueueId(Integer sigcapQueueId) {
        this.sigcapQueueId = sigcapQueueId;
    }
    
    public Integer getWsJobId() {
        return wsJobId;
    }

    public void setWsJobId(Integer wsJobId) {
        this.wsJobId = wsJobId;
    }

    public Integer getCustId() {
        return custId;
    }

    public void setCustId(Integer custId) {
        this.custId = custId;
    }

    public String getSupplierCod() {
        return supplierCod;
    }

    public void setSupplierCod(String supplierCod) {
        this.supplierCod = supplierCod;
    }

    public Integer getScontactId() {
        return scontactId;
    }

    public void setScontactId(Integer scontactId) {
        this.scontactId = scontactId;
    }

    public Collection<Action> getChildrenActions() {
        return childrenActions;
    }

    public void setChildrenActions(Collection<Action> childrenActions) {
        this.childrenActions = childrenActions;
    }

    public Action getParentAction() {
        return parentAction;
    }

    public void setParentAction(Action parentAction) {
        this.parentAction = parentAction;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    // Returns the wrapper Boolean, which is null when the column is null; unboxing it without a
    // check throws NullPointerException.
    public Boolean isChargeable() {
        return chargeable;
    }

    public void setChargeable(Boolean chargeable) {
        this.chargeable = chargeable;
    }
    
}
