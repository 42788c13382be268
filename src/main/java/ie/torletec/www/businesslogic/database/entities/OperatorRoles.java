/*
 * Pairs an operator with a team, one row per pairing, so an operator can be listed under several
 * teams. findByOperatorId fetches the rows for one operator, and identity is the generated id.
 */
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
 * JPA entity for table operator_roles.
 */
@Entity
@Table(name = "operator_roles")
@XmlRootElement
@NamedQueries({
    // findByOperatorId binds :operatorId to an Operator entity, not its cod, and returns all of
    // that operator's rows, or an empty list when there are none.
    @NamedQuery(name = "OperatorRoles.findAll", query = "SELECT o FROM OperatorRoles o"),
    @NamedQuery(name = "OperatorRoles.findByOperatorId", query = "SELECT o FROM OperatorRoles o WHERE o.operatorId = :operatorId")})
public class OperatorRoles implements Serializable {

    private static final long serialVersionUID = 1L;
    // Assigned by the database on insert.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Joins Operator on cod.
    @JoinColumn(name = "operator_id", referencedColumnName = "cod")
    @ManyToOne
    private Operator operatorId;
    // Joins Team on its nsuk column.
    @JoinColumn(name = "team_id", referencedColumnName = "nsuk")
    @ManyToOne
    private Team teamId;

    public OperatorRoles() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Operator getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Operator operatorId) {
        this.operatorId = operatorId;
    }

    public Team getTeamId() {
        return teamId;
    }

    public void setTeamId(Team teamId) {
        this.teamId = teamId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash is the id's value, and 0 while it is null.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof OperatorRoles)) {
            return false;
        }
        OperatorRoles other = (OperatorRoles) object;
        // Two unsaved rows with null ids compare equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Gives the full class name with the id, or "id=null" before insert.
        return "ie.torletec.www.businesslogic.database.entities.OperatorRoles[ id=" + id + " ]";
    }
}
