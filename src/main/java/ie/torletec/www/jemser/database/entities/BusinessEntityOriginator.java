/*
 * Maps the business_entity_originator table: an identity-generated id and a many-to-one link to a
 * BusinessEntity through the business_entity_id column. Equality and hashing use only the
 * originator's own id, so two originators linked to the same entity are distinct once saved, while
 * two unsaved ones count as equal.
 */
package ie.torletec.www.jemser.database.entities;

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
 * JPA entity for table business_entity_originator.
 */
@Entity
@Table(name = "business_entity_originator")
@XmlRootElement
@NamedQueries({
    // Returns every originator of every business entity, in no set order.
    @NamedQuery(name = "BusinessEntityOriginator.findAll", query = "SELECT b FROM BusinessEntityOriginator b")})
public class BusinessEntityOriginator implements Serializable {

    private static final long serialVersionUID = 1L;
    // Filled in by the identity column on insert, and null until then.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Holds the linked BusinessEntity object, not a number, despite its name. The join column
    // stores that entity's id, and may be null because the relation is not marked as required.
    @JoinColumn(name = "business_entity_id", referencedColumnName = "id")
    @ManyToOne
    private BusinessEntity businessEntityId;

    public BusinessEntityOriginator() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    // Returns the linked entity, or null when none is set.
    public BusinessEntity getBusinessEntityId() {
        return businessEntityId;
    }

    public void setBusinessEntityId(BusinessEntity businessEntityId) {
        this.businessEntityId = businessEntityId;
    }

    // Based on the originator id only; gives 0 before the id is assigned.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof BusinessEntityOriginator)) {
            return false;
        }
        BusinessEntityOriginator other = (BusinessEntityOriginator) object;
        // Compares originator ids only, ignoring the linked business entity; two instances with
        // null ids are equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.jemser.database.entities.BusinessEntityOriginator[ id=" + id + " ]";
    }
}
