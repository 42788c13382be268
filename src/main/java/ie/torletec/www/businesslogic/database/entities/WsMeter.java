/*
 * Maps one row of the ws_meter table to a JPA entity that JAXB can also serialize to XML. The
 * database assigns nsuk through an identity column, so a new meter has a null nsuk until it is
 * persisted and flushed. Each meter may point to one ProductType through product_type_id, joined
 * on that type's nsuk. Equality and hashing use nsuk alone, so every other field is ignored when
 * meters are compared.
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
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity class meter type
 *
 */
@Entity
@Table(name = "ws_meter")
@XmlRootElement
@NamedQueries({
    // Each named query filters on one field by equality and binds a parameter with that field's
    // name. A caller looks the query up as WsMeter.findByX and sets that parameter before running
    // it.
    @NamedQuery(name = "WsMeter.findAll", query = "SELECT w FROM WsMeter w")
    , @NamedQuery(name = "WsMeter.findByNsuk", query = "SELECT w FROM WsMeter w WHERE w.nsuk = :nsuk")
    , @NamedQuery(name = "WsMeter.findByNamedMeter", query = "SELECT w FROM WsMeter w WHERE w.namedMeter = :namedMeter")
    , @NamedQuery(name = "WsMeter.findByPdesc", query = "SELECT w FROM WsMeter w WHERE w.pdesc = :pdesc")
    , @NamedQuery(name = "WsMeter.findByCod", query = "SELECT w FROM WsMeter w WHERE w.cod = :cod")
    , @NamedQuery(name = "WsMeter.findByLastReadDate", query = "SELECT w FROM WsMeter w WHERE w.lastReadDate = :lastReadDate")
    , @NamedQuery(name = "WsMeter.findByLastReadValue", query = "SELECT w FROM WsMeter w WHERE w.lastReadValue = :lastReadValue")
    , @NamedQuery(name = "WsMeter.findByAssetReg", query = "SELECT w FROM WsMeter w WHERE w.assetReg = :assetReg")
    , @NamedQuery(name = "WsMeter.findByReferencePoint", query = "SELECT w FROM WsMeter w WHERE w.referencePoint = :referencePoint")
    , @NamedQuery(name = "WsMeter.findByCumulativeValue", query = "SELECT w FROM WsMeter w WHERE w.cumulativeValue = :cumulativeValue")})
public class WsMeter implements Serializable {

    private static final long serialVersionUID = 1L;
    // The value is generated on insert, so leave it null on new instances and read it back after
    // the entity is persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // This is a plain int, not a relation. Because it is a primitive, @NotNull always passes, and
    // a meter that never had this set is stored with 0.
    @Basic(optional = false)
    @NotNull
    @Column(name = "named_meter")
    private int namedMeter;
    // Bean validation rejects values longer than 4 characters when it runs. A null value is
    // allowed.
    @Size(max = 4)
    @Column(name = "pdesc")
    private String pdesc;
    // Values may be up to 6 characters, and null is allowed.
    @Size(max = 6)
    @Column(name = "cod")
    private String cod;
    // TIMESTAMP keeps both the date and the time of day of the last reading.
    @Column(name = "last_read_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastReadDate;
    @Column(name = "last_read_value")
    private BigDecimal lastReadValue;
    // The column is marked non-optional but has no @NotNull, so a null value is caught by the
    // persistence provider or the database rather than by bean validation.
    @Basic(optional = false)
    @Column(name = "asset_reg")
    private Character assetReg;
    @Column(name = "reference_point")
    @Temporal(TemporalType.TIMESTAMP)
    private Date referencePoint;
    @Column(name = "cumulative_value")
    private BigDecimal cumulativeValue;
    // Many meters can share one ProductType. A null product_type_id leaves this field null.
    @JoinColumn(name = "product_type_id", referencedColumnName = "nsuk")
    @ManyToOne
    private ProductType productTypeId;

    // JPA needs this no-argument constructor to create instances when it loads rows.
    public WsMeter() {
    }

    public WsMeter(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // Sets the three non-optional columns. The other fields stay null.
    public WsMeter(Integer nsuk, int namedMeter, Character assetReg) {
        this.nsuk = nsuk;
        this.namedMeter = namedMeter;
        this.assetReg = assetReg;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public int getNamedMeter() {
        return namedMeter;
    }

    public void setNamedMeter(int namedMeter) {
        this.namedMeter = namedMeter;
    }

    public String getPdesc() {
        return pdesc;
    }

    public void setPdesc(String pdesc) {
        this.pdesc = pdesc;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public Date getLastReadDate() {
        return lastReadDate;
    }

    public void setLastReadDate(Date lastReadDate) {
        this.lastReadDate = lastReadDate;
    }

    public BigDecimal getLastReadValue() {
        return lastReadValue;
    }

    public void setLastReadValue(BigDecimal lastReadValue) {
        this.lastReadValue = lastReadValue;
    }

    public Character getAssetReg() {
        return assetReg;
    }

    public void setAssetReg(Character assetReg) {
        this.assetReg = assetReg;
    }

    public Date getReferencePoint() {
        return referencePoint;
    }

    public void setReferencePoint(Date referencePoint) {
        this.referencePoint = referencePoint;
    }

    public BigDecimal getCumulativeValue() {
        return cumulativeValue;
    }

    public void setCumulativeValue(BigDecimal cumulativeValue) {
        this.cumulativeValue = cumulativeValue;
    }

    public ProductType getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(ProductType productTypeId) {
        this.productTypeId = productTypeId;
    }

    // The hash is nsuk's hash, or 0 while nsuk is null. For example, nsuk 42 hashes to 42. The
    // hash changes when persisting assigns the key.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof WsMeter)) {
            return false;
        }
        WsMeter other = (WsMeter) object;
        // Two meters match when both nsuk values are null or both are equal. Because the check
        // uses instanceof, an instance of a subclass can also be equal to a WsMeter.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.WsMeter[ nsuk=" + nsuk + " ]";
    }
    
}
