/*
 * Links one hire line to a customer location through the o_rental_location table. The key is the
 * hire line's id rather than a generated value. The key field and the read-only oRental relation
 * share the o_rental_id column, so the stored link always follows oRentalId. Named queries look
 * rows up by hire id or by customer location, and equality and hashing use only the key.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "o_rental_location")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "ORentalLocation.findAll", query = "SELECT o FROM ORentalLocation o"),
    @NamedQuery(name = "ORentalLocation.findByORentalId", query = "SELECT o FROM ORentalLocation o WHERE o.oRentalId = :oRentalId"),
    @NamedQuery(name = "ORentalLocation.findByCustomerLocationId", query = "SELECT o FROM ORentalLocation o WHERE o.customerLocationId = :customerLocationId")})
public class ORentalLocation implements Serializable {
    private static final long serialVersionUID = 1L;
    // No generator is declared, so the caller must set the id before the row is persisted.
    // @NotNull makes bean validation reject a null id.
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "o_rental_id")
    private Integer oRentalId;
    @Column(name = "customer_location_id")
    private Integer customerLocationId;
    // This is the owning side of ORental.oRentalLocation, but it is read-only because insertable
    // and updatable are false. Assigning a different rental here leaves oRentalId and the column
    // unchanged.
    @OneToOne
    @JoinColumn(name = "o_rental_id", updatable = false,insertable = false)
    private ORental oRental;

    public ORentalLocation() {
    }

    public ORentalLocation(Integer oRentalId) {
        this.oRentalId = oRentalId;
    }

    public Integer getORentalId() {
        return oRentalId;
    }

    public void setORentalId(Integer oRentalId) {
        this.oRentalId = oRentalId;
    }

    public Integer getCustomerLocationId() {
        return customerLocationId;
    }

    public void setCustomerLocationId(Integer customerLocationId) {
        this.customerLocationId = customerLocationId;
    }

    // The hash is the key's hash, or 0 when the key is unset, which stays consistent with equals
    // comparing only the key.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (oRentalId != null ? oRentalId.hashCode() : 0);
        return hash;
    }

    // Two instances with the same oRentalId compare equal whatever their customerLocationId or
    // attached rental.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ORentalLocation)) {
            return false;
        }
        ORentalLocation other = (ORentalLocation) object;
        if ((this.oRentalId == null && other.oRentalId != null) || (this.oRentalId != null && !this.oRentalId.equals(other.oRentalId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.ORentalLocation[ oRentalId=" + oRentalId + " ]";
    }

    public ORental getoRental() {
        return oRental;
    }

    public void setoRental(ORental oRental) {
        this.oRental = oRental;
    }
    
}
