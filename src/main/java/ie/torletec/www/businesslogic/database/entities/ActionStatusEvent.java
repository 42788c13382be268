/*
 * Records one status change for an action: each row ties an action to an action status and stores
 * a creation timestamp. Both links are owning many-to-one sides, so the foreign keys action_id and
 * action_status_id are written from these fields. Equality and hashCode use only the generated
 * Integer id.
 */
package ie.torletec.www.businesslogic.database.entities;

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
 * JPA entity for table action_status_event.
 */
@Entity
@Table(name = "action_status_event")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "ActionStatusEvent.findAll", query = "SELECT a FROM ActionStatusEvent a")})
public class ActionStatusEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // An action can have many events. This class declares no inverse collection, and with no
    // optional flag the column may be null.
    @JoinColumn(name = "action_id", referencedColumnName = "id")
    @ManyToOne
    private Action actionId;
    // A many-to-one relation loads eagerly by default, so reading an event also loads its status
    // row.
    @JoinColumn(name = "action_status_id", referencedColumnName = "id")
    @ManyToOne
    private ActionStatus actionStatusId;
    // Stored with both date and time. It stays null on a new instance until it is set.
    @Column(name = "date_created")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateCreated;

    public ActionStatusEvent() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Action getActionId() {
        return actionId;
    }

    public void setActionId(Action actionId) {
        this.actionId = actionId;
    }

    public ActionStatus getActionStatusId() {
        return actionStatusId;
    }

    public void setActionStatusId(ActionStatus actionStatusId) {
        this.actionStatusId = actionStatusId;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ActionStatusEvent)) {
            return false;
        }
        ActionStatusEvent other = (ActionStatusEvent) object;
        // Two events match only when their ids are equal or when both ids are null, which is true
        // of any pair that has not yet been persisted.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.ActionStatusEvent[ id=" + id + " ]";
    }
}
