/*
 * Maps a team_member row that links an operator number to a required Team, keyed by a generated
 * nsuk. Named queries find members by key or by operator, and equality and hashing use nsuk alone.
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
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "team_member")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "TeamMember.findAll", query = "SELECT t FROM TeamMember t"),
    @NamedQuery(name = "TeamMember.findByNsuk", query = "SELECT t FROM TeamMember t WHERE t.nsuk = :nsuk"),
    @NamedQuery(name = "TeamMember.findByOperator", query = "SELECT t FROM TeamMember t WHERE t.operator = :operator")})
public class TeamMember implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // Stored as a primitive int, so it can never be null and defaults to 0 when not set; the
    // NotNull check therefore always passes.
    @Basic(optional = false)
    @NotNull
    @Column(name = "operator")
    private int operator;
    // Joins on Team's nsuk column. With optional=false, a member must be given a team before it is
    // persisted.
    @JoinColumn(name = "team", referencedColumnName = "nsuk")
    @ManyToOne(optional = false)
    private Team team;

    public TeamMember() {
    }

    public TeamMember(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // Sets the key and the operator but still leaves team null, so setTeam is needed before
    // saving.
    public TeamMember(Integer nsuk, int operator) {
        this.nsuk = nsuk;
        this.operator = operator;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    // A null nsuk hashes to 0 and nsuk 12 hashes to 12. Unsaved members all share hash 0 until the
    // database assigns their keys.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof TeamMember)) {
            return false;
        }
        TeamMember other = (TeamMember) object;
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.servicecrm.entities.TeamMember[ nsuk=" + nsuk + " ]";
    }
    
}
