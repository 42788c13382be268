/*
 * Links a BusinessEntity to an Address under an AddressCategory, with an active flag, as rows of
 * business_entity_to_address_map. The class also declares the SQL result-set mappings that turn
 * native query rows into BusinessEntityBean and SiteAddressBean objects through their
 * constructors, so those mappings are registered with the persistence unit through this entity.
 * Equality and hashing use only the generated id.
 */
package ie.torletec.www.jemser.database.entities;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.ColumnResult;
import javax.persistence.ConstructorResult;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SqlResultSetMapping;
import javax.persistence.SqlResultSetMappings;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;
import ie.torletec.www.jemser.json.BusinessEntityBean;
import ie.torletec.www.jemser.json.SiteAddressBean;

/**
 * JPA entity for table business_entity_to_address_map.
 */
@Entity
@Table(name = "business_entity_to_address_map")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "BusinessEntityToAddressMap.findAll", query = "SELECT b FROM BusinessEntityToAddressMap b")})
// Result shapes of BusinessEntityFacade's native queries over business entities and their addresses.
@SqlResultSetMappings({
    // Each ConstructorResult passes the named columns in the listed order, so BusinessEntityBean
    // needs a constructor taking (Integer, String, String) and SiteAddressBean needs one taking
    // (Integer, String, String, Boolean). A native query using either mapping must return columns
    // aliased id, name and address, and also active for SiteAddressBean.
    @SqlResultSetMapping(name = "BusinessEntityBeanResult", classes = {
        @ConstructorResult(targetClass = BusinessEntityBean.class, columns = {
            @ColumnResult(name = "id", type = Integer.class),
            @ColumnResult(name = "name", type = String.class),
            @ColumnResult(name = "address", type = String.class)})}),
    @SqlResultSetMapping(name = "SiteAddressBeanResult", classes = {
        @ConstructorResult(targetClass = SiteAddressBean.class, columns = {
            @ColumnResult(name = "id", type = Integer.class),
            @ColumnResult(name = "name", type = String.class),
            @ColumnResult(name = "address", type = String.class),
            @ColumnResult(name = "active", type = Boolean.class)})})})
public class BusinessEntityToAddressMap implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // This is a nullable Boolean, so an unset flag reads as null rather than false, and callers
    // testing it must handle all three values.
    @Column(name = "active")
    private Boolean active;
    @JoinColumn(name = "address_category_id", referencedColumnName = "id")
    @ManyToOne
    private AddressCategory addressCategoryId;
    // Several map rows may reference the same Address, or the same BusinessEntity, because both
    // links are many-to-one.
    @JoinColumn(name = "address_id", referencedColumnName = "id")
    @ManyToOne
    private Address addressId;
    @JoinColumn(name = "business_entity_id", referencedColumnName = "id")
    @ManyToOne
    private BusinessEntity businessEntityId;

    public BusinessEntityToAddressMap() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public AddressCategory getAddressCategoryId() {
        return addressCategoryId;
    }

    public void setAddressCategoryId(AddressCategory addressCategoryId) {
        this.addressCategoryId = addressCategoryId;
    }

    public Address getAddressId() {
        return addressId;
    }

    public void setAddressId(Address addressId) {
        this.addressId = addressId;
    }

    public BusinessEntity getBusinessEntityId() {
        return businessEntityId;
    }

    public void setBusinessEntityId(BusinessEntity businessEntityId) {
        this.businessEntityId = businessEntityId;
    }

    // The hash is the id's hash, or 0 when id is null, which matches equals treating two null ids
    // as equal.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof BusinessEntityToAddressMap)) {
            return false;
        }
        BusinessEntityToAddressMap other = (BusinessEntityToAddressMap) object;
        // Only ids are compared, so two rows linking the same entity, address and category still
        // differ when their ids differ.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.jemser.database.entities.BusinessEntityToAddressMap[ id=" + id + " ]";
    }
}
