/*
 * Represents a row of business_entity_relationship that links a source BusinessEntity to a target
 * BusinessEntity and tags the link with a BusinessEntityCategory. All three are many-to-one
 * references to other entities. The generated id alone decides equality, hashing and the text
 * form.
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
 * JPA entity for table business_entity_relationship.
 */
@Entity
@Table(name = "business_entity_relationship")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "BusinessEntityRelationship.findAll", query = "SELECT b FROM BusinessEntityRelationship b")})
public class BusinessEntityRelationship implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Holds the BusinessEntityCategory object itself rather than a number; its id is stored in
    // business_entity_category_id.
    @JoinColumn(name = "business_entity_category_id", referencedColumnName = "id")
    @ManyToOne
    private BusinessEntityCategory businessEntityCategoryId;
    // Source and target reach the same BusinessEntity table through two separate join columns, so
    // one BusinessEntity can be the source of some rows and the target of others.
    @JoinColumn(name = "source_business_entity_id", referencedColumnName = "id")
    @ManyToOne
    private BusinessEntity sourceBusinessEntityId;
    @JoinColumn(name = "target_business_entity_id", referencedColumnName = "id")
    @ManyToOne
    private BusinessEntity targetBusinessEntityId;

    public BusinessEntityRelationship() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public BusinessEntityCategory getBusinessEntityCategoryId() {
        return businessEntityCategoryId;
    }

    public void setBusinessEntityCategoryId(BusinessEntityCategory businessEntityCategoryId) {
        this.businessEntityCategoryId = businessEntityCategoryId;
    }

    public BusinessEntity getSourceBusinessEntityId() {
        return sourceBusinessEntityId;
    }

    public void setSourceBusinessEntityId(BusinessEntity sourceBusinessEntityId) {
        this.sourceBusinessEntityId = sourceBusinessEntityId;
    }

    // Direction is kept by which field holds which entity, so swapping source and target gives a
    // different row; equals looks at neither field.
    public BusinessEntity getTargetBusinessEntityId() {
        return targetBusinessEntityId;
    }

    public void setTargetBusinessEntityId(BusinessEntity targetBusinessEntityId) {
        this.targetBusinessEntityId = targetBusinessEntityId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof BusinessEntityRelationship)) {
            return false;
        }
        BusinessEntityRelationship other = (BusinessEntityRelationship) object;
        // Two relationships with the same source, target and category but different ids are
        // unequal, while two unsaved ones with null ids are equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.jemser.database.entities.BusinessEntityRelationship[ id=" + id + " ]";
    }
}
