/*
 * Maps one row of the iodetail_location table, pairing an iodetail_id key that the caller supplies
 * with an optional customer_location_id. Both are plain Integer columns with no association
 * mapping. Only the key takes part in equality, hashing and the text form.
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
@Table(name = "iodetail_location")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "IodetailLocation.findAll", query = "SELECT i FROM IodetailLocation i")
    , @NamedQuery(name = "IodetailLocation.findByIodetailId", query = "SELECT i FROM IodetailLocation i WHERE i.iodetailId = :iodetailId")
    , @NamedQuery(name = "IodetailLocation.findByCustomerLocationId", query = "SELECT i FROM IodetailLocation i WHERE i.customerLocationId = :customerLocationId")})
public class IodetailLocation implements Serializable {
    private static final long serialVersionUID = 1L;
    // The mapping asks for no generated value, so the key must be set before persisting;
    // validation rejects a null key.
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "iodetail_id")
    private Integer iodetailId;
    // customerLocationId is optional and unvalidated. It is not the key, so
    // findByCustomerLocationId should be read as returning a list of rows.
    @Column(name = "customer_location_id")
    private Integer customerLocationId;

    public IodetailLocation() {
    }

    public IodetailLocation(Integer iodetailId) {
        this.iodetailId = iodetailId;
    }

    public Integer getIodetailId() {
        return iodetailId;
    }

    public void setIodetailId(Integer iodetailId) {
        this.iodetailId = iodetailId;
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
        // For example, key 3 hashes to 3, and a null key hashes to 0, in step with equals.
        hash += (iodetailId != null ? iodetailId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof IodetailLocation)) {
            return false;
        }
        IodetailLocation other = (IodetailLocation) object;
        // customerLocationId is not compared, so two objects with the same key but different
        // locations are equal.
        if ((this.iodetailId == null && other.iodetailId != null) || (this.iodetailId != null && !this.iodetailId.equals(other.iodetailId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.IodetailLocation[ iodetailId=" + iodetailId + " ]";
    }
    
}
