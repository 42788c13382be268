/*
 * JPA entity for one row of cumulative_stock_count. Each row is a dated quantity of a product
 * type, recorded by an operator in a zone under a numbered stock count type. Named queries look
 * rows up by id, date or quantity, by product type, zone and count type together, or fetch the
 * highest count type in a zone. Identity rests only on the database-generated id, so equality and
 * hashing tell rows apart only once they have been saved.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;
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
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

/**
 *
 * Entity class for the table CUMULATIVE_STOCK_COUNT
 *
 */
@Entity
@Table(name = "cumulative_stock_count")
@XmlRootElement
@NamedQueries({
	// findMaxStockCountTypeByZone yields a scalar Integer rather than entities, while
	// findByProductTypeZoneStockCountType needs all three parameters bound and matches zone by
	// exact string equality.
	@NamedQuery(name = "CumulativeStockCount.findAll", query = "SELECT c FROM CumulativeStockCount c"),
	@NamedQuery(name = "CumulativeStockCount.findById", query = "SELECT c FROM CumulativeStockCount c WHERE c.id = :id"),
	@NamedQuery(name = "CumulativeStockCount.findByStockCountDate", query = "SELECT c FROM CumulativeStockCount c WHERE c.stockCountDate = :stockCountDate"),
	@NamedQuery(name = "CumulativeStockCount.findByQty", query = "SELECT c FROM CumulativeStockCount c WHERE c.qty = :qty"),
	@NamedQuery(name = "CumulativeStockCount.findMaxStockCountTypeByZone",
                query = "SELECT max(c.stockCountType) FROM CumulativeStockCount c WHERE c.zone = :zone"), // get the highest stock count type uploaded to date in this zone. Returns null if no stock counts exist yet
        @NamedQuery(name = "CumulativeStockCount.findByProductTypeZoneStockCountType", 
                query = "SELECT c FROM CumulativeStockCount c WHERE c.productType  = :productType and c.zone = :zone and c.stockCountType = :stockCountType")
// query to find out how much of a product has been submitted in this stock count type, in this zone
})
public class CumulativeStockCount implements Serializable {
    private static final long serialVersionUID = 1L;
    // IDENTITY generation means the database assigns the id on insert, so a new instance holds a
    // null id until it is persisted and flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Only the date part is stored; any time of day on the Date is dropped.
    @Column(name = "stock_count_date")
    @Temporal(TemporalType.DATE)
    private Date stockCountDate;
    // BigDecimal keeps fractional quantities exact.
    @Column(name = "qty")
    private BigDecimal qty;
    // The product_type foreign key refers to ProductType's nsuk column.
    @JoinColumn(name = "product_type", referencedColumnName = "nsuk")
    @ManyToOne
    private ProductType productType;
    // The operator foreign key refers to Operator's cod column.
    @JoinColumn(name = "operator", referencedColumnName = "cod")
    @ManyToOne
    private Operator operator;
    // Kept as an integer, so max() in the named query compares count types numerically.
    @Column(name = "stock_count_type")
    private Integer stockCountType;
    // The limit is Integer.MAX_VALUE, so validation puts effectively no length bound on zone.
    @Size(max = 2147483647)
    @Column(name = "zone")
    private String zone;

    public CumulativeStockCount() {
    }

    // Builds an instance carrying only a key, with every other field null.
    public CumulativeStockCount(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Date getStockCountDate() {
        return stockCountDate;
    }

    public void setStockCountDate(Date stockCountDate) {
        this.stockCountDate = stockCountDate;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    // Hash comes from id alone, so every unsaved instance hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Two instances that both have null ids compare equal, because the check fails only when one
    // id is null and the other is not, or when the ids differ; two new unsaved counts are
    // therefore equal.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof CumulativeStockCount)) {
            return false;
        }
        CumulativeStockCount other = (CumulativeStockCount) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    // Shows the fully qualified class name and the id only.
    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.CumulativeStockCount[ id=" + id + " ]";
    }

    public Integer getStockCountType() {
        return stockCountType;
    }

    public void setStockCountType(Integer stockCountType) {
        this.stockCountType = stockCountType;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
    
}
