/*
 * Names price list types: each row pairs an integer type, set by the caller rather than generated,
 * with a description, and that type alone decides equality and hashing.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table pricelist_types.
 */
@Entity
@Table(name = "pricelist_types")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "PricelistTypes.findAll", query = "SELECT p FROM PricelistTypes p")})
public class PricelistTypes implements Serializable {

    private static final long serialVersionUID = 1L;
    // No @GeneratedValue, so setType must run before the row is persisted.
    @Id
    @Basic(optional = false)
    @Column(name = "type")
    private Integer type;
    @Column(name = "description")
    private String description;

    public PricelistTypes() {
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash is the type value, e.g. 2 gives 2, and 0 when null.
        hash += (type != null ? type.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof PricelistTypes)) {
            return false;
        }
        PricelistTypes other = (PricelistTypes) object;
        // Null types on both sides compare equal.
        if ((this.type == null && other.type != null) || (this.type != null && !this.type.equals(other.type))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the key under the label type, e.g. "...[ type=1 ]".
        return "ie.torletec.www.businesslogic.database.entities.PricelistTypes[ type=" + type + " ]";
    }
}
