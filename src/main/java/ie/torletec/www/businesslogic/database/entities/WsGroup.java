/*
 * Links two WsJob rows, a parent job and a sub job, each through the job's nsuk column, one
 * pairing per row. A parent can have several sub jobs by having several rows. Identity comes from
 * the generated id alone.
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
 * JPA entity for table ws_group.
 */
@Entity
@Table(name = "ws_group")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "WsGroup.findAll", query = "SELECT w FROM WsGroup w")})
public class WsGroup implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Both references point at WsJob and may be null, since the join columns are optional by
    // default. Each one is loaded eagerly with the row.
    @JoinColumn(name = "parent_job_id", referencedColumnName = "nsuk")
    @ManyToOne
    private WsJob parentJobId;
    // The same parent and sub pair can appear in several rows as distinct entities, because
    // equality looks at the id and not at the links.
    @JoinColumn(name = "sub_job_id", referencedColumnName = "nsuk")
    @ManyToOne
    private WsJob subJobId;

    public WsGroup() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public WsJob getParentJobId() {
        return parentJobId;
    }

    public void setParentJobId(WsJob parentJobId) {
        this.parentJobId = parentJobId;
    }

    public WsJob getSubJobId() {
        return subJobId;
    }

    public void setSubJobId(WsJob subJobId) {
        this.subJobId = subJobId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id hashes to 0 and id 10 hashes to 10, so the hash changes once the database
        // assigns the id.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof WsGroup)) {
            return false;
        }
        WsGroup other = (WsGroup) object;
        // Two unsaved groups whose ids are both null count as equal, whatever jobs they link.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.WsGroup[ id=" + id + " ]";
    }
}
