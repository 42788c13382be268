/*
 * Maps one row of product_type_trig: an id the caller assigns, a timestamp, and a one-to-one link
 * to a ProductType joined from the product_type column to that entity's nsuk column. The provider
 * creates instances through the no-argument constructor and fills them through the setters.
 * Equality, hashing and the text form depend on the id alone.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * JPA entity for table product_type_trig.
 */
@Entity
@Table(name = "product_type_trig")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "ProductTypeTrig.findAll", query = "SELECT p FROM ProductTypeTrig p")})
public class ProductTypeTrig implements Serializable {

    private static final long serialVersionUID = 1L;
    // No generated value is declared, so the id must be set before the entity is persisted; the
    // provider does not fill it in.
    @Id
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // TIMESTAMP keeps both the date and the time of day, where DATE would drop the time.
    @Column(name = "date_time")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateTime;
    // This side owns the link: the product_type column is written from this field, so setting it
    // here is what changes the stored row.
    @JoinColumn(name = "product_type", referencedColumnName = "nsuk")
    @OneToOne
    private ProductType productType;

    public ProductTypeTrig() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    // The row's base row refers back to it: kept out of JSON and XML output.
    @JsonIgnore
    @XmlTransient
    public ProductType getProductType() {
        return productType;
    }

    // Because the getter is ignored, Jackson also skips the whole property when reading JSON. A
    // deserialised instance therefore keeps productType null until this setter is called in code.
    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    @Override
    public int hashCode() {
        // The hash is the id's own value, so id 7 gives 7; a null id gives 0.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ProductTypeTrig)) {
            return false;
        }
        ProductTypeTrig other = (ProductTypeTrig) object;
        // instanceof also rejects null. Two ids that are both null count as equal, so two unsaved
        // instances match each other.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.ProductTypeTrig[ id=" + id + " ]";
    }
}
