/*
 * Maps the businesslogicservices_version table, pairing a database-generated Integer key with an
 * Integer version column. findAll is the only query declared, so reading the version through these
 * queries means loading every row. Equality and hashing follow the key, not the version value.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table businesslogicservices_version.
 */
@Entity
@Table(name = "businesslogicservices_version")
@XmlRootElement
@NamedQueries({
    // There is no ORDER BY, so if the table holds more than one row, the order of the results is
    // not fixed.
    @NamedQuery(name = "BusinessLogicServicesVersion.findAll", query = "SELECT b FROM BusinessLogicServicesVersion b")})
public class BusinessLogicServicesVersion implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // The field is an Integer wrapper, so a null column reads as null rather than 0.
    @Column(name = "version")
    private Integer version;

    public BusinessLogicServicesVersion() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof BusinessLogicServicesVersion)) {
            return false;
        }
        BusinessLogicServicesVersion other = (BusinessLogicServicesVersion) object;
        // Two rows with the same version but different ids are unequal, because only the id
        // counts.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.BusinessLogicServicesVersion[ id=" + id + " ]";
    }
}
