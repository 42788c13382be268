/*
 * Maps one row of pt_last_stock_check: a database-generated id, the time a check happened, and the
 * ProductType it concerns. The link is many-to-one, so the mapping lets several rows record checks
 * for the same product type. The only named query returns every row without ordering, so picking
 * the latest check takes a query not declared here.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table pt_last_stock_check.
 */
@Entity
@Table(name = "pt_last_stock_check")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "PtLastStockCheck.findAll", query = "SELECT p FROM PtLastStockCheck p")})
public class PtLastStockCheck implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Stored as a full timestamp, so two checks on the same day can still be ordered by time.
    @Column(name = "date_checked")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateChecked;
    // The product_type column holds the linked type's nsuk value and is written from this field.
    @JoinColumn(name = "product_type", referencedColumnName = "nsuk")
    @ManyToOne
    private ProductType productType;

    public PtLastStockCheck() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Date getDateChecked() {
        return dateChecked;
    }

    public void setDateChecked(Date dateChecked) {
        this.dateChecked = dateChecked;
    }

    // The getter carries no ignore annotations, so the linked ProductType is serialised into JSON
    // and XML along with this row, unlike in ProductTypeTrig.
    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof PtLastStockCheck)) {
            return false;
        }
        PtLastStockCheck other = (PtLastStockCheck) object;
        // Equality rests on the id alone. Two rows with the same product type and date but
        // different ids are unequal, while two unsaved instances with null ids are equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.PtLastStockCheck[ id=" + id + " ]";
    }
}
