/*
 * Maps one row of product_type to a JPA entity holding a product type's stock figures, costs and
 * current prices, tied many-to-one to a Product. It also exposes the inverse side of several
 * relations: stock, supplier links, sales, cumulative counts, stock checks, workers and a
 * one-to-one trigger record. All of these use mappedBy, so the foreign keys sit in the child
 * tables and only each child's own reference is written to the database. Cascade ALL on the
 * trigger record, sales, stock and supplier links carries persist, merge and remove from a
 * ProductType to those rows. Equality and hashing depend on nsuk alone.
 */
package ie.torletec.www.businesslogic.database.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Table(name = "product_type")
@XmlRootElement
@NamedQueries(
{
    // Apart from the fixed-bound query below, each query binds one named parameter matching the
    // field it filters on.
    @NamedQuery(name = "ProductType.findAll", query = "SELECT p FROM ProductType p")
    , @NamedQuery(name = "ProductType.findByNsuk", query = "SELECT p FROM ProductType p WHERE p.nsuk = :nsuk")
    , @NamedQuery(name = "ProductType.findByNsukGreaterThanOrEqual", query = "SELECT p FROM ProductType p WHERE p.nsuk >= 30987")
    , @NamedQuery(name = "ProductType.findByPlu", query = "SELECT p FROM ProductType p WHERE p.plu = :plu")
    , @NamedQuery(name = "ProductType.findByDescr", query = "SELECT p FROM ProductType p WHERE p.descr = :descr")
    , @NamedQuery(name = "ProductType.findByLastSellDate", query = "SELECT p FROM ProductType p WHERE p.lastSellDate = :lastSellDate")
    , @NamedQuery(name = "ProductType.findByUnitCost", query = "SELECT p FROM ProductType p WHERE p.unitCost = :unitCost")
    , @NamedQuery(name = "ProductType.findByLastCost", query = "SELECT p FROM ProductType p WHERE p.lastCost = :lastCost")
    , @NamedQuery(name = "ProductType.findByStockValue", query = "SELECT p FROM ProductType p WHERE p.stockValue = :stockValue")
    , @NamedQuery(name = "ProductType.findByStockUnit", query = "SELECT p FROM ProductType p WHERE p.stockUnit = :stockUnit")
    , @NamedQuery(name = "ProductType.findByStockLock", query = "SELECT p FROM ProductType p WHERE p.stockLock = :stockLock")
    , @NamedQuery(name = "ProductType.findByReorderLevel", query = "SELECT p FROM ProductType p WHERE p.reorderLevel = :reorderLevel")
    , @NamedQuery(name = "ProductType.findByOpenLevel", query = "SELECT p FROM ProductType p WHERE p.openLevel = :openLevel")
    , @NamedQuery(name = "ProductType.findByOpenContract", query = "SELECT p FROM ProductType p WHERE p.openContract = :openContract")
    , @NamedQuery(name = "ProductType.findByStockLevel", query = "SELECT p FROM ProductType p WHERE p.stockLevel = :stockLevel")
    , @NamedQuery(name = "ProductType.findByStockContract", query = "SELECT p FROM ProductType p WHERE p.stockContract = :stockContract")
    , @NamedQuery(name = "ProductType.findByStockBatches", query = "SELECT p FROM ProductType p WHERE p.stockBatches = :stockBatches")
    , @NamedQuery(name = "ProductType.findByStockFreeze", query = "SELECT p FROM ProductType p WHERE p.stockFreeze = :stockFreeze")
    , @NamedQuery(name = "ProductType.findByCurrCostPrice", query = "SELECT p FROM ProductType p WHERE p.currCostPrice = :currCostPrice")
    , @NamedQuery(name = "ProductType.findByCurrSellPrice", query = "SELECT p FROM ProductType p WHERE p.currSellPrice = :currSellPrice")
    , @NamedQuery(name = "ProductType.findByCurrVatPrice", query = "SELECT p FROM ProductType p WHERE p.currVatPrice = :currVatPrice")
    , @NamedQuery(name = "ProductType.findByRedundant", query = "SELECT p FROM ProductType p WHERE p.redundant = :redundant")})
public class ProductType implements Serializable
{
    // No cascade, so removing a ProductType through JPA leaves these count rows untouched.
    @OneToMany(mappedBy = "productType")
    private Collection<CumulativeStockCount> cumulativeStockCountCollection;
    // The ProductTypeTrig side holds the join column, and cascade ALL persists, merges and removes
    // it together with this entity.
    @OneToOne(cascade = CascadeType.ALL, mappedBy = "productType")
    private ProductTypeTrig productTypeTrig;
    // Cascade ALL means removing this ProductType through the EntityManager also removes its
    // sales.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "productType")
    private Collection<QSale> qSaleCollection;

    private static final long serialVersionUID = 1L;
    // Assigned by the database on insert through IDENTITY generation, so it stays null on new
    // instances until flush.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")

    private Integer nsuk;
    // Bean validation rejects values longer than 30 characters; null is allowed.
    @Size(max = 30)
    @Column(name = "plu")
    private String plu;
    // The maximum equals Integer.MAX_VALUE, so in practice the length is not limited here.
    @Size(max = 2147483647)
    @Column(name = "descr")

    private String descr;
    // Only the date part is stored; any time of day on the Date is dropped.
    @Column(name = "last_sell_date")
    @Temporal(TemporalType.DATE)
    private Date lastSellDate;
    // The only required column besides the id, which the two-argument constructor sets.
    @Basic(optional = false)
    @NotNull
    @Column(name = "unit_cost")
    private BigDecimal unitCost;
    @Column(name = "last_cost")
    private BigDecimal lastCost;
    @Column(name = "stock_value")
    private BigDecimal stockValue;
    @Size(max = 10)
    @Column(name = "stock_unit")
    private String stockUnit;
    // Nullable single-character column; no allowed values are checked in this class.
    @Column(name = "stock_lock")
    private Character stockLock;
    @Column(name = "reorder_level")
    private Integer reorderLevel;
    @Column(name = "open_level")
    private Integer openLevel;
    @Column(name = "open_contract")
    private Integer openContract;
    @Column(name = "stock_level")
    private Integer stockLevel;
    @Column(name = "stock_contract")
    private Integer stockContract;
    @Column(name = "stock_batches")
    private Integer stockBatches;
    @Column(name = "stock_freeze")
    private Integer stockFreeze;
    @Column(name = "curr_cost_price")
    private BigDecimal currCostPrice;
    @Column(name = "curr_sell_price")
    private BigDecimal currSellPrice;
    @Column(name = "curr_vat_price")
    private BigDecimal currVatPrice;
    @Column(name = "redundant")
    private Character redundant;
    // Worker maps this relation through its field costingId, not through a field named
    // productType.
    @OneToMany(mappedBy = "costingId")
    private Collection<Worker> workerCollection;
    // The owning side: the product column takes Product.nsuk from this field, and because optional
    // is false a Product must be set before insert.
    @JoinColumn(name = "product", referencedColumnName = "nsuk")
    @ManyToOne(optional = false)
    private Product product;
    // Cascade ALL, so stock rows are persisted and removed together with this entity.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "productType")
    private Collection<Stock> stockCollection;
    // Cascade ALL over the PtSupplier rows, which hold the product_type join column.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "productType")
    private Collection<PtSupplier> ptSupplierCollection;
    // No cascade: stock check rows must be saved and removed on their own.
    @OneToMany(mappedBy = "productType")
    private Collection<PtLastStockCheck> ptLastStockCheckCollection;

    public ProductType()
    {
    }

    public ProductType(Integer nsuk)
    {
        this.nsuk = nsuk;
    }

    // Sets the id and the one required non-key column.
    public ProductType(Integer nsuk, BigDecimal unitCost)
    {
        this.nsuk = nsuk;
        this.unitCost = unitCost;
    }

    public Integer getNsuk()
    {
        return nsuk;
    }

    public void setNsuk(Integer nsuk)
    {
        this.nsuk = nsuk;
    }

    public String getPlu()
    {
        return plu;
    }

    public void setPlu(String plu)
    {
        this.plu = plu;
    }

    public String getDescr()
    {
        return descr;
    }

    public void setDescr(String descr)
    {
        this.descr = descr;
    }

    public Date getLastSellDate()
    {
        return lastSellDate;
    }

    public void setLastSellDate(Date lastSellDate)
    {
        this.lastSellDate = lastSellDate;
    }

    public BigDecimal getUnitCost()
    {
        return unitCost;
    }

    public void setUnitCost(BigDecimal unitCost)
    {
        this.unitCost = unitCost;
    }

    public BigDecimal getLastCost()
    {
        return lastCost;
    }

    public void setLastCost(BigDecimal lastCost)
    {
        this.lastCost = lastCost;
    }

    public BigDecimal getStockValue()
    {
        return stockValue;
    }

    public void setStockValue(BigDecimal stockValue)
    {
        this.stockValue = stockValue;
    }

    public String getStockUnit()
    {
        return stockUnit;
    }

    public void setStockUnit(String stockUnit)
    {
        this.stockUnit = stockUnit;
    }

    public Character getStockLock()
    {
        return stockLock;
    }

    public void setStockLock(Character stockLock)
    {
        this.stockLock = stockLock;
    }

    public Integer getReorderLevel()
    {
        return reorderLevel;
    }

    public void setReorderLevel(Integer reorderLevel)
    {
        this.reorderLevel = reorderLevel;
    }

    public Integer getOpenLevel()
    {
        return openLevel;
    }

    public void setOpenLevel(Integer openLevel)
    {
        this.openLevel = openLevel;
    }

    public Integer getOpenContract()
    {
        return openContract;
    }

    public void setOpenContract(Integer openContract)
    {
        this.openContract = openContract;
    }

    public Integer getStockLevel()
    {
        return stockLevel;
    }

    public void setStockLevel(Integer stockLevel)
    {
        this.stockLevel = stockLevel;
    }

    public Integer getStockContract()
    {
        return stockContract;
    }

    public void setStockContract(Integer stockContract)
    {
        this.stockContract = stockContract;
    }

    public Integer getStockBatches()
    {
        return stockBatches;
    }

    public void setStockBatches(Integer stockBatches)
    {
        this.stockBatches = stockBatches;
    }

    public Integer getStockFreeze()
    {
        return stockFreeze;
    }

    public void setStockFreeze(Integer stockFreeze)
    {
        this.stockFreeze = stockFreeze;
    }

    public BigDecimal getCurrCostPrice()
    {
        return currCostPrice;
    }

    public void setCurrCostPrice(BigDecimal currCostPrice)
    {
        this.currCostPrice = currCostPrice;
    }

    public BigDecimal getCurrSellPrice()
    {
        return currSellPrice;
    }

    public void setCurrSellPrice(BigDecimal currSellPrice)
    {
        this.currSellPrice = currSellPrice;
    }

    public BigDecimal getCurrVatPrice()
    {
        return currVatPrice;
    }

    public void setCurrVatPrice(BigDecimal currVatPrice)
    {
        this.currVatPrice = currVatPrice;
    }

    public Character getRedundant()
    {
        return redundant;
    }

    public void setRedundant(Character redundant)
    {
        this.redundant = redundant;
    }

    // XmlTransient and JsonIgnore keep XML and Jackson serializers from walking into the worker
    // collection.
    @XmlTransient
    @JsonIgnore
    public Collection<Worker> getWorkerCollection()
    {
        return workerCollection;
    }

    public void setWorkerCollection(Collection<Worker> workerCollection)
    {
        this.workerCollection = workerCollection;
    }

    public Product getProduct()
    {
        return product;
    }

    // Changes the product foreign key on the next flush, since this entity owns the join column.
    public void setProduct(Product product)
    {
        this.product = product;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // Gives 0 while nsuk is null, so the hash changes once the id is assigned.
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ProductType))
        {
            return false;
        }
        ProductType other = (ProductType) object;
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
        // Prints only the id, so calling it never touches the lazy collections.
        return "ie.torletec.www.servicecrm.entities.ProductType[ nsuk=" + nsuk + " ]";
    }

    @XmlTransient
    @JsonIgnore
    public Collection<QSale> getQSaleCollection()
    {
        return qSaleCollection;
    }

    // Replaces the in-memory collection only; the database link comes from each QSale's own
    // productType field.
    public void setQSaleCollection(Collection<QSale> qSaleCollection)
    {
        this.qSaleCollection = qSaleCollection;
    }

    public ProductTypeTrig getProductTypeTrig()
    {
        return productTypeTrig;
    }

    // For the link to be stored, the ProductTypeTrig's own productType must point back to this
    // entity, because that side holds the join column.
    public void setProductTypeTrig(ProductTypeTrig productTypeTrig)
    {
        this.productTypeTrig = productTypeTrig;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<CumulativeStockCount> getCumulativeStockCountCollection()
    {
        return cumulativeStockCountCollection;
    }

    public void setCumulativeStockCountCollection(Collection<CumulativeStockCount> cumulativeStockCountCollection)
    {
        this.cumulativeStockCountCollection = cumulativeStockCountCollection;
    }

    // Only XML binding skips this collection; unlike the getters marked JsonIgnore, Jackson still
    // includes it.
    @XmlTransient
    public Collection<Stock> getStockCollection()
    {
        return stockCollection;
    }

    public void setStockCollection(Collection<Stock> stockCollection)
    {
        this.stockCollection = stockCollection;
    }

    // Same as above: hidden from XML but not from Jackson.
    @XmlTransient
    public Collection<PtSupplier> getPtSupplierCollection()
    {
        return ptSupplierCollection;
    }

    public void setPtSupplierCollection(Collection<PtSupplier> ptSupplierCollection)
    {
        this.ptSupplierCollection = ptSupplierCollection;
    }

    // Also hidden from XML only.
    @XmlTransient
    public Collection<PtLastStockCheck> getPtLastStockCheckCollection()
    {
        return ptLastStockCheckCollection;
    }

    public void setPtLastStockCheckCollection(Collection<PtLastStockCheck> ptLastStockCheckCollection)
    {
        this.ptLastStockCheckCollection = ptLastStockCheckCollection;
    }

}
