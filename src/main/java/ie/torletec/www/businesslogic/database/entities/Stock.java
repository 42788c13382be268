/*
 * A JPA entity for the stock table, recording BigDecimal quantities for one product type at one
 * depot: physical, allocated, on order, on hire, uninspected and on customer order. Both links are
 * required many-to-one joins. Each named query filters on exact equality of a single field.
 * Equality and hashing depend only on the database-generated nsuk.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;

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
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The quantity queries compare BigDecimal values for equality in the database, so a row matches
 * only on an exact stored value.
 */
@Entity
@Table(name = "stock")
@XmlRootElement
@NamedQueries({@NamedQuery(name = "Stock.findAll", query = "SELECT s FROM Stock s"), @NamedQuery(name = "Stock.findByNsuk", query = "SELECT s FROM Stock s WHERE s.nsuk = :nsuk"), @NamedQuery(name = "Stock.findByQtyPhysical", query = "SELECT s FROM Stock s WHERE s.qtyPhysical = :qtyPhysical"), @NamedQuery(name = "Stock.findByQtyAllocated", query = "SELECT s FROM Stock s WHERE s.qtyAllocated = :qtyAllocated"), @NamedQuery(name = "Stock.findByQtyOnorder", query = "SELECT s FROM Stock s WHERE s.qtyOnorder = :qtyOnorder"), @NamedQuery(name = "Stock.findByQtyOnhire", query = "SELECT s FROM Stock s WHERE s.qtyOnhire = :qtyOnhire"), @NamedQuery(name = "Stock.findByQtyUninspected", query = "SELECT s FROM Stock s WHERE s.qtyUninspected = :qtyUninspected"), @NamedQuery(name = "Stock.findByQtyOncustorder", query = "SELECT s FROM Stock s WHERE s.qtyOncustorder = :qtyOncustorder")})
public class Stock implements Serializable {

    private static final long serialVersionUID = 1L;
    // IDENTITY generation leaves nsuk null until the row is inserted and flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // The physical quantity is the only required quantity, enforced both as non-optional and by
    // @NotNull validation.
    @Basic(optional = false)
    @NotNull
    @Column(name = "qty_physical")
    private BigDecimal qtyPhysical;
    // This field and the other quantities below may be null; nothing sets them to zero, so callers
    // doing arithmetic must handle null.
    @Column(name = "qty_allocated")
    private BigDecimal qtyAllocated;
    @Column(name = "qty_onorder")
    private BigDecimal qtyOnorder;
    @Column(name = "qty_onhire")
    private BigDecimal qtyOnhire;
    @Column(name = "qty_uninspected")
    private BigDecimal qtyUninspected;
    @Column(name = "qty_oncustorder")
    private BigDecimal qtyOncustorder;
    // The product_type column holds ProductType's nsuk, and optional=false makes a product type
    // mandatory.
    @JoinColumn(name = "product_type", referencedColumnName = "nsuk")
    @ManyToOne(optional = false)
    private ProductType productType;
    // The location column joins to Depot's cod column and is mandatory.
    @JoinColumn(name = "location", referencedColumnName = "cod")
    @ManyToOne(optional = false)
    private Depot location;

    public Stock() {
    }

    public Stock(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // This is the only constructor that fills the required physical quantity along with the key.
    public Stock(Integer nsuk, BigDecimal qtyPhysical) {
        this.nsuk = nsuk;
        this.qtyPhysical = qtyPhysical;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public BigDecimal getQtyPhysical() {
        return qtyPhysical;
    }

    public void setQtyPhysical(BigDecimal qtyPhysical) {
        this.qtyPhysical = qtyPhysical;
    }

    public BigDecimal getQtyAllocated() {
        return qtyAllocated;
    }

    public void setQtyAllocated(BigDecimal qtyAllocated) {
        this.qtyAllocated = qtyAllocated;
    }

    public BigDecimal getQtyOnorder() {
        return qtyOnorder;
    }

    public void setQtyOnorder(BigDecimal qtyOnorder) {
        this.qtyOnorder = qtyOnorder;
    }

    public BigDecimal getQtyOnhire() {
        return qtyOnhire;
    }

    public void setQtyOnhire(BigDecimal qtyOnhire) {
        this.qtyOnhire = qtyOnhire;
    }

    public BigDecimal getQtyUninspected() {
        return qtyUninspected;
    }

    public void setQtyUninspected(BigDecimal qtyUninspected) {
        this.qtyUninspected = qtyUninspected;
    }

    public BigDecimal getQtyOncustorder() {
        return qtyOncustorder;
    }

    public void setQtyOncustorder(BigDecimal qtyOncustorder) {
        this.qtyOncustorder = qtyOncustorder;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public Depot getLocation() {
        return location;
    }

    public void setLocation(Depot location) {
        this.location = location;
    }

    @Override
    public int hashCode() {
        // The hash uses only nsuk, so all unsaved instances hash to 0, matching equals.
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Stock)) {
            return false;
        }
        Stock other = (Stock) object;
        // Instances are equal when their nsuk values are equal or both null; quantities and links
        // are ignored, so Stock 7 with any quantities equals another Stock 7.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns a fixed prefix followed by the key, so nsuk 7 yields text ending in "[ nsuk=7
        // ]".
        return "ie.torletec.database.entities.Stock[ nsuk=" + nsuk + " ]";
    }
}
