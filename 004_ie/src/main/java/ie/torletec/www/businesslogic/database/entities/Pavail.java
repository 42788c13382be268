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
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Column(name = "location")
    private Integer location;
    @JoinColumn(name = "pdesc", referencedColumnName = "id")
    @ManyToOne
    private Pdesc pdescBean;
    @Column(name = "stat")
    private String stat;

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

    public Pdesc getPdescBean() {
        return pdescBean;
    }

    public void setPdescBean(Pdesc pdescBean) {
        this.pdescBean = pdescBean;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Pavail)) {
            return false;
        }
        Pavail other = (Pavail) object;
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
