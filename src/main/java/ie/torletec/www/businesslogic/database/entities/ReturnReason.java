/*
 * A JPA entity for the return_reason table, holding a generated key, a description of up to 30
 * characters and a one-character active flag. Named queries look rows up by key, by description or
 * by flag. The entity is the inverse side of a one-to-many link to IheadHmheadMap, whose
 * returnReasonId field owns the foreign key. Equality and hashing depend on nsuk alone.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Table(name = "return_reason")
@XmlRootElement
@NamedQueries({
    // Each query binds one named parameter, for example :active, and matches by equality.
    @NamedQuery(name = "ReturnReason.findAll", query = "SELECT r FROM ReturnReason r"),
    @NamedQuery(name = "ReturnReason.findByNsuk", query = "SELECT r FROM ReturnReason r WHERE r.nsuk = :nsuk"),
    @NamedQuery(name = "ReturnReason.findByDescription", query = "SELECT r FROM ReturnReason r WHERE r.description = :description"),
    @NamedQuery(name = "ReturnReason.findByActive", query = "SELECT r FROM ReturnReason r WHERE r.active = :active")})
public class ReturnReason implements Serializable {
    private static final long serialVersionUID = 1L;
    // With IDENTITY generation the database assigns nsuk on insert, so a new instance has a null
    // nsuk until it is persisted and flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // @Size is a Bean Validation check that runs when the entity is validated, not a column
    // length.
    @Size(max = 30)
    @Column(name = "description")
    private String description;
    @Column(name = "active")
    private Character active;
    // Because of mappedBy, the foreign key is written from IheadHmheadMap.returnReasonId, so
    // adding to this collection alone changes nothing in the database.
    @OneToMany(mappedBy = "returnReasonId")
    private Collection<IheadHmheadMap> iheadHmheadMapCollection;

    public ReturnReason() {
    }

    public ReturnReason(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Character getActive() {
        return active;
    }

    public void setActive(Character active) {
        this.active = active;
    }

    // Marked transient for JAXB, so the collection is left out of any XML built from this entity.
    @XmlTransient
    public Collection<IheadHmheadMap> getIheadHmheadMapCollection() {
        return iheadHmheadMapCollection;
    }

    public void setIheadHmheadMapCollection(Collection<IheadHmheadMap> iheadHmheadMapCollection) {
        this.iheadHmheadMapCollection = iheadHmheadMapCollection;
    }

    // The hash uses only nsuk, so every unsaved instance with a null key hashes to 0, which keeps
    // it consistent with equals.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ReturnReason)) {
            return false;
        }
        ReturnReason other = (ReturnReason) object;
        // Instances are equal when their nsuk values are equal or both null; nsuk 5 and nsuk 5
        // match, while nsuk 5 and null do not.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.ReturnReason[ nsuk=" + nsuk + " ]";
    }
    
}
