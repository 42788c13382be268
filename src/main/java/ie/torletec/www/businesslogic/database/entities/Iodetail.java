/*
 * Maps one row of the iodetail table to a persistent object through the Java Persistence API, with
 * Bean Validation limits on some columns and JAXB support for XML output. The database assigns the
 * nsuk key on insert, and that key alone drives equality, hashing and the text form. Scalar
 * columns are read and written through plain getters and setters. Four many-to-one links turn
 * foreign-key columns into Vat, ProductType, Nominal and Ihead objects, and a one-to-many
 * collection lists the IodetailFeatureXref rows that point back to this row.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;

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
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Table(name = "iodetail")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Iodetail.findAll", query = "SELECT i FROM Iodetail i")
    , @NamedQuery(name = "Iodetail.findByNsuk", query = "SELECT i FROM Iodetail i WHERE i.nsuk = :nsuk")
    , @NamedQuery(name = "Iodetail.findByAcLocation", query = "SELECT i FROM Iodetail i WHERE i.acLocation = :acLocation")
    , @NamedQuery(name = "Iodetail.findByLineNumber", query = "SELECT i FROM Iodetail i WHERE i.lineNumber = :lineNumber")
    , @NamedQuery(name = "Iodetail.findByTyp", query = "SELECT i FROM Iodetail i WHERE i.typ = :typ")
    , @NamedQuery(name = "Iodetail.findByProduct", query = "SELECT i FROM Iodetail i WHERE i.product = :product")
    , @NamedQuery(name = "Iodetail.findByQty", query = "SELECT i FROM Iodetail i WHERE i.qty = :qty")
    , @NamedQuery(name = "Iodetail.findByPrice", query = "SELECT i FROM Iodetail i WHERE i.price = :price")
    , @NamedQuery(name = "Iodetail.findByCost", query = "SELECT i FROM Iodetail i WHERE i.cost = :cost")
    , @NamedQuery(name = "Iodetail.findByGoods", query = "SELECT i FROM Iodetail i WHERE i.goods = :goods")
    , @NamedQuery(name = "Iodetail.findByDiscount", query = "SELECT i FROM Iodetail i WHERE i.discount = :discount")
    , @NamedQuery(name = "Iodetail.findByVrate", query = "SELECT i FROM Iodetail i WHERE i.vrate = :vrate")
    , @NamedQuery(name = "Iodetail.findByVat", query = "SELECT i FROM Iodetail i WHERE i.vat = :vat")
    , @NamedQuery(name = "Iodetail.findByNote", query = "SELECT i FROM Iodetail i WHERE i.note = :note")
    , @NamedQuery(name = "Iodetail.findByBarcode", query = "SELECT i FROM Iodetail i WHERE i.barcode = :barcode")
    , @NamedQuery(name = "Iodetail.findByUpdated", query = "SELECT i FROM Iodetail i WHERE i.updated = :updated")})
public class Iodetail implements Serializable {
    private static final long serialVersionUID = 1L;
    // IDENTITY generation leaves nsuk null on a new object until the insert has run, so equals,
    // hashCode and toString see no key before then.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    @Column(name = "ac_location")
    private Integer acLocation;
    @Column(name = "line_number")
    private Integer lineNumber;
    @Column(name = "typ")
    private Character typ;
    // Validation rejects a product longer than 7 characters before the write; a null product
    // passes, since only the length is checked.
    @Size(max = 7)
    @Column(name = "product")
    private String product;
    // qty, price, cost and vat are the four fields marked non-null for both the column mapping and
    // validation, so each must be set before a persist.
    @Basic(optional = false)
    @NotNull
    @Column(name = "qty")
    private BigDecimal qty;
    @Basic(optional = false)
    @NotNull
    @Column(name = "price")
    private BigDecimal price;
    @Basic(optional = false)
    @NotNull
    @Column(name = "cost")
    private BigDecimal cost;
    @Column(name = "goods")
    private BigDecimal goods;
    @Column(name = "discount")
    private BigDecimal discount;
    @Column(name = "vrate")
    private BigDecimal vrate;
    @Basic(optional = false)
    @NotNull
    @Column(name = "vat")
    private BigDecimal vat;
    @Column(name = "note")
    private Integer note;
    // Validation caps barcode at 13 characters; a null barcode is allowed.
    @Size(max = 13)
    @Column(name = "barcode")
    private String barcode;
    @Column(name = "updated")
    private Integer updated;
    // IodetailFeatureXref owns this link through its detailId field, so the foreign key is written
    // from that side. Adding to this collection alone does not change the database.
    @OneToMany(mappedBy = "detailId")
    private Collection<IodetailFeatureXref> iodetailFeatureXrefCollection;
    // This entity owns the join, so setting vcode writes the vcode column with the cod of the
    // chosen Vat row.
    @JoinColumn(name = "vcode", referencedColumnName = "cod")
    @ManyToOne
    private Vat vcode;
    // Setting productType writes the product_type column with the nsuk of the linked ProductType.
    @JoinColumn(name = "product_type", referencedColumnName = "nsuk")
    @ManyToOne
    private ProductType productType;
    // Setting nominal writes the nominal column with the cod of the linked Nominal row.
    @JoinColumn(name = "nominal", referencedColumnName = "cod")
    @ManyToOne
    private Nominal nominal;
    // Four columns together point at one Ihead row: doc_type, location, ref and cust here must
    // each match the column of the same name there. Setting ihead writes all four at once.
    @JoinColumns({
        @JoinColumn(name = "doc_type", referencedColumnName = "doc_type")
        , @JoinColumn(name = "location", referencedColumnName = "location")
        , @JoinColumn(name = "ref", referencedColumnName = "ref")
        , @JoinColumn(name = "cust", referencedColumnName = "cust")})
    @ManyToOne
    private Ihead ihead;

    // The persistence provider needs this no-argument constructor to build objects when loading
    // rows.
    public Iodetail() {
    }

    public Iodetail(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // Fills the key and the four non-null amounts, which is enough to pass validation; every other
    // field stays null.
    public Iodetail(Integer nsuk, BigDecimal qty, BigDecimal price, BigDecimal cost, BigDecimal vat) {
        this.nsuk = nsuk;
        this.qty = qty;
        this.price = price;
        this.cost = cost;
        this.vat = vat;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public Integer getAcLocation() {
        return acLocation;
    }

    public void setAcLocation(Integer acLocation) {
        this.acLocation = acLocation;
    }

    public Integer getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(Integer lineNumber) {
        this.lineNumber = lineNumber;
    }

    public Character getTyp() {
        return typ;
    }

    public void setTyp(Character typ) {
        this.typ = typ;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getCost() {
        return cost;
    }

    public void setCost(BigDecimal cost) {
        this.cost = cost;
    }

    public BigDecimal getGoods() {
        return goods;
    }

    public void setGoods(BigDecimal goods) {
        this.goods = goods;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public BigDecimal getVrate() {
        return vrate;
    }

    public void setVrate(BigDecimal vrate) {
        this.vrate = vrate;
    }

    public BigDecimal getVat() {
        return vat;
    }

    public void setVat(BigDecimal vat) {
        this.vat = vat;
    }

    public Integer getNote() {
        return note;
    }

    public void setNote(Integer note) {
        this.note = note;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Integer getUpdated() {
        return updated;
    }

    public void setUpdated(Integer updated) {
        this.updated = updated;
    }

    // XmlTransient keeps the collection of linked feature rows out of the XML form of this object.
    @XmlTransient
    public Collection<IodetailFeatureXref> getIodetailFeatureXrefCollection() {
        return iodetailFeatureXrefCollection;
    }

    public void setIodetailFeatureXrefCollection(Collection<IodetailFeatureXref> iodetailFeatureXrefCollection) {
        this.iodetailFeatureXrefCollection = iodetailFeatureXrefCollection;
    }

    public Vat getVcode() {
        return vcode;
    }

    public void setVcode(Vat vcode) {
        this.vcode = vcode;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public Nominal getNominal() {
        return nominal;
    }

    public void setNominal(Nominal nominal) {
        this.nominal = nominal;
    }

    public Ihead getIhead() {
        return ihead;
    }

    public void setIhead(Ihead ihead) {
        this.ihead = ihead;
    }

    @Override
    public int hashCode() {
        // The hash is just the key's hash, in step with equals comparing only nsuk. For example,
        // nsuk 42 gives 42, and a null key gives 0.
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Iodetail)) {
            // Reached for null and for any object that is not an Iodetail, because instanceof is
            // false in both cases.
            return false;
        }
        Iodetail other = (Iodetail) object;
        // Two objects are equal when both keys are null or both hold the same value. Every other
        // field is ignored, so two lines that are not yet inserted compare equal.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the fully qualified class name with the key; for example, nsuk 42 gives
        // ...Iodetail[ nsuk=42 ].
        return "ie.torletec.www.businesslogic.database.entities.Iodetail[ nsuk=" + nsuk + " ]";
    }
    
}
