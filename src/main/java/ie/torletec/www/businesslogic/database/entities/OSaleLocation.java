/*
 * Links one sales line to a customer location in the o_sale_location table. The key is the sales
 * line's id rather than a generated value. The key and the read-only oSale relation share the
 * o_sale_id column, so the stored link is whatever oSaleId holds. Named queries fetch rows by sale
 * id or by customer location, and equals and hashCode depend only on the key.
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
@Table(name = "o_sale_location")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "OSaleLocation.findAll", query = "SELECT o FROM OSaleLocation o"),
    @NamedQuery(name = "OSaleLocation.findByOSaleId", query = "SELECT o FROM OSaleLocation o WHERE o.oSaleId = :oSaleId"),
    @NamedQuery(name = "OSaleLocation.findByCustomerLocationId", query = "SELECT o FROM OSaleLocation o WHERE o.customerLocationId = :customerLocationId")})
public class OSaleLocation implements Serializable {
    private static final long serialVersionUID = 1L;
    // Caller-assigned key with no generator, so it must be set before persisting. @NotNull makes
    // bean validation reject a null value.
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "o_sale_id")
    private Integer oSaleId;
    @Column(name = "customer_location_id")
    private Integer customerLocationId;
    
    // Owns the link to OSale.oSaleLocation but cannot write it, because insertable and updatable
    // are false. To point at another sale, change oSaleId.
    @OneToOne
    @JoinColumn(name = "o_sale_id", updatable = false,insertable = false)
    private OSale oSale;

    public OSaleLocation() {
    }

    public OSaleLocation(Integer oSaleId) {
        this.oSaleId = oSaleId;
    }

    public Integer getOSaleId() {
        return oSaleId;
    }

    public void setOSaleId(Integer oSaleId) {
        this.oSaleId = oSaleId;
    }

    public Integer getCustomerLocationId() {
        return customerLocationId;
    }

    public void setCustomerLocationId(Integer customerLocationId) {
        this.customerLocationId = customerLocationId;
    }

    // Returns the key's hash, or 0 when oSaleId is unset, which matches equals looking only at the
    // key.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (oSaleId != null ? oSaleId.hashCode() : 0);
        return hash;
    }

    // Two instances are equal when their oSaleId values match, whatever their customerLocationId,
    // in line with hashCode.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof OSaleLocation)) {
            return false;
        }
        OSaleLocation other = (OSaleLocation) object;
        if ((this.oSaleId == null && other.oSaleId != null) || (this.oSaleId != null && !this.oSaleId.equals(other.oSaleId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.OSaleLocation[ oSaleId=" + oSaleId + " ]";
    }

    public OSale getoSale() {
        return oSale;
    }

    public void setoSale(OSale oSale) {
        this.oSale = oSale;
    }
    
}
