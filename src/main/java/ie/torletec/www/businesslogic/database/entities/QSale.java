/*
 * Maps one row of the q_sale table to a JPA entity: a sale line on a quote holding stdPrice,
 * listPrice, unitSell and unitCost, a decimal qty, a discount, an invoiceWhen character and a
 * status. The database assigns the nsuk key on insert, and equality and hashing depend on that key
 * only. All four links, quotation, vcode, productType and operator, are required many-to-one
 * relations, so each must be set before the row is written. Named JPQL queries give findAll plus
 * one equality lookup per basic attribute.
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
 * Stored in q_sale; the Entity, XmlRootElement and Serializable markers work as they do on
 * QRental.
 */
@Entity
@Table(name = "q_sale")
@XmlRootElement
@NamedQueries({
    // Bind a parameter named like the field; the price, qty and discount queries take BigDecimal
    // values and findByInvoiceWhen takes a char.
    @NamedQuery(name = "QSale.findAll", query = "SELECT q FROM QSale q")
    , @NamedQuery(name = "QSale.findByNsuk", query = "SELECT q FROM QSale q WHERE q.nsuk = :nsuk")
    , @NamedQuery(name = "QSale.findByLineNumber", query = "SELECT q FROM QSale q WHERE q.lineNumber = :lineNumber")
    , @NamedQuery(name = "QSale.findByStdPrice", query = "SELECT q FROM QSale q WHERE q.stdPrice = :stdPrice")
    , @NamedQuery(name = "QSale.findByListPrice", query = "SELECT q FROM QSale q WHERE q.listPrice = :listPrice")
    , @NamedQuery(name = "QSale.findByUnitSell", query = "SELECT q FROM QSale q WHERE q.unitSell = :unitSell")
    , @NamedQuery(name = "QSale.findByUnitCost", query = "SELECT q FROM QSale q WHERE q.unitCost = :unitCost")
    , @NamedQuery(name = "QSale.findByQty", query = "SELECT q FROM QSale q WHERE q.qty = :qty")
    , @NamedQuery(name = "QSale.findByDiscount", query = "SELECT q FROM QSale q WHERE q.discount = :discount")
    , @NamedQuery(name = "QSale.findByInvoiceWhen", query = "SELECT q FROM QSale q WHERE q.invoiceWhen = :invoiceWhen")
    , @NamedQuery(name = "QSale.findByNote", query = "SELECT q FROM QSale q WHERE q.note = :note")
    , @NamedQuery(name = "QSale.findByStatus", query = "SELECT q FROM QSale q WHERE q.status = :status")})
public class QSale implements Serializable {

    private static final long serialVersionUID = 1L;
    // Identity key, null on a new instance until the insert assigns it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // A required primitive here, unlike the nullable Integer on QRental, so an instance left unset
    // writes 0.
    @Basic(optional = false)
    @NotNull
    @Column(name = "line_number")
    private int lineNumber;
    @Column(name = "std_price")
    private BigDecimal stdPrice;
    @Column(name = "list_price")
    private BigDecimal listPrice;
    @Column(name = "unit_sell")
    private BigDecimal unitSell;
    @Column(name = "unit_cost")
    private BigDecimal unitCost;
    // A mandatory decimal amount, whereas discount and the four price columns may be null.
    @Basic(optional = false)
    @NotNull
    @Column(name = "qty")
    private BigDecimal qty;
    @Column(name = "discount")
    private BigDecimal discount;
    // Required single character; left unset it holds the null character, which NotNull does not
    // catch.
    @Basic(optional = false)
    @NotNull
    @Column(name = "invoice_when")
    private char invoiceWhen;
    @Column(name = "note")
    private Integer note;
    @Basic(optional = false)
    @NotNull
    @Column(name = "status")
    private int status;
    // Required here, while vcode on QRental may be null; joins to the cod column of Vat.
    @JoinColumn(name = "vcode", referencedColumnName = "cod")
    @ManyToOne(optional = false)
    private Vat vcode;
    @JoinColumn(name = "quotation", referencedColumnName = "nsuk")
    @ManyToOne(optional = false)
    private Quote quotation;
    @JoinColumn(name = "product_type", referencedColumnName = "nsuk")
    @ManyToOne(optional = false)
    private ProductType productType;
    @JoinColumn(name = "operator", referencedColumnName = "cod")
    @ManyToOne(optional = false)
    private Operator operator;

    // Used by JPA to build instances when loading rows.
    public QSale() {
    }

    public QSale(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // Sets the non-null scalar columns only; none of the four required links is assigned, so each
    // setter must be called before persisting.
    public QSale(Integer nsuk, int lineNumber, BigDecimal qty, char invoiceWhen, int status) {
        this.nsuk = nsuk;
        this.lineNumber = lineNumber;
        this.qty = qty;
        this.invoiceWhen = invoiceWhen;
        this.status = status;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public BigDecimal getStdPrice() {
        return stdPrice;
    }

    public void setStdPrice(BigDecimal stdPrice) {
        this.stdPrice = stdPrice;
    }

    public BigDecimal getListPrice() {
        return listPrice;
    }

    public void setListPrice(BigDecimal listPrice) {
        this.listPrice = listPrice;
    }

    public BigDecimal getUnitSell() {
        return unitSell;
    }

    public void setUnitSell(BigDecimal unitSell) {
        this.unitSell = unitSell;
    }

    public BigDecimal getUnitCost() {
        return unitCost;
    }

    public void setUnitCost(BigDecimal unitCost) {
        this.unitCost = unitCost;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public char getInvoiceWhen() {
        return invoiceWhen;
    }

    public void setInvoiceWhen(char invoiceWhen) {
        this.invoiceWhen = invoiceWhen;
    }

    public Integer getNote() {
        return note;
    }

    public void setNote(Integer note) {
        this.note = note;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Vat getVcode() {
        return vcode;
    }

    public void setVcode(Vat vcode) {
        this.vcode = vcode;
    }

    public Quote getQuotation() {
        return quotation;
    }

    public void setQuotation(Quote quotation) {
        this.quotation = quotation;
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

    @Override
    public int hashCode() {
        // Same scheme as QRental: the key's own value, or 0 while nsuk is null.
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof QSale)) {
            return false;
        }
        QSale other = (QSale) object;
        // Two QSale objects match when their keys are equal or both null; e.g. keys 5 and 6 return
        // false here.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Label holding the key, e.g. nsuk 9 gives a string ending in "[ nsuk=9 ]".
        return "ie.torletec.www.servicecrm.entities.QSale[ nsuk=" + nsuk + " ]";
    }
    
}
