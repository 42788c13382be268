package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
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
    @Column(name = "action_id")
    private U_ActionStatusEvent_actionId actionId;
    @JoinColumn(name = "action_status_id", referencedColumnName = "id")
    @ManyToOne
    private ActionStatus actionStatusId;

    public ActionStatusEvent() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public U_ActionStatusEvent_actionId getActionId() {
        return actionId;
    }

    public void setActionId(U_ActionStatusEvent_actionId actionId) {
        this.actionId = actionId;
    }

    public ActionStatus getActionStatusId() {
        return actionStatusId;
    }

    public void setActionStatusId(ActionStatus actionStatusId) {
        this.actionStatusId = actionStatusId;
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
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.ActionStatusEvent[ id=" + id + " ]";
    }

    public static class U_ActionStatusEvent_actionId {
    }
}
