/*
 * Maps one row of the stock_movement table to a JPA entity that also binds to XML. Each row
 * records a movement of a product type in an accounting period: quantity columns, unit sell and
 * cost figures, and optional supplier, customer and before/after depot and location links. The
 * class-level named queries each select movements whose single attribute equals a bound parameter.
 * The database assigns the key nsuk on insert, and equality and hashing depend on that key alone.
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
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "stock_movement")
@XmlRootElement
@NamedQueries({
    // Every named query filters by exact equality on one attribute, and its parameter name matches
    // the attribute name. The caller binds a value of that attribute's Java type. findByTimestamp
    // therefore matches only the full stored date-and-time, while findByDateEntered compares
    // calendar dates.
    @NamedQuery(name = "StockMovement.findAll", query = "SELECT s FROM StockMovement s")
    , @NamedQuery(name = "StockMovement.findByNsuk", query = "SELECT s FROM StockMovement s WHERE s.nsuk = :nsuk")
    , @NamedQuery(name = "StockMovement.findByTyp", query = "SELECT s FROM StockMovement s WHERE s.typ = :typ")
    , @NamedQuery(name = "StockMovement.findByDateEntered", query = "SELECT s FROM StockMovement s WHERE s.dateEntered = :dateEntered")
    , @NamedQuery(name = "StockMovement.findByTimestamp", query = "SELECT s FROM StockMovement s WHERE s.timestamp = :timestamp")
    , @NamedQuery(name = "StockMovement.findByQtyPhysical", query = "SELECT s FROM StockMovement s WHERE s.qtyPhysical = :qtyPhysical")
    , @NamedQuery(name = "StockMovement.findByQtyAllocated", query = "SELECT s FROM StockMovement s WHERE s.qtyAllocated = :qtyAllocated")
    , @NamedQuery(name = "StockMovement.findByQtyOnorder", query = "SELECT s FROM StockMovement s WHERE s.qtyOnorder = :qtyOnorder")
    , @NamedQuery(name = "StockMovement.findByQtyOnhire", query = "SELECT s FROM StockMovement s WHERE s.qtyOnhire = :qtyOnhire")
    , @NamedQuery(name = "StockMovement.findByMovementRef", query = "SELECT s FROM StockMovement s WHERE s.movementRef = :movementRef")
    , @NamedQuery(name = "StockMovement.findByTransRef", query = "SELECT s FROM StockMovement s WHERE s.transRef = :transRef")
    , @NamedQuery(name = "StockMovement.findByUnitsell", query = "SELECT s FROM StockMovement s WHERE s.unitsell = :unitsell")
    , @NamedQuery(name = "StockMovement.findByUnitcost", query = "SELECT s FROM StockMovement s WHERE s.unitcost = :unitcost")
    , @NamedQuery(name = "StockMovement.findByUnitcostBefore", query = "SELECT s FROM StockMovement s WHERE s.unitcostBefore = :unitcostBefore")
    , @NamedQuery(name = "StockMovement.findByUnitcostAfter", query = "SELECT s FROM StockMovement s WHERE s.unitcostAfter = :unitcostAfter")
    , @NamedQuery(name = "StockMovement.findByStkHeader", query = "SELECT s FROM StockMovement s WHERE s.stkHeader = :stkHeader")
    , @NamedQuery(name = "StockMovement.findByQtyUninspected", query = "SELECT s FROM StockMovement s WHERE s.qtyUninspected = :qtyUninspected")
    , @NamedQuery(name = "StockMovement.findByQtyOncustorder", query = "SELECT s FROM StockMovement s WHERE s.qtyOncustorder = :qtyOncustorder")})
public class StockMovement implements Serializable {
    // Instances serialized under one value of this constant fail to deserialize after it changes.
    private static final long serialVersionUID = 1L;
    // IDENTITY generation leaves nsuk null until the insert runs and the database returns the key.
    // That is why it is an Integer rather than an int, and why equals and hashCode behave
    // differently before and after persisting.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // As a primitive, typ can never be null, so @NotNull never rejects it. If setTyp is never
    // called, 0 is stored.
    @Basic(optional = false)
    @NotNull
    @Column(name = "typ")
    private int typ;
    // TemporalType.DATE keeps only the calendar date, so any time part of the Date given here is
    // not kept in the column.
    @Basic(optional = false)
    @NotNull
    @Column(name = "date_entered")
    @Temporal(TemporalType.DATE)
    private Date dateEntered;
    // TemporalType.TIMESTAMP keeps both date and time, unlike dateEntered.
    @Basic(optional = false)
    @NotNull
    @Column(name = "timestamp")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timestamp;
    // The four quantity columns are required. When Bean Validation runs before persist, a null in
    // any of them fails validation. A null also conflicts with the non-optional column mapping.
    @Basic(optional = false)
    @NotNull
    @Column(name = "qty_physical")
    private BigDecimal qtyPhysical;
    @Basic(optional = false)
    @NotNull
    @Column(name = "qty_allocated")
    private BigDecimal qtyAllocated;
    @Basic(optional = false)
    @NotNull
    @Column(name = "qty_onorder")
    private BigDecimal qtyOnorder;
    @Basic(optional = false)
    @NotNull
    @Column(name = "qty_onhire")
    private BigDecimal qtyOnhire;
    // As with typ, an unset movementRef is stored as 0 because the field is a primitive.
    @Basic(optional = false)
    @NotNull
    @Column(name = "movement_ref")
    private int movementRef;
    // Optional, but when present it is limited to 20 characters by the @Size check.
    @Size(max = 20)
    @Column(name = "trans_ref")
    private String transRef;
    // The pricing fields below are all nullable, and nothing in this class derives one from
    // another.
    @Column(name = "unitsell")
    private BigDecimal unitsell;
    @Column(name = "unitcost")
    private BigDecimal unitcost;
    // The before and after unit costs are separate columns. This class does not check or compute
    // how they relate to unitcost.
    @Column(name = "unitcost_before")
    private BigDecimal unitcostBefore;
    @Column(name = "unitcost_after")
    private BigDecimal unitcostAfter;
    // Stored as a plain integer column rather than an entity relation, so loading a movement
    // fetches nothing for it.
    @Column(name = "stk_header")
    private Integer stkHeader;
    @Column(name = "qty_uninspected")
    private BigDecimal qtyUninspected;
    @Column(name = "qty_oncustorder")
    private BigDecimal qtyOncustorder;
    // Joins on the supplier's cod column. No optional flag is set, so a movement may have no
    // supplier.
    @JoinColumn(name = "supplier", referencedColumnName = "cod")
    @ManyToOne
    private Supplier supplier;
    // optional = false makes the product type mandatory, so the relation must be set before the
    // entity is persisted.
    @JoinColumn(name = "product_type", referencedColumnName = "nsuk")
    @ManyToOne(optional = false)
    private ProductType productType;
    // The period is linked by matching the date column of FirstOfMonth, not a numeric key, and it
    // is mandatory.
    @JoinColumn(name = "period", referencedColumnName = "date")
    @ManyToOne(optional = false)
    private FirstOfMonth period;
    // The four fields below all reference Depot through its cod column, as two before/after pairs
    // named depot and loc. Each pair is optional and may be left null.
    @JoinColumn(name = "depot_before", referencedColumnName = "cod")
    @ManyToOne
    private Depot depotBefore;
    @JoinColumn(name = "loc_before", referencedColumnName = "cod")
    @ManyToOne
    private Depot locBefore;
    @JoinColumn(name = "loc_after", referencedColumnName = "cod")
    @ManyToOne
    private Depot locAfter;
    @JoinColumn(name = "depot_after", referencedColumnName = "cod")
    @ManyToOne
    private Depot depotAfter;
    // Cust is keyed by two columns, so the join needs both cust_depot and cust_cod. The pair
    // together picks one customer.
    @JoinColumns({
        @JoinColumn(name = "cust_depot", referencedColumnName = "depot")
        , @JoinColumn(name = "cust_cod", referencedColumnName = "cod")})
    @ManyToOne
    private Cust cust;

    // JPA needs this public no-argument constructor to create instances when loading rows.
    public StockMovement() {
    }

    // Sets only the key and leaves every required column unset. It suits building a reference to
    // an existing row, not a new movement to persist.
    public StockMovement(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // Fills every non-null scalar column, but not the mandatory productType and period relations.
    // Those still need their setters before the entity can be persisted.
    public StockMovement(Integer nsuk, int typ, Date dateEntered, Date timestamp, BigDecimal qtyPhysical, BigDecimal qtyAllocated, BigDecimal qtyOnorder, BigDecimal qtyOnhire, int movementRef) {
        this.nsuk = nsuk;
        this.typ = typ;
        this.dateEntered = dateEntered;
        this.timestamp = timestamp;
        this.qtyPhysical = qtyPhysical;
        this.qtyAllocated = qtyAllocated;
        this.qtyOnorder = qtyOnorder;
        this.qtyOnhire = qtyOnhire;
        this.movementRef = movementRef;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public int getTyp() {
        return typ;
    }

    public void setTyp(int typ) {
        this.typ = typ;
    }

    public Date getDateEntered() {
        return dateEntered;
    }

    public void setDateEntered(Date dateEntered) {
        this.dateEntered = dateEntered;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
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

    public int getMovementRef() {
        return movementRef;
    }

    public void setMovementRef(int movementRef) {
        this.movementRef = movementRef;
    }

    public String getTransRef() {
        return transRef;
    }

    public void setTransRef(String transRef) {
        this.transRef = transRef;
    }

    public BigDecimal getUnitsell() {
        return unitsell;
    }

    public void setUnitsell(BigDecimal unitsell) {
        this.unitsell = unitsell;
    }

    public BigDecimal getUnitcost() {
        return unitcost;
    }

    public void setUnitcost(BigDecimal unitcost) {
        this.unitcost = unitcost;
    }

    public BigDecimal getUnitcostBefore() {
        return unitcostBefore;
    }

    public void setUnitcostBefore(BigDecimal unitcostBefore) {
        this.unitcostBefore = unitcostBefore;
    }

    public BigDecimal getUnitcostAfter() {
        return unitcostAfter;
    }

    public void setUnitcostAfter(BigDecimal unitcostAfter) {
        this.unitcostAfter = unitcostAfter;
    }

    public Integer getStkHeader() {
        return stkHeader;
    }

    public void setStkHeader(Integer stkHeader) {
        this.stkHeader = stkHeader;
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

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public FirstOfMonth getPeriod() {
        return period;
    }

    public void setPeriod(FirstOfMonth period) {
        this.period = period;
    }

    public Depot getDepotBefore() {
        return depotBefore;
    }

    public void setDepotBefore(Depot depotBefore) {
        this.depotBefore = depotBefore;
    }

    public Depot getLocBefore() {
        return locBefore;
    }

    public void setLocBefore(Depot locBefore) {
        this.locBefore = locBefore;
    }

    public Depot getLocAfter() {
        return locAfter;
    }

    public void setLocAfter(Depot locAfter) {
        this.locAfter = locAfter;
    }

    public Depot getDepotAfter() {
        return depotAfter;
    }

    public void setDepotAfter(Depot depotAfter) {
        this.depotAfter = depotAfter;
    }

    public Cust getCust() {
        return cust;
    }

    public void setCust(Cust cust) {
        this.cust = cust;
    }

    @Override
    public int hashCode() {
        // The hash comes from nsuk alone, so every unsaved movement hashes to 0. For example, an
        // instance with nsuk 42 hashes to 42 whatever its other fields hold.
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof StockMovement)) {
            return false;
        }
        StockMovement other = (StockMovement) object;
        // Returns false when exactly one key is null or when both keys are set but differ.
        // Otherwise it falls through to true. Two new StockMovement() objects, both with a null
        // nsuk, compare equal. Two loaded rows with nsuk 7 compare equal even if their quantities
        // differ.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Only the key appears in the text, so a movement not yet inserted shows nsuk=null.
        return "ie.torletec.automatedstockmanager.database.entities.StockMovement[ nsuk=" + nsuk + " ]";
    }
    
}
