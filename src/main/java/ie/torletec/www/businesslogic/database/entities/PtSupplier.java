/*
 * Maps one row of pt_supplier to a JPA entity that links one ProductType to one Supplier, with the
 * supplier's reference, costs, order quantity, lead time, priority, active flag and an optional
 * Currency. It owns all three many-to-one join columns, so the links are written from these
 * fields. ProductType cascades ALL to these rows through its ptSupplierCollection. Equality and
 * hashing depend on nsuk alone.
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
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "pt_supplier")
@XmlRootElement
@NamedQueries({
    // Each query binds one named parameter matching the field it filters on; findAll has no
    // filter.
    @NamedQuery(name = "PtSupplier.findAll", query = "SELECT p FROM PtSupplier p")
    , @NamedQuery(name = "PtSupplier.findByNsuk", query = "SELECT p FROM PtSupplier p WHERE p.nsuk = :nsuk")
    , @NamedQuery(name = "PtSupplier.findBySupplierRef", query = "SELECT p FROM PtSupplier p WHERE p.supplierRef = :supplierRef")
    , @NamedQuery(name = "PtSupplier.findByUnitCost", query = "SELECT p FROM PtSupplier p WHERE p.unitCost = :unitCost")
    , @NamedQuery(name = "PtSupplier.findByPurchaseQty", query = "SELECT p FROM PtSupplier p WHERE p.purchaseQty = :purchaseQty")
    , @NamedQuery(name = "PtSupplier.findByLeadTime", query = "SELECT p FROM PtSupplier p WHERE p.leadTime = :leadTime")
    , @NamedQuery(name = "PtSupplier.findByLastCost", query = "SELECT p FROM PtSupplier p WHERE p.lastCost = :lastCost")
    , @NamedQuery(name = "PtSupplier.findByPriority", query = "SELECT p FROM PtSupplier p WHERE p.priority = :priority")
    , @NamedQuery(name = "PtSupplier.findByActive", query = "SELECT p FROM PtSupplier p WHERE p.active = :active")})
public class PtSupplier implements Serializable
{

    private static final long serialVersionUID = 1L;
    // Filled by the database on insert through IDENTITY generation; null on new instances until
    // flush.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // The maximum equals Integer.MAX_VALUE, so the length is not limited in practice.
    @Size(max = 2147483647)
    @Column(name = "supplier_ref")
    private String supplierRef;
    // Required both by the mapping and by bean validation before insert.
    @Basic(optional = false)
    @NotNull
    @Column(name = "unit_cost")
    private BigDecimal unitCost;
    // Nullable wrapper, unlike priority and active below.
    @Column(name = "purchase_qty")
    private Integer purchaseQty;
    @Column(name = "lead_time")
    private Integer leadTime;
    @Column(name = "last_cost")
    private BigDecimal lastCost;
    // A primitive, so it defaults to 0 on a new instance and NotNull can never fail for it.
    @Basic(optional = false)
    @NotNull
    @Column(name = "priority")
    private int priority;
    @Basic(optional = false)
    @NotNull
    @Column(name = "active")
    private char active;
    // Joins on Supplier.cod rather than an nsuk column; optional is false, so a Supplier must be
    // set before insert.
    @JoinColumn(name = "supplier", referencedColumnName = "cod")
    @ManyToOne(optional = false)
    private Supplier supplier;
    // Writes product_type from ProductType.nsuk; it is required, and it is this field, not
    // ProductType's collection, that stores the link.
    @JoinColumn(name = "product_type", referencedColumnName = "nsuk")
    @ManyToOne(optional = false)
    private ProductType productType;
    // Optional relation joined on Currency.cod, so the column may be null.
    @JoinColumn(name = "currency", referencedColumnName = "cod")
    @ManyToOne
    private Currency currency;

    public PtSupplier()
    {
    }

    public PtSupplier(Integer nsuk)
    {
        this.nsuk = nsuk;
    }

    // Sets every required non-relation column; supplier and productType still need setting before
    // insert.
    public PtSupplier(Integer nsuk, BigDecimal unitCost, int priority, char active)
    {
        this.nsuk = nsuk;
        this.unitCost = unitCost;
        this.priority = priority;
        this.active = active;
    }

    public Integer getNsuk()
    {
        return nsuk;
    }

    public void setNsuk(Integer nsuk)
    {
        this.nsuk = nsuk;
    }

    public String getSupplierRef()
    {
        return supplierRef;
    }

    public void setSupplierRef(String supplierRef)
    {
        this.supplierRef = supplierRef;
    }

    public BigDecimal getUnitCost()
    {
        return unitCost;
    }

    public void setUnitCost(BigDecimal unitCost)
    {
        this.unitCost = unitCost;
    }

    public Integer getPurchaseQty()
    {
        return purchaseQty;
    }

    public void setPurchaseQty(Integer purchaseQty)
    {
        this.purchaseQty = purchaseQty;
    }

    public Integer getLeadTime()
    {
        return leadTime;
    }

    public void setLeadTime(Integer leadTime)
    {
        this.leadTime = leadTime;
    }

    public BigDecimal getLastCost()
    {
        return lastCost;
    }

    public void setLastCost(BigDecimal lastCost)
    {
        this.lastCost = lastCost;
    }

    public int getPriority()
    {
        return priority;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    public char getActive()
    {
        return active;
    }

    public void setActive(char active)
    {
        this.active = active;
    }

    public Supplier getSupplier()
    {
        return supplier;
    }

    public void setSupplier(Supplier supplier)
    {
        this.supplier = supplier;
    }

    public ProductType getProductType()
    {
        return productType;
    }

    // Does not add this row to the ProductType's ptSupplierCollection, so that in-memory
    // collection does not show the change until it is reloaded.
    public void setProductType(ProductType productType)
    {
        this.productType = productType;
    }

    public Currency getCurrency()
    {
        return currency;
    }

    public void setCurrency(Currency currency)
    {
        this.currency = currency;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // Gives 0 while nsuk is null, so the hash changes once the database assigns the id.
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof PtSupplier))
        {
            return false;
        }
        PtSupplier other = (PtSupplier) object;
        // Two instances with null nsuk count as equal, and one with an id never equals one
        // without.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk)))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "ie.torletec.database.entities.PtSupplier[ nsuk=" + nsuk + " ]";
    }

}
