/*
 * Maps the ihdetail_location table, whose rows hold two integer columns with ihdetailId as primary
 * key, to a JPA entity that can also be marshalled as an XML root element. Equality, hashing and
 * toString rest on ihdetailId alone, and the named queries return all rows or match on either
 * column.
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
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "ihdetail_location")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "IhdetailLocation.findAll", query = "SELECT i FROM IhdetailLocation i"),
    @NamedQuery(name = "IhdetailLocation.findByIhdetailId", query = "SELECT i FROM IhdetailLocation i WHERE i.ihdetailId = :ihdetailId"),
    @NamedQuery(name = "IhdetailLocation.findByCustomerLocationId", query = "SELECT i FROM IhdetailLocation i WHERE i.customerLocationId = :customerLocationId")})
public class IhdetailLocation implements Serializable {
    private static final long serialVersionUID = 1L;
    // No generator is declared, so the caller must set ihdetailId, through the one-argument
    // constructor or the setter, before the row is persisted; @NotNull rejects a null key when
    // validation runs.
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "ihdetail_id")
    private Integer ihdetailId;
    // A plain nullable Integer with no relationship mapping, so no referenced row is loaded or
    // checked through this field.
    @Column(name = "customer_location_id")
    private Integer customerLocationId;

    public IhdetailLocation() {
    }

    public IhdetailLocation(Integer ihdetailId) {
        this.ihdetailId = ihdetailId;
    }

    public Integer getIhdetailId() {
        return ihdetailId;
    }

    public void setIhdetailId(Integer ihdetailId) {
        this.ihdetailId = ihdetailId;
    }

    public Integer getCustomerLocationId() {
        return customerLocationId;
    }

    public void setCustomerLocationId(Integer customerLocationId) {
        this.customerLocationId = customerLocationId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (ihdetailId != null ? ihdetailId.hashCode() : 0);
        return hash;
    }

    // Equal when both ids are null or equal; customerLocationId is not compared, so two instances
    // with the same id but different customer locations are equal.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof IhdetailLocation)) {
            return false;
        }
        IhdetailLocation other = (IhdetailLocation) object;
        if ((this.ihdetailId == null && other.ihdetailId != null) || (this.ihdetailId != null && !this.ihdetailId.equals(other.ihdetailId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.IhdetailLocation[ ihdetailId=" + ihdetailId + " ]";
    }
    
}
