/*
 * Records a stock count for a zone: an Operator, the time of the count, a count number and a count
 * type. Two named queries look rows up by zone, and the third returns a single aggregate value
 * rather than entities. Identity, hashing and toString use only the generated id.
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
 * JPA entity for table stock_count_zone.
 */
@Entity
@Table(name = "stock_count_zone")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "StockCountZone.findAll", query = "SELECT s FROM StockCountZone s"),
    @NamedQuery(name = "StockCountZone.findByZoneAndStockCountType", query = "SELECT s FROM StockCountZone s WHERE s.zone = :zone AND s.stockCountType = :stockCountType"),
    @NamedQuery(name = "StockCountZone.findMaxStockCountNumberByZone", query = "SELECT MAX(s.stockCountType) FROM StockCountZone s WHERE s.zone = :zone")})
public class StockCountZone implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // The join uses Operator's cod column rather than an id. As a many-to-one it is optional and
    // loaded eagerly by default.
    @JoinColumn(name = "operator", referencedColumnName = "cod")
    @ManyToOne
    private Operator operator;
    // TIMESTAMP keeps the time of day as well as the date. The getter and setter pass the same
    // mutable Date instance through without copying it.
    @Column(name = "stock_count_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date stockCountDate;
    // Count number and count type are nullable Integers, and only the type column is used by the
    // max query above.
    @Column(name = "stock_count_number")
    private Integer stockCountNumber;
    @Column(name = "stock_count_type")
    private Integer stockCountType;
    @Column(name = "zone")
    private String zone;

    public StockCountZone() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public Date getStockCountDate() {
        return stockCountDate;
    }

    public void setStockCountDate(Date stockCountDate) {
        this.stockCountDate = stockCountDate;
    }

    public Integer getStockCountNumber() {
        return stockCountNumber;
    }

    public void setStockCountNumber(Integer stockCountNumber) {
        this.stockCountNumber = stockCountNumber;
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

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id hashes to 0 and id 12 to 12, so the hash changes once the insert assigns the
        // id.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof StockCountZone)) {
            return false;
        }
        StockCountZone other = (StockCountZone) object;
        // Two counts with equal ids are equal whatever their zone or date, and two unsaved counts
        // with null ids also compare equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.StockCountZone[ id=" + id + " ]";
    }
}
