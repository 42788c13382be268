/*
 * JPA entity for one row of the po_detail table: quantities ordered, received, invoiced and
 * returned, expected and actual unit costs with a second pair of unitcost…For columns, a VAT rate
 * and several flag and type columns. Required many-to-one links tie each row to a PoHead, a Vat
 * and a ProductType, and optional ones to a Pdesc and a Nominal. The database assigns the key nsuk
 * on insert, and equals and hashCode compare only that key. Callers read rows through the named
 * queries below and change them through plain setters that run no checks.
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
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "po_detail")
@XmlRootElement
@NamedQueries({
    // Each query matches one field by equality through a parameter of the same name; findAll takes
    // none. The JPQL uses entity field names, not column names, so renaming a field means editing
    // the matching query string.
    @NamedQuery(name = "PoDetail.findAll", query = "SELECT p FROM PoDetail p"),
    @NamedQuery(name = "PoDetail.findByNsuk", query = "SELECT p FROM PoDetail p WHERE p.nsuk = :nsuk"),
    @NamedQuery(name = "PoDetail.findByQtyOrdered", query = "SELECT p FROM PoDetail p WHERE p.qtyOrdered = :qtyOrdered"),
    @NamedQuery(name = "PoDetail.findByQtyReceived", query = "SELECT p FROM PoDetail p WHERE p.qtyReceived = :qtyReceived"),
    @NamedQuery(name = "PoDetail.findByQtyInvoiced", query = "SELECT p FROM PoDetail p WHERE p.qtyInvoiced = :qtyInvoiced"),
    @NamedQuery(name = "PoDetail.findByUnitcostExp", query = "SELECT p FROM PoDetail p WHERE p.unitcostExp = :unitcostExp"),
    @NamedQuery(name = "PoDetail.findByUnitcostAct", query = "SELECT p FROM PoDetail p WHERE p.unitcostAct = :unitcostAct"),
    @NamedQuery(name = "PoDetail.findByNote", query = "SELECT p FROM PoDetail p WHERE p.note = :note"),
    @NamedQuery(name = "PoDetail.findByQtyReturned", query = "SELECT p FROM PoDetail p WHERE p.qtyReturned = :qtyReturned"),
    @NamedQuery(name = "PoDetail.findByComplete", query = "SELECT p FROM PoDetail p WHERE p.complete = :complete"),
    @NamedQuery(name = "PoDetail.findByLineType", query = "SELECT p FROM PoDetail p WHERE p.lineType = :lineType"),
    @NamedQuery(name = "PoDetail.findByLockCount", query = "SELECT p FROM PoDetail p WHERE p.lockCount = :lockCount"),
    @NamedQuery(name = "PoDetail.findByVatRate", query = "SELECT p FROM PoDetail p WHERE p.vatRate = :vatRate"),
    @NamedQuery(name = "PoDetail.findByOrderType", query = "SELECT p FROM PoDetail p WHERE p.orderType = :orderType"),
    @NamedQuery(name = "PoDetail.findByCustorderLine", query = "SELECT p FROM PoDetail p WHERE p.custorderLine = :custorderLine"),
    @NamedQuery(name = "PoDetail.findByCod", query = "SELECT p FROM PoDetail p WHERE p.cod = :cod"),
    @NamedQuery(name = "PoDetail.findByPartName", query = "SELECT p FROM PoDetail p WHERE p.partName = :partName"),
    @NamedQuery(name = "PoDetail.findByMileage", query = "SELECT p FROM PoDetail p WHERE p.mileage = :mileage"),
    @NamedQuery(name = "PoDetail.findByUnitcostExpFor", query = "SELECT p FROM PoDetail p WHERE p.unitcostExpFor = :unitcostExpFor"),
    @NamedQuery(name = "PoDetail.findByUnitcostActFor", query = "SELECT p FROM PoDetail p WHERE p.unitcostActFor = :unitcostActFor")})
public class PoDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    // IDENTITY generation leaves nsuk null on a new instance until the provider inserts the row
    // and reads back the generated value.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // @NotNull is enforced by Bean Validation when it runs on persist or update; the constructors
    // and setters themselves accept null.
    @Basic(optional = false)
    @NotNull
    @Column(name = "qty_ordered")
    private BigDecimal qtyOrdered;
    @Basic(optional = false)
    @NotNull
    @Column(name = "qty_received")
    private BigDecimal qtyReceived;
    @Basic(optional = false)
    @NotNull
    @Column(name = "qty_invoiced")
    private BigDecimal qtyInvoiced;
    @Basic(optional = false)
    @NotNull
    @Column(name = "unitcost_exp")
    private BigDecimal unitcostExp;
    @Basic(optional = false)
    @NotNull
    @Column(name = "unitcost_act")
    private BigDecimal unitcostAct;
    // note is a nullable Integer with no validation, unlike the required BigDecimal amounts around
    // it.
    @Column(name = "note")
    private Integer note;
    @Basic(optional = false)
    @NotNull
    @Column(name = "qty_returned")
    private BigDecimal qtyReturned;
    // Because complete is a primitive short, @NotNull can never fail here; an instance made by the
    // no-argument constructor holds 0 until set.
    @Basic(optional = false)
    @NotNull
    @Column(name = "complete")
    private short complete;
    @Basic(optional = false)
    @NotNull
    @Column(name = "line_type")
    private char lineType;
    // A plain column with no @Version, so the provider never increments or checks lockCount; only
    // code that calls setLockCount changes it.
    @Basic(optional = false)
    @NotNull
    @Column(name = "lock_count")
    private int lockCount;
    @Basic(optional = false)
    @NotNull
    @Column(name = "vat_rate")
    private BigDecimal vatRate;
    @Basic(optional = false)
    @NotNull
    @Column(name = "order_type")
    private int orderType;
    @Column(name = "custorder_line")
    private Integer custorderLine;
    // @Size(max = 6) rejects a seven-character code at validation, while null passes because @Size
    // treats null as valid.
    @Size(max = 6)
    @Column(name = "cod")
    private String cod;
    @Column(name = "part_name")
    private Integer partName;
    @Column(name = "mileage")
    private Integer mileage;
    // unitcostExpFor may be null, whereas unitcostActFor below is required.
    @Column(name = "unitcost_exp_for")
    private BigDecimal unitcostExpFor;
    @Basic(optional = false)
    @NotNull
    @Column(name = "unitcost_act_for")
    private BigDecimal unitcostActFor;
    // optional = false makes this link required: the vat column holds the referenced Vat row's cod
    // value, so vat must be set before persisting.
    @JoinColumn(name = "vat", referencedColumnName = "cod")
    @ManyToOne(optional = false)
    private Vat vat;
    @JoinColumn(name = "product_type", referencedColumnName = "nsuk")
    @ManyToOne(optional = false)
    private ProductType productType;
    @JoinColumn(name = "po_head", referencedColumnName = "nsuk")
    @ManyToOne(optional = false)
    private PoHead poHead;
    // A two-column foreign key: asset_reg and pdesc together match a Pdesc row's asset_reg and cod
    // columns. The link is optional, so both columns may be null.
    @JoinColumns({
        @JoinColumn(name = "asset_reg", referencedColumnName = "asset_reg"),
        @JoinColumn(name = "pdesc", referencedColumnName = "cod")})
    @ManyToOne
    private Pdesc pdesc;
    // Optional link through the nominal column to the referenced Nominal row's cod.
    @JoinColumn(name = "nominal", referencedColumnName = "cod")
    @ManyToOne
    private Nominal nominal;

    // JPA needs a no-argument constructor to create instances when it loads rows.
    public PoDetail() {
    }

    // Sets only the key; every required field and relation stays unset, so this instance fails the
    // non-null rules if persisted as it is.
    public PoDetail(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // Fills every scalar field marked non-optional except the primitives' defaults, but leaves the
    // required vat, productType and poHead links unset; set them through their setters before
    // persisting.
    public PoDetail(Integer nsuk, BigDecimal qtyOrdered, BigDecimal qtyReceived, BigDecimal qtyInvoiced, BigDecimal unitcostExp, BigDecimal unitcostAct, BigDecimal qtyReturned, short complete, char lineType, int lockCount, BigDecimal vatRate, int orderType, BigDecimal unitcostActFor) {
        this.nsuk = nsuk;
        this.qtyOrdered = qtyOrdered;
        this.qtyReceived = qtyReceived;
        this.qtyInvoiced = qtyInvoiced;
        this.unitcostExp = unitcostExp;
        this.unitcostAct = unitcostAct;
        this.qtyReturned = qtyReturned;
        this.complete = complete;
        this.lineType = lineType;
        this.lockCount = lockCount;
        this.vatRate = vatRate;
        this.orderType = orderType;
        this.unitcostActFor = unitcostActFor;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    // Changing nsuk changes equals and hashCode, so an instance already held in a hash-based
    // collection can no longer be found there.
    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public BigDecimal getQtyOrdered() {
        return qtyOrdered;
    }

    public void setQtyOrdered(BigDecimal qtyOrdered) {
        this.qtyOrdered = qtyOrdered;
    }

    public BigDecimal getQtyReceived() {
        return qtyReceived;
    }

    public void setQtyReceived(BigDecimal qtyReceived) {
        this.qtyReceived = qtyReceived;
    }

    public BigDecimal getQtyInvoiced() {
        return qtyInvoiced;
    }

    public void setQtyInvoiced(BigDecimal qtyInvoiced) {
        this.qtyInvoiced = qtyInvoiced;
    }

    public BigDecimal getUnitcostExp() {
        return unitcostExp;
    }

    public void setUnitcostExp(BigDecimal unitcostExp) {
        this.unitcostExp = unitcostExp;
    }

    public BigDecimal getUnitcostAct() {
        return unitcostAct;
    }

    public void setUnitcostAct(BigDecimal unitcostAct) {
        this.unitcostAct = unitcostAct;
    }

    public Integer getNote() {
        return note;
    }

    public void setNote(Integer note) {
        this.note = note;
    }

    public BigDecimal getQtyReturned() {
        return qtyReturned;
    }

    public void setQtyReturned(BigDecimal qtyReturned) {
        this.qtyReturned = qtyReturned;
    }

    public short getComplete() {
        return complete;
    }

    public void setComplete(short complete) {
        this.complete = complete;
    }

    public char getLineType() {
        return lineType;
    }

    public void setLineType(char lineType) {
        this.lineType = lineType;
    }

    public int getLockCount() {
        return lockCount;
    }

    public void setLockCount(int lockCount) {
        this.lockCount = lockCount;
    }

    public BigDecimal getVatRate() {
        return vatRate;
    }

    public void setVatRate(BigDecimal vatRate) {
        this.vatRate = vatRate;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public Integer getCustorderLine() {
        return custorderLine;
    }

    public void setCustorderLine(Integer custorderLine) {
        this.custorderLine = custorderLine;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public Integer getPartName() {
        return partName;
    }

    public void setPartName(Integer partName) {
        this.partName = partName;
    }

    public Integer getMileage() {
        return mileage;
    }

    public void setMileage(Integer mileage) {
        this.mileage = mileage;
    }

    public BigDecimal getUnitcostExpFor() {
        return unitcostExpFor;
    }

    public void setUnitcostExpFor(BigDecimal unitcostExpFor) {
        this.unitcostExpFor = unitcostExpFor;
    }

    public BigDecimal getUnitcostActFor() {
        return unitcostActFor;
    }

    public void setUnitcostActFor(BigDecimal unitcostActFor) {
        this.unitcostActFor = unitcostActFor;
    }

    public Vat getVat() {
        return vat;
    }

    public void setVat(Vat vat) {
        this.vat = vat;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public PoHead getPoHead() {
        return poHead;
    }

    public void setPoHead(PoHead poHead) {
        this.poHead = poHead;
    }

    public Pdesc getPdesc() {
        return pdesc;
    }

    public void setPdesc(Pdesc pdesc) {
        this.pdesc = pdesc;
    }

    public Nominal getNominal() {
        return nominal;
    }

    public void setNominal(Nominal nominal) {
        this.nominal = nominal;
    }

    // Hashes the key alone: nsuk 42 gives 42 (Integer's hash is its value) and a null key gives 0,
    // so all unsaved lines share one bucket.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    // Compares keys only. Two lines with nsuk 7 are equal whatever their other fields hold; null
    // against 7 and 7 against null are unequal, and two null keys are equal. Null or a
    // non-PoDetail argument fails the instanceof test and gives false.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof PoDetail)) {
            return false;
        }
        PoDetail other = (PoDetail) object;
        // The first half covers a null key here against a set key there; the second covers a set
        // key here that differs from, or is compared to, a null key there.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the key alone: nsuk 42 prints as "...PoDetail[ nsuk=42 ]".
        return "ie.torletec.database.entities.PoDetail[ nsuk=" + nsuk + " ]";
    }
    
}
