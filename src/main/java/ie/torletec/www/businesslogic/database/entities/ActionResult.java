/*
 * Maps a row of action_result, which links one action to one result type and carries a free-text
 * comment and a creation timestamp. Both references are many-to-one, so many results can point at
 * the same action and at the same result type. This entity owns both foreign key columns, so they
 * are written from its fields. Equality and hashing rest on the generated id alone.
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
 * JPA entity for table action_result.
 */
@Entity
@Table(name = "action_result")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "ActionResult.findAll", query = "SELECT a FROM ActionResult a")})
public class ActionResult implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // The action_id column is written from this field. No optional flag is given, so JPA allows
    // the link to be null, and a many-to-one relation loads eagerly by default.
    @JoinColumn(name = "action_id", referencedColumnName = "id")
    @ManyToOne
    private Action actionId;
    // The same owning-side rule applies here: changing this reference rewrites
    // action_result_type_id on the next flush.
    @JoinColumn(name = "action_result_type_id", referencedColumnName = "id")
    @ManyToOne
    private ActionResultType actionResultTypeId;
    @Column(name = "comment")
    private String comment;
    // TIMESTAMP keeps both the date and the time of day. Nothing in this class sets the value, so
    // a new instance holds null until setDateCreated is called.
    @Column(name = "date_created")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateCreated;

    public ActionResult() {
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

    public ActionResultType getActionResultTypeId() {
        return actionResultTypeId;
    }

    public void setActionResultTypeId(ActionResultType actionResultTypeId) {
        this.actionResultTypeId = actionResultTypeId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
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
        if (!(object instanceof ActionResult)) {
            return false;
        }
        ActionResult other = (ActionResult) object;
        // Returns false only when the ids differ, so two results whose ids are both null count as
        // equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.ActionResult[ id=" + id + " ]";
    }
}
