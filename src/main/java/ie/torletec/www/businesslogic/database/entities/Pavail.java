/*
 * Records a Pdesc code with a location number and a stat value. The pdesc column is mapped twice,
 * once as the writable code string and once as a Pdesc link that is only read, so reads can go
 * through either while writes go through the string. Identity is the generated id.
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
 * JPA entity for table pavail.
 */
@Entity
@Table(name = "pavail")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Pavail.findAll", query = "SELECT p FROM Pavail p")})
public class Pavail implements Serializable {

    private static final long serialVersionUID = 1L;
    // Assigned by the database on insert.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // A bare Integer with no join, so nothing in this mapping checks it against another table.
    @Column(name = "location")
    private Integer location;
    // Plant description code (pdesc.cod); the named queries of Pdesc compare it with a.pdesc.
    @Column(name = "pdesc")
    private String pdesc;
    // Read-only view of the pdesc column; change the stored code through pdesc.
    @JoinColumn(name = "pdesc", referencedColumnName = "cod", insertable = false, updatable = false)
    @ManyToOne
    private Pdesc pdescBean;
    @Column(name = "stat")
    private Integer stat;

    public Pavail() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getLocation() {
        return location;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public String getPdesc() {
        return pdesc;
    }

    public void setPdesc(String pdesc) {
        this.pdesc = pdesc;
    }

    public Pdesc getPdescBean() {
        return pdescBean;
    }

    // Changes only the object in memory: with the join column neither insertable nor updatable,
    // the stored code follows pdesc alone, and the two fields can disagree until the entity is
    // read again.
    public void setPdescBean(Pdesc pdescBean) {
        this.pdescBean = pdescBean;
    }

    public Integer getStat() {
        return stat;
    }

    public void setStat(Integer stat) {
        this.stat = stat;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash is the id's value, and 0 while the id is null.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Pavail)) {
            return false;
        }
        Pavail other = (Pavail) object;
        // Two rows with null ids compare equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.Pavail[ id=" + id + " ]";
    }
}
